/*
 * Shows a fixed-layout price summary for an overseas flight order: one ticket price and one tax
 * amount, each followed by the same passenger count. The constructor inflates the layout and looks
 * up its four text views, then showPop(double, double, int) fills them and shows the popup at the
 * bottom of the activity window. A touch, or a click on the root layout, dismisses it. This popup
 * does not dim the activity window, so dismiss has no opacity to restore.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;

public class OverseaPriceDetailPop extends PopupWindow {
	private Activity context;
	private RelativeLayout ll;
	private TextView tvTicketPrice, tvTicketCount, tvTaxesPrice, tvTaxesCount;

	public OverseaPriceDetailPop(Context context) {
		this.context = (Activity) context;
		// Inflated with no parent, so the layout root's own params are not applied; the
		// full-screen size set below governs.
		ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.flight_oversea_order_price_detail, null);
		ll.setGravity(Gravity.CENTER);

		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);

		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		L.i("width:" + width + ",height:" + height);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		// Any touch dismisses the popup, and the click listener on the root layout dismisses it
		// too.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissSelf();
				return false;
			}
		});

		ColorDrawable cd = new ColorDrawable(0x0);
		setBackgroundDrawable(cd);
		initView();
		initListener();
		setContentView(ll);
	}
	
	/**
	 * The four ids must exist in the inflated layout, or the fields stay null and showPop fails
	 * when it sets their text.
	 */
	private void initView() {
		tvTicketPrice = (TextView) ll.findViewById(R.id.flight_oversea_order_price_detail_tv_price);
		tvTicketCount = (TextView) ll.findViewById(R.id.flight_oversea_order_price_detail_tv_count);
		tvTaxesPrice = (TextView) ll.findViewById(R.id.flight_oversea_order_price_detail_tv_taxes);
		tvTaxesCount = (TextView) ll.findViewById(R.id.flight_oversea_order_price_detail_tv_taxes_count);
	}
	private void initListener() {
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissSelf();
			}
		});
	}

	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void dismissSelf() {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Example: price 3200, taxes 450.5 and count 2 show ￥3200.0 *2人 and ￥450.5 *2人, because the
	 * taxes row reuses the ticket count.
	 */
	public void showPop(double price, double taxes, int count) {
		tvTicketPrice.setText("￥" + price);
		tvTicketCount.setText("*" + count + "人");
		tvTaxesPrice.setText("￥" + taxes);
		tvTaxesCount.setText("*" + count + "人");
		showPop();
	}
}
