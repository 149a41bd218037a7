/*
 * Standalone pair of callbacks: an untyped price estimate or an error code with message.
 */
package com.talletia.bee2c.mvpview;

public interface IEstimatePriceView {
    void successEstimatePrice(Object result);
    void errorEstimatePrice(int errCode,String errorMsg);
}
