package com.talletia.bee2c.businesstrip;

import static com.talletia.bee2c.businesstrip.TripSteps.row;
import static com.talletia.bee2c.businesstrip.TripSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.config.ConfigLayout;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class NewTripTest {

    @Before
    public void reset() {
        AppTests.server();
    }

    /** From the trips tab: the new-trip form, its company fields loaded. */
    static AddNewTripActivity form(TravelFragment trips) {
        AppTests.tap(trips.getView().findViewById(R.id.fragment_travel_layout_titlebar_rl_add_trip));
        AddNewTripActivity form = TripSteps.started(trips.getActivity(), AddNewTripActivity.class);
        AppTests.waitFor("the company's fields", () -> config(form) != null);
        return form;
    }

    static ConfigLayout config(Activity form) {
        RelativeLayout rl = form.findViewById(R.id.activity_add_new_trip_rl_config);
        return rl.getChildCount() == 0 ? null : (ConfigLayout) rl.getChildAt(0);
    }

    static ListView journeys(Activity form) {
        return form.findViewById(R.id.activity_add_new_trip_listview);
    }

    /** Picks a journey's place in the trip city picker (it lists stations; the journey takes the station's city). */
    static void city(Activity form, int view, String name) {
        AppTests.tap(row(journeys(form), 0).findViewById(view));
        CityActivity picker = TripSteps.started(form, CityActivity.class);
        AppTests.later();
        PickerSteps.tapRow(picker.findViewById(R.id.activity_city_layout_list_city), R.id.friends_item, name);
        PickerSteps.returnTo(form, picker);
    }

    /** Picks a journey's dates in the calendar: the first day, then the last. */
    static void dates(Activity form, Date from, Date to) {
        AppTests.tap(row(journeys(form), 0).findViewById(R.id.business_trip_list_item_layout_ll_date));
        NewCalendarActivity calendar = TripSteps.started(form, NewCalendarActivity.class);
        AppTests.later();
        ListView months = calendar.findViewById(R.id.activity_newcalendar_pi_head_lv);
        PickerSteps.tapDay(PickerSteps.month(months, from), from);
        PickerSteps.tapDay(PickerSteps.month(months, to), to);
        PickerSteps.returnTo(form, calendar);
    }

    /** Taps a company field and picks the value named in the list it pops. */
    static void choose(Activity form, int field, int list, String name) {
        View value = config(form).getChildAt(field).findViewById(field == 0 ? R.id.config_layout_item_sel_tv_info
                : R.id.config_layout_item_text_search_tv_search);
        PopupWindow before = latestPopup();
        AppTests.tap(value);
        AppTests.waitFor("the values of field " + field, () -> latestPopup() != before && latestPopup().isShowing()
                && ((ListView) latestPopup().getContentView().findViewById(list)).getAdapter().getCount() > 0);
        ListView values = latestPopup().getContentView().findViewById(list);
        PickerSteps.tapRow(values, field == 0 ? R.id.config_sel_list_filter_listview_item_tv : R.id.config_search_sel_listview_item_tv, name);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Job 2: the new-trip form from the trips tab: places, dates, the reason and the company's
     * fields; the stand-in stores the bill waiting for the traveller's approver and the list shows it.
     */
    @Test
    public void newTripIsStoredPendingAndListed() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        AddNewTripActivity form = form(trips);
        assertEquals("张伟", text(form.findViewById(android.R.id.content), R.id.activity_add_new_trip_tv_passenger));
        assertEquals("国内", text(form.findViewById(android.R.id.content), R.id.activity_add_new_trip_tv_trip_type));
        assertEquals(3, config(form).getChildCount());

        city(form, R.id.business_trip_list_item_layout_tv_from_city, "北京南");
        city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "上海虹桥");
        assertEquals("上海", text(row(journeys(form), 0), R.id.business_trip_list_item_layout_tv_arrive_city));
        Date from = PickerSteps.today(3);
        Date to = PickerSteps.today(5);
        dates(form, from, to);
        assertEquals(DateU.format(to, "yyyy-MM-dd"), text(row(journeys(form), 0), R.id.business_trip_list_item_layout_tv_arrive_date));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("方案评审");
        choose(form, 0, R.id.config_list_sel_filter_layout_lv, "市场部");
        choose(form, 1, R.id.config_search_sel_popwindow_layout_lv, "华南市场推广");

        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        TripSteps.waitToast("新建出差成功");
        TripSteps.back(trips.getActivity(), form);
        TripSteps.waitTitle(trips, "出差(4/4)");
        View mine = row(TripSteps.list(trips), 0);
        assertEquals("上海", text(mine, R.id.receipt_trip_list_layout_tv_trip_des_city_info));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.receipt_trip_list_layout_ll_op).getVisibility());

        ErrandBill b = TripSteps.newest();
        assertEquals(ErrandBill.PENDING, b.status);
        assertEquals(Arrays.asList(10002L), b.approverIds);
        assertEquals(Long.valueOf(10002L), b.nextApproverId());
        assertEquals("方案评审", b.reason);
        assertEquals("INLAND", b.journeyType);
        assertEquals("北京-上海", b.journeyInfo);
        assertEquals("plane", b.journeys.get(0).trafficTool);
        assertEquals(DateU.format(from, "yyyy-MM-dd"), DateU.format(b.startDate, "yyyy-MM-dd"));
        assertEquals("CC200", b.extInfo.get("costCenterCode"));
        assertEquals("华南市场推广", b.extInfo.get("projectName"));
    }
}
