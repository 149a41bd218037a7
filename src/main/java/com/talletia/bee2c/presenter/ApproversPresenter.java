/*
 * Requests approvers for a group code and request id, answering through the inherited callbacks.
 */
package com.talletia.bee2c.presenter;

public interface ApproversPresenter extends BasePresenter{
    public void getApprovers(String groupCode,String requestId);
}
