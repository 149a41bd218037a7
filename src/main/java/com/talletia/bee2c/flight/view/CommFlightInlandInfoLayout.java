/*
 * Renders one domestic flight segment as a row inside this RelativeLayout, filled from one of four
 * flight models: MobileOsbAirInfo, MobileAirInfoBean, MobileAirBillFlight or MobileOrderFlightV.
 * Each data constructor calls exactly one private init method. That method first calls initWidget
 * to inflate flight_inland_title_layout and bind the view fields. It then writes the stop, times,
 * day offset, duration, airports and a " | "-joined info line into those views, and finally adds
 * the inflated view as this layout's child. The XML-style constructors call no init method, so
 * their fields stay null and no row is added.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.Date;

/**
 * 标注  Comm   机票公共 （国内）
 */
public class CommFlightInlandInfoLayout extends RelativeLayout {
    /**
     * View references shared by every init method. They are assigned only in initWidget, so any
     * code that touches them must run after initWidget on the same instance.
     */
    TextView tvCity;
    TextView tvStop;//经停
    TextView tvTakeoffDate;//起飞日期
    TextView tvLandDate;//降落日期
    TextView tvTakeoffTime;//起飞时间
    TextView tvLandTime;//降落时间
    TextView tvLandAddDay;//降落加几天
    TextView tvDuration;//飞行时长
    TextView tvTakeoffAirport;//起飞机场
    TextView tvLandAirport;//降落机场
    TextView tvOtherInfo;//其它信息
    ImageView ivArrow;

    public CommFlightInlandInfoLayout(Context context) {
        super(context);
    }

    public CommFlightInlandInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommFlightInlandInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CommFlightInlandInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fills the row from a MobileOsbAirInfo through init. The row gets no margins.
     */
    public CommFlightInlandInfoLayout(Context context, MobileOsbAirInfo mobileOsbAirInfo) {
        super(context);
        init(context, mobileOsbAirInfo);
    }

    //改签
    public CommFlightInlandInfoLayout(Context context, MobileAirInfoBean airInfoBean) {
        super(context);
        initFlightChangeTicket(context, airInfoBean);
    }

    //订单列表行程
    public CommFlightInlandInfoLayout(Context context, MobileAirBillFlight airInfoBean, boolean isShowGo_Return, boolean isGo) {
        super(context);
        initPersonalOrderTicket(context, airInfoBean, isShowGo_Return, isGo);
    }

    //企业航班信息控件
    public CommFlightInlandInfoLayout(Context context, MobileOrderFlightV info, boolean isShowGo_Return, boolean isGo) {
        super(context);
        initOrderTicket(context, info, isShowGo_Return, isGo);
    }

    /**
     * Single-segment order-detail variant. Unlike the list variant, it keeps the separate date
     * labels visible and adds only a bottom margin.
     */
    public CommFlightInlandInfoLayout(Context context, MobileOrderFlightV info) {
        super(context);
        initOrderTicket(context, info);
    }

    /**
     * @param context
     * @param info    订单详情中 一段机票的显示
     */
    private void initOrderTicket(Context context, MobileOrderFlightV info) {
        // initWidget must come first, because it creates the views and assigns the fields that
        // every following line writes to.
        View v = initWidget(context);

        // Dates are forced visible here. The list variants hide them and move the date into the
        // city line.
        tvTakeoffDate.setVisibility(VISIBLE);
        tvLandDate.setVisibility(VISIBLE);

        // The stop label shows "经停·" plus the stop info passed through
        // FlightUtil.getStopsFromStopInfo. When NullU.isNotNull rejects the info, the label is set
        // to GONE so it takes no space.
        if (NullU.isNotNull(info.getStopInfo())) {
            tvStop.setText(FlightUtil.getStopsFromStopInfo("经停·" + info.getStopInfo()));
        } else {
            tvStop.setVisibility(GONE);
        }


        tvTakeoffDate.setText(FlightUtil.getDateStrFromDate(info.getTakeoffDate()));
        tvLandDate.setText(FlightUtil.getDateStrFromDate(info.getLandingDate()));
        tvTakeoffTime.setText(info.getTakeoffTimeStr());
        tvLandTime.setText(info.getLandingTimeStr());
        // Day offset between the takeoff and landing dates. A flight landing on the next calendar
        // day gives 1 and shows "+1天"; 0 or a negative value hides the label.
        int day = DateU.getDiffDay(info.getTakeoffDate(), info.getLandingDate());
        if (day > 0) {
            tvLandAddDay.setText("+" + day + "天");
        } else {
            tvLandAddDay.setVisibility(GONE);
        }

        // The day offset is passed along with the two time strings, so the duration helper gets
        // the same day count that the "+N天" label shows.
        tvDuration.setText(Util.getTimeDifFromTimeString(info.getTakeoffTime(), info.getLandingTime(), day));

        tvTakeoffAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getTakeoffPortName(), info.getFromTerminal()));
        tvLandAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getLandingPortName(), info.getToTerminal()));

        // Airline name and flight number are appended with no separator, so "Air" and "XX123" give
        // "AirXX123". Each present optional field then adds " | " and its value, giving "AirXX123
        // | T1 | Y | M" when all three are set.
        StringBuffer otherInfo = new StringBuffer();
        otherInfo.append(info.getAirlineName());
        otherInfo.append(info.getFlightNo());
        if (NullU.isNotNull(info.getPlaneType())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getPlaneType());
        }
        if (NullU.isNotNull(info.getCabinGrade())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getCabinGrade());
        }
        if (NullU.isNotNull(info.getMeal())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getMeal());
        }

        tvOtherInfo.setText(otherInfo.toString());
        // A 10dp bottom margin separates consecutive segments in order details. The list variants
        // add a 12dp top margin as well.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin = DimenUtils.dip2px(context, 10);

        addView(v, param);
    }


    /**
     * Builds the row for the ticket-change flow from a MobileAirInfoBean.
     */
    private void initFlightChangeTicket(Context context, MobileAirInfoBean info) {
        View v = initWidget(context);

        if (NullU.isNotNull(info.getStopInfo())) {
            tvStop.setText(FlightUtil.getStopsFromStopInfo("经停·" + info.getStopInfo()));
        } else {
            tvStop.setVisibility(GONE);
        }


        // The city line here is plain "from-to", with no date or weekday.
        tvCity.setText(info.getFromCityName() + "-" + info.getToCityName());

        tvTakeoffDate.setText(FlightUtil.getDateStrFromDate(info.getTakeoffDate()));
        tvLandDate.setText(FlightUtil.getDateStrFromDate(info.getLandDate()));

        // Times come from FlightUtil.getTime on the raw departure and arrival values. The add-day
        // label is hidden and the duration left empty whatever the dates are.
        tvTakeoffTime.setText(FlightUtil.getTime(info.getDeptime()));
        tvLandTime.setText(FlightUtil.getTime(info.getArrtime()));
        tvLandAddDay.setVisibility(GONE);

        tvDuration.setText("");

        // Name and terminal are joined through the station helper, as in the other variants.
        tvTakeoffAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getFromPortName(), info.getFromTerminal()));
        tvLandAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getToPortName(), info.getToTerminal()));


        // Plane type name, plane type and size are chained. Only the name gets a " | " prefix, the
        // type follows with no separator, and the size is wrapped in parentheses, so type "T1" and
        // size "S" give "T1(S)". No cabin grade is shown.
        StringBuffer otherInfo = new StringBuffer();
        otherInfo.append(info.getAirlineCompanyName());
        otherInfo.append(info.getFltno());
        if (NullU.isNotNull(info.getPlaneTypeName())) {
            otherInfo.append(" | ");
            otherInfo.append(Util.getCnStr(info.getPlaneTypeName()));
        }
        if (NullU.isNotNull(info.getPlaneType())) {
            otherInfo.append(info.getPlaneType());
        }
        if (NullU.isNotNull(info.getPlaneSize())) {
            otherInfo.append("(" + info.getPlaneSize() + ")");
        }

        if (NullU.isNotNull(info.getMeal())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getMeal());
        }
        tvOtherInfo.setText(otherInfo.toString());
        // No margins are set, so rows built this way sit flush against their neighbours.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(v, param);

    }


    /**
     * @param context
     * @param info    个人订单机票信息控件
     */
    private void initPersonalOrderTicket(Context context, MobileAirBillFlight info, boolean isShowGo_Return, boolean isGo) {
        View v = initWidget(context);
        // Both colours are resolved once and reused. Every label gets the dark colour except the
        // secondary info line.
        int bColor = context.getResources().getColor(R.color.black_3);
        int gColor = context.getResources().getColor(R.color.color_66);

        tvCity.setTextColor(bColor);
        tvCity.setVisibility(VISIBLE);
        tvTakeoffDate.setTextColor(bColor);
        tvLandDate.setTextColor(bColor);
        // The separate date labels are hidden, because the date moves into the city line below.
        tvTakeoffDate.setVisibility(GONE);
        tvLandDate.setVisibility(GONE);
        tvTakeoffTime.setTextColor(bColor);
        tvLandTime.setTextColor(bColor);
        tvLandAddDay.setTextColor(bColor);
        tvTakeoffAirport.setTextColor(bColor);
        tvLandAirport.setTextColor(bColor);
        tvDuration.setTextColor(bColor);
        tvOtherInfo.setTextColor(gColor);
        tvStop.setTextColor(bColor);

        // The arrow is swapped for the gray icon to match the recoloured text.
        ivArrow.setImageResource(R.drawable.icon_reach_gray);

        if (NullU.isNotNull(info.getStopInfo())) {//经停
            tvStop.setText(FlightUtil.getStopsFromStopInfo("经停·" + info.getStopInfo()));
        } else {
            tvStop.setVisibility(GONE);
        }

        // The numeric takeoff time is turned into its decimal digits and parsed with the
        // yyyyMMddHHmmss pattern. The city line then becomes "from-to MM月dd日 周" followed by the
        // Chinese weekday from DateU.
        Date date = DateU.parse(String.valueOf(info.getTakeoffTime()), "yyyyMMddHHmmss");
        tvCity.setText(info.getFromCityName() + "-" + info.getToCityName() + " "
                + DateU.format(date, "MM月dd日") + " 周" + DateU.getChineseDayOfWeekForDate(date));

        if (isShowGo_Return) {
            // This cast throws ClassCastException unless context is an Activity.
            Util.setTextViewDrawbleLeft(tvCity, isGo ? R.drawable.icon_go : R.drawable.icon_return, (Activity) context);
        }

        // Both ends are parsed from the same digit format, so a landing value ending in 103000
        // shows "10:30" after the HH:mm format.
        Date tDate = DateU.parse(String.valueOf(info.getTakeoffTime()), "yyyyMMddHHmmss");
        Date lDate = DateU.parse(String.valueOf(info.getLandingTime()), "yyyyMMddHHmmss");

        tvTakeoffTime.setText(DateU.format(tDate, "HH:mm"));
        tvLandTime.setText(DateU.format(lDate, "HH:mm"));
        int day = DateU.getDiffDay(tDate, lDate);
        if (day > 0) {
            tvLandAddDay.setText("+" + day + "天");
        } else {
            tvLandAddDay.setVisibility(GONE);
        }
        //飞行时间
        tvDuration.setText(Util.getDurationTimeFromLongTime(info.getTakeoffTime(), info.getLandingTime()));
        tvTakeoffAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getTakeoffPortName(), info.getFromTerminal()));
        tvLandAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getLandingPortName(), info.getToTerminal()));

        // This personal variant shows cabin grade but never the meal.
        StringBuffer otherInfo = new StringBuffer();
        otherInfo.append(info.getAirlineName());
        otherInfo.append(info.getFlightNo());
        if (NullU.isNotNull(info.getPlaneType())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getPlaneType());
        }
        if (NullU.isNotNull(info.getCabinGrade())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getCabinGrade());
        }
        tvOtherInfo.setText(otherInfo.toString());

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top 12dp and bottom 10dp margins space the list rows apart.
        param.topMargin = DimenUtils.dip2px(context, 12);
        param.bottomMargin = DimenUtils.dip2px(context, 10);

        addView(v, param);

    }

    /**
     * Inflates with a null parent, so the root's XML layout params are not applied and each caller
     * supplies its own when adding the view. Every call rebinds all twelve fields to the newly
     * inflated views.
     */
    private View initWidget(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.flight_inland_title_layout, null);

        tvCity = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_city_info);
        tvTakeoffDate = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_takeoff_date);
        tvLandDate = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_landing_date);
        tvTakeoffTime = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_takeoff_time);
        tvLandTime = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_landing_time);
        tvLandAddDay = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_add_day);
        tvTakeoffAirport = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_from_airport);
        tvLandAirport = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_landing_airport);
        tvDuration = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_duration);
        tvOtherInfo = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_other_info);
        ivArrow = (ImageView) v.findViewById(R.id.flight_inland_title_layout_iv_arrow);
        tvStop = (TextView) v.findViewById(R.id.flight_inland_title_layout_tv_stop);
        return v;
    }

    /**
     * @param context
     * @param info             企业订单机票信息   订单列表
     * @param isShowGo_Return  是否显示去程  返程
     * @param isGo
     */
    private void initOrderTicket(Context context, MobileOrderFlightV info, boolean isShowGo_Return, boolean isGo) {
        View v = initWidget(context);
        int bColor = context.getResources().getColor(R.color.black_3);
        int gColor = context.getResources().getColor(R.color.color_66);

        tvCity.setTextColor(bColor);
        tvCity.setVisibility(VISIBLE);
        tvTakeoffDate.setTextColor(bColor);
        tvLandDate.setTextColor(bColor);
        tvTakeoffDate.setVisibility(GONE);
        tvLandDate.setVisibility(GONE);
        tvTakeoffTime.setTextColor(bColor);
        tvLandTime.setTextColor(bColor);
        tvLandAddDay.setTextColor(bColor);
        tvTakeoffAirport.setTextColor(bColor);
        tvLandAirport.setTextColor(bColor);
        tvDuration.setTextColor(bColor);
        tvOtherInfo.setTextColor(gColor);
        tvStop.setTextColor(bColor);

        ivArrow.setImageResource(R.drawable.icon_reach_gray);

        if (NullU.isNotNull(info.getStopInfo())) {//经停
            tvStop.setText(FlightUtil.getStopsFromStopInfo("经停·" + info.getStopInfo()));
        } else {
            tvStop.setVisibility(GONE);
        }

        // The takeoff Date is formatted directly into the "MM月dd日" part of the city line, followed
        // by the weekday.
        Date date = info.getTakeoffDate();
        tvCity.setText(info.getFromCityName() + "-" + info.getToCityName() + " "
                + DateU.format(date, "MM月dd日") + " 周" + DateU.getChineseDayOfWeekForDate(date));

        if (isShowGo_Return) {
            Util.setTextViewDrawbleLeft(tvCity, isGo ? R.drawable.icon_go : R.drawable.icon_return, (Activity) context);
        }

        tvTakeoffTime.setText(info.getTakeoffTimeStr());
        tvLandTime.setText(info.getLandingTimeStr());
        int day = DateU.getDiffDay(info.getTakeoffDate(), info.getLandingDate());
        if (day > 0) {
            tvLandAddDay.setText("+" + day + "天");
        } else {
            tvLandAddDay.setVisibility(GONE);
        }
        //飞行时间
        tvDuration.setText(Util.getTimeDifFromTimeString(info.getTakeoffTime(), info.getLandingTime(), day));
        tvTakeoffAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getTakeoffPortName(), info.getFromTerminal()));
        tvLandAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getLandingPortName(), info.getToTerminal()));


        // Both cabin grade and meal are shown here, each behind " | " when present.
        StringBuffer otherInfo = new StringBuffer();
        otherInfo.append(info.getAirlineName());
        otherInfo.append(info.getFlightNo());
        if (NullU.isNotNull(info.getPlaneType())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getPlaneType());
        }
        if (NullU.isNotNull(info.getCabinGrade())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getCabinGrade());
        }

        if (NullU.isNotNull(info.getMeal())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getMeal());
        }
        tvOtherInfo.setText(otherInfo.toString());

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = DimenUtils.dip2px(context, 12);
        param.bottomMargin = DimenUtils.dip2px(context, 10);

        addView(v, param);

    }


    /**
     * Builds the row from a MobileOsbAirInfo, keeping the date labels and leaving colours as
     * inflated.
     */
    private void init(Context context, MobileOsbAirInfo info) {
        View v = initWidget(context);

        if (NullU.isNotNull(info.getStopInfo())) {
            tvStop.setText(FlightUtil.getStopsFromStopInfo("经停·" + info.getStopInfo()));
        } else {
            tvStop.setVisibility(GONE);
        }


        tvCity.setText(info.getFromCityName() + "-" + info.getToCityName());

        tvTakeoffDate.setText(FlightUtil.getDateStrFromDate(info.getTakeoffDate()));
        tvLandDate.setText(FlightUtil.getDateStrFromDate(info.getLandDate()));
        // Times are split after the second character, so "0830" becomes "08:30". A string shorter
        // than two characters throws StringIndexOutOfBoundsException.
        tvTakeoffTime.setText(info.getTakeoffTime().substring(0, 2) + ":" + info.getTakeoffTime().substring(2));
        tvLandTime.setText(info.getLandingTime().substring(0, 2) + ":" + info.getLandingTime().substring(2));
        int day = DateU.getDiffDay(info.getTakeoffDate(), info.getLandDate());
        if (day > 0) {
            tvLandAddDay.setText("+" + day + "天");
        } else {
            tvLandAddDay.setVisibility(GONE);
        }
        tvDuration.setText(Util.getTimeDifFromTimeString(info.getTakeoffTime(), info.getLandingTime(), day));
        tvTakeoffAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getTakeoffPortName(), info.getFromTerminal()));
        tvLandAirport.setText(FlightUtil.getShowStationFromAirPortNameAndTerminal(info.getLandingPortName(), info.getToTerminal()));

        // The info line chains name, type and size the same way as in initFlightChangeTicket.
        StringBuffer otherInfo = new StringBuffer();
        otherInfo.append(info.getAirlineCompanyName());
        otherInfo.append(info.getFltno());
        if (NullU.isNotNull(info.getPlaneTypeName())) {
            otherInfo.append(" | ");
            otherInfo.append(Util.getCnStr(info.getPlaneTypeName()));
        }
        if (NullU.isNotNull(info.getPlaneType())) {
            otherInfo.append(info.getPlaneType());
        }
        if (NullU.isNotNull(info.getPlaneSize())) {
            otherInfo.append("(" + info.getPlaneSize() + ")");
        }

        if (NullU.isNotNull(info.getMeal())) {
            otherInfo.append(" | ");
            otherInfo.append(info.getMeal());
        }
        tvOtherInfo.setText(otherInfo.toString());

        // No margins are set, as in the ticket-change variant.
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
