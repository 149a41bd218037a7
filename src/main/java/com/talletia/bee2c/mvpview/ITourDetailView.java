/*
 * Has BaseView's four callback names without extending it, with success typed to TourProductInfo.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.TourProductInfo;

public interface ITourDetailView {
    void success(TourProductInfo tourProductInfo);
    void showProgress();
    void hideProgress();
    void error(int errCode,String error);
}
