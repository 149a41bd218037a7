/*
 * Builds a vertical detail view of an international itinerary, from either a demand order or one
 * or two flight fares. Each data constructor sets vertical orientation and calls an init overload.
 * That overload first calls initWidget, which inflates a one-segment or two-segment row depending
 * on how many segments the flight has, appends the row to this layout and binds its child views
 * into the shared fields. Init then fills those fields with times, airports, airline, flight
 * number and day-offset markers. Only the first two segments are ever read, and the round-trip
 * constructor runs init twice, so the fields end up bound to the return row.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairSegment;

import java.util.List;

/**
 * Rows are stacked children of this LinearLayout; the fields below are handles into whichever row
 * initWidget inflated last, not into the layout as a whole.
 */
public class IntairFlightDetailLayout extends LinearLayout {
    /**
     * First-segment views, bound in both the single-segment and two-segment layouts, so init can
     * set them without checking the segment count.
     */
    TextView tvSegTakeoffTime;
    TextView tvSegEndTime;
    TextView tvSegAddDay;
    TextView tvSegTakeoffAirport;
    TextView tvSegDuration;
    TextView tvSegEndAirport;
    TextView tvSegAircompany;
    TextView tvSegFlightNum;
    TextView tvSegFlightType;
    TextView tvSegInfo;
    /**
     * Second-segment and transfer views are bound only by the two-segment layout; after a
     * single-segment initWidget they keep whatever an earlier call bound, or null on a fresh
     * instance.
     */
    TextView tvSeg2TakeoffTime;
    TextView tvSeg2EndTime;
    TextView tvSeg2TakeoffAirport;
    TextView tvSeg2Duration;
    TextView tvSeg2EndAirport;
    TextView tvSeg2Aircompany;
    TextView tvSeg2FlightNum;
    TextView tvSeg2FlightType;
    TextView tvSeg2EndAddDay;
    TextView tvTransferCity;
    TextView tvSeg2AddDay;
    TextView tvStopTime;
    /**
     * The arrow and transfer icons exist only in the two-segment layout, while iv exists only in
     * the single-segment one, so each is touched only inside the matching branch.
     */
    ImageView ivUp;
    ImageView ivDown;
    ImageView ivTransfer;
    ImageView iv;

    /**
     * The inflation-style constructors add no rows, so a layout built this way stays empty unless
     * a caller adds children itself.
     */
    public IntairFlightDetailLayout(Context context) {
        super(context);
    }

    public IntairFlightDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntairFlightDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public IntairFlightDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Order rows get fixed text colours and always show the header line, unlike the fare
     * constructors.
     */
    public IntairFlightDetailLayout(Context context, MobileIntairDemandOrder order) {
        super(context);
        this.setOrientation(VERTICAL);
        init(context, order);
    }

    /**
     * A single fare is drawn with showIcon and showDateInfo false, so no header line is shown;
     * isGo is passed as true but only matters when the icon is shown.
     */
    public IntairFlightDetailLayout(Context context, MobileIntairFlightFare flightFare) {
        super(context);
        this.setOrientation(VERTICAL);
        init(context, flightFare, false, false, true);
    }

    /**
     * Outbound fare first, then, if a return fare is given, a divider and the return row, in that
     * order, because rows are appended.
     */
    public IntairFlightDetailLayout(Context context, MobileIntairFlightFare flightFareGo, MobileIntairFlightFare flightFareReturn) {
        super(context);
        this.setOrientation(VERTICAL);

        {
            // The header line is shown on the outbound row only when a return fare exists, so a
            // lone outbound fare passed here looks like the single-fare constructor but with the
            // icon flag set.
            init(context, flightFareGo, true, flightFareReturn != null, true);
        }
        if (flightFareReturn != null) {
            View v = new View(context);
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A height of 1 pixel turns this plain View into a thin divider line across the full
            // width.
            vlp.height = 1;
            v.setBackgroundColor(getResources().getColor(R.color.didi_seekbar_bg));
            addView(v, vlp);
            // isGo false makes the header icon use the return drawable instead of the outbound
            // one.
            init(context, flightFareReturn, true, true, false);
        }
    }

    /**
     * Inflates with a null parent and then adds the row with explicit MATCH_PARENT by WRAP_CONTENT
     * params, since the inflated root has no parent to take layout params from. Every call appends
     * a new row and rebinds the fields, so callers must call this before touching any field.
     */
    private void initWidget(Context context, boolean isMultiSeg) {
        View dv = null;
        if (isMultiSeg) {
            // The two-segment layout uses its own id set, including transfer-city and stop-time
            // views, which sit between the two segments.
            dv = LayoutInflater.from(context).inflate(R.layout.intair_flight_detail_mult_seg_layout, null);
            tvSegTakeoffTime = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_t_time);
            tvSegEndTime = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_e_time);
            tvSegAddDay = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_e_add_day);
            tvSegTakeoffAirport = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_t_airport);
            tvSegDuration = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_duration);
            tvSegEndAirport = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_e_airport);
            tvSegAircompany = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_air_company);
            tvSegFlightNum = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_flight_num);
            tvSegFlightType = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg_plane_type);
            tvSegInfo = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_g_city_date);
            tvTransferCity = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_transfer_city);
            tvStopTime = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_stop_time);
            ivDown = (ImageView) dv.findViewById(R.id.intair_flight_detail_layout_iv_seg_d);
            ivUp = (ImageView) dv.findViewById(R.id.intair_flight_detail_layout_iv_seg_u);
            ivTransfer = (ImageView) dv.findViewById(R.id.intair_flight_detail_layout_iv_seg_transfer);
            ivTransfer = (ImageView) dv.findViewById(R.id.intair_flight_detail_layout_iv_seg_transfer);

            tvSeg2TakeoffTime = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_t_time);
            tvSeg2EndTime = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_e_time);
            tvSeg2AddDay = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_e_add_day);
            tvSeg2TakeoffAirport = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_t_airport);
            tvSeg2Duration = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_duration);
            tvSeg2EndAirport = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_e_airport);
            tvSeg2Aircompany = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_air_company);
            tvSeg2FlightNum = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_flight_num);
            tvSeg2FlightType = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_plane_type);
            tvSeg2EndAddDay = (TextView) dv.findViewById(R.id.intair_flight_detail_layout_tv_seg2_ee_add_day);
        } else {
            // The single-segment layout has a separate id namespace; the duration, transfer and
            // second-segment views are not looked up here.
            dv = LayoutInflater.from(context).inflate(R.layout.intair_flight_detail_single_seg_layout, null);
            tvSegTakeoffTime = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_t_time);
            tvSegEndTime = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_e_time);
            tvSegTakeoffAirport = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_t_airport);
            tvSegAddDay = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_e_add_day);
            tvSegEndAirport = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_e_airport);
            tvSegAircompany = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_air_company);
            tvSegFlightNum = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_flight_num);
            tvSegFlightType = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_seg_plane_type);
            tvSegInfo = (TextView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_tv_g_city_date);
            iv = (ImageView) dv.findViewById(R.id.intair_flight_detail_single_seg_layout_iv_seg);
        }
        this.addView(dv, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reads only the first flight of the order and only its first two segments. Unlike the fare
     * overload, it has no early returns, so it expects non-empty flight and segment lists.
     */
    private void init(Context context, MobileIntairDemandOrder order) {
        List<MobileIntairSegment> segs = order.getFlights().get(0).getSegments();
        initWidget(context, segs.size() > 1);
        // Order rows override the layout colours: black for the main figures and gray for the
        // header line.
        int blackColor = context.getResources().getColor(R.color.black_3);
        int grayColor = context.getResources().getColor(R.color.color_66);
        tvSegTakeoffTime.setTextColor(blackColor);
        tvSegEndTime.setTextColor(blackColor);
        tvSegTakeoffAirport.setTextColor(blackColor);
        tvSegAddDay.setTextColor(blackColor);
        tvSegEndAirport.setTextColor(blackColor);
        tvSegAircompany.setTextColor(blackColor);
        tvSegFlightNum.setTextColor(blackColor);
        tvSegFlightType.setTextColor(blackColor);
        tvSegInfo.setTextColor(grayColor);
        // Branches on the same segment count that chose the layout in initWidget, so the
        // two-segment fields are bound whenever this branch runs.
        if (segs.size() > 1) {

            tvTransferCity.setTextColor(blackColor);
            tvStopTime.setTextColor(blackColor);
            tvSeg2TakeoffTime.setTextColor(blackColor);
            tvSeg2EndTime.setTextColor(blackColor);
            tvSeg2AddDay.setTextColor(blackColor);
            tvSeg2TakeoffAirport.setTextColor(blackColor);
            tvSeg2Duration.setTextColor(blackColor);
            tvSeg2EndAirport.setTextColor(blackColor);
            tvSeg2Aircompany.setTextColor(blackColor);
            tvSeg2FlightNum.setTextColor(blackColor);
            tvSeg2FlightType.setTextColor(blackColor);
            tvSeg2EndAddDay.setTextColor(blackColor);

            ivDown.setImageResource(R.drawable.icon_international_down_gray);
            ivUp.setImageResource(R.drawable.icon_international_up_gray);
            ivTransfer.setImageResource(R.drawable.icon_turn_blue);

        } else {
            iv.setImageResource(R.drawable.icon_international_reach_gray);
        }
        MobileIntairFlight flight = order.getFlights().get(0);
        if (segs.size() > 1) {

            tvSegInfo.setVisibility(View.VISIBLE);
            // The header is date and cities from FlightUtil, a space, then the booking class name
            // when NullU.isNotNull accepts it, or an empty string.
            tvSegInfo.setText(FlightUtil.getDateAndCitys(flight) + " " + (NullU.isNotNull(flight.getBookingCodeLevelName()) ? flight.getBookingCodeLevelName() : ""));

            MobileIntairSegment seg1 = segs.get(0);
            tvSegTakeoffTime.setText(seg1.getDepartureTime());
            tvSegEndTime.setText(seg1.getArrivalTime());
            // A missing duration is treated as 0 minutes before the minutes-to-text conversion.
            int duration = NullU.isNotNull(seg1.getDuration()) ? seg1.getDuration() : 0;
            String t = Util.getTimeFromMinuter(new String[]{"h", "m"}, duration + "");
            tvSegDuration.setText("");

            // acrossDays gives the day difference between departure and arrival dates. For
            // example, a result of 1 shows "+1" next to the arrival time, and 0 shows nothing.
            int i2 = FlightUtil.acrossDays(seg1.getDepartureDate(), seg1.getArrivalDate());
            tvSegAddDay.setText(i2 == 0 ? "" : "+" + i2);

            // The terminal is appended straight after the airport name with no separator, and only
            // when NullU.isNotNull accepts it.
            tvSegTakeoffAirport.setText(seg1.getDepartureName() + (NullU.isNotNull(seg1.getTerminalDep()) ? seg1.getTerminalDep() : ""));
            tvSegEndAirport.setText(seg1.getArrivalName() + (NullU.isNotNull(seg1.getTerminalArr()) ? seg1.getTerminalArr() : ""));
            tvSegAircompany.setText(seg1.getAirlineName());
            // The flight number shown is the airline code concatenated with the numeric part.
            tvSegFlightNum.setText(seg1.getAirline() + seg1.getFlightNum());
            tvSegFlightType.setText(NullU.isNotNull(seg1.getEquipment()) ? seg1.getEquipment() : "");

            // The transfer city is the first segment's arrival city, and a null city shows as
            // blank.
            tvTransferCity.setText(seg1.getArrivalCityName() != null ? seg1.getArrivalCityName() : "");
            // The layover is stored on the second segment as a string of minutes. For example,
            // "95" parses to 95 and is formatted with "h" and "m" labels. A value that is not a
            // plain integer throws NumberFormatException here.
            int time = NullU.isNotNull(segs.get(1).getStayTime()) ? Integer.parseInt(segs.get(1).getStayTime()) : 0;
            // A zero or missing layover leaves the stop-time text blank instead of formatting zero
            // minutes.
            String strTime = time == 0 ? "" : Util.getTimeFromMinuter(new String[]{"h", "m"}, time + "");
            tvStopTime.setText(strTime);
            MobileIntairSegment seg2 = segs.get(1);
            tvSeg2TakeoffTime.setText(seg2.getDepartureTime());
            tvSeg2EndTime.setText(seg2.getArrivalTime());
            int duration2 = NullU.isNotNull(seg2.getDuration()) ? seg2.getDuration() : 0;
            String t2 = Util.getTimeFromMinuter(new String[]{"h", "m"}, duration2 + "");
            tvSeg2Duration.setText("");

            // Compares the first segment's arrival date with the second segment's departure date,
            // so an overnight connection marks the second departure with "+1".
            int i3 = FlightUtil.acrossDays(segs.get(0).getArrivalDate(), seg2.getDepartureDate());
            tvSeg2AddDay.setText(i3 == 0 ? "" : "+" + i3);
            // Day offset within the second segment itself, shown beside its arrival time.
            int i4 = FlightUtil.acrossDays(seg2.getDepartureDate(), seg2.getArrivalDate());
            tvSeg2EndAddDay.setText(i4 == 0 ? "" : "+" + i4);

            tvSeg2TakeoffAirport.setText(seg2.getDepartureName() + (NullU.isNotNull(seg2.getTerminalDep()) ? seg2.getTerminalDep() : ""));
            tvSeg2EndAirport.setText(seg2.getArrivalName() + (NullU.isNotNull(seg2.getTerminalArr()) ? seg2.getTerminalArr() : ""));
            tvSeg2Aircompany.setText(seg2.getAirlineName());
            tvSeg2FlightNum.setText(seg2.getAirline() + seg2.getFlightNum());
            tvSeg2FlightType.setText(NullU.isNotNull(seg2.getEquipment()) ? seg2.getEquipment() : "");


        } else {
            // With only one segment, the main times and airports are enlarged; setTextSize with a
            // plain number uses scaled pixels.
            tvSegTakeoffTime.setTextSize(16);
            tvSegEndTime.setTextSize(16);
            tvSegTakeoffAirport.setTextSize(16);
            tvSegEndAirport.setTextSize(16);
            tvSegInfo.setVisibility(View.VISIBLE);
            // Same header text as the two-segment branch: date and cities plus the optional
            // booking class name.
            tvSegInfo.setText(FlightUtil.getDateAndCitys(order.getFlights().get(0)) + " " + (NullU.isNotNull(flight.getBookingCodeLevelName()) ? flight.getBookingCodeLevelName() : ""));

            MobileIntairSegment seg = segs.get(0);
            tvSegTakeoffTime.setText(seg.getDepartureTime());
            tvSegEndTime.setText(seg.getArrivalTime());
            tvSegTakeoffAirport.setText(seg.getDepartureName() + (NullU.isNotNull(seg.getTerminalDep()) ? seg.getTerminalDep() : ""));
            tvSegEndAirport.setText(seg.getArrivalName() + (NullU.isNotNull(seg.getTerminalArr()) ? seg.getTerminalArr() : ""));
            int i = FlightUtil.acrossDays(seg.getDepartureDate(), seg.getArrivalDate());
            tvSegAddDay.setText(i == 0 ? "" : "+" + i);

            tvSegAircompany.setText(seg.getAirlineName());
            tvSegFlightNum.setText(seg.getAirline() + seg.getFlightNum());
            tvSegFlightType.setText(NullU.isNotNull(seg.getEquipment()) ? seg.getEquipment() : "");
        }
    }


    /**
     * Returns early, adding no row at all, when the fare, its flight or its segment list is null
     * or empty. showDateInfo controls the header line, showIcon adds a leading icon to it, and
     * isGo chooses the outbound or return icon.
     */
    private void init(Context context, MobileIntairFlightFare flightFare, boolean showIcon, boolean showDateInfo, boolean isGo) {
        if (flightFare == null)
            return;
        if (flightFare.getFlight() == null)
            return;
        if (flightFare.getFlight().getSegments() == null || flightFare.getFlight().getSegments().size() == 0)
            return;
        List<MobileIntairSegment> segs = flightFare.getFlight().getSegments();
        initWidget(context, segs.size() > 1);

        if (segs.size() > 1) {

            // When showDateInfo is false, the header keeps the visibility set in the XML layout.
            if (showDateInfo) {

                tvSegInfo.setVisibility(View.VISIBLE);
                if (showIcon) {
                    // The context is cast to Activity here, so any constructor passing showIcon
                    // true needs an Activity context, or the cast throws ClassCastException.
                    Util.setTextViewDrawbleLeft(tvSegInfo, isGo ? R.drawable.icon_go32 : R.drawable.icon_return32, (Activity) context);
                }
                // The fare header also includes the fly duration, taken from the whole fare rather
                // than one segment.
                tvSegInfo.setText(FlightUtil.getDateAndCitysAndFlyDuration(flightFare));
            }

            MobileIntairSegment seg1 = segs.get(0);
            tvSegTakeoffTime.setText(seg1.getDepartureTime());
            tvSegEndTime.setText(seg1.getArrivalTime());
            // The duration is used without the null check the order overload applies.
            int duration = seg1.getDuration();
            String t = Util.getTimeFromMinuter(new String[]{"h", "m"}, duration + "");
            // The formatted minutes are shown with a fixed prefix before them in the segment's
            // duration view.
            tvSegDuration.setText("约" + t);

            int i2 = FlightUtil.acrossDays(seg1.getDepartureDate(), seg1.getArrivalDate());
            tvSegAddDay.setText(i2 == 0 ? "" : "+" + i2);

            tvSegTakeoffAirport.setText(seg1.getDepartureName() + (NullU.isNotNull(seg1.getTerminalDep()) ? seg1.getTerminalDep() : ""));
            tvSegEndAirport.setText(seg1.getArrivalName() + (NullU.isNotNull(seg1.getTerminalArr()) ? seg1.getTerminalArr() : ""));
            tvSegAircompany.setText(seg1.getAirlineName());
            tvSegFlightNum.setText(seg1.getAirline() + seg1.getFlightNum());
            tvSegFlightType.setText(NullU.isNotNull(seg1.getEquipment()) ? seg1.getEquipment() : "");

            tvTransferCity.setText(seg1.getArrivalCityName() != null ? seg1.getArrivalCityName() : "");
            int time = NullU.isNotNull(segs.get(1).getStayTime()) ? Integer.parseInt(segs.get(1).getStayTime()) : 0;
            // Here a zero or missing layover is still formatted instead of being blanked as in the
            // order overload.
            String strTime = Util.getTimeFromMinuter(new String[]{"h", "m"}, time + "");
            tvStopTime.setText(strTime);
            MobileIntairSegment seg2 = segs.get(1);
            tvSeg2TakeoffTime.setText(seg2.getDepartureTime());
            tvSeg2EndTime.setText(seg2.getArrivalTime());
            int duration2 = seg2.getDuration();
            String t2 = Util.getTimeFromMinuter(new String[]{"h", "m"}, duration2 + "");
            tvSeg2Duration.setText("约" + t2);

            // Day offset between the first arrival and the second departure, so a connection that
            // crosses midnight shows "+1" on the second departure.
            int i3 = FlightUtil.acrossDays(segs.get(0).getArrivalDate(), seg2.getDepartureDate());
            tvSeg2AddDay.setText(i3 == 0 ? "" : "+" + i3);
            int i4 = FlightUtil.acrossDays(seg2.getDepartureDate(), seg2.getArrivalDate());
            tvSeg2EndAddDay.setText(i4 == 0 ? "" : "+" + i4);

            tvSeg2TakeoffAirport.setText(seg2.getDepartureName() + (NullU.isNotNull(seg2.getTerminalDep()) ? seg2.getTerminalDep() : ""));
            tvSeg2EndAirport.setText(seg2.getArrivalName() + (NullU.isNotNull(seg2.getTerminalArr()) ? seg2.getTerminalArr() : ""));
            tvSeg2Aircompany.setText(seg2.getAirlineName());
            tvSeg2FlightNum.setText(seg2.getAirline() + seg2.getFlightNum());
            tvSeg2FlightType.setText(NullU.isNotNull(seg2.getEquipment()) ? seg2.getEquipment() : "");
        } else {
            // A single-segment fare row uses the same enlarged text as the single-segment order
            // row.
            tvSegTakeoffTime.setTextSize(16);
            tvSegEndTime.setTextSize(16);
            tvSegTakeoffAirport.setTextSize(16);
            tvSegEndAirport.setTextSize(16);
            if (showDateInfo) {

                tvSegInfo.setVisibility(View.VISIBLE);
                if (showIcon) {
                    Util.setTextViewDrawbleLeft(tvSegInfo, isGo ? R.drawable.icon_go32 : R.drawable.icon_return32, (Activity) context);
                }
                tvSegInfo.setText(FlightUtil.getDateAndCitysAndFlyDuration(flightFare));
            }
            // Only the first segment is read here, because this branch runs only when the list has
            // exactly one element.
            MobileIntairSegment seg = segs.get(0);
            tvSegTakeoffTime.setText(seg.getDepartureTime());
            tvSegEndTime.setText(seg.getArrivalTime());

            tvSegTakeoffAirport.setText(seg.getDepartureName() + (NullU.isNotNull(seg.getTerminalDep()) ? seg.getTerminalDep() : ""));
            tvSegEndAirport.setText(seg.getArrivalName() + (NullU.isNotNull(seg.getTerminalArr()) ? seg.getTerminalArr() : ""));
            int i = FlightUtil.acrossDays(seg.getDepartureDate(), seg.getArrivalDate());
            tvSegAddDay.setText(i == 0 ? "" : "+" + i);


            // Airline name, code plus number, and aircraft type are filled the same way as in the
            // two-segment branch.
            tvSegAircompany.setText(seg.getAirlineName());
            tvSegFlightNum.setText(seg.getAirline() + seg.getFlightNum());
            tvSegFlightType.setText(NullU.isNotNull(seg.getEquipment()) ? seg.getEquipment() : "");
        }
    }
}
