/*
 * Standalone cancellation contract: a cancel request by order id with a boxed Boolean refund flag,
 * which may be null, plus progress control and separate outcome callbacks.
 */
package com.talletia.bee2c.mvpview;

public interface ICancelBookView {
    /**
     * 取消订单
     */
    void cancelOrder(String orderId,Boolean needRefund);

    /**
     * 显示加载动画
     */
    void showProgress();

    /**
     * 进度动画消失
     */
    void hideProgress();
    /**
     * 订单取消成功
     */
    void cancelSuccess();

    /**
     * 取消订单失败
     */
    void cancelError(int errorCode,String errorMsg);
}
