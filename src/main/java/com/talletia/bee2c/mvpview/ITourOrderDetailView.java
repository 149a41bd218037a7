/*
 * Same shape as BaseView but standalone, so it can't be used where BaseView is expected; success
 * takes a TourOrderDetail.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.TourOrderDetail;

public interface ITourOrderDetailView {
    void success(TourOrderDetail tourOrderDetail);
    void showProgress();
    void hideProgress();
    void error(int errCode,String error);
}
