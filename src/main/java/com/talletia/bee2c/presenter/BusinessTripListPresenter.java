package com.talletia.bee2c.presenter;

/**
 * 差旅申请单List接口类
 */
public interface BusinessTripListPresenter extends BasePresenter{

    /**
     * 获取差旅申请单列表
     * @param start
     * @param limit
     */
    public void getTripList(String start,int limit);
}
