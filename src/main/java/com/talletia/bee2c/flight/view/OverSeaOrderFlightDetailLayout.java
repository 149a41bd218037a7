/*
 * Builds a vertical list of itinerary rows for an international order, one inflated row per
 * MobileIntairSegment in list order. All the work happens in the three-argument constructor, which
 * checks its inputs and passes them to init. The other constructors leave the layout empty.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileIntairSegment;

import java.util.List;

/**
 * International order flight itinerary.
 *
 */
public class OverSeaOrderFlightDetailLayout extends LinearLayout {

	public OverSeaOrderFlightDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public OverSeaOrderFlightDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public OverSeaOrderFlightDetailLayout(Context context) {
		super(context);
	}
	
	/**
	 * Throws IllegalArgumentException when the context or the segment list is null. The check
	 * comes after this(context) because Java requires the delegating call to be first. An empty
	 * list passes the check and gives a layout with no rows.
	 */
	public OverSeaOrderFlightDetailLayout(Context context, int ImageId,List<MobileIntairSegment> segments){
		this(context);
		if(context == null || segments == null){
			throw new IllegalArgumentException("缺少必要的参数！");
		}
		init(context,ImageId,segments);
	}
	
	@SuppressLint("InflateParams")
    private void init(Context context, int imageId ,List<MobileIntairSegment> segments){
		
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inlater = LayoutInflater.from(context);
		
		// One Drawable is shared by every row. setCompoundDrawables draws with the bounds already
		// on the drawable, so the icon has no size unless its bounds are set here.
		Drawable d = context.getResources().getDrawable(imageId);
		d.setBounds(0, 0, d.getMinimumWidth(),d.getMinimumHeight());
		// These colors pair with strs below: the date is drawn in black and the itinerary label in
		// gray.
		int colors[] = {context.getResources().getColor(R.color.new_flight_text_black),context.getResources().getColor(R.color.new_flight_text_gray)};
		for (int i = 0; i < segments.size(); i++) {
			View vParent = inlater.inflate(R.layout.flight_order_flight_detail_info_layout, null);
			MobileIntairSegment seg = segments.get(i);
			
			TextView tvDate = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_date_txt);
			tvDate.setCompoundDrawables(d, null, null, null);
			// The label counts from one, so the first segment reads (行程1).
			String []strs = {seg.getDepartureDate(),"(行程" + (i + 1) + ")"};
			Util.setColorText(tvDate, strs ,colors);
			
			TextView tvCitys = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_city);
			tvCitys.setText(seg.getDepartureCityName() + "-" + seg.getArrivalCityName());
			
			TextView tvAirlineInfo = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_airline_and_flight_num_cap_info);
			StringBuffer sbAirInfo = new StringBuffer();
			
			// Each part is added only when it is present. With both present the text is 航司:name,
			// two spaces, then 航班号:number; with neither it is empty.
			if(NullU.isNotNull(seg.getAirlineName())){
				sbAirInfo.append("航司:");
				sbAirInfo.append(seg.getAirlineName());
				sbAirInfo.append("  ");
			}
			if(NullU.isNotNull(seg.getFlightNum())){
				sbAirInfo.append("航班号:");
				sbAirInfo.append(seg.getFlightNum());
			}
			tvAirlineInfo.setText(sbAirInfo.toString());
			
			
			TextView tvDepartureTime = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_start_time);
			tvDepartureTime.setText(seg.getDepartureTime());
			TextView tvArriveTime = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_arrive_time);
			tvArriveTime.setText(seg.getArrivalTime());
			
			TextView tvDepAirport = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_start_airport);
			tvDepAirport.setText(seg.getDepartureName());
			TextView tvArriAirport = (TextView) vParent.findViewById(R.id.flight_order_flight_detail_layout_tv_arrive_airport);
			tvArriAirport.setText(seg.getArrivalName());
			
			// Inflating with a null root drops the XML root's layout parameters, so width and
			// height are set here.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			vParent.setLayoutParams(params);
			addView(vParent);
		}
	}

}
