/*
 * Checks the flight status screens, searching by flight number or by route. statusScreen logs in
 * as a personal user and opens the status search from the flight screen. flights() waits for the
 * status list either to fill or to show its empty text, then copies its data rows past the header
 * rows. stateNow works out the expected status from the local clock, so the status and delay-text
 * assertions depend on the time of day the test runs.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightOrderSteps.row;
import static com.talletia.AppTests.tap;
import static com.talletia.bee2c.flight.FlightSteps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.FlightAirplaneDetailActivity;
import com.talletia.bee2c.flight.activity.FlightAirplaneSearchActivtiy;
import com.talletia.bee2c.flight.activity.FlightAirplaneSearchListActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileFlightInfoSearchBean;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Flight status: by flight number and by route, the list and a flight's detail. */
@RunWith(AppTestRunner.class)
public class FlightStatusTest {

    @Before
    public void setUp() {
        // Called before each test; the flights and times asserted below are those shown once this
        // has run.
        AppTests.server();
    }

    /** From the start, the flight screen's flight status entry. */
    static FlightAirplaneSearchActivtiy statusScreen() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        // The status entry is a button on the flight search screen.
        tap(main.findViewById(R.id.activity_flight_main_layout_btn_flight_search));
        return FlightSteps.next(main, FlightAirplaneSearchActivtiy.class);
    }

    /** The flights the status list shows, once the stand-in answered (the list's empty text shown when none). */
    static List<MobileFlightInfoSearchBean> flights(FlightAirplaneSearchListActivity list) {
        XListView lv = list.findViewById(R.id.flight_airplane_search_list);
        // Either outcome ends the wait, so a search with no match yields an empty list rather than
        // waiting on rows that never come.
        AppTests.waitFor("flights", () -> FlightOrderSteps.count(lv) > 0
                || list.findViewById(R.id.flight_airplane_list_tv_empty).getVisibility() == View.VISIBLE);
        List<MobileFlightInfoSearchBean> out = new ArrayList<MobileFlightInfoSearchBean>();
        for (int i = 0; i < FlightOrderSteps.count(lv); i++) {
            // Positions are shifted by the header-view count, so position i reads the i-th data
            // row rather than a header.
            out.add((MobileFlightInfoSearchBean) lv.getAdapter().getItem(i + lv.getHeaderViewsCount()));
        }
        return out;
    }

    /** The state a flight of today is in now: planned before its departure, airborne until it lands, then landed. */
    static String stateNow(String dep, String arr) {
        LocalTime now = LocalTime.now();
        // Times parse as HH:mm. For 08:00 to 10:10: at 07:30 the status is 计划, at 09:00 it is 起飞,
        // and at 11:00 it is 到达.
        return now.isBefore(LocalTime.parse(dep)) ? "计划" : now.isBefore(LocalTime.parse(arr)) ? "起飞" : "到达";
    }

    /**
     * By flight number: the flight of that number in the list with its airports, times and
     * state; its detail; a number no flight has shows the list's empty text.
     */
    @Test
    public void statusByFlightNumber() {
        FlightAirplaneSearchActivtiy search = statusScreen();
        // Lets the screen's pending work finish before the number field is filled.
        AppTests.later();
        ((EditText) search.findViewById(R.id.flight_airplane_id_edt)).setText("CA1501");
        tap(search.findViewById(R.id.flight_airplane_search_by_id_confirm_btn));
        FlightAirplaneSearchListActivity list = FlightSteps.next(search, FlightAirplaneSearchListActivity.class);
        // The list title shows the searched flight number.
        assertEquals("CA1501", text(list, R.id.flight_airplane_list_title_startCity_txt));
        List<MobileFlightInfoSearchBean> found = flights(list);
        assertEquals(1, found.size());
        XListView lv = list.findViewById(R.id.flight_airplane_search_list);
        // The first data row's view, read for the texts shown to the user.
        View r = row(lv, 0);
        assertEquals("中国国际航空", FlightOrderSteps.text(r, R.id.flight_list_item_airline_name_txt));
        assertEquals("首都国际机场", FlightOrderSteps.text(r, R.id.flight_list_item_start_airport_txt));
        assertEquals("虹桥国际机场", FlightOrderSteps.text(r, R.id.flight_list_item_arrive_airport_txt));
        assertEquals("08:00", FlightOrderSteps.text(r, R.id.flight_list_item_start_time_txt));
        assertEquals("10:10", FlightOrderSteps.text(r, R.id.flight_list_item_arrive_time_txt));
        String state = stateNow("08:00", "10:10");
        // The status field of the flight's data must match what the clock says now.
        assertEquals(state, found.get(0).getStatus());

        // Tapping at the header count selects the first data row.
        AppTests.tapRow(lv, lv.getHeaderViewsCount());
        FlightAirplaneDetailActivity detail = FlightSteps.next(list, FlightAirplaneDetailActivity.class);
        assertEquals("中国国际航空CA1501", text(detail, R.id.flight_airplane_detail_title_startCity_txt));
        assertEquals("首都国际", text(detail, R.id.flight_airplane_detail_startCity_txt));
        assertEquals("08:00", text(detail, R.id.flight_airplane_detail_plan_start_time_txt));
        // A planned flight reads 当前状态为计划; in the other two states the text is 延误0分钟起飞.
        assertEquals("计划".equals(state) ? "当前状态为计划" : "延误0分钟起飞", text(detail, R.id.flight_airplane_detail_delay_time_txt));

        ((EditText) search.findViewById(R.id.flight_airplane_id_edt)).setText("ZZ9999");
        tap(search.findViewById(R.id.flight_airplane_search_by_id_confirm_btn));
        FlightAirplaneSearchListActivity none = FlightSteps.next(search, FlightAirplaneSearchListActivity.class);
        assertEquals(0, flights(none).size());
        // The empty text shown when nothing matches.
        assertEquals("没有查询到相关航班", text(none, R.id.flight_airplane_list_tv_empty));
    }

    /** By route: the cities picked, the day's flights between them by departure. */
    @Test
    public void statusByRoute() {
        FlightAirplaneSearchActivtiy search = statusScreen();
        // Switches the search screen to route mode before the city fields are used.
        tap(search.findViewById(R.id.activity_flight_airplane_search_layout_rb_city));
        AppTests.later();
        tap(search.findViewById(R.id.flight_airplane_startCity_name_txt));
        FlightSteps.pickCity(search, "北京");
        tap(search.findViewById(R.id.flight_airplane_arriveCity_name_txt));
        FlightSteps.pickCity(search, "上海");
        tap(search.findViewById(R.id.flight_airplane_search_by_address_confirm_btn));
        FlightAirplaneSearchListActivity list = FlightSteps.next(search, FlightAirplaneSearchListActivity.class);
        // The route title separates the two cities with spaced dashes.
        assertEquals("北京 - 上海", text(list, R.id.flight_airplane_list_title_startCity_txt));
        List<String> nos = new ArrayList<String>();
        for (MobileFlightInfoSearchBean b : flights(list)) {
            nos.add(b.getFltno());
        }
        // from Capital and Nanyuan airports to Hongqiao and Pudong
        assertEquals(Arrays.asList("KN5987", "CA1501", "MU5138"), nos);
    }

    /** An empty flight number is not searched. */
    @Test
    public void emptyFlightNumberRefused() {
        FlightAirplaneSearchActivtiy search = statusScreen();
        AppTests.later();
        // Confirms while the number field is still empty.
        tap(search.findViewById(R.id.flight_airplane_search_by_id_confirm_btn));
        assertEquals("航班号不能为空", FlightSteps.lastToast());
        // No screen is started for an empty number.
        assertEquals(null, AppTests.next(search));
    }
}
