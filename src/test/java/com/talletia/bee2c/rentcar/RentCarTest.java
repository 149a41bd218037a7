/*
 * Drives car hire through the app's screens against the stubserver Store: reserving with chosen
 * places, passenger, time and car type, calling and cancelling, the booking manager with its fares
 * and complaints, and the pricing rules pages. The package-private static helpers at the end are
 * shared with RentCarRulesTest: openCar logs in and reaches the reservation screen, pickAddress
 * and pickPassenger walk a child screen and hand its result back through returnTo and gone, and
 * position, row, text and column read strings out of views. Orders are checked on the Store's
 * CarOrder records, which the tests read and in one case edit directly. setUp resets the static
 * state in DidiConfig and LocationManager through freshProcess before each test.
 */
package com.talletia.bee2c.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.rentcar.activity.AssociativeAddressActivity;
import com.talletia.bee2c.rentcar.activity.BookingManagerActivity;
import com.talletia.bee2c.rentcar.activity.CarRentalReservationActivity;
import com.talletia.bee2c.rentcar.activity.PayCarFareActivity;
import com.talletia.bee2c.rentcar.activity.PricingRuleActivity;
import com.talletia.bee2c.rentcar.activity.RentCarMapActivity;
import com.talletia.bee2c.rentcar.activity.RentCarPayDetailActivity;
import com.talletia.bee2c.rentcar.activity.RentCarSelPassengerActivity;
import com.talletia.bee2c.rentcar.activity.RentComplainActivity;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.view.CarTypeTextLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.bee2c.view.WheelView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.CarCity;
import stubserver.data.CarOrder;

/** Car hire: reserve, call and cancel, the booking manager with fares and complaints, pricing rules. */
@RunWith(AppTestRunner.class)
public class RentCarTest {

    @Before
    public void setUp() {
        AppTests.server();
        // Runs after the server has started and before any screen opens, so each test begins with
        // no ride data and no location fix.
        freshProcess();
    }

    @After
    public void tearDown() {
        AppTests.settle();
    }

    /** Addresses from the suggestions, a passenger, tomorrow 09:00 and the business car; the stand-in prices and books it. */
    @Test
    public void reserveCar() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        // Car types load once the pick-up is known; the four names are checked before any drop-off
        // is picked.
        pickAddress(car, R.id.activity_car_rental_reservation_tv_start, "北京南", "北京南站");
        CarTypeTextLayout types = car.findViewById(R.id.activity_car_rental_reservation_car_type_layout);
        AppTests.waitFor("car types", () -> "快车".equals(column(types, 0, 0)));
        assertEquals("舒适型", column(types, 1, 0));
        assertEquals("商务型", column(types, 2, 0));
        assertEquals("豪华型", column(types, 3, 0));
        pickAddress(car, R.id.activity_car_rental_reservation_tv_end, "国贸", "国贸大厦");
        // The estimates come only after the drop-off, each starting with 约; waiting for all four
        // means the parse below never meets a column without an estimate.
        AppTests.waitFor("estimates", () -> column(types, 0, 1).startsWith("约") && column(types, 1, 1).startsWith("约")
                && column(types, 2, 1).startsWith("约") && column(types, 3, 1).startsWith("约"));
        // each level priced by its own tariff for the same trip
        double last = 0;
        for (int i = 0; i < 4; i++) {
            // Strips 约 and 元 to get the number, so "约45.0元" gives 45.0; each level must cost
            // strictly more than the one before, starting from 0.
            double price = Double.parseDouble(column(types, i, 1).replace("约", "").replace("元", ""));
            assertTrue(price > last);
            last = price;
        }

        pickPassenger(car, "李娜");
        // The field shows the passenger's name and phone joined with no separator.
        assertEquals("李娜13800000002", text(car, R.id.activity_car_rental_reservation_tv_who));

        // From 23:50 today has no 10-minute slot left, so the list starts with tomorrow.
        Calendar now = Calendar.getInstance();
        // Usually tomorrow, but from 23:50 the date wheel starts at tomorrow, so its second entry
        // is the day after: at 23:55 on day D the expected day is D+2, at 23:49 it is D+1.
        Date second = DateU.addDay(now.getTime(), now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 50 ? 2 : 1);
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_tv_use_time));
        View time = popup();
        // The date wheel is dragged one row to its second day and the hour wheel nine rows; the
        // assertion below expects 09:00:00 on that day.
        drag(time.findViewById(R.id.time_popwindow_layout_wheelview_date), 1);
        drag(time.findViewById(R.id.time_popwindow_layout_wheelview_hour), 9);
        AppTests.tap(time.findViewById(R.id.time_popwindow_layout_btn_confirm));
        // The expected text comes from the app's own formatter applied to the parsed day and time,
        // so the check is on the chosen moment and not on the wording.
        assertEquals(DidiConfig.getDayInfoFromDate(DateU.parse(DateU.format(second, "yyyy-MM-dd") + " 09:00:00",
                DateU.DEFAULT_PATTERN)), text(car, R.id.activity_car_rental_reservation_tv_use_time));

        View bar = car.findViewById(R.id.activity_car_rental_reservation_seekbar);
        // x is the left padding plus two thirds of the track between the paddings: with width 300
        // and padding 15 on each side, 15 + 270 × 2 / 3 = 195, the third of four stops, which is
        // booked as level 400 below.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 2 / 3f);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 2 / 3f);

        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        RentCarMapActivity map = AppTests.next(car);
        assertNotNull(map);
        AppTests.waitFor("the order", () -> DidiConfig.orderDetail != null);
        // Right after placing, the map title is 等待应答 and the order's status is 300.
        assertEquals("等待应答", text(map, R.id.title_bar_layout_tv_title));
        assertTrue(text(map, R.id.rent_car_map_tv_notice).startsWith("正在为您呼叫车辆"));
        CarOrder order = lastOrder("zhangwei");
        assertEquals(300, order.status);
        assertEquals(400, order.level);
        // Type is "1" here, where a use time was picked; callAndCancelCar, which picks none,
        // expects "0".
        assertEquals("1", order.type);
        assertEquals("李娜", order.passengerName);
        assertEquals("13800000002", order.phone);
        assertEquals("北京南站", order.startName);
        assertEquals("国贸大厦", order.endName);
        // The departure time must be the picked day at 09:00:00, compared to the second.
        assertEquals(DateU.format(second, "yyyy-MM-dd") + " 09:00:00", DateU.format(order.departureTime, DateU.DEFAULT_PATTERN));
        assertEquals("北京南站", text(map, R.id.rent_car_map_tv_start));
    }

    /** Where the city lacks a car type, the slider's stops are the types it has: the middle one is booked. */
    @Test
    public void carTypeOfCityWithFewerTypes() {
        // Edits the Store's cities before the screen opens, removing level 100 from the levels of
        // 北京; the column checks that follow then find three types.
        for (CarCity c : Store.get().table("carCities", CarCity.class)) {
            if ("北京".equals(c.name)) {
                c.levels.remove(Integer.valueOf(100));
            }
        }
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        pickAddress(car, R.id.activity_car_rental_reservation_tv_start, "北京南", "北京南站");
        CarTypeTextLayout types = car.findViewById(R.id.activity_car_rental_reservation_car_type_layout);
        AppTests.waitFor("car types", () -> "商务型".equals(column(types, 1, 0)));
        assertEquals("豪华型", column(types, 2, 0));
        pickAddress(car, R.id.activity_car_rental_reservation_tv_end, "国贸", "国贸大厦");
        View bar = car.findViewById(R.id.activity_car_rental_reservation_seekbar);
        // middle is the left padding plus half the track; the drag starts at the left end and
        // moves there, and that stop is booked as level 400.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft());
        touch(bar, MotionEvent.ACTION_MOVE, middle);
        touch(bar, MotionEvent.ACTION_UP, middle);
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        AppTests.next(car);
        AppTests.waitFor("the order", () -> DidiConfig.orderDetail != null);
        assertEquals(400, lastOrder("zhangwei").level);
    }

    /** A new pick-up reloads the car types and puts the slider back on the first; that one is booked. */
    @Test
    public void newPickUpPutsTheSliderBack() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        pickAddress(car, R.id.activity_car_rental_reservation_tv_start, "北京南", "北京南站");
        CarTypeTextLayout types = car.findViewById(R.id.activity_car_rental_reservation_car_type_layout);
        AppTests.waitFor("car types", () -> "豪华型".equals(column(types, 3, 0)));
        pickAddress(car, R.id.activity_car_rental_reservation_tv_end, "国贸", "国贸大厦");
        android.widget.SeekBar bar = car.findViewById(R.id.activity_car_rental_reservation_seekbar);
        // The track's right end; the DOWN at the left end, the MOVE and the UP there put progress
        // at its max, which is checked next.
        float luxury = bar.getWidth() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft());
        touch(bar, MotionEvent.ACTION_MOVE, luxury);
        touch(bar, MotionEvent.ACTION_UP, luxury);
        assertEquals(bar.getMax(), bar.getProgress());
        // A new pick-up reloads the car types, and the slider returns to 0 only when they have
        // come, so the progress is polled.
        pickAddress(car, R.id.activity_car_rental_reservation_tv_start, "北京站", "北京站");
        AppTests.waitFor("the slider back on the first type", () -> bar.getProgress() == 0);
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        AppTests.next(car);
        AppTests.waitFor("the order", () -> DidiConfig.orderDetail != null);
        // The first stop is booked as level 600, the same level callAndCancelCar gets without
        // touching the slider.
        assertEquals(600, lastOrder("zhangwei").level);
    }

    /** A car called now is put up by the stand-in; the map shows it, and cancelling it ends the order. */
    @Test
    public void callAndCancelCar() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        RentCarMapActivity map = callCar(car, "天安门", "天安门广场", "北京站", "北京站");
        CarOrder order = lastOrder("zhangwei");
        assertEquals(300, order.status);
        assertEquals("0", order.type);
        assertEquals(600, order.level);
        assertEquals("天安门广场", text(map, R.id.rent_car_map_tv_start));
        assertEquals("北京站", text(map, R.id.rent_car_map_tv_end));
        // The notice gets its trip estimate some time after the map opens, so it is polled.
        AppTests.waitFor("the trip estimate", () -> text(map, R.id.rent_car_map_tv_notice).contains("全程约"));

        // Cancels from the map's popup; answer(true) confirms the dialog that follows.
        AppTests.tap(map.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_map_pop_tv_cancel));
        answer(true);
        AppTests.waitFor("the cancellation", map::isFinishing);
        // The cancelled order is at status 610, and the map finishes with RESULT_CANCELED_ORDER as
        // its result code.
        assertEquals(610, order.status);
        assertEquals(RentCarMapActivity.RESULT_CANCELED_ORDER, shadowOf(map).getResultCode());
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The booking manager lists the ride under way and the past ones from the stand-in; a
     * finished ride's fare shows its parts and total, and a complaint goes in with the first reason.
     */
    @Test
    public void bookingManager() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        RentCarMapActivity called = callCar(car, "天安门", "天安门广场", "北京站", "北京站");
        // Leaving the map by its back button keeps the order open, so it later lists as current.
        AppTests.tap(called.findViewById(R.id.title_bar_layout_back_pressview));
        gone(called);

        AppTests.tap(car.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_main_pop_tv_cancel));
        BookingManagerActivity trips = AppTests.next(car);
        ListView current = trips.findViewById(R.id.fragment_booking_manager_current_lv);
        AppTests.waitFor("current orders", () -> position(current, "天安门广场") >= 0);
        // Only the ride just called is current.
        assertEquals(1, current.getAdapter().getCount());
        View row = row(current, "天安门广场");
        assertEquals("张伟 13800000001", text(row, R.id.booking_manager_current_list_item_tv_name_phone));
        assertEquals("马上用车", text(row, R.id.booking_manager_current_list_item_tv_book_type));
        // Tapping the current ride reopens its map, which shows the same drop-off.
        AppTests.tapRow(current, 0);
        RentCarMapActivity resumed = AppTests.next(trips);
        assertEquals("北京站", text(resumed, R.id.rent_car_map_tv_end));
        // The notice fills once the order's state has been fetched; the map is left only after
        // that.
        AppTests.waitFor("the order's state", () -> text(resumed, R.id.rent_car_map_tv_notice).length() > 0);
        AppTests.tap(resumed.findViewById(R.id.title_bar_layout_back_pressview));
        gone(resumed);

        AppTests.tap(trips.findViewById(R.id.activity_booking_manager_rb_history));
        ListView history = trips.findViewById(R.id.fragment_booking_manager_his_lv);
        AppTests.waitFor("past orders", () -> position(history, "首都国际机场T3航站楼") >= 0);
        // Past orders come from the server: the ride from 北京南站 lists before the T3 one, and the
        // open ride from 天安门广场 does not list at all.
        assertTrue(position(history, "北京南站") < position(history, "首都国际机场T3航站楼"));
        assertEquals(-1, position(history, "天安门广场"));
        assertEquals("已取消", text(row(history, "首都国际机场T3航站楼"), R.id.booking_manager_history_list_item_tv_book_status));
        AppTests.tapRow(history, position(history, "北京南站"));

        PayCarFareActivity fare = AppTests.next(trips);
        AppTests.waitFor("the fare", () -> text(fare, R.id.activity_pay_car_fare_tv_price).length() > 0);
        assertEquals("行程结束", text(fare, R.id.common_title_bar_layout_titlebar_tv));
        assertEquals("王建国 2316单", text(fare, R.id.rent_car_driver_info_tv_driver_info));
        // The total reads as a plain number, while the parts below carry 元, which is stripped
        // before summing.
        double total = Double.parseDouble(text(fare, R.id.activity_pay_car_fare_tv_price));
        AppTests.tap(fare.findViewById(R.id.activity_pay_car_fare_ll_price));
        RentCarPayDetailActivity detail = AppTests.next(fare);
        ListView parts = detail.findViewById(R.id.activity_rent_pay_car_detail_lv_price);
        assertEquals(3, parts.getAdapter().getCount());
        assertEquals("10.0元", text(row(parts, "起步价"), R.id.pay_detail_list_item_tv_pay_price));
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            sum += Double.parseDouble(text(parts.getAdapter().getView(i, null, parts), R.id.pay_detail_list_item_tv_pay_price).replace("元", ""));
        }
        // The three parts must add up to the total within 0.05, so rounding of the single parts
        // does not fail the check.
        assertEquals(total, sum, 0.05);
        assertEquals(text(fare, R.id.activity_pay_car_fare_tv_price), text(detail, R.id.activity_rent_pay_car_detail_tv_price));
        AppTests.tap(detail.findViewById(R.id.common_title_bar_layout_back_pressview));
        gone(detail);

        AppTests.tap(fare.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        RentComplainActivity complain = AppTests.next(fare);
        ListView reasons = complain.findViewById(R.id.activity_rent_complain_lv);
        // Six reasons load; the first row's image comes from the btn_didi_xuanzhong resource and
        // the free-text field stays hidden.
        AppTests.waitFor("complaint reasons", () -> reasons.getAdapter().getCount() == 6);
        ImageView first = reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.rent_complain_list_item_iv);
        assertEquals(R.drawable.btn_didi_xuanzhong, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, complain.findViewById(R.id.activity_rent_complain_et).getVisibility());
        // Submitting without tapping a reason sends the first one, stored as complaint type 1 on
        // order 880001.
        AppTests.tap(complain.findViewById(R.id.activity_rent_complain_btn_submit));
        AppTests.waitFor("the complaint", complain::isFinishing);
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), order("880001").complaintType);
    }

    /** A ride resumed from the trips after it was paid opens its detail, where a complaint goes in for it. */
    @Test
    public void complaintOnResumedPaidRide() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        RentCarMapActivity called = callCar(car, "天安门", "天安门广场", "北京站", "北京站");
        // Waits until a driver has taken the ride before leaving the map.
        AppTests.waitFor("a driver", () -> "等待接驾".equals(text(called, R.id.title_bar_layout_tv_title)));
        AppTests.tap(called.findViewById(R.id.title_bar_layout_back_pressview));
        gone(called);

        AppTests.tap(car.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_main_pop_tv_cancel));
        BookingManagerActivity trips = AppTests.next(car);
        ListView current = trips.findViewById(R.id.fragment_booking_manager_current_lv);
        AppTests.waitFor("current orders", () -> position(current, "天安门广场") >= 0);
        CarOrder order = lastOrder("zhangwei");
        // Sets status 700 on the Store's record directly; the resumed map then finishes by itself
        // and opens the fare titled 已支付 with a 投诉 button.
        order.status = 700;
        AppTests.tapRow(current, 0);
        RentCarMapActivity resumed = AppTests.next(trips);
        AppTests.waitFor("the paid ride", resumed::isFinishing);
        PayCarFareActivity fare = AppTests.next(resumed);
        assertEquals("已支付", text(fare, R.id.common_title_bar_layout_titlebar_tv));
        assertEquals("投诉", text(fare, R.id.common_title_bar_layout_titlebar_tv_right));
        AppTests.tap(fare.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        RentComplainActivity complain = AppTests.next(fare);
        ListView reasons = complain.findViewById(R.id.activity_rent_complain_lv);
        AppTests.waitFor("complaint reasons", () -> reasons.getAdapter().getCount() == 6);
        AppTests.tap(complain.findViewById(R.id.activity_rent_complain_btn_submit));
        AppTests.waitFor("the complaint", complain::isFinishing);
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
        // order is the same Store record, so its complaint type is read from it without a new
        // lookup.
        assertEquals(Integer.valueOf(1), order.complaintType);
    }

    /** The pricing rules page each car type of the city the device is in, with its tariff. */
    @Test
    public void pricingRules() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        AppTests.tap(car.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_main_pop_tv_complain));
        PricingRuleActivity rules = AppTests.next(car);
        ViewPager pager = rules.findViewById(R.id.activity_pricing_rule_vp);
        // The pager gets its adapter only once the car types have loaded.
        AppTests.waitFor("car types", () -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        String[][] expected = {{"快车", "10.0元起步", "2.3元/公里"}, {"舒适型", "14.0元起步", "3.0元/公里"},
                {"商务型", "20.0元起步", "3.8元/公里"}, {"豪华型", "30.0元起步", "5.0元/公里"}};
        for (int i = 0; i < expected.length; i++) {
            // Switches page without a smooth scroll, and later() lets the pager lay out the new
            // page.
            pager.setCurrentItem(i, false);
            AppTests.later();
            View page = null;
            // A ViewPager keeps neighbouring pages as children too, so the page is found by the
            // type name it shows rather than by child index; the last match wins.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (contains(pager.getChildAt(c), expected[i][0])) {
                    page = pager.getChildAt(c);
                }
            }
            assertNotNull(expected[i][0], page);
            assertEquals(expected[i][1], text(page, R.id.pricing_rule_vp_item_tv_base_price));
            assertEquals(expected[i][2], text(page, R.id.pricing_rule_vp_item_tv_price_k));
        }
    }

    // ---- helpers ----

    /** As in a new app process: no ride state and no location fix kept from an earlier test. */
    static void freshProcess() {
        // Clears the authorization so openCar's wait for it sees this session's value and not one
        // left over from an earlier test.
        DidiConfig.mDidiAuthorize = null;
        DidiConfig.resetData();
        try {
            // Nulls LocationManager's static instance so its next use starts without an earlier
            // fix; a missing field surfaces as an AssertionError.
            Field f = LocationManager.class.getDeclaredField("intance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the company user and opens the car screen from the main screen's car entry. */
    static CarRentalReservationActivity openCar(String code, String password) {
        Activity main = AppTests.login(true, code, password);
        // The configs come after login and the main screen's entries depend on them, so the tap
        // waits for them.
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(R.id.fragment_business_main_layout_btn_rent_car));
        CarRentalReservationActivity car = AppTests.next(main);
        // Returns only after DidiConfig.mDidiAuthorize is set, the field freshProcess cleared.
        AppTests.waitFor("authorization", () -> DidiConfig.mDidiAuthorize != null);
        return car;
    }

    /** Picks a common passenger for the ride. */
    static void pickPassenger(CarRentalReservationActivity car, String name) {
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_tv_who));
        RentCarSelPassengerActivity pick = AppTests.next(car);
        ListView passengers = pick.findViewById(R.id.activity_rentcar_sel_passenger_layout_listview);
        AppTests.waitFor("passengers", () -> passengers.getAdapter().getCount() > 0);
        // The tap goes to the row as the list shows it, through shown, and not to a detached view
        // from the adapter such as row returns.
        AppTests.tap(shown(passengers, name).findViewById(R.id.rentcar_sel_passenger_ll_center));
        AppTests.tap(pick.findViewById(R.id.activity_rentcar_sel_passenger_layout_btn_confirm));
        // Hands the picker's result back to the reservation screen and tears the picker down.
        returnTo(car, pick);
    }

    /** Picks the two places and calls the car; returns the map once the stand-in has taken the order. */
    static RentCarMapActivity callCar(CarRentalReservationActivity car, String from, String start, String to, String end) {
        pickAddress(car, R.id.activity_car_rental_reservation_tv_start, from, start);
        pickAddress(car, R.id.activity_car_rental_reservation_tv_end, to, end);
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        RentCarMapActivity map = AppTests.next(car);
        // Callers read lastOrder right after this, so the wait for DidiConfig.orderDetail ensures
        // the new order is in the Store.
        AppTests.waitFor("the order", () -> DidiConfig.orderDetail != null);
        return map;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Robolectric keeps the latest popup window of the application; asserting it is showing
        // fails fast when the expected popup did not open.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** An order in the stand-in's store. */
    static CarOrder order(String id) {
        // Searches the Store table in order by orderId; null when no order matches.
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            if (o.orderId.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Taps an address field, types into the suggestions and picks the named place. */
    static void pickAddress(Activity car, int field, String input, String name) {
        AppTests.tap(car.findViewById(field));
        AssociativeAddressActivity search = AppTests.next(car);
        ((EditText) search.findViewById(R.id.activity_associative_address_et_input)).setText(input);
        ListView list = search.findViewById(R.id.activity_associative_address_lv);
        // the answer to what was typed, not an earlier one to the empty field
        AppTests.waitFor("suggestions for " + input, () -> position(list, name) >= 0 && matches(list, input));
        // position is looked up again at tap time, after the wait has seen the named row.
        AppTests.tapRow(list, position(list, name));
        returnTo(car, search);
        // The field then shows the chosen place's name.
        assertEquals(name, text(car, field));
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        // The child's own start intent, result code and result intent go to the parent as an
        // activity result through the shadow; gone then asserts the child finished and tears it
        // down.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        gone(child);
    }

    /** A finished screen goes away as the system takes it down: paused, stopped, destroyed. */
    static void gone(Activity a) {
        // Fails at once if the screen has not called finish.
        assertTrue(a.isFinishing());
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy run in the order the system uses, and later() then runs any work
        // they posted.
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
        AppTests.later();
    }

    /** The position of the list's first row showing text, or -1. */
    static int position(ListView list, String text) {
        // The null check on the adapter makes a list that has not loaded yet give -1, so waitFor
        // can poll position without failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // contains matches a TextView's whole text exactly, at any depth of the row.
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** The list row showing text. */
    static View row(ListView list, String text) {
        // Callers wait for the text with position first, so the row is listed when this runs.
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** The list row showing text, as the list shows it, scrolled into sight. */
    static View shown(ListView list, String text) {
        return AppTests.shownRow(list, position(list, text));
    }

    /** Whether every suggestion of the list names input. */
    private static boolean matches(ListView list, String input) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row's landmark must contain input, so a list still answering an earlier text
            // keeps the wait going; an empty list passes, which is why pickAddress also asks for
            // the named row.
            if (!text(list.getAdapter().getView(i, null, list), R.id.associative_add_list_item_tv_landmark).contains(input)) {
                return false;
            }
        }
        return true;
    }

    static boolean contains(View v, String text) {
        // A TextView counts as a leaf: its whole text must equal the one searched, no substring
        // match.
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        // Groups are searched depth first, stopping at the first match.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (contains(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A car type column's line (0 the name, 1 the estimate). */
    static String column(CarTypeTextLayout types, int i, int line) {
        // Columns sit at even child indexes, so the fourth type (i = 3) is child 6; a missing
        // column reads as an empty string, which lets waits poll before the types load.
        View col = types.getChildAt(i * 2);
        return col == null ? "" : ((TextView) ((LinearLayout) col).getChildAt(line)).getText().toString();
    }

    /** Drags a wheel up by rows, slowly, so it settles there. */
    static void drag(WheelView wheel, int rows) {
        AppTests.inSight(wheel);
        // A row is taken as 40 dp, so 80 px at density 2; the move goes up from y 500 by rows
        // times that, two seconds after the DOWN, and the UP comes two seconds later.
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 0, 500 - rows * row, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 0, 500 - rows * row, 0));
        // Idles the main looper so the wheel's settling runs before the caller reads the wheel.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Touches v at x, half way down, once it is in sight. */
    static void touch(View v, int action, float x) {
        AppTests.inSight(v);
        long t = SystemClock.uptimeMillis();
        // Touches at the given x and half the view's height.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
        AppTests.later();
    }

    /** Taps the right (confirm) or left button of the TextDialog showing. */
    static void answer(boolean confirm) {
        // Shown dialogs may include ones already dismissed, so the first that is still showing and
        // has the button gets the tap.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View b = d.findViewById(confirm ? R.id.text_dialog_layout_btn_confirm : R.id.text_dialog_layout_btn_cancel);
            if (d.isShowing() && b != null) {
                AppTests.tap(b);
                return;
            }
        }
        throw new AssertionError("no dialog showing");
    }

    /** The user's latest car order in the stand-in's store. */
    static CarOrder lastOrder(String code) {
        CarOrder last = null;
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            // Keeps the last matching record in table order, so the latest order is the one added
            // last.
            if (o.userId == Store.get().user(code).id) {
                last = o;
            }
        }
        return last;
    }
}
