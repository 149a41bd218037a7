/*
 * Shows a train ticket order for final confirmation and then submits it. Order, train, city and
 * optional business-trip data come from the launching Intent in getData, which also reads whether
 * train orders need payment; that flag must be set before initView, because initView uses it to
 * decide whether trip fields are bound. initView builds the train detail, passenger and config
 * rows, and ticking the rule checkbox enables the submit button. Submitting runs a background task
 * that books the ticket and parses an "@"-separated reply string, then opens either the payment
 * choice page or the order complete page.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.common.bll.PayForStatisticalBiz;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.train.view.TrainDetailLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainPassenger;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 火车票订单确认页面
 *
 */
public class TrainOrderConfirmActivity extends Bee2cBaseActivity implements OnClickListener,
                                                                            OnCheckedChangeListener {
    /**
     * Latest submission task; each new submit passes the old one to stopTask before replacing it.
     */
    private MySubmitTrainOrderAsyncTask asyncTask;

    /**
     * The tvTrip* views are only looked up for company users whose account needs submitted
     * applications and whose train orders need no payment; outside that case they stay null.
     */
    private TextView tvRule, tvOnlineService, tvOrderPolicy, tvTotalPrice, tvContact, tvAcceptNoSeat,
            // 商旅下单
            tvTripName, tvTripNum, tvTripStartCity, tvTripEndCity, tvTripStartDate, tvTripEndDate,
            tvTripReason;

    private LinearLayout llPassengers, llConfig;
    private RelativeLayout rlTrip;
    private CheckBox cbRule;
    private Button btnSubmit;

    /**
     * Config rows from the Intent, each a "name,value" string that addConfigInfo splits on commas.
     */
    private ArrayList<String> configShowDatas;
    private MobileTrainsBean bean;
    private MobileTrainOrder trainOrder;

    /**
     * True when AppConfigBiz says train orders must be paid; read at the end of getData and used
     * in initView and after a successful booking.
     */
    private boolean cashCount = false;

    /**
     * Only read from the Intent when a trip id was passed; otherwise stays null and the trip panel
     * is hidden.
     */
    private MobileErrandBill errandBill;

    /**
     * Trip id sent with the booking request; -1 when the Intent has no "tripid" extra.
     */
    private long billId;

    private String goCity, arriveCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_order_confirm_layout);

        getData();

        // getData has already asked to finish on missing data; this second check stops initView
        // from touching a null order or train bean.
        if (NullU.isNull(trainOrder) || NullU.isNull(bean) || NullU.isNull(goCity) || NullU.isNull(arriveCity)) {
            return;
        }

        initView();

        addListener();

    }

    @Override
    public void onBackPressed() {

        // Runs the base class finish step before the default back handling.
        finishActivity();

        super.onBackPressed();
    }

    /**
     * The train-times view inside the detail layout gets its listener in initView, since that view
     * only exists once TrainDetailLayout is added.
     */
    private void addListener() {
        findViewById(R.id.common_title_bar_layout_back_pressview).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvOrderPolicy.setOnClickListener(this);
        cbRule.setOnCheckedChangeListener(this);
        tvRule.setOnClickListener(this);
        tvOnlineService.setOnClickListener(this);
    }

    private void initView() {

        TextView tvTitle = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("车次详情");

        tvOnlineService = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
        Util.setTextViewDrawbleLeft(tvOnlineService, R.drawable.btn_online_service, this);

        // 车次详情
        RelativeLayout rlTrainDetail = (RelativeLayout)findViewById(R.id.activity_train_order_layout_rl_train_detail);
        // The detail layout is built from the train bean and added full width with wrapped height.
        TrainDetailLayout layout = new TrainDetailLayout(this, bean);
        rlTrainDetail.addView(layout, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clicks on the times area of the inflated detail child are routed to onClick, which opens
        // the train schedule.
        layout.getChildAt(0).findViewById(R.id.train_detail_ll_times).setOnClickListener(this);

        rlTrip = (RelativeLayout)findViewById(R.id.activity_train_order_layout_rl_trip);
        tvTotalPrice = (TextView)findViewById(R.id.activity_train_order_layout_tv_price);
        tvOrderPolicy = (TextView)findViewById(R.id.activity_train_order_layout_tv_change_refund_info);
        llPassengers = (LinearLayout)findViewById(R.id.activity_train_order_layout_ll_passengers);
        tvContact = (TextView)findViewById(R.id.activity_train_order_layout_tv_contact_info);

        llConfig = (LinearLayout)findViewById(R.id.activity_train_order_layout_ll_config);
        cbRule = (CheckBox)findViewById(R.id.activity_flight_order_confirm_layout_cb_rule);
        tvRule = (TextView)findViewById(R.id.activity_flight_order_confirm_layout_tv_rule);
        tvAcceptNoSeat = (TextView)findViewById(R.id.activity_flight_order_confirm_layout_tv_accept_no_seat);

        btnSubmit = (Button)findViewById(R.id.activity_train_order_layout_btn_next);

        // 接受无座时显示提示
        if (NullU.isNotNull(trainOrder.getAcceptWzFlag()) && "Y".equalsIgnoreCase(trainOrder.getAcceptWzFlag())) {

            // The no-seat notice shows only when the order's flag is "Y" in any letter case.
            tvAcceptNoSeat.setVisibility(View.VISIBLE);

        }

        // 如果是需要审核的商务差旅，初始化差旅信息
        if (MyApplication.isCompany && MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply() && !cashCount) {

            // These lookups use the same condition as the later showTripInfo call, so showTripInfo
            // never runs with unset views.
            tvTripName = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_name);
            tvTripNum = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_num);
            tvTripStartCity = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_from_city);
            tvTripEndCity = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_to_city);
            tvTripStartDate = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_start_date_time);
            tvTripEndDate = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_arrive_date_time);
            tvTripReason = (TextView)findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_type);

            findViewById(R.id.flight_business_trip_list_item_layout_iv_sel_state).setVisibility(View.GONE);

        }

        // Price is shown with a yuan sign prefix, e.g. 247.0 becomes "￥247.0".
        tvTotalPrice.setText("￥" + trainOrder.getTotalTicketPrice());
        tvContact.setText(trainOrder.getContactName() + " " + trainOrder.getContactPhone());
        // Passenger and config rows are appended under the fixed views found above.
        addPassengerInfo(trainOrder.getTncPassengers());
        addConfigInfo();

        // 需要审核的商务差旅显示差旅信息
        if (MyApplication.isCompany && MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply() && !cashCount) {
            // Only reached for company users who must submit applications and need no payment;
            // every other case hides the trip panel.
            showTripInfo();

        } else {

            // 其他情况隐藏差旅
            rlTrip.setVisibility(View.GONE);
        }

    }

    /**
     * Each config row becomes a horizontal line: a 100dp grey label plus a darker value filling
     * the rest. With no rows the container is hidden.
     */
    private void addConfigInfo() {

        if (NullU.isNotNull(configShowDatas) && configShowDatas.size() > 0) {

            int color = getResources().getColor(R.color.black_3);
            int lcolor = getResources().getColor(R.color.color_66);

            int height = DimenUtils.dip2px(this, 30);

            for (String s : configShowDatas) {

                // For "Seat type,null" the label is "Seat type" and the value shows "无"; an entry
                // with no comma yields one part, so its value text is left empty.
                String[] strs = s.split(",");
                LinearLayout ll = new LinearLayout(this);
                ll.setMinimumHeight(height);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                TextView tvName = new TextView(this);
                tvName.setTextColor(lcolor);
                tvName.setTextSize(15);
                tvName.setText(strs[0]);
                LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
                pName.gravity = Gravity.CENTER_VERTICAL;
                ll.addView(tvName, pName);

                TextView tvD = new TextView(this);
                tvD.setTextColor(color);
                tvD.setTextSize(15);
                if (strs.length > 1) {
                    tvD.setText(NullU.isNotNull(strs[1]) && !"null".equals(strs[1]) ? strs[1] : "无");
                }
                // Zero width plus weight 1 lets the value take all space left after the fixed
                // 100dp label.
                LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                pD.width = 0;
                pD.weight = 1;
                pD.gravity = Gravity.CENTER_VERTICAL;
                ll.addView(tvD, pD);

                // Rows are stacked into the config container in list order.
                llConfig.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else {

            llConfig.setVisibility(View.GONE);

        }

    }

    private void showTripInfo() {

        // No trip bill was passed (no trip id), so the panel is hidden rather than left blank.
        if (errandBill == null) {

            rlTrip.setVisibility(View.GONE);

        } else {

            String nameInfo = errandBill.getCreatedName();
            // Name line becomes the creator's name, followed by " | " and the companion text only
            // when TripUtil returns a non-empty string.
            String info = TripUtil.getTripPeople(errandBill.getCompanions(), true);
            if (NullU.isNotNull(info)) {

                nameInfo += " | " + TripUtil.getTripPeople(errandBill.getCompanions(), true);

            }

            String num = errandBill.getBillNum();

            // Only the first journey is displayed; the bill must hold at least one journey here.
            MobileErrandJourney journey = errandBill.getJourneys().get(0);

            String sCity = journey.getFromAddress();
            String eCity = journey.getToAddress();
            // Dates are formatted as year-month-day, e.g. "2000-01-31".
            String sDate = DateU.format(journey.getStartDate(), "yyyy-MM-dd");
            String eDate = DateU.format(journey.getEndDate(), "yyyy-MM-dd");

            String reason = errandBill.getReason();

            // The icon drawn left of the start city is picked from the journey's traffic tool
            // code.
            int resId = TripUtil.getTrafficToolDrawbleFromCode(journey.getTrafficTool());

            tvTripName.setText(nameInfo);

            // An empty bill number hides its view instead of showing blank text.
            if (NullU.isNull(num)) {

                tvTripNum.setVisibility(View.GONE);

            } else {

                tvTripNum.setText(num);

            }

            tvTripStartCity.setText(sCity);
            Util.setTextViewDrawbleLeft(tvTripStartCity, resId, this);
            tvTripEndCity.setText(eCity);
            tvTripStartDate.setText(sDate);
            tvTripEndDate.setText(eDate);
            tvTripReason.setText(reason);

        }

    }

    /**
     * Adds two text views per passenger: name, then card type plus the hidden-form card number.
     * Two passengers give four children.
     */
    private void addPassengerInfo(List<MobileTrainPassenger> passengers) {

        int color = getResources().getColor(R.color.black_3);

        for (MobileTrainPassenger p : passengers) {

            TextView tvName = new TextView(this);
            tvName.setTextColor(color);
            tvName.setTextSize(15);
            tvName.setText(p.getPassengerName());
            LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first name gets no top margin; every later name is spaced 15dp from the previous
            // card line.
            if (llPassengers.getChildCount() > 0) {

                pName.topMargin = DimenUtils.dip2px(this, 15);

            }
            tvName.setLayoutParams(pName);
            llPassengers.addView(tvName);

            TextView tvCardInfo = new TextView(this);
            tvCardInfo.setTextColor(color);
            tvCardInfo.setTextSize(13);
            // Card text joins the card type name from the type id with the number as returned by
            // Util.getHideCardIdString.
            tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(p.getCardType())
                               + Util.getHideCardIdString(p.getCardNum()));
            LinearLayout.LayoutParams pCard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pCard.topMargin = DimenUtils.dip2px(this, 10);
            tvCardInfo.setLayoutParams(pCard);
            llPassengers.addView(tvCardInfo);

        }

    }

    /**
     * Reads all Intent extras into fields; the trip bill is read only when a trip id other than -1
     * is present.
     */
    private void getData() {

        Intent intent = getIntent();
        trainOrder = (MobileTrainOrder)intent.getSerializableExtra("ticketOrder");
        configShowDatas = intent.getStringArrayListExtra("config.show.data");
        goCity = intent.getStringExtra("t.city");
        arriveCity = intent.getStringExtra("l.city");

        billId = intent.getLongExtra("tripid", -1);
        if (billId != -1) {

            errandBill = (MobileErrandBill)intent.getSerializableExtra("tripreason");

        }

        bean = (MobileTrainsBean)intent.getSerializableExtra("train.bean");

        // Any missing key extra finishes the page and skips the payment flag read; onCreate
        // repeats the same check.
        if (NullU.isNull(trainOrder) || NullU.isNull(bean) || NullU.isNull(goCity) || NullU.isNull(arriveCity)) {

            finishActivity();
            return;
        }

        L.e("火车票下单：" + new Gson().toJson(trainOrder).toString());

        // Must run before initView, since trip-view setup and the post-booking route depend on it.
        cashCount = AppConfigBiz.getInstance().needPayTrainOrder();

    }

    @Override
    public void onClick(View v) {

        // Clicks are dropped while MyApplication.isFastClick() reports true, which also keeps
        // quick repeat taps from resubmitting.
        if (MyApplication.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.activity_flight_order_confirm_layout_tv_rule:
                showBee2cRule();
                break;

            case R.id.activity_train_order_layout_tv_change_refund_info:
                showOrderPolicy();
                break;

            case R.id.common_title_bar_layout_back_pressview:

                finishActivity();
                break;

            case R.id.common_title_bar_layout_titlebar_tv_right:
                OnLineServiceUtil.getInstance().startOnlineServicePage(this);
                break;

            case R.id.train_detail_ll_times:
                showTrainSchedule();
                break;

            case R.id.activity_train_order_layout_btn_next:

                submitOrder();

                break;

        }

    }

    /**
     * Shows the member service agreement text in a notice popup with its title.
     */
    private void showBee2cRule() {

        String title = "商旅会员火车票服务协议";
        String str = " (1) 本网站的火车票车次、价格、余票信息仅供参考，不保证信息的准确性，请以中国铁路客户服务中心发布的信息为准 \n" + " (2) 火车票服务时间为8:30-18:00(工作日)，其他时间提交的订单将在下一工作日处理\n"
                     + " (3) 没有换取纸质车票且不晚于开车前45分钟的可以在本网站提交改签或退票申请，您的申请客服将尽力为你处理，但并不保证能够办理成功；已经换取纸质车票或者晚于开车前45分钟的请自行前往车站售票窗口办理； \n"
                     + " (4) 乘客姓名、证件号码和乘车时间为关键信息，请认真核对，如因信息错误发生的后续费用将由您自行承担。";

        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(title, str);

    }

    /**
     * Shows the change and refund notice from the string resources.
     */
    private void showOrderPolicy() {

        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(getResources().getString(R.string.str_train_order_notice));

    }

    /**
     * Opens the schedule for the current train bean.
     */
    private void showTrainSchedule() {

        TrainUtil.getInstance().showTrainSchedule(this, bean);
    }

    /**
     * Shows the progress dialog first; onPostExecute dismisses it on every reply, null or not.
     */
    private void submitOrder() {

        showDialog("订单提交中……");
        submit();
    }

    private void submit() {

        // asyncTask is null on the first submit, so stopTask receives null then.
        stopTask(asyncTask);

        asyncTask = new MySubmitTrainOrderAsyncTask();

        asyncTask.execute();

    }

    // 提交订单任务
    class MySubmitTrainOrderAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Session id sent with the booking request.
         */
        private String sessionId = null;

        public MySubmitTrainOrderAsyncTask() {

            super();
            // Read when the task is created on the UI thread, before doInBackground runs.
            sessionId = MyApplication.loginNewResult.getMessage();
        }

        @Override
        protected String doInBackground(Void... params) {

            String s = null;
            try {

                // Any exception is printed and leaves s null, which onPostExecute treats as a
                // server timeout.
                s = AgentFactory.getAgent().bookTrainTicket(null, sessionId, trainOrder, billId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null reply covers both an exception and a null return from the agent.
            if (NullU.isNull(result)) {

                Tools.showInfo(TrainOrderConfirmActivity.this, getString(R.string.str_server_overtime));
                dismissDialog();

            } else {

                dismissDialog();

                L.e(result);

                // Replies are matched by substring: "success@12345" takes this branch with order
                // "12345". A reply containing neither word only closes the dialog.
                if (result.contains("success")) {

                    // The text after the first "@" is used as the order number or, if it contains
                    // the repeat string resource, as a message.
                    String order = result.split("@")[1];
                    // A reply flagged as a repeat only shows its text; no amount is recorded and
                    // no page opens.
                    if (!order.contains(getString(R.string.str_repeat))) {

                        Tools.showInfo(TrainOrderConfirmActivity.this, getString(R.string.str_submit_order_success) + order);

                        // 记录客单价
                        saveOrderAmount();

                        // The route uses the payment flag read in getData: no payment goes to the
                        // success page with empty text, payment goes to pay choice with the order
                        // number.
                        if (!cashCount) {
                            // 非预订付款！
                            gotoTrainOrderFnishPage(true, "");

                        } else {

                            // 预订付款
                            Tools.showInfo(TrainOrderConfirmActivity.this,
                                           "预订成功！订单号：" + order);
                            startPayChoiceActivity(order);

                        }
                    } else {
                        Tools.showInfo(TrainOrderConfirmActivity.this, order);
                    }
                } else if (result.contains("fail")) {

                    // Text after "@" is the failure reason, shown as a toast and passed to the
                    // complete page with a false state.
                    String fail = result.split("@")[1];

                    Tools.showInfo(TrainOrderConfirmActivity.this, fail);

                    gotoTrainOrderFnishPage(false, fail);

                }
            }
        }
    }

    /**
     * Only the rule checkbox is handled: submit is enabled exactly while it is ticked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.activity_flight_order_confirm_layout_cb_rule:
                btnSubmit.setEnabled(isChecked);
                break;

        }

    }

    /**
     * Records order statistics after a successful booking.
     */
    private void saveOrderAmount() {

        // 记录订单金额
        double price = trainOrder.getTotalTicketPrice();
        // The int cast truncates, e.g. 123.5 is recorded as 123; the pay event below gets the full
        // double.
        PayForStatisticalBiz.getInstance().countOrderPrice(this, "train", (int)price);

        // 记录付款statistical事件
        int passengerCount = trainOrder.getTncPassengers().size();
        // Per-person amount is price over passenger count, e.g. 247.0 for two passengers gives
        // 123.5; the label depends on company or private mode.
        PayForStatisticalBiz.getInstance().pay(price,
                                               MyApplication.isCompany ? "火车票_因公"
                                                       : "火车票_因私",
                                               passengerCount,
                                               price / passengerCount);

    }

    /**
     * 启动支付方式选择页面
     */
    public void startPayChoiceActivity(String order) {

        // The payment page receives the order number and the train pay mode.
        Intent intent = new Intent(this, PayChoiceActivity.class);
        intent.putExtra("pay.order", order);
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_TRAIN);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        // finishListActivity runs half a second after the payment page is started, on the main
        // thread's Handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ActivityManager.getManager().finishListActivity();
            }
        }, 500);

    }

    /**
     * 跳转到完成预订页面
     */
    private void gotoTrainOrderFnishPage(boolean result, String text) {

        // Both success and failure use this page; "state" carries the outcome and "showtext" the
        // message, empty on success.
        Intent intent = new Intent(this, OrderCompleteActivity.class);
        intent.putExtra("mode", OrderCompleteActivity.MODE_TRAIN);
        intent.putExtra("state", result);
        intent.putExtra("showtext", text);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

}
