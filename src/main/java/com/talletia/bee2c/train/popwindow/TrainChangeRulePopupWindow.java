/*
 * Shows a full-screen popup that rises from the bottom of the activity, with a fixed title and the
 * train ticket change notice, and dims the host window while it is open. setBg sets the activity
 * window's alpha to 0.4 on construction and on each showPop. The overridden dismiss sets it back
 * to 1, so closing through dismiss restores full brightness.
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

public class TrainChangeRulePopupWindow extends PopupWindow implements View.OnClickListener{
	
	private Activity context;
	private View view;

	public TrainChangeRulePopupWindow(Activity context) {
		View contentView = null;
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.train_policy_layout,
				null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(h);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		this.setAnimationStyle(R.style.popwin_anim_style2);
		ColorDrawable cd = new ColorDrawable(0x00000000);// 设置背景色
		this.setBackgroundDrawable(cd);
		// Dimming starts here, before the popup is shown, so the window stays dimmed from
		// construction until dismiss is called.
		setBg(0.4f);
		initView(contentView);
		initListener();
		// 设置可以获得焦点
		this.setFocusable(true);
	}
	
	private void setBg(float alpha){
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop(){
		setBg(0.4f);
		this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	public void dismissSelf(){
		this.dismiss();
	}

	@Override
	public void dismiss() {
		// Alpha is restored only after the popup has closed, whichever path called dismiss.
		super.dismiss();
		setBg(1f);
	}
	
	private void initView(View contentView){
		view = contentView.findViewById(R.id.train_policy_layout_view);
		((TextView)contentView.findViewById(R.id.train_policy_layout_tv_title)).setText("温馨提示");
		((TextView)contentView.findViewById(R.id.train_policy_layout_tv_info)).setText(context.getString(R.string.str_train_ticket_change_notice));
	}
	
	private void initListener(){
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps for which MyApplication.isFastClick returns true are ignored.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.train_policy_layout_view:
				dismissSelf();
				break;
			}
		}
	}
}
