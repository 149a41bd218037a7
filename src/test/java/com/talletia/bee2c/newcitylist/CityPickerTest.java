package com.talletia.bee2c.newcitylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.view.MyOrderSearchRadioButton;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.City;

/** The city picker (CityActivity) as the flight and hotel search forms open it. */
@RunWith(AppTestRunner.class)
public class CityPickerTest {

    @After
    public void tearDown() {
        PickerSteps.locateAt(null);
    }

    private static Activity openPicker(Activity form, int field) {
        AppTests.tap(form.findViewById(field));
        Activity picker = AppTests.next(form);
        AppTests.later();
        return picker;
    }

    private static ListView list(Activity picker) {
        return picker.findViewById(R.id.activity_city_layout_list_city);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The flight form's departure opens the picker: the located city, hot cities, the cities by pinyin letter; a tap returns the city. */
    @Test
    public void pickDepartureCity() {
        PickerSteps.locateAt("30.5728,104.0668"); // Chengdu
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_go_city);

        ListView list = list(picker);
        assertEquals(Arrays.asList("成都"), PickerSteps.grid(list, "当前"));
        assertEquals(Arrays.asList("北京", "上海", "广州", "深圳", "成都", "杭州"), PickerSteps.grid(list, "热门"));
        // then the cities under the first letters of their pinyin, in letter order
        List<String> sections = PickerSteps.sections(list);
        List<String> letters = sections.subList(sections.indexOf("%") + 1, sections.size());
        assertTrue(letters.containsAll(Arrays.asList("B", "C", "G", "H", "S")));
        assertEquals(new java.util.TreeSet<String>(letters).stream().collect(java.util.stream.Collectors.toList()), letters);

        // the index bar's B brings the B cities to the top
        assertEquals(0, list.getFirstVisiblePosition());
        touchIndex(picker.findViewById(R.id.activity_city_layout_scroll_section), "B");
        assertEquals("北京", PickerSteps.rowText(list, list.getFirstVisiblePosition(), R.id.friends_item));

        PickerSteps.tapRow(list, R.id.friends_item, "广州");
        PickerSteps.returnTo(form, picker);
        assertEquals("广州", text(form, R.id.flight_main_center_layout_tv_go_city));
    }

    /** A located city that the city table lacks is the one current city, in place of the placeholder. */
    @Test
    public void locatedCityOutsideTheTable() {
        PickerSteps.locateAt("29.6500,91.1000,拉萨市"); // Lhasa: no flight city of the app's table
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_go_city);
        assertEquals(Arrays.asList("拉萨"), PickerSteps.grid(list(picker), "当前"));
    }

    /** Touches the index bar (当前, 历史, 热门, A to Z from top to bottom) at letter. */
    private static void touchIndex(View bar, String letter) {
        AppTests.inSight(bar);
        int i = 3 + letter.charAt(0) - 'A';
        float y = (i + 0.5f) * bar.getHeight() / 29;
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        AppTests.later();
    }

    /** Types keyword into the search box and waits for the hits to be listed. */
    private static List<String> search(String keyword, String... hits) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.city_list_search_popwindow_et_search)).setText(keyword);
        List<String> expected = Arrays.asList(hits);
        // the search fills the list it shows from a background thread: read it between two passes
        AppTests.waitFor("the hits " + expected + " for " + keyword, () -> {
            try {
                return found(pop).equals(expected);
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        });
        return found(pop);
    }

    private static List<String> found(PopupWindow pop) {
        ListView lv = pop.getContentView().findViewById(R.id.city_list_search_popwindow_lv);
        List<String> names = new java.util.ArrayList<String>();
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            names.add(PickerSteps.rowText(lv, p, R.id.city_list_pop_list_layout_tv));
        }
        return names;
    }

    /** The search box finds cities by Chinese name, full pinyin or initials, in any case; a tap on a hit returns it. */
    @Test
    public void searchByNameOrLetters() {
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_arrive_city);
        AppTests.tap(picker.findViewById(R.id.activity_city_layout_tv_search));

        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        search("广", "广州");
        search("HZ", "杭州");
        search("shen", "深圳");
        search("s", "上海", "深圳");
        search("xyz");

        search("cheng", "成都");
        PickerSteps.tapRow((ListView) pop.getContentView().findViewById(R.id.city_list_search_popwindow_lv),
                R.id.city_list_pop_list_layout_tv, "成都");
        assertFalse(pop.isShowing());
        PickerSteps.returnTo(form, picker);
        assertEquals("成都", text(form, R.id.flight_main_center_layout_tv_arrive_city));
    }

    /** The 国际城市 tab lists the international cities; one chosen there comes back to the form as international. */
    @Test
    public void internationalCity() {
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_arrive_city);
        AppTests.tap(picker.findViewById(R.id.activity_city_layout_tv_oversea_city));
        ListView list = list(picker);
        assertTrue(PickerSteps.grid(list, "热门").containsAll(Arrays.asList("香港", "东京", "新加坡", "伦敦")));

        PickerSteps.tapRow(list, R.id.friends_item, "东京");
        assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("inland", true));
        PickerSteps.returnTo(form, picker);
        assertEquals("东京", text(form, R.id.flight_main_center_layout_tv_arrive_city));
        // the next picker this form opens starts on the international list
        Activity next = openPicker(form, R.id.flight_main_center_layout_tv_go_city);
        assertTrue(PickerSteps.rowTexts(list(next), R.id.friends_item).contains("伦敦"));
    }

    /** On the 国际城市 tab the search box finds a city by its English name typed in small letters. */
    @Test
    public void internationalCityByEnglishName() {
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_arrive_city);
        AppTests.tap(picker.findViewById(R.id.activity_city_layout_tv_oversea_city));
        AppTests.tap(picker.findViewById(R.id.activity_city_layout_tv_search));
        search("tokyo", "东京(TYO\\日本)");
        search("london", "伦敦(LON\\英国)");
    }

    /** Cities searched from the form are kept: the picker lists them under 历史. */
    @Test
    public void searchedCitiesAreKept() {
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_go_city);
        tapHot(picker, "杭州");
        PickerSteps.returnTo(form, picker);
        picker = openPicker(form, R.id.flight_main_center_layout_tv_arrive_city);
        tapHot(picker, "深圳");
        PickerSteps.returnTo(form, picker);
        AppTests.tap(form.findViewById(R.id.flight_main_center_layout_btn_search));
        assertEquals("com.talletia.bee2c.flight.activity.FlightNewSearchListActivity",
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        picker = openPicker(form, R.id.flight_main_center_layout_tv_go_city);
        assertTrue(PickerSteps.grid(list(picker), "历史").containsAll(Arrays.asList("杭州", "深圳")));
    }

    private static void tapHot(Activity picker, String name) {
        ListView list = list(picker);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.pinned_listview_item_gridview_header_text);
            if (header != null && "热门".equals(header.getText().toString())) {
                android.widget.GridView gv = row.findViewById(R.id.pinned_listview_item_gridview_gv);
                for (int c = 0; c < gv.getChildCount(); c++) {
                    MyOrderSearchRadioButton rb = gv.getChildAt(c).findViewById(R.id.city_single_radiubutton_rb);
                    if (name.equals(rb.getText().toString())) {
                        AppTests.tap(rb);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no hot city " + name);
    }

    /** A city the server adds at sign-in without its initials comes into the picker like any other. */
    @Test
    public void addedCityWithoutInitials() {
        AppTests.server();
        City c = new City();
        c.code = "KMG"; c.name = "昆明"; c.englishName = "Kunming"; c.pinyin = "kunming"; c.shortPinyin = ""; c.updated = "2016-05-01";
        Airport a = new Airport();
        a.code = "KMG"; a.name = "长水国际机场"; a.cityCode = "KMG"; a.updated = "2016-05-01";
        Store.get().cities().add(c);
        Store.get().airports().add(a);
        Activity main = AppTests.login(true, "zhangwei", "zw123456");
        AppTests.waitFor("configs", () -> MyApplication.configsBean != null);
        AppTests.tap(main.findViewById(R.id.fragment_business_main_layout_btn_flight));
        Activity picker = openPicker(AppTests.next(main), R.id.flight_main_center_layout_tv_go_city);
        assertTrue(PickerSteps.rowTexts(list(picker), R.id.friends_item).contains("昆明"));
    }

    /** The hotel form's picker lists the hotel cities, without the domestic/international switch. */
    @Test
    public void hotelCity() {
        Activity form = PickerSteps.hotelForm();
        Activity picker = openPicker(form, R.id.activity_hotel_main_layout_tv_city);
        assertEquals(View.GONE, picker.findViewById(R.id.activity_city_layout_ll_city_switch).getVisibility());
        ListView list = list(picker);
        PickerSteps.tapRow(list, R.id.friends_item, "杭州");
        PickerSteps.returnTo(form, picker);
        assertEquals("杭州", text(form, R.id.activity_hotel_main_layout_tv_city));
    }

    /** Without a fix the current-location cell keeps its placeholder, which cannot be picked; the failure is shown. */
    @Test
    public void noFixNoCurrentCity() {
        PickerSteps.locateAt("nowhere");
        Activity form = PickerSteps.flightForm();
        Activity picker = openPicker(form, R.id.flight_main_center_layout_tv_go_city);
        ListView list = list(picker);
        assertEquals(Arrays.asList("定位中……"), PickerSteps.grid(list, "当前"));
        MyOrderSearchRadioButton cell = list.getChildAt(0).findViewById(R.id.city_single_radiubutton_rb);
        assertFalse(cell.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位失败"));
        assertNull(shadowOf(picker).getResultIntent());
    }
}
