/*
 * Shows a one-row summary of an international flight taken from a fare, so a multi-segment trip
 * reads as a single journey from origin to final destination. The first segment supplies the
 * departure side, the stopover and the airline line. The last segment supplies the arrival side.
 * Text filling sits in one try block, and the inflated row is added afterwards either way.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairSegment;

import java.util.Date;
import java.util.List;

/**
 * 国际仓机票简要信息
 */
public class OverseaFlightSimpleLayout extends LinearLayout
{

	public OverseaFlightSimpleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public OverseaFlightSimpleLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public OverseaFlightSimpleLayout(Context context)
	{
		super(context);
	}

	public OverseaFlightSimpleLayout(Context context,
			MobileIntairFlightFare fare)
	{
		this(context);
		init(context, fare);
	}

	@SuppressLint("InflateParams")
	private void init(Context context, MobileIntairFlightFare fare)
	{
		// Nothing is added unless the fare has a flight with at least one segment. That also
		// ensures segments.get(0) below has an element.
		if (fare == null || fare.getFlight() == null
				|| fare.getFlight().getSegments() == null
				|| fare.getFlight().getSegments().isEmpty())
		{
			return;
		}
		
		MobileIntairFlight flight = fare.getFlight();
		List<MobileIntairSegment> segments = flight.getSegments();
		MobileIntairSegment segStart = segments.get(0);
		// With one segment, start and end are the same object; with three, start is index 0 and
		// end is index 2.
		MobileIntairSegment segEnd = segStart;
		if(segments.size() > 0){
			segEnd = segments.get(segments.size() - 1);
		}
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View parent = inflater.inflate(
				R.layout.oversea_flight_info_simple_layout, null);

		TextView tvDate = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_go_date);
		TextView tvStopCity = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_ll_stops_city);
		TextView tvGoCity = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_gocity);
		TextView tvArriveCity = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_arrivecity);
		TextView tvGoTime = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_gotime);
		TextView tvArriveTime = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_arrivetime);
		TextView tvAirportAndTime = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_go_airport_and_time);
		TextView tvFlightMode = (TextView) parent
				.findViewById(R.id.oversea_flight_simple_layout_tv_arrive_aircompany_and_plane_type);
		//去程航班中转信息
		try
		{
			// Only the first segment's stopover is shown. When it is blank, the stop label is
			// removed from the layout, as for a direct flight.
			if(StringU.isBlank(segStart.getStopover())){
				//直飞
				tvStopCity.setVisibility(GONE);
			}else{
				tvStopCity.setText(segStart.getStopover());
			}
			tvGoCity.setText(segStart.getDepartureCityName());
			tvArriveCity.setText(segEnd.getArrivalCityName());
			String depTime = segStart.getDepartureTime();
			String arrTime = segEnd.getArrivalTime();
			Date depD = DateU.parse(segStart.getDepartureDate(), "yyyy-MM-dd");
			// Packs the departure day into a yyyyMMddHHmmss number, the form the weekday lookup
			// receives.
			long g = Long.valueOf(DateU.format(depD, "yyyyMMddHHmmss"));
			tvDate.setText(DateU.format(depD, "MM/dd") + "   " + DateU.getDayOfWeekForLong2(g));
			tvGoTime.setText(depTime);
			tvArriveTime.setText(arrTime);
			String[] str = {"小时", "分钟"};
			// The duration comes from the flight, not a segment, so it spans from the first
			// departure airport to the last arrival airport.
			tvAirportAndTime.setText(segStart.getDepartureName() + "   "
					+ Util.getTimeFromMinuter(str, String.valueOf(flight.getDuration())) + "   "
					+ segEnd.getArrivalName());
			StringBuilder sbAirlineInfo = new StringBuilder();
			// The airline line uses the first segment only. Name and flight number are appended
			// even when null, and the aircraft type only when it is non-blank.
			sbAirlineInfo.append(segStart.getAirlineName());
			sbAirlineInfo.append("  |  ");
			sbAirlineInfo.append("航班号:");
			sbAirlineInfo.append(segStart.getFlightNum());
			if (!StringU.isBlank(segStart.getEquipment()))
			{
				sbAirlineInfo.append("  |  ");
				sbAirlineInfo.append(" 机型：");
				sbAirlineInfo.append(segStart.getEquipment());
			}
			tvFlightMode.setText(sbAirlineInfo.toString());
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(parent, params);
	}

}
