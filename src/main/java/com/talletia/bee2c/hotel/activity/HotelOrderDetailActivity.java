/*
 * Shows the details of one hotel order, identified by the "hotelId" intent extra. onCreate reads
 * the id and starts the background hotelBookDetail request; onResume starts it again each time the
 * screen returns to the foreground. When a result arrives it is stored in hotelOrder and written
 * into the views by showHotelOrderDetailData and showPassengerLayout. The click handlers read
 * hotelOrder for the pay, call and cancel-rule actions, so they depend on a load having completed.
 * ApproveHistorysAsync and showApprove form a separate path that fills the approval-history strip.
 */
package com.talletia.bee2c.hotel.activity;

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
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.hotel.comm.HotelUtil;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.PhoneUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.BounceScrollView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileHotelOrderTraveler;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店订单查询详情
 * 
 */
public class HotelOrderDetailActivity extends Bee2cBaseActivity implements View.OnClickListener {

	/**
	 * Revealed at the end of showHotelOrderDetailData, even when filling the fields threw part
	 * way.
	 */
	private BounceScrollView mScrollView;
	/**按钮：返回*/
	private PressImageView backPress;
	/**按钮：用于页面返回主页*/
	private ImageView ivHome;
	/**按钮：在线客服*/
	private ImageView ivOnlineService;
	/**订单状态*/
	private TextView tvOrderState;
	/**订单价格*/
	private TextView tvOrderPrice;
	/**
	 * Divider above the cancel-rule link, hidden together with it when the order has no cancel
	 * rule.
	 */
	private View vLine;
	/**退订规则*/
	private TextView tvCancelRule;
	/**出行人信息布局*/
	private LinearLayout llPassenger;
	/**联系人姓名和电话*/
	private TextView tvContactInfo;
	/**酒店名*/
	private TextView tvHotelName;
	/**订单号*/
	private TextView tvOrderNum;
	/**预订日期*/
	private TextView tvOrderDate;
	/**地址*/
	private TextView tvHotelAdd;
	/**入住时间*/
	private TextView tvCheckInDate;
	/**离店时间*/
	private TextView tvCheckOutDate;
	/**入住天数*/
	private TextView tvDayCount;
	/**入住截止时间*/
	private TextView tvCheckInDeadline;
	/**预定间数*/
	private TextView tvRoomCount;
	/**房间类型*/
	private TextView tvRoomType;
	/**付款类型*/
	private TextView tvPayType;
	/**特殊要求*/
	private TextView tvSpecial;
	/**
	 * Approval-history label, shown or hidden together with hsHis in showApprove.
	 */
	private TextView tvHis;
	/**按钮：支付*/
	private Button btnPay;
	/**审批历史*/
	private HorizontalScrollView hsHis;
	private TextView tvHotelDetail;
	
	/**按钮：呼叫*/
	private TextView tvHotelTel;
	/**按钮：导航*/
	private TextView tvHotelNav;
	
	/**订单实体类*/
	private MobileHotel hotelOrder;
	
	private LinearLayout llConfig;
	
	/**
	 * Id read from the intent in getData and reused by each reload in requestHotelOrderDetailData.
	 */
	private String hotelId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_detail_layout);
		
		// getData starts the request before the views are looked up. This works because
		// onPostExecute runs on the main thread only after onCreate returns, by which time
		// initView has set the fields.
		getData();
		
		initView();
		initListener();		
	}
	
	/**
	 * 获取订单的ID表示
	 */
	private void getData(){
		hotelId=getIntent().getStringExtra("hotelId");
		// The id must be non-null and non-empty; otherwise the activity closes without making a
		// request.
		if(!NullU.isNull(hotelId)&&hotelId.length()!=0){
			requestHotelOrderDetailData();
			L.i("hotelId:" + hotelId);
		}else{
			// finish() does not end onCreate, so initView and initListener still run after it.
			finish();
		}
	}
	
	/**
	 * 请求酒店详情
	 */
	private void requestHotelOrderDetailData(){
		showDialog();
		// Passes the logged-in session message as the session id and an id type of 1. A progress
		// dialog is shown first and closed in onPostExecute.
		new hotelBookDetail(MyApplication.loginNewResult.getMessage(), hotelId,1).execute();
	}
	
	/**
	 * Each cast must match the widget type in the layout, or a ClassCastException is thrown here.
	 */
	private void initView(){
		mScrollView=(BounceScrollView) findViewById(R.id.activity_hotel_order_detail_layout_detail_sc);
		backPress=(PressImageView) findViewById(R.id.comm_order_ticket_title_back);
		ivHome=(ImageView) findViewById(R.id.comm_order_ticket_title_iv_home);
		ivOnlineService=(ImageView) findViewById(R.id.comm_order_ticket_title_iv_online_service);
		tvOrderState = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_status);
		tvOrderPrice = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_price);
		vLine = findViewById(R.id.activity_hotel_order_detail_layout_v_line);
		tvCancelRule = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_cancel_rule);
		llPassenger = (LinearLayout) findViewById(R.id.activity_hotel_order_detail_layout_ll_passengers);
		tvContactInfo = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_contact_info);
		tvHotelName = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_hotel_name);
		tvOrderNum = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_order_num);
		tvHotelAdd = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_hotel_address);
		tvCheckInDate = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_order_check_in_date);
		tvCheckOutDate = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_order_check_out_date);
		tvDayCount = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_order_date_count);
		tvCheckInDeadline = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_arrive_time);
		tvRoomCount = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_room_count);
		tvRoomType = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_room_type);
		tvPayType = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_pay_type);
		tvSpecial = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_special);
		tvHis=(TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_approve);
		tvOrderDate = (TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_order_date);
		llConfig = (LinearLayout) findViewById(R.id.activity_hotel_order_detail_layout_ll_config);
		
		btnPay = (Button) findViewById(R.id.activity_hotel_order_detail_layout_btn_pay);
		hsHis=(HorizontalScrollView) findViewById(R.id.activity_hotel_order_detail_layout_hsc_approve);
		tvHotelDetail=(TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_hotel_detail);
		tvHotelTel=(TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_hotel_tel);
		tvHotelNav=(TextView) findViewById(R.id.activity_hotel_order_detail_layout_tv_hotel_nav);
	}
	
	private void initListener(){
		backPress.setOnClickListener(this);
		ivOnlineService.setOnClickListener(this);
		ivHome.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		tvCancelRule.setOnClickListener(this);
		tvHotelDetail.setOnClickListener(this);
		tvHotelTel.setOnClickListener(this);
		tvHotelNav.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id. Views registered in initListener that have no case here fall
		// through to default and do nothing.
		switch(v.getId()){
		case R.id.comm_order_ticket_title_back:
			finishActivity();
			break;
		case R.id.activity_hotel_order_detail_layout_tv_cancel_rule://显示退订规则  
			showOrderRule();
			break;												
		case R.id.comm_order_ticket_title_iv_online_service://启动在线客服界面

			OnLineServiceUtil ser=OnLineServiceUtil.getInstance();
			ser.startOnlineServicePage(this);

			break;
		case R.id.activity_hotel_order_detail_layout_btn_pay:
				//处理点击“去支付”监听
			startPayChoiceActivity(hotelOrder.getOrderNum());
			break;
		case R.id.comm_order_ticket_title_iv_home://点击此按钮返回主页面
			ActivityManager.getManager().goHomePage();
			break;
		case R.id.activity_hotel_order_detail_layout_tv_hotel_detail://点击此按钮启动酒店详情
			startHotelDetail();
			break;
		case R.id.activity_hotel_order_detail_layout_tv_hotel_tel://点击此按钮进行电话呼叫
			showCallDialog();
			break;
		default:break;
		}
	}

	/**
	 * 显示电话号码是否拨打
	 */
	private void showCallDialog(){
		// The prompt shows the hotel's number, and the same number is dialled on confirm. Cancel
		// does nothing beyond closing the dialog.
		TextDialog dialog=new TextDialog(this, "请确认是否拨打酒店电话？电话号码："+hotelOrder.getHotelTel(), null, "取消", "确定");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {
			
			@Override
			public void confirm() {
				PhoneUtil.call(HotelOrderDetailActivity.this, hotelOrder.getHotelTel());
			}
			
			@Override
			public void cancel() {
			}
		});
		dialog.show();
	}
	
	/**
	 * 启动酒店详情
	 */
	private void startHotelDetail(){
		MobileHotelQueryParam input=new MobileHotelQueryParam();
		input.setCityName(hotelOrder.getCityName());
		input.setCheckInDate(hotelOrder.getCheckInDate());
		input.setCheckOutDate(hotelOrder.getCheckOutDate());
	}
	
	/**
	 * 显示退订规则
	 * 
	 */
	private void showOrderRule()
	{
		// With no cancel rule, tapping does nothing; the link is normally hidden already in that
		// case by showHotelOrderDetailData.
		if (NullU.isNotNull(hotelOrder.getCancelRule())) { // 有退订规则
			CommNoticePopupWindow pop = new CommNoticePopupWindow(this);
			pop.showPop(hotelOrder.getCancelRule());
		}
		
	}
	
	/**
	 * 异步请求审批历史记录
	 * 
	 * 
	 */
	class ApproveHistorysAsync extends AsyncTask<Void, Void, MobileApproveInfo> {
		
		/**订单号*/
		private long orderId;

		/**对应单据类型*/
		private String billType;

		/**
		 * The bill type is fixed to "ETC_HOTEL", so this task only queries hotel-order approval
		 * histories.
		 */
		public ApproveHistorysAsync(long orderNum) {
			this.orderId = orderNum;
			billType = "ETC_HOTEL";
		}
		@Override
		protected void onPostExecute(MobileApproveInfo result) {
			// Both a failed call and a server null reply arrive here as null and produce the same
			// toast.
			if(result == null){
				showTaost("没有获取到审批历史记录！");
			}else{
				showApprove(result);//显示审批历史信息
			}
		};
		@Override
		protected MobileApproveInfo doInBackground(Void... arg0) {
			MobileApproveInfo Ressult = null;
			try {
				// Any exception is printed and swallowed, so the task returns null instead of
				// failing.
				Ressult=HessianAgent.getAgent().findBillApproveHistorysByOrderId(null, MyApplication.loginNewResult.getMessage(), orderId, billType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Ressult;
		}
	}
	
	/**
	 * 显示酒店订单详情数据异步请求
	 * 
	 * 
	 */
	class hotelBookDetail extends AsyncTask<Void, Void, MobileHotel> {
		/**SessionId信息*/
		private String sessionID;
		/**酒店id*/
		private String hotelId;
		/**id类型*/
		private int idType;
		
		public hotelBookDetail(String sessionID,String hotelId,int idType) {
			this.sessionID = sessionID;
			this.hotelId = hotelId;
			this.idType = idType;
		}
		@Override
		protected void onPostExecute(MobileHotel result) {
			// The dialog is closed before the null check so that it also disappears when the
			// request fails.
			dismissDialog();
			if(result == null){
				Tools.showInfo(HotelOrderDetailActivity.this, "服务器异常，请重试！");
			}else{
				// hotelOrder must be set before showHotelOrderDetailData runs, because that method
				// reads the booked time from the field rather than from its parameter.
				hotelOrder = result;
				showHotelOrderDetailData(result);
			}
		};
		@Override
		protected MobileHotel doInBackground(Void... arg0) {
			MobileHotel Ressult = null;
			try {
				// Errors are printed and turned into a null result, which onPostExecute reports as
				// a server error.
				Ressult=AgentFactory.getAgent().getHotel(null, sessionID, hotelId,idType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Ressult;
		}
	}

	/**
	 * 显示酒店订单详情界面数据
	 * 
	 * @param result
	 */
	private void showHotelOrderDetailData(MobileHotel result){
		// All field updates share one try block, so an exception, for example from formatting a
		// null date, leaves the later fields unchanged.
		try {
			L.e(new Gson().toJson(result));
			tvOrderState.setText(result.getTenantOrderStatusName()); // 订单状态
			tvOrderPrice.setText(NumberUtil.getDoubleStrIgnorePoint(result.getTotalAmount()));
			// The cancel-rule link is only ever hidden here, never made visible again, so it stays
			// hidden after a later reload that has a rule.
			if (NullU.isNull(result.getCancelRule())) { // 无退订规则
				vLine.setVisibility(View.GONE);
				tvCancelRule.setVisibility(View.GONE);
			}
			showPassengerLayout(result.getMobileHotelTravelers());
			tvContactInfo.setText(result.getContactName() + " " + result.getContactMobile());
			tvHotelName.setText(result.getHotelName()); // 酒店名字
			tvHotelAdd.setText(result.getHotelAddress());
			
			Date cIn = result.getCheckInDate();
			tvCheckInDate.setText(DateU.format(cIn, "MM月dd日"));
			Date cOut = result.getCheckOutDate();
			tvCheckOutDate.setText(DateU.format(cOut, "MM月dd日"));
			// The number gets a "晚" suffix, so 2 nights shows as "2晚". Room count works the same
			// way with "间".
			tvDayCount.setText(result.getDays() + "晚");
			tvRoomCount.setText(result.getRoomCount() + "间");
			tvRoomType.setText(result.getRoomStyleName());
			tvPayType.setText(result.getPaymentTypeName());
			// Shows the earliest and latest arrival times, each converted by HotelUtil and joined
			// with "-".
			tvCheckInDeadline.setText(HotelUtil.getInstance().getHotelCheckInDeadLineTime(result.getArrivalEarlyTime()) + "-" + HotelUtil.getInstance().getHotelCheckInDeadLineTime(result.getArrivalLateTime()));
			tvSpecial.setText(NullU.isNotNull(result.getRequiredDesc()) ? result.getRequiredDesc() : "暂无");
			tvOrderNum.setText(result.getOrderNum());
			L.e("book time:" + hotelOrder.getBookedTime());
			// The booked time is turned into a string, parsed with the 14-digit pattern
			// yyyyMMddHHmmss, and shown as yyyy-MM-dd only. A value of any other length or shape
			// makes the parse step fail.
			tvOrderDate.setText(DateU.format(DateU.parse(String.valueOf(hotelOrder.getBookedTime()), "yyyyMMddHHmmss"),"yyyy-MM-dd"));

			// The pay button is shown or hidden here on every load.
			if(result.getIsShowPay()){
				btnPay.setVisibility(View.VISIBLE);
			}else{
				btnPay.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the catch so that the content becomes visible whether or not the block
		// above completed.
		mScrollView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 展示出行人信息
	 * @param passengers
	 */
	private void showPassengerLayout(List<MobileHotelOrderTraveler> passengers){
		TextView tvName;
		LinearLayout.LayoutParams pName;
		// A null or empty list hides the whole passenger section and adds no rows.
		if(NullU.isNull(passengers)||passengers.size()==0){
			llPassenger.setVisibility(View.GONE);
			return ;
		}
		
		// Clears rows from an earlier load, since onResume reloads and this method would otherwise
		// append duplicates.
		if (llPassenger.getChildCount() > 0) {
			llPassenger.removeAllViews();
		}
		
		int color=getResources().getColor(R.color.black_3);
		
		for(MobileHotelOrderTraveler tempPassenger : passengers){
			tvName=new TextView(this);
			tvName.setTextColor(color);
			tvName.setTextSize(15);
			tvName.setText(tempPassenger.getTravelerName() + "  " + tempPassenger.getTravelerMobile());
			pName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only rows after the first get an 8dp top margin. Child count is 0 for the first
			// traveller, so three travellers give margins of 0, 8dp and 8dp.
			if (llPassenger.getChildCount() > 0) {
				pName.topMargin = DimenUtils.dip2px(this, 8);
			}
	        tvName.setLayoutParams(pName);
	        llPassenger.addView(tvName);
		}
        
	}
	
	/**
	 * 展示该酒店审批历史信息
	 * @param approveInfo
	 */
	private void showApprove(MobileApproveInfo approveInfo){
		//如果有审批历史记录，显示出来
		if(NullU.isNull(approveInfo) || NullU.isNull(approveInfo.getHistoryList())||approveInfo.getHistoryList().size()==0){
			// A null info object, a null history list or an empty history list all hide both the
			// strip and its label.
			hsHis.setVisibility(View.GONE);
			tvHis.setVisibility(View.GONE);
		} else {
			hsHis.setVisibility(View.VISIBLE);
			tvHis.setVisibility(View.VISIBLE);
			ApproveStateLayout view = new ApproveStateLayout(this,approveInfo);
			// A HorizontalScrollView accepts only one direct child, so this call works only while
			// hsHis has no child yet.
			hsHis.addView(view);
			try {
				// Round-trips the info through Gson and JSONObject just to log it; a JSONException
				// is only printed.
				L.i(new JSONObject(new Gson().toJson(approveInfo)).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 启动支付类型选择Activity
	 * 
	 * @param orderID
	 */
	private void startPayChoiceActivity(String orderID) {
		Intent mIntent = new Intent(this, PayChoiceActivity.class);
		// PayChoiceActivity receives the order number under "pay.order" and the hotel mode under
		// "mode".
		mIntent.putExtra("pay.order", orderID);
		mIntent.putExtra("mode", PayChoiceActivity.PAY_MODE_HOTEL);
		startActivity(mIntent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the order on every resume, so status and pay-button visibility are refreshed
		// when the user comes back from payment. On first launch this request runs in addition to
		// the one started from getData.
		requestHotelOrderDetailData();
	}
}
