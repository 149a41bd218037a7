/*
 * Collects a business-trip request and either submits it or passes it on to an order-confirm
 * screen. The int "mode" extra and the booking extras seed one journey row, or two reversed rows
 * for a round trip. The user then edits the traveller, companions, notified person, reason, and
 * each row's cities, dates and transport through child pickers whose results arrive in
 * onActivityResult. The fields editDateId, editCityId, isFromCity and selCode record which row or
 * role a pending picker result belongs to, so each is set just before its picker starts. On
 * complete, checkAndFillJourneyData validates the form and builds billNew and journesSend; types
 * 80, 81 and 82 forward them to a confirm screen, and other types post them through NewTripTask.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.activity.SearchPassengerActivity;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.popview.SimpleStrListPopWindow;
import com.talletia.bee2c.hotel.activity.HotelOrderConfirmActivity;
import com.talletia.bee2c.mvpview.IMobileCustomConfigView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.newcitylist.activity.CityActivity;
import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.bee2c.presenter.MobileCustomConfigPresenter;
import com.talletia.bee2c.presenter.impl.MobileCustomConfigPresenterImpl;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.DBHelper;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
import com.talletia.bee2c.util.FlightOverseaCityDBHelper;
import com.talletia.bee2c.util.HotelDBHelper;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.MyListView;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.Tag;
import com.talletia.bee2c.view.TagCloudLinkView;
import com.talletia.bee2c.view.config.ConfigLayout;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.DomesticHotel;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelRoom;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrderCreatePara;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileJourneyInfo;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobileTbmCompanion;
import com.talletia.etc.model.mobile.MobileTrainStation;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page-level views use this class as their click listener, while views inside journey rows use
 * MyViewClickListener; the config presenter reports back through onsuccess and onError.
 */
public class AddNewTripActivity extends Bee2cBaseActivity implements View.OnClickListener, IMobileCustomConfigView {

	private boolean isNewTripMode = false;// 是否是新建出差

	private PressImageView backPressView;// 返回

	private RelativeLayout rlAddTripPeople, rlAddNewTrip, rlJourneyType;// 选择人员，添加一段行程
	private Button btnComplete;// 完成

	private LinearLayout llAddTravelTogether;// 添加同行人

	private TextView tvNotify;

	private TagCloudLinkView tagCloudLinkView;// 同行人显示
	private EditText etBusinessTripReason;// 出差事由

	private TextView tvJourneyType;// 出差行程类型，国内和国外

	private TextView tvPassengerName;// 出差人员

	/**
	 * Taken from the logged-in user in getData. It is compared with 3460 in initView, initListener
	 * and checkAndFillJourneyData, and those three checks must agree because the extra views are
	 * only looked up under that condition.
	 */
	private Long tenantId;

	private MyListView mListView;// 行程列表view

	private CommonAdapter<MobileJourneyInfo> commonAdapter;// 数据填充器

	private List<MobileUserInfo> togethers;// 同行人列表
	/**
	 * The list adapter reads this list directly. Rows are edited in place and their positions
	 * double as view tags, so every add, remove or edit is followed by notifyDataSetChanged.
	 */
	private List<MobileJourneyInfo> journeyInfos;// 行程列表

	/**
	 * Spinner positions index into this array, and its entries must match the names that
	 * getTrafficToolCodeFromName compares against.
	 */
	private String[] trafficTools;// 交通工具

	/**
	 * A value of -1 means the calendar edits the trip period (tripStartDate and tripEndDate); any
	 * other value is the journey row to update.
	 */
	private int editDateId = -1;// 编辑日期id
	/**
	 * The row index that receives the next CityActivity result.
	 */
	private int editCityId = -1;// 编辑城市名称id
	private String fromCity, toCity;

	private MobileUserInfo tripUser, notifyUser;// 出差人员，知会人员

	// 商旅行程新建加的
	private ImageView btnAddTripPeople, btnDelTripPeople;// 增加和减少人员
	private TextView tvTripPeople;// 人数
	private TextView tvStartDate, tvEndDate;// 开始结束日期
	private TextView tvStartTime, tvEndTime;// 开始结束时间
	private Date tripStartDate, tripEndDate;// 商旅出差开始结束日期
	private EditText etOtherContactMethod;
	/**
	 * Options for the time pop-up; only filled when tenantId is 3460.
	 */
	private List<String> listTimes;
	private SimpleStrListPopWindow simpleStrListPopWindow;// 时间选择pop

	/**
	 * Decides which label the time pop-up writes to, so it is set before each
	 * showDateTimePopUpWindow call.
	 */
	private boolean isShowStartTimePop = true;// 是否显示开始时间
	private MyViewClickListener clickListener;// 通用事件监听器
	private String sessionId;

	//大包干
	public static final String BACK_E_DATE = "back.e.date";
	public static final String BACK_S_DATE = "back.s.date";
	public static final String GO_E_DATE = "go.e.date";
	public static final String GO_S_DATE = "go.s.date";
	/**
	 * getData always fills the go pair, but fills the back pair only for round trips; otherwise
	 * backStartD and backEndD stay null.
	 */
	private Date goStartD, goEndD, backStartD, backEndD;

	private boolean isRoundTrip;
	public static final String FROM_CITY = "from.city", TO_CITY = "to.city";

	private MobileOsbAirInfo goFlight, backFlight;// 去程机票和返程机票
	private MobileOsbAirCapsuleInfo goCap, backCap;// 去程舱位和返程舱位

	/**
	 * Only filled for type 80. Index 0 is the outbound order and index 1 the return order, which
	 * startOrderConfirmActivity relies on.
	 */
	private List<MobileAirTicketOrderNew> orderlist;

	/**
	 * Read from the "mode" extra, and -1 when absent. Types 80, 81 and 82 carry booking data and
	 * end at a confirm screen; 83 and 85 only change city-picker handling and the default spinner
	 * choice.
	 */
	private int type;
	private static final int MODE_TRIP_PEOPLE = 0X111;// 出差人员
	private static final int MODE_TRIP_TOGETHER = 0X112;// 同行人
	private static final int MODE_TRIP_NOTIFY = 0X113;// 知会人
	/**
	 * Which role (traveller, companion or notified person) the next SearchPassengerActivity result
	 * fills. It stays 0 until a picker is opened, and 0 matches no case.
	 */
	private int selCode = 0;
	private static final int SEARCH_COST_TYPE = 1;// 费用类型
	private static final int SEARCH_COST_REASON = 2;// 费用原因
	/**
	 * Only forwarded to the type 80 flight confirm screen.
	 */
	private double insurancePrice = 0;// 航意险价格

	public static final String ERRAND_BILL = "errandbill", JOURNEY = "journey", JOURNEY_COUNT = "jcount";
	/**
	 * Rebuilt by each run of checkAndFillJourneyData, and read by both submitJourneyData and
	 * startOrderConfirmActivity.
	 */
	private MobileErrandBillNew billNew;
	/**
	 * Stays null until the first addSendJourney call. It holds converted copies of the rows and is
	 * cleared and refilled on each validation.
	 */
	private List<MobileJourneyInfo> journesSend;
	public static final int REQEUST_CODE = 200;
	public static final int RESULT_CODE_SUCCESS = 201;

	/**
	 * Null until onsuccess builds the config layout, so it also serves as the "already built"
	 * flag.
	 */
	private RelativeLayout rlConfig;
	private ArrayList<String> configShowDatas;

	public static final String OVERSEA_FLIGHT = "oversea.flight";
	private boolean isOverseaFlight = false;
	/**
	 * Set by the row click handler before the city picker opens, and read when the result returns.
	 */
	private boolean isFromCity = true;


	private boolean isSearchGoCity = true;

	//大包干-酒店
	private MobileHotelInfoDetail hotelInfoDetail;
	private MobileHotelPlan plan;
	private MobileHotelOrder hotelorder;
	private MobileHotelRoom choiceRoom;
	
	//国际机票
	private MobileIntairFlightFare goOFlight, backOFlight;
	private MobileIntairOrderCreatePara createPara;
	private String cabinGradeName;
	private MobileIntairRuleBean ruleBean;

	/**
	 * getData must run before initView, because initView reads tripUser, journeyInfos, tenantId
	 * and type. clickListener must exist before initView, because the adapter binds it to every
	 * row view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_trip_layout);

		getData();
		getErrandConfig();
		clickListener = new MyViewClickListener();
		initView();
		initListener();
	}

	/**
	 * Asks the presenter for "BILL" custom-config fields. The "DOMAIR" settle mode is passed when
	 * the user's settle map has one, and null otherwise. The answer comes back through onsuccess
	 * or onError.
	 */
	private void getErrandConfig() {
		MobileCustomConfigPresenter configPresenter = new MobileCustomConfigPresenterImpl(this);
		Map<String, String> settleMap = MyApplication.loginNewResult.getUserInfo().getSettleModeMap();
		String settleMentType = null;
		if (NullU.isNotNull(settleMap)) {
			if (NullU.isNotNull(settleMap.get("DOMAIR"))) {
				settleMentType = settleMap.get("DOMAIR");
			}
		}
		MobileCustomConfigReq req = ConfigUtil.getCustomReq("BILL", "N", settleMentType);
		configPresenter.getMobileCustomConfig(req);
	}

	/**
	 * Shows the progress dialog, which ErrandConifgTask.onPostExecute dismisses on both outcomes.
	 */
	private void getShowErrandConfig() {
		showDialog();
		new ErrandConifgTask(sessionId).execute();
	}

	/**
	 * 是否显示出差申请
	 */
	class ErrandConifgTask extends AsyncTask<Void, Void, Map<String, String>> {

		private String sessionId;

		public ErrandConifgTask(String ss) {
			this.sessionId = ss;
		}

		/**
		 * Any exception from the agent call is printed and yields null, which onPostExecute treats
		 * as a server timeout.
		 */
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Map<String, String> map = null;

			try {
				map = AgentFactory.getAgent().getIsShowErrandConifg(null, sessionId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return map;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (result == null) {
				Tools.showInfo(AddNewTripActivity.this, getString(R.string.str_server_overtime));
			} else {
				showOrHideAttachLayout();
			}

			dismissDialog();
		}
		
	}
	
	/**
	 * show or hide attachLayout
	 */
	public void showOrHideAttachLayout() {
		
	}

	/**
	 * Reads the booking extras and builds the starting state. Missing dates get defaults, the type
	 * decides which booking objects are kept, the default journey rows are created, and the
	 * logged-in user becomes the traveller.
	 */
	private void getData() {

		Intent intent = getIntent();
		insurancePrice = intent.getDoubleExtra("insurance.price", 0.00);
		type = intent.getIntExtra("mode", -1);
		isRoundTrip = intent.getBooleanExtra("isroundtrip", false);
		sessionId = MyApplication.loginNewResult.getMessage();
		goStartD = (Date) intent.getSerializableExtra("go.s.date");
		// A missing outbound start date falls back to today at midnight.
		if (null == goStartD) {
			goStartD = new Date(DateU.getTodayZero());
		}
		// Type 80 forces a one-day row whose end equals its start, so the "go.e.date" extra is
		// ignored for it.
		if (type == 80) {
			goEndD = goStartD;
		} else {
			goEndD = (Date) intent.getSerializableExtra("go.e.date");
		}
		// Example: with no "go.e.date" extra and a start of today at midnight, the end becomes
		// tomorrow at midnight via DateU.addDay.
		if (null == goEndD) {
			goEndD = DateU.addDay(goStartD, 1);
		}

		if (isRoundTrip) {
			backStartD = (Date) intent.getSerializableExtra("back.s.date");
			if (null == backStartD) {
				backStartD = new Date(DateU.getTodayZero());
			}
			if (type == 80) {
				backEndD = backStartD;
			} else {
				backEndD = (Date) intent.getSerializableExtra("back.e.date");
			}
			if (null == backEndD) {
				backEndD = DateU.addDay(backStartD, 1);
			}
		}

		isOverseaFlight = intent.getBooleanExtra(OVERSEA_FLIGHT, false);

		MobileAirTicketOrderNew orderNew = (MobileAirTicketOrderNew) intent.getSerializableExtra("goairinfo");
		isNewTripMode = true;
		fromCity = intent.getStringExtra(FROM_CITY);
		toCity = intent.getStringExtra(TO_CITY);
		// Type 80 calls getAirInfo on "goairinfo", so that extra must be present, and
		// "backairinfo" must be present for round trips. The add order fixes which order sits at
		// index 0 and which at index 1.
		if (type == 80) {
			orderlist = new ArrayList<MobileAirTicketOrderNew>();
			orderlist.add(orderNew);
			goFlight = orderNew.getAirInfo();
			goCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("goflightcap");
			if (isRoundTrip) {
				MobileAirTicketOrderNew orderNew1 = (MobileAirTicketOrderNew) intent.getSerializableExtra("backairinfo");
				backFlight = orderNew1.getAirInfo();
				backCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("backflightcap");
				orderlist.add(orderNew1);
			}
		} else if (type == 81) {
			goOFlight = (MobileIntairFlightFare) intent.getSerializableExtra("goflight");
			if (isRoundTrip) {
				backOFlight = (MobileIntairFlightFare) intent.getSerializableExtra("backflight");
			}

			createPara = (MobileIntairOrderCreatePara) intent.getSerializableExtra("order");

			ruleBean = (MobileIntairRuleBean) intent.getSerializableExtra("oversea.rule");
			cabinGradeName = intent.getStringExtra("cabin.grade.name");
			configShowDatas = intent.getStringArrayListExtra("config.show.data");

		} else if (type == 82) {
			hotelInfoDetail = (MobileHotelInfoDetail) intent.getSerializableExtra("hotelInfoDetail");
			hotelorder = (MobileHotelOrder) intent.getSerializableExtra("hotelorder");
			plan = (MobileHotelPlan) intent.getSerializableExtra("plan");
			choiceRoom = (MobileHotelRoom) intent.getSerializableExtra("choiceRoom");
			// A hotel row uses the single "city" extra for both ends.
			fromCity = intent.getStringExtra("city");
			toCity = fromCity;
		}

		// The list is created here because getDefaultJorneys appends to it.
		journeyInfos = new ArrayList<MobileJourneyInfo>();
		getDefaultJorneys();

		trafficTools = getResources().getStringArray(R.array.business_trip_trffic_tool);
		tenantId = MyApplication.loginNewResult.getUserInfo().getTenantId().longValue();

		MobileUserInfo info = MyApplication.loginNewResult.getUserInfo();
		// The logged-in user is the traveller until another one is picked with
		// SearchPassengerActivity.REQUEST_CODE.
		tripUser = info;// 默认
	}

	/**
	 * 创建默认行程
	 */
	private void getDefaultJorneys() {
		// Builds the first row from fromCity to toCity over the go dates. For a round trip it adds
		// a second row with the cities swapped over the back dates.
		MobileJourneyInfo info = new MobileJourneyInfo();
		info.setFromCity(fromCity);
		info.setToCity(toCity);
		info.setStartDate(goStartD);
		info.setEndDate(goEndD);
		// This name must match an entry in trafficTools so the spinner selects it, and it converts
		// to the code "plane".
		info.setTrafficTool("飞机");
		journeyInfos.add(info);

		if (isRoundTrip) {
			MobileJourneyInfo info1 = new MobileJourneyInfo();
			// Blank city names become "" on the return row.
			info1.setFromCity(StringU.isBlank(toCity) ? "" : toCity);
			info1.setToCity(StringU.isBlank(fromCity) ? "" : fromCity);
			info1.setStartDate(backStartD);
			info1.setEndDate(backEndD);
			info1.setTrafficTool("飞机");
			journeyInfos.add(info1);
		}
	}

	/**
	 * 根据名称获取交通工具下标
	 * 
	 * @param name
	 * @return
	 */
	private int getTrfficToolIdFromName(String name) {
		// Returns the index of the first entry equal to name, or 0 when none matches. The adapter
		// calls it only after checking that name is not null.
		int j = 0;
		for (int i = 0; i < trafficTools.length; i++) {

			if (name.equals(trafficTools[i])) {
				j = i;
				break;
			}
		}
		return j;
	}

	/**
	 * Binds the views, hides the companion and notified-person areas when AppConfigBiz turns them
	 * off, and attaches the journey adapter. For tenant 3460 it also sets up the trip-period
	 * views; otherwise it hides that block.
	 */
	private void initView() {
		backPressView = (PressImageView) findViewById(R.id.activity_add_new_trip_back_pressview);
		rlAddTripPeople = (RelativeLayout) findViewById(R.id.activity_add_new_trip_rl_add_people);
		rlAddNewTrip = (RelativeLayout) findViewById(R.id.activity_add_new_trip_rl_add_trip);
		btnComplete = (Button) findViewById(R.id.activity_add_new_trip_btn_complete);
		llAddTravelTogether = (LinearLayout) findViewById(R.id.activity_add_new_trip_ll_travel_together);
		if (!AppConfigBiz.getInstance().tripCompanion()) {
			llAddTravelTogether.setVisibility(View.GONE);
		}
		tvNotify = (TextView) findViewById(R.id.activity_add_new_trip_tv_informed_people);
		if (!AppConfigBiz.getInstance().tripNotifyPeople()) {
			findViewById(R.id.activity_add_new_trip_ll_informed_people).setVisibility(View.GONE);
			tvNotify.setVisibility(View.GONE);
		}
		tagCloudLinkView = (TagCloudLinkView) findViewById(R.id.activity_add_new_trip_tag_layout);
		etBusinessTripReason = (EditText) findViewById(R.id.activity_add_new_trip_et_remark);
		tvPassengerName = (TextView) findViewById(R.id.activity_add_new_trip_tv_passenger);
		mListView = (MyListView) findViewById(R.id.activity_add_new_trip_listview);
		// Relies on tripUser already being set by getData.
		showSelectPassengerName();
		commonAdapter = new CommonAdapter<MobileJourneyInfo>(this,
				journeyInfos, R.layout.business_trip_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileJourneyInfo item) {
				// Binds one journey row. Null or blank fields show as empty text, and each
				// clickable view is tagged with the row position so the handlers can find the row.
				TextView tvFromCity = helper
						.getView(R.id.business_trip_list_item_layout_tv_from_city);
				TextView tvToCity = helper
						.getView(R.id.business_trip_list_item_layout_tv_arrive_city);
				tvFromCity
						.setText(StringU.isBlank(item.getFromCity()) ? ""
								: item.getFromCity());
				tvToCity.setText(StringU.isBlank(item.getToCity()) ? "" : item
						.getToCity());
				if (NullU.isNotNull(item.getStartDate())) {
					helper.setText(
							R.id.business_trip_list_item_layout_tv_from_date,
							DateU.format(item.getStartDate(), "yyyy-MM-dd"));
				} else {
					helper.setText(
							R.id.business_trip_list_item_layout_tv_from_date,
							"");
				}
				if (NullU.isNotNull(item.getEndDate())) {
					helper.setText(
							R.id.business_trip_list_item_layout_tv_arrive_date,
							DateU.format(item.getEndDate(), "yyyy-MM-dd"));
				} else {
					helper.setText(
							R.id.business_trip_list_item_layout_tv_arrive_date,
							"");
				}
				// Example: position 0 shows "行程" followed by the Chinese numeral for 1.
				helper.setText(
						R.id.business_trip_list_item_layout_tv_journey,
						"行程"
								+ Util.getChineseNumFromNum(helper
										.getPosition() + 1));

				// 设置交通工具
				Spinner spinner = helper
						.getView(R.id.business_trip_list_item_layout_spinner);
				// A new adapter is built on every bind, so each row's spinner lists the same
				// trafficTools entries.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						AddNewTripActivity.this,
						R.layout.business_trip_traffic_list_item_layout,
						trafficTools);
				spinner.setAdapter(adapter);
				// This position is captured by the click tags and the spinner listener below, so
				// they always act on the row as it was bound.
				int tag = helper.getPosition();
				String tool = journeyInfos.get(tag).getTrafficTool();
				// A stored tool selects its index. With no tool, type 83 preselects index 1 and
				// other types leave the spinner at its first entry.
				if (NullU.isNotNull(tool)) {
					int id = getTrfficToolIdFromName(tool);
					spinner.setSelection(id);
				} else {
					if (type == 83) {
						spinner.setSelection(1);
					}
				}
				ImageView rlDate = helper
						.getView(R.id.business_trip_list_item_layout_btn_delete);
				rlDate.setTag(tag);
				rlDate.setOnClickListener(clickListener);
				LinearLayout llDate = helper
						.getView(R.id.business_trip_list_item_layout_ll_date);
				llDate.setTag(tag);
				llDate.setOnClickListener(clickListener);
				tvFromCity.setTag(tag);
				tvFromCity.setOnClickListener(clickListener);
				tvToCity.setTag(tag);
				tvToCity.setOnClickListener(clickListener);
				// Writes the chosen name back into the row, which is how checkAndFillJourneyData
				// and addSendJourney see the transport.
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// id 既是index的位置
						journeyInfos.get(tag).setTrafficTool(
								trafficTools[position]);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

		};
		mListView.setAdapter(commonAdapter);
		// The height is recomputed after the adapter is set. addEmptyJourney and deleteJourney
		// repeat this whenever the row count changes.
		ViewUtils.setListViewHeightBasedOnChildren(mListView);
		tvJourneyType = (TextView) findViewById(R.id.activity_add_new_trip_tv_trip_type);
		rlJourneyType = (RelativeLayout) findViewById(R.id.activity_add_new_trip_rl_trip_type);

		// These views exist only under this tenant check; any other code that touches them must
		// use the same check.
		if (tenantId == 3460) {
			btnAddTripPeople = (ImageView) findViewById(R.id.activity_add_new_trip_btn_trip_people_num_add);
			btnDelTripPeople = (ImageView) findViewById(R.id.activity_add_new_trip_btn_trip_people_num_delete);
			tvTripPeople = (TextView) findViewById(R.id.activity_add_new_trip_tv_trip_people_num);
			tvStartDate = (TextView) findViewById(R.id.activity_add_new_trip_tv_from_date);
			tvEndDate = (TextView) findViewById(R.id.activity_add_new_trip_tv_to_date);
			tvStartTime = (TextView) findViewById(R.id.activity_add_new_trip_tv_from_date_time);
			tvEndTime = (TextView) findViewById(R.id.activity_add_new_trip_tv_to_date_time);
			etOtherContactMethod = (EditText) findViewById(R.id.activity_add_new_trip_et_other_contact);
			tvTripPeople.setText("0");
			tvJourneyType.setText("国内");
			// The trip period runs from the outbound start to the return end for a round trip, or
			// to the outbound end otherwise.
			tripStartDate = goStartD;
			if (isRoundTrip) {
				tripEndDate = backEndD;
			} else {
				tripEndDate = goEndD;
			}
			showBUBUGAODate(tripStartDate, tripEndDate);
			// "时间" is a placeholder that checkAndFillJourneyData rejects until a time is picked.
			tvEndTime.setText("时间");
			tvStartTime.setText("时间");
			listTimes = new ArrayList<String>();
			String[] strs = getResources().getStringArray(R.array.business_trip_time);
			for (String s : strs) {
				listTimes.add(s);
			}
		} else {
			findViewById(R.id.activity_add_new_trip_ll_bbg).setVisibility(View.GONE);
		}
		// Type 80 continues to a confirm screen instead of submitting, so the button text changes
		// accordingly.
		if (type == 80) {
			btnComplete.setText("下一步");
		}
	}

	/**
	 * 事件监听器封装
	 * 
	 */
	class MyViewClickListener implements View.OnClickListener {

		/**
		 * Handles views inside journey rows. Each view's tag holds its row position, and rapid
		 * repeat taps are dropped by MyApplication.isFastClick.
		 */
		@Override
		public void onClick(View v) {
			if (MyApplication.isFastClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.business_trip_list_item_layout_btn_delete:// 删除
				if (journeyInfos.size() > 0) {
					deleteJourney((Integer) v.getTag());
				}
				break;
			case R.id.business_trip_list_item_layout_ll_date:// 日期
				startCalendarActivity((Integer) v.getTag());
				break;
			case R.id.business_trip_list_item_layout_tv_from_city:// 出发城市
				// Remembers which end was tapped. onActivityResult reads this flag for
				// CityActivity.REQUEST_COD to decide whether to set the from or to city.
				isFromCity = true;
				Integer tag = (Integer) v.getTag();
				L.e("fromcity:" + tag);
				startCityListActivity(tag, true);
				break;
			case R.id.business_trip_list_item_layout_tv_arrive_city:// 到达城市
				isFromCity = false;
				Integer tag2 = (Integer) v.getTag();
				L.e("fromcity:" + tag2);
				startCityListActivity(tag2, false);
				break;
			}
		}

	}

	/**
	 * The trip-period controls only get listeners under the same tenant check that initView used
	 * to look them up.
	 */
	private void initListener() {
		backPressView.setOnClickListener(this);
		rlAddNewTrip.setOnClickListener(this);
		rlAddTripPeople.setOnClickListener(this);
		llAddTravelTogether.setOnClickListener(this);
		tvNotify.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		rlJourneyType.setOnClickListener(this);
		// 新建出差商旅
		if (tenantId == 3460) {
			btnAddTripPeople.setOnClickListener(this);
			btnDelTripPeople.setOnClickListener(this);
			tvStartDate.setOnClickListener(this);
			tvEndDate.setOnClickListener(this);
			tvStartTime.setOnClickListener(this);
			tvEndTime.setOnClickListener(this);
		}

	}

	/**
	 * Only the first config list builds a ConfigLayout; later calls are ignored because rlConfig
	 * is then non-null. The layout becomes child 0, which checkAndFillJourneyData reads.
	 */
	@Override
	public void onsuccess(List<MobileCustomConfig> customConfig) {
		if (NullU.isNull(rlConfig)) {
			rlConfig = (RelativeLayout) findViewById(R.id.activity_add_new_trip_rl_config);
			ConfigLayout layout = new ConfigLayout(this, customConfig,
					findViewById(R.id.activity_add_new_trip_rl_title),
					16);
			rlConfig.addView(layout);
		}
	}

	/**
	 * Failures with a null message are silently ignored.
	 */
	@Override
	public void onError(int code, String msg) {

		if (NullU.isNotNull(msg)) {
			showTaost(msg);
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	/**
	 * Handles page-level views. Rapid repeat taps are dropped, and each case either opens a picker
	 * after setting the matching state, edits a simple field, or runs completion.
	 */
	@Override
	public void onClick(View v) {
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_add_new_trip_back_pressview:// 返回
			finishActivity();
			break;

		case R.id.activity_add_new_trip_rl_add_people:// 选择出差人员
			selCode = MODE_TRIP_PEOPLE;
			startSearchPassengerActivity();
			break;
		case R.id.activity_add_new_trip_ll_travel_together:// 添加同行人
			// Blocks a new pick once exactly 10 companions are in the list.
			if (togethers != null && togethers.size() == 10) {
				showTaost("不能添加过多的同行人！");
			} else {
				selCode = MODE_TRIP_TOGETHER;
				startSearchPassengerActivity();
			}
			break;
		case R.id.activity_add_new_trip_tv_informed_people:// 通知人
			selCode = MODE_TRIP_NOTIFY;
			startSearchPassengerActivity();
			break;
		case R.id.activity_add_new_trip_rl_trip_type:// 出差类型
			// Toggles the label: "国内" becomes "国外", and any other text becomes "国内".
			// checkAndFillJourneyData maps the label to INLAND or OVERSEAS.
			String t = "国内";
			if (tvJourneyType.getText().toString().equals("国内")) {
				t = "国外";
			}
			tvJourneyType.setText(t);
			break;
		case R.id.activity_add_new_trip_btn_trip_people_num_add:// 人数添加
			// The count is parsed from the label text, which initView seeds with "0".
			int num = Integer.parseInt(tvTripPeople.getText().toString());
			num++;
			tvTripPeople.setText(num + "");
			break;
		case R.id.activity_add_new_trip_btn_trip_people_num_delete:// 人数减少
			int num2 = Integer.parseInt(tvTripPeople.getText().toString());
			// The count never drops below 0.
			if (num2 > 0) {
				num2 -= 1;
			} else {
				num2 = 0;
			}
			tvTripPeople.setText(num2 + "");
			break;
		case R.id.activity_add_new_trip_tv_from_date:// 开始日期
			// Both period views pass -1, so the calendar edits tripStartDate and tripEndDate
			// together.
			startCalendarActivity(-1);
			break;
		case R.id.activity_add_new_trip_tv_to_date:// 结束日期
			startCalendarActivity(-1);
			break;
		case R.id.activity_add_new_trip_tv_from_date_time:// 开始时间
			isShowStartTimePop = true;
			showDateTimePopUpWindow();
			break;
		case R.id.activity_add_new_trip_tv_to_date_time:// 结束时间
			isShowStartTimePop = false;
			showDateTimePopUpWindow();
			break;
		case R.id.activity_add_new_trip_rl_add_trip:// 添加新的行程
			addEmptyJourney();
			break;
		case R.id.activity_add_new_trip_btn_complete: // 完成
			// Nothing happens unless validation passes. Then types 80, 81 and 82 go to their
			// confirm screen, and every other type posts the bill.
			if (checkAndFillJourneyData()) {
				if (type == 80 || type == 81 || type == 82) {
					startOrderConfirmActivity();
				} else {
					submitJourneyData();
				}
			}
			break;
		}
	}

	private void startSearchPassengerActivity() {
		// The picker must answer with RESULT_SUCCESS and a "user" extra. selCode decides which
		// role the returned user fills.
		Intent intent = new Intent(this, SearchPassengerActivity.class);
		intent.putExtra("canorderother", false);
		startActivityForResult(intent, SearchPassengerActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Requires a successful checkAndFillJourneyData first, because it reads billNew and
	 * journesSend.
	 */
	private void startOrderConfirmActivity() {
		Intent intent = null;
		if (type == 80) {// 国内机票
			intent = new Intent(this, FlightOrderConfirmActivity.class);
			intent.putExtra("isroundtrip", isRoundTrip);
			intent.putExtra("goflightcap", goCap);
			intent.putExtra("insurance.price", insurancePrice);
			intent.putExtra("goairinfo", orderlist.get(0));
			if (isRoundTrip) {
				intent.putExtra("backairinfo", orderlist.get(1));
				intent.putExtra("backflightcap", backCap);
			}
			intent.putExtra("tripreason", billNew);
			intent.putExtra("journeySize", journesSend.size());
			intent.putStringArrayListExtra("config.show.data", configShowDatas);
			// Journeys are passed one by one as "journey0" to "journeyN-1", with their count in
			// "journeySize". Example: two rows give "journey0", "journey1" and a size of 2.
			for (int i = 0; i < journesSend.size(); i++) {
				intent.putExtra("journey" + i, journesSend.get(i));
			}
		} else if (type == 81) {// 国际机票

			intent = new Intent(this, FlightOverseaOrderConfirmActivity.class);
		
			intent.putExtra("goflight", goOFlight);
			intent.putExtra("isroundtrip", isRoundTrip);
			// For the overseas flow, the bill and journeys travel inside createPara with billId
			// cleared, rather than as separate extras.
			createPara.setBill(billNew);
			createPara.setBillId(null);
			createPara.setJourneys(journesSend);
			if (isRoundTrip && NullU.isNotNull(backOFlight)) {
				intent.putExtra("backflight", backOFlight);
			}
			intent.putExtra("order", createPara);
			// The reason is also sent on its own under "bill.ext".
			intent.putExtra("bill.ext",billNew.getReason());
			intent.putExtra("oversea.rule", ruleBean);
			intent.putExtra("cabin.grade.name", cabinGradeName);
			intent.putStringArrayListExtra("config.show.data", configShowDatas);
		} else if (type == 82) {// 国内酒店
			intent = new Intent(this, HotelOrderConfirmActivity.class);
			// For hotels, the bill and journeys are attached to hotelorder before it is sent.
			hotelorder.setBill(billNew);
			hotelorder.setJourneys(journesSend);
			intent.putExtra("hotelorder", hotelorder);
			intent.putExtra("plan", plan);
			intent.putExtra("hotelInfoDetail", hotelInfoDetail);
			intent.putExtra("choiceRoom", choiceRoom);
		}
		// Types other than 80, 81 and 82 build no intent, so nothing starts.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 显示选择pop
	 */
	private void showDateTimePopUpWindow() {
		// The pop-up is built once and reused; its selection listener reads isShowStartTimePop at
		// pick time.
		if (NullU.isNull(simpleStrListPopWindow)) {
			View v = findViewById(R.id.activity_add_new_trip_rl_title);

			int[] loc = new int[2];
			v.getLocationOnScreen(loc);
			L.i("x:" + loc[0] + ",y:" + loc[1]);
			// The pop-up's vertical offset is the title bar's bottom edge on screen. Example: a
			// title at y=50 with a height of 96 places it at 146.
			simpleStrListPopWindow = new SimpleStrListPopWindow(this,
					listTimes, v.getHeight() + loc[1]);
			simpleStrListPopWindow
					.setSimpleStrListPopWindowInterface(new SimpleStrListPopWindow.SimpleStrListPopWindowInterface() {

						@Override
						public void itemSel(String item) {
							if (isShowStartTimePop) {
								tvStartTime.setText(item);
							} else {
								tvEndTime.setText(item);
							}

						}
					});
		}
		simpleStrListPopWindow.showPop(findViewById(R.id.activity_add_new_trip_rl_title), 0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	class NewTripTask extends AsyncTask<Void, Void, String> {
		private MobileErrandBillNew errandBill;
		private List<MobileJourneyInfo> journeyList;
		private String sessionID;

		public NewTripTask(String sessionID, MobileErrandBillNew errandBill,
				List<MobileJourneyInfo> journeyList) {
			this.sessionID = sessionID;
			this.errandBill = errandBill;
			this.journeyList = journeyList;
		}

		@Override
		protected void onPostExecute(String result) {
			L.i("新建出差：" + result);
			// Reads the server string in this order. Null is a failure; any text containing
			// "success" counts as success, sets the result and closes the screen; otherwise the
			// text after the first "@" is shown, so "x@msg" shows "msg"; anything else is a
			// failure.
			if (NullU.isNull(result)) {
				Tools.showInfo(AddNewTripActivity.this, "新建出差失败");
			} else if (result.contains("success")) {
				Tools.showInfo(AddNewTripActivity.this, "新建出差成功");
				returnData();
				finishActivity();
			} else if (result.contains("@")) {
				showTaost(result.split("@")[1]);
			} else {
				Tools.showInfo(AddNewTripActivity.this, "新建出差失败");
			}

			// Dismissed after every branch, matching the showDialog in submitJourneyData.
			dialog.dismiss();
		}

		@Override
		protected String doInBackground(Void... params) {

			// An exception leaves s null, which onPostExecute reports as a failure.
			String s = null;
			try {
				s = AgentFactory.getAgent().CreateErrandBill__1_4(null,
						sessionID, errandBill, journeyList);
			} catch (Exception e) {

				e.printStackTrace();

			}

			return s;
		}

	}

	/**
	 * 点击完成提交数据
	 */
	private void submitJourneyData() {

		// Requires a successful checkAndFillJourneyData first, since it posts billNew and
		// journesSend.
		showDialog();
		new NewTripTask(sessionId, billNew, journesSend).execute();
	}

	/**
	 * 获取行程填写数据
	 */
	private boolean checkAndFillJourneyData() {
		// Checks run in this order: traveller, at least one row, reason, config fields, tenant
		// fields, then each row. The first failure shows a message and returns false.
		if (NullU.isNull(tripUser) || NullU.isNull(tripUser.getUserName())) {
			Tools.showInfo(this, "请添加出差人!");
			return false;
		}
		if (NullU.isNull(journeyInfos) || journeyInfos.size() == 0) {
			showTaost("行程不能为空！");
			return false;
		}
		String reason = etBusinessTripReason.getText().toString().trim();
		if (reason.length() <= 0) {
			Tools.showInfo(this, "请填写出差原因！");
			return false;
		}
		// A new bill on each attempt, so values from an earlier failed attempt do not carry over.
		billNew = new MobileErrandBillNew();
		// An invalid config layout stops completion. When the layout is valid, its filled map
		// becomes the bill's extInfo.
		if (NullU.isNotNull(rlConfig)
				&& NullU.isNotNull(rlConfig.getChildCount() > 0)) {
			ConfigLayout layout = (ConfigLayout) rlConfig.getChildAt(0);
			boolean isvalid = layout.checkAndFillData();
			if (!isvalid) {
				return false;
			} else {
				setExtInfo(layout);
			}
		}
		// Companions and the notified person are only added when AppConfigBiz enables those
		// features.
		if (AppConfigBiz.getInstance().tripCompanion()) {
			if (togethers != null && togethers.size() > 0) {
				List<MobileTbmCompanion> companions = PassengerUtil.getCompanionsFromMobileUser(togethers);
				L.e("同行人数目："
						+ (companions != null ? companions.size() : "0"));
				billNew.setCompanions(companions);
			}
		}
		if (AppConfigBiz.getInstance().tripNotifyPeople()) {
			// 通知人
			if (notifyUser != null) {
				L.e("知会人：" + notifyUser.getUserName());
				billNew.setNotifyEmployeeId(notifyUser.getUserId());
			}
		}

		// This block runs after setExtInfo, so its "btrip" keys are added to the config map rather
		// than replaced by it.
		if (tenantId == 3460) {
			String startTime = tvStartTime.getText().toString();
			String endTime = tvEndTime.getText().toString();
			if ("时间".equals(startTime) || "时间".equals(endTime)) {
				Tools.showInfo(this, "时间未选择！");
				return false;
			}
			String otherContact = etOtherContactMethod.getText().toString();
			if (StringU.isBlank(otherContact)) {
				Tools.showInfo(this, "其它方式未选择！");
				return false;
			}

			Map<String, String> extInfo = billNew.getExtInfo();
			if (NullU.isNull(extInfo)) {
				extInfo = new HashMap<String, String>();
			}
			extInfo.put("btripPeopleNum", tvTripPeople.getText().toString());
			extInfo.put("btripStartDate",
					DateU.format(tripStartDate, "yyyy-MM-dd"));
			extInfo.put("btripEndDate", DateU.format(tripEndDate, "yyyy-MM-dd"));
			extInfo.put("btripStartTime", startTime);
			extInfo.put("btripEndTime", endTime);
			billNew.setExtInfo(extInfo);
		}

		// Cleared so that repeated taps on complete do not append the rows twice.
		if (NullU.isNotNull(journesSend) && journesSend.size() > 0) {
			journesSend.clear();
		}
		for (int i = 0; i < journeyInfos.size(); i++) {
			MobileJourneyInfo j = journeyInfos.get(i);
			if (NullU.isNull(j.getStartDate()) || NullU.isNull(j.getEndDate())) {
				Tools.showInfo(this,
						"行程" + Util.getChineseNumFromNum(i + 1) + "日期未选择！");
				return false;
			}

			if (NullU.isNull(j.getFromCity()) || NullU.isNull(j.getToCity())) {
				Tools.showInfo(this,
						"行程" + Util.getChineseNumFromNum(i + 1) + "城市未选择！");
				return false;
			}
			// Sequence number, area type and journey type are set on the row before
			// addSendJourney, which copies them. Example: the second row gets seqNo "2".
			j.setSeqNo(String.valueOf(i + 1));
			j.setAreaType("COMMON");
			j.setJourneyType("OW");
			if (!addSendJourney(j)) {
				Tools.showInfo(this,
						"行程" + Util.getChineseNumFromNum(i + 1) + "城市名称不正确！");
				return false;
			}
		}

		L.i(new Gson().toJson(journesSend).toString());
		// The applicant is always the logged-in user, while the errand employee is the chosen
		// tripUser.
		billNew.setApplyEmpNum(""
				+ MyApplication.loginNewResult.getUserInfo().getUserCode());
		billNew.setReason(reason);
		String tripType = tvJourneyType.getText().toString().trim();
		// "国内" maps to INLAND, and any other label maps to OVERSEAS.
		if ("国内".equals(tripType)) {
			tripType = "INLAND";
		} else {
			tripType = "OVERSEAS";
		}
		billNew.setJourneyType(tripType);
		billNew.setCorporation(tripUser.getUserName());
		billNew.setErrandEmpNum(tripUser.getUserCode());
		L.i("出差员工：" + tripUser.getUserName() + ",empnum:"
				+ tripUser.getUserCode());
		return true;
	}

	/**
	 * Replaces, rather than merges, any extInfo already on billNew.
	 */
	private void setExtInfo(ConfigLayout layout) {
		Map<String, String> map = layout.getFillData();
		billNew.setExtInfo(map);
	}

	/**
	 * Appends a copy of the row to journesSend with the transport name converted to a code. It
	 * returns false, adding nothing, when either city is null.
	 */
	private boolean addSendJourney(MobileJourneyInfo info) {
		if (NullU.isNull(journesSend)) {
			journesSend = new ArrayList<MobileJourneyInfo>();
		}
		boolean isok = true;
		MobileJourneyInfo info2 = new MobileJourneyInfo();
		info2.setAreaType(info.getAreaType());
		// Type 81 sends dates as "yyyy-MM-dd" strings; other types send the Date objects.
		if (type == 81) {
			info2.setStartDateStr(DateU.formatDate(info.getStartDate(),
					"yyyy-MM-dd"));
			info2.setEndDateStr(DateU.formatDate(info.getEndDate(),
					"yyyy-MM-dd"));

		} else {
			info2.setStartDate(info.getStartDate());
			info2.setEndDate(info.getEndDate());
		}
		info2.setTrafficTool(getTrafficToolCodeFromName(info.getTrafficTool()));
		info2.setExtInfo(info.getExtInfo());
		info2.setJourneyType(info.getJourneyType());
		info2.setSeqNo(info.getSeqNo());
		String from = info.getFromCity();
		String to = info.getToCity();
		if (NullU.isNull(from) || NullU.isNull(to)) {
			isok = false;
		} else {
			info2.setToCity(to);
			info2.setFromCity(from);
			journesSend.add(info2);
		}
		return isok;
	}

	/**
	 * 根据名称得到交通工具code
	 * 
	 * @param name
	 * @return
	 */
	private String getTrafficToolCodeFromName(String name) {
		// Maps a displayed transport name to a code, with "plane" for unknown names. name must not
		// be null.
		String code = "plane";
		if (name.equals("飞机")) {
			code = "plane";
		} else if (name.equals("火车")) {
			code = "train";
		} else if (name.equals("轮船")) {
			code = "boat";
		} else if (name.equals("汽车")) {
			code = "bus";
		} else if (name.equals("自备车")) {
			code = "car";
		}
		return code;
	}

	/**
	 * Returns the index of name in trafficTools, or 0 for a blank or unmatched name.
	 */
	private int getTrafficToolId(String name) {
		if (StringU.isBlank(name)) {
			return 0;
		} else {

			for (int i = 0; i < trafficTools.length; i++) {
				if (name.equals(trafficTools[i])) {
					return i;
				}
			}
			return 0;
		}
	}

	/**
	 * 添加一段空行程
	 */
	private void addEmptyJourney() {
		// The new row has no cities or dates, so validation fails until the user fills them in.
		MobileJourneyInfo info = new MobileJourneyInfo();
		journeyInfos.add(info);
		commonAdapter.notifyDataSetChanged();
		ViewUtils.setListViewHeightBasedOnChildren(mListView);
	}

	/**
	 * 删除一段行程
	 * 
	 * @param delId
	 */
	private void deleteJourney(int delId) {
		// Later rows shift down one index; the rebind after notifyDataSetChanged re-tags the views
		// to match.
		journeyInfos.remove(delId);
		commonAdapter.notifyDataSetChanged();
		ViewUtils.setListViewHeightBasedOnChildren(mListView);
	}

	/**
	 * 显示日历
	 * 
	 * @param editId
	 */
	private void startCalendarActivity(int editId) {
		// editId -1 edits the trip period, and any other value edits that row. The calendar always
		// runs in round-trip mode, so both dates return as one result under
		// NewCalendarActivity.REQUEST_COD.
		editDateId = editId;
		Date goDate = null, backDate = null;
		Intent intent = new Intent(this, NewCalendarActivity.class);
		intent.putExtra("calendar.mode", 1);
		intent.putExtra("is.round.trip", true);

		// Rows with missing dates open the calendar on the current time.
		if (editDateId != -1) {
			MobileJourneyInfo j = journeyInfos.get(editId);
			if (NullU.isNotNull(j.getStartDate())) {
				goDate = j.getStartDate();
			} else {
				goDate = Calendar.getInstance().getTime();
			}

			if (NullU.isNotNull(j.getEndDate())) {
				backDate = j.getEndDate();
			} else {
				backDate = Calendar.getInstance().getTime();
			}
		} else {
			goDate = tripStartDate;
			backDate = tripEndDate;
		}
		intent.putExtra("go.date", goDate);
		intent.putExtra("back.date", backDate);
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 显示城市列表
	 * 
	 * @param tag
	 * @param go
	 *            是否是去程
	 */
	public void startCityListActivity(int tag, boolean go) {
		// Remembers the row for the CityActivity.REQUEST_COD result. It then prefills the city
		// picker by looking up the current name in the database matching this type.
		editCityId = tag;
		MobileJourneyInfo j = journeyInfos.get(editCityId);
		String city = "";
		// The current name on the tapped side seeds the picker, with "" when it is blank.
		if (go) {
			if (StringU.isBlank(j.getFromCity())) {
				city = "";
			} else {
				city = j.getFromCity();
			}
		} else {

			if (StringU.isBlank(j.getToCity())) {
				city = "";
			} else {
				city = j.getToCity();
			}
		}
		Intent intent = new Intent(this, CityActivity.class);
		// MODE_FLIGHT covers the flight types and the default branch.
		int mode = CityActivity.MODE_FLIGHT;
		switch (type) {
		case 85:
			mode = CityActivity.MODE_TRIP;
			break;
		case 82:// 商旅酒店
			mode = CityActivity.MODE_HOTEL;
			// When the name is not found in the hotel database, a bare entry carrying just the
			// name is passed instead.
			DomesticHotel hCity = HotelDBHelper.getDatabaseHelper(this).getCityFromCityName(city);
			if (hCity == null) {
				hCity = new DomesticHotel();
				hCity.setCityName(city);
			}
			intent.putExtra("hotel.city", hCity);
			break;
		case 83:// 商旅火车
			mode = CityActivity.MODE_TRAIN;
			MobileTrainStation tCity = DBHelper.getDatabaseHelper(this).getTrainStationFromChineseStationName(city);
			if (tCity == null) {
				tCity = new MobileTrainStation();
				tCity.setCity_name(city);
			}
			intent.putExtra("train.station", tCity);
			break;
		case 80:// 商旅机票
		case 81:
			mode = CityActivity.MODE_FLIGHT;
			// The inland database is tried first, then the overseas one. When neither matches, a
			// bare inland entry with the name is passed and "flight.mode" is true.
			InlandFlightCity inlandCity = FlightInlandCityDBHelper.getDatabaseHelper(this).getSingleInlandCity(city);
			OverseaFlightCity overseaFlightCity = FlightOverseaCityDBHelper.getDatabaseHelper(
					AddNewTripActivity.this).getSingleOverseaCity(city);
			if (NullU.isNotNull(inlandCity)) {
				intent.putExtra("inland", inlandCity);
				intent.putExtra("flight.mode", true);
			} else if (NullU.isNotNull(overseaFlightCity)) {
				intent.putExtra("oversea", overseaFlightCity);
				intent.putExtra("flight.mode", false);
			} else {
				// default
				inlandCity = new InlandFlightCity();
				inlandCity.setCityName(city);
				intent.putExtra("inland", inlandCity);
				intent.putExtra("flight.mode", true);
			}
			break;
		default:
			mode = CityActivity.MODE_FLIGHT;
			InlandFlightCity inlandCity2 = FlightInlandCityDBHelper.getDatabaseHelper(this).getSingleInlandCity(city);
			OverseaFlightCity overseaFlightCity2 = FlightOverseaCityDBHelper.getDatabaseHelper(
					AddNewTripActivity.this).getSingleOverseaCity(city);
			if (NullU.isNotNull(inlandCity2)) {
				intent.putExtra("inland", inlandCity2);
				intent.putExtra("flight.mode", true);
			} else if (NullU.isNotNull(overseaFlightCity2)) {
				intent.putExtra("oversea", overseaFlightCity2);
				intent.putExtra("flight.mode", false);
			} else {
				// default
				inlandCity2 = new InlandFlightCity();
				inlandCity2.setCityName(city);
				intent.putExtra("inland", inlandCity2);
				intent.putExtra("flight.mode", true);
			}
			break;
		}

		intent.putExtra("mode", mode);
		startActivityForResult(intent, CityActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 显示选择的出差人
	 */
	private void showSelectPassengerName() {
		tvPassengerName.setText(tripUser.getUserName());
	}

	/**
	 * 编辑指定行程的时间
	 * 
	 * @param go
	 * @param back
	 */
	private void showEditDateInfo(Date go, Date back) {
		MobileJourneyInfo j = journeyInfos.get(editDateId);
		j.setStartDate(go);
		j.setEndDate(back);
		journeyInfos.set(editDateId, j);
		commonAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for the city picker, the calendar and the passenger picker; anything else is
		// ignored.
		switch (requestCode) {
		case CityActivity.REQUEST_COD:// 城市
			if (resultCode == CityActivity.SUCCESS_RESULT) {
				String cityName = null;
				// Extracts the city name for each type. cityName stays null when the "city" extra
				// is absent or of a class the case does not expect, and that null is then written
				// to the row.
				switch (type) {
				case 85: {
					Serializable oTripCity = data.getSerializableExtra("city");
					if (NullU.isNotNull(oTripCity)) {
						if (oTripCity instanceof MobileTrainStation) {
							MobileTrainStation tTrainStation = (MobileTrainStation) oTripCity;
							cityName = tTrainStation.getCity_name();
						} else if (oTripCity instanceof OverseaFlightCity) {
							OverseaFlightCity oCity = (OverseaFlightCity) oTripCity;
							cityName = oCity.getCityName();
						}
					}
				}
					break;
				case 82:// 商旅酒店
					DomesticHotel hotel = (DomesticHotel) data.getSerializableExtra("city");
					if (hotel != null) {
						cityName = hotel.getCityName();
					}
					break;
				case 83:// 商旅火车
					MobileTrainStation station = (MobileTrainStation) data.getSerializableExtra("city");
					if (station != null) {
						cityName = station.getCity_name();
					}
					break;
				case 80:// 商旅机票
				case 81:
					// The "inland" flag defaults to true and decides which city class the "city"
					// extra is cast to.
					boolean inland = data.getBooleanExtra("inland", true);
					if (inland) {
						InlandFlightCity iCity = (InlandFlightCity) data.getSerializableExtra("city");
						cityName = iCity.getCityName();
					} else {
						OverseaFlightCity oCity = (OverseaFlightCity) data.getSerializableExtra("city");
						cityName = oCity.getCityName();
					}
					break;
				default: {
					Serializable oc = data.getSerializableExtra("city");
					if (oc instanceof InlandFlightCity) {
						InlandFlightCity iCity = (InlandFlightCity) data.getSerializableExtra("city");
						cityName = iCity.getCityName();
					} else if (oc instanceof OverseaFlightCity) {
						OverseaFlightCity oCity = (OverseaFlightCity) data.getSerializableExtra("city");
						cityName = oCity.getCityName();
					}
				}
					break;

				}
				// Updates the row at editCityId, and also records the name in the fromCity or
				// toCity field.
				MobileJourneyInfo j = journeyInfos.get(editCityId);

				if (isFromCity) {
					fromCity = cityName;
					j.setFromCity(fromCity);
				} else {
					toCity = cityName;
					j.setToCity(toCity);
				}
				journeyInfos.set(editCityId, j);
				commonAdapter.notifyDataSetChanged();
			}
			break;
		case NewCalendarActivity.REQUEST_COD: {
			if (resultCode == NewCalendarActivity.RESULT_CODE_SUCCESS) {
				Date go = (Date) data.getSerializableExtra("go.date");
				Date back = (Date) data.getSerializableExtra("back.date");
				// Both dates are required; when either is missing, the result is dropped.
				// editDateId picks between a row and the trip period.
				if (NullU.isNotNull(go) && NullU.isNotNull(back)) {
					if (editDateId != -1) {
						showEditDateInfo(go, back);
					} else {
						showBUBUGAODate(go, back);
					}
				}
			} else {
				// A cancelled calendar resets editDateId to -1.
				editDateId = -1;
			}

		}
			break;

		case SearchPassengerActivity.REQUEST_CODE:// 选择联系人
			if (resultCode == SearchPassengerActivity.RESULT_SUCCESS) {
				// The returned user is applied according to selCode, which the click handler set
				// before opening the picker.
				MobileUserInfo userInfo = (MobileUserInfo) data.getSerializableExtra("user");
				switch (selCode) {// 判断选择的是出差人、同行人或知会人
				case MODE_TRIP_PEOPLE:
					tripUser = userInfo;
					showSelectPassengerName();
					break;
				case MODE_TRIP_TOGETHER:
					addTravelTogether(userInfo);
					break;
				case MODE_TRIP_NOTIFY:// 通知人
					changeNotify(userInfo);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the person and refreshes the label; checkAndFillJourneyData later sends their userId.
	 */
	private void changeNotify(MobileUserInfo userInfo) {
		notifyUser = userInfo;
		showNotifyPeople();
	}

	/**
	 * 更换知会人
	 */
	private void showNotifyPeople() {
		tvNotify.setText(notifyUser.getUserName());
	}

	/**
	 * 添加同行人
	 * 
	 * @param userInfo
	 */
	private void addTravelTogether(MobileUserInfo userInfo) {
		// Adds the user unless one with the same userId, compared as long values, is already
		// listed. Each new companion also gets a tag in tagCloudLinkView.
		if (togethers == null) {// 之前未添加
			togethers = new ArrayList<MobileUserInfo>();
		}
		boolean existed = false;
		for (int i = 0; i < togethers.size(); i++) {
			if (togethers.get(i).getUserId().longValue() == userInfo.getUserId()
					.longValue()) {
				existed = true;
			}
		}

		if (!existed) {
			togethers.add(userInfo);
			// The tag id is the list size after the add. Example: the third companion gets id 3.
			Tag tag = new Tag(togethers.size(), userInfo.getUserName());
			tagCloudLinkView.add(tag);
			tagCloudLinkView.drawTags();
			// The delete listener is registered again on each add, and it removes the companion at
			// the deleted tag's position.
			tagCloudLinkView
					.setOnTagDeleteListener(new TagCloudLinkView.OnTagDeleteListener() {

						@Override
						public void onTagDeleted(Tag tag, int position) {
							togethers.remove(position);
						}
					});
		} else {
			showTaost("不能重复添加同行人！");
		}
	}

	/**
	 * 显示商旅出差的时间信息
	 * 
	 * @param go
	 * @param back
	 */
	private void showBUBUGAODate(Date go, Date back) {
		// Null dates fall back to today at midnight before they are stored and shown. This is only
		// reached with the tenant views present, since only those views start the calendar with
		// -1.
		Date date = NullU.isNull(go) ? new Date(DateU.getTodayZero()) : go;
		Date date1 = NullU.isNull(back) ? new Date(DateU.getTodayZero()) : back;
		tripStartDate = date;
		tripEndDate = date1;
		tvStartDate.setText(DateU.format(tripStartDate, "yyyy-MM-dd"));
		tvEndDate.setText(DateU.format(tripEndDate, "yyyy-MM-dd"));
	}

	/**
	 * Only the success branch of NewTripTask calls this, just before finishActivity.
	 */
	private void returnData() {
		Intent intent = new Intent();
		// No extras, set just before the screen finishes after a successful submit.
		setResult(RESULT_CODE_SUCCESS, intent);
	}
}
