/*
 * Extends BaseView with a request to load flights and a callback that receives them as a
 * MobileAirInfoBean list.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileAirInfoBean;

import java.util.List;

public interface IFlightChangeSeachListView extends BaseView{
    void successFlights(List<MobileAirInfoBean> flights);
    void getFlights();
}
