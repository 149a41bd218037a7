/*
 * Builds and shows a full-screen popup with the fare breakdown of a domestic flight order, either
 * a whole bill with several passengers or a single ticket. A public showPop overload fills the
 * white card llCenter with rows through initDataPersonal or initDataBusiness, attaches it to the
 * centred root ll, then calls the plain showPop, which dims the activity window. Each row comes
 * from addSingleLayout and each divider from addLine, and both append to llCenter, so the order of
 * calls is the order on screen. A touch or any other dismissal closes the popup and restores the
 * window's opacity.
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
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.InsuranceUtil;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileInsuranceOrder;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.util.List;
import java.util.Map;

public class InlandOrderTicketPriceDetailPop extends PopupWindow {
	/**
	 * The constructor casts its argument to Activity, so callers must pass an Activity; its window
	 * is dimmed and used as the anchor.
	 */
	private Activity context;
	/**
	 * ll is the popup's full-screen content and centres its one child; llCenter is the card that
	 * the init methods fill with heading, row and divider views.
	 */
	private LinearLayout ll, llCenter;
	
	public InlandOrderTicketPriceDetailPop(Context context) {
		this.context = (Activity) context;
		ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		llCenter = new LinearLayout(context);
		llCenter.setOrientation(LinearLayout.VERTICAL);
		int padding = DimenUtils.dip2px(context, 12);
		// There is left and bottom padding only; the 12dp right margin on each row's count text
		// gives the matching space on the right.
		llCenter.setPadding(padding, 0, 0, padding);
		llCenter.setBackgroundResource(R.drawable.rect_white);
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
		        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llCenter.setLayoutParams(pa);
		// Horizontal padding on ll keeps the card 12dp off each screen edge.
		ll.setPadding(padding, 0, padding, 0);

		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);

		// The popup covers the whole screen, so every touch lands on it, and the transparent area
		// around the card acts as the outside.
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		// Any touch, on the card or around it, dismisses the popup; returning false lets
		// PopupWindow go on handling the event as usual.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissSelf();
				return false;
			}
		});

		// A fully transparent background lets only the card show over the dimmed activity.
		ColorDrawable cd = new ColorDrawable(0x0);
		setBackgroundDrawable(cd);
		
		setContentView(ll);
	}

	/**
	 * Sets the opacity of the whole activity window: 0.4 while the popup is open, and 1 to restore
	 * it.
	 */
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
	 * Overridden so every way of closing restores full opacity to the activity window: the touch
	 * interceptor, dismissSelf, and the back key that a focusable PopupWindow handles.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		setBg(1f);
	}

	/**
	 * Rows are appended, not replaced, and llCenter is attached to ll inside the init method, so
	 * an instance takes one data call.
	 */
	public void showPop(MobileTicketV ticketV) {
		initDataBusiness(ticketV);
		showPop();
	}

	public void showPop(MobileAirBill airBill) {
		initDataPersonal(airBill);
		showPop();
	}

	/**
	 * Builds the rows for a whole bill: a block per flight direction with the ticket price and
	 * taxes for each passenger type present, then the service fee and insurance. Amounts are unit
	 * prices followed by a multiplier such as *2人, and no total is computed.
	 */
	private void initDataPersonal(MobileAirBill airBill) {
		List<MobileAirBillFlight> flights = airBill.getFlights();
		MobileAirBillFlight goFlight = null;
		MobileAirBillFlight backFlight = null;
		// A flight typed GO, in any case, becomes the outbound leg, and any other type becomes the
		// return leg; if there are several of either, the last one wins. goFlight is read below
		// without a null check, so the bill must hold a GO flight.
		for (MobileAirBillFlight flight : flights) {
			if ("GO".equalsIgnoreCase(flight.getFlightType())) {
				goFlight = flight;
			}else{
				backFlight = flight;
			}
		}
		
		List<MobilePassenger> passengers = airBill.getPassengers();
		int adultCount = 0;
		int childCount = 0;
		int babyCount = 0;
		// Counts passengers by ticket type; a type other than ADULT, CHILD or BABY, including
		// null, counts as an adult. For example, ADULT, BABY and null give 2 adults, 0 children
		// and 1 baby.
		for (MobilePassenger p : passengers) {
			if ("ADULT".equals(p.getTicketType())){
				adultCount ++;
			}else if ("CHILD".equals(p.getTicketType())){
				childCount ++;
			}else if ("BABY".equals(p.getTicketType())){
				babyCount ++;
			}else {
				adultCount ++;
			}
		}
		
		// The outbound heading is added only for a round trip; a one-way bill shows its rows
		// without a heading.
		if (backFlight != null){
			TextView tvGo = new TextView(context);
			tvGo.setTextSize(16f);
			tvGo.setText("去程");
			tvGo.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
			llCenter.addView(tvGo);
		}
		
		String ticketType;
		if (adultCount > 0) {
			ticketType = "成人票";
			// Example: a tenant price of 680 with 2 adults gives the row 成人票 ￥680.0 *2人, because
			// concatenating a double shows at least one decimal.
			double goTicketPrice = goFlight.getTenantTicketPrice().doubleValue();
			addSingleLayout(ticketType, "￥" + goTicketPrice, "*" + adultCount + "人");
			// Taxes are the fuel plus airport fees of one ticket, so 0 + 50 shows as ￥50.0,
			// followed by the same passenger count.
			double taxe = goFlight.getFuelPrice() + goFlight.getAirportPrice();
			addSingleLayout("成人税费", "￥" + taxe, "*" + adultCount + "人");
		}
		if (childCount > 0) {
			ticketType = "儿童票";
			double goTicketPrice = goFlight.getChildTicketPrice().doubleValue();
			addSingleLayout(ticketType, "￥" + goTicketPrice, "*" + childCount + "人");
			double taxe = goFlight.getChildFuelPrice() + goFlight.getChildAirportPrice();
			addSingleLayout("儿童税费", "￥" + taxe, "*" + childCount + "人");
		}
		if (babyCount > 0) {
			ticketType = "婴儿票";
			double goTicketPrice = goFlight.getBabyTicketPrice().doubleValue();
			addSingleLayout(ticketType, "￥" + goTicketPrice, "*" + babyCount + "人");
			double taxe = goFlight.getBabyFuelPrice() + goFlight.getBabyAirportPrice();
			addSingleLayout("婴儿税费", "￥" + taxe, "*" + babyCount + "人");
		}
		// The divider separates fares and taxes from the service fee and insurance rows, and it is
		// drawn even when neither follows.
		addLine();
		if (NullU.isNotNull(goFlight.getServiceFee())){
			// The service fee is multiplied by all passengers, babies included, and gets the
			// outbound label only when a return leg exists.
			addSingleLayout(backFlight == null?"服务费":"去程服务费", "￥" + goFlight.getServiceFee(), "*" + passengers.size() + "人");
		}
		if (NullU.isNotNull(airBill.getMobileInsurances()) && airBill.getMobileInsurances().size() > 0) {
			// Insurance orders are grouped by key for this flight number, with a count per key;
			// each key that has a matching order becomes one row, priced per policy and counted in
			// 份.
			Map<String, Integer> insOrderTypes = InsuranceUtil.getInstance().getInsuranceOrderKeyCount(
					airBill.getMobileInsurances(), goFlight.getFlightNo());
			for (String key : insOrderTypes.keySet()) {
				MobileInsuranceOrder insu = InsuranceUtil.getInstance().getSelInsOrder(key, airBill.getMobileInsurances());
				if (insu != null) {
					addSingleLayout(insu.getInsureName(), "￥" + insu.getInsurePrize(), "*" + insOrderTypes.get(key) + "份");
				}
			}
		}
		// The return block repeats the outbound one with backFlight's prices, its own divider and
		// a return-labelled service fee, reusing the passenger counts from above.
		if (backFlight != null){
			
			if (backFlight != null){
				TextView tvGo = new TextView(context);
				tvGo.setTextSize(16f);
				tvGo.setText("返程");
				tvGo.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
				llCenter.addView(tvGo);
			}
			
			if (adultCount > 0) {
				ticketType = "成人票";
				double backTicketPrice = backFlight.getTenantTicketPrice().doubleValue();
				addSingleLayout(ticketType, "￥" + backTicketPrice, "*" + adultCount + "人");
				double taxe = backFlight.getFuelPrice() + backFlight.getAirportPrice();
				addSingleLayout("成人税费", "￥" + taxe, "*" + adultCount + "人");
			}
			if (childCount > 0) {
				ticketType = "儿童票";
				double backTicketPrice = backFlight.getChildTicketPrice().doubleValue();
				addSingleLayout(ticketType, "￥" + backTicketPrice, "*" + childCount + "人");
				double taxe = backFlight.getChildFuelPrice() + backFlight.getChildAirportPrice();
				addSingleLayout("儿童税费", "￥" + taxe, "*" + childCount + "人");
			}
			if (babyCount > 0) {
				ticketType = "婴儿票";
				double backTicketPrice = backFlight.getBabyTicketPrice().doubleValue();
				addSingleLayout(ticketType, "￥" + backTicketPrice, "*" + babyCount + "人");
				double taxe = backFlight.getBabyFuelPrice() + backFlight.getBabyAirportPrice();
				addSingleLayout("婴儿税费", "￥" + taxe, "*" + babyCount + "人");
			}
			addLine();
			if (NullU.isNotNull(backFlight.getServiceFee())){
				addSingleLayout("返程服务费", "￥" + backFlight.getServiceFee(), "*" + passengers.size() + "人");
			}
			if (NullU.isNotNull(airBill.getMobileInsurances()) && airBill.getMobileInsurances().size() > 0) {
				Map<String, Integer> insOrderTypes = InsuranceUtil.getInstance().getInsuranceOrderKeyCount(
						airBill.getMobileInsurances(), backFlight.getFlightNo());
				for (String key : insOrderTypes.keySet()) {
					MobileInsuranceOrder insu = InsuranceUtil.getInstance().getSelInsOrder(key, airBill.getMobileInsurances());
					if (insu != null) {
						addSingleLayout(insu.getInsureName(), "￥" + insu.getInsurePrize(), "*" + insOrderTypes.get(key) + "份");
					}
				}
			}
		}
		ll.addView(llCenter);
	}

	/**
	 * Builds the rows for one ticket, so every count is *1人. The ticket-type label comes from the
	 * ticket's code via PassengerUtil with 票 appended, and goFlight must be present because it is
	 * read unconditionally.
	 */
	private void initDataBusiness(MobileTicketV ticketV) {
		MobileOrderFlightV goFlight = ticketV.getTripFlight();
		MobileOrderFlightV backFlight = ticketV.getReturnFlight();
		if (backFlight != null){
			TextView tvGo = new TextView(context);
			tvGo.setTextSize(16f);
			tvGo.setText("去程");
			tvGo.setPadding(0,  DimenUtils.dip2px(context, 12), 0, 0);
			llCenter.addView(tvGo);
		}
		
		double goTicketPrice = goFlight.getTenantTicketPrice();
		String ticketType = PassengerUtil.getTicketTypeFromCode(ticketV.getTicketType());
		addSingleLayout(ticketType + "票", "￥" + goTicketPrice, "*1人");
		// Taxes here are one row of fuel plus airport fees, not split by passenger type.
		double taxe = goFlight.getFuelPrice() + goFlight.getAirportPrice();
		addSingleLayout("税费", "￥" + taxe, "*1人");
		addLine();
		if (NullU.isNotNull(goFlight.getServiceFee())){
			addSingleLayout("服务费", "￥" + goFlight.getServiceFee(), "*1人");
		}
		if (NullU.isNotNull(ticketV.getInsurances()) && ticketV.getInsurances().size() > 0) {
			Map<String, Integer> insOrderTypes = InsuranceUtil.getInstance().getInsuranceOrderKeyCount(
					ticketV.getInsurances(), goFlight.getFlightNo());
			for (String key : insOrderTypes.keySet()) {
				MobileInsuranceOrder insu = InsuranceUtil.getInstance().getSelInsOrder(key, ticketV.getInsurances());
				if (insu != null) {
					addSingleLayout(insu.getInsureName(), "￥" + insu.getInsurePrize(), "*" + insOrderTypes.get(key) + "份");
				}
			}
		}
		if (backFlight != null){
			
			if (backFlight != null){
				TextView tvGo = new TextView(context);
				tvGo.setTextSize(16f);
				tvGo.setText("返程");
				tvGo.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
				llCenter.addView(tvGo);
			}
			
			double backTicketPrice = backFlight.getTenantTicketPrice();
			ticketType = PassengerUtil.getTicketTypeFromCode(ticketV.getTicketType());
			addSingleLayout(ticketType + "票", "￥" + backTicketPrice, "*1人");
			taxe = backFlight.getFuelPrice() + backFlight.getAirportPrice();
			addSingleLayout("税费", "￥" + taxe, "*1人");
			// Unlike the outbound block, the return divider is drawn only when a service fee or an
			// insurance list is present; an empty but non-null list still draws it.
			if (NullU.isNotNull(backFlight.getServiceFee()) || NullU.isNotNull(ticketV.getInsurances())){
				addLine();
			}
			if (NullU.isNotNull(backFlight.getServiceFee())){
				addSingleLayout("服务费", "￥" + backFlight.getServiceFee(), "*1人");
			}
			if (NullU.isNotNull(ticketV.getInsurances()) && ticketV.getInsurances().size() > 0) {
				Map<String, Integer> insOrderTypes = InsuranceUtil.getInstance().getInsuranceOrderKeyCount(
						ticketV.getInsurances(), backFlight.getFlightNo());
				for (String key : insOrderTypes.keySet()) {
					MobileInsuranceOrder insu = InsuranceUtil.getInstance().getSelInsOrder(key, ticketV.getInsurances());
					if (insu != null) {
						addSingleLayout(insu.getInsureName(), "￥" + insu.getInsurePrize(), "*" + insOrderTypes.get(key) + "份");
					}
				}
			}
		}
		ll.addView(llCenter);
	}

	/**
	 * Appends to llCenter a full-width divider 1px high, with a 12dp gap above it.
	 */
	private void addLine() {
		View v = new View(context);
		v.setBackgroundColor(context.getResources().getColor(R.color.didi_seekbar_bg));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		vParams.topMargin = DimenUtils.dip2px(context, 12);
		v.setLayoutParams(vParams);
		llCenter.addView(v);
	}

	/**
	 * Appends one row of three texts. The label takes all free width through weight 1 on a zero
	 * width, which pushes the price and the count to the right edge, with 20dp between price and
	 * count and 12dp after the count.
	 */
	private void addSingleLayout(String left, String center, String right) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.topMargin = DimenUtils.dip2px(context, 12);;
		layout.setLayoutParams(params);

		TextView tvLeft = new TextView(context);
		tvLeft.setText(left);
		tvLeft.setTextSize(15f);
		tvLeft.setTextColor(context.getResources().getColor(R.color.black_3));
		LinearLayout.LayoutParams lType = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lType.weight = 1;
		lType.gravity = Gravity.CENTER_VERTICAL;
		tvLeft.setLayoutParams(lType);
		layout.addView(tvLeft);
		
		TextView tvCenter = new TextView(context);
		tvCenter.setText(center);
		tvCenter.setTextSize(15f);
		tvCenter.setTextColor(context.getResources().getColor(R.color.black_3));
		LinearLayout.LayoutParams pType = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pType.gravity = Gravity.CENTER_VERTICAL;
		pType.rightMargin = DimenUtils.dip2px(context, 20);
		tvCenter.setLayoutParams(pType);
		layout.addView(tvCenter);

		TextView tvRight = new TextView(context);
		tvRight.setText(right);
		tvRight.setTextSize(15f);
		tvRight.setTextColor(context.getResources().getColor(R.color.black_3));
		LinearLayout.LayoutParams cType = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cType.gravity = Gravity.CENTER_VERTICAL;
		cType.rightMargin = DimenUtils.dip2px(context, 12);
		tvRight.setLayoutParams(cType);
		layout.addView(tvRight);
		
		llCenter.addView(layout);
	}
}
