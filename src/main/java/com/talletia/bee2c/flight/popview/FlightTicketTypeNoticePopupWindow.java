/*
 * Shows one text notice, read from a string resource, in a padded full-screen popup over a dimmed
 * Activity window. The content is built in code: initView() adds a white, left-aligned TextView to
 * a RelativeLayout, and initListener() makes a tap anywhere on that layout close the popup.
 * showPop() dims the host window to 0.4 alpha and dismiss() restores it to 1, so each show needs a
 * matching dismiss.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.ScreenUtils;

public class FlightTicketTypeNoticePopupWindow extends PopupWindow {
	private Activity context;

	private ViewGroup contentView;
	public FlightTicketTypeNoticePopupWindow(Activity context) {
		super();
		this.context = context;
		RelativeLayout rl = new RelativeLayout(context);
		// DimenUtils converts 20 dp to pixels, used as padding on all four sides to keep the text
		// off the screen edges.
		int space = DimenUtils.dip2px(context,20);
		rl.setPadding(space, space, space, space);
		contentView = rl;
		int w = ScreenUtils.getScreenWidth(context);
		// Height leaves out the status bar, so this popup is one status-bar height shorter than
		// the screen.
		int h = ScreenUtils.getScreenHeight(context)-ScreenUtils.getStatusBarHeight(context);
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
				return false;
			}
		});
		// 设置窗体背景
		ColorDrawable cd = new ColorDrawable(0x0000);
		setBackgroundDrawable(cd);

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
		// Fades the Activity's own window; the popup is a separate window and keeps full opacity.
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
		// Outside touches and the back key also reach this override, so the host's alpha is
		// restored however the popup closes.
		super.dismiss();
		setBg(1f);
	}

	private void initView(){
		TextView tvInfo = new TextView(context);
		// The one-argument setTextSize uses sp, so 14 scales with the user's font size setting.
		tvInfo.setTextSize(14);
		tvInfo.setTextColor(Color.WHITE);
		tvInfo.setGravity(Gravity.LEFT);
		String info = context.getString(R.string.baby_and_child_ticket_rule);
		tvInfo.setText(info);
		contentView.addView(tvInfo);
	}
	private void initListener(){
		// The TextView registers no click listener of its own, so taps on the text reach this
		// listener too, and any tap closes the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
	}




}
