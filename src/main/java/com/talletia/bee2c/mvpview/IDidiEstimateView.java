/*
 * Two standalone callbacks: an untyped estimate result, or an error code and message.
 */
package com.talletia.bee2c.mvpview;

public interface IDidiEstimateView {
    void successEstimate(Object result);
    void errorEstimate(int errCode,String errorMsg);
}
