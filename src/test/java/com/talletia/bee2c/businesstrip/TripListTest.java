/*
 * Drives the company main screen's trips tab as zhangwei: listing, filtering and paging bills, and
 * opening a bill's detail, all checked against the bills in the server's store. Each test logs in
 * through TripSteps.tripsTab, which returns only once the title shows a count. It then taps views
 * and waits on the title or a toast, because list reloads finish later. The filter screen is taken
 * up with TripSteps.started, and its result is handed to the main activity with TripSteps.back,
 * after which the title changes. The title's pair reads rows loaded over a total, as the paging
 * test shows with 15/21 and then 21/21.
 */
package com.talletia.bee2c.businesstrip;

import static com.talletia.bee2c.businesstrip.TripSteps.row;
import static com.talletia.bee2c.businesstrip.TripSteps.rows;
import static com.talletia.bee2c.businesstrip.TripSteps.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryDetailActivity;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.view.customListview.XListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class TripListTest {

    @Before
    public void reset() {
        // Runs before every test; the other tests count six bills for zhangwei, so the fifteen
        // that the paging test adds must not be there when they start.
        AppTests.server();
    }

    /**
     * The trips tab lists the user's bills, newest first; the filter's state narrows them;
     * tapping a bill opens its detail.
     */
    @Test
    public void tripsTabListsFiltersAndOpensABill() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        Activity main = trips.getActivity();
        XListView list = TripSteps.list(trips);
        // Six of six: all of zhangwei's bills fit on the first page of fifteen.
        assertEquals("出差(6/6)", TripSteps.title(trips));
        assertEquals(6, rows(list));
        // row skips the list's header views, so index 3 is the fourth bill, the pending one whose
        // operation bar is shown; the approved bill at index 4 hides that bar and shows the
        // journeys icon instead.
        View pending = row(list, 3);
        assertEquals("北京", text(pending, R.id.receipt_trip_list_layout_tv_trip_city_info));
        assertEquals("深圳", text(pending, R.id.receipt_trip_list_layout_tv_trip_des_city_info));
        assertEquals("06月03日", text(pending, R.id.receipt_trip_list_layout_tv_trip_go_date));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.receipt_trip_list_layout_ll_op).getVisibility());
        View approved = row(list, 4);
        assertEquals("上海", text(approved, R.id.receipt_trip_list_layout_tv_trip_des_city_info));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.receipt_trip_list_layout_iv_has_journies).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.receipt_trip_list_layout_ll_op).getVisibility());

        // The title bar's right text opens the filter for a result from the main activity, which
        // is why started and back take main rather than the fragment.
        AppTests.tap(trips.getView().findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        CommFilterActivity filter = TripSteps.started(main, CommFilterActivity.class);
        assertEquals(CommFilterActivity.MODE_TRIP, filter.getIntent().getIntExtra("mode", 0));
        assertEquals("出差人", text(filter.findViewById(android.R.id.content), R.id.activity_comm_filter_layout_tv_name_l));
        GridView states = filter.findViewById(R.id.activity_comm_filter_layout_gv);
        // The state grid holds ten choices; with the store's bills, the one at index 8 matches
        // none of zhangwei's bills, so the list empties and the no-data toast appears.
        assertEquals(10, states.getAdapter().getCount());
        AppTests.tapRow(states, 8);
        AppTests.tap(filter.findViewById(R.id.common_title_bar_3_text_layout_tv_right));
        // back asserts that the filter is finishing before it delivers the result; the title is
        // polled because the reload answers later.
        TripSteps.back(main, filter);
        TripSteps.waitTitle(trips, "出差(0/6)");
        AppTests.waitToast("没有相关数据");

        AppTests.tap(trips.getView().findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        filter = TripSteps.started(main, CommFilterActivity.class);
        // A fresh filter activity is taken up for this second pass; state index 5 leaves three
        // bills, and the third of them goes to 上海.
        AppTests.tapRow(filter.<GridView>findViewById(R.id.activity_comm_filter_layout_gv), 5);
        AppTests.tap(filter.findViewById(R.id.common_title_bar_3_text_layout_tv_right));
        TripSteps.back(main, filter);
        TripSteps.waitTitle(trips, "出差(3/3)");
        assertEquals("上海", text(row(list, 2), R.id.receipt_trip_list_layout_tv_trip_des_city_info));

        // Tapping the row's info area, not its operation bar, opens the bill's detail.
        AppTests.tap(row(list, 2).findViewById(R.id.receipt_trip_list_layout_ll_info));
        ApproveTravelHistoryDetailActivity detail = TripSteps.started(main, ApproveTravelHistoryDetailActivity.class);
        TextView num = detail.findViewById(R.id.activity_approve_travel_history_detail_layout_tv_travel_num);
        // The detail fills in after it is shown, so its bill number is polled before the reason
        // and journeys are read.
        AppTests.waitFor("the bill's detail", () -> "EB2405060001".equals(num.getText().toString()));
        assertEquals("客户拜访", text(detail.findViewById(android.R.id.content),
                R.id.activity_approve_travel_history_detail_layout_tv_travel_reason_detail));
        // Journeys come as one text: each leg's date range on one line and its route on the next.
        assertEquals("05月08日-05月08日\n北京-上海\n05月10日-05月10日\n上海-北京", text(detail.findViewById(android.R.id.content),
                R.id.activity_approve_travel_history_detail_layout_tv_travel_jouney_info));
    }

    /** Pages of 15: pulling up loads the next page after the rows shown, until none is left. */
    @Test
    public void billsComeInPagesOfFifteen() {
        // Fifteen approved bills are submitted one to fifteen minutes ago and listed ahead of the
        // six in the store, so they fill the first page exactly, 15 of 21; the last row, index 20,
        // is then an earlier bill going to 广州.
        for (int i = 1; i <= 15; i++) {
            ErrandBill b = new ErrandBill();
            b.id = 72000 + i;
            b.billNum = "EB24070100" + (10 + i);
            // userId 10001 is what puts these bills in zhangwei's list, raising his total from 6
            // to 21.
            b.userId = 10001;
            b.employeeName = "张伟";
            b.status = ErrandBill.APPROVED;
            b.startDate = b.endDate = new Date();
            // Each higher i is submitted a minute earlier, so newest first lists them in i order.
            b.submitDate = new Date(System.currentTimeMillis() - i * 60000L);
            b.journeyInfo = "上海-杭州";
            Store.get().table("errandBills", ErrandBill.class).add(b);
        }
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        XListView list = TripSteps.list(trips);
        assertEquals("出差(15/21)", TripSteps.title(trips));
        // Pulling up fetches the six bills left after the fifteen shown.
        AppTests.loadMore(list);
        TripSteps.waitTitle(trips, "出差(21/21)");
        assertEquals("广州", text(row(list, 20), R.id.receipt_trip_list_layout_tv_trip_des_city_info));
        // With all 21 loaded, another pull only shows the no-more toast, and the row count stays
        // at 21.
        AppTests.loadMore(list);
        AppTests.waitToast("没有更多数据了!");
        assertEquals(21, rows(list));
    }

    /** The filter's trip start date keeps the bills starting that day or later; its place keeps those whose journeys touch the city. */
    @Test
    public void filterByTripDateAndPlace() {
        TravelFragment trips = TripSteps.tripsTab("zhangwei", "zw123456");
        Activity main = trips.getActivity();
        AppTests.tap(trips.getView().findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        CommFilterActivity filter = TripSteps.started(main, CommFilterActivity.class);
        AppTests.tap(filter.findViewById(R.id.activity_comm_filter_layout_tv_trip_start_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 shows as 05 in the filter's label.
        picker.updateDate(2024, 4, 7);
        AppTests.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppTests.later();
        assertEquals("05-07", text(filter.findViewById(android.R.id.content), R.id.activity_comm_filter_layout_tv_trip_start_date));
        AppTests.tap(filter.findViewById(R.id.common_title_bar_3_text_layout_tv_right));
        TripSteps.back(main, filter);
        // Five bills start on that day or later.
        TripSteps.waitTitle(trips, "出差(5/5)");

        AppTests.tap(trips.getView().findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        filter = TripSteps.started(main, CommFilterActivity.class);
        // Reopening the filter keeps the chosen date, so the place chosen below narrows those same
        // five bills to three.
        assertEquals("05-07", text(filter.findViewById(android.R.id.content), R.id.activity_comm_filter_layout_tv_trip_start_date));
        AppTests.tap(filter.findViewById(R.id.activity_comm_filter_layout_tv_city));
        // The city picker is started from the filter, not from main, and its choice goes back to
        // the filter through PickerSteps.returnTo.
        CityActivity city = TripSteps.started(filter, CityActivity.class);
        AppTests.later();
        PickerSteps.tapRow(city.findViewById(R.id.activity_city_layout_list_city), R.id.friends_item, "上海虹桥");
        PickerSteps.returnTo(filter, city);
        // Picking the 上海虹桥 station sets the city label to 上海.
        assertEquals("上海", text(filter.findViewById(android.R.id.content), R.id.activity_comm_filter_layout_tv_city));
        AppTests.tap(filter.findViewById(R.id.common_title_bar_3_text_layout_tv_right));
        TripSteps.back(main, filter);
        TripSteps.waitTitle(trips, "出差(3/3)");
        assertEquals("05月08日", text(row(TripSteps.list(trips), 2), R.id.receipt_trip_list_layout_tv_trip_go_date));
    }
}
