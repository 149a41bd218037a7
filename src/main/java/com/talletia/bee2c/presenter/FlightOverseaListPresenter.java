/*
 * Pages overseas flight fares by start and limit, and loads a provider list delivered as a string
 * array.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.util.List;

/**
 * 境外机票列表
 */
public interface FlightOverseaListPresenter extends BasePresenter{
    void getFlights(MobileIntairShoppingPara para,int start,int limit);
    /**
     * Both this success callback and errorFlights carry the start offset of the request along with
     * the result.
     */
    void successFlights(List<MobileIntairFlightFare> fares, int start, int limit);
    void errorFlights(int code,int start, String message);
    void getProviders();
    void successProviders(String[] providers);
}
