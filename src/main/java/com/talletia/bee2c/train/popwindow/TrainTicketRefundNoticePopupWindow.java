/*
 * Shows a full-screen popup with one confirm button over an activity and dims that activity's
 * window while the popup is up. The constructor inflates the layout, sizes it to the screen, sets
 * the window alpha to 0.4 and wires the button. showPop dims the window again and anchors the
 * popup at the bottom of the decor view. The overridden dismiss restores alpha 1. The button
 * closes the popup unless MyApplication.isFastClick flags the click.
 */
package com.talletia.bee2c.train.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.ScreenUtils;

@SuppressLint("InflateParams")
public class TrainTicketRefundNoticePopupWindow extends PopupWindow implements View.OnClickListener {

    private Button btn; //确定按钮
    private Activity context;

    public TrainTicketRefundNoticePopupWindow(Activity context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.train_ticket_refund_notice_pop_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setOutsideTouchable(true);
        setTouchable(true);
        // Returning false intercepts nothing, so every touch gets the popup's normal handling.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        setAnimationStyle(R.style.popwin_anim_style2);
        // Colour 0 is fully transparent, so only the dimmed activity shows around the inflated
        // layout.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
        // The activity is dimmed as soon as the popup is constructed, even before showPop is
        // called.
        setBg(0.4f);
        initView(contentView);
        initListener();
        setFocusable(true);
    }

    private void setBg(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    public void showPop() {
        // dismiss resets alpha to 1, so the dim is applied again here and the same instance can be
        // shown more than once.
        setBg(0.4f);
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissSelf() {
        dismiss();
    }

    /**
     * Both dismissSelf and the confirm button reach this override, so the activity's alpha goes
     * back to 1 after either.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBg(1);
    }

    private void initView(View contentView) {
        btn = (Button) contentView.findViewById(R.id.train_ticket_refund_notice_popwindow_btn);
    }

    private void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.train_ticket_refund_notice_popwindow_btn:    //确定按钮
                dismissSelf();
                break;
        }
    }
}
