/*
 * Pairs a call-car request and a cancel request, each with its own success and error callback,
 * beside the generic callbacks inherited from BasePresenter.
 */
package com.talletia.bee2c.presenter;

import com.talletia.bee2c.rentcar.entity.CallCarPara;

public interface CallOrCancelCarPresenter extends BasePresenter{
    void callCar(CallCarPara callCarPara);
    void successCallCar(Object data);
    void errorCallCar(int errorCode,String message);
    /**
     * isOld is a primitive boolean here, so it cannot be null.
     */
    void cancelCallCar(String orderId,boolean isOld);
    void successCancelCallCar(Object data);
    void errorCancelCallCar(int errorCode,String message);
}
