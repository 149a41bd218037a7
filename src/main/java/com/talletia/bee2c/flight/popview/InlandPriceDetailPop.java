/*
 * Shows a domestic fare breakdown in a full-screen popup, with the rows built by an
 * InlandOrderPriceDetail view from the date, standard prices, cabin data, insurance products and
 * passengers it is given. showPopMp places that view as a white card in the centred root ll and
 * then calls showPop, which dims the activity window until dismiss restores it.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.view.InlandOrderPriceDetail;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.Date;
import java.util.List;

public class InlandPriceDetailPop extends PopupWindow {
	private Activity context;
	private LinearLayout ll;

	public InlandPriceDetailPop(Context context) {
		// The Context must be an Activity, whose window is dimmed and used as the anchor.
		this.context = (Activity) context;
		ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);

		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);

		// These unspecified measure specs are only logged; the popup's size comes from the screen
		// width and height set below.
		int width = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		L.i("width:" + width + ",height:" + height);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		// Any touch dismisses the popup; returning false lets normal event handling continue.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissSelf();
				return false;
			}
		});

		ColorDrawable cd = new ColorDrawable(0x0);
		setBackgroundDrawable(cd);
		
		setContentView(ll);
	}

	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		setBg(0.4f);
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void dismissSelf() {
		dismiss();
	}

	/**
	 * Restores full window opacity on every dismissal path, including the back key of a focusable
	 * popup.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1f);
	}

	public void showPopMp(Date date,
	        double goStandPrice,
	        double backStandPrice,
	        MobileOsbAirCapsuleInfo goCap,
	        MobileOsbAirCapsuleInfo backCap,
	        List<MobileInsuranceProduct> insuranceProducts,
	        List<MobilePassenger> passengers) {
		initDataMp(date, goStandPrice, backStandPrice, goCap, backCap,
		        insuranceProducts, passengers);
		showPop();
	}

	/**
	 * Wraps the detail view in a white card with 12dp left and bottom padding, filling ll's width
	 * inside ll's 12dp side padding. The card is added, not swapped, so each instance is filled
	 * once.
	 */
	private void initDataMp(Date date,
	        double goStandPrice,
	        double backStandPrice,
	        MobileOsbAirCapsuleInfo goCap,
	        MobileOsbAirCapsuleInfo backCap,
	        List<MobileInsuranceProduct> insuranceProducts,
	        List<MobilePassenger> passengers) {
		int padding = DimenUtils.dip2px(context, 12);
		InlandOrderPriceDetail llDetail = new InlandOrderPriceDetail(context,
		        date, goStandPrice, backStandPrice, goCap, backCap,
		        insuranceProducts, passengers);
		llDetail.setPadding(padding, 0, 0, padding);
		llDetail.setBackgroundResource(R.drawable.rect_white);
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
		        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setPadding(padding, 0, padding, 0);
		ll.addView(llDetail, pa);
	}
}
