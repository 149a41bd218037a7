/*
 * Shows the flights a passenger can rebook an existing ticket onto, and lets them re-sort, filter
 * or change the travel day before choosing one. onCreate reads the order and search conditions
 * from the launching Intent, and getData already starts the presenter request before any view is
 * bound. The presenter answers through successFlights or error, which fill the shared adapter and
 * build the filter option lists. Sorting, filtering and day changes all rewrite the adapter's list
 * and the sort states, then refresh the count and sort labels. Tapping a row forwards the order
 * data and the chosen flight to FlightChangeDetailActivity.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.popview.FlightFilterPopWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.mvpview.IFlightChangeSeachListView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.FlightChangeSearchListPresenter;
import com.talletia.bee2c.presenter.impl.FlightChangeSearchListPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.NumberUtil;
import com.talletia.bee2c.util.SortComparator;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FlightTicketChangeSearchListActivity extends Bee2cBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, IFlightChangeSeachListView {
	/**
	 * Returned by getTodayDiffDay for a null date; being negative, it makes a missing date count
	 * as too early for the previous-day step.
	 */
	private static final int UNREACH_DATE = -10000;
	/**
	 * Read as bit flags in getData: bit 0x10 takes cities and goDate from the outbound parameters,
	 * and bit 1 reads backDate. For example, 17 sets both bits, while 1 uses only the return
	 * parameters and leaves goDate null.
	 */
	private int searchRange;// 区分是单程还是往返； 单程：16，往返：17，返程：1
	private boolean isRoundTrip;// 是否是往返 true:是往返 false：单程
	private MobileAirTicketsSearchConditions4BookBean searchParam, backQueryParam;
	private PressImageView mBackPressView;
	private TextView tvTitle, tvFlightCount, tvCurrentDate, tvPreDay, tvNextDay;
	private LinearLayout llCurrentDay;
	private Button btnFilter;
	private ListView mLvListFlight;
	private CommonAdapter<MobileAirInfoBean> mCommonAdapter;

	private RadioGroup mFilterGroup;
	private RadioButton rbTime, rbPrice, rbDiscount;

	/**
	 * Read by showTitle, showCurrentDate and showFlightList to pick the leg; 0 selects the
	 * outbound leg, and nothing here changes it.
	 */
	private int mRoundTripInd = 0;
	/**
	 * Time and price sort states; each sort method sets the other back to NORMAL, so at most one
	 * of them is UP or DOWN after a sort.
	 */
	private FilterState mTimeFilterState = FilterState.NORMAL, mPriceFilterState = FilterState.NORMAL;
	private PlaneClass mCurrentClass = PlaneClass.ALL;
	private FlightFilterPopWindow filterPopWindow;
	/** 去程 **/
	private String fromCity, arriveCity;
	private Date goDate, backDate;
	private String[] strsSort;
	private RelativeLayout rlNoData;
	/**
	 * Option lists for the filter popup. Each airport and airline list gets an "unlimited" entry
	 * at index 0, which the filter selections and FlightUtil.getFilterFlights receive together.
	 */
	private List<String> mTimeDatas, mAirports, mLandAirports, mAirCompany, mCaps;
	// 筛选条件
	private SparseIntArray saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps;
	/**
	 * goFlightsInfo holds the last full result from the presenter, and filterGoFlightsInfo holds
	 * the subset kept by the current filter selections.
	 */
	private List<MobileAirInfoBean> goFlightsInfo, filterGoFlightsInfo;
	private FlightChangeSearchListPresenter presenter;

	private MobileTicketOrderlistV order;
	/**
	 * The first flight's ticket price on the original order, sent with every search request.
	 */
	private double ticketPrice;
	private String reason;// 改签原因

	private enum PlaneClass {
		ECONOMY_CLASS, FIRST_AND_BUSSINESS_CLASS, ALL
	}

	private enum FilterState {
		NORMAL, // 普通
		UP, // 升序
		DOWN// 降序
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_ticket_change_search_list_layout);
		// getData must run before initView because showTitle and showCurrentDate, called from
		// initView, use the cities and dates it reads.
		getData();
		L.i("sss:" + searchRange);
		initView();
		initListener();

	}

	@Override
	public void successFlights(List<MobileAirInfoBean> list) {
		// The presenter's list replaces the field by reference, so clearFlights later empties this
		// same list.
		goFlightsInfo = list;
		showFlightList();
		showOrHideNoDataLayout();

		// The time and cabin options do not depend on the results and are built only once. The
		// airport and airline lists are rebuilt on every response, because they come from the
		// flights returned.
		if (mTimeDatas == null) {
			mTimeDatas = FlightUtil.getTakeoffTimes(FlightTicketChangeSearchListActivity.this);
		}

		Object[] objs = FlightUtil.getInlandAirportsFromChange(goFlightsInfo);
		String nolimited = getResources().getString(R.string.flight_search_list_filter_unlimited);
		mAirports = (List<String>) objs[0];
		// The "unlimited" entry is put first so that index 0 in each option list means no
		// restriction.
		mAirports.add(0, nolimited);
		mLandAirports = (List<String>) objs[1];
		mLandAirports.add(0, nolimited);
		mAirCompany = FlightUtil.getInlandAirCompanyFromChange(goFlightsInfo);
		mAirCompany.add(0, nolimited);

		if (mCaps == null) {
			mCaps = FlightUtil.getFilterCaps(FlightTicketChangeSearchListActivity.this);
		}
	}

	@Override
	public void getFlights() {
		if (presenter == null) {
			presenter = new FlightChangeSearchListPresenterImpl(this);
		}
		presenter.getFlights(searchParam, ticketPrice);
	}

	@Override
	public void success(Object list) {

	}

	@Override
	public void error(int code, String message) {
		if (NullU.isNotNull(message)) {
			showTaost(message);
		}
		showOrHideNoDataLayout();
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// presenter is never null here, because getData calls getFlights during onCreate and
		// getFlights creates the presenter.
		presenter.ondestroy();
	}

	private void getData() {
		// 初始化排序数据
		strsSort = getResources().getStringArray(R.array.flight_list_sort_array);
		Intent data = getIntent();
		reason = data.getStringExtra("change.reason");
		L.e("改签原因：" + reason);
		// Defaults to 16, which is the outbound-only case, when the launcher does not pass a
		// range.
		this.searchRange = data.getIntExtra("search.range", 16);
		this.order = (MobileTicketOrderlistV) data.getSerializableExtra("ticketOrder");
		this.searchParam = (MobileAirTicketsSearchConditions4BookBean) data
				.getSerializableExtra("ticketchange.go.param");
		this.backQueryParam = (MobileAirTicketsSearchConditions4BookBean) data
				.getSerializableExtra("ticketchange.back.param");
		this.isRoundTrip = data.getBooleanExtra("isroundtrip", false);
		if ((searchRange & 0x10) != 0) {// 去程
			fromCity = searchParam.getFromAddressName();
			arriveCity = searchParam.getToAddressName();
			this.goDate = searchParam.getTakeoffTime();
		} else {// 回程
			fromCity = backQueryParam.getFromAddressName();
			arriveCity = backQueryParam.getToAddressName();
		}
		if ((searchRange & 1) != 0) {
			backDate = backQueryParam.getTakeoffTime();
		}
		L.i("isroundtrip:" + isRoundTrip + ",gocity:" + fromCity + ",tocity:" + arriveCity);
		// Needs an order with at least one flight, because the first flight's price is the
		// reference price for the search.
		ticketPrice = order.getFlights().get(0).getTicketPrice();
		// The request starts before initView, so successFlights, which uses the adapter and views,
		// depends on the response arriving after onCreate has finished.
		getFlights();
	}

	public void initListener() {
		// 绑定监听器
		mBackPressView.setOnClickListener(this);
		llCurrentDay.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		rbPrice.setOnClickListener(this);
		rbTime.setOnClickListener(this);
		rbDiscount.setOnClickListener(this);
		mLvListFlight.setOnItemClickListener(this);
		rlNoData.setOnClickListener(this);
		tvPreDay.setOnClickListener(this);
		tvNextDay.setOnClickListener(this);
	}

	public void initView() {
		mBackPressView = (PressImageView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_tv_title);
		tvFlightCount = (TextView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_tv_filght_count);
		tvCurrentDate = (TextView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_tv_date_and_day_of_week);
		tvPreDay = (TextView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_tv_pre_day);
		llCurrentDay = (LinearLayout) findViewById(R.id.activity_flight_ticket_change_search_list_layout_ll_center_date);
		tvNextDay = (TextView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_tv_next_day);
		btnFilter = (Button) findViewById(R.id.activity_flight_ticket_change_search_list_layout_btn_filter);
		mLvListFlight = (ListView) findViewById(R.id.activity_flight_ticket_change_search_list_layout_listivew);

		mFilterGroup = (RadioGroup) findViewById(R.id.activity_flight_ticket_change_search_list_layout_rg);

		rbTime = (RadioButton) findViewById(R.id.activity_flight_ticket_change_search_list_layout_rb_time);
		rbPrice = (RadioButton) findViewById(R.id.activity_flight_ticket_change_search_list_layout_rb_price);
		rbDiscount = (RadioButton) findViewById(R.id.activity_flight_ticket_change_search_list_layout_rb_discount);
		// 初始化数据
		goFlightsInfo = new ArrayList<MobileAirInfoBean>();

		// The adapter starts on an empty list. Later results are swapped in through updateDatas
		// instead of changing this list.
		mCommonAdapter = new CommonAdapter<MobileAirInfoBean>(this, goFlightsInfo,
				R.layout.new_flight_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileAirInfoBean item) {
				// getFromAndToTime is split on "/", so a value such as "08:00/10:30" shows 08:00
				// as departure and 10:30 as arrival. A value without a slash would leave times[1]
				// out of range.
				String[] times = item.getFromAndToTime().split("\\/");
				helper.setText(R.id.new_flight_list_item_layout_go_time, times[0]);
				helper.setText(R.id.new_flight_list_item_layout_tv_arrive_time, times[1]);
				helper.setText(R.id.new_flight_list_item_layout_tv_ticket_price, "￥" + item.getFinallyPrice());
				helper.setText(R.id.new_flight_list_item_layout_tv_go_station,
						getShowStationFromAirPortNameAndTerminal(item.getFromPortName(), item.getFromTerminal()));
				helper.setText(R.id.new_flight_list_item_layout_tv_arrive_station,
						getShowStationFromAirPortNameAndTerminal(item.getToPortName(), item.getToTerminal()));
				String discount = null;
				// An agio of 100 means full fare. Any other value is divided by ten, so 85 is
				// shown as "8.5折".
				if (item.getAgio().doubleValue() == 100) {
					discount = "无折扣";
				} else {
					discount = item.getAgio() / 10.0 + "折";
				}
				helper.setText(R.id.new_flight_list_item_layout_tv_ticket_discount, discount);
				final TextView tvFlightInfo = helper.getView(R.id.new_flight_list_item_layout_tv_flight_num);
				// 航班信息，包括航班公司,航班号,机型, 大机/小机
				StringBuffer airInfo = new StringBuffer();
				airInfo.append(item.getAirlineCompanyName());
				airInfo.append(item.getFltno());
				airInfo.append(" ");
				if (NullU.isNotNull(item.getPlaneTypeName())) {
					airInfo.append(Util.getCnStr(item.getPlaneTypeName()));
				}
				if (NullU.isNotNull(item.getPlaneType())) {
					airInfo.append(item.getPlaneType());
				}
				if (NullU.isNotNull(item.getPlaneSize())) {
					airInfo.append("(" + item.getPlaneSize() + ")");
				}
				tvFlightInfo.setText(airInfo.toString());
				// The airline icon is looked up by resource name; airline code "CA" maps to
				// "air_line_ca".
				int airlineIconRes = Util.getDrawableIdFromResourceName("air_line_" + item.getAirline().toLowerCase());
				Util.setTextViewDrawbleLeft(tvFlightInfo, airlineIconRes, FlightTicketChangeSearchListActivity.this);

				// 显示直飞图标和经停图标
				ImageView ivStops = helper.getView(R.id.new_flight_list_item_layout_iv_arrow);
				String num = item.getStopnum();
				// The transfer icon is used only when stopnum parses as a number greater than
				// zero. A missing or non-numeric value shows the direct-flight icon.
				ivStops.setImageResource((StringU.isNumber(num) && (Integer.parseInt(num) > 0)) ? R.drawable.icon_transfer
						: R.drawable.icon_reach);

				// 中转信息
				TextView tvStops = helper.getView(R.id.new_flight_list_item_layout_tv_stop_city);
				if (NullU.isNotNull(item.getStopInfo())) {
					tvStops.setVisibility(View.VISIBLE);
					tvStops.setText(item.getStopInfo());
				} else {
					tvStops.setVisibility(View.GONE);
				}
				helper.getView(R.id.new_flight_list_item_layout_tv_ticket_tag).setVisibility(View.GONE);
				final TextView tvTicketCount = helper.getView(R.id.new_flight_list_item_layout_tv_ticket_count);
				// The server's ">9" marker hides the seat count; any other value is shown as the
				// number of seats left.
				if (item.getScapNum().equals(">9")) {
					tvTicketCount.setVisibility(View.GONE);
				} else {
					tvTicketCount.setVisibility(View.VISIBLE);
					tvTicketCount.setText("剩余" + item.getScapNum() + "张");
				}
			}

		};
		mLvListFlight.setAdapter(mCommonAdapter);

		// 显示
		showTitle();
		showFlightNumber();
		showCurrentDate();
		rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);
		rlNoData.setVisibility(View.GONE);
	}

	private void showOrHideNoDataLayout() {
		List<MobileAirInfoBean> list = mCommonAdapter.getDatas();
		if (NullU.isNull(list) || list.size() == 0) {
			rlNoData.setVisibility(View.VISIBLE);
		} else {
			rlNoData.setVisibility(View.GONE);
		}
	}

	private void showTitle() {
		// 17 is the round-trip case: index 0 titles the outbound leg, and any other index titles
		// the return with the cities reversed. 16 titles the outbound leg, and every other range
		// is titled as a return.
		if (searchRange == 17) {
			if (mRoundTripInd == 0) {
				// 去程
				tvTitle.setText("改签去程:" + fromCity + "-" + arriveCity);
			} else {
				// 返程
				tvTitle.setText("改签返程:" + arriveCity + "-" + fromCity);
			}
		} else if (searchRange == 16) {
			// 单程
			tvTitle.setText("改签去程:" + fromCity + "-" + arriveCity);
		} else {
			tvTitle.setText("改签返程:" + fromCity + "-" + arriveCity);
		}
	}

	private String getShowTicketPrice(MobileOsbAirInfo item) {
		String price = "";
		// All and economy both show the final price formatted as currency. For first or business
		// class, capList is scanned in order, and the string stays empty if every grade name
		// contains the economy word.
		if (mCurrentClass == PlaneClass.ALL) {
			price = NumberUtil.getCurrencyIgnorPoint(item.getFinallyPrice());
		} else if (mCurrentClass == PlaneClass.ECONOMY_CLASS) {
			price = NumberUtil.getCurrencyIgnorPoint(item.getFinallyPrice());
		} else if (mCurrentClass == PlaneClass.FIRST_AND_BUSSINESS_CLASS) {// 头等舱 or 商务舱
			List<MobileOsbAirCapsuleInfo> capList = item.getCapList();
			for (int i = 0; i < capList.size(); i++) {
				MobileOsbAirCapsuleInfo cap = capList.get(i);
				String capName = cap.getCabinGradeName();
				if (!capName.contains(getString(R.string.str_economy_class))) {
					price = cap.getCabinGradeName();
					break;
				}
			}
		}
		L.i("ticket price:" + price);
		return price;
	}

	/**
	 * 获取航站楼信息
	 * 
	 * @return 去掉"机场"及其后部分的机场名加上航站楼
	 */
	private String getShowStationFromAirPortNameAndTerminal(String airPortName, String terminal) {
		int ind = airPortName.indexOf(getString(R.string.str_airport));
		String str;
		// The name is cut only when the airport word appears after position 0. For "Name" +
		// airport word + "North" with terminal "T2", the result is "NameT2". A name that lacks the
		// word, or starts with it, is kept whole.
		if (ind > 0) {
			str = airPortName.substring(0, ind) + terminal;
		} else {
			str = airPortName + terminal;
		}
		return str;
	}

	private void backPress() {
		finishActivity();
	}

	@Override
	public void onBackPressed() {
		backPress();
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly are dropped, so one tap cannot start two requests or two
		// sorts.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {

		case R.id.activity_flight_ticket_change_search_list_layout_back_pressview:// 返回
			backPress();

			break;
		case R.id.activity_flight_ticket_change_search_list_layout_tv_pre_day:
			requestPreDayFlight();
			break;
		case R.id.activity_flight_ticket_change_search_list_layout_ll_center_date:
			startNewCalendarActivity();

			break;
		case R.id.activity_flight_ticket_change_search_list_layout_tv_next_day:
			requestNextDayFlight();
			break;
		case R.id.activity_flight_ticket_change_search_list_layout_rb_time:
			// The time and price buttons only re-sort when there are at least two rows. Each tap
			// moves NORMAL to UP, UP to DOWN and DOWN back to UP, so after the first tap the state
			// never returns to NORMAL.
			if (mCommonAdapter.getCount() >= 2) {
				if (mTimeFilterState == FilterState.NORMAL) {
					mTimeFilterState = FilterState.UP;
				} else if (mTimeFilterState == FilterState.UP) {
					mTimeFilterState = FilterState.DOWN;
				} else {
					mTimeFilterState = FilterState.UP;
				}
				sortTime();
			}
			break;
		case R.id.activity_flight_ticket_change_search_list_layout_rb_price:
			if (mCommonAdapter.getCount() >= 2) {
				if (mPriceFilterState == FilterState.NORMAL) {
					mPriceFilterState = FilterState.UP;
				} else if (mPriceFilterState == FilterState.UP) {
					mPriceFilterState = FilterState.DOWN;
				} else {
					mPriceFilterState = FilterState.UP;
				}
				sortPrice();
			}
			break;
		case R.id.activity_flight_ticket_change_search_list_layout_rb_discount:
			// The discount sort has no direction state and no row-count check; each tap sorts the
			// same way again.
			sortDisCount();
			break;

		case R.id.activity_flight_ticket_change_search_list_layout_btn_filter:
			popFilterWindow();
			break;
		case R.id.nodata_rl:
			// 重新请求数据
			reRequestFlights();
			break;
		default:
			break;
		}
	}

	/** 根据折扣大小排序 **/
	private void sortDisCount() {
		if (null == mCommonAdapter || null == mCommonAdapter.getDatas()) {
			return;
		}
		// 重置排序
		mTimeFilterState = FilterState.NORMAL;
		mPriceFilterState = FilterState.NORMAL;

		List<MobileAirInfoBean> datas = mCommonAdapter.getDatas();
		// Sorts the adapter's own list in place, so notifyDataSetChanged is enough to redraw it.
		Collections.sort(datas, new SortComparator(false, 5));
		mCommonAdapter.notifyDataSetChanged();
		showSortInfo();
	}

	/** 重新请求数据 **/
	private void reRequestFlights() {
		rlNoData.setVisibility(View.GONE);
		getFlights();
	}

	/** 弹出筛选框 **/
	private void popFilterWindow() {
		// The popup is created once and reused. Its callback stores the five selections, and
		// showPop receives them back so that the previous choices are shown again.
		if (NullU.isNull(filterPopWindow)) {
			filterPopWindow = new FlightFilterPopWindow(this);
			filterPopWindow.setFlightFilterPopWindowInterface(
					(new FlightFilterPopWindow.FlightFilterPopWindowInterface() {

						@Override
						public void onFilter(SparseIntArray timeIds, SparseIntArray tPorts, SparseIntArray lPorts,
								SparseIntArray airCompany, SparseIntArray cpas) {
							saTimes = timeIds;
							saTakeOffPorts = tPorts;
							saLandPorts = lPorts;
							saAirCompany = airCompany;
							saCaps = cpas;
							showFilterFlightList();
						}
					}));
		}
		filterPopWindow.showPop(mTimeDatas, mAirports, mLandAirports, mAirCompany, mCaps, saTimes, saTakeOffPorts,
				saLandPorts, saAirCompany, saCaps);
	}

	/**
	 * 显示过滤后的去程航班
	 **/
	protected void showFilterFlightList() {
		// 不受限，直接显示
		if ((FlightUtil.isNolimted(saTimes)) && (FlightUtil.isNolimted(saTakeOffPorts))
				&& (FlightUtil.isNolimted(saLandPorts)) && (FlightUtil.isNolimted(saAirCompany))
				&& (FlightUtil.isNolimted(saCaps))) {

			// With no restriction, the full result list is shown without re-sorting.
			mCommonAdapter.updateDatas(goFlightsInfo);
			showFlightNumber();
		} else {
			// 重新过滤
			filterGoFlightsInfo = FlightUtil.getFilterFlights(goFlightsInfo, mAirports, mLandAirports, mAirCompany,
					saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);

			mCommonAdapter.updateDatas(filterGoFlightsInfo);
			showFlightNumber();
			switch (mFilterGroup.getCheckedRadioButtonId()) {
			case R.id.activity_flight_ticket_change_search_list_layout_rb_time:
				sortTime();
				break;
			case R.id.activity_flight_ticket_change_search_list_layout_rb_price:
				sortPrice();
				break;
			case R.id.activity_flight_ticket_change_search_list_layout_rb_discount:
				sortDisCount();
				break;
			default:
				break;

			}
		}
	}

	/*
	 * 请求第二天的所有航班
	 */
	private void requestNextDayFlight() {
		// The next day is always allowed. The new date is written into searchParam before the
		// request, because the presenter reads the date from there.
		goDate = DateU.addDay(goDate, 1);
		searchParam.setTakeoffTime(goDate);
		getFlights();
		showCurrentDate();
		resetAll();
		// Clearing runs after the request is sent, which empties the old rows at once. The new
		// results appear only when successFlights arrives.
		clearFlights();
		showFlightNumber();
	}

	private void clearFlights() {
		if (goFlightsInfo != null) {
			goFlightsInfo.clear();
		}
		if (filterGoFlightsInfo != null) {
			filterGoFlightsInfo.clear();
		}
		mCommonAdapter.updateDatas(null);
	}

	/**
	 * 请求前一天的所有航班
	 */
	private void requestPreDayFlight() {
		// The check must run before requestPreDayGoFlight, because that call moves goDate back.
		// For example, a goDate of tomorrow gives 1 and is allowed, while today gives 0 and is
		// refused, so the list and filters stay as they are.
		boolean refused = getTodayDiffDay(goDate) <= 0;
		requestPreDayGoFlight();
		if (refused) {
			return;
		}
		showCurrentDate();
		resetAll();
		clearFlights();
		showFlightNumber();
	}

	private void showCurrentDate() {
		Date d = null;
		if (searchRange == 17) {
			if (mRoundTripInd == 0) {
				d = goDate;
			} else {
				d = backDate;
			}
		} else if (searchRange == 16) {
			d = goDate;
		} else if (searchRange == 1) {
			d = backDate;
		}

		// The date shows as "MM/dd" plus spacing and the weekday. The weekday is worked out from
		// the same date formatted as yyyyMMddHHmmss and read as a long. When searchRange is not 1,
		// 16 or 17, d stays null.
		String date = DateU.format(d, "MM/dd");
		date += getString(R.string.space_key_4);
		date += DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(d, "yyyyMMddHHmmss")));
		tvCurrentDate.setText(date);
	}

	/*
	 * 请求前一天的去程
	 */
	private void requestPreDayGoFlight() {
		// 判断是否是当天，是的话，且小于当前时间，则不向前请求
		int diffDay = getTodayDiffDay(goDate);
		// Dates on or before today are refused with a message, so the search never moves into the
		// past.
		if (diffDay <= 0) {
			Tools.showInfo(this, getString(R.string.choice_date_too_early));
		} else {
			goDate = DateU.addDay(goDate, -1);
			searchParam.setTakeoffTime(goDate);
			getFlights();
		}
	}

	/** 计算日期与今天之间的天数差 **/
	private int getTodayDiffDay(Date date) {
		// The difference is measured from today's midnight, so any time later today still gives 0.
		return NullU.isNull(date) ? UNREACH_DATE : DateU.getDiffDay(new Date(DateU.getTodayZero()), date);
	}

	/** 按照价格进行排序 **/
	private void sortPrice() {
		// 重置航班时间排序
		mTimeFilterState = FilterState.NORMAL;

		// A NORMAL state leaves the current order as it is and only refreshes the labels.
		if (mPriceFilterState == FilterState.UP) {
			Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 1));
		} else if (mPriceFilterState == FilterState.DOWN) {
			Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 1));
		}
		mCommonAdapter.notifyDataSetChanged();
		showSortInfo();
	}

	private void showSortInfo() {
		int timeId, priceId;
		// The label indices must match the resource array: time uses 1, 2 and 3 for NORMAL, UP and
		// DOWN, and price uses 4, 5 and 6. This needs at least seven entries.
		if (mTimeFilterState == FilterState.UP) {
			timeId = 2;
		} else if (mTimeFilterState == FilterState.DOWN) {
			timeId = 3;
		} else {
			timeId = 1;
		}
		if (mPriceFilterState == FilterState.UP) {
			priceId = 5;
		} else if (mPriceFilterState == FilterState.DOWN) {
			priceId = 6;
		} else {
			priceId = 4;
		}

		rbTime.setText(strsSort[timeId]);
		rbPrice.setText(strsSort[priceId]);
	}

	/** 按照时间进行排序 **/
	private void sortTime() {
		if (mTimeFilterState == FilterState.UP) {
			Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 2));
		} else if (mTimeFilterState == FilterState.DOWN) {
			Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 2));
		}
		mCommonAdapter.notifyDataSetChanged();
		// 重置价格排序
		mPriceFilterState = FilterState.NORMAL;
		showSortInfo();
	}

	/** 显示航班总数 **/
	private void showFlightNumber() {
		tvFlightCount.setText(mCommonAdapter.getCount() + getString(R.string.str_new_flight_count));
	}

	private void showFlightList() {
		if (mRoundTripInd == 0) {
			// When any sort state is active, the filtered list is shown in place of the full list.
			if ((mTimeFilterState == FilterState.NORMAL) && (mPriceFilterState == FilterState.NORMAL)) {
				mCommonAdapter.updateDatas(goFlightsInfo);
			} else {
				mCommonAdapter.updateDatas(filterGoFlightsInfo);
			}
		}

		showFlightNumber();
	}

	/** 恢复默认的显示 **/
	private void resetAll() {
		resetSortAndFilter();
		// Passing -1 clears the radio group, so showFilterFlightList will not re-sort.
		mFilterGroup.check(-1);
		// The filter arrays are cleared in place, so the same objects that the popup received are
		// emptied too.
		if (null != saCaps) {
			saCaps.clear();
		}
		if (null != saAirCompany) {
			saAirCompany.clear();
		}
		if (null != saLandPorts) {
			saLandPorts.clear();
		}
		if (null != saTakeOffPorts) {
			saTakeOffPorts.clear();
		}
		if (null != saTimes) {
			saTimes.clear();
		}
		showFilterFlightList();
	}

	/** 重置排序状态 **/
	private void resetSortAndFilter() {
		mTimeFilterState = FilterState.NORMAL;
		mPriceFilterState = FilterState.NORMAL;
		mCurrentClass = PlaneClass.ALL;
		showSortInfo();

	}

	/**
	 * 开启航班改签详情页
	 * 
	 * @param flight
	 */
	private void startFlightChangeDetailActivity(MobileAirInfoBean flight) {
		Intent intent = new Intent(this, FlightChangeDetailActivity.class);
		// Forwards the extras using the same keys it received, plus the chosen flight under
		// "goflight". The outbound search parameters are not forwarded.
		intent.putExtra("search.range", searchRange);
		intent.putExtra("ticketOrder", order);
		intent.putExtra("isroundtrip", isRoundTrip);
		intent.putExtra("change.reason", reason);
		// 去程航班
		intent.putExtra("goflight", flight);
		intent.putExtra("ticketchange.back.param", backQueryParam);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (MyApplication.isFastClick()) {
			return;
		}

		// 点击进入航班改签详情
		MobileAirInfoBean flight = mCommonAdapter.getDatas().get(position);
		startFlightChangeDetailActivity(flight);

	}

	private void startNewCalendarActivity() {
		Intent intent = new Intent(this, NewCalendarActivity.class);
		// The calendar receives the current goDate.
		intent.putExtra("calendar.mode", 1);
		intent.putExtra("go.date", goDate);
		intent.putExtra("show.lunar", false);
		intent.putExtra("show.holiday", true);
		// The result comes back to onActivityResult under REQUEST_COD.
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b = null;
		if (data == null) {
			L.e("日历返回出错！！！！");
		} else if (NewCalendarActivity.REQUEST_COD == requestCode) {

			// A null data intent is only logged.
			switch (resultCode) {
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			case NewCalendarActivity.RESULT_CODE_SUCCESS:

				b = data.getExtras();
				// The chosen date replaces goDate and goes into searchParam before the request.
				// After that, resetAll drops the sort and filter state, and clearFlights empties
				// the old rows until new results arrive.
				goDate = (Date) b.getSerializable("go.date");
				searchParam.setTakeoffTime(goDate);
				showCurrentDate();
				showTitle();
				mCommonAdapter.updateDatas(null);
				searchParam.setTakeoffTime(goDate);
				getFlights();
				resetAll();
				clearFlights();

				break;

			default:
				break;
			}
		}
	}
}
