/*
 * Adds to BaseView separate callbacks for two MobileOsbAirInfo lists, one for the outbound leg and
 * one for the return leg.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.List;

public interface IFlightInlandListView extends BaseView{
    void successGo(List<MobileOsbAirInfo> flights);
    void successBack(List<MobileOsbAirInfo> flights);
}
