/*
 * Shows a small dropdown menu with two text options below an anchor view and reports the tapped
 * option as an index to a listener. The constructor inflates the layout, sizes the popup to the
 * layout's own measured size and wires both options to onClick. onClick forwards the choice to the
 * listener set through setTimeInterface, then closes the popup.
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

public class MapPopWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private TextView tvCancel;
	private TextView tvComplain;

	private MapPopInterface popInterface;

	public MapPopWindow(Context context) {
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.context = ((Activity) context);

		View view = LayoutInflater.from(context).inflate(
				R.layout.rent_car_map_popwindow, null);

		// Measuring with UNSPECIFIED on both axes lets the layout report its natural size, which
		// then becomes the popup's fixed width and height.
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
		// A fully transparent background, so only the inflated layout is visible.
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
		tvCancel = (TextView) v.findViewById(R.id.rent_car_map_pop_tv_cancel);
		tvComplain = (TextView) v.findViewById(R.id.rent_car_map_pop_tv_complain);
	}

	private void initListener() {
		tvComplain.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A listener must be set before the first tap, because it is called without a check;
		// cancel reports 0, complain reports 1, and both then close the popup.
		switch (v.getId()) {
		case R.id.rent_car_map_pop_tv_cancel:
			popInterface.getItem(0);
			this.dismiss();
			break;
		case R.id.rent_car_map_pop_tv_complain:
			popInterface.getItem(1);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public void setTimeInterface(MapPopInterface i) {
		popInterface = i;
	}

	public MapPopInterface getTimeInterface() {
		return popInterface;
	}

	public interface MapPopInterface {

		void getItem(int id);
	}
}
