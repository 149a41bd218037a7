/*
 * Checks what an approver decided: the history lists for travel bills, flights, hotels and trains,
 * their detail screens, and the approve tab's state filter. Orders are booked through ApproveSteps
 * and decided either through the agent or through decide(), which posts the app's own approval
 * request; history screens are then built directly after login. Lists are read only after waitFor
 * sees the title with its count, and detail screens are caught with ApproveSteps.started from the
 * list's screen.
 */
package com.talletia.bee2c.approve;

import static com.talletia.bee2c.approve.ApproveSteps.list;
import static com.talletia.bee2c.approve.ApproveSteps.row;
import static com.talletia.bee2c.approve.ApproveSteps.rows;
import static com.talletia.bee2c.approve.ApproveSteps.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.approve.activity.ApproveFlightHistoryActivity;
import com.talletia.bee2c.approve.activity.ApproveFlightHistoryDetailActivity;
import com.talletia.bee2c.approve.activity.ApproveHotelActivity;
import com.talletia.bee2c.approve.activity.ApproveHotelHistoryActivity;
import com.talletia.bee2c.approve.activity.ApproveTrainActivity;
import com.talletia.bee2c.approve.activity.ApproveTrainHistoryActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryDetailActivity;
import com.talletia.bee2c.approve.fragment.PendingApprovalTravelFragment;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.fragment.ApproveFragment;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.etc.business.AgentFactory;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.data.FlightOrder;
import stubserver.data.HotelOrder;
import stubserver.data.TrainOrder;

/** What the approver approved or rejected: the approve tab filtered to it (from the start), the history screens and their details. */
@RunWith(AppTestRunner.class)
public class ApproveHistoryTest {

    @Before
    public void reset() {
        AppTests.server();
    }

    /** The screen as the manifest declares it (nothing in the app starts the history screens), after login. */
    static <T extends Activity> T history(Class<T> type) {
        // Built with no intent and run through setup; called after login, so the screen loads
        // under that session.
        return Robolectric.buildActivity(type).setup().get();
    }

    static String title(Activity a, int id) {
        // Looks under android.R.id.content, the activity's content root, so ApproveSteps.text,
        // which takes a View, works for activities too.
        return text(a.findViewById(android.R.id.content), id);
    }

    /** Taps row i of a history list as a user does. */
    static void tapRow(ListView list, int i) {
        // List positions count header views: with one header, row 0 is tapped at position 1.
        AppTests.tapRow(list, i + list.getHeaderViewsCount());
    }

    /** Agrees to or rejects an order through the app's own request (as the approval screens send it); waits for the answer. */
    static void decide(long billId, String billType, String comment, String approveType) {
        // A one-element array lets the anonymous handler set the flag read by the waitFor lambda.
        boolean[] done = new boolean[1];
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(ApproveParamsUtil.getRevokeParams(billId, billType, comment, approveType),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Only a result of "0000" in onSuccess sets the flag; any other answer, or
                        // a failure that never reaches onSuccess, leaves it false and waitFor does
                        // not see it done.
                        done[0] = "0000".equals(response.optString("result"));
                    }
                });
        AppTests.waitFor("the decision", () -> done[0]);
    }

    /** lina's bill decisions (the seed's three), latest first; one opens with its approval steps. */
    @Test
    public void travelHistoryAndABillOfIt() {
        AppTests.login(true, "lina", "ln123456");
        ApproveTravelHistoryActivity screen = history(ApproveTravelHistoryActivity.class);
        // The title carries the count of decisions, here 3 of 3, so matching the whole title also
        // proves the list loaded.
        AppTests.waitFor("the decisions", () -> "出差审批记录(3/3)".equals(title(screen, R.id.activity_approve_history_layout_tv_title)));
        // Row 0 is the latest decision, since the list runs latest first.
        tapRow(screen.findViewById(R.id.activity_approve_history_travel_list_layout_list), 0);
        ApproveTravelHistoryDetailActivity detail = ApproveSteps.started(screen, ApproveTravelHistoryDetailActivity.class);
        View content = detail.findViewById(android.R.id.content);
        AppTests.waitFor("the bill", () -> "TB2406080003".equals(text(content, R.id.activity_approve_travel_history_detail_layout_tv_travel_num)));
        // One child in the steps container means one approval step, and the hidden revoke link
        // means the decided bill cannot be undone from here.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.activity_approve_travel_history_detail_layout_sc_approve)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_approve_travel_history_detail_layout_tv_revoke).getVisibility());
    }

    /** A flight order lina agreed to is in her flight history; it opens with its fares and approval steps. */
    @Test
    public void flightHistoryAndAnOrderOfIt() throws Exception {
        FlightOrder order = ApproveSteps.bookFlight();
        AppTests.login(true, "lina", "ln123456");
        // Agrees to the order through the agent instead of the screens, and expects "001" back
        // before the history is read.
        assertEquals("001", AgentFactory.getAgent().agreeAirTicket(null, MyApplication.loginNewResult.getMessage(), "INLAND", order.id).getResult());
        ApproveFlightHistoryActivity screen = history(ApproveFlightHistoryActivity.class);
        AppTests.waitFor("the decisions", () -> "机票审批记录(1/1)".equals(title(screen, R.id.activity_approve_history_flight_layout_tv_title)));
        ListView list = screen.findViewById(R.id.activity_approve_history_flight_layout_list);
        assertEquals("国内", text(row(list, 0), R.id.approve_flight_list_item_layout_tv_cap));
        tapRow(list, 0);
        ApproveFlightHistoryDetailActivity detail = ApproveSteps.started(screen, ApproveFlightHistoryDetailActivity.class);
        View content = detail.findViewById(android.R.id.content);
        // The booking's group number shows on the detail screen, linking it to the order booked
        // above.
        assertEquals(order.groupNo, text(content, R.id.activity_approve_flight_history_detail_layout_tv_travel_num));
        assertEquals("北京", text(content, R.id.activity_approve_flight_history_detail_layout_tv_go_city));
        // The approval steps appear later than the order fields, so their visibility is waited for
        // before counting them.
        AppTests.waitFor("the approval steps", () -> detail.findViewById(R.id.activity_approve_flight_history_detail_layout_tv_approve_history)
                .getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.activity_approve_flight_history_detail_layout_sc_approve)).getChildCount());
    }

    /** A hotel booking lina rejected and a train order she agreed to are in their histories; each opens read-only. */
    @Test
    public void hotelAndTrainHistories() {
        HotelOrder hotel = ApproveSteps.bookHotel();
        TrainOrder train = ApproveSteps.bookTrain();
        AppTests.login(true, "lina", "ln123456");
        // The hotel is rejected with a comment under bill type "H"; the train is agreed to with an
        // empty comment under "R".
        decide(hotel.id, "H", "行程取消", "disagree");
        decide(train.id, "R", "", "agree");

        ApproveHotelHistoryActivity hotels = history(ApproveHotelHistoryActivity.class);
        AppTests.waitFor("the hotel decisions", () -> "酒店审批记录(1/1)".equals(title(hotels, R.id.activity_approve_history_hotel_layout_tv_title)));
        ListView hotelList = hotels.findViewById(R.id.activity_approve_history_hotel_layout_list);
        // The hotel row shows the rejected state text, matching the decision sent above.
        assertEquals("驳回", text(row(hotelList, 0), R.id.approve_hotel_list_item_layout_tv_state));
        tapRow(hotelList, 0);
        ApproveHotelActivity hotelDetail = ApproveSteps.started(hotels, ApproveHotelActivity.class);
        assertEquals(hotel.orderNum, title(hotelDetail, R.id.activity_approve_hotel_layout_tv_travel_num));
        // With the agree button gone the hotel screen is read-only; the train screen below hides
        // its reject button the same way.
        assertEquals(View.GONE, hotelDetail.findViewById(R.id.activity_approve_hotel_layout_btn_agree).getVisibility());

        ApproveTrainHistoryActivity trains = history(ApproveTrainHistoryActivity.class);
        AppTests.waitFor("the train decisions", () -> "火车票审批记录(1/1)".equals(title(trains, R.id.activity_approve_history_train_layout_tv_title)));
        ListView trainList = trains.findViewById(R.id.activity_approve_history_train_layout_list);
        assertEquals("北京南", text(row(trainList, 0), R.id.approve_train_list_item_layout_tv_trip_go_city_name));
        tapRow(trainList, 0);
        ApproveTrainActivity trainDetail = ApproveSteps.started(trains, ApproveTrainActivity.class);
        assertEquals(train.orderNum, title(trainDetail, R.id.activity_approve_train_layout_tv_travel_num));
        assertEquals(View.GONE, trainDetail.findViewById(R.id.activity_approve_train_layout_btn_reject).getVisibility());
    }

    /** The travel page's filter: 待审批 keeps what waits on lina, 已审批 what she decided. */
    @Test
    public void filterKeepsWaitingOrDecided() {
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        // Page 0 of the approve tab's pager holds the travel bills.
        PendingApprovalTravelFragment page = ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class);
        ListView bills = list(page.getView());
        // Grid position 1 keeps bills still waiting, two here; position 2 keeps the decided ones,
        // three here, with the latest in row 0.
        filter(tab, 1);
        AppTests.waitFor("the waiting bills", () -> rows(bills) == 2);
        assertEquals("成都", text(row(bills, 0), R.id.approve_list_item_layout_tv_to_city));
        filter(tab, 2);
        AppTests.waitFor("the decided bills", () -> rows(bills) == 3);
        assertEquals("东京", text(row(bills, 0), R.id.approve_list_item_layout_tv_to_city));
    }

    /** The tab's filter screen: the state at position picked, confirmed, handed back. */
    static void filter(ApproveFragment tab, int position) {
        Activity main = tab.getActivity();
        AppTests.tap(tab.getView().findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        CommFilterActivity filter = ApproveSteps.started(main, CommFilterActivity.class);
        // getIntExtra returns 0 when the extra is missing, so this also fails if the filter is
        // started without a mode.
        assertEquals(CommFilterActivity.MODE_TRAVEL, filter.getIntent().getIntExtra("mode", 0));
        GridView states = filter.findViewById(R.id.activity_comm_filter_layout_gv);
        // The state is picked, then the right-hand title button confirms it, then
        // ApproveSteps.back returns to the main screen so the choice is handed back and the list
        // reloads.
        AppTests.tapRow(states, position);
        AppTests.tap(filter.findViewById(R.id.common_title_bar_3_text_layout_tv_right));
        ApproveSteps.back(main, filter);
    }
}
