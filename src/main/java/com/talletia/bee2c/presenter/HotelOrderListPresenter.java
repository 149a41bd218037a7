/*
 * Pages hotel orders from a filter object with start and end bounds, and cancels an order by id.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.MobileHotel;

public interface HotelOrderListPresenter extends  BasePresenter{
    void getHotelOrders(MobileHotel hotel, int start, int end);
    void cancelOrder(String orderId);
}
