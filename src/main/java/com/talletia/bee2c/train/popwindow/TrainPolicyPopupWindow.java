/*
 * Full-screen popup that slides in at the bottom to show the train policy layout, dimming the host
 * activity window while open and restoring it on dismiss. A tap on the layout's backdrop view
 * closes it, and rapid repeat taps are ignored.
 */
package com.talletia.bee2c.train.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.MobileOrderFlightV;

import java.util.List;

public class TrainPolicyPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private View view;
	
	public TrainPolicyPopupWindow(Activity context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.train_policy_layout, null);
		int h = ScreenUtils.getScreenHeight(context);
		int w = ScreenUtils.getScreenWidth(context);
		setContentView(contentView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		setAnimationStyle(R.style.popwin_anim_style2);
		ColorDrawable cd = new ColorDrawable(0x000000);
		setBackgroundDrawable(cd);
		// The host window is dimmed already at construction; showPop sets the same alpha again for
		// later shows.
		setBg(0.4f);
		initView(contentView);
		initListener();
		setFocusable(true);
	}

	private void setBg(float a) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = a;
		context.getWindow().setAttributes(lp);
	}
	public void showPop() {
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	public void dismissSelf() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1.0f);
	}
	
	/**
	 * The ticket list is not used; this only shows the fixed policy content.
	 */
	public void showPop(List<MobileOrderFlightV> mTicketInfo) {
		this.showPop();
	}
	
	private void initView(View contentView) {
		view = contentView.findViewById(R.id.train_policy_layout_view);
	}
	
	private void initListener() {
		view.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Taps that MyApplication.isFastClick reports as too quick are dropped, so a rapid second
		// tap does nothing.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.train_policy_layout_view:
			dismissSelf();
			break;
		}
	}
	
	

}
