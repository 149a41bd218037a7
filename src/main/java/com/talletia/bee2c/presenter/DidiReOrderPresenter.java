/*
 * Places an order again from a current order id and its string form, and reports through
 * successReOrder or errorReOrder.
 */
package com.talletia.bee2c.presenter;

public interface DidiReOrderPresenter {

    void onDestroy();

    public void reOrder(String mCurrentOrderId, String mCurrentOrderStr);

    void successReOrder(Object data);

    void errorReOrder(int type, String message);
}
