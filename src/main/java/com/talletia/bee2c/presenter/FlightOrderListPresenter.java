/*
 * Pages flight orders by index and size, and cancels an order by id, with a no-argument success
 * callback for the cancel.
 */
package com.talletia.bee2c.presenter;

/**
 *机票订单列表
 */
public interface FlightOrderListPresenter  extends BasePresenter{
    /**
     * isOld and type are passed as strings, not as booleans or ints.
     */
    void getFlightOrders(String isOld,String type,int pageIndex,int pageSize);
    void cancelOrder(String orderId);
    void successCancelOrder();
}
