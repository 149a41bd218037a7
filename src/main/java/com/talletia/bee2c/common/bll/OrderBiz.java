/*
 * Turns an order type into a page of the order screen and shows that page. In the personal
 * edition, while the main personal screen exists, it closes the listed activities and switches
 * that screen's order tab. Otherwise it starts the order activity with the page as an extra.
 */
package com.talletia.bee2c.common.bll;

import android.app.Activity;
import android.content.Intent;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.PersonalMainActivity;
import com.talletia.bee2c.assistant.OrderActivity;

/**
 * 打开订单列表。订单类型：16 国内机票，17 国际机票，18 酒店，19 火车票，20 旅游，依次对应订单
 * 页面的第 0 到 4 页。
 */
public class OrderBiz {

    /**
     * Order types start at this value, so subtracting it gives the zero-based page index.
     */
    public static final int ORDER_FLIGHT_INLAND = 16;

    private static OrderBiz instance;

    public static OrderBiz getInstance() {
        if (instance == null) {
            instance = new OrderBiz();
        }
        return instance;
    }

    /**
     * 企业版打开订单页面并显示对应的页；个人版关闭列表中的页面，回到主页面的订单标签
     */
    public void startOrderPage(Activity activity, int orderType) {
        // For example, orderType 18 gives page 2. A type outside the page range, such as 0 giving
        // -16, falls back to the FLIGHT_INLAND page.
        int page = orderType - ORDER_FLIGHT_INLAND;
        if (page < OrderActivity.FLIGHT_INLAND || page > OrderActivity.TOUR) {
            page = OrderActivity.FLIGHT_INLAND;
        }
        // If there is no live PersonalMainActivity, the personal edition also takes the else
        // branch and opens a separate OrderActivity.
        if (!MyApplication.isCompany && PersonalMainActivity.getInstance() != null) {
            ActivityManager.getManager().finishListActivity();
            PersonalMainActivity.getInstance().showOrderFragment(page);
        } else {
            Intent intent = new Intent(activity, OrderActivity.class);
            intent.putExtra(OrderActivity.DEFAULT_ID, page);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
