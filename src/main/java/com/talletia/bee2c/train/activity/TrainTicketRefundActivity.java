/*
 * Refunds one train ticket from the order passed as "ticketOrder". The screen shows the order in a
 * TrainDetailLayout and asks for a refund reason. A confirmation dialog that includes the service
 * phone number leads to an AsyncTask calling refundTrainTicket. The result code chooses between
 * showing the server's message and opening OrderCompleteActivity, and on success it first sets
 * SUCCESS_CODE as this activity's result for the caller.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.train.view.TrainDetailLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileTrainTicket;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

/** 
 * 火车票退票界面
 */
public class TrainTicketRefundActivity extends Bee2cBaseActivity implements
	View.OnClickListener {
    private PressImageView backPress;
    private LinearLayout llPolicy;
    private Button btnConfrim;
    private MobileTrainUnionOrder order;
    private EditText etRefRson;
    /**
     * Callers open this screen with REQUEST_CODE and check for SUCCESS_CODE, which
     * finishAndReturnData sets after a refund succeeds.
     */
    public static final int REQUEST_CODE = 5001;// 请求退票成功码
    public static final int SUCCESS_CODE = 5002;// 退票成功码
    public static final int FAIL_CODE = 5003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_train_ticket_refund_layout);
	// getData must run before initView, because the TrainDetailLayout is built from the order.
	getData();
	initView();
	initListener();
    }

   

	private void initListener() {
	btnConfrim.setOnClickListener(this);
	backPress.setOnClickListener(this);
	llPolicy.setOnClickListener(this);
    }

    private void getData() {
	order = (MobileTrainUnionOrder) getIntent().getSerializableExtra(
		"ticketOrder");
    }

    /**
     * 初始化控件
     */
    private void initView() {
	backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
	TextView tvTitle = (TextView)findViewById(R.id.common_title_bar_layout_titlebar_tv);
	tvTitle.setText("火车票退票");
	RelativeLayout rlDetail = (RelativeLayout) findViewById(R.id.activity_train_ticket_refund_layout_rl_train_detail);
	TrainDetailLayout layout = new TrainDetailLayout(
		TrainTicketRefundActivity.this, order);
	layout.setTimeImg(R.drawable.bg_timetable);
	rlDetail.addView(layout, new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	// A tap on the detail's times area goes to this activity's onClick, under the
	// train_detail_ll_times case.
	layout.getChildAt(0).findViewById(R.id.train_detail_ll_times)
		.setOnClickListener(this);
	llPolicy = (LinearLayout) findViewById(R.id.activity_train_ticket_refund_layout_ll_refund_ticket_info_detail);
	btnConfrim = (Button) findViewById(R.id.activity_train_ticket_refund_layout_btn_confirm);
	etRefRson = (EditText) findViewById(R.id.activity_train_ticket_refund_layout_et_other);
    }

    @Override
    public void onClick(View v) {
	// Rapid repeat taps are dropped, which also keeps one confirm tap from starting two refund
	// requests.
	if (MyApplication.isFastClick()) {
	    return;
	}
	switch (v.getId()) {
	case R.id.common_title_bar_layout_back_pressview:
	    finishActivity();

	    break;
	case R.id.activity_train_ticket_refund_layout_ll_refund_ticket_info_detail:
	    showOrderPolicy();
	    break;
	case R.id.activity_train_ticket_refund_layout_btn_confirm:
	    // 提交
	    if (checkData())
    	    alertRefundConfirmDialog();
	    break;
	// Opens the train's stop schedule for this order.
	case R.id.train_detail_ll_times:
	    showTrainSchedule();
	    break;
	}
    }

    private void showTrainSchedule() {
	// The order's start date is stored as a yyyyMMddHHmmss number and is reformatted here to
	// yyyy-MM-dd for the schedule lookup.
	String trainDate = DateU.format(
		DateU.parse(String.valueOf(order.getStartDate()),
			"yyyyMMddHHmmss"), "yyyy-MM-dd");
	String fromStation = order.getFromStationCode();
	String toStation = order.getToStationCode();
	String trainNo = order.getTrainId();
	String trainCode = order.getTrainNum();
	String fName = order.getFromStationName();
	String tName = order.getToStationName();
	TrainUtil.getInstance().showTrainSchedule(TrainTicketRefundActivity.this,
		trainDate, fromStation, toStation, trainNo,
		        trainCode, fName, tName);
    }

    private void alertRefundConfirmDialog() {
	// The configured service phone number is placed into the confirmation text.
	String tel = AppConfigBiz.getInstance().getServiceTel();
	TextDialog dialog = new TextDialog(
		TrainTicketRefundActivity.this,
		"退票提示",
		"温馨提示：如您已换取纸质车票，请自行前往车站售票窗口办理！退票时如有疑问，请在退票提交前拨打客服热线("
			+ tel + ")确认。继续退票请点击“确定”,取消退票请点击“取消”",
		"取消", "确定");
	dialog.setTextInterface(new TextDialog.TextDialogInterface() {
	    @Override
	    public void confirm() {
		// The progress dialog opened here is closed first thing in onPostExecute, before any
		// result handling.
		showDialog();
		refundTicket();
	    }

	    @Override
	    public void cancel() {
		// nothing to do
	    }

	});

	dialog.show();
    }

    /**
     * 校验退票原因
     */
    private boolean checkData() {
	String refundReason = etRefRson.getText().toString().trim();
	// The reason is trimmed first, so input made only of spaces is rejected.
	if (refundReason.length() <= 0) {
	    Tools.showInfo(TrainTicketRefundActivity.this, "请填写退票原因");
	    return false;
	}
	return true;
    }


    /**
     * 展示订单所有规则信息
     */
    private void showOrderPolicy() {
        CommNoticePopupWindow window = new CommNoticePopupWindow(TrainTicketRefundActivity.this);
        window.showPop(getResources().getString(R.string.str_train_order_notice));
    }

    /**
     * 退票
     */
    private void refundTicket() {
	MyRefundAsyncTask refundAsyncTask = new MyRefundAsyncTask();
	refundAsyncTask.execute();
    }

    /**
     * The instance initializer runs when the task is built on the UI thread. It captures the
     * ticket id and the trimmed reason, so doInBackground never reads any view.
     */
    class MyRefundAsyncTask extends
	    AsyncTask<Void, Void, MobileCommonResult> {
	MobileTrainTicket ticket;
	String explain;

	{
	    ticket = new MobileTrainTicket();
	    ticket.setTicketId(order.getDataId());
	    explain = etRefRson.getText().toString().trim();
	    ticket.setBackDesc(explain);
	}

	@Override
	protected MobileCommonResult doInBackground(Void... params) {
	    MobileCommonResult commonResult = null;
	    try {
		commonResult = AgentFactory.getAgent().refundTrainTicket(null,
			MyApplication.loginNewResult.getMessage(), ticket);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    return commonResult;
	}

	@Override
	protected void onPostExecute(
		com.talletia.etc.model.mobile.MobileCommonResult result) {
	    dismissDialog();
	    // A null result shows an error and also opens the failure completion screen with the same
	    // text.
	    if (NullU.isNull(result)) {
		Tools.showInfo(TrainTicketRefundActivity.this, "服务器错误，请重试!");
		startOrderCompleteActivity(false, "服务器错误，请重试!");
		return;
	    }
	    // "101" opens the failure screen with the server's message. "001" sets the success result
	    // and opens the success screen. "100" and "200" only show the message and leave this
	    // screen as it is, and any other code does nothing.
	    if ("101".equals(result.getResult())) {
		startOrderCompleteActivity(false, result.getMessage());
		return;
	    }
	    if (result.getResult().equals("001")) {
		// Only sets the result; this screen stays open beneath the completion screen.
		finishAndReturnData();
		startOrderCompleteActivity(true, "");
		return;
	    }
	    if (result.getResult().equals("100")) {
		Tools.showInfo(TrainTicketRefundActivity.this,
			result.getMessage());
		return;
	    }
	    if ("200".equals(result.getResult())) {
		Tools.showInfo(TrainTicketRefundActivity.this,
			result.getMessage());
		return;
	    }
	}
    }

    @Override
    public void onBackPressed() {
	finishActivity();
    }

    /**
     * 设置退票成功的返回结果
     */
    private void finishAndReturnData() {
	Intent data = new Intent();
	setResult(SUCCESS_CODE, data);
    }
    /**
     * The boolean is passed as "state" (true means success) and the text as "showtext", under the
     * train-refund mode.
     */
    private void startOrderCompleteActivity(boolean b, String reason) {
	Intent intent = new Intent(this, OrderCompleteActivity.class);
	intent.putExtra("mode", OrderCompleteActivity.MODE_TRAIN_REFUND);
	intent.putExtra("state", b);
	intent.putExtra("showtext", reason);
	startActivity(intent);
    }
}
