/*
 * Builds, entirely in code, a vertically stacked white-text title block describing a chosen trip.
 * Two data constructors take either a pair of MobileIntairFlightFare objects or a pair of
 * MobileOsbAirInfo records and pass them to the matching init overload. In both overloads a
 * non-null return leg yields two rows, outbound then return, each with a leading icon. A null
 * return leg yields a centered city-pair line in larger text above a dimmer detail line.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairSegment;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.Date;
import java.util.List;

public class FlightTripSelTitleLayout extends LinearLayout {

	/**
	 * The standard View constructors add no children and set no orientation; only the two data
	 * constructors below fill the layout.
	 */
	public FlightTripSelTitleLayout(Context context) {
		super(context);
	}

	public FlightTripSelTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlightTripSelTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The four-argument LinearLayout constructor exists only from API 21, which is what this
	 * annotation records for lint.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FlightTripSelTitleLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Passing null for backFlight selects the single-trip layout in the MobileOsbAirInfo overload
	 * of init.
	 */
	public FlightTripSelTitleLayout(Context context, MobileOsbAirInfo goFlight,
                                    MobileOsbAirInfo backFlight) {
		super(context);
		init(context, goFlight, backFlight);
	}
	
	/**
	 * Passing null for backFlightFare selects the single-trip layout in the fare overload of init.
	 */
	public FlightTripSelTitleLayout(Context context,
			MobileIntairFlightFare goFlightFare,
			MobileIntairFlightFare backFlightFare) {
		super(context);
		init(context, goFlightFare, backFlightFare);
	}

	/**
	 * Takes the detail text for every row from FlightUtil.getFlightOverseaSimpleInfo, so the row
	 * format is decided there rather than here.
	 */
	private void init(Context context, MobileIntairFlightFare goFlightFare,
			MobileIntairFlightFare backFlightFare) {
		// Despite the name this centers horizontally only.
		final int GRAVITY_CENTER = Gravity.CENTER_HORIZONTAL;
		setOrientation(VERTICAL);

		// 航班标题
		if (backFlightFare != null) {
			// 去程；缺少航段信息时不设置布局
			if (goFlightFare == null) {
				// These early returns skip the setLayoutParams call at the end, leaving an empty
				// vertical layout with no params of its own.
				return;
			}
			MobileIntairFlight goFlight = goFlightFare.getFlight();
			if (goFlight == null || goFlight.getSegments() == null) {
				return;
			}
			TextView tvGoFlightIno = new TextView(context);
			tvGoFlightIno.setTextColor(Color.WHITE);
			tvGoFlightIno.setTextSize(12);
			// The context is cast to Activity here, so this branch needs an Activity as the
			// constructor's context.
			Util.setTextViewDrawbleLeft(tvGoFlightIno, R.drawable.icon_go32, (Activity)context);
			tvGoFlightIno.setCompoundDrawablePadding(8);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// This branch never calls setGravity, so rows start at the left edge; the shared 62 dp
			// left margin, converted to pixels for the screen density, keeps both icons aligned.
			params.leftMargin = DimenUtils.dip2px(context, 62);
			String info;
			info = FlightUtil.getFlightOverseaSimpleInfo( goFlightFare );
			tvGoFlightIno.setText(info);
			tvGoFlightIno.setLayoutParams(params);
			addView(tvGoFlightIno);
			
			//返程
			TextView tvBackFlightIno = new TextView(context);
			tvBackFlightIno.setTextColor(Color.WHITE);
			tvBackFlightIno.setTextSize(12);
			Util.setTextViewDrawbleLeft(tvBackFlightIno, R.drawable.icon_return32, (Activity)context);
			tvBackFlightIno.setCompoundDrawablePadding(8);
			LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The 4 dp top margin is the only gap between the outbound and return rows.
			bparams.topMargin = DimenUtils.dip2px(context, 4);
			bparams.leftMargin = DimenUtils.dip2px(context, 62);
			info = FlightUtil.getFlightOverseaSimpleInfo( backFlightFare );
			tvBackFlightIno.setText(info);
			tvBackFlightIno.setLayoutParams(bparams);
			addView(tvBackFlightIno);
		} else {
			// The container's gravity centers each child, and the child params below center the
			// city line as well.
			setGravity(GRAVITY_CENTER);
			String[] citys;
			MobileIntairFlight flight = goFlightFare.getFlight();
			List<MobileIntairSegment> segs = flight.getSegments();
			// Index 0 is shown as the origin and index 1 as the destination, so the returned array
			// needs at least two entries; they are joined with a hyphen.
			citys = FlightUtil.getFromAndToCityName( segs );
			TextView tvCity = new TextView(context);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	                LayoutParams.WRAP_CONTENT);
	        p.gravity = GRAVITY_CENTER;
			tvCity.setTextColor(Color.WHITE);
			tvCity.setTextSize(16);
			tvCity.setText(citys[0] + "-" + citys[1]);
			tvCity.setLayoutParams(p);
			addView(tvCity);
			
			TextView tvFlightIno = new TextView(context);
			// The ARGB value is white with alpha 0xCC, about 80% opacity, so the detail line
			// appears dimmer than the city line above it.
			tvFlightIno.setTextColor(Color.parseColor("#CCFFFFFF"));
			tvFlightIno.setTextSize(12);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// This 8 is in raw pixels, not passed through dip2px, so the visible gap changes with
			// screen density.
			params.topMargin = 8;
			String info;
			info = FlightUtil.getFlightOverseaSimpleInfo( goFlightFare );
			tvFlightIno.setText(info);
			tvFlightIno.setLayoutParams(params);
			addView(tvFlightIno);
		}
		// Full width and wrap height; a parent that adds this view with its own params replaces
		// these.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds each row's text here instead of through FlightUtil: month and day in MM月dd日 form, two
	 * spaces, 周 plus the weekday from DateU, two spaces, then takeoff and landing times from
	 * FlightUtil.getTime joined by a hyphen.
	 */
	private void init(Context context, MobileOsbAirInfo goFlight,
                      MobileOsbAirInfo backFlight) {
		setOrientation(VERTICAL);
		// Unlike the fare overload, this one centers in both branches and sets no left margin, so
		// the round-trip rows are centered rather than indented.
		setGravity(Gravity.CENTER_HORIZONTAL);
		if (backFlight != null) {
			// 去程
			TextView tvGoFlightIno = new TextView(context);
			tvGoFlightIno.setTextColor(Color.WHITE);
			tvGoFlightIno.setTextSize(12);
			Util.setTextViewDrawbleLeft(tvGoFlightIno, R.drawable.icon_go32, (Activity)context);
			tvGoFlightIno.setCompoundDrawablePadding(8);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// One buffer serves both rows; it is emptied before the return row is built.
			StringBuffer info = new StringBuffer();
			Date d = goFlight.getTakeoffDate();
			info.append(DateU.formatDate(d, "MM月dd日"));
			info.append("  ");
			info.append("周" + DateU.getChineseDayOfWeekForDate(d));
			info.append("  ");
			info.append( FlightUtil.getTime(goFlight.getTakeoffTime()) );
			info.append("-");
			info.append( FlightUtil.getTime(goFlight.getLandingTime()) );
			info.append("  ");
			info.append(goFlight.getAirlineCompanyName());
			// The airline name and flight number are appended with no separator between them.
			info.append(goFlight.getFltno());
			tvGoFlightIno.setText(info.toString());
			tvGoFlightIno.setLayoutParams(params);
			addView(tvGoFlightIno);
			
			//返程
			TextView tvBackFlightIno = new TextView(context);
			tvBackFlightIno.setTextColor(Color.WHITE);
			tvBackFlightIno.setTextSize(12);
			Util.setTextViewDrawbleLeft(tvBackFlightIno, R.drawable.icon_return32, (Activity)context);
			tvBackFlightIno.setCompoundDrawablePadding(8);
			LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bparams.topMargin = DimenUtils.dip2px(context, 4);
			// Clearing the buffer is required; without it the return row would begin with the full
			// outbound text.
			info.delete(0, info.length());
			d = backFlight.getTakeoffDate();
			info.append(DateU.formatDate(d, "MM月dd日"));
			info.append("  ");
			info.append("周" + DateU.getChineseDayOfWeekForDate(d));
			info.append("  ");
			info.append( FlightUtil.getTime(backFlight.getTakeoffTime()) );
			info.append("-");
			info.append( FlightUtil.getTime(backFlight.getLandingTime()) );
			info.append("  ");
			info.append(backFlight.getAirlineCompanyName());
			info.append(backFlight.getFltno());
			tvBackFlightIno.setText(info.toString());
			tvBackFlightIno.setLayoutParams(bparams);
			addView(tvBackFlightIno);
		} else {
			TextView tvCity = new TextView(context);
			tvCity.setTextColor(Color.WHITE);
			tvCity.setTextSize(16);
			// The single-trip city pair comes straight from the outbound record's from and to city
			// names.
			tvCity.setText(goFlight.getFromCityName() + "-" + goFlight.getToCityName());
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER_HORIZONTAL;
			tvCity.setLayoutParams(p);
			addView(tvCity);
			
			TextView tvFlightIno = new TextView(context);
			tvFlightIno.setTextColor(Color.parseColor("#CCFFFFFF"));
			tvFlightIno.setTextSize(12);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The single-trip detail line stops after the times, leaving out the airline and
			// flight number shown in round-trip rows.
			params.topMargin = DimenUtils.dip2px(context, 4);
			StringBuffer info = new StringBuffer();
			Date d = goFlight.getTakeoffDate();
			info.append(DateU.formatDate(d, "MM月dd日"));
			info.append("  ");
			info.append("周" + DateU.getChineseDayOfWeekForDate(d));
			info.append("  ");
			info.append( FlightUtil.getTime(goFlight.getTakeoffTime()) );
			info.append("-");
			info.append( FlightUtil.getTime(goFlight.getLandingTime()) );
			tvFlightIno.setText(info.toString());
			tvFlightIno.setLayoutParams(params);
			addView(tvFlightIno);
		}
		setPadding(0, 0, 0, 0);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
