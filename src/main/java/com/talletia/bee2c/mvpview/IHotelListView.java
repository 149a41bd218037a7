/*
 * Adds to BaseView an area list callback plus requests to load hotels and to load areas.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.etc.model.mobile.MobileInternalArea;

import java.util.List;

public interface IHotelListView extends BaseView {
    void successAreas(List<MobileInternalArea> areas);
    void getHotels();
    void getAreas();
}
