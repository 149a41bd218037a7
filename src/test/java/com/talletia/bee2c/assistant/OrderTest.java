/*
 * Tests the order screen reached from the assistant tab. One test checks that its title-bar filter
 * still opens the flight order filter after the activity is recreated. The other steps through the
 * five tabs, checking each tab's title, its fragment class, its loaded rows and whether the filter
 * button is shown.
 */
package com.talletia.bee2c.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.fragment.FlightOrderListFragment;
import com.talletia.bee2c.fragment.FlightOverseaOrderListFragment;
import com.talletia.bee2c.fragment.HotelOrderListFragment;
import com.talletia.bee2c.fragment.TourOrderListFragment;
import com.talletia.bee2c.fragment.TrainOrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The rows the tab's list shows (its own, without the pull-to-refresh header and footer). */
    private static int rows(View page) {
        // The list's adapter is a HeaderViewListAdapter, and counting the wrapped adapter leaves
        // out the header and footer rows.
        ListView list = page.findViewById(R.id.fragment_order_list_layout_list);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Turned (made again from its saved state), the order screen's filter still opens the filter screen of the page shown. */
    @Test
    public void filterOpensAfterTheScreenTurns() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        AppTests.tap(main.findViewById(R.id.fragment_assis_layout_tv_order));
        // The order screen is built from the captured intent rather than followed from main, so
        // the test holds a controller that can recreate it.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                AssistSteps.started(main, OrderActivity.class)).setup();
        AppTests.later();
        // recreate destroys the activity and rebuilds it from its saved state. The activity to use
        // afterwards comes from the controller's get().
        screen.recreate();
        OrderActivity orders = screen.get();
        AppTests.later();
        AppTests.tap(orders.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        Intent filter = shadowOf(orders).getNextStartedActivity();
        assertTrue("the filter screen did not open", filter != null
                && CommFilterActivity.class.getName().equals(filter.getComponent().getClassName()));
        // With no tab tapped, the first page is domestic flights, so the filter opens in
        // MODE_FLIGHT_ORDER. The fallback -1 makes a missing extra fail.
        assertEquals(CommFilterActivity.MODE_FLIGHT_ORDER, filter.getIntExtra("mode", -1));
    }

    /** The five tabs each open their kind's list and, once loaded, show what the server answers. */
    @Test
    public void fiveTabsShowTheServersOrders() {
        Activity main = AssistSteps.assistTab(true, "zhangwei", "zw123456");
        OrderActivity orders = AssistSteps.open(main, R.id.fragment_assis_layout_tv_order, OrderActivity.class);
        ViewPager pager = orders.findViewById(R.id.activity_order_layout_viewpager);
        // The indicator's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.activity_order_layout_indicator)).getChildAt(0);
        String[] titles = {"国内机票", "国际机票", "酒店", "火车票", "旅游"};
        Class<?>[] kinds = {FlightOrderListFragment.class, FlightOverseaOrderListFragment.class, HotelOrderListFragment.class,
                TrainOrderListFragment.class, TourOrderListFragment.class};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            AppTests.tap(tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                // The fragment shown is taken to be the last one that is both added and marked
                // visible to the user by the pager.
                if (f.getUserVisibleHint() && f.isAdded()) {
                    shown = f;
                }
            }
            assertEquals(kinds[i], shown.getClass());
            View page = shown.getView();
            // Each tab shows a dialog while it loads, so the rows are counted only after no dialog
            // is still showing.
            AppTests.waitFor(titles[i], () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
            // zhangwei's orders on the stand-in: the seeded issued train ticket, nothing else yet
            assertEquals(titles[i], i == 3, rows(page) > 0);
            // The title bar's filter button is hidden only on the tour tab.
            assertEquals(i == 4 ? View.GONE : View.VISIBLE, orders.findViewById(R.id.common_title_bar_layout_titlebar_tv_right).getVisibility());
        }
    }
}
