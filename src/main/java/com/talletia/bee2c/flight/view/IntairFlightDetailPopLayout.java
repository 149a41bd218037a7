/*
 * Builds a vertical card that shows the outbound leg and, if present, the return leg of an
 * international flight, taken either from a pair of fares or from an order. For each leg,
 * initWidget inflates a one-segment or two-segment row, appends it and points the shared view
 * fields at its children. One of the two fill methods then writes that leg's segment data into
 * those fields. Because every initWidget call overwrites the fields, each fill must run right
 * after its own initWidget and before the next leg is inflated. A thin divider separates the legs,
 * and the bordered white background is applied last.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairSegment;

import java.util.List;

/**
 * Only the two data-taking constructors add content; the others leave an empty LinearLayout.
 */
public class IntairFlightDetailPopLayout extends LinearLayout {
	/**
	 * Views of the first, or only, segment row. Each initWidget call reassigns them, so they
	 * always point at the most recently inflated leg.
	 */
	TextView tvSegTakeoffTime;
	TextView tvSegEndTime;
	TextView tvSegTakeoffAirport;
	TextView tvSegEndAirport;
	TextView tvSegAircompany;
	TextView tvSegFlightNum;
	TextView tvSegFlightType;
	/**
	 * Arrow icon; it exists only in the single-segment row and is assigned only on that path.
	 */
	ImageView iv;
	TextView tvSegInfo;
	TextView tvSegDuration;
	TextView tvSegAddDay;
	/**
	 * Connection icons and the transfer and stop-time texts; they exist only in the two-segment
	 * row.
	 */
	ImageView ivUp;
	ImageView ivDown;
	ImageView ivTransfer;
	TextView tvTransferCity;
	TextView tvStopTime;

	/**
	 * Second-segment views, assigned only when a two-segment row is inflated; after a
	 * single-segment inflate they keep whatever an earlier leg set.
	 */
	TextView tvSeg2TakeoffTime;
	TextView tvSeg2EndTime;
	TextView tvSeg2AddDay;
	TextView tvSeg2TakeoffAirport;
	TextView tvSeg2Duration;
	TextView tvSeg2EndAirport;
	TextView tvSeg2Aircompany;
	TextView tvSeg2FlightNum;
	TextView tvSeg2FlightType;
	TextView tvSeg2EndAddDay;


	public IntairFlightDetailPopLayout(Context context) {
		super(context);
	}

	public IntairFlightDetailPopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntairFlightDetailPopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IntairFlightDetailPopLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Orientation is set to vertical before init so that the legs and the divider stack top to
	 * bottom.
	 */
	public IntairFlightDetailPopLayout(Context context, MobileIntairFlightFare flightGo,
			MobileIntairFlightFare flightBack) {
		super(context);
		setOrientation(VERTICAL);
		init(context, flightGo, flightBack);
	}

	public IntairFlightDetailPopLayout(Context context, MobileIntairDemandOrder order) {
		super(context);
		setOrientation(VERTICAL);
		init(context, order);
	}

	/**
	 * Order variant: the first flight is the outbound leg, and order.getFlights() must hold at
	 * least one flight or get(0) throws.
	 */
	private void init(Context context, MobileIntairDemandOrder order) {
		List<MobileIntairFlight> flights = order.getFlights();
		MobileIntairFlight flightGo = flights.get(0);
		// A return leg is used only when the list has exactly two flights; with one flight, or
		// three or more, only the first is shown.
		MobileIntairFlight flightBack = flights.size() == 2 ? flights.get(1) : null;
		// The layout choice and the fill both test whether the leg has more than one segment, so
		// the views the fill touches exist in the inflated row.
		initWidget(context, flightGo.getSegments().size() > 1);
		// isShowIcon is true only when a return leg exists, so the go/return markers appear only
		// on round trips.
		addFlightOrderDetailLayout(context, flightGo, flightBack != null, true);

		if (flightBack != null) {

			// This is the same element already held in flightBack.
			MobileIntairFlight flight = flights.get(1);

			// Divider between the legs: its height is forced to 1 pixel after construction,
			// overriding WRAP_CONTENT, with 12dp inset on each side.
			View vLine = new View(context);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.height = 1;
			vLine.setBackgroundColor(getResources().getColor(R.color.didi_seekbar_bg));
			int padding_12 = DimenUtils.dip2px(context, 12);
			lParams.leftMargin = padding_12;
			lParams.rightMargin = padding_12;
			addView(vLine, lParams);

			// The second row is inflated and appended below the divider, and the shared fields now
			// refer to it.
			initWidget(context, flight.getSegments().size() > 1);
			addFlightOrderDetailLayout(context, flight, flight != null, false);
		}
		// 背景
		setBackgroundResource(R.drawable.rect_white_gray_line);
	}

	/**
	 * Fare variant: this returns early only when both fares are null, leaving the view empty and
	 * without the background.
	 */
	private void init(Context context, MobileIntairFlightFare flightGo,
			MobileIntairFlightFare flightBack) {
		if (flightGo == null && flightBack == null) {
			return;
		}
		// The outbound fare picks the layout from its flight's segment count.
		initWidget(context, flightGo.getFlight().getSegments().size() > 1);

		addFlightDetailLayout(context, flightGo, flightBack != null, true);

		if (flightBack != null) {
			View vLine = new View(context);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.height = 1;
			vLine.setBackgroundColor(getResources().getColor(R.color.didi_seekbar_bg));
			int padding_12 = DimenUtils.dip2px(context, 12);
			lParams.leftMargin = padding_12;
			lParams.rightMargin = padding_12;
			addView(vLine, lParams);
			// The return fare is handled the same way; its row replaces the outbound views in the
			// shared fields.
			initWidget(context, flightBack.getFlight().getSegments().size() > 1);
			// The third argument is always true here, so the return marker is always drawn on this
			// leg.
			addFlightDetailLayout(context, flightBack, flightBack != null, false);
		}
		// 背景
		setBackgroundResource(R.drawable.rect_white_gray_line);
	}

	/**
	 * isMultSeg selects the two-segment row, which covers segments 0 and 1, or the single-segment
	 * row. Both paths paint the text black_3 and force the header text visible.
	 */
	private void initWidget(Context context, boolean isMultSeg) {
		int colorBlack = getResources().getColor(R.color.black_3);
		View lyItem = null;
		if (isMultSeg) {
			// The layout is inflated with a null parent, so its root layout params are dropped and
			// addView gives it default LinearLayout params.
			lyItem = LayoutInflater.from(context).inflate(
					R.layout.intair_flight_detail_mult_seg_layout, null);
			tvSegTakeoffTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_t_time);

			tvSegEndTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_e_time);
			tvSegAddDay = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_e_add_day);
			tvSegTakeoffAirport = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_t_airport);
			tvSegDuration = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_duration);

			tvSegEndAirport = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_e_airport);
			tvSegAircompany = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_air_company);
			tvSegFlightNum = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_flight_num);
			tvSegFlightType = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg_plane_type);

			// Only the header view's id lacks the seg prefix; it carries the date and city summary
			// text.
			tvSegInfo = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_g_city_date);
			tvSegInfo.setVisibility(View.VISIBLE);
			tvSegInfo.setTextColor(colorBlack);
			tvSegTakeoffTime.setTextColor(colorBlack);
			tvSegAddDay.setTextColor(colorBlack);
			tvSegEndTime.setTextColor(colorBlack);
			tvSegTakeoffAirport.setTextColor(colorBlack);
			tvSegDuration.setTextColor(colorBlack);
			tvSegEndAirport.setTextColor(colorBlack);
			tvSegAircompany.setTextColor(colorBlack);
			tvSegFlightNum.setTextColor(colorBlack);
			tvSegFlightType.setTextColor(colorBlack);

			ivDown = (ImageView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_iv_seg_d);
			ivUp = (ImageView) lyItem.findViewById(R.id.intair_flight_detail_layout_iv_seg_u);
			ivTransfer = (ImageView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_iv_seg_transfer);
			// These icons are set again in each fill method.
			ivDown.setImageResource(R.drawable.icon_international_down_gray);
			ivUp.setImageResource(R.drawable.icon_international_up_gray);
			ivTransfer.setImageResource(R.drawable.icon_turn_blue);

			tvTransferCity = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_transfer_city);
			tvStopTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_stop_time);
			tvTransferCity.setTextColor(colorBlack);
			tvStopTime.setTextColor(colorBlack);

			tvSeg2TakeoffTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_t_time);
			tvSeg2EndTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_e_time);
			tvSeg2AddDay = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_e_add_day);
			tvSeg2TakeoffAirport = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_t_airport);
			tvSeg2Duration = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_duration);
			tvSeg2EndAirport = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_e_airport);
			tvSeg2Aircompany = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_air_company);
			tvSeg2FlightNum = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_flight_num);
			tvSeg2FlightType = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_plane_type);
			tvSeg2EndAddDay = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_layout_tv_seg2_ee_add_day);

			tvSeg2TakeoffTime.setTextColor(colorBlack);
			tvSeg2EndTime.setTextColor(colorBlack);
			tvSeg2AddDay.setTextColor(colorBlack);
			tvSeg2TakeoffAirport.setTextColor(colorBlack);
			tvSeg2Duration.setTextColor(colorBlack);
			tvSeg2EndAirport.setTextColor(colorBlack);
			tvSeg2Aircompany.setTextColor(colorBlack);
			tvSeg2FlightNum.setTextColor(colorBlack);
			tvSeg2FlightType.setTextColor(colorBlack);
			tvSeg2EndAddDay.setTextColor(colorBlack);
		} else {
			lyItem = LayoutInflater.from(context).inflate(
					R.layout.intair_flight_detail_single_seg_layout, null);

			// The single-segment row uses its own id set, distinct from the two-segment ids above.
			tvSegTakeoffTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_t_time);

			tvSegEndTime = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_e_time);
			tvSegTakeoffAirport = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_t_airport);
			tvSegEndAirport = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_e_airport);
			tvSegAircompany = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_air_company);
			tvSegFlightNum = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_flight_num);
			tvSegFlightType = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_plane_type);
			iv = (ImageView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_iv_seg);

			tvSegInfo = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_g_city_date);
			tvSegAddDay = (TextView) lyItem
					.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_e_add_day);
			// setTextSize(float) takes scaled pixels, so times and airports are shown at 16sp,
			// only in the single-segment row.
			tvSegTakeoffTime.setTextSize(16);
			tvSegEndTime.setTextSize(16);
			tvSegTakeoffAirport.setTextSize(16);
			tvSegEndAirport.setTextSize(16);
			tvSegInfo.setVisibility(View.VISIBLE);
			tvSegInfo.setTextColor(colorBlack);
			tvSegTakeoffTime.setTextColor(colorBlack);
			tvSegEndTime.setTextColor(colorBlack);
			tvSegTakeoffAirport.setTextColor(colorBlack);
			tvSegEndAirport.setTextColor(colorBlack);
			tvSegAircompany.setTextColor(colorBlack);
			tvSegFlightNum.setTextColor(colorBlack);
			tvSegFlightType.setTextColor(colorBlack);
			tvSegAddDay.setTextColor(colorBlack);
		}
		// Each call appends, so the order of initWidget calls is the order of rows on screen.
		addView(lyItem);
	}

	/**
	 * Fills the latest row from a fare's flight. The segs.size() > 1 test must agree with the
	 * isMultSeg passed to initWidget for the same leg, or ivDown and tvSeg2* are null or belong to
	 * another row.
	 */
	private void addFlightDetailLayout(Context context, MobileIntairFlightFare flight,
			boolean isShowIcon, boolean isSetingGo) {
		List<MobileIntairSegment> segs = flight.getFlight().getSegments();
		if (segs.size() > 1) {
			ivDown.setImageResource(R.drawable.icon_international_down_gray);
			ivUp.setImageResource(R.drawable.icon_international_up_gray);
			ivTransfer.setImageResource(R.drawable.icon_turn_blue);
			if (isShowIcon) {
				// The context is cast to Activity, so when isShowIcon is true the caller must pass
				// an Activity or a ClassCastException is thrown.
				Util.setTextViewDrawbleLeft(tvSegInfo, isSetingGo ? R.drawable.icon_go
						: R.drawable.icon_return, (Activity) context);
			}
			MobileIntairSegment seg = segs.get(0);
			// The header text comes from the whole fare, not from a single segment.
			tvSegInfo.setText(FlightUtil.getDateAndCitysAndFlyDuration(flight));
			tvSegTakeoffTime.setText(seg.getDepartureTime());
			tvSegEndTime.setText(seg.getArrivalTime());
			// A null duration is shown as 0 minutes and passed as a decimal string with h/m unit
			// labels.
			int duration = NullU.isNotNull(seg.getDuration()) ? seg.getDuration() : 0;
			String strDuration = Util.getTimeFromMinuter(
					new String[] { "h", "m" },
					String.valueOf(duration));
			tvSegDuration.setText("约" + strDuration);
			// Day offset of arrival relative to departure: 0 leaves the label blank, and 1 shows
			// "+1".
			int list_date_diff_go = FlightUtil.acrossDays(seg.getDepartureDate(),
					seg.getArrivalDate()); // 相差多少天
			tvSegAddDay.setText(list_date_diff_go == 0 ? "" : "+" + list_date_diff_go);
			// The terminal is appended directly to the airport name with no separator; a null
			// terminal leaves just the name.
			tvSegTakeoffAirport.setText(seg.getDepartureName()
					+ (NullU.isNotNull(seg.getTerminalDep()) ? seg.getTerminalDep() : ""));
			tvSegEndAirport.setText(seg.getArrivalName()
					+ (NullU.isNotNull(seg.getTerminalArr()) ? seg.getTerminalArr() : ""));
			tvSegAircompany.setText(seg.getAirlineName());
			// The airline code and the flight number are joined with no space.
			tvSegFlightNum.setText(seg.getAirline() + seg.getFlightNum());
			tvSegFlightType.setText(NullU.isNotNull(seg.getEquipment()) ? seg.getEquipment() : "");
			// The transfer city is the first segment's arrival city, which is where the connection
			// happens.
			tvTransferCity.setText(seg.getArrivalCityName() != null ? seg.getArrivalCityName() : "");
			// Layover time comes from the second segment's stay time, held as a string. Null
			// becomes 0, but a non-numeric string makes Integer.parseInt throw
			// NumberFormatException.
			int stopTime = segs.get(1).getStayTime() != null ? Integer.parseInt(segs.get(1)
					.getStayTime()) : 0;
			String strStopTime = Util.getTimeFromMinuter(new String[] { "h", "m" },
					String.valueOf(stopTime));
			// In this fare variant a zero layover is still formatted and shown.
			tvStopTime.setText(strStopTime);

			MobileIntairSegment seg2 = segs.get(1);
			tvSeg2TakeoffTime.setText(seg2.getDepartureTime());
			tvSeg2EndTime.setText(seg2.getArrivalTime());
			int duration2 = NullU.isNotNull(seg2.getDuration()) ? seg2.getDuration() : 0;
			String strDuration2 = Util.getTimeFromMinuter(new String[] { "h", "m" },
					String.valueOf(duration2));
			tvSeg2Duration.setText("约" + strDuration2);
			// This compares the first segment's arrival date with the second's departure date, so
			// an overnight layover shows "+1" at the second departure.
			int list_date_diff_seg2 = FlightUtil.acrossDays(segs.get(0).getArrivalDate(),
					seg2.getDepartureDate()); // 相差多少天
			tvSeg2AddDay.setText(list_date_diff_seg2 == 0 ? "" : "+" + list_date_diff_seg2);
			// This is the second segment's own day crossing, measured from its departure date, not
			// from the trip start.
			int list_date_diff_seg2_e = FlightUtil.acrossDays(seg2.getDepartureDate(),
					seg2.getArrivalDate()); // 相差多少天
			tvSeg2EndAddDay.setText(list_date_diff_seg2_e == 0 ? "" : "+" + list_date_diff_seg2_e);
			tvSeg2TakeoffAirport.setText(seg2.getDepartureName()
					+ (NullU.isNotNull(seg2.getTerminalDep()) ? seg2.getTerminalDep() : ""));
			tvSeg2EndAirport.setText(seg2.getArrivalName()
					+ (NullU.isNotNull(seg2.getTerminalArr()) ? seg2.getTerminalArr() : ""));
			tvSeg2Aircompany.setText(seg2.getAirlineName());
			tvSeg2FlightNum.setText(seg2.getAirline() + seg2.getFlightNum());
			tvSeg2FlightType.setText(NullU.isNotNull(seg2.getEquipment()) ? seg2.getEquipment()
					: "");

		} else {
			// Single-segment path: only the first segment is read, and no duration or stop views
			// are touched because that row lacks them.
			if (isShowIcon) {
				Util.setTextViewDrawbleLeft(tvSegInfo, isSetingGo ? R.drawable.icon_go
						: R.drawable.icon_return, (Activity) context);
			}
			// iv is assigned only by a single-segment initWidget, which this branch expects.
			iv.setImageResource(R.drawable.icon_international_reach_gray);
			MobileIntairSegment seg = segs.get(0);
			// The header is the same as in the two-segment branch, including the fare-level
			// duration text.
			tvSegInfo.setText(FlightUtil.getDateAndCitysAndFlyDuration(flight));
			int list_date_diff_go = FlightUtil.acrossDays(seg.getDepartureDate(),
					seg.getArrivalDate()); // 相差多少天
			tvSegAddDay.setText(list_date_diff_go == 0 ? "" : "+" + list_date_diff_go);
			tvSegTakeoffTime.setText(seg.getDepartureTime());
			tvSegEndTime.setText(seg.getArrivalTime());
			tvSegTakeoffAirport.setText(seg.getDepartureName()
					+ (NullU.isNotNull(seg.getTerminalDep()) ? seg.getTerminalDep() : ""));
			tvSegEndAirport.setText(seg.getArrivalName()
					+ (NullU.isNotNull(seg.getTerminalArr()) ? seg.getTerminalArr() : ""));
			tvSegAircompany.setText(seg.getAirlineName());
			tvSegFlightNum.setText(seg.getAirline() + seg.getFlightNum());
			tvSegFlightType.setText(NullU.isNotNull(seg.getEquipment()) ? seg.getEquipment() : "");
		}
	}

	/**
	 * Order variant of the fill. It reads a flight directly, uses getDateAndCitys for a header
	 * without the fare duration, and blanks the per-segment durations.
	 */
	private void addFlightOrderDetailLayout(Context context, MobileIntairFlight flight,
			boolean isShowIcon, boolean isSetingGo) {
		List<MobileIntairSegment> segs = flight.getSegments();
		if (segs.size() > 1) {
			ivDown.setImageResource(R.drawable.icon_international_down_gray);
			ivUp.setImageResource(R.drawable.icon_international_up_gray);
			ivTransfer.setImageResource(R.drawable.icon_turn_blue);
			if (isShowIcon) {
				Util.setTextViewDrawbleLeft(tvSegInfo, isSetingGo ? R.drawable.icon_go
						: R.drawable.icon_return, (Activity) context);
			}
			MobileIntairSegment seg = segs.get(0);
			// Unlike the fare variant, the header text is built from the flight alone.
			tvSegInfo.setText(FlightUtil.getDateAndCitys(flight));
			tvSegTakeoffTime.setText(seg.getDepartureTime());
			tvSegEndTime.setText(seg.getArrivalTime());
			int duration = NullU.isNotNull(seg.getDuration()) ? seg.getDuration() : 0;
			String strDuration = Util.getTimeFromMinuter(
					new String[] { "h", "m" },
					String.valueOf(duration));
			// The formatted duration above is computed but the label is cleared, so orders show no
			// segment duration.
			tvSegDuration.setText("");
			int list_date_diff_go = FlightUtil.acrossDays(seg.getDepartureDate(),
					seg.getArrivalDate()); // 相差多少天
			tvSegAddDay.setText(list_date_diff_go == 0 ? "" : "+" + list_date_diff_go);
			tvSegTakeoffAirport.setText(seg.getDepartureName()
					+ (NullU.isNotNull(seg.getTerminalDep()) ? seg.getTerminalDep() : ""));
			tvSegEndAirport.setText(seg.getArrivalName()
					+ (NullU.isNotNull(seg.getTerminalArr()) ? seg.getTerminalArr() : ""));
			tvSegAircompany.setText(seg.getAirlineName());
			tvSegFlightNum.setText(seg.getAirline() + seg.getFlightNum());
			tvSegFlightType.setText(NullU.isNotNull(seg.getEquipment()) ? seg.getEquipment() : "");
			tvTransferCity.setText(seg.getArrivalCityName() != null ? seg.getArrivalCityName() : "");
			// The same parsing rule applies as in the fare variant: null means 0, and non-numeric
			// text throws.
			int stopTime = segs.get(1).getStayTime() != null ? Integer.parseInt(segs.get(1)
					.getStayTime()) : 0;
			// Here a zero layover is left blank instead of being formatted.
			String strStopTime = stopTime == 0 ? "" : Util.getTimeFromMinuter(
					new String[] { "h", "m" },
					String.valueOf(stopTime));
			tvStopTime.setText(strStopTime);

			MobileIntairSegment seg2 = segs.get(1);
			tvSeg2TakeoffTime.setText(seg2.getDepartureTime());
			tvSeg2EndTime.setText(seg2.getArrivalTime());
			int duration2 = NullU.isNotNull(seg2.getDuration()) ? seg2.getDuration() : 0;
			String strDuration2 = Util.getTimeFromMinuter(new String[] { "h", "m" },
					String.valueOf(duration2));
			// The second segment's duration label is also cleared, matching the first segment.
			tvSeg2Duration.setText("");
			// The connection day offset is measured from the first arrival to the second
			// departure, as in the fare variant.
			int list_date_diff_seg2 = FlightUtil.acrossDays(segs.get(0).getArrivalDate(),
					seg2.getDepartureDate()); // 相差多少天
			tvSeg2AddDay.setText(list_date_diff_seg2 == 0 ? "" : "+" + list_date_diff_seg2);
			int list_date_diff_seg2_e = FlightUtil.acrossDays(seg2.getDepartureDate(),
					seg2.getArrivalDate()); // 相差多少天
			tvSeg2EndAddDay.setText(list_date_diff_seg2_e == 0 ? "" : "+" + list_date_diff_seg2_e);
			tvSeg2TakeoffAirport.setText(seg2.getDepartureName()
					+ (NullU.isNotNull(seg2.getTerminalDep()) ? seg2.getTerminalDep() : ""));
			tvSeg2EndAirport.setText(seg2.getArrivalName()
					+ (NullU.isNotNull(seg2.getTerminalArr()) ? seg2.getTerminalArr() : ""));
			tvSeg2Aircompany.setText(seg2.getAirlineName());
			tvSeg2FlightNum.setText(seg2.getAirline() + seg2.getFlightNum());
			tvSeg2FlightType.setText(NullU.isNotNull(seg2.getEquipment()) ? seg2.getEquipment()
					: "");

		} else {
			// Single-segment order path, with the same fields and order as the fare variant but
			// with the flight-only header text.
			if (isShowIcon) {
				Util.setTextViewDrawbleLeft(tvSegInfo, isSetingGo ? R.drawable.icon_go
						: R.drawable.icon_return, (Activity) context);
			}
			iv.setImageResource(R.drawable.icon_international_reach_gray);
			MobileIntairSegment seg = segs.get(0);
			// The header again uses getDateAndCitys, so no total duration appears for orders.
			tvSegInfo.setText(FlightUtil.getDateAndCitys(flight));
			int list_date_diff_go = FlightUtil.acrossDays(seg.getDepartureDate(),
					seg.getArrivalDate()); // 相差多少天
			tvSegAddDay.setText(list_date_diff_go == 0 ? "" : "+" + list_date_diff_go);
			tvSegTakeoffTime.setText(seg.getDepartureTime());
			tvSegEndTime.setText(seg.getArrivalTime());
			tvSegTakeoffAirport.setText(seg.getDepartureName()
					+ (NullU.isNotNull(seg.getTerminalDep()) ? seg.getTerminalDep() : ""));
			tvSegEndAirport.setText(seg.getArrivalName()
					+ (NullU.isNotNull(seg.getTerminalArr()) ? seg.getTerminalArr() : ""));
			tvSegAircompany.setText(seg.getAirlineName());
			tvSegFlightNum.setText(seg.getAirline() + seg.getFlightNum());
			tvSegFlightType.setText(NullU.isNotNull(seg.getEquipment()) ? seg.getEquipment() : "");
		}
	}
}
