/*
 * Loads a tour product by boxed Long id and returns the product info, or an error code and
 * message.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.TourProductInfo;

public interface TourDetailPresenter {
    public void success(TourProductInfo productInfo);
    public void error(int code,String message);

    public void getTourDetailData(Long productId);
}
