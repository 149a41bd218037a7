/*
 * Shows one train-ticket approval request and lets the approver agree to it or reject it,
 * reporting the outcome to the calling screen through a result code. onCreate reads the bill
 * identifiers from the intent, starts an asynchronous detail request, binds the views and attaches
 * click handlers. When the detail response arrives, the ticket and approval history fill the
 * screen. Agreeing posts an approval request from this screen, while rejecting opens
 * ApproveRevokeActivity and waits for its result in onActivityResult. Either success sets
 * SUCCESS_CODE and closes the screen; the back button sets CANCEL_CODE.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileErrandBillV;
import com.talletia.etc.model.mobile.MobileTrainBillBean;
import com.talletia.etc.model.mobile.MobileTrainTicket;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 火车审批详情
 */
public class ApproveTrainActivity extends Bee2cBaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra keys read by getData; BILL_ID, BILL_TYPE, ERRAND_ID and ORDER_ID are used only
	 * when no whole bill is passed under TRAIN.
	 */
	public static final String BILL_ID = "bill.id";
	public static final String ORDER_ID = "orderId";
	public static final String BILL_TYPE = "billType";
	public static final String ERRAND_ID = "errandBillId";
	public static final String FINISHED = "finished";
	public static final String TRAIN = "train";
	/**
	 * Result codes handed back to the caller through setResult; no result intent is attached, so
	 * the code alone tells the outcome.
	 */
	public static final int SUCCESS_CODE = 101;
	public static final int CANCEL_CODE = 102;
	public static final int REQUEST_CODE = 100;
	private ButtonPressView backPress;
	private TextView tvSubmitPeople;
	private TextView tvFromCity;
	private TextView tvToCity;
	private TextView tvTrainInfo;
	private TextView tvOrderNum;
	private TextView tvSubmitDate;
	private TextView tvTravelName;
	private TextView tvJouneyInfo;
	private TextView tvTrainNum;
	private TextView tvCap;
	private TextView tvPrice;
	private TextView tvApproveHistory;
	private HorizontalScrollView scApproveLayout;
	private Button btnAgree;
	private Button btnReject;
	/**
	 * Read in getData before initView runs, so initView can already hide the agree and reject
	 * buttons for bills that are finished.
	 */
	private boolean isFinished = false;
	private String billType;
	private Long errandBillId;
	/**
	 * Non-null only when the caller passes a whole bill under TRAIN; while it is set,
	 * showHotelOrderInfo reads every shown field from it rather than from trainTicket.
	 */
	private MobileTrainBillBean train;
	private Long ticketId;
	private Long billId;
	/**
	 * Parsed from the server's data.ticket; shown only when train is null, but always the source
	 * of the submitter's contact name.
	 */
	private MobileTrainTicket trainTicket;
	private MobileApproveInfo approveInfo;
	private MobileErrandBillV mobileTrainBillV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_train_layout);
		// getData must run before initView so that isFinished and train are set by the time the
		// views are bound; the detail request it starts is answered later through its callback.
		getData();
		initView();
		initListener();
		L.e("ApproveFlightActivity onCreate");
	}


	/**
	 * 获取传过来的数据(订单id)
	 */
	private void getData(){
		Intent intent = getIntent();
		// Two ways in: a serialized bill under TRAIN, or separate extras in which -1 marks a
		// missing id.
		train = (MobileTrainBillBean) getIntent().getSerializableExtra(TRAIN);
		if(train != null){
			billId = train.getBillId();
			billType = train.getBillType();
			errandBillId = train.getErrandBillId();
			ticketId = train.getTicketId();
		}else{
			billId = intent.getLongExtra(BILL_ID, -1L);
			billType = intent.getStringExtra(BILL_TYPE);
			errandBillId = intent.getLongExtra(ERRAND_ID, -1L);
			ticketId = intent.getLongExtra(ORDER_ID, -1L);
			// A missing errand id becomes null so that org.json's put omits the errandBillId key
			// from the request data instead of sending -1.
			if(-1L == errandBillId){
				errandBillId = null;
			}
		}
		// Only the separate-extras path is validated; a missing bill id, bill type or ticket id
		// closes the screen before any request is sent.
		if(NullU.isNull(train)){
			if(-1L == billId || NullU.isNull(billType) || -1L == ticketId){
				finishActivity();
				return;
			}
		}
		isFinished = getIntent().getBooleanExtra(FINISHED, false);
		requestTrainDetailTask();
	}
	
	/**
	 * 获取火车详情任务
	 */
	private void requestTrainDetailTask(){
		showDialog();
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = getRequestTrainDetailParams();
		requestTrainDetail(httpUtil, params);
	}
	
	private void requestTrainDetail(AsyncHttpUtil httpUtil, RequestParams params){
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(statusCode == 200){
					try {
						// The server signals success with result "0000"; any other code shows the
						// server's message and closes the screen.
						String resultCode = response.getString("result");
						if("0000".equals(resultCode)){
							JSONObject obj = response.getJSONObject("data");
							// getJSONObject throws if ticket or approveInfo is missing or is not
							// an object, so either gap lands in the catch below rather than in the
							// null checks.
							JSONObject trainOrder=obj.getJSONObject("ticket");
							JSONObject approve=obj.getJSONObject("approveInfo");
							trainTicket = JacksonUtil.getInstance().getObjectFromJsonObject(trainOrder, MobileTrainTicket.class);
							approveInfo = JacksonUtil.getInstance().getObjectFromJsonObject(approve, MobileApproveInfo.class);
							if(NullU.isNotNull(trainTicket)){
								getRequestSuccess();
							}else{
								showReqeustFail("数据解析出错！");
							}
						}else {
							showReqeustFail(response.get("message").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showReqeustFail("数据解析出错！");
					}
				}
				// A non-200 success status skips parsing and only closes the progress dialog.
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				showReqeustFail("请求失败，请稍后重试！");
			}
		});
	}
	/**
	 * 获取火车详情失败
	 * @param msg 失败提示
	 */
	private void showReqeustFail(String msg) {
		// Every detail failure closes the screen, because without the ticket there is nothing to
		// approve.
		dismissDialog();
		Tools.showInfo(this, msg);
		finishActivity();
	}
	
	private void getRequestSuccess(){
		try {
			// Refills the ticket fields; when train was passed, these are the same values initView
			// already showed.
			showHotelOrderInfo();
			tvSubmitPeople.setText(trainTicket.getContactName());
			try {
				// A parsed approval history becomes a new ApproveStateLayout in the horizontal
				// scroller; without one, the history heading is hidden.
				if(NullU.isNotNull(approveInfo)){
					ApproveStateLayout layout = new ApproveStateLayout(this,approveInfo);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layout.setLayoutParams(params);
					scApproveLayout.addView(layout);
				}else{
					tvApproveHistory.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		backPress=(ButtonPressView) findViewById(R.id.activity_approve_train_layout_back_pressview);
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_train_layout_tv_submit_people);
		tvFromCity = (TextView) findViewById(R.id.activity_approve_train_layout_tv_from_city);
		tvToCity = (TextView) findViewById(R.id.activity_approve_train_layout_tv_to_city);
		tvTrainInfo = (TextView) findViewById(R.id.activity_approve_train_layout_tv_title_info);
		tvOrderNum = (TextView) findViewById(R.id.activity_approve_train_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_train_layout_tv_travel_submit_date);
		tvTravelName = (TextView) findViewById(R.id.activity_approve_train_layout_tv_travel_people);
		tvJouneyInfo = (TextView) findViewById(R.id.activity_approve_train_layout_tv_jouneyInfo);
		tvTrainNum = (TextView) findViewById(R.id.activity_approve_train_layout_tv_train_num);
		tvCap = (TextView) findViewById(R.id.activity_approve_train_layout_tv_cap);
		tvPrice = (TextView) findViewById(R.id.activity_approve_train_layout_tv_price);
		tvApproveHistory = (TextView) findViewById(R.id.activity_approve_train_layout_tv_approve_history);
		scApproveLayout = (HorizontalScrollView) findViewById(R.id.activity_approve_train_layout_sc_approve);
		btnAgree = (Button) findViewById(R.id.activity_approve_train_layout_btn_agree);
		btnReject = (Button) findViewById(R.id.activity_approve_train_layout_btn_reject);
		if(isFinished){
			btnAgree.setVisibility(View.GONE);
			btnReject.setVisibility(View.GONE);
		}
		
		// With a bill passed in, the ticket fields are filled at once from it, before the detail
		// response arrives.
		try {
			if(train != null)
				showHotelOrderInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 添加获取数据之后的信息
	 */
	private void showHotelOrderInfo(){

		// 出发站
		tvFromCity.setText(train != null ? train.getFromStation() : trainTicket.getFromStation());

		// 到达站
		tvToCity.setText(train != null ? train.getToStation() : trainTicket.getToStation());
		
		// 顶部信息
		StringBuilder sb = new StringBuilder();
		// The header line reads seat type, travel day as MM-dd and price, separated by " | ".
		sb.append(train != null ? train.getSeatTypeName() : trainTicket.getSeatTypeName()).append(" | ");
		// Dates come as numbers in yyyyMMddHHmmss form; String.valueOf turns them into text so
		// DateU can parse that pattern and reformat it.
		sb.append(DateU.format(DateU.parse(String.valueOf(train != null ? train.getStartDate() : trainTicket.getStartDate()), "yyyyMMddHHmmss"), "MM-dd")).append(" | ");
		sb.append("￥").append(train != null ? train.getTicketPrice() : trainTicket.getTicketPrice());
		tvTrainInfo.setText(sb.toString());
		
		// 订单编号
		tvOrderNum.setText(train != null ? train.getTicketNum() : trainTicket.getTicketNum());
		
		// 提交日期
		tvSubmitDate.setText(DateU.format(DateU.parse(String.valueOf(train != null ? train.getOrderDate() : trainTicket.getOrderDate()), "yyyyMMddHHmmss"), "yyyy-MM-dd"));
		
		// 申请人
		tvTravelName.setText(train != null ? train.getPassagerName() : trainTicket.getTrainPassengerName());
		
		// 行程概述
		StringBuilder sb2 = new StringBuilder();
		// The journey summary has two lines: the date and the route from one station to the other,
		// then the train number and seat type.
		sb2.append(DateU.format(DateU.parse(String.valueOf(train != null ? train.getStartDate() : trainTicket.getStartDate()), "yyyyMMddHHmmss"), "yyyy-MM-dd")).append(" | ");
		sb2.append(train != null ? train.getFromStation() : trainTicket.getFromStation()).append("-");
		sb2.append(train != null ? train.getToStation() : trainTicket.getToStation()).append("\n");
		sb2.append(train != null ? train.getTrainNumber() : trainTicket.getTrainNumber()).append(" | ");
		sb2.append(train != null ? train.getSeatTypeName() : trainTicket.getSeatTypeName());
		
		tvJouneyInfo.setText(sb2.toString());
		
		// 车次/坐席
		tvTrainNum.setText(train != null ? train.getTrainNumber() : trainTicket.getTrainNumber());
		tvCap.setText(train != null ? train.getSeatTypeName() : trainTicket.getSeatTypeName());
		
		// 价格
		tvPrice.setText("￥" + (train != null ? train.getTicketPrice() : trainTicket.getTicketPrice()));
	}
	
	private void initListener() {
		backPress.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnReject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_approve_train_layout_back_pressview:
			// The back button reports CANCEL_CODE so the caller can tell a plain exit from a
			// completed approval.
			returnData(CANCEL_CODE);
			finishActivity();
			break;
		case R.id.activity_approve_train_layout_btn_agree:
			AgreeTrainApprove();
			break;
		case R.id.activity_approve_train_layout_btn_reject:
			startApproveRevokeActivity();
			break;
		}
	}
	
	/**
	 * 去驳回的备注框
	 */
	private void startApproveRevokeActivity(){
		// The bill id is sent under "ticket.id".
		Intent intent = new Intent(ApproveTrainActivity.this, ApproveRevokeActivity.class);
		intent.putExtra("ticket.id", billId);
		intent.putExtra("title", "火车票驳回");
		intent.putExtra("mode", ApproveRevokeActivity.REVOKE_TRAIN);
		intent.putExtra("ticket.type", "R");
		// The result comes back in onActivityResult under ApproveRevokeActivity.REQUEST_CODE.
		startActivityForResult(intent, ApproveRevokeActivity.REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case ApproveRevokeActivity.REQUEST_CODE:
			// A successful rejection is passed on to the caller as SUCCESS_CODE, the same code as
			// agreeing, and closes this screen.
			if (resultCode == ApproveRevokeActivity.SUCCESS_CODE) { // 驳回成功
				Tools.showInfo(ApproveTrainActivity.this, "驳回成功!");
				returnData(SUCCESS_CODE);
				finishActivity();
			} else if (resultCode == ApproveRevokeActivity.FAIL_CODE) { // 驳回失败
				Tools.showInfo(ApproveTrainActivity.this, "驳回失败!");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 同意火车审批
	 */
	private void AgreeTrainApprove(){
		// The dialog stays up until showAgreeFail or getAgreeSuccess dismisses it.
		showDialog();
		RequestParams revokeParams = getAgreeParams();
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		requestAgree(httpUtil, revokeParams);
	}
	
	private void requestAgree(AsyncHttpUtil httpUtil, RequestParams revokeParams){
		httpUtil.getJsonObjectFromPost(revokeParams, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Unlike the detail request, a non-200 status here shows an error, so the dialog
				// is always dismissed.
				if(statusCode == 200){
					try {
						String resultCode = response.getString("result");
						if("0000".equals(resultCode)){
							getAgreeSuccess();
						}else {
							showAgreeFail(response.get("message").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showAgreeFail("数据解析出错！");
					}
				}else {
					showAgreeFail("服务器连接出错，请重试！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				showAgreeFail("请求失败，请稍后重试！");
			}
		});
	}
	
	protected void showAgreeFail(String string) {
		// The screen stays open after a failed approval so the approver can press agree again.
		dismissDialog();
		Tools.showInfo(this, string);
	}

	protected void getAgreeSuccess() {
		dismissDialog();
		returnData(SUCCESS_CODE);
		finishActivity();
	}

	private RequestParams getAgreeParams() {
		RequestParams params = new RequestParams();
		// f and flag select the server operation; ETC_APPROVEORDER applies an approval decision.
		params.put("f", "ANDROID");
		params.put("flag", "ETC_APPROVEORDER");
		JSONObject o = new JSONObject();
		try {
			o.put("billId", billId);
			// The bill type is fixed to "R", the same type the rejection screen receives, rather
			// than the billType read from the intent; the comment is empty and approveType "agree"
			// marks the decision.
			o.put("billType", "R");
			o.put("comment", "");
			o.put("approveType", "agree");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", o.toString());
		// k is taken from the login result's message, so MyApplication.loginNewResult must be set
		// before this screen sends any request.
		params.put("k", MyApplication.loginNewResult.getMessage());
		return params;
	}
	
	/**
	 * 获取火车详细信息的http请求参数
	 */
	private RequestParams getRequestTrainDetailParams() {
		RequestParams params = new RequestParams();
		params.put("f", "ANDROID");
		// TRAIN_TRAINAPPROVE returns the ticket and its approval history under data.
		params.put("flag", "TRAIN_TRAINAPPROVE");
		JSONObject o = new JSONObject();
		try {
			o.put("billId", billId);
			o.put("billType", billType);
			// When errandBillId is null, org.json drops the key, so the server gets only the ids
			// that are known.
			o.put("errandBillId", errandBillId);
			o.put("orderId", ticketId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", o.toString());
		params.put("k", MyApplication.loginNewResult.getMessage());
		L.e("param:" + params.toString());
		return params;
	}
	
	private void returnData(int code){
		// Only the result code is set; the caller sees it once finishActivity closes this screen.
		setResult(code);
	}
	
}
