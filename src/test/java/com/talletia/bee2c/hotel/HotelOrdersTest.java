/*
 * Follows hotel orders after booking: the company user's order through the order list page, its
 * detail and its cancellation, a personal user's seeded order on the main screen's order tab, and
 * the promotion list that opens a hotel's detail. Orders come from the stubserver Store's
 * hotelOrders table, either written by the app during the test or added directly before login. The
 * fragment and rows helpers wait for the HotelOrderListFragment to be attached and fully in view,
 * then read its list adapter without the header wrapper.
 */
package com.talletia.bee2c.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.fragment.HotelOrderListFragment;
import com.talletia.bee2c.hotel.activity.HotelDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderConfirmActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderDetailActivity;
import com.talletia.bee2c.hotel.activity.HotelOrderListActivity;
import com.talletia.bee2c.hotel.activity.HotelMainActivity;
import com.talletia.bee2c.hotel.activity.HotelSelectActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileHotelPromotion;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.data.HotelOrder;

@RunWith(AppTestRunner.class)
public class HotelOrdersTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /**
     * An order booked through the app is in the hotel order list and its detail; while the
     * booking waits for the approver it can be cancelled, and the list then shows it cancelled.
     */
    @Test
    public void orderListDetailAndCancel() {
        HotelMainActivity main = HotelFlow.hotelMain(true, "zhangwei", "zw123456");
        HotelOrderActivity form = HotelFlow.orderForm(main, 0, 1); // 高级大床房, 公司付
        HotelOrderConfirmActivity confirm = HotelFlow.confirm(form);
        // Booked straight from the confirmation; this test passes through no guarantee step.
        AppTests.tap(confirm.findViewById(R.id.activity_hotel_order_confirm_layout_btn_book));
        HotelFlow.waitIdle(confirm);
        // Index 0 is this order, the only one booked; the object is kept to check its status after
        // cancelling.
        HotelOrder booked = Store.get().table("hotelOrders", HotelOrder.class).get(0);

        // The order button of the hotel main screen opens OrderActivity, which then turns to its
        // hotel page.
        AppTests.tap(main.findViewById(R.id.activity_hotel_main_layout_btn_hotel_order));
        OrderActivity orders = AppTests.next(main);
        HotelOrderListFragment fragment = fragment(orders);
        View page = fragment.getView();
        // The list fills only after its own request answers, so the count is polled.
        AppTests.waitFor("the hotel orders", () -> rows(page).getCount() == 1);
        MobileHotel row = (MobileHotel) rows(page).getItem(0);
        assertEquals(booked.orderNum, row.getOrderNum());
        assertEquals("预订中", row.getTenantOrderStatusName());
        ListView list = page.findViewById(R.id.fragment_order_list_layout_list);
        // The header count is added because shownRow takes a list position, and the first data row
        // sits after the headers.
        View item = AppTests.shownRow(list, list.getHeaderViewsCount());
        // A booking still waiting for the approver offers 取消 on its right button.
        assertEquals("取消", ((Button) item.findViewById(R.id.fragment_hotel_order_list_item_btn_right)).getText().toString());

        // The row's centre opens the order's detail.
        AppTests.tap(item.findViewById(R.id.fragment_hotel_order_list_item_rl_center));
        HotelOrderDetailActivity detail = AppTests.next(orders);
        HotelFlow.waitIdle(detail);
        assertEquals(booked.orderNum, HotelFlow.text(detail, R.id.activity_hotel_order_detail_layout_tv_order_num));
        assertEquals("预订中", HotelFlow.text(detail, R.id.activity_hotel_order_detail_layout_tv_status));
        // The same 1960 as two nights of room 0 in the booking tests.
        assertEquals("1960", HotelFlow.text(detail, R.id.activity_hotel_order_detail_layout_tv_price));
        assertEquals("2晚", HotelFlow.text(detail, R.id.activity_hotel_order_detail_layout_tv_order_date_count));
        assertEquals("公司付", HotelFlow.text(detail, R.id.activity_hotel_order_detail_layout_tv_pay_type));

        // Cancels through the row's right button; the list then reloads and row 0 reports 已取消.
        AppTests.tap(item.findViewById(R.id.fragment_hotel_order_list_item_btn_right));
        HotelFlow.waitIdle(orders);
        AppTests.waitFor("the cancelled order", () -> "已取消".equals(((MobileHotel) rows(page).getItem(0)).getTenantOrderStatusName()));
        // booked is the stored HotelOrder itself, so the store's change to 7000 shows without
        // reading the table again.
        assertEquals("7000", booked.status);
        // Builds row 0 from the adapter afresh, so the check sees the cancelled order's binding.
        View cancelled = rows(page).getView(0, null, (ListView) page.findViewById(R.id.fragment_order_list_layout_list));
        // A cancelled order hides its operation area.
        assertFalse(HotelFlow.shown(cancelled.findViewById(R.id.fragment_hotel_order_list_item_ll_op)));

        // the older list screen, opened as OrderActivity opens it
        HotelOrderListActivity older = Robolectric.buildActivity(HotelOrderListActivity.class,
                new Intent(orders, HotelOrderListActivity.class).putExtra("iscompany", true)).setup().get();
        HotelFlow.waitIdle(older);
        // The title counts the one hotel order.
        assertEquals("酒店 (1 )", HotelFlow.text(older, R.id.train_orderticket_list_titlebar_tv_num));
    }

    /** A personal user's hotel orders are on the main screen's order tab, which the hotel form's order button opens. */
    @Test
    public void personalOrdersOnTheOrderTab() {
        HotelOrder mine = new HotelOrder();
        mine.orderNum = "HT-PERSONAL";
        // Ties the order to the personal login by the id the store holds for it.
        mine.userId = Store.get().user("wangfang").id;
        mine.hotelId = 3007;
        mine.roomId = 4013;
        mine.planId = "RP4013_2";
        mine.paymentType = "2";
        mine.roomCount = 1;
        // Ten days ahead of today's midnight, for one night.
        mine.checkIn = DateU.addDay(new Date(DateU.getTodayZero()), 10);
        mine.checkOut = DateU.addDay(mine.checkIn, 1);
        mine.arrivalEarly = "14:00";
        mine.arrivalLate = "23:59";
        mine.totalAmount = 560;
        mine.errandType = "02_ON_PERSONAL";
        // Status 3000 is listed as 预订成功, as asserted below.
        mine.status = "3000";
        mine.bookedTime = new Date();
        Store.get().table("hotelOrders", HotelOrder.class).add(mine);

        HotelMainActivity main = HotelFlow.hotelMain(false, "wangfang", "wf123456");
        AppTests.tap(main.findViewById(R.id.activity_hotel_main_layout_btn_hotel_order));
        // For a personal login the orders page is on the main screen saved by hotelMain, not on a
        // newly started activity.
        View page = fragment((FragmentActivity) HotelFlow.mainScreen).getView();
        AppTests.waitFor("the hotel orders", () -> rows(page).getCount() == 1);
        MobileHotel row = (MobileHotel) rows(page).getItem(0);
        // City and hotel name come from the hotel the order references by hotelId 3007.
        assertEquals("杭州 杭州西湖湖畔酒店", row.getCityName() + " " + row.getHotelName());
        assertEquals("预订成功", row.getTenantOrderStatusName());
        assertTrue(row.getIsShowRefund()); // prepaid and booked: refund until 18:00 the day before
    }

    /** The hotel page of the orders screen, once it has turned to it and shows it whole. */
    static HotelOrderListFragment fragment(FragmentActivity orders) {
        // A one-slot array lets the lambda hand the found fragment out, since captured locals must
        // be effectively final.
        HotelOrderListFragment[] found = new HotelOrderListFragment[1];
        AppTests.waitFor("the hotel order page", () -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view is wholly shown counts, so a page still turning into
                // view is passed over.
                if (f instanceof HotelOrderListFragment && f.getView() != null && AppTests.whole(f.getView())) {
                    found[0] = (HotelOrderListFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static ListAdapter rows(View page) {
        ListAdapter a = ((ListView) page.findViewById(R.id.fragment_order_list_layout_list)).getAdapter();
        // The cast expects the list's adapter to be a HeaderViewListAdapter that wraps the order
        // rows.
        return ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    /** The promotions running today, at their discounted price, each opening its hotel for tonight. */
    @Test
    public void promotionsOpenTheirHotel() {
        HotelMainActivity main = HotelFlow.hotelMain(false, "wangfang", "wf123456");
        // The choiceness button opens the promotion list.
        AppTests.tap(main.findViewById(R.id.activity_hotel_main_layout_btn_choiceness));
        HotelSelectActivity select = AppTests.next(main);
        HotelFlow.waitIdle(select);
        ListView list = select.findViewById(R.id.activity_hotel_select_layout_listview);
        assertEquals(3, list.getAdapter().getCount()); // the 2020 promotion has ended
        MobileHotelPromotion first = (MobileHotelPromotion) list.getAdapter().getItem(0);
        assertEquals("上海陆家嘴滨江酒店", first.getHotelName());
        assertEquals(918, first.getPromotionPrice(), 0); // 1080 x 0.85
        AppTests.tapRow(list, 0);
        HotelDetailActivity detail = AppTests.next(select);
        HotelFlow.waitIdle(detail);
        assertEquals("上海陆家嘴滨江酒店", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_hotel_name));
        // A promotion opens its hotel for a one-night stay, hence 共1晚.
        assertEquals("共1晚", HotelFlow.text(detail, R.id.activity_hotel_detail_layout_tv_day_count));
    }
}
