/*
 * Pairs a query request by order id with untyped success and error callbacks.
 */
package com.talletia.bee2c.mvpview;

public interface IDidiOrderQueryView {
    void successOrderQuery(Object result);
    void errorOrderQuery(int errCode,String errorMsg);
    void orderQuery(String orderId);
}
