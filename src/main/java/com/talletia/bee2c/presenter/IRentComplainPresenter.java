/*
 * Loads complaint options and submits a complaint by string id, type and description.
 */
package com.talletia.bee2c.presenter;

/**
 * 用车投诉
 */
public interface IRentComplainPresenter  extends BasePresenter{
    void submitComplain(String id,int type,String desc);
    void successSubmit(Object data);
    void getComplaintsOptions();
}
