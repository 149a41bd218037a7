package com.talletia.bee2c.approve;

import static com.talletia.bee2c.approve.ApproveSteps.list;
import static com.talletia.bee2c.approve.ApproveSteps.row;
import static com.talletia.bee2c.approve.ApproveSteps.rows;
import static com.talletia.bee2c.approve.ApproveSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.approve.activity.ApproveMainActivity;
import com.talletia.bee2c.approve.fragment.PendingApprovalTravelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveFlightFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveHotelFragment;
import com.talletia.bee2c.approve.fragment.PendingApproveTrainFragment;
import com.talletia.bee2c.common.activity.CommFilterActivity;
import com.talletia.bee2c.fragment.ApproveFragment;
import com.talletia.bee2c.travel.activity.TravelReceiptsActivity;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileErrandBillBean;

import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.data.ErrandBill;
import stubserver.data.FlightOrder;

/** What waits on the approver, each page from the stand-in, paged. */
@RunWith(AppTestRunner.class)
public class ApproveListTest {

    @Before
    public void reset() {
        AppTests.server();
    }

    /**
     * 张伟 books a hotel, a train and a flight; lina's approve tab lists them on their pages beside
     * the trip bills waiting on her (and those she decided), newest first.
     */
    @Test
    public void eachPageListsWhatWaitsOnTheApprover() {
        ApproveSteps.bookHotel();
        ApproveSteps.bookTrain();
        ApproveSteps.bookFlight();
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");

        ListView bills = list(ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class).getView());
        assertEquals(5, rows(bills));
        // waiting on her: 成都技术交流 (second newest) and 项目验收; the others she approved
        assertEquals("成都", text(row(bills, 1), R.id.approve_list_item_layout_tv_to_city));
        assertEquals("UNDO", ((MobileErrandBillBean) bills.getAdapter().getItem(2)).getTaskStatus());
        assertEquals("DONE", ((MobileErrandBillBean) bills.getAdapter().getItem(1)).getTaskStatus());

        ListView flights = list(ApproveSteps.page(tab.getView(), 1, PendingApproveFlightFragment.class).getView());
        assertEquals(1, rows(flights));
        assertEquals("北京", text(row(flights, 0), R.id.approve_flight_list_item_layout_tv_trip_go_city_name));
        assertEquals("上海", text(row(flights, 0), R.id.approve_flight_list_item_layout_tv_trip_arrive_city_name));

        ListView hotels = list(ApproveSteps.page(tab.getView(), 3, PendingApproveHotelFragment.class).getView());
        assertEquals(1, rows(hotels));
        assertEquals("北京国贸商务酒店 | 高级大床房 | ", text(row(hotels, 0), R.id.approve_hotel_list_item_layout_tv_hotel_name_room_type));

        ListView trains = list(ApproveSteps.page(tab.getView(), 4, PendingApproveTrainFragment.class).getView());
        assertEquals(1, rows(trains));
        assertEquals("北京南", text(row(trains, 0), R.id.approve_train_list_item_layout_tv_trip_go_city_name));
        assertEquals("二等座", text(row(trains, 0), R.id.approve_train_list_item_layout_tv_cap));
    }

    /**
     * Pages of 15: pulling up loads the next page after the rows shown. A pull that cannot reach the
     * server ends, and the next pull asks for the same page again.
     */
    @Test
    public void billsComeInPagesOfFifteen() {
        for (int i = 1; i <= 16; i++) {
            ErrandBill b = new ErrandBill();
            b.id = 73000 + i;
            b.billNum = "EB24070200" + (10 + i);
            b.userId = 10001;
            b.employeeId = 10001L;
            b.employeeName = "张伟";
            b.status = ErrandBill.PENDING;
            b.approverIds.add(10002L);
            b.startDate = b.endDate = new Date();
            b.submitDate = new Date(System.currentTimeMillis() - i * 60000L);
            b.journeyInfo = "上海-杭州";
            Store.get().table("errandBills", ErrandBill.class).add(b);
        }
        ApproveFragment tab = ApproveSteps.approveTab("lina", "ln123456");
        ListView bills = list(ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class).getView());
        assertEquals(15, rows(bills));
        String url = HessianAgent.JSON_URL;
        HessianAgent.JSON_URL = "http://127.0.0.1:1/beemweb/mb/ms";
        try {
            AppTests.loadMore(bills);
            AppTests.waitFor("the failed pull to end",
                    () -> bills.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
        } finally {
            HessianAgent.JSON_URL = url;
        }
        AppTests.loadMore(bills);
        AppTests.waitFor("the second page", () -> rows(bills) == 21);
        assertEquals("成都", text(row(bills, 17), R.id.approve_list_item_layout_tv_to_city));
    }

    /** An approver with nothing waiting nor decided sees the empty page. */
    @Test
    public void nothingToApproveShowsTheEmptyPage() {
        ApproveFragment tab = ApproveSteps.approveTab("zhangwei", "zw123456");
        View page = ApproveSteps.page(tab.getView(), 0, PendingApprovalTravelFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_approve_list_layout_fr_nodata).getVisibility());
        assertEquals(0, rows(list(page)));
    }

    /** ApproveMainActivity made again from its saved state (the screen turned): its filter opens for the page shown. */
    @Test
    public void approveScreenFilterAfterTurning() {
        AppTests.login(true, "lina", "ln123456");
        ActivityController<ApproveMainActivity> controller = approveScreenToTurn();
        ApproveSteps.page(controller.get().getWindow().getDecorView(), 0, PendingApprovalTravelFragment.class);
        controller.recreate();
        ApproveMainActivity approve = controller.get();
        ApproveSteps.page(approve.getWindow().getDecorView(), 0, PendingApprovalTravelFragment.class);
        AppTests.tap(approve.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        CommFilterActivity filter = ApproveSteps.started(approve, CommFilterActivity.class);
        assertEquals(CommFilterActivity.MODE_TRAVEL, filter.getIntent().getIntExtra("mode", 0));
    }

    /** A flight order lina agreed to, tapped on the flight page; the screen turns before its details come, which then find the page gone. */
    @Test
    public void flightDetailsAfterTheScreenTurned() throws Exception {
        FlightOrder order = ApproveSteps.bookFlight();
        AppTests.login(true, "lina", "ln123456");
        assertEquals("001", AgentFactory.getAgent().agreeAirTicket(null, MyApplication.loginNewResult.getMessage(), "INLAND", order.id).getResult());
        ActivityController<ApproveMainActivity> controller = approveScreenToTurn();
        ListView flights = list(ApproveSteps.page(controller.get().getWindow().getDecorView(), 1, PendingApproveFlightFragment.class).getView());
        // the tap and the turn with no main-looper turn between, so the details come after it
        flights.performItemClick(row(flights, 0), flights.getHeaderViewsCount(), 0);
        controller.recreate();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppTests.waitFor("the details", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ApproveMainActivity as the trips page's bottom bar starts it, with its controller to turn the screen. */
    private static ActivityController<ApproveMainActivity> approveScreenToTurn() {
        TravelReceiptsActivity trips = Robolectric.buildActivity(TravelReceiptsActivity.class,
                new Intent().setClassName("com.fenretec.android", TravelReceiptsActivity.class.getName())
                        .putExtra("checkid", 2)).setup().get();
        AppTests.tap(trips.findViewById(R.id.comm_bottom_navigation_layout_rb_approve));
        return Robolectric.buildActivity(ApproveMainActivity.class,
                shadowOf(trips).getNextStartedActivity()).setup();
    }

    /** ApproveMainActivity, from the trips page's bottom bar, holds the same pages. */
    @Test
    public void approveScreenFromTheTripsPage() {
        AppTests.login(true, "lina", "ln123456");
        TravelReceiptsActivity trips = Robolectric.buildActivity(TravelReceiptsActivity.class,
                new Intent().setClassName("com.fenretec.android", TravelReceiptsActivity.class.getName())
                        .putExtra("checkid", 2)).setup().get();
        AppTests.tap(trips.findViewById(R.id.comm_bottom_navigation_layout_rb_approve));
        ApproveMainActivity approve = ApproveSteps.started(trips, ApproveMainActivity.class);
        ListView bills = list(ApproveSteps.page(approve.getWindow().getDecorView(), 0, PendingApprovalTravelFragment.class).getView());
        assertEquals(5, rows(bills));
    }
}
