/*
 * Walks the international one-way booking flow through the app's screens under Robolectric,
 * against the stub server that AppTests.server() provides: fare search, order form, passenger
 * picker, passport form, confirm page and booking. The static helpers orderForm, addPassenger,
 * fillPassport and confirmPage chain the screens by tapping views and opening each intent a screen
 * started, and the other oversea tests reuse them. Each step needs the previous screen's started
 * intent, so the helpers must run in that order. After booking or saving, tests read
 * stubserver.Store to check what the server holds.
 */
package com.talletia.bee2c.flight;

import static com.talletia.bee2c.flight.OverseaScreens.open;
import static com.talletia.bee2c.flight.OverseaScreens.popup;
import static com.talletia.bee2c.flight.OverseaScreens.returnResult;
import static com.talletia.bee2c.flight.OverseaScreens.started;
import static com.talletia.bee2c.flight.OverseaScreens.text;
import static com.talletia.bee2c.flight.OverseaScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.activity.EditorOrAddOverseaPassengerAcitity;
import com.talletia.bee2c.flight.activity.FlightBusinessTripSelectActivity;
import com.talletia.bee2c.flight.activity.FlightMainNewActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaOrderConfirmActivity;
import com.talletia.bee2c.flight.activity.FlightOverseaSearchListActivity;
import com.talletia.bee2c.flight.activity.NationSelActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.flight.activity.SelPassengerActivity;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.NationEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.IntlOrder;
import stubserver.data.Passenger;

@RunWith(AppTestRunner.class)
public class OverseaBookingTest {

    @Before
    public void setUp() {
        // Runs before every test, so each flow below has AppTests' server in place before the
        // first screen is opened.
        AppTests.server();
    }

    /** wangfang's order form for the cheapest one-way fare Beijing to Hong Kong (MU5101+MU501, 2600 + 700 taxes). */
    static FlightOverseaOrderActivity orderForm() {
        // Passes company=false and the personal test account, so the order form is reached on the
        // plain user's path.
        return orderForm(OverseaScreens.form(false, "wangfang", "wf123456"));
    }

    /**
     * Public so other test classes can start from their own main form; OverseaOrderTest passes one
     * built on an already logged-in main screen. Only the arrival city is picked, and the first
     * listed fare (index 0) is always the one taken.
     */
    public static FlightOverseaOrderActivity orderForm(FlightMainNewActivity form) {
        OverseaScreens.pickCity(form, R.id.flight_main_center_layout_tv_arrive_city, "香港");
        FlightOverseaSearchListActivity list = OverseaScreens.search(form);
        OverseaScreens.tapFare(list, 0);
        // started() yields the intent the list launched and open() turns it into the running order
        // form, so the form sees exactly the extras the list put there.
        return open(started(list, FlightOverseaOrderActivity.class));
    }

    /** The passenger picker the order form opened, and the passport form its add button opened. */
    static final class Adding {
        Intent pickerIntent;
        SelPassengerActivity picker;
        Intent editorIntent;
        EditorOrAddOverseaPassengerAcitity editor;
    }

    /** From the order form, the passenger picker's add button: the passport form, empty. */
    static Adding addPassenger(FlightOverseaOrderActivity order) {
        Adding a = new Adding();
        AppTests.tap(order.findViewById(R.id.activity_flight_oversea_order_layout_rl_add_passenger));
        a.pickerIntent = started(order, SelPassengerActivity.class);
        // Read with default false, so a missing "oversea" extra fails here; the picker must be
        // opened in its international mode.
        assertTrue(a.pickerIntent.getBooleanExtra("oversea", false));
        a.picker = open(a.pickerIntent);
        AppTests.tap(a.picker.findViewById(R.id.sel_passenger_activity_layout_tv_add));
        // The passport form is started by the picker, not by the order form, so its result has to
        // go back to the picker first.
        a.editorIntent = started(a.picker, EditorOrAddOverseaPassengerAcitity.class);
        a.editor = open(a.editorIntent);
        return a;
    }

    /** Fills the passport form for LIU/YANG, a Japanese passport holder. */
    static void fillPassport(EditorOrAddOverseaPassengerAcitity editor) {
        ((EditText) editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_name)).setText("LIU/YANG");
        // The card type tap shows a popup list; row 1 is checked by its label before tapping, so a
        // reordered list fails here instead of saving another card type.
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_type));
        ListView types = popup().getContentView().findViewById(R.id.simple_str_list_popup_window_layout_listview);
        assertEquals("因私护照", types.getAdapter().getItem(1));
        AppTests.tapRow(types, 1);
        OverseaScreens.type((EditText) editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_card_num), "TZ1234567");
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_validity));
        // Answers the date dialog that the validity tap just opened, so it must come right after
        // that tap.
        OverseaScreens.pickDate(2030, 12, 31);
        // Issuing place and nationality are picked with different filter keys but the same nation;
        // bookOneWayWithPassport later expects "JP" in both stored fields.
        OverseaScreens.pickNation(editor, R.id.activity_editor_or_add_oversea_passenger_layout_tv_card_signed_place, "ri", "日本");
        OverseaScreens.pickNation(editor, R.id.activity_editor_or_add_oversea_passenger_layout_tv_nation, "rb", "日本");
        // A single tap with no further pick; the stored passenger is later expected with sex "M".
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_sex));
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_birthday));
        OverseaScreens.pickDate(1987, 6, 21);
        ((EditText) editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_phone_num)).setText("13900000006");
    }

    /** A passenger added with passport, nationality and issuing nation, confirmed, booked by the stand-in. */
    @Test
    public void bookOneWayWithPassport() {
        // The contact fields are filled from the logged-in account before anything is typed.
        FlightOverseaOrderActivity order = orderForm();
        // the contact defaults to the user
        assertEquals("王芳", text(order, R.id.activity_flight_oversea_order_layout_et_contact_name));
        assertEquals("13900000003", text(order, R.id.activity_flight_oversea_order_layout_et_contact_phone_num));

        FlightOverseaOrderConfirmActivity confirm = confirmPage(order);
        // 3300.0 is the 2600 ticket price plus 700 taxes, the same two values checked on the
        // stored order below.
        assertEquals("￥3300.0", text(confirm, R.id.activity_flight_oversea_order_confirm_layout_tv_go_price));
        assertTrue(texts(confirm.findViewById(R.id.activity_flight_oversea_order_confirm_layout_ll_passengers)).contains("LIU/YANG"));
        assertEquals("王芳13900000003", text(confirm, R.id.activity_flight_oversea_order_confirm_tv_passenger_contact_p));

        AppTests.tap(confirm.findViewById(R.id.activity_flight_oversea_order_confirm_layout_btn_confirm));
        Intent pay = started(confirm, PayChoiceActivity.class);
        // The order number reaches the test only through the pay screen's "pay.order" extra, and
        // it is the key for finding the stored order.
        String orderNo = pay.getStringExtra("pay.order");
        assertNotNull(orderNo);
        // Read with default -1, so a missing "mode" extra fails the check rather than matching by
        // chance.
        assertEquals(24, pay.getIntExtra("mode", -1));

        // the stand-in's order: the passenger as filled in, today's price, seats taken, waiting for payment
        IntlOrder booked = null;
        // The loop keeps the last order whose number matches instead of breaking early; with one
        // match it is that order.
        for (IntlOrder o : Store.get().table("intlOrders", IntlOrder.class)) {
            booked = o.orderNo.equals(orderNo) ? o : booked;
        }
        assertNotNull(booked);
        assertEquals("102020", booked.status);
        assertEquals(2600.0, booked.ticketPrice, 0);
        assertEquals(700.0, booked.taxes, 0);
        // (the stand-in holds its own copies of the app's classes: read through their getters)
        Object p = ((java.util.List<?>) booked.passengers).get(0);
        // The typed name "LIU/YANG" arrives split at the slash: the part before is the last name,
        // the part after the first name.
        assertEquals("LIU", get(p, "getLastName"));
        assertEquals("YANG", get(p, "getFirstName"));
        assertEquals("TZ1234567", get(p, "getCardNum"));
        assertEquals("2030-12-31", get(p, "getCardExpiredDate"));
        assertEquals("JP", get(p, "getNationality"));
        assertEquals("JP", get(p, "getIssueAddress"));
        assertEquals("1987-06-21", get(p, "getBirthday"));
        assertEquals("M", get(p, "getSex"));
        // The offer is left with 8 seats after this booking, the count the next test's zero-seat
        // case differs from.
        assertEquals(8, OverseaScreens.offer("I03", "ESPEED").seats);
    }

    /** Seats gone between the price check and the booking: the order stands unconfirmed and the app says so. */
    @Test
    public void bookingWithoutSeatsStaysUnconfirmed() {
        FlightOverseaOrderConfirmActivity confirm = confirmPage(orderForm());
        // Seats are cleared only after the confirm page is open, so the earlier price check has
        // passed and only the booking call finds none.
        OverseaScreens.offer("I03", "ESPEED").seats = 0;
        AppTests.tap(confirm.findViewById(R.id.activity_flight_oversea_order_confirm_layout_btn_confirm));
        // The booking answer comes back asynchronously; waitFor polls until an alert dialog exists
        // and is showing.
        AppTests.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // Takes the first stored order; this test books once, so it is the order just made.
        IntlOrder booked = Store.get().table("intlOrders", IntlOrder.class).get(0);
        // The order is stored even though no seats were held, with these pnr and status codes.
        assertEquals("UC", booked.pnrStatus);
        assertEquals("101010", booked.status);
        assertEquals("订座失败！", shadowOf(failed).getTitle().toString());
        assertEquals("订单:" + booked.orderNo + "订座失败!请等待客服处理!", shadowOf(failed).getMessage().toString());
        // The dialog's positive button leads on to the order-complete screen, which is started
        // with state=true.
        AppTests.tap(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent done = started(confirm, OrderCompleteActivity.class);
        assertTrue(done.getBooleanExtra("state", false));
        // Seats stay at zero, so the failed booking took none.
        assertEquals(0, OverseaScreens.offer("I03", "ESPEED").seats);
    }

    /**
     * Adds LIU/YANG through the passenger picker's passport form (not kept as a frequent
     * traveller), picks them and goes on to the confirm page (for a company user through the trip
     * bill picker).
     */
    public static FlightOverseaOrderConfirmActivity confirmPage(FlightOverseaOrderActivity order) {
        // Works for both account kinds; only the step after the order form's next button differs.
        Adding a = addPassenger(order);
        assertEquals("添加乘客", text(a.editor, R.id.activity_editor_or_add_oversea_passenger_layout_tv_title));
        fillPassport(a.editor);
        // savedPassengerKeepsThePassport skips this tap and gets SAVE=true back, so tapping the
        // checkbox here leaves the passenger unsaved.
        AppTests.tap(a.editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_save_checkbox));
        AppTests.tap(a.editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_btn_confirm));
        // Delivers the passport form's result to the picker, which then lists the new passenger.
        returnResult(a.picker, a.editorIntent, a.editor);
        ListView passengers = a.picker.findViewById(R.id.sel_passenger_activity_layout_listview);
        // Row 0 is expected to be the passenger just added; tapping the row's icon marks it chosen
        // before the picker's confirm.
        AppTests.tap(AppTests.shownRow(passengers, 0).findViewById(R.id.sel_passenger_list_item_iv));
        AppTests.tap(a.picker.findViewById(R.id.sel_passenger_activity_layout_btn_confirm));
        returnResult(order, a.pickerIntent, a.picker);
        ListView chosen = order.findViewById(R.id.activity_flight_oversea_order_layout_lv_passenger);
        // Exactly one passenger must come back, so a duplicate from the picker fails here.
        assertEquals(1, chosen.getAdapter().getCount());
        assertTrue(texts(AppTests.shownRow(chosen, 0)).contains("LIU/YANG"));
        AppTests.tap(order.findViewById(R.id.activity_flight_oversea_order_layout_btn_next));
        // The global isCompany flag decides the path; trip bills load asynchronously, so the test
        // waits for at least one before tapping the first.
        if (MyApplication.isCompany) { // a company user books on an approved trip bill abroad, the first offered
            FlightBusinessTripSelectActivity trip = open(started(order, FlightBusinessTripSelectActivity.class));
            ListView bills = trip.findViewById(R.id.activity_flight_business_trip_lv_bills);
            AppTests.waitFor("trip bills", () -> bills.getAdapter().getCount() > 0);
            AppTests.tapRow(bills, 0);
            AppTests.tap(trip.findViewById(R.id.activity_flight_business_trip_btn_next));
            return open(started(trip, FlightOverseaOrderConfirmActivity.class));
        }
        // A personal user goes straight from the order form to the confirm page.
        return open(started(order, FlightOverseaOrderConfirmActivity.class));
    }

    /**
     * Calls a public no-argument getter by name; any lookup or invoke failure becomes an
     * AssertionError, so callers need no checked exception handling.
     */
    static Object get(Object bean, String getter) {
        try {
            return bean.getClass().getMethod(getter).invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Kept as a frequent traveller, the passport goes to the stand-in's passenger list; the picker
     * lists it again from there, and the order form takes it on to the confirm page.
     */
    @Test
    public void savedPassengerKeepsThePassport() {
        // The same add flow as confirmPage, but the save checkbox is left as it is, so the
        // passenger is kept.
        FlightOverseaOrderActivity order = orderForm();
        Adding a = addPassenger(order);
        EditorOrAddOverseaPassengerAcitity editor = a.editor;
        fillPassport(editor);
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_btn_confirm));
        // Saving is a server call; the editor finishes only once it has answered, so the test
        // waits for isFinishing.
        AppTests.waitFor("the save", editor::isFinishing);
        // Read with default false, so the result must carry SAVE explicitly set to true.
        assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra(EditorOrAddOverseaPassengerAcitity.SAVE, false));
        Passenger saved = null;
        for (Passenger p : Store.get().passengers()) {
            // Matches on last name and owner id, so passengers of other accounts with the same
            // surname are ignored; the last match wins.
            saved = "LIU".equals(p.lastName) && p.ownerId == Store.get().user("wangfang").id ? p : saved;
        }
        assertNotNull(saved);
        assertEquals("YANG", saved.firstName);
        // The stored card type is the code the popup's row 1 maps to; the test only checks its
        // value.
        assertEquals("3", saved.cardType);
        assertEquals("TZ1234567", saved.cardNo);
        assertEquals("2030-12-31", saved.cardExpiry);
        // The issuing nation is stored in the birthplace field.
        assertEquals("JP", saved.birthplace);
        assertEquals("JP", saved.nationality);
        assertEquals("1987-06-21", saved.birthday);

        returnResult(a.picker, a.editorIntent, editor);
        ListView passengers = a.picker.findViewById(R.id.sel_passenger_activity_layout_listview);
        // A one-element array so the lambda can write the found index; -1 means the row is not
        // listed yet.
        int[] at = {-1};
        // After the save the picker reloads its list from the server, so the test polls until a
        // row with the typed card number appears.
        AppTests.waitFor("the list again", () -> {
            for (int i = 0; i < passengers.getAdapter().getCount(); i++) {
                at[0] = "TZ1234567".equals(((MobileCommonPassenger) passengers.getAdapter().getItem(i)).getCardNum()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // Uses the found index rather than row 0, since the reloaded list also holds the account's
        // other passengers.
        AppTests.tap(AppTests.shownRow(passengers, at[0]).findViewById(R.id.sel_passenger_list_item_iv));
        AppTests.tap(a.picker.findViewById(R.id.sel_passenger_activity_layout_btn_confirm));
        returnResult(order, a.pickerIntent, a.picker);
        AppTests.tap(order.findViewById(R.id.activity_flight_oversea_order_layout_btn_next));
        // The saved passenger carries through the picker and order form to the confirm page.
        assertNotNull(started(order, FlightOverseaOrderConfirmActivity.class));
    }

    /** The forms' own checks: an order without passengers, the nation filter, an English name without a surname. */
    @Test
    public void passportFormChecks() {
        FlightOverseaOrderActivity order = orderForm();
        // Next with no passengers shows a toast and starts nothing.
        AppTests.tap(order.findViewById(R.id.activity_flight_oversea_order_layout_btn_next));
        assertEquals("乘机人未添加！", ShadowToast.getTextOfLatestToast());

        EditorOrAddOverseaPassengerAcitity editor = addPassenger(order).editor;
        // the nation picker filters the app's nation table by name, pinyin or short pinyin
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_tv_nation));
        NationSelActivity nations = open(started(editor, NationSelActivity.class));
        ListView lv = nations.findViewById(R.id.activity_nation_layout_listview);
        // The unfiltered count, used both to detect the filter and to check that clearing restores
        // it.
        int all = lv.getAdapter().getCount();
        ((EditText) nations.findViewById(R.id.activity_nation_layout_et)).setText("guo");
        // The filter result appears later, so the test waits until the list shrinks.
        AppTests.waitFor("the filter", () -> lv.getAdapter().getCount() < all);
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(((NationEntity) lv.getAdapter().getItem(i)).getNationName());
        }
        // The key must yield exactly these three nations, in this order.
        assertEquals(java.util.Arrays.asList("中国", "英国", "美国"), names);
        ((EditText) nations.findViewById(R.id.activity_nation_layout_et)).setText("");
        // Clearing the key restores the full list at once, with no wait.
        assertEquals(all, lv.getAdapter().getCount());
        // The back view closes the nation picker without a choice.
        AppTests.tap(nations.findViewById(R.id.activity_nation_layout_back_pressview));
        assertTrue(nations.isFinishing());

        fillPassport(editor);
        ((EditText) editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_et_name)).setText("/YANG");
        AppTests.tap(editor.findViewById(R.id.activity_editor_or_add_oversea_passenger_layout_btn_confirm));
        assertEquals("英文名字格式不正确!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // The editor stays open and sets no result, so the picker gets nothing back.
        assertNull(shadowOf(editor).getResultIntent());
    }
}
