package com.talletia.bee2c.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightNewSearchListActivity;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
public class FlightBookingTest {

    @Before
    public void setUp() {
        AppTests.server();
        if (System.getProperty("flight.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.err;
        }
    }

    static void tap(View v) {
        FlightSteps.tap(v);
    }

    static List<String> flightNos(ListView lv) {
        List<String> out = new ArrayList<String>();
        for (Object o : FlightSteps.items(lv)) {
            out.add(((MobileOsbAirInfo) o).getFltno());
        }
        return out;
    }

    /** From the main flight screen, a one-way search of from-to days ahead; the loaded list. */
    static FlightNewSearchListActivity search(Activity main, String from, String to, int days) {
        tap(main.findViewById(R.id.flight_main_center_layout_tv_go_city));
        FlightSteps.pickCity(main, from);
        tap(main.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        FlightSteps.pickCity(main, to);
        tap(main.findViewById(R.id.flight_main_center_layout_ll_date));
        FlightSteps.pickDates(main, FlightSteps.day(days));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        ListView lv = list.findViewById(R.id.activity_new_flight_search_list_layout_listivew);
        AppTests.waitFor("flights", () -> lv.getAdapter().getCount() > 0);
        return list;
    }

    /** Job 3: a cabin chosen, the order filled and confirmed; the stand-in creates the order. */
    @Test
    public void bookCompany() {
        Activity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        FlightNewSearchListActivity list = search(main, "北京", "上海", 5);
        ListView lv = list.findViewById(R.id.activity_new_flight_search_list_layout_listivew);
        FlightSteps.clickItem(lv, flightNos(lv).indexOf("CA1501"));
        com.talletia.bee2c.flight.activity.FlightDetailActivity detail = FlightSteps.next(list, com.talletia.bee2c.flight.activity.FlightDetailActivity.class);
        FlightSteps.chooseCabin(detail, "T");
        com.talletia.bee2c.flight.activity.FlightOrderActivity order = FlightSteps.next(detail, com.talletia.bee2c.flight.activity.FlightOrderActivity.class);
        ListView insure = order.findViewById(R.id.flight_inland_order_activity_layout_lv_insure);
        AppTests.waitFor("insurance", () -> insure.getAdapter() != null && insure.getAdapter().getCount() > 0);
        android.widget.RelativeLayout config = order.findViewById(R.id.flight_inland_order_activity_layout_rl_config);
        AppTests.waitFor("custom fields", () -> config.getChildCount() > 0);
        System.err.println("PRICE " + FlightSteps.text(order, R.id.flight_inland_order_activity_layout_tv_price));
        FlightSteps.chooseConfig(order, R.id.flight_inland_order_activity_layout_rl_config, "成本中心", "研发中心");
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        System.err.println("TOAST " + FlightSteps.lastToast());
        Activity trip = FlightSteps.next(order, com.talletia.bee2c.flight.activity.FlightBusinessTripSelectActivity.class);
        ListView bills = trip.findViewById(R.id.activity_flight_business_trip_lv_bills);
        AppTests.waitFor("trip bills", () -> bills.getAdapter().getCount() > 0);
        FlightSteps.clickItem(bills, 0);
        tap(trip.findViewById(R.id.activity_flight_business_trip_btn_next));
        Activity confirm = FlightSteps.next(trip, com.talletia.bee2c.flight.activity.FlightOrderConfirmActivity.class);
        System.err.println("TOTAL " + FlightSteps.text(confirm, R.id.activity_flight_order_confirm_layout_tv_final_price));
        ((android.widget.CheckBox) confirm.findViewById(R.id.activity_flight_order_confirm_layout_cb_battery)).setChecked(true);
        ((android.widget.CheckBox) confirm.findViewById(R.id.activity_flight_order_confirm_layout_cb_notice)).setChecked(true);
        tap(confirm.findViewById(R.id.activity_flight_order_confirm_layout_btn_confirm));
        Activity[] done = new Activity[1];
        AppTests.waitFor("order complete", () -> (done[0] = AppTests.next(confirm)) != null);
        System.err.println("DONE " + done[0].getClass() + " " + FlightSteps.text(done[0], R.id.activity_order_compelete_tv_state));
        for (stubserver.data.FlightOrder o : stubserver.Store.get().table("flightOrders", stubserver.data.FlightOrder.class)) {
            System.err.println("ORDER " + o.orderNo + " " + o.status + " " + o.totalAmount + " " + o.errandBillNum);
        }
    }
}
