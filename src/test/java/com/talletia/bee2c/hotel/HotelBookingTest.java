package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.data.HotelOrder;

@RunWith(AppTestRunner.class)
public class HotelBookingTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The order form refuses what its own checks catch: no arrival time for a pay-at-hotel room, fewer guests than rooms. */
    @Test
    public void orderFormChecks() {
        HotelOrderActivity form = orderForm(true, "zhangwei", "zw123456", 0, 0);
        assertEquals("1960", HotelFlow.text(form, R.id.activity_hotel_order_layout_tv_total_price)); // 980 x 2 nights
        HotelFlow.tap(form.findViewById(R.id.activity_hotel_order_layout_btn_book));
        HotelFlow.assertToast("请选择最晚到店时间!");
        HotelFlow.tap(form.findViewById(R.id.activity_hotel_order_layout_tv_cre));
        assertEquals("3920", HotelFlow.text(form, R.id.activity_hotel_order_layout_tv_total_price));
        HotelFlow.tap(form.findViewById(R.id.activity_hotel_order_layout_btn_book));
        HotelFlow.assertToast("预订人数必须等于房间数！");
        assertEquals(null, AppTests.next(form));
    }

    /** A personal user sees the rooms but the booking stays closed to personal travel. */
    @Test
    public void personalUserCannotBook() {
        HotelMainActivity main = HotelFlow.hotelMain(false, "wangfang", "wf123456");
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 3, 2);
        HotelDetailActivity detail = HotelFlow.openHotel(HotelFlow.search(main, "国贸"), 0);
        HotelFlow.book(detail, 0, 0);
        HotelFlow.assertToast("因私暂时未开放预订！");
        assertEquals(null, AppTests.next(detail));
    }

    /** The order form for room i, plan j of 北京国贸商务酒店, three days ahead for two nights. */
    static HotelOrderActivity orderForm(boolean company, String user, String password, int room, int plan) {
        HotelMainActivity main = HotelFlow.hotelMain(company, user, password);
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 3, 2);
        HotelDetailActivity detail = HotelFlow.openHotel(HotelFlow.search(main, "国贸"), 0);
        HotelFlow.book(detail, room, plan);
        HotelOrderActivity form = AppTests.next(detail);
        assertNotNull(form);
        HotelFlow.waitIdle(form);
        return form;
    }

    static List<HotelOrder> orders() {
        return Store.get().table("hotelOrders", HotelOrder.class);
    }
}
