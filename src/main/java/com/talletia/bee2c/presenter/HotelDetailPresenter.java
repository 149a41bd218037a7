/*
 * Loads hotel details for a hotel id and a city, with the check-in and check-out dates passed as
 * long values.
 */
package com.talletia.bee2c.presenter;

public interface HotelDetailPresenter extends BasePresenter {
    void getHotelDetailInfo(long hotelId, long checkInDate, long checkOutDate, String city);
}
