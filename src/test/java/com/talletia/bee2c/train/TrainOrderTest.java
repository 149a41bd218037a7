package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.fragment.TrainOrderListFragment;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.data.TrainOrder;

/** Job 4: the train order list, an order's detail, and cancelling a booked order. */
@RunWith(AppTestRunner.class)
public class TrainOrderTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** The order just booked leads the list as 已预订; its detail shows it; 取消 cancels it on the stand-in. */
    @Test
    public void bookedOrderShowsAndCancels() {
        Activity home = AppTests.login(true, "zhangwei", "zw123456");
        TrainOrder booked = TrainBookingTest.book(home);
        TrainOrderListFragment orders = TrainChangeRefundTest.orders(home);
        MobileTrainUnionOrder row = TrainChangeRefundTest.order(orders, 0);
        assertEquals(booked.orderNum, row.getDataNum());
        assertEquals("已预订", row.getTenantOrderStatusName());

        TrainOrderTicketDetailActivity detail = detail(orders, 0);
        assertEquals("已预订", text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        assertEquals("张伟", ((TextView) ((LinearLayout) ((LinearLayout) detail.findViewById(R.id.activity_train_order_ticket_detail_ll_passengers))
                .getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("G1", TrainSearchTest.text(detail.findViewById(R.id.activity_train_order_ticket_detail_rl_train_detail), R.id.train_detail_tv_train_num));

        AppTests.tap(TrainChangeRefundTest.button(orders, 0, R.id.fragment_train_order_list_item_btn_right, "取消"));
        AppTests.waitFor("cancelled", () -> "已取消".equals(TrainChangeRefundTest.order(orders, 0).getTenantOrderStatusName()));
        assertEquals("2003", booked.status);
    }

    /** An issued ticket opens as a ticket: its status and its carriage and seat. */
    @Test
    public void issuedTicketDetail() {
        TrainOrderListFragment orders = TrainChangeRefundTest.orders(AppTests.login(true, "zhangwei", "zw123456"));
        assertEquals("T", TrainChangeRefundTest.order(orders, 0).getDataType());
        TrainOrderTicketDetailActivity detail = detail(orders, 0);
        assertEquals("已出票", text(detail, R.id.order_ticket_wait_pay_layout_tv_status));
        LinearLayout passenger = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.activity_train_order_ticket_detail_ll_passengers)).getChildAt(0);
        assertEquals("二等座 05车12A号", ((TextView) passenger.getChildAt(1)).getText().toString());
    }

    /** Opens row i's detail by tapping its centre. */
    public static TrainOrderTicketDetailActivity detail(TrainOrderListFragment orders, int i) {
        ListView lv = orders.getView().findViewById(R.id.fragment_order_list_layout_list);
        View row = AppTests.shownRow(lv, i + 1);
        AppTests.tap(row.findViewById(R.id.fragment_train_order_list_item_rl_center));
        TrainOrderTicketDetailActivity detail = AppTests.next(orders.getActivity());
        AppTests.waitFor("order detail", () -> detail.findViewById(R.id.activity_train_order_ticket_detail_sc).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
