package com.talletia.bee2c.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.AppTestRunner;
import com.talletia.AppTests;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.data.Payment;

/** The pay screen (PayChoiceActivity) for a booked hotel order: WeChat and UnionPay both leave it unpaid. */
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
        intent.putExtra("mode", 23);
        return Robolectric.buildActivity(PayChoiceActivity.class, intent).setup().get();
    }

    /** Job: WeChat is chosen; the stand-in finds no WeChat on the device, the screen says so, nothing is paid. */
    @Test
    public void weChatLeavesTheOrderUnpaid() {
        Activity pay = payScreen(orderNum());
        assertEquals("支付方式", ((TextView) pay.findViewById(R.id.common_title_bar_layout_titlebar_tv)).getText().toString());
        assertTrue(pay.findViewById(R.id.activity_pay_choice_layout_rl_wechat_pay).isShown());

        AppTests.tap(pay.findViewById(R.id.activity_pay_choice_layout_rl_wechat_pay));
        assertEquals("请确认微信已安装！", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(Store.get().table("payments", Payment.class).isEmpty());
        assertEquals("1000", order.get("paymentStatus"));
    }

    /**
     * UnionPay (its row the screen keeps hidden): the server starts a payment of the order's amount
     * and gives its pay number to the plugin, which the stand-in cancels; the screen says so.
     */
    @Test
    public void unionPayIsCancelled() {
        Activity pay = payScreen(orderNum());
        View union = pay.findViewById(R.id.activity_pay_choice_layout_rl_union_pay);
        assertEquals(View.GONE, union.getVisibility());
        AppTests.tap(union);
        Intent[] started = new Intent[1];
        AppTests.waitFor("the UnionPay plugin", () -> {
            Intent next;
            while (started[0] == null && (next = shadowOf(pay).getNextStartedActivity()) != null) {
                if (PayActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        Intent plugin = started[0];
        List<Payment> payments = Store.get().table("payments", Payment.class);
        assertEquals(1, payments.size());
        Payment p = payments.get(0);
        assertEquals(p.payNo, plugin.getStringExtra("tn"));
        assertEquals(1360.0, p.amount, 0.001);
        assertEquals(orderNum(), p.orderNum);

        Activity unionPay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(pay).receiveResult(plugin, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(shown);
        assertEquals("用户取消了支付", shadowOf(shown).getMessage().toString());
        assertFalse(p.paid);
        assertEquals("1000", order.get("paymentStatus"));
    }

    /** An order number the user has no order under: the server refuses a pay number and the screen shows its code. */
    @Test
    public void unknownOrderIsRefused() {
        Activity pay = payScreen("H0000000000");
        AppTests.tap(pay.findViewById(R.id.activity_pay_choice_layout_rl_union_pay));
        AppTests.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("错误代码：101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Store.get().table("payments", Payment.class).isEmpty());
    }
}
