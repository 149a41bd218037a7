/*
 * Base activity for screens with a four-tab bottom bar (main, order, passenger, assistant) whose
 * highlighted tab comes from the "checkid" Intent extra. onCreate stores the index, and the first
 * onResume finds the tab views, paints their icons and colours, and wires the main tab's click.
 * The go*Page methods either finish this screen or start the tab's activity with its index as
 * "checkid", and they skip the switch when that tab is already current.
 */
package com.talletia.base.service.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.assistant.AssistantActivity;
import com.talletia.bee2c.assistant.OrderActivity;
import com.talletia.bee2c.assistant.PassengerActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.util.L;

public class CommonPersonalBotLayoutActivity extends Bee2cBaseActivity {

    /**
     * Tab index: 0 main, 1 order, 2 passenger, 3 assistant. A missing extra becomes 0.
     */
    private int checkId;

    private boolean firstStart = true;

    private TextView tvMain, tvOrder, tvPassenger, tvAssit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkId = getIntent().getIntExtra("checkid", -1);

        if (-1 == checkId) {
            checkId = 0;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i("=======================:" + this.getClass().getName());
        // The lookups and painting happen once per instance; the firstStart flag stops later
        // resumes from repeating them.
        if (firstStart) {

            if (tvMain == null) {
                // These ids must exist in the layout set before the first onResume.
                tvMain = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_main);
                tvOrder = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_order);
                tvPassenger = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_passenger);
                tvAssit = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_assistant);

                // Runs only after every tab view has been found, because it uses all four.
                showBotIconAndTextColor();

                tvMain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goMainPage(v);
                    }
                });
            }

            firstStart = false;
        }
    }

    /**
     * Compares checkId with each tab index in turn to choose the icon and text colour. For
     * example, with checkId 1 the order tab shows btn_dingdan2_s in checkColor, the passenger tab
     * shows btn_lvke_d and the assistant tab icon_c_button_assistant_pressed, both in
     * uncheckColor.
     */
    private void showBotIconAndTextColor() {
        int iconId = 0;

        int checkColor = this.getResources().getColor(
                R.color.flight_new_title_bg_color);
        int uncheckColor = this.getResources().getColor(R.color.chat);

        Drawable drawable = null;

        if (checkId == 0) {
            iconId = R.drawable.icon_c_button_main_normal;
        } else {
            iconId = R.drawable.icon_c_button_main_pressed;
        }
        drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        // 设置图片显示在TextView的对应为主（左，上，右，下）
        tvMain.setCompoundDrawables(null, drawable, null, null);
        tvMain.setTextColor((checkId == 0) ? checkColor : uncheckColor);

        // The order and passenger tabs use their own drawables, unlike the shared main and
        // assistant icons.
        if (1 == checkId) {
            iconId = R.drawable.btn_dingdan2_s;
        } else {
            iconId = R.drawable.btn_dingdan1_d;
        }
        drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        // 设置图片显示在TextView的对应为主（左，上，右，下）
        tvOrder.setCompoundDrawables(null, drawable, null, null);
        tvOrder.setTextColor((1 == checkId) ? checkColor : uncheckColor);

        if (2 == checkId) {
            iconId = R.drawable.btn_lvke_s;
        } else {
            iconId = R.drawable.btn_lvke_d;
        }
        drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        // 设置图片显示在TextView的对应为主（左，上，右，下）
        tvPassenger.setCompoundDrawables(null, drawable, null, null);
        tvPassenger.setTextColor((2 == checkId) ? checkColor : uncheckColor);

        if (3 == checkId) {
            iconId = R.drawable.icon_c_button_assistant_normal;
        } else {
            iconId = R.drawable.icon_c_button_assistant_pressed;
        }
        drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        // 设置图片显示在TextView的对应为主（左，上，右，下）
        tvAssit.setCompoundDrawables(null, drawable, null, null);
        tvAssit.setTextColor((3 == checkId) ? checkColor : uncheckColor);
    }

    public void goMainPage(View v) {
        // Leaving for the main tab just finishes this screen, unless it is already the main tab.
        if (checkId != 0) {
            finishActivity();
        }

    }

    public void goOrderPage(View v) {
        // Opens OrderActivity tagged with index 1, then calls the manager's finishListActivity.
        if (checkId != 1) {
            Intent intent = new Intent(CommonPersonalBotLayoutActivity.this,
                    OrderActivity.class);
            intent.putExtra("checkid", 1);
            startActivity(intent);
            ActivityManager.getManager().finishListActivity();
        }
    }

    public void goPassengerPage(View v) {
        if (checkId != 2) {
            // In this method finishListActivity runs before PassengerActivity is started, the
            // reverse of the order in goOrderPage and goAssistPage.
            ActivityManager.getManager().finishListActivity();
            Intent intent = new Intent(CommonPersonalBotLayoutActivity.this,
                    PassengerActivity.class);
            intent.putExtra("checkid", 2);
            startActivity(intent);
        }

    }

    public void goAssistPage(View v) {
        // A no-op when the assistant tab is current; otherwise starts AssistantActivity with index
        // 3.
        if (checkId != 3) {
            Intent intent = new Intent(CommonPersonalBotLayoutActivity.this,
                    AssistantActivity.class);
            intent.putExtra("checkid", 3);
            startActivity(intent);
            ActivityManager.getManager().finishListActivity();
        }
    }
}
