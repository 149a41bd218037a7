package com.talletia.base.service.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.approve.activity.ApproveMainActivity;
import com.talletia.bee2c.assistant.AssistantActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.travel.activity.TravelReceiptsActivity;
import com.talletia.bee2c.util.L;

/**
 * FragmentActivity form of CommonCompanyBotLayoutActivity, for screens that hold fragments: the
 * same four-tab company bottom bar (main, approve, trip, assistant) with the same views, icons and
 * tab handlers. checkId is the index of the highlighted tab, 0 to 3.
 */
public class CommCompanyBotLayoutFragmentActivity extends Bee2cBaseFragmentActivity {

    private int checkId;

    private boolean firstStart = true;

    private TextView tvMain, tvApprove, tvTrip, tvAssit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab index comes from the "checkid" extra. A missing extra yields -1, which falls
        // back to tab 0; any other value outside 0..3 leaves every tab unhighlighted.
        checkId = getIntent().getIntExtra("checkid", -1);

        if (-1 == checkId) {
            checkId = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.i("=======================:" + this.getClass().getName());
        // Views are looked up here rather than in onCreate because findViewById only finds them
        // once the content view is set, which a subclass does after super.onCreate. firstStart and
        // the null check limit this to the first resume.
        if (firstStart) {

            if (tvMain == null) {
                tvMain = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_main);

                tvApprove = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_approve);
                tvTrip = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_trip);
                tvAssit = (TextView) this
                        .findViewById(R.id.comm_bottom_navigation_layout_rb_assistant);

                showBotIconAndTextColor();

                // Only the main tab gets a listener in code. The other go*Page methods are public
                // with one View parameter, the form a layout's android:onClick calls.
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
     * Only the tab whose index equals checkId gets checkColor. For example, checkId 2 gives the
     * trip tab its trip_normal icon and checkColor, while the other three get their pressed icons
     * and uncheckColor.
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

        if (1 == checkId) {
            iconId = R.drawable.icon_c_button_approve_nornal;
        } else {
            iconId = R.drawable.icon_c_button_approve_pressed;
        }
        drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        // 设置图片显示在TextView的对应为主（左，上，右，下）
        tvApprove.setCompoundDrawables(null, drawable, null, null);
        tvApprove.setTextColor((1 == checkId) ? checkColor : uncheckColor);

        if (2 == checkId) {
            iconId = R.drawable.icon_c_button_trip_normal;
        } else {
            iconId = R.drawable.icon_c_button_trip_pressed;
        }
        drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());// 必须设置图片大小，否则不显示
        // 设置图片显示在TextView的对应为主（左，上，右，下）
        tvTrip.setCompoundDrawables(null, drawable, null, null);
        tvTrip.setTextColor((2 == checkId) ? checkColor : uncheckColor);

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
        // Returns to the main screen by finishing this one; nothing happens when tab 0 is already
        // shown.
        if (checkId != 0) {
            finishActivity();
        }
    }

    public void goApprovePage(View v) {
        // Pressing the tab already shown does nothing.
        if (checkId != 1) {
            Intent in = new Intent(this, ApproveMainActivity.class);
            // Passing the tab index as "checkid" lets a screen built on this class highlight that
            // tab.
            in.putExtra("checkid", 1);
            startActivity(in);
            ActivityManager.getManager().finishListActivity();
        }
    }

    public void goTripPage(View v) {
        if (checkId != 2) {
            ActivityManager.getManager().finishListActivity();
            Intent intent = new Intent(this, TravelReceiptsActivity.class);
            intent.putExtra("checkid", 2);
            startActivity(intent);
        }

    }

    public void goAssistPage(View v) {
        if (checkId != 3) {
            Intent intent = new Intent(this, AssistantActivity.class);
            intent.putExtra("checkid", 3);
            startActivity(intent);
            ActivityManager.getManager().finishListActivity();
        }
    }

}
