/*
 * Runs the flight order searches end to end in a Robolectric-built app, against the server that
 * setUp starts before each test. threeOrders books three orders for one traveller through the
 * app's agent and tickets only the first, so that a search by state and a search by number each
 * have a known answer. listed waits for a search list to settle and then reads back its order
 * numbers, skipping header rows. Both tests compare those numbers with the ones threeOrders
 * returned. The first test filters from the order screen and then uses the standalone search
 * screen; the second uses the search popup of the list screen itself.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightOrderSteps.row;
import static com.talletia.AppTests.tap;
import static com.talletia.bee2c.flight.FlightSteps.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOrderTicketSearchActivity;
import com.talletia.bee2c.flight.activity.FlightOrderTicketSearchListActivity;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Finding flight orders: by state on the order screen, by number and by state on the order search screens. */
@RunWith(AppTestRunner.class)
public class FlightOrderSearchTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Three orders of 张伟's: the first ticketed, the others waiting for it; their numbers, oldest first. */
    static List<String> threeOrders() {
        // The bookings are 5, 6 and 7 days ahead, and the list holds their numbers in booking
        // order. Ticketing index 0 leaves indexes 1 and 2 waiting.
        List<String> nos = new ArrayList<String>();
        nos.add(FlightOrderSteps.bookByAgent("MU5138", "Y", 5, "张伟", "110101198503071234"));
        nos.add(FlightOrderSteps.bookByAgent("CA1501", "Y", 6, "张伟", "110101198503071234"));
        nos.add(FlightOrderSteps.bookByAgent("CZ3108", "Y", 7, "张伟", "110101198503071234"));
        FlightOrderSteps.ticket(nos.get(0));
        return nos;
    }

    /** The order numbers the search list shows, once loaded. */
    static List<String> listed(FlightOrderTicketSearchListActivity list, int count) {
        XListView lv = list.findViewById(R.id.flight_orderticket_search_list);
        // The wait also needs the no-data view to be visible exactly when count is 0 and gone
        // otherwise. So listed(list, 0) returns only once the empty view shows, not merely when
        // the adapter is empty.
        AppTests.waitFor(count + " orders", () -> lv.getAdapter() != null && FlightOrderSteps.count(lv) == count
                && list.findViewById(R.id.flight_orderticket_list_rl_nodata).getVisibility() == (count == 0 ? View.VISIBLE : View.GONE));
        List<String> nos = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Adapter positions include header rows, so order i sits at i plus the header count.
            // For example, with one header the first order is adapter item 1.
            nos.add(((MobileTicketOrderlistV) lv.getAdapter().getItem(i + lv.getHeaderViewsCount())).getOrderNum());
        }
        return nos;
    }

    /**
     * By state: the order screen's filter (the filter screen's states) narrows the flight
     * page to the ticketed order; by number and by state on the order search screen (which
     * nothing in the app opens; opened as the manifest declares it), its list holds the orders
     * found.
     */
    @Test
    public void searchOrdersByStateAndNumber() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        List<String> nos = threeOrders();
        tap(main.findViewById(R.id.activity_flight_main_layout_btn_ticket_order));
        OrderActivity orders = FlightSteps.next(main, OrderActivity.class);
        // All three orders must be on the page before filtering, so the later count of 1 shows
        // narrowing rather than a partial load.
        XListView page = FlightOrderSteps.rows(FlightOrderSteps.flightPage(orders), 3);
        tap(orders.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        CommFilterActivity filter = FlightSteps.next(orders, CommFilterActivity.class);
        GridView states = filter.findViewById(R.id.activity_comm_filter_layout_gv);
        int ticketed = -1;
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            // Keeps the index of the last grid item whose text equals this label-then-code string,
            // or -1 if none matches.
            ticketed = "已出票,40000".equals(states.getAdapter().getItem(i)) ? i : ticketed;
        }
        final int at = ticketed;
        AppTests.tapRow(states, at);
        tap(filter.findViewById(R.id.common_title_bar_3_text_layout_tv_right));
        // Hands the filter screen's result back to the order screen. The page should then narrow
        // to the single ticketed order.
        FlightSteps.returnResult(orders, filter);
        AppTests.waitFor("the ticketed order", () -> FlightOrderSteps.count(page) == 1);
        assertEquals("订单号：" + nos.get(0), FlightOrderSteps.text(row(page, 0), R.id.fragment_flight_order_list_item_tv_order_num));

        // No screen in the app starts this one, so it is built from an explicit intent and taken
        // through create, start and resume by setup().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightOrderTicketSearchActivity.class);
        FlightOrderTicketSearchActivity search = Robolectric.buildActivity(FlightOrderTicketSearchActivity.class, intent).setup().get();
        tap(search.findViewById(R.id.search_by_orderformid_txt));
        // Lets the view tree lay out after the tap before the pager's current page is read; the
        // by-number tab is page 1.
        AppTests.frame(search.getWindow().getDecorView());
        assertEquals(1, ((ViewPager) search.findViewById(R.id.flight_orderform_search_pager)).getCurrentItem());
        ((EditText) search.findViewById(R.id.search_by_orderid_edt)).setText(nos.get(1));
        tap(search.findViewById(R.id.flight_orderform_search_by_id_confirm_btn));
        FlightOrderTicketSearchListActivity found = FlightSteps.next(search, FlightOrderTicketSearchListActivity.class);
        // Only the order searched for, the second one booked, is listed.
        assertEquals(List.of(nos.get(1)), listed(found, 1));
        // The title shows the found count with a space before the closing bracket.
        assertEquals("机票订单 (1 )", text(found, R.id.flight_orderticket_list_titlebar_tv_num));

        // The search screen is still alive under the list screen, so its other tab is used next
        // for the state search.
        tap(search.findViewById(R.id.search_by_type_or_state_txt));
        AppTests.frame(search.getWindow().getDecorView());
        tap(search.findViewById(R.id.fragment_flight_orderticket_search_by_type_layout_rb_outing));
        tap(search.findViewById(R.id.flight_orderform_search_by_type_confirm_btn));
        // waiting to be ticketed: the two newer ones, newest first
        assertEquals(List.of(nos.get(2), nos.get(1)), listed(FlightSteps.next(search, FlightOrderTicketSearchListActivity.class), 2));
    }

    /**
     * The order list's own search window: a state from its grid, then a number no order has,
     * which leaves the list empty with its empty view.
     */
    @Test
    public void searchWindowByStateAndUnknownNumber() {
        FlightSteps.flightMain(true, "zhangwei", "zw123456");
        List<String> nos = threeOrders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightOrderTicketSearchListActivity.class);
        // Opened with no extras, the list shows all three booked orders before any search.
        FlightOrderTicketSearchListActivity list = Robolectric.buildActivity(FlightOrderTicketSearchListActivity.class, intent).setup().get();
        assertEquals(3, listed(list, 3).size());

        tap(list.findViewById(R.id.activity_new_flight_search_orderticket_list_layout_search_pressview));
        View pop = FlightSteps.latestPopup().getContentView();
        GridView states = pop.findViewById(R.id.fragment_train_orderticekt_search_by_type_gridview);
        int ticketed = -1;
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            // This grid puts the code before the label, the reverse of the filter screen's grid,
            // so the matched string differs.
            ticketed = "40000,已出票".equals(states.getAdapter().getItem(i)) ? i : ticketed;
        }
        final int at = ticketed;
        AppTests.tapRow(states, at);
        tap(pop.findViewById(R.id.flight_orderform_search_by_type_confirm_btn));
        // Only the ticketed first order matches.
        assertEquals(List.of(nos.get(0)), listed(list, 1));

        tap(list.findViewById(R.id.activity_new_flight_search_orderticket_list_layout_search_pressview));
        // The popup is fetched again after the second tap, and its by-number tab is chosen before
        // the number is typed.
        View byNumber = FlightSteps.latestPopup().getContentView();
        tap(byNumber.findViewById(R.id.search_by_orderformid_txt2));
        AppTests.frame(byNumber);
        ((EditText) byNumber.findViewById(R.id.search_by_orderid_edt)).setText("DA000000001");
        tap(byNumber.findViewById(R.id.flight_orderform_search_by_id_confirm_btn));
        // An empty result passes only once the no-data view shows, as listed requires; the title
        // count drops to 0.
        assertEquals(0, listed(list, 0).size());
        assertEquals("机票订单 (0 )", text(list, R.id.flight_orderticket_list_titlebar_tv_num));
    }
}
