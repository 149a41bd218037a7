/*
 * Builds a full-screen popup that shows two flight summary rows, an upper row and a lower row,
 * while a ticket is being changed. Each constructor runs init, which inflates the layout,
 * configures the window and binds every widget, and then calls one initView overload. That
 * overload fills both rows from order flights, from MobileAirInfoBean results, or from a mix of
 * the two. Three of the overloads hide the lower row when there is no second flight. Tapping the
 * root layout dismisses the popup, and showPop displays it over the activity's decor view.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.Date;

/**
 * 改签时弹出的航班信息PopupWindow
 */
public class FlightChangeTicketInfoPop  extends PopupWindow{

	/**
	 * Root view inflated in init; initWidget looks up every widget from it, so it must be set
	 * before any widget is used.
	 */
	private View contentView;
	/**
	 * Host activity, kept for showPop, setBg and the left drawable set in the order-plus-candidate
	 * overload; init receives it only as a Context.
	 */
	private Activity context;
	
	/**
	 * Upper-row widgets; the overloads fill them with the outbound-side flight.
	 */
	TextView tvGoCityDate;
	TextView tvTakeoffTime;
	TextView tvLandTime;
	TextView tvLandAddDay;
	TextView tvTakeoffAirport;
	TextView tvLandAirport;
	TextView tvDuration;
	TextView tvOtherInfo;
	ImageView ivArrow;
	
	/**
	 * Lower-row widgets; depending on the overload they show the return flight, the candidate
	 * change flight, or are set GONE.
	 */
	TextView tvBackCityDate;
	TextView tvBackTakeoffTime;
	TextView tvBackLandTime;
	TextView tvBackLandAddDay;
	TextView tvBackTakeoffAirport;
	TextView tvBackLandAirport;
	TextView tvBackDuration;
	TextView tvBackOtherInfo;
	ImageView ivBackArrow;
	
	/**
	 * Upper row shows the existing order flight and the lower row shows the candidate; a null
	 * candidate hides the lower row.
	 */
	public FlightChangeTicketInfoPop(Activity context, MobileOrderFlightV goFlight, MobileAirInfoBean backFlight) {
		this.context = context;
		init(context);
		initView(goFlight,backFlight);
	}

	/**
	 * Shows the original order leg paired with the candidate change flight, placed in the row
	 * chosen by searchRange.
	 */
	public FlightChangeTicketInfoPop(Activity context, MobileTicketOrderlistV orderlistV, MobileAirInfoBean changeFlight,int searchRange) {
		this.context = context;
		init(context);
		initView(orderlistV,changeFlight,searchRange);
	}

	/**
	 * Both rows come from the order's own flight list; the lower row is hidden when the order has
	 * no non-GO flight.
	 */
	public FlightChangeTicketInfoPop(Activity context, MobileTicketOrderlistV orderlistV) {
		this.context = context;
		init(context);
		initView(orderlistV);
	}

	/**
	 * Both rows come from MobileAirInfoBean search data; a null backFlight hides the lower row.
	 */
	public FlightChangeTicketInfoPop(Activity context, MobileAirInfoBean goFlight, MobileAirInfoBean backFlight) {
		this.context = context;
		init(context);
		initView(goFlight,backFlight);
	}

	/**
	 * Must run before any initView, because the initView overloads write straight into the widget
	 * fields that initWidget sets here.
	 */
	private void init(Context context){
		// Inflating with a null root means the layout's own root layout_ attributes are not
		// applied; the size comes from setWidth and setHeight below.
		contentView = LayoutInflater.from(context).inflate(R.layout.flight_inland_info_layout, null);
		// The popup is sized to the full screen, so the root layout covers everything and acts as
		// a backdrop whose click closes the popup.
		int w =ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		setContentView(contentView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		// Returning false consumes nothing, so every touch continues through normal dispatch to
		// the content views.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
		        return false;
			}
		});
		// Colour 0x00000000 has zero alpha, so the popup window paints nothing behind the inflated
		// layout.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(cd);
		// A focusable PopupWindow takes key events, so the back key dismisses it.
		this.setFocusable(true);
		// A tap on the root layout is the way to close the popup; it calls the overridden dismiss.
		contentView.findViewById(R.id.flight_inland_info_layout_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		initWidget();
	}
	
	/**
	 * Binds all eighteen widgets by id. Ids containing _l_ or _l feed the lower row, and the rest
	 * feed the upper row.
	 */
	private void initWidget() {
		tvGoCityDate = (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_g_city_date);
		tvTakeoffTime = (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_takeoff_time);
		tvLandTime = (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_landing_time);
		tvLandAddDay= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_add_day);
		tvTakeoffAirport= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_from_airport);
		tvLandAirport= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_landing_airport);
		tvDuration= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_duration);
		tvOtherInfo= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_other_info);
		ivArrow= (ImageView) contentView.findViewById(R.id.flight_inland_info_layout_iv_arrow);
		tvBackCityDate = (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_l_city_date);
		tvBackTakeoffTime = (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_l_takeoff_time);
		tvBackLandTime = (TextView) contentView.findViewById(R.id.flight_inland_info_layout_l_tv_landing_time);
		tvBackLandAddDay= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_l_tv_add_day);
		tvBackTakeoffAirport= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_tv_l_from_airport);
		tvBackLandAirport= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_l_tv_landing_airport);
		tvBackDuration= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_l_tv_duration);
		tvBackOtherInfo= (TextView) contentView.findViewById(R.id.flight_inland_info_layout_l_tv_other_info);
		ivBackArrow= (ImageView) contentView.findViewById(R.id.flight_inland_info_layout_l_iv_arrow);
	}

	private void initView(MobileTicketOrderlistV orderlistV, MobileAirInfoBean changeFlight,int searchRange) {
		// bit 0x10 of searchRange marks that the outbound flight is being changed
		boolean changeGoFlight =((searchRange& 0x10) != 0);
		// The leg that is not being changed is taken from the order. When changeGoFlight is true,
		// that is the flight whose type is not GO; otherwise it is the GO flight. For example,
		// searchRange 0x11 gives 0x11 & 0x10 = 0x10, so the outbound is changed and the non-GO leg
		// is kept, while 0x01 gives 0 and the GO leg is kept. The loop checks every flight, so the
		// last match wins.
		MobileOrderFlightV oFlight = null;
		for(MobileOrderFlightV flightV:orderlistV.getFlights()){
			if(changeGoFlight){
				if(!"GO".equalsIgnoreCase(flightV.getFlightType())){
					oFlight = flightV;
				}
			}else{
				if("GO".equalsIgnoreCase(flightV.getFlightType())){
					oFlight = flightV;
				}
			}
		}
		// Values prefixed o come from the kept order leg, which uses getTakeoffTime,
		// getLandingTime and getLandingDate.
		String oCityDateInfo = FlightUtil.getFlightCityAndDateInfo(oFlight);
		String oTakeoffTime = FlightUtil.getTime(oFlight.getTakeoffTime());
		String oLandTime = FlightUtil.getTime(oFlight.getLandingTime());
		int oDiffDay = DateU.getDiffDay(oFlight.getTakeoffDate(), oFlight.getLandingDate());
		// The duration is computed from the strings already passed through FlightUtil.getTime,
		// together with the day offset, rather than from the raw time values.
		String oDuration = Util.getTimeDifFromTimeString(oTakeoffTime, oLandTime, oDiffDay);
		
		// The terminal is glued onto the port name with no separator, so a port P with terminal T2
		// reads "PT2". When NullU.isNotNull rejects the terminal, only the port name is shown.
		String oPortInfo = oFlight.getTakeoffPortName()+(NullU.isNotNull(oFlight.getFromTerminal())?oFlight.getFromTerminal():"");
		String oEndPortInfo = oFlight.getLandingPortName()+(NullU.isNotNull(oFlight.getToTerminal())?oFlight.getToTerminal():"");
		String oFlightInfo = FlightUtil.getFlightInfo(oFlight);
		
		// Values prefixed c come from the candidate, which uses the MobileAirInfoBean getters
		// getDeptime, getArrtime and getLandDate and the port-name getters getFromPortName and
		// getToPortName.
		String cCityDateInfo = FlightUtil.getFlightCityAndDateInfo(changeFlight);
		String cTakeoffTime = FlightUtil.getTime(changeFlight.getDeptime());
		String cLandTime = FlightUtil.getTime(changeFlight.getArrtime());
		int cDiffDay = DateU.getDiffDay(changeFlight.getTakeoffDate(), changeFlight.getLandDate());
		String cDuration = Util.getTimeDifFromTimeString(cTakeoffTime, cLandTime, cDiffDay);
		
		String cPortInfo = changeFlight.getFromPortName()+(NullU.isNotNull(changeFlight.getFromTerminal())?changeFlight.getFromTerminal():"");
		String cEndPortInfo = changeFlight.getToPortName()+(NullU.isNotNull(changeFlight.getToTerminal())?changeFlight.getToTerminal():"");
		String cFlightInfo = FlightUtil.getFlightInfo(changeFlight);
		
		// The upper row always holds the outbound-side leg. When the outbound is changed, the
		// candidate goes on top and the kept return goes below. Otherwise the kept GO leg goes on
		// top and the candidate return goes below.
		tvGoCityDate.setText(changeGoFlight?cCityDateInfo:oCityDateInfo);
		tvTakeoffTime.setText(changeGoFlight?cTakeoffTime:oTakeoffTime);
		tvLandTime.setText(changeGoFlight?cLandTime:oLandTime);
		int diffDay = changeGoFlight?cDiffDay:oDiffDay;
		// A landing on a later day adds a suffix. For example, a landing one calendar day after
		// takeoff gives diffDay 1 and the text "+1天", while the same day gives 0 and an empty
		// string.
		tvLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(changeGoFlight?cPortInfo:oPortInfo);
		tvLandAirport.setText(changeGoFlight?cEndPortInfo:oEndPortInfo);
		tvOtherInfo.setText(changeGoFlight?cFlightInfo:oFlightInfo);
		tvDuration.setText(changeGoFlight?cDuration:oDuration);
		
		// The lower row receives whichever of the two flights the upper row did not take, so both
		// rows stay visible in this overload.
		tvBackCityDate.setText(changeGoFlight?oCityDateInfo:cCityDateInfo);
		tvBackTakeoffTime.setText(changeGoFlight?oTakeoffTime:cTakeoffTime);
		tvBackLandTime.setText(changeGoFlight?oLandTime:cLandTime);
		diffDay = changeGoFlight?oDiffDay:cDiffDay;
		tvBackLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
		tvBackTakeoffAirport.setText(changeGoFlight?oPortInfo:cPortInfo);
		tvBackLandAirport.setText(changeGoFlight?oEndPortInfo:cEndPortInfo);
		tvBackDuration.setText(changeGoFlight?oDuration:cDuration);
		tvBackOtherInfo.setText(changeGoFlight?oFlightInfo:cFlightInfo);
		
	}

	private void initView(MobileAirInfoBean goFlight,MobileAirInfoBean backFlight) {
		// The city-date line is "From-To", two spaces, the date formatted as MM月dd日, two spaces,
		// then 周 followed by the weekday from DateU.getChineseDayOfWeekForDate.
		StringBuffer sbCityDate = new StringBuffer();
		sbCityDate.append(goFlight.getFromCityName());
		sbCityDate.append("-");
		sbCityDate.append(goFlight.getToCityName());
		sbCityDate.append("  ");
		Date date = goFlight.getTakeoffDate();
		sbCityDate.append(DateU.format(date,"MM月dd日"));
		sbCityDate.append("  ");
		sbCityDate.append("周"+DateU.getChineseDayOfWeekForDate(date));
		this.tvGoCityDate.setText(sbCityDate.toString());

		tvTakeoffTime.setText(FlightUtil.getTime(goFlight.getDeptime()));
		tvLandTime.setText(FlightUtil.getTime(goFlight.getArrtime()));
		int diffDay = DateU.getDiffDay(goFlight.getTakeoffDate(), goFlight.getLandDate());
		tvLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(goFlight.getFromPortName()+(NullU.isNotNull(goFlight.getFromTerminal())?goFlight.getFromTerminal():""));
		tvLandAirport.setText(goFlight.getToPortName()+(NullU.isNotNull(goFlight.getToTerminal())?goFlight.getToTerminal():""));
		// The duration here is computed from the raw getDeptime and getArrtime strings, not the
		// FlightUtil.getTime output.
		tvDuration.setText(Util.getTimeDifFromTimeString(goFlight.getDeptime(), goFlight.getArrtime(), diffDay));
		
		// The airline name and flight number are joined with no space. Each optional part that
		// passes NullU.isNotNull adds " | " and its value. For example, name A, number 100, plane
		// B, punctuality 85 and meal M give "A100 | B | 准点率85% | M". Parts that are skipped leave
		// no separator behind.
		StringBuffer sbOther = new StringBuffer();
		sbOther.append(goFlight.getAirlineCompanyName());
		sbOther.append(goFlight.getFltno());
		
		if(NullU.isNotNull(goFlight.getPlaneType())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getPlaneType());
		}
		if(NullU.isNotNull(goFlight.getCabinGradeName())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getCabinGradeName());
		}
		if(NullU.isNotNull(goFlight.getPunctualityRate())){
			sbOther.append(" | 准点率");
			sbOther.append(goFlight.getPunctualityRate());
			sbOther.append("%");
		}
		if(NullU.isNotNull(goFlight.getMeal())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getMeal());
		}
		
		tvOtherInfo.setText(sbOther.toString());
		
		// With no return flight, the whole lower row, including its arrow, is set GONE so that
		// only one leg shows. Nothing in the class sets these widgets back to visible.
		if(backFlight == null){
			tvBackCityDate.setVisibility(View.GONE);
			tvBackTakeoffTime.setVisibility(View.GONE);
			tvBackLandTime.setVisibility(View.GONE);
			tvBackLandAddDay.setVisibility(View.GONE);
			tvBackTakeoffAirport.setVisibility(View.GONE);
			tvBackLandAirport.setVisibility(View.GONE);
			tvBackDuration.setVisibility(View.GONE);
			tvBackOtherInfo.setVisibility(View.GONE);
			ivBackArrow.setVisibility(View.GONE);
		}else{
			// The lower row is built the same way as the upper row, from backFlight's fields.
			StringBuffer sbCityDate1 = new StringBuffer();
			sbCityDate1.append(backFlight.getFromCityName());
			sbCityDate1.append("-");
			sbCityDate1.append(backFlight.getToCityName());
			sbCityDate1.append("  ");
			Date date1 = backFlight.getTakeoffDate();
			sbCityDate1.append(DateU.format(date1,"MM月dd日"));
			sbCityDate1.append("  ");
			sbCityDate1.append("周"+DateU.getChineseDayOfWeekForDate(date1));
			this.tvBackCityDate.setText(sbCityDate1.toString());
			
			tvBackTakeoffTime.setText(FlightUtil.getTime(backFlight.getDeptime()));
			tvBackLandTime.setText(FlightUtil.getTime(backFlight.getArrtime()));
			diffDay = DateU.getDiffDay(backFlight.getTakeoffDate(), backFlight.getLandDate());
			tvBackLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
			tvBackTakeoffAirport.setText(backFlight.getFromPortName()+(NullU.isNotNull(backFlight.getFromTerminal())?backFlight.getFromTerminal():""));
			tvBackLandAirport.setText(backFlight.getToPortName()+(NullU.isNotNull(backFlight.getToTerminal())?backFlight.getToTerminal():""));
			tvBackDuration.setText(Util.getTimeDifFromTimeString(backFlight.getDeptime(), backFlight.getArrtime(), diffDay));
			
			StringBuffer sbOther1 = new StringBuffer();
			sbOther1.append(backFlight.getAirlineCompanyName());
			sbOther1.append(backFlight.getFltno());
			
			if(NullU.isNotNull(backFlight.getPlaneType())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getPlaneType());
			}
			if(NullU.isNotNull(backFlight.getCabinGradeName())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getCabinGradeName());
			}
			if(NullU.isNotNull(backFlight.getPunctualityRate())){
				sbOther1.append(" | 准点率");
				sbOther1.append(backFlight.getPunctualityRate());
				sbOther1.append("%");
			}
			if(NullU.isNotNull(backFlight.getMeal())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getMeal());
			}
			
			tvBackOtherInfo.setText(sbOther1.toString());
		}
	}

	/**
	 * Every flight whose type is GO, ignoring case, becomes goFlight, and every other flight
	 * becomes backFlight. If several match, the last one in the list is kept.
	 */
	private void initView(MobileTicketOrderlistV orderlistV) {
		MobileOrderFlightV goFlight = null;
		MobileOrderFlightV backFlight = null;
		for(MobileOrderFlightV flightV:orderlistV.getFlights()){
			if("GO".equalsIgnoreCase(flightV.getFlightType())){
				goFlight = flightV;
			}else{
				backFlight = flightV;
			}
		}
		
		StringBuffer sbCityDate = new StringBuffer();
		sbCityDate.append(goFlight.getFromCityName());
		sbCityDate.append("-");
		sbCityDate.append(goFlight.getToCityName());
		sbCityDate.append("  ");
		Date date = goFlight.getTakeoffDate();
		sbCityDate.append(DateU.format(date,"MM月dd日"));
		sbCityDate.append("  ");
		sbCityDate.append("周"+DateU.getChineseDayOfWeekForDate(date));
		this.tvGoCityDate.setText(sbCityDate.toString());
		
		// The raw order time strings are reused both for the displayed times and for the duration.
		String tTime = goFlight.getTakeoffTime();
		String lTime = goFlight.getLandingTime();
		tvTakeoffTime.setText(FlightUtil.getTime(tTime));
		tvLandTime.setText(FlightUtil.getTime(lTime));
		int diffDay = DateU.getDiffDay(goFlight.getTakeoffDate(), goFlight.getLandingDate());
		tvLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(goFlight.getTakeoffPortName()+(NullU.isNotNull(goFlight.getFromTerminal())?goFlight.getFromTerminal():""));
		tvLandAirport.setText(goFlight.getLandingPortName()+(NullU.isNotNull(goFlight.getToTerminal())?goFlight.getToTerminal():""));
		tvDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime, diffDay));
		
		// Order flights use getAirlineName, getFlightNo and getCabinGrade, and this text has no
		// punctuality part, unlike the MobileAirInfoBean version.
		StringBuffer sbOther = new StringBuffer();
		sbOther.append(goFlight.getAirlineName());
		sbOther.append(goFlight.getFlightNo());
		
		if(NullU.isNotNull(goFlight.getPlaneType())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getPlaneType());
		}
		if(NullU.isNotNull(goFlight.getCabinGrade())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getCabinGrade());
		}
		if(NullU.isNotNull(goFlight.getMeal())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getMeal());
		}
		
		tvOtherInfo.setText(sbOther.toString());
		
		// An order without a non-GO flight leaves backFlight null and collapses the lower row.
		if(backFlight == null){
			tvBackCityDate.setVisibility(View.GONE);
			tvBackTakeoffTime.setVisibility(View.GONE);
			tvBackLandTime.setVisibility(View.GONE);
			tvBackLandAddDay.setVisibility(View.GONE);
			tvBackTakeoffAirport.setVisibility(View.GONE);
			tvBackLandAirport.setVisibility(View.GONE);
			tvBackDuration.setVisibility(View.GONE);
			tvBackOtherInfo.setVisibility(View.GONE);
			ivBackArrow.setVisibility(View.GONE);
		}else{
			StringBuffer sbCityDate1 = new StringBuffer();
			sbCityDate1.append(backFlight.getFromCityName());
			sbCityDate1.append("-");
			sbCityDate1.append(backFlight.getToCityName());
			sbCityDate1.append("  ");
			Date date1 = backFlight.getTakeoffDate();
			sbCityDate1.append(DateU.format(date1,"MM月dd日"));
			sbCityDate1.append("  ");
			sbCityDate1.append("周"+DateU.getChineseDayOfWeekForDate(date1));
			this.tvBackCityDate.setText(sbCityDate1.toString());
			
			// tTime, lTime and diffDay are reused for the return leg after the upper row has been
			// filled.
			tTime = backFlight.getTakeoffTime();
			lTime = backFlight.getLandingTime();
			tvBackTakeoffTime.setText(FlightUtil.getTime(tTime));
			tvBackLandTime.setText(FlightUtil.getTime(lTime));
			diffDay = DateU.getDiffDay(backFlight.getTakeoffDate(), backFlight.getLandingDate());
			tvBackLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
			tvBackTakeoffAirport.setText(backFlight.getTakeoffPortName()+(NullU.isNotNull(backFlight.getFromTerminal())?backFlight.getFromTerminal():""));
			tvBackLandAirport.setText(backFlight.getLandingPortName()+(NullU.isNotNull(backFlight.getToTerminal())?backFlight.getToTerminal():""));
			tvBackDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime, diffDay));
			
			StringBuffer sbOther1 = new StringBuffer();
			sbOther1.append(backFlight.getAirlineName());
			sbOther1.append(backFlight.getFlightNo());
			
			if(NullU.isNotNull(backFlight.getPlaneType())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getPlaneType());
			}
			if(NullU.isNotNull(backFlight.getCabinGrade())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getCabinGrade());
			}
			if(NullU.isNotNull(backFlight.getMeal())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getMeal());
			}
			
			tvBackOtherInfo.setText(sbOther1.toString());
		}
	}

	/**
	 * The upper row is the existing order flight and the lower row is the proposed replacement,
	 * which is marked with an icon.
	 */
	private void initView(MobileOrderFlightV goFlight,MobileAirInfoBean changeFlight) {
		
		StringBuffer sbCityDate = new StringBuffer();
		sbCityDate.append(goFlight.getFromCityName());
		sbCityDate.append("-");
		sbCityDate.append(goFlight.getToCityName());
		sbCityDate.append("  ");
		Date date = goFlight.getTakeoffDate();
		sbCityDate.append(DateU.format(date,"MM月dd日"));
		sbCityDate.append("  ");
		sbCityDate.append("周"+DateU.getChineseDayOfWeekForDate(date));
		this.tvGoCityDate.setText(sbCityDate.toString());
		
		String tTime = goFlight.getTakeoffTime();
		String lTime = goFlight.getLandingTime();
		tvTakeoffTime.setText(FlightUtil.getTime(tTime));
		tvLandTime.setText(FlightUtil.getTime(lTime));
		int diffDay = DateU.getDiffDay(goFlight.getTakeoffDate(), goFlight.getLandingDate());
		tvLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(goFlight.getTakeoffPortName()+(NullU.isNotNull(goFlight.getFromTerminal())?goFlight.getFromTerminal():""));
		tvLandAirport.setText(goFlight.getLandingPortName()+(NullU.isNotNull(goFlight.getToTerminal())?goFlight.getToTerminal():""));
		tvDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime, diffDay));
		
		StringBuffer sbOther = new StringBuffer();
		sbOther.append(goFlight.getAirlineName());
		sbOther.append(goFlight.getFlightNo());
		
		// The plane description is run through Util.getCnStr and placed after " | ". The plane
		// type is then appended directly with no separator. For example, a description D and a
		// type 320 give " | " + getCnStr("D") + "320".
		if(NullU.isNotNull(goFlight.getPlaneTypeDesc())){
			sbOther.append(" | ");
			sbOther.append(Util.getCnStr(goFlight.getPlaneTypeDesc()));
		}
		if(NullU.isNotNull(goFlight.getPlaneType())){
			sbOther.append(goFlight.getPlaneType());
		}
		if(NullU.isNotNull(goFlight.getMeal())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getMeal());
		}
		tvOtherInfo.setText(sbOther.toString());
		
		// A null candidate hides the lower row, leaving only the order flight visible.
		if(changeFlight == null){
			tvBackCityDate.setVisibility(View.GONE);
			tvBackTakeoffTime.setVisibility(View.GONE);
			tvBackLandTime.setVisibility(View.GONE);
			tvBackLandAddDay.setVisibility(View.GONE);
			tvBackTakeoffAirport.setVisibility(View.GONE);
			tvBackLandAirport.setVisibility(View.GONE);
			tvBackDuration.setVisibility(View.GONE);
			tvBackOtherInfo.setVisibility(View.GONE);
			ivBackArrow.setVisibility(View.GONE);
		}else{
			StringBuffer sbCityDate1 = new StringBuffer();
			sbCityDate1.append(changeFlight.getFromCityName());
			sbCityDate1.append("-");
			sbCityDate1.append(changeFlight.getToCityName());
			sbCityDate1.append("  ");
			Date date1 = changeFlight.getTakeoffDate();
			sbCityDate1.append(DateU.format(date1,"MM月dd日"));
			sbCityDate1.append("  ");
			sbCityDate1.append("周"+DateU.getChineseDayOfWeekForDate(date1));
			this.tvBackCityDate.setText(sbCityDate1.toString());
			// The icon_gai drawable is placed to the left of the candidate's city-date text, which
			// sets the changed flight apart from the original one above it.
			Util.setTextViewDrawbleLeft(this.tvBackCityDate, R.drawable.icon_gai, context);
			
			tTime = changeFlight.getDeptime();
			lTime = changeFlight.getArrtime();
			tvBackTakeoffTime.setText(FlightUtil.getTime(tTime));
			tvBackLandTime.setText(FlightUtil.getTime(lTime));
			// The day offset uses the candidate's takeoff date and getLandDate. It feeds both the
			// "+N天" suffix and the duration.
			diffDay = DateU.getDiffDay(changeFlight.getTakeoffDate(), changeFlight.getLandDate());
			tvBackLandAddDay.setText((diffDay==0)?"":"+"+diffDay+"天");
			tvBackTakeoffAirport.setText(changeFlight.getFromPortName()+(NullU.isNotNull(changeFlight.getFromTerminal())?changeFlight.getFromTerminal():""));
			tvBackLandAirport.setText(changeFlight.getToPortName()+(NullU.isNotNull(changeFlight.getToTerminal())?changeFlight.getToTerminal():""));
			tvBackDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime, diffDay));
			
			StringBuffer sbOther1 = new StringBuffer();
			sbOther1.append(changeFlight.getAirlineCompanyName());
			sbOther1.append(changeFlight.getFltno());
			
			// The same pattern as the upper row applies, using getPlaneTypeName and getPlaneType.
			// A non-empty plane size is then added in parentheses, so a size S gives "(S)"
			// straight after the type.
			if(NullU.isNotNull(changeFlight.getPlaneTypeName())){
				sbOther1.append(" | ");
				sbOther1.append(Util.getCnStr(changeFlight.getPlaneTypeName()));
			}
			if(NullU.isNotNull(changeFlight.getPlaneType())){
				sbOther1.append(changeFlight.getPlaneType());
			}
			if(NullU.isNotNull(changeFlight.getPlaneSize())){
				sbOther1.append("("+changeFlight.getPlaneSize()+")");
			}
			if(NullU.isNotNull(changeFlight.getMeal())){
				sbOther1.append(" | ");
				sbOther1.append(changeFlight.getMeal());
			}
			tvBackOtherInfo.setText(sbOther1.toString());
		}
	}
	
	/**
	 * Sets the host activity window's alpha, where 1.0 is opaque and lower values fade the
	 * activity. It changes the whole window's attributes, not just the popup.
	 */
	private void setBg(float alpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * Only calls PopupWindow.dismiss; the root-layout click and outside touches both end up here.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}
	/**
	 * Anchors to the decor view with Gravity.BOTTOM and zero offsets. Because the popup is
	 * screen-sized, it covers the whole activity window.
	 */
	public void showPop(){
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
