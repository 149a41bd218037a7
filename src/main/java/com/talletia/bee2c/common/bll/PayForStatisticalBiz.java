/*
 * Wraps two analytics calls. The first is an order_price event that carries the order type as an
 * attribute and the amount as the event's numeric value. The second is a payment record passed to
 * the game analytics agent with a fixed source.
 */
package com.talletia.bee2c.common.bll;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

/**
 * 下单和付款的友盟统计
 */
public class PayForStatisticalBiz {

    /** 付款来源：应用内支付 */
    private static final int PAY_SOURCE = 1;

    private static PayForStatisticalBiz instance;

    public static PayForStatisticalBiz getInstance() {
        if (instance == null) {
            instance = new PayForStatisticalBiz();
        }
        return instance;
    }

    /**
     * 计算事件 order_price：订单类型（flight、overseaFlight、hotel、train）和订单金额
     */
    public void countOrderPrice(Context context, String type, int price) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // price is the value the event counts, and the map holds only the type key.
        MobclickAgent.onEventValue(context, "order_price", map, price);
    }

    /**
     * 付款统计：总金额、商品名、数量、单价
     */
    public void pay(double money, String item, int number, double price) {
        UMGameAgent.pay(money, item, number, price, PAY_SOURCE);
    }
}
