/*
 * Shows the train search results for one route and date, and lets the user step the date, sort by
 * time or price, filter the trains and open one train's detail. onCreate reads the route, date and
 * search parameters from the launching intent and starts the request through the presenter before
 * it builds the views. The presenter answers through success or error. success keeps the raw
 * result in list, derives the displayed filterTrainList from it and builds the station choices for
 * the filter popup. Every date change goes through setSearchParaAndRequestTrainList, which
 * rewrites the search date and reloads.
 */
package com.talletia.bee2c.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITrainListView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.TrainListPresenter;
import com.talletia.bee2c.presenter.impl.TrainListPresenterImpl;
import com.talletia.bee2c.train.TicketEntity;
import com.talletia.bee2c.train.popwindow.TrainFilterPopWindow;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.SortComparator;
import com.talletia.bee2c.util.TVUtil;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainSeatBean;
import com.talletia.etc.model.mobile.MobileTrainStation;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 火车票列表页面
 */

public class TrainListActivityNew extends Bee2cBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, ITrainListView {

	private RelativeLayout rlTitle;
	private PressImageView pressBack;
	private TextView tvTitle;
	private TextView tvTrainListCount;
	private Button btnFilter;
	private RadioButton rbTimeSort;
	private RadioButton rbPriceSort;
	private RadioGroup mGroup;
	private XListView lvTrain;
	private TextView tvPreDay;
	private LinearLayout llCurrentDay;
	private TextView tvCurrentDate;
	private TextView tvNextDay;
	private Date date; // 查询日期
	private MobileTrainStation goCity;
	private MobileTrainStation arriveCity;
	private CommonAdapter<MobileTrainsBean> trainListAdapter;
	private RelativeLayout rlNoData;
	private String trainType;
	/**
	 * Raw result of the last successful request, before any filtering; null after onDestroy.
	 */
	private List<MobileTrainsBean> list;
	/**
	 * Trains currently handed to the adapter; item clicks index into this list.
	 */
	private List<MobileTrainsBean> filterTrainList;
	private List<String> listTrainType;
	private List<String> listTrainGoTime;
	/**
	 * Departure station choices for the filter popup, built in success with the unlimited entry at
	 * index 0; null until the first success.
	 */
	private List<String> listTrainGoStation;
	private List<String> listTrainToStation;

	/**
	 * Current filter popup selections; the popup callback replaces all four arrays at once, and
	 * they are passed back to the popup the next time it opens.
	 */
	private SparseIntArray trainTypeIds; // 列车类型
	private SparseIntArray timesIds; // 出发时间
	private SparseIntArray goStationIds; // 出发站
	private SparseIntArray toStationsIds; // 到达站

	/**
	 * Sort states for the price and time buttons; showSortInfo turns them into button labels.
	 */
	private FilterState sortPriceState = FilterState.NORMAL;
	private FilterState sortTimeState = FilterState.NORMAL;
	private FilterState sortFilterState = FilterState.NORMAL;

	private Date lastUpgradeDate;
	/**
	 * Created on first use and reused afterwards, so its callback is registered only once.
	 */
	private TrainFilterPopWindow filterPopWindow;
	private MobileTrainSearchParam searchParam;
	private boolean isFilter = false;// 是否已经过滤
	/**
	 * Sort button labels; showSortInfo reads indexes 1 to 6, so the array needs at least seven
	 * entries.
	 */
	private String[] strsSort;
	private TrainListPresenter presenter;

	/**
	 * 改签 改签原因
	 */
	private boolean ticketChangeMode = false;
	private String changeReason;
	private MobileTrainUnionOrder trainUnionOrder;
	/**
	 * Train whose detail was opened last; startTrainChangeActivity sends it on, so it is only set
	 * after a row has been clicked.
	 */
	private MobileTrainsBean selectBean;
	private MobileTrainSaleTimeInfo mobileTrainSaleTimeInfo; // 时间信息

	/**
	 * A sort button is either unsorted, ascending or descending, by the labels it maps to in
	 * showSortInfo.
	 */
	private enum FilterState {
		NORMAL, UP, DOWN
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_train_search_list_layout);
		// getData must run first because the request needs searchParam. The request starts before
		// initView, so the adapter and the result count view are still null on that first call,
		// and requestTrainList and showSearchInfo check for null.
		getData();
		requestTrainList();
		initView();
		addListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy; any later access to these lists would find them null.
		if (NullU.isNotNull(list)) {
			list.clear();
			list = null;
		}
		if (NullU.isNotNull(filterTrainList)) {
			filterTrainList.clear();
			filterTrainList = null;
		}
	}

	private void requestTrainList() {
		// Stamped before the request so that onLoad can show when this refresh started.
		lastUpgradeDate = new Date();
		if (NullU.isNotNull(trainListAdapter)) {
			// Empties the visible rows right away, so old trains are not shown while the new
			// request runs.
			trainListAdapter.updateDatas(null);
		}
		if (NullU.isNotNull(list)) {
			if (list.size() != 0) {
				list.clear();
			}
		}
		// Updates the count text; on the first call from onCreate the view does not exist yet and
		// nothing is shown.
		showSearchInfo();
		if (presenter == null) {
			presenter = new TrainListPresenterImpl(this);
		}
		presenter.getTrains(searchParam);
		L.e(new Gson().toJson(searchParam).toString());
	}

	private void onLoad() {
		lvTrain.stopRefresh();
		lvTrain.stopLoadMore();
		lvTrain.setRefreshTime(DateU.dateToStr(lastUpgradeDate,
				"yyyy-MM-dd HH:mm:ss"));
	}

	private void setSearchParamDate() {
		// Stores the date as a number built from its yyyyMMddHHmmss digits. The text is parsed
		// with Long.valueOf, so the format must give digits only.
		searchParam.setStartDate(Long.valueOf(DateU.format(date,
				"yyyyMMddHHmmss")));
		// Called from getData before initView as well, which is why showCurrentDate checks that
		// its view exists.
		showCurrentDate();
	}

	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.activity_new_train_search_list_layout_rl);
		pressBack = (PressImageView) findViewById(R.id.activity_new_train_search_list_layout_back_pressview);
		tvTitle = (TextView) findViewById(R.id.activity_new_train_search_list_layout_tv_title);
		tvTitle.setText(goCity.getCity_name() + "-" + arriveCity.getCity_name());
		tvTrainListCount = (TextView) findViewById(R.id.activity_new_train_search_list_layout_tv_filght_count);
		btnFilter = (Button) findViewById(R.id.activity_new_train_search_list_layout_btn_filter);
		rbTimeSort = (RadioButton) findViewById(R.id.activity_new_train_search_list_layout_rb_time_sort);
		rbPriceSort = (RadioButton) findViewById(R.id.activity_new_train_search_list_layout_rb_price_sort);
		lvTrain = (XListView) findViewById(R.id.activity_new_train_search_list_layout_listivew);
		tvPreDay = (TextView) findViewById(R.id.activity_new_train_search_list_layout_tv_pre_day);
		llCurrentDay = (LinearLayout) findViewById(R.id.activity_new_train_search_list_layout_ll_center_date);
		tvNextDay = (TextView) findViewById(R.id.activity_new_train_search_list_layout_tv_next_day);
		tvCurrentDate = (TextView) findViewById(R.id.activity_new_train_search_list_layout_tv_date_and_day_of_week);
		rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);
		rlNoData.setVisibility(View.GONE);

		lvTrain.setPullLoadEnable(false);
		lvTrain.setPullRefreshEnable(false); // 下拉刷新，加载成功后再设置为可下拉刷新
		lvTrain.hideFooter(false);

		list = new ArrayList<MobileTrainsBean>();
		// The adapter starts with no data; success supplies filterTrainList later.
		trainListAdapter = new CommonAdapter<MobileTrainsBean>(this, null,
				R.layout.new_train_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileTrainsBean item) {
				L.e("车票信息："
						+ new Gson().toJson(item).toString());
				// Any exception while binding is printed and swallowed, for example an empty seat
				// list. The row's seat count and seat type are then cleared.
				try {
					TextView tvGoStation = helper
							.getView(R.id.new_train_list_item_layout_tv_go_station);

					TextView tvArriveStation = helper
							.getView(R.id.new_train_list_item_layout_tv_arrive_station);

					helper.setText(R.id.new_train_list_item_layout_go_time,
							item.getStartTime());;
					helper.setText(R.id.new_train_list_item_layout_tv_arrive_time,
							item.getEndTime());
					tvGoStation.setText(item.getFromStationName());
					tvArriveStation.setText(item.getToStationName());
					
					// A station that matches the train's first station gets the beginning icon,
					// otherwise the pass-through icon; the arrival side does the same with the
					// last station and the end icon.
					TVUtil.setTextViewDrawbleLeft(
							tvGoStation,
							TextUtils.equals(item.getFromStationName(),
									item.getStartStationName()) ? R.drawable.icon_beginning
									: R.drawable.btn_too,
							TrainListActivityNew.this);
					TVUtil.setTextViewDrawbleLeft(
							tvArriveStation,
							TextUtils.equals(item.getToStationName(),
									item.getEndStationName()) ? R.drawable.icon_end
									: R.drawable.btn_too,
							TrainListActivityNew.this);
					helper.setText(
							R.id.new_train_list_item_layout_tv_train_num,
							item.getTrainNum());
					helper.setText(
							R.id.new_train_list_item_layout_tv_duration,
							Util.getDuration(item.getListtimes()));

					// Picks the single seat shown for the row; getSeatBean throws on an empty seat
					// list, and the catch below then clears the seat fields.
					MobileTrainSeatBean seat = getSeatBean(item
							.getSeats());
					int count = seat.getSeatNum();
					// Ten seats or fewer get the price colour as a warning. For example, 0 gives
					// "无票", 5 gives "仅剩5张" and 12 gives "12张" in black.
					int cColor = getResources().getColor(
							count <= 10 ? R.color.new_flight_tv_price_color
									: R.color.black_3);
					TextView tvSeatCount = helper
							.getView(R.id.new_train_list_item_layout_tv_ticket_count);
					tvSeatCount.setTextColor(cColor);
					tvSeatCount.setText(count <= 10 ? (count == 0 ? "无票" : "仅剩"
							+ count + "张") : count + "张");
					helper.setText(
							R.id.new_train_list_item_layout_tv_seat_type,
							TrainUtil.getInstance().getSeatTypeNameFromCode(
									seat.getSeatType()));
				} catch (Exception e) {
					e.printStackTrace();
					helper.setText(R.id.new_train_list_item_layout_tv_ticket_count, "");
					helper.setText(R.id.new_train_list_item_layout_tv_seat_type, "");
				}
			}

		};

		lvTrain.setAdapter(trainListAdapter);
		showSearchInfo();
		showCurrentDate();
	}

	/**
	 * 只有一种座位时取该座位，否则优先取非无座且有票的座位，都没有则取第一个
	 */
	private MobileTrainSeatBean getSeatBean(List<MobileTrainSeatBean> beanList) {
		// An empty list fails at get(0) on the fallback line. With seats [010_WZ with 30 tickets,
		// second-class with 0, first-class with 4], the loop returns first-class. If no seat
		// passes the test, the first seat is returned even when it has no tickets.
		if (beanList.size() == 1) {
			return beanList.get(0);
		} else {
			for (int i = 0; i < beanList.size(); i++) {
				MobileTrainSeatBean bean = beanList.get(i);
				if (!"010_WZ".equals(bean.getSeatType())
						&& bean.getSeatNum() > 0) {
					return bean;
				}
			}
			return beanList.get(0);
		}
	}

	private void showCurrentDate() {
		// Safe to call before initView, when the date view does not exist yet. Shows the
		// month/day, a spacer string, then the day of the week derived from the same
		// yyyyMMddHHmmss number used for the search.
		if (!NullU.isNull(tvCurrentDate)) {
			String dateInfo = DateU.format(date, "MM/dd");
			dateInfo = dateInfo + getString(R.string.space_key_4);
			dateInfo = dateInfo
					+ DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(
							date, "yyyyMMddHHmmss")));
			tvCurrentDate.setText(dateInfo);
		}
	}

	private void showOrHideNoDataLayout() {
		// Counts the adapter's current rows, so after a filter that keeps no trains the no-data
		// layout appears.
		int count = trainListAdapter.getCount();
		if (count == 0) {
			rlNoData.setVisibility(View.VISIBLE);
		} else {
			rlNoData.setVisibility(View.GONE);
		}
	}

	private void showSearchInfo() {
		if (NullU.isNotNull(tvTrainListCount)) {
			tvTrainListCount.setText(trainListAdapter.getCount() + "条结果");
		}
	}

	private void addListener() {
		pressBack.setOnClickListener(this);
		llCurrentDay.setOnClickListener(this);
		btnFilter.setOnClickListener(this);
		tvNextDay.setOnClickListener(this);
		tvPreDay.setOnClickListener(this);
		rbPriceSort.setOnClickListener(this);
		rbTimeSort.setOnClickListener(this);
		lvTrain.setXListViewListener(this);

		lvTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The clicked position is shifted down by one: position 1 opens filterTrainList
				// index 0.
				startTrainDetailActivity(position - 1);
			}
		});

		rlNoData.setOnClickListener(this);
	}

	private void startTrainDetailActivity(int i) {
		// Reads the train from filterTrainList, so the detail opened is the one at that index of
		// the filtered list.
		selectBean = filterTrainList.get(i);
		Intent intent = new Intent(this, TrainDetailActivity.class);
		intent.putExtra("train.bean", selectBean);
		intent.putExtra("train.change.search", ticketChangeMode);

		// The original order and the change reason are only sent in change mode; the sale-time
		// info and both city names are always sent.
		if (ticketChangeMode) {
			intent.putExtra("original.order", trainUnionOrder);
			intent.putExtra("change.reason", changeReason);
		}
		intent.putExtra("train.sale.time", mobileTrainSaleTimeInfo);
		intent.putExtra("t.city", goCity.getCity_name());
		intent.putExtra("l.city", arriveCity.getCity_name());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	protected void startTrainChangeActivity(int selId,
			List<TicketEntity> tickets) {
		Intent intent = new Intent(this, TrainTicketChangeDetailActivity.class);
		intent.putExtra("bean", selectBean);
		intent.putExtra("selectId", selId);
		// The cast requires callers to pass an ArrayList; any other List type throws
		// ClassCastException here.
		intent.putExtra("seats", (ArrayList<TicketEntity>) tickets);
		intent.putExtra("original.order", trainUnionOrder);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void getData() {
		Intent intent = getIntent();
		// The "searchMode" extra switches on change mode; only then is a change reason read.
		ticketChangeMode = intent
				.getBooleanExtra("searchMode", false);
		if (ticketChangeMode) {
			changeReason = intent.getStringExtra("change.reason");
			L.e("改签原因：" + changeReason);
		}
		trainUnionOrder = (MobileTrainUnionOrder) intent
				.getSerializableExtra("original.order");
		searchParam = (MobileTrainSearchParam) intent
				.getSerializableExtra("searchParam");
		date = (Date) intent.getSerializableExtra("date");
		goCity = (MobileTrainStation) intent.getSerializableExtra("goCity");
		arriveCity = (MobileTrainStation) intent.getSerializableExtra(
				"arriveCity");
		mobileTrainSaleTimeInfo = (MobileTrainSaleTimeInfo) intent
				.getSerializableExtra("saleTime");
		// A missing "searchParam" extra makes this line throw, so the launching screen must always
		// supply it, together with "date" for setSearchParamDate.
		trainType = searchParam.getTrainTypeNames();
		L.i("traintype :" + trainType);
		setSearchParamDate();
		filterTrainList = new ArrayList<MobileTrainsBean>();
		// These lists are still null in onCreate, so the fixed type and departure-time choices are
		// built here with the unlimited entry first; the station choices must wait for the result.
		if (NullU.isNull(listTrainType)) {
			listTrainType = new ArrayList<String>();
			listTrainType
					.add(getString(R.string.flight_search_list_filter_unlimited));
			listTrainType.add(getString(R.string.str_G_C));
			listTrainType.add(getString(R.string.str_D));
			listTrainType.add(getString(R.string.str_normal));
		}
		if (NullU.isNull(listTrainGoTime)) {
			listTrainGoTime = new ArrayList<String>();
			listTrainGoTime
					.add(getString(R.string.flight_search_list_filter_unlimited));
			listTrainGoTime
					.add(getString(R.string.flight_search_list_filter_time0));
			listTrainGoTime
					.add(getString(R.string.flight_search_list_filter_time1));
			listTrainGoTime
					.add(getString(R.string.flight_search_list_filter_time2));
			listTrainGoTime
					.add(getString(R.string.flight_search_list_filter_time3));
		}

		strsSort = getResources().getStringArray(R.array.flight_list_sort_array);

		// Empty selections mean no popup filter until the user chooses one.
		trainTypeIds = new SparseIntArray();
		timesIds = new SparseIntArray();
		goStationIds = new SparseIntArray();
		toStationsIds = new SparseIntArray();
	}

	@Override
	public void onClick(View v) {
		// The whole switch is skipped when isFastClick returns true, so repeated taps are ignored.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_new_train_search_list_layout_back_pressview:
				finishActivity();
				break;
			case R.id.activity_new_train_search_list_layout_tv_pre_day:
				// The date only moves back a day when dateDiff from today's midnight to the
				// current date is negative; otherwise the too-early message is shown and no
				// request is made.
				int diff = DateU.dateDiff(new Date(DateU.getTodayZero()), date);
				if (diff < 0) {
					L.i(DateU.format(date));
					date = DateU.addDay(date, -1);
					setSearchParaAndRequestTrainList();
					L.i(DateU.format(date));
				} else {
					Tools.showInfo(this,
							getString(R.string.choice_date_too_early));
				}
				break;
			case R.id.activity_new_train_search_list_layout_ll_center_date:
				// A non-null text from inNormalSaleDay is shown as a toast instead of opening the
				// calendar; next-day uses the same check before moving forward.
				String ins = TrainUtil.getInstance().inNormalSaleDay(
						mobileTrainSaleTimeInfo, date);
				if (NullU.isNotNull(ins)) {
					this.showTaost(ins);
				} else {
					startCalendarActivity();
				}

				break;
			case R.id.activity_new_train_search_list_layout_tv_next_day:
				L.i(DateU.format(date) + ",diff:"
						+ DateU.dateDiff(date, new Date(DateU.getTodayZero()))
						+ ",selld:"
						+ mobileTrainSaleTimeInfo.getAheadSellDay());
				L.i(DateU.format(date) + ",f:"
						+ DateU.format(new Date(DateU.getTodayZero())));
				String inns = TrainUtil.getInstance().inNormalSaleDay(
						mobileTrainSaleTimeInfo, date);
				if (NullU.isNotNull(inns)) {
					this.showTaost(inns);
				} else {
					date = DateU.addDay(date, 1);
					setSearchParaAndRequestTrainList();
				}
				break;
			case R.id.activity_new_train_search_list_layout_rb_time_sort:
				// The return leaves onClick completely, so an empty list keeps its sort state
				// unchanged.
				if (trainListAdapter.getCount() == 0)
					return;
				// Time cycles NORMAL to DOWN, then alternates UP and DOWN and never returns to
				// NORMAL. Choosing it resets price to NORMAL, so only one button shows a
				// direction.
				if (sortTimeState == FilterState.NORMAL) {
					sortTimeState = FilterState.DOWN;
				} else if (sortTimeState == FilterState.DOWN) {
					sortTimeState = FilterState.UP;
				} else if (sortTimeState == FilterState.UP) {
					sortTimeState = FilterState.DOWN;
				}
				sortPriceState = FilterState.NORMAL;
				sortTrainListWithTime();
				showOrHideNoDataLayout();
				break;
			case R.id.activity_new_train_search_list_layout_rb_price_sort:
				if (trainListAdapter.getCount() == 0)
					return;
				// Price cycles NORMAL to UP, then alternates DOWN and UP; choosing it resets time
				// to NORMAL.
				if (sortPriceState == FilterState.NORMAL) {
					sortPriceState = FilterState.UP;
				} else if (sortPriceState == FilterState.UP) {
					sortPriceState = FilterState.DOWN;
				} else if (sortPriceState == FilterState.DOWN) {
					sortPriceState = FilterState.UP;
				}
				sortTimeState = FilterState.NORMAL;
				sortTrainListWithPrice();
				showOrHideNoDataLayout();
				break;
			case R.id.activity_new_train_search_list_layout_btn_filter:
				// The popup needs the station lists that success builds, so it is blocked until a
				// request has returned at least one train.
				if (NullU.isNull(list) || list.size() == 0) {
					return;
				}
				popFilterWindow();
				break;
			case R.id.nodata_rl:
				requestTrainList();
				break;
			default:
				break;
			}
		}
	}

	private void popFilterWindow() {
		if (filterPopWindow == null) {
			filterPopWindow = new TrainFilterPopWindow(this);
			filterPopWindow
					.setTrainFilterPopWindowInterface(new TrainFilterPopWindow.TrainFilterPopWindowInterface() {
						@Override
						public void onFilter(SparseIntArray trainTypeId,
								SparseIntArray timesId,
								SparseIntArray goStationId,
								SparseIntArray toStationsId) {
							// The popup's selections replace the stored ones before the list is
							// rebuilt from them.
							TrainListActivityNew.this.trainTypeIds = trainTypeId;
							TrainListActivityNew.this.timesIds = timesId;
							TrainListActivityNew.this.goStationIds = goStationId;
							TrainListActivityNew.this.toStationsIds = toStationsId;
							showFilterList();
							showOrHideNoDataLayout();
						}
					});
		}
		// The previous selections are passed in so the popup reopens with them checked.
		filterPopWindow.showPop(listTrainType, listTrainGoTime,
				listTrainGoStation, listTrainToStation, trainTypeIds, timesIds,
				goStationIds, toStationsIds);
	}

	private void showFilterList() {
		if (NullU.isNotNull(filterTrainList)) {
			filterTrainList.clear();
		} else {
			filterTrainList = new ArrayList<MobileTrainsBean>();
		}
		// Filters in two stages: first by the search parameters, as success does, then by the
		// popup's type, time and station selections. Filtering always starts from the full list,
		// never from the currently shown one.
		filterTrainList = TrainUtil.getInstance().getFilterBeans(
				TrainUtil.getInstance().getFilterBeans(list, searchParam),
				listTrainGoStation, listTrainToStation, trainTypeIds, timesIds,
				goStationIds, toStationsIds);
		trainListAdapter.updateDatas(filterTrainList);
		showSearchInfo();
		// The new list is unsorted, so both sort buttons go back to their neutral labels.
		resetFilter();
		sortFilterState = FilterState.DOWN;
		showSortInfo();
	}

	private void resetFilter() {
		sortTimeState = FilterState.NORMAL;
		sortPriceState = FilterState.NORMAL;
		sortFilterState = FilterState.NORMAL;
		showSortInfo();
	}

	private void sortTrainListWithTime() {
		if (sortTimeState == FilterState.UP) {
			// Sorts the adapter's own data in place and then notifies it, so the current rows are
			// reordered without a new request.
			Collections.sort(trainListAdapter.getDatas(), new SortComparator(
					true, 2));
		} else if (sortTimeState == FilterState.DOWN) {
			Collections.sort(trainListAdapter.getDatas(), new SortComparator(
					false, 2));
		}
		trainListAdapter.notifyDataSetChanged();
		showSortInfo();
	}

	private void sortTrainListWithPrice() {
		if (sortPriceState == FilterState.UP) {
			Collections.sort(trainListAdapter.getDatas(), new SortComparator(
					false, 1));
		} else if (sortPriceState == FilterState.DOWN) {
			Collections.sort(trainListAdapter.getDatas(), new SortComparator(
					true, 1));
		}
		trainListAdapter.notifyDataSetChanged();
		showSortInfo();
	}

	private void showSortInfo() {
		// Maps states to label indexes: time NORMAL 1, UP 2, DOWN 3; price NORMAL 4, UP 5, DOWN 6.
		// For example, time DOWN with price NORMAL shows labels 3 and 4.
		int timeId = 1;
		int priceId = 4;
		if (sortTimeState == FilterState.UP) {
			timeId = 2;
		} else if (sortTimeState == FilterState.DOWN) {
			timeId = 3;
		}
		if (sortPriceState == FilterState.UP) {
			priceId = 5;
		} else if (sortPriceState == FilterState.DOWN) {
			priceId = 6;
		}
		rbTimeSort.setText(strsSort[timeId]);
		rbPriceSort.setText(strsSort[priceId]);
	}

	private void setSearchParaAndRequestTrainList() {
		// The new date is written into searchParam before the request, and the sort labels are
		// reset because the reloaded list is unsorted.
		setSearchParamDate();
		resetFilter();
		requestTrainList();
	}

	private void startCalendarActivity() {
		Intent intent = new Intent(this, NewCalendarActivity.class);
		// The calendar gets the current date and the sale-time info; its answer arrives in
		// onActivityResult under REQUEST_COD.
		intent.putExtra("calendar.mode", 3);
		intent.putExtra("go.date", date);
		intent.putExtra("saleTime", mobileTrainSaleTimeInfo);
		startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NewCalendarActivity.REQUEST_COD:
			// Only a success result carries a new "go.date"; any other result leaves the date and
			// the list unchanged.
			if (resultCode == NewCalendarActivity.RESULT_CODE_SUCCESS) {
				date = (Date) data.getSerializableExtra("go.date");
				setSearchParaAndRequestTrainList();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();
	}

	@Override
	public void onRefresh() {
		// Refresh reloads with the same date; the sort labels go back to neutral because the new
		// result is unsorted.
		requestTrainList();
		resetFilter();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void success(Object ojb) {
		// The unchecked cast requires the presenter to pass a List of MobileTrainsBean. The popup
		// selections are kept, but the shown list is filtered only by the search parameters until
		// the popup is applied again.
		list = (List<MobileTrainsBean>) ojb;
		if (filterTrainList != null) {
			filterTrainList.clear();
		}
		filterTrainList = TrainUtil.getInstance().getFilterBeans(list,
				searchParam);
		// The departure and arrival station choices come from the already filtered trains, with
		// the unlimited entry inserted at index 0.
		listTrainGoStation = TrainUtil.getInstance().getFromStations(
				filterTrainList, true);
		listTrainGoStation.add(
				0,
				getResources().getString(
						R.string.flight_search_list_filter_unlimited));

		listTrainToStation = TrainUtil.getInstance().getFromStations(
				filterTrainList, false);
		listTrainToStation.add(
				0,
				getResources().getString(
						R.string.flight_search_list_filter_unlimited));

		trainListAdapter.updateDatas(filterTrainList);

		// Pull-to-refresh stays off until the first successful load.
		lvTrain.setPullRefreshEnable(true);
		showSearchInfo();
		// Stops the pull indicators and shows the refresh time stamped when the request started.
		onLoad();
		showOrHideNoDataLayout();
	}

	@Override
	public void error(int code, String msg) {
		if (NullU.isNotNull(msg)) {
			this.showTaost(msg);
		}
		// Stops the pull indicators on failure too; rows already cleared stay empty, and the
		// no-data layout is not updated here.
		onLoad();
	}

	@Override
	public void showProgress() {
		// Presenter progress callbacks are mapped onto the base activity's dialog.
		showDialog();
	}

	@Override
	public void hideProgress() {
		dismissDialog();
	}

}
