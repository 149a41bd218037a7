package com.talletia.bee2c.travel;

import static com.talletia.bee2c.travel.TourTests.back;
import static com.talletia.bee2c.travel.TourTests.day;
import static com.talletia.bee2c.travel.TourTests.row;
import static com.talletia.bee2c.travel.TourTests.text;
import static com.talletia.bee2c.travel.TourTests.today;
import static com.talletia.bee2c.travel.TourTests.weekend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.travel.activity.TourAddPassengerActivity;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.travel.activity.TourFillOrderActivity;
import com.talletia.bee2c.travel.activity.TourSelPassengerActivity;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.data.TourBooking;

@RunWith(AppTestRunner.class)
public class TourOrderTest {

    @BeforeClass
    public static void serve() {
        AppTests.server();
    }

    @Before
    public void reset() {
        TourTests.reset();
    }

    /**
     * Job 3: one adult and one child on the first departure: the user picks a saved traveller,
     * adds the child, and the stand-in's order costs that day's adult and child prices; payment
     * opens on the new order.
     */
    @Test
    public void orderForAnAdultAndAnAddedChild() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_child_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_tv_order));
        TourFillOrderActivity fill = AppTests.next(detail);
        Date first = today(2);
        double adult = weekend(first) ? 1499 : 1299;
        double child = weekend(first) ? 999 : 899;
        assertEquals(day(first), text(fill, R.id.activity_tour_fill_order_layout_tv_book_date));
        assertEquals("￥" + (adult + child), text(fill, R.id.activity_tour_fill_order_layout_tv_book_order_price));
        // the contact is the signed-in user
        assertEquals("张伟", text(fill, R.id.activity_tour_fill_order_layout_et_name));

        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_tv_add_journey_people));
        TourSelPassengerActivity sel = AppTests.next(fill);
        ListView travellers = sel.findViewById(R.id.activity_tour_sel_passenger_layout_lv_passenger);
        TourTests.waitRows("the user's travellers", travellers, 3);
        assertEquals("张伟", text(row(travellers, 0), R.id.tour_sel_passenger_list_item_layout_tv_name));
        travellers.performItemClick(row(travellers, 0), 0, 0);

        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_add_passenger));
        TourAddPassengerActivity add = AppTests.next(sel);
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_name)).setText("张小宝");
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_card_num)).setText("310104201605120027");
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_contact)).setText("13800000009");
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_tv_passenger_type));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_btn_finish));
        back(sel, add.getIntent(), add);
        assertEquals(4, TourTests.rows(travellers));
        travellers.performItemClick(row(travellers, 3), 3, 3);
        assertEquals("2", text(sel, R.id.activity_tour_sel_passenger_layout_tv_p_count));
        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_finish));
        back(fill, sel.getIntent(), sel);
        assertEquals(2, TourTests.rows((ListView) fill.findViewById(R.id.activity_tour_fill_order_layout_lv_passenger)));

        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        Intent[] pay = new Intent[1];
        AppTests.waitFor("the pay screen", () -> (pay[0] = shadowOf(fill).getNextStartedActivity()) != null);
        List<TourBooking> orders = Store.get().table("tourOrders", TourBooking.class);
        assertEquals(1, orders.size());
        TourBooking order = orders.get(0);
        assertEquals(adult + child, order.amount, 0.001);
        assertEquals(day(first), order.date);
        assertEquals(1, order.adults);
        assertEquals(1, order.children);
        assertEquals(PayChoiceActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals(22, pay[0].getIntExtra("mode", 0));
        assertEquals(order.orderNum, pay[0].getStringExtra("pay.order"));
    }
}
