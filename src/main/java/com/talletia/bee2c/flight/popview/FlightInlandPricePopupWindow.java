/*
 * Builds and shows a full-screen, bottom-anchored price breakdown for a flight booking, made of
 * rows added to one LinearLayout. The public showPop that takes booking data first calls initData.
 * initData clears the layout, counts passengers by ticket type once, and reuses those counts for
 * the outbound leg and, when a return capsule is given, for the return leg. Rows follow a fixed
 * order: fares, taxes, a separator, the return block, service charges, then insurance. Tapping
 * either of two views from the inflated layout dismisses the popup.
 */
package com.talletia.bee2c.flight.popview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;

import java.util.Date;
import java.util.List;

public class FlightInlandPricePopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;
	private View contentView;
	private LinearLayout ll;
	private View view,vBotton;

	public FlightInlandPricePopupWindow(Activity context) {
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.flight_inland_price_pop_layout, null);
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
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

			}
		});
		this.setAnimationStyle(R.style.popwin_anim_fade_style);
		// A fully transparent background, so only the inflated layout's own drawing shows over the
		// activity.
		ColorDrawable cd = new ColorDrawable(0x00);
		this.setBackgroundDrawable(cd);
		
		// initView must run before initListener, because initListener attaches click listeners to
		// the views that initView looks up.
		initView();
		
		initListener();
		this.setFocusable(true);

	}

	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	public void showPop() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
	}

	public void dismissSelf() {
		this.dismiss();
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void initView() {
		ll = (LinearLayout) contentView.findViewById(R.id.flight_inland_price_pop_layout_ll);
		view = contentView.findViewById(R.id.flight_inland_price_pop_layout_view);
		vBotton = contentView.findViewById(R.id.flight_inland_price_pop_layout_view_b);
	}

	private void initListener() {
		view.setOnClickListener(this);
		vBotton.setOnClickListener(this);
	}

	private void initData(Date date, double goStandPrice, double backStandPrice,
			MobileOsbAirCapsuleInfo goCap, MobileOsbAirCapsuleInfo backCap,
			List<MobileInsuranceProduct> insuranceProducts,
			List<MobileCommonPassenger> passengers,
			int insuanceId,
			SparseIntArray insuIds){
		// Rows are rebuilt on every call, so clearing first stops a second showPop from appending
		// a duplicate breakdown below the earlier one.
		if(ll.getChildCount()>0){
			ll.removeAllViews();
		}
		// A null ticket type counts as adult, and so does any type other than CHILD or BABY. For
		// example, passengers typed null, CHILD and any other string give adultCount 2 and
		// childCount 1.
		int adultCount = 0,babyCount = 0,childCount = 0;
		for (int i = 0; i < passengers.size(); i++) {
			MobileCommonPassenger p = passengers.get(i);
			String pType = PassengerUtil.getTicketTypeFromPassenger(p, date);
			if (NullU.isNull(pType)) {
				adultCount++;
			} else if (pType.equals("CHILD")) {
				childCount++;
			} else if (pType.equals("BABY")) {
				babyCount++;
			} else {
				adultCount++;
			}
		}
		// The outbound heading is only needed when a return leg follows; a one-way breakdown
		// starts directly with the fare rows.
		if(backCap!=null){
			TextView tvGo = new TextView(context);
			tvGo.setTextSize(16);
			tvGo.setText("去程");
			ll.addView(tvGo);
		}
		
		addTicketPriceLayout(goStandPrice, goCap, adultCount, childCount, babyCount);
		addTaxesLayout(goCap, adultCount, babyCount, childCount);
		
		// A separator is drawn only when something follows the outbound block: a return leg, a
		// positive outbound service charge, a chosen insurance index or a non-empty insurance
		// selection. goCap is dereferenced here and in the calls above, so it must not be null.
		if(backCap!=null||(NullU.isNotNull(goCap.getServiceCharge())&&goCap.getServiceCharge()>0)||insuanceId>=0||(insuIds!=null&&insuIds.size()>0)){
			addLine();
		}
		
		// The return heading gets 12dp of top padding to clear the separator above it, and the
		// return block ends with its own separator.
		if(backCap!=null){
			TextView tvGo = new TextView(context);
			tvGo.setTextSize(16);
			tvGo.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
			tvGo.setText("返程");
			ll.addView(tvGo);
			addTicketPriceLayout(backStandPrice, backCap, adultCount, childCount, babyCount);
			addTaxesLayout(backCap, adultCount, babyCount, childCount);
			addLine();
		}
		
		// Each leg's service charge is multiplied by the total passenger count, whatever the
		// ticket types.
		addServiceChargeFee(goCap, passengers.size(),"去程服务费");
		addServiceChargeFee(backCap,passengers.size(),"返程服务费");
		
		// Insurance is counted per person per leg, so 3 passengers on a round trip show as *6份.
		addInsurance(insuranceProducts, insuanceId,insuIds, backCap == null ? passengers.size() : (passengers.size()*2));
	}

	private void addInsurance(List<MobileInsuranceProduct> insuranceProducts,
			int insuanceId,SparseIntArray insuIds, int personCount) {
		if (NullU.isNull(insuranceProducts)
				|| insuranceProducts.size() == 0)
			return;
		
		// When insuIds has entries, only the products whose list positions are stored as its keys
		// get a row.
		if(insuIds!=null&&insuIds.size()>0){
			for (int i = 0; i < insuIds.size(); i++) {
				MobileInsuranceProduct p = insuranceProducts.get(insuIds.keyAt(i));
				addSingleLayout(p.getInsuranceName(), "￥"+p.getPrice(), "*"+personCount+"份");
			}
		}else{
			// With no selection map, -1 means no insurance, and any other value is used directly
			// as a list index.
			if (insuanceId == -1)
				return;
			MobileInsuranceProduct p = insuranceProducts.get(insuanceId);
			addSingleLayout(p.getInsuranceName(), "￥"+p.getPrice(), "*"+personCount+"份");
		}
		
	}
	
	private void addServiceChargeFee(MobileOsbAirCapsuleInfo cap,int count,String text){
		// A null cap, such as backCap on a one-way trip, throws inside the try. The exception is
		// caught and printed, so no row is added.
		try {
			if(NullU.isNotNull(cap.getServiceCharge())&&cap.getServiceCharge()>0)
				addSingleLayout(text, "￥"+cap.getServiceCharge(),"*"+count+"人");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addLine() {
		View v = new View(context);
		
		v.setBackgroundColor(context.getResources().getColor(R.color.didi_seekbar_bg));
		// The separator is full width and 1 pixel high.
		LayoutParams vParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		vParams.topMargin = DimenUtils.dip2px(context, 12);
		v.setLayoutParams(vParams);
		ll.addView(v);
	}

	private void addTaxesLayout(MobileOsbAirCapsuleInfo cap, int adultCount,
			int babyCount, int childCount) {

		// Each passenger type present gets one tax row, priced per person as airport charge plus
		// fuel surcharge with null parts skipped. An airport charge of 50 with a null fuel
		// surcharge shows ￥50.0, because a double is concatenated.
		if (adultCount > 0) {
			double price = 0;
			if(NullU.isNotNull(cap.getAirportPrice())){
				price += cap.getAirportPrice();
			}
			if(NullU.isNotNull(cap.getFuelPrice())){
				price += cap.getFuelPrice();
			}
			addSingleLayout("成人票税费", "￥"+price, "*"+adultCount+"人");
		}
		if (childCount > 0) {
			double price = 0;
			if(NullU.isNotNull(cap.getChildAirportPrice())){
				price += cap.getChildAirportPrice();
			}
			if(NullU.isNotNull(cap.getChildFuelPrice())){
				price += cap.getChildFuelPrice();
			}
			addSingleLayout("儿童票税费", "￥"+price, "*"+childCount+"人");
		}
		if (babyCount > 0) {
			double price = 0;
			if(NullU.isNotNull(cap.getBabyAirportPrice())){
				price += cap.getBabyAirportPrice();
			}
			if(NullU.isNotNull(cap.getBabyFuelPrice())){
				price += cap.getBabyFuelPrice();
			}
			addSingleLayout("婴儿票税费", "￥"+price, "*"+babyCount+"人");
		}

	}

	private void addTicketPriceLayout(double standPrice,
			MobileOsbAirCapsuleInfo cap, int adultCount, int childCount,
			int babyCount) {
		// The adult fare is the capsule's final price, while child and infant fares come from
		// FlightUtil, which is given the standard price passed in for that leg.
		if (adultCount > 0) {
			addSingleLayout("成人票", "￥"+cap.getFinallyPrice(), "*"+adultCount+"人");
		}
		if (childCount > 0) {
			addSingleLayout(
					"儿童票",
					"￥"+FlightUtil.getChildPrice(standPrice, cap, false),
					"*"+childCount+"人");
		}
		if (babyCount > 0) {
			addSingleLayout(
					"婴儿票",
					"￥"+FlightUtil.getBabyPrice(standPrice, cap, false),
					"*"+babyCount+"人");
		}
	}

	/**
	 * Adds one row of three texts: a label weighted to take all leftover width, then the amount
	 * and the multiplier wrapped at the right with 20dp and 24dp right margins. The row sits 12dp
	 * below the previous one.
	 */
	private void addSingleLayout(String left, String center, String right) {

		LinearLayout layout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.topMargin = DimenUtils.dip2px(context, 12);
		layout.setLayoutParams(params);

		TextView tvLeft = new TextView(context);
		tvLeft.setText(left);
		tvLeft.setTextSize(15);
		tvLeft.setTextColor(context.getResources().getColor(R.color.black_3));
		LayoutParams lType = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lType.weight = 1;
		lType.gravity = Gravity.CENTER_VERTICAL;
		tvLeft.setLayoutParams(lType);
		layout.addView(tvLeft);

		TextView tvCenter = new TextView(context);
		tvCenter.setText(center);
		tvCenter.setTextSize(15);
		tvCenter.setTextColor(context.getResources().getColor(R.color.black_3));
		LayoutParams pType = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pType.gravity = Gravity.CENTER_VERTICAL;
		pType.rightMargin = DimenUtils.dip2px(context, 20);
		tvCenter.setLayoutParams(pType);
		layout.addView(tvCenter);

		TextView tvRight = new TextView(context);
		tvRight.setText(right);
		tvRight.setTextSize(15);
		tvRight.setTextColor(context.getResources().getColor(R.color.black_3));
		LayoutParams cType = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cType.gravity = Gravity.CENTER_VERTICAL;
		cType.rightMargin = DimenUtils.dip2px(context, 24);
		tvRight.setLayoutParams(cType);
		layout.addView(tvRight);
		
		ll.addView(layout);
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while MyApplication.isFastClick() reports true.
		if(MyApplication.isFastClick()){
			return ;
		}
		switch (v.getId()) {
		case R.id.flight_inland_price_pop_layout_view:
		case R.id.flight_inland_price_pop_layout_view_b:
			dismissSelf();
			break;
		default:
			break;
		}
	}

	/**
	 * initData runs first so the rows exist before the popup is shown; passengers and goCap must
	 * be non-null.
	 */
	public void showPop(Date date, double goStandPrice, double backStandPrice,
			MobileOsbAirCapsuleInfo goCap, MobileOsbAirCapsuleInfo backCap,
			List<MobileInsuranceProduct> insuranceProducts,
			List<MobileCommonPassenger> passengers,
			int insuanceId,
			SparseIntArray insuIds) {
		initData(date, goStandPrice, backStandPrice, goCap, backCap, insuranceProducts, passengers, insuanceId,insuIds);
		showPop();
	}
	
	private void hideBott(){
		vBotton.setVisibility(View.GONE);
	}
	


}
