package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.train.activity.TrainListActivityNew;
import com.talletia.bee2c.train.activity.TrainMainActivity;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Train search from the main screens, the list's filters and sorting, the search form's checks. */
@RunWith(AppTestRunner.class)
public class TrainSearchTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Company user: 北京南 to 上海虹桥 tomorrow lists the stand-in's three trains with seats and prices. */
    @Test
    public void searchListsTrainsOfThePair() {
        TrainListActivityNew list = search(AppTests.login(true, "zhangwei", "zw123456"), "北京南", "上海虹桥", 1);
        assertEquals(List.of("G1", "G7", "D313"), trains(list));
        View g1 = row(list, 0);
        assertEquals("北京南", text(g1, R.id.new_train_list_item_layout_tv_go_station));
        assertEquals("13:28", text(g1, R.id.new_train_list_item_layout_tv_arrive_time));
        assertEquals("二等座", text(g1, R.id.new_train_list_item_layout_tv_seat_type));
        assertEquals("60张", text(g1, R.id.new_train_list_item_layout_tv_ticket_count));
        // G7's 二等座 is sold out: the row offers the next seat type with tickets
        assertEquals("一等座", text(row(list, 1), R.id.new_train_list_item_layout_tv_seat_type));
        assertEquals("3条结果", ((TextView) list.findViewById(R.id.activity_new_train_search_list_layout_tv_filght_count)).getText().toString());
    }

    /** Personal user: the same search from the personal main screen. */
    @Test
    public void personalUserSearches() {
        TrainListActivityNew list = search(AppTests.login(false, "wangfang", "wf123456"), "广州南", "深圳北", 2);
        assertEquals(List.of("G6011", "G79"), trains(list));
    }

    /** Type, departure time and station filters narrow the list; price sort orders it by the lowest fare. */
    @Test
    public void filtersAndSortChangeTheList() {
        TrainListActivityNew list = search(AppTests.login(true, "zhangwei", "zw123456"), "北京南", "上海虹桥", 1);
        filter(list, 0, 2); // 动车
        assertEquals(List.of("D313"), trains(list));
        filter(list, 0, 0, 1, 3); // 不限, then 12:00-18:00
        assertEquals(List.of("G7"), trains(list));
        filter(list, 1, 0, 2, 1); // any time, from 北京南
        assertEquals(List.of("G1", "G7", "D313"), trains(list));
        AppTests.tap(list.findViewById(R.id.activity_new_train_search_list_layout_rb_price_sort));
        assertEquals(List.of("D313", "G1", "G7"), trains(list));
    }

    /** The same station at both ends is refused by the form; nothing is searched. */
    @Test
    public void sameStationIsRefused() {
        TrainMainActivity main = open(AppTests.login(true, "zhangwei", "zw123456"));
        pick(main, true, "杭州东");
        pick(main, false, "杭州东");
        AppTests.tap(main.findViewById(R.id.activity_train_main_layout_btn_search));
        assertEquals("出发和到达站不能相同！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- shared by the train tests ----

    /** The home screen's train entry (company or personal main screen), once the sale rules are in. */
    static TrainMainActivity open(Activity home) {
        AppTests.waitFor("the user's configs", () -> MyApplication.configsBean != null);
        View entry = home.findViewById(R.id.fragment_business_main_layout_btn_train);
        AppTests.tap(entry != null ? entry : home.findViewById(R.id.fragment_personal_layout_rl_train));
        AppTests.later(); // the personal screen starts it 100 ms on
        TrainMainActivity main = AppTests.next(home);
        settled("sale rules");
        return main;
    }

    /** Searches from..to from home, then moves the list on by days with its next-day button. */
    static TrainListActivityNew search(Activity home, String from, String to, int days) {
        TrainMainActivity main = open(home);
        pick(main, true, from);
        pick(main, false, to);
        AppTests.tap(main.findViewById(R.id.activity_train_main_layout_btn_search));
        TrainListActivityNew list = AppTests.next(main);
        loaded(list);
        for (int i = 0; i < days; i++) {
            AppTests.tap(list.findViewById(R.id.activity_new_train_search_list_layout_tv_next_day));
            loaded(list);
        }
        return list;
    }

    /** Waits for the app's background work behind its progress dialog. */
    static void settled(String what) {
        AppTests.waitFor(what, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static void loaded(TrainListActivityNew list) {
        settled("train list");
    }

    /** Picks a station from the station list (CityActivity), which hands it back to the form. */
    static void pick(Activity main, boolean from, String station) {
        AppTests.tap(main.findViewById(from ? R.id.activity_train_main_layout_tv_go_city : R.id.activity_train_main_layout_tv_arrive_city));
        Activity picker = AppTests.next(main);
        assertTrue(picker instanceof CityActivity);
        PickerSteps.tapRow((ListView) picker.findViewById(R.id.activity_city_layout_list_city), R.id.friends_item, station);
        PickerSteps.returnTo(main, picker);
        assertEquals(station, ((TextView) main.findViewById(from ? R.id.activity_train_main_layout_tv_go_city
                : R.id.activity_train_main_layout_tv_arrive_city)).getText().toString());
    }

    static ListAdapter items(TrainListActivityNew list) {
        ListView lv = list.findViewById(R.id.activity_new_train_search_list_layout_listivew);
        return lv.getAdapter();
    }

    /** The listed train numbers, in order (the list's first row is its pull-to-refresh header). */
    static List<String> trains(TrainListActivityNew list) {
        List<String> codes = new ArrayList<String>();
        ListAdapter a = items(list);
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof MobileTrainsBean) {
                codes.add(((MobileTrainsBean) a.getItem(i)).getTrainNum());
            }
        }
        return codes;
    }

    static View row(TrainListActivityNew list, int i) {
        ListView lv = list.findViewById(R.id.activity_new_train_search_list_layout_listivew);
        return AppTests.shownRow(lv, i + 1);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the filter, then for each (category, option) pair taps the category and the option's box; confirms. */
    static void filter(TrainListActivityNew list, int... picks) {
        AppTests.tap(list.findViewById(R.id.activity_new_train_search_list_layout_btn_filter));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        ListView left = content.findViewById(R.id.new_train_filter_layout_lv_left);
        ListView options = content.findViewById(R.id.new_train_filter_layout_listview);
        for (int i = 0; i < picks.length; i += 2) {
            AppTests.tapRow(left, picks[i]);
            View option = AppTests.shownRow(options, picks[i + 1]);
            AppTests.tap(option.findViewById(R.id.train_list_filter_listview_item_cb));
        }
        AppTests.tap(content.findViewById(R.id.new_train_filter_layout_btn_confirm));
    }
}
