/*
 * Adds two paged callbacks to BaseView. Each carries page size, total pages, current index and a
 * list, with successHis2 using a different order type.
 */
package com.talletia.bee2c.mvpview;

import com.talletia.bee2c.rentcar.entity.BookingCarOrder;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;

import java.util.List;

public interface IBookManagerView extends BaseView{
    void success(int pageSize,int totalPage,int currentIndex,List<BookingCarOrder> bookingOrders);
    void successHis2(int pageSize,int totalPage,int currentIndex,List<DidiCarCurrentOrder> bookingOrders);
}
