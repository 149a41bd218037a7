/*
 * Adds to BaseView a callback that receives an order id string.
 */
package com.talletia.bee2c.mvpview;

public interface IGetOrderIdView extends BaseView{
    void successOrderId(String orderId);
}
