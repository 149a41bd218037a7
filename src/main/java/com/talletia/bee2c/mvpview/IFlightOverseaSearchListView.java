/*
 * Extends BaseView with a paged MobileIntairFlightFare result that carries total count and pages.
 * It also adds a paged error carrying total pages, a provider string array callback and a view
 * setup request.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileIntairFlightFare;

import java.util.List;

public interface IFlightOverseaSearchListView extends BaseView{
    void successFlights(List<MobileIntairFlightFare> flights, int totalCount, int totalPage);
    void errorFlights(int errorCode,int totalPage,String error);
    void successGetProviders(String[] plans);
    void initView();
}
