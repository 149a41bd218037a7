/*
 * Shows the confirmation screen for changing a train ticket and submits the change. The original
 * order, the newly chosen train and seat, and the change reason arrive as Intent extras. The
 * screen renders the old and new trains side by side, with the passengers and the contact.
 * Pressing confirm opens a dialog, and accepting it runs submitChange. That method checks that the
 * day offset can be computed, then starts ChangeTrainTicketAsyncTask, which builds a
 * MobileTrainTicket from the selected train and seat and sends it in the background. The returned
 * result code decides between the OrderCompleteActivity result page and a plain message.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.train.view.TrainDetailLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileTrainPassenger;
import com.talletia.etc.model.mobile.MobileTrainSeatBean;
import com.talletia.etc.model.mobile.MobileTrainTicket;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrainTicketChangeDetailActivity extends Bee2cBaseActivity implements View.OnClickListener {
    private PressImageView backPress;
    private Button btnCancel;
    private Button btnConfrim;
    private LinearLayout llPassenger;
    private RelativeLayout rlOriginal;
    private RelativeLayout rlChange;
    private TextView tvChangeReason;
    private TextView tvChangeNotice;
    private TextView tvContact;

    /**
     * These four fields are set only in getData from Intent extras and are never reassigned, so a
     * missing extra leaves them null, and initView and the task dereference them.
     */
    private MobileTrainUnionOrder trainUnionOrder;
    private MobileTrainSeatBean seatBean;
    private MobileTrainsBean selectBean;
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_ticket_change_detail_layout);
        // Must run before initView, which reads trainUnionOrder, reason and selectBean while
        // building the views.
        getData();
        initView();
        // Runs after initView because the listener targets are the fields that findViewById
        // assigns there.
        initListener();
    }

    private void initListener() {
        btnConfrim.setOnClickListener(this);
        backPress.setOnClickListener(this);
        tvChangeNotice.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        selectBean = (MobileTrainsBean) intent.getSerializableExtra("train.bean");
        seatBean = (MobileTrainSeatBean) intent.getSerializableExtra("train.sel.seat");
        reason = intent.getStringExtra("change.reason");
        trainUnionOrder = (MobileTrainUnionOrder) intent.getSerializableExtra("original.order");
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.activity_train_ticket_change_layout_back_pressview);
        btnCancel = (Button) findViewById(R.id.activity_train_ticket_change_layout_btn_cancel);
        btnConfrim = (Button) findViewById(R.id.activity_train_ticket_change_layout_btn_confirm);
        rlOriginal = (RelativeLayout) findViewById(R.id.activity_train_ticket_change_layout_rl_original);
        rlChange = (RelativeLayout) findViewById(R.id.activity_train_ticket_change_layout_rl_change);
        llPassenger = (LinearLayout) findViewById(R.id.activity_train_ticket_change_layout_ll_passengers);
        tvChangeReason = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_change_reason);
        tvChangeNotice = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_policy);
        tvContact = (TextView) findViewById(R.id.activity_train_ticket_change_layout_tv_contact_info);
        // Plain string concatenation, so a null name or phone is shown as the text "null".
        tvContact.setText(trainUnionOrder.getContactName() + " " + trainUnionOrder.getContactPhone());
        tvChangeReason.setText(reason);
        showTicketInfo();
        showPassengerLayout();
    }

    /**
     * 显示乘客信息
     */
    private void showPassengerLayout() {
        List<MobileTrainPassenger> passengers = trainUnionOrder.getPassengerInfoList();
        if (passengers != null && passengers.size() != 0) {
            // Clears any earlier rows so a repeated call does not append a second copy of every
            // passenger.
            if (llPassenger.getChildCount() > 0) {
                llPassenger.removeAllViews();
            }
            int color = getResources().getColor(R.color.black_3);
            for (MobileTrainPassenger p : passengers) {
                LinearLayout llName = new LinearLayout(this);
                llName.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The container is empty only before the first name row is added, so only the
                // first passenger gets the 15dp top gap. For two passengers the children are name1
                // (15dp), card1 (8dp), name2 (no gap), card2 (8dp).
                if (llPassenger.getChildCount() == 0) {
                    pName.topMargin = DimenUtils.dip2px(this,
                            15);
                }
                TextView tvName = new TextView(this);
                tvName.setTextColor(color);
                tvName.setTextSize(16);
                tvName.setText(p.getPassengerName());
                LinearLayout.LayoutParams tNamePa = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                tNamePa.weight = 1;
                tvName.setLayoutParams(tNamePa);
                llName.addView(tvName);
                llPassenger.addView(llName, pName);
                TextView tvCardInfo = new TextView(this);
                tvCardInfo.setTextColor(color);
                tvCardInfo.setTextSize(13);
                // add cardLayout
                LinearLayout llCard = new LinearLayout(this);
                llCard.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams pCard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pCard.topMargin = DimenUtils.dip2px(this,
                        8);
                llCard.setLayoutParams(pCard);

                // Joins the card-type label that PassengerUtil gives for the type id with the
                // string Util builds from the card number.
                tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(p.getCardType()) + Util.getHideCardIdString(p.getCardNum()));
                LinearLayout.LayoutParams tInfoPa = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                tInfoPa.weight = 1;
                // Here the card text gets the 8dp-margin params, but addView with tInfoPa a few
                // lines down replaces them, so it ends up as a zero-width, weight-1 child of
                // llCard.
                tvCardInfo.setLayoutParams(pCard);
                tvCardInfo.setTextSize(13);
                tvCardInfo.setTextColor(color);
                llCard.addView(tvCardInfo, tInfoPa);
                llPassenger.addView(llCard);
            }
        } else {
            // A null or empty passenger list hides the whole passenger section instead of leaving
            // an empty block.
            llPassenger.setVisibility(View.GONE);
        }
    }

    private void showTicketInfo() {
        // The upper panel shows the original order, built from the order object; the lower panel
        // shows the newly selected train.
        TrainDetailLayout layout = new TrainDetailLayout(this, trainUnionOrder);
        layout.setTextColor(getResources().getColor(R.color.black_3));
        rlOriginal.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Relies on the TrainDetailLayout's first child holding the train_detail_ll_times view;
        // tapping it opens the timetable of the original train.
        layout.getChildAt(0).findViewById(R.id.train_detail_ll_times).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTrainSchedule();
            }
        });
        TrainDetailLayout cLayout = new TrainDetailLayout(this, selectBean);
        cLayout.setTextColor(getResources().getColor(R.color.black_3));
        // Only the new train's panel gets this timetable icon; the original keeps its default.
        cLayout.setTimeImg(R.drawable.bg_timetablehui);
        rlChange.addView(cLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Tapping the new train's time area opens the timetable of the selected train instead.
        cLayout.getChildAt(0).findViewById(R.id.train_detail_ll_times).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChangeTrainSchedule();

            }
        });

    }

    private void showTrainSchedule() {
        // The numeric start date is turned into a string, parsed with the pattern yyyyMMddHHmmss
        // and reformatted as yyyy-MM-dd for the timetable query, so the time part is dropped.
        String trainDate = DateU.format(DateU.parse(String.valueOf(trainUnionOrder.getStartDate()), "yyyyMMddHHmmss"),
                "yyyy-MM-dd");
        String fromStation = trainUnionOrder.getFromStationCode();
        String toStation = trainUnionOrder.getToStationCode();
        String trainNo = trainUnionOrder.getTrainId();
        String trainCode = trainUnionOrder.getTrainNum();
        String fName = trainUnionOrder.getFromStationName();
        String tName = trainUnionOrder.getToStationName();
        TrainUtil.getInstance().showTrainSchedule(this, trainDate, fromStation, toStation, trainNo, trainCode, fName,
                tName);
    }

    private void showChangeTrainSchedule() {
        TrainUtil.getInstance().showTrainSchedule(this, selectBean);
    }

    @Override
    public void onClick(View v) {
        // Taps that MyApplication.isFastClick reports as too quick are ignored, so a double tap on
        // confirm does not open two dialogs.
        if (!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.activity_train_ticket_change_layout_back_pressview:
                    // Back, cancel and the system back key all leave through finishActivity.
                    finishActivity();
                    break;
                case R.id.activity_train_ticket_change_layout_tv_policy:
                    showChangeRule();
                    break;
                case R.id.activity_train_ticket_change_layout_btn_cancel:
                    finishActivity();
                    break;
                case R.id.activity_train_ticket_change_layout_btn_confirm:
                    showSubmitDialog();
                    break;

            }

        }
    }

    private void showSubmitDialog() {
        TextDialog dialog = new TextDialog(this, "确认改签", null, "取消", "确定");
        dialog.setTextInterface(new TextDialog.TextDialogInterface() {

            // Only the confirm button submits; the cancel callback has no action.
            @Override
            public void confirm() {
                submitChange();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    private void submitChange() {
        // getDates returns null when the start time or run time cannot be parsed, so the submit
        // stops here, before the progress dialog and the request.
        if (NullU.isNull(getDates(selectBean.getStartTime(), selectBean.getListtimes()))) {
            showTaost("日期出错,请退出后重试!");
            return;
        }
        // The progress dialog opened here is closed in onPostExecute, whatever the outcome.
        showDialog();
        new ChangeTrainTicketAsyncTask().execute();
    }

    /**
     * 改签规则
     */
    private void showChangeRule() {
        CommNoticePopupWindow window = new CommNoticePopupWindow(this);
        window.showPop(getResources().getString(R.string.str_train_order_notice));
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * 计算火车票天数
     *
     * @param startTime 开始时间
     * @param listtimes 计算的时间
     * @return 跨越的天数，出错时为null
     */
    public String getDates(String startTime, String listtimes) {
        // Parses the departure as "HH:mm" and the run time in one of three forms: "H:mm", Chinese
        // hour and minute text, or bare digits whose last two are minutes. The run time is added
        // to today's date at the departure time. Per the Javadoc, the result is the number of days
        // crossed, as a String.
        try {
            int hours = 0;
            int minute = 0;
            int starHours = Integer.valueOf(startTime.split(":")[0]);
            int starMinute = Integer.valueOf(startTime.split(":")[1]);

            if (listtimes.contains(":")) {
                hours = Integer.valueOf(listtimes.split(":")[0]);
                minute = Integer.valueOf(listtimes.split(":")[1]);
            } else if (listtimes.contains("小时") || listtimes.contains("分")) {
                if (listtimes.contains("小时")) {
                    hours = Integer.valueOf(listtimes.split("小时")[0]);
                    // "5小时" with no minutes part has no element after the split and counts 0 minutes.
                    String[] hm = listtimes.split("小时");
                    // "5小时30分" splits into "5" and "30分", giving 30 minutes.
                    minute = hm.length > 1 ? Integer.valueOf(hm[1].split("分")[0]) : 0;
                } else {
                    minute = Integer.valueOf(listtimes.split("分")[0]);
                }
            } else {
                // Bare digits: "0540" and "540" both give 5 hours and 40 minutes; a string shorter
                // than two characters throws and ends in the catch.
                hours = Integer.valueOf(listtimes.substring(0, listtimes.length() - 2));
                minute = Integer.valueOf(
                        listtimes.substring(listtimes.length() - 2, listtimes.length()));
            }
            // Both calendars start from the current date at the departure time with seconds and
            // milliseconds zeroed, so only the added run time separates them.
            Calendar myCaldenet = Calendar.getInstance();
            myCaldenet.set(Calendar.HOUR_OF_DAY, starHours);
            myCaldenet.set(Calendar.MINUTE, starMinute);
            myCaldenet.set(Calendar.SECOND, 0);
            myCaldenet.set(Calendar.MILLISECOND, 0);

            Calendar myCaldenet2 = Calendar.getInstance();
            myCaldenet2.set(Calendar.HOUR_OF_DAY, starHours);
            myCaldenet2.set(Calendar.MINUTE, starMinute);
            myCaldenet2.set(Calendar.SECOND, 0);
            myCaldenet2.set(Calendar.MILLISECOND, 0);

            // Calendar.add carries overflow into the date. A departure at 22:30 plus 5 hours 40
            // minutes lands at 04:10 on the next calendar day.
            myCaldenet2.add(Calendar.HOUR, hours);
            myCaldenet2.add(Calendar.MINUTE, minute);

            Date starDate = myCaldenet.getTime();
            Date endDate = myCaldenet2.getTime();

            // clearTime strips both values to midnight, so the difference counts calendar
            // boundaries crossed rather than elapsed hours: the 22:30 to 04:10 example differs by
            // one day.
            return "" + DateU.dateDiff(DateU.clearTime(endDate), DateU.clearTime(starDate));
        } catch (Exception e) {
            L.i("火车票日期间隔计算出错" + e);
            return null;
        }
    }

    /**
     * 开始成功页面
     *
     * @param state 改签是否成功
     * @param string 显示的文字
     */
    private void startOrderCompleteActivity(boolean state, String string) {
        // Opens the result page in train-change mode with the success flag and text from
        // onPostExecute; this activity itself is not finished here.
        Intent intent = new Intent(this, OrderCompleteActivity.class);
        intent.putExtra("mode", OrderCompleteActivity.MODE_TRAIN_CHANGE);
        intent.putExtra("state", state);
        intent.putExtra("showtext", string);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * The constructor runs on the thread that creates the task (the UI thread in submitChange) and
     * copies every request field into ticket before doInBackground starts.
     */
    class ChangeTrainTicketAsyncTask extends AsyncTask<Void, Void, MobileCommonResult> {
        MobileTrainTicket ticket = new MobileTrainTicket();

        public ChangeTrainTicketAsyncTask() {
            // Only the ticket id comes from the original order; the train, stations and times come
            // from selectBean, and seat type and price from seatBean.
            ticket.setTicketId(trainUnionOrder.getDataId());
            ticket.setStartDate(selectBean.getStartDate());
            ticket.setStartTime(selectBean.getStartTime());
            ticket.setTrainNumber(selectBean.getTrainNum());
            ticket.setFromStation(selectBean.getFromStationName());
            ticket.setFromStationCode(selectBean.getFromStationCode());
            ticket.setToStation(selectBean.getToStationName());
            ticket.setToStationCode(selectBean.getToStationCode());
            ticket.setStopTime(selectBean.getEndTime());
            ticket.setSeatType(seatBean.getSeatType());
            ticket.setTicketPrice(seatBean.getSeatPrice());
            ticket.setTrainType(selectBean.getTrainType());
            // Recomputed from the same inputs that submitChange has just checked, so normally this
            // gives the same non-null value.
            String day = getDates(selectBean.getStartTime(), selectBean.getListtimes());
            if (NullU.isNull(day)) {
                showTaost("日期出错,请退出后重试!");
            }
            ticket.setDates(day);
            ticket.setRunTime(selectBean.getListtimes());
            ticket.setStopDate(selectBean.getEndDate());
            ticket.setTrainId(selectBean.getTrainId());
            ticket.setChangeReason(reason);
        }

        @Override
        protected MobileCommonResult doInBackground(Void... params) {
            MobileCommonResult result = null;
            // The second argument is the message of MyApplication.loginNewResult. Any exception is
            // printed and leaves result null, which onPostExecute reports as a server error.
            try {
                result = AgentFactory.getAgent().changeTrainTicket(null, MyApplication.loginNewResult.getMessage(),
                        ticket);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(MobileCommonResult result) {
            // Dismissed first so every branch below, including an unknown result code, closes the
            // progress dialog.
            dismissDialog();
            if (NullU.isNull(result)) {
                Tools.showInfo(TrainTicketChangeDetailActivity.this, "服务器错误，请重试!");
            } else if ("101".equals(result.getResult())) {
                startOrderCompleteActivity(false, "改签失败：" + result.getMessage());
            } else if (result.getResult().equals("001")) {
                startOrderCompleteActivity(true, "");
            } else if (result.getResult().equals("100")) {
                Tools.showInfo(TrainTicketChangeDetailActivity.this, result.getMessage());
            } else if ("200".equals(result.getResult())) {
                Tools.showInfo(TrainTicketChangeDetailActivity.this, result.getMessage());
            }
        }
    }
}
