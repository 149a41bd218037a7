/*
 * Loads the tour passenger list with no input, returning it through success or a code and message
 * through error.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.TourPassenger;

import java.util.List;

public interface TourPassengerListPresenter {
    public void success(List<TourPassenger> passengers);
    public void error(int code,String message);
    public void getPassengerList();
}
