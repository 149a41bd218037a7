/*
 * Shows a full-screen popup describing the outbound leg and an optional return leg of a flight
 * booking, filled from one of four booking model types. Each constructor runs init first, which
 * inflates the layout and looks up every widget, and only then calls an initView overload;
 * reversing that order would leave the widget fields null. The order-based models share showOrder,
 * while the bill and the air-info models format their own fields inline. showPop anchors the
 * window at the bottom of the owning activity, and a tap on the root layout dismisses it.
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
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.util.Date;
import java.util.List;

public class FlightInlandInfoPop extends PopupWindow{

	private View contentView;
	/**
	 * Widgets for the outbound leg, looked up once in initWidget and written by whichever initView
	 * or showOrder runs.
	 */
	TextView tvGoCityDate,tvTakeoffTime,tvLandTime,tvLandAddDay,tvTakeoffAirport,tvLandAirport,tvDuration,tvOtherInfo;
	/**
	 * Widgets for the return leg, mirroring the outbound set; all nine, including ivBackArrow, are
	 * hidden when no return flight exists.
	 */
	TextView tvBackCityDate,tvBackTakeoffTime,tvBackLandTime,tvBackLandAddDay,tvBackTakeoffAirport,tvBackLandAirport,tvBackDuration,tvBackOtherInfo;
	ImageView ivArrow,ivBackArrow;
	/**
	 * Kept as an Activity rather than a plain Context because showPop and setBg need its Window.
	 */
	private Activity context;

	/**
	 * Shows an outbound and an optional return flight given directly; backFlight may be null for a
	 * one-way trip, but goFlight is dereferenced without a check.
	 */
	public FlightInlandInfoPop(Activity context,MobileOsbAirInfo goFlight,MobileOsbAirInfo backFlight) {
		super();
		this.context=context;
		init(context);
		initView(goFlight, backFlight);
	}
	
	/**
	 * Takes the outbound and return legs straight from the ticket's trip and return accessors and
	 * hands them to showOrder.
	 */
	public FlightInlandInfoPop(Activity context, MobileTicketV ticketV) {
		this.context=context;
		init(context);
		initView(ticketV);
	}
	
	/**
	 * Takes a ticket whose flight list is split by flight type before display.
	 */
	public FlightInlandInfoPop(Activity context, MobileTicketOrderlistV ticketV) {
		this.context=context;
		init(context);
		initView(ticketV);
	}

	/**
	 * Takes a bill whose flights carry 14-digit timestamps instead of separate date and time
	 * fields.
	 */
	public FlightInlandInfoPop(Activity context, MobileAirBill airBill) {
		this.context=context;
		init(context);
		initView(airBill);
	}
	
	/**
	 * Sizes the popup to the full screen width and height, so it covers the activity and its root
	 * layout receives taps everywhere not claimed by a child.
	 */
	private void init(Context context){
		contentView = LayoutInflater.from(context).inflate(
				R.layout.flight_inland_info_layout, null);
		int w = ScreenUtils.getScreenWidth(context);
		int h = ScreenUtils.getScreenHeight(context);
		//设置PopupWindow的View
		this.setContentView(contentView);
		//设置PopupWindow弹出窗体的宽
		this.setWidth(w);
		//设置PopupWindow弹出窗体的高
		this.setHeight(h);
		//设置PopupWindow弹出窗体可点击
		this.setOutsideTouchable(true);
		// The interceptor below returns false, so every touch event continues to the popup's
		// normal handling instead of being consumed here.
		this.setTouchable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Focusable lets the popup take key events such as back; the transparent background
		// drawable set just above is what PopupWindow needs on older platform versions to react to
		// outside taps and back presses.
		this.setFocusable(true);
		
		// A click on the root layout closes the popup; children that handle their own clicks do
		// not pass the click on.
		contentView.findViewById(R.id.flight_inland_info_layout_rl).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Must run after setContentView has the inflated view, since every lookup goes through
		// contentView.
		initWidget();
	}
	
	/**
	 * Binds each widget field to its view id; the outbound and return sets use parallel ids.
	 */
	private void initWidget(){
		//第一次
		tvGoCityDate=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_g_city_date);
		tvTakeoffTime=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_takeoff_time);
		tvLandTime=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_landing_time);
		tvLandAddDay=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_add_day);
		tvTakeoffAirport=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_from_airport);
		tvLandAirport=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_landing_airport);
		tvDuration=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_duration);
		tvOtherInfo=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_other_info);
		ivArrow=(ImageView)contentView.findViewById(R.id.flight_inland_info_layout_iv_arrow);
		
		//第二次
		tvBackCityDate=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_l_city_date);
		tvBackTakeoffTime=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_l_takeoff_time);
		tvBackLandTime=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_l_tv_landing_time);
		tvBackLandAddDay=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_l_tv_add_day);
		tvBackTakeoffAirport=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_tv_l_from_airport);
		tvBackLandAirport=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_l_tv_landing_airport);
		tvBackDuration=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_l_tv_duration);
		tvBackOtherInfo=(TextView)contentView.findViewById(R.id.flight_inland_info_layout_l_tv_other_info);
		ivBackArrow=(ImageView)contentView.findViewById(R.id.flight_inland_info_layout_l_iv_arrow);
	}
	
	/**
	 * Walks the flight list once: a type equal to GO, ignoring case, becomes the outbound leg and
	 * any other type becomes the return leg. If several flights match, the last one wins.
	 * showOrder requires at least one GO flight, because goFlight is used without a null check.
	 */
	private void initView(MobileTicketOrderlistV ticketV){
		MobileOrderFlightV goFlight=null,backFlight=null;
		for(MobileOrderFlightV flightV:ticketV.getFlights()){
			if("GO".equalsIgnoreCase(flightV.getFlightType())){
				goFlight=flightV;
			}else{
				backFlight=flightV;
			}
		}
		showOrder(goFlight, backFlight);
	}

	/**
	 * Fills the outbound widgets, then either fills or hides the return widgets depending on
	 * whether backFlight is null. goFlight must be non-null.
	 */
	private void showOrder(MobileOrderFlightV goFlight, MobileOrderFlightV backFlight) {
		StringBuffer sbCityDate = new StringBuffer();
		// The header reads "FromCity-ToCity  MM月dd日  周X", built from the takeoff date; for
		// example, a takeoff on the fifth of March yields "03月05日" in the date part.
		sbCityDate.append(goFlight.getFromCityName());
		sbCityDate.append("-");
		sbCityDate.append(goFlight.getToCityName());
		sbCityDate.append("  ");
		Date date = goFlight.getTakeoffDate();
		sbCityDate.append(DateU.format(date, "MM月dd日"));
		sbCityDate.append("  ");
		sbCityDate.append("周"+DateU.getChineseDayOfWeekForDate(date));
		tvGoCityDate.setText(sbCityDate.toString());
		
		String tTime=goFlight.getTakeoffTime(),lTime=goFlight.getLandingTime();
		tvTakeoffTime.setText(FlightUtil.getTime(tTime));
		tvLandTime.setText(FlightUtil.getTime(lTime));
		// Counts the calendar days between takeoff and landing. For example, a landing one day
		// after takeoff gives 1 and shows "+1天", while a same-day landing gives 0 and leaves the
		// label empty.
		int diffDay = DateU.getDiffDay(goFlight.getTakeoffDate(), goFlight.getLandingDate());
		tvLandAddDay.setText(diffDay==0?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(FlightUtil.getPortAndTerminal(goFlight.getTakeoffPortName(), goFlight.getFromTerminal()));
		tvLandAirport.setText(FlightUtil.getPortAndTerminal(goFlight.getLandingPortName(), goFlight.getToTerminal()));
		// The duration helper receives the day difference along with the two time strings, so
		// overnight legs are measured with the extra days included.
		tvDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime,diffDay));
		
		StringBuffer sbOther = new StringBuffer();
		// Airline name and flight number are joined with no separator; plane type and cabin grade
		// are each added after " | " only when NullU reports them present.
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
		tvOtherInfo.setText(sbOther.toString());
		
		// With no return leg, only the return widgets are hidden, so the outbound block keeps its
		// space and content.
		if(backFlight==null){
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
			date = backFlight.getTakeoffDate();
			sbCityDate1.append(DateU.format(date, "MM月dd日"));
			sbCityDate1.append("  ");
			sbCityDate1.append("周"+DateU.getChineseDayOfWeekForDate(date));
			tvBackCityDate.setText(sbCityDate1.toString());
			
			tTime=backFlight.getTakeoffTime();
			lTime=backFlight.getLandingTime();
			tvBackTakeoffTime.setText(FlightUtil.getTime(tTime));
			tvBackLandTime.setText(FlightUtil.getTime(lTime));
			diffDay = DateU.getDiffDay(backFlight.getTakeoffDate(), backFlight.getLandingDate());
			tvBackLandAddDay.setText(diffDay==0?"":"+"+diffDay+"天");
			// The return airports are built by plain concatenation of port name and terminal, with
			// the terminal dropped when it is absent, instead of going through
			// FlightUtil.getPortAndTerminal.
			tvBackTakeoffAirport.setText(backFlight.getTakeoffPortName()+(NullU.isNotNull(backFlight.getFromTerminal())?backFlight.getFromTerminal():""));
			tvBackLandAirport.setText(backFlight.getLandingPortName()+(NullU.isNotNull(backFlight.getToTerminal())?backFlight.getToTerminal():""));
			tvBackDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime,diffDay));
			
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
			tvBackOtherInfo.setText(sbOther1.toString());
		}
	}
	
	/**
	 * Splits flights by type the same way as the order-list overload, then formats everything from
	 * the raw takeoff and landing values of each bill flight.
	 */
	private void initView(MobileAirBill airBill){
		List<MobileAirBillFlight> flights = airBill.getFlights();
		MobileAirBillFlight goFlight=null,backFlight=null;
		for(MobileAirBillFlight flightV:flights){
			if("GO".equalsIgnoreCase(flightV.getFlightType())){
				goFlight=flightV;
			}else{
				backFlight=flightV;
			}
		}
		
		StringBuffer sbCityDate = new StringBuffer();
		sbCityDate.append(goFlight.getFromCityName());
		sbCityDate.append("-");
		sbCityDate.append(goFlight.getToCityName());
		sbCityDate.append("  ");
		// The takeoff value is turned to text and parsed with the pattern yyyyMMddHHmmss, so it
		// must hold exactly a 14-digit year-to-second stamp for the date and weekday to come out
		// right.
		Date date = DateU.parse(String.valueOf(goFlight.getTakeoffTime()), "yyyyMMddHHmmss");
		sbCityDate.append(DateU.format(date, "MM月dd日"));
		sbCityDate.append("  ");
		sbCityDate.append("周"+DateU.getChineseDayOfWeekForDate(date));
		tvGoCityDate.setText(sbCityDate.toString());
		
		// The same stamps are parsed again to get full Date objects. The clock labels come from
		// these as HH:mm, so a value ending in 083000 shows "08:30".
		Date tTime=DateU.parse(String.valueOf(goFlight.getTakeoffTime()), "yyyyMMddHHmmss"),lTime=DateU.parse(String.valueOf(goFlight.getLandingTime()), "yyyyMMddHHmmss");
		tvTakeoffTime.setText(DateU.format(tTime, "HH:mm"));
		tvLandTime.setText(DateU.format(lTime, "HH:mm"));
		// Because both Dates carry full timestamps, the day difference here comes from the stamps
		// themselves rather than from separate date fields.
		int diffDay = DateU.getDiffDay(tTime, lTime);
		tvLandAddDay.setText(diffDay==0?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(goFlight.getTakeoffPortName()+(NullU.isNotNull(goFlight.getFromTerminal())?goFlight.getFromTerminal():""));
		tvLandAirport.setText(goFlight.getLandingPortName()+(NullU.isNotNull(goFlight.getToTerminal())?goFlight.getToTerminal():""));
		// The duration is computed from the raw takeoff and landing values, not from the parsed
		// Dates.
		tvDuration.setText(Util.getDurationTimeFromLongTime(goFlight.getTakeoffTime(), goFlight.getLandingTime()));
		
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
		tvOtherInfo.setText(sbOther.toString());
		
		// Same hiding rule as in showOrder: all nine return widgets go GONE when no non-GO flight
		// was found.
		if(backFlight==null){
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
			date = DateU.parse(String.valueOf(backFlight.getTakeoffTime()), "yyyyMMddHHmmss");
			sbCityDate1.append(DateU.format(date, "MM月dd日"));
			sbCityDate1.append("  ");
			sbCityDate1.append("周"+DateU.getChineseDayOfWeekForDate(date));
			tvBackCityDate.setText(sbCityDate1.toString());
			
			tTime=DateU.parse(String.valueOf(backFlight.getTakeoffTime()), "yyyyMMddHHmmss");
			lTime=DateU.parse(String.valueOf(backFlight.getLandingTime()), "yyyyMMddHHmmss");
			tvBackTakeoffTime.setText(DateU.format(tTime, "HH:mm"));
			tvBackLandTime.setText(DateU.format(lTime, "HH:mm"));
			diffDay = DateU.getDiffDay(tTime, lTime);
			tvBackLandAddDay.setText(diffDay==0?"":"+"+diffDay+"天");
			// Here the return airports go through FlightUtil.getPortAndTerminal, while the
			// outbound ones above use concatenation, so the two legs can format terminals
			// differently.
			tvBackTakeoffAirport.setText(FlightUtil.getPortAndTerminal(backFlight.getTakeoffPortName(), backFlight.getFromTerminal()));
			tvBackLandAirport.setText(FlightUtil.getPortAndTerminal(backFlight.getLandingPortName(), backFlight.getToTerminal()));
			tvBackDuration.setText(Util.getDurationTimeFromLongTime(backFlight.getTakeoffTime(), backFlight.getLandingTime()));
			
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
			tvBackOtherInfo.setText(sbOther1.toString());
		}
	}
	
	/**
	 * The ticket already exposes its legs separately, so no type matching is needed; a null return
	 * flight shows a one-way layout.
	 */
	private void initView(MobileTicketV ticketV) {
		MobileOrderFlightV goFlight = ticketV.getTripFlight(),backFlight = ticketV.getReturnFlight();
		showOrder(goFlight, backFlight);
	}
	
	/**
	 * Formats the air-info model, which uses different accessor names (getLandDate,
	 * getAirlineCompanyName, getFltno) and adds plane size and meal in place of cabin grade.
	 */
	private void initView(MobileOsbAirInfo goFlight, MobileOsbAirInfo backFlight) {
		StringBuffer sbCityDate = new StringBuffer();
		sbCityDate.append(goFlight.getFromCityName());
		sbCityDate.append("-");
		sbCityDate.append(goFlight.getToCityName());
		sbCityDate.append("  ");
		Date date = goFlight.getTakeoffDate();
		sbCityDate.append(DateU.format(date, "MM月dd日"));
		sbCityDate.append("  ");
		sbCityDate.append("周"+DateU.getChineseDayOfWeekForDate(date));
		tvGoCityDate.setText(sbCityDate.toString());
		
		String tTime=goFlight.getTakeoffTime(),lTime=goFlight.getLandingTime();
		tvTakeoffTime.setText(FlightUtil.getTime(tTime));
		tvLandTime.setText(FlightUtil.getTime(lTime));
		// The day difference uses takeoff and land dates and also feeds the "+N天" label and the
		// duration below, as in showOrder.
		int diffDay = DateU.getDiffDay(goFlight.getTakeoffDate(), goFlight.getLandDate());
		tvLandAddDay.setText(diffDay==0?"":"+"+diffDay+"天");
		tvTakeoffAirport.setText(FlightUtil.getPortAndTerminal(goFlight.getTakeoffPortName(), goFlight.getFromTerminal()));
		tvLandAirport.setText(FlightUtil.getPortAndTerminal(goFlight.getLandingPortName(), goFlight.getToTerminal()));
		tvDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime,diffDay));
		
		StringBuffer sbOther = new StringBuffer();
		sbOther.append(goFlight.getAirlineCompanyName());
		sbOther.append(goFlight.getFltno());
		// The plane type name is passed through Util.getCnStr after " | ". The plane type code is
		// then appended with no separator and the size goes in parentheses, so with both present
		// the text runs name, code and "(size)" together. If the name is absent, the code is
		// appended straight after the flight number.
		if(NullU.isNotNull(goFlight.getPlaneTypeName())){
			sbOther.append(" | ");
			sbOther.append(Util.getCnStr(goFlight.getPlaneTypeName()));
		}
		if(NullU.isNotNull(goFlight.getPlaneType())){
			sbOther.append(goFlight.getPlaneType());
		}
		if(NullU.isNotNull(goFlight.getPlaneSize())){
			sbOther.append("("+goFlight.getPlaneSize()+")");
		}
		// The meal, when present, is the last segment and follows its own " | ".
		if(NullU.isNotNull(goFlight.getMeal())){
			sbOther.append(" | ");
			sbOther.append(goFlight.getMeal());	
		}
		tvOtherInfo.setText(sbOther.toString());
		
		// Hides the return block for a one-way trip, leaving the outbound widgets as filled above.
		if(backFlight==null){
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
			date = backFlight.getTakeoffDate();
			sbCityDate1.append(DateU.format(date, "MM月dd日"));
			sbCityDate1.append("  ");
			sbCityDate1.append("周"+DateU.getChineseDayOfWeekForDate(date));
			tvBackCityDate.setText(sbCityDate1.toString());
			
			tTime=backFlight.getTakeoffTime();
			lTime=backFlight.getLandingTime();
			tvBackTakeoffTime.setText(FlightUtil.getTime(tTime));
			tvBackLandTime.setText(FlightUtil.getTime(lTime));
			// The return leg follows the same rules as the outbound leg, using backFlight's own
			// dates for the day count.
			diffDay = DateU.getDiffDay(backFlight.getTakeoffDate(), backFlight.getLandDate());
			tvBackLandAddDay.setText(diffDay==0?"":"+"+diffDay+"天");
			tvBackTakeoffAirport.setText(FlightUtil.getPortAndTerminal(backFlight.getTakeoffPortName(), backFlight.getFromTerminal()));
			tvBackLandAirport.setText(FlightUtil.getPortAndTerminal(backFlight.getLandingPortName(), backFlight.getToTerminal()));
			tvBackDuration.setText(Util.getTimeDifFromTimeString(tTime, lTime,diffDay));
			
			StringBuffer sbOther1 = new StringBuffer();
			sbOther1.append(backFlight.getAirlineCompanyName());
			sbOther1.append(backFlight.getFltno());
			// The return info line follows the same segment order and separator rules as the
			// outbound line, so the same run-together cases apply.
			if(NullU.isNotNull(backFlight.getPlaneTypeName())){
				sbOther1.append(" | ");
				sbOther1.append(Util.getCnStr(backFlight.getPlaneTypeName()));
			}
			if(NullU.isNotNull(backFlight.getPlaneType())){
				sbOther1.append(backFlight.getPlaneType());
			}
			if(NullU.isNotNull(backFlight.getPlaneSize())){
				sbOther1.append("("+backFlight.getPlaneSize()+")");
			}
			if(NullU.isNotNull(backFlight.getMeal())){
				sbOther1.append(" | ");
				sbOther1.append(backFlight.getMeal());	
			}
			tvBackOtherInfo.setText(sbOther1.toString());
		}
	}

	/**
	 * Changes the alpha of the whole activity window, not the popup. The attributes are read,
	 * edited and written back because setAttributes is the call that applies the change.
	 */
	private void setBg(float alpha){
		//设置屏幕透明度  
		WindowManager. LayoutParams lp =context.getWindow().getAttributes();
		lp.alpha = alpha; //0.0-1.0  
		context.getWindow().setAttributes(lp);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Anchors to the activity's decor view at the bottom with no offset; since the height equals
	 * the screen height, the popup covers the whole window. Call it only after a constructor has
	 * filled the views and while the activity's window is attached.
	 */
	public void showPop() {
		showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
