/*
 * Pages tour orders by offset and limit, returning the order list through success or a code and
 * message through error.
 */
package com.talletia.bee2c.presenter;

import com.talletia.etc.model.mobile.TourOrder;

import java.util.List;

public interface TourOrderListPresenter {
    public void getTourOrderList(int offset,int limit);
    public void success(List<TourOrder> orders);
    public void error(int code,String message);
}
