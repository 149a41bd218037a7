/*
 * Shows outbound and return refund, change and reschedule conditions in a full-screen popup
 * anchored to the bottom of an Activity. A caller passes two string arrays to showPop(String[],
 * String[]), which fills the text views looked up in initView() and then shows the popup over a
 * host window dimmed to 0.4 alpha. dismiss() sets the alpha back to 1, so the host Activity's
 * window attributes are state shared across calls and each show needs a matching dismiss. A tap on
 * the layout's designated view closes the popup unless MyApplication.isFastClick() returns true.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;

public class FlightPolicyPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Host Activity whose window is dimmed and restored and whose decor view anchors the popup;
     * held for the popup's whole lifetime.
     */
    private Activity context;

	private View contentView;
	private LinearLayout llGo;
    private TextView policyRefund, policyChange, policyRescheule;
    /**
     * Tap target inside the layout that closes the popup; its listener is attached in
     * initListener().
     */
    private View view;
    private LinearLayout llBack;
    private TextView tvBackRefund, tvBackChange, tvBackRescheule;

	public FlightPolicyPopupWindow(Activity context) {
        super();
        this.context = context;
		//加载PopupWindow布局
		contentView = LayoutInflater.from(context).inflate(R.layout.flight_orderticket_policy_layout, null);
		// Width and height come from the screen size, so the popup fills the display instead of
		// wrapping its content.
		int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
		// 设置弹出窗体的宽高
		setContentView(contentView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		// 不拦截触摸事件
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch continue to PopupWindow's normal handling,
				// including dismissal on an outside touch.
				return false;
			}
		});
		// 设置弹出窗体动画
		this.setAnimationStyle(R.style.popwin_anim_style2);
		// 设置窗体背景
		ColorDrawable cd = new ColorDrawable(0x0000);
		setBackgroundDrawable(cd);
        // The host window is dimmed in showPop(), when the popup is actually shown.

        initView();
        initListener();
        // Set last, after the views exist; a focusable popup receives key events, so the back key
        // closes it through the dismiss() override below.
        setFocusable(true);
	}

    /**
	 * 设置背景透明度
	 *
	 * @param bgAlpha 窗口透明度
	 */
	private void setBg(float bgAlpha) {
		// Changes the alpha of the Activity's own window, fading everything behind the popup; the
		// popup is a separate window and stays fully opaque.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 显示PopupWindow
	 *
	 */
	public void showPop() {
		setBg(0.4f);
		// The decor view only supplies the window token; BOTTOM gravity with zero offsets places
		// the popup at the bottom edge.
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 关闭PopupWindow
	 *
	 */
	public void dismissSelf() {
        dismiss();
	}



	@Override
	public void dismiss() {
		// Outside touches and the back key also end up in this override, so every way of closing
		// the popup restores full alpha on the host.
		super.dismiss();
		setBg(1f);
	}

    private void initView(){
         llGo = (LinearLayout)contentView.findViewById(R.id.flight_order_detail_policy_pop_window_layout_ll_go);
        policyRefund = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_refund_condition);
        policyChange = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_change_condition);
        policyRescheule = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_rescheule_condition);
        view = contentView.findViewById(R.id.flight_order_detail_policy_pop_window_layout_view);

        llBack = (LinearLayout) contentView.findViewById(R.id.new_flight_detail_activity_layout_ll_back);
        tvBackRefund = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_back_refund_condition);
        tvBackChange = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_back_change_condition);
        tvBackRescheule = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_back_rescheule_condition);
    }
    private void initListener(){
        view.setOnClickListener(this);
    }

    /**
     * A non-null array needs at least three entries, in the order refund, change, reschedule; a
     * shorter one throws. A null array hides its section; the return section is shown again when a
     * later call passes return data, while the outbound section stays hidden. Entries failing
     * NullU.isNotNull are shown as empty text.
     */
    private void initData(String[] goPolices,String[] backPolices){
        if(goPolices == null){
            llGo.setVisibility(View.GONE);
        } else {
            policyRefund.setText(NullU.isNotNull(goPolices[0]) ? goPolices[0] : "");
            policyChange.setText(NullU.isNotNull(goPolices[1]) ? goPolices[1] : "");
            policyRescheule.setText(NullU.isNotNull(goPolices[2]) ? goPolices[2] : "");
        }

        if(backPolices == null){
            llBack.setVisibility(View.GONE);
        }else {
            llBack.setVisibility(View.VISIBLE);
            tvBackRefund.setText(NullU.isNotNull(backPolices[0]) ? backPolices[0] : "");
            tvBackChange.setText(NullU.isNotNull(backPolices[1]) ? backPolices[1] : "");
            tvBackRescheule.setText(NullU.isNotNull(backPolices[2]) ? backPolices[2] : "");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the designated view is registered, so the switch has one case and any other ID does
        // nothing.
        if(!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.flight_order_detail_policy_pop_window_layout_view:
                    dismissSelf();
                    break;
            }
        }
    }

    public void showPop(String[] goPolices,String[] backPolices){
        // Binding comes first so the text is in place when the popup appears; the no-argument
        // showPop() alone shows whatever the views last held.
        initData(goPolices,backPolices);
        showPop();
    }

}
