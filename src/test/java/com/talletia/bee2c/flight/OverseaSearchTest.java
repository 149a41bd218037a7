/*
 * Drives the international flight search screens against the server started before each test. Each
 * test logs in through OverseaScreens, opens the flight form, picks cities and searches, then
 * reads the fares straight from the list adapter and the texts from its rows. The one-way test
 * checks the default order, the sort buttons and the filter popup. The round-trip test follows an
 * outbound into the return list and on to the detail screen. The next-day test reloads the return
 * list for the following day, and the last test checks the empty result.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.OverseaScreens.fares;
import static com.talletia.bee2c.flight.OverseaScreens.flightNo;
import static com.talletia.bee2c.flight.OverseaScreens.open;
import static com.talletia.bee2c.flight.OverseaScreens.popup;
import static com.talletia.bee2c.flight.OverseaScreens.started;
import static com.talletia.bee2c.flight.OverseaScreens.tapFare;
import static com.talletia.bee2c.flight.OverseaScreens.text;
import static com.talletia.bee2c.flight.OverseaScreens.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaBackSearchListActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaDetailActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaSearchListActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class OverseaSearchTest {

    @Before
    public void setUp() {
        // Runs before each test, so the logins and searches below have a server to answer them.
        AppTests.server();
    }

    /**
     * Returns the flight numbers of the list's fares in adapter order, e.g. ["CA111", "CX347"], so
     * a whole ordering can be compared in one assertion after each sort or filter.
     */
    private static List<String> flights(FlightOverseaSearchListActivity list) {
        List<String> nos = new ArrayList<String>();
        for (MobileIntairFlightFare f : fares(list)) {
            nos.add(flightNo(f));
        }
        return nos;
    }

    /** Picks option of filter category (0 time, 1 from, 2 to airport, 3 airline, 4 direct/transfer) and confirms. */
    private static void filter(FlightOverseaSearchListActivity list, int category, String option) {
        // The filter button opens a popup, and popup() returns the latest popup window, so it must
        // be read right after this tap.
        AppTests.tap(list.findViewById(R.id.activity_flight_oversea_search_list_layout_btn_filter));
        View pop = popup().getContentView();
        ListView left = pop.findViewById(R.id.flight_oversea_filter_layout_lv_left);
        // Selecting the category row on the left fills the options list for that category, so it
        // has to come before the options are searched.
        AppTests.tapRow(left, category);
        ListView options = pop.findViewById(R.id.flight_oversea_filter_layout_listview);
        // Options are matched by equals against the adapter items, so option must be the displayed
        // string; when several rows match, the last one is kept.
        int at = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(options.getAdapter().getItem(i))) {
                at = i;
            }
        }
        // The tap goes to the flight_filter_item_layout_iv view inside the row as shown, not to
        // the row, and nothing applies until the confirm button is tapped.
        AppTests.tap(AppTests.shownRow(options, at).findViewById(R.id.flight_filter_item_layout_iv));
        AppTests.tap(pop.findViewById(R.id.flight_oversea_filter_layout_btn_confirm));
    }

    /** One way Beijing to Hong Kong: the stand-in's fares for the day, sorted and filtered on the list. */
    @Test
    public void oneWaySearchSortsAndFilters() {
        // Logs in as a personal user (company false), so the personal main screen's flight entry
        // is tapped; the departure city is never picked and stays at the form's default.
        FlightMainNewActivity form = OverseaScreens.form(false, "wangfang", "wf123456");
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "香港");
        FlightOverseaSearchListActivity list = OverseaScreens.search(form);

        assertEquals("单程:北京-香港", text(list, R.id.activity_flight_oversea_search_list_layout_tv_title));
        // The count label gives the number of listed flights, 3 here, which matches fares.size()
        // below.
        assertEquals("3个航班", text(list, R.id.activity_flight_oversea_search_list_layout_tv_filght_count));
        // cheapest first; CX347 is offered by two providers and shows the cheaper one
        List<MobileIntairFlightFare> fares = fares(list);
        assertEquals(3, fares.size());
        assertEquals("MU5101+MU501", flightNo(fares.get(0)));
        // total adds ticket price and taxes, and the list's default order follows that sum: 3300 <
        // 3630 < 3700.
        assertEquals(3300.0, total(fares.get(0)), 0);
        assertEquals("CA111", flightNo(fares.get(1)));
        assertEquals(3630.0, total(fares.get(1)), 0);
        assertEquals("CX347", flightNo(fares.get(2)));
        // The interface code shows which provider's offer the row kept.
        assertEquals("ESPEED", fares.get(2).getInterfaceCode());
        assertEquals(3700.0, total(fares.get(2)), 0);
        // The two-segment fare counts one transfer, and its row below shows the stop city.
        assertEquals(1, (int) fares.get(0).getFlight().getTransferCount());
        // the row: times, airports, the stop, price with taxes
        View first = AppTests.shownRow((ListView) list.findViewById(R.id.activity_flight_oversea_search_list_layout_listivew), 0);
        assertEquals("07:00", ((android.widget.TextView) first.findViewById(R.id.flight_oversea_list_item_layout_go_time)).getText().toString());
        assertEquals("13:45", ((android.widget.TextView) first.findViewById(R.id.flight_oversea_list_item_layout_tv_arrive_time)).getText().toString());
        assertEquals("上海", ((android.widget.TextView) first.findViewById(R.id.flight_oversea_list_item_layout_tv_stop_city)).getText().toString());
        // The row's price is the total with a ￥ prefix and one decimal place, e.g. 3300.0 becomes
        // ￥3300.0.
        assertEquals("￥3300.0", ((android.widget.TextView) first.findViewById(R.id.flight_oversea_list_item_layout_tv_ticket_price)).getText().toString());

        // price: a first tap sorts low to high, a second high to low
        AppTests.tap(list.findViewById(R.id.activity_flight_oversea_search_list_layout_rb_price));
        // The first tap only confirms low to high, which is already the order; the second tap
        // flips it, so the expected order is the default one reversed.
        AppTests.tap(list.findViewById(R.id.activity_flight_oversea_search_list_layout_rb_price));
        assertEquals("价格 高→低", ((RadioButton) list.findViewById(R.id.activity_flight_oversea_search_list_layout_rb_price)).getText().toString());
        assertEquals(java.util.Arrays.asList("CX347", "CA111", "MU5101+MU501"), flights(list));
        // time: early to late
        AppTests.tap(list.findViewById(R.id.activity_flight_oversea_search_list_layout_rb_time));
        // One tap on time orders the rows by departure, starting with the connection's 07:00
        // departure.
        assertEquals(java.util.Arrays.asList("MU5101+MU501", "CX347", "CA111"), flights(list));
        // duration: a first tap puts the shortest first
        AppTests.tap(list.findViewById(R.id.activity_flight_oversea_search_list_layout_rb_duration));
        assertEquals("耗时 短→长", ((RadioButton) list.findViewById(R.id.activity_flight_oversea_search_list_layout_rb_duration)).getText().toString());
        // CA111 has the shortest duration and the one-stop connection the longest.
        assertEquals(java.util.Arrays.asList("CA111", "CX347", "MU5101+MU501"), flights(list));

        // filters: direct flights only, then one airline
        filter(list, 4, "直达");
        // The direct filter drops only the one-transfer fare (3 becomes 2), and the count label
        // follows it.
        assertEquals(2, fares(list).size());
        // containsAll keeps this check independent of which sort order remains after filtering.
        assertTrue(flights(list).containsAll(java.util.Arrays.asList("CX347", "CA111")));
        assertEquals("2个航班", text(list, R.id.activity_flight_oversea_search_list_layout_tv_filght_count));
        // Filters stack: the airline filter applies on top of direct-only, leaving one fare.
        filter(list, 3, "国泰航空");
        assertEquals(java.util.Arrays.asList("CX347"), flights(list));
    }

    /** A round trip lists outbound fares priced with a return, then the return fares for the chosen outbound. */
    @Test
    public void roundTripPicksTheReturn() {
        FlightMainNewActivity form = OverseaScreens.form(false, "wangfang", "wf123456");
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "香港");
        // Switching to round trip before the search changes the title prefix and prices each
        // outbound together with a return.
        AppTests.tap(form.findViewById(R.id.activity_flight_main_new_layout_rb_round_trip));
        FlightOverseaSearchListActivity list = OverseaScreens.search(form);
        assertEquals("去程:北京-香港", text(list, R.id.activity_flight_oversea_search_list_layout_tv_title));
        List<MobileIntairFlightFare> go = fares(list);
        assertEquals(3, go.size());
        // outbound CX347 from its provider's cheapest return (the MU502/MU5102 connection): 3050 + 2500, taxes 650 + 700
        MobileIntairFlightFare cx = go.get(flights(list).indexOf("CX347"));
        assertEquals(5550.0, cx.getSearchTicketPrice(), 0);
        // The row's total is therefore 5550 + 1350 = 6900.
        assertEquals(1350.0, cx.getTaxes(), 0);

        // In round-trip mode, tapping an outbound opens the return list instead of the detail
        // screen.
        tapFare(list, go.indexOf(cx));
        FlightOverseaBackSearchListActivity back = open(started(list, FlightOverseaBackSearchListActivity.class));
        // The returns arrive after the screen opens, so the adapter is polled until it is
        // non-empty.
        AppTests.waitFor("the returns", () -> !fares(back).isEmpty());
        assertEquals("返程:香港-北京", text(back, R.id.activity_flight_oversea_search_list_layout_tv_title));
        // go_info describes the chosen outbound as the airline name followed by the flight number.
        assertTrue(text(back, R.id.activity_flight_oversea_search_list_layout_tv_go_info).contains("国泰航空CX347"));
        // direct returns like the outbound, priced for both legs of one provider
        List<MobileIntairFlightFare> returns = fares(back);
        assertEquals(2, returns.size());
        assertEquals("CA112", flightNo(returns.get(0)));
        // These totals cover both legs: 7400 for CA112 and 7450 for CX390, still cheapest first.
        assertEquals(7400.0, total(returns.get(0)), 0);
        assertEquals("CX390", flightNo(returns.get(1)));
        assertEquals("ESPEED", returns.get(1).getInterfaceCode());
        assertEquals(7450.0, total(returns.get(1)), 0);
        // CA112 lands after midnight
        assertEquals("+1", ((android.widget.TextView) AppTests.shownRow((ListView) back.findViewById(
                R.id.activity_flight_oversea_search_list_layout_listivew), 0)
                .findViewById(R.id.flight_oversea_list_item_layout_tv_d_date)).getText().toString());

        // Row 1 is CX390, per the order checked above, and picking a return opens the detail
        // screen.
        tapFare(back, 1);
        FlightOverseaDetailActivity detail = open(started(back, FlightOverseaDetailActivity.class));
        assertEquals("选择舱位", text(detail, R.id.comm_flight_title_tv_title));
        // The detail screen shows the same two-leg total as the row, 7450.0.
        assertEquals("￥7450.0", text(detail, R.id.activity_oversea_detail_tv_cap_price));
    }

    /** The return list's next day lists the returns flying on the day after. */
    @Test
    public void returnListNextDayShowsThatDaysReturns() {
        FlightMainNewActivity form = OverseaScreens.form(false, "wangfang", "wf123456");
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "香港");
        AppTests.tap(form.findViewById(R.id.activity_flight_main_new_layout_rb_round_trip));
        FlightOverseaSearchListActivity list = OverseaScreens.search(form);
        // CX347 is chosen as in roundTripPicksTheReturn, so the return list starts from the same
        // outbound.
        tapFare(list, flights(list).indexOf("CX347"));
        FlightOverseaBackSearchListActivity back = open(started(list, FlightOverseaBackSearchListActivity.class));
        AppTests.waitFor("the returns", () -> !fares(back).isEmpty());
        // The current day is read from the first return's first segment in yyyy-MM-dd form, not
        // from the form.
        String day = departureDate(fares(back).get(0));
        // Gives the following calendar day in the same yyyy-MM-dd form that departureDate returns,
        // so the two strings can be compared directly.
        String next = DateU.format(DateU.addDay(DateU.parse(day, "yyyy-MM-dd"), 1), "yyyy-MM-dd");

        AppTests.tap(back.findViewById(R.id.activity_flight_oversea_search_list_layout_tv_next_day));
        // A non-empty check alone would pass on the previous day's rows, so the wait also requires
        // the first row to depart on the next day.
        AppTests.waitFor("the next day's returns", () -> !fares(back).isEmpty() && next.equals(departureDate(fares(back).get(0))));
        assertEquals(2, fares(back).size());
        // Every row must depart on the next day, not just the first.
        for (MobileIntairFlightFare fare : fares(back)) {
            assertEquals(next, departureDate(fare));
        }
    }

    /**
     * Uses the first segment only, so a connection is dated by its first departure.
     */
    private static String departureDate(MobileIntairFlightFare fare) {
        return fare.getFlight().getSegments().get(0).getDepartureDate();
    }

    /** A route the stand-in does not fly shows the empty result. */
    @Test
    public void routeWithoutFlightsShowsNoData() {
        FlightMainNewActivity form = OverseaScreens.form(false, "wangfang", "wf123456");
        // Both cities are picked here, replacing the default departure, which gives a route with
        // no fares.
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_go_city, "东京");
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "新加坡");
        FlightOverseaSearchListActivity list = OverseaScreens.search(form);
        assertEquals(0, fares(list).size());
        // An empty search still completes: the no-data view is shown and the count reads 0.
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_rl).getVisibility());
        assertEquals("0个航班", text(list, R.id.activity_flight_oversea_search_list_layout_tv_filght_count));
    }
}
