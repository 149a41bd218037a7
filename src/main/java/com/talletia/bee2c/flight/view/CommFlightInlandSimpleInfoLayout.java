/*
 * Shows only the departure and arrival city names of a MobileOsbAirInfo. They are inflated from
 * comm_flight_inland_simple_info_layout and added as a single full-width child.
 */
package com.talletia.bee2c.flight.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

/**
 * 标注  Comm   机票公共 简写（国内）
 */
public class CommFlightInlandSimpleInfoLayout extends RelativeLayout {

    public CommFlightInlandSimpleInfoLayout(Context context) {
        super(context);
    }

    public CommFlightInlandSimpleInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommFlightInlandSimpleInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CommFlightInlandSimpleInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only this constructor fills the view; the XML-style constructors leave it empty.
     */
    public CommFlightInlandSimpleInfoLayout(Context context, MobileOsbAirInfo mobileOsbAirInfo) {
        super(context);
        init(context, mobileOsbAirInfo);
    }

    private void init(Context context, MobileOsbAirInfo info) {
        // Inflated with a null parent, so the match_parent/wrap_content params passed to addView
        // decide its size. The two text views are local and not kept, so the city names cannot be
        // changed after construction.
        View v = LayoutInflater.from(context).inflate(R.layout.comm_flight_inland_simple_info_layout, null);

        TextView tvTCity = (TextView) v.findViewById(R.id.comm_flight_inland_simple_info_layout_tv_t_city);//出发城市
        TextView tvLCity = (TextView) v.findViewById(R.id.comm_flight_inland_simple_info_layout_tv_l_city);//到达城市

        tvTCity.setText(info.getFromCityName());
        tvLCity.setText(info.getToCityName());
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
