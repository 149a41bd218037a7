/*
 * Shows one international flight segment in detail: dates with weekday, cities, times, airports
 * around the duration, airline, flight number, an optional aircraft type, and the stopover and
 * stay time when there is a stop. The two-argument constructor calls init once; the other
 * constructors produce an empty layout. All text filling runs inside a single try block. The
 * inflated view is added afterwards whether or not that block finished.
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
import com.talletia.etc.model.mobile.MobileIntairSegment;

import java.util.Date;

/**
 * 国际仓机票详细信息
 */
public class OverseaFlightDetailLayout extends LinearLayout
{

    public OverseaFlightDetailLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public OverseaFlightDetailLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public OverseaFlightDetailLayout(Context context)
    {
        super(context);
    }

    public OverseaFlightDetailLayout(Context context, MobileIntairSegment segment)
    {
        this(context);
        init(context, segment);
    }

    @SuppressLint("InflateParams")
    private void init(Context context, MobileIntairSegment segment)
    {
        // A null segment leaves this layout with no child at all, not even an empty row.
        if (segment == null)
        {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root the XML root's layout parameters are ignored; they are supplied when
        // the view is added at the end.
        View parent = inflater.inflate(R.layout.oversea_flight_info_detail_layout, null);
        
        TextView tvDate = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_go_date);
        TextView tvArriveDate = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_back_date);
        TextView tvGoCity = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_gocity);
        TextView tvArriveCity = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_arrivecity);
        TextView tvGoTime = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_gotime);
        TextView tvArriveTime = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_arrivetime);
        TextView tvAirportAndTime = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_arrive_airport_and_time);
        TextView tvFlightMode = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_arrive_aircompany_and_plane_type);
        TextView tvTransferCityPort = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_stop_city_and_airport);
        TextView tvTransferDuration = (TextView) parent.findViewById(R.id.oversea_flight_detail_layout_tv_stop_time);

        try
        {
            // Any exception from here on skips the rest of the fills. The catch only prints it,
            // and the row is still added with whatever text was set so far.
            tvGoCity.setText(segment.getDepartureCityName());
            tvArriveCity.setText(segment.getArrivalCityName());
            
            String depTime = segment.getDepartureTime();
            String arrTime = segment.getArrivalTime();
            // Both dates are parsed with the yyyy-MM-dd pattern.
            Date depD = DateU.parse(segment.getDepartureDate(), "yyyy-MM-dd");
            Date arrD = DateU.parse(segment.getArrivalDate(), "yyyy-MM-dd");
            // The parsed day is packed into a yyyyMMddHHmmss number, which is the form passed to
            // the weekday lookup. The arrival date is handled the same way below.
            long g = Long.valueOf(DateU.format(depD, "yyyyMMddHHmmss"));
            tvDate.setText(DateU.format(depD, "MM/dd") + "   " + DateU.getDayOfWeekForLong2(g));
            long a  = Long.valueOf(DateU.format(arrD, "yyyyMMddHHmmss"));
            tvArriveDate.setText(DateU.format(arrD, "MM/dd") + "   " + DateU.getDayOfWeekForLong2(a));
            tvGoTime.setText(depTime);
            tvArriveTime.setText(arrTime);
            String[] str = {"小时", "分钟"};
            // The line reads: departure airport, three spaces, the duration with 小时 and 分钟 as hour
            // and minute labels, three spaces, arrival airport.
            tvAirportAndTime.setText(segment.getDepartureName() + "   "+Util.getTimeFromMinuter(str, String.valueOf(segment.getDuration()))+"   " + segment.getArrivalName());
            StringBuilder sbAirlineInfo = new StringBuilder();
            // Airline name and flight number are always appended, so a null value shows as the
            // word null. Only the aircraft type is skipped when blank, giving name  |  航班号:number
            // |   机型：type.
            sbAirlineInfo.append(segment.getAirlineName());
            sbAirlineInfo.append("  |  ");
            sbAirlineInfo.append("航班号:");
            sbAirlineInfo.append(segment.getFlightNum());
            if (!StringU.isBlank(segment.getEquipment()))
            {
                sbAirlineInfo.append("  |  ");
                sbAirlineInfo.append(" 机型：");
                sbAirlineInfo.append(segment.getEquipment());
            }
            tvFlightMode.setText(sbAirlineInfo.toString());
            // The transfer lines show only when stopover and stay time are both non-blank and the
            // stop count parses above zero. For example, a count of 1 shows both lines and 0 hides
            // them. A non-numeric count makes parseInt throw, and the catch takes it before either
            // branch runs.
            if (!StringU.isBlank(segment.getStopover()) && !StringU.isBlank(segment.getStayTime()) && segment.getStopno() != null && Integer.parseInt(segment.getStopno()) > 0)
            {
                tvTransferCityPort.setText(context.getString(R.string.str_trans_city) + ":"+segment.getStopover());
                tvTransferDuration.setText(Util.getTimeFromMinuter(segment.getStayTime()));
            }
            else
            {
            	// GONE rather than INVISIBLE, so the two transfer lines take no space in the row.
            	tvTransferCityPort.setVisibility(GONE);
            	tvTransferDuration.setVisibility(GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(parent, params);

    }

}
