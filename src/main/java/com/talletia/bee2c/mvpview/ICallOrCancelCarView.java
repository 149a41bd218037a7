/*
 * Adds a success and an error callback for each of two operations, on top of BaseView's generic
 * ones.
 */
package com.talletia.bee2c.mvpview;

public interface ICallOrCancelCarView extends BaseView{
    void successCallCar(Object result);
    void errorCallCar(int errCode,String errorMsg);
    void successCancelCallCar(Object result);
    void errorCancelCallCar(int errCode,String errorMsg);
}
