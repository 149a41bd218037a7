package com.talletia.bee2c.hotel;

import static com.talletia.AppTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.hotel.activity.HotelBusinessTripSelActivity;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderConfirmActivity;
import com.talletia.bee2c.hotel.activity.HotelSearchListActivity;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.util.DateU;

import java.util.Date;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hotel screens' steps through the app, shared by the hotel tests. */
public final class HotelFlow {

    private HotelFlow() {
    }

    /** The main screen the last hotelMain logged in to. */
    static Activity mainScreen;

    /** Login, the main screen's hotel entry, and HotelMainActivity once it has located its city. */
    public static HotelMainActivity hotelMain(boolean company, String user, String password) {
        Activity main = AppTests.login(company, user, password);
        mainScreen = main;
        AppTests.waitFor("the user's configs", () -> MyApplication.getConfiged);
        tap(main.findViewById(company ? R.id.fragment_business_main_layout_btn_hotel
                : R.id.fragment_personal_layout_rl_hotel));
        AppTests.waitFor("the hotel entry", () -> shadowOf(main).peekNextStartedActivity() != null);
        HotelMainActivity hotel = AppTests.next(main);
        assertNotNull(hotel);
        AppTests.waitFor("the located city", () -> !text(hotel, R.id.activity_hotel_main_layout_tv_city).equals("定位中..."));
        return hotel;
    }

    /** Picks the stay as the calendar answers HotelMainActivity: check-in in inDays, out nights later. */
    static void pickDates(Activity form, int dateView, int inDays, int nights) {
        tap(form.findViewById(dateView));
        Intent calendar = shadowOf(form).getNextStartedActivity();
        Date in = DateU.addDay(new Date(DateU.getTodayZero()), inDays);
        shadowOf(form).receiveResult(calendar, NewCalendarActivity.RESULT_CODE_SUCCESS, new Intent().putExtra("go.date", in)
                .putExtra("back.date", DateU.addDay(in, nights)));
    }

    /** Picks the city as the city list answers HotelMainActivity. */
    static void pickCity(HotelMainActivity hotel, String name) {
        tap(hotel.findViewById(R.id.activity_hotel_main_layout_tv_city));
        Intent cities = shadowOf(hotel).getNextStartedActivity();
        com.talletia.etc.model.mobile.DomesticHotel city = new com.talletia.etc.model.mobile.DomesticHotel();
        city.setCityName(name);
        shadowOf(hotel).receiveResult(cities, CityActivity.SUCCESS_RESULT, new Intent().putExtra("city", city));
    }

    /** Types the keyword, searches and returns the list once the stand-in's first page is shown. */
    static HotelSearchListActivity search(HotelMainActivity hotel, String keyword) {
        ((EditText) hotel.findViewById(R.id.activity_hotel_main_layout_et_keyword)).setText(keyword);
        tap(hotel.findViewById(R.id.activity_hotel_main_layout_btn_search));
        HotelSearchListActivity list = AppTests.next(hotel);
        assertNotNull(list);
        waitIdle(list);
        return list;
    }

    /** Taps row i of the hotel list and returns the hotel's detail once its rooms are shown. */
    static HotelDetailActivity openHotel(HotelSearchListActivity list, int i) {
        AppTests.tapRow((ListView) list.findViewById(R.id.activity_hotel_search_list_layout_listview), i + 1);
        HotelDetailActivity detail = AppTests.next(list);
        assertNotNull(detail);
        waitIdle(detail);
        return detail;
    }

    /** Expands room i on the hotel's detail and taps the book button of its plan j. */
    static void book(HotelDetailActivity detail, int room, int plan) {
        tap(plan(detail, room, plan).findViewById(R.id.hotel_detail_room_expandlistview_item_list_item_rl_book));
    }

    /** Expands room i on the hotel's detail and returns the row of its plan j as the list shows it. */
    static View plan(HotelDetailActivity detail, int room, int plan) {
        android.widget.ExpandableListView rooms = detail.findViewById(R.id.activity_hotel_detail_layout_expand_listview);
        rooms.expandGroup(room);
        return AppTests.shownRow(rooms, rooms.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(room, plan)));
    }

    /** Waits until the screen's progress dialog is gone (the app's background work answered). */
    public static void waitIdle(Activity activity) {
        AppTests.waitFor("the answer", () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /** The rows of an XListView/ListView without its header and footer. */
    static ListAdapter rows(Activity activity, int listView) {
        ListAdapter a = ((ListView) activity.findViewById(listView)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Scrolls to the list's last row, XListView's "load more" footer, taps it and waits for the next page. */
    static void loadMore(Activity activity, int listView) {
        int before = rows(activity, listView).getCount();
        AppTests.loadMore((ListView) activity.findViewById(listView));
        AppTests.waitFor("the next page", () -> rows(activity, listView).getCount() > before);
    }

    /** The popup the screen opened last. */
    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p;
    }

    static void tapPopupRow(int listView, int position) {
        AppTests.tapRow((ListView) popup().getContentView().findViewById(listView), position);
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertToast(String expected) {
        assertEquals(expected, toast());
    }

    static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The order form for room i, plan j of 北京国贸商务酒店, three days ahead for two nights. */
    static HotelOrderActivity orderForm(boolean company, String user, String password, int room, int plan) {
        return orderForm(hotelMain(company, user, password), room, plan);
    }

    public static HotelOrderActivity orderForm(HotelMainActivity main, int room, int plan) {
        pickDates(main, R.id.activity_hotel_main_layout_ll_date, 3, 2);
        HotelDetailActivity detail = openHotel(search(main, "国贸"), 0);
        book(detail, room, plan);
        HotelOrderActivity form = AppTests.next(detail);
        assertNotNull(form);
        waitIdle(form);
        return form;
    }

    /** From the filled order form: the cost center, book, the first trip bill, next: the confirmation. */
    public static HotelOrderConfirmActivity confirm(HotelOrderActivity form) {
        HotelBusinessTripSelActivity trips = tripPicker(form);
        AppTests.tapRow((ListView) trips.findViewById(R.id.activity_hotel_business_trip_lv_bills), 0);
        tap(trips.findViewById(R.id.activity_hotel_business_trip_btn_next));
        HotelOrderConfirmActivity confirm = AppTests.next(trips);
        assertNotNull(confirm);
        return confirm;
    }

    /** From the filled order form: the cost center, book: the trip bill picker, its bills in. */
    public static HotelBusinessTripSelActivity tripPicker(HotelOrderActivity form) {
        AppTests.waitFor("the company's order fields", () -> form.findViewById(R.id.config_layout_item_sel_tv_info) != null);
        tap(form.findViewById(R.id.config_layout_item_sel_tv_info)); // 成本中心
        AppTests.waitFor("the cost centers", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.config_list_sel_filter_layout_lv) != null;
        });
        tapPopupRow(R.id.config_list_sel_filter_layout_lv, 0);
        tap(form.findViewById(R.id.activity_hotel_order_layout_btn_book));
        HotelBusinessTripSelActivity trips = AppTests.next(form);
        assertNotNull(trips);
        AppTests.waitFor("the trip bills", () -> rows(trips, R.id.activity_hotel_business_trip_lv_bills).getCount() > 0);
        return trips;
    }
}
