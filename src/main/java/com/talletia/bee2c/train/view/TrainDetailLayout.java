/*
 * Builds a read-only train timetable row from one of four models: a schedule bean, a ticket, an
 * order or a union order. The row shows stations, times, dates with the weekday, the train number
 * and the duration. Each model constructor first calls initView to inflate the layout and find its
 * views. It then calls the matching initData, which fills those views and adds the inflated view
 * to this layout as its last step. The plain View constructors do neither, so their fields stay
 * null. setTextColor and setTimeImg therefore need an instance built by a model constructor.
 */
package com.talletia.bee2c.train.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainTicket;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.Date;

/**
 * 火车车次详情视图
 */

public class TrainDetailLayout extends RelativeLayout {
    /**
     * The inflated train_detail_layout. It becomes a child of this layout only at the end of
     * initData.
     */
    View view;
    TextView tvFromStation;
    TextView tvToStation;
    TextView tvFromTime;
    TextView tvToTime;
    TextView tvFromDate;
    TextView tvToDate;
    TextView tvTrainNum;
    TextView tvDuration;
    /**
     * The timetable icon. initData sets it to a grey background, except for MobileTrainsBean,
     * which keeps the layout's default.
     */
    private ImageView iv;

    public TrainDetailLayout(Context context) {
        super(context);
    }

    public TrainDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrainDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * initView must run before initData, because initData writes into the views that initView
     * looks up.
     */
    public TrainDetailLayout(Activity context, MobileTrainsBean bean) {
        super(context);
        this.initView(context);
        this.initData(bean);
    }

    public TrainDetailLayout(Activity context, MobileTrainTicket ticket) {
        super(context);
        this.initView(context);
        this.initData(ticket);
    }

    public TrainDetailLayout(Activity context, MobileTrainOrder order) {
        super(context);
        this.initView(context);
        this.initData(order);
    }

    public TrainDetailLayout(Activity context, MobileTrainUnionOrder trainUnionOrder) {
        super(context);
        this.initView(context);
        this.initData(trainUnionOrder);

    }

    private void initData(MobileTrainUnionOrder trainUnionOrder) {
        iv.setImageResource(R.drawable.bg_timetablehui);
        tvFromStation.setText(trainUnionOrder.getFromStationName());
        tvToStation.setText(trainUnionOrder.getToStationName());
        tvFromTime.setText(trainUnionOrder.getStartTime());
        tvToTime.setText(trainUnionOrder.getStopTime());
        // The start date arrives as a yyyyMMddHHmmss number and is shown as MM-dd followed by 周
        // and the weekday character.
        Date sDate = DateU.parse(String.valueOf(trainUnionOrder.getStartDate()), "yyyyMMddHHmmss");
        tvFromDate.setText(DateU.format(sDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(sDate));
        String runTime = trainUnionOrder.getRunTime();
        // With no run time, the arrival date and duration cannot be computed, so both views are
        // hidden instead of left blank.
        if (NullU.isNotNull(runTime)) {
            // Arrival date is derived by TrainUtil from the start date, the start time text and
            // the run time.
            Date eDate = TrainUtil.getInstance().
                    getTrainEndDate(sDate, trainUnionOrder.getStartTime(), runTime);
            tvToDate.setText(DateU.format(eDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(eDate));
            tvDuration.setText(Util.getDuration(runTime));
        } else {
            tvToDate.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);
        }

        tvTrainNum.setText(trainUnionOrder.getTrainNum());
        // The row fills the parent's width and wraps its height.
        this.addView(view, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Unlike the ticket and union-order variants, a missing run time hides only the arrival date
     * here. The duration view stays visible with empty text.
     */
    private void initData(MobileTrainOrder order) {
        iv.setImageResource(R.drawable.bg_timetablehui);
        tvFromStation.setText(order.getFromStation());
        tvToStation.setText(order.getToStation());
        tvFromTime.setText(order.getStartTime());
        tvToTime.setText(order.getStopTime());
        Date sDate = DateU.parse(String.valueOf(order.getStartDate()), "yyyyMMddHHmmss");
        tvFromDate.setText(DateU.format(sDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(sDate));
        String runTime = order.getRunTime();
        if (NullU.isNotNull(runTime)) {
            Date eDate = TrainUtil.getInstance().
                    getTrainEndDate(sDate, order.getStartTime(), runTime);
            tvToDate.setText(DateU.format(eDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(eDate));
        } else
            tvToDate.setVisibility(View.GONE);

        tvTrainNum.setText(order.getTrainNumber());
        tvDuration.setText(NullU.isNotNull(runTime) ? Util.getDuration(runTime) : "");
        this.addView(view, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        // The colour is applied to all eight text views, including any hidden by initData, so they
        // match if shown later.
        tvFromStation.setTextColor(color);
        tvToStation.setTextColor(color);
        tvFromTime.setTextColor(color);
        tvToTime.setTextColor(color);
        tvFromDate.setTextColor(color);
        tvToDate.setTextColor(color);
        tvTrainNum.setTextColor(color);
        tvDuration.setTextColor(color);
    }

    /**
     * Overrides the icon chosen in initData, so it only takes effect when called after
     * construction.
     */
    public void setTimeImg(int imgRId) {
        iv.setImageResource(imgRId);
    }

    private void initData(MobileTrainTicket ticket) {
        iv.setImageResource(R.drawable.bg_timetablehui);
        tvFromStation.setText(ticket.getFromStation());
        tvToStation.setText(ticket.getToStation());
        tvFromTime.setText(ticket.getStartTime());
        tvToTime.setText(ticket.getStopTime());
        Date sDate = DateU.parse(String.valueOf(ticket.getStartDate()), "yyyyMMddHHmmss");
        tvFromDate.setText(DateU.format(sDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(sDate));
        String runTime = ticket.getRunTime();
        // Same flow as the union order, except that the train number comes from getTrainNumber.
        if (NullU.isNotNull(runTime)) {
            Date eDate = TrainUtil.getInstance().
                    getTrainEndDate(sDate, ticket.getStartTime(), ticket.getRunTime());
            tvToDate.setText(DateU.format(eDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(eDate));
            tvDuration.setText(Util.getDuration(runTime));
        } else {
            tvToDate.setVisibility(View.GONE);
            tvDuration.setVisibility(View.GONE);
        }

        tvTrainNum.setText(ticket.getTrainNumber());
        this.addView(view, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @SuppressLint("InflateParams")
    private void initView(Activity context) {
        // A null parent inflates the layout detached. initData attaches it later with explicit
        // layout params.
        view = LayoutInflater.from(context).inflate(R.layout.train_detail_layout, null);
        tvFromStation = (TextView) view.findViewById(R.id.train_detail_tv_from_station);
        tvToStation = (TextView) view.findViewById(R.id.train_detail_tv_to_station);
        tvFromTime = (TextView) view.findViewById(R.id.train_detail_tv_start_time);
        tvToTime = (TextView) view.findViewById(R.id.train_detail_tv_to_time);
        tvFromDate = (TextView) view.findViewById(R.id.train_detail_tv_from_date);
        tvToDate = (TextView) view.findViewById(R.id.train_detail_tv_to_date);
        tvTrainNum = (TextView) view.findViewById(R.id.train_detail_tv_train_num);
        tvDuration = (TextView) view.findViewById(R.id.train_detail_tv_time);
        iv = (ImageView) view.findViewById(R.id.train_detail_iv);
    }

    /**
     * Unlike the other variants, this one does not check the run time (getListtimes). The arrival
     * date and duration are always computed and shown.
     */
    private void initData(MobileTrainsBean bean) {
        tvFromStation.setText(bean.getFromStationName());
        tvToStation.setText(bean.getToStationName());
        tvFromTime.setText(bean.getStartTime());
        tvToTime.setText(bean.getEndTime());
        Date sDate = DateU.parse(String.valueOf(bean.getStartDate()), "yyyyMMddHHmmss");
        tvFromDate.setText(DateU.format(sDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(sDate));
        Date eDate = TrainUtil.getInstance().
                getTrainEndDate(sDate, bean.getStartTime(), bean.getListtimes());
        tvToDate.setText(DateU.format(eDate, "MM-dd") + " 周" + DateU.getChineseDayOfWeekForDate(eDate));
        tvTrainNum.setText(bean.getTrainNum());
        tvDuration.setText(Util.getDuration(bean.getListtimes()));
        this.addView(view, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
