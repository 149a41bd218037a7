/*
 * Full-screen, bottom-anchored popup listing the stops of a train with arrival, departure and stop
 * times, and highlighting the rows of the trip's departure and arrival stations. It is filled
 * directly from a MobileTrainInfoBean, or from query values. In the query case the list is emptied
 * and a lazily created presenter fetches the schedule, then calls back successTrainSchedule, which
 * fills the list and caches the result. The two station names are stored before rows are drawn
 * because the adapter reads them for highlighting. It leaves the host window's opacity untouched,
 * and a tap on the scroll view closes it.
 */
package com.talletia.bee2c.train.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITrainScheduleView;
import com.talletia.bee2c.presenter.TrainSchedulePresenter;
import com.talletia.bee2c.presenter.impl.TrainSchedulePresenterImpl;
import com.talletia.bee2c.util.ACache;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.ClickScrollView;
import com.talletia.bee2c.view.ClickScrollView2;
import com.talletia.bee2c.view.MyListView;
import com.talletia.etc.model.mobile.MobileTrainInfoBean;
import com.talletia.etc.model.mobile.MobileTrainStationInfoBean;

public class TrainSchedulePopWindow extends PopupWindow implements ITrainScheduleView {

    private Activity context;
    private ClickScrollView2 clickScrollView;
    private MyListView listView;
    private CommonAdapter<MobileTrainStationInfoBean> adapter;

    private String fromStationName;
    private String toStationName;

    private MobileTrainInfoBean infoBean;
    private TrainSchedulePresenter presenter;

    public TrainSchedulePopWindow(Activity context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.train_schedule_popwindow_layout, null);
        int w = ScreenUtils.getScreenWidth(context);
        int h = ScreenUtils.getScreenHeight(context);
        setContentView(contentView);
        setWidth(w);
        setHeight(h);
        setOutsideTouchable(true);
        setTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        ColorDrawable cd = new ColorDrawable(0x000000);
        setBackgroundDrawable(cd);
        initView(contentView);
        initListener();
        setFocusable(true);
    }
    
    private void initView(View view) {
        clickScrollView = (ClickScrollView2) view.findViewById(R.id.train_schedule_popwindow_layout_sc);

        listView = (MyListView) view.findViewById(R.id.comm_notice_pop_layout_lv);

        //列表项 下面专用的颜色
        final int normalColor = context.getResources().getColor(R.color.black_3);
        final int gColor = context.getResources().getColor(R.color.flight_new_title_bg_color);

        // Built while infoBean is still null, so the list starts with no data until a showPop
        // overload or the callback supplies stations.
        adapter = new CommonAdapter<MobileTrainStationInfoBean>(context,
                infoBean != null && infoBean.getStations() != null ? infoBean.getStations() : null,
                R.layout.train_schedule_list_item) {
            @Override
            public void convert(ViewHolder helper, MobileTrainStationInfoBean item) {
                TextView tvStation = (TextView) helper.getView(R.id.train_schedule_list_item_tv_station);
                TextView tvArriveTime = (TextView) helper.getView(R.id.train_schedule_list_item_tv_arrive_time);
                TextView tvGoTime = (TextView) helper.getView(R.id.train_schedule_list_item_tv_go_time);
                TextView tvStayTime = (TextView) helper.getView(R.id.train_schedule_list_item_tv_stay_time);

                String sName = item.getStationName();

                // With from "A" and to "C", stops A, B, C draw A and C in the highlight color and
                // B in black_3; if either name fails NullU.isNotNull, every row uses the normal
                // color.
                if (NullU.isNotNull(fromStationName) &&
                        NullU.isNotNull(toStationName) &&
                        (fromStationName.equals(sName) ||
                        toStationName.equals(sName))) {
                    //出发站 到站
                    tvArriveTime.setTextColor(gColor);
                    tvGoTime.setTextColor(gColor);
                    tvStation.setTextColor(gColor);
                    tvStayTime.setTextColor(gColor);
                } else {
                    tvArriveTime.setTextColor(normalColor);
                    tvGoTime.setTextColor(normalColor);
                    tvStation.setTextColor(normalColor);
                    tvStayTime.setTextColor(normalColor);
                }
                tvStation.setText(item.getStationName());

                // Times that fail NullU.isNotNull show as "----" so each column keeps a value.
                tvArriveTime.setText(NullU.isNotNull(item.getArriveTime()) ? item.getArriveTime() : "----");
                tvGoTime.setText(NullU.isNotNull(item.getStartTime()) ? item.getStartTime() : "----");
                tvStayTime.setText(NullU.isNotNull(item.getStopoverTime()) ? item.getStopoverTime() : "----");
            }
        };
        listView.setAdapter(adapter);
    }

    private void setBg(float a) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = a;
        context.getWindow().setAttributes(lp);
    }

    public void showPop() {
        showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissSelf() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initListener() {

        // A click on the scroll view, reported through its click interface, closes the popup.
        clickScrollView.setClickInterface(new ClickScrollView.ClickInterface() {
            @Override
            public void onClick() {
                //scrollview的点击事件
                dismissSelf();
            }
        });
    }

    public void showPop(String fromStationName , String toStationName , MobileTrainInfoBean bean) {
        this.fromStationName = fromStationName;
        this.toStationName = toStationName;
        this.infoBean = bean;
        // The list height is recomputed from its rows right after the new data is set, so this
        // call must follow updateDatas.
        adapter.updateDatas(infoBean != null && infoBean.getStations() != null ? infoBean.getStations() : null);
        ViewUtils.setListViewHeightBasedOnChildren(listView);
        showPop();
    }

    public void showPop(String trainDate , String fromStation ,String toStation , String trainNo , String trainCode , String fName , String tName) {

        this.fromStationName = fName;
        this.toStationName = tName;
        // Empties and resizes the list so stops from an earlier train are not shown while the new
        // schedule loads.
        adapter.updateDatas(null);
        ViewUtils.setListViewHeightBasedOnChildren(listView);
        // Receives station codes and train identifiers; getTSchedule reorders them into the
        // presenter's date, from, to, number, code order.
        getTSchedule(trainDate ,trainNo , trainCode , fromStation , toStation);
        this.infoBean = null;
        showPop();
    }

    private void getTSchedule(String trainDate, String trainNo, String trainCode, String fCode, String tCode) {
        // One presenter is created on first use and reused for later requests, with this popup as
        // its view.
        if (this.presenter == null) {
            this.presenter = new TrainSchedulePresenterImpl(TrainSchedulePopWindow.this);
        }
        presenter.getTrainSchedule(trainDate, fCode , tCode , trainNo, trainCode);
    }

    @Override
    public void success(Object ojb) {
    }

    @Override
    public void successTrainSchedule(MobileTrainInfoBean bean) {
        this.infoBean = bean;
        adapter.updateDatas(infoBean != null && infoBean.getStations() != null ? infoBean.getStations() : null);
        ViewUtils.setListViewHeightBasedOnChildren(listView);
        // Caches the received bean under its train number for 3600 seconds through ACache.
        ACache.get(context).put(bean.getTrainNo(), bean, 3600);
    }

    @Override
    public void error(int code, String msg) {
        // Errors without a message stay silent; otherwise the message is shown through
        // Tools.showInfo.
        if(NullU.isNotNull(msg)) {
            Tools.showInfo(context, msg);
        }
    }

    @Override
    public void showProgress() {
        // The progress dialog appears only when the host activity is a Bee2cBaseActivity; other
        // hosts get no indicator.
        if(context instanceof Bee2cBaseActivity) {
            ((Bee2cBaseActivity)context).showDialog();
        }
    }

    @Override
    public void hideProgress() {
        if(context instanceof Bee2cBaseActivity) {
            ((Bee2cBaseActivity)context).dismissDialog();
        }
    }
}
