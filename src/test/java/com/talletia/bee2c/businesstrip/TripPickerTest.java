/*
 * Checks that a bill lina makes in the new-trip form, approved as soon as it is saved, is the
 * single bill listed by the trip pickers of the train, flight and hotel booking forms. The bill is
 * built through NewTripTest's helpers and read back from the store with TripSteps.newest. The test
 * then walks each booking form to its picker and compares the bill number in the first row. picker
 * waits for the booking form to start an activity and for that activity's list to fill, and
 * newBillOffered checks that the picker's add row starts AddNewTripActivity.
 */
package com.talletia.bee2c.businesstrip;

import static com.talletia.bee2c.businesstrip.TripSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.FlightBookingTest;
import com.talletia.bee2c.flight.FlightSteps;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.flight.activity.FlightOrderActivity;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.hotel.HotelFlow;
import com.talletia.bee2c.hotel.activity.HotelBusinessTripSelActivity;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.train.TrainBookingTest;
import com.talletia.bee2c.train.activity.TrainOrderActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class TripPickerTest {

    @Before
    public void reset() {
        // Runs before each test; each picker is expected to list exactly one bill, the one this
        // test makes.
        AppTests.server();
    }

    /**
     * A bill made in the trips screens (lina's, approved at once: she has no approvers) is
     * the one the train, flight and hotel bookings' trip pickers offer.
     */
    @Test
    public void aNewBillIsOfferedByTheTrainFlightAndHotelPickers() {
        TravelFragment trips = TripSteps.tripsTab("lina", "ln123456");
        AddNewTripActivity form = NewTripTest.form(trips);
        // City choices are station names; the pickers show the city alone, so 杭州东 appears as 杭州.
        NewTripTest.city(form, R.id.business_trip_list_item_layout_tv_from_city, "杭州东");
        NewTripTest.city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "成都东");
        NewTripTest.dates(form, PickerSteps.today(2), PickerSteps.today(3));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("年度会议");
        NewTripTest.choose(form, 0, R.id.config_list_sel_filter_layout_lv, "综合管理部");
        // Completing the form submits the bill; waiting for the success toast makes sure the
        // server has taken it before the store is read.
        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        AppTests.waitToast("新建出差成功");
        TripSteps.back(trips.getActivity(), form);
        // newest picks the latest submitDate, which belongs to the bill just submitted.
        ErrandBill bill = TripSteps.newest();
        assertEquals(ErrandBill.APPROVED, bill.status);

        // Switches the main screen to its home tab, from which the train form is opened.
        AppTests.tap(trips.getActivity().findViewById(R.id.activity_business_main_layou_rb_main));
        TrainOrderActivityNew train = TrainBookingTest.form(trips.getActivity(), 1);
        TrainBookingTest.costCenter(train);
        AppTests.tap(train.findViewById(R.id.activity_new_train_order_layout_btn_next));
        // Next starts the trip picker once the cost center is chosen; picker waits for that
        // activity and for its bills.
        ListView bills = picker(train, R.id.activity_train_business_trip_lv_bills);
        assertEquals(1, bills.getAdapter().getCount());
        View row = AppTests.shownRow(bills, 0);
        assertEquals(bill.billNum, text(row, R.id.flight_business_trip_list_item_layout_tv_trip_num));
        assertEquals("杭州", text(row, R.id.flight_business_trip_list_item_layout_tv_from_city));
        assertEquals("成都", text(row, R.id.flight_business_trip_list_item_layout_tv_to_city));
        newBillOffered(bills, R.id.activity_train_business_trip_rl_add_bill);

        // Flight and hotel each go through their own login as lina, and the bill made above is
        // still in the store.
        FlightOrderActivity flight = FlightBookingTest.orderForm(FlightSteps.flightMain(true, "lina", "ln123456"), "北京", "上海", 2, "CA1501", "T");
        RelativeLayout config = flight.findViewById(R.id.flight_inland_order_activity_layout_rl_config);
        // The custom fields are added to this layout after the form loads, so choosing a cost
        // center has to wait until it has children.
        AppTests.waitFor("custom fields", () -> config.getChildCount() > 0);
        FlightSteps.chooseConfig(flight, R.id.flight_inland_order_activity_layout_rl_config, "成本中心", "研发中心");
        AppTests.tap(flight.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        bills = picker(flight, R.id.activity_flight_business_trip_lv_bills);
        assertEquals(1, bills.getAdapter().getCount());
        assertEquals(bill.billNum, text(AppTests.shownRow(bills, 0), R.id.flight_business_trip_list_item_layout_tv_trip_num));
        newBillOffered(bills, R.id.activity_flight_business_trip_rl_add_bill);

        // tripPicker returns the hotel picker activity itself, so picker is not used here.
        HotelBusinessTripSelActivity hotel = HotelFlow.tripPicker(HotelFlow.orderForm(HotelFlow.hotelMain(true, "lina", "ln123456"), 0, 1));
        bills = hotel.findViewById(R.id.activity_hotel_business_trip_lv_bills);
        assertEquals(1, bills.getAdapter().getCount());
        assertEquals(bill.billNum, text(AppTests.shownRow(bills, 0), R.id.flight_business_trip_list_item_layout_tv_trip_num));
    }

    /** The picker's 新建出差单 row opens the new bill form. */
    static void newBillOffered(ListView bills, int addBill) {
        // The list's context is the picker activity that holds it, so the add row is found there
        // and the started activity is read from it.
        Activity picker = (Activity) bills.getContext();
        AppTests.tap(picker.findViewById(addBill));
        // getNextStartedActivity takes the intent off the queue, whereas picker only peeks at it.
        assertEquals(AddNewTripActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    /** The trip picker the booking form started, its bills in. */
    static ListView picker(Activity booking, int list) {
        // Peeking leaves the intent queued, so AppTests.next can create the activity from it.
        AppTests.waitFor("the trip picker", () -> shadowOf(booking).peekNextStartedActivity() != null);
        Activity picker = AppTests.next(booking);
        ListView bills = picker.findViewById(list);
        // Bills arrive after the picker is created, so the count is polled; callers then assert
        // the exact count.
        AppTests.waitFor("the bills", () -> bills.getAdapter().getCount() > 0);
        return bills;
    }
}
