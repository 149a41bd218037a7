/*
 * Drives the order-entry screen for a one-way or round-trip domestic flight. It builds a passenger
 * list, contact fields, insurance choices, check-in seat preferences, approvers, a
 * below-lowest-fare reason and trip-bill delivery, then turns them into the order objects handed
 * to the next screen. onCreate reads the chosen flights from the Intent into orderlist (index 0
 * outbound, index 1 return) and starts the insurance request. Presenter callbacks then chain
 * further: successInsurance sets default insurance and requests approvers or the custom config,
 * and the approver callbacks request the custom config once. When Next is tapped, checkAndFillData
 * validates every field and writes it into orderlist, and only a true result opens the follow-up
 * activity.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.address.AddressSelectActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.popview.ApproveSelPop;
import com.talletia.bee2c.flight.popview.CommNoticePopupWindow;
import com.talletia.bee2c.flight.popview.FlightCheckInPop;
import com.talletia.bee2c.flight.popview.FlightInlandInfoPop;
import com.talletia.bee2c.flight.popview.FlightInlandPricePopupWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.view.CommFlightInlandInfoLayout;
import com.talletia.bee2c.mvpview.IAddressSelectSingleDataView;
import com.talletia.bee2c.mvpview.IApproversView;
import com.talletia.bee2c.mvpview.IInsuranceView;
import com.talletia.bee2c.mvpview.IMobileCustomConfigView;
import com.talletia.bee2c.presenter.ApproversPresenter;
import com.talletia.bee2c.presenter.FlightInlandInsurancePresenter;
import com.talletia.bee2c.presenter.IAddressSelectPresenter;
import com.talletia.bee2c.presenter.MobileCustomConfigPresenter;
import com.talletia.bee2c.presenter.impl.ApproversPresenterImpl;
import com.talletia.bee2c.presenter.impl.FlightInlandInsurancePresenterImpl;
import com.talletia.bee2c.presenter.impl.IAddressSelectPresenterImpl;
import com.talletia.bee2c.presenter.impl.MobileCustomConfigPresenterImpl;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.ContactUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.bee2c.view.config.ConfigLayout;
import com.talletia.bee2c.view.dialog.TextDialog;
import com.talletia.bee2c.view.slidelistview.SlideListView;
import com.talletia.etc.model.mobile.IdNameBean;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileApproveConfigBean;
import com.talletia.etc.model.mobile.MobileCommonAddress;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileLookup;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobilePassengerInsurance;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 填写国内机票订单页面
 */
public class FlightOrderActivity extends Bee2cBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IMobileCustomConfigView, IAddressSelectSingleDataView,
        AdapterView.OnItemClickListener, IInsuranceView, IApproversView {

	private PressImageView backPress;

	private RelativeLayout rlTitle;
	private RelativeLayout rlPassengerAdd;
	private ListView lvPassenger;
	/**
	 * Adapter over mPassengers for the passenger list; its rows capture their position so the edit
	 * and delete buttons act on that index of mPassengers.
	 */
	private CommonAdapter<MobileCommonPassenger> commonAdapter;

	// 联系信息
	private RelativeLayout rlAddContact;
	private EditText etAddContactName;
	private EditText etAddContactPhone;
	
	private RelativeLayout rlNotLowestOtherReason;
	private EditText etNotLowestOtherReason;
	//非低价行程原因
	private List<String> mReasons;
	/**
	 * Adapter over mReasons; it is created only for a company account whose fare is not the
	 * lowest, so it stays null otherwise.
	 */
	private CommonAdapter<String> mNotLowestAdapter;
	private ListView lvNotLowest;
	//选择
	private int lowestSelId = -1;

	// 授权提交人
	private RelativeLayout rlAuth;
	private TextView tvAuth;
	private ToggleButton cbAuth;
	private ListView lvCheckIn;
	private TextView tvCheckIn;
	private ToggleButton tbCheckIn;
	
	private TextView tvNotLowest;

	private ListView lvInsure;
	private CommonAdapter<MobileInsuranceProduct> inAdapter;

	// 往返航班信息
	private LinearLayout llRoundDetail;
	private TextView tvRoundChangeInfo;
	private TextView tvRoundGoTime;
	private TextView tvRoundGoPort;
	private TextView tvRoundBackTime;
	private TextView tvRoundBackPort;

	// 底部的价格及下一步
	private TextView tvPrice;
	private TextView tvPriceDetail;
	private Button btnNext;
	private RelativeLayout rl;

	/**
	 * True unless the outbound fare, or either leg of a round trip, is not the lowest; getData
	 * forces it to true for non-company accounts.
	 */
	private boolean isLowest = true;
	private boolean isCompany = true;
	/**
	 * Passed to the add and edit passenger screens; it is true for personal accounts or when
	 * cashCount is set, otherwise it follows the app config.
	 */
	private boolean canOrderChildTicket;

	/**
	 * Holds "Y" when the app config hides the leader-authorisation row; it is read only by
	 * showOrHideAttachView.
	 */
	private String hiddenLeaderAuth;
	/**
	 * When this is "N", setSelfIsDefaultPassenger removes the logged-in user who was added as the
	 * default passenger.
	 */
	private String selfIsDefaultPassenger;
	/**
	 * When this is "Y" and the fare is not the lowest, a reason must be picked before the order
	 * can proceed.
	 */
	private String showExplaneLowPrice;

	private FlightCheckInPop ciPop;
	private CommonAdapter<MobileCommonPassenger> ciAdapter;

	private Long tenantId;
	/**
	 * Taken from the login result message and forwarded as "sessionid" to the passenger screens.
	 */
	private String sessionId;

	private boolean isRoundTrip;

	private MobileOsbAirInfo goFlight;
	private MobileOsbAirCapsuleInfo goCap;

	private MobileOsbAirInfo backFlight;
	private MobileOsbAirCapsuleInfo backCap;

	/**
	 * Holds the orders in a fixed layout, with the outbound order at index 0 and, for a round trip
	 * only, the return order at index 1; checkAndFillData fills both in place before they are sent
	 * on.
	 */
	List<MobileAirTicketOrderNew> orderlist = new ArrayList<MobileAirTicketOrderNew>();
	/**
	 * Holds the passengers being booked; the passenger, check-in and insurance rows, the prices
	 * and the approver lookups are all derived from this list, so every change must be followed by
	 * an adapter refresh and showTotalPrice.
	 */
	private List<MobileCommonPassenger> mPassengers;

	private String contactName;
	private String contactTelNum;// 联系人电话号码
	// 编辑
	public static final int EDITOR = 10;
	public static final int DELETE = 11;
	/**
	 * Records the index passed to startEditPassengerActivity so the edit result can replace or
	 * remove the same entry; it stays -1 until an edit starts.
	 */
	private int editId = -1;

	/**
	 * Filled by getCardTypes with the second '>'-separated part of each entry in the card-type
	 * string resource.
	 */
	private List<String> types;
	// 是否是现付
	private boolean cashCount = false;

	/**
	 * Filled from the custom-config layout during checkAndFillData, so it is only populated after
	 * a successful validation and is then forwarded to the next screen.
	 */
	private List<String> configShowDatas;

	/**
	 * When false, the passenger delete button is hidden and adding passengers is refused with a
	 * toast.
	 */
	private boolean isCanOrderOther = true;

	/**
	 * Holds the fare total plus insurance as last computed by showTotalPrice; the price-detail
	 * popup opens only while it is above 0.
	 */
	private double totalPrice;

	private List<MobileInsuranceProduct> insuranceProducts;

	/**
	 * Single-choice insurance index used by company accounts that do not pay directly; -1 means no
	 * product is selected.
	 */
	private int selInsureId = -1;

	private boolean showPriceDetail = false;

	private boolean isGoFlightLowest;

	private boolean isBackFlightLowest;

	private LinearLayout llApprove;
	private LinearLayout llApproveParentView;
	/**
	 * Created lazily by getApprovers and released in onDestroy.
	 */
	private ApproversPresenter approversPresenter;

	/**
	 * Holds the approver configurations loaded so far, one bean per employee; getApprovers skips
	 * employees already present here, so each employee is fetched once.
	 */
	private List<MobileApproveConfigBean> approvers;
	/**
	 * Holds the chosen approver configuration per employee; a selection from the popup replaces
	 * the entry with the same employee id, and checkAndFillData reads the chosen levels from it.
	 */
	private List<MobileApproveConfigBean> selApprovers;

	/**
	 * Starts true and is cleared by getCustomConfig, so the approver callbacks request the custom
	 * config only the first time.
	 */
	private boolean firstStart = true;

	/**
	 * Insurance part of totalPrice, already doubled for a round trip; it is forwarded to the next
	 * screen as "insurance.price".
	 */
	private double insurancePrice = 0.0;

	/**
	 * Set to false when the approver request fails with code 4, and set back to true after a
	 * successful load or once every passenger is removed.
	 */
	private boolean getApproversIsCorrect = true;

	// 发票信息填写
	private ToggleButton cbTripBill;
	private Spinner spTripBillSendType;
	private TextView tvTripBillSendAdd;

	/**
	 * Delivery address for the trip bill, filled either by the address picker or by the
	 * default-address callback; checkAndFillData refuses to go on without it while the trip-bill
	 * toggle is on.
	 */
	private MobileCommonAddress tripBillAddress;

	private FlightInlandInsurancePresenter presenter;

	// 编辑乘机人
	private void startEditPassengerActivity(int id) {
		// Stores the index first so that onActivityResult knows which passenger the returned
		// result belongs to.
		editId = id;
		Intent intent = new Intent(this, EditorPassengerAcitity.class);
		intent.putExtra("sessionid", sessionId);
		intent.putExtra("mode", true);
		intent.putExtra("passenger", mPassengers.get(id));
		intent.putExtra("can.search.cName", isCanOrderOther);
		intent.putExtra("canorderchildticket", canOrderChildTicket);
		// Passenger type is judged against the last departure date, which is the return flight for
		// a round trip.
		intent.putExtra("takeof.date", isRoundTrip ? backFlight.getTakeoffDate() : goFlight.getTakeoffDate());
		intent.putExtra("canordercustomticket", !MyApplication.isCompany || cashCount ? true
		        : AppConfigBiz.getInstance().canOrderCustomTicket());
		startActivityForResult(intent, EditorPassengerAcitity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Setup runs in a fixed order: getData must fill the flights and orderlist before initView
	 * reads them, and listeners are attached last because some views, such as the round-trip stub
	 * and the trip-bill stub, exist only after initView inflates them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_inland_order_layout);
		getData();
		// getData returns early and finishes the activity when login data cannot be read;
		// orderlist then stays empty and the remaining setup is skipped.
		if (orderlist.isEmpty()) {
			return;
		}
		if (MyApplication.isCompany) {
			hiddenLeaderAuth = MyApplication.configsBean.getHiddenLeaderauthFlag();
			selfIsDefaultPassenger = MyApplication.configsBean.getDefaultSelfConfig();
			showExplaneLowPrice = MyApplication.configsBean.getLowPriceControl();
			isCanOrderOther = AppConfigBiz.getInstance().allowOrderOtherTicket();

		}

		// Personal accounts and direct-pay company accounts may always book child tickets;
		// otherwise the app config decides.
		canOrderChildTicket = !MyApplication.isCompany || cashCount ? true : AppConfigBiz.getInstance()
		        .showPasserTypeFlag();

		initView();
		initListener();
	}

	// 门户定制
	private void getCustomConfig() {
		// Clearing firstStart here stops the approver callbacks from requesting the config a
		// second time.
		firstStart = false;
		MobileCustomConfigPresenter configPresenter = new MobileCustomConfigPresenterImpl(this);

		Map<String, String> settleMap = MyApplication.loginNewResult.getUserInfo().getSettleModeMap();
		String settleMentType = null;
		// The settlement mode is looked up under the "DOMAIR" key and stays null when the map or
		// that entry is missing.
		if (NullU.isNotNull(settleMap) && NullU.isNotNull(settleMap.get("DOMAIR"))) {
			settleMentType = settleMap.get("DOMAIR");
		}

		// The "Y" or "N" flag sent with the request tells whether the selected fare is the lowest.
		MobileCustomConfigReq req = ConfigUtil.getCustomReq("DOMAIR", isLowest ? "Y" : "N", settleMentType);
		configPresenter.getMobileCustomConfig(req);
	}

	/**
	 * Reads the selected flights and cabins from the Intent, works out whether the fares are
	 * lowest, builds the order objects and starts the insurance request. A round trip also needs
	 * "backflight" and "backflightcap" extras, and the cabin is copied onto each flight before it
	 * is wrapped in an order.
	 */
	private void getData() {
		Intent intent = getIntent();
		isRoundTrip = intent.getBooleanExtra("isroundtrip", false);

		goFlight = (MobileOsbAirInfo) intent.getSerializableExtra("goflight");
		goCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("goflightcap");

		isGoFlightLowest = FlightUtil.isLowest(goFlight, goCap);

		if (isRoundTrip) {
			backFlight = (MobileOsbAirInfo) intent.getSerializableExtra("backflight");
			backCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("backflightcap");
			isBackFlightLowest = FlightUtil.isLowest(backFlight, backCap);
			// A round trip counts as lowest only if both legs do; for example, a lowest outbound
			// fare with a higher return fare gives false.
			isLowest = isGoFlightLowest && isBackFlightLowest;
		} else {
			isLowest = isGoFlightLowest;
		}

		L.e("isgolowest:" + isGoFlightLowest + ",isbacklowest:" + isBackFlightLowest + ",islowest:" + isLowest);

		isCompany = MyApplication.isCompany;
		// Non-company accounts are treated as lowest-fare, so the reason section never applies to
		// them.
		isLowest = isCompany ? isLowest : true;

		// If reading the login user info throws, the activity finishes and returns before
		// orderlist is filled, and onCreate stops on the empty list.
		try {
			tenantId = MyApplication.loginNewResult.getUserInfo().getTenantId();
			sessionId = MyApplication.loginNewResult.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			finishActivity();
			return;
		}

		// 组合航班
		MobileAirTicketOrderNew go = new MobileAirTicketOrderNew();
		// 设置舱等信息
		goFlight.setCabin(goCap.getCabin());
		// 航班
		go.setAirInfo(goFlight);

		orderlist.add(go);

		if (isRoundTrip) {
			MobileAirTicketOrderNew go1 = new MobileAirTicketOrderNew();
			// 设置舱等信息
			backFlight.setCabin(backCap.getCabin());
			// 航班
			go1.setAirInfo(backFlight);

			orderlist.add(go1);
		}

		getCardTypes();
		// Set before getInsurance so that insurance defaults and the later checks see the
		// direct-pay setting.
		cashCount = AppConfigBiz.getInstance().needPayFlightOrder();

		getInsurance();
	}

	/**
	 * The request carries the outbound departure date as yyyy-MM-dd, a company or personal scope
	 * code, and the outbound flight's bundled-insurance data; the result arrives in
	 * successInsurance or error.
	 */
	private void getInsurance() {
		presenter = new FlightInlandInsurancePresenterImpl(this);
		presenter.getInsurance(DateU.format(goFlight.getTakeoffDate(), "yyyy-MM-dd"), MyApplication.isCompany ? "01_ON_COMPANY"
				: "02_ON_PERSONAL", goFlight.isBundInsurance(), goFlight.getInsuranceType(), goFlight.getInsuranceFee());
	}

	/**
	 * Splits the resource on ';' and keeps the part after '>' in each entry; for example "a>b;c>d"
	 * yields [b, d]. Each entry needs a '>' or the index lookup throws.
	 */
	private List<String> getCardTypes() {
		String temp = getString(R.string.str_card_type_array);
		types = new ArrayList<String>();
		String[] arr = temp.split(";");
		for (String s : arr) {
			String[] strs = s.split(">");
			types.add(strs[1]);
		}
		return types;
	}

	/**
	 * Binds the views, then hides or shows the sections that depend on account type, direct pay
	 * and lowest fare. The list fields such as lvNotLowest must be bound before
	 * showDefaultFlightInfo, which fills them, and showTotalPrice runs last because it needs
	 * mPassengers.
	 */
	private void initView() {

		backPress = (PressImageView) findViewById(R.id.flight_inland_order_activity_layout_back_pressview);

		// 始发地目的地、
		TextView tvTCity = (TextView) findViewById(R.id.comm_flight_inland_simple_info_layout_tv_t_city);
		TextView tvLCity = (TextView) findViewById(R.id.comm_flight_inland_simple_info_layout_tv_l_city);
		ImageView ivCity = (ImageView) findViewById(R.id.comm_flight_inland_simple_info_layout_iv);

		tvTCity.setText(goFlight.getFromCityName());
		tvLCity.setText(goFlight.getToCityName());
		// The icon is chosen by whether backFlight is set, which only happens for a round trip.
		ivCity.setImageResource(backFlight == null ? R.drawable.white_line : R.drawable.iconr_roundtrip);

		rlTitle = (RelativeLayout) findViewById(R.id.flight_inland_order_activity_layout_rl_flight_info);
		if (isRoundTrip) {
			// The round-trip summary lives in a ViewStub, so its views can only be found after
			// inflate(); a one-way trip instead adds a flight info layout to the title area.
			ViewStub viewStub = (ViewStub) findViewById(R.id.flight_inland_order_activity_layout_view_stub);
			viewStub.inflate();
			llRoundDetail = (LinearLayout) findViewById(R.id.flight_inland_order_round_trip_info_ll);
			tvRoundChangeInfo = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_change_info);
			tvRoundGoTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_time);
			tvRoundGoPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_go_port);
			tvRoundBackTime = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_time);
			tvRoundBackPort = (TextView) findViewById(R.id.flight_inland_order_round_trip_info_tv_arrive_port);

			showRoundInfo();

		} else {
			CommFlightInlandInfoLayout layout = new CommFlightInlandInfoLayout(this, goFlight);
			rlTitle.addView(layout);
		}

		// 添加乘机人
		rlPassengerAdd = (RelativeLayout) findViewById(R.id.flight_inland_order_activity_layout_rl_add_passenger);
		lvPassenger = (SlideListView) findViewById(R.id.flight_inland_order_activity_layout_lv_passenger);

		rlAddContact = (RelativeLayout) findViewById(R.id.comm_contact_layout_rl_add_contact);
		etAddContactName = (EditText) findViewById(R.id.comm_contact_layout_et_contact_name);
		etAddContactPhone = (EditText) findViewById(R.id.comm_contact_layout_et_contact_phone_num);
		
		lvNotLowest = (ListView) findViewById(R.id.flight_inland_order_activity_layout_lv_not_lowest);
		tvNotLowest = (TextView) findViewById(R.id.flight_inland_order_activity_layout_tv_not_lowest);
		
		rlNotLowestOtherReason = (RelativeLayout) findViewById(R.id.flight_inland_order_activity_layout_rl_notlowest_other_reason);
		
		// etNotLowestOtherReason is bound only in the else branch, so it stays null whenever the
		// reason section is hidden.
		if (isLowest|| cashCount) {
			tvNotLowest.setVisibility(View.GONE);
			lvNotLowest.setVisibility(View.GONE);
			rlNotLowestOtherReason.setVisibility(View.GONE);
			findViewById(R.id.flight_inland_order_activity_layout_ll_not_lowest).setVisibility(View.GONE);
		}else{
			etNotLowestOtherReason = (EditText) findViewById(R.id.flight_inland_order_activity_layout_et_notlowest_other_reason);
		}

		rlAuth = (RelativeLayout) findViewById(R.id.flight_inland_order_activity_layout_rl_auth);
		tvAuth = (TextView) findViewById(R.id.flight_inland_order_activity_layout_tv_auth);
		cbAuth = (ToggleButton) findViewById(R.id.flight_inland_order_activity_layout_cb_auth);

		tvCheckIn = (TextView) findViewById(R.id.flight_inland_order_activity_layout_tv_check_in);
		tbCheckIn = (ToggleButton) findViewById(R.id.flight_inland_order_activity_layout_cb_check_in);
		lvCheckIn = (ListView) findViewById(R.id.flight_inland_order_activity_layout_lv_check_in);

		lvInsure = (ListView) findViewById(R.id.flight_inland_order_activity_layout_lv_insure);

		llApprove = (LinearLayout) findViewById(R.id.flight_inland_order_activity_layout_ll_approve);
		llApproveParentView = (LinearLayout) findViewById(R.id.flight_inland_order_activity_layout_ll_approve_p);
		// Hidden at first; showOrHideAppLayout and showApproversLayout show it once approvers are
		// known.
		llApproveParentView.setVisibility(View.GONE);

		if (!isCompany) {
			tvNotLowest.setVisibility(View.GONE);
			lvNotLowest.setVisibility(View.GONE);
			
			rlAuth.setVisibility(View.GONE);
			showTripBillFillLayout();
		} else {
			// Direct-pay company accounts get the trip-bill form like personal accounts and also
			// lose the budget-authorisation row.
			if (cashCount) {// 现付单位也不显示预算授权
				showTripBillFillLayout();
				rlAuth.setVisibility(View.GONE);
			}
		}

		tvPrice = (TextView) findViewById(R.id.flight_inland_order_activity_layout_tv_price);
		tvPriceDetail = (TextView) findViewById(R.id.flight_inland_order_activity_layout_tv_price_detail);
		btnNext = (Button) findViewById(R.id.flight_inland_order_activity_layout_btn_next);

		showDefaultFlightInfo();

		showOrHideAttachView();

		setSelfIsDefaultPassenger();

		showTotalPrice();
	}

	// 显示往返信息
	private void showRoundInfo() {

		// 去程信息
		StringBuffer sbGotime = new StringBuffer();
		// Each leg gets two lines, built the same way: date, weekday and time range with cabin
		// grade, then airports with terminals, airline and flight number.
		Date goDate = goFlight.getTakeoffDate();
		sbGotime.append(DateU.format(goDate, "MM月dd日"));
		sbGotime.append(" ");
		sbGotime.append("周" + DateU.getChineseDayOfWeekForDate(goDate));
		sbGotime.append(" ");
		sbGotime.append(FlightUtil.getTime(goFlight.getTakeoffTime()));
		sbGotime.append("-");
		sbGotime.append(FlightUtil.getTime(goFlight.getLandingTime()));
		sbGotime.append(" ");
		sbGotime.append(goCap.getCabinGradeName());
		tvRoundGoTime.setText(sbGotime.toString());

		StringBuffer sbGoPort = new StringBuffer();
		sbGoPort.append(goFlight.getTakeoffPortName());
		sbGoPort.append(goFlight.getFromTerminal());
		sbGoPort.append("-");
		sbGoPort.append(goFlight.getLandingPortName());
		sbGoPort.append(goFlight.getToTerminal());
		sbGoPort.append(" ");
		sbGoPort.append(goFlight.getAirlineCompanyName());
		sbGoPort.append(goFlight.getFltno());

		tvRoundGoPort.setText(sbGoPort.toString());

		// 回程信息
		StringBuffer sbBacktime = new StringBuffer();
		Date backDate = backFlight.getTakeoffDate();

		sbBacktime.append(DateU.format(backDate, "MM月dd日"));
		sbBacktime.append(" ");
		sbBacktime.append("周" + DateU.getChineseDayOfWeekForDate(backDate));
		sbBacktime.append(" ");

		sbBacktime.append(FlightUtil.getTime(backFlight.getTakeoffTime()));
		sbBacktime.append("-");
		sbBacktime.append(FlightUtil.getTime(backFlight.getLandingTime()));
		sbBacktime.append(" ");
		sbBacktime.append(backCap.getCabinGradeName());

		tvRoundBackTime.setText(sbBacktime.toString());

		StringBuffer sbBackPort = new StringBuffer();
		sbBackPort.append(backFlight.getTakeoffPortName());
		sbBackPort.append(backFlight.getFromTerminal());
		sbBackPort.append("-");
		sbBackPort.append(backFlight.getLandingPortName());
		sbBackPort.append(backFlight.getToTerminal());
		sbBackPort.append(" ");
		sbBackPort.append(backFlight.getAirlineCompanyName());
		sbBackPort.append(backFlight.getFltno());

		tvRoundBackPort.setText(sbBackPort.toString());
	}

	// 发票信息填写
	private void showTripBillFillLayout() {
		// The stub can be inflated only once, so this runs at most once from initView; cbTripBill
		// stays null when it is not inflated, and the later null checks depend on that.
		ViewStub stub = (ViewStub) findViewById(R.id.new_flight_order_activity_viewstub_invoice_fill);
		stub.inflate();
		cbTripBill = (ToggleButton) findViewById(R.id.invoice_fill_layout_cb_auth);
		spTripBillSendType = (Spinner) findViewById(R.id.invoice_fill_layout_sp_type);
		tvTripBillSendAdd = (TextView) findViewById(R.id.invoice_fill_layout_tv_invoice_title);

		String[] types;
		// Company accounts get one delivery option; personal accounts get two, which
		// checkAndFillData maps to "POST" and "REGISTERED".
		if (isCompany) {
			types = new String[] { "快递到付" };
		} else {
			types = new String[] { "快递到付", "挂号信" };
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FlightOrderActivity.this,
		        R.layout.business_trip_traffic_list_item_layout, types);
		spTripBillSendType.setAdapter(adapter);
	}

	/**
	 * The list is hidden when there are no products. Company accounts that do not pay directly may
	 * pick one product (selInsureId); everyone else may pick several (saInsure, keyed by row
	 * position). Every toggle ends with showTotalPrice.
	 */
	private void showInsureLayout() {
		lvInsure.setVisibility(insuranceProducts == null || insuranceProducts.size() == 0 ? View.GONE : View.VISIBLE);

		if (insuranceProducts != null && insuranceProducts.size() > 0) {
			inAdapter = new CommonAdapter<MobileInsuranceProduct>(FlightOrderActivity.this, insuranceProducts,
			        R.layout.insurance_item) {
				@Override
				public void convert(ViewHolder helper, MobileInsuranceProduct item) {
					final int position = helper.getPosition();
					TextView tvInName = (TextView) helper.getView(R.id.flight_inland_order_activity_layout_tv_insurance_name);
					TextView tvInPrice = (TextView) helper.getView(R.id.flight_inland_order_activity_layout_tv_price_count);
					ToggleButton tbSel = (ToggleButton) helper.getView(R.id.flight_inland_order_activity_layout_cb);

					if (position == insuranceProducts.size() - 1) {
						helper.getView(R.id.flight_inland_order_activity_layout_v_line).setVisibility(View.GONE);
					}

					final MobileInsuranceProduct insu = insuranceProducts.get(position);
					tvInName.setText(insu.getInsuranceName());

					// The row shows the unit price times the current passenger count, so it must
					// be refreshed whenever mPassengers changes, which is why passenger edits call
					// inAdapter.notifyDataSetChanged.
					tvInPrice.setText("￥" + insu.getPrice() + "/人*" + mPassengers.size());
					tvInName.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showInsuranceNotice(position);
						}
					});

					// A row is drawn as selected when it is the single choice or when the
					// multi-choice map allows it.
					if (selInsureId == position || (saInsure != null && (saInsure.get(position) >= 0))) {

						tbSel.toggleOn();

					} else {

						tbSel.toggleOff();
					}
					tbSel.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

						@Override
						public void onToggle(boolean on) {
							if (on) {
								// 公司非现付只能选一个
								if (!MyApplication.isCompany || AppConfigBiz.getInstance().needPayFlightOrder()) {
									if (saInsure == null) {
										saInsure = new SparseIntArray();
									}
									saInsure.append(position, position);
								} else {
									// In single-select mode, picking a row replaces the previous
									// choice, and the redraw turns the old row off.
									selInsureId = position;
									notifyDataSetChanged();
								}
							} else {
								if (MyApplication.isCompany && !AppConfigBiz.getInstance().needPayFlightOrder()) {
									if (selInsureId == position) {
										selInsureId = -1;
									}
									notifyDataSetChanged();
								} else {
									if (saInsure != null) {
										saInsure.delete(position);
									}
								}
							}
							showTotalPrice();
						}
					});
					// In single-select mode, every row except selInsureId is forced off after its
					// listener is set.
					if (MyApplication.isCompany
					        && !AppConfigBiz.getInstance().needPayFlightOrder()
					        && selInsureId != position) {
						tbSel.toggleOff();
					}
				}
			};
			lvInsure.setAdapter(inAdapter);
			ViewUtils.setListViewHeightBasedOnChildren(lvInsure);
		}
	}

	/**
	 * Multi-choice insurance positions, keyed and valued by row index; it is null until first used
	 * and is reset to null when no products exist.
	 */
	private SparseIntArray saInsure;

	private void showInsuranceNotice(int position) {
		CommNoticePopupWindow window = new CommNoticePopupWindow(FlightOrderActivity.this);
		String desc = insuranceProducts.get(position).getBuyDesc();
		// The product description is shown as plain text, with bold tags removed and both forms of
		// line-break tag turned into newlines.
		desc = desc.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("<br />", "\n").replaceAll("<br/>", "\n");
		window.showPop(desc);
	}

	/*
	 * 设置默认乘机人信息
	 */
	private void showDefaultFlightInfo() {
		// Seeds the passenger list with the logged-in user, fills the contact fields from the same
		// user, and builds the passenger and reason adapters. The user's employee id is set as
		// both employeeId and selfEmployeeId, which the approver lookup relies on.
		MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();

		mPassengers = new ArrayList<MobileCommonPassenger>();
		MobileCommonPassenger passenger = new MobileCommonPassenger();

		String name = info.getUserName();
		String phone = info.getMobilePhone();
		String mail = info.getEmail();
		long employeeId = info.getUserId();
		passenger.setOwnerName(name);
		passenger.setMobilePhone(phone);
		passenger.setEmail(mail);
		passenger.setEmployeeId(employeeId);// 自身id
		passenger.setSelfEmployeeId(employeeId);

		passenger.setCardType(PassengerUtil.getCardTypeIdFromCardType(info.getCardType()));
		// 身份证时计算生日
		if (info.getCardType().equals("身份证") || "0".equals(info.getCardType())) {
			try {
				if ("".equals(Util.IDCardValidate(info.getCardNo()))) {
					passenger.setBirthday(Long.valueOf(DateU.format(
					        DateU.parse(Util.getBirthDayStrFromIdStr(info.getCardNo()), "yyyy-MM-dd"),
					        "yyyyMMddHHmmss")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		passenger.setPassengerType("EMPLOYEE");
		passenger.setCardNum(info.getCardNo());
		mPassengers.add(passenger);

		commonAdapter = new CommonAdapter<MobileCommonPassenger>(this, mPassengers,
		        R.layout.flight_inland_passenger_list_item) {

			@Override
			public void convert(ViewHolder helper, MobileCommonPassenger item) {
				helper.setText(R.id.flight_inland_passenger_list_item_tv_name, item.getOwnerName());

				TextView tvTicketTypeInfo = helper
				        .getView(R.id.flight_inland_passenger_list_item_tv_p_type);
				StringBuffer sbCardInfo = new StringBuffer();

				sbCardInfo.append(StringU.isNumber(item.getCardType()) ? PassengerUtil
				        .getCardStringFromCardId(item.getCardType()) : item.getCardType());
				sbCardInfo.append("  ");
				sbCardInfo.append(Util.getHideCardIdString(item.getCardNum()));

				helper.setText(R.id.flight_inland_passenger_list_item_tv_card_num, sbCardInfo.toString());

				// 票种信息
				StringBuffer sbTicketType = new StringBuffer();
				// 根据时间判断
				Date tDate;
				if (isRoundTrip) {
					tDate = backFlight.getTakeoffDate();
				} else {
					tDate = goFlight.getTakeoffDate();
				}

				String typeCode = PassengerUtil.getTicketTypeFromPassenger(item, tDate);

				String type = PassengerUtil.getTicketTypeFromCode(typeCode);

				sbTicketType.append(type);

				// Only infant tickets show the attendant, or a note that none is set.
				if (typeCode.equals("BABY")) {
					if (!NullU.isNotNull(item.getAttendant())) {
						sbTicketType.append("  无陪同人");
					} else {
						sbTicketType.append("  陪同人(");
						sbTicketType.append(item.getAttendant());
						sbTicketType.append(")");
					}
				}

				if (sbTicketType.length() > 0) {
					tvTicketTypeInfo.setText(sbTicketType.toString());
					tvTicketTypeInfo.setVisibility(View.VISIBLE);
				} else {
					tvTicketTypeInfo.setVisibility(View.GONE);
				}

				// The position is captured final for the click handlers, so deleting or editing
				// targets the row index when the row was bound.
				final int position = helper.getPosition();
				LinearLayout rlEdit = helper.getView(R.id.flight_inland_passenger_list_item_ll_center);
				ImageView ivEdit = helper.getView(R.id.flight_inland_passenger_list_item_iv_editor);
				// 不能给他人预订时不能删除
				if (!isCanOrderOther) {
					helper.getView(R.id.flight_inland_passenger_list_item_iv_del).setVisibility(View.GONE);
				} else {
					ImageView btnDel = helper.getView(R.id.flight_inland_passenger_list_item_iv_del);
					if (btnDel.getVisibility() == View.GONE) {
						btnDel.setVisibility(View.VISIBLE);
					}
					btnDel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isCanOrderOther) {
								delPassenger(position);
							}

						}
					});
				}

				rlEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startEditPassengerActivity(position);
					}

				});
				ivEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startEditPassengerActivity(position);
					}

				});
			}
		};

		lvPassenger.setAdapter(commonAdapter);

		etAddContactName.setText(name);
		etAddContactPhone.setText(phone);

		// The reason list is built only here; mReasons stays null when the fare is lowest or the
		// account is personal.
		if (!isLowest&&isCompany){
			//不是最低价
			mReasons = new ArrayList<String>();
			String[] arr  = getResources().getStringArray(R.array.flight_not_lowest_reasons);
			for (int i =0;i<arr.length;i++){
				mReasons.add(arr[i]);
			}
			mNotLowestAdapter = new CommonAdapter<String>(this,mReasons,R.layout.new_flight_fill_order_not_lowest_listview_item_layout) {
				
				@Override
				public void convert(ViewHolder helper, String item) {
					ImageView ivSel = helper.getView(R.id.new_flight_fill_order_not_lowest_lv_item_iv);
					if(lowestSelId == helper.getPosition()){
						ivSel.setImageResource(R.drawable.icon_radio);
					}else{
						ivSel.setImageResource(R.drawable.icon_radio_no);
					}
					helper.setText(R.id.new_flight_fill_order_not_lowest_lv_item_tv, item);
				}
			};
			lvNotLowest.setAdapter(mNotLowestAdapter);
		}

		ViewUtils.setViewGroupHeightBasedOnChildren(lvNotLowest);
		
	}

	/**
	 * Deletion happens only after confirmation. The list, check-in rows, price, approver section
	 * and insurance rows are then refreshed in that order, and approver entries of removed
	 * employees are dropped from both approver lists.
	 */
	private void delPassenger(final int position) {
		TextDialog delDailog = new TextDialog(FlightOrderActivity.this, "请确认是否删除?", null, "取消", "确定");

		delDailog.setTextInterface(new TextDialog.TextDialogInterface() {
			@Override
			public void confirm() {
				mPassengers.remove(position);
				commonAdapter.updateDatas(mPassengers);

				ViewUtils.setListViewHeightBasedOnChildren(lvPassenger);
				// 刷新值机列表
				readjustmentCheckInPassengers();
				// 计算价格
				showTotalPrice();
				showOrHideAppLayout();
				FlightUtil.removeApprversFromPassengers(approvers, mPassengers);
				FlightUtil.removeApprversFromPassengers(selApprovers, mPassengers);

				if (mPassengers.size() == 0) {
					// With no passengers left, the approver error flag is reset so a later load
					// starts clean.
					getApproversIsCorrect = true;
				}
				showApproversLayout();

				if (inAdapter != null) {
					inAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void cancel() {

			}
		});

		delDailog.show();
	}

	/**
	 * The approver section applies only to company accounts that do not pay directly; when the
	 * last passenger is removed, it is hidden and the loaded approvers and their rows are cleared.
	 */
	private void showOrHideAppLayout() {
		if (!MyApplication.isCompany || cashCount) {
			llApproveParentView.setVisibility(View.GONE);
		} else {

			if (mPassengers.size() > 0) {
				llApproveParentView.setVisibility(View.VISIBLE);
			} else {
				llApproveParentView.setVisibility(View.GONE);
				if (approvers != null && approvers.size() > 0) {
					approvers.clear();
				}
				if (llApproveParentView != null) {
					llApproveParentView.setVisibility(View.GONE);
				}

				if (llApprove != null && llApprove.getChildCount() > 0) {
					llApprove.removeAllViews();
				}
			}

		}
	}

	/**
	 * description：值机开启时刷新值机列表
	 */
	private void readjustmentCheckInPassengers() {
		// Refreshes only while check-in is switched on, so a hidden list is not redrawn.
		if (tbCheckIn.getToggleState()) {
			showCheckInList();
		}
	}

	/**
	 * description：显示值机信息，还没有选择的显示"请选择"
	 */
	private void showCheckInList() {
		// The adapter is created once on first use and then refreshed with mPassengers; a
		// passenger without a chosen seat reads "请选择", otherwise the window/aisle and front/back
		// names are shown.
		if (ciAdapter == null) {
			ciAdapter = new CommonAdapter<MobileCommonPassenger>(this, mPassengers,
			        R.layout.flight_inland_check_in_list_item) {
				@Override
				public void convert(ViewHolder helper, MobileCommonPassenger item) {
					String info;
					if (NullU.isNull(item.getIsCheckIn()) || "N".equals(item.getIsCheckIn())) {
						info = "请选择";
					} else {
						info = item.getWindowOrAisle() + " " + item.getFrontOrBack();
					}
					helper.setText(R.id.flight_inland_order_activity_layout_tv_ci, info);
					helper.setText(R.id.flight_inland_order_activity_layout_tv_ci_l, item.getOwnerName());

				}
			};
			lvCheckIn.setAdapter(ciAdapter);
		}
		ciAdapter.updateDatas(mPassengers);
		ViewUtils.setListViewHeightBasedOnChildren(lvCheckIn);
	}

	/**
	 * cbTripBill and the round-trip views exist only when their stubs were inflated, hence the
	 * guards.
	 */
	private void initListener() {
		backPress.setOnClickListener(this);
		rlPassengerAdd.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		tvPriceDetail.setOnClickListener(this);
		rlAddContact.setOnClickListener(this);

		if (isRoundTrip) {
			llRoundDetail.setOnClickListener(this);
			tvRoundChangeInfo.setOnClickListener(this);
		}

		tbCheckIn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				showOrHideCheckInList(on);
			}
		});

		if (cbTripBill != null) {
			cbTripBill.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

				@Override
				public void onToggle(boolean on) {

					if (on) {
						findViewById(R.id.invoice_fill_layout_rl_remark).setVisibility(View.VISIBLE);
						findViewById(R.id.invoice_fill_layout_rl_invoice_title).setVisibility(View.VISIBLE);

						// The default address is fetched only the first time the toggle is
						// switched on without an address already chosen.
						if (NullU.isNull(tripBillAddress)) {
							getDefaultAddress();
						}

					} else {
						findViewById(R.id.invoice_fill_layout_rl_remark).setVisibility(View.GONE);
						findViewById(R.id.invoice_fill_layout_rl_invoice_title).setVisibility(View.GONE);
					}
				}
			});

			tvTripBillSendAdd.setOnClickListener(this);
		}

		cbAuth.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				tvAuth.setText(on ? "已授权" : "未授权");
			}
		});

		tvCheckIn.setOnClickListener(this);
		//非低价
		lvNotLowest.setOnItemClickListener(this);
		// 值机
		lvCheckIn.setOnItemClickListener(this);
	}

	/**
	 * Opens the insurance screen with the passenger and product lists.
	 */
	private void startInsuranceActivity() {
		Intent intent = new Intent(FlightOrderActivity.this, FlightInsuranceActivity.class);
		intent.putExtra("passenger", (ArrayList<MobileCommonPassenger>) mPassengers);
		intent.putExtra("insurances", (ArrayList<MobileInsuranceProduct>) insuranceProducts);
		startActivity(intent);
	}

	/**
	 * Switching on also rebuilds the rows so they match the current passengers.
	 */
	private void showOrHideCheckInList(boolean on) {
		lvCheckIn.setVisibility(on ? View.VISIBLE : View.GONE);
		if (on) {
			readjustmentCheckInPassengers();
		}
	}

	/**
	 * The address result is ignored if the trip-bill toggle was switched off in the meantime or
	 * nothing came back.
	 */
	@Override
	public void onsuccess(MobileCommonAddress addresses) {
		if (cbTripBill.getToggleState() && NullU.isNotNull(addresses)) {
			tripBillAddress = addresses;
			showInvoiceAddress();
		}
	}

	/**
	 * description：设置是否默认为自己
	 */
	private void setSelfIsDefaultPassenger() {
		// Only the passenger list is cleared; the contact fields filled from the same user stay as
		// they are.
		if (NullU.isNotNull(selfIsDefaultPassenger) && "N".equals(selfIsDefaultPassenger)) {
			// 联系人信息不用清空
			mPassengers.clear();
			commonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The reason section is shown only for company accounts that do not pay directly, when
	 * configured with "Y" and the fare is not the lowest; the authorisation row is hidden whenever
	 * the config flag is "Y".
	 */
	private void showOrHideAttachView() {
		// 员工并且不是现付
		if (isCompany && !cashCount) {
			// 条件：门户配置了 显示 并且 不是低价
			if ("Y".equals(showExplaneLowPrice) && !isLowest) {
				lvNotLowest.setVisibility(View.VISIBLE);
				tvNotLowest.setVisibility(View.VISIBLE);
			}else{
				lvNotLowest.setVisibility(View.GONE);
				tvNotLowest.setVisibility(View.GONE);
			}
		}

		if ("Y".equals(hiddenLeaderAuth)) {
			rlAuth.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Leaving asks for confirmation; only confirm finishes the activity.
	 */
	private void onBack() {
		TextDialog dialog = new TextDialog(FlightOrderActivity.this, "您的订单尚未完成，确定退出", null, "取消", "确定");
		dialog.setTextInterface(new TextDialog.TextDialogInterface() {

			@Override
			public void confirm() {
				finishActivity();
			}

			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}

	/**
	 * Clicks that arrive too fast in a row are dropped before dispatch.
	 */
	@Override
	public void onClick(View v) {
		if (MyApplication.isFastClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.flight_inland_order_activity_layout_back_pressview:
				onBack();
				break;
			case R.id.flight_inland_order_activity_layout_rl_add_passenger:
				if (isCanOrderOther) {
					startAddPassengerActivity();
				} else {
					showTaost("该账号不允许给其它用户预订！");
				}
				break;
			case R.id.flight_inland_order_activity_layout_tv_check_in:
				showCheckInExplain();
				break;
			case R.id.flight_inland_order_activity_layout_tv_price_detail:
				// 显示各种价格
				if (totalPrice > 0.0) {
					Util.setTextViewDrawbleRight(tvPriceDetail, R.drawable.arrow_close, this);
					showPriceDetailPop();
					// The arrow is switched to the closed state here and back to expand by the
					// popup's dismiss listener.
					showPriceDetail = !showPriceDetail;
				}
				break;

			case R.id.flight_inland_order_activity_layout_btn_next:

				// Nothing leaves this screen unless validation succeeds; company accounts that do
				// not pay directly go to the business-trip selection first when the user must
				// submit an application.
				if (checkAndFillData()) {
					if (isCompany && !cashCount) {
						if (MyApplication.loginNewResult.getUserInfo().isNeedSubmitApply()) {
							startSelectBusinessTripActivity();

						} else {
							startFlightOrderConfirmActivity();
						}
					} else {
						startFlightOrderConfirmActivity();
					}
				}
				// 跳转确认订单
				break;
			case R.id.comm_contact_layout_rl_add_contact:
				startContactActivity();
				break;
			case R.id.flight_inland_order_round_trip_info_ll:
				// 详细信息
				showRoundFlightInfo();
				break;
			case R.id.flight_inland_order_round_trip_info_tv_change_info:
				// 显示改签信息
				showRoundChangeAndRefundInfo();
				break;
			case R.id.invoice_fill_layout_tv_invoice_title:
				startAddressSelectActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * Adds the fare total, computed by FlightUtil from both legs, cabins and passengers (with
	 * passenger type judged at the last departure date), to the insurance total. Insurance is
	 * doubled for a round trip; for example, if getInsurancePrice returns 60, a round trip adds
	 * 120.
	 */
	private void showTotalPrice() {
		totalPrice = FlightUtil.getFlightInlandTotalPrice(goFlight.getStandardPrice(),
		        isRoundTrip ? backFlight.getStandardPrice().doubleValue() : 0.0, goCap, backCap, mPassengers,
		        isRoundTrip ? backFlight.getTakeoffDate() : goFlight.getTakeoffDate());
		insurancePrice = FlightUtil.getInsurancePrice(insuranceProducts, selInsureId, saInsure, mPassengers.size());
		if (isRoundTrip) {
			insurancePrice *= 2;
		}
		totalPrice += insurancePrice;

		tvPrice.setText(String.valueOf(totalPrice));
	}

	// 显示价格明细
	private FlightInlandPricePopupWindow priceWindow;

	private void showPriceDetailPop() {
		// The popup is created once and reused; its dismiss listener resets the flag and arrow.
		if (priceWindow == null) {
			priceWindow = new FlightInlandPricePopupWindow(FlightOrderActivity.this);
			priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					showPriceDetail = false;
					Util.setTextViewDrawbleRight(tvPriceDetail, R.drawable.arrow_expand, FlightOrderActivity.this);
				}
			});
		}

		priceWindow.showPop(goFlight.getTakeoffDate(), goFlight.getStandardPrice().doubleValue(), isRoundTrip ? backFlight
		        .getStandardPrice().doubleValue() : 0.0, goCap, backCap, insuranceProducts, mPassengers, selInsureId, saInsure);
	}

	private void showCheckInExplain() {
		String explain = getStringFromId(R.string.flight_inland_check_in_explain);
		CommNoticePopupWindow window = new CommNoticePopupWindow(this);
		window.showPop(explain);
	}

	private void showRoundFlightInfo() {
		FlightInlandInfoPop pop = new FlightInlandInfoPop(this, goFlight, backFlight);

		pop.showPop();
	}

	/**
	 * Shows the change and refund rules of both cabins, outbound first and then return; it is
	 * reachable only from the round-trip layout.
	 */
	private void showRoundChangeAndRefundInfo() {
		StringBuffer sbInfo = new StringBuffer();
		sbInfo.append("去程\n");
		sbInfo.append(FlightUtil.getChangeAndRefundInfo(goCap));
		sbInfo.append("\n返程\n");
		sbInfo.append(FlightUtil.getChangeAndRefundInfo(backCap));

		CommNoticePopupWindow window = new CommNoticePopupWindow(FlightOrderActivity.this);

		window.showPop(sbInfo.toString());
	}

	private void startAddressSelectActivity() {
		Intent intent = new Intent(FlightOrderActivity.this, AddressSelectActivity.class);
		startActivityForResult(intent, AddressSelectActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Must run after checkAndFillData, since it sends the filled orders and the config data that
	 * method collected; the optional extras are added only when something was selected.
	 */
	private void startFlightOrderConfirmActivity() {
		Intent intent = new Intent(this, FlightOrderConfirmActivity.class);
		intent.putExtra("isroundtrip", isRoundTrip);
		intent.putExtra("iscompany", isCompany);

		intent.putExtra("goairinfo", orderlist.get(0));
		intent.putExtra("goflightcap", goCap);
		intent.putExtra("insurance.price", insurancePrice);

		if (selInsureId != -1 || (saInsure != null && saInsure.size() > 0)) {
			intent.putExtra("sel.insurances", (ArrayList<MobileInsuranceProduct>) FlightUtil.getSelInsuranceList(
			        insuranceProducts, selInsureId, saInsure));
		}

		if (isRoundTrip) {
			intent.putExtra("backairinfo", orderlist.get(1));
			intent.putExtra("backflightcap", backCap);
		}

		if (NullU.isNotNull(configShowDatas) && configShowDatas.size() > 0) {
			intent.putStringArrayListExtra("config.show.data", (ArrayList<String>) configShowDatas);
		}

		if (NullU.isNotNull(selApprovers) && selApprovers.size() > 0) {
			intent.putExtra("sel.approvers", (ArrayList<MobileApproveConfigBean>) selApprovers);
		}
		L.i("cardt:" + orderlist.get(0).getPassengers().get(0).getCardType());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * description：校验并填写订单数据
	 * 
	 * @return true表示填写正确，false错误
	 */
	private boolean checkAndFillData() {
		if (NullU.isNull(mPassengers) || mPassengers.size() == 0) {
			Tools.showInfo(FlightOrderActivity.this, "乘机人未添加！");
			return false;
		}

		// 需要校验用信息
		List<MobilePassenger> ps = new ArrayList<MobilePassenger>();

		// Each passenger is checked in list order, and the first failure shows a message naming
		// its 1-based position and stops; converted passengers collect in ps, which is shared by
		// both orders.
		for (int i = 0; i < mPassengers.size(); i++) {
			MobileCommonPassenger p = mPassengers.get(i);
			// 在中间改变了p
			String type = p.getCardType();
			String cardId = p.getCardNum();

			L.i("type:" + p.getCardType());

			if (NullU.isNull(p.getOwnerName()) || !Util.checkChNameIsCorrect(p.getOwnerName())) {
				Tools.showInfo(FlightOrderActivity.this, "第" + (i + 1) + "位乘客姓名格式不正确！");
				return false;
			}

			if (StringU.isBlank(p.getCardType())) {
				Tools.showInfo(FlightOrderActivity.this, "第" + (i + 1) + "位乘客证件类型未填写！");
				return false;
			}

			try {
				// 判断证件类型和证件号码

				if (StringU.isBlank(cardId)) {
					Tools.showInfo(FlightOrderActivity.this, "第" + (i + 1) + "位乘客证件号码未填写！");
					return false;
				}

				// For an ID card the birthday is recomputed from the number, for example
				// 1990-05-01 becomes 19900501000000; other card types must already carry a
				// birthday.
				if (type.equals("身份证") || type.equals("0")) {

					if (!StringU.isBlank(Util.IDCardValidate(p.getCardNum()))) {
						Tools.showInfo(FlightOrderActivity.this, "第" + (i + 1) + "位乘客身份证格式不正确！");
						return false;
					}
					p.setBirthday(Long.valueOf(DateU.format(
					        DateU.parse(Util.getBirthDayStrFromIdStr(p.getCardNum()), "yyyy-MM-dd"), "yyyyMMddHHmmss")));

				} else {
					if (NullU.isNull(p.getBirthday())) {
						showTaost("第" + (i + 1) + "位乘客生日未填写！");
						return false;
					}
				}

			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}

			// 根据时间判断
			Date tDate;
			if (isRoundTrip) {
				tDate = backFlight.getTakeoffDate();
			} else {
				tDate = goFlight.getTakeoffDate();
			}

			String ticketType = PassengerUtil.getTicketTypeFromPassenger(p, tDate);

			L.e("乘客类型：" + ticketType);

			// Company accounts that do not pay directly and are not allowed child or infant
			// tickets accept only "ADULT"; otherwise an infant needs an adult attendant from the
			// list.
			if (!AppConfigBiz.getInstance().allowOrderChildAndBabyTicket() && MyApplication.isCompany
			        && !(MyApplication.isCompany && cashCount)) {

				if (!ticketType.equals("ADULT")) {
					showTaost("该账号不允许预订非成人票，请检查乘客信息后再确认！");
					return false;
				}
			} else {
				if (NullU.isNotNull(ticketType)) {
					if (ticketType.equals("BABY")) {
						if (!hasAttendant(p.getAttendant())) {
							showTaost(p.getOwnerName() + "的陪同人必须为乘客列表里面的成人人员！");
							return false;
						}
					}
				}
			}

			p.setTicketType(ticketType);
			// For company accounts that do not pay directly, a passenger without an employee id is
			// sent with 0.
			if (MyApplication.isCompany && !cashCount && NullU.isNull(p.getEmployeeId())) { // 公司账号非员工乘客传0
				p.setEmployeeId(0L);
			}
			MobilePassenger p2 = PassengerUtil.getMobilePassengerFromCommPassenger(p);

			// In single mode the chosen product is taken from the adapter, with its index
			// bounds-checked; in multi mode every position in saInsure is used. Each product is
			// converted with a count of 1, and the same list goes to both legs of a round trip.
			if (selInsureId != -1 || (saInsure != null && saInsure.size() > 0)) {
				List<MobilePassengerInsurance> insurances = new ArrayList<MobilePassengerInsurance>();
				if (MyApplication.isCompany && !cashCount) {
					if (selInsureId != -1 && selInsureId < inAdapter.getCount()) {
						MobileInsuranceProduct insrance = inAdapter.getItem(selInsureId);
						MobilePassengerInsurance ins = FlightUtil.getMbInsuranceFromMobileInsuranceProduct(insrance, 1L);
						insurances.add(ins);
					}
				} else {
					if (saInsure != null && saInsure.size() > 0) {
						for (int j = 0; j < saInsure.size(); j++) {
							int id = saInsure.valueAt(j);

							MobileInsuranceProduct insrance = insuranceProducts.get(id);
							MobilePassengerInsurance ins = FlightUtil.getMbInsuranceFromMobileInsuranceProduct(
							        insrance, 1L);
							insurances.add(ins);
						}
					}
				}

				p2.setGoInsurances(insurances);

				if (isRoundTrip) {
					p2.setReturnInsurances(insurances);
				} else {
					p2.setReturnIsaCount(0L);
				}

			} else {
				// With no insurance chosen, personal and direct-pay accounts send zero insurance
				// counts for both legs.
				if (!MyApplication.isCompany || (MyApplication.isCompany && cashCount)) {
					p2.setGoIsaCount(0L);
					p2.setReturnIsaCount(0L);
				}
			}

			// 审批人
			if (MyApplication.isCompany && !cashCount && llApprove.getChildCount() > 0
			        && AppConfigBiz.getInstance().showChooseApprove()) {
				// 员工 根据id 查找
				if (p2.getSelfEmployeeId() != null) {
					long empId = p2.getSelfEmployeeId();
					MobileApproveConfigBean app = FlightUtil.getSelAppro(selApprovers, empId);
					if (app != null) {
						p2.setApproveLevels(app.getApproveLevels());
						List<List<IdNameBean>> apps = app.getApprovers();
						for (int j = 0; j < apps.size(); j++) {
							List<IdNameBean> levApps = apps.get(j);
							IdNameBean bApp = levApps.get(0);

							long appId = bApp.getId();
							L.e("审批信息：" + p2.getEmployeeName() + ",id:" + appId);
							switch (bApp.getApproveLevel()) {
								case 1:
									p2.setFirstApproverId(appId);
									break;
								case 2:
									p2.setSecondApproverId(appId);
									break;
								case 3:
									p2.setThirdApproverId(appId);
									break;
								case 4:
									p2.setFourthApproverId(appId);
									break;
								default:
									break;
							}
						}
					}
				}
			}

			// When check-in is on, the displayed seat names are turned into codes; when it is off,
			// check-in is marked "N" and both preferences are cleared.
			if (tbCheckIn != null && tbCheckIn.getToggleState()) {
				String window = FlightUtil.getFlightCheckInCodeFromName(p2.getWindowOrAisle());
				String row = FlightUtil.getFlightCheckInCodeFromName(p2.getFrontOrBack());
				p2.setWindowOrAisle(window);
				p2.setFrontOrBack(row);
			} else {
				p2.setIsCheckIn("N");
				p2.setWindowOrAisle(null);
				p2.setFrontOrBack(null);
			}

			L.e("值机：" + p2.getIsCheckIn() + ",window:" + p2.getWindowOrAisle() + ",row:" + p2.getFrontOrBack());

			ps.add(p2);
		}
		// 联系信息
		String contactName = etAddContactName.getText().toString().trim();
		if (contactName.length() == 0) {
			Tools.showInfo(FlightOrderActivity.this, "请填写联系人姓名！");
			return false;
		}
		String contactPhone = etAddContactPhone.getText().toString().trim();
		if (StringU.isBlank(contactPhone)) {
			Tools.showInfo(FlightOrderActivity.this, "请填写联系人电话！");
			return false;
		}

		if (!Util.isMobileNO(contactPhone)) {
			Tools.showInfo(FlightOrderActivity.this, "联系人电话格式错误！");
			return false;
		}

		// rl is set only after the custom config loads; until then no config form exists and this
		// check is skipped.
		if (NullU.isNotNull(rl) && rl.getChildCount() > 0) {
			ViewGroup vConfigLayout = (ViewGroup) rl.getChildAt(0);

			if (NullU.isNotNull(vConfigLayout) && vConfigLayout.getChildCount() > 0) {
				ConfigLayout layout = (ConfigLayout) vConfigLayout;

				// 查看门户信息是否填写完毕
				if (!layout.checkAndFillData()) {
					L.i("配置项没有填写完整……");
					return false;
				}

				Map<String, String> mapConfig = layout.getFillData();
				configShowDatas = layout.getShowDatas();
				for (String s : mapConfig.keySet()) {
					L.i("key:" + s + ",value:" + mapConfig.get(s));
				}
				// The filled config map becomes the ext info of both orders, and the authorisation
				// flag is added to it afterwards.
				orderlist.get(0).setExtInfo(mapConfig);
				if (isRoundTrip) {
					orderlist.get(1).setExtInfo(mapConfig);
				}
			}
		}

		MobileAirTicketOrderNew go = orderlist.get(0);

		go.setContactName(contactName);
		go.setContactMobile(contactPhone);
		go.setPassengers(ps);

		// Each order, the return one included, is marked "SINGLE".
		go.setFlightType("SINGLE");

		// 行程单配送
		if (NullU.isNotNull(cbTripBill) && cbTripBill.getToggleState()) {
			String deliType = (String) spTripBillSendType.getSelectedItem();
			if (NullU.isNotNull(deliType)) {
				L.i("sp item :" + deliType);
			}
			// The spinner text is mapped to delivery codes; any other value is passed on
			// unchanged.
			if ("挂号信".equals(deliType)) {
				deliType = "REGISTERED";
			} else if ("快递到付".equals(deliType)) {
				deliType = "POST";
			}
			if (NullU.isNull(tripBillAddress)) {
				showTaost("行程单配送地址未选择！");
				return false;
			}

			if (NullU.isNull(tripBillAddress.getAddress())
			        || NullU.isNull(tripBillAddress.getCity())
			        || NullU.isNull(tripBillAddress.getProvince())
			        || NullU.isNull(tripBillAddress.getZip())
			        || NullU.isNull(tripBillAddress.getDistrict())) {
				showTaost("地址信息不完善，请检查后再进行下一步操作！");
				return false;
			}

			tripBillAddress.setDelivery(deliType);
			// 添加到数据中
			go.setCommonAddress(tripBillAddress);
		} else {
			go.setCommonAddress(null);
		}

		if (isRoundTrip) {
			MobileAirTicketOrderNew back = orderlist.get(1);

			back.setContactName(contactName);
			back.setContactMobile(contactPhone);
			back.setPassengers(ps);
			back.setFlightType("SINGLE");
			if (NullU.isNotNull(cbTripBill) && cbTripBill.getToggleState()) {
				back.setCommonAddress(tripBillAddress);
			} else {
				back.setCommonAddress(null);
			}

		}
		// 如果是员工，并且有配置
		if (isCompany && !cashCount && ("Y".equals(showExplaneLowPrice)&&!isLowest) ) {
			if (lowestSelId<0) {
				Tools.showInfo(FlightOrderActivity.this, "请选择非低价原因！");
				return false;
			}
			String reason = null;
			// The last reason in the list is the free-text option; for example, with five reasons,
			// index 4 takes the typed text and must not be empty.
			if (lowestSelId == mReasons.size()-1 ) {
				reason = etNotLowestOtherReason.getText().toString().trim();
				if (reason.length() == 0 ) {
					Tools.showInfo(FlightOrderActivity.this, "请填写非低价原因！");
					return false;
				}
			}else{
				reason = mReasons.get(lowestSelId);
			}
			
			// The reason is stored only on the legs whose own fare is not the lowest.
			if(!isGoFlightLowest){
				MobileAirTicketOrderNew o = orderlist.get(0);
				o.setExpensiveMemo(reason);
				orderlist.set(0, o);
			}
			
			if(!isBackFlightLowest && isRoundTrip){
				MobileAirTicketOrderNew o = orderlist.get(1);
				o.setExpensiveMemo(reason);
				orderlist.set(1, o);
			}
		}

		// 授权提交人 (费用预算授权)
		if (isCompany && rlAuth != null && rlAuth.getVisibility() == View.VISIBLE) {
			String accreditFlag = cbAuth.getToggleState() ? "Y" : "N";
			setSingleStringExtInfo("accreditFlag", accreditFlag);
		}

		return true;
	}

	/** 是否有成人陪同人 */
	private boolean hasAttendant(String name) {

		// Returns true only if some passenger whose type, at the last departure date, is "ADULT"
		// has exactly the given name; a null name never matches.
		boolean has = false;

		for (MobileCommonPassenger p : mPassengers) {

			// 根据时间判断
			Date tDate;
			if (isRoundTrip) {
				tDate = backFlight.getTakeoffDate();
			} else {
				tDate = goFlight.getTakeoffDate();
			}
			String pType = PassengerUtil.getTicketTypeFromPassenger(p, tDate);

			if (pType.equals("ADULT")) {

				if (name != null && p.getOwnerName() != null && name.equals(p.getOwnerName())) {
					has = true;
					break;
				}
			}
		}
		return has;
	}

	/**
	 * Adds one key to the ext info of each order, creating the map when it is missing and leaving
	 * existing entries in place.
	 */
	private void setSingleStringExtInfo(String key, String info) {
		Map<String, String> extInfo = orderlist.get(0).getExtInfo();
		if (NullU.isNull(extInfo)) {
			extInfo = new HashMap<String, String>();
		}

		extInfo.put(key, info);
		MobileAirTicketOrderNew o1 = orderlist.get(0);
		o1.setExtInfo(extInfo);
		orderlist.set(0, o1);

		if (isRoundTrip) {
			Map<String, String> extInfo2 = orderlist.get(1).getExtInfo();
			if (NullU.isNull(extInfo2)) {
				extInfo2 = new HashMap<String, String>();
			}
			extInfo2.put(key, info);
			MobileAirTicketOrderNew o2 = orderlist.get(1);
			o2.setExtInfo(extInfo2);
			orderlist.set(1, o2);
		}
	}

	/**
	 * The key is taken from strs[4]; a null text is stored as an empty string so the key is always
	 * present.
	 */
	private void setExtEditextInfo(String[] strs, String text) {
		Map<String, String> extInfo = orderlist.get(0).getExtInfo();
		if (NullU.isNull(extInfo)) {
			extInfo = new HashMap<String, String>();
		}

		if (NullU.isNull(text)) {
			text = "";
		}
		extInfo.put(strs[4], text);
		MobileAirTicketOrderNew o1 = orderlist.get(0);
		o1.setExtInfo(extInfo);
		orderlist.set(0, o1);

		if (isRoundTrip) {
			Map<String, String> extInfo2 = orderlist.get(1).getExtInfo();
			if (NullU.isNull(extInfo2)) {
				extInfo2 = new HashMap<String, String>();
			}
			extInfo2.put(strs[4], text);
			MobileAirTicketOrderNew o2 = orderlist.get(1);
			o2.setExtInfo(extInfo2);
			orderlist.set(1, o2);
		}
	}

	private void setExtSelInfo(String[] strs, MobileLookup l) {
		try {
			Map<String, String> extInfo = orderlist.get(0).getExtInfo();
			if (NullU.isNull(extInfo)) {
				extInfo = new HashMap<String, String>();
			}
			// strs[4] holds two keys separated by '/': the first receives the lookup code and the
			// second the lookup name, so "a/b" stores a to the code and b to the name. A malformed
			// value throws and is caught, which leaves the maps as they were.
			String[] kv = strs[4].split("/");
			extInfo.put(kv[0], l.getLookupCode());
			extInfo.put(kv[1], l.getLookupName());

			orderlist.get(0).setExtInfo(extInfo);

			if (isRoundTrip) {
				Map<String, String> extInfo2 = orderlist.get(1).getExtInfo();
				if (NullU.isNull(extInfo2)) {
					extInfo2 = new HashMap<String, String>();
				}
				extInfo2.put(kv[0], l.getLookupCode());
				extInfo2.put(kv[1], l.getLookupName());
				orderlist.get(1).setExtInfo(extInfo2);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Carries the same extras as the confirm screen except the company flag, so checkAndFillData
	 * must have run first.
	 */
	private void startSelectBusinessTripActivity() {
		Intent intent = new Intent(this, FlightBusinessTripSelectActivity.class);
		intent.putExtra("isroundtrip", isRoundTrip);

		intent.putExtra("goflightcap", goCap);

		intent.putExtra("goairinfo", orderlist.get(0));

		intent.putExtra("insurance.price", insurancePrice);

		if (selInsureId != -1 || (saInsure != null && saInsure.size() > 0)) {
			intent.putExtra("sel.insurances", (ArrayList<MobileInsuranceProduct>) FlightUtil.getSelInsuranceList(
			        insuranceProducts, selInsureId, saInsure));
		}

		if (isRoundTrip) {
			intent.putExtra("backflightcap", backCap);
			intent.putExtra("backairinfo", orderlist.get(1));
		}

		if (NullU.isNotNull(configShowDatas) && configShowDatas.size() > 0) {
			intent.putStringArrayListExtra("config.show.data", (ArrayList<String>) configShowDatas);
		}

		if (NullU.isNotNull(selApprovers) && selApprovers.size() > 0) {
			intent.putExtra("sel.approvers", (ArrayList<MobileApproveConfigBean>) selApprovers);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void startAddPassengerActivity() {
		Intent intent = new Intent(this, SelPassengerActivity.class);
		intent.putExtra("sessionid", sessionId);
		intent.putExtra("iscompany", isCompany);
		intent.putExtra("canorderchildticket", canOrderChildTicket);
		intent.putExtra("canordercustomticket", !MyApplication.isCompany || (MyApplication.isCompany && cashCount) ? true
		        : AppConfigBiz.getInstance().canOrderCustomTicket());

		// The "max" extra is fixed at 5, while capNum is the smaller remaining seat count of the
		// two cabins, capped at 5.
		int capNum = 5;
		intent.putExtra("max", 5);

		try {
			String gs = goCap.getScapNum();
			// The seat count is read after the last-found '>'; with no '>', indexOf gives -1 and
			// the whole string is parsed. For example, outbound 9 and return 4 give 4, and with 2
			// passengers already listed "capNum" becomes 2. A parse failure leaves "capNum" unset.
			int go = Integer.parseInt(gs.substring(gs.indexOf(">") + 1));
			if (isRoundTrip) {
				String bs = backCap.getScapNum();
				int back = Integer.parseInt(bs.substring(bs.indexOf(">") + 1));
				if (back > go) {
					capNum = go;
				} else {
					capNum = back;
				}
			} else {
				capNum = go;
			}

			if (capNum > 5) {
				capNum = 5;
			}

			L.i("go:" + capNum);
			intent.putExtra("capNum", capNum - mPassengers.size());

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		intent.putExtra("takeof.date", isRoundTrip ? backFlight.getTakeoffDate() : goFlight.getTakeoffDate());
		startActivityForResult(intent, SelPassengerActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void startContactActivity() {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// Request code 100 ties the contact picker result to the matching case in
		// onActivityResult.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
			case 100:
				if (resultCode == RESULT_OK) {
					// The picker result supplies a name at index 0 and a phone at index 1, which
					// overwrite both contact fields.
					Uri contactData = data.getData();
					String[] contactInfo = ContactUtil.getInstance().getNameAndPhoneAndEmailFromUrl(this, contactData);
					contactName = contactInfo[0];
					contactTelNum = contactInfo[1];

					etAddContactName.setText(contactName);
					etAddContactPhone.setText(contactTelNum);
				}
				break;
			case EditorPassengerAcitity.REQUEST_CODE:
				if (resultCode == EditorPassengerAcitity.RESULT_SUCCESS_CODE) {
					MobileCommonPassenger p = (MobileCommonPassenger) data.getSerializableExtra("passenger");
					boolean isDel = data.getBooleanExtra("del", false);
					if (!isDel) {
						// editId must still be the index that was edited; the list is only
						// replaced or shortened at that position.
						mPassengers.set(editId, p);
					} else {
						// 删除
						mPassengers.remove(editId);
						readjustmentCheckInPassengers();
						showOrHideAppLayout();
						FlightUtil.removeApprversFromPassengers(approvers, mPassengers);
						FlightUtil.removeApprversFromPassengers(selApprovers, mPassengers);
						showApproversLayout();
						if (inAdapter != null) {
							inAdapter.notifyDataSetChanged();
						}
					}
					commonAdapter.updateDatas(mPassengers);
					ViewUtils.setListViewHeightBasedOnChildren(lvPassenger);

					showTotalPrice();
				}
				break;
			case SelPassengerActivity.REQUEST_CODE:
				if (resultCode == SelPassengerActivity.RESULT_SUCCESS_CODE) {
					int count = data.getIntExtra("count", -1);

					// 添加到集合中
					MobileCommonPassenger mobilePassenger;
					// A count of -1 or 0 adds nobody but still refreshes the list, price and
					// approvers.
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							mobilePassenger = (MobileCommonPassenger) data.getSerializableExtra("p" + i);

							boolean isExsits = false; // 是否重复人员
							for (MobileCommonPassenger passenger2 : mPassengers) {
								L.i("cardtype:" + passenger2.getCardType());
								// Inside the loop, a passenger without a card type or number
								// counts as a duplicate and is skipped; an existing passenger with
								// the same card type and number also blocks the new one. On an
								// empty list the loop does not run, so the new passenger is always
								// added.
								if (NullU.isNull(mobilePassenger.getCardType())
								        || "null".equals(mobilePassenger.getCardType())
								        || NullU.isNull(mobilePassenger.getCardNum())
								        || "null".equals(mobilePassenger.getCardNum())) {
									isExsits = true;
									break;
								}
								if (mobilePassenger.getCardType().equals(passenger2.getCardType())
								        && mobilePassenger.getCardNum().equals(passenger2.getCardNum())) {
									isExsits = true;
									break;
								}
							}
							if (!isExsits) {

								// 如果没有生日，通过身份证计算
								if ((NullU.isNull(mobilePassenger.getBirthday()) || mobilePassenger.getBirthday() == 0L)
								        && mobilePassenger.getCardType().equals("身份证")
								        || "0".equals(mobilePassenger.getCardType())) {
									// 校验，是否是身份证
									try {
										if ("".equals(Util.IDCardValidate(mobilePassenger.getCardNum()))) {

											mobilePassenger.setBirthday(Long
											        .valueOf(DateU.format(DateU.parse(
											                Util.getBirthDayStrFromIdStr(mobilePassenger.getCardNum()),
											                "yyyy-MM-dd"), "yyyyMMddHHmmss")));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								mPassengers.add(mobilePassenger);
							}
						}
					}
					commonAdapter.updateDatas(mPassengers);

					ViewUtils.setViewGroupHeightBasedOnChildren(lvPassenger);

					L.i("添加联系人数：" + count);

					readjustmentCheckInPassengers();

					showTotalPrice();

					// Only newly added employees without loaded approvers are looked up.
					getApprovers();

					if (inAdapter != null) {
						inAdapter.notifyDataSetChanged();
					}
				}
				break;
			case AddressSelectActivity.REQUEST_CODE:
				if (resultCode == AddressSelectActivity.SUCCESS_CODE) { // 地址切换
					tripBillAddress = (MobileCommonAddress) data.getSerializableExtra("address");
					if (tripBillAddress != null) {
						showInvoiceAddress();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds recipient, phone and then province, city, district and street, joined by newlines,
	 * skipping blank parts; a newline always separates the contact lines from the location.
	 */
	private void showInvoiceAddress() {
		if (tvTripBillSendAdd != null) {
			MobileCommonAddress address = tripBillAddress;
			StringBuffer sbInvoice = new StringBuffer();

			if (!StringU.isBlank(address.getRecipientName())) {
				sbInvoice.append(address.getRecipientName());
			}

			if (!StringU.isBlank(address.getMobilePhone())) {
				sbInvoice.append("\n");
				sbInvoice.append(address.getMobilePhone());
			}
			sbInvoice.append("\n");

			if (!StringU.isBlank(address.getProvince())) {
				sbInvoice.append(address.getProvince());
			}

			if (!StringU.isBlank(address.getCity())) {
				sbInvoice.append(address.getCity());
			}

			if (!StringU.isBlank(address.getDistrict())) {
				sbInvoice.append(address.getDistrict());
			}

			if (!StringU.isBlank(address.getAddress())) {
				sbInvoice.append(address.getAddress());
			}

			tvTripBillSendAdd.setSingleLine(false);
			tvTripBillSendAdd.setText(sbInvoice.toString());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
			case R.id.invoice_fill_layout_cb_auth:
				if (isChecked) { // 选中
					findViewById(R.id.invoice_fill_layout_rl_remark).setVisibility(View.VISIBLE);
					findViewById(R.id.invoice_fill_layout_rl_invoice_title).setVisibility(View.VISIBLE);

					if (NullU.isNull(tripBillAddress)) {
						getDefaultAddress();
					}

				} else {
					findViewById(R.id.invoice_fill_layout_rl_remark).setVisibility(View.GONE);
					findViewById(R.id.invoice_fill_layout_rl_invoice_title).setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * The address result arrives in onsuccess(MobileCommonAddress).
	 */
	private void getDefaultAddress() {
		IAddressSelectPresenter presenter = new IAddressSelectPresenterImpl(this);
		presenter.getAddressList();
	}

	/**
	 * The config form is placed in rl as its first child, which is where checkAndFillData looks
	 * for it.
	 */
	@Override
	public void onsuccess(List<MobileCustomConfig> customConfigs) {
		rl = (RelativeLayout) findViewById(R.id.flight_inland_order_activity_layout_rl_config);

		ConfigLayout layout = new ConfigLayout(this, customConfigs, rlTitle, 16);
		// 填充到页面中
		layout.setIsShowFullScreen(true);
		rl.addView(layout);

	}

	@Override
	public void onError(int code, String msg) {

		if (NullU.isNotNull(msg)) {
			showTaost(msg);
		}
	}

	/**
	 * Tapping a check-in row opens the seat popup for that passenger; choosing the last reason row
	 * shows the free-text field, and any other row hides it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.flight_inland_order_activity_layout_lv_check_in:
				showCheckInPop(position);
				break;
			case R.id.flight_inland_order_activity_layout_lv_not_lowest:
				lowestSelId = position;
				mNotLowestAdapter.notifyDataSetChanged();
				if(lowestSelId == mReasons.size()-1){
					rlNotLowestOtherReason.setVisibility(View.VISIBLE);
				}else{
					rlNotLowestOtherReason.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A new popup is built on each tap; its callbacks write the choice or clearing into the
	 * passenger at selId and refresh the check-in list. The current window and row values are
	 * joined with ';' and split back so the popup opens with the passenger's current values.
	 */
	private void showCheckInPop(final int selId) {
		ciPop = new FlightCheckInPop(this);

		ciPop.setFlightCheckInInterface(new FlightCheckInPop.FlightCheckInInterface() {
			@Override
			public void getCheckIn(String left, String right) {
				if (NullU.isNotNull(left) && NullU.isNotNull(right)) {
					L.e("left:" + left + ", right:" + right);
					MobileCommonPassenger cP = mPassengers.get(selId);
					cP.setIsCheckIn("Y");
					cP.setWindowOrAisle(left);
					cP.setFrontOrBack(right);
					mPassengers.set(selId, cP);
					ciAdapter.updateDatas(mPassengers);
				} else {
					L.e("没有获取相关信息！！！！");
				}
			}

			@Override
			public void clearCheckIn() {
				MobileCommonPassenger cP = mPassengers.get(selId);
				cP.setIsCheckIn("N");

				cP.setWindowOrAisle(null);
				cP.setFrontOrBack(null);
				mPassengers.set(selId, cP);
				ciAdapter.updateDatas(mPassengers);
			}
		});
		MobileCommonPassenger item = ciAdapter.getItem(selId);
		String defaultS = item.getWindowOrAisle() + ";" + item.getFrontOrBack();

		String[] strs;
		String left = null, right = null;
		if (defaultS.contains(";")) {
			strs = defaultS.split(";");
			left = strs[0];
			right = strs[1];
		}
		ciPop.showPop(left, right);
	}

	/**
	 * This callback triggers the next requests: after the insurance rows, the defaults and the
	 * price are set, approvers are requested when approver choice is enabled, otherwise company
	 * accounts go straight to the custom config.
	 */
	@Override
	public void successInsurance(Object obj) {
		insuranceProducts = (List<MobileInsuranceProduct>) obj;

		showInsureLayout();
		setDefaultInsure();
		showTotalPrice();

		if (AppConfigBiz.getInstance().showChooseApprove()) {
			getApprovers();
		} else {
			if (MyApplication.isCompany) {
				getCustomConfig();
			}
		}
	}

	/**
	 * description：默认选择保险
	 */
	private void setDefaultInsure() {

		// Multi-select accounts start with every product chosen, single-select accounts with the
		// first; with no products, both selections are cleared and saInsure goes back to null.
		if (insuranceProducts != null && insuranceProducts.size() > 0) {
			if (!MyApplication.isCompany || cashCount) {
				if (saInsure == null) {
					saInsure = new SparseIntArray();
				}
				if (insuranceProducts != null && insuranceProducts.size() > 0) {
					for (int i = 0; i < insuranceProducts.size(); i++) {
						saInsure.append(i, i);
					}
				}
			} else {
				selInsureId = 0;
			}

		} else {
			selInsureId = -1;
			if (saInsure != null && saInsure.size() > 0) {
				saInsure.clear();
			}
			saInsure = null;
		}

		if (inAdapter != null) {
			inAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void success(Object obj) {
		// do nothing
	}

	/**
	 * Code 4 keeps any approvers already chosen, marks the load as failed and, the first time
	 * only, still requests the custom config; code 2 requests approvers again.
	 */
	@Override
	public void error(int code, String msg) {
		if (NullU.isNotNull(msg)) {
			showTaost(msg);
		}
		if (code == 4) {
			if (selApprovers == null || selApprovers.size() == 0) {
				llApproveParentView.setVisibility(View.GONE);
			} else {
				showApproversLayout();
			}
			getApproversIsCorrect = false;
			if (firstStart) {
				getCustomConfig();

			}
		} else if (code == 2) {
			getApprovers();
		}
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	/**
	 * Both presenters are released only if they were created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.ondestroy();
		}
		if (approversPresenter != null) {
			approversPresenter.ondestroy();
		}
	}

	/**
	 * Approver entries for employees no longer in the list are dropped first; then every bean with
	 * a non-null, non-zero approval level is added and gets a default selection through
	 * FlightUtil, and the approver rows are redrawn.
	 */
	@Override
	public void successApprovers(Object obj) {

		if (approvers == null) {
			approvers = new ArrayList<MobileApproveConfigBean>();
		}

		if (approvers.size() > 0) {
			FlightUtil.removeApprversFromPassengers(approvers, mPassengers);
			FlightUtil.removeApprversFromPassengers(selApprovers, mPassengers);
		}
		if (selApprovers != null) {
			L.e("当前已经选择的列表大小：" + selApprovers.size());
		}

		if (obj != null) {
			for (MobileApproveConfigBean bean : (List<MobileApproveConfigBean>) obj) {
				if (bean.getApproveLevels() != null && bean.getApproveLevels() != 0) {
					approvers.add(bean);
					// 设置默认为第一个
					selApprovers = FlightUtil.addDefaultApprover(approvers, selApprovers);
				}
			}
			L.e("当前已经选择的列表大小：" + (selApprovers == null ? 0 : selApprovers.size()));
			showApproversLayout();
		} else {
			L.e("审批列表为空……");
			llApproveParentView.setVisibility(View.GONE);
		}

		// After a successful approver load the flag is reset and the custom config is requested
		// if it has not been requested yet.
		getApproversIsCorrect = true;
		if (firstStart) {
			getCustomConfig();
		}
	}

	/**
	 * Rebuilds one row per EMPLOYEE passenger that has a self employee id and loaded approvers.
	 * Each row lists the first approver of each level from that employee's selection, one per
	 * line, and tapping it opens the chooser. With nothing loaded, the rows and the selections are
	 * cleared.
	 */
	private void showApproversLayout() {
		if (!MyApplication.isCompany || !AppConfigBiz.getInstance().showChooseApprove()) {
			llApproveParentView.setVisibility(View.GONE);
		} else {

			if (approvers == null || approvers.size() == 0) {
				if (llApprove.getChildCount() > 0) {
					llApprove.removeAllViews();
				}

				if (selApprovers != null) {
					selApprovers.clear();
				}

			} else {
				llApproveParentView.setVisibility(View.VISIBLE);

				if (llApprove.getChildCount() > 0) {
					llApprove.removeAllViews();
				}

				for (int i = 0; i < mPassengers.size(); i++) {
					MobileCommonPassenger passenger = mPassengers.get(i);

					if ("EMPLOYEE".equalsIgnoreCase(passenger.getPassengerType())) {

						if (NullU.isNull(passenger.getSelfEmployeeId())) {
							continue;
						}

						final long empId = passenger.getSelfEmployeeId();
						boolean hasApp = FlightUtil.hasAppro(approvers, empId);
						if (hasApp) {// 有审批人
							View cView = LayoutInflater.from(this).inflate(
							        R.layout.flight_order_single_approve_layout, null);
							TextView tvName = (TextView) cView.findViewById(R.id.flight_o_single_approve_layout_tv_name);

							TextView tvAppName = (TextView) cView
							        .findViewById(R.id.flight_o_single_approve_layout_tv_approve_name);
							View vLine = cView.findViewById(R.id.flight_o_single_approve_layout_v_line);

							// The divider is dropped on the last passenger's row.
							if (i == mPassengers.size() - 1) {
								vLine.setVisibility(View.GONE);
							}

							String pName = passenger.getOwnerName();
							tvName.setText(pName);

							if (selApprovers != null && selApprovers.size() > 0) {
								StringBuffer sbShow = new StringBuffer();
								for (int j = 0; j < selApprovers.size(); j++) {
									MobileApproveConfigBean selApp = selApprovers.get(j);
									if (selApp.getEmployeeId() == empId) {
										L.e("selApp.getEmployeeId():" + selApp.getEmployeeId() + ",empId:" + empId);
										List<List<IdNameBean>> apps = selApp.getApprovers();
										for (int k = 0; k < apps.size(); k++) {
											List<IdNameBean> app = apps.get(k);
											IdNameBean bApp = app.get(0);
											if (sbShow.length() > 0) {
												sbShow.append("\n");
											}
											sbShow.append(bApp.getApproveLevel() + "级审批人:" + app.get(0).getName());
										}
									}

								}
								tvAppName.setText(sbShow.toString());
							}

							cView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showApproveSelPop(empId);
								}
							});

							llApprove.addView(cView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							        LinearLayout.LayoutParams.WRAP_CONTENT));
						}
					}
				}

			}

		}
	}

	/**
	 * Lists the configurations loaded for this employee; a pick replaces that employee's entry in
	 * selApprovers or appends it, then the rows are redrawn.
	 */
	private void showApproveSelPop(long empId) {

		ApproveSelPop pop = new ApproveSelPop(this, FlightUtil.getAppros(approvers, empId));

		pop.setAppInterface(new ApproveSelPop.ApproveSelInterface() {

			@Override
			public void getApprove(MobileApproveConfigBean selBean) {
				boolean exitsted = false;
				for (int i = 0; i < selApprovers.size(); i++) {

					if (selApprovers.get(i).getEmployeeId().longValue() == selBean.getEmployeeId().longValue()) {
						exitsted = true;
						selApprovers.set(i, selBean);
						break;
					}
				}

				if (!exitsted) {
					selApprovers.add(selBean);
				}
				showApproversLayout();
			}
		});
		pop.showPop();
	}

	/**
	 * Requests approvers for EMPLOYEE passengers that have a self employee id and none loaded yet,
	 * with the ids joined by '/'; for example, ids 11 and 12 give "11/12". Only company accounts
	 * that do not pay directly, with approver choice enabled, reach the request.
	 */
	private void getApprovers() {
		// 根据员工id去判断是否有审批人；
		if (!MyApplication.isCompany || cashCount || !AppConfigBiz.getInstance().showChooseApprove()) {
			return;
		}

		if (mPassengers != null && mPassengers.size() > 0) {
			StringBuffer sbIds = new StringBuffer();
			for (int i = 0; i < mPassengers.size(); i++) {

				MobileCommonPassenger p = mPassengers.get(i);

				if ("EMPLOYEE".equalsIgnoreCase(p.getPassengerType())
				        && p.getSelfEmployeeId() != null
				        && !FlightUtil.hasAppro(approvers, p.getSelfEmployeeId())) {
					if (sbIds.length() > 0) {
						sbIds.append("/");
					}
					sbIds.append(p.getSelfEmployeeId());
				}
			}
			if (sbIds.length() == 0) { // 避免重复获取
				return;
			}

			if (approversPresenter == null) {
				approversPresenter = new ApproversPresenterImpl(this);
			}
			approversPresenter.getApprovers("ETC_AIRTICKET", sbIds.toString());
		}
	}

}
