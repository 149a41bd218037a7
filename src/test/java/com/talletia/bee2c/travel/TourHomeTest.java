/*
 * Robolectric tests of the travel home screen, run against data in the stub server's Store. Each
 * test opens the home through TourTests.tourHome and waits for the catalogue list to fill. It then
 * reads row texts by view id and taps a view to check what opens next. The first test follows a
 * catalogue into its product list. The second removes a tour from the store before the home opens,
 * so the screen is built from the smaller tour list.
 */
package com.talletia.bee2c.travel;

import static com.talletia.bee2c.travel.TourTests.row;
import static com.talletia.bee2c.travel.TourTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.travel.activity.TourProductListActivity;
import com.talletia.bee2c.travel.activity.TravelMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;

@RunWith(AppTestRunner.class)
public class TourHomeTest {

    @Before
    public void reset() {
        // Runs before each test; the second test changes Store.get() only after this call and
        // before it opens the home.
        AppTests.server();
    }

    /** The tour home shows the hot tours' banner and each catalogue's best sellers; a catalogue lists its tours. */
    @Test
    public void homeShowsCataloguesAndACatalogueListsItsTours() {
        TravelMainActivity home = TourTests.tourHome(true, "zhangwei", "zw123456");
        ListView catals = home.findViewById(R.id.activity_travel_main_layout_listview);
        // Waits for two catalogue rows because the list fills after the home starts; reading rows
        // straight away could find none.
        TourTests.waitRows("catalogues", catals, 2);
        // two hot tours in the banner
        assertEquals("1/2", text(home, R.id.activity_travel_main_layout_tv_pic_count));
        // Row 1 is the domestic catalogue; its left half holds the best seller and its right half
        // the next tour.
        View domestic = row(catals, 1);
        assertEquals("国内游", text(domestic, R.id.travel_main_list_item_layout_tv_title));
        // best seller on the left
        assertEquals("杭州西湖两日游", text(domestic, R.id.travel_main_list_item_layout_tv_l_detail));
        assertEquals("￥1299", text(domestic, R.id.travel_main_list_item_layout_tv_l_final_price));
        assertEquals("已售328", text(domestic, R.id.travel_main_list_item_layout_tv_l_sale_count));
        assertEquals("成都熊猫基地三日游", text(domestic, R.id.travel_main_list_item_layout_tv_r_detail));

        // The tap goes to the title of the catalogue at position 1, the same domestic catalogue
        // read above, so the list that opens must carry its name.
        AppTests.tap(TourTests.shown(catals, 1).findViewById(R.id.travel_main_list_item_layout_tv_title));
        TourProductListActivity list = AppTests.next(home);
        assertEquals("国内游", text(list, R.id.activity_tour_pro_list_layout_tv_title));
        ListView products = list.findViewById(R.id.activity_tour_pro_list_layout_lv_pro_list);
        TourTests.waitRows("the catalogue's tours", products, 2);
        View first = row(products, 0);
        assertEquals("杭州西湖两日游", text(first, R.id.tour_product_catal_list_item_layout_tv_l_detail));
        // The same tour shows ￥1299 on the home and ￥1599 here, so the two screens read different
        // price fields.
        assertEquals("￥1599", text(first, R.id.tour_product_catal_list_item_layout_tv_l_price));
        assertEquals("成都熊猫基地三日游", text(row(products, 1), R.id.tour_product_catal_list_item_layout_tv_l_detail));
    }

    /** A catalogue of one tour below one of two: the upper row still shows both; the banner counts up to its last picture. */
    @Test
    public void bothToursShowAboveAOneTourCatalogue() {
        // Dropping tour 5004 before the home opens leaves one catalogue with a single tour, while
        // the outbound catalogue above it keeps both of its tours.
        Store.get().tours().removeIf(t -> t.id == 5004);
        TravelMainActivity home = TourTests.tourHome(true, "zhangwei", "zw123456");
        ListView catals = home.findViewById(R.id.activity_travel_main_layout_listview);
        TourTests.waitRows("catalogues", catals, 2);
        View outbound = TourTests.shown(catals, 0);
        assertEquals("新加坡四日游", text(outbound, R.id.travel_main_list_item_layout_tv_r_detail));
        AppTests.tap(outbound.findViewById(R.id.travel_main_list_item_layout_ll_r));
        // getLongExtra falls back to 0 when pid is absent, so a missing extra fails here rather
        // than matching 5002.
        assertEquals(5002, shadowOf(home).getNextStartedActivity().getLongExtra("pid", 0));
        // The banner moves on by itself, so the test polls until the counter reads 2/2 instead of
        // asserting at once.
        AppTests.waitFor("the second banner", () -> "2/2".equals(text(home, R.id.activity_travel_main_layout_tv_pic_count)));
    }
}
