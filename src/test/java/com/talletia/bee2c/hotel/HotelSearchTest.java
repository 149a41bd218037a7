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
import com.talletia.etc.model.mobile.MobileHotelInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HotelSearchTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Job 1: the located city and a stay a week ahead: the stand-in's Beijing hotels page by page, then a star filter. */
    @Test
    public void searchPageAndFilter() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 7, 2);
        HotelSearchListActivity list = HotelFlow.search(main, "");
        ListAdapter rows = HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview);
        assertEquals(15, rows.getCount());
        assertEquals("北京国贸商务酒店", hotel(rows, 0).getHotelName()); // agreement hotels first

        HotelFlow.loadMore(list, R.id.activity_hotel_search_list_layout_listview);
        assertEquals(18, HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview).getCount());
        assertEquals("北京(18家)", HotelFlow.text(list, R.id.activity_hotel_search_list_layout_city_hotel_num));

        // 酒店级别: 五星
        HotelFlow.tap(list.findViewById(R.id.activity_hotel_search_list_layout_btn_price_sort));
        HotelFlow.tapPopupRow(R.id.hotel_star_and_price_layout_lv_left, 2);
        HotelFlow.tapPopupRow(R.id.hotel_star_and_price_layout_listview, 3);
        HotelFlow.tap(HotelFlow.popup().getContentView().findViewById(R.id.hotel_star_and_price_layout_btn_confirm));
        HotelFlow.waitIdle(list);
        assertEquals(names("北京国贸商务酒店", "北京王府井大饭店", "北京金融街行政酒店", "北京燕莎中心酒店"),
                sortedNames(HotelFlow.rows(list, R.id.activity_hotel_search_list_layout_listview)));
    }

    static MobileHotelInfo hotel(ListAdapter rows, int i) {
        return (MobileHotelInfo) rows.getItem(i);
    }

    static List<String> sortedNames(ListAdapter rows) {
        List<String> n = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            n.add(hotel(rows, i).getHotelName());
        }
        java.util.Collections.sort(n);
        return n;
    }

    static List<String> names(String... n) {
        List<String> l = new ArrayList<String>(java.util.Arrays.asList(n));
        java.util.Collections.sort(l);
        return l;
    }
}
