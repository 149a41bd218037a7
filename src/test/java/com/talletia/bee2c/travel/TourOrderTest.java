/*
 * Robolectric tests of booking a tour: from a tour's detail screen, through the order form and the
 * screens for picking and adding travellers, to the submit that the stub server answers. Most
 * tests reach the form through the private fill helper, which counts adults and children in on the
 * detail and taps order. They pick travellers through pick, which goes to the selection screen and
 * back. Results are checked on screen texts, on toasts read through TourTests.toast, on the intent
 * a submit starts and on the tourOrders table in Store. Some tests change the store after the form
 * is filled, so only the submit sees the change.
 */
package com.talletia.bee2c.travel;

import static com.talletia.bee2c.travel.TourTests.back;
import static com.talletia.bee2c.travel.TourTests.day;
import static com.talletia.bee2c.travel.TourTests.row;
import static com.talletia.bee2c.travel.TourTests.text;
import static com.talletia.bee2c.travel.TourTests.today;
import static com.talletia.bee2c.travel.TourTests.weekend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.travel.activity.TourAddPassengerActivity;
import com.talletia.bee2c.travel.activity.TourDetailActivity;
import com.talletia.bee2c.travel.activity.TourFillOrderActivity;
import com.talletia.bee2c.travel.activity.TourProductListActivity;
import com.talletia.bee2c.travel.activity.TourSelPassengerActivity;
import com.talletia.bee2c.travel.activity.TravelMainActivity;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.data.TourBooking;
import stubserver.data.TourInfo;

@RunWith(AppTestRunner.class)
public class TourOrderTest {

    @Before
    public void reset() {
        // Runs before each test; tests that edit Store.get() or its tables do so after this call.
        AppTests.server();
    }

    /**
     * One adult and one child on the first departure: the user picks a saved traveller,
     * adds the child, and the stand-in's order costs that day's adult and child prices; payment
     * opens on the new order.
     */
    @Test
    public void orderForAnAdultAndAnAddedChild() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        // One tap on each counter gives one adult and one child, which the form and the stored
        // order must both repeat.
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_child_btn_inc));
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_tv_order));
        TourFillOrderActivity fill = AppTests.next(detail);
        // The first departure is expected on today(2), and its price depends on whether that day
        // falls on a weekend.
        Date first = today(2);
        // On a weekday the party costs 1299 + 899 = 2198, on a weekend 1499 + 999 = 2498. The sums
        // are doubles, so the shown text is compared as, for example, ￥2198.0.
        double adult = weekend(first) ? 1499 : 1299;
        double child = weekend(first) ? 999 : 899;
        assertEquals(day(first), text(fill, R.id.activity_tour_fill_order_layout_tv_book_date));
        assertEquals("￥" + (adult + child), text(fill, R.id.activity_tour_fill_order_layout_tv_book_order_price));
        // the contact is the signed-in user
        assertEquals("张伟", text(fill, R.id.activity_tour_fill_order_layout_et_name));

        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_tv_add_journey_people));
        TourSelPassengerActivity sel = AppTests.next(fill);
        ListView travellers = sel.findViewById(R.id.activity_tour_sel_passenger_layout_lv_passenger);
        // The user has three saved travellers, and row 0 is the user, so tapping it picks the
        // adult.
        TourTests.waitRows("the user's travellers", travellers, 3);
        assertEquals("张伟", text(row(travellers, 0), R.id.tour_sel_passenger_list_item_layout_tv_name));
        TourTests.tapRow(travellers, 0);

        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_add_passenger));
        TourAddPassengerActivity add = AppTests.next(sel);
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_name)).setText("张小宝");
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_card_num)).setText("310104201605120027");
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_contact)).setText("13800000009");
        // Opening the kind chooser shows a dialog; its entry at index 1 is picked so that the new
        // traveller fills the child place that the order needs.
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_tv_passenger_type));
        AppTests.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_btn_finish));
        // Returns to the selection screen from the finished editor, so the new traveller joins the
        // list there.
        back(sel, add.getIntent(), add);
        // Three saved travellers plus the one just added gives four rows; row 3 is the new one.
        assertEquals(4, TourTests.rows(travellers));
        TourTests.tapRow(travellers, 3);
        // The picked count is 2 because row 0 was picked before the new traveller was added.
        assertEquals("2", text(sel, R.id.activity_tour_sel_passenger_layout_tv_p_count));
        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_finish));
        back(fill, sel.getIntent(), sel);
        // Back on the form, both picked travellers are listed, one row each.
        assertEquals(2, TourTests.rows((ListView) fill.findViewById(R.id.activity_tour_fill_order_layout_lv_passenger)));

        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        // getNextStartedActivity hands each started intent out once, so the lambda keeps it in
        // this one-slot array instead of asking again after the wait.
        Intent[] pay = new Intent[1];
        AppTests.waitFor("the pay screen", () -> (pay[0] = shadowOf(fill).getNextStartedActivity()) != null);
        // Exactly one order must reach the store; a second row would mean the submit ran twice.
        List<TourBooking> orders = Store.get().table("tourOrders", TourBooking.class);
        assertEquals(1, orders.size());
        TourBooking order = orders.get(0);
        // The stored amount is compared with a tolerance of 0.001 because it is a double.
        assertEquals(adult + child, order.amount, 0.001);
        assertEquals(day(first), order.date);
        assertEquals(1, order.adults);
        assertEquals(1, order.children);
        assertEquals(PayChoiceActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals(22, pay[0].getIntExtra("mode", 0));
        // The pay screen must open on the very order number the store just recorded.
        assertEquals(order.orderNum, pay[0].getStringExtra("pay.order"));
    }

    /** The form checks its fields, the party and the travellers' kinds before anything is sent. */
    @Test
    public void orderFormChecksThePartyAndTheTravellers() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        // With no one counted in, tapping order stays on the detail and shows the no-traveller
        // toast.
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_tv_order));
        assertEquals("没有选人哦，怎么去旅游呢……", TourTests.toast());
        // The form opens for one adult and one child, so the party check later asks for a child.
        TourFillOrderActivity fill = fill(detail, 1, 1);
        EditText email = fill.findViewById(R.id.activity_tour_fill_order_layout_et_email);
        // Checks run in a fixed order: empty email first, then email format, then an empty
        // traveller list, then the kinds of the travellers. Each tap fixes the field before it so
        // the next check shows.
        email.setText("");
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        assertEquals("联系人邮箱未填写！", TourTests.toast());
        email.setText("zhangwei@");
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        assertEquals("请输入正确的邮箱!", TourTests.toast());
        email.setText("zhangwei@yunfan.example");
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        assertEquals("旅客信息不能为空！", TourTests.toast());
        // Picking only row 0, the user as an adult, leaves the child place empty.
        pick(fill, 0);
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        assertEquals("请选择1名儿童旅客！", TourTests.toast());
        // None of the refused submits may leave an order in the store.
        assertEquals(0, Store.get().table("tourOrders", TourBooking.class).size());
    }

    /**
     * Adding a traveller checks name, ID number and phone; picking none is refused; travellers of
     * the user's earlier orders are offered with the saved ones.
     */
    @Test
    public void travellersAreCheckedAndEarlierOnesOffered() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        // Books an earlier order whose second traveller is the one named here, before the
        // selection screen loads. That traveller then appears after the three saved ones, at row
        // 3.
        TourOrdersTest.book(1, "赵六", "110101199003078515");
        TourFillOrderActivity fill = fill(detail, 1, 0);
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_tv_add_journey_people));
        TourSelPassengerActivity sel = AppTests.next(fill);
        ListView travellers = sel.findViewById(R.id.activity_tour_sel_passenger_layout_lv_passenger);
        TourTests.waitRows("saved and earlier travellers", travellers, 4);
        assertEquals("赵六", text(row(travellers, 3), R.id.tour_sel_passenger_list_item_layout_tv_name));
        // Finishing with nobody picked is refused with a toast.
        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_finish));
        assertEquals("旅客未选择！", TourTests.toast());

        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_add_passenger));
        TourAddPassengerActivity add = AppTests.next(sel);
        // An empty editor fails on the name first.
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_btn_finish));
        assertEquals("旅客中文名字未填写！", TourTests.toast());
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_name)).setText("钱七");
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_card_num)).setText("110101199003078516");
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_btn_finish));
        assertEquals("身份证格式不正确！", TourTests.toast());
        ((EditText) add.findViewById(R.id.activity_tour_add_passenger_et_card_num)).setText("110101199003078515");
        AppTests.tap(add.findViewById(R.id.activity_tour_add_passenger_btn_finish));
        assertEquals("联系方式未填写！", TourTests.toast());
        // After a refused finish the editor must stay open.
        assertFalse(add.isFinishing());
    }

    /** A picked traveller renamed in the editor: the form takes the traveller as renamed. */
    @Test
    public void aPickedTravellerIsTakenAsEdited() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        TourFillOrderActivity fill = fill(detail, 1, 0);
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_tv_add_journey_people));
        TourSelPassengerActivity sel = AppTests.next(fill);
        ListView travellers = sel.findViewById(R.id.activity_tour_sel_passenger_layout_lv_passenger);
        TourTests.waitRows("the user's travellers", travellers, 3);
        // The traveller is picked before the editor opens, so the edit applies to a traveller
        // already chosen.
        TourTests.tapRow(travellers, 0);
        AppTests.tap(TourTests.shown(travellers, 0).findViewById(R.id.tour_sel_passenger_list_item_layout_rl_editor));
        // the editor gets a copy of the traveller, as Android hands it one
        Intent started = shadowOf(sel).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // The parcel is rewound before reading, or createFromParcel would start at its end.
        parcel.setDataPosition(0);
        TourAddPassengerActivity edit = Robolectric.buildActivity(TourAddPassengerActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ((EditText) edit.findViewById(R.id.activity_tour_add_passenger_et_name)).setText("张炜");
        AppTests.tap(edit.findViewById(R.id.activity_tour_add_passenger_btn_finish));
        // The result goes back to the selection screen under the intent that started the editor.
        back(sel, started, edit);
        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_finish));
        back(fill, sel.getIntent(), sel);
        ListView picked = fill.findViewById(R.id.activity_tour_fill_order_layout_lv_passenger);
        // The info text starts with the name followed by a space, so the first part must be the
        // new name.
        assertEquals("张炜", text(row(picked, 0), R.id.tour_fill_order_layout_lv_ps_layout_tv_passenger_info).split(" ")[0]);
    }

    /** A departure closed on the stand-in while the form was open: the order is refused with the stand-in's reason. */
    @Test
    public void aClosedDepartureIsRefused() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        // The form opens for two adults, and pick then chooses rows 0 and 2.
        TourFillOrderActivity fill = fill(detail, 2, 0);
        pick(fill, 0, 2);
        // Tour 5003's info is changed only after the form is filled, so the detail and form saw
        // the old terms and only the submit meets the new ones.
        for (TourInfo info : Store.get().table("tourInfos", TourInfo.class)) {
            if (info.tourId == 5003) {
                info.advanceDays = 3;
            }
        }
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        // The refusal names the departure day and arrives later, so the test polls for it.
        AppTests.waitFor("the refusal", () -> (day(today(2)) + "没有出发团期").equals(TourTests.toast()));
        assertEquals(0, Store.get().table("tourOrders", TourBooking.class).size());
    }

    /**
     * The stand-in restarted while the form was open, so the app's session is gone: the submit ends
     * with a message and its progress closes.
     */
    @Test
    public void anEndedSessionIsReported() {
        TourDetailActivity detail = TourTests.detail(TourTests.tourHome(true, "zhangwei", "zw123456"), 1);
        TourFillOrderActivity fill = fill(detail, 1, 0);
        pick(fill, 0);
        // Resetting the store after the travellers are picked leaves the form filled while the
        // server has lost the session.
        Store.reset();
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_btn_next));
        AppTests.waitFor("the failure", () -> "提单出错，请稍后重试！".equals(TourTests.toast()));
        // The latest dialog is the submit's progress, which must be closed once the failure is
        // shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A user the company does not let book tours sees the tours but cannot open one to book. */
    @Test
    public void noTourPermissionNoBooking() {
        // The permission is set before the home opens, so the lists are built with it already
        // refused.
        Store.get().user("zhangwei").configs.put("tourPermission", "N");
        TravelMainActivity home = TourTests.tourHome(true, "zhangwei", "zw123456");
        ListView catals = home.findViewById(R.id.activity_travel_main_layout_listview);
        TourTests.waitRows("catalogues", catals, 2);
        AppTests.tap(TourTests.shown(catals, 0).findViewById(R.id.travel_main_list_item_layout_tv_title));
        TourProductListActivity list = AppTests.next(home);
        ListView products = list.findViewById(R.id.activity_tour_pro_list_layout_lv_pro_list);
        TourTests.waitRows("the catalogue's tours", products, 2);
        AppTests.tap(TourTests.shown(products, 0).findViewById(R.id.tour_product_catal_list_item_layout_btn_order));
        assertEquals("该账号没有预订该产品权限！", TourTests.toast());
        // No activity may start after the refused order tap.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** From the detail: adults and children counted in, then the order form. */
    private static TourFillOrderActivity fill(TourDetailActivity detail, int adults, int children) {
        // Each tap adds one person, so the counts asked for are reached only when the detail
        // starts from zero.
        for (int i = 0; i < adults; i++) {
            AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_btn_inc));
        }
        for (int i = 0; i < children; i++) {
            AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_child_btn_inc));
        }
        // AppTests.next then returns the form that the order tap started.
        AppTests.tap(detail.findViewById(R.id.activity_tour_detail_layout_tv_order));
        return AppTests.next(detail);
    }

    /** Picks the saved travellers at rows on the form's traveller list. */
    private static void pick(TourFillOrderActivity fill, int... rows) {
        AppTests.tap(fill.findViewById(R.id.activity_tour_fill_order_layout_tv_add_journey_people));
        TourSelPassengerActivity sel = AppTests.next(fill);
        ListView travellers = sel.findViewById(R.id.activity_tour_sel_passenger_layout_lv_passenger);
        // Waits only for the list to fill, not for a set count, so every row index asked for must
        // exist once it has loaded.
        AppTests.waitFor("the user's travellers", () -> TourTests.rows(travellers) > 0);
        for (int r : rows) {
            TourTests.tapRow(travellers, r);
        }
        AppTests.tap(sel.findViewById(R.id.activity_tour_sel_passenger_layout_tv_finish));
        // Returns to the form with the selection, so the form lists the picked travellers.
        back(fill, sel.getIntent(), sel);
    }
}
