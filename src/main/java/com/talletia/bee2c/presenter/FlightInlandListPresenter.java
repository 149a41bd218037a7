/*
 * Queries outbound and return flights separately with the same parameter type. Each query has its
 * own typed list callback, successGo or successBack, beside the inherited generic ones.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.List;

/**
 * 国内机票列表查询接口
 */
public interface FlightInlandListPresenter extends BasePresenter{

    void getGoFlights(MobileFlightQueryParam param);

    void getBackFlights(MobileFlightQueryParam param);

    void successGo(List<MobileOsbAirInfo> data);

    void successBack(List<MobileOsbAirInfo> data);
}
