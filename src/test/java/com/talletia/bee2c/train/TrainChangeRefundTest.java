/*
 * Robolectric tests that change and refund an issued ticket, starting from the train order list.
 * orders() reaches the list fragment, and button() checks a row's button before the test taps it.
 * Each step that asks first is confirmed through confirmDialog. Afterwards the tests read the
 * first ticket of the seeded order with id 80001 straight from the store. List rows sit one place
 * below the adapter index because the list has a header.
 */
package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.fragment.TrainOrderListFragment;
import com.talletia.bee2c.train.activity.TrainDetailActivity;
import com.talletia.bee2c.train.activity.TrainListActivityNew;
import com.talletia.bee2c.train.activity.TrainMainActivity;
import com.talletia.bee2c.train.activity.TrainTicketChangeDetailActivity;
import com.talletia.bee2c.train.activity.TrainTicketChangeMainActivity;
import com.talletia.bee2c.train.activity.TrainTicketRefundActivity;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.data.TrainOrder;

/** Changing an issued ticket to another train, and refunding one. */
@RunWith(AppTestRunner.class)
public class TrainChangeRefundTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** 张伟's issued G1 ticket moves to the D313 of the same day: the ticket is 改签中 on the stand-in. */
    @Test
    public void changeTicketToAnotherTrain() {
        TrainOrderListFragment orders = orders(AppTests.login(true, "zhangwei", "zw123456"));
        // button() fails here if row 0's button is hidden or shows other text, before anything is
        // tapped.
        AppTests.tap(button(orders, 0, R.id.fragment_train_order_list_item_btn_left, "改签"));
        TrainTicketChangeMainActivity change = AppTests.next(orders.getActivity());
        TrainSearchTest.settled("sale time");
        ((EditText) change.findViewById(R.id.activity_train_ticket_change_layout_et_change_reason)).setText("会议改期");
        AppTests.tap(change.findViewById(R.id.activity_train_ticket_change_layout_btn_complete));
        // Completing the change form asks first; confirming it opens the train list.
        confirmDialog();
        TrainListActivityNew list = AppTests.next(change);
        TrainSearchTest.loaded(list);
        // Each tap is followed by loaded(), so the next tap acts on the reloaded list; three taps
        // move the list three days on.
        for (int i = 0; i < 3; i++) { // to the ticket's day
            AppTests.tap(list.findViewById(R.id.activity_new_train_search_list_layout_tv_next_day));
            TrainSearchTest.loaded(list);
        }
        // Index 2 is the third train in the list, which the checks below expect to be D313.
        TrainDetailActivity detail = TrainDetailTest.open(list, 2);
        AppTests.tap(TrainDetailTest.seat(detail, 0).findViewById(R.id.train_detail_list_item_tv_btn_book));
        TrainSearchTest.settled("sale time");
        TrainTicketChangeDetailActivity confirm = AppTests.next(detail);
        // the ticket's passenger is named in the first row, above the card row
        LinearLayout passengers = confirm.findViewById(R.id.activity_train_ticket_change_layout_ll_passengers);
        // The first child of the first passenger row is the TextView holding the name.
        assertEquals("张伟", ((TextView) ((LinearLayout) passengers.getChildAt(0)).getChildAt(0)).getText().toString());
        AppTests.tap(confirm.findViewById(R.id.activity_train_ticket_change_layout_btn_confirm));
        confirmDialog();
        TrainSearchTest.settled("change");
        assertEquals("OrderCompleteActivity", AppTests.next(confirm).getClass().getSimpleName());
        // Read from the store after the change settled, so it reflects what the server recorded.
        TrainOrder.Ticket t = seeded();
        assertEquals("5001", t.status);
        assertEquals("D313", t.changeTrain);
        assertEquals("会议改期", t.changeReason);
    }

    /** The issued ticket is refunded with a reason: 退票中 on the stand-in. */
    @Test
    public void refundTicket() {
        TrainOrderListFragment orders = orders(AppTests.login(true, "zhangwei", "zw123456"));
        AppTests.tap(button(orders, 0, R.id.fragment_train_order_list_item_btn_right, "退票"));
        TrainTicketRefundActivity refund = AppTests.next(orders.getActivity());
        ((EditText) refund.findViewById(R.id.activity_train_ticket_refund_layout_et_other)).setText("行程取消");
        AppTests.tap(refund.findViewById(R.id.activity_train_ticket_refund_layout_btn_confirm));
        confirmDialog();
        TrainSearchTest.settled("refund");
        assertEquals("OrderCompleteActivity", AppTests.next(refund).getClass().getSimpleName());
        // Each seeded() call scans the table again, so both checks read the stored ticket.
        assertEquals("6001", seeded().status);
        assertEquals("行程取消", seeded().refundReason);
    }

    // ---- steps ----

    /** The train order list, from the train search screen's order button. */
    public static TrainOrderListFragment orders(Activity home) {
        TrainMainActivity main = TrainSearchTest.open(home);
        AppTests.tap(main.findViewById(R.id.common_title_bar_layout_titlebar_tv_right));
        FragmentActivity page = AppTests.next(main);
        // A one-element array lets the lambda set the found fragment, since captured locals must
        // be effectively final.
        TrainOrderListFragment[] list = new TrainOrderListFragment[1];
        AppTests.waitFor("the train page", () -> { // selected 300 ms on, then scrolled to
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view is wholly on screen counts; if several match, the
                // last one in the manager's list wins.
                if (f instanceof TrainOrderListFragment && f.getView() != null && AppTests.whole(f.getView())) {
                    list[0] = (TrainOrderListFragment) f;
                }
            }
            return list[0] != null;
        });
        // More than one entry means at least one order besides the header row.
        AppTests.waitFor("train orders", () -> rows(list[0]).getCount() > 1);
        return list[0];
    }

    static ListAdapter rows(TrainOrderListFragment list) {
        ListView lv = list.getView().findViewById(R.id.fragment_order_list_layout_list);
        return lv.getAdapter();
    }

    /** Row i's order (after the list's header). */
    static MobileTrainUnionOrder order(TrainOrderListFragment list, int i) {
        // The +1 skips the header, so i = 0 is the first order.
        return (MobileTrainUnionOrder) rows(list).getItem(i + 1);
    }

    /** Row i's button, bound as the list shows it, checked for its text. */
    static View button(TrainOrderListFragment list, int i, int id, String text) {
        ListView lv = list.getView().findViewById(R.id.fragment_order_list_layout_list);
        // Also offset by one for the header, matching order().
        Button b = AppTests.shownRow(lv, i + 1).findViewById(id);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals(text, b.getText().toString());
        return b;
    }

    /** Presses 确定 on the dialog showing. */
    static void confirmDialog() {
        // Uses whichever dialog was shown most recently, so call it right after the tap that opens
        // one.
        Dialog d = ShadowDialog.getLatestDialog();
        AppTests.tap(d.findViewById(R.id.text_dialog_layout_btn_confirm));
    }

    static TrainOrder.Ticket seeded() {
        for (TrainOrder o : Store.get().table("trainOrders", TrainOrder.class)) {
            // 80001 is the seeded order's id; its first ticket is the one the tests change or
            // refund.
            if (o.id == 80001) {
                return o.tickets.get(0);
            }
        }
        // Reached only when no stored order has id 80001.
        throw new AssertionError("no seeded order");
    }
}
