/*
 * Tests the train order list, an order's ticket detail and the personal order tab's filter,
 * logging in through AppTests and reading and tapping rows with helpers shared from
 * TrainBookingTest and TrainChangeRefundTest. The booking test books first and then finds that
 * same order leading the list, while the issued-ticket test reads an order the stub server already
 * holds. Waits stand between each tap and the assertions that follow, because list loads, detail
 * loads and cancellation finish later. The static detail helper is public so other test classes
 * can open a row's detail the same way.
 */
package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.fragment.OrderFragment;
import com.talletia.bee2c.fragment.TrainOrderListFragment;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.data.TrainOrder;

/** The train order list, an order's detail, and cancelling a booked order. */
@RunWith(AppTestRunner.class)
public class TrainOrderTest {

    /**
     * Runs before every test so each one starts from the stub server state AppTests.server() sets
     * up; the users and orders asserted below come from it.
     */
    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The order just booked leads the list as 已预订; its detail shows it; 取消 cancels it on the stand-in. */
    @Test
    public void bookedOrderShowsAndCancels() {
        Activity home = AppTests.login(true, "zhangwei", "zw123456");
        // The returned TrainOrder is the stub record itself: the final assertion reads its status
        // after the cancel without fetching it again.
        TrainOrder booked = TrainBookingTest.book(home);
        TrainOrderListFragment orders = TrainChangeRefundTest.orders(home);
        // Index 0 is the first order in the list, so this checks the new booking is placed ahead
        // of older orders.
        MobileTrainUnionOrder row = TrainChangeRefundTest.order(orders, 0);
        assertEquals(booked.orderNum, row.getDataNum());
        assertEquals("已预订", row.getTenantOrderStatusName());

        TrainOrderTicketDetailActivity detail = detail(orders, 0);
        assertEquals("已预订", text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        // The first child of the passengers layout is one passenger's row, and that row's first
        // child holds the name.
        assertEquals("张伟", ((TextView) ((LinearLayout) ((LinearLayout) detail.findViewById(R.id.activity_train_order_ticket_detail_ll_passengers))
                .getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("G1", TrainSearchTest.text(detail.findViewById(R.id.activity_train_order_ticket_detail_rl_train_detail), R.id.train_detail_tv_train_num));

        AppTests.tap(TrainChangeRefundTest.button(orders, 0, R.id.fragment_train_order_list_item_btn_right, "取消"));
        // Cancelling answers later, so this polls the first row until its status name turns 已取消
        // rather than asserting straight after the tap.
        AppTests.waitFor("cancelled", () -> "已取消".equals(TrainChangeRefundTest.order(orders, 0).getTenantOrderStatusName()));
        assertEquals("2003", booked.status);
    }

    /** The personal order tab's train page: its filter opens the filter screen for train orders. */
    @Test
    public void orderTabFiltersTrainOrders() {
        FragmentActivity main = (FragmentActivity) AppTests.login(false, "wangfang", "wf123456");
        AppTests.tap(main.findViewById(R.id.comm_bottom_navigation_layout_rb_order));
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last visible OrderFragment found; if none is visible, tab stays null and
            // the next line throws.
            tab = f instanceof OrderFragment && f.isVisible() ? f.getView() : tab;
        }
        // The indicator's first child holds the title views, and the fourth of them, index 3, is
        // the train tab.
        ViewGroup titles = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.activity_order_layout_indicator)).getChildAt(0);
        assertEquals("火车票", ((TextView) titles.getChildAt(3)).getText().toString());
        AppTests.tap(titles.getChildAt(3));
        // Lets a frame pass so the pager has applied the tab change before getCurrentItem is read.
        AppTests.frame(titles);
        assertEquals(3, ((ViewPager) tab.findViewById(R.id.activity_order_layout_viewpager)).getCurrentItem());
        AppTests.tap(tab.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        Intent filter = null;
        // Drains every started activity and keeps the last one aimed at CommFilterActivity, since
        // login and the tab switch may have started others first.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            filter = next.getComponent() != null && CommFilterActivity.class.getName().equals(next.getComponent().getClassName()) ? next : filter;
        }
        assertNotNull("the filter screen did not open", filter);
        // The default of -1 makes a missing mode extra fail the comparison instead of passing by
        // chance.
        assertEquals(CommFilterActivity.MODE_TRAIN_ORDER, filter.getIntExtra("mode", -1));
    }

    /** An issued ticket opens as a ticket: its status and its carriage and seat. */
    @Test
    public void issuedTicketDetail() {
        TrainOrderListFragment orders = TrainChangeRefundTest.orders(AppTests.login(true, "zhangwei", "zw123456"));
        // The first order held by the stub server is a train order, type "T", and it is already
        // issued.
        assertEquals("T", TrainChangeRefundTest.order(orders, 0).getDataType());
        TrainOrderTicketDetailActivity detail = detail(orders, 0);
        assertEquals("已出票", text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        LinearLayout passenger = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.activity_train_order_ticket_detail_ll_passengers)).getChildAt(0);
        // The passenger row's second child joins the seat type with the carriage and seat number,
        // as in "二等座 05车12A号".
        assertEquals("二等座 05车12A号", ((TextView) passenger.getChildAt(1)).getText().toString());
    }

    /** Opens row i's detail by tapping its centre. */
    public static TrainOrderTicketDetailActivity detail(TrainOrderListFragment orders, int i) {
        ListView lv = orders.getView().findViewById(R.id.fragment_order_list_layout_list);
        // Adds one to i so that 0 means the first order, not the list's first row.
        View row = AppTests.shownRow(lv, i + 1);
        AppTests.tap(row.findViewById(R.id.fragment_train_order_list_item_rl_center));
        TrainOrderTicketDetailActivity detail = AppTests.next(orders.getActivity());
        // The detail loads its order after opening, so this waits for the scroll view to become
        // visible before any fields are read.
        AppTests.waitFor("order detail", () -> detail.findViewById(R.id.activity_train_order_ticket_detail_sc).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
