/*
 * Lets a user reject (send a "disagree" decision on) a bill whose id, type, title and mode arrive
 * as intent extras. The user picks a reason from a radio-style list, or types one when the last
 * entry is selected. On confirm, the mode chooses the route. Trip and flight use an AsyncTask that
 * calls the AgentFactory agent off the main thread. Hotel, train and oversea flight send a form
 * POST through AsyncHttpUtil. On a success code the activity sets SUCCESS_CODE as its result and
 * finishes; on failure it shows a toast and stays open for a retry.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileCommonResult;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveRevokeActivity extends Bee2cBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int REQUEST_CODE = 10;
	public static final int SUCCESS_CODE = 11;
	public static final int FAIL_CODE = 12;
	public static final String REVOKE_MODE = "mode";
	public static final String TICKET_TYPE = "ticket.type";
	public static final String TICKET_ID = "ticket.id";
	public static final String TICKET_TITLE = "title";
	
	/**
	 * Values expected in the REVOKE_MODE extra; revokeApprove dispatches on them, and any other
	 * value sends no request.
	 */
	public static final int REVOKE_TRIP = 1000;
	public static final int REVOKE_FLIGHT = 1001;
	public static final int REVOKE_HOTEL = 1002;
	public static final int REVOKE_TRAIN = 1003;
	public static final int REVOKE_OVERSEA_FLIGHT = 1004;

	private CommonAdapter<String> mAdapter;
	private ButtonPressView backPress;
	private TextView tvTitile;
	private Button btnConfirm;
	private EditText etOtherReason;
	private ListView mListView;
	private List<String> revokeReasons;
	/**
	 * Index into revokeReasons of the checked row; starting at 0 preselects the first reason, and
	 * the last index means the typed reason is used.
	 */
	private int selId = 0;
	private int mode;
	private long ticketId;
	private String ticketType;
	private String titile;
	/**
	 * Filled by getReason just before revokeApprove, then read by every request builder.
	 */
	private String reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_revoke_layout);
		// When the extras are invalid, getData calls finishActivity and leaves revokeReasons null,
		// so view and listener setup are skipped.
		getData();
		if (revokeReasons == null) {
			return;
		}
		initView();
		initListener();
	}

	private void getData() {
		Intent intent = getIntent();
		// -1 is the default for both mode and ticketId, so a missing extra is detected by
		// comparing against -1.
		mode = getIntent().getIntExtra(REVOKE_MODE, -1);
		ticketType = intent.getStringExtra(TICKET_TYPE);
		ticketId = intent.getLongExtra(TICKET_ID, -1);
		titile = intent.getStringExtra(TICKET_TITLE);
		// For example mode 1002 with ticketId 5 passes, but mode 1001 additionally needs a
		// non-empty ticketType, which the flight task sends.
		if (mode == -1 || ticketId == -1) {
			finishActivity();
		} else if (mode == REVOKE_FLIGHT
				&& (NullU.isNull(ticketType) || ticketType.length() == 0)) {
			finishActivity();
		} else {
			String[] strs = null;
			// For tenant id 101226 the four-entry list is used whatever the mode; otherwise only
			// trip mode gets it.
			if(MyApplication.loginNewResult.getUserInfo().getTenantId().longValue() == 101226L){
				strs = new String[] { "出差计划不合理", "该时间有统一安排", "同行人时间不支持",
						"其他原因的出差取消" };
			}else if(mode == REVOKE_TRIP){
				strs = new String[] { "出差计划不合理", "该时间有统一安排", "同行人时间不支持",
						"其他原因的出差取消" };
			}else{
				// With a single entry, index 0 is also the last index, so the text box shows from
				// the start and a typed reason is required.
				strs = new String[] { "其他原因" };
			}
			revokeReasons = Arrays.asList(strs);

		}
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_revoke_layout_back_pressview);
		tvTitile = (TextView) findViewById(R.id.activity_approve_revoke_layout_tv_title);
		tvTitile.setText(titile);
		btnConfirm = (Button) findViewById(R.id.activity_approve_revoke_layout_btn_confirm);
		etOtherReason = (EditText) findViewById(R.id.activity_approve_revoke_layout_et_other_reason);
		mListView = (ListView) findViewById(R.id.activity_approve_revoke_layout_listview);
		// The row whose position equals selId gets the "on" radio image and all others get "off";
		// onItemClick relies on notifyDataSetChanged to redraw them.
		mAdapter = new CommonAdapter<String>(this, revokeReasons,
				R.layout.new_flight_fill_order_not_lowest_listview_item_layout) {
			@Override
			public void convert(
					com.talletia.base.service.util.ViewHolder helper, String item) {
				helper.setText(
						R.id.new_flight_fill_order_not_lowest_lv_item_tv, item);
				ImageView iv = (ImageView) helper
						.getView(R.id.new_flight_fill_order_not_lowest_lv_item_iv);
				if (helper.getPosition() == selId) {
					iv.setImageResource(R.drawable.btn_radio_on);
				} else {
					iv.setImageResource(R.drawable.btn_radio_off);
				}
			}
		};
		mListView.setAdapter(mAdapter);
		// Called once here so the text box visibility matches the preselected row 0.
		showInputReason();
	}

	private void initListener() {
		mListView.setOnItemClickListener(this);
		backPress.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selId = position;
		mAdapter.notifyDataSetChanged();
		showInputReason();
	}

	// 是否显示填写原因
	private void showInputReason() {
		// Runs on the main looper after 300 ms and reads selId at run time, so after several quick
		// taps only the latest selection decides visibility.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Example: with four reasons, selId 3 shows the text box and selIds 0 to 2 hide
				// it.
				if (selId == revokeReasons.size() - 1) {
					etOtherReason.setVisibility(View.VISIBLE);
				} else {
					etOtherReason.setVisibility(View.GONE);
				}
			}
		}, 300);
	}

	/**
	 * Only records the result code; the callers finish the activity themselves.
	 */
	private void returnData(int result) {
		setResult(result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 点击的是哪个控件
		case R.id.activity_approve_revoke_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_approve_revoke_layout_btn_confirm:
			// The request is sent only when a usable reason was found, so an empty typed reason
			// never reaches the server.
			if (getReason()) {
				revokeApprove();
			}
			break;
		}
	}
	
	private boolean getReason(){
		if (selId == revokeReasons.size() - 1) { // 自己填写原因
			// Surrounding whitespace is trimmed, so input of only spaces counts as empty.
			reason = etOtherReason.getText().toString().trim();
			if (reason.length() == 0) {
				Tools.showInfo(this, "请输入驳回原因！");
				return false;
			}
		} else {
			reason = revokeReasons.get(selId);
		}
		return true;
	}
	
	private void revokeApprove(){
		// The progress dialog is shown inside each branch, so an unmatched mode shows nothing and
		// sends nothing.
		switch (mode) {
		case REVOKE_TRIP:
			revokeTrip();
			break;
		case REVOKE_FLIGHT:
			revokeFlight();
			break;
		case REVOKE_HOTEL:
			revokeHotel();
			break;
		case REVOKE_TRAIN:
			revokeTrain();
			break;
		case REVOKE_OVERSEA_FLIGHT:
			revokeOverseaFlight();
			break;
		}
	}
	
	/**
	 * Parameters come from ApproveParamsUtil instead of getRevokeParams, but also carry the
	 * "disagree" decision.
	 */
	private void revokeOverseaFlight(){
		showDialog();
		RequestParams revokeParam = ApproveParamsUtil.getRevokeParams(ticketId, ticketType,
				reason, "disagree");
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		request(httpUtil, revokeParam);
	}

	private void revokeTrain() {
		showDialog();
		RequestParams revokeParams = getRevokeParams(); 
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		request(httpUtil,revokeParams);
	}

	private void revokeHotel() {
		showDialog();
		RequestParams revokeParams = getRevokeParams(); 
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		request(httpUtil,revokeParams);
	}
	
	/**
	 * Shared response handling for the POST routes. Success needs HTTP 200 and a "result" field
	 * equal to "0000"; any other code shows the server's "message" field.
	 */
	private void request(AsyncHttpUtil httpUtil,RequestParams params){
		httpUtil.getJsonObjectFromPost(params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissDialog();
						if (statusCode == 200) {
							try {
								String resultCode = response.getString("result");
								if ("0000".equals(resultCode)) {
									getRequestSuccess();
								} else {
									// If "message" is absent, get throws JSONException and the
									// catch below shows the parse-error text instead.
									showReqeustFail(response.get("message").toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showReqeustFail("数据解析出错！");
							}
						} else {
							showReqeustFail("服务器连接出错，请重试！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						error.printStackTrace();
						showReqeustFail("请求失败，请稍后重试！");
					}
				});
	}
	
	private void showReqeustFail(String msg) {
		dismissDialog();
		Tools.showInfo(this, msg);
	}
	
	private void getRequestSuccess(){
		dismissDialog();
		returnData(SUCCESS_CODE);
		finishActivity();
	}
	
	/**
	 * The JSON bill fields go in "data" as one string converted by StringU.getUTF8String; "k"
	 * carries loginNewResult's message, the same value the AsyncTasks receive as sessionID.
	 */
	private RequestParams getRevokeParams(){
		RequestParams params = new RequestParams();
		params.put("f", "ANDROID");
		params.put("flag", "ETC_APPROVEORDER");
		JSONObject o = new JSONObject();
		try {
			o.put("billId", ticketId);
			o.put("billType", ticketType);
			o.put("comment", reason);
			o.put("approveType", "disagree");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("data",
				StringU.getUTF8String(o.toString()));
		params.put("k", MyApplication.loginNewResult.getMessage());
		return params;
	}

	/**
	 * The reason is passed into the task's constructor, so the value used is the one at confirm
	 * time.
	 */
	private void revokeTrip() {
		showDialog();
		new RevokeTripTask(MyApplication.loginNewResult.getMessage(), ticketId,
				reason).execute();
	}

	private void revokeFlight() {
		showDialog();
		new RevokeFlightTask(MyApplication.loginNewResult.getMessage(),
				ticketType, ticketId, reason).execute();
	}

	/**
	 * doInBackground swallows any exception and returns null, which onPostExecute turns into a
	 * generic failure toast. A result of "001", compared ignoring case, counts as success.
	 */
	class RevokeTripTask extends AsyncTask<Void, Void, MobileCommonResult> {
		private String sessionID;
		private long ticketID;
		private String comment;

		public RevokeTripTask(String sessionID, long ticketID, String comment) {
			this.sessionID = sessionID;
			this.ticketID = ticketID;
			this.comment = comment;
		}

		@Override
		protected void onPostExecute(MobileCommonResult result) {
			dismissDialog();
			if (result == null) {
				Tools.showInfo(ApproveRevokeActivity.this, "审批失败，请稍候再试！");
			} else if (result.getResult().equalsIgnoreCase("001")) {
				returnData(SUCCESS_CODE);
				finishActivity();
			} else {
				Tools.showInfo(ApproveRevokeActivity.this, result.getMessage());
			}
		}

		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult result = null;
			try {
				result = AgentFactory.getAgent().disagreeErrand(null, sessionID,
						ticketID, comment);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	/**
	 * Same flow as RevokeTripTask, but it calls disagreeAirTicket, which also takes the ticket
	 * type checked in getData.
	 */
	class RevokeFlightTask extends AsyncTask<Void, Void, MobileCommonResult> {
		private String sessionID;
		private String ticketType;
		private long ticketID;
		private String comment;

		public RevokeFlightTask(String sessionID, String ticketType,
				long ticketID, String comment) {
			this.sessionID = sessionID;
			this.ticketType = ticketType;
			this.ticketID = ticketID;
			this.comment = comment;
		}

		@Override
		protected void onPostExecute(MobileCommonResult result) {
			dismissDialog();
			if (result == null) {
				Tools.showInfo(ApproveRevokeActivity.this, "审批失败，请稍候再试！");
			} else if (result.getResult().equalsIgnoreCase("001")) {
				returnData(SUCCESS_CODE);
				finishActivity();
			} else {
				Tools.showInfo(ApproveRevokeActivity.this, result.getMessage());
			}
		}

		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult result = null;
			try {
				result = AgentFactory.getAgent().disagreeAirTicket(null, sessionID,
						ticketType, ticketID, comment);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

	}

}
