/*
 * Shows flight fare or demand-order details in a popup window that fills the screen over an
 * activity. The constructor builds a RelativeLayout with a translucent background and centered
 * gravity as the whole content, sizes the window to the screen and makes it focusable. A click
 * that reaches that layout dismisses the window. Each showPop overload wraps its data in an
 * IntairFlightDetailPopLayout, makes it the only child of that layout with 12 dp side margins, and
 * then shows the window over the activity's decor view.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.view.IntairFlightDetailPopLayout;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;

/**
 * 机票的航班详情弹出窗口。
 */
public class FlightOverseaDetailPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private RelativeLayout contentView;

	@SuppressWarnings("deprecation")
	public FlightOverseaDetailPopupWindow(Activity context) {
		this.context = context;
		contentView = new RelativeLayout(context);
		// The layout fills its parent, so the translucent color covers everything behind the
		// centered detail view.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(param);
		contentView.setBackgroundColor(context.getResources().getColor(R.color.translucence));
		contentView.setGravity(Gravity.CENTER);

		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);

		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setOutsideTouchable(true);
		setTouchable(true);
		// The interceptor returns false, so no touch is consumed here and each one goes on to the
		// window's normal handling.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// The window background itself is fully transparent; the visible shading comes only from
		// contentView's own color.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		setFocusable(true);
		// Clicks on the shaded backdrop close the window; dismissSelf and the overridden dismiss
		// both end in PopupWindow.dismiss.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
	}

	/** 设置弹窗时的背景透明度 */
	private void setBg(float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		// The window already has screen width and height, so Gravity.BOTTOM with offsets of 0 lays
		// it over the whole decor view.
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void dismissSelf() {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		if(MyApplication.isFastClick()) {
			return ;
		}

		switch (view.getId()) {
			default:
				break;
		}
	}

	/** 展示单程，返程详情信息窗口 */
	public void showPop(MobileIntairFlightFare oneFlightInfo, MobileIntairFlightFare twoFlightInfo) {
		IntairFlightDetailPopLayout pop = new IntairFlightDetailPopLayout(context, oneFlightInfo, twoFlightInfo);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// DimenUtils.dip2px is given 12, and the result is used for both side margins so the
		// detail view is inset equally from each edge.
		int margin = DimenUtils.dip2px(context, 12);
		layoutParam.leftMargin = margin;
		layoutParam.rightMargin = margin;
		// Each call replaces any earlier detail view in contentView with the new one.
		contentView.removeAllViews();
		contentView.addView(pop, layoutParam);
		showPop();
	}

	/** 展示航班订单的航班详情信息 */
	public void showPop(MobileIntairDemandOrder mobileIntairDemandOrder) {
		// Follows the same steps as the fare overload, but the detail view is built from the order
		// alone.
		IntairFlightDetailPopLayout pop = new IntairFlightDetailPopLayout(context, mobileIntairDemandOrder);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int margin = DimenUtils.dip2px(context, 12);
		layoutParam.leftMargin = margin;
		layoutParam.rightMargin = margin;
		contentView.removeAllViews();
		contentView.addView(pop, layoutParam);
		showPop();
	}
}
