/*
 * Fills a vertical layout with one row per price item of a ticket order: fares and taxes per
 * passenger type for the outbound leg, optionally the same for the return leg, then service
 * charges and insurance. The data constructor keeps the passenger list in one of two typed fields,
 * chosen by its first element's type. init then counts adults, children and babies and calls the
 * add helpers in order. Each helper appends rows through addSingleLayout: label, amount prefixed
 * with ￥, and a multiplier such as *2人. Call order in init is the order on screen.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.Date;
import java.util.List;

/**
 * Description:国内机票订单支付价格明细布局
 */
public class InlandOrderPriceDetail<T> extends LinearLayout{

	/**
	 * Only the data constructor sets this; every helper that creates views depends on it.
	 */
	private Context context;
	/**
	 * Exactly one of these two lists is set by the data constructor; init takes cPassengers when
	 * it is non-null and otherwise uses mPassengers.
	 */
	private List<MobileCommonPassenger> cPassengers;
	private List<MobilePassenger> mPassengers;
	
	public InlandOrderPriceDetail(Context context) {
		super(context);
	}
	
	public InlandOrderPriceDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InlandOrderPriceDetail(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public InlandOrderPriceDetail(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public InlandOrderPriceDetail(Context context,
			Date date, double goStandPrice, double backStandPrice,
			MobileOsbAirCapsuleInfo goCap, MobileOsbAirCapsuleInfo backCap,
			List<MobileInsuranceProduct> insuranceProducts, List<T> passengers) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		
		// The first element's runtime type decides which field holds the whole list, so the list
		// must be non-empty; the cast is unchecked, so every element is expected to share that
		// type.
		T t = passengers.get(0);
		if( t instanceof MobileCommonPassenger ){
			this.cPassengers = (List<MobileCommonPassenger>) passengers;
		}else{
			this.mPassengers = (List<MobilePassenger>) passengers;
		}
		init(context, date, goStandPrice, backStandPrice, goCap, backCap, insuranceProducts);
	}

	private void init(Context context, Date date, double goStandPrice, double backStandPrice,
                      MobileOsbAirCapsuleInfo goCap, MobileOsbAirCapsuleInfo backCap, List<MobileInsuranceProduct> insuranceProducts) {
		// Removing existing children means a repeated call rebuilds the rows instead of adding
		// duplicates.
		if (getChildCount() > 0) {
			removeAllViews();
		}

		int adultCount = 0;
		int childCount = 0;
		int babyCount = 0;
		String tType;
		int count ;
		if(cPassengers != null){
			count = cPassengers.size();
		}else {
			count = mPassengers.size();
		}
		// A type that NullU.isNull accepts, and any value other than CHILD or BABY, counts as an
		// adult. For example, types null, CHILD and ADULT give 2 adults, 1 child and 0 babies.
		for (int i = 0; i < count; i++) {
			if(cPassengers == null){
				tType = PassengerUtil.getTicketTypeFromMPassenger(mPassengers.get(i), date);
			}else {
				tType = PassengerUtil.getTicketTypeFromPassenger(cPassengers.get(i), date);
			}
			if (NullU.isNull(tType)) {
				adultCount++;
			} else if (tType.equals("CHILD")) {
				childCount++;
			} else if (tType.equals("BABY")) {
				babyCount++;
			} else {
				adultCount++;
			}
		}
		TextView tvGo;
		// The 去程 (outbound) header appears only for round trips; one-way orders show their fare
		// rows without a heading.
		if (backCap != null) {
			tvGo = new TextView(context);
			tvGo.setTextSize(16);
			tvGo.setText("去程");
			tvGo.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
			addView(tvGo);
		}
		
		addTicketPriceLayout(goCap, goStandPrice, adultCount, childCount, babyCount); //机票费用

		addTaxesLayout(goCap, adultCount, childCount, babyCount); // 税费


		// The divider after the outbound block appears only if something follows it: a return leg,
		// a positive outbound service charge, or at least one insurance product. goCap must be
		// non-null here.
		if (backCap != null || 
				(NullU.isNotNull(goCap.getServiceCharge()) && goCap.getServiceCharge() > 0.0 )  || 
				(insuranceProducts != null && insuranceProducts.size() > 0) ) {
			addLine(); // 分割线
		}
		
		if (backCap != null) {
			tvGo = new TextView(context);
			tvGo.setTextSize(16);
			tvGo.setText("返程");
			tvGo.setPadding(0, DimenUtils.dip2px(context, 12), 0, 0);
			addView(tvGo);
			
			addTicketPriceLayout(backCap, backStandPrice, adultCount, childCount, babyCount);//机票费用
			
			addTaxesLayout(backCap, adultCount, childCount, babyCount);// 税费
			
			addLine();//分割线
		}
		
		// 服务费
		addServiceChargeFee( goCap , count ,"去程服务费" );
		// For a one-way order backCap is null, so getServiceCharge throws inside the helper's try
		// and is caught, and no return service-charge row is added.
		addServiceChargeFee( backCap , count ,"返程服务费" );

		// 保险
		addInsurance(insuranceProducts, backCap == null ? 1 * count : 2 * count);
	}

	/**
	 * Adds a row only when the charge is non-null and above zero; any exception, including a null
	 * cap, is printed and no row is added.
	 */
	private void addServiceChargeFee(MobileOsbAirCapsuleInfo cap,int count, String text){
		try {
			if( NullU.isNotNull(cap.getServiceCharge()) && cap.getServiceCharge() > 0.0 ){
				addSingleLayout(text, "￥" + cap.getServiceCharge(),"*" +  count +"人");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void addLine() {
		View v = new View(context);
		// A 1-pixel full-width line with a 12 dp top margin.
		v.setBackgroundColor(context.getResources().getColor(R.color.didi_seekbar_bg));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		vParams.topMargin = DimenUtils.dip2px(context, 12);
		v.setLayoutParams(vParams);
		addView(v);
	}

	private void addInsurance(List<MobileInsuranceProduct> insuranceProducts, int count) {
		if( !NullU.isNull(insuranceProducts) && insuranceProducts.size() != 0){
			for (MobileInsuranceProduct p : insuranceProducts) {
				addSingleLayout(p.getInsuranceName(), "￥" + p.getPrice(), "*" + (count)+ "份");
			}
		}
	}

	/**
	 * The adult amount is cap.getFinallyPrice as it stands; the child and baby amounts are
	 * computed by FlightUtil from standPrice and cap. A count of zero skips that row.
	 */
	private void addTicketPriceLayout(MobileOsbAirCapsuleInfo cap, double standPrice, int adultCount, int childCount,int babyCount) {
		if (adultCount > 0) {
			addSingleLayout("成人票", "￥"+cap.getFinallyPrice(), "*" + adultCount + "人");
		}
		if (childCount > 0) {
			addSingleLayout("儿童票", "￥" + FlightUtil.getChildPrice(standPrice, cap,false), "*" + childCount + "人");
		}
		if (babyCount > 0) {
			addSingleLayout("婴儿票", "￥" + FlightUtil.getBabyPrice(standPrice, cap,false), "*" + babyCount + "人");
		}
	}
	
	/**
	 * Each tax row adds airport and fuel charges and treats a null part as 0. Airport 50 with fuel
	 * null gives ￥50.0, since a double concatenated to a string keeps one decimal place.
	 */
	private void addTaxesLayout(MobileOsbAirCapsuleInfo cap, int adultCount,int childCount,int babyCount) {
		if (adultCount > 0) {
			double price = 0;
			if (NullU.isNotNull(cap.getAirportPrice())) {
				price += cap.getAirportPrice();
			}
			if (NullU.isNotNull(cap.getFuelPrice())) {
				price += cap.getFuelPrice();
			}
			addSingleLayout("成人票税费", "￥" + price, "*" + adultCount + "人");
		}
		if (childCount > 0) {
			double price = 0;
			if (NullU.isNotNull(cap.getChildAirportPrice())) {
				price += cap.getChildAirportPrice();
			}
			if (NullU.isNotNull(cap.getChildFuelPrice())) {
				price += cap.getChildFuelPrice();
			}
			addSingleLayout("儿童票税费", "￥" + price, "*" + childCount + "人");
		}
		if (babyCount > 0) {
			double price = 0;
			if (NullU.isNotNull(cap.getBabyAirportPrice())) {
				price += cap.getBabyAirportPrice();
			}
			if (NullU.isNotNull(cap.getBabyFuelPrice())) {
				price += cap.getBabyFuelPrice();
			}
			addSingleLayout("婴儿票税费", "￥" + price, "*" + babyCount + "人");
		}
	}

	/**
	 * 
	 * 
	 * @param left
	 *            左
	 * @param center
	 *            中
	 * @param right
	 *            右
	 */
	private void addSingleLayout(String left, String center, String right) {
		// Each row fills the width and sits 12 dp below the row before it.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.topMargin = DimenUtils.dip2px(context, 12);
		layout.setLayoutParams(params);

		TextView tvLeft = new TextView(context);
		tvLeft.setText(left);
		tvLeft.setTextSize(15);
		tvLeft.setTextColor(context.getResources().getColor(R.color.black_3));
		// With width 0 and weight 1 the label takes all spare width, pushing the amount (20 dp
		// right margin) and the multiplier (12 dp right margin) to the right edge.
		LinearLayout.LayoutParams lType = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lType.weight = 1;
		lType.gravity = Gravity.CENTER_VERTICAL;
		tvLeft.setLayoutParams(lType);
		layout.addView(tvLeft);

		TextView tvCenter = new TextView(context);
		tvCenter.setText(center);
		tvCenter.setTextSize(15);
		tvCenter.setTextColor(context.getResources().getColor(R.color.black_3));
		LinearLayout.LayoutParams pType = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pType.gravity = Gravity.CENTER_VERTICAL;
		pType.rightMargin = DimenUtils.dip2px(context, 20);
		tvCenter.setLayoutParams(pType);
		layout.addView(tvCenter);

		TextView tvRight = new TextView(context);
		tvRight.setText(right);
		tvRight.setTextSize(15);
		tvRight.setTextColor(context.getResources().getColor(R.color.black_3));
		LinearLayout.LayoutParams cType = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cType.gravity = Gravity.CENTER_VERTICAL;
		cType.rightMargin = DimenUtils.dip2px(context, 12);
		tvRight.setLayoutParams(cType);
		layout.addView(tvRight);

		addView(layout);
	}

}
