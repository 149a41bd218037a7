/*
 * Shows a read-only summary of a hotel order passed in through Intent extras, then drives booking
 * through a chain of presenter callbacks. onCreate runs getData, which copies the extras into
 * fields, then initView, which binds views and builds rows at runtime, then initListener. Tapping
 * book calls checkCanBookHotel. The presenter answers through successCanBookHotel, which leads
 * either to the guarantee check (payment type "1") or straight to bookHotel. successBook then
 * opens either the payment choice page or the completion page. The hotelorder, plan and planid
 * fields are shared by the display code and the booking steps.
 */
package com.talletia.bee2c.hotel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.OnLineServiceUtil;
import com.talletia.bee2c.common.bll.PayForStatisticalBiz;
import com.talletia.bee2c.flight.activity.OrderCompleteActivity;
import com.talletia.bee2c.mvpview.IHotelOrderConfirmView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.HotelOrderConfirmPresenter;
import com.talletia.bee2c.presenter.impl.HotelOrderConfirmPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.TVUtil;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelOrderTraveler;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelRoom;
import com.talletia.etc.model.mobile.MobileJourneyInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明:酒店确认订单页
 * 
 */
public class HotelOrderConfirmActivity extends Bee2cBaseActivity implements
		View.OnClickListener, IHotelOrderConfirmView {

	private PressImageView backPress;// 返回
	private Button btnBook;// 立即预订
	private TextView tvOnlineService;// 在线客服

	private TextView tvHotelName;// 酒店名称
	private TextView tvCheckInDate;// 入住时间
	private TextView tvCheckOutDate;// 离店时间
	private TextView tvHotelRoomType;// 房型类型
	private TextView tvPayType;// 支付类型
	private TextView tvContactInfo;// 联系人
	private TextView tvTotalPrice;// 总价
	private TextView tvDayCount;// 夜数

	private LinearLayout llPassenger;// 入住人布局
	private LinearLayout llOrderInfo;// 订单信息布局
	private LinearLayout llConfig;// 配置信息布局

	private RelativeLayout rlTrip;// 出差信息布局
	private TextView tvTripName;// 出差人信息
	private TextView tvTripNum;// 出差号
	private TextView tvTripStartCity;// 出发城市
	private TextView tvTripEndCity;// 到达城市
	private TextView tvTripStartDate;// 出差日期
	private TextView tvTripEndDate;// 到达日期
	private TextView tvTripReason;// 出差事由

	private TextView tvRule;// 预订须知

	private MobileHotelInfoDetail hotelInfoDetail;
	private MobileHotelOrder hotelorder;
	/**
	 * Copied from the plan's unique id in getData, then handed to the presenter and to the
	 * guarantee page.
	 */
	private String planid;
	private MobileHotelPlan plan;
	private String sessionId;
	private MobileHotelRoom choiceRoom;
	private Date checkIn;
	private Date checkOut;
	/**
	 * Filled from AppConfigBiz in getData. successBook reads it only for payment type "2", where
	 * true sends the user to payment instead of the completion page.
	 */
	private boolean cashCount = false;
	/**
	 * Created on the first booking attempt. checkNeedGuarantee and bookHotel use it without a null
	 * check, so they rely on checkCanBookHotel having run first.
	 */
	private HotelOrderConfirmPresenter presenter;

	/**
	 * Read from the extras only when the order carries a bill id. showTripInfo uses it when the
	 * order has no new-style bill.
	 */
	private MobileErrandBill errandBill;
	/**
	 * Each entry is a comma-separated string whose first piece is the row label and whose second
	 * piece is the value.
	 */
	private ArrayList<String> configShowDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_confirm_layout);
		// Must run before initView, because every display helper reads the fields that getData
		// fills.
		getData();
		// Any exception during view setup is printed and swallowed, so the page can stay open with
		// a partly built layout.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initListener();
	}

	/**
	 * 接受从上一个页面传递过来的数据
	 */
	private void getData() {
		Intent intent = getIntent();
		hotelInfoDetail = (MobileHotelInfoDetail) intent
				.getSerializableExtra("hotelInfoDetail");
		configShowDatas = intent.getStringArrayListExtra("config.show.data");
		hotelorder = (MobileHotelOrder) intent
				.getSerializableExtra("hotelorder");
		
		plan = (MobileHotelPlan) intent.getSerializableExtra("plan");
		choiceRoom = (MobileHotelRoom) intent
				.getSerializableExtra("choiceRoom");

		// getData requires the "hotelorder" extra. The trip bill extra is read only when the order
		// refers to a bill by id.
		if (hotelorder.getBillId() != null) {
			errandBill = (MobileErrandBill) intent
					.getSerializableExtra("tripreason");
		}

		// getData also requires the "plan" extra, because planid and the later payment-type checks
		// come from it.
		planid = plan.getPlanUniqueId();

		checkIn = hotelorder.getCheckInDate();
		checkOut = hotelorder.getCheckOutDate();
		// The login result's message is used as the session id and is passed on to the guarantee
		// page and to the cancel-rule request.
		sessionId = MyApplication.loginNewResult.getMessage();

		cashCount = AppConfigBiz.getInstance().needPayHotelOrder();
	}

	/**
	 * 功能描述：初始化view
	 */
	private void initView() {
		backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
		TextView tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
		tvTitle.setText("订单核对");

		tvOnlineService = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv_right);
		tvOnlineService.setText("");
		TVUtil.setTextViewDrawbleRight(tvOnlineService,
				R.drawable.btn_online_service, this);
		tvOnlineService.setVisibility(View.VISIBLE);

		btnBook = (Button) findViewById(R.id.activity_hotel_order_confirm_layout_btn_book);

		tvHotelName = (TextView) findViewById(R.id.hotel_simple_info_tv_hotel_name);
		tvCheckInDate = (TextView) findViewById(R.id.hotel_simple_info_tv_check_in_date);
		tvCheckOutDate = (TextView) findViewById(R.id.hotel_simple_info_tv_check_out_date);
		tvHotelRoomType = (TextView) findViewById(R.id.hotel_simple_info_tv_room_style);
		tvPayType = (TextView) findViewById(R.id.hotel_simple_info_tv_room_pay_type);
		tvRule = (TextView) findViewById(R.id.activity_hotel_order_confirm_layout_tv_cancel_rule);

		tvTotalPrice = (TextView) findViewById(R.id.activity_hotel_order_confirm_layout_tv_total_price);
		tvDayCount = (TextView) findViewById(R.id.hotel_simple_info_tv_count);
		llPassenger = (LinearLayout) findViewById(R.id.activity_hotel_order_confirm_ll_passengers);
		tvContactInfo = (TextView) findViewById(R.id.activity_hotel_order_confirm_tv_contact_info);
		llOrderInfo = (LinearLayout) findViewById(R.id.activity_hotel_order_confirm_layout_ll_order_info);

		rlTrip = (RelativeLayout) findViewById(R.id.activity_hotel_order_confirm_layout_rl_trip);
		llConfig = (LinearLayout) findViewById(R.id.activity_hotel_order_confirm_layout_ll_config);

		// Each step appends to or hides its own container, so each depends only on the fields and
		// not on the steps before it.
		showHotelOrderInfo();
		showPassengerInfoAndTripReason();
		addOrderInfo();
		addConfigInfo();
		showTripInfo();

		// A blank cancel rule hides the whole notice section; otherwise the rule is shown with a
		// coloured prefix.
		showCancelRuleLayout(plan.getCancelRule());
	}

	/**
	 * 功能描述：添加配置显示信息
	 */
	private void addConfigInfo() {
		// A null or empty list hides the config section instead of leaving an empty block.
		if (NullU.isNotNull(configShowDatas) && configShowDatas.size() > 0) {

			int color = getResources().getColor(R.color.black_3);
			int lcolor = getResources().getColor(R.color.color_66);
			int height = DimenUtils.dip2px(this, 30);

			for (String s : configShowDatas) {
				// For example, "房型,大床" becomes label 房型 and value 大床, and "房型,null" shows 无. A
				// trailing comma is dropped by split, so "房型," yields one piece and leaves the
				// value empty. Pieces after the second are ignored.
				String[] strs = s.split(",");

				LinearLayout ll = new LinearLayout(this);
				ll.setMinimumHeight(height);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);

				TextView tvName = new TextView(this);
				tvName.setTextColor(lcolor);
				tvName.setTextSize(15);
				tvName.setText(strs[0]);
				LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(
						DimenUtils.dip2px(this, 100),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pName.gravity = Gravity.CENTER_VERTICAL;
				ll.addView(tvName, pName);

				TextView tvD = new TextView(this);
				tvD.setTextColor(color);
				tvD.setTextSize(15);

				// Entries with no comma get a label only, because the value text is never set.
				if (strs.length > 1) {
					tvD.setText((NullU.isNotNull(strs[1]) && !"null"
							.equals(strs[1])) ? strs[1] : "无");
				}

				LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A zero width with weight 1 makes the value take all space left after the fixed
				// 100dp label.
				pD.width = 0;
				pD.weight = 1;
				pD.gravity = Gravity.CENTER_VERTICAL;
				ll.addView(tvD, pD);

				llConfig.addView(ll, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} else {
			llConfig.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能描述：显示出差信息
	 */
	private void showTripInfo() {
		// The trip card appears only in company mode and only when the order has either a
		// new-style bill or a bill id. Otherwise the card is hidden.
		if (MyApplication.isCompany
				&& (hotelorder.getBill() != null || hotelorder.getBillId() != null)) {
			tvTripName = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_name);
			tvTripNum = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_num);
			tvTripStartCity = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_from_city);
			tvTripEndCity = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_to_city);
			tvTripStartDate = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_start_date_time);
			tvTripEndDate = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_arrive_date_time);
			tvTripReason = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_type);
			findViewById(
					R.id.flight_business_trip_list_item_layout_iv_sel_state)
					.setVisibility(View.GONE);

			// num starts empty so the new-style bill branch, which never sets it, leaves the trip
			// number hidden.
			String nameInfo, num = "", sCity, eCity, sDate, eDate, reason;
			int resId = 0;

			// The new-style bill takes priority over errandBill. Only the first journey is shown,
			// so the journey list must not be empty.
			if (hotelorder.getBill() != null) {
				MobileErrandBillNew billNew = hotelorder.getBill();
				List<MobileJourneyInfo> journeyList = hotelorder.getJourneys();

				nameInfo = billNew.getCorporation();
				// Companions are appended after " | ", e.g. "ACME | Li, Wang".
				if (NullU.isNotNull(billNew.getCompanions())
						&& billNew.getCompanions().size() > 0) {
					nameInfo += " | ";
					String info = TripUtil.getTripPeopleFromTbm(billNew
							.getCompanions());
					nameInfo += info;
				}

				MobileJourneyInfo info = journeyList.get(0);
				sCity = info.getFromCity();
				eCity = info.getToCity();
				sDate = DateU.format(info.getStartDate(), "yyyy-MM-dd");
				eDate = DateU.format(info.getEndDate(), "yyyy-MM-dd");
				reason = billNew.getReason();

				resId = TripUtil.getTrafficToolDrawbleFromCode(info
						.getTrafficTool());

			} else {
				// Fallback for orders that only carry a bill id. It relies on the "tripreason"
				// extra read in getData.
				nameInfo = errandBill.getCreatedName();
				String info = TripUtil.getTripPeople(
						errandBill.getCompanions(), true);
				// The separator and companion names are added only when the joined companion
				// string is not blank.
				if (NullU.isNotNull(info)) {
					nameInfo += " | "
							+ TripUtil.getTripPeople(
									errandBill.getCompanions(), true);
				}

				num = errandBill.getBillNum();

				MobileErrandJourney journey = errandBill.getJourneys().get(0);
				sCity = journey.getFromAddress();
				eCity = journey.getToAddress();
				sDate = DateU.format(journey.getStartDate(), "yyyy-MM-dd");
				eDate = DateU.format(journey.getEndDate(), "yyyy-MM-dd");
				reason = errandBill.getReason();

				resId = TripUtil.getTrafficToolDrawbleFromCode(errandBill
						.getJourneys().get(0).getTrafficTool());
			}

			tvTripName.setText(nameInfo);
			if (NullU.isNull(num)) {
				tvTripNum.setVisibility(View.GONE);
			} else {
				tvTripNum.setText(num);
			}

			tvTripStartCity.setText(sCity);
			// The start city gets a left icon picked from the journey's traffic tool code.
			Util.setTextViewDrawbleLeft(tvTripStartCity, resId, this);

			tvTripEndCity.setText(eCity);
			tvTripStartDate.setText(sDate);
			tvTripEndDate.setText(eDate);
			tvTripReason.setText(reason);
		} else {
			rlTrip.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能描述：添加订单信息
	 */
	private void addOrderInfo() {

		// Room count is always shown, e.g. 2 becomes "2间".
		addSingleLayout(llOrderInfo, "房间数", hotelorder.getRoomCount() + "间");

		// The arrival window row is added only for payment type "1".
		if (plan.getPaymentType().equals("1")) {
			String lateTime = hotelorder.getArrivalLateTime();
			// A late time of "30:00" is shown as "次日06:00". For example, early "18:00" and late
			// "30:00" display as "18:00-次日06:00". Other values pass through unchanged.
			if ("30:00".equals(lateTime)) {
				lateTime = "次日06:00";
			}

			addSingleLayout(llOrderInfo, "到达时间",
					hotelorder.getArrivalEarlyTime() + "-" + lateTime);
		}

		// The special-request row is skipped when the memo is empty.
		if (NullU.isNotNull(hotelorder.getMemo())) {
			addSingleLayout(llOrderInfo, "特殊要求", hotelorder.getMemo());
		}
	}

	/**
	 * 功能描述：向父布局添加一行信息
	 * 
	 * @param parent
	 * @param left
	 * @param content
	 */
	private void addSingleLayout(ViewGroup parent, String left, String content) {
		// Same row layout as addConfigInfo, but it takes an explicit label and value, and the row
		// is added to any parent.
		int color = getResources().getColor(R.color.black_3);
		int lcolor = getResources().getColor(R.color.color_66);
		int height = DimenUtils.dip2px(this, 30);

		LinearLayout ll = new LinearLayout(this);
		ll.setMinimumHeight(height);

		TextView tvName = new TextView(this);
		tvName.setTextColor(lcolor);
		tvName.setTextSize(15);
		tvName.setText(left);
		LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(
				DimenUtils.dip2px(this, 100),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pName.gravity = Gravity.CENTER_VERTICAL;
		ll.addView(tvName, pName);

		TextView tvD = new TextView(this);
		tvD.setTextColor(color);
		tvD.setTextSize(15);

		// Text is set only when content is longer than one character, so a single-character value
		// leaves the cell empty. A literal "null" string is shown as 无.
		if (content.length() > 1) {
			tvD.setText((NullU.isNotNull(content) && !"null".equals(content)) ? content
					: "无");
		}

		LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pD.width = 0;
		pD.weight = 1;
		pD.gravity = Gravity.CENTER_VERTICAL;
		ll.addView(tvD, pD);

		parent.addView(ll, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 功能描述：显示入住人信息
	 */
	private void showPassengerInfoAndTripReason() {
		// Adds one line per traveler, showing the name and mobile number separated by two spaces.
		for (MobileHotelOrderTraveler traveler : hotelorder
				.getMobileHotelTravelers()) {

			int color = getResources().getColor(R.color.black_3);

			TextView tvName = new TextView(this);
			tvName.setTextColor(color);
			tvName.setTextSize(15);
			tvName.setText(traveler.getTravelerName() + "  "
					+ traveler.getTravelerMobile());
			LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only rows after the first get the 8dp top margin, so the list starts flush with its
			// container.
			if (llPassenger.getChildCount() > 0) {
				pName.topMargin = DimenUtils.dip2px(this, 8);
			}

			tvName.setLayoutParams(pName);

			llPassenger.addView(tvName);
		}
	}

	/**
	 * 功能描述：显示订单信息
	 */
	private void showHotelOrderInfo() {
		tvHotelName.setText(hotelInfoDetail.getHotelName());
		tvCheckInDate.setText(DateU.format(checkIn, "MM月dd日"));
		tvCheckOutDate.setText(DateU.format(checkOut, "MM月dd日"));
		tvHotelRoomType.setText(choiceRoom.getRoomStyleName());
		tvPayType.setText(plan.getPaymentTypeName());
		tvContactInfo.setText(hotelorder.getContactName() + " "
				+ hotelorder.getContactMobile());
		// The total amount is passed through NumberUtil.getCusDouble with 0 and then cast to int,
		// so no decimals are shown.
		tvTotalPrice.setText(""
				+ (int) NumberUtil.getCusDouble(hotelorder.getTotalAmount(), 0));

		// The night count is the day difference between check-in and check-out as computed by
		// DateU.getDiffDay, shown with the 晚 suffix.
		int dayCount = DateU.getDiffDay(checkIn, checkOut);
		tvDayCount.setText(dayCount + "晚");
	}

	/**
	 * 功能描述：初始化监听器
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
		btnBook.setOnClickListener(this);
		tvOnlineService.setOnClickListener(this);
	}

	/**
	 * 显示退改规则布局
	 * 
	 * @param result
	 *            退改规则内容
	 */
	private void showCancelRuleLayout(String result) {
		if (StringU.isBlank(result)) {
			findViewById(R.id.activity_hotel_order_confirm_layout_ll_cancel_rule)
					.setVisibility(View.GONE);
		} else {
			String[] strs = new String[2];
			strs[0] = "预订须知：";
			strs[1] = result;

			int[] colors = new int[2];
			colors[0] = getResources().getColor(R.color.black_3);
			colors[1] = getResources().getColor(R.color.color_66);

			TVUtil.setColorText(tvRule, strs, colors);
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored, which keeps a double tap on book from starting two
		// submissions.
		if (MyApplication.isFastClick()) {
			return;
		}

		switch (v.getId()) {

		case R.id.activity_hotel_order_confirm_layout_btn_book:
			checkCanBookHotel();
			break;
		case R.id.common_title_bar_layout_back_pressview:
			finishActivity();
			break;
		case R.id.common_title_bar_layout_titlebar_tv_right:
			OnLineServiceUtil.getInstance().startOnlineServicePage(this);
			break;
		}
	}

	/**
	 * 功能描述：按返回键时关闭页面
	 */
	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	public void success(Object obj) {

	}

	@Override
	public void error(int code, String msg) {
		// Errors with a blank message are dropped silently.
		if (NullU.isNotNull(msg)) {
			showTaost(msg);
		}
	}

	@Override
	public void showProgress() {
		showDialog("订单提交中……");
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	/**
	 * 验证订单是否合规
	 */
	@Override
	public void checkCanBookHotel() {
		// The presenter is built lazily here and reused on later booking attempts.
		if (presenter == null) {
			presenter = new HotelOrderConfirmPresenterImpl(this);
		}

		presenter.checkCanBookHotel(hotelorder, hotelInfoDetail
				.getHotelInfoId(), choiceRoom.getRoomStyleId(), plan
				.getPlanUniqueId());
	}

	/**
	 * 检验是否需要担保
	 */
	@Override
	public void checkNeedGuarantee() {
		// Presenter replies arrive in successNeedGuarantee.
		presenter.checkNeedGuarantee(hotelorder, planid);
	}

	/**
	 * 预订酒店
	 */
	@Override
	public void bookHotel() {
		// Presenter replies arrive in successBook, or in showBookWarnDialog when the order breaks
		// a booking standard.
		presenter.bookHotel(hotelorder, planid);
	}

	@Override
	public void successCanBookHotel(String result) {

		// Payment type "1" needs a guarantee check before booking. Every other type books
		// immediately.
		if (plan.getPaymentType().equals("1")) {
			checkNeedGuarantee();

		} else {
			bookHotel();
		}
	}

	@Override
	public void successNeedGuarantee(Boolean needGuarantee) {
		// When a guarantee is needed, booking moves to the guarantee page, which receives the
		// order, and this page does not call bookHotel.
		if (needGuarantee) {
			startHotelNeedGuaranteePageActivity();
		} else {
			bookHotel();
		}
	}

	@Override
	public void successBook(String orderNum) {
		// Only payment type "2" with cashCount set goes to payment choice. Every other case goes
		// to the completion page with a success state.
		if (plan.getPaymentType().equals("2")) {
			if (cashCount) {
				gotoPayChoiceActivity(orderNum);
			} else {
				gotoHotelOrderFnishPage(true, "");
			}
		} else {
			gotoHotelOrderFnishPage(true, "");
		}
	}

	/**
	 * 显示预定提醒对话框
	 * 
	 * @param msg
	 *            警告提示信息
	 */
	@Override
	public void showBookWarnDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("注意").setMessage(msg)
				.setPositiveButton("继续预订", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Marking the order with "N" before resubmitting is how choosing continue
						// gets past the booking-standard warning. Cancel leaves the order
						// untouched and does not book.
						hotelorder.setCheckBookStandard("N");
						bookHotel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * 功能描述：需要担保时启动担保页面
	 */
	private void startHotelNeedGuaranteePageActivity() {
		Intent intent = new Intent(HotelOrderConfirmActivity.this,
				HotelGuaranteePageActivity.class);
		// The guarantee page gets the same order, plan and session so it can carry on the booking.
		intent.putExtra("planid", planid);
		intent.putExtra("hotelorder", hotelorder);
		intent.putExtra("sessionid", sessionId);
		intent.putExtra("plan", plan);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 功能描述：跳转到订单完成页面
	 */
	private void gotoHotelOrderFnishPage(boolean result, String text) {
		// Order statistics are recorded only for a successful result. Both callers in this class
		// pass true and an empty text.
		if (result) {
			saveOrderAmount();
		}

		Intent intent = new Intent(this, OrderCompleteActivity.class);
		intent.putExtra("mode", OrderCompleteActivity.MODE_HOTEL);
		intent.putExtra("state", result);
		intent.putExtra("showtext", text);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 功能描述：去到支付选择页面
	 */
	private void gotoPayChoiceActivity(String number) {
		saveOrderAmount();

		Intent intent = new Intent(this, PayChoiceActivity.class);
		intent.putExtra("pay.order", number);
		intent.putExtra("mode", PayChoiceActivity.PAY_MODE_HOTEL);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		// 0.5秒后，把页面关闭
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ActivityManager.getManager().finishListActivity();
			}
		}, 500);
	}

	/**
	 * 统计下单价格
	 */
	private void saveOrderAmount() {
		// The amount is reported twice: once truncated to int for the order-price count, and once
		// as a double with a per-person split.
		double price = hotelorder.getTotalAmount();
		PayForStatisticalBiz.getInstance().countOrderPrice(this, "hotel",
				(int) price);

		// The per-person price is the total divided by the traveler count, e.g. 600 for 2
		// travelers gives 300.
		int pCount = hotelorder.getMobileHotelTravelers().size();
		PayForStatisticalBiz.getInstance().pay(
				price,
				MyApplication.isCompany ? "酒店_因公" : "酒店_因私",
				pCount,
				price / pCount);
	}

	/**
	 * Fetches cancel-rule text off the main thread through the agent, then shows it on the main
	 * thread. It captures the ids and the vendor code at construction.
	 */
	class HotelCancelRuleTask extends AsyncTask<Void, Void, String> {
		private String vendorCode;
		private java.lang.Long cityId;
		private java.lang.Long hotelId;
		private java.lang.Long roomId;
		private java.lang.Long ratePlanId;
		private String bookTime;

		public HotelCancelRuleTask(Long cityId, Long hotelId, Long roomId,
				Long ratePlanId, String vendorCode, String bookTime) {
			this.cityId = cityId;
			this.hotelId = hotelId;
			this.roomId = roomId;
			this.ratePlanId = ratePlanId;
			this.vendorCode = vendorCode;
			this.bookTime = bookTime;
		}

		@Override
		protected String doInBackground(Void... params) {
			String s = null;
			try {
				// On failure the exception is printed and null is returned, which
				// showCancelRuleLayout treats as blank and hides the section.
				s = AgentFactory.getAgent()
						.mobile__getHotelCancleRuleMsgFillOrder(null, sessionId, cityId, hotelId, roomId, ratePlanId, vendorCode, bookTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the progress dialog before rendering the rule, whatever the result.
			dismissDialog();
			showCancelRuleLayout(result);
		}
	}
}
