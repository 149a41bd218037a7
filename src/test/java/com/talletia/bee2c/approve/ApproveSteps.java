package com.talletia.bee2c.approve;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.fragment.ApproveFragment;

import com.talletia.bee2c.businesstrip.NewTripTest;
import com.talletia.bee2c.businesstrip.TripSteps;
import com.talletia.bee2c.flight.FlightOrderSteps;
import com.talletia.bee2c.flight.FlightSteps;
import com.talletia.bee2c.flight.OverseaBookingTest;
import com.talletia.bee2c.flight.OverseaScreens;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderConfirmActivity;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.hotel.HotelFlow;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderConfirmActivity;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.train.TrainBookingTest;

import java.util.List;


import stubserver.Store;
import stubserver.data.Approval;
import stubserver.data.ErrandBill;
import stubserver.data.FlightOrder;
import stubserver.data.HotelOrder;
import stubserver.data.IntlOrder;
import stubserver.data.TrainOrder;

/** What the approval tests share: the approve tab and its pages, their rows, the screens they start and hand results back to. */
final class ApproveSteps {

    private ApproveSteps() {
    }

    /** Launcher, company login, then the main screen's approve tab. */
    static ApproveFragment approveTab(String user, String password) {
        FragmentActivity main = (FragmentActivity) AppTests.login(true, user, password);
        AppTests.waitFor("the user's configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(R.id.activity_business_main_layou_rb_approve));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApproveFragment && f.isVisible()) {
                return (ApproveFragment) f;
            }
        }
        throw new AssertionError("the approve tab is not shown");
    }

    /** The tab's page (0 出差, 1 国内机票, 2 国际机票, 3 酒店, 4 火车票) shown by tapping its title, its first answer in. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(View tabs, int position, Class<T> type) {
        boolean tab = tabs.findViewById(R.id.fragment_approve_layout_viewpager) != null;
        ViewPager pager = tabs.findViewById(tab ? R.id.fragment_approve_layout_viewpager : R.id.activity_approve_main_layout_viewpager);
        ViewGroup titles = tabs.findViewById(tab ? R.id.fragment_approve_layout_indicator : R.id.activity_approve_main_layout_indicator);
        AppTests.tap(((ViewGroup) titles.getChildAt(0)).getChildAt(position));
        AppTests.frame(pager);
        FragmentActivity main = (FragmentActivity) pager.getContext();
        Fragment[] found = new Fragment[1];
        AppTests.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null && loaded(found[0].getView());
        });
        return (T) found[0];
    }

    /** The page has had its answer: its list offers pulling, or its empty page shows. */
    static boolean loaded(View page) {
        return rows(list(page)) > 0 || page.findViewById(R.id.fragment_approve_list_layout_fr_nodata).getVisibility() == View.VISIBLE;
    }

    static ListView list(View page) {
        return page.findViewById(R.id.fragment_approve_list_layout_list);
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i as the list shows it, scrolled to as a user would. */
    static View row(ListView list, int i) {
        return AppTests.shownRow(list, i + list.getHeaderViewsCount());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps row i: the screen the page starts, created and shown as the app would. */
    static <T extends Activity> T open(Fragment page, int i, Class<T> type) {
        ListView list = list(page.getView());
        AppTests.tapRow(list, i + list.getHeaderViewsCount());
        return started(page.getActivity(), type);
    }

    /** The activity from started last, created and shown as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from, Class<T> type) {
        AppTests.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(type.getName()));
        return (T) AppTests.next(from);
    }

    /** Hands the result the finished activity set back to the activity that started it for a result. */
    static void back(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppTests.later();
    }

    /** The decision the stand-in took last. */
    static Approval lastDecision() {
        List<Approval> all = Store.get().table("approvals", Approval.class);
        return all.get(all.size() - 1);
    }

    static <T> T last(String table, Class<T> type) {
        List<T> all = Store.get().table(table, type);
        assertTrue("nothing in " + table, all.size() > 0);
        return all.get(all.size() - 1);
    }

    // ---- what 张伟 books or applies for in the app, waiting for lina ----

    /** A new trip bill from the trips tab: 北京南 to 上海虹桥 three to five days on. */
    static ErrandBill newBill() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = NewTripTest.form(trips);
        NewTripTest.city(form, R.id.business_trip_list_item_layout_tv_from_city, "北京南");
        NewTripTest.city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "上海虹桥");
        NewTripTest.dates(form, PickerSteps.today(3), PickerSteps.today(5));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("方案评审");
        NewTripTest.choose(form, 0, R.id.config_list_sel_filter_layout_lv, "市场部");
        NewTripTest.choose(form, 1, R.id.config_search_sel_popwindow_layout_lv, "华南市场推广");
        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        AppTests.waitToast("新建出差成功");
        return TripSteps.newest();
    }

    /** CA1501's T cabin five days on, on the approved trip bill: the booking's first leg. */
    static FlightOrder bookFlight() {
        FlightOrderSteps.bookCompany(FlightSteps.flightMain(true, "zhangwei", "zw123456"), 5, "CA1501", "T");
        return last("flightOrders", FlightOrder.class);
    }

    /** 北京国贸商务酒店's 高级大床房 paid by the company, three days on for two nights. */
    static HotelOrder bookHotel() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelOrderConfirmActivity confirm = HotelFlow.confirm(HotelFlow.orderForm(main, 0, 1));
        AppTests.tap(confirm.findViewById(R.id.activity_hotel_order_confirm_layout_btn_book));
        HotelFlow.waitIdle(confirm);
        return last("hotelOrders", HotelOrder.class);
    }

    /** G1's 二等座 tomorrow. */
    static TrainOrder bookTrain() {
        return TrainBookingTest.book(AppTests.login(true, "zhangwei", "zw123456"));
    }

    /** The cheapest one-way fare Beijing to Hong Kong for LIU/YANG. */
    static IntlOrder bookIntl() {
        int before = Store.get().table("intlOrders", IntlOrder.class).size();
        FlightOverseaOrderActivity order = OverseaBookingTest.orderForm(OverseaScreens.form(true, "zhangwei", "zw123456"));
        RelativeLayout config = order.findViewById(R.id.activity_flight_oversea_order_layout_rl_config);
        AppTests.waitFor("custom fields", () -> config.getChildCount() > 0);
        FlightSteps.chooseConfig(order, R.id.activity_flight_oversea_order_layout_rl_config, "成本中心", "研发中心");
        FlightOverseaOrderConfirmActivity confirm = OverseaBookingTest.confirmPage(order);
        AppTests.tap(confirm.findViewById(R.id.activity_flight_oversea_order_confirm_layout_btn_confirm));
        AppTests.waitFor("the order", () -> Store.get().table("intlOrders", IntlOrder.class).size() > before);
        return last("intlOrders", IntlOrder.class);
    }
}
