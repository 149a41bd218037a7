/*
 * Loads the areas of a city and pages hotels using a query parameter with start and end bounds.
 * Areas have a typed callback, while hotels have only the inherited success.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileInternalArea;

import java.util.List;

public interface HotelListPresenter extends BasePresenter{
    void getAreas(String city);
    void getHotels(MobileHotelQueryParam hotelQueryParam,int start,int end);
    void successAreas(List<MobileInternalArea> areas);
}
