/*
 * Displays the detail screen of an international flight order. onCreate reads the order number and
 * a need-pay flag from the launching Intent, asks the presenter to load the order, then binds
 * views and click listeners. The presenter answers through success(MobileIntairDemandOrder), which
 * fills in price, status, a one-way or round-trip flight block, passengers, contact, base info and
 * config rows, then reveals the scroll view that was hidden at start. For company users it also
 * requests approval history for each sub-order and appends each returned history to the approval
 * section. The price, rule and round-trip popups read the stored order, so they depend on success
 * having run first.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightOverseaDetailPopupWindow;
import com.talletia.bee2c.flight.popview.OverseaPriceDetailPop;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.IntairFlightDetailLayout;
import com.talletia.bee2c.mvpview.IIntairOrderTicketView;
import com.talletia.bee2c.presenter.IntairOrderTicketPresenter;
import com.talletia.bee2c.presenter.impl.IntairOrderTicketPresenterImpl;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairOrder;
import com.talletia.etc.model.mobile.MobilePassenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlightOverseaOrderTicketDetailActivity extends Bee2cBaseActivity implements IIntairOrderTicketView, View.OnClickListener{
    private PressImageView backPress;
    private ImageView ivOnlineService;
    private ImageView ivHome;
    // 待出行视图控件
    private ScrollView mSc; // 滚动视图
    private TextView tvOrderStatus; // 订单状态
    private TextView tvPrice; // 订单总价
    private TextView tvOrderReminder;
    /**
     * Divider line in the pay-status header; hidden together with the reminder when no payment is
     * needed.
     */
    private View vOrderPayStatus;
    private RelativeLayout rlSingleFlight; // 单程航班信息
    private RelativeLayout rlRoundFlight; // 往返航班信息
    /**
     * Stays null for one-way orders; it is only assigned after the round-trip ViewStub is inflated
     * in showIntairOrder.
     */
    private LinearLayout llRoundDetail; //往返具体视图 需要的时候才inflate
    private TextView tvRoundChangeInfo;
    private TextView tvRoundGoTime;
    private TextView tvRoundGoPort;
    private TextView tvRoundBackTime;
    private TextView tvRoundBackPort;
    private TextView tvChangeRefund; // 改签退票规则
    private LinearLayout llPassengers; // 乘客信息
    private TextView tvContact; // 联系人信息
    private LinearLayout llOrderInfo; // 订单基本信息
    private LinearLayout llInsurance; // 保险信息
    private LinearLayout llConfig; // 配置信息
    private LinearLayout llApprove; // 审批信息
    private Button btnPay;
    private IntairOrderTicketPresenter presenter;
    private String orderNum;
    /**
     * Set only by showIntairOrder; the click handlers that open popups dereference it, so they
     * assume an order has already been shown.
     */
    private MobileIntairDemandOrder order;
    /**
     * Read from the "need.pay" extra; when false, initView greys the status text and hides the
     * reminder, the divider and the pay button.
     */
    private boolean needPay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_oversea_orderticket_detail_layout);
        // initData runs before initView, so needPay is already read when initView decides which
        // pay views to show.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        orderNum = intent.getStringExtra("overseaOrderNum");
        needPay = intent.getBooleanExtra("need.pay", false);
        presenter = new IntairOrderTicketPresenterImpl(this);
        // Starts the asynchronous load; the result comes back through success or error on this
        // view interface.
        presenter.getIntairOrder(orderNum);
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.comm_order_ticket_title_back);
        ivOnlineService = (ImageView) findViewById(R.id.comm_order_ticket_title_iv_online_service);
        ivHome = (ImageView) findViewById(R.id.comm_order_ticket_title_iv_home);
        mSc = (ScrollView) findViewById(R.id.activity_flight_oversea_orderticket_detail_sc);
        // Kept hidden until showIntairOrder has filled every section, so a half-built page is
        // never shown.
        mSc.setVisibility(View.GONE);
        //总价格视图
        tvOrderStatus = (TextView) findViewById(R.id.order_ticket_wait_pay_layout_tv_status);
        tvPrice = (TextView) findViewById(R.id.order_ticket_wait_pay_layout_tv_price);
        tvOrderReminder = (TextView) findViewById(R.id.order_ticket_wait_pay_layout_tv_reminder);
        vOrderPayStatus = findViewById(R.id.order_ticket_wait_pay_layout_v_line);
        if(!needPay){
            tvOrderStatus.setTextColor(getResources().getColor(R.color.black_3));
            tvOrderReminder.setVisibility(View.GONE);
            vOrderPayStatus.setVisibility(View.GONE);
        }
        //航班视图
        rlSingleFlight = (RelativeLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_rl_flight_info);
        rlRoundFlight = (RelativeLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_rl_round);
        //退改签规则视图
        tvChangeRefund = (TextView) findViewById(R.id.activity_flight_oversea_orderticket_detail_tv_change_info);
      //乘机人信息
        llPassengers = (LinearLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_passengers);
        //联系人信息
        tvContact = (TextView) findViewById(R.id.activity_flight_oversea_orderticket_detail_tv_contact_info);
        llOrderInfo = (LinearLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_order_info);
        llInsurance = (LinearLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_insurance);
        llConfig = (LinearLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_config);
        llApprove = (LinearLayout) findViewById(R.id.activity_flight_oversea_orderticket_detail_ll_approve);
        // Starts hidden; successApprovers makes it visible only when a non-empty approval history
        // arrives.
        llApprove.setVisibility(View.GONE);
        btnPay = (Button) findViewById(R.id.activity_flight_oversea_orderticket_detail_btn_pay);
        btnPay.setVisibility(needPay?View.VISIBLE:View.GONE);
    }
    private void initListener(){
        backPress.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivOnlineService.setOnClickListener(this);
        // Here llRoundDetail is normally still null because the stub is inflated later;
        // showIntairOrder sets its listener itself once it exists.
        if(llRoundDetail!= null){
            llRoundDetail.setOnClickListener(this);
        }
        btnPay.setOnClickListener(this);
        tvChangeRefund.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
    }
   //////////////////显示接口服务访问view接口部分//////////////////////////

    @Override
    public void success(MobileIntairDemandOrder order) {
        // Must run first because getApprovers iterates the order field that showIntairOrder
        // assigns.
        showIntairOrder(order);
        if(MyApplication.isCompany){
            getApprovers();
        }
    }

    private void getApprovers(){
        // Issues one approver request per sub-order with a non-null order id, so several approval
        // results may arrive for one screen.
        if(order != null && order.getOrders() != null){
            for(MobileIntairOrder o : order.getOrders()){
                if(NullU.isNotNull(o.getOrderId())){
                    presenter.getApprovers(o.getOrderId());
                }
            }
        }
    }

    @Override
    public void successApprovers(MobileApproveInfo approveInfo) {
        // Skips null info and null or empty history lists; each accepted result adds its own
        // scrolling ApproveStateLayout, so two sub-orders with history produce two stacked blocks.
        if(!NullU.isNull(approveInfo) && !NullU.isNull(approveInfo.getHistoryList()) && approveInfo.getHistoryList().size() != 0) {
            ScrollView scrollView = new ScrollView(this);
            ApproveStateLayout stateLayout = new ApproveStateLayout(this, approveInfo);
            scrollView.addView(stateLayout);
            llApprove.addView(scrollView);
            // Visibility is only switched on here, never back off.
            if(llApprove.getVisibility() == View.GONE){
                llApprove.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showIntairOrder(MobileIntairDemandOrder order){
        // A null order closes the screen instead of leaving the hidden scroll view on display.
        if(order == null){
            finishActivity();
            return;
        }
        this.order = order;
        // The total is the sum of every sub-order amount shown via String.valueOf, e.g. amounts
        // 1000 and 500 give "1500.0".
        double price = 0;
        List<MobileIntairOrder> orders = order.getOrders();
        for(MobileIntairOrder ordL : orders){
            price += ordL.getOrderAmount();
        }
        tvPrice.setText(String.valueOf(price));
        tvOrderStatus.setText(order.getOrderStatusName());
        List<MobileIntairFlight> flights = order.getFlights();
        // Reads the first flight unconditionally, so the flight list is expected to hold at least
        // one entry.
        MobileIntairFlight flight = flights.get(0);
        // Exactly two flights means a round trip: the one-way block is hidden and the round-trip
        // layout is inflated from the stub; any other count uses the single-flight layout.
        if(flights.size() == 2){
            MobileIntairFlight backFlight = flights.get(1);
            L.e("back:" + new Gson().toJson(backFlight).toString());
            rlSingleFlight.setVisibility(View.GONE);
            ViewStub stub = (ViewStub) findViewById(R.id.activity_flight_oversea_orderticket_detail_view_stub);
            // A ViewStub can be inflated only once, so this branch relies on showIntairOrder
            // running a single time per screen.
            stub.inflate();
            llRoundDetail = (LinearLayout) findViewById(R.id.flight_inland_order_round_trip_info_ll);
            tvRoundChangeInfo = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info);
            tvRoundGoTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_time);
            tvRoundGoPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_port);
            tvRoundBackTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_time);
            tvRoundBackPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_port);
            // The round-trip layout's own change-info text and its divider are hidden, since rules
            // are opened from tvChangeRefund instead.
            tvRoundChangeInfo.setVisibility(View.GONE);
            findViewById(R.id.flight_inland_order_round_trip_info_view_line).setVisibility(View.GONE);
            llRoundDetail.setOnClickListener(this);
            showRoundInfo(order);
        }else{
            IntairFlightDetailLayout layout = new IntairFlightDetailLayout(this, order);
            rlSingleFlight.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            rlRoundFlight.setVisibility(View.GONE);
        }
        addPassengerInfo(order);
        String contactInfo = order.getContractorName() + " " + order.getContractorMp();
        tvContact.setText(contactInfo);
        addFlightOrderBaseInfo(order);
        addConfigInfo(order);
        mSc.setVisibility(View.VISIBLE);
    }

    /**
     * Turns each entry of the order's extInfo map into a row with the key in a fixed 100dp column
     * and the value filling the rest; an empty or null map hides the section.
     */
    private void addConfigInfo(MobileIntairDemandOrder order){
        Map<String, String> configs = order.getExtInfo();
        if(NullU.isNotNull(configs) && configs.size() > 0){
            llConfig.setVisibility(View.VISIBLE);
            int color = getResources().getColor(R.color.black_3);
            int lcolor = getResources().getColor(R.color.color_66);
            int height = DimenUtils.dip2px(this, 30);
            for(String key : configs.keySet()){
                String value = configs.get(key);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setMinimumHeight(height);
                TextView tvName = new TextView(this);
                tvName.setTextColor(lcolor);
                tvName.setTextSize(15);
                tvName.setText(key);
                LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.addView(tvName, pName);

                TextView tvD = new TextView(this);
                tvD.setTextColor(color);
                tvD.setTextSize(15);
                // A null or empty value is shown as "无" so the row never looks blank.
                value = NullU.isNotNull(value)?value:"无";
                tvD.setText(value);
                LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Zero width with weight 1 makes the value take whatever width is left after the
                // 100dp label.
                pD.width = 0;
                pD.weight = 1;
                ll.addView(tvD, pD);
                llConfig.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }else{
            llConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Appends order number and booking time rows; the business-trip type row is added only for
     * company users, always with the fixed text "因公出差".
     */
    private void addFlightOrderBaseInfo(MobileIntairDemandOrder order) {
        //订单号
        String orderNum = order.getOrderNo();
        View vOrderNum = getSingleView("订单号", orderNum);
        llOrderInfo.addView(vOrderNum);
        //预订时间
        View vOrderDate = getSingleView("预订时间", order.getOrderDate());
        llOrderInfo.addView(vOrderDate);
        //差旅类型
        if(MyApplication.isCompany){
            View vTripType = getSingleView("差旅类型", "因公出差");
            llOrderInfo.addView(vTripType);
        }
    }

    /**
     * Builds one label/value row: a 100dp grey label and a weighted black value, both with 4dp
     * vertical margins.
     */
    private View getSingleView(String left, String right){
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvLeft = new TextView(this);
        tvLeft.setTextColor(getResources().getColor(R.color.color_66));
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        pa.topMargin = DimenUtils.dip2px(this, 4);
        pa.bottomMargin = DimenUtils.dip2px(this, 4);
        tvLeft.setText(left);
        ll.addView(tvLeft, pa);
        TextView tvRight = new TextView(this);
        tvRight.setTextColor(getResources().getColor(R.color.black_3));
        LinearLayout.LayoutParams paR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paR.topMargin = DimenUtils.dip2px(this, 4);
        paR.bottomMargin = DimenUtils.dip2px(this, 4);
        paR.weight = 1;
        tvRight.setText(right);
        ll.addView(tvRight, paR);
        return ll;
    }

    private void addPassengerInfo(MobileIntairDemandOrder order){
        // One passenger is derived per sub-order; the initial capacity of 1 or 5 is only a sizing
        // hint and does not limit the list.
        List<MobilePassenger> passengers = new ArrayList<MobilePassenger>(MyApplication.isCompany?1:5);
        for(MobileIntairOrder or : order.getOrders()){
            MobilePassenger p = FlightUtil.getMpFromIntairOrder(or);
            passengers.add(p);
        }
        int color = getResources().getColor(R.color.black_3);
        for(MobilePassenger p : passengers){
            TextView tvName = new TextView(this);
            tvName.setTextColor(color);
            tvName.setTextSize(15);
            tvName.setText(p.getEmployeeName());
            LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only names after the first child get a 15dp top gap, which separates consecutive
            // passengers without padding the top of the list.
            if(llPassengers.getChildCount() > 0){
                pName.topMargin = DimenUtils.dip2px(this, 15);
            }
            tvName.setLayoutParams(pName);
            llPassengers.addView(tvName);

            TextView tvCardInfo = new TextView(this);
            tvCardInfo.setTextColor(color);
            tvCardInfo.setTextSize(13);
            // The card line joins the card type label from the card type code with the card id as
            // masked by Util.getHideCardIdString.
            tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(p.getCardType()) + Util.getHideCardIdString(p.getCardId()));
            LinearLayout.LayoutParams pCard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pCard.topMargin = DimenUtils.dip2px(this, 10);
            tvCardInfo.setLayoutParams(pCard);
            llPassengers.addView(tvCardInfo);
        }
    }

    /**
     * Fills the round-trip rows from flight 0 (outbound) and flight 1 (return); index 0 of each
     * array from getRoundIntairInfo is used as the time text and index 1 as the port text.
     */
    private void showRoundInfo(MobileIntairDemandOrder order){
        String[] rounds = FlightUtil.getRoundIntairInfo(order.getFlights().get(0));
        String cabinGradeName = order.getFlights().get(0).getBookingCodeLevelName();
        // A missing cabin grade becomes an empty string, so the time text then ends with a single
        // trailing space instead of "null".
        cabinGradeName = NullU.isNull(cabinGradeName)? "" :cabinGradeName;
        tvRoundGoTime.setText(rounds[0]+" " + cabinGradeName);
        tvRoundGoPort.setText(rounds[1]);
        rounds = FlightUtil.getRoundIntairInfo(order.getFlights().get(1));
        cabinGradeName = order.getFlights().get(1).getBookingCodeLevelName();
        cabinGradeName = NullU.isNull(cabinGradeName) ? "" :cabinGradeName;
        tvRoundBackTime.setText(rounds[0] + " " + cabinGradeName);
        tvRoundBackPort.setText(rounds[1]);
    }

    /**
     * Generic success callback of the view interface; this screen does nothing with it.
     */
    @Override
    public void success(Object ojb) {

    }
    @Override
    public void error(int code, String msg) {
        // Errors with a null or empty message are ignored silently.
        if(NullU.isNotNull(msg)){
            showTaost(msg);
        }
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
    public void onClick(View v) {
        // Cases are matched by view id, including ids that exist only after the round-trip stub
        // has been inflated.
        switch (v.getId()){
            case R.id.activity_flight_oversea_orderticket_detail_tv_change_info:
                showChangeAndRefundInfo();
                break;
            case R.id.comm_order_ticket_title_back:
                finishActivity();
                break;
            case R.id.comm_order_ticket_title_iv_online_service:
                OnLineServiceUtil.getInstance().startOnlineServicePage(this);
                break;
            case R.id.comm_order_ticket_title_iv_home:
                ActivityManager.getManager().goHomePage();
                break;
            case R.id.flight_inland_order_round_trip_info_ll:{
                FlightOverseaDetailPopupWindow window = new FlightOverseaDetailPopupWindow(this);
                // Shows the stored order in a detail popup; this id is reachable only for
                // round-trip orders.
                window.showPop(order);
                break;
            }
            case R.id.order_ticket_wait_pay_layout_tv_price: showPriceDetail();
                break;
            default: break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter so callbacks do not reach this activity after it is destroyed.
        if(presenter != null){
            presenter.ondestroy();
        }
    }

    /**设置价格详情*/
    private void showPriceDetail(){
        OverseaPriceDetailPop detailPop = new OverseaPriceDetailPop(this);
        // Each iteration overwrites ticketPrice and taxes, so the popup receives the last
        // sub-order's ticket price and tax together with the number of sub-orders, e.g. two orders
        // give count 2.
        List<MobileIntairOrder> orders = order.getOrders();
        double ticketPrice = 0;
        double taxes = 0;
        for(MobileIntairOrder o : orders){
            ticketPrice = o.getTicketPrice();
            taxes = o.getTax();
        }
        int count = orders.size();
        detailPop.showPop(ticketPrice, taxes, count);
    }

    private void showChangeAndRefundInfo(){
        List<MobileIntairFlight> flights = order.getFlights();
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        // One flight shows its rule text directly; otherwise the text is built with an outbound
        // heading and flight 0's rule, then a return heading and flight 1's rule, separated by
        // blank lines.
        if(flights.size() == 1){
            window.showPop(FlightUtil.getRule(flights.get(0).getRule()));
        }else{
            StringBuffer info = new StringBuffer();
            info.append("去程\n\n");
            info.append(FlightUtil.getRule(flights.get(0).getRule()));
            info.append("\n\n返程\n\n");
            info.append(FlightUtil.getRule(flights.get(1).getRule()));
            window.showPop(info.toString());
        }
    }
}
