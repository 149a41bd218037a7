/*
 * Adds to BaseView an order loading request and a cancellation success callback.
 */
package com.talletia.bee2c.mvpview;

public interface ITrainOrderListView extends BaseView{
    void getOrders();
    void successCancelOrder();
}
