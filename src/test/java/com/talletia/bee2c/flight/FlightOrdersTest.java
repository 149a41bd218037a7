/*
 * Checks the flight order list and an order's detail screen for a company user and a personal
 * user, against the server that setUp starts before each test. The company test books fifteen
 * orders through the app's agent and one through the app's screens. It then reads the first page
 * of fifteen, loads the next page, and follows the newest order into its detail, policy list and
 * popups. The personal test books through the app, finds the order on the personal main screen's
 * order tab, opens its detail and cancels it from the list row. Both read booked orders straight
 * from the server's order table to compare numbers and states.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightOrderSteps.row;
import static com.talletia.bee2c.flight.FlightOrderSteps.text;
import static com.talletia.AppTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.PersonalMainActivity;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOrderConfirmActivity;
import com.talletia.bee2c.flight.activity.FlightOrderTicketDetailActivity;
import com.talletia.bee2c.flight.activity.InsuranceOrderListActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.fragment.FlightOrderListFragment;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.customListview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.data.FlightOrder;

/** The flight order list and an order's detail, company and personal. */
@RunWith(AppTestRunner.class)
public class FlightOrdersTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /**
     * Company: fifteen orders booked earlier and one booked now; the booking's result
     * screen opens the order screen, whose flight page holds the fifteen newest with their states
     * and pages in the last; the newest opens its detail with its flight, traveller and price.
     */
    @Test
    public void orderListPagesNewestFirstAndOpensOne() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        List<String> earlier = new ArrayList<String>();
        // Books fifteen orders 10 to 24 days ahead, before the app booking, so they are older.
        // earlier.get(14) is the newest of them and earlier.get(0) the oldest.
        for (int i = 0; i < 15; i++) {
            earlier.add(FlightOrderSteps.bookByAgent("MU5138", "Y", 10 + i, "张伟", "110101198503071234"));
        }
        // Only the newest earlier order is ticketed. It sits in row 1, right after the app
        // booking, and offers change and refund.
        FlightOrderSteps.ticket(earlier.get(14));
        OrderCompleteActivity done = FlightOrderSteps.bookCompany(main, 5, "CA1501", "T");
        // Index 15 is the sixteenth order in the table: the one booked through the screens after
        // the fifteen agent bookings.
        FlightOrder booked = FlightOrderSteps.orders().get(15);

        tap(done.findViewById(R.id.activity_order_compelete_btn_confirm));
        OrderActivity orders = FlightSteps.next(done, OrderActivity.class);
        FlightOrderListFragment page = FlightOrderSteps.flightPage(orders);
        // The first page holds fifteen of the sixteen orders, the app booking and the fourteen
        // newest earlier ones. The oldest is left for the next page.
        XListView list = FlightOrderSteps.rows(page, 15);
        View newest = row(list, 0);
        assertEquals("订单号：" + booked.orderNo, text(newest, R.id.fragment_flight_order_list_item_tv_order_num));
        assertEquals("待审批", text(newest, R.id.fragment_flight_order_list_item_tv_order_status));
        assertEquals("张伟 | 单程", text(newest, R.id.fragment_flight_order_list_item_tv_name_info));
        assertEquals("中国国际航空CA1501", text(newest, R.id.fragment_flight_order_list_item_tv_airline_info));
        // The sum is a double, so the expected text is ￥690.0, decimal included.
        assertEquals("￥" + (620 + 50 + 20.0), text(newest, R.id.fragment_flight_order_list_item_tv_price));
        // An order awaiting approval shows no operation buttons on its row.
        assertEquals(View.GONE, newest.findViewById(R.id.fragment_flight_order_list_item_ll_op).getVisibility());
        // the ticketed one offers change and refund
        View ticketed = row(list, 1);
        assertEquals("订单号：" + earlier.get(14), text(ticketed, R.id.fragment_flight_order_list_item_tv_order_num));
        assertEquals("已出票", text(ticketed, R.id.fragment_flight_order_list_item_tv_order_status));
        assertEquals("改签", text(ticketed, R.id.fragment_flight_order_list_item_btn_left));
        assertEquals("退票", text(ticketed, R.id.fragment_flight_order_list_item_btn_right));
        // Row 2 is an earlier order that was not ticketed.
        assertEquals("待出票", text(row(list, 2), R.id.fragment_flight_order_list_item_tv_order_status));
        AppTests.loadMore(list);
        // After loading more, all sixteen orders are listed and the oldest earlier booking is
        // last, at position 15.
        FlightOrderSteps.rows(page, 16);
        assertEquals("订单号：" + earlier.get(0), text(row(list, 15), R.id.fragment_flight_order_list_item_tv_order_num));

        tap(row(list, 0).findViewById(R.id.fragment_flight_order_list_item_rl));
        FlightOrderTicketDetailActivity detail = FlightSteps.next(orders, FlightOrderTicketDetailActivity.class);
        // The detail's scroll view becomes visible once the order has loaded, so the reads below
        // see its data.
        AppTests.waitFor("the order", () -> detail.findViewById(R.id.activity_flight_order_ticket_detail_sc).getVisibility() == View.VISIBLE);
        assertEquals("待审批", FlightSteps.text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        // the ticket, its tax and the traveller's insurance
        assertEquals(String.valueOf(620 + 50 + 20.0), FlightSteps.text(detail, R.id.order_ticket_wait_pay_layout_tv_price));
        LinearLayout legs = detail.findViewById(R.id.activity_flight_order_ticket_detail_ll_flight_info);
        // There is one leg, as the booking is one way.
        assertEquals(1, legs.getChildCount());
        LinearLayout travellers = detail.findViewById(R.id.activity_flight_order_ticket_detail_ll_passengers);
        assertEquals("张伟 (成人)", ((android.widget.TextView) travellers.getChildAt(0)).getText().toString());
        assertEquals("张伟 13800000001", FlightSteps.text(detail, R.id.activity_flight_order_ticket_detail_tv_contact_info));
        LinearLayout info = detail.findViewById(R.id.activity_flight_order_ticket_detail_ll_order_info);
        // Each order-info row holds a label followed by its value; the first row's value is the
        // order number.
        assertEquals(booked.orderNo, ((android.widget.TextView) ((LinearLayout) info.getChildAt(0)).getChildAt(1)).getText().toString());
        // the custom fields by their labels
        View costCentre = FlightSteps.withText(detail.findViewById(R.id.activity_flight_order_ticket_detail_ll_config), "成本中心");
        // The value sits beside its label in the same row, as the row's second child.
        assertEquals("研发中心", ((android.widget.TextView) ((LinearLayout) costCentre.getParent()).getChildAt(1)).getText().toString());
        // the insurance's policy: its number, state and cover (the flight, 08:00 to 10:10)
        tap(detail.findViewById(R.id.flight_order_confirm_insurance_list_item_tv_count));
        InsuranceOrderListActivity policies = FlightSteps.next(detail, InsuranceOrderListActivity.class);
        View policy = row(policies.findViewById(R.id.activity_insurance_order_list_lv), 0);
        // The policy number is BX, then the order number without its first two characters, then
        // 0101.
        assertEquals("保单编号：BX" + booked.orderNo.substring(2) + "0101", text(policy, R.id.insurance_order_list_item_tv_order_num));
        assertEquals("待投保", text(policy, R.id.insurance_order_list_item_tv_order_status));
        String day = DateU.format(booked.takeoffDate, "yyyy-MM-dd");
        // The cover starts and ends on the takeoff day.
        assertEquals(day + " 08:00至" + day + " 10:10", text(policy, R.id.insurance_order_list_item_tv_date));
        // the price opens its breakdown, the change notes the fare's rules
        tap(detail.findViewById(R.id.order_ticket_wait_pay_layout_tv_price));
        assertTrue(FlightSteps.latestPopup().isShowing());
        // Dismissed so that the next latestPopup call returns the change notes' popup, not the
        // price breakdown.
        FlightSteps.latestPopup().dismiss();
        tap(detail.findViewById(R.id.activity_flight_order_ticket_detail_tv_change_info));
        // Passes only if some view in the popup holds exactly this whole text, blank lines
        // included.
        assertTrue(FlightSteps.withText(FlightSteps.latestPopup().getContentView(), "去程\n退票条件\n不得退改签\n\n更改条件\n不得退改签\n\n签转条件\n不得签转") != null);
    }

    /**
     * A personal booking waits for payment: the main screen's order tab shows the bill unpaid with
     * pay and cancel, its detail offers to pay; cancelling it cancels it at the stand-in and the
     * list shows it cancelled, without the buttons.
     */
    @Test
    public void personalBillShownUnpaidAndCancelled() {
        // A personal user, so the form goes straight to confirmation without the company booking's
        // cost centre and trip bill steps.
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        FlightOrderActivity form = FlightBookingTest.orderForm(main, "北京", "上海", 7, "MU5138", "V");
        tap(form.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        FlightOrderConfirmActivity confirm = FlightSteps.next(form, FlightOrderConfirmActivity.class);
        FlightOrderSteps.confirm(confirm);
        // The booking reaches the server asynchronously, so the order is read only once the table
        // is non-empty. Index 0 is this test's single order.
        AppTests.waitFor("booked", () -> !FlightOrderSteps.orders().isEmpty());
        FlightOrder booked = FlightOrderSteps.orders().get(0);

        tap(main.findViewById(R.id.activity_flight_main_layout_btn_ticket_order));
        PersonalMainActivity home = PersonalMainActivity.getInstance();
        // The order tab's fragments appear later. flightPage throws AssertionError while none
        // exists, so the wait treats that as not yet ready.
        AppTests.waitFor("the order tab", () -> {
            try {
                return FlightOrderSteps.flightPage(home) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        FlightOrderListFragment page = FlightOrderSteps.flightPage(home);
        XListView list = FlightOrderSteps.rows(page, 1);
        View bill = row(list, 0);
        assertEquals("订单号：" + booked.orderNo, text(bill, R.id.fragment_flight_order_list_item_tv_order_num));
        assertEquals("未付款", text(bill, R.id.fragment_flight_order_list_item_tv_order_status));
        // the traveller and both insurances
        assertEquals("￥" + Math.round(560 + 50 + 50.0), text(bill, R.id.fragment_flight_order_list_item_tv_price));
        assertEquals("取消订单", text(bill, R.id.fragment_flight_order_list_item_btn_left));
        assertEquals("支付", text(bill, R.id.fragment_flight_order_list_item_btn_right));

        tap(bill.findViewById(R.id.fragment_flight_order_list_item_rl));
        FlightOrderTicketDetailActivity detail = FlightSteps.next(home, FlightOrderTicketDetailActivity.class);
        AppTests.waitFor("the bill", () -> detail.findViewById(R.id.activity_flight_order_ticket_detail_sc).getVisibility() == View.VISIBLE);
        assertEquals("未付款", FlightSteps.text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        assertEquals(String.valueOf(Math.round(560 + 50 + 50.0)), FlightSteps.text(detail, R.id.order_ticket_wait_pay_layout_tv_price));
        // An unpaid bill's detail shows the pay button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_flight_order_ticket_detail_btn_pay).getVisibility());

        // The cancel button tapped is on the list row found earlier, not on the detail screen.
        tap(bill.findViewById(R.id.fragment_flight_order_list_item_btn_left));
        AppTests.waitFor("cancelled", () -> "已取消".equals(text(row(list, 0), R.id.fragment_flight_order_list_item_tv_order_status)));
        // The state is read from the order object taken from the table before cancelling, and must
        // now show it cancelled.
        assertEquals(FlightOrder.CANCELLED, booked.status);
        // A cancelled order shows no operation buttons.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.fragment_flight_order_list_item_ll_op).getVisibility());
    }
}
