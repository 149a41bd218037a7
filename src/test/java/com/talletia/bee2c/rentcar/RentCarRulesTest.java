/*
 * Drives the car-hire screens end to end against the stubserver Store and checks the rules they
 * enforce: a ride's status moving on to its fare, an order timing out and being called again, and
 * refusals from the reservation form, from a personal account, from the complaint form and for a
 * city without service. Every test opens its screens through a fresh login after setUp has started
 * the server and cleared the static ride and location state. The screen walks and view readers
 * come from RentCarTest's static helpers, and the two private helpers here reach a past ride's
 * fare and its complaint screen. Assertions check both what the screens show (titles, toasts, list
 * rows) and the order records the Store keeps.
 */
package com.talletia.bee2c.rentcar;

import static com.talletia.bee2c.rentcar.RentCarTest.answer;
import static com.talletia.bee2c.rentcar.RentCarTest.callCar;
import static com.talletia.bee2c.rentcar.RentCarTest.column;
import static com.talletia.bee2c.rentcar.RentCarTest.gone;
import static com.talletia.bee2c.rentcar.RentCarTest.lastOrder;
import static com.talletia.bee2c.rentcar.RentCarTest.openCar;
import static com.talletia.bee2c.rentcar.RentCarTest.order;
import static com.talletia.bee2c.rentcar.RentCarTest.pickAddress;
import static com.talletia.bee2c.rentcar.RentCarTest.popup;
import static com.talletia.bee2c.rentcar.RentCarTest.position;
import static com.talletia.bee2c.rentcar.RentCarTest.row;
import static com.talletia.bee2c.rentcar.RentCarTest.text;
import static com.talletia.bee2c.rentcar.RentCarTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import com.talletia.bee2c.rentcar.activity.RentComplainActivity;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.view.CarTypeTextLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.data.CarOrder;

/** The rules car hire rests on: how a ride moves on, timeouts, the forms' and the stand-in's refusals. */
@RunWith(AppTestRunner.class)
public class RentCarRulesTest {

    @Before
    public void setUp() {
        AppTests.server();
        // Clears the authorization, ride data and LocationManager instance held in static fields,
        // which would otherwise carry an order or a location fix over from an earlier test in the
        // same JVM.
        RentCarTest.freshProcess();
    }

    @After
    public void tearDown() {
        // pricingRulesOfCityWithoutService moves the device with this property; clearing it keeps
        // the following tests at the default position.
        System.clearProperty("bee2c.location");
        AppTests.settle();
    }

    /**
     * A free driver of the level takes the ride, comes, arrives and drives; a ride under way can't be
     * cancelled; at its end the fare opens with its start price, distance and time parts.
     */
    @Test
    public void rideRunsToItsFare() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        RentCarMapActivity map = callCar(car, "北京南", "北京南站", "国贸", "国贸大厦");
        // The title bar text is the signal for each stage of the ride, so each waitFor polls until
        // the title changes, and the three waits must follow the order in which the stages come.
        AppTests.waitFor("a driver", () -> "等待接驾".equals(text(map, R.id.title_bar_layout_tv_title)));
        assertEquals(View.VISIBLE, map.findViewById(R.id.rent_car_map_ll_info).getVisibility());
        assertEquals("白色大众朗逸 京**2345", text(map, R.id.rent_car_driver_info_tv_car_info));
        assertEquals("王建国 2316单", text(map, R.id.rent_car_driver_info_tv_driver_info));
        AppTests.waitFor("the arrival", () -> "司机已到达".equals(text(map, R.id.title_bar_layout_tv_title)));
        AppTests.waitFor("the trip", () -> "行程中".equals(text(map, R.id.title_bar_layout_tv_title)));
        // The title bar's right button opens a popup menu; its cancel entry is refused while the
        // ride is under way, and the order in the Store stays at status 500.
        AppTests.tap(map.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_map_pop_tv_cancel));
        assertEquals("当前订单状态不能取消！", ShadowToast.getTextOfLatestToast());
        assertEquals(500, lastOrder("zhangwei").status);

        // The map finishes by itself when the ride ends, and the fare screen is the activity it
        // started next.
        AppTests.waitFor("the end of the ride", map::isFinishing);
        PayCarFareActivity fare = AppTests.next(map);
        // The price text stays empty until the fare has loaded, so a non-empty text marks the end
        // of the load.
        AppTests.waitFor("the fare", () -> text(fare, R.id.activity_pay_car_fare_tv_price).length() > 0);
        assertEquals("车费", text(fare, R.id.common_title_bar_layout_titlebar_tv));
        // The status has moved from 500 during the ride to 600 at the fare.
        assertEquals(600, lastOrder("zhangwei").status);
        AppTests.tap(fare.findViewById(R.id.activity_pay_car_fare_ll_price));
        RentCarPayDetailActivity detail = AppTests.next(fare);
        ListView parts = detail.findViewById(R.id.activity_rent_pay_car_detail_lv_price);
        // The detail must hold a start price row of 10.0元, and the distance and time rows at
        // positions above 0, which rules out both a missing row (-1) and the first row.
        assertEquals("10.0元", text(row(parts, "起步价"), R.id.pay_detail_list_item_tv_pay_price));
        assertTrue(position(parts, "里程费") > 0);
        assertTrue(position(parts, "时长费") > 0);
        // The fare screen and the detail screen must show the same total text.
        assertEquals(text(fare, R.id.activity_pay_car_fare_tv_price), text(detail, R.id.activity_rent_pay_car_detail_tv_price));
    }

    /** With no free driver of the level the order times out; calling again puts it up anew. */
    @Test
    public void orderTimesOutWithoutDriverAndIsCalledAgain() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        pickAddress(car, R.id.activity_car_rental_reservation_tv_start, "北京南", "北京南站");
        pickAddress(car, R.id.activity_car_rental_reservation_tv_end, "国贸", "国贸大厦");
        // Car type columns fill in after the pick-up has been chosen; waiting for the fourth
        // column (index 3) to carry its name means all four are present.
        CarTypeTextLayout types = car.findViewById(R.id.activity_car_rental_reservation_car_type_layout);
        AppTests.waitFor("car types", () -> "豪华型".equals(column(types, 3, 0)));
        View bar = car.findViewById(R.id.activity_car_rental_reservation_seekbar);
        // The track's right end, inside its padding; a DOWN and an UP there put the slider on its
        // last stop without any MOVE.
        float luxury = bar.getWidth() - bar.getPaddingRight();
        touch(bar, MotionEvent.ACTION_DOWN, luxury);
        touch(bar, MotionEvent.ACTION_UP, luxury);
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        RentCarMapActivity map = AppTests.next(car);
        // DidiConfig.orderDetail is set once the order has been placed, so lastOrder is read only
        // after this wait.
        AppTests.waitFor("the order", () -> DidiConfig.orderDetail != null);
        CarOrder order = lastOrder("zhangwei");
        // The last slider stop is booked as level 200 in the Store.
        assertEquals(200, order.level);
        AppTests.waitFor("the timeout", () -> "订单超时".equals(text(map, R.id.title_bar_layout_tv_title)));
        // order is the Store's own record, read again after the timeout; its status is now 311, so
        // the record was changed in place.
        assertEquals(311, order.status);
        // Confirms the dialog the timeout shows; the order is called again and returns to 300, the
        // same status a newly placed order has in reserveCar.
        answer(true);
        AppTests.waitFor("the new call", () -> "等待应答".equals(text(map, R.id.title_bar_layout_tv_title)));
        assertEquals(300, order.status);
    }

    /** The reservation form: the drop-off waits for a pick-up; calling without a pick-up asks for one. */
    @Test
    public void reservationFormAsksForPickUpFirst() {
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        // Tapping the drop-off field before any pick-up shows a toast and starts no screen, which
        // a null getNextStartedActivity proves.
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_tv_end));
        assertEquals("请先选择到达地点！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(car).getNextStartedActivity());
        // Calling with no pick-up opens the address search instead of placing an order, and the
        // intent must carry SEARCH_GO as true (false is the default read here).
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        Activity search = AppTests.next(car);
        assertTrue(search instanceof AssociativeAddressActivity);
        assertTrue(search.getIntent().getBooleanExtra(AssociativeAddressActivity.SEARCH_GO, false));
    }

    /** Personal users see the car screen but can't call a car yet. */
    @Test
    public void personalUserCannotCall() {
        // Logs in with false as the first argument, so the screen used is the personal main
        // screen, whose car button has a different id from the one openCar taps.
        Activity main = AppTests.login(false, "wangfang", "wf123456");
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(R.id.fragment_personal_layout_btn_rent_car));
        CarRentalReservationActivity car = AppTests.next(main);
        // Waits for authorization as openCar does, so the refusal below comes from the call button
        // after the screen has finished loading.
        AppTests.waitFor("authorization", () -> DidiConfig.mDidiAuthorize != null);
        AppTests.tap(car.findViewById(R.id.activity_car_rental_reservation_btn_call_card));
        assertEquals("暂时未开放呢！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(car).getNextStartedActivity());
    }

    /** The last reason needs the user's own words; the stand-in takes one complaint an order. */
    @Test
    public void complaintChecks() {
        // Opens the fare of the past ride from 北京南站, which the Store keeps as order 880001, as the
        // checks below show.
        PayCarFareActivity fare = pastFare(openCar("zhangwei", "zw123456"), "北京南站");
        RentComplainActivity complain = complain(fare);
        ListView reasons = complain.findViewById(R.id.activity_rent_complain_lv);
        // Row 5 is the sixth and last reason (bookingManager waits for six rows), the one that
        // shows the free-text field.
        AppTests.tapRow(reasons, 5);
        EditText words = complain.findViewById(R.id.activity_rent_complain_et);
        assertEquals(View.VISIBLE, words.getVisibility());
        // Submitting while the field is empty is refused by the form with a toast.
        AppTests.tap(complain.findViewById(R.id.activity_rent_complain_btn_submit));
        assertEquals("请输入其它原因！", ShadowToast.getTextOfLatestToast());
        words.setText("司机接单后电话无法接通");
        AppTests.tap(complain.findViewById(R.id.activity_rent_complain_btn_submit));
        AppTests.waitFor("the complaint", complain::isFinishing);
        gone(complain);
        // The last reason is stored as complaint type 99, with the typed text as its content.
        assertEquals(Integer.valueOf(99), order("880001").complaintType);
        assertEquals("司机接单后电话无法接通", order("880001").complaintContent);

        // Opens the complaint screen again from the same fare and submits with no reason tapped;
        // the server refuses because the order already has a complaint.
        RentComplainActivity again = complain(fare);
        AppTests.tap(again.findViewById(R.id.activity_rent_complain_btn_submit));
        // The refusal arrives after a server round trip, so the toast is polled rather than read
        // once.
        AppTests.waitFor("the refusal", () -> "该订单已投诉".equals(ShadowToast.getTextOfLatestToast()));
        // The stored complaint is still type 99, so the second submission changed nothing.
        assertEquals(Integer.valueOf(99), order("880001").complaintType);
    }

    /** The pricing rules of a city without car service: the stand-in's refusal is shown. */
    @Test
    public void pricingRulesOfCityWithoutService() {
        // Set before openCar, so the LocationManager, cleared in setUp, takes this position for
        // the car screen and for the pricing rules it opens.
        System.setProperty("bee2c.location", "23.1291,113.2644,广州市");
        CarRentalReservationActivity car = openCar("zhangwei", "zw123456");
        AppTests.tap(car.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_main_pop_tv_complain));
        PricingRuleActivity rules = AppTests.next(car);
        AppTests.waitFor("the refusal", () -> "该城市暂未开通用车服务".equals(ShadowToast.getTextOfLatestToast()));
        // When the city is refused, the rules pager never gets an adapter, unlike pricingRules,
        // where it does.
        assertNull(((android.support.v4.view.ViewPager) rules.findViewById(R.id.activity_pricing_rule_vp)).getAdapter());
    }

    /** From the car screen's trips to the fare of the past ride that started at start. */
    private static PayCarFareActivity pastFare(Activity car, String start) {
        // The popup entry with id rent_car_main_pop_tv_cancel leads to the booking manager, which
        // lists the trips.
        AppTests.tap(car.findViewById(R.id.title_bar_layout_tv_right));
        AppTests.tap(popup().findViewById(R.id.rent_car_main_pop_tv_cancel));
        BookingManagerActivity trips = AppTests.next(car);
        // Switches to the history tab; its list loads from the server, so the wait polls until a
        // row shows the start name.
        AppTests.tap(trips.findViewById(R.id.activity_booking_manager_rb_history));
        ListView history = trips.findViewById(R.id.fragment_booking_manager_his_lv);
        AppTests.waitFor("past orders", () -> position(history, start) >= 0);
        // position is looked up again at tap time, after the wait has seen the row.
        AppTests.tapRow(history, position(history, start));
        PayCarFareActivity fare = AppTests.next(trips);
        AppTests.waitFor("the fare", () -> text(fare, R.id.activity_pay_car_fare_tv_price).length() > 0);
        return fare;
    }

    /** The fare's complaint screen, its reasons loaded. */
    private static RentComplainActivity complain(PayCarFareActivity fare) {
        // The fare's title bar right button opens the complaint screen.
        AppTests.tap(fare.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        RentComplainActivity complain = AppTests.next(fare);
        ListView reasons = complain.findViewById(R.id.activity_rent_complain_lv);
        // Reasons load after the screen opens; returning before the list has rows would let a
        // caller tap or submit with no reason listed.
        AppTests.waitFor("complaint reasons", () -> reasons.getAdapter().getCount() > 0);
        return complain;
    }
}
