/*
 * Lets the user pick a cabin on one flight leg of a ticket change, then passes that choice on.
 * getData reads the original order, change reason, search range, optional round-trip search
 * parameters and the already chosen flights from the launching intent. It shows the return flight
 * when one was passed in, and the outbound flight otherwise. initView draws that flight's header
 * and its cabin list. Tapping a cabin's order button stores the cabin and opens either the
 * return-flight search or the change confirmation page, forwarding the same extras, and then
 * finishes this screen.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.CommFlightInlandInfoLayout;
import com.talletia.bee2c.mvpview.IFlightInlandDetailView;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;
import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

/**
 * 机票改签 - 详情页
 */
public class FlightChangeDetailActivity extends Bee2cBaseActivity implements View.OnClickListener, IFlightInlandDetailView {

    /**
     * curFlight is the leg whose cabins are listed, while backFlight and goFlight come straight
     * from the intent and decide which leg this screen handles.
     */
    private MobileAirInfoBean curFlight ,backFlight ,goFlight;     // 当前航班
    /**
     * Only set for a round-trip change; while no return flight has been chosen, its presence sends
     * the picked cabin to the return-flight search instead of confirmation.
     */
    private MobileAirTicketsSearchConditions4BookBean backQueryParam;
    private boolean isRoundTrip = false;                       // 是否是往返程
    /**
     * cap is the cabin picked on this screen; goCap is the outbound cabin from the intent,
     * forwarded only when this screen shows the return leg.
     */
    private MobileAirCapsuleInfoBean cap, goCap;
    // 控件
    private PressImageView backPress;
    private MyListView mListView;
    private TextView tvCityInfo;
    private RelativeLayout rlTitle;
    /** 级别 **/
    private int searchRange;
    /** 历史订单信息 */
    private MobileTicketOrderlistV order;
    /** 改签原因 */
    private String reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and getData must run before
        // initView because initView dereferences the flights it fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_change_detail_activity_layout);
        getData();
        initView();
        initListener();
    }

    /***
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        // Falls back to 16 when the launching intent carries no value; the number is only passed
        // on unchanged to the next screen.
        searchRange = intent.getIntExtra("search.range", 16);
        order = (MobileTicketOrderlistV) intent.getSerializableExtra("ticketOrder");
        backQueryParam = (MobileAirTicketsSearchConditions4BookBean) intent.getSerializableExtra("ticketchange.back.param");
        goFlight = (MobileAirInfoBean) intent.getSerializableExtra("goflight");
        // Logs the received outbound flight as JSON.
        L.e(new Gson().toJson(goFlight).toString());
        goCap = (MobileAirCapsuleInfoBean) intent.getSerializableExtra("goflightcap");
        backFlight = (MobileAirInfoBean) intent.getSerializableExtra("backflight");
        reason = intent.getStringExtra("change.reason");
        isRoundTrip = backQueryParam != null;
        // Example: the outbound screen receives only goflight, so curFlight is goFlight; the
        // return screen receives both flights, so curFlight is backFlight.
        curFlight = backFlight != null ? backFlight : goFlight;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 获取控件对象
        backPress = (PressImageView) findViewById(R.id.activity_flight_inland_change_detail_layout_back_press);

        tvCityInfo = (TextView) findViewById(R.id.activity_flight_inland_change_detail_layout_tv_city_info);
        String pre, tCity, lCity;
        // The label follows the same leg choice as curFlight; for a return flight from city A to
        // city B it reads "返程：A-B".
        if (backFlight == null) {
            pre = "去程：";
            tCity = goFlight.getFromCityName();
            lCity = goFlight.getToCityName();
        } else {
            pre = "返程：";
            tCity = backFlight.getFromCityName();
            lCity = backFlight.getToCityName();
        }
        tvCityInfo.setText(pre + tCity + "-" + lCity);
        rlTitle = (RelativeLayout) findViewById(R.id.activity_flight_inland_change_detail_layout_rl_flight_info);
        // Builds the flight summary view from curFlight and inserts it into the title container.
        CommFlightInlandInfoLayout layout = new CommFlightInlandInfoLayout(this, curFlight);
        rlTitle.addView(layout);
        mListView = (MyListView) findViewById(R.id.activity_flight_inland_change_detail_layout_list);
        // Rows follow the order of curFlight.getCapList(), so a row position indexes that list
        // directly, which choiceCap relies on.
        CommonAdapter<MobileAirCapsuleInfoBean> adapter = new CommonAdapter<MobileAirCapsuleInfoBean>(FlightChangeDetailActivity.this, curFlight.getCapList(),
                R.layout.flight_inland_detail_list_item) {
            @Override
            public void convert(ViewHolder helper, MobileAirCapsuleInfoBean item) {
                // The position is captured as final so that every listener created for this row
                // refers to the same row.
                final int position = helper.getPosition();
                helper.setText(R.id.flight_inland_detail_list_item_tv_cap_info, item.getCabinGradeName()
                        + item.getBaseCabin()); // 舱位

                ((TextView) helper.getView(R.id.flight_inland_detail_list_item_tv_other)).setVisibility(View.GONE);

                helper.getView(R.id.flight_inland_detail_list_item_tv_change_info).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChangeInfo(position);
                            }
                        });
                // 购票限制
                String remark = item.getAirRemark();
                TextView tvRemark = (TextView) helper.getView(R.id.flight_inland_detail_list_item_tv_buy_limited);
                if (NullU.isNotNull(remark)) {
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemarkInfo(position);
                        }
                    });
                } else {
                    tvRemark.setVisibility(View.GONE);
                }

                // intValue truncates the price, so a final price of 1234.8 is shown as ￥1234.
                helper.setText(R.id.flight_inland_detail_list_item_tv_cap_price, "￥" + item.getFinallyPrice().intValue());


                // Taxes add the airport construction and fuel fees, skipping each one that is
                // null; for example, 50.0 plus 60.5 gives 110.5, shown as 税费￥110. The line is
                // hidden when the sum is zero.
                Double taxes = 0.0;
                if (NullU.isNotNull(item.getAirportPrice())) {
                    taxes += item.getAirportPrice(); // 建设费
                }

                if (NullU.isNotNull(item.getFuelPrice())) {
                    taxes += item.getFuelPrice(); // 燃油费
                }

                TextView tvTaxes = (TextView) helper.getView(R.id.flight_inland_detail_list_item_tv_taxes);
                tvTaxes.setVisibility(taxes > 0.0 ? View.VISIBLE : View.GONE);
                if (taxes > 0.0) {
                    tvTaxes.setText("税费￥" + taxes.intValue());
                }

                // The service charge replaces the zero default only when present, and its line is
                // hidden unless it is above zero.
                Double fee = 0.0;
                if (NullU.isNotNull(item.getServiceCharge())) {
                    fee = item.getServiceCharge();
                }

                TextView tvFee = (TextView) helper.getView(R.id.flight_inland_detail_list_item_tv_fee);
                tvFee.setVisibility(fee > 0.0 ? View.VISIBLE : View.GONE);
                if (fee > 0.0) {
                    tvFee.setText("￥" + fee.intValue() + "服务费");
                }
                // 剩余票数
                TextView tvCapNum = (TextView) helper.getView(R.id.flight_inland_detail_list_item_tv_cap_num);
                LinearLayout llOrder = (LinearLayout) helper.getView(R.id.flight_inland_detail_list_item_ll_order);
                String num = item.getScapNum();
                // The literal ">9" hides the count and uses the reserve button background; any
                // other value shows "剩N张" on the surplus background.
                if (num.equals(">9")) {
                    tvCapNum.setVisibility(View.GONE);
                    llOrder.setBackgroundResource(R.drawable.btn_reserve);
                } else {
                    llOrder.setBackgroundResource(R.drawable.btn_surplus);
                    tvCapNum.setVisibility(View.VISIBLE);
                    tvCapNum.setText("剩" + num + "张");
                }

                // The whole order area is the tap target that picks this row's cabin.
                helper.getView(R.id.flight_inland_detail_list_item_ll_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceCap(position);
                    }
                });
            }
        };

        mListView.setAdapter(adapter);

    }

    /***
     * 购票限制
     *
     * @param position
     */
    private void showRemarkInfo(int position) {
        // Reads the remark of the adapter item at this position and prefixes it with the
        // purchase-limit label before showing it in a popup.
        String remark = "购票限制：" + ((MobileOsbAirCapsuleInfo) mListView.getAdapter().getItem(position)).getAirRemark();
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(remark);
    }

    /***
     * 改签、退票
     *
     * @param position
     */
    private void showChangeInfo(int position) {
        MobileAirCapsuleInfoBean tempCap = (MobileAirCapsuleInfoBean) mListView.getAdapter().getItem(position);
        showTicketChangeAndRefundInfo(tempCap);
    }

    /***
     * 改签、退票
     *
     * @param tempCap
     */
    private void showTicketChangeAndRefundInfo(MobileAirCapsuleInfoBean tempCap) {
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        // FlightUtil builds the change and refund rules text from the cabin, and the popup
        // displays it.
        window.showPop(FlightUtil.getChangeAndRefundInfo(tempCap));
    }

    /**
     * 选择舱位
     *
     * @param position
     */
    private void choiceCap(int position) {
        // Takes the cabin from the same list the adapter shows, so the row position maps straight
        // to the tapped cabin.
        cap = curFlight.getCapList().get(position);
        searchBackFlightsOrEnterOrderFillPage();
    }

    private void searchBackFlightsOrEnterOrderFillPage() {
        // Example: a one-way change has no backQueryParam and goes to confirmation; a round trip
        // on the outbound screen goes to the return search; on the return screen backFlight is
        // set, so it also goes to confirmation.
        if (backQueryParam != null && backFlight == null) { // 搜索返程航班
            startBackFlightSearchListActivity();
        } else {
            startFlightOrderActivity();
        }
    }

    /**
     * 初始化控件对象相关监听
     */
    private void initListener() {
        // 添加监听
        backPress.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive too soon after the previous one, as judged by MyApplication.
        if (MyApplication.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.activity_flight_inland_change_detail_layout_back_press: // 头部返回
                finishActivity();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key closes the screen through the same call as the header back button.
        finishActivity();
    }

    /**
     * 启动下一个Activity
     */
    private void startBackFlightSearchListActivity() {
        Intent intent = new Intent(this, FlightTicketChangeBackSearchListActivity.class);
        // The current flight and picked cabin become the outbound leg for the return search, and
        // the round-trip parameters are passed along so that screen can run the search.
        intent.putExtra("goflight", curFlight);
        intent.putExtra("goflightcap", cap);
        intent.putExtra("search.range", searchRange);
        intent.putExtra("ticketchange.back.param", backQueryParam);
        intent.putExtra("ticketOrder", order);
        intent.putExtra("change.reason", reason);
        startActivity(intent);
        // 添加跳转动画
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // Finishing removes this screen from the back stack, so going back from the next screen
        // skips it.
        finish();
    }

    private void startFlightOrderActivity() {
        Intent intent = new Intent(this, FlightTicketChangeConfirmActivity.class);
        // On the return screen, the outbound flight and cabin received from the intent pass
        // through unchanged, while curFlight and cap become the return leg; otherwise only the
        // outbound leg is sent.
        if (backFlight != null) {
            intent.putExtra("goflight", goFlight);
            intent.putExtra("goflightcap", goCap);
            intent.putExtra("backflight", curFlight);
            intent.putExtra("backflightcap", cap);
        } else {
            intent.putExtra("goflight", curFlight);
            intent.putExtra("goflightcap", cap);
        }
        intent.putExtra("ticketOrder", order);
        intent.putExtra("change.reason", reason);
        intent.putExtra("search.range", searchRange);
        startActivity(intent);
        // 添加跳转动画
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the displayed flight once the screen is destroyed.
        curFlight = null;
    }

    @Override
    public void success(Object obj) {
        // A success callback repeats the same routing as a cabin tap, using whatever cabin was
        // last stored in cap.
        searchBackFlightsOrEnterOrderFillPage();
    }

    @Override
    public void error(int code, String msg) {
        // Error messages from the view callback are shown as a toast through the base activity.
        showTaost(msg);
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void changeTicket(MobileAtFlightInfoPatResultModel resultModel) {

    }
}
