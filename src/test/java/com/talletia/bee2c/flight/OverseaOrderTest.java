/*
 * Checks booked international orders in the main screen's order tab. book reuses the booking
 * test's helpers on an already logged-in main screen and returns the order number from the pay
 * intent; internationalOrders opens the tab's international page and waits for its fragment's
 * list, and orderRow finds an order's row by number. The tests check that row, the ticket detail
 * it opens, a round trip's legs and rules, and cancelling from the list. Booking must come before
 * internationalOrders, since the list is loaded when the page opens.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.OverseaScreens.open;
import static com.talletia.bee2c.flight.OverseaScreens.started;
import static com.talletia.bee2c.flight.OverseaScreens.text;
import static com.talletia.bee2c.flight.OverseaScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.FlightOverseaDetailActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderConfirmActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderTicketDetailActivity;
import com.talletia.bee2c.fragment.FlightOverseaOrderListFragment;
import com.talletia.bee2c.pay.PayChoiceActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class OverseaOrderTest {

    @Before
    public void setUp() {
        // Runs before every test, so AppTests' server is in place before login.
        AppTests.server();
    }

    /** wangfang books LIU/YANG one way Beijing to Hong Kong; the main screen stays, and the order number comes back. */
    private static String book(Activity main) {
        FlightOverseaOrderConfirmActivity confirm = OverseaBookingTest.confirmPage(
                OverseaBookingTest.orderForm(OverseaScreens.form(main, false)));
        AppTests.tap(confirm.findViewById(R.id.activity_flight_oversea_order_confirm_layout_btn_confirm));
        // The order number is read from the pay screen's intent; the pay screen itself is never
        // opened.
        return started(confirm, PayChoiceActivity.class).getStringExtra("pay.order");
    }

    /** The main screen's order tab, on its international flights page. */
    private static ListView internationalOrders(FragmentActivity main) {
        AppTests.tap(main.findViewById(R.id.comm_bottom_navigation_layout_rb_order));
        ArrayList<View> tabs = new ArrayList<View>();
        // The international page's tab is found by its visible label; the first match is taken.
        main.getWindow().getDecorView().findViewsWithText(tabs, "国际机票", View.FIND_VIEWS_WITH_TEXT);
        AppTests.tap(tabs.get(0));
        AppTests.frame(tabs.get(0));
        // A one-element array lets the lambda hand the found fragment back.
        FlightOverseaOrderListFragment[] page = new FlightOverseaOrderListFragment[1];
        AppTests.waitFor("the international orders", () -> {
            // The fragment can sit inside a child fragment manager and its view may not exist yet,
            // so both are checked on every poll.
            page[0] = find(main.getSupportFragmentManager());
            if (page[0] == null || page[0].getView() == null) {
                return false;
            }
            ListView list = page[0].getView().findViewById(R.id.fragment_order_list_layout_list);
            // Waits for more than two rows; the header row counts among the adapter's items.
            return list.getAdapter() != null && list.getAdapter().getCount() > 2;
        });
        return page[0].getView().findViewById(R.id.fragment_order_list_layout_list);
    }

    /**
     * Searches depth first through added fragments and their children; returns the first
     * FlightOverseaOrderListFragment or null.
     */
    private static FlightOverseaOrderListFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FlightOverseaOrderListFragment) {
                return (FlightOverseaOrderListFragment) f;
            }
            // Only added fragments are searched further for children.
            FlightOverseaOrderListFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list's row of an order (a header row comes first). */
    private static View orderRow(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // shownRow may give null for a row not on screen; such rows are skipped.
            View row = AppTests.shownRow(list, i);
            if (row != null && texts(row).contains(orderNo)) {
                return row;
            }
        }
        // Fails the test when no shown row holds the number.
        throw new AssertionError("no row for " + orderNo);
    }

    /** A booked order in the international order list, and its ticket detail. */
    @Test
    public void bookedOrderListedWithItsDetail() {
        // login returns an Activity; the cast is needed for its support fragment manager.
        FragmentActivity main = (FragmentActivity) AppTests.login(false, "wangfang", "wf123456");
        String orderNo = book(main);
        ListView list = internationalOrders(main);

        View row = orderRow(list, orderNo);
        String shown = texts(row);
        assertTrue(shown, shown.contains("订单号：" + orderNo));
        assertTrue(shown, shown.contains("待支付"));
        assertTrue(shown, shown.contains("LIU YANG | 单程"));
        assertTrue(shown, shown.contains("北京") && shown.contains("香港"));
        // 3300.0 is the 2600 ticket price plus 700 taxes, as on the confirm page.
        assertTrue(shown, shown.contains("￥3300.0"));
        // An unpaid order shows pay on the left button and cancel on the right.
        assertEquals(View.VISIBLE, row.findViewById(R.id.fragment_flight_order_list_item_btn_left).getVisibility());
        assertEquals("支付", texts(row.findViewById(R.id.fragment_flight_order_list_item_btn_left)));
        assertEquals("取消订单", texts(row.findViewById(R.id.fragment_flight_order_list_item_btn_right)));

        AppTests.tap(row.findViewById(R.id.fragment_flight_order_list_item_ll));
        // The detail is started by the main activity, because the list lives in one of its
        // fragments.
        Intent toDetail = started(main, FlightOverseaOrderTicketDetailActivity.class);
        assertEquals(orderNo, toDetail.getStringExtra("overseaOrderNum"));
        // Read with default false, so the detail must be told that the order still needs payment.
        assertTrue(toDetail.getBooleanExtra("need.pay", false));
        FlightOverseaOrderTicketDetailActivity detail = open(toDetail);
        // The detail's scroll view becomes visible only after the order has loaded.
        AppTests.waitFor("the order", () -> detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_sc)
                .getVisibility() == View.VISIBLE);
        assertEquals("待支付", text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        // The detail shows the price without the currency sign the list uses.
        assertEquals("3300.0", text(detail, R.id.order_ticket_wait_pay_layout_tv_price));
        String flight = texts(detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_rl_flight_info));
        assertTrue(flight, flight.contains("MU5101") && flight.contains("MU501") && flight.contains("上海"));
        String passengers = texts(detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_passengers));
        assertTrue(passengers, passengers.contains("LIU/YANG") && passengers.contains("因私护照"));
        assertEquals("王芳 13900000003", text(detail, R.id.activity_flight_oversea_orderticket_detail_tv_contact_info));
        String info = texts(detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_order_info));
        assertTrue(info, info.contains("订单号") && info.contains(orderNo));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_btn_pay).getVisibility());
    }

    /** A round trip's order shows both legs and each leg's rules. */
    @Test
    public void roundTripOrderShowsBothLegs() {
        FragmentActivity main = (FragmentActivity) AppTests.login(false, "wangfang", "wf123456");
        FlightOverseaDetailActivity fare = OverseaFareDetailTest.roundTripDetail(OverseaScreens.form(main, false));
        AppTests.tap(fare.findViewById(R.id.activity_oversea_detail_btn_order));
        FlightOverseaOrderActivity order = open(started(fare, FlightOverseaOrderActivity.class));
        FlightOverseaOrderConfirmActivity confirm = OverseaBookingTest.confirmPage(order);
        // The same 7450.0 total as on the fare detail page.
        assertEquals("￥7450.0", text(confirm, R.id.activity_flight_oversea_order_confirm_layout_tv_go_price));
        AppTests.tap(confirm.findViewById(R.id.activity_flight_oversea_order_confirm_layout_btn_confirm));
        String orderNo = started(confirm, PayChoiceActivity.class).getStringExtra("pay.order");

        View row = orderRow(internationalOrders(main), orderNo);
        // The row marks the trip as a round trip instead of one way.
        assertTrue(texts(row).contains("LIU YANG | 往返"));
        AppTests.tap(row.findViewById(R.id.fragment_flight_order_list_item_ll));
        FlightOverseaOrderTicketDetailActivity detail = open(started(main, FlightOverseaOrderTicketDetailActivity.class));
        AppTests.waitFor("the order", () -> detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_sc)
                .getVisibility() == View.VISIBLE);
        assertEquals("7450.0", text(detail, R.id.order_ticket_wait_pay_layout_tv_price));
        // The one-leg flight block is hidden; both legs are shown in the round-trip block checked
        // below.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_rl_flight_info).getVisibility());
        assertTrue(text(detail, R.id.flight_inland_order_round_trip_info_tv_go_time).endsWith("08:35-12:35 经济舱"));
        assertTrue(text(detail, R.id.flight_inland_order_round_trip_info_tv_arrive_time).endsWith("15:35-19:00 经济舱"));
        AppTests.tap(detail.findViewById(R.id.activity_flight_oversea_orderticket_detail_tv_change_info));
        String rules = texts(OverseaScreens.popup().getContentView());
        // The rules popup holds sections for the outbound and the return leg, each with its refund
        // rule.
        assertTrue(rules, rules.contains("去程") && rules.contains("返程") && rules.contains("退票规定"));
    }

    /** Cancelling from the list: the stand-in cancels it and the reloaded list shows it cancelled. */
    @Test
    public void cancelledOrderShowsCancelled() {
        FragmentActivity main = (FragmentActivity) AppTests.login(false, "wangfang", "wf123456");
        String orderNo = book(main);
        ListView list = internationalOrders(main);
        // The right button cancels the order from the list.
        AppTests.tap(orderRow(list, orderNo).findViewById(R.id.fragment_flight_order_list_item_btn_right));
        // Cancelling is asynchronous; the wait needs both the success toast and the reloaded row
        // showing the order as cancelled.
        AppTests.waitFor("the cancellation", () -> "取消成功！".equals(ShadowToast.getTextOfLatestToast())
                && texts(orderRow(list, orderNo)).contains("已取消"));
        View row = orderRow(list, orderNo);
        // A cancelled order shows neither the pay nor the cancel button.
        assertEquals(View.GONE, row.findViewById(R.id.fragment_flight_order_list_item_btn_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.fragment_flight_order_list_item_btn_right).getVisibility());
        assertNotNull(orderNo);
    }
}
