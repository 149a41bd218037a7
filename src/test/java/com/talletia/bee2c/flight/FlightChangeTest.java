/*
 * Drives the ticket change flow under Robolectric against the stub server. changeScreen ticketes
 * an order booked through the agent, then opens it from the order list into the change screen.
 * changeFlights waits for a change search list and reads its flight numbers, and cabins reads a
 * change detail's cabins, tapping one when asked. The tests pick new days and a reason, then go
 * from the search list to the detail, and for a round trip on to the return search list and
 * detail, before confirming and checking the stored FlightChange rows and order status. One test
 * closes the search list while its task is still held back, and another checks the reason prompt
 * and the airline filter.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightOrderSteps.row;
import static com.talletia.bee2c.flight.FlightSteps.day;
import static com.talletia.AppTests.tap;
import static com.talletia.bee2c.flight.FlightSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.flight.activity.FlightChangeDetailActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightTicketChangeBackSearchListActivity;
import com.talletia.bee2c.flight.activity.FlightTicketChangeConfirmActivity;
import com.talletia.bee2c.flight.activity.FlightTicketChangeMainActivity;
import com.talletia.bee2c.flight.activity.FlightTicketChangeSearchListActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.data.FlightChange;
import stubserver.data.FlightOrder;

/** Changing a ticketed flight order: legs and days, the new flights, their cabins, the confirmation. */
@RunWith(AppTestRunner.class)
public class FlightChangeTest {

    @Before
    public void setUp() {
        // Runs before every test; the change and order tables read at the end are reached through
        // Store.get() after this call.
        AppTests.server();
    }

    /** From the flight screen's order entry, the change screen of the newest order, once the agency ticketed it. */
    static FlightTicketChangeMainActivity changeScreen(FlightMainNewActivity main, String groupNo) {
        // The order is ticketed on the server before the order list is opened, so the list loads
        // it in its ticketed state.
        FlightOrderSteps.ticket(groupNo);
        tap(main.findViewById(R.id.activity_flight_main_layout_btn_ticket_order));
        OrderActivity orders = FlightSteps.next(main, OrderActivity.class);
        XListView list = FlightOrderSteps.rows(FlightOrderSteps.flightPage(orders), 1);
        // The first row's left button opens the change screen for the newest order.
        tap(row(list, 0).findViewById(R.id.fragment_flight_order_list_item_btn_left));
        FlightTicketChangeMainActivity change = FlightSteps.next(orders, FlightTicketChangeMainActivity.class);
        AppTests.later(); // a round trip's return leg is ticked after the screen opens
        return change;
    }

    /** The flights a change search list shows, once the stand-in answered. */
    static List<String> changeFlights(Activity list) {
        ListView lv = list.findViewById(R.id.activity_flight_ticket_change_search_list_layout_listivew);
        // The search answers after the list opens; an empty answer never satisfies this wait.
        AppTests.waitFor("flights", () -> lv.getAdapter().getCount() > 0);
        List<String> nos = new ArrayList<String>();
        for (Object o : FlightSteps.items(lv)) {
            nos.add(((MobileAirInfoBean) o).getFltno());
        }
        return nos;
    }

    /** In a change detail screen, the cabins offered, and a tap on the one named cabin (when not null). */
    static List<String> cabins(FlightChangeDetailActivity detail, String cabin) {
        ListView caps = detail.findViewById(R.id.activity_flight_inland_change_detail_layout_list);
        List<String> names = new ArrayList<String>();
        // Reads every cabin from the adapter and taps only the rows that match; with a null cabin,
        // equals is always false and nothing is tapped.
        for (int i = 0; i < caps.getAdapter().getCount(); i++) {
            MobileAirCapsuleInfoBean c = (MobileAirCapsuleInfoBean) caps.getAdapter().getItem(i);
            names.add(c.getScap());
            if (c.getScap().equals(cabin)) {
                // The tap opens the next screen, but the loop still runs on, so all cabin names
                // are returned.
                tap(AppTests.shownRow(caps, i).findViewById(R.id.flight_inland_detail_list_item_ll_order));
            }
        }
        return names;
    }

    /**
     * A ticketed round trip; both legs to new days, the reason chosen; the outbound list
     * holds the airline's flights of that day, the chosen flight's detail its economy cabins,
     * then the return; confirmed, the stand-in records both changes and the order waits for the
     * airline.
     */
    @Test
    public void changeBothLegsOfRoundTrip() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        // Each Object[] is one leg: flight number, cabin and days ahead, so this is a round trip
        // out on day 5 and back on day 7.
        String no = FlightOrderSteps.bookByAgent("张伟", "110101198503071234",
                new Object[]{"MU5138", "Y", 5}, new Object[]{"MU5137", "Y", 7});
        FlightTicketChangeMainActivity change = changeScreen(main, no);
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_tv_go_date));
        // Two dates are picked because the order is a round trip: the outbound on day 8 and the
        // return on day 10.
        FlightSteps.pickDates(change, day(8), day(10));
        assertEquals(DateU.format(day(8), "yyyy/MM/dd"), text(change, R.id.activity_flight_ticket_change_layout_tv_go_date));
        assertEquals(DateU.format(day(10), "yyyy/MM/dd"), text(change, R.id.activity_flight_ticket_change_layout_tv_back_date));
        // The reason chosen here is the one later stored as "自愿改签" on the change.
        tap(change.findViewById(R.id.flight_flight_ticket_change_layout_rb_change_self));
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_btn_complete));

        FlightTicketChangeSearchListActivity goList = FlightSteps.next(change, FlightTicketChangeSearchListActivity.class);
        assertEquals("改签去程:北京-上海", text(goList, R.id.activity_flight_ticket_change_search_list_layout_tv_title));
        // China Eastern's Beijing-Shanghai flight that day (not KN5987 of another airline)
        assertEquals(Arrays.asList("MU5138"), changeFlights(goList));
        AppTests.tapRow((ListView) goList.findViewById(R.id.activity_flight_ticket_change_search_list_layout_listivew), 0);
        FlightChangeDetailActivity goDetail = FlightSteps.next(goList, FlightChangeDetailActivity.class);
        assertEquals("去程：北京-上海", text(goDetail, R.id.activity_flight_inland_change_detail_layout_tv_city_info));
        assertEquals("14:00", text(goDetail, R.id.flight_inland_title_layout_tv_takeoff_time));
        assertEquals("16:15", text(goDetail, R.id.flight_inland_title_layout_tv_landing_time));
        // the economy cabins only, as the ticket's Y
        assertEquals(Arrays.asList("Y", "V"), cabins(goDetail, "V"));

        FlightTicketChangeBackSearchListActivity backList = FlightSteps.next(goDetail, FlightTicketChangeBackSearchListActivity.class);
        assertEquals(Arrays.asList("MU5137"), changeFlights(backList));
        AppTests.tapRow((ListView) backList.findViewById(R.id.activity_flight_ticket_change_search_list_layout_listivew), 0);
        FlightChangeDetailActivity backDetail = FlightSteps.next(backList, FlightChangeDetailActivity.class);
        assertEquals("返程：上海-北京", text(backDetail, R.id.activity_flight_inland_change_detail_layout_tv_city_info));
        // Only the tap matters here; the return leg keeps cabin Y.
        cabins(backDetail, "Y");

        FlightTicketChangeConfirmActivity confirm = FlightSteps.next(backDetail, FlightTicketChangeConfirmActivity.class);
        View changed = confirm.findViewById(R.id.activity_flight_ticket_change_confirm_layout_ll_round_changed);
        String goLeg = FlightOrderSteps.text(changed, R.id.flight_ticket_round_layout_tv_go_time_info);
        // "MM月dd日" formats to six characters, two digits, the month sign, two digits and the day
        // sign, so the first six characters of the leg text must be the new outbound day.
        assertEquals(DateU.format(day(8), "MM月dd日"), goLeg.substring(0, 6));
        tap(confirm.findViewById(R.id.activity_flight_ticket_change_confirm_layout_btn_confirm));
        OrderCompleteActivity done = FlightSteps.nextWhenStarted(confirm, OrderCompleteActivity.class);
        assertEquals("您的机票改签申请已提交，具体结果请留意短信或者微信通知。", text(done, R.id.activity_order_compelete_tv_state));

        List<FlightChange> changes = Store.get().table("flightChanges", FlightChange.class);
        // One change per leg, in leg order: index 0 is the outbound and index 1 the return.
        assertEquals(2, changes.size());
        assertEquals("MU5138", changes.get(0).flightNo);
        assertEquals("V", changes.get(0).cabin);
        // A difference of 0 days means the stored take-off falls on the picked day.
        assertEquals(0, DateU.getDiffDay(day(8), changes.get(0).takeoffDate));
        assertEquals("MU5137", changes.get(1).flightNo);
        assertEquals(0, DateU.getDiffDay(day(10), changes.get(1).takeoffDate));
        assertEquals("自愿改签", changes.get(0).reason);
        // Every order of the group, one per leg, is set to the changing status.
        for (FlightOrder o : FlightOrderSteps.orders()) {
            assertEquals("改签中", o.statusName);
        }
        // The result screen's button leads back to the order list, where the row shows the same
        // status.
        tap(done.findViewById(R.id.activity_order_compelete_btn_confirm));
        OrderActivity orders = FlightSteps.next(done, OrderActivity.class);
        XListView list = FlightOrderSteps.rows(FlightOrderSteps.flightPage(orders), 1);
        assertEquals("改签中", FlightOrderSteps.text(row(list, 0), R.id.fragment_flight_order_list_item_tv_order_status));
    }

    /**
     * Leaving the change search list (back) while its search is still on its way: the late answer
     * is dropped and does not crash the app on the closed screen.
     */
    @Test
    public void leaveChangeSearchBeforeFlightsArrive() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        String no = FlightOrderSteps.bookByAgent("MU5138", "Y", 5, "张伟", "110101198503071234");
        FlightTicketChangeMainActivity change = changeScreen(main, no);
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_tv_go_date));
        FlightSteps.pickDates(change, day(6));
        tap(change.findViewById(R.id.flight_flight_ticket_change_layout_rb_flight_changed));
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_btn_complete));
        // The search list is not opened through FlightSteps.next; its intent is taken here so the
        // test can build that screen itself and drive its lifecycle.
        Intent search = shadowOf(change).getNextStartedActivity();
        // a slow network: the search's task waits until the screen is gone
        CountDownLatch slow = new CountDownLatch(1);
        // AsyncTask's serial executor runs one task at a time, so this blocked task holds back any
        // task the search list queues with execute() until the latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<FlightTicketChangeSearchListActivity> list =
                Robolectric.buildActivity(FlightTicketChangeSearchListActivity.class, search).setup();
        tap(list.get().findViewById(R.id.activity_flight_ticket_change_search_list_layout_back_pressview));
        assertTrue(list.get().isFinishing());
        // The screen is destroyed before the latch is released, so the search finishes only after
        // the screen is gone.
        list.pause().stop().destroy();
        slow.countDown();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool is idle only when no task is running and none is queued, which means the
        // held-back search has ended.
        AppTests.waitFor("the search to end", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        // Lets the work the finished search posted reach the closed screen; the test passes if
        // none of it throws.
        AppTests.later();
    }

    /**
     * The change search keeps to the ticket's airline unless another is allowed; the change
     * screen asks for a reason before it searches.
     */
    @Test
    public void changeSearchKeepsAirlineUnlessAllowed() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        String no = FlightOrderSteps.bookByAgent("MU5138", "Y", 5, "张伟", "110101198503071234");
        FlightTicketChangeMainActivity change = changeScreen(main, no);
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_tv_go_date));
        FlightSteps.pickDates(change, day(6));
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_btn_complete));
        // Without a reason, the screen refuses with a toast and starts nothing, as the next line
        // checks.
        assertEquals("请填写改签原因！", FlightSteps.lastToast());
        assertNull(AppTests.next(change));

        // The change screen stays open, so after a reason is chosen the same button is tried
        // again.
        tap(change.findViewById(R.id.flight_flight_ticket_change_layout_rb_flight_changed));
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_btn_complete));
        assertEquals(Arrays.asList("MU5138"), changeFlights(FlightSteps.next(change, FlightTicketChangeSearchListActivity.class)));

        // This check allows other airlines, and the same search then lists three flights from
        // different airlines.
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_check_change));
        tap(change.findViewById(R.id.activity_flight_ticket_change_layout_btn_complete));
        // Beijing-Shanghai that day, any airline, cheapest first
        assertEquals(Arrays.asList("KN5987", "MU5138", "CA1501"),
                changeFlights(FlightSteps.next(change, FlightTicketChangeSearchListActivity.class)));
    }
}
