/*
 * Queries orders for an app user id and reports through its own successOrderQuery and
 * errorOrderQuery callbacks. It declares ondestroy itself instead of extending BasePresenter.
 */
package com.talletia.bee2c.presenter;

/**
 * 订单查询相关接口
 *
 */
public interface DidiOrderQueryPresenter {


    void ondestroy();
    /**
     * 查询订单
     */
    public void orderQuery(String appUserId);

    /**
     * 查询成功
     */
    public void successOrderQuery(Object data);
    /**
     * 查询失败
     */
    public void errorOrderQuery(int type,String message);
}
