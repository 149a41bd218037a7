/*
 * Tests the "new trip" entrance reached from the trips page, and how the trips list reloads once a
 * trip is saved. Each test opens TravelReceiptsActivity directly, adds ErrandBill rows to the stub
 * server's errandBills table, and stands in for the trip form by handing results to the activities
 * through Robolectric's receiveResult. A bill must be stored before the success result is
 * delivered, because the reload that result causes reads the table. The assertions use the rows'
 * destination city and the title's shown/total counts.
 */
package com.talletia.bee2c.travel;

import static com.talletia.bee2c.travel.TourTests.back;
import static com.talletia.bee2c.travel.TourTests.row;
import static com.talletia.bee2c.travel.TourTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.travel.activity.AddNewTripEntrance;
import com.talletia.bee2c.travel.activity.TravelReceiptsActivity;
import com.talletia.bee2c.view.customListview.XListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;
import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class AddNewTripEntranceTest {

    @Before
    public void reset() {
        // Starts every test from the stub server state AppTests.server() sets up, which holds the
        // six seeded trips counted below.
        AppTests.server();
    }

    /**
     * The trips page's "new trip" lists the two kinds; each opens the trip form (the train
     * kind in its mode 83); a trip saved there brings the trips page back with it.
     */
    @Test
    public void newTripOffersBothKindsAndRefreshesTheTrips() {
        // Logs in first so that the trips page, built next, loads this user's bills.
        AppTests.login(true, "zhangwei", "zw123456");
        TravelReceiptsActivity trips = receipts();
        XListView bills = trips.findViewById(R.id.activity_travel_receipts_layout_list);
        TourTests.waitRows("the user's trips", bills, 6);
        // The title reads shown/total, so 6/6 means the page holds every stored trip.
        assertEquals("出差(6/6)", text(trips, R.id.activity_travel_receipts_layout_titlebar_tv));

        AppTests.tap(trips.findViewById(R.id.activity_travel_receipts_layout_titlebar_rl_add_trip));
        AddNewTripEntrance entrance = AppTests.next(trips);
        ListView kinds = entrance.findViewById(R.id.activity_add_new_trip_entrance_layout_listview);
        assertEquals(2, kinds.getAdapter().getCount());
        assertEquals("机票出差", text(row(kinds, 0), R.id.approve_history_listview_item_layout_tv));
        assertEquals("火车票预订出差", text(row(kinds, 1), R.id.approve_history_listview_item_layout_tv));
        TourTests.tapRow(kinds, 0);
        // The entrance starts the trip form for a result, so this reads the for-result queue; each
        // row tap is checked straight after it.
        ShadowActivity.IntentForResult flight = shadowOf(entrance).getNextStartedActivityForResult();
        assertEquals(AddNewTripActivity.class.getName(), flight.intent.getComponent().getClassName());
        assertFalse(flight.intent.hasExtra("mode"));
        TourTests.tapRow(kinds, 1);
        ShadowActivity.IntentForResult train = shadowOf(entrance).getNextStartedActivityForResult();
        assertEquals(AddNewTripActivity.class.getName(), train.intent.getComponent().getClassName());
        // The default of 0 makes a missing mode extra fail, telling the train kind apart from the
        // flight kind, which carries no mode.
        assertEquals(83, train.intent.getIntExtra("mode", 0));

        // the trip form saved a bill and answered success
        ErrandBill bill = new ErrandBill();
        bill.id = 70009;
        bill.billNum = "EB2406010009";
        bill.userId = 10001;
        bill.employeeName = "张伟";
        bill.status = "110_WAIT_APPLY";
        bill.startDate = bill.endDate = bill.submitDate = new Date();
        bill.journeyInfo = "北京-杭州";
        // Stored before the result below, so the reload it causes already finds this seventh bill.
        Store.get().table("errandBills", ErrandBill.class).add(bill);
        shadowOf(entrance).receiveResult(train.intent, AddNewTripActivity.RESULT_CODE_SUCCESS, new Intent());
        // back hands the entrance's outcome to the trips page, which reloads and should then hold
        // seven rows.
        back(trips, entrance.getIntent(), entrance);
        TourTests.waitRows("the trips again", bills, 7);
        // Row 0 shows the new bill's destination, the part of its journeyInfo after the dash.
        assertEquals("杭州", text(row(bills, 0), R.id.receipt_trip_list_layout_tv_trip_des_city_info));
    }

    /** A trip saved once the trips page loaded its second page: the page starts again from the first, the new trip on top. */
    @Test
    public void newTripAfterTheSecondPageReloadsTheFirst() {
        for (int i = 1; i <= 10; i++) {
            // Ten extra bills, the i-th dated i minutes back, so with the six seeded trips the
            // store holds 16 before the new one is added.
            bill(71000 + i, "北京-深圳", new Date(System.currentTimeMillis() - i * 60000L));
        }
        AppTests.login(true, "zhangwei", "zw123456");
        TravelReceiptsActivity trips = receipts();
        XListView bills = trips.findViewById(R.id.activity_travel_receipts_layout_list);
        // A first page fills 15 rows; loading more brings the sixteenth.
        TourTests.waitRows("the first page", bills, 15);
        AppTests.loadMore(bills);
        TourTests.waitRows("the second page", bills, 16);
        AppTests.tap(trips.findViewById(R.id.activity_travel_receipts_layout_titlebar_rl_add_trip));
        ShadowActivity.IntentForResult add = shadowOf(trips).getNextStartedActivityForResult();
        bill(71100, "北京-杭州", new Date());
        // The trips page receives the entrance's success code directly, as if the entrance had
        // just closed after a save.
        shadowOf(trips).receiveResult(add.intent, AddNewTripEntrance.RESULT_CODE_SUCCESS, new Intent());
        // The count leaves 16 only once the reload has replaced the list, which starts again from
        // the first page.
        AppTests.waitFor("the trips again", () -> TourTests.rows(bills) != 16);
        // 15 rows shown out of 17 stored: 16 before plus the bill just added.
        assertEquals("出差(15/17)", text(trips, R.id.activity_travel_receipts_layout_titlebar_tv));
        assertEquals("杭州", text(row(bills, 0), R.id.receipt_trip_list_layout_tv_trip_des_city_info));
    }

    /**
     * Stores a waiting bill for user 10001, with every date set to submitted and journey as its
     * route.
     */
    private static void bill(long id, String journey, Date submitted) {
        ErrandBill b = new ErrandBill();
        b.id = id;
        b.billNum = "EB" + id;
        b.userId = 10001;
        b.employeeName = "张伟";
        b.status = "110_WAIT_APPLY";
        b.startDate = b.endDate = b.submitDate = submitted;
        b.journeyInfo = journey;
        Store.get().table("errandBills", ErrandBill.class).add(b);
    }

    /** The company bottom bar's trips page, as its goTripPage opens it (nothing on the main screens does). */
    static TravelReceiptsActivity receipts() {
        // Builds the page straight through Robolectric with the extra checkid 2 and runs its
        // lifecycle up to resume.
        return Robolectric.buildActivity(TravelReceiptsActivity.class,
                new Intent().setClassName("com.fenretec.android", TravelReceiptsActivity.class.getName())
                        .putExtra("checkid", 2)).setup().get();
    }
}
