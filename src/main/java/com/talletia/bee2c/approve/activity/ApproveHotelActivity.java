/*
 * Shows a hotel booking that is waiting for approval and lets the approver agree to it or reject
 * it. getData reads the bill either from a serialized MobileHotelBillBean extra or from separate
 * id extras, then posts a DOMHOTEL_HOTELAPPROVE request. The views are filled from the passed bean
 * when there is one, and from the returned hotel order otherwise; an approval-history view is
 * added when approval info comes back. Agree posts an ETC_APPROVEORDER request directly, while
 * reject opens ApproveRevokeActivity and waits for its result. The caller gets SUCCESS_CODE after
 * an agree or a successful reject, and CANCEL_CODE when the user presses back.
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
import com.talletia.etc.model.mobile.MobileHotelBillBean;
import com.talletia.etc.model.mobile.MobileHotelOrderV;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************
 * 审批信息
 * ApproveHotelActivity
 ***************************************************************************************/
public class ApproveHotelActivity extends Bee2cBaseActivity implements View.OnClickListener {

	private TextView tvSubmitPeople, tvHotelTitleName,tvHotelTitleInfo, tvSubmitDate,tvTravelName,tvOrderNum,
					 tvPrice, tvApproveTitle,tvCheckIndDate,tvCheckOutDate,tvCity,tvHotelName,tvRoomType;
	private ButtonPressView backPress;
	public static final String HOTEL = "hotel";
	/**
	 * Set only when the caller passes a bean under HOTEL. While it is non-null, its values take
	 * priority over hotelOrderV everywhere in showHotelOrderInfo.
	 */
	private MobileHotelBillBean hotelBillBean;
	/**
	 * Ids sent with the detail request. errandBillId becomes null when its extra is absent, and
	 * org.json then drops that key from the request JSON instead of sending -1.
	 */
	private Long billId,ticketId,errandBillId;
	private String billType;
	private HorizontalScrollView scApproveLayout;
	private Button btnAgree,btnReject;
	private MobileHotelOrderV hotelOrderV;
	private MobileApproveInfo approveInfo;
	private MobileErrandBillV mobileTrainBillV;
	
	/**
	 * Result codes handed back to the caller through setResult: SUCCESS_CODE after an agree or a
	 * reject, CANCEL_CODE on back.
	 */
	public static final int SUCCESS_CODE = 101;
	public static final int CANCEL_CODE = 102;
	
	public static final String BILL_ID = "bill.id";
	public static final String BILL_TYPE = "billType";
	public static final String ERRAND_ID = "errandBillId";
	public static final String ORDER_ID = "orderId";
	public static final String FINISHED = "finished";
	/**
	 * When true, the agree and reject buttons are hidden, so the page only displays the bill.
	 */
	private boolean isFinished = false;
	public static final int REQUEST_CODE = 100;
	/******************生命周期*****************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_hotel_layout);
		// getData must run before initView, because initView reads isFinished and hotelBillBean,
		// which getData sets.
		getData();
		initView();
		initListener();
		L.e("ApproveFlightActivity onCreate");
	}
	
	/**
	 * 读取传入的单据信息，缺少必要参数时关闭页面，否则请求酒店审批详情
	 */
	private void getData() {
		Intent intent = getIntent();
		hotelBillBean = (MobileHotelBillBean) getIntent().getSerializableExtra(HOTEL);
		if(hotelBillBean==null){
			billId = intent.getLongExtra(BILL_ID, -1L);
			billType = intent.getStringExtra(BILL_TYPE);
			errandBillId = intent.getLongExtra(ERRAND_ID, -1L);
			// -1 is the default for a missing extra. Turning it into null lets the request omit
			// the key.
			if(-1L==errandBillId){
				errandBillId = null;
			}
			ticketId = intent.getLongExtra(ORDER_ID, -1L);
		}else{
			billId = hotelBillBean.getBillId();
			billType = hotelBillBean.getBillType();
			errandBillId = hotelBillBean.getErrandBillId();
			ticketId = hotelBillBean.getOrderId();
		}
		
		// The check applies only when no bean was passed. For example, BILL_ID 5 and a BILL_TYPE
		// with no ORDER_ID leaves ticketId at -1, so the page closes without a request.
		// errandBillId is not required.
		if (NullU.isNull(hotelBillBean) && (-1L==billId || NullU.isNull(billType)||-1L==ticketId)) {
			finishActivity();
			return;
		}
		isFinished = getIntent().getBooleanExtra(FINISHED, false);
		requestHotelTask();
	}
	
	/**
	 * Builds the form fields f, flag, data and k. The data field carries the four ids as a JSON
	 * string.
	 */
	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("f", "ANDROID");
		params.put("flag", "DOMHOTEL_HOTELAPPROVE");
		JSONObject o = new JSONObject();
		try {
			o.put("billId", billId);
			o.put("billType",billType);
			o.put("errandBillId", errandBillId);
			o.put("orderId", ticketId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", o.toString());
		// The session value k comes from the message of the stored login result.
		params.put("k", MyApplication.loginNewResult.getMessage());
		return params;
	}

	private void requestHotelTask() {
		showDialog();
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = getRequestParams();
		request(httpUtil, params);
	}

	private void request(AsyncHttpUtil httpUtil, RequestParams params) {
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Only status 200 is parsed. A "0000" result means success, and any other code
				// shows the server message and closes the page.
				if (statusCode == 200) {
					try {
						String resultCode = response.getString("result");
						if ("0000".equals(resultCode)) {
							JSONObject obj = response.getJSONObject("data");
							// getJSONObject throws when either the hotelOrder or the approveInfo
							// key is missing. That lands in the catch, which shows the parse error
							// and closes the page.
							JSONObject hotelOrder = obj.getJSONObject("hotelOrder");
							JSONObject approve = obj.getJSONObject("approveInfo");
							hotelOrderV = JacksonUtil.getInstance().getObjectFromJsonObject(hotelOrder, MobileHotelOrderV.class);
							approveInfo = JacksonUtil.getInstance().getObjectFromJsonObject(approve, MobileApproveInfo.class);
							// Only the order is required here; a null approveInfo is handled later
							// by hiding the history title.
							if (NullU.isNotNull(hotelOrderV)) {
								getRequestSuccess();
							} else {
								showReqeustFail("数据解析出错！");
							}
						} else {
							showReqeustFail(response.get("message").toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showReqeustFail("数据解析出错！");
					}
				}
				// showReqeustFail has already dismissed the dialog on failure paths, so this call
				// covers the success path and non-200 responses.
				dismissDialog();
			}

			

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				showReqeustFail("请求失败，请稍后重试！");
				dismissDialog();
			}
		});
	}

	/**
	 * Any failure while loading details ends the page after showing the message, because there is
	 * nothing to approve without the order.
	 */
	private void showReqeustFail(String msg) {
		dismissDialog();
		Tools.showInfo(ApproveHotelActivity.this, msg);
		finishActivity();
	}

	/**
	 * Refills the order fields; passed bean values still win if present. The submit date always
	 * comes from the response's bookedTime, read as yyyyMMddHHmmss digits and shown as yyyy-MM-dd
	 * HH:mm. An exception here is only logged, so the steps after it are skipped.
	 */
	private void getRequestSuccess() {
		try {
			showHotelOrderInfo();
			tvSubmitDate.setText(DateU.format(DateU.parse(String.valueOf(hotelOrderV.getBookedTime()),"yyyyMMddHHmmss"),"yyyy-MM-dd HH:mm"));
			if (NullU.isNotNull(approveInfo)) {
				// The history view is added to the horizontal scroll view at full width with
				// wrapped height.
				ApproveStateLayout layout = new ApproveStateLayout(ApproveHotelActivity.this, approveInfo);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				scApproveLayout.addView(layout);
			} else {
				tvApproveTitle.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * findView
	 * 
	 *
	 */
	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_hotel_layout_back_pressview);
		
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_submit_people);
		tvHotelTitleName = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_title_name);
		tvHotelTitleInfo = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_title_info);
		
		tvOrderNum = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_travel_submit_date);
		tvTravelName = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_travel_people);
		
		tvCheckIndDate = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_checkin_date);
		tvCheckOutDate = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_checkout_date);
		
		tvCity = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_city);
		tvHotelName = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_checkin_hotel);
		tvRoomType  = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_room_type);
		tvPrice  = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_price);
		
		tvApproveTitle = (TextView) findViewById(R.id.activity_approve_hotel_layout_tv_approve_history);
		scApproveLayout = (HorizontalScrollView) findViewById(R.id.activity_approve_hotel_layout_sc_approve);
		btnAgree = (Button) findViewById(R.id.activity_approve_hotel_layout_btn_agree);
		btnReject = (Button) findViewById(R.id.activity_approve_hotel_layout_btn_reject);
		// Relies on getData having already read FINISHED from the intent.
		if (isFinished) {
			btnAgree.setVisibility(View.GONE);
			btnReject.setVisibility(View.GONE);
		}
		
		try{
			// Without a bean there is nothing to show yet. The fields are filled by
			// getRequestSuccess once the response arrives.
			if(hotelBillBean==null){
				return;
			}
			showHotelOrderInfo();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 优先显示传入的单据信息，没有时显示请求得到的订单信息
	 */
	private void showHotelOrderInfo() {
		tvSubmitPeople.setText(hotelBillBean!=null?hotelBillBean.getBookedName():hotelOrderV.getBookedName());
		tvHotelTitleName.setText(hotelBillBean!=null?(hotelBillBean.getCityName()+" "+hotelBillBean.getHotelName()):(hotelOrderV.getCityName()+" "+hotelOrderV.getHotelName()));
		StringBuilder sb = new StringBuilder();
		sb.append(hotelBillBean!=null?hotelBillBean.getRoomStyleName():hotelOrderV.getRoomStyleName());
		sb.append(" | ");
		Date checkIn = DateU.parse(String.valueOf(hotelBillBean!=null?hotelBillBean.getCheckInDate():hotelOrderV.getCheckInDate()),"yyyyMMddHHmmss");
		Date checkOut = DateU.parse(String.valueOf(hotelBillBean!=null?hotelBillBean.getCheckOutDate():hotelOrderV.getCheckOutDate()),"yyyyMMddHHmmss");
		sb.append(DateU.format(checkIn, "MM-dd"));sb.append("至");sb.append(DateU.format(checkOut, "MM-dd"));sb.append(" | ");
		sb.append("￥");sb.append(hotelBillBean!=null?hotelBillBean.getTotalAmount():hotelOrderV.getTotalAmount());
		tvHotelTitleInfo.setText(sb.toString());
		tvOrderNum.setText(hotelBillBean!=null?hotelBillBean.getOrderNum():hotelOrderV.getOrderNum());
		tvTravelName.setText(hotelBillBean!=null?hotelBillBean.getTravelerNames():hotelOrderV.getTravelerNames());
		tvCheckIndDate.setText(DateU.format(checkIn, "yyyy-MM-dd"));
		tvCheckOutDate.setText(DateU.format(checkOut, "yyyy-MM-dd"));
		tvCity.setText(hotelBillBean!=null?hotelBillBean.getCityName():hotelOrderV.getCityName());
		tvHotelName.setText(hotelBillBean!=null?hotelBillBean.getHotelName():hotelOrderV.getHotelName());
		tvRoomType.setText(hotelBillBean!=null?hotelBillBean.getRoomStyleName():hotelOrderV.getRoomStyleName());
		tvPrice.setText("￥"+(hotelBillBean!=null?hotelBillBean.getTotalAmount():hotelOrderV.getTotalAmount()));
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnReject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back reports CANCEL_CODE to the caller before closing.
		case R.id.activity_approve_hotel_layout_back_pressview:
			returnData(CANCEL_CODE);
			finishActivity();
			break;
		case R.id.activity_approve_hotel_layout_btn_agree:
			AgreeHotel();
			break;
		case R.id.activity_approve_hotel_layout_btn_reject:
			startApproveRevokeActivity();
			break;

		default:
			break;
		}
	}

	private void startApproveRevokeActivity() {
		Intent intent = new Intent(ApproveHotelActivity.this, ApproveRevokeActivity.class);
		// The revoke page receives billId under "ticket.id".
		intent.putExtra("ticket.id", billId);
		// The revoke page is told the bill is a hotel one through mode REVOKE_HOTEL and ticket
		// type "H". Its outcome comes back in onActivityResult.
		intent.putExtra("title", "酒店驳回");
		intent.putExtra("mode", ApproveRevokeActivity.REVOKE_HOTEL);
		intent.putExtra("ticket.type", "H");
		startActivityForResult(intent, ApproveRevokeActivity.REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (ApproveRevokeActivity.REQUEST_CODE):
			// A successful reject closes this page with SUCCESS_CODE. A failure only shows a
			// message and keeps the page open. Any other result code, such as the user backing
			// out, does nothing.
			if (resultCode == ApproveRevokeActivity.SUCCESS_CODE) {
				Tools.showInfo(ApproveHotelActivity.this, "驳回成功!");
				returnData(SUCCESS_CODE);
				finishActivity();
			} else if (resultCode == ApproveRevokeActivity.FAIL_CODE) {
				Tools.showInfo(ApproveHotelActivity.this, "驳回失败!");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交同意审批
	 */
	private void AgreeHotel() {
		showDialog();
		RequestParams revokeParams = getAgreeParams();
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		requestAgree(httpUtil, revokeParams);
	}

	private void requestAgree(AsyncHttpUtil httpUtil, RequestParams revokeParams) {
		httpUtil.getJsonObjectFromPost(revokeParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// Each failure path only shows a message and leaves the page open, so the approver
				// can press agree again.
				if (statusCode == 200) {
					try {
							String resultCode = response.getString("result");
							if ("0000".equals(resultCode)) {
								getAgreeSuccess();
							} else {
								showAgreeFail(response.get("message").toString());
							}
					} catch (JSONException e) {
						e.printStackTrace();
						showAgreeFail("数据解析出错！");
					}
				} else {
					showAgreeFail("服务器连接出错，请重试！");
				}
				// On success, getAgreeSuccess has already dismissed the dialog and finished the
				// page; this call covers the failure paths.
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dismissDialog();
				showAgreeFail("请求失败，请稍后重试！");
			}
		});
	}

	protected void showAgreeFail(String string) {
		Tools.showInfo(ApproveHotelActivity.this, string);
	}

	protected void getAgreeSuccess() {
		dismissDialog();
		returnData(SUCCESS_CODE);
		finishActivity();
	}

    /**
     * 同意审批参数
     * @return
     * RequestParams
     */
	private RequestParams getAgreeParams() {
		// billType is always sent as "H" here, not the billType read in getData. The comment is
		// sent empty and approveType is set to agree.
		RequestParams params = new RequestParams();
		params.put("f", "ANDROID");
		params.put("flag", "ETC_APPROVEORDER");
		JSONObject o = new JSONObject();
		try {
			o.put("billId", billId);
			o.put("billType", "H");
			o.put("comment", "");
			o.put("approveType", "agree");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", o.toString());
		params.put("k", MyApplication.loginNewResult.getMessage());
		return params;
	}

	/**
	 * Sets only a result code with no data Intent, and callers follow it with finishActivity.
	 */
	private void returnData(int i) {
		this.setResult(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bill and response models when the activity is destroyed.
		hotelBillBean = null;
		hotelOrderV = null;
		approveInfo = null;
		mobileTrainBillV = null;
	}
}
