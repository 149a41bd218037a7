/*
 * Shows an international flight order for confirmation and then submits it. getData reads the
 * fares, order parameters, change rules and display rows from the launching Intent, and onCreate
 * stops early when the order or outbound fare is missing. initView then builds the route, the
 * one-way detail or the round-trip summary, the price, passengers, contact, remark and optional
 * business-trip bill. The confirm button posts the create-order parameters, and the response picks
 * one of three next screens: a booking-failure dialog, payment choice or order complete. getPrice
 * stores the per-passenger fare in totalPrice during setup, and saveOrderAmount reads that value
 * later.
 */
package com.talletia.bee2c.flight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.common.bll.PayForStatisticalBiz;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightOverseaDetailPopupWindow;
import com.talletia.bee2c.flight.popview.OverseaPriceDetailPop;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.flight.view.IntairFlightDetailLayout;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.TripUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrderCreateBean;
import com.talletia.etc.model.mobile.MobileIntairOrderCreatePara;
import com.talletia.etc.model.mobile.MobileIntairPassenger;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileJourneyInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际订单确认界面
 * 
 */
public class FlightOverseaOrderConfirmActivity extends Bee2cBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys for the order parameters and the bill extension string, public so that
	 * launching screens can use the same names.
	 */
	public final static String ORDER = "order";
	public final static String BILL_EXT = "bill.ext";
	
	private PressImageView backPress;
	
	private TextView tvFromCity, tvToCity;
	private ImageView ivCityLine;
	private RelativeLayout rlFlightDetail;
	
	private TextView tvGoCapInfo, tvBackCapInfo, tvChangeAndRefund;//航班信息，退改签规定
	//日期
	private TextView tvRoundChangeInfo;
	private TextView tvRoundGoPort, tvRoundBackPort, tvRoundGoTime, tvRoundBackTime;
	private LinearLayout llRoundDetail;
	
	private TextView tvTicketPrice, tvTicketPriceDetail;
	
	private LinearLayout llPassenger;
	private LinearLayout llConfig;
	private TextView tvContact, tvPhone;//联系人
	private TextView tvRemark, tvRule;
	
	private Button btnConfrim;
	private MobileIntairRuleBean intairRuleBean;
	private RelativeLayout rlTripInfo;
	private TextView  tvTripName, tvTripNum, tvTripStartCity, tvTripEndCity, tvTripStartDate,tvTripEndDate, tvTripReason;
    // 机票是不是要预支付
	private boolean cashCount = false;
	/**
	 * 商旅差旅申请单
	 */
	private MobileErrandBill errandBill;

	private MobileIntairFlightFare goFlight, backFlight;
	
	private String cabinGradeName;
	private String billExt;
	
	/**
	 * Per-passenger fare (taxes plus ticket price) written by getPrice. saveOrderAmount multiplies
	 * it again by the passenger count, so getPrice must have run first.
	 */
	private double totalPrice;
	
	private MobileIntairOrderCreatePara createPara;
	private boolean isRoundTrip;
	
	private boolean isCloseFlightDetail = true;
	
	/**
	 * Each entry is a "label,value" string that addConfigLayout turns into one row.
	 */
	private ArrayList<String> configShowDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_oversea_order_confirm_layout);
		// getData must fill the fields before the null check below. Any exception from initView is
		// caught and printed, so the activity is not torn down by a layout or data error.
		getData();
		if(createPara == null || goFlight == null){
			return;
		}
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initListener();
	}
	
	private void getData(){
		Intent intent = getIntent();
		goFlight = (MobileIntairFlightFare) intent.getSerializableExtra("goflight");
		backFlight = (MobileIntairFlightFare) intent.getSerializableExtra("backflight");
		createPara = (MobileIntairOrderCreatePara) intent.getSerializableExtra(ORDER);
		intairRuleBean = (MobileIntairRuleBean) intent.getSerializableExtra("oversea.rule");
		cabinGradeName = intent.getStringExtra("cabin.grade.name");
		billExt = intent.getStringExtra(BILL_EXT);
		errandBill = (MobileErrandBill) intent.getSerializableExtra("tripreason");
		configShowDatas = intent.getStringArrayListExtra("config.show.data");
		
		// A round trip needs both fares. A return fare without an outbound fare never reaches this
		// point, because the check below finishes the screen.
		isRoundTrip = goFlight != null && backFlight != null;
		if(createPara == null || goFlight == null){
			// finishActivity does not stop onCreate by itself; onCreate returns on the same check.
			finishActivity();
		}else{
			cashCount = AppConfigBiz.getInstance().needPayFlightOverseaOrder();
			L.e("cashcount:" + cashCount);
		}
	}
	
	private void initView() {
		backPress = (PressImageView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_back_pressview);
		tvFromCity = (TextView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_tv_from_city);
		tvToCity = (TextView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_tv_to_city);
		ivCityLine = (ImageView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_iv_city_line);
		ivCityLine = (ImageView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_iv_city_line);
		// The city array holds the departure city at index 0 and the arrival city at index 1. The
		// route icon switches to the round-trip drawable when a return fare exists.
		String[] citys = FlightUtil.getFromAndToCityName(goFlight.getFlight().getSegments());
		tvFromCity.setText(citys[0]);
		tvToCity.setText(citys[1]);
		ivCityLine.setImageResource(backFlight == null ? R.drawable.white_line : R.drawable.iconr_roundtrip);
		TextView tvDate = (TextView) findViewById(R.id.activity_flight_oversea_order_layout_tv_date);
		tvDate.setText(FlightUtil.getIntairFlightDepDateAndFlyDuration(goFlight));
		
		rlFlightDetail = (RelativeLayout) findViewById(R.id.activity_flight_oversea_order_confirm_layout_rl_flight_detail);
		// A one-way trip embeds the full segment layout directly. A round trip instead inflates
		// the stub, hides the single date line and fills the compact go/back summary. Only in that
		// case does llRoundDetail exist, which is why initListener checks it for null.
		if(backFlight == null){
			IntairFlightDetailLayout layout = new IntairFlightDetailLayout(this, goFlight);
			rlFlightDetail.addView(layout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}else{
			tvDate.setVisibility(View.GONE);
			ViewStub stub = (ViewStub) findViewById(R.id.activity_flight_oversea_order_confirm_layout_view_stub);
			stub.inflate();
			
			llRoundDetail = (LinearLayout) findViewById(R.id.flight_inland_order_round_trip_info_ll);
			tvRoundChangeInfo = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info);
			tvRoundGoTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_time);
			tvRoundGoPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_port);
			tvRoundBackTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_time);
			tvRoundBackPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_port);
			findViewById(R.id.flight_inland_order_round_trip_info_view_line).setVisibility(View.GONE);
			findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info).setVisibility(View.GONE);
			showRoundInfo();
		}
		tvChangeAndRefund = (TextView) findViewById(R.id.activity_flight_order_oversea_confirm_layout_tv_change_refund_info);
		//机票价格信息
		tvTicketPrice = (TextView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_tv_go_price);
		tvTicketPriceDetail = (TextView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_tv_go_price_detail);
		//乘机人信息
		llPassenger = (LinearLayout) findViewById(R.id.activity_flight_oversea_order_confirm_layout_ll_passengers);
		llConfig = (LinearLayout) findViewById(R.id.activity_flight_oversea_order_confirm_layout_ll_config);
		//底部确认
		btnConfrim = (Button) findViewById(R.id.activity_flight_oversea_order_confirm_layout_btn_confirm);
		//联系人
		rlTripInfo = (RelativeLayout) findViewById(R.id.activity_flight_oversea_order_confirm_layout_rl_trip);
		tvContact = (TextView) findViewById(R.id.activity_flight_oversea_order_confirm_tv_passenger_contact_p);
		
		// The trip text views are looked up only for users who must submit an application.
		// showTripInfo is reached only under a condition that also requires this flag, so those
		// views are never null when it runs.
		if(!MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply()){
			rlTripInfo.setVisibility(View.GONE);
		}else{
			tvTripName = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_name);
			tvTripNum = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_num);
			tvTripStartCity = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_from_city);
			tvTripEndCity = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_to_city);
			tvTripStartDate = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_start_date_time);
			tvTripEndDate = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_arrive_date_time);
			tvTripReason = (TextView) findViewById(R.id.flight_business_trip_list_item_layout_tv_trip_type);
			findViewById(R.id.flight_business_trip_list_item_layout_iv_sel_state).setVisibility(View.GONE);
		}
		
		// The Double is concatenated directly, so a fare of 2000 plus 300 tax for 2 passengers
		// shows as "￥4600.0".
		tvTicketPrice.setText("￥" + getPrice());
		
		addPassengerInfo(createPara.getPassengers());
		// The contact name and mobile number are joined with no separator.
		tvContact.setText(createPara.getContractorName() + createPara.getContractorMp());
		
		addConfigLayout();
		
		// The remark row is shown only when the order description is present. Otherwise the whole
		// remark container is hidden.
		if(NullU.isNotNull(createPara.getOrderDesc())){
			tvRemark = (TextView) findViewById(R.id.activity_flight_oversea_order_confirm_layout_tv_remark);
			tvRemark.setText(createPara.getOrderDesc());
		}else{
			findViewById(R.id.activity_flight_oversea_order_confirm_layout_ll_remark).setVisibility(View.GONE);
		}
		
		// 商旅出行申请单
		if(MyApplication.isCompany && MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply() && !cashCount){
			showTripInfo();
		}else {
			rlTripInfo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the trip-bill card from one of two sources. With no bill id, it uses the new bill and
	 * journey list carried inside createPara. Otherwise it uses the existing errand bill passed in
	 * the Intent. Both branches read only the first journey, so the journey list must not be
	 * empty.
	 */
	private void showTripInfo(){
		// num keeps "" in the new-bill branch, so the bill-number view is hidden there.
		String num = "", nameInfo, sCity, eCity, sDate, eDate,reason;
        int resId;
		if(createPara.getBillId() == null){
			MobileErrandBillNew billNew = createPara.getBill();
			List<MobileJourneyInfo> journeyList = createPara.getJourneys();
            nameInfo = billNew.getCorporation();
            // Companion names are appended after " | " only when the companion list is non-empty.
            if (NullU.isNotNull(billNew.getCompanions()) && billNew.getCompanions().size() > 0) {
                nameInfo += " | ";
                String info = TripUtil.getTripPeopleFromTbm(billNew.getCompanions());
                nameInfo += info;
            }
            MobileJourneyInfo info = journeyList.get(0);
            sCity = info.getFromCity();
            eCity = info.getToCity();
            sDate = info.getStartDateStr();
            eDate = info.getEndDateStr();
            reason = billNew.getReason();
            resId = TripUtil.getTrafficToolDrawbleFromCode(info.getTrafficTool());
		}
		else {
			nameInfo = errandBill.getCreatedName();
			String info = TripUtil.getTripPeople(errandBill.getCompanions(), true);
			if(NullU.isNotNull(info)){
				nameInfo += " | " + TripUtil.getTripPeople(errandBill.getCompanions(), true);
			}
			num = errandBill.getBillNum();
			MobileErrandJourney journey = errandBill.getJourneys().get(0);
            sCity = journey.getFromAddress();
            eCity = journey.getToAddress();
            // Dates of an existing bill are formatted as yyyy-MM-dd. New-bill journeys already
            // carry their date strings.
            sDate = DateU.format(journey.getStartDate(), "yyyy-MM-dd");
            eDate = DateU.format(journey.getEndDate(), "yyyy-MM-dd");
            reason = errandBill.getReason();
            resId = TripUtil.getTrafficToolDrawbleFromCode(journey.getTrafficTool());
		}
		tvTripName.setText(nameInfo);
		if(NullU.isNull(num)){
			tvTripNum.setVisibility(View.GONE);
		}else{
			tvTripNum.setText(num);
		}
		
		tvTripStartCity.setText(sCity);
		Util.setTextViewDrawbleLeft(tvTripStartCity, resId, this);
		tvTripEndCity.setText(eCity);
		tvTripStartDate.setText(sDate);
		tvTripEndDate.setText(eDate);
		tvTripReason.setText(reason);
	}
	
	/**
	 * Adds one horizontal row per config entry: a gray label 100dp wide and a value that takes the
	 * remaining width by weight 1, both at least 30dp tall. When there are no entries, the
	 * container is hidden instead.
	 */
	private void addConfigLayout(){
		if(NullU.isNotNull(configShowDatas) && configShowDatas.size() > 0){
			int color = getResources().getColor(R.color.black_3);
			int lcolor = getResources().getColor(R.color.color_66);
			int height = DimenUtils.dip2px(this, 30);
			for(String s : configShowDatas){
				// String.split drops trailing empty parts, so "Dept," gives one element and leaves
				// the value view blank. "Dept,null" and "Dept," with a value NullU treats as empty
				// both show "无".
				String[] strs = s.split(",");
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				TextView tvName = new TextView(this);
				tvName.setTextColor(lcolor);
				tvName.setTextSize(15);
				tvName.setText(strs[0]);
				tvName.setPadding(0, 0, DimenUtils.dip2px(this, 12), 0);
				LinearLayout.LayoutParams pName = new LinearLayout.LayoutParams(DimenUtils.dip2px(this, 100), LayoutParams.WRAP_CONTENT);
				tvName.setMinHeight(height);
				pName.gravity = Gravity.CENTER_VERTICAL;
				ll.addView(tvName, pName);
				
				TextView tvD = new TextView(this);
				tvD.setTextColor(color);
				tvD.setTextSize(15);
				tvD.setMinHeight(height);
				if(strs.length > 1)
				tvD.setText(NullU.isNotNull(strs[1]) && !"null".equals(strs[1]) ? strs[1] : "无");
				LinearLayout.LayoutParams pD = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				pD.width = 0;
				pD.weight = 1;
				pD.gravity = Gravity.CENTER_VERTICAL;
				ll.addView(tvD, pD);
				llConfig.addView(ll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}else{
			llConfig.setVisibility(View.GONE);
		}
	}
	
	/**
	 * For each passenger, adds two text views: a colored name line and a card line. One
	 * StringBuilder is reused and cleared after each view is built.
	 */
	private void addPassengerInfo(List<MobileIntairPassenger> passengers) {
		int color = getResources().getColor(R.color.black_3);
		MobileIntairPassenger p;
		TextView tvName, tvCardInfo;
		String nameCn = getStringFromId(R.string.last_name) + "/" + getStringFromId(R.string.first_name);
		int[] colors = new int[] {getResources().getColor(R.color.new_flight_text_gray), getResources().getColor(R.color.new_flight_text_black)};
		StringBuilder sbInfo = new StringBuilder();
		LinearLayout.LayoutParams p1;
		for (int i = 0; i < passengers.size(); i++) {
			p = passengers.get(i);
			// Builds "label;  Last/First". Splitting on ";" yields the label and the name, which
			// setColorText receives together with the gray and black colors.
			sbInfo.append(nameCn).append(";  ").append(p.getLastName()).append("/").append(p.getFirstName());
			tvName = new TextView(this);
			tvName.setTextColor(color);
			tvName.setTextSize(15);
			Util.setColorText(tvName, sbInfo.toString().split(";"), colors);
			p1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Only passengers after the first get a 15dp top gap, because the child count is still
			// zero before the first name is added.
			if(llPassenger.getChildCount() > 0){
				p1.topMargin = DimenUtils.dip2px(this, 15);
			}
			tvName.setLayoutParams(p1);
			llPassenger.addView(tvName);
			sbInfo.delete(0, sbInfo.length());
			String cardType = p.getCardType();
			// A numeric card type is a code, converted to its display name. A non-numeric type is
			// shown as it is.
			if(StringU.isNumber(cardType)){
				cardType = PassengerUtil.getCardStringFromCardId(cardType);
			}
			sbInfo.append(cardType).append("  ").append(Util.getHideCardIdString(p.getCardNum())).append("  ").append(PassengerUtil.getSexZhongWenFromPy(p.getSex()));
			// A second line with the passenger card name and number is added only when that number
			// is present.
			if(NullU.isNotNull(p.getPassengerCardNum())){
				sbInfo.append("\n").append(p.getPassengerCardName() + "  " + p.getPassengerCardNum());
			}
			tvCardInfo = new TextView(this);
			tvCardInfo.setTextColor(color);
			tvCardInfo.setTextSize(13);
			tvCardInfo.setText(PassengerUtil.getCardStringFromCardId(p.getCardType()) + Util.getHideCardIdString(p.getCardNum()));
			p1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p1.topMargin = DimenUtils.dip2px(this, 10);
			tvCardInfo.setLayoutParams(p1);
			// This assignment replaces the text set a few lines above, so the card view ends up
			// showing the builder content: type, masked number, sex and the optional second line.
			tvCardInfo.setText(sbInfo.toString());
			sbInfo.delete(0, sbInfo.length());
			llPassenger.addView(tvCardInfo);
		}
	}
	
	private void showRoundInfo(){
		// The first element, with the cabin grade name appended, goes to the time view. The second
		// element goes to the port view. The same is done for the return fare.
		String[] rounds = FlightUtil.getRoundIntairInfo(goFlight.getFlight());
		tvRoundGoTime.setText(rounds[0] + " " + cabinGradeName);
		tvRoundGoPort.setText(rounds[1]);
		
		rounds = FlightUtil.getRoundIntairInfo(backFlight.getFlight());
		tvRoundBackTime.setText(rounds[0] + " " + cabinGradeName);
		tvRoundBackPort.setText(rounds[1]);
	}
	
	/**
	 * A round trip prices from the return fare alone, and a one-way trip from the outbound fare.
	 * The per-passenger sum is kept in totalPrice, and the total is returned. Example: ticket 2000
	 * plus taxes 300 gives 2300, and 2 passengers give 4600.
	 */
	private Double getPrice(){
		if(isRoundTrip){
			totalPrice = backFlight.getTaxes() + backFlight.getSearchTicketPrice();
		}else{
			totalPrice = goFlight.getTaxes() + goFlight.getSearchTicketPrice();
		}
		return totalPrice * createPara.getPassengers().size();
	}
	
	private void initListener(){
		backPress.setOnClickListener(this);
		btnConfrim.setOnClickListener(this);
		tvChangeAndRefund.setOnClickListener(this);
		tvTicketPriceDetail.setOnClickListener(this);
		if(llRoundDetail != null)
			llRoundDetail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps within the fast-click window are ignored, which keeps the confirm button
		// from submitting the order twice.
		if (MyApplication.isFastClick()) 
			return;
		
		switch (v.getId()) {
		case R.id.activity_flight_oversea_order_confirm_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_flight_oversea_order_confirm_layout_tv_go_price_detail:
			showPriceDetail();
			break;
		case R.id.activity_flight_order_oversea_confirm_layout_tv_change_refund_info:
			showChangeAndRefundInfo();
			break;
		case R.id.activity_flight_oversea_order_confirm_layout_btn_confirm:
			submitFlightOrder();
			break;
		case R.id.flight_inland_order_round_trip_info_ll:
			// Only reachable on round trips, because only then is a listener registered on this
			// view. The popup receives both fares.
			FlightOverseaDetailPopupWindow window = new FlightOverseaDetailPopupWindow(this);
			window.showPop(goFlight, backFlight);
			break;
		default:
			break;
		}
	}
	
	private void showPriceDetail(){
		OverseaPriceDetailPop detailPop = new OverseaPriceDetailPop(this);
		// Uses the same fare choice as getPrice, so the breakdown matches the displayed total.
		double ticketPrice = backFlight == null ? goFlight.getSearchTicketPrice() : backFlight.getSearchTicketPrice();
		double taxes = backFlight == null ? goFlight.getTaxes() : backFlight.getTaxes();
		int count = createPara.getPassengers().size();
		detailPop.showPop(ticketPrice, taxes, count);
	}
	
	private void showChangeAndRefundInfo(){
		// Without a rule bean, a tap on the change/refund text does nothing.
		if (intairRuleBean != null) {
			CommNoticePopupWindow window = new CommNoticePopupWindow(this);
			window.showPop(FlightUtil.getRule(intairRuleBean));
		}
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	/**
	 * 提交机票订单
	 */
	private void submitFlightOrder(){
		showDialog("订单提交中……");
		submitOrder();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	public void startPayChoiceActivity(String order) {
		// The amount is recorded before leaving. totalPrice already holds the per-passenger fare
		// from getPrice.
		saveOrderAmount();
		Intent intent = new Intent(this, PayChoiceActivity.class);
		intent.putExtra("pay.order", order);
		intent.putExtra("mode", PayChoiceActivity.PAY_MODE_FLIGHT_OVERSEA);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		// The list-activity cleanup is posted 500 ms after the pay screen is started, so it runs
		// after startActivity and the transition call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityManager.getManager().finishListActivity();
			}
		}, 500);
	}
	
	private void submitOrder(){
		List<MobileIntairFlightFare> flights = new ArrayList<MobileIntairFlightFare>();
		flights.add(goFlight);
		if(backFlight != null)
			flights.add(backFlight);
		
		// The change rule and the errand type are set on the shared createPara before ParamsUtil
		// turns it into request parameters. Company users are marked "01_ON_COMPANY" and others
		// "02_ON_PERSONAL".
		createPara.setRule(intairRuleBean);
		createPara.setErrandType(MyApplication.isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");

		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = ParamsUtil.getInstance().getCreateOrderParams(createPara);
		submitOrder(httpUtil, params);
	}

	private void submitOrder(AsyncHttpUtil httpUtil,RequestParams configParams){
		httpUtil.getJsonObjectFromPost(configParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
				L.e(responseBody.toString());
				String msg = null; 
				// All three flags start false. A non-200 status or a JSONException leaves them
				// false, which leads to the order-complete screen in the failed state with
				// whatever message was set.
				boolean isSccess = false,isBooked = false,isNeedPay = false;
                String orderNum = null;
				if(statusCode == 200){
                    try {
                        String result = responseBody.getString("result");
                        JSONObject data = responseBody.getJSONObject("data");
                        MobileIntairOrderCreateBean orderCreatePara = JacksonUtil.getInstance().getObjectFromJsonObject(data, MobileIntairOrderCreateBean.class);
                        // The order counts as created only when result is "0000" and the bean
                        // reports "Y". Otherwise the message comes from data.message.
                        if("0000".equals(result) && "Y".equals(orderCreatePara.getIsSuccess())){
                            String pnrStatus = orderCreatePara.getPnrStatus();
                            L.i("订座状态:" + pnrStatus);
                            orderNum = data.getString("orderNo");
                            isSccess = true;
                            // Only pnrStatus "HK" marks the seat as booked. A created but unbooked
                            // order gets a message asking the user to wait for customer service.
                            if("HK".equals(pnrStatus)){
                                isBooked = true;
                                msg = "单号:" + orderNum;
                                String demandOrderType = orderCreatePara.getDemandOrderType(); // 需求订单类型
                                // 预付、待支付的新订单需要先去支付
                                String paymentStatus = orderCreatePara.getPaymentStatus();
                                String orderStatus = orderCreatePara.getOrderStatus();
                                String cash = orderCreatePara.getSettelmentType(); // 结帐类型
                                // Payment is required only when all four values match: settlement
                                // type CASH_PAYMENT, payment status "1000", demand order type "1"
                                // and order status "102020".
                                if(NullU.isNotNull(cash) && cash.equals("CASH_PAYMENT") &&"1000".equals(paymentStatus) && "1".equals(demandOrderType) && "102020".equals(orderStatus)){
                                    isNeedPay = true;
                                }
                            }
                            else {
                                msg = "订单:" + orderNum + "订座失败!请等待客服处理!";
                            }
                        }
                        else {
                            msg = data.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				}else{
					L.e("提交订单失败！\t");
				}
				dismissDialog();
				// Created but not booked leads to the failure dialog. Booked and needing payment
				// with an order number leads to payment choice. Everything else goes to the
				// completion screen with isSccess as its state.
				if(!isBooked && isSccess){
					showBookFailDialog(msg);
				} else if(isNeedPay && NullU.isNotNull(orderNum)) {
					startPayChoiceActivity(orderNum);
				}else{
					startOrderComplteActivity(isSccess, msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dismissDialog();
				// The screen stays open after a network failure, so the user can tap confirm
				// again.
				showTaost(getStringFromId(R.string.str_server_overtime));
			}
		});
	}
	
	/**
	 * 订座失败提示
	 */
	protected void showBookFailDialog(final String msg) {
		// The dialog cannot be cancelled, so OK is the only way out. OK opens the completion
		// screen with state true, because the order itself was created.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("订座失败！").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startOrderComplteActivity(true, msg);
			}
		}).setCancelable(false);
		builder.show();
	}
	
	/**
	 * The passenger list must not be empty: with zero passengers the per-passenger figure is a
	 * double division and comes out as NaN.
	 */
	private void saveOrderAmount(){
		int passengerCount = createPara.getPassengers().size();
		// Recomputed from the stored per-passenger fare. Example: 2300 for 2 passengers gives 4600
		// in total and 2300 per passenger.
		double orderPrice = totalPrice * passengerCount;
		// 保存订单金额
		PayForStatisticalBiz.getInstance().countOrderPrice(this, "overseaFlight",(int) orderPrice);
		// 统计用发送金额
		// The (int) cast above drops the fraction, so 2300.5 is stored as 2300.
		PayForStatisticalBiz.getInstance().pay(orderPrice, 
				(MyApplication.isCompany ? "国际机票_因公" : "国际机票_因私"), passengerCount,
				orderPrice/passengerCount);
	}
	
	/**
	 * The amount is saved only when state is true, which covers both booked orders and orders that
	 * were created without a booked seat. The mode, state and message are passed through as
	 * extras.
	 */
	protected void startOrderComplteActivity(boolean state, String msg){
		if(state){
			saveOrderAmount();
		}
		
		Intent intent = new Intent(this, OrderCompleteActivity.class);
		intent.putExtra("mode", OrderCompleteActivity.MODE_OVERSEA_FLIGHT);
		intent.putExtra("state", state);
		intent.putExtra("showtext", msg);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
