/*
 * Checks that the approver can agree to each of the five approval kinds, working against the stub
 * server that AppTests.server() sets up before every test. Each test follows the same path. An
 * ApproveSteps helper seeds a pending item, the approver logs in and opens the approve tab, and
 * the test takes the page at a fixed index (0 travel, 1 flight, 2 international, 3 hotel, 4
 * train). It opens the first row's screen, waits for a view that only fills in once the detail has
 * loaded, and taps agree. It then goes back and waits for that row's state icon to change. The
 * final assertions read fields of the object the helper returned, so they depend on the server
 * updating that same object.
 */
package com.talletia.bee2c.approve;

import static com.talletia.bee2c.approve.ApproveSteps.list;
import static com.talletia.bee2c.approve.ApproveSteps.row;
import static com.talletia.bee2c.approve.ApproveSteps.rows;
import static com.talletia.bee2c.approve.ApproveSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.approve.activity.ApproveFlightActivity;
import com.talletia.bee2c.approve.activity.ApproveHotelActivity;
import com.talletia.bee2c.approve.activity.ApproveOverseaFlightActivity;
import com.talletia.bee2c.approve.activity.ApproveTrainActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelActivity;
import com.talletia.bee2c.approve.fragment.PendingApprovalTravelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveFlightFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHistoryFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHotelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveTrainFragment;
import com.talletia.bee2c.fragment.ApproveFragment;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.train.TrainChangeRefundTest;
import com.talletia.bee2c.train.TrainOrderTest;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.bee2c.fragment.TrainOrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.data.ErrandBill;
import stubserver.data.FlightOrder;
import stubserver.data.HotelOrder;
import stubserver.data.IntlOrder;
import stubserver.data.TrainOrder;

/** Lina agrees to one of each kind from its approval screen; it no longer waits on her and its booker's bill or order is approved. */
@RunWith(AppTestRunner.class)
public class ApproveTest {

    /**
     * Each test seeds its own bill or order through ApproveSteps after this server call and before
     * logging in, so the approve lists load it on first display.
     */
    @Before
    public void reset() {
        AppTests.server();
    }

    /** The state picture a row shows (0: none). */
    static int icon(View row, int id) {
        // A missing drawable maps to 0, which never equals a BillUtil resource id, so a row that
        // is still loading makes waitFor keep polling instead of failing with a
        // NullPointerException. Otherwise Robolectric's shadow reports the resource id the
        // drawable was created from, which is what the BillUtil lookups return.
        android.graphics.drawable.Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The bill 张伟 just applied for in the trips screens heads lina's travel page; she agrees and it is approved. */
    @Test
    public void approveTravelBill() {
        // The bill is seeded before the tab opens so the travel page's first load already contains
        // it.
        ErrandBill bill = ApproveSteps.newBill();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        PendingApprovalTravelFragment page = ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class);
        ListView list = list(page.getView());
        // Six rows are expected, and the new bill is at the top, showing its destination city.
        assertEquals(6, rows(list));
        assertEquals("上海", text(row(list, 0), R.id.approve_list_item_layout_tv_to_city));

        ApproveTravelActivity screen = ApproveSteps.open(page, 0, ApproveTravelActivity.class);
        // The travel number view only matches the bill's number after the detail request has
        // answered, so the test waits on it before tapping agree.
        AppTests.waitFor("the bill", () -> bill.billNum.equals(text(screen.findViewById(android.R.id.content), R.id.activity_approve_travel_layout_tv_travel_num)));
        assertEquals("方案评审", text(screen.findViewById(android.R.id.content), R.id.activity_approve_travel_layout_tv_travel_reason_detail));
        AppTests.tap(screen.findViewById(R.id.activity_approve_travel_layout_btn_agree));
        AppTests.waitToast("审批成功！");
        // Returning from the detail screen to the page's activity is what makes the list show the
        // new state, which the next wait polls for.
        ApproveSteps.back(page.getActivity(), screen);
        AppTests.waitFor("the page again", () -> icon(row(list, 0), R.id.approve_list_item_layout_iv_trip_state)
                == BillUtil.getBillStatusResIdFromCode(ErrandBill.APPROVED));
        assertEquals(ErrandBill.APPROVED, bill.status);
        // The approval is expected as the last entry appended to the bill's history, recording the
        // action and the approver's display name.
        ErrandBill.History h = bill.history.get(bill.history.size() - 1);
        assertEquals("APPROVE", h.action);
        assertEquals("李娜", h.operatorName);
    }

    /** 张伟's flight order waits on lina; she agrees on its approval screen and it goes on to ticketing. */
    @Test
    public void approveFlightOrder() {
        FlightOrder order = ApproveSteps.bookFlight();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        // Index 1 of the approve tab is the domestic flight page.
        PendingApproveFlightFragment page = ApproveSteps.page(tab.getView(), 1, PendingApproveFlightFragment.class);
        ListView list = list(page.getView());
        assertEquals(1, rows(list));
        assertEquals("张伟", text(row(list, 0), R.id.approve_flight_list_item_layout_tv_trip_name));

        ApproveFlightActivity screen = ApproveSteps.open(page, 0, ApproveFlightActivity.class);
        // The history label becomes visible only once the order has loaded, so it serves as the
        // load signal.
        AppTests.waitFor("the order", () -> screen.findViewById(R.id.activity_approve_flight_layout_tv_approve_history).getVisibility() == View.VISIBLE);
        assertEquals(order.groupNo, text(screen.findViewById(android.R.id.content), R.id.activity_approve_flight_layout_tv_travel_num));
        AppTests.tap(screen.findViewById(R.id.activity_approve_flight_layout_btn_agree));
        AppTests.waitToast("审批成功！");
        ApproveSteps.back(page.getActivity(), screen);
        // The flight row's icon is compared with BillUtil's flight status picture for the code
        // "50000".
        AppTests.waitFor("the page again", () -> icon(row(list, 0), R.id.approve_flight_list_item_layout_iv_state)
                == BillUtil.getFlightBillStatusResIdFromCode("50000"));
        // Once agreed, the seeded flight order is expected to move to the WAIT_TICKET status.
        assertEquals(FlightOrder.WAIT_TICKET, order.status);
    }

    /** 张伟's booking abroad waits on lina on the international page; she agrees and it is submitted. */
    @Test
    public void approveInternationalOrder() {
        IntlOrder order = ApproveSteps.bookIntl();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        // Index 2 holds international orders, even though its fragment class is
        // PendingApproveHistoryFragment.
        PendingApproveHistoryFragment page = ApproveSteps.page(tab.getView(), 2, PendingApproveHistoryFragment.class);
        ListView list = list(page.getView());
        assertEquals(1, rows(list));

        ApproveOverseaFlightActivity screen = ApproveSteps.open(page, 0, ApproveOverseaFlightActivity.class);
        View agree = screen.findViewById(R.id.activity_approve_oversea_flight_layout_ll_agree);
        // The agree bar starts hidden and appears only after the order arrives.
        AppTests.waitFor("the order", () -> agree.getVisibility() == View.VISIBLE);
        assertEquals(order.orderNo, text(screen.findViewById(android.R.id.content), R.id.activity_approve_oversea_flight_layout_tv_travel_num));
        AppTests.tap(screen.findViewById(R.id.activity_approve_oversea_flight_layout_btn_agree));
        // This screen shows no awaited toast, so the test waits for the activity to finish itself
        // after agreeing.
        AppTests.waitFor("the screen closes", screen::isFinishing);
        ApproveSteps.back(page.getActivity(), screen);
        AppTests.waitFor("the page again", () -> icon(row(list, 0), R.id.approve_flight_list_item_layout_iv_state)
                == BillUtil.getFlightBillStatusResIdFromCode("50000"));
        assertEquals("101010", order.status);
    }

    /** 张伟's hotel booking waits on lina; she agrees and the booking stands. */
    @Test
    public void approveHotelOrder() {
        HotelOrder order = ApproveSteps.bookHotel();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        // Index 3 is the hotel page.
        PendingApproveHotelFragment page = ApproveSteps.page(tab.getView(), 3, PendingApproveHotelFragment.class);
        ListView list = list(page.getView());
        assertEquals(1, rows(list));

        ApproveHotelActivity screen = ApproveSteps.open(page, 0, ApproveHotelActivity.class);
        // The approval section is filled with child views only after the order has loaded.
        AppTests.waitFor("the order", () -> ((android.view.ViewGroup) screen.findViewById(R.id.activity_approve_hotel_layout_sc_approve)).getChildCount() > 0);
        assertEquals(order.orderNum, text(screen.findViewById(android.R.id.content), R.id.activity_approve_hotel_layout_tv_travel_num));
        AppTests.tap(screen.findViewById(R.id.activity_approve_hotel_layout_btn_agree));
        AppTests.waitFor("the screen closes", screen::isFinishing);
        ApproveSteps.back(page.getActivity(), screen);
        // The hotel row uses the same flight status lookup for "50000" as the flight rows.
        AppTests.waitFor("the page again", () -> icon(row(list, 0), R.id.approve_hotel_list_item_layout_iv_trip_state)
                == BillUtil.getFlightBillStatusResIdFromCode("50000"));
        assertEquals("3000", order.status);
    }

    /** 张伟's train order waits on lina; she agrees and his order's approval progress ends with her agreement. */
    @Test
    public void approveTrainOrder() {
        TrainOrder order = ApproveSteps.bookTrain();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        // Index 4 is the train page.
        PendingApproveTrainFragment page = ApproveSteps.page(tab.getView(), 4, PendingApproveTrainFragment.class);
        ListView list = list(page.getView());
        assertEquals(1, rows(list));

        ApproveTrainActivity screen = ApproveSteps.open(page, 0, ApproveTrainActivity.class);
        // Like the hotel screen, the train screen is treated as loaded once its approval container
        // has children.
        AppTests.waitFor("the order", () -> ((android.view.ViewGroup) screen.findViewById(R.id.activity_approve_train_layout_sc_approve)).getChildCount() > 0);
        assertEquals(order.orderNum, text(screen.findViewById(android.R.id.content), R.id.activity_approve_train_layout_tv_travel_num));
        AppTests.tap(screen.findViewById(R.id.activity_approve_train_layout_btn_agree));
        AppTests.waitFor("the screen closes", screen::isFinishing);
        ApproveSteps.back(page.getActivity(), screen);
        AppTests.waitFor("the page again", () -> icon(row(list, 0), R.id.approve_train_list_item_layout_iv_trip_state)
                == BillUtil.getFlightBillStatusResIdFromCode("50000"));

        // 张伟's order: its passenger's approval progress ends with lina's agreement
        TrainOrderListFragment orders = TrainChangeRefundTest.orders(AppTests.login(true, "zhangwei", "zw123456"));
        TrainOrderTicketDetailActivity detail = TrainOrderTest.detail(orders, 0);
        ViewGroup passengers = detail.findViewById(R.id.activity_train_order_ticket_detail_ll_passengers);
        // the first passenger's card row gains the progress link once the steps are in
        AppTests.waitFor("the approval steps", () -> ((ViewGroup) passengers.getChildAt(1)).getChildCount() == 2);
        View progress = ((ViewGroup) passengers.getChildAt(1)).getChildAt(1);
        assertEquals("审批进度", ((TextView) progress).getText().toString());
        AppTests.tap(progress);
        // Robolectric records the popup the tap opened, and its content is reached through three
        // first-child levels down to the steps container.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup steps = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(3, steps.getChildCount()); // submitted, agreed, finished
        // The third step is expected to read as finished, in its second text view.
        assertEquals("审批完成", ((TextView) ((ViewGroup) steps.getChildAt(2)).getChildAt(1)).getText().toString());
        // The middle step's third child names the approver.
        assertEquals("审批人:李娜", ((TextView) ((ViewGroup) steps.getChildAt(1)).getChildAt(2)).getText().toString());
    }
}
