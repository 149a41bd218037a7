/*
 * Tests a tour's detail page opened from the personal travel home: route, pictures, prices, tabs,
 * the price calendar and the party total. TourTests helpers open the home and the detail and give
 * the date functions today, day and weekend, so the expected dates and prices follow the day the
 * test runs on. One test advances the main looper's clock to run the banner's timed turns, and
 * another removes a tour from the stub store after its catalogue row is listed, to see how the
 * detail acts when the tour cannot be found.
 */
package com.talletia.bee2c.travel;

import static com.talletia.bee2c.travel.TourTests.day;
import static com.talletia.bee2c.travel.TourTests.row;
import static com.talletia.bee2c.travel.TourTests.text;
import static com.talletia.bee2c.travel.TourTests.today;
import static com.talletia.bee2c.travel.TourTests.weekend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.travel.activity.TravelMainActivity;
import com.talletia.etc.model.mobile.TourCommonPrice;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.data.TourInfo;

@RunWith(AppTestRunner.class)
public class TourDetailTest {

    @Before
    public void reset() {
        // Starts every test from the stub server state AppTests.server() sets up, which includes
        // the tours read below.
        AppTests.server();
    }

    /**
     * A tour's detail: route, prices of its first departure, its three tabs; a day picked
     * from its price calendar (a Saturday costs the weekend price) prices the chosen party.
     */
    @Test
    public void detailPricesThePartyByTheCalendarDay() {
        // Opens the tour behind the second catalogue row, index 1, on the personal travel home.
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(false, "wangfang", "wf123456"), 1);
        assertEquals("上海", text(detail, R.id.activity_tour_detail_layout_tv_from_city));
        assertEquals("杭州", text(detail, R.id.activity_tour_detail_layout_tv_to_city));
        assertEquals("1/3", text(detail, R.id.activity_tour_detail_layout_tv_pic_count));
        // the first departure is two days on
        Date first = today(2);
        assertEquals(day(first), text(detail, R.id.activity_tour_detail_layout_tv_date));
        // The shown adult price depends on the first departure's day: ￥1499 on a weekend day,
        // ￥1299 otherwise.
        assertEquals(weekend(first) ? "￥1499" : "￥1299", text(detail, R.id.activity_tour_detail_layout_tv_adult_product_price));
        ListView highlights = detail.findViewById(R.id.fragment_tour_detail_recommend_lv_pm_recommend);
        assertEquals("★ 西湖游船", text(row(highlights, 0), R.id.single_text_tv));

        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_rb_journey));
        ExpandableListView days = detail.findViewById(R.id.fragment_tour_product_graphic_trip_expand_listview);
        assertEquals(2, days.getExpandableListAdapter().getGroupCount());
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_rb_book_attention));
        assertEquals("1.往返空调大巴\n2.一晚酒店双人间\n3.景点首道门票\n",
                text(detail, R.id.fragment_tour_product_book_attention_layout_tv_fee_include));

        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_ll_date));
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<TourCommonPrice> prices = (List<TourCommonPrice>) calendar.getSerializableExtra(NewCalendarActivity.TOUR_PRICES);
        // The detail hands all 60 of its day prices to the calendar in the intent.
        assertEquals(60, prices.size());
        Date saturday = first;
        // Steps one day (86400000 ms) at a time until it reaches a weekend day whose previous day
        // is not one; starting on a Friday it stops on the next day, and starting on a Sunday it
        // carries on to the following week.
        while (!weekend(saturday) || weekend(new Date(saturday.getTime() - 86400000L))) {
            saturday = new Date(saturday.getTime() + 86400000L);
        }
        // the calendar hands back the day picked
        shadowOf(detail).receiveResult(calendar, NewCalendarActivity.RESULT_CODE_SUCCESS,
                new Intent().putExtra(NewCalendarActivity.CALENDAR_GO_DATE, saturday));
        assertEquals(day(saturday), text(detail, R.id.activity_tour_detail_layout_tv_date));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_child_btn_inc));
        // Two adult taps and one child tap, priced at the picked day's rates, give the total
        // ￥3997.0.
        assertEquals("费用:￥3997.0", text(detail, R.id.activity_tour_detail_layout_tv_price_count));
    }

    /** The banner turns on by itself; its third picture reads 3/3. */
    @Test
    public void bannerCountsToItsLastPicture() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(false, "wangfang", "wf123456"), 1);
        // Moves the main looper's clock on six seconds so the banner's scheduled turns run at
        // once, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("3/3", text(detail, R.id.activity_tour_detail_layout_tv_pic_count));
    }

    /** A tour taken off sale as its detail opens: the detail's buttons open nothing. */
    @Test
    public void aTourOffSaleOpensNothing() {
        TravelMainActivity home = TourTests.tourHome(false, "wangfang", "wf123456");
        ListView catals = home.findViewById(R.id.activity_travel_main_layout_listview);
        TourTests.waitRows("catalogues", catals, 2);
        // Removes the tour behind catalogue row 1 after the list shows it, so the detail opened
        // next finds no tour.
        Store.get().table("tourInfos", TourInfo.class).removeIf(i -> i.tourId == 5003);
        AppTests.tap(TourTests.shown(catals, 1).findViewById(R.id.travel_main_list_item_layout_ll_l));
        TourDetailActivity detail = AppTests.next(home);
        // Waits for the loading dialog to close, which ends the detail's failed fetch.
        AppTests.waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_ll_date));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_tv_order));
        // None of the three taps before this line starts an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
