/*
 * Shows the outbound list of international flight fares and lets the user sort, filter, change the
 * date and pick a flight. onCreate reads the search from the Intent, builds the views and asks the
 * presenter for the provider list. successGetProviders then starts getFlightFromProvider, which
 * runs a direct search and a transfer search for each provider index. Each answer is merged into
 * goFlightFares under lock and marked in goDirect or goTransfer. Once every index has both marks,
 * the widgets are enabled and the filter options are built. A tap on a one-way fare starts a price
 * check before the order screen; a tap on a round-trip fare opens the return search.
 */
package com.talletia.bee2c.flight.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.popview.FlightOverseaFilterPopWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.mvpview.IFlightOverseaSearchListView;
import com.talletia.bee2c.mvpview.IIntairCheckPriceView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.FlightOverseaListPresenter;
import com.talletia.bee2c.presenter.IntairCheckPricePresenter;
import com.talletia.bee2c.presenter.impl.FlightOverseaListPresenterImpl;
import com.talletia.bee2c.presenter.impl.IntairCheckPricePresenterImpl;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.SortComparator;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairPricingPara;
import com.talletia.etc.model.mobile.MobileIntairSegment;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FlightOverseaSearchListActivity extends Bee2cBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		IFlightOverseaSearchListView, IIntairCheckPriceView {

	/**
	 * Sentinel day difference that getTodayDiffDay returns for a null date; being below zero, it
	 * makes requestPreDayGoFlight refuse to step back.
	 */
	private static final int UNREACH_DATE = -10000;

	public static final String SEARCH_PARAM = "params";// 查询参数
	public static final String FLIGHT_ROUND_TRIP = "flight.round.trip";// 是否是往返
	public static final String FLIGHT_GO_DATE = "flight.go.date";// go出发日期
	public static final String FLIGHT_BACK_DATE = "flight.back.date";// 返程日期
	/**
	 * Required together with FLIGHT_ARRIVE_CITY: getData finishes the screen when either is
	 * missing.
	 */
	public static final String FLIGHT_FROM_CITY = "flight.from.city";
	public static final String FLIGHT_ARRIVE_CITY = "flight.arrive.city";

	private PressImageView mBackPressView;
	private TextView tvPreDay, tvNextDay, tvTitle, tvCurrentDate,
			tvFlightCount;

	private RelativeLayout rlNoData;
	private RadioGroup mRg;
	private ProgressBar mProgressBar;

	private RadioButton rbTime, rbPrice,rbDuration;
	private ListView mLvListFlight;

	private LinearLayout llCurrentDay, llSortFilter;
	private Button btnFilter;

	/**
	 * Wraps goFlightFares or filterGoFlightFares depending on sort and filter state; its current
	 * data is what sorting, counting and item clicks act on.
	 */
	private CommonAdapter<MobileIntairFlightFare> mCommonAdapter;
	
	private boolean isRoundTrip;

	/**
	 * 0 selects the outbound labels and goDate in showTitle and showCurrentDate; any other value
	 * selects the return labels and backDate.
	 */
	private int mRoundTripInd = 0;// 往返查询中，去程或返程

	/**
	 * Per-column sort state; the three sort methods reset the other columns to NORMAL, so only one
	 * column is active at a time.
	 */
	private enum FilterState {
		NORMAL, //一般情况  不是降序或升序
		UP, //升序
		DOWN //将序
	}

	private FilterState mTimeFilterState = FilterState.NORMAL;
	private FilterState mPriceFilterState = FilterState.NORMAL;
	private FilterState mDurationFilterState = FilterState.NORMAL;

	private List<String> mTimeDatas;// 时间维度数据源
	private List<String> mAirports; // 起飞机场数据源
	private List<String> mLandAirports; // 降落机场数据源
	private List<String> mAirCompany; // 航空公司数据源
	private List<String> mCabinGrades; // 舱等数据源
	private List<String> mTransfers; // 转机数据源
	/**
	 * Sort button labels from R.array.flight_list_sort_array; showSortInfo reads indices 1 to 9,
	 * so the array must hold at least ten entries.
	 */
	private String[] strsSort;
	
	/**
	 * Parallel lists: cabinGrades holds the codes written into para, cabinGradeNames the matching
	 * display names, both indexed by cabinGradeId.
	 */
	private List<String> cabinGrades, cabinGradeNames;
	private int cabinGradeId = 0;
	private String cabinGradeName;
	/**
	 * Guards the merge of fare batches in updateGoFlights.
	 */
	private Object lock = new Object();

	/**
	 * Current selections returned by the filter window, passed back to it on the next showPop so
	 * it reopens with them.
	 */
	private SparseIntArray saTimes, saTakeOffPorts, saLandPorts, saAirCompany;
	private FlightOverseaFilterPopWindow filterPopWindow2;
	private Date goDate, backDate;
	private String fromCity, arriveCity;
	/**
	 * goFlightFares is the merged result of every provider answer; filterGoFlightFares is the
	 * subset that showFilterFlightList computes from it.
	 */
	private List<MobileIntairFlightFare> goFlightFares,
			filterGoFlightFares;
	private MobileIntairShoppingPara para;
	private MobileIntairFlightFare goFlight;
	private boolean isFilter;
	private ValueAnimator animFisrt, animEnd;
	private FlightOverseaListPresenter presenter;
	private IntairCheckPricePresenter pricePresenter;
	/**
	 * Fare key of the chosen flight as returned by the search, saved before pricing so
	 * startFlightOverseaOrderActivity can put it back.
	 */
	private String fareKey;
	private String[] providers;
	/**
	 * Keyed by provider index: the value becomes 1 once that provider's direct search (goDirect)
	 * or transfer search (goTransfer) has answered, with either success or error. A missing key
	 * reads as 0, meaning still pending.
	 */
	private SparseIntArray goDirect = new SparseIntArray();
	private SparseIntArray goTransfer = new SparseIntArray();

	/**
	 * Runs the delayed per-provider requests; onDestroy removes its pending callbacks.
	 */
	private Handler handler = new Handler();
	
	private int transferSelId = 0;
	private int cabinSelId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_oversea_search_list_layout);
		getData();
		initView();
		initListener();
		getProviders();
	}

	/**
	 * Each provider gets two searches: transferId 0 with the para as given, and transferId 1 with
	 * a copy from FlightUtil.getOverseaPara. The ids come back in successFlights or errorFlights
	 * and are marked by checkGetFlightsFinshed.
	 */
	private void requestOverseaFlight(MobileIntairShoppingPara shoppingPara,int providerId) {
		int transferId = 0; 
		goDirect.append(providerId, 0);
		presenter.getFlights(shoppingPara,providerId,transferId);
		transferId = 1;
		MobileIntairShoppingPara tPara = FlightUtil.getOverseaPara(shoppingPara, transferId);
		presenter.getFlights(tPara,providerId,transferId);
	}

	/***
	 * 所有去程数据是否请求到
	 * @return
	 */
	private synchronized boolean isGoRequestFinished() {
		boolean finished = true;
		if (providers != null) {
			for (int i = 0; i < providers.length; i++) {
				if (goDirect.get(i) == 0 || goTransfer.get(i) == 0) {
					finished = false;
					return finished;
				}
			}
		}
		return finished;
	}

	/***
	 * 更新单程列表
	 * 
	 * @param list
	 */
	protected void updateGoFlights(List<MobileIntairFlightFare> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		synchronized (lock) {
			goFlightFares.addAll(list);
			// The merged list is passed through FlightUtil.filterFlightFares and the field takes
			// whatever list comes back, so showFlightList must run after this assignment.
			goFlightFares = FlightUtil.filterFlightFares(goFlightFares);
			showFlightList();
			// The re-sort uses the same comparator as the ascending price state of sortPrice.
			try {
				// 因为list的add方法没有排序，所以这里要重新排序一下
				Collections.sort(mCommonAdapter.getDatas(),
						new SortComparator(false, 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCommonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Any missing city, or a missing date on a round trip, finishes the screen. The lists are only
	 * created after those checks pass.
	 */
	private void getData() {
		strsSort = getResources().getStringArray(R.array.flight_list_sort_array);
		Intent intent = getIntent();
		para = (MobileIntairShoppingPara) intent.getSerializableExtra(SEARCH_PARAM);
		isRoundTrip = intent.getBooleanExtra(FLIGHT_ROUND_TRIP, false);
		goDate = (Date) intent.getSerializableExtra(FLIGHT_GO_DATE);
		fromCity = intent.getStringExtra(FLIGHT_FROM_CITY);
		arriveCity = intent.getStringExtra(FLIGHT_ARRIVE_CITY);
		if (NullU.isNull(fromCity) || NullU.isNull(arriveCity)) {
			finishActivity();
			return;
		}
		if (isRoundTrip) {//如果是往返
			backDate = (Date) intent.getSerializableExtra(FLIGHT_BACK_DATE);
			if (NullU.isNull(goDate) || NullU.isNull(backDate)) {
				finishActivity();
				return;
			}
		}
		goFlightFares = new ArrayList<MobileIntairFlightFare>();
		
		cabinGrades = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.oversea_cabin_grade)));
		cabinGradeNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.oversea_cabin_grade_name)));

		// The cabin starts at index 0 of the name array; resetAllFilter returns to that index and
		// to the code "Y".
		cabinGradeName = cabinGradeNames.get(cabinGradeId);
		L.i("isroundtrip:" + isRoundTrip);
	}
	
	/**
	 * Shows the progress bar and locks the date, sort and filter controls until
	 * checkGetFlightsFinshed sees every search answered. The presenter is created once here and
	 * reused for the flight searches.
	 */
	private void getProviders(){
		showSearchGoProgress(true);
		enableWidget(false);
		if (presenter == null) {
			presenter = new FlightOverseaListPresenterImpl(this);
		}
		presenter.getProviders();
	}

	public void initListener() {
		mBackPressView.setOnClickListener(this);
		tvPreDay.setOnClickListener(this);
		llCurrentDay.setOnClickListener(this);
		tvNextDay.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		rbPrice.setOnClickListener(this);
		rbTime.setOnClickListener(this);
		mLvListFlight.setOnItemClickListener(this);
		rlNoData.setOnClickListener(this);
		rbDuration.setOnClickListener(this);
	}

	@Override
	public void initView() {
		mBackPressView = (PressImageView) findViewById(R.id.activity_flight_oversea_search_list_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_title);
		tvFlightCount = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_filght_count);

		tvPreDay = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_pre_day);
		tvNextDay = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_next_day);
		tvCurrentDate = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_date_and_day_of_week);
		llCurrentDay = (LinearLayout) findViewById(R.id.activity_flight_oversea_search_list_layout_ll_center_date);
		llSortFilter = (LinearLayout) findViewById(R.id.activity_flight_oversea_search_list_layout_ll_sort_filter);
		mRg = (RadioGroup) findViewById(R.id.activity_flight_oversea_search_list_layout_rg);
		rbTime = (RadioButton) findViewById(R.id.activity_flight_oversea_search_list_layout_rb_time);
		rbPrice = (RadioButton) findViewById(R.id.activity_flight_oversea_search_list_layout_rb_price);
		rbDuration = (RadioButton) findViewById(R.id.activity_flight_oversea_search_list_layout_rb_duration);
		btnFilter = (Button) findViewById(R.id.activity_flight_oversea_search_list_layout_btn_filter);
		mLvListFlight = (ListView) findViewById(R.id.activity_flight_oversea_search_list_layout_listivew);
		mProgressBar = (ProgressBar) findViewById(R.id.activity_flight_oversea_search_list_layout_go_search_progress);

		// Each row uses the first segment for departure data and the last segment for arrival
		// data. More than one segment means a transfer.
		mCommonAdapter = new CommonAdapter<MobileIntairFlightFare>(this,
				goFlightFares, R.layout.flight_oversea_list_item_layout) {
			@Override
			public void convert(ViewHolder helper,
					MobileIntairFlightFare item) {
				TextView tvTakeOffTime = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_go_time);
				TextView tvArriveTime = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_arrive_time);
				TextView tvPrice = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_ticket_price);
				TextView tvOnFlightTime = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_duration);
				TextView tvTransferCity = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_stop_city);
				TextView tvTakeOffAirport = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_go_station);
				TextView tvArriveAirport = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_arrive_station);
				TextView tvOtherInfo = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_flight_num);
				TextView tvAddDayNum = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_d_date);
				ImageView ivTransfer = (ImageView) helper
						.getView(R.id.flight_oversea_list_item_layout_iv_arrow);
				TextView tvTaxes = (TextView) helper
						.getView(R.id.flight_oversea_list_item_layout_tv_ticket_taxes);

				ivTransfer.setImageResource(item.getFlight().getSegments()
						.size() > 1 ? R.drawable.icon_transfer
						: R.drawable.icon_reach);

				List<MobileIntairSegment> segs = item.getFlight()
						.getSegments();
				MobileIntairSegment seg = segs.get(0);
				MobileIntairSegment segEnd = segs.get(segs.size() - 1);
				String depTime = seg.getDepartureTime();
				String arrTime = segEnd.getArrivalTime();
				tvTakeOffTime.setText(depTime);
				tvArriveTime.setText(arrTime);
				// The price shown includes taxes. successPrice compares against this same sum.
				tvPrice.setText("￥"
						+ (item.getSearchTicketPrice() + item.getTaxes()));
				tvTaxes.setText("税费" + item.getTaxes());
				// 从机票数据取出时间是分钟数，需要进行转换
				int duration = item.getFlight().getDuration();
				// getDuration is in minutes and is turned into text with hour and minute units, as
				// the comment above says.
				String t = Util.getTimeFromMinuter(new String[] {"时", "分"}, String.valueOf(duration));
				tvOnFlightTime.setText(t);

				int day = FlightUtil.acrossDays(item);
				// Blank when the trip lands on the departure day; otherwise "+N" from
				// FlightUtil.acrossDays.
				tvAddDayNum.setText(day == 0 ? "" : ("+" + day));
				int transCount = item.getFlight().getTransferCount();
				if (transCount > 0) {
					tvTransferCity.setText(FlightUtil.getTransferCitys(item));
				} else {
					tvTransferCity.setText("");
				}
				tvTakeOffAirport.setText(seg.getDepartureName());
				tvArriveAirport.setText(segEnd.getArrivalName());
				String airline = seg.getAirline();
				// The icon resource is found by name from the airline code, for example code "CA"
				// looks up "air_line_ca".
				int airlineIconRes = Util
						.getDrawableIdFromResourceName("air_line_"
								+ airline.toLowerCase());
				Util.setTextViewDrawbleLeft(tvOtherInfo,
						airlineIconRes, FlightOverseaSearchListActivity.this);
				// Built as airline name, then code and number when a number exists, then equipment
				// when present, then the cabin name chosen in the filter.
				StringBuffer sbInfo = new StringBuffer();
				sbInfo.append(seg.getAirlineName());
				if (NullU.isNotNull(seg.getFlightNum())) {
					sbInfo.append(seg.getAirline());
					 sbInfo.append(seg.getFlightNum());
				}
				if (NullU.isNotNull(seg.getEquipment())) {
					sbInfo.append("  |  ");
					sbInfo.append(seg.getEquipment());
				}
				sbInfo.append("  |  ");
				sbInfo.append(cabinGradeName);
				tvOtherInfo.setText(sbInfo.toString());
			}
		};
		mLvListFlight.setAdapter(mCommonAdapter);
		showTitle();
		showFlightNumber();
		showCurrentDate();
		rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);
		rlNoData.setVisibility(View.GONE);
		enableWidget(false);
	}

	/**
	 * Looks at the adapter's current data, so a filter that leaves nothing also shows the no-data
	 * layout.
	 */
	private void showOrHideNoDataLayout() {
		List<MobileIntairFlightFare> datas = mCommonAdapter.getDatas();
		if (NullU.isNull(datas) || datas.size() == 0) {
			rlNoData.setVisibility(View.VISIBLE);
		} else {
			rlNoData.setVisibility(View.GONE);
		}
	}

	private void showTitle() {
		if (isRoundTrip) {
			//显示新添加的城市名
			if (mRoundTripInd == 0) {
				tvTitle.setText("去程:" + fromCity + "-" + arriveCity);
			} else {
				tvTitle.setText("返程:" + arriveCity + "-" + fromCity);
			}
		} else {
			tvTitle.setText("单程:" + fromCity + "-" + arriveCity);
		}
	}

	/**
	 * Cancels the HTTP requests tied to this activity before leaving, so late answers do not reach
	 * the closed screen.
	 */
	private void backPress() {
		AsyncHttpUtil.getInstance().cancelRequest(this);
		finishActivity();
	}
	
	@Override
	public void onBackPressed() {
		backPress();
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps on every control here, using the application-wide fast-click
		// guard.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_flight_oversea_search_list_layout_back_pressview:
			backPress();
			break;
		case R.id.activity_flight_oversea_search_list_layout_tv_pre_day:
			requestPreDayFlight();
			break;
		case R.id.activity_flight_oversea_search_list_layout_ll_center_date:
			startNewCalendarActivity();
			break;
		case R.id.activity_flight_oversea_search_list_layout_tv_next_day:
			requestNextDayFlight();
			break;
		case R.id.activity_flight_oversea_search_list_layout_rb_time:
			// Sorting is skipped with fewer than two rows. Time and price cycle NORMAL→UP→DOWN→UP;
			// the first tap always gives UP.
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
		case R.id.activity_flight_oversea_search_list_layout_rb_price:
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
		case R.id.activity_flight_oversea_search_list_layout_rb_duration:
			// Duration cycles the other way: the first tap gives DOWN, then UP and DOWN alternate.
			if (mCommonAdapter.getCount() >= 2) {
				if (mDurationFilterState == FilterState.NORMAL) {
					mDurationFilterState = FilterState.DOWN;
				} else if (mDurationFilterState == FilterState.UP) {
					mDurationFilterState = FilterState.DOWN;
				} else if (mDurationFilterState == FilterState.DOWN) {
					mDurationFilterState = FilterState.UP;
				}
				sortDuration();
			}
			break;
		case R.id.activity_flight_oversea_search_list_layout_btn_filter:
			popFilterWindow();
			break;
		case R.id.nodata_rl:
			reRequestFlights();
			break;
		default:
			break;

		}
	}

	/**
	 * Reached by tapping the no-data layout. If the provider list never arrived, it is fetched
	 * again; otherwise the outbound results are cleared and searched again only while
	 * mRoundTripInd is 0.
	 */
	private void reRequestFlights() {
		showSearchGoProgress(true);
		rlNoData.setVisibility(View.GONE);
		if (providers == null) {
			getProviders();
		} else {
			if (mRoundTripInd == 0) {//去程
				clearList();
				getFlightFromProvider();
			}
		}
	}

	/***
	 * 弹出过滤窗口
	 */
	private void popFilterWindow() {
		// The window is built once, and its callback stays attached for the life of the activity.
		if (NullU.isNull(filterPopWindow2)) {
			filterPopWindow2 = new FlightOverseaFilterPopWindow(this);
			filterPopWindow2
					.setFlightOverseaFilterPopWindowInterface(new FlightOverseaFilterPopWindow.FlightOverseaFilterPopWindowInterface() {
						@Override
						public void onFilter(SparseIntArray timeIds,
								SparseIntArray tPorts, SparseIntArray lPorts,
								SparseIntArray airCompany, int trans, int cabin) {
							saTimes = timeIds;
							saTakeOffPorts = tPorts;
							saLandPorts = lPorts;
							saAirCompany = airCompany;
							transferSelId = trans;
							// Same cabin: filter the fares already loaded. A different cabin needs
							// a new search, because the cabin is part of para.
							if (cabinGradeId == cabin) {
								showFilterFlightList();
								resetSort();
								showSortInfo();
							} else {
								// resetAllFilter sets cabinGradeId back to 0 and para's cabin to
								// "Y", so it must run before the new cabin is stored and written
								// into para.
								resetAllFilter();
								cabinGradeId = cabin;
								cabinGradeName = cabinGradeNames.get(cabinGradeId);
								para.setCabinGrade(cabinGrades.get(cabinGradeId));
								filterPopWindow2.resetInd();
								resetSort();
								showSortInfo();
								changeCabinGrade();
							}
						}
					});
		}
		filterPopWindow2.showPop(mTimeDatas, mAirports, mLandAirports,
				mAirCompany, mTransfers, mCabinGrades,
				saTimes, saTakeOffPorts, saLandPorts, saAirCompany, 
				transferSelId, cabinGradeId);
	}
	
	/**
	 * Drops every loaded fare and the chosen flight, then fetches providers again so a full search
	 * runs for the new cabin in para.
	 */
	private void changeCabinGrade() {
		if (filterGoFlightFares != null) {
			filterGoFlightFares.clear();
		}
		if (goFlightFares != null) {
			goFlightFares.clear();
		}
		if (goFlight != null) {
			goFlight = null;
		}
		mCommonAdapter.updateDatas(goFlightFares);
		resetSortAndFilter();
		// resetSortAndFilter clears isFilter, and it is set again right after, so the filter
		// button stays highlighted while a non-default cabin is active.
		isFilter = true;
		showFilterInd();
		showCurrentDate();
		showFlightNumber();
		showTitle();
		showSortInfo();
		getProviders();
	}

	/**
	 * With every selection at no limit, no transfer choice and cabin 0, the full list is shown and
	 * the button gets its normal look. Otherwise getFilterIntair builds filterGoFlightFares from
	 * the full list and the airport and company options. Exceptions are printed and the current
	 * list stays on screen.
	 */
	protected void showFilterFlightList() {
		try {
			if (FlightUtil.isNolimted(saTimes)
					&& FlightUtil.isNolimted(saTakeOffPorts)
					&& FlightUtil.isNolimted(saLandPorts)
					&& FlightUtil.isNolimted(saAirCompany)
					&& transferSelId == 0
					&& cabinGradeId ==0) {
				mCommonAdapter.updateDatas(goFlightFares);
				btnFilter.setTextColor(getResources().getColor(R.color.chat));
				Util.setTextViewDrawbleTop(btnFilter, R.drawable.icon_screen,
						FlightOverseaSearchListActivity.this);
				showFlightNumber();
			} else {
				filterGoFlightFares = FlightUtil
						.getFilterIntair(goFlightFares, mAirports,
								mLandAirports, mAirCompany, saTimes,
								saTakeOffPorts, saLandPorts, saAirCompany, transferSelId);
				isFilter = true;
				showFilterInd();
				mCommonAdapter.updateDatas(filterGoFlightFares);
				showFlightNumber();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 显示过滤按钮的样式
	 */
	private void showFilterInd() {
		btnFilter.setTextColor(getResources().getColor(
				isFilter ? R.color.flight_new_title_bg_color : R.color.chat));
		Util.setTextViewDrawbleTop(btnFilter,
				(isFilter ? R.drawable.icon_screen_s : R.drawable.icon_screen),
						FlightOverseaSearchListActivity.this);
	}

	/**
	 * No upper date bound is checked. The lists are cleared after getFlightFromProvider returns;
	 * with providers present, the requests only start after 500 ms, so the clearing happens first.
	 */
	private void requestNextDayFlight() {
		resetAllFilter();
		goDate = DateU.addDay(goDate, 1);
		setSearchDate();
		getFlightFromProvider();
		resetGoFlightInfo();
		showCurrentDate();
		showSearchGoProgress(true);
		enableWidget(false);
	}

	private void requestPreDayFlight() {
		resetAllFilter();
		requestPreDayGoFlight();
		showCurrentDate();
		showSearchGoProgress(true);
		enableWidget(false);
	}

	/**
	 * Returns cabin, transfer, sort and every filter selection to their defaults, writes cabin "Y"
	 * and transfer count 0 into para, and re-applies the now empty filter. The final check(-1)
	 * clears the radio selection.
	 */
	private void resetAllFilter() {
		cabinGradeId = 0;
		cabinGradeName =  cabinGradeNames.get(cabinGradeId);
		transferSelId = 0;
		para.setCabinGrade("Y");
		para.setTransferCount(0);
		// 恢复排序条件
		resetSort();
		showSortInfo();
		if (filterPopWindow2 != null) {
			filterPopWindow2.resetInd();
		}
		if (saTimes != null) {
			saTimes.clear();
		}
		if (saAirCompany != null) {
			saAirCompany.clear();
		}
		if (saLandPorts != null) {
			saLandPorts.clear();
		}
		if (saTakeOffPorts != null) {
			saTakeOffPorts.clear();
		}
		showFilterFlightList();
		mRg.check(-1);
	}

	private void resetGoFlightInfo() {
		resetSortAndFilter();
		if (NullU.isNotNull(goFlightFares)) {
			goFlightFares.clear();
		}
		if (NullU.isNotNull(filterGoFlightFares)) {
			filterGoFlightFares.clear();
		}
		goFlight = null;
		mCommonAdapter.updateDatas(goFlightFares);
		showFlightNumber();
	}

	private void showCurrentDate() {
		Date d;
		if (!isRoundTrip) {
			d = goDate;
		} else {
			if (mRoundTripInd == 0) {
				d = goDate;
			} else {
				d = backDate;
			}
		}
		// The date is shown as month/day, a spacer and the weekday. The weekday comes from the
		// same date formatted as yyyyMMddHHmmss, parsed to a long.
		String dateInfo = DateU.format(d, "MM/dd");
		dateInfo += getString(R.string.space_key_4);
		dateInfo += DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(d,
				"yyyyMMddHHmmss")));
		tvCurrentDate.setText(dateInfo);
	}

	/***
	 * 更新前一天机票信息
	 */
	private void requestPreDayGoFlight() {
		// 之前的日期和当前日期相差天数
		int diffDay = getTodayDiffDay(goDate);
		if (diffDay <= 0) {
			Tools
					.showInfo(FlightOverseaSearchListActivity.this,
							getString(R.string.choice_date_too_early));
		} else {
			// 更新起飞日期减1天后的机票信息
			goDate = DateU.addDay(goDate, -1);
			setSearchDate();
			getFlightFromProvider();
			resetGoFlightInfo();
		}
	}

	/***
	 * 获取 当前系统时间和给定日期 相差天数
	 * 
	 * @param date
	 * @return
	 */
	private int getTodayDiffDay(Date date) {
		// Counts from midnight today, taken from DateU.getTodayZero, to the given date using
		// DateU.getDiffDay.
		return NullU.isNull(date) ? UNREACH_DATE : DateU.getDiffDay(new Date(
				DateU.getTodayZero()), date);
	}

	/***
	 * 按价格排序
	 */
	private void sortPrice() {
		// Resets the other two columns so their labels return to the neutral text. The UP state
		// uses the reverse flag false and DOWN uses true on comparator key 1.
		try {
			mTimeFilterState = FilterState.NORMAL;
			mDurationFilterState = FilterState.NORMAL;
			if (mPriceFilterState == FilterState.UP) {
				Collections.sort(mCommonAdapter.getDatas(),
						new SortComparator(false, 1));
			} else if (mPriceFilterState == FilterState.DOWN) {
				Collections.sort(mCommonAdapter.getDatas(),
						new SortComparator(true, 1));
			}
			mCommonAdapter.notifyDataSetChanged();
			showSortInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 按飞行时间进行排序
	 */
	private void sortDuration() {
		// DOWN sorts with flag false and UP with flag true on comparator key 4.
		mTimeFilterState = FilterState.NORMAL;
		mPriceFilterState = FilterState.NORMAL;
		if (mDurationFilterState == FilterState.DOWN) {
			Collections.sort(mCommonAdapter.getDatas(), new SortComparator(
					false, 4));
		} else if (mDurationFilterState == FilterState.UP) {
			Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true,
					4));
		}
		mCommonAdapter.notifyDataSetChanged();
		showSortInfo();
	}
	
	/***
	 * 显示排序按钮信息
	 */
	private void showSortInfo() {
		// Maps each state to a label index: time uses 1, 2 and 3 for NORMAL, UP and DOWN; price
		// uses 4, 5 and 6; duration uses 7 for NORMAL, 9 for UP and 8 for DOWN.
		int timeId, priceId, durationId;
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
		if (mDurationFilterState == FilterState.UP) {
			durationId = 9;
		} else if (mDurationFilterState == FilterState.DOWN) {
			durationId = 8;
		} else {	
			durationId = 7;
		}
		rbTime.setText(strsSort[timeId]);
		rbPrice.setText(strsSort[priceId]);
		rbDuration.setText(strsSort[durationId]);
	}

	/***
	 * 按时间排序
	 */
	private void sortTime() {
		if (mTimeFilterState == FilterState.UP) {
			Collections.sort(mCommonAdapter.getDatas(),
					new SortComparator(false, 2));
		} else if (mTimeFilterState == FilterState.DOWN) {
			Collections.sort(mCommonAdapter.getDatas(),
					new SortComparator(true, 2));
		}
		mCommonAdapter.notifyDataSetChanged();
		mPriceFilterState = FilterState.NORMAL;
		mDurationFilterState = FilterState.NORMAL;
		showSortInfo();
	}

	/***
	 * 显示航班数目
	 */
	private void showFlightNumber() {
		tvFlightCount.setText(mCommonAdapter.getCount() + getString(R.string.str_new_flight_count));
	}

	/***
	 * 更新机票信息
	 */
	private void showFlightList() {
		// Only the time and price states are checked here. When either is active, the adapter is
		// pointed at filterGoFlightFares.
		if (mTimeFilterState == FilterState.NORMAL
				&& mPriceFilterState == FilterState.NORMAL) {
			mCommonAdapter.updateDatas(goFlightFares);
		} else {
			mCommonAdapter.updateDatas(filterGoFlightFares);
		}

		mCommonAdapter.notifyDataSetChanged();
		showFlightNumber();
	}

	/**
	 * Clears sorting and the filter highlight and resets the window's selection indices. It does
	 * not clear the selection arrays.
	 */
	private void resetSortAndFilter() {
		resetSort();
		isFilter = false;
		if (NullU.isNotNull(filterPopWindow2)) {
			filterPopWindow2.resetInd();
		}
		showSortInfo();
		showFilterInd();
	}

	private void resetSort() {
		mTimeFilterState = FilterState.NORMAL;
		mPriceFilterState = FilterState.NORMAL;
		mDurationFilterState = FilterState.NORMAL;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (MyApplication.isFastClick()) {
			return;
		}
		showSearchGoProgress(false);
		// Reads from the adapter's current data, so the position matches the sorted or filtered
		// list the user sees.
		goFlight = mCommonAdapter.getDatas().get(position);
		if (!isRoundTrip) {
			// Company accounts without international air configured are blocked from one-way
			// booking with a toast.
			if (!AppConfigBiz.getInstance().intairAirIsConfiged()
					&& MyApplication.isCompany) {
				showTaost("该账号不能预订国际机票！");
			} else {
				checkFlightPrice();
			}
		} else {
			startBackSearchActivity();
		}
	}

	private void startBackSearchActivity() {
		Intent intent = new Intent(this,
				FlightOverseaBackSearchListActivity.class);
		// The return search gets a copy of para. Its transfer count comes from the chosen outbound
		// flight: 2 segments give 1, and a direct flight gives 0.
		MobileIntairShoppingPara tempPara = FlightUtil.getOverseaPara(para, para.getTransferCount());
		tempPara.setGoFlightKey(goFlight.getFlightKey());
		tempPara.setInterfaceCode(null);
		tempPara.setTransferCount(goFlight.getFlight().getSegments().size()-1);
		intent.putExtra("search.param", tempPara);
		intent.putExtra("t.city", fromCity);
		intent.putExtra("l.city", arriveCity);
		intent.putExtra("cabin.grade.name", cabinGradeName);
		intent.putExtra("goflight", goFlight);
		startActivity(intent);
	}

	/***
	 * 调用底价接口
	 */
	private void checkFlightPrice() {
		// Keeps the search-time key in the field before pricing; successPrice may later overwrite
		// the key on goFlight.
		fareKey = goFlight.getFareKey();
		MobileIntairPricingPara pricePara = new MobileIntairPricingPara();
		pricePara.setFareKey(fareKey);
		List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();
		flights.add(goFlight.getFlight());
		pricePara.setFlights(flights);
		if (pricePresenter == null) {
			pricePresenter = new IntairCheckPricePresenterImpl(this);
		}
		pricePresenter.checkPrice(pricePara);
	}
	
	/***
	 * 进入日历选择界面
	 */
	private void startNewCalendarActivity() {
		Intent intent = new Intent(this, NewCalendarActivity.class);
		// Round trips pass both dates; one-way searches ask the calendar to show prices instead.
		intent.putExtra("calendar.mode", 1);
		intent.putExtra("go.date", goDate);
		if (isRoundTrip) {
			intent.putExtra("is.round.trip", true);
			intent.putExtra("back.date", backDate);
		} else {
			intent.putExtra("show.price", true);
		}
		intent.putExtra("show.lunar", false);// 显示阴历
		intent.putExtra("show.holiday", true);// 显示节日
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Writes the dates into the shared para that every later request reads. The return date is
	 * written only when backDate is set, which getData does only for round trips.
	 */
	private void setSearchDate() {
		para.setDepartureDate(DateU.format(goDate, "yyyy-MM-dd"));
		// 判断是否是往返
		if (backDate != null) {
			para.setReturnDate(DateU.format(backDate, "yyyy-MM-dd"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (NewCalendarActivity.REQUEST_COD == requestCode) {
			switch (resultCode) {
			case NewCalendarActivity.RESULT_CODE_FAIL:
				L.e("选择日期失败....");
				break;
			case NewCalendarActivity.RESULT_CODE_SUCCESS:
				// On success, goDate and, for round trips, backDate are replaced. Then the screen
				// goes back to the outbound leg, drops all results and filters, and searches
				// again. The sort and filter bar stays hidden until enableWidget(true) runs after
				// the last answer.
				Bundle bundle = data.getExtras();
				// 更新数据
				goDate = (Date) bundle.getSerializable("go.date");
				if (isRoundTrip) {
					backDate = (Date) bundle.getSerializable("back.date");
				}
				setSearchDate();
				mRoundTripInd = 0;
				showCurrentDate();
				showTitle();
				mCommonAdapter.updateDatas(null);
				clearList();
				resetAllFilter();
				getFlightFromProvider();
				showSortAndFilterLayout(false);
				break;
			default:
				break;
			}
		}
	}

	private void clearList() {
		if (goFlightFares != null) {
			goFlightFares.clear();
		}
		if (filterGoFlightFares != null) {
			filterGoFlightFares.clear();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pending delayed provider requests are removed so none runs after destroy. The try block
		// covers fields that may still be null when the screen was finished early in getData.
		super.onDestroy();
		AsyncHttpUtil.getInstance().cancelRequest(this);
		presenter.ondestroy();
		clearList();//尽量清空列表
		goFlightFares = null;
		filterGoFlightFares = null;
		try {
			handler.removeCallbacksAndMessages(null);
			handler = null;
			providers = null;
			cabinGradeNames.clear();
			cabinGrades.clear();
			lock = null;
			goDirect.clear();
			goTransfer.clear();
		} catch (Exception e) {
			//可能引用为空
			e.printStackTrace();
		}
		
		System.gc();
	}

	/***
	 * 使能顶部Widget
	 * 
	 * @param enable
	 */
	private void enableWidget(boolean enable) {
		try {
			tvPreDay.setEnabled(enable);
			llCurrentDay.setEnabled(enable);
			tvNextDay.setEnabled(enable);
			btnFilter.setEnabled(enable);
			mRg.setEnabled(enable);
			showSortAndFilterLayout(enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 显示排序过滤按钮
	 * 
	 * @param show
	 */
	private void showSortAndFilterLayout(boolean show) {
		if (show) {
			llSortFilter.setVisibility(View.VISIBLE);
		} else {
			llSortFilter.setVisibility(View.GONE);
		}
	}

	/***
	 * 正在查询航班中
	 * 
	 * @param isFirst
	 */
	private void showSearchGoProgress(boolean isFirst) {
		// true starts a 10-second sweep from 0 to 100, but updates stop below 95, so the bar waits
		// at 94 until the search ends. false cancels that sweep, runs 95 to 100 in 200 ms and
		// hides the bar at 100. It therefore needs a prior true call, because animFisrt must
		// exist.
		if (isFirst) {
			mProgressBar.setVisibility(View.VISIBLE);
			animFisrt = ValueAnimator.ofInt(0, 100);
			animFisrt.setDuration(10000);
			animFisrt.setInterpolator(new LinearInterpolator());
			// 开始动画
			animFisrt.start();
			animFisrt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator anim) {
					int p = (Integer) anim.getAnimatedValue();
					if (p < 95) {
						mProgressBar.setProgress(p);
					}
				}
			});
		} else {
			animFisrt.cancel();
			animEnd = ValueAnimator.ofInt(95, 100);
			animEnd.setDuration(200);
			animEnd.setInterpolator(new LinearInterpolator());
			// 开始动画
			animEnd.start();
			animEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator anim) {
					int p = (Integer) anim.getAnimatedValue();
					mProgressBar.setProgress(p);
					if (p == 100) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void success(Object ojb) {
	}

	@Override
	public void error(int code, String msg) {
		// Code 2 means the price check failed and offers to continue anyway. Code 1 also ends the
		// progress bar after the toast.
		if (code == 2) {
			showPriceFailDialog(msg);
		} else {
			showTaost(msg);
			if (code == 1) {
				showSearchGoProgress(false);
			}
		}
	}
	
	@Override
	public void successGetProviders(String[] providers) {
		this.providers = providers;
		getFlightFromProvider();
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
	public void errorFlights(int providerId, int transferId, String msg) {
		checkGetFlightsFinshed(providerId, transferId);
	}
	
	@Override
	public void successFlights(List<MobileIntairFlightFare> fares, int providerId, int transferId) {
		L.e("success flights providerId:" + providerId + ",transferId:" + transferId);
		updateGoFlights(fares);
		checkGetFlightsFinshed(providerId, transferId);
	}
	
	private void checkGetFlightsFinshed(int providerId, int transferId) {
		// Only transfer ids 0 and 1 set a flag. Any other id leaves the search unfinished.
		if (transferId == 0) {
			goDirect.append(providerId, 1);
		} else if (transferId == 1) {
			goTransfer.append(providerId, 1);
		}
		if (isGoRequestFinished()) {
			enableWidget(true);
			showOrHideNoDataLayout();
			showSearchGoProgress(false);
			// Filter options are built only after all answers, so they cover every provider's
			// fares.
			initAllFilterTyps();
		}
	}
	
	/**
	 * The time, cabin and transfer options are fixed and built once. Airports and companies are
	 * rebuilt on each completed search from the full fare list, with the no-limit entry at index
	 * 0, which is the choice FlightUtil.isNolimted tests for.
	 */
	private void initAllFilterTyps() {
		if (mTimeDatas == null) {
			mTimeDatas = FlightUtil.getTakeoffTimes(this);
		}
		Object[] os = FlightUtil.getIntairTakeoffAirPorts(goFlightFares);
		String nolimited = getResources().getString(
				R.string.flight_search_list_filter_unlimited);
		mAirports = (List<String>) os[0];
		mAirports.add(0, nolimited);
		mLandAirports = (List<String>) os[1];
		mLandAirports.add(0, nolimited);
		mAirCompany = FlightUtil.getIntairAircompanys(goFlightFares);
		mAirCompany.add(0, nolimited);
		if (mCabinGrades == null) {
			mCabinGrades = FlightUtil.getIntairCabinGrades(this);
		}
		if (mTransfers == null) {
			mTransfers = FlightUtil.getTransferCat(this);
		}
	}

	@Override
	public void successPrice(double price, double taxes, final String fareKey) {
		// The check is an exact comparison of returned price plus taxes with the row's price plus
		// taxes. For example, 1000 + 200 against a row at 1200 goes straight to the order screen,
		// while 1250 against 1200 asks for confirmation first.
		if (!checkPriceIsChanged(price + taxes)) {
			changePrice(price, taxes, fareKey);
			startFlightOverseaOrderActivity();
		} else {
			showPriceChangedDialog(price, taxes, fareKey);
		}
	}
	
	private boolean checkPriceIsChanged(double price) {
		double flightPrice = goFlight.getTaxes()
				+ goFlight.getSearchTicketPrice();
		L.e("price:" + price + ",flightprice:" + flightPrice);
		return Double.compare(price, flightPrice) != 0;
	}

	private void changePrice(double price, double taxes, String farekey) {
		goFlight.setSearchTicketPrice(price);
		goFlight.setTaxes(taxes);
		goFlight.setFareKey(farekey);
	}
	
	private void startFlightOverseaOrderActivity() {
		Intent intent = new Intent(this, FlightOverseaOrderActivity.class);
		// goFlight already carries any price, taxes and key that changePrice applied.
		intent.putExtra("goflight", goFlight);
		intent.putExtra("isroundtrip", isRoundTrip);
		intent.putExtra("cabin.grade.name", cabinGradeName);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		// 1秒后恢复查询时的fareKey
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goFlight.setFareKey(fareKey);
			}
		}, 1000);
	}
	
	/***
	 * 显示新的底价
	 */
	protected void showPriceChangedDialog(final double price, final double taxes, final String fareKey) {
		// Confirming accepts the new price and key before opening the order screen. Cancelling
		// leaves goFlight unchanged.
		AlertDialog dialogPriceChanged = new AlertDialog.Builder(this)
				.setTitle(R.string.str_check_price_success)
				.setMessage(
						"您选择的航班价格(含税)已经变动，目前的价格为:￥"
								+ (price + taxes) + ",请您确认是否继续预订！")
				.setPositiveButton(R.string.button_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								changePrice(price, taxes, fareKey);
								startFlightOverseaOrderActivity();
							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialogPriceChanged.show();
	}

	private void showPriceFailDialog(String msg) {
		// Confirming opens the order screen with the flight as searched, since no new price
		// arrived.
		Dialog dialogPriceFail = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.str_check_price_fail))
				.setMessage(
						msg
								+ ",是否进入到订单填写界面！")
				.setPositiveButton(R.string.button_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startFlightOverseaOrderActivity();
							}
						})
				.setNegativeButton(R.string.str_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialogPriceFail.show();
	}
	
	/**
	 * Flags are cleared first, so a new search never counts answers from an earlier one. Every
	 * provider's request is posted with the same 500 ms delay and shares para; each sets its
	 * interface code right before searching. With no providers, a single search runs at once under
	 * index 0 with an empty code.
	 */
	private void getFlightFromProvider() {
		goDirect.clear();
		goTransfer.clear();
		if (NullU.isNotNull(providers) && providers.length > 0) {
			for (int i = 0; i < providers.length; i++) {
				int id = i;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String code = providers[id];
						para.setInterfaceCode(code);
						requestOverseaFlight(para, id);
					}
				}, 500);
			}
		} else {
			para.setInterfaceCode("");
			requestOverseaFlight(para, 0);
		}
		
	}
	
}
