/*
 * Robolectric tests of paged order lists: the tour page of the order tab, the tour order list
 * activity, and the trips page of business-trip bills. Orders are made through book, which drives
 * the app's TourOrderPresenterImpl with a view that collects order numbers. It waits for each
 * number before booking the next, so the list it returns is in booking order. The tests check that
 * the newest entry heads a first page of 15 and that loading more brings the rest, until the
 * end-of-list toast. Bills are added straight into the store's errandBills table before login.
 */
package com.talletia.bee2c.travel;

import static com.talletia.bee2c.travel.TourTests.day;
import static com.talletia.bee2c.travel.TourTests.row;
import static com.talletia.bee2c.travel.TourTests.text;
import static com.talletia.bee2c.travel.TourTests.today;
import static com.talletia.bee2c.travel.TourTests.weekend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.fragment.TourOrderListFragment;
import com.talletia.bee2c.mvpview.ITourOrderView;
import com.talletia.bee2c.presenter.impl.TourOrderPresenterImpl;
import com.talletia.bee2c.travel.activity.TourOrderDetailActivity;
import com.talletia.bee2c.travel.activity.TourOrderListActivity;
import com.talletia.bee2c.travel.activity.TravelReceiptsActivity;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileUserInfo;
import com.talletia.etc.model.mobile.TourPassenger;
import com.talletia.etc.model.mobile.TourPreOrder;
import com.talletia.etc.model.mobile.TourWaitPayOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.data.ErrandBill;

@RunWith(AppTestRunner.class)
public class TourOrdersTest {

    @Before
    public void reset() {
        // Runs before each test; orders and bills are added to the store only after this call.
        AppTests.server();
    }

    /**
     * The order tab's tour page pages in the user's orders (15 a page, newest first) and
     * opens one with its travellers and contact.
     */
    @Test
    public void orderTabPagesTheUsersOrdersAndOpensOne() {
        FragmentActivity main = (FragmentActivity) AppTests.login(false, "wangfang", "wf123456");
        // Sixteen orders fill a page of 15 and leave one for the second page; numbers.get(15) is
        // the last booked and so the newest.
        List<String> numbers = book(16);
        AppTests.tap(main.findViewById(R.id.comm_bottom_navigation_layout_rb_order));
        ViewPager pager = main.findViewById(R.id.activity_order_layout_viewpager);
        // The indicator's first child holds the tab views, so child 4 is the fifth tab, and the
        // pager must move to page 4.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.activity_order_layout_indicator)).getChildAt(0);
        AppTests.tap(tabs.getChildAt(4));
        assertEquals(4, pager.getCurrentItem());
        AppTests.frame(pager);
        TourOrderListFragment tour = null;
        // Keeps the last TourOrderListFragment found; if there is none, tour stays null and the
        // assertion below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TourOrderListFragment) {
                tour = (TourOrderListFragment) f;
            }
        }
        assertNotNull("no tour page", tour);
        XListView list = tour.getView().findViewById(R.id.fragment_order_list_layout_list);
        TourTests.waitRows("the first page", list, 15);
        View newest = row(list, 0);
        assertEquals("订单号：" + numbers.get(15), text(newest, R.id.fragment_tour_order_list_item_tv_order_num));
        assertEquals("已提交", text(newest, R.id.fragment_tour_order_list_item_tv_order_status));
        // The left button is checked as visible on a submitted order.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.fragment_tour_order_list_item_btn_left).getVisibility());
        AppTests.loadMore(list);
        TourTests.waitRows("the second page", list, 16);
        // The single row of the second page is the first order booked, numbers.get(0).
        assertEquals("订单号：" + numbers.get(0), text(row(list, 15), R.id.fragment_tour_order_list_item_tv_order_num));

        AppTests.tap(TourTests.shown(list, 0).findViewById(R.id.fragment_tour_order_list_item_rl_center));
        TourOrderDetailActivity detail = AppTests.next(main);
        AppTests.waitFor("the order", () -> text(detail, R.id.activity_tour_order_detail_layout_tv_title).length() > 0);
        assertEquals("杭州西湖两日游", text(detail, R.id.activity_tour_order_detail_layout_tv_title));
        assertEquals(numbers.get(15), text(detail, R.id.activity_tour_order_detail_layout_tv_order_num));
        assertEquals("已提交", text(detail, R.id.activity_tour_order_detail_layout_tv_order_state));
        assertEquals("上海-杭州 | 2天1晚 | 出行时间:" + day(today(2)), text(detail, R.id.activity_tour_order_detail_layout_tv_info));
        // The ternary's 1299.0 makes both branches double, so two adults read as ￥2598.0 on a
        // weekday or ￥2998.0 on a weekend.
        assertEquals("￥" + (2 * (weekend(today(2)) ? 1499 : 1299.0)), text(detail, R.id.activity_tour_order_detail_layout_price));
        LinearLayout travellers = detail.findViewById(R.id.activity_tour_order_detail_layout_ll_passenger);
        // two travellers and the line between them
        assertEquals(3, travellers.getChildCount());
        assertEquals("王芳", text(detail, R.id.activity_tour_order_detail_layout_contact_name));
    }

    /** The tour order list (the travel page opens it once paid) pages the same way and opens an order. */
    @Test
    public void orderListPagesTheUsersOrders() {
        AppTests.login(true, "zhangwei", "zw123456");
        List<String> numbers = book(16);
        TourOrderListActivity orders = TravelWebTest.paid(true);
        XListView list = orders.findViewById(R.id.activity_tour_order_list_layout_list);
        TourTests.waitRows("the first page", list, 15);
        View newest = row(list, 0);
        // Each row reads as the contact name, the status and the order number, joined by " | ".
        assertEquals("张伟 | 已提交 | " + numbers.get(15), text(newest, R.id.tour_order_list_item_layout_tv_name_info));
        AppTests.loadMore(list);
        TourTests.waitRows("the second page", list, 16);
        assertEquals("张伟 | 已提交 | " + numbers.get(0), text(row(list, 15), R.id.tour_order_list_item_layout_tv_name_info));
        // A third load finds nothing left after all 16 orders and shows the end-of-list toast.
        AppTests.loadMore(list);
        AppTests.waitFor("the end of the list", () -> "没有更多数据了！".equals(TourTests.toast()));

        AppTests.tap(TourTests.shown(list, 0).findViewById(R.id.tour_order_list_item_layout_ll));
        TourOrderDetailActivity detail = AppTests.next(orders);
        AppTests.waitFor("the order", () -> text(detail, R.id.activity_tour_order_detail_layout_tv_title).length() > 0);
        assertEquals(numbers.get(15), text(detail, R.id.activity_tour_order_detail_layout_tv_order_num));
    }

    /** The trips page pages in the user's business-trip bills, newest first, until none are left. */
    @Test
    public void tripsPageThroughTheUsersBills() {
        // Fifteen bills, each i minutes older than now, so i = 1 is the newest and their numbers
        // end in 11 to 25.
        for (int i = 1; i <= 15; i++) {
            ErrandBill b = new ErrandBill();
            b.id = 71000 + i;
            b.billNum = "EB24060100" + (10 + i);
            b.userId = 10001;
            b.employeeName = "张伟";
            b.status = "300_WAIT_SUMMARY";
            b.startDate = b.endDate = new Date();
            b.submitDate = new Date(System.currentTimeMillis() - i * 60000L);
            b.journeyInfo = "北京-深圳";
            Store.get().table("errandBills", ErrandBill.class).add(b);
        }
        AppTests.login(true, "zhangwei", "zw123456");
        TravelReceiptsActivity trips = AddNewTripEntranceTest.receipts();
        XListView bills = trips.findViewById(R.id.activity_travel_receipts_layout_list);
        TourTests.waitRows("the first page", bills, 15);
        // The title counts 15 loaded of 21 in all, which means the store already held 6 bills
        // besides the 15 added.
        assertEquals("出差(15/21)", text(trips, R.id.activity_travel_receipts_layout_titlebar_tv));
        AppTests.loadMore(bills);
        // The second page brings the remaining 6, for 21 rows.
        TourTests.waitRows("the second page", bills, 21);
        // the oldest: the seed's bill of April
        assertEquals("广州", text(row(bills, 20), R.id.receipt_trip_list_layout_tv_trip_des_city_info));
        AppTests.loadMore(bills);
        AppTests.waitFor("the end of the list", () -> "没有更多数据了!".equals(TourTests.toast()));
        // The final load adds nothing; the count stays 21.
        assertEquals(21, TourTests.rows(bills));
    }

    /** Books n orders of two adults on the Hangzhou tour's first departure through the app's own order presenter; their numbers. */
    static List<String> book(int n) {
        // The second traveller defaults to a fixed name and ID number, so callers that do not care
        // about it need not pass one.
        return book(n, "陈晨", "110102199201304540");
    }

    /** As book(n), the second traveller the one named. */
    static List<String> book(int n, String name, String id) {
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            TourPreOrder pre = new TourPreOrder();
            // Tour 5003 on today(2), the same departure the order detail test reads back.
            pre.setPid("5003");
            pre.setDate(day(today(2)));
            // The contact is taken from the signed-in user, so a login must come before this call
            // or loginNewResult has no user.
            MobileUserInfo user = MyApplication.loginNewResult.getUserInfo();
            pre.setContactname(user.getUserName());
            pre.setContactmobile(user.getMobilePhone());
            pre.setContactemail(user.getEmail());
            pre.setPsgs(Arrays.asList(traveller("张伟", "110105198805123016"), traveller(name, id)));
            // The size before this submit lets the wait below tell this order's number from any
            // earlier one.
            int before = numbers.size();
            new TourOrderPresenterImpl(new ITourOrderView() {
                // Each successful submit appends its order number, in the order the callbacks
                // arrive.
                public void succuss(TourWaitPayOrder o) {
                    numbers.add(o.getOrderNum());
                }

                public void showProgress() {
                }

                public void hideProgress() {
                }

                // A refused submit throws here, inside the presenter's callback, instead of adding
                // a number.
                public void error(int code, String msg) {
                    throw new AssertionError(msg);
                }
            }).submitOrder(pre);
            // Waits for this order before starting the next, so numbers stays in booking order and
            // index i is the (i+1)th order.
            AppTests.waitFor("order " + (i + 1), () -> numbers.size() > before);
        }
        return numbers;
    }

    private static TourPassenger traveller(String name, String id) {
        TourPassenger p = new TourPassenger();
        p.setName(name);
        p.setIdType("0");
        p.setIdNumber(id);
        p.setMobile("13800000001");
        // The birthday is cut from the ID number's characters 6 to 14. For 110105198805123016 it
        // is 1988-05-12.
        p.setBirthday(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        p.setSex("0");
        // Every traveller made here is an adult, so book always produces two-adult orders.
        p.setPsgType("ADULT");
        return p;
    }
}
