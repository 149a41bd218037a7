/*
 * Full-screen popup that reuses the train policy layout but replaces its title and body with the
 * ticket refund notice, sliding in from the bottom. The host window is dimmed while it is open and
 * restored on dismiss. A tap on the layout's backdrop view closes it unless taps come too fast.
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
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.ScreenUtils;

public class TrainRefundRulePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private View view;
	
	public TrainRefundRulePopupWindow(Activity context) {
		this.context = context;
		
		// Same layout as the policy popup; only the texts set in initView differ.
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
		// Dimming starts at construction, before showPop is first called.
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
		// Opacity returns to full on every close, including the backdrop tap.
		super.dismiss();
		setBg(1.0f);
	}
	
	private void initView(View contentView) {
		view = contentView.findViewById(R.id.train_policy_layout_view);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.train_policy_layout_tv_title);
		// Title and body are overwritten here, so the layout's default texts are replaced by the
		// refund notice.
		tvTitle.setText("退票须知");
		TextView tvInfo = (TextView) contentView.findViewById(R.id.train_policy_layout_tv_info);
		tvInfo.setText(context.getString(R.string.str_train_ticket_refund));
	}
	
	private void initListener() {
		view.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before the switch, so only a tap that passes isFastClick
		// closes the popup.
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
