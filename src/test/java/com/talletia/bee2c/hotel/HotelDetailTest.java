/*
 * Checks the hotel detail screen reached through HotelFlow: room availability against orders
 * already in the stubserver Store, a reload when the dates change, and the rooms, map point,
 * introduction and picture screens of the first 国贸 result. Stays are counted from today's midnight
 * through DateU, so every date is relative to the day the test runs. The sold-out case seeds its
 * order before logging in, so the detail's room request already counts it.
 */
package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelIntroductionPageActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelPicGridListActivity;
import com.talletia.bee2c.hotel.activity.HotelPicsSingleShowActivity;
import com.talletia.bee2c.hotel.activity.HotelSearchListActivity;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelRoom;

import com.talletia.bee2c.util.DateU;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.data.HotelOrder;

@RunWith(AppTestRunner.class)
public class HotelDetailTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** A room whose last one is sold for a night of the stay is full: the detail offers no booking of it. */
    @Test
    public void soldOutRoomIsFull() {
        // Four days ahead: the stay picked below starts in three days for two nights, covering the
        // nights at +3 and +4, so this order sits on the second.
        Date in = DateU.addDay(new Date(DateU.getTodayZero()), 4);
        HotelOrder sold = new HotelOrder();
        sold.orderNum = "HT-SOLD";
        sold.roomId = 4003; // 行政套房, one room a night
        sold.roomCount = 1;
        // Status 3000 is a live booking; the order list shows this status as 预订成功.
        sold.status = "3000";
        sold.checkIn = in;
        sold.checkOut = DateU.addDay(in, 1);
        // Added straight to the table before login, so the detail's room query already sees it.
        Store.get().table("hotelOrders", HotelOrder.class).add(sold);

        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 3, 2); // the second night is sold
        HotelDetailActivity detail = HotelFlow.openHotel(HotelFlow.search(main, "国贸"), 0);
        ExpandableListView rooms = detail.findViewById(R.id.activity_hotel_detail_layout_expand_listview);
        // Group 2 is the third room, the one of roomId 4003; its first plan is not bookable
        // because one night lacks a room, while group 0 still is.
        assertFalse(((MobileHotelPlan) rooms.getExpandableListAdapter().getChild(2, 0)).getAllowBook());
        assertTrue(((MobileHotelPlan) rooms.getExpandableListAdapter().getChild(0, 0)).getAllowBook());
        // plan() expands the group and returns the rendered row, so the label and the tap go
        // through the adapter's real view.
        View plan = HotelFlow.plan(detail, 2, 0);
        assertEquals("满房", ((TextView) plan.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_tv_pay)).getText().toString());
        AppTests.tap(plan.findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_rl_book));
        HotelFlow.assertToast("房间已满，请预订其它房间！");
        // The refused tap started no order form.
        assertEquals(null, AppTests.next(detail));
    }

    /** New dates load the detail again: the hotel's facilities show once, not once per load. */
    @Test
    public void newDatesShowFacilitiesOnce() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        // Opened without picking dates, so the detail first loads with HotelMainActivity's default
        // stay.
        HotelDetailActivity detail = HotelFlow.openHotel(HotelFlow.search(main, "国贸"), 0);
        // Answers the detail's own calendar with one night five days ahead, which loads the detail
        // a second time.
        HotelFlow.pickDates(detail, R.id.activity_hotel_detail_layout_ll_date, 5, 1);
        HotelFlow.waitIdle(detail);
        assertEquals("共1晚", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_day_count));
        // One child after two loads shows the second load replaced the facilities of the first
        // instead of adding to them.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.activity_hotel_detail_layout_tv_hotel_rl_facility)).getChildCount());
    }

    /** A listed hotel's rooms and plans for the dates, its map point, its facilities and its pictures. */
    @Test
    public void roomsFacilitiesAndPictures() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 3, 2);
        HotelSearchListActivity list = HotelFlow.search(main, "国贸");
        HotelDetailActivity detail = HotelFlow.openHotel(list, 0);
        assertEquals("北京国贸商务酒店", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_hotel_name));
        // Three days ahead for two nights gives 共2晚.
        assertEquals("共2晚", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_day_count));
        assertEquals("5张", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_pic_count));
        ExpandableListView rooms = detail.findViewById(R.id.activity_hotel_detail_layout_expand_listview);
        // Three room groups, indices 0 to 2, as used by the sold-out case.
        assertEquals(3, rooms.getExpandableListAdapter().getGroupCount());
        MobileHotelPlan plan = (MobileHotelPlan) rooms.getExpandableListAdapter().getChild(0, 0);
        // One room date per night of the two-night stay.
        assertEquals(2, plan.getMobileRoomDates().size());
        // 980 a night, the price behind the 1960 two-night totals of the booking tests.
        assertEquals(980, plan.getAvgPrice(), 0);
        assertTrue(plan.getAllowBook());
        assertEquals("酒店付", plan.getPaymentTypeName());

        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) detail.findViewById(R.id.activity_hotel_detail_layout_map_view)).getMap();
        // markers() from HotelMapTest reads the map's markers by reflection; the first is the
        // hotel's point.
        com.amap.api.maps.model.LatLng point = HotelMapTest.markers(map).get(0).getPosition();
        assertEquals(39.9087, point.latitude, 1e-9); // its map point
        assertEquals(116.46, point.longitude, 1e-9);

        AppTests.tap(detail.findViewById(R.id.activity_hotel_detail_layout_ll_detail));
        HotelIntroductionPageActivity intro = AppTests.next(detail);
        assertEquals("010-65050001", HotelFlow.text(intro, R.id.activity_hotel_introduction_page_layout_btn_tel));
        assertEquals(6, ((GridView) intro.findViewById(R.id.activity_hotel_introduction_page_layout_gridview)).getAdapter().getCount());

        AppTests.tap(detail.findViewById(R.id.activity_hotel_detail_layout_iv_pic));
        HotelPicGridListActivity pics = AppTests.next(detail);
        assertEquals("酒店照片(5张)", HotelFlow.text(pics, R.id.common_title_bar_layout_titlebar_tv));
        GridView grid = pics.findViewById(R.id.activity_hotel_pic_grid_list_gv);
        // Position 2 is the third picture, hence 3/5 on the single view.
        AppTests.tapRow(grid, 2);
        HotelPicsSingleShowActivity single = AppTests.next(pics);
        assertEquals("3/5", HotelFlow.text(single, R.id.activity_hotel_pics_single_show_tv_ind));
    }
}
