/*
 * Searches flights from booking search conditions plus a double minValueAbatement, and returns a
 * typed flight list through successFlights beside the inherited generic callbacks.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;

import java.util.List;

public interface FlightChangeSearchListPresenter extends BasePresenter{
    void getFlights(MobileAirTicketsSearchConditions4BookBean bean, double minValueAbatement);
    void successFlights(List<MobileAirInfoBean> flights);
}
