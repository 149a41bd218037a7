/*
 * Loads order statuses and filtered orders, and cancels an order by id, with successCancel taking
 * no data.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileIntairOrderListPara;

/**
 *境外订单接口
 */
public interface FlightOverseaOrderListPresenter extends BasePresenter{
    void getOrderStatus();
    void getOrders(MobileIntairOrderListPara para);
    void cancelOrder(String orderId);
    void successCancel();
}
