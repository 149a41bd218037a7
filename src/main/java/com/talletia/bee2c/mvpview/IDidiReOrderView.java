/*
 * Re-order request by order id and user name, with untyped success, error and progress callbacks.
 */
package com.talletia.bee2c.mvpview;

public interface IDidiReOrderView {
    void successReOrder(Object result);
    void errorReOrder(int errCode, String errorMsg);

    void reOrder(String orderId,String userName);

    void showProgress();

    void hideProgress();
}
