/*
 * Robolectric tests that drive the hotel search from the signed-in hotel form through to the
 * result list, reading rows back through the list's adapter as MobileHotelInfo items. HotelFlow
 * opens screens, picks dates or a city, runs searches, taps popup rows and waits for reloads.
 * AppTests does the taps and activity lookups. The static helpers at the end turn adapter rows
 * into hotels and sorted name lists, so filter results are compared as sets of names whatever
 * order the list shows them in.
 */
package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelSearchListActivity;
import com.talletia.bee2c.util.LocationManager;
import com.talletia.etc.model.mobile.MobileHotelInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class HotelSearchTest {

    @Before
    public void setUp() {
        // Runs before every test; each test then signs in through HotelFlow.hotelMain with the
        // same account.
        AppTests.server();
    }

    /** The located city and a stay a week ahead: the stand-in's Beijing hotels page by page, then a star filter. */
    @Test
    public void searchPageAndFilter() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 7, 2);
        HotelSearchListActivity list = HotelFlow.search(main, "");
        ListAdapter rows = HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview);
        // The first page holds 15 rows; loadMore below brings in the remaining 3, which is the
        // total of 18 that the city header reports.
        assertEquals(15, rows.getCount());
        assertEquals("北京国贸商务酒店", hotel(rows, 0).getHotelName()); // agreement hotels first

        HotelFlow.loadMore(list, R.id.activity_hotel_search_list_layout_listview);
        assertEquals(18, HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview).getCount());
        assertEquals("北京(18家)", HotelFlow.text(list, R.id.activity_hotel_search_list_layout_city_hotel_num));

        // 酒店级别: 五星
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_btn_price_sort));
        // Popup rows are chosen by index, left list 2 then right list 3, so these indices must
        // track the popup's row order; confirm reruns the search and waitIdle lets the reload
        // finish before rows are read.
        HotelFlow.tapPopupRow(R.id.hotel_star_and_price_layout_lv_left, 2);
        HotelFlow.tapPopupRow(R.id.hotel_star_and_price_layout_listview, 3);
        AppTests.tap(HotelFlow.popup().getContentView().findViewById(R.id.hotel_star_and_price_layout_btn_confirm));
        HotelFlow.waitIdle(list);
        // Both sides go through sorted name lists, so only the set of hotels matters, not the
        // order the filter returns them in.
        assertEquals(names("北京国贸商务酒店", "北京王府井大饭店", "北京金融街行政酒店", "北京燕莎中心酒店"),
                sortedNames(HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview)));
    }

    /** An agreement hotel's row shows the agreement badge; another hotel's row does not. */
    @Test
    public void protocolHotelShowsItsBadge() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelSearchListActivity list = HotelFlow.search(main, "");
        ListView lv = (ListView) list.findViewById(R.id.activity_hotel_search_list_layout_listview);
        ListAdapter rows = HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview);
        assertEquals("PROTOCOL", hotel(rows, 0).getHotelClass());
        // ListView positions count header views and adapter indices do not, so the header count is
        // added to reach the row view for adapter index 0.
        assertTrue(HotelFlow.shown(AppTests.shownRow(lv, lv.getHeaderViewsCount()).findViewById(R.id.new_hotel_list_item_iv_xie)));
        // Index of the last row on the first page, which this test expects to be a NORMAL hotel.
        int last = rows.getCount() - 1;
        assertEquals("NORMAL", hotel(rows, last).getHotelClass());
        assertTrue(!HotelFlow.shown(AppTests.shownRow(lv, lv.getHeaderViewsCount() + last).findViewById(R.id.new_hotel_list_item_iv_xie)));
    }

    /** The keyword, area, sort and payment filters each narrow or order the stand-in's answer; each replaces the last. */
    @Test
    public void keywordAndFilters() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        // A view id reused for every list lookup below, not a count of rows.
        int rows = R.id.activity_hotel_search_list_layout_listview;
        HotelFlow.pickCity(main, "上海");
        assertEquals("上海", HotelFlow.text(main, R.id.activity_hotel_main_layout_tv_city));
        // An empty-keyword search in Shanghai yields exactly these two hotels; the city is then
        // set back to Beijing before the keyword search.
        assertEquals(names("上海陆家嘴滨江酒店", "上海虹桥商旅酒店"), sortedNames(HotelFlow.rows(HotelFlow.search(main, ""), rows)));
        HotelFlow.pickCity(main, "北京");
        HotelSearchListActivity list = HotelFlow.search(main, "三里屯");
        assertEquals(names("北京三里屯精品酒店", "北京燕莎中心酒店"), sortedNames(HotelFlow.rows(list, rows)));

        // A fresh empty-keyword search, so the area filter narrows the whole city rather than the
        // 三里屯 result.
        list = HotelFlow.search(main, "");
        // 区域: 行政区 海淀区
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_btn_filter));
        HotelFlow.waitIdle(list);
        // Left tab index 1 selects the district list; the district row itself is found by name
        // through position(), so its place in the list does not matter.
        HotelFlow.tapPopupRow(R.id.hotel_area_filter_layout_lv_left, 1);
        ListView areas = (ListView) HotelFlow.popup().getContentView().findViewById(R.id.hotel_area_filter_layout_listview);
        AppTests.tapRow(areas, position(areas, "海淀区"));
        AppTests.tap(HotelFlow.popup().getContentView().findViewById(R.id.hotel_area_filter_layout_btn_confirm));
        HotelFlow.waitIdle(list);
        assertEquals(names("北京中关村科技酒店", "北京五道口青年酒店", "北京颐和园度假酒店"), sortedNames(HotelFlow.rows(list, rows)));

        // 排序: 价格 低→高, over the whole city again
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_btn_recommend_sort));
        HotelFlow.tapPopupRow(R.id.comm_bot_sel_list_pop_lv, 1);
        HotelFlow.waitIdle(list);
        ListAdapter sorted = HotelFlow.rows(list, rows);
        assertEquals("北京南站快捷酒店", hotel(sorted, 0).getHotelName());
        // Checks each adjacent pair, so equal low prices are allowed and any single decrease
        // fails.
        for (int i = 1; i < sorted.getCount(); i++) {
            assertTrue(hotel(sorted, i - 1).getLowPrice() <= hotel(sorted, i).getLowPrice());
        }

        // 支付方式: 公司付 leaves out the hotels paid at the hotel only
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_tv_pay_way));
        HotelFlow.tapPopupRow(R.id.comm_bot_sel_list_pop_lv, 2);
        HotelFlow.waitIdle(list);
        ListAdapter company = HotelFlow.rows(list, rows);
        // 14 hotels remain, and every one must list payment type "2".
        assertEquals(14, company.getCount());
        for (int i = 0; i < company.getCount(); i++) {
            assertTrue(java.util.Arrays.asList(hotel(company, i).getPaymentTypes()).contains("2"));
        }

        // 区域 again: the 行政区 tab last used still lists the administrative areas
        AppTests.tap(list.findViewById(R.id.activity_hotel_search_list_layout_btn_filter));
        // The left tab is not tapped this time, so position() throws if the popup opens on a tab
        // that lacks 海淀区.
        areas = (ListView) HotelFlow.popup().getContentView().findViewById(R.id.hotel_area_filter_layout_listview);
        AppTests.tapRow(areas, position(areas, "海淀区"));
        AppTests.tap(HotelFlow.popup().getContentView().findViewById(R.id.hotel_area_filter_layout_btn_confirm));
        HotelFlow.waitIdle(list);
        assertEquals(names("北京中关村科技酒店", "北京五道口青年酒店", "北京颐和园度假酒店"), sortedNames(HotelFlow.rows(list, rows)));
    }

    /** Without a located or chosen city the form refuses to search. */
    @Test
    public void noCityNoSearch() {
        // Set before the activity starts and with the LocationManager singleton field cleared, so
        // any instance made during this test is created under this property; the finally block
        // undoes both for later tests.
        System.setProperty("bee2c.location", "nowhere");
        ReflectionHelpers.setStaticField(LocationManager.class, "intance", null); // no fix cached by an earlier start
        try {
            HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
            assertEquals("定位失败", HotelFlow.text(main, R.id.activity_hotel_main_layout_tv_city));
            AppTests.tap(main.findViewById(R.id.activity_hotel_main_layout_btn_search));
            HotelFlow.assertToast("城市未选择！");
            // A null next activity means the refused search started no screen.
            assertEquals(null, AppTests.next(main));
        } finally {
            System.clearProperty("bee2c.location");
            ReflectionHelpers.setStaticField(LocationManager.class, "intance", null);
        }
    }

    /** A search the stand-in finds nothing for shows the app's message and its empty page. */
    @Test
    public void nothingFound() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelSearchListActivity list = HotelFlow.search(main, "南极");
        assertEquals(0, HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview).getCount());
        HotelFlow.assertToast("没有查询到数据");
        assertTrue(HotelFlow.shown(list.findViewById(R.id.activity_hotel_search_list_layout_rl_nodata)));
        // Even with no hotels, the header still names the city and shows a count of 0.
        assertEquals("北京(0家)", HotelFlow.text(list, R.id.activity_hotel_search_list_layout_city_hotel_num));
    }

    /**
     * Linear scan of the adapter, casting each item to MobileInternalArea; the first name match
     * wins. A missing area fails the test with its name instead of yielding an index that tapRow
     * could misuse.
     */
    static int position(ListView list, String areaName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (areaName.equals(((com.talletia.etc.model.mobile.MobileInternalArea) list.getAdapter().getItem(i)).getAreaName())) {
                return i;
            }
        }
        throw new AssertionError("no area " + areaName);
    }

    /**
     * The cast assumes every adapter item is a MobileHotelInfo; any other item throws
     * ClassCastException.
     */
    static MobileHotelInfo hotel(ListAdapter rows, int i) {
        return (MobileHotelInfo) rows.getItem(i);
    }

    /**
     * Uses the same natural String order as names(), so two lists are equal exactly when they hold
     * the same names with the same repeats, e.g. rows B, A against names("A", "B").
     */
    static List<String> sortedNames(ListAdapter rows) {
        List<String> n = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            n.add(hotel(rows, i).getHotelName());
        }
        java.util.Collections.sort(n);
        return n;
    }

    /**
     * Copies the varargs into a new ArrayList before sorting, so the caller's array keeps its
     * order.
     */
    static List<String> names(String... n) {
        List<String> l = new ArrayList<String>(java.util.Arrays.asList(n));
        java.util.Collections.sort(l);
        return l;
    }
}
