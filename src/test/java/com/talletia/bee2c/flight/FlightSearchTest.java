/*
 * Drives the domestic flight screens through Robolectric the way a user would. Each test logs in
 * through FlightSteps.flightMain and taps views by resource id. City pickers and calendars are
 * worked through FlightSteps, each started screen is followed with FlightSteps.next, and the
 * results are read from its list adapter. The steps must run in the order written, because next,
 * pickCity and pickDates all read the activity most recently started by the given screen. Dates
 * come from day(n), counted from today's midnight, so takeoff dates are checked by day difference
 * rather than against fixed dates.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightSteps.day;
import static com.talletia.bee2c.flight.FlightSteps.flightNos;
import static com.talletia.AppTests.tap;
import static com.talletia.bee2c.flight.FlightSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.FlightBargainTicketActivity;
import com.talletia.bee2c.flight.activity.FlightDetailActivity;
import com.talletia.bee2c.flight.activity.FlightInlandBackListActivity;
import com.talletia.bee2c.flight.activity.FlightInsureActivity;
import com.talletia.bee2c.flight.activity.FlightMainActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightNewSearchListActivity;
import com.talletia.bee2c.flight.activity.FlightOrderActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Domestic flight search: one way, round trip, bargain fares, the older search form, and the search screen's checks. */
@RunWith(AppTestRunner.class)
public class FlightSearchTest {

    @Before
    public void setUp() {
        // Called before each test; the routes, flight numbers, fares and counts asserted below are
        // those the app shows once this has run.
        AppTests.server();
    }

    /** Cities and a date picked, searched; the list holds that route's flights of that day; sorting and filtering change it. */
    @Test
    public void searchOneWay() {
        // Company login (true); the search screen starts with Beijing as departure and Shanghai as
        // arrival, as the round-trip test shows without picking cities.
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_go_city));
        // Shanghai to Beijing is picked on purpose, so the switch button below has a pair to
        // reverse.
        FlightSteps.pickCity(main, "上海");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        FlightSteps.pickCity(main, "北京");
        tap(main.findViewById(R.id.flight_main_center_layout_btn_switch_city));
        // The switch is waited for rather than read at once; afterwards the route is Beijing to
        // Shanghai, which is why the list title reads 北京-上海.
        AppTests.waitFor("cities switched", () -> "北京".equals(text(main, R.id.flight_main_center_layout_tv_go_city)));
        assertEquals("上海", text(main, R.id.flight_main_center_layout_tv_arrive_city));
        tap(main.findViewById(R.id.flight_main_center_layout_ll_date));
        // One-way search, so the calendar gets a single tap: three days after today.
        FlightSteps.pickDates(main, day(3));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));

        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        // flights() waits until the adapter holds at least one row, so the reads below see the
        // loaded list.
        ListView lv = FlightSteps.flights(list);
        assertEquals("单程:北京-上海", text(list, R.id.activity_new_flight_search_list_layout_tv_title));
        // the stand-in's Beijing-Shanghai flights of that day (from PEK and NAY), cheapest first
        assertEquals(Arrays.asList("KN5987", "MU5138", "CA1501"), flightNos(lv));
        // Every listed flight takes off on the picked day, meaning a day difference of 0 from
        // day(3).
        for (Object o : FlightSteps.items(lv)) {
            assertEquals(0, DateU.getDiffDay(day(3), ((MobileOsbAirInfo) o).getTakeoffDate()));
        }
        assertEquals("3个航班", text(list, R.id.activity_new_flight_search_list_layout_tv_filght_count));
        // The time button toggles direction: the first tap orders by departure (KN5987, CA1501 at
        // 08:00, MU5138, as the status list also shows) and the second tap reverses it.
        tap(list.findViewById(R.id.activity_new_flight_search_list_layout_rb_time));
        assertEquals(Arrays.asList("KN5987", "CA1501", "MU5138"), flightNos(lv));
        tap(list.findViewById(R.id.activity_new_flight_search_list_layout_rb_time));
        assertEquals(Arrays.asList("MU5138", "CA1501", "KN5987"), flightNos(lv));
        // Price order gives back the first list, cheapest first.
        tap(list.findViewById(R.id.activity_new_flight_search_list_layout_rb_price));
        assertEquals(Arrays.asList("KN5987", "MU5138", "CA1501"), flightNos(lv));

        // Each filter call ticks one entry in the popup and confirms. Ticks persist between
        // openings, and a second call on the same entry unticks it; what stays ticked in different
        // categories narrows the list together.
        int filter = R.id.activity_new_flight_search_list_layout_cb_filter;
        // Category 3 is airline; with Air China ticked, only CA1501 remains.
        FlightSteps.filter(list, filter, 3, "中国国际航空");
        assertEquals(Arrays.asList("CA1501"), flightNos(lv));
        // and from Nanyuan: no Air China flight left
        FlightSteps.filter(list, filter, 1, "南苑机场");
        assertEquals(Collections.emptyList(), flightNos(lv));
        // Unticks Air China, leaving only the Nanyuan tick (category 1): KN5987 is the one flight
        // from that airport.
        FlightSteps.filter(list, filter, 3, "中国国际航空");
        assertEquals(Arrays.asList("KN5987"), flightNos(lv));
        // Nanyuan is unticked the same way, then category 0's afternoon slot is ticked; MU5138 is
        // the only flight leaving between 12:00 and 18:00.
        FlightSteps.filter(list, filter, 1, "南苑机场");
        FlightSteps.filter(list, filter, 0, "12:00-18:00");
        assertEquals(Arrays.asList("MU5138"), flightNos(lv));
    }

    /** A round trip: the outbound flight and cabin, then the return flight from the return list, then its cabin. */
    @Test
    public void roundTrip() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        // Round trip is chosen before the calendar opens, so the calendar takes two taps.
        tap(main.findViewById(R.id.activity_flight_main_new_layout_rb_round_trip));
        tap(main.findViewById(R.id.flight_main_center_layout_ll_date));
        // Outbound is four days out, return six days out, tapped in that order.
        FlightSteps.pickDates(main, day(4), day(6));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        ListView lv = FlightSteps.flights(list);
        // In round-trip mode the outbound list is titled 去程 instead of 单程.
        assertEquals("去程:北京-上海", text(list, R.id.activity_new_flight_search_list_layout_tv_title));
        // The row is found by flight number, so the tap does not depend on the current sort.
        AppTests.tapRow(lv, flightNos(lv).indexOf("MU5138"));
        FlightDetailActivity goDetail = FlightSteps.next(list, FlightDetailActivity.class);
        // The detail screen writes its heading with a full-width colon, unlike the list title.
        assertEquals("去程：北京-上海", text(goDetail, R.id.activity_flight_inland_detail_layout_tv_city_info));
        // Booking the outbound cabin leads to the return list, not to an order form.
        FlightSteps.chooseCabin(goDetail, "V");

        FlightInlandBackListActivity back = FlightSteps.next(goDetail, FlightInlandBackListActivity.class);
        // The return list has its own view id, so flights() cannot be used here and the load is
        // waited for directly.
        ListView backList = back.findViewById(R.id.activity_flight_inland_back_list_layout_listivew);
        AppTests.waitFor("return flights", () -> backList.getAdapter().getCount() > 0);
        // Shanghai to Beijing on the return day
        assertEquals(Arrays.asList("MU5137", "CA1502"), flightNos(backList));
        // Each return flight takes off on the return day, six days out.
        for (Object o : FlightSteps.items(backList)) {
            assertEquals(0, DateU.getDiffDay(day(6), ((MobileOsbAirInfo) o).getTakeoffDate()));
        }
        // 耗时 picked, then a filter: the filtered list keeps that sort, the shortest flight first
        tap(back.findViewById(R.id.activity_flight_inland_back_list_layout_rb_time_consuming));
        assertEquals(Arrays.asList("CA1502", "MU5137"), flightNos(backList));
        // Category 1 is departure airport. Both return flights leave from Hongqiao, so the
        // filtered list keeps both flights in the duration order.
        FlightSteps.filter(back, R.id.activity_flight_inland_back_list_layout_cb_filter, 1, "虹桥国际机场");
        assertEquals(Arrays.asList("CA1502", "MU5137"), flightNos(backList));
        AppTests.tapRow(backList, flightNos(backList).indexOf("CA1502"));
        FlightDetailActivity backDetail = FlightSteps.next(back, FlightDetailActivity.class);
        assertEquals("返程：上海-北京", text(backDetail, R.id.activity_flight_inland_detail_layout_tv_city_info));
        // Booking the return cabin is the step that opens the order form.
        FlightSteps.chooseCabin(backDetail, "M");

        FlightOrderActivity order = FlightSteps.next(backDetail, FlightOrderActivity.class);
        // The go-port and arrive-port views each hold one whole leg: departure airport and
        // terminal, arrival airport and terminal, airline and flight number.
        String goLeg = text(order, R.id.flight_inland_order_round_trip_info_tv_go_port);
        String backLeg = text(order, R.id.flight_inland_order_round_trip_info_tv_arrive_port);
        assertEquals("首都国际机场T2-虹桥国际机场T2 中国东方航空MU5138", goLeg);
        assertEquals("虹桥国际机场T2-首都国际机场T3 中国国际航空CA1502", backLeg);
        // Each leg's time text includes its date in MM月dd日 form: day 4 for outbound, day 6 for
        // return.
        assertTrue(text(order, R.id.flight_inland_order_round_trip_info_tv_go_time).contains(DateU.format(day(4), "MM月dd日")));
        assertTrue(text(order, R.id.flight_inland_order_round_trip_info_tv_arrive_time).contains(DateU.format(day(6), "MM月dd日")));
        // the traveller himself, both legs: V 560 + 50 tax, M 930 + 50 tax
        AppTests.waitFor("insurance", () -> FlightSteps.insurances(order) > 0);
        // The total is read only once the insurance list has loaded. Because 2 * 20.0 is a double,
        // the whole sum is the double 1630.0, so the expected text is "1630.0".
        assertEquals(String.valueOf(560 + 50 + 930 + 50 + 2 * 20.0), text(order, R.id.flight_inland_order_activity_layout_tv_price));
    }

    /** The return list steps back a day at a time down to the outbound day; one more step is refused and that day's returns stay listed. */
    @Test
    public void returnListStepsBackNoFurtherThanTheOutboundDay() {
        // Personal login (false), so the flight entry is reached from the personal main layout.
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        tap(main.findViewById(R.id.activity_flight_main_new_layout_rb_round_trip));
        tap(main.findViewById(R.id.flight_main_center_layout_ll_date));
        // The return date is one day after the outbound date, so a single step back reaches the
        // outbound day.
        FlightSteps.pickDates(main, day(4), day(5));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        ListView lv = FlightSteps.flights(list);
        AppTests.tapRow(lv, flightNos(lv).indexOf("MU5138"));
        FlightDetailActivity goDetail = FlightSteps.next(list, FlightDetailActivity.class);
        FlightSteps.chooseCabin(goDetail, "V");
        FlightInlandBackListActivity back = FlightSteps.next(goDetail, FlightInlandBackListActivity.class);
        ListView backList = back.findViewById(R.id.activity_flight_inland_back_list_layout_listivew);
        AppTests.waitFor("return flights", () -> backList.getAdapter().getCount() > 0);

        tap(back.findViewById(R.id.activity_flight_inland_back_list_layout_tv_pre_day));
        // The count alone would already be positive from the previous day's list, so the wait also
        // requires the first row to take off on the outbound day.
        AppTests.waitFor("the outbound day's returns", () -> backList.getAdapter().getCount() > 0
                && DateU.getDiffDay(day(4), ((MobileOsbAirInfo) backList.getAdapter().getItem(0)).getTakeoffDate()) == 0);
        // Kept so the list can be compared after the refused step.
        List<String> sameDay = flightNos(backList);
        tap(back.findViewById(R.id.activity_flight_inland_back_list_layout_tv_pre_day));
        // A step before the outbound day shows the choice_date_too_early string as a toast.
        assertEquals(back.getString(R.string.choice_date_too_early), FlightSteps.lastToast());
        // Lets pending work run first, so the comparison below would catch a reload the refused
        // step started.
        AppTests.later();
        assertEquals(sameDay, flightNos(backList));
    }

    /** The bargain list: each route's cheapest fares of the coming months, narrowed by departure city and month. */
    @Test
    public void bargainTickets() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        // The bargain-ticket button sits on the same flight search screen.
        tap(main.findViewById(R.id.activity_flight_main_layout_btn_special_ticket_search));
        FlightBargainTicketActivity bargains = FlightSteps.next(main, FlightBargainTicketActivity.class);
        ListView lv = bargains.findViewById(R.id.flight_bargain_ticket_listview);
        // bargains() skips the refresh header row, so the wait ends only when real records are
        // shown.
        AppTests.waitFor("bargains", () -> !FlightSteps.bargains(lv).isEmpty());
        List<MobileMinPriceRecord> all = FlightSteps.bargains(lv);
        // The first Beijing-Shanghai record in list order; if there is none, bjsSha stays null and
        // the next assertion throws.
        MobileMinPriceRecord bjsSha = null;
        for (MobileMinPriceRecord r : all) {
            if ("北京".equals(r.getFromCityName()) && "上海".equals(r.getToCityName())) {
                bjsSha = r;
                break;
            }
        }
        // Beijing-Shanghai's cheapest fare: KN5987's L cabin, 470 at 38 % of the full fare, this month or next
        assertEquals(Long.valueOf(470), bjsSha.getCurMinPrice());
        assertEquals(Long.valueOf(38), bjsSha.getCurMinDiscount());
        assertEquals("KN5987", bjsSha.getCurFlightNo());
        // The bargain's takeoff is today or later.
        assertTrue(DateU.getDiffDay(day(0), bjsSha.getTakeoffDate()) >= 0);

        // The departure-city list opens inside the bargain screen itself, so it is read with
        // bargains.findViewById, not through a new activity.
        tap(bargains.findViewById(R.id.flight_bargain_ticket_startCity_txt));
        ListView cities = bargains.findViewById(R.id.flight_bargain_ticket_city_list);
        AppTests.tapRow(cities, FlightSteps.indexOfCity(cities, "上海"));
        List<MobileMinPriceRecord> fromShanghai = FlightSteps.bargains(lv);
        // The Shanghai list must be a non-empty strict subset of all bargains.
        assertTrue(fromShanghai.size() > 0 && fromShanghai.size() < all.size());
        for (MobileMinPriceRecord r : fromShanghai) {
            assertEquals("上海", r.getFromCityName());
        }
        // The label looked for in the month grid: next month's number from DateU followed by 月.
        String nextMonth = DateU.getMonthFromDate(DateU.addMonth(day(0), 1)) + "月";
        tap(bargains.findViewById(R.id.flight_bargain_ticket_startDate_txt));
        GridView months = bargains.findViewById(R.id.flight_bargain_ticket_month_choose_gridview);
        // Walks the grid cells and taps the first view whose text equals the label; if no cell
        // matches, nothing is tapped and the size check below fails.
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            View b = FlightSteps.withText(AppTests.shownRow(months, i), nextMonth);
            if (b != null) {
                tap(b);
                break;
            }
        }
        List<MobileMinPriceRecord> nextMonthFromShanghai = FlightSteps.bargains(lv);
        // The month choice narrows the Shanghai list further without emptying it.
        assertTrue(nextMonthFromShanghai.size() > 0 && nextMonthFromShanghai.size() < fromShanghai.size());
        for (MobileMinPriceRecord r : nextMonthFromShanghai) {
            assertEquals("上海", r.getFromCityName());
            assertEquals(nextMonth, DateU.getMonthFromDate(r.getTakeoffDate()) + "月");
        }
        // a bargain opens that route's flights of that day
        MobileMinPriceRecord first = nextMonthFromShanghai.get(0);
        // Position 1 because position 0 is the refresh header, so this row is the record held in
        // first.
        AppTests.tapRow(lv, 1);
        FlightNewSearchListActivity list = FlightSteps.next(bargains, FlightNewSearchListActivity.class);
        ListView flights = FlightSteps.flights(list);
        assertEquals("单程:上海-" + first.getToCityName(), text(list, R.id.activity_new_flight_search_list_layout_tv_title));
        // The opened list's first flight costs exactly the bargain's minimum price, compared as
        // doubles with zero tolerance.
        assertEquals(first.getCurMinPrice().doubleValue(), ((MobileOsbAirInfo) flights.getAdapter().getItem(0)).getLowestPrice(), 0);
    }

    /** The older search form and FlightInsureActivity open as the manifest declares them; the older form's search reaches the same list. */
    @Test
    public void olderSearchForm() {
        // Logs in and waits for configs as the other tests do; the returned screen is unused
        // because the older form is built directly.
        FlightSteps.flightMain(true, "zhangwei", "zw123456");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FlightMainActivity.class);
        // resolveActivity returns null when no manifest entry matches the explicit intent.
        assertNotNull("not in the manifest", org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // setup() takes the activity through create, start and resume, so its views are populated.
        FlightMainActivity older = Robolectric.buildActivity(FlightMainActivity.class, intent).setup().get();
        // The older form also starts with Beijing as departure.
        assertEquals("北京", text(older, R.id.flight_main_center_layout_tv_go_city));
        tap(older.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        FlightSteps.pickCity(older, "广州");
        // The older form opens its calendar from the go-date text, not from a date layout.
        tap(older.findViewById(R.id.flight_main_center_layout_tv_go_date));
        FlightSteps.pickDates(older, day(2));
        tap(older.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightNewSearchListActivity list = FlightSteps.next(older, FlightNewSearchListActivity.class);
        // Beijing to Guangzhou two days out lists only CZ3108.
        assertEquals(Arrays.asList("CZ3108"), flightNos(FlightSteps.flights(list)));
        assertEquals("单程:北京-广州", text(list, R.id.activity_new_flight_search_list_layout_tv_title));

        Intent insureIntent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FlightInsureActivity.class);
        assertNotNull("not in the manifest", org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(insureIntent, 0));
        Activity insure = Robolectric.buildActivity(FlightInsureActivity.class, insureIntent).setup().get();
        // Right after setup, the insurance screen is shown and has not finished itself.
        assertTrue(insure.getWindow().getDecorView().isShown() && !insure.isFinishing());
    }

    /** On the older search form the round-trip box opens the return date, and the search lists the outbound leg. */
    @Test
    public void olderSearchFormRoundTrip() {
        FlightSteps.flightMain(true, "zhangwei", "zw123456");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FlightMainActivity.class);
        FlightMainActivity older = Robolectric.buildActivity(FlightMainActivity.class, intent).setup().get();
        // The older form uses a round-trip checkbox instead of a radio button.
        tap(older.findViewById(R.id.activity_flight_main_layout_cb_round_trip));
        // Opening the calendar from the return-date field still takes both taps, outbound then
        // return.
        tap(older.findViewById(R.id.flight_main_center_layout_tv_back_date));
        FlightSteps.pickDates(older, day(4), day(6));
        // The older form shows the return date as MM/dd.
        assertEquals(DateU.format(day(6), "MM/dd"), text(older, R.id.flight_main_center_layout_tv_back_date));
        tap(older.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightNewSearchListActivity list = FlightSteps.next(older, FlightNewSearchListActivity.class);
        assertEquals("去程:北京-上海", text(list, R.id.activity_new_flight_search_list_layout_tv_title));
        // The search lists the outbound leg, so every flight is on day 4.
        for (Object o : FlightSteps.items(FlightSteps.flights(list))) {
            assertEquals(0, DateU.getDiffDay(day(4), ((MobileOsbAirInfo) o).getTakeoffDate()));
        }
    }

    /** The search screen's own check: the same city at both ends is refused, and nothing opens. */
    @Test
    public void sameCityRefused() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        // Departure is still the default Beijing, so both ends are now the same city.
        FlightSteps.pickCity(main, "北京");
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));
        assertEquals("出发城市和到达城市不能相同!", FlightSteps.lastToast());
        // AppTests.next returning null means no screen was started.
        assertNull(AppTests.next(main));
    }

    /** A route the stand-in flies no flight on shows the empty list. */
    @Test
    public void routeWithoutFlightsShowsNoData() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_go_city));
        FlightSteps.pickCity(main, "成都");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        // Chengdu to Shenzhen has no flights in the data shown to the app.
        FlightSteps.pickCity(main, "深圳");
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));
        // The list screen opens even when nothing is found.
        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        View noData = list.findViewById(R.id.nodata_rl);
        // flights() would wait for rows that never come, so the wait is on the no-data view
        // instead.
        AppTests.waitFor("no data", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("0个航班", text(list, R.id.activity_new_flight_search_list_layout_tv_filght_count));
    }
}
