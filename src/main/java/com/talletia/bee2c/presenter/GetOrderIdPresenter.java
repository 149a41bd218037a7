/*
 * Requests an order id with no input and receives it as a string through successOrderId.
 */
package com.talletia.bee2c.presenter;

/**
 *获取订单id
 */
public interface GetOrderIdPresenter extends BasePresenter{
    void successOrderId(String id);
    void getOrderId();

}
