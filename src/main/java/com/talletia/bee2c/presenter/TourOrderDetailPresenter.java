/*
 * Loads one tour order detail by boxed Long id and returns the typed detail, or an error code and
 * message.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.TourOrderDetail;

public interface TourOrderDetailPresenter {
    public void success(TourOrderDetail detail);
    public void error(int code,String message);
    public void getOrderDetail(Long orderId);
}
