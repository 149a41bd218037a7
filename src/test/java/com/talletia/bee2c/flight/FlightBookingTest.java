/*
 * Drives the domestic flight booking screens under Robolectric against the stub server and then
 * reads back what that server stored. orderForm goes from the search screen through the result
 * list and the flight detail to the order form, and returns only once insurance is shown.
 * travellerList and travellerRow open the traveller picker and find a row in it, travellers reads
 * the names on the form, and orders reads the stored flight orders. Each test signs in through
 * FlightSteps.flightMain and builds an order form. It then either books through to the last screen
 * and checks both the screens and the stored order, or checks that the form refuses bad input and
 * starts no screen.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.FlightSteps.day;
import static com.talletia.bee2c.flight.FlightSteps.flightNos;
import static com.talletia.AppTests.tap;
import static com.talletia.bee2c.flight.FlightSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.common.activity.SearchPassengerActivity;
import com.talletia.bee2c.flight.activity.EditorPassengerAcitity;
import com.talletia.bee2c.flight.activity.FlightBusinessTripSelectActivity;
import com.talletia.bee2c.flight.activity.FlightDetailActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightNewSearchListActivity;
import com.talletia.bee2c.flight.activity.FlightOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOrderConfirmActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.flight.activity.SelPassengerActivity;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.application.MyApplication;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.data.FlightOrder;

/** Domestic flight booking: cabin, order form, travellers, trip bill, confirmation; and the order form's checks. */
@RunWith(AppTestRunner.class)
public class FlightBookingTest {

    @Before
    public void setUp() {
        // Runs before every test; the Store that orders() and the later assertions read through
        // Store.get() is reached only after this call.
        AppTests.server();
    }

    /** From the flight search screen, a one-way search of from-to days ahead, the flight chosen, its cabin; the order form once loaded. */
    public static FlightOrderActivity orderForm(FlightMainNewActivity main, String from, String to, int days, String flightNo, String cabin) {
        // Each tap opens a picker that the FlightSteps call after it completes, so the order is
        // fixed: departure city, arrival city, date, then search.
        tap(main.findViewById(R.id.flight_main_center_layout_tv_go_city));
        FlightSteps.pickCity(main, from);
        tap(main.findViewById(R.id.flight_main_center_layout_tv_arrive_city));
        FlightSteps.pickCity(main, to);
        tap(main.findViewById(R.id.flight_main_center_layout_ll_date));
        // One date only, day(days) ahead, makes this a one-way search.
        FlightSteps.pickDates(main, day(days));
        tap(main.findViewById(R.id.flight_main_center_layout_btn_search));
        FlightNewSearchListActivity list = FlightSteps.next(main, FlightNewSearchListActivity.class);
        ListView lv = FlightSteps.flights(list);
        // The row is found by flight number rather than position, so the result order does not
        // matter, but the number must be in the list.
        AppTests.tapRow(lv, flightNos(lv).indexOf(flightNo));
        FlightDetailActivity detail = FlightSteps.next(list, FlightDetailActivity.class);
        FlightSteps.chooseCabin(detail, cabin);
        FlightOrderActivity order = FlightSteps.next(detail, FlightOrderActivity.class);
        // The form loads its insurance products after it opens; waiting for at least one keeps
        // callers from reading a total that does not yet include insurance.
        AppTests.waitFor("insurance", () -> FlightSteps.insurances(order) > 0);
        return order;
    }

    static List<String> travellers(Activity order) {
        List<String> names = new ArrayList<String>();
        // Reads the adapter's items rather than the drawn rows, so every traveller is listed in
        // adapter order, and tests compare the result's toString, such as "[A, B]".
        for (Object o : FlightSteps.items((ListView) order.findViewById(R.id.flight_inland_order_activity_layout_lv_passenger))) {
            names.add(((MobileCommonPassenger) o).getOwnerName());
        }
        return names;
    }

    /** The traveller list the order form opens; loaded. */
    static SelPassengerActivity travellerList(Activity order) {
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_rl_add_passenger));
        SelPassengerActivity sel = FlightSteps.next(order, SelPassengerActivity.class);
        ListView lv = sel.findViewById(R.id.sel_passenger_activity_layout_listview);
        // The adapter is null until the list loads, so both the null check and a count above zero
        // are needed before a row is looked up.
        AppTests.waitFor("travellers", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return sel;
    }

    /** The row of the traveller named name in the traveller list. */
    static View travellerRow(SelPassengerActivity sel, String name) {
        ListView lv = sel.findViewById(R.id.sel_passenger_activity_layout_listview);
        // Scans the adapter and returns the first row whose owner name matches, laying that row
        // out through shownRow so its child views can be tapped.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((MobileCommonPassenger) lv.getAdapter().getItem(i)).getOwnerName())) {
                return AppTests.shownRow(lv, i);
            }
        }
        // A missing name fails the test with the name in the message instead of returning null.
        throw new AssertionError(name + " is not in the traveller list");
    }

    static List<FlightOrder> orders() {
        // Reads the "flightOrders" table anew on each call, so tests call it after the booking
        // rather than keeping an earlier list.
        return Store.get().table("flightOrders", FlightOrder.class);
    }

    /**
     * Company: a cabin, a colleague picked from the traveller list, the approvers shown, the
     * first insurance, the cost centre, an approved trip bill; the stand-in creates the order.
     */
    @Test
    public void bookForCompany() {
        // The first argument is true in the company tests and false in the personal ones.
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        FlightOrderActivity order = orderForm(main, "北京", "上海", 5, "CA1501", "T");
        // Before any picking, the form holds only the signed-in user.
        assertEquals("[张伟]", travellers(order).toString());

        SelPassengerActivity sel = travellerList(order);
        // a company account books for employees only: 陈晨, not an employee, is not offered
        assertEquals(2, ((ListView) sel.findViewById(R.id.sel_passenger_activity_layout_listview)).getAdapter().getCount());
        // Tapping the row's check image picks the traveller; nothing reaches the form until
        // confirm is tapped and the result is returned.
        tap(travellerRow(sel, "李娜").findViewById(R.id.sel_passenger_list_item_iv));
        tap(sel.findViewById(R.id.sel_passenger_activity_layout_btn_confirm));
        // Hands the picker's result back to the order form; the traveller names are read only
        // after this.
        FlightSteps.returnResult(order, sel);
        assertEquals("[张伟, 李娜]", travellers(order).toString());
        android.widget.LinearLayout approvers = order.findViewById(R.id.flight_inland_order_activity_layout_ll_approve);
        // The approver panel fills only after the traveller change, so it is waited for before its
        // text is read.
        AppTests.waitFor("approvers", () -> approvers.getChildCount() > 0);
        assertEquals("1级审批人:李娜", text(order, R.id.flight_o_single_approve_layout_tv_approve_name));
        // two travellers: T 620 + 50 tax and the first insurance, 20, each
        assertEquals(String.valueOf(2 * (620 + 50 + 20.0)), text(order, R.id.flight_inland_order_activity_layout_tv_price));

        android.widget.RelativeLayout config = order.findViewById(R.id.flight_inland_order_activity_layout_rl_config);
        AppTests.waitFor("custom fields", () -> config.getChildCount() > 0);
        // Picks the value for the named custom field once the fields have been added to the config
        // layout.
        FlightSteps.chooseConfig(order, R.id.flight_inland_order_activity_layout_rl_config, "成本中心", "研发中心");
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));

        FlightBusinessTripSelectActivity trip = FlightSteps.next(order, FlightBusinessTripSelectActivity.class);
        ListView bills = trip.findViewById(R.id.activity_flight_business_trip_lv_bills);
        // The bill list loads after the screen opens; an empty answer never satisfies this wait.
        AppTests.waitFor("trip bills", () -> bills.getAdapter().getCount() > 0);
        // the approved domestic bills only, newest first: not the one waiting for approval, not the trip abroad
        assertEquals(2, bills.getAdapter().getCount());
        // Row 0 is the newest bill, and it is the one tapped next and later found on the stored
        // order.
        View bill = AppTests.shownRow(bills, 0);
        assertEquals("TB2406010001", ((android.widget.TextView) bill.findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_num)).getText().toString());
        AppTests.tapRow(bills, 0);
        tap(trip.findViewById(R.id.activity_flight_business_trip_btn_next));

        FlightOrderConfirmActivity confirm = FlightSteps.next(trip, FlightOrderConfirmActivity.class);
        // The same 1380.0, now with the currency sign in front.
        assertEquals("￥" + 2 * (620 + 50 + 20.0), text(confirm, R.id.activity_flight_order_confirm_layout_tv_final_price));
        assertEquals("张伟 13800000001", text(confirm, R.id.activity_flight_order_confirm_layout_tv_contact_info));
        FlightOrderSteps.confirm(confirm);
        // Waits until the confirmation screen has started the result screen, since the booking
        // answer comes back later.
        OrderCompleteActivity done = FlightSteps.nextWhenStarted(confirm, OrderCompleteActivity.class);
        assertEquals("您的国内机票预订申请已提交，具体结果请留意短信或者微信通知。", text(done, R.id.activity_order_compelete_tv_state));

        // Exactly one order was stored, so get(0) below is this booking.
        assertEquals(1, orders().size());
        FlightOrder o = orders().get(0);
        assertTrue(o.orderNo.startsWith("DA"));
        assertEquals("CA1501", o.flightNo);
        assertEquals("T", o.cabin);
        assertEquals(2, o.passengerCount());
        assertEquals("TB2406010001", o.errandBillNum);
        // 张伟's approver, 李娜, approves it first
        assertEquals(FlightOrder.WAIT_APPROVE, o.status);
        // A delta of 0 requires the stored total to be exactly 1380.0.
        assertEquals(2 * (620 + 50 + 20.0), o.totalAmount, 0);
    }

    /**
     * Personal: a traveller edited and one added through the traveller list, both
     * insurances, paid on the spot: the order waits for payment and the pay screen opens with its
     * number.
     */
    @Test
    public void bookForPersonal() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        // Seven days ahead in cabin V, so this booking's fare differs from the company one.
        FlightOrderActivity order = orderForm(main, "北京", "上海", 7, "MU5138", "V");
        // a personal traveller gets both products, both chosen
        assertEquals(2, FlightSteps.insurances(order));
        SelPassengerActivity sel = travellerList(order);

        // edit: 刘洋's new phone is saved to the list
        tap(travellerRow(sel, "刘洋").findViewById(R.id.sel_passenger_list_item_iv_editor));
        EditorPassengerAcitity edit = FlightSteps.next(sel, EditorPassengerAcitity.class);
        ((EditText) edit.findViewById(R.id.activity_editor_passenger_layout_et_phone_num)).setText("13911112222");
        tap(edit.findViewById(R.id.activity_editor_passenger_layout_btn_confirm));
        // Saving finishes the editor only after the save returns, so the test waits for
        // isFinishing before handing the result back.
        AppTests.waitFor("saved", edit::isFinishing);
        FlightSteps.returnResult(sel, edit);
        ListView lv = sel.findViewById(R.id.sel_passenger_activity_layout_listview);
        // The list reloads after the edit: it still has three rows, and the edited traveller, at
        // index 1, now carries the new phone.
        AppTests.waitFor("list again", () -> lv.getAdapter().getCount() == 3
                && "13911112222".equals(((MobileCommonPassenger) FlightSteps.items(lv).get(1)).getMobilePhone()));

        // add: a new traveller by the name typed, with an ID card and phone
        tap(sel.findViewById(R.id.sel_passenger_activity_layout_tv_add));
        EditorPassengerAcitity add = FlightSteps.next(sel, EditorPassengerAcitity.class);
        tap(add.findViewById(R.id.activity_editor_passenger_layout_rl_name));
        SearchPassengerActivity search = FlightSteps.next(add, SearchPassengerActivity.class);
        AppTests.later(); // the screen's own first search, of the empty field
        ((EditText) search.findViewById(R.id.comm_search_title_et)).setText("赵敏");
        ListView found = search.findViewById(R.id.activity_search_passenger_layout_lv);
        AppTests.waitFor("typed name", () -> found.getAdapter().getCount() > 0
                && "赵敏".equals(((MobileUserInfo) found.getAdapter().getItem(0)).getUserName()));
        AppTests.tapRow(found, 0);
        // Delivers the chosen user to the editor, which then shows the name that was picked.
        FlightSteps.returnResult(add, search);
        assertEquals("赵敏", text(add, R.id.activity_editor_passenger_layout_tv_name));
        EditText card = add.findViewById(R.id.activity_editor_passenger_layout_et_card_num);
        tap(card);
        card.setText("110105199208152315");
        ((EditText) add.findViewById(R.id.activity_editor_passenger_layout_et_phone_num)).setText("13722223333");
        tap(add.findViewById(R.id.activity_editor_passenger_layout_btn_confirm));
        AppTests.waitFor("saved", add::isFinishing);
        FlightSteps.returnResult(sel, add);
        // A fourth row shows that the new traveller was saved and the list reloaded.
        AppTests.waitFor("list again", () -> lv.getAdapter().getCount() == 4);

        tap(travellerRow(sel, "刘洋").findViewById(R.id.sel_passenger_list_item_iv));
        tap(travellerRow(sel, "赵敏").findViewById(R.id.sel_passenger_list_item_iv));
        tap(sel.findViewById(R.id.sel_passenger_activity_layout_btn_confirm));
        FlightSteps.returnResult(order, sel);
        // The signed-in user stays first, and the picked travellers follow in list order.
        assertEquals("[王芳, 刘洋, 赵敏]", travellers(order).toString());
        // three adults: V 560 + 50 tax, and both insurances, 20 + 30, each
        assertEquals(String.valueOf(3 * (560 + 50 + 50.0)), text(order, R.id.flight_inland_order_activity_layout_tv_price));
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));

        FlightOrderConfirmActivity confirm = FlightSteps.next(order, FlightOrderConfirmActivity.class);
        FlightOrderSteps.confirm(confirm);
        // A personal booking goes to the pay screen rather than a result screen, so the test waits
        // first for the stored order and then for a started activity.
        AppTests.waitFor("booked", () -> !orders().isEmpty());
        AppTests.waitFor("pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        FlightOrder o = orders().get(0);
        // peekNextStartedActivity above leaves the intent in place, while getNextStartedActivity
        // here takes it.
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals("com.talletia.bee2c.pay.PayChoiceActivity", pay.getComponent().getClassName());
        // The pay screen receives the stored order's number under the "pay.order" extra, which
        // ties the screen to this booking.
        assertEquals(o.orderNo, pay.getStringExtra("pay.order"));
        assertEquals("预订成功！订单号：" + o.orderNo, FlightSteps.lastToast());
        assertEquals(FlightOrder.WAIT_PAY, o.status);
        assertEquals(3, o.passengerCount());
        assertEquals(3 * (560 + 50 + 50.0), o.totalAmount, 0);
        // The edit reached the server's passenger record and not only the list shown on screen.
        assertEquals("13911112222", Store.get().passengers().stream().filter(p -> "刘洋".equals(p.name)).findFirst().get().mobile);
    }

    /** The fare breakdown lists only the insurance left chosen, as the total counts it. */
    @Test
    public void fareBreakdownListsOnlyChosenInsurance() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        FlightOrderActivity order = orderForm(main, "北京", "上海", 7, "MU5138", "V");
        ListView insure = order.findViewById(R.id.flight_inland_order_activity_layout_lv_insure);
        // Both insurances start chosen; the tap on row 1's checkbox unticks the second, leaving
        // 560 + 50 + 20.0 = 630.0.
        tap(AppTests.shownRow(insure, 1).findViewById(R.id.flight_inland_order_activity_layout_cb));
        // V 560 + 50 tax and the accident insurance, 20
        assertEquals(String.valueOf(560 + 50 + 20.0), text(order, R.id.flight_inland_order_activity_layout_tv_price));
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_tv_price_detail));
        // The breakdown opens as a popup, and its content view is searched for the product names.
        View breakdown = FlightSteps.latestPopup().getContentView();
        assertNotNull(FlightSteps.withText(breakdown, "航空意外险"));
        // withText gives null when no view carries the text, so the unticked product is absent
        // from the breakdown.
        assertNull(FlightSteps.withText(breakdown, "航班延误险"));
    }

    /** A picked traveller deleted in the editor is no longer picked: the order form does not get it. */
    @Test
    public void deletedTravellerIsNotPicked() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        FlightOrderActivity order = orderForm(main, "北京", "上海", 7, "MU5138", "V");
        SelPassengerActivity sel = travellerList(order);
        // The traveller is picked first, then opened for editing from the same row, looked up
        // again after the pick.
        tap(travellerRow(sel, "刘洋").findViewById(R.id.sel_passenger_list_item_iv));
        tap(travellerRow(sel, "刘洋").findViewById(R.id.sel_passenger_list_item_iv_editor));
        EditorPassengerAcitity edit = FlightSteps.next(sel, EditorPassengerAcitity.class);
        // Deleting finishes the editor, and the result returned below tells the picker that the
        // traveller is gone.
        tap(edit.findViewById(R.id.activity_editor_passenger_layout_tv_del_passenger));
        AppTests.waitFor("deleted", edit::isFinishing);
        FlightSteps.returnResult(sel, edit);
        tap(sel.findViewById(R.id.sel_passenger_activity_layout_btn_confirm));
        FlightSteps.returnResult(order, sel);
        // Only the signed-in user reaches the form; the deleted pick is not carried over.
        assertEquals("[王芳]", travellers(order).toString());
    }

    /** A traveller found by name in the traveller list opens in the editor as that traveller. */
    @Test
    public void foundTravellerOpensInTheEditor() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        FlightOrderActivity order = orderForm(main, "北京", "上海", 7, "MU5138", "V");
        SelPassengerActivity sel = travellerList(order);
        ListView lv = sel.findViewById(R.id.sel_passenger_activity_layout_listview);
        ((EditText) sel.findViewById(R.id.sel_passenger_activity_layout_et)).setText("刘洋");
        AppTests.waitFor("the match", () -> lv.getAdapter().getCount() == 1);
        tap(travellerRow(sel, "刘洋").findViewById(R.id.sel_passenger_list_item_iv_editor));
        EditorPassengerAcitity edit = FlightSteps.next(sel, EditorPassengerAcitity.class);
        assertEquals("刘洋", text(edit, R.id.activity_editor_passenger_layout_tv_name));
    }

    /** The order form refuses a requested itinerary without a delivery address, and opens nothing. */
    @Test
    public void itineraryWithoutAddressRefused() {
        FlightMainNewActivity main = FlightSteps.flightMain(false, "wangfang", "wf123456");
        FlightOrderActivity order = orderForm(main, "北京", "上海", 7, "MU5138", "V");
        ToggleButton itinerary = order.findViewById(R.id.invoice_fill_layout_cb_auth);
        tap(itinerary);
        // The tap must turn the toggle on, or the refusal below would not be about the missing
        // address.
        assertTrue(itinerary.getToggleState());
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        assertEquals("行程单配送地址未选择！", FlightSteps.lastToast());
        // AppTests.next gives null when the form started no activity, so the refusal also keeps
        // the user on the form.
        assertNull(AppTests.next(order));
    }

    /** A company traveller who does not take the flight's lowest fare must give a reason. */
    @Test
    public void notLowestFareNeedsReason() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        // Cabin M on this flight is not its lowest fare, which makes the form show the reason
        // list.
        FlightOrderActivity order = orderForm(main, "北京", "上海", 5, "CA1501", "M");
        android.widget.RelativeLayout config = order.findViewById(R.id.flight_inland_order_activity_layout_rl_config);
        AppTests.waitFor("custom fields", () -> config.getChildCount() > 0);
        FlightSteps.chooseConfig(order, R.id.flight_inland_order_activity_layout_rl_config, "成本中心", "研发中心");
        // Choosing this value in the config fields makes the not-lowest reason list visible, but a
        // row in that list must still be picked.
        FlightSteps.chooseConfig(order, R.id.flight_inland_order_activity_layout_rl_config, "未选最低价原因", "客户指定航班");
        assertEquals(View.VISIBLE, order.findViewById(R.id.flight_inland_order_activity_layout_lv_not_lowest).getVisibility());
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        assertEquals("请选择非低价原因！", FlightSteps.lastToast());
        assertNull(AppTests.next(order));
        // Picking row 1 of the reason list is enough for the next tap to open the trip bill
        // screen.
        AppTests.tapRow((ListView) order.findViewById(R.id.flight_inland_order_activity_layout_lv_not_lowest), 1);
        tap(order.findViewById(R.id.flight_inland_order_activity_layout_btn_next));
        assertNotNull(FlightSteps.next(order, FlightBusinessTripSelectActivity.class));
    }

    /**
     * The stand-in books only the seats left: when the cabin sells out while the order is being
     * confirmed, the booking is refused and the result screen gives the reason.
     */
    @Test
    public void cabinSoldOutMeanwhileRefused() {
        FlightMainNewActivity main = FlightSteps.flightMain(true, "zhangwei", "zw123456");
        // Brings a company booking of CA1501 cabin T to the confirmation screen, with the given
        // value for the cost centre.
        FlightOrderConfirmActivity confirm = FlightOrderSteps.confirmCompany(main, 5, "CA1501", "T", "市场部");

        // meanwhile the cabin's three seats are booked elsewhere
        MobileAirTicketOrderNew other = new MobileAirTicketOrderNew();
        // The flight is taken from the confirmation screen's own intent, so the other booking hits
        // the same flight and cabin.
        MobileOsbAirInfo flight = ((MobileAirTicketOrderNew) confirm.getIntent().getSerializableExtra("goairinfo")).getAirInfo();
        other.setAirInfo(flight);
        other.setContactName("陈晨");
        other.setContactMobile("13700000005");
        List<MobilePassenger> ps = new ArrayList<MobilePassenger>();
        for (String[] p : new String[][]{{"陈晨", "110102199201304540"}, {"赵敏", "110105199208152315"}, {"钱多", "310115198611024028"}}) {
            MobilePassenger mp = new MobilePassenger();
            mp.setEmployeeName(p[0]);
            mp.setCardType("0");
            mp.setCardId(p[1]);
            mp.setTicketType("ADULT");
            ps.add(mp);
        }
        other.setPassengers(ps);
        List<MobileAirTicketOrderNew> others = new ArrayList<MobileAirTicketOrderNew>();
        others.add(other);
        // Books through the same agent the app uses, bypassing the screens; the answer must start
        // with "success@", so the seats are gone before the confirm below.
        assertTrue(AgentFactory.getAgent().bookAirTicket(null, MyApplication.loginNewResult.getMessage(), others, false, null).startsWith("success@"));

        FlightOrderSteps.confirm(confirm);
        OrderCompleteActivity done = FlightSteps.nextWhenStarted(confirm, OrderCompleteActivity.class);
        // The result screen shows the server's refusal, which reports zero seats left in the
        // cabin.
        assertEquals("航班CA1501的T舱余票不足，仅剩0张", text(done, R.id.activity_order_compelete_tv_state));
        // Only the direct booking was stored; the refused confirmation added no order.
        assertEquals(1, orders().size());
    }
}
