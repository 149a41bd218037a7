package com.talletia.bee2c.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.Payment;

/** The pay screen (PayChoiceActivity) for a booked hotel order: it offers WeChat alone, which leaves it unpaid. */
@RunWith(AppTestRunner.class)
public class PayTest {

    /** The booked order as the server keeps it (plain map: the server's classes load outside the test's sandbox). */
    private Map<String, Object> order;

    private String orderNum() {
        return (String) order.get("orderNum");
    }

    @Before
    public void setUp() {
        AppTests.server();
        AppTests.login(true, "zhangwei", "zw123456");
        // a prepaid hotel order of zhangwei's, as the hotel booking leaves it: 2 nights at 680
        order = new HashMap<String, Object>();
        order.put("orderNum", Store.get().nextNo("H"));
        order.put("userId", Store.get().user("zhangwei").id);
        order.put("totalAmount", 1360.0);
        order.put("paymentStatus", "1000");
        Store.get().table("hotelOrders", Map.class).add(order);
    }

    /** The pay screen as the hotel order confirmation opens it for the order it booked. */
    private Activity payScreen(String orderNum) {
        Intent intent = new Intent(AppTests.launcherIntent()).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), PayChoiceActivity.class);
        intent.putExtra("pay.order", orderNum);
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_HOTEL);
        return Robolectric.buildActivity(PayChoiceActivity.class, intent).setup().get();
    }

    /** WeChat is chosen; the stand-in finds no WeChat on the device, the screen says so, nothing is paid. */
    @Test
    public void weChatLeavesTheOrderUnpaid() {
        Activity pay = payScreen(orderNum());
        assertEquals("支付方式", ((TextView) pay.findViewById(R.id.common_title_bar_layout_titlebar_tv)).getText().toString());
        assertTrue(pay.findViewById(R.id.activity_pay_choice_layout_rl_wechat_pay).isShown());
        assertFalse(pay.findViewById(R.id.activity_pay_choice_layout_rl_union_pay).isShown()); // the screen hides UnionPay

        AppTests.tap(pay.findViewById(R.id.activity_pay_choice_layout_rl_wechat_pay));
        assertEquals("请确认微信已安装！", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(Store.get().table("payments", Payment.class).isEmpty());
        assertEquals("1000", order.get("paymentStatus"));
    }
}
