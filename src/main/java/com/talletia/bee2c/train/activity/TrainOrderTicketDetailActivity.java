/*
 * Shows the detail page for one train ticket or train order, reached in one of two ways. When the
 * intent carries a serialized ticket, the page is drawn at once from it. Otherwise the order id
 * and type from the intent drive a background fetch of the order, which is drawn when it returns.
 * Both paths then fetch approval history; a non-empty result is stored in infos and the passenger
 * rows are rebuilt so matching passengers get an approval-progress link. The display methods share
 * trainTicket and order, reading from trainTicket whenever it is non-null and from order
 * otherwise.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.common.pop.CommApprovePop;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.train.view.TrainDetailLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainPassenger;
import com.talletia.etc.model.mobile.MobileTrainTicket;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrainOrderTicketDetailActivity extends Bee2cBaseActivity implements OnClickListener {

	private PressImageView mReturnView;
	private ImageView mPhoneImg;
	private ImageView mHomeImg;
	private ScrollView mSc;
	private RelativeLayout rlTrainDetail;

	private TextView tvOrderStatus;
	private TextView tvOrderPrice;
	private TextView tvOrderNotice;
	private View vOrderStatusLine;
	private TextView tvPolicy;

	private LinearLayout llPassengers;
	private TextView tvContact;
	private LinearLayout llOrder;
	private LinearLayout llConfig;

	private Button btnPay;

	/**
	 * Set only from the intent extra; when non-null it takes precedence over order in every
	 * display method, so order stays null on the ticket path.
	 */
	private MobileTrainTicket trainTicket;
	/**
	 * 票务类型，为"T"时orderNum取票务编号
	 */
	private String orderType;
	/**
	 * 订单编号，orderType为"T"时为票务编号，否则为订单编号
	 */
	private Long orderNum;
	/** 订单信息 */
	private MobileTrainOrder order;
	/** 查询订单任务 */
	private FindMyTrainByOrderIdAsync task;
	/** 审批进度任务 */
	private myApproveHistorysAsync approveTask;
	/** 订单 */
	public final static String ORDER_ID = "orderId";
	/** 订单类型 */
	public final static String ORDER_TYPE = "orderType";
	/** 列表传递的票务信息 */
	public final static String TRAIN_TICKET = "ticket";

	/** 审批历史 */
	private List<MobileApproveInfo> infos;

	/**
	 * Views must be found before listeners are attached, and initData runs last because it may
	 * render into those views immediately.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_orderticket_detail_layout);
		initView();
		initLinstener();
		initData();
	}

	private void initView() {
		mReturnView = (PressImageView) this.findViewById(R.id.comm_order_ticket_title_back);
		mPhoneImg = (ImageView) this.findViewById(R.id.comm_order_ticket_title_iv_online_service);
		mHomeImg = (ImageView) this.findViewById(R.id.comm_order_ticket_title_iv_home);
		mSc = (ScrollView) this.findViewById(R.id.activity_train_order_ticket_detail_sc);

		tvOrderStatus = (TextView) this.findViewById(R.id.order_ticket_wait_pay_layout_tv_status);
		tvOrderPrice = (TextView) this.findViewById(R.id.order_ticket_wait_pay_layout_tv_price);
		// Clears any left, top, right or bottom drawables the layout gives the price text, so only
		// the amount is shown.
		tvOrderPrice.setCompoundDrawables(null, null, null, null);
		tvOrderNotice = (TextView) this.findViewById(R.id.order_ticket_wait_pay_layout_tv_reminder);
		vOrderStatusLine = this.findViewById(R.id.order_ticket_wait_pay_layout_v_line);
		rlTrainDetail = (RelativeLayout) findViewById(R.id.activity_train_order_ticket_detail_rl_train_detail);
		tvPolicy = (TextView) findViewById(R.id.activity_train_order_ticket_detail_tv_policy);

		llPassengers = (LinearLayout) findViewById(R.id.activity_train_order_ticket_detail_ll_passengers);
		tvContact = (TextView) findViewById(R.id.activity_flight_order_ticket_detail_tv_contact_info);
		llOrder = (LinearLayout) findViewById(R.id.activity_train_order_ticket_detail_ll_order_info);
		llConfig = (LinearLayout) findViewById(R.id.activity_train_order_ticket_detail_ll_config);
		btnPay = (Button) findViewById(R.id.activity_train_order_ticket_detail_btn_pay);
	}

	private void initLinstener() {
		mReturnView.setOnClickListener(this);
		mPhoneImg.setOnClickListener(this);
		mHomeImg.setOnClickListener(this);

		tvPolicy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_train_order_ticket_detail_tv_policy:
				showOrderPolicy();
				break;
			case R.id.comm_order_ticket_title_back:
				finishActivity();
				break;
			case R.id.comm_order_ticket_title_iv_online_service:
				OnLineServiceUtil.getInstance().startOnlineServicePage(this);
				break;
			case R.id.comm_order_ticket_title_iv_home:
				ActivityManager.getManager().goHomePage();
				break;
			// This id is not registered in initLinstener; showTrainDetail attaches this activity
			// as its listener on the inflated train detail layout.
			case R.id.train_detail_ll_times:
				showTrainSchedule();
				break;
			default:
				break;
		}
	}

	/**
	 * 订票规则
	 */
	private void showOrderPolicy() {
		CommNoticePopupWindow pop = new CommNoticePopupWindow(this);
		String info = getResources().getString(R.string.str_train_order_notice);
		pop.showPop(info);
	}

	/**
	 * 显示列车时刻
	 */
	private void showTrainSchedule() {
		// The start date is turned into a string and parsed as yyyyMMddHHmmss, so a 14-digit
		// year-month-day-hour-minute-second value is reduced to its yyyy-MM-dd part for the
		// schedule lookup.
		String time ="";
		if(trainTicket != null){
			time = trainTicket.getStartDate()+"";
		}else{
			time = order.getStartDate()+"";
		}
		Date tempTime = DateU.parse(time, "yyyyMMddHHmmss");
		String departTime = DateU.format(tempTime, "yyyy-MM-dd");
		
		String departCode = trainTicket != null?trainTicket.getFromStationCode():order.getFromStationCode();
		String arriveCode = trainTicket != null?trainTicket.getToStationCode():order.getToStationCode();
		// On the ticket path both trainID and trainNo come from getTrainNumber; on the order path
		// they come from getTrainId and getTrainNumber respectively.
		String trainID = trainTicket != null?trainTicket.getTrainNumber():order.getTrainId();
		String trainNo = trainTicket != null?trainTicket.getTrainNumber():order.getTrainNumber();
		String departStationName = trainTicket != null? trainTicket.getFromStation():order.getFromStation();
		String arriveStationName = trainTicket != null? trainTicket.getToStation():order.getToStation();
		TrainUtil.getInstance().showTrainSchedule(this, departTime, departCode,arriveCode, trainID, trainNo, departStationName, arriveStationName);
	}

	private void initData() {
		Intent intent = getIntent();
		trainTicket = (MobileTrainTicket) intent.getSerializableExtra(TRAIN_TICKET);
		if (null != trainTicket) {
			orderType = trainTicket.getTicketType();
			// getTicketType must be non-null here, since equals is called on it; type "T" selects
			// the ticket id, any other type the order id.
			orderNum = orderType.equals("T") ? trainTicket.getTicketId() : trainTicket.getOrderId();
			showTrainTicket();
			
			// On the ticket path the approval request starts right after the first render; the
			// config block is hidden because only a fetched order supplies extInfo.
			requestApproveInfo();

			llConfig.setVisibility(View.GONE);
		} else {
			// Falls back to -1 when the extra is absent, and that value is still passed to both
			// server requests.
			orderNum = intent.getLongExtra(ORDER_ID, -1);
			orderType = intent.getStringExtra(ORDER_TYPE);
			// The progress dialog stays up until the fetch task's onPostExecute dismisses it on
			// success.
			showDialog();
			task = new FindMyTrainByOrderIdAsync(orderType);
			task.execute();
		}

		L.i("ordernum:" + orderNum);
	}

	/**
	 * 显示列车信息
	 */
	private void showTrainDetail() {
		// addView appends, so each call adds another TrainDetailLayout; each path calls this once,
		// from showTrainTicket or from showOrder.
		rlTrainDetail = (RelativeLayout) findViewById(R.id.activity_train_order_ticket_detail_rl_train_detail);
		TrainDetailLayout layout;
		if (trainTicket != null) {
			layout = new TrainDetailLayout(this, trainTicket);
		} else {
			layout = new TrainDetailLayout(this, order);
		}
		layout.setTextColor(getResources().getColor(R.color.black_3));
		rlTrainDetail.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// Expects the layout's first child to contain the times row; its clicks go to onClick,
		// which opens the schedule.
		layout.getChildAt(0).findViewById(R.id.train_detail_ll_times).setOnClickListener(this);
	}

	private void showTrainTicket() {
		String orderStatusName = trainTicket.getTenantOrderStatusName();
		tvOrderStatus.setText(orderStatusName);
		tvOrderPrice.setText(NumberUtil.getCustomPointDoubleNumber(trainTicket.getTicketPrice()) + "");
		// The reminder text and its divider stay visible only when the tenant status code is
		// "1005"; any other value, including null, hides both.
		if (!"1005".equals(trainTicket.getTenantOrderStatus())) {
			tvOrderNotice.setVisibility(View.GONE);
			vOrderStatusLine.setVisibility(View.GONE);
		}
		showContact();
		showTrainDetail();
		showTrainTicketPassengers();
		addTrainOrderBaseInfo();
		mSc.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示联系人信息
	 */
	private void showContact() {
		if (trainTicket != null) {
			tvContact.setText(trainTicket.getContactName() + " " + trainTicket.getContactPhone());
		} else {
			tvContact.setText(order.getContactName() + " " + order.getContactPhone());
		}
	}

	/**
	 * 显示乘客信息
	 */
	private void showTrainTicketPassengers() {
		List<MobileTrainPassenger> list;
		if (trainTicket != null) {
			// A ticket holds a single passenger, wrapped in a one-element list so the ticket path
			// and the order path share the same row-building code.
			list = new ArrayList<MobileTrainPassenger>(1);
			list.add(trainTicket.getPassenger());
		} else {
			list = order.getPassengers();
		}
		showPassengerLayout(list);
	}

	

	/**
	 * 显示订票基本信息
	 */
	private void addTrainOrderBaseInfo() {
		//订单号
		View vOrderNum = getSingleView("订单号", trainTicket != null?trainTicket.getOrderNum():order.getOrderNum());
		// Every path adds the order number row; the booking date row is added only from a ticket,
		// and the trip-type row only when MyApplication.isCompany is set.
		llOrder.addView(vOrderNum);
		// 预定日期
		if (trainTicket != null) {
			String orderDate = DateU.formatDate(DateU.parse(trainTicket.getOrderDate() + "", "yyyyMMddHHmmss"), "yyyy-MM-dd");
			View vOrderDate = getSingleView("预订日期", orderDate);
			llOrder.addView(vOrderDate);
		}

		// 差旅类型
		if (MyApplication.isCompany) {
			View vTripType = getSingleView("差旅类型", "因公出差");
			llOrder.addView(vTripType);
		}
	}

	/**
	 * 生成左侧名称、右侧内容的一行订单基本信息
	 */
	private View getSingleView(String left, String right) {
		// Builds one row: a 100dp label on the left and a weight-1 value filling the rest, each
		// with 4dp top and bottom margins.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		TextView tvLeft = new TextView(this);
		tvLeft.setTextColor(getResources().getColor(R.color.color_66));
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
		pa.topMargin = DimenUtils.dip2px(this, 4);
		pa.bottomMargin = DimenUtils.dip2px(this, 4);
		tvLeft.setText(left);
		ll.addView(tvLeft, pa);

		TextView tvRight = new TextView(this);
		tvRight.setTextColor(getResources().getColor(R.color.black_3));
		LinearLayout.LayoutParams paR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paR.topMargin = DimenUtils.dip2px(this, 4);
		paR.bottomMargin = DimenUtils.dip2px(this, 4);
		paR.weight = 1;
		tvRight.setText(right);
		ll.addView(tvRight, paR);

		return ll;
	}

	/**
	 * 显示乘客信息，列表为空时隐藏
	 * 
	 * @param passengers
	 */
	private void showPassengerLayout(List<MobileTrainPassenger> passengers) {
		if (null == passengers || passengers.size() == 0) {
			llPassengers.setVisibility(View.GONE);
		} else {
			// This method runs again when approval history arrives, so old rows are removed first;
			// without this, every passenger would appear twice.
			if(llPassengers.getChildCount()>0){
				llPassengers.removeAllViews();
			}

			int color = this.getResources().getColor(R.color.black_3);
			int gColor = getResources().getColor(R.color.color_66);
			int approveColor = -1;
			// The seat type name is looked up once and used for every passenger, because the
			// ticket or order carries a single seat type.
			String seatType = TrainUtil.getInstance().getSeatTypeNameFromCode(trainTicket != null?trainTicket.getSeatType():order.getSeatType());
			for (final MobileTrainPassenger p : passengers) {
				LinearLayout llName = new LinearLayout(this);
				llName.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Because rows were cleared above, only the first passenger's name row sees an
				// empty container and gets the 15dp top margin.
				if (llPassengers.getChildCount() == 0) {
					pName.topMargin = DimenUtils.dip2px(this, 15);
				}
				TextView tvName = new TextView(this);
				tvName.setTextColor(color);
				tvName.setTextSize(16);
				tvName.setText(p.getPassengerName());
				LinearLayout.LayoutParams tNamePa = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				tNamePa.weight = 1;
				tvName.setLayoutParams(tNamePa);
				llName.addView(tvName);

				TextView tvSeatType = new TextView(this);
				tvSeatType.setTextColor(gColor);
				tvSeatType.setTextSize(13);
				tvSeatType.setGravity(Gravity.RIGHT);
				// getSeatInfo starts with a space, which separates the seat type from the carriage
				// and seat text.
				tvSeatType.setText(seatType+getSeatInfo());
				llName.addView(tvSeatType);

				llPassengers.addView(llName, pName);

				TextView tvCardInfo = new TextView(this);
				tvCardInfo.setTextColor(color);
				tvCardInfo.setTextSize(13);
				

				LinearLayout llCard = new LinearLayout(this);
				llCard.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams pCard = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pCard.topMargin = DimenUtils.dip2px(this, 8);
				llCard.setLayoutParams(pCard);
				// Card type label followed by the card number as returned by
				// Util.getHideCardIdString.
				tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(p.getCardType()) + Util.getHideCardIdString(p.getCardNum()));
				LinearLayout.LayoutParams tvCardPa = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvCardPa.weight=1;
				
				// The params given to addView below replace these, so the card text ends up
				// zero-width with weight 1 and the approval link sits at the right.
				tvCardInfo.setLayoutParams(pCard);
				tvCardInfo.setTextSize(13);
				tvCardInfo.setTextColor(color);
				llCard.addView(tvCardInfo,tvCardPa);
				// The approval link is added only when infos holds a matching entry with a
				// non-empty history; its color is resolved once, on first use.
				if(hasApproveInfo(p)){
					TextView tvApprove = new TextView(this);
					if(approveColor == -1){
						approveColor = getResources().getColor(R.color.flight_new_title_bg_color);
					}
					tvApprove.setTextColor(approveColor);
					tvApprove.setTextSize(14);
					tvApprove.setText("审批进度");
					llCard.addView(tvApprove);
					tvApprove.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The passenger from this loop pass is captured, so each link opens
							// the approval pop for its own row.
							showApprove(p);
						}
					});
				}
				llPassengers.addView(llCard);
			}
		}
	}
	/**
	 * 座位信息（车厢号和座位号）
	 * @return
	 */
	private String  getSeatInfo(){
		// Starts from a single space and appends carriage and seat, e.g. carriage 5 and seat 12
		// give " 5车12号"; with no carriage number only the space remains.
		String info = " ";
		if(NullU.isNotNull(trainTicket)){
			if(NullU.isNotNull(trainTicket.getCarriageNum())){
				info+=trainTicket.getCarriageNum()+"车"+trainTicket.getSeatNum()+"号";
			}
		}else{
			if(NullU.isNotNull(order)){
				if(NullU.isNotNull(order.getCarriageNum())){
					info+=order.getCarriageNum()+"车"+order.getSeatNum()+"号";
				}
			}
		}
		if(!NullU.isNotNull(info)){
			info="";
		}
		return info;
	}
	
	/**
	 * 显示审批进度
	 * @param p
	 */
	private void showApprove(MobileTrainPassenger p){
		// Matches on card number and card type joined into one string, e.g. "123" and "1" give
		// "1231", and opens a pop for the first matching entry only.
		if(infos!=null&& p!=null){
			String info = p.getCardNum()+p.getCardType();
			for(int i=0;i<infos.size();i++){
				MobileApproveInfo app = infos.get(i);
				String appStr = app.getCardNum()+app.getCardType();
				if(appStr.equals(info)){
					CommApprovePop pop = new CommApprovePop(this);
					pop.showPop(app);
					break;
				}
			}
		}
	}
	/**
	 * Compares card number and type separately and also requires a non-empty history list; any
	 * exception during the scan is caught and false is returned.
	 */
	private boolean hasApproveInfo(MobileTrainPassenger passenger){
		boolean hasInfo = false;
		if(infos!=null){
			try{
				for(MobileApproveInfo info:infos){
					String num = passenger.getCardNum();
					String type = passenger.getCardType();
					if(num.equals(info.getCardNum())&&type.equals(info.getCardType())){
						if(NullU.isNotNull(info.getHistoryList())&&info.getHistoryList().size()>0){
							hasInfo = true;
							break;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return hasInfo;
	}

	/**
	 * orderClass is the order type read from the intent, passed with orderNum to the lookup.
	 */
	class FindMyTrainByOrderIdAsync extends AsyncTask<Void, Void, MobileTrainOrder> {
		private String orderClass;

		public FindMyTrainByOrderIdAsync(String orderClass) {
			this.orderClass = orderClass;
		}

		@Override
		protected MobileTrainOrder doInBackground(Void... params) {
			MobileTrainOrder order = null;
			try {
				// Sends the login result's message, the order class and orderNum; any exception is
				// printed and leaves the result null.
				order = AgentFactory.getAgent().findMyTrainByOrderId(null, MyApplication.loginNewResult.getMessage(), orderClass, orderNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return order;
		}

		@Override
		protected void onPostExecute(MobileTrainOrder result) {
			try {
				
				// Logging is wrapped in its own try so a serialization failure cannot block the
				// rendering below.
				L.i("火车票："+new Gson().toJson(result).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On success the order is stored before showOrder, because the display methods read
			// the field rather than the result; approval history is requested only after that.
			if (result != null) {
				order = result;
				showOrder();
				dismissDialog();
				requestApproveInfo();
			} else {
				showTaost("获取订单出错！");
				finishActivity();
			}
		}
	}
	/**
	 * 显示订单
	 */
	private void showOrder() {
		if (order == null) {
			showTaost("获取火车详情失败！");
			finishActivity();
		} else {
			String orderStatusName = order.getTenantOrderStatusName();
			tvOrderStatus.setText(orderStatusName);
			tvOrderPrice.setText(NumberUtil.getCustomPointDoubleNumber(order.getTicketPrice()) + "");
			if (!"1005".equals(order.getTenantOrderStatus())) {
				tvOrderNotice.setVisibility(View.GONE);
				vOrderStatusLine.setVisibility(View.GONE);
			}
			showContact();
			showTrainDetail();
			showTrainTicketPassengers();
			addTrainOrderBaseInfo();
			// Only the order path fills the config block, from the order's extInfo map.
			addConfigInfo(order.getExtInfo());
			mSc.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示订单配置信息，为空时隐藏
	 * 
	 * @param configs
	 */
	private void addConfigInfo(Map<String, String> configs) {
		// Each map entry becomes one row of at least 30dp, with the key in a 100dp column and the
		// value in the remaining width; rows follow the map's keySet iteration order.
		if (NullU.isNotNull(configs) && configs.size() > 0) {
			int color = getResources().getColor(R.color.black_3);
			int lcolor = getResources().getColor(R.color.color_66);
			int height = DimenUtils.dip2px(this, 30);
			for (String key : configs.keySet()) {
				String value = configs.get(key);
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				ll.setMinimumHeight(height);
				TextView tvName = new TextView(this);
				tvName.setTextColor(lcolor);
				tvName.setTextSize(15);
				tvName.setText(key);
				LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
				pName.gravity = Gravity.CENTER_VERTICAL;
				ll.addView(tvName, pName);

				TextView tvD = new TextView(this);
				tvD.setTextColor(color);
				tvD.setTextSize(15);
				if (!NullU.isNotNull(value)) {
					// A value that NullU.isNotNull rejects is shown as "无" so the row is never
					// left blank.
					value = "无";
				}
				tvD.setText(value);
				LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				pD.width = 0;
				pD.weight = 1;
				pD.gravity = Gravity.CENTER_VERTICAL;

				ll.addView(tvD, pD);
				llConfig.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else {
			llConfig.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling both tasks keeps their onPostExecute from running after the activity is
		// destroyed, since AsyncTask calls onCancelled instead for a cancelled task.
		if (task != null) {
			task.cancel(true);
		}
		if (approveTask != null) {
			approveTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();
	}
	/**
	 * 请求审批进度
	 */
	public void requestApproveInfo(){
		// A new task is made on each call; the field keeps the latest one so onDestroy can cancel
		// it.
		approveTask = new myApproveHistorysAsync();
		approveTask.execute();
	}
	
	class myApproveHistorysAsync extends AsyncTask<Void, Void, List<MobileApproveInfo>>{

		@Override
		protected void onPostExecute(List<MobileApproveInfo> result) {
			try{
				// Only a non-empty result replaces infos and rebuilds the passenger rows; a null
				// or empty result leaves the current rows as they are.
				if(NullU.isNotNull(result)&&result.size()>0){
					infos = result;
					showTrainTicketPassengers();
				}
				L.i("火车票审批历史记录："+new Gson().toJson(result).toString());
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected List<MobileApproveInfo> doInBackground(Void... params) {
			List<MobileApproveInfo> list = null;
			try{
				// Requests history for orderNum under the fixed business type "ETC_TRAIN_TICKET"
				// and the current orderType; any failure is printed and returns null.
				list = HessianAgent.getAgent().findOrderApproveHistorysByOrderId(null, MyApplication.loginNewResult.getMessage(), orderNum, "ETC_TRAIN_TICKET", orderType);
			}catch(Exception e){
				e.printStackTrace();
			}
			return list;
		}
		
	}
}
