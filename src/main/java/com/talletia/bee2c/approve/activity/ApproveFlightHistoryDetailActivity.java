/*
 * Shows the read-only detail of an air-ticket order together with its approval history. The ticket
 * arrives in one of two ways: serialized in the launching intent, or fetched in the background
 * when only an order id is passed. In both cases initView binds the views of each leg that exists,
 * showTicketInfo fills them, and a second background task loads the approval history and appends
 * it as a horizontal strip. The airTicket field is the shared state: initView, showTicketInfo and
 * initListener may only run once it is set, so onCreate skips them on the fetch path and
 * AppFlightTask runs them itself.
 */
package com.talletia.bee2c.approve.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ApproveStateLayout;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketFlight;
import com.talletia.etc.model.mobile.MobileApproveInfo;

/**
 * Implements OnClickListener so the back control can route its clicks to onClick.
 */
public class ApproveFlightHistoryDetailActivity extends Bee2cBaseActivity implements OnClickListener {
	/**
	 * Intent extra keys used by the caller: AIR_TICKET carries a serialized MobileAirTicket, and
	 * ORDER_ID carries a long order id that is used when no ticket is passed.
	 */
	public final static String AIR_TICKET = "airticket";
	public final static String ORDER_ID = "order.id";
	public final static String BILL_ID = "bill.id";
    private ButtonPressView backPress;
    private TextView tvSubmitPeople;
    private TextView tvGoCity;
    private TextView tvGoDateInfo;
    private ImageView ivGoLowest;
    private TextView tvGoDateAndCity;
    private TextView tvGoAirCompanyInfo;
    private TextView tvGoStopInfo;
    private TextView tvGoTakeOfInfo;
    private TextView tvGoArriveInfo;
    private TextView tvGoFlightInfo;
    private TextView tvGoPrice;
    private TextView tvGoPriceDetail;
    private TextView tvGoNotLowestInfo;
    private ImageView ivGoFlightLowest;
    private LinearLayout llGoLowest;
    private TextView tvArriveCity;
    private TextView tvBackGoCity;
    private TextView tvBackArriveCity;
    private TextView tvBackDateInfo;
    private ImageView ivBackLowest;
    private TextView tvBackDateAndCity;
    private TextView tvBackAirCompanyInfo;
    private TextView tvBackStopInfo;
    private TextView tvBackTakeOfInfo;
    private TextView tvBackArriveInfo;
    private TextView tvBackFlightInfo;
    private TextView tvBackPrice;
    private TextView tvBackPriceDetail;
    private TextView tvBackNotLowestInfo;
    private TextView tvFlightOrderNum;
    private TextView tvSubmitDate;
    private TextView tvPassengerPeople;
    private ImageView ivBackFlightLowest;
    private LinearLayout llBackLowest;
    private LinearLayout llGoFlightInfo;
    private LinearLayout llBackFlightInfo;
    /**
     * Holds the ORDER_ID extra, or -1 when it is absent; it is only consulted when no ticket
     * object came with the intent.
     */
    private Long orderId;
    private Long billId;
    /**
     * The current ticket, null until getData reads the extra or AppFlightTask delivers a result;
     * the render methods dereference it without checking.
     */
    private MobileAirTicket airTicket;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_flight_history_detail_layout);
		getData();
		// When no ticket came with the intent, the views are not bound here:
		// AppFlightTask.onPostExecute binds them after the fetch, and if getData closed the screen
		// nothing is bound at all.
		if (airTicket != null) {
			initView();
			initListener();
		}
		L.e("ApproveFlightActivity onCreate");
	}

	private void getData() {
		airTicket = (MobileAirTicket) getIntent().getSerializableExtra(AIR_TICKET);
		// getLongExtra returns -1 when the key is missing, and the primitive is boxed into the
		// Long field; the comparison below unboxes it again.
		orderId = getIntent().getLongExtra(ORDER_ID, -1);
		billId = getIntent().getLongExtra(BILL_ID, -1);
		// Three cases: no ticket and no order id closes the screen; a passed ticket only needs its
		// approval history; otherwise the ticket itself is fetched by order id behind a progress
		// dialog.
		if (NullU.isNull(airTicket) && -1 == orderId) {
			finishActivity();
		} else if (airTicket != null) {
			// This runs before initView. That works because the history task delivers its result
			// on the main thread after onCreate returns, and it looks up its own views rather than
			// using fields bound by initView.
			getApproveHis(airTicket.getOrderId());
			L.e("bill num:"+airTicket.getOrderNum());
		} else {
			showDialog();
			new AppFlightTask(orderId).execute();
		}
	}


	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_flight_history_detail_layout_back_pressview);
		tvSubmitPeople = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_submit_people);
		llGoFlightInfo = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_ll_go);
		llBackFlightInfo = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_iv_back);

		// Leg views are looked up only for legs that exist. For a missing leg its sections are
		// hidden and its fields stay null, so showTicketInfo must repeat the same null test before
		// touching them.
		if(NullU.isNull(airTicket.getGoFlight())){
			findViewById(R.id.activity_approve_flight_history_detail_layout_rl_go_city).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_history_detail_layout_rl_go_date_info).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_history_detail_layout_rl_go_date_city_aircompany).setVisibility(View.GONE);
			llGoFlightInfo.setVisibility(View.GONE);
		}else {
			tvGoCity = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_go_city);
			tvArriveCity = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_arrive_city);
			tvGoDateInfo = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_go_ticket_info);
			ivGoLowest = (ImageView) findViewById(R.id.activity_approve_flight_history_detail_layout_iv_go_lowest);
			tvGoDateAndCity = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_jouneyinfo_go_date_and_city);
			tvGoAirCompanyInfo = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_jouney_go_aircompany_line);
			tvGoStopInfo = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_stops_city);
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
			findViewById(R.id.activity_approve_flight_history_detail_layout_rl_back_city).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_history_detail_layout_rl_back_date).setVisibility(View.GONE);
			findViewById(R.id.activity_approve_flight_history_detail_layout_rl_back_date_city_aircompany).setVisibility(View.GONE);
			llBackFlightInfo.setVisibility(View.GONE);
		}else {
			tvBackGoCity = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_back_city);
			tvBackArriveCity = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_back_arrive_city);
			tvBackDateInfo = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_back_ticket_info);
			ivBackLowest = (ImageView) findViewById(R.id.activity_approve_flight_history_detail_layout_iv_back_lowest);
			tvBackDateAndCity = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_jouneyinfo_back_date_and_city);
			tvBackAirCompanyInfo = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_jouney_back_aircompany_line);
			tvBackStopInfo = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_back_stops_city);
			tvBackTakeOfInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_go_time_airport);
			tvBackArriveInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_back_time);
			tvBackFlightInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_plane);
			tvBackPrice = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_price);
			tvBackPriceDetail = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_ticket_price_info);
			llBackLowest = (LinearLayout) findViewById(R.id.approve_flight_info_detail_layout_back_ll_not_lowest_explain);
			tvBackNotLowestInfo = (TextView) findViewById(R.id.approve_flight_info_detail_layout_back_tv_not_lowest_explain);
			ivBackFlightLowest = (ImageView) findViewById(R.id.approve_flight_info_detail_layout_back_iv_lowest);
		}
		// These order-level rows exist whether or not either leg is present, so they are bound
		// unconditionally.
		tvFlightOrderNum = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_num);
		tvSubmitDate = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_submit_date);
		tvPassengerPeople = (TextView) findViewById(R.id.activity_approve_flight_history_detail_layout_tv_travel_people);
		// Any runtime exception while rendering, such as unboxing a null ticket price, is printed
		// and swallowed; views after the failing step keep their layout defaults.
		try {
			showTicketInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the bound views from airTicket: first the shared order fields, then each leg through
	 * the same steps. The traveler name fills both the submitter row and the passenger row.
	 */
	private void showTicketInfo() {
		tvSubmitPeople.setText(airTicket.getTravelerName());
		tvFlightOrderNum.setText(airTicket.getOrderNum());
		tvSubmitDate.setText(DateU.format(airTicket.getOrderDate(), "yyyy-MM-dd"));
		tvPassengerPeople.setText(airTicket.getTravelerName());

		if(NullU.isNull(airTicket.getGoFlight())){
			llGoFlightInfo.setVisibility(View.GONE);
		}else {
			MobileAirTicketFlight go = airTicket.getGoFlight();
			tvGoCity.setText(go.getFromCityName());
			tvArriveCity.setText(go.getToCityName());
			// The stop row becomes visible only when stops is positive and stop info exists;
			// otherwise its visibility from the layout is left as it is.
			if (go.getStops()>0){//判断是否有经停
				if (NullU.isNotNull(go.getStopInfo())){
					tvGoStopInfo.setVisibility(View.VISIBLE);
					tvGoStopInfo.setText(Util.getStopsFromStopInfo(go.getStopInfo()));
				}
			}
			// The summary row uses month and day with Chinese unit characters, while the detail
			// row below uses the full yyyy-MM-dd form.
			String dateStr = DateU.format(go.getTakeoffDate(), "MM月dd日");
			// A null fuel or airport fee counts as zero. Ticket 1000 +
			// fuel 50 + airport 50 displays as "￥1100.0", because double concatenation keeps the
			// ".0".
			double price = go.getTenantTicketPrice() + NumberUtil.orZero(go.getFuelPrice())
					+ NumberUtil.orZero(go.getAirportPrice());
			tvGoDateInfo.setText("机票 | " + dateStr + " | ￥" + price);

			// The lowest-price mark compares the bare ticket price, without taxes, to the order
			// minimum by exact double equality. A null minimum price counts as not lowest.
			if (airTicket.getMinimumPrice() != null && go.getTenantTicketPrice().doubleValue() == airTicket
					.getMinimumPrice().doubleValue()) {
				// 代表是最低价产品
				ivGoLowest.setImageResource(R.drawable.price_lowest_yes);
				// The summary icon and the detail icon always receive the same drawable, so the
				// two lowest-price marks never disagree.
				ivGoFlightLowest.setImageResource(R.drawable.price_lowest_yes);

			} else {
				// 代表不是最低价产品
				ivGoLowest.setImageResource(R.drawable.price_lowest_no);
				ivGoFlightLowest.setImageResource(R.drawable.price_lowest_no);
			}
			tvGoDateAndCity.setText(DateU.format(go.getTakeoffDate(), "yyyy-MM-dd")+" | "+go.getFromCityName()+"-"+go.getToCityName());
			tvGoAirCompanyInfo.setText(go.getAirlineCompanyName()+" | "+go.getFlightNo());
			// Built from the time text returned by Util, followed by the airport name, plus the
			// terminal with the 航站楼 suffix only when the terminal is not null.
			tvGoTakeOfInfo.setText(Util.getTimeStringFromString(go.getTakeoffTime())+go.getTakeoffPortName()+(NullU.isNotNull(go.getFromTerminal())?go.getFromTerminal()+"航站楼":""));
			tvGoArriveInfo.setText(Util.getTimeStringFromString(go.getLandingTime())+go.getLandingPortName()+(NullU.isNotNull(go.getToTerminal())?go.getToTerminal()+"航站楼":""));
			// Shows the flight number, then cabin grade and cabin concatenated inside parentheses.
			tvGoFlightInfo.setText(go.getFlightNo()+"("+go.getCabinGrade()+go.getCabin()+")");
			tvGoPrice.setText("￥"+price);
			tvGoPriceDetail.setText("(机票￥"+go.getTenantTicketPrice()+"+机建￥"+go.getAirportPrice()+"+燃油￥"+go.getFuelPrice()+")");
			// The order-level expensive flag decides the explanation row, not a per-leg value:
			// exactly "N" shows the memo, and anything else, including null, hides it. The return
			// leg applies the same flag.
			if("N".equals(airTicket.getExpensiveFlag())){
				llGoLowest.setVisibility(View.VISIBLE);
				tvGoNotLowestInfo.setText(airTicket.getExpensiveMemo());
			}else {
				llGoLowest.setVisibility(View.GONE);
			}
		}

		if(NullU.isNull(airTicket.getReturnFlight())){
			llBackFlightInfo.setVisibility(View.GONE);
		}else {
			// Mirrors the outbound block with the return-leg views, including the null-as-zero
			// price total and the exact-equality lowest-price check against the same order
			// minimum.
			MobileAirTicketFlight back = airTicket.getReturnFlight();
			tvBackGoCity.setText(back.getFromCityName());
			tvBackArriveCity.setText(back.getToCityName());
			if (back.getStops() > 0) {//判断是否有经停
				if (NullU.isNotNull(back.getStopInfo())) {
					tvBackStopInfo.setVisibility(View.VISIBLE);
					tvBackStopInfo.setText(Util.getStopsFromStopInfo(back.getStopInfo()));
				}
			}
			String dateStr = DateU.format(back.getTakeoffDate(), "MM月dd日");
			double price = back.getTenantTicketPrice() + NumberUtil.orZero(back.getFuelPrice())
					+ NumberUtil.orZero(back.getAirportPrice());
			tvBackDateInfo.setText("机票 | " + dateStr + " | ￥" + price);

			if (airTicket.getMinimumPrice() != null && back.getTenantTicketPrice().doubleValue() == airTicket
					.getMinimumPrice().doubleValue()) {
				// 代表是最低价产品
				ivBackLowest.setImageResource(R.drawable.price_lowest_yes);
				ivBackFlightLowest.setImageResource(R.drawable.price_lowest_yes);

			} else {
				// 代表不是最低价产品
				ivBackLowest.setImageResource(R.drawable.price_lowest_no);
				ivBackFlightLowest.setImageResource(R.drawable.price_lowest_no);
			}
			tvBackDateAndCity.setText(DateU.format(back.getTakeoffDate(), "yyyy-MM-dd")+" | "+back.getFromCityName()+"-"+back.getToCityName());
			tvBackAirCompanyInfo.setText(back.getAirlineCompanyName() + " | " + back.getFlightNo());
			tvBackTakeOfInfo.setText(Util.getTimeStringFromString(back.getTakeoffTime()) + back.getTakeoffPortName() + (NullU.isNotNull(back.getFromTerminal()) ? back.getFromTerminal() + "航站楼" : ""));
			tvBackArriveInfo.setText(Util.getTimeStringFromString(back.getLandingTime()) + back.getLandingPortName() + (NullU.isNotNull(back.getToTerminal()) ? back.getToTerminal() + "航站楼" : ""));
			tvBackFlightInfo.setText(back.getFlightNo() + "(" + back.getCabinGrade() + back.getCabin() + ")");
			tvBackPrice.setText("￥" + price);
			tvBackPriceDetail.setText("(机票￥" + back.getTenantTicketPrice() + "+机建￥" + back.getAirportPrice() + "+燃油￥" + back.getFuelPrice() + ")");
			if ("N".equals(airTicket.getExpensiveFlag())) {
				llBackLowest.setVisibility(View.VISIBLE);
				tvBackNotLowestInfo.setText(airTicket.getExpensiveMemo());
			} else {
				llBackLowest.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only the back control gets a listener; this must run after initView so that backPress is
	 * already bound.
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view fall through without effect.
		switch (v.getId()) {
		case R.id.activity_approve_flight_history_detail_layout_back_pressview:
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the history fetch for the given order id; each path through getData or AppFlightTask
	 * calls it exactly once.
	 */
	private void getApproveHis(long orderId) {
		new myApproveHistorysAsync(orderId).execute();
	}

	/**
	 * Runs on the main thread from onPostExecute. A null result, which includes a failed request,
	 * only logs and leaves the history area untouched. A non-null result reveals the area and
	 * appends a new ApproveStateLayout to the scroll view; HorizontalScrollView accepts a single
	 * direct child, so a second call on the same screen would throw.
	 */
	private void showApproveHisLayout(MobileApproveInfo approveInfo) {
		L.e(approveInfo == null ? "审批历史为空" : "审批历史不为空");
		if (approveInfo != null) {
			L.e(new Gson().toJson(approveInfo).toString());
			View areaView = findViewById(R.id.activity_approve_flight_history_detail_layout_tv_approve_history);
			areaView.setVisibility(View.VISIBLE);
			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.activity_approve_flight_history_detail_layout_sc_approve);
			ApproveStateLayout apLayout = new ApproveStateLayout(this, approveInfo);
			scrollView.addView(apLayout);

		}
	}
	/**
	 * Fetches the approval history off the main thread, using the logged-in session message from
	 * MyApplication and the fixed bill type "T". Exceptions are printed and turned into a null
	 * result.
	 */
	class myApproveHistorysAsync extends AsyncTask<Void, Void, MobileApproveInfo> {
		private  long orderId;
		private String billType;
		public myApproveHistorysAsync(long orderId){
			this.orderId = orderId;
			billType = "T";
		}

		@Override
		protected void onPostExecute(MobileApproveInfo result) {
			showApproveHisLayout(result);
		}

		@Override
		protected MobileApproveInfo doInBackground(Void... params) {
			MobileApproveInfo myMobileApproveInfo = null;
			try {
				myMobileApproveInfo = HessianAgent.getAgent()
						.findBillApproveHistorysByOrderId(null,
								MyApplication.loginNewResult.getMessage(),
								orderId, billType);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return myMobileApproveInfo;
		}
	}

	/**
	 * Fetches the ticket by order id when none was passed in the intent, querying with the
	 * "INLAND" category and the session message; any exception yields null.
	 */
	class AppFlightTask extends AsyncTask<Void, Void, MobileAirTicket> {
		private Long orderNum;
		public AppFlightTask(Long orderNum){
			this.orderNum = orderNum;
		}

		@Override
		protected MobileAirTicket doInBackground(Void... params) {
			MobileAirTicket airtickets = null;
			try {
				airtickets = AgentFactory.getAgent().getAirTicket(null,
						MyApplication.loginNewResult.getMessage(),
						"INLAND", orderNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return airtickets;
		}
		@Override
		protected void onPostExecute(MobileAirTicket result) {
			// Without a ticket the screen cannot render anything, so the user gets a toast and the
			// activity closes.
			if (result == null){
				showTaost("没有获取到相关信息！");
				finishActivity();
				return;
			}
			// The field must be set before initView and showTicketInfo read it; after that the
			// history fetch starts and the progress dialog shown in getData is dismissed.
			airTicket = result;
			initView();
			initListener();
			getApproveHis(airTicket.getOrderId());
			dismissDialog();
		}
	}

}
