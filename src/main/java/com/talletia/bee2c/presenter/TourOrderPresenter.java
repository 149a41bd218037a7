/*
 * Submits a tour pre-order and receives a waiting-for-payment order on success, or an error code
 * and message.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.TourPreOrder;
import com.talletia.etc.model.mobile.TourWaitPayOrder;

public interface TourOrderPresenter {
    public void success(TourWaitPayOrder waitPayOrder);
    public void error(int code,String message);
    public void submitOrder(TourPreOrder preOrder);
}
