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
@Config(shadows = ShadowGifViewUtils.class)
public class FlightBookingTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    static void tap(View v) {
        FlightSteps.tap(v);
    }

    /** dev only: session without the login screen */
    static Activity flightMain(boolean company, String user, String pw) {
        String base = System.getProperty("bee2c.server");
        com.talletia.etc.business.HessianAgent.RPC_COMPANY_URL = base + "/remote_mobile";
        com.talletia.etc.business.HessianAgent.RPC_PERSONAL_URL = base + "/remote_domairMobile";
        com.talletia.etc.business.HessianAgent.JSON_URL = base + "/beemweb/mb/ms";
        com.talletia.etc.business.HessianAgent.getAgent().setUrl(base + "/remote_mobile");
        com.talletia.etc.business.HessianAgent.getAgent().setMobileUrl(base + "/remote_domairMobile");
        copyDb("bee2c.db");
        MyApplication.isCompany = company;
        MyApplication.loginNewResult = AgentFactory.getAgent().loginAndCheckUpgrade(null, user, pw, "ANDROID", "BEE2C", "ANDROID", 1L);
        MyApplication.configsBean = null;
        Activity a = Robolectric.buildActivity(FlightMainNewActivity.class).setup().get();
        AppConfigBiz.getInstance().getConfig(a);
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        return a;
    }

    static void copyDb(String name) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        java.io.File f = c.getDatabasePath(name);
        f.getParentFile().mkdirs();
        try (java.io.InputStream in = c.getAssets().open(name)) {
            java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> flightNos(ListView lv) {
        List<String> out = new ArrayList<String>();
        for (Object o : FlightSteps.items(lv)) {
            out.add(((MobileOsbAirInfo) o).getFltno());
        }
        return out;
    }

    /** Job 1: cities and a date picked, searched; the list holds that route's flights of that day; sorting and filtering change it. */
    @Test
    public void searchOneWay() {
        Activity main = flightMain(true, "zhangwei", "zw123456");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_go_city));
        FlightSteps.pickCity(main, "上海");
        tap(main.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        FlightSteps.pickCity(main, "北京");
        assertEquals("上海", FlightSteps.text(main, R.id.flight_main_center_layout_tv_go_city));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_switch_city));
        AppTests.waitFor("cities switched", () -> "北京".equals(FlightSteps.text(main, R.id.flight_main_center_layout_tv_go_city)));
        assertEquals("上海", FlightSteps.text(main, R.id.flight_main_center_layout_tv_arrive_city));
        tap(main.findViewById(R.id.flight_main_center_layout_ll_date));
        FlightSteps.pickDates(main, FlightSteps.day(3));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));

        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        ListView lv = list.findViewById(R.id.activity_new_flight_search_list_layout_listivew);
        AppTests.waitFor("flights", () -> lv.getAdapter().getCount() > 0);
        assertEquals("单程:北京-上海", FlightSteps.text(list, R.id.activity_new_flight_search_list_layout_tv_title));
        // the stand-in's Beijing-Shanghai flights of that day, cheapest first
        assertEquals(java.util.Arrays.asList("KN5987", "MU5138", "CA1501"), flightNos(lv));
        for (Object o : FlightSteps.items(lv)) {
            assertEquals(0, com.talletia.bee2c.util.DateU.getDiffDay(FlightSteps.day(3), ((MobileOsbAirInfo) o).getTakeoffDate()));
        }
        tap(list.findViewById(R.id.activity_new_flight_search_list_layout_rb_time));
        assertEquals(java.util.Arrays.asList("KN5987", "CA1501", "MU5138"), flightNos(lv));
        tap(list.findViewById(R.id.activity_new_flight_search_list_layout_rb_time));
        assertEquals(java.util.Arrays.asList("MU5138", "CA1501", "KN5987"), flightNos(lv));
        tap(list.findViewById(R.id.activity_new_flight_search_list_layout_rb_price));
        assertEquals(java.util.Arrays.asList("KN5987", "MU5138", "CA1501"), flightNos(lv));

        FlightSteps.filter(list, R.id.activity_new_flight_search_list_layout_cb_filter, 3, "中国国际航空");
        assertEquals(java.util.Arrays.asList("CA1501"), flightNos(lv));
        FlightSteps.filter(list, R.id.activity_new_flight_search_list_layout_cb_filter, 1, "南苑机场");
        assertEquals(java.util.Arrays.asList(), flightNos(lv));
        FlightSteps.filter(list, R.id.activity_new_flight_search_list_layout_cb_filter, 3, "中国国际航空");
        assertEquals(java.util.Arrays.asList("KN5987"), flightNos(lv));
    }
}
