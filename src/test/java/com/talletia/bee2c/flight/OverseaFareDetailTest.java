/*
 * Covers the step between the fare list and the order form. roundTripDetail runs a round-trip
 * search, picks the outbound fare by flight number and the second return fare, and waits until the
 * detail screen has loaded its rules, read from a private field by reflection. The tests check the
 * detail's prices and rule popup, the price recheck when a listed fare's price or seats change in
 * the stub server after the search, and a company account whose intairPermission config is set to
 * "N". Fares are changed through offer() between the search and the tap, so the app sees them only
 * when it checks again.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.OverseaScreens.fares;
import static com.talletia.bee2c.flight.OverseaScreens.flightNo;
import static com.talletia.bee2c.flight.OverseaScreens.offer;
import static com.talletia.bee2c.flight.OverseaScreens.open;
import static com.talletia.bee2c.flight.OverseaScreens.popup;
import static com.talletia.bee2c.flight.OverseaScreens.started;
import static com.talletia.bee2c.flight.OverseaScreens.tapFare;
import static com.talletia.bee2c.flight.OverseaScreens.text;
import static com.talletia.bee2c.flight.OverseaScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaBackSearchListActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaDetailActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaSearchListActivity;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.User;

@RunWith(AppTestRunner.class)
public class OverseaFareDetailTest {

    @Before
    public void setUp() {
        // Runs before every test, so AppTests' server is in place before any form is opened.
        AppTests.server();
    }

    /**
     * Only the arrival city is set; the departure is whatever the form holds, which the order form
     * later shows as 北京.
     */
    private static FlightOverseaSearchListActivity oneWayToHongKong(boolean company, String user, String password) {
        FlightMainNewActivity form = OverseaScreens.form(company, user, password);
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "香港");
        return OverseaScreens.search(form);
    }

    /** A round trip's fare detail: both legs, the stand-in's fare rules, the price check, then the order form. */
    @Test
    public void fareDetailShowsRulesAndPricesBeforeTheOrder() {
        FlightOverseaDetailActivity detail = roundTripDetail(OverseaScreens.form(false, "wangfang", "wf123456"));

        String legs = texts(detail.findViewById(R.id.activity_oversea_detail_rl));
        assertTrue(legs, legs.contains("CX347") && legs.contains("CX390"));
        assertEquals("经济舱", text(detail, R.id.activity_oversea_detail_tv_cap_info));
        // The back fare carries a ticket price of 6150, and 6150 plus the 1300 taxes gives the
        // 7450.0 shown here.
        assertEquals("￥7450.0", text(detail, R.id.activity_oversea_detail_tv_cap_price));
        assertEquals("税费￥1300.0", text(detail, R.id.activity_oversea_detail_tv_taxes));
        // the rules as the stand-in keeps them for these economy fares
        AppTests.tap(detail.findViewById(R.id.activity_oversea_detail_tv_order_rule));
        // The rules popup lists the rule texts as the server keeps them for these fares.
        String rules = texts(popup().getContentView());
        assertTrue(rules, rules.contains("退票规定：起飞前收取票面价20%退票费，起飞后不得退票"));
        assertTrue(rules, rules.contains("行李规定：免费托运行李1件，每件不超过23公斤"));
        // The popup is closed before the order button is tapped.
        popup().dismiss();

        // booking checks the price again; unchanged, the order form opens with both legs and the rules
        AppTests.tap(detail.findViewById(R.id.activity_oversea_detail_btn_order));
        Intent toOrder = started(detail, FlightOverseaOrderActivity.class);
        assertTrue(toOrder.getBooleanExtra("isroundtrip", false));
        // The back fare passed to the order form keeps the round trip's 6150 ticket price, without
        // taxes.
        assertEquals(6150.0, ((MobileIntairFlightFare) toOrder.getSerializableExtra("backflight")).getSearchTicketPrice(), 0);
        FlightOverseaOrderActivity order = open(toOrder);
        assertEquals("北京", text(order, R.id.activity_flight_oversea_order_layout_tv_from_city));
        assertEquals("香港", text(order, R.id.activity_flight_oversea_order_layout_tv_to_city));
        assertTrue(text(order, R.id.flight_inland_order_round_trip_info_tv_go_time).endsWith("经济舱"));
        assertTrue(text(order, R.id.flight_inland_order_round_trip_info_tv_arrive_port).startsWith("香港国际机场(T1)-首都国际机场(T3)"));
    }

    /** A round trip Beijing to Hong Kong on CX347, back on CX390: its fare detail, with the rules loaded. */
    static FlightOverseaDetailActivity roundTripDetail(FlightMainNewActivity form) {
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "香港");
        // Round trip must be selected before the search so that a fare tap leads to the return
        // list instead of the order form.
        AppTests.tap(form.findViewById(R.id.activity_flight_main_new_layout_rb_round_trip));
        FlightOverseaSearchListActivity list = OverseaScreens.search(form);
        java.util.List<MobileIntairFlightFare> go = fares(list);
        // Stays -1 when no fare matches; otherwise the last index whose flight number is CX347.
        int cx = -1;
        for (int i = 0; i < go.size(); i++) {
            cx = flightNo(go.get(i)).equals("CX347") ? i : cx;
        }
        tapFare(list, cx);
        FlightOverseaBackSearchListActivity back = open(started(list, FlightOverseaBackSearchListActivity.class));
        // Return fares load after the screen opens, so the test waits until at least one is
        // listed.
        AppTests.waitFor("the returns", () -> !fares(back).isEmpty());
        tapFare(back, 1);
        FlightOverseaDetailActivity detail = open(started(back, FlightOverseaDetailActivity.class));
        // The detail is ready once its private ruleBean field is non-null.
        AppTests.waitFor("the rules", () -> readRule(detail) != null);
        return detail;
    }

    /**
     * Reads the activity's private ruleBean by reflection; it stays null until the rules arrive,
     * and reflection failures become AssertionErrors.
     */
    private static MobileIntairRuleBean readRule(FlightOverseaDetailActivity detail) {
        try {
            java.lang.reflect.Field f = FlightOverseaDetailActivity.class.getDeclaredField("ruleBean");
            f.setAccessible(true);
            return (MobileIntairRuleBean) f.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The price check on a listed fare: a changed price is shown and asked about; a sold-out fare is refused. */
    @Test
    public void changedOrSoldOutFareIsAskedAbout() {
        FlightOverseaSearchListActivity list = oneWayToHongKong(false, "wangfang", "wf123456");
        // The first listed fare is the one whose price is changed below.
        assertEquals("MU5101+MU501", flightNo(fares(list).get(0)));

        // the fare went up after the search
        offer("I03", "ESPEED").price = 2800;
        // Holds the latest dialog, possibly null, so the wait can tell when a new one appears.
        AlertDialog changed = ShadowAlertDialog.getLatestAlertDialog();
        tapFare(list, 0);
        AppTests.waitFor("the price check", () -> ShadowAlertDialog.getLatestAlertDialog() != changed);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您选择的航班价格(含税)已经变动，目前的价格为:￥3500.0,请您确认是否继续预订！",
                shadowOf(asked).getMessage().toString());
        AppTests.tap(asked.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent toOrder = started(list, FlightOverseaOrderActivity.class);
        MobileIntairFlightFare booked = (MobileIntairFlightFare) toOrder.getSerializableExtra("goflight");
        // Continuing books at the new ticket price, not the listed one.
        assertEquals(2800.0, booked.getSearchTicketPrice(), 0);

        // the last seats of another fare went
        offer("I02", "GWS").seats = 0;
        tapFare(list, 1);
        AppTests.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该舱位已售完，请重新选择,是否进入到订单填写界面！", shadowOf(refused).getMessage().toString());
        // Declining the sold-out dialog starts no screen.
        AppTests.tap(refused.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** A company account without international air may search but not book. */
    @Test
    public void companyWithoutInternationalAirCannotBook() {
        User zhangwei = Store.get().user("zhangwei");
        // Set on the stored user before the form is opened, so the account is seen without
        // international air permission.
        zhangwei.configs.put("intairPermission", "N");
        FlightOverseaSearchListActivity list = oneWayToHongKong(true, "zhangwei", "zw123456");
        // The search still works and lists three fares; only booking is refused.
        assertEquals(3, fares(list).size());
        tapFare(list, 0);
        // The refusal is a toast, and no screen is started.
        assertEquals("该账号不能预订国际机票！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
