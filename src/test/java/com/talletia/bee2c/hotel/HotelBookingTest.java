/*
 * Drives the hotel booking flow end to end, using HotelFlow to log in, pick dates, search, open a
 * hotel and reach the order form. It then checks both what the screens show and the HotelOrder
 * rows that land in the stubserver Store's hotelOrders table. Each test first calls
 * AppTests.server(), and the orders() helper reads that table afresh after the app has acted. The
 * cases cover a guaranteed pay-at-hotel booking, a booking above the travel standard, the order
 * form's own checks and a personal user who may not book.
 */
package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.hotel.activity.HotelBusinessTripSelActivity;
import com.talletia.bee2c.hotel.activity.HotelGuaranteePageActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderConfirmActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.data.HotelOrder;

@RunWith(AppTestRunner.class)
public class HotelBookingTest {

    @Before
    public void setUp() {
        // Called before every test, ahead of any login or screen the test opens.
        AppTests.server();
    }

    /**
     * A company user books 高级大床房 paid at the hotel for two nights, arriving by 22:00:
     * the cost center, a trip bill, confirmation; the stand-in asks for a card guarantee (arrival
     * after 20:00), then creates the order with a new number.
     */
    @Test
    public void bookWithTripBillAndGuarantee() {
        // Company login, room 0, plan 0; by the totals asserted below this plan costs 980 a night,
        // so two nights make 1960.
        HotelOrderActivity form = HotelFlow.orderForm(true, "zhangwei", "zw123456", 0, 0);
        AppTests.tap(form.findViewById(R.id.activity_hotel_order_layout_rl_check_in_deadline));
        // Row 2 of the arrival-time popup is the 20:00-22:00 slot; without a choice here the
        // pay-at-hotel form refuses to book.
        HotelFlow.tapPopupRow(R.id.simple_str_list_popup_window_layout_listview, 2); // 20:00-22:00
        assertEquals("20:00-22:00", HotelFlow.text(form, R.id.activity_hotel_order_layout_tv_check_in_deadline));
        // confirm() picks the first cost center, books, takes the first trip bill and presses
        // next, landing on the confirmation screen.
        HotelOrderConfirmActivity confirm = HotelFlow.confirm(form);
        assertEquals("1960", HotelFlow.text(confirm, R.id.activity_hotel_order_confirm_layout_tv_total_price));
        AppTests.tap(confirm.findViewById(R.id.activity_hotel_order_confirm_layout_btn_book));
        // Waits for the progress dialog to close so the guarantee screen has been started before
        // AppTests.next reads it.
        HotelFlow.waitIdle(confirm);
        HotelGuaranteePageActivity guarantee = AppTests.next(confirm);
        assertNotNull("the stand-in asks for a guarantee", guarantee);
        type(guarantee, R.id.activity_hotel_guarantee_layout_et_cardholder, "张伟");
        type(guarantee, R.id.activity_hotel_guarantee_layout_et_card_num, "110105198805123016");
        // Differs only in its last digit from the number retyped after the toast, so that digit
        // alone decides the rejection.
        type(guarantee, R.id.activity_hotel_guarantee_layout_et_credit_card_num, "4111111111111112");
        type(guarantee, R.id.activity_hotel_guarantee_layout_et_card_num_validity, "08/35");
        type(guarantee, R.id.activity_hotel_guarantee_layout_et_card_cvc, "123");
        AppTests.tap(guarantee.findViewById(R.id.activity_hotel_guarantee_layout_btn_confirm));
        HotelFlow.assertToast("信用卡格式不正确！"); // the guarantee form's own check: not a card number
        type(guarantee, R.id.activity_hotel_guarantee_layout_et_credit_card_num, "4111111111111111");
        AppTests.tap(guarantee.findViewById(R.id.activity_hotel_guarantee_layout_btn_confirm));
        HotelFlow.waitIdle(guarantee);
        // One row in all after the retry, so the rejected first attempt left no order behind.
        assertEquals(1, orders().size());
        HotelOrder o = orders().get(0);
        // The success toast carries the number the store assigned, so the expected text is built
        // from the stored order.
        HotelFlow.assertToast("酒店订单号：" + o.orderNum);
        assertEquals(1960, o.totalAmount, 0);
        assertEquals("Y", o.guaranteeFlag);
        // The chosen 20:00-22:00 slot is stored by its upper bound as arrivalLate.
        assertEquals("22:00", o.arrivalLate);
        assertNotNull(o.billId);
        // CC100 is the code of the first cost center row, the one confirm() tapped.
        assertEquals("CC100", o.extInfo.get("costCenterCode"));
        assertEquals(OrderCompleteActivity.class.getName(), shadowOf(guarantee).getNextStartedActivity().getComponent().getClassName());
    }

    /** Above the company's travel standard the stand-in warns; going on books it anyway. */
    @Test
    public void bookAboveTravelStandard() {
        // 1180 a night is 180 above the 1000 standard that the warning quotes.
        HotelOrderConfirmActivity confirm = HotelFlow.confirm(HotelFlow.orderForm(true, "zhangwei", "zw123456", 1, 1)); // 豪华双床房 1180, prepaid
        AppTests.tap(confirm.findViewById(R.id.activity_hotel_order_confirm_layout_btn_book));
        // The warning appears only after the booking request answers, so the test polls until the
        // latest dialog is an AlertDialog.
        AppTests.waitFor("the warning", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog warn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("所选房型每晚1180元，超出差旅标准1000元/晚，是否继续预订？", shadowOf(warn).getMessage().toString());
        // Nothing is stored while the warning is up; the order is written only after the positive
        // button.
        assertEquals(0, orders().size());
        AppTests.tap(warn.getButton(AlertDialog.BUTTON_POSITIVE));
        HotelFlow.waitIdle(confirm);
        assertEquals(1, orders().size());
        // Payment type 2 matches the prepaid plan chosen above.
        assertEquals("2", orders().get(0).paymentType);
        assertEquals(OrderCompleteActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the text directly without key events; text watchers on the field still see the change.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The order form refuses what its own checks catch: no arrival time for a pay-at-hotel room, fewer guests than rooms. */
    @Test
    public void orderFormChecks() {
        HotelOrderActivity form = HotelFlow.orderForm(true, "zhangwei", "zw123456", 0, 0);
        assertEquals("1960", HotelFlow.text(form, R.id.activity_hotel_order_layout_tv_total_price)); // 980 x 2 nights
        // The arrival time is left unset, so this first tap stops at the arrival check.
        AppTests.tap(form.findViewById(R.id.activity_hotel_order_layout_btn_book));
        HotelFlow.assertToast("请选择最晚到店时间!");
        // Tapping tv_cre doubles the total from 1960 to 3920, that is 980 x 2 nights x 2 rooms,
        // while the guests entered stay as they were.
        AppTests.tap(form.findViewById(R.id.activity_hotel_order_layout_tv_cre));
        assertEquals("3920", HotelFlow.text(form, R.id.activity_hotel_order_layout_tv_total_price));
        // The arrival time is still unset, yet this toast names the guest count, so the guest and
        // room check runs before the arrival check.
        AppTests.tap(form.findViewById(R.id.activity_hotel_order_layout_btn_book));
        HotelFlow.assertToast("预订人数必须等于房间数！");
        // None of the refused taps started a screen.
        assertEquals(null, AppTests.next(form));
    }

    /** A personal user sees the rooms but the booking stays closed to personal travel. */
    @Test
    public void personalUserCannotBook() {
        // A personal login enters through the personal fragment's hotel row, not the company
        // button.
        HotelMainActivity main = HotelFlow.hotelMain(false, "wangfang", "wf123456");
        HotelFlow.pickDates(main, R.id.activity_hotel_main_layout_ll_date, 3, 2);
        HotelDetailActivity detail = HotelFlow.openHotel(HotelFlow.search(main, "国贸"), 0);
        HotelFlow.book(detail, 0, 0);
        HotelFlow.assertToast("因私暂时未开放预订！");
        assertEquals(null, AppTests.next(detail));
    }

    /**
     * Reads the table on each call, so counts taken before and after a tap show what the app wrote
     * in between.
     */
    static List<HotelOrder> orders() {
        return Store.get().table("hotelOrders", HotelOrder.class);
    }
}
