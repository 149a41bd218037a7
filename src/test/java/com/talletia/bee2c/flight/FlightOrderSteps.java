package com.talletia.bee2c.flight;

import static com.talletia.AppTests.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.activity.FlightBusinessTripSelectActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOrderConfirmActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.fragment.FlightOrderListFragment;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.data.FlightOrder;

/** What the flight order tests share: booking through the app, the agency's ticketing, the order list's rows. */
public final class FlightOrderSteps {

    private FlightOrderSteps() {
    }

    /**
     * From the flight search screen, a company booking of one way from Beijing to Shanghai as the
     * user makes it (the flight's cabin, the cost centre, the approved trip bill, confirmed); the
     * result screen.
     */
    public static OrderCompleteActivity bookCompany(FlightMainNewActivity main, int days, String flightNo, String cabin) {
        FlightOrderConfirmActivity confirm = confirmCompany(main, days, flightNo, cabin, "研发中心");
        confirm(confirm);
        return FlightSteps.nextWhenStarted(confirm, OrderCompleteActivity.class);
    }

    /** On the confirmation screen, ticks both boxes and taps 确认, which only both of them enable. */
    static void confirm(FlightOrderConfirmActivity confirm) {
        View ok = confirm.findViewById(R.id.activity_flight_order_confirm_layout_btn_confirm);
        assertFalse(ok.isEnabled());
        tap(confirm.findViewById(R.id.activity_flight_order_confirm_layout_cb_battery));
        assertFalse(ok.isEnabled());
        tap(confirm.findViewById(R.id.activity_flight_order_confirm_layout_cb_notice));
        tap(ok);
    }

    /** The company booking's steps up to its confirmation screen: the cabin, the cost centre, the first approved trip bill. */
    static FlightOrderConfirmActivity confirmCompany(FlightMainNewActivity main, int days, String flightNo, String cabin, String costCentre) {
        FlightOrderActivity order = FlightBookingTest.orderForm(main, "北京", "上海", days, flightNo, cabin);
        RelativeLayout config = order.findViewById(R.id.flight_inland_order_activity_layout_rl_config);
        AppTests.waitFor("custom fields", () -> config.getChildCount() > 0);
        FlightSteps.chooseConfig(order, R.id.flight_inland_order_activity_layout_rl_config, "成本中心", costCentre);
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        FlightBusinessTripSelectActivity trip = FlightSteps.next(order, FlightBusinessTripSelectActivity.class);
        ListView bills = trip.findViewById(R.id.activity_flight_business_trip_lv_bills);
        AppTests.waitFor("trip bills", () -> bills.getAdapter().getCount() > 0);
        AppTests.tapRow(bills, 0);
        tap(trip.findViewById(R.id.activity_flight_business_trip_btn_next));
        return FlightSteps.next(trip, FlightOrderConfirmActivity.class);
    }

    /** Books through the app's agent, as another screen of the app would: one traveller on the flight's cabin, days ahead. */
    static String bookByAgent(String flightNo, String cabin, int days, String name, String card) {
        return bookByAgent(name, card, new Object[]{flightNo, cabin, days});
    }

    /** Books the legs ({flight number, cabin, days ahead} each; two make a round trip) through the app's agent. */
    static String bookByAgent(String name, String card, Object[]... legs) {
        List<MobileAirTicketOrderNew> os = new ArrayList<MobileAirTicketOrderNew>();
        for (Object[] leg : legs) {
            MobileOsbAirInfo air = new MobileOsbAirInfo();
            air.setFltno((String) leg[0]);
            air.setCabin((String) leg[1]);
            air.setTakeoffDate(FlightSteps.day((Integer) leg[2]));
            MobilePassenger p = new MobilePassenger();
            p.setEmployeeName(name);
            p.setCardType("0");
            p.setCardId(card);
            p.setTicketType("ADULT");
            List<MobilePassenger> ps = new ArrayList<MobilePassenger>();
            ps.add(p);
            MobileAirTicketOrderNew o = new MobileAirTicketOrderNew();
            o.setAirInfo(air);
            o.setPassengers(ps);
            o.setContactName(name);
            o.setContactMobile("13800000001");
            os.add(o);
        }
        String r = AgentFactory.getAgent().bookAirTicket(null, MyApplication.loginNewResult.getMessage(), os, false, null);
        assertTrue(r, r.startsWith("success@"));
        return r.substring("success@".length());
    }

    /** The agency tickets the order of that number (the stand-in's back office). */
    static void ticket(String groupNo) {
        for (FlightOrder o : orders()) {
            if (groupNo.equals(o.groupNo)) {
                o.status = FlightOrder.TICKETED;
            }
        }
    }

    static List<FlightOrder> orders() {
        return Store.get().table("flightOrders", FlightOrder.class);
    }

    /** The flight page of the order screen (OrderActivity's or the personal main screen's). */
    static FlightOrderListFragment flightPage(FragmentActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlightOrderListFragment) {
                return (FlightOrderListFragment) f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof FlightOrderListFragment) {
                    return (FlightOrderListFragment) child;
                }
            }
        }
        throw new AssertionError("no flight order page");
    }

    /** The page's list once it holds count orders. */
    static XListView rows(FlightOrderListFragment page, int count) {
        XListView list = page.getView().findViewById(R.id.fragment_order_list_layout_list);
        AppTests.waitFor(count + " orders", () -> list.getAdapter() != null && count(list) == count);
        return list;
    }

    /** The orders the list holds (its header and footer left out). */
    static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The order row at position i, as the list shows it. */
    static View row(ListView list, int i) {
        return AppTests.shownRow(list, i + list.getHeaderViewsCount());
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the fragment's activity started, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        T a = FlightSteps.next(from, type);
        assertNotNull(a);
        return a;
    }
}
