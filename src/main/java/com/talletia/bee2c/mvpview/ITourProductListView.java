/*
 * Standalone contract shaped like BaseView but not extending it: success receives a
 * TourProductCatal list, plus progress and error.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.TourProductCatal;

import java.util.List;

public interface ITourProductListView {
    void success(List<TourProductCatal> list);
    void showProgress();
    void hideProgress();
    void error(int errCode,String errString);
}
