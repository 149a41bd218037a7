package com.talletia.bee2c.businesstrip;

import static com.talletia.bee2c.businesstrip.TripSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.fragment.TravelFragment;
import com.talletia.bee2c.newcitylist.PickerSteps;
import com.talletia.bee2c.train.TrainBookingTest;
import com.talletia.bee2c.train.activity.TrainBusinessTripSelectActivity;
import com.talletia.bee2c.train.activity.TrainOrderActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class TripPickerTest {

    @Before
    public void reset() {
        AppTests.server();
    }

    /**
     * Job 4: a bill made in the trips screens (lina's, approved at once: she has no approvers) is
     * the one the train booking's trip picker offers.
     */
    @Test
    public void aNewBillIsOfferedByTheTrainPicker() {
        TravelFragment trips = TripSteps.tripsTab("lina", "ln123456");
        AddNewTripActivity form = NewTripTest.form(trips);
        NewTripTest.city(form, R.id.business_trip_list_item_layout_tv_from_city, "杭州东");
        NewTripTest.city(form, R.id.business_trip_list_item_layout_tv_arrive_city, "成都东");
        NewTripTest.dates(form, PickerSteps.today(2), PickerSteps.today(3));
        ((EditText) form.findViewById(R.id.activity_add_new_trip_et_remark)).setText("年度会议");
        NewTripTest.choose(form, 0, R.id.config_list_sel_filter_layout_lv, "综合管理部");
        AppTests.tap(form.findViewById(R.id.activity_add_new_trip_btn_complete));
        TripSteps.waitToast("新建出差成功");
        TripSteps.back(trips.getActivity(), form);
        ErrandBill bill = TripSteps.newest();
        assertEquals(ErrandBill.APPROVED, bill.status);

        TrainOrderActivityNew order = TrainBookingTest.form(trips.getActivity(), 1);
        TrainBookingTest.costCenter(order);
        AppTests.tap(order.findViewById(R.id.activity_new_train_order_layout_btn_next));
        AppTests.waitFor("the trip picker", () -> shadowOf(order).peekNextStartedActivity() != null);
        TrainBusinessTripSelectActivity picker = AppTests.next(order);
        ListView bills = picker.findViewById(R.id.activity_train_business_trip_lv_bills);
        AppTests.waitFor("the bills", () -> bills.getAdapter().getCount() > 0);
        assertEquals(1, bills.getAdapter().getCount());
        android.view.View row = bills.getAdapter().getView(0, null, bills);
        assertEquals(bill.billNum, text(row, R.id.flight_business_trip_list_item_layout_tv_trip_num));
        assertEquals("杭州", text(row, R.id.flight_business_trip_list_item_layout_tv_from_city));
        assertEquals("成都", text(row, R.id.flight_business_trip_list_item_layout_tv_to_city));
    }
}
