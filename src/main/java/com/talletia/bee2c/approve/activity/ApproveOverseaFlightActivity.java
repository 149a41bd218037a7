/*
 * Shows one international flight order that awaits approval, and lets the approver agree to it or
 * reject it. onCreate reads the order number and bill id from the intent and starts the detail
 * request, then binds every view and wires the click listeners. The request callback stores the
 * parsed detail in order and calls showTicketInfo. That method fills the trip, passenger, price
 * and approval-history views, and shows the agree/reject bar only while the bill is still
 * unapproved. Agreeing posts an approval request, and rejecting opens ApproveRevokeActivity.
 * Either path ends by setting SUCCESS_CODE as the result and finishing.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.OverSeaOrderFlightDetailLayout;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairOrder;
import com.talletia.etc.model.mobile.MobileIntairOrderDetail;
import com.talletia.etc.model.mobile.MobileIntairSegment;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于显示国际机票审批详情页面
 * 
 */
public class ApproveOverseaFlightActivity extends Bee2cBaseActivity implements
		OnClickListener {
	/**
	 * Intent extra key for the flight order number, read in getData. Without it no detail request
	 * is sent.
	 */
	public static final String ORDER_NUM = "order.num";
	/**
	 * Intent extra key for the approval bill id, read with getLongExtra. The id is sent with the
	 * detail, agree and reject requests.
	 */
	public static final String BILL_ID = "bill.id";
	/**
	 * Result code passed to setResult after the agree request or the reject page succeeds, so the
	 * screen that launched this one can tell the bill was handled.
	 */
	public static final int SUCCESS_CODE = 101;
	public static final int CANCEL_CODE = 102;
	public static final int REQUEST_CODE = 100;
	private ButtonPressView backPress;
	private TextView tvSubmitPeople;// 提交人
	private TextView tvArriveCity;// 到达城市
	private TextView tvGoCity;// 出发城市
	private TextView tvGoDateAndCity;
	private TextView tvGoAirCompanyInfo;
	private TextView tvGoStopInfo;
	private TextView tvGoTakeOfInfo;
	private TextView tvGoArriveInfo;
	private TextView tvGoFlightInfo;
	private TextView tvGoPrice;
	private LinearLayout llGoFlightInfo;
	private LinearLayout llBackFlightInfo;
	private TextView tvGoPriceDetail;
	private LinearLayout llGoLowest;
	private ImageView ivGoFlightLowest;
	private TextView tvGoDateInfo;
	private TextView tvBackGoCity;
	private TextView tvBackArriveCity;
	private TextView tvBackDateInfo;
	private TextView tvBackDateAndCity;
	private TextView tvBackAirCompanyInfo;
	private TextView tvBackStopInfo;
	private TextView tvBackTakeOfInfo;
	private TextView tvBackArriveInfo;
	private TextView tvBackFlightInfo;
	private TextView tvBackPrice;
	private TextView tvBackPriceDetail;
	private LinearLayout llBackLowest;
	private ImageView ivBackFlightLowest;
	private TextView tvFlightOrderNum;
	private TextView tvSubmitDate;
	private TextView tvPassengerPeople;
	private Button btnAgree;
	private Button btnReject;
	/**
	 * Must be non-empty, together with billId, for the detail request to be sent.
	 */
	private String orderNum;
	private LinearLayout llFlightDetail;
	/**
	 * Holds -1 when the BILL_ID extra is absent, and getData treats that value as missing.
	 */
	private Long billId;
	/**
	 * Stays null until the detail response parses. While it is null, showTicketInfo does nothing.
	 */
	private MobileIntairOrderDetail order;
	/**
	 * taskStatus and transitionAction come straight from the intent and may be null. Their only
	 * use is BillUtil.isUnApproved, which decides whether the agree/reject bar is shown.
	 */
	private String taskStatus;
	private  String transitionAction;

	private TextView tvBackNotLowestInfo;
	private TextView tvGoNotLowestInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 初始化页面
		setContentView(R.layout.activity_approve_oversae_flight_layout);
		// The detail request is only sent here. showTicketInfo runs in the response callback,
		// which depends on the views that initView binds.
		getData();// 获取数据
		initView();// 初始化布件
		initListener();// 加载监听
		L.e("ApproveFlightActivity onCreate");
	}

	private void getData() {
		Intent in = getIntent();
		orderNum = in.getStringExtra(ApproveOverseaFlightActivity.ORDER_NUM);
		taskStatus=in.getStringExtra("taskStatus");
		transitionAction=in.getStringExtra("transitionAction");
		// getLongExtra returns the default -1 when the extra is absent. For example, an intent
		// carrying only ORDER_NUM gives billId = -1 and fails the check below.
		billId = in.getLongExtra(ApproveOverseaFlightActivity.BILL_ID, -1);
		// Both values are needed: a non-empty order number and a bill id other than -1. Otherwise
		// no request is sent and finishActivity is called instead.
		if (!NullU.isNull(orderNum) && -1 != billId)
			requestOverseaApproveData();
		else
			finishActivity();

	}
	/**
	 * 通过机票订单编号与审批单ID用于获取机票详情数据
	 */
	private void requestOverseaApproveData() {
		// The progress dialog is dismissed at the start of both onSuccess and onFailure, so every
		// completed request clears it.
		showDialog();
		RequestParams params = ApproveParamsUtil
				.getIntairOrderApproveDetailParams(orderNum, billId);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissDialog();// 设置对话框不显示
						L.e(response.toString());
						String resultCode = null, message = null;
						// Only HTTP 200 is parsed. Any other status sets the network error text,
						// which is shown below before the activity is finished.
						if (200 == statusCode) {
							try {
								// getString throws JSONException when a key is absent, and the
								// catch turns that into the generic data error message.
								resultCode = response.getString("result");
								message = response.getString("message");
								// Both checks must pass. If result is "0000" but message is
								// something else, message keeps the server's text, and that text
								// is shown as the toast before the activity finishes.
								if ("0000".equals(resultCode)
										&& "success".equals(message)) {
									JSONObject obj = response
											.getJSONObject("data");
									MobileIntairOrderDetail orderDetail = JacksonUtil
											.getInstance()
											.getObjectFromJsonObject(obj,
													MobileIntairOrderDetail.class);// 将json数据解析为机票类型
									// A null parse result falls through to the generic error
									// message instead of filling the page.
									if (orderDetail != null) {
										order = orderDetail;
										showTicketInfo();// 将数据显示出来
										return;
									}
									message = "获取审批单数据出错！";
								}
							} catch (JSONException e) {
								message = "获取审批单数据出错！";
								e.printStackTrace();
							}
						} else {
							message = "网络出错！";
						}
						// Every path that reaches here without returning has put text in message.
						// The user sees that text, and the page is closed.
						if (NullU.isNotNull(message)) {
							showTaost(message);
							finishActivity();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseBody, Throwable e) {
						// Unlike onSuccess, this path shows a toast but does not finish, so the
						// page stays open with its views unfilled.
						super.onFailure(statusCode, headers, responseBody, e);
						dismissDialog();// 设置对话框不显示
						showTaost("请求数据失败！");
					}

				});
	}

	/**
	 * 初始化布件
	 */
	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_oversea_flight_layout_back_pressview);
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_submit_people);
		llGoFlightInfo = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_ll_go);
		llBackFlightInfo = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_iv_back);
		tvGoCity = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_go_city);
		tvArriveCity = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_arrive_city);
		tvGoDateInfo = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_go_ticket_info);
		tvGoDateAndCity = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_jouneyinfo_go_date_and_city);
		tvGoAirCompanyInfo = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_jouney_go_aircompany_line);
		tvGoStopInfo = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_stops_city);
		tvGoTakeOfInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_go_time_airport);
		tvGoArriveInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_back_time);
		tvGoFlightInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_go_plane);
		tvGoPrice = (TextView) findViewById(R.id.approve_flight_info_detail_layout_go_tv_price);
		tvGoPriceDetail = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_ticket_price_info);
		llGoLowest = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_go_ll_not_lowest_explain);
		tvGoNotLowestInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_go_tv_not_lowest_explain);
		ivGoFlightLowest = (ImageView) findViewById(R.id.approve_flight_info_detail_layout_iv_go_lowest);
		tvBackGoCity = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_back_city);
		tvBackArriveCity = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_back_arrive_city);
		tvBackDateInfo = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_back_ticket_info);
		tvBackDateAndCity = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_jouneyinfo_back_date_and_city);
		tvBackAirCompanyInfo = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_jouney_back_aircompany_line);
		tvBackStopInfo = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_back_stops_city);
		tvBackTakeOfInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_go_time_airport);
		tvBackArriveInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_back_time);
		tvBackFlightInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_plane);
		tvBackPrice = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_price);
		tvBackPriceDetail = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_ticket_price_info);
		llBackLowest = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_back_ll_not_lowest_explain);
		tvBackNotLowestInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_not_lowest_explain);
		ivBackFlightLowest = (ImageView) findViewById(R.id.approve_flight_info_detail_layout_back_iv_lowest);

		tvFlightOrderNum = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_submit_date);
		tvPassengerPeople = (TextView) findViewById(R.id.activity_approve_oversea_flight_layout_tv_travel_people);
		btnAgree = (Button) findViewById(R.id.activity_approve_oversea_flight_layout_btn_agree);
		btnReject = (Button) findViewById(R.id.activity_approve_oversea_flight_layout_btn_reject);
		llFlightDetail = (LinearLayout) findViewById(R.id.activity_approve_oversea_flight_layout_flight_detail);
		// When called from here, order is null unless the detail has already been stored. The
		// catch prints any exception raised while filling the views from the order data.
		try {
			showTicketInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取机票详情后显示数据在本页面中
	 * 
	 */
	private void showTicketInfo() {
		// The whole body is skipped until order holds a parsed detail.
		if (order != null) {
			// A null contractor name is shown as an empty string instead of the text "null".
			tvSubmitPeople.setText(order.getContractorName() == null ? ""
					: order.getContractorName()); // 提交人姓名
			tvFlightOrderNum.setText(order.getOrderNo());

			tvSubmitDate.setText(order.getOrderDate());
			final String flightTypeName=order.getFlightTypeName();
			if (!"单程".equals(flightTypeName)) {

			}

			// The first flight is always the outbound leg. A second flight is read as the return
			// leg only when the list holds exactly two. get(0) throws on an empty list.
			final List<MobileIntairFlight> flights = order.getFlights();

			final MobileIntairFlight flightOnWay = flights.get(0);
			MobileIntairFlight flightReturn = null;
			if (flights.size() == 2) {
				flightReturn = flights.get(1);
			}
			final List<MobileIntairSegment> goSegs = flightOnWay.getSegments();

			// Builds the outbound segment view with the R.drawable.qu icon and appends it to
			// llFlightDetail. Each call adds one more child.
			OverSeaOrderFlightDetailLayout oGo = new OverSeaOrderFlightDetailLayout(
					ApproveOverseaFlightActivity.this, R.drawable.qu, goSegs);
			LinearLayout.LayoutParams pGo = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			oGo.setLayoutParams(pGo);
			llFlightDetail.addView(oGo);
			// 出发城市--到达城市
			String[] goCties = FlightUtil.getFromAndToCityName(goSegs);
			// Only the first segment supplies the date, airline and flight number. Later segments
			// appear only in the detail layout built above.
			MobileIntairSegment goSeg=goSegs.get(0);
			tvGoCity.setText(goCties[0]);
			tvArriveCity.setText(goCties[1]);
			StringBuilder sbGoDateInfo=new StringBuilder();
			// The order total is shown as the full-trip price on both the outbound and return
			// lines. For example, a total of 5230.0 appends as "￥5230.0(全程)".
			double price = order.getTotalAmount();
			sbGoDateInfo.append("国际机票").append(" | ").append(goSeg.getDepartureDate()).append(" | ").append("￥").append(price).append("(全程)");
			tvGoDateInfo.setText(sbGoDateInfo.toString());
			tvFlightOrderNum.setText(order.getOrderNo());

			tvSubmitDate.setText(order.getOrderDate());
			// The passenger line always shows the English full name. The Chinese name is added
			// after it only when NullU.isNotNull accepts it.
			MobileIntairOrder oP=order.getOrder();
			StringBuffer sbName=new StringBuffer();
			sbName.append("英文名：").append(oP.getFullName());
			if (NullU.isNotNull(oP.getFullNameZh())){
				sbName.append(" 中文名：").append(oP.getFullNameZh());
			}
			tvPassengerPeople.setText(sbName.toString());
			StringBuffer sbGoInfo=new StringBuffer();
			sbGoInfo.append(goSeg.getDepartureDate()).append(" | ").append(goCties[0]).append("-").append(goCties[1]);
			tvGoDateAndCity.setText(sbGoInfo.toString());
			tvGoAirCompanyInfo.setText(goSeg.getAirlineName()+" | "+goSeg.getFlightNum());
			// The return block mirrors the outbound one, using the R.drawable.fan icon and the
			// return segments.
			if (flightReturn!=null){
				final List<MobileIntairSegment> backSegs = flightReturn.getSegments();
				OverSeaOrderFlightDetailLayout oBack = new OverSeaOrderFlightDetailLayout(
						ApproveOverseaFlightActivity.this, R.drawable.fan, backSegs);
				LinearLayout.LayoutParams obP = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				oBack.setLayoutParams(obP);
				llFlightDetail.addView(oBack);
				MobileIntairSegment backSeg=backSegs.get(0);
				String[] backCties=FlightUtil.getFromAndToCityName(backSegs);
				tvBackGoCity.setText(backCties[0]);
				tvBackArriveCity.setText(backCties[1]);
				StringBuilder sbBackDateInfo=new StringBuilder();
				sbBackDateInfo.append("国际机票").append(" | ").append(backSeg.getDepartureDate()).append(" | ").append("￥").append(price).append("(全程)");
				tvBackDateInfo.setText(sbBackDateInfo.toString());
				StringBuffer sbBackInfo=new StringBuffer();
				sbBackInfo.append(backSeg.getDepartureDate()).append(" | ").append(backCties[0]).append("-").append(backCties[1]);
				tvBackDateAndCity.setText(sbBackInfo.toString());
				tvBackAirCompanyInfo.setText(backSeg.getAirlineName()+" | "+backSeg.getFlightNum());
			}else{
				// With no return flight, the three return-trip rows are hidden so no empty rows
				// remain.
				findViewById(R.id.activity_approve_oversea_flight_layout_rl_back_city).setVisibility(View.GONE);
				findViewById(R.id.activity_approve_oversea_flight_layout_rl_back_date).setVisibility(View.GONE);
				findViewById(R.id.activity_approve_oversea_flight_layout_rl_back_date_city_aircompany).setVisibility(View.GONE);
			}
			final MobileApproveInfo approveInfo = order.getApproveInfo();
			showApproveHisLayout(approveInfo);
			// The agree/reject bar is made visible only for an unapproved bill. Otherwise it keeps
			// the visibility set in the layout.
			if (BillUtil.isUnApproved(taskStatus, transitionAction)) { // 审批单状态
				findViewById(R.id.activity_approve_oversea_flight_layout_ll_agree).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化相应监听与加载监听
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnReject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id. Back closes the page, agree sends the approval at once,
		// and reject opens the reason page.
		switch (v.getId()) {
		case R.id.activity_approve_oversea_flight_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_approve_oversea_flight_layout_btn_agree:
			AgreeFlight();
			break;
		case R.id.activity_approve_oversea_flight_layout_btn_reject:
			startApproveRevokeActivity();
			break;
		}
	}

	/**
	 * The bill id goes out under the "ticket.id" key. The outcome returns through onActivityResult
	 * with ApproveRevokeActivity.REQUEST_CODE.
	 */
	private void startApproveRevokeActivity() {
		Intent intent = new Intent(this, ApproveRevokeActivity.class);
		// Type "N" matches the type sent with the agree request.
		intent.putExtra("ticket.id", billId);
		intent.putExtra("title", "国际机票驳回");
		intent.putExtra("mode", ApproveRevokeActivity.REVOKE_OVERSEA_FLIGHT);
		intent.putExtra("ticket.type", "N");
		startActivityForResult(intent, ApproveRevokeActivity.REQUEST_CODE);
		// Slide animation for entering the reject page.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the reject page's request code is handled here. Any other request code is ignored.
		switch (requestCode) {
		case ApproveRevokeActivity.REQUEST_CODE:
			// Any other code, such as backing out of the reject page, is ignored.
			if (resultCode == ApproveRevokeActivity.SUCCESS_CODE) {
				Tools.showInfo(this, "驳回成功!");
				// The result is set before finishing, so the caller receives SUCCESS_CODE just as
				// it does after an agree.
				returnData(SUCCESS_CODE);
				finishActivity();
			} else if (resultCode == ApproveRevokeActivity.FAIL_CODE) {
				// On FAIL_CODE the page stays open, so the approver can try again or agree
				// instead.
				Tools.showInfo(this, "驳回失败!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the approval using the same parameter builder as a reject, with type "N", an empty
	 * reason and the action "agree".
	 */
	private void AgreeFlight() {
		showDialog();
		RequestParams params = ApproveParamsUtil.getRevokeParams(billId, "N",
				"", "agree");
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						dismissDialog();
						L.e(response.toString());
						String msg = null;

						// Success needs status 200, message "success" and result "0000". Only then
						// is the result set and the page closed.
						if (200 == statusCode) {
							try {
								// message is read before result. If result is absent, getString
								// throws after msg is already set, and the server message is still
								// shown below.
								msg = response.getString("message");
								String result = response.getString("result");
								if (msg.equals("success") && result.equals("0000")) {
									returnData(SUCCESS_CODE);
									finishActivity();
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Only non-200 statuses get this fixed retry text. The page stays open
							// in every failure case.
							msg = "网络请求失败,请稍后再试！";
						}
						// msg is null only when the message key itself was absent. In that case no
						// toast is shown.
						if (NullU.isNotNull(msg))
							showTaost(msg);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseBody, Throwable e) {
						dismissDialog();
						// The raw response body is shown when it has text. Otherwise the fixed
						// failure text is used.
						showTaost(NullU.isNotNull(responseBody) ? responseBody
								: "审批国际机票失败！");
					}
				});
	}

	/**
	 * Sets only the result code, with no data intent. Callers get SUCCESS_CODE and nothing else.
	 */
	private void returnData(int code) {
		setResult(code);
	}

	/**
	 * With null approval info nothing is shown, and the history heading keeps its layout
	 * visibility.
	 */
	private void showApproveHisLayout(MobileApproveInfo approveInfo) {
		L.e(approveInfo == null ? "审批历史为空" : "审批历史不为空");
		if (approveInfo != null) {
			// Logs the approval info as JSON through Gson before building the history view.
			L.e(new Gson().toJson(approveInfo).toString());
			findViewById(R.id.activity_approve_oversea_flight_layout_tv_approve_history)
					.setVisibility(View.VISIBLE);
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.activity_approve_oversea_flight_layout_sc_approve);
			try {
				// HorizontalScrollView accepts one direct child, and a second addView throws
				// IllegalStateException. That exception, and any thrown while building
				// ApproveStateLayout, is caught and printed while the heading stays visible.
				ApproveStateLayout stateLayout = new ApproveStateLayout(this,
						approveInfo);
				scrollView.addView(stateLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
