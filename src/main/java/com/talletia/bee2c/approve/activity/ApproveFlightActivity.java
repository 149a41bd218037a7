/*
 * Shows a flight ticket awaiting approval and lets the current user approve or reject it. The
 * ticket comes either as a serialized MobileAirTicket extra or, when only an order id is given,
 * from AppFlightTask's network fetch; both paths then run initView (which calls showTicketInfo)
 * and initListener, and start the approval-history fetch. The fields airTicket, orderId and billId
 * are shared: they are set in getData or AppFlightTask and read by the display code and the click
 * handlers. A successful approval through AgreeFlightTask, or a successful rejection through
 * ApproveRevokeActivity, sets SUCCESS_CODE as the result and closes the screen. The history result
 * can also close the screen when the bill is finished or assigned to another user.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.Agent;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketFlight;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.util.List;

/**
 * The activity is its own click listener, so back, agree and reject taps all arrive in onClick and
 * are told apart by view id.
 */
public class ApproveFlightActivity extends Bee2cBaseActivity  implements View.OnClickListener {
	/**
	 * Extra key for the bill id; getData reads it with a default of -1, and the ticket's own bill
	 * id replaces it when present.
	 */
	public static final String BILL_ID = "bill.id"; 
	public static final int REQUEST_CODE = 100; 
	/**
	 * Result code set on the caller after an approval or rejection succeeds.
	 */
	public static final int SUCCESS_CODE = 101; 
	/**
	 * Extra key for a serialized MobileAirTicket; when present, the screen is built at once
	 * without fetching the ticket.
	 */
	public static final String AIR_TICKET = "airticket";
	public static final int CANCEL_CODE = 102; 
	public static final String ORDER_NUM = "order.num"; 
	/**
	 * Extra key for the order id that AppFlightTask fetches by when no ticket extra is given.
	 */
	public static final String ORDER_ID = "order.id"; 
	
	private ButtonPressView backPress;
	/**
	 * The Go fields belong to the outbound leg and the Back fields to the return leg; initView
	 * looks them up only when that leg exists, so otherwise they stay null.
	 */
	private TextView tvFlightOrderNum,tvSubmitDate,tvPassengerPeople,tvSubmitPeople,
			tvGoCity,tvArriveCity,tvGoStopInfo,tvGoDateInfo,tvGoDateAndCity,tvGoAirCompanyInfo,tvGoTakeOfInfo,tvGoArriveInfo,
			//去程舱位信息
			tvGoFlightInfo,tvGoPriceDetail,tvGoPrice,tvGoNotLowestInfo,
			tvBackGoCity,tvBackArriveCity,tvBackStopInfo,tvBackDateInfo,
			tvBackDateAndCity,tvBackAirCompanyInfo,tvBackTakeOfInfo,tvBackArriveInfo,tvBackFlightInfo,
			//回程舱位信息
			tvBackPrice,tvBackPriceDetail,tvBackNotLowestInfo;	
	/**
	 * Each leg has two lowest-price markers, one in the summary row and one in the detail block,
	 * and both always get the same drawable.
	 */
	private ImageView ivGoLowest,ivGoFlightLowest,ivBackLowest,ivBackFlightLowest;
	private LinearLayout llGoFlightInfo,llBackFlightInfo,llGoLowest,llBackLowest;
	//同意驳回
	private Button btnAgree,btnReject;
	//业务数据
	private MobileAirTicket airTicket;
	/**
	 * These start at -1 when the extras are missing, because getLongExtra returns its default;
	 * billId is sent with a rejection and is the fallback id for an approval.
	 */
	private Long orderId,billId;
	/**
	 * showTicketInfo reads only the first element of this list, and only when the list is
	 * non-null; its values are used where airTicket is absent.
	 */
	private List<MobileTicketV> ticketVs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_flight_layout);
		getData();
		// Views and listeners are set up here only when the ticket came in the intent; on the
		// order-id path AppFlightTask sets them up after its fetch.
		if(airTicket != null){
			initView();
			initListener();
		}
		L.e("ApproveFlightActivity onCreate");
	}
	private void getData() {
		airTicket = (MobileAirTicket) getIntent().getSerializableExtra(AIR_TICKET);
		orderId = getIntent().getLongExtra(ORDER_ID, -1);
		billId = getIntent().getLongExtra(BILL_ID, -1);
		// With neither a ticket nor an order id, for example no extras at all, orderId is -1 and
		// the screen closes at once.
		if(NullU.isNull(airTicket) && -1 == orderId){
			finishActivity();
		}else if(airTicket != null){
			// The history fetch uses the ticket's own order id, the same value that orderId is
			// given just below.
			getApproveHis(airTicket.getOrderId());
			L.e("bill num:" + airTicket.getOrderNum());
			// The ticket's own ids replace whatever ORDER_ID and BILL_ID extras were passed, the
			// bill id only when the ticket has one.
			orderId = airTicket.getOrderId();
			if(airTicket.getBillId() != null){
				billId =  airTicket.getBillId();
			}
		}else{
			// This progress dialog is dismissed in AppFlightTask.onPostExecute, on both success
			// and failure.
			showDialog();
			new AppFlightTask(orderId).execute();
		}
	}
	

	/**
	 * Looks up the shared views, plus each leg's views only when airTicket has that leg, then
	 * fills them through showTicketInfo; airTicket must already be set.
	 */
	private void initView(){
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_flight_layout_back_pressview);
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_submit_people);
		//设置公有信息
		llGoFlightInfo = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_ll_go);
		llBackFlightInfo = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_iv_back);
		// With no outbound flight, the three outbound summary rows and the detail block are
		// hidden, and the outbound view fields stay null.
		if(NullU.isNull(airTicket.getGoFlight())){
			//隐藏
			findViewById(R.id.activity_approve_flight_layout_rl_go_city).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_layout_rl_go_date_info).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_layout_rl_go_date_city_aircompany).setVisibility(View.GONE);
			llGoFlightInfo.setVisibility(View.GONE);
		}else{
			//去程航班信息
			tvGoCity = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_go_city);
			tvArriveCity = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_arrive_city);
			tvGoDateInfo = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_go_ticket_info);
			ivGoLowest = (ImageView) findViewById(R.id.activity_approve_flight_layout_iv_go_lowest);
			tvGoDateAndCity = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_jouneyinfo_go_date_and_city);
			tvGoAirCompanyInfo = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_jouney_go_aircompany_line);
			tvGoStopInfo = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_stops_city);
			tvGoTakeOfInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_go_time_airport);
			tvGoArriveInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_back_time);
			tvGoFlightInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_go_plane);
			tvGoPrice = (TextView) findViewById(R.id.approve_flight_info_detail_layout_go_tv_price);
			tvGoPriceDetail = (TextView) findViewById(R.id.approve_flight_info_detail_layout_tv_ticket_price_info);
			llGoLowest = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_go_ll_not_lowest_explain);
			tvGoNotLowestInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_go_tv_not_lowest_explain);
			ivGoFlightLowest = (ImageView) findViewById(R.id.approve_flight_info_detail_layout_iv_go_lowest);
		}
		
		if(NullU.isNull(airTicket.getReturnFlight())){
			//隐藏
			findViewById(R.id.activity_approve_flight_layout_rl_back_city).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_layout_rl_back_date).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_layout_rl_back_date_city_aircompany).setVisibility(View.GONE);
			llBackFlightInfo.setVisibility(View.GONE);
		}else{
			//返程航班信息
			tvBackGoCity = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_back_city);
			tvBackArriveCity = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_back_arrive_city);
			tvBackDateInfo = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_back_ticket_info);
			ivBackLowest = (ImageView) findViewById(R.id.activity_approve_flight_layout_iv_back_lowest);
			tvBackDateAndCity = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_jouneyinfo_back_date_and_city);
			tvBackAirCompanyInfo = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_jouney_back_aircompany_line);
			tvBackStopInfo = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_back_stops_city);
			tvBackTakeOfInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_go_time_airport);
			tvBackArriveInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_back_time);
			tvBackFlightInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_plane);
			tvBackPrice = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_price);
			tvBackPriceDetail = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_ticket_price_info);
			llBackLowest = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_back_ll_not_lowest_explain);
			tvBackNotLowestInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_not_lowest_explain);
			ivBackFlightLowest = (ImageView) findViewById(R.id.approve_flight_info_detail_layout_back_iv_lowest);
		}
		
		tvFlightOrderNum = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_submit_date);
		tvPassengerPeople = (TextView) findViewById(R.id.activity_approve_flight_layout_tv_travel_people);
		btnAgree = (Button) findViewById(R.id.activity_approve_flight_layout_btn_agree);
		btnReject = (Button) findViewById(R.id.activity_approve_flight_layout_btn_reject);
		// Any exception while filling the views is printed and swallowed, so the screen stays open
		// and keeps whatever text was already set.
		try {
			showTicketInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the shared order details, then each leg. A value comes from airTicket when it is set,
	 * otherwise from the first MobileTicketV and its MobileOrderFlightV.
	 */
	private void showTicketInfo(){
		MobileAirTicketFlight go = null;
		MobileAirTicketFlight back = null;
		MobileOrderFlightV goOrder = null;
		MobileTicketV ticket = null;
		if(ticketVs != null){
			ticket = ticketVs.get(0);
		}
		//设置公有信息
		tvSubmitPeople.setText(airTicket != null ? airTicket.getTravelerName() : ticket.getTravelerName());
		tvFlightOrderNum.setText(airTicket != null ? airTicket.getOrderNum() : ticket.getOrderNum());
		String orderDate = "";
		if(airTicket != null){
			orderDate = DateU.format(airTicket.getOrderDate(),"yyyy-MM-dd");
		}else{
			// On the fallback path the order date is a number; its first four digits become the
			// year, the next two the month and the next two the day, joined with hyphens. A value
			// shorter than eight digits makes substring throw, and initView's catch then stops the
			// filling.
			orderDate = String.valueOf(ticket.getOrderDate());
			orderDate = orderDate.substring(0,4) + "-" + orderDate.substring(4,6) + "-" + orderDate.substring(6,8);
		}
		tvSubmitDate.setText(orderDate);
		tvPassengerPeople.setText(airTicket != null ? airTicket.getTravelerName() : ticket.getTravelerName());
		
		// The outbound block is hidden only when neither airTicket nor the fallback ticket has an
		// outbound flight.
		if( NullU.isNull(airTicket.getGoFlight()) && (NullU.isNull(ticket) || NullU.isNull(ticket.getTripFlight())) ){

			//隐藏
			llGoFlightInfo.setVisibility(View.GONE);

		}else{
			// Exactly one of go and goOrder is set from here on, and each later ternary picks its
			// source by testing which one is null.
			if(NullU.isNotNull(airTicket)){
				//去程航班信息
				go = airTicket.getGoFlight();
			}else{
				goOrder = ticket.getTripFlight();
			}
			
			//去程航班信息
			tvGoCity.setText(goOrder == null ? go.getFromCityName() : goOrder.getFromCityName());
			tvArriveCity.setText(goOrder == null ? go.getToCityName() : goOrder.getToCityName());
			// Stop errors are swallowed so that a bad stop string does not stop the rest of the
			// leg from filling. This code only ever makes the stop row visible; with no stops it
			// keeps its layout default.
			try {
				long stopNum = goOrder == null ? go.getStops() : goOrder.getStops();
				String stopInfo = goOrder == null ? go.getStopInfo() : goOrder.getStopInfo();
				//非空且有经停
				if( (stopNum > 0) && NullU.isNotNull(stopInfo) ){
					tvGoStopInfo.setVisibility(View.VISIBLE);
					tvGoStopInfo.setText(Util.getStopsFromStopInfo(stopInfo));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The summary line reads as a label, then the takeoff date as month and day, then the
			// leg total, separated by " | ".
			StringBuilder sbGoDateInfo = new StringBuilder();
			sbGoDateInfo.append("机票");
			sbGoDateInfo.append(" | ");
			String dStr = goOrder == null ? DateU.format(go.getTakeoffDate(),"MM月dd日") : goOrder.getTakeoffDateStr();
			sbGoDateInfo.append(dStr);
			sbGoDateInfo.append(" | ");
			sbGoDateInfo.append("￥");
			// The leg total is fare plus fuel plus airport charge, appended as a double. For
			// example, fares of 1000.0, 50.0 and 50.0 display as "￥1100.0". A null fuel or
			// airport charge counts as zero.
			double price  = NullU.isNotNull(go) ? (go.getTenantTicketPrice()+NumberUtil.orZero(go.getFuelPrice())+NumberUtil.orZero(go.getAirportPrice())) : (goOrder.getTenantTicketPrice()+goOrder.getFuelPrice()+goOrder.getAirportPrice()) ;
			sbGoDateInfo.append(price);
			tvGoDateInfo.setText(sbGoDateInfo.toString());
			// On the fallback path go is null, so isGoLowest stays false and the not-lowest marker
			// is shown.
			boolean isGoLowest = false;
			if(NullU.isNotNull(go)){
				// Only the fare, without fuel and airport charges, is compared to the minimum
				// price. The check uses exact double equality, and a null minimum price counts as
				// not lowest.
				if(airTicket.getMinimumPrice() != null && go.getTenantTicketPrice().doubleValue() == airTicket.getMinimumPrice().doubleValue()){
					isGoLowest = true;
				}else{
					isGoLowest = false;//是否为去程最低，true为最低，false为不最低
				}
			}
			
			if(isGoLowest){
				ivGoLowest.setImageResource(R.drawable.price_lowest_yes);
				ivGoFlightLowest.setImageResource(R.drawable.price_lowest_yes);
			}else{
				ivGoLowest.setImageResource(R.drawable.price_lowest_no);
				ivGoFlightLowest.setImageResource(R.drawable.price_lowest_no);
			}
			// Line with the full takeoff date, then the origin and destination cities joined by a
			// hyphen.
			String strDCity = "";
			if(NullU.isNotNull(go)){
				strDCity = DateU.format(go.getTakeoffDate(),"yyyy-MM-dd") + 
						" | " + 
						go.getFromCityName() + 
						"-" + 
						go.getToCityName();
			}else{
				strDCity = goOrder.getTakeoffDateStr() + 
						" | " + 
						goOrder.getFromCityName() + 
						"-" + 
						go.getToCityName();
			}
			tvGoDateAndCity.setText(strDCity);
			String goAirlineCompanyName = NullU.isNotNull(go) ? go.getAirlineCompanyName() : goOrder.getAirlineName();
			String goFlightNo = NullU.isNotNull(go) ? go.getFlightNo() : goOrder.getFlightNo();
			tvGoAirCompanyInfo.setText( goAirlineCompanyName + " | " + goFlightNo);
			// The takeoff text joins the formatted time, the airport name and the terminal with no
			// separator; a null terminal adds nothing. The arrival text below is built the same
			// way.
			String takeOfInfo = NullU.isNotNull(go) ? (Util.getTimeStringFromString(go.getTakeoffTime()) + go.getTakeoffPortName() + (go.getFromTerminal() == null ? "" : go.getFromTerminal())) : (Util.getTimeStringFromString(goOrder.getTakeoffTime()) + goOrder.getTakeoffPortName() + (goOrder.getFromTerminal() == null ? "" : goOrder.getFromTerminal()));
			tvGoTakeOfInfo.setText(takeOfInfo);
			String arriveInfo = NullU.isNotNull(go) ? (Util.getTimeStringFromString(go.getLandingTime()) + go.getLandingPortName() + (go.getToTerminal() == null ? "" : go.getToTerminal())) : (Util.getTimeStringFromString(goOrder.getLandingTime()) + goOrder.getLandingPortName() + (goOrder.getToTerminal() == null ? "" : goOrder.getToTerminal()));
			tvGoArriveInfo.setText(arriveInfo);
			// From airTicket the cabin grade and cabin code both go inside the parentheses; the
			// fallback path has only the grade.
			String goFightInfo = NullU.isNotNull(go) ?  (go.getFlightNo() + "(" + go.getCabinGrade() + go.getCabin() + ")") : (goOrder.getFlightNo() + "(" +goOrder.getCabinGrade() + ")");
			tvGoFlightInfo.setText(goFightInfo);
			tvGoPrice.setText("￥"+price);
			// The breakdown lists the fare, then the airport charge, then fuel, which is a
			// different order from the sum in the total.
			String goPriceDetail = NullU.isNotNull(go) ? ("(机票￥"+go.getTenantTicketPrice()+"+机建￥"+go.getAirportPrice()+"+燃油￥"+go.getFuelPrice()+")") : ("(机票￥"+goOrder.getTenantTicketPrice()+"+机建￥"+goOrder.getAirportPrice()+"+燃油￥"+goOrder.getFuelPrice()+")");
			tvGoPriceDetail.setText(goPriceDetail);
			// The not-lowest note uses the flag and memo of the whole ticket, so when both legs
			// exist they show the same reason.
			if("N".equals(airTicket.getExpensiveFlag())){//N标示不是最低 需要填写原因
				llGoLowest.setVisibility(View.VISIBLE);
				tvGoNotLowestInfo.setText(airTicket.getExpensiveMemo());
			}else{
				llGoLowest.setVisibility(View.GONE);
			}
		}
		
		// The return leg is read only from airTicket; there is no fallback source for it.
		if(NullU.isNull(airTicket.getReturnFlight())){
			//隐藏
			llBackFlightInfo.setVisibility(View.GONE);

		}else{
			
			//返程航班信息
			back = airTicket.getReturnFlight();
			tvBackGoCity.setText(back.getFromCityName());
			tvBackArriveCity.setText(back.getToCityName());
			try {
				// Same stop rule as the outbound leg: the row is shown only when there is at least
				// one stop and the stop info is non-null.
				if(back.getStops() > 0 && NullU.isNotNull(back.getStopInfo())){
					tvBackStopInfo.setVisibility(View.VISIBLE);
					tvBackStopInfo.setText(Util.getStopsFromStopInfo(back.getStopInfo()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			StringBuilder sbGoDateInfo = new StringBuilder();
			sbGoDateInfo.append("机票");
			sbGoDateInfo.append(" | ");
			sbGoDateInfo.append(DateU.format(back.getTakeoffDate(),"MM月dd日"));
			sbGoDateInfo.append(" | ");
			sbGoDateInfo.append("￥");
			// Same total as the outbound leg. For example, a fare of 800.0, a null fuel price and
			// an airport charge of 50.0 give 850.0.
			double price  = (back.getTenantTicketPrice()+NumberUtil.orZero(back.getFuelPrice())+NumberUtil.orZero(back.getAirportPrice()));
			sbGoDateInfo.append(price);
			tvBackDateInfo.setText(sbGoDateInfo.toString());
			// Same lowest rule as the outbound leg: only an exact match between the fare and a
			// non-null minimum price counts.
			if(airTicket.getMinimumPrice() != null && back.getTenantTicketPrice().doubleValue() == airTicket.getMinimumPrice().doubleValue()){
				ivBackLowest.setImageResource(R.drawable.price_lowest_yes);
				ivBackFlightLowest.setImageResource(R.drawable.price_lowest_yes);
			}else{
				ivBackLowest.setImageResource(R.drawable.price_lowest_no);
				ivBackFlightLowest.setImageResource(R.drawable.price_lowest_no);
			}
			tvBackDateAndCity.setText(DateU.format(back.getTakeoffDate(),"yyyy-MM-dd") + " | " + back.getFromCityName() + "-" + back.getToCityName());
			tvBackAirCompanyInfo.setText(back.getAirlineCompanyName() + " | " + back.getFlightNo());
			tvBackTakeOfInfo.setText(Util.getTimeStringFromString(back.getTakeoffTime()) + back.getTakeoffPortName() + (back.getFromTerminal() == null ? "" : back.getFromTerminal()));
			tvBackArriveInfo.setText(Util.getTimeStringFromString(back.getLandingTime()) + back.getLandingPortName() + (back.getToTerminal() == null ? "" : back.getToTerminal()));
			tvBackFlightInfo.setText(back.getFlightNo() + "(" + back.getCabinGrade() + back.getCabin() + ")");
			tvBackPrice.setText("￥"+price);
			tvBackPriceDetail.setText("(机票￥"+back.getTenantTicketPrice()+"+机建￥"+back.getAirportPrice()+"+燃油￥"+back.getFuelPrice()+")");
			if("N".equals(airTicket.getExpensiveFlag())){//N标示不是最低 需要填写原因
				llBackLowest.setVisibility(View.VISIBLE);
				tvBackNotLowestInfo.setText(airTicket.getExpensiveMemo());
			}else{
				llBackLowest.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Must run after initView, because the views it wires are found there.
	 */
	private void initListener(){
		backPress.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		btnReject.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_approve_flight_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_approve_flight_layout_btn_agree:
			AgreeFlight();
			break;
		case R.id.activity_approve_flight_layout_btn_reject:
			//驳回操作
			startApproveRevokeActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rejection is handed to ApproveRevokeActivity with its REQUEST_CODE. Its outcome arrives in
	 * onActivityResult as its SUCCESS_CODE or FAIL_CODE.
	 */
	private void startApproveRevokeActivity(){
		// The bill id is passed under the "ticket.id" key, together with the title, the flight
		// revoke mode and the ticket type.
		Intent intent = new Intent(ApproveFlightActivity.this,ApproveRevokeActivity.class);
		intent.putExtra("ticket.id", billId);
		intent.putExtra("title", "机票驳回");
		intent.putExtra("mode", ApproveRevokeActivity.REVOKE_FLIGHT);
		intent.putExtra("ticket.type", airTicket.getTicketType());
		startActivityForResult(intent, ApproveRevokeActivity.REQUEST_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a back press, changes nothing.
		switch (requestCode) {
		case ApproveRevokeActivity.REQUEST_CODE:
			// On success the result goes up to the caller and the screen closes; on failure only a
			// message is shown, so the user can try again.
			if(resultCode == ApproveRevokeActivity.SUCCESS_CODE){
				Tools.showInfo(this,"驳回成功!");
				returnData(ApproveFlightActivity.SUCCESS_CODE);
				finishActivity();
			}else if(resultCode == ApproveRevokeActivity.FAIL_CODE){
				Tools.showInfo(this,"驳回失败!");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the login result's message as the session id. The ticket's bill id is used when
	 * present, otherwise the billId field, which may still be -1.
	 */
	private void AgreeFlight(){
		showDialog();
		new AgreeFlightTask(MyApplication.loginNewResult.getMessage(),
				airTicket.getTicketType(),
				airTicket.getBillId() == null ? billId : airTicket.getBillId()).execute();
	}
	
	/**
	 * Sets the result only; the caller receives it once finishActivity ends the screen.
	 */
	private void returnData(int code){
		setResult(code);
	}
	
	/**
	 * Both callers pass the ticket's order id.
	 */
	private void getApproveHis(long orderNum){
		new myApproveHistorysAsync(orderNum).execute();
	}
	
	/**
	 * Fetches the approval history for the order id in the background with bill type "T". Any
	 * exception yields null, which showApproveHisLayout ignores.
	 */
	class myApproveHistorysAsync extends AsyncTask<Void, Void, MobileApproveInfo>{
		private long orderId;
		private String billType;
		
		public myApproveHistorysAsync(long orderNum) {
			this.orderId = orderNum;
			billType = "T";
		}
		
		@Override
		protected void onPostExecute(MobileApproveInfo result) {
			showApproveHisLayout(result);
		}
		
		@Override
		protected MobileApproveInfo doInBackground(Void... params) {
			MobileApproveInfo result = null;
			try {
				result = HessianAgent.getAgent().findBillApproveHistorysByOrderId(null, MyApplication.loginNewResult.getMessage(),orderId, billType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
	
	/**
	 * Asks to close the screen when the history says the bill is finished, or when it names a next
	 * processer that does not contain the current user's name.
	 */
	private void showApproveHisLayout(MobileApproveInfo approveInfo){
		L.e(approveInfo == null ? "审批历史为空" : "审批历史不为空");
		if(approveInfo != null){
			// The name check is a substring test. For example, a next processer of "userA,userB"
			// with current user "userB" keeps the screen open, and a blank next processer never
			// closes it.
			if(( NullU.isNotNull(approveInfo.getFinish()) && true == approveInfo.getFinish() )
					|| ( !StringU.isBlank(approveInfo.getNextProcesser()) && !approveInfo.getNextProcesser().contains(MyApplication.loginNewResult.getUserInfo().getUserName()) ) ){
				showTaost("该单或已处理过，不用再次处理！");
				finishActivity();
			}
			L.e(new Gson().toJson(approveInfo).toString());
			// The history strip is still built even after closing has been asked for above.
			findViewById(R.id.activity_approve_flight_layout_tv_approve_history).setVisibility(View.VISIBLE);
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.activity_approve_flight_layout_sc_approve);
			try {
				// A failure while building ApproveStateLayout is swallowed, and the screen stays
				// usable without the history strip.
				ApproveStateLayout stateLayout = new ApproveStateLayout(this, approveInfo);
				scrollView.addView(stateLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 同意
	 */
	class AgreeFlightTask extends AsyncTask<Void, Void, MobileCommonResult>{
		private String sessionID;
		private String tickeType;
		private long ticketBillId;
		
		public AgreeFlightTask(String sessionID,String tickeType,
				long ticketBillId) {
			super();
			this.sessionID = sessionID;
			this.tickeType = tickeType;
			this.ticketBillId = ticketBillId;
		}
		
		/**
		 * A null result means the agent call threw or returned nothing. Only a result of "001"
		 * counts as success; any other result shows the server's message and keeps the screen
		 * open.
		 */
		@Override
		protected void onPostExecute(MobileCommonResult result) {
			dismissDialog();
			if(result == null){
				Tools.showInfo(ApproveFlightActivity.this, "审批失败，请稍候再试！");
				return;
			}
			L.e("result:"+result.getResult());
			if(result.getResult().equalsIgnoreCase("001")){
				Tools.showInfo(ApproveFlightActivity.this, "审批成功！");
				returnData(ApproveFlightActivity.SUCCESS_CODE);
				finishActivity();
			}else{
				Tools.showInfo(ApproveFlightActivity.this, result.getMessage());
			}
		}
		
		@Override
		protected MobileCommonResult doInBackground(Void... params) {
			MobileCommonResult result = null;
			// The approval goes through AgentFactory's agent, while the history fetch uses
			// HessianAgent.getAgent().
			Agent agent = AgentFactory.getAgent();
			try {
				result = agent.agreeAirTicket(null, sessionID, tickeType, ticketBillId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
	
	/**
	 * 获取机票下单信息
	 */
	class AppFlightTask extends AsyncTask<Void, Void, MobileAirTicket>{
		private Long orderNum;
		public AppFlightTask(Long num) {
			this.orderNum = num;
		}
		@Override
		protected MobileAirTicket doInBackground(Void... params) {
			MobileAirTicket airTicket = null;
			try {
				// Fetches the ticket by order id with the fixed type string "INLAND"; any
				// exception becomes a null result.
				airTicket = AgentFactory.getAgent().getAirTicket(null, MyApplication.loginNewResult.getMessage(),"INLAND", orderNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return airTicket;
		}
		
		@Override
		protected void onPostExecute(MobileAirTicket result) {
			// When the fetch fails, the screen shows a toast, closes, and dismisses the dialog
			// shown in getData.
			if(result == null){
				showTaost("没有获取到相关信息！");
				finishActivity();
				dismissDialog();
				return;
			}
			// The fetched ticket becomes the shared field so that initView and the click handlers
			// can read it. The bill id is replaced only when the ticket has one, then the views,
			// listeners and history are set up before the dialog is dismissed.
			airTicket = result;
			if(result.getBillId() != null){
				billId = result.getBillId();
			}
			initView();
			initListener();
			getApproveHis(airTicket.getOrderId());
			dismissDialog();
		}
		
	}
}
