/*
 * Standalone contract shaped like BaseView but not extending it: success receives a TourPassenger
 * list, plus progress and error.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.TourPassenger;

import java.util.List;

public interface ITourPassengerListView {
    void success(List<TourPassenger> tourPassengers);
    void showProgress();
    void hideProgress();
    void error(int errCode,String error);
}
