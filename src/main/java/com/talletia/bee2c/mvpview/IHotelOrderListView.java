/*
 * Adds to BaseView order loading, cancellation by order id, and cancellation success.
 */
package com.talletia.bee2c.mvpview;

public interface IHotelOrderListView extends BaseView{
    void successCancel();
    void cancelOrder(String orderId);
    void getHotelOrders();
}
