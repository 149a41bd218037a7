/*
 * Adds an untyped status callback and a cancellation success callback to BaseView.
 */
package com.talletia.bee2c.mvpview;

public interface IFlightOverseaOrderListView extends  BaseView{

    void successStatus(Object status);

    void successCancel();
}
