/*
 * Shows refund, change and reschedule policies for one or two flights of an order in a full-screen
 * popup anchored to the bottom of an Activity. showPop(List) stores the list, and initData()
 * copies flight 0 into the outbound views and, when a second entry exists, flight 1 into the
 * return views; showRange then decides which sections stay visible. Showing dims the host window
 * to 0.4 alpha and dismiss() sets it back to 1, so each show needs a matching dismiss.
 * setShowRange has to be called before showPop(List) for the filter to apply to that showing.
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
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.MobileOrderFlightV;

import java.util.List;

public class FlightTicketRefundPolicyPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;

	private View contentView;

	private TextView policyRefund, policyChange, policyRescheule;
	private View view;
	private LinearLayout llBack;
	private TextView tvBackRefund, tvBackChange, tvBackRescheule;
	/**
	 * Section filter read only in initData(); the default 0 keeps every section that has data.
	 */
	private int showRange = 0;

	public FlightTicketRefundPolicyPopupWindow(Activity context, List<MobileOrderFlightV> mTicketInfo) {
		super();
		this.context = context;
		// initData() runs only from showPop(List), which replaces this list before reading it.
		this.flights = mTicketInfo;
		//加载PopupWindow布局
		contentView = LayoutInflater.from(context).inflate(R.layout.flight_orderticket_policy_layout, null);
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
				// Returning false lets touches reach PopupWindow's own handling, so an outside
				// touch can still dismiss the popup.
				return false;
			}
		});
		// 设置弹出窗体动画
		this.setAnimationStyle(R.style.popwin_anim_style2);
		// 设置窗体背景
		ColorDrawable cd = new ColorDrawable(0x0000);
		setBackgroundDrawable(cd);
		// The host window is dimmed in showPop() and stays that way until dismiss() runs.

		initView();
		initListener();
		// Set last; a focusable popup receives key events, so the back key closes it through the
		// dismiss() override.
		setFocusable(true);
	}

	/**
	 * 设置背景透明度
	 *
	 * @param bgAlpha 窗口透明度
	 */
	private void setBg(float bgAlpha) {
		// Fades the Activity's window behind the popup; the popup itself is a separate window and
		// is not dimmed.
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
		// Outside touches and the back key also call this override, so the host's alpha is
		// restored however the popup closes.
		super.dismiss();
		setBg(1f);
	}

	private void initView(){
		policyRefund = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_refund_condition);
		policyChange = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_change_condition);
		policyRescheule = (TextView) contentView.findViewById(R.id.new_flight_detail_activity_layout_tv_policy_rescheule_condition);
		// The outbound container is not cached; initData() looks it up by ID only when showRange
		// asks to hide it.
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
	 * Element 0 is the outbound flight and element 1, if present, the return flight; any further
	 * elements are ignored.
	 */
	List<MobileOrderFlightV> flights;

    public void showPop(List<MobileOrderFlightV> mTicketInfo) {
        this.flights = mTicketInfo;
		initData();
		showPop();
	}

	/**
	 * The outbound section, once set to GONE, is never made visible again. Reusing one instance
	 * after a narrower showRange keeps that section hidden.
	 */
	private void initData() {
		// An empty list throws IndexOutOfBoundsException here, and a null list throws
		// NullPointerException, before anything is shown.
		MobileOrderFlightV goInfo = flights.get(0);
		MobileOrderFlightV backInfo = null;
		if (flights.size() > 1) {
			backInfo = flights.get(1);
		}
		if (backInfo == null) {
			llBack.setVisibility(View.GONE);
			// Getter results go straight to setText, and TextView shows a null value as empty
			// text.
			policyRefund.setText(goInfo.getBackPolicy());
			policyChange.setText(goInfo.getChangePolicy());
			policyRescheule.setText(goInfo.getSignPolicy());
		} else {
			// Reset to VISIBLE so a reused instance shows the return section again after an
			// earlier single-flight call.
			llBack.setVisibility(View.VISIBLE);
			policyRefund.setText(goInfo.getBackPolicy());
			policyChange.setText(goInfo.getChangePolicy());
			policyRescheule.setText(goInfo.getSignPolicy());
			tvBackRefund.setText(backInfo.getBackPolicy());
			tvBackChange.setText(backInfo.getChangePolicy());
			tvBackRescheule.setText(backInfo.getSignPolicy());
		}
		// 0 和 17 显示全部，16 只显示去程，其余只显示返程
		if (showRange != 0 && showRange != 17) {
			if (showRange == 16) {
				llBack.setVisibility(View.GONE);
			} else {
				contentView.findViewById(R.id.flight_order_detail_policy_pop_window_layout_ll_go).setVisibility(View.GONE);
			}

		}


	}

	@Override
	public void onClick(View v) {
		if(!MyApplication.isFastClick()) {
			// Only the designated view has this listener, so any other ID falls through without
			// effect.
			switch (v.getId()) {
				case R.id.flight_order_detail_policy_pop_window_layout_view:
					dismissSelf();
					break;
			}
		}
	}

	public int getShowRange() {
		return showRange;
	}

	public void setShowRange(int showRange) {
		this.showRange = showRange;
	}

}
