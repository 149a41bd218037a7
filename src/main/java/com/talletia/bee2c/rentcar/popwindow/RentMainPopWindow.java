/*
 * Shows a two-option dropdown menu under an anchor view for the rent-car main screen and passes
 * the tapped option to a callback as 0 or 1. The constructor inflates the layout, fixes the popup
 * at the layout's measured size and registers this class as click listener for both options. The
 * callback comes from setInterface and must be set before either option is tapped.
 */
package com.talletia.bee2c.rentcar.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;

public class RentMainPopWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private TextView tvCancel;
	private TextView tvComplain;

	private RentMainPopInterface popInterface;

	public RentMainPopWindow(Context context) {
		// A non-Activity context makes this cast throw ClassCastException.
		this.context = ((Activity) context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.rent_car_main_popwindow, null);

		// UNSPECIFIED measure specs let the content take its wrap size, so the popup is exactly as
		// large as the inflated layout.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		height = view.getMeasuredHeight();
		width = view.getMeasuredWidth();

		this.setWidth(width);
		this.setHeight(height);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);

		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// Zero alpha gives a see-through background behind the menu content.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(cd);
		this.setContentView(view);

		initView(view);
		initListener();
	}

	public void showPop(View v) {
		this.showAsDropDown(v);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void initView(View v) {
		tvCancel = (TextView) v.findViewById(R.id.rent_car_main_pop_tv_cancel);
		tvComplain = (TextView) v.findViewById(R.id.rent_car_main_pop_tv_complain);
	}

	private void initListener() {
		tvComplain.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback is called without a null check, so it has to be registered first; after
		// reporting the index the popup closes itself.
		switch (v.getId()) {
		case R.id.rent_car_main_pop_tv_cancel:
			popInterface.getItem(0);
			this.dismiss();
			break;
		case R.id.rent_car_main_pop_tv_complain:
			popInterface.getItem(1);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public void setInterface(RentMainPopInterface i) {
		popInterface = i;
	}

	public RentMainPopInterface getInterface() {
		return popInterface;
	}

	public interface RentMainPopInterface {

		void getItem(int id);
	}
}
