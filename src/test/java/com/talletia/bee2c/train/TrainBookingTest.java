/*
 * Robolectric tests that drive the train booking screens one after another against the stub server
 * that AppTests sets up. They check the result on screen, in the latest toast and in the store's
 * "trainOrders" table. The static steps are meant to be chained in a fixed order. form goes
 * through search and train detail to the order form, then costCenter picks a custom field, confirm
 * passes the business-trip bill screen, and submit ticks the rules box and books. book runs that
 * chain without a rail-account sign-in, and last reads the newest stored order.
 */
package com.talletia.bee2c.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.flight.activity.SelPassengerActivity;
import com.talletia.bee2c.train.activity.TrainBusinessTripSelectActivity;
import com.talletia.bee2c.train.activity.TrainDetailActivity;
import com.talletia.bee2c.train.activity.TrainLoginActivity;
import com.talletia.bee2c.train.activity.TrainOrderActivityNew;
import com.talletia.bee2c.train.activity.TrainOrderConfirmActivity;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.TrainOrder;

/** Booking a seat: the order form, the rail account, the business-trip bill, confirm. */
@RunWith(AppTestRunner.class)
public class TrainBookingTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from whatever state AppTests.server sets up.
        AppTests.server();
    }

    /** 张伟 books G1's 二等座 tomorrow against his approved trip; the stand-in creates the order. */
    @Test
    public void companyUserBooksASeat() {
        // The second argument is the day offset handed to the search: 1 searches tomorrow's
        // trains, 0 today's, 3 three days on.
        TrainOrderActivityNew form = form(AppTests.login(true, "zhangwei", "zw123456"), 1);
        railLogin(form, "zhangwei_12306", "rail8866");
        // The label only reads as signed in because railLogin feeds the login screen's result back
        // to the form.
        assertEquals("已登录", ((TextView) form.findViewById(R.id.activity_new_train_order_layout_tv_login_account)).getText().toString());
        costCenter(form);
        TrainOrderConfirmActivity confirm = confirm(form);
        assertEquals("￥553.0", ((TextView) confirm.findViewById(R.id.activity_train_order_layout_tv_price)).getText().toString());
        submit(confirm);
        // The activity the confirm screen started once the booking settled.
        Activity done = AppTests.next(confirm);
        assertEquals("OrderCompleteActivity", done.getClass().getSimpleName());
        // last() takes the final row of the table, so these checks read the order this submit
        // appended.
        TrainOrder order = last();
        assertEquals("G1", order.trainCode);
        assertEquals("1003", order.status);
        assertEquals("张伟", order.tickets.get(0).passengerName);
        assertNotNull(order.billId);
        // The toast must name the same order number the store recorded, tying the screen to the
        // stored row.
        assertEquals("订单提交成功：" + order.orderNum, ShadowToast.getTextOfLatestToast());
    }

    /** The rail account sign-in refuses a wrong password and stays open. */
    @Test
    public void railLoginRefusesWrongPassword() {
        TrainOrderActivityNew form = form(AppTests.login(true, "zhangwei", "zw123456"), 0);
        AppTests.tap(form.findViewById(R.id.activity_new_train_order_layout_tv_login_account));
        TrainLoginActivity login = AppTests.next(form);
        ((EditText) login.findViewById(R.id.activity_train_login_et_username)).setText("zhangwei_12306");
        ((EditText) login.findViewById(R.id.activity_train_login_et_password)).setText("wrong");
        AppTests.tap(login.findViewById(R.id.activity_train_login_btn_login));
        // Waits for the sign-in request to settle, so the toast checked below comes from the login
        // attempt.
        TrainSearchTest.settled("rail login");
        assertEquals("12306账号或密码错误！", ShadowToast.getTextOfLatestToast());
        // Not finishing means the login screen did not close and stays open for another try.
        assertEquals(false, login.isFinishing());
    }

    /** With 李娜 added, deleting 张伟 leaves 李娜's row alone on the passenger list. */
    @Test
    public void deletedPassengerLeavesTheList() {
        TrainOrderActivityNew form = form(AppTests.login(true, "zhangwei", "zw123456"), 1);
        AppTests.tap(form.findViewById(R.id.activity_new_train_order_layout_tv_add_passenger));
        SelPassengerActivity sel = AppTests.next(form);
        ListView travellers = sel.findViewById(R.id.sel_passenger_activity_layout_listview);
        // More than one entry must be loaded before the loop runs, so the second traveller is
        // there to be found.
        AppTests.waitFor("travellers", () -> travellers.getAdapter() != null && travellers.getAdapter().getCount() > 1);
        for (int i = 0; i < travellers.getAdapter().getCount(); i++) {
            if ("李娜".equals(((MobileCommonPassenger) travellers.getAdapter().getItem(i)).getOwnerName())) {
                // shownRow gives the bound view of row i, and its image view is what selects that
                // traveller.
                AppTests.tap(AppTests.shownRow(travellers, i).findViewById(R.id.sel_passenger_list_item_iv));
            }
        }
        AppTests.tap(sel.findViewById(R.id.sel_passenger_activity_layout_btn_confirm));
        // Robolectric does not deliver activity results on its own, so the selection screen's code
        // and intent are handed to the form through its shadow.
        shadowOf(form).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        ListView passengers = form.findViewById(R.id.activity_new_train_order_layout_lv_passenger);
        AppTests.frame(passengers);
        // The form's first passenger plus the one added gives 2 rows. Deleting row 0 below should
        // leave 1 row, the added traveller.
        assertEquals(2, passengers.getChildCount());

        // Deleting asks first; confirmDialog from TrainChangeRefundTest presses the dialog's
        // confirm button.
        AppTests.tap(AppTests.shownRow(passengers, 0).findViewById(R.id.passenger_list_item_layout_new_btn_del));
        TrainChangeRefundTest.confirmDialog();
        // Lays the list out again so the child count reflects the adapter after the delete.
        AppTests.frame(passengers);
        assertEquals(1, passengers.getChildCount());
        assertEquals("李娜", TrainSearchTest.text(AppTests.shownRow(passengers, 0), R.id.passenger_list_item_layout_new_tv_name));
    }

    /** The stand-in refuses a seat already booked by the same passenger on the same train ("重复"), and keeps the form. */
    @Test
    public void samePassengerTwiceIsARepeat() {
        // the seeded order holds 张伟's G1 seat three days on
        TrainOrderActivityNew form = form(AppTests.login(true, "zhangwei", "zw123456"), 3);
        costCenter(form);
        TrainOrderConfirmActivity confirm = confirm(form);
        // Counted before submitting, so an equal count afterwards proves the refused booking added
        // no row.
        int before = Store.get().table("trainOrders", TrainOrder.class).size();
        submit(confirm);
        assertEquals("乘客张伟已预订该车次，请勿重复预订", ShadowToast.getTextOfLatestToast());
        // No started activity means the app stayed on the confirm screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(before, Store.get().table("trainOrders", TrainOrder.class).size());
    }

    // ---- steps ----

    /** Searches 北京南 to 上海虹桥 days on, opens G1 and books its 二等座: the order form. */
    public static TrainOrderActivityNew form(Activity home, int days) {
        // Index 0 opens the first train in the results, and seat 0 is the first seat row on its
        // detail screen.
        TrainDetailActivity detail = TrainDetailTest.open(TrainSearchTest.search(home, "北京南", "上海虹桥", days), 0);
        AppTests.tap(TrainDetailTest.seat(detail, 0).findViewById(R.id.train_detail_list_item_tv_btn_book));
        // Lets the request after the book tap settle before the started form is read.
        TrainSearchTest.settled("sale time");
        TrainOrderActivityNew form = AppTests.next(detail);
        assertNotNull(form);
        TrainSearchTest.settled("order form");
        return form;
    }

    /** Signs in to the rail account from the form and hands its answer back to the form. */
    static void railLogin(TrainOrderActivityNew form, String account, String password) {
        AppTests.tap(form.findViewById(R.id.activity_new_train_order_layout_tv_login_account));
        // Peeked, not taken, so the request intent is still at hand for receiveResult after
        // AppTests.next consumes it.
        Intent started = shadowOf(form).peekNextStartedActivity();
        TrainLoginActivity login = AppTests.next(form);
        ((EditText) login.findViewById(R.id.activity_train_login_et_username)).setText(account);
        ((EditText) login.findViewById(R.id.activity_train_login_et_password)).setText(password);
        AppTests.tap(login.findViewById(R.id.activity_train_login_btn_login));
        // The login screen sets its result code and intent when it finishes, so this waits for
        // that first.
        AppTests.waitFor("rail login", login::isFinishing);
        shadowOf(form).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Picks the first cost centre in the form's custom fields. */
    public static void costCenter(TrainOrderActivityNew form) {
        // Custom fields appear after the form has loaded, so the selector view may not exist yet.
        AppTests.waitFor("custom fields", () -> form.findViewById(R.id.config_layout_item_sel_tv_info) != null);
        TextView field = form.findViewById(R.id.config_layout_item_sel_tv_info);
        AppTests.tap(field);
        // The popup is found through the application shadow and must be showing, so an earlier
        // closed popup is not used.
        AppTests.waitFor("cost centres", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = pop.getContentView().findViewById(R.id.config_list_sel_filter_layout_lv);
        // Picks the first cost centre row in the popup's list.
        AppTests.tapRow(lv, 0);
    }

    /** The form's next step: the business-trip bills (the first one picked), then the confirm screen. */
    static TrainOrderConfirmActivity confirm(TrainOrderActivityNew form) {
        AppTests.tap(form.findViewById(R.id.activity_new_train_order_layout_btn_next));
        // Pressing next goes to the business-trip bill screen; this waits for that step to settle.
        TrainSearchTest.settled("needs a trip");
        TrainBusinessTripSelectActivity trips = AppTests.next(form);
        ListView bills = trips.findViewById(R.id.activity_train_business_trip_lv_bills);
        // Waits for at least one bill to load, so tapping row 0 has a row to hit.
        AppTests.waitFor("trips", () -> bills.getAdapter().getCount() > 0);
        AppTests.tapRow(bills, 0);
        AppTests.tap(trips.findViewById(R.id.activity_train_business_trip_btn_next));
        return AppTests.next(trips);
    }

    /** Agrees to the rules and submits. */
    static void submit(TrainOrderConfirmActivity confirm) {
        // The rules checkbox must be ticked before pressing next; its id comes from a flight
        // layout.
        AppTests.tap(confirm.findViewById(R.id.activity_flight_order_confirm_layout_cb_rule));
        AppTests.tap(confirm.findViewById(R.id.activity_train_order_layout_btn_next));
        TrainSearchTest.settled("booking");
    }

    /** Books G1's 二等座 tomorrow from home; the order the stand-in made. */
    public static TrainOrder book(Activity home) {
        // No rail-account sign-in here, unlike companyUserBooksASeat.
        TrainOrderActivityNew form = form(home, 1);
        costCenter(form);
        submit(confirm(form));
        return last();
    }

    /**
     * Throws an IndexOutOfBoundsException when the table is empty, since it would then read index
     * -1.
     */
    static TrainOrder last() {
        List<TrainOrder> orders = Store.get().table("trainOrders", TrainOrder.class);
        return orders.get(orders.size() - 1);
    }
}
