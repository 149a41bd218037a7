/*
 * Shows the return flights of a round trip once the outbound flight and cabin are chosen, and lets
 * the user change the return date, sort, filter and pick a flight. onCreate reads the query and
 * outbound data from the Intent, asks the presenter for return flights, then builds the views. The
 * presenter answers through successGo or successBack, and both lead to refreshFlights.
 * refreshFlights stores the full response, shows it through the current filter and sort, and
 * rebuilds the option lists that FlightFilterPopWindow displays. Sorting and filtering work on the
 * adapter's data list, while backFlightsInfo keeps the unfiltered response, and a tapped row opens
 * FlightDetailActivity with both legs.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.popview.FlightFilterPopWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.mvpview.IFlightInlandListView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.FlightInlandListPresenter;
import com.talletia.bee2c.presenter.impl.FlightInlandListPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.SortComparator;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressView;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for FlightInlandListPresenter, so results, errors and progress calls arrive
 * here, next to its own click and list item handlers.
 */
public class FlightInlandBackListActivity extends Bee2cBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,IFlightInlandListView {
    // 头部信息显示去程
    private TextView tvGoInfo;
    /**
     * Cabin class that decides which price each row shows; it starts as ALL and
     * resetTimeAndPriceAndDiscountSortAndFilter sets it to ALL again.
     */
    private PlaneClass mCurrentClass = PlaneClass.ALL;

    private PressView mBackPressView;
    // 头部标题
    private TextView tvTitle;
    /**
     * Shows how many rows the adapter holds, followed by a count suffix string.
     */
    private TextView tvFlightCount;
    /**
     * Shows the queried return date as month/day plus weekday, rebuilt by showCurrentDate after
     * each date change.
     */
    private TextView tvCurrentDate;
    // 前一天航班
    private TextView llPreDay;
    // 当前选择的日期
    private LinearLayout llCurrentDay;
    // 后一天航班
    private TextView llNextDay;

    private ListView mLvListFlight;
    private RadioGroup mFilterGroup;
    /**
     * Its data list is what sorting and filtering act on; updateDatas swaps it for the full list,
     * the filtered list or null.
     */
    private CommonAdapter<MobileOsbAirInfo> mCommonAdapter;
    private RadioButton rbTime;
    private RadioButton rbPrice;

    private RadioButton rbTimeConsuming;
    // 筛选
    private Button cbFilter;

    /**
     * NORMAL means not sorted by that key, and UP and DOWN pick the comparator direction; sortTime
     * and sortPrice each reset the other state, so only the last chosen of the two stays active.
     */
    private FilterState mTimeFilterState = FilterState.NORMAL;
    private FilterState mPriceFilterState = FilterState.NORMAL;
    /**
     * Labels for the sort buttons; showSortInfo reads indexes 1 to 6, so the array needs at least
     * seven entries.
     */
    private String[] strsSort;
    /**
     * Created on the first filter click and kept, so its own selection indicators persist between
     * openings until resetInd is called.
     */
    private FlightFilterPopWindow filterPopWindow;

    /**
     * Query for return flights from the Intent; the same object is reused, with its takeoff time
     * rewritten each time the return date changes.
     */
    private MobileFlightQueryParam backQueryParam;
    private RelativeLayout rlNoData;
    /**
     * Outbound flight and its chosen cabin from the previous screen; both are passed on unchanged
     * to FlightDetailActivity.
     */
    private MobileOsbAirInfo goFlight;
    /**
     * Unfiltered return flights from the latest response; replaced in refreshFlights and emptied
     * in place by clearFlights.
     */
    private List<MobileOsbAirInfo> backFlightsInfo;
    private MobileOsbAirCapsuleInfo goCap;

    // 记录筛选：舱位等级、航司、落地机场、起飞机场、起飞时间
    private SparseIntArray saCaps;
    private SparseIntArray saAirCompany;
    private SparseIntArray saLandPorts;
    private SparseIntArray saTakeOffPorts;
    private SparseIntArray saTimes;
    /**
     * Takeoff time ranges for the filter popup; loaded once on the first response.
     */
    private List<String> mTimeDatas;

    /**
     * Takeoff airport options, rebuilt from each response with the unlimited label at index 0,
     * like mAirCompany and mLandAirports.
     */
    private List<String> mAirports;
    private List<String> mAirCompany;
    private List<String> mLandAirports;
    /**
     * Cabin options for the filter popup; loaded once, like mTimeDatas.
     */
    private List<String> mCaps;
    private List<MobileOsbAirInfo> filterBackFlightsInfo;


    private String fromCity;
    private String arriveCity;
    /**
     * goDate is the outbound takeoff date and the lower bound when moving the return date back;
     * backDate is the return date currently queried.
     */
    private Date goDate;
    private Date backDate;

    /**
     * Created on the first request and reused for every later one.
     */
    private FlightInlandListPresenter presenter;

    // 进入页面的时间，用于判断数据是否过期
    private long unusedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_inland_back_list_layout);
        // getData must run before the request, because it fills backQueryParam and the outbound
        // data the request and the headers read.
        getData();
        requestFlightData(backQueryParam);
        // initView points backFlightsInfo at a new empty list for the adapter and fills the header
        // from the outbound data.
        initView();
        initListener();
    }

    /**
     * Every first load, date change, retry and refresh sends the same backQueryParam object
     * through here.
     */
    private void requestFlightData(MobileFlightQueryParam flightQueryParam) {
        if (presenter == null) {
            presenter = new FlightInlandListPresenterImpl(this);
        }
        presenter.getBackFlights(flightQueryParam);
    }

    /**
     * Either success callback is treated as return flights and goes through refreshFlights.
     */
    @Override
    public void successGo(List<MobileOsbAirInfo> obj) {
        refreshFlights(obj);
    }

    /**
     * Stores the response, shows it through the current filter and sort, toggles the empty view,
     * then rebuilds the filter options. FlightUtil.getInlandAirports returns an Object array whose
     * index 0 is used as takeoff airports and index 1 as landing airports.
     */
    @SuppressWarnings("unchecked")
    private void refreshFlights(List<MobileOsbAirInfo> obj) {
        backFlightsInfo = obj;
        L.e("去程航班列表大小:" + backFlightsInfo.size());
        showFlightList();
        showOrHideNoDataLayout();
        // Time ranges and cabins do not depend on the response, so they load once; airports and
        // airlines are rebuilt from each response.
        if (mTimeDatas == null) {
            mTimeDatas = FlightUtil.getTakeoffTimes(this);
        }
        Object[] os = FlightUtil.getInlandAirports(backFlightsInfo);
        String nolimited = getResources().getString(R.string.flight_search_list_filter_unlimited);
        mAirports = (List<String>) os[0];
        // The unlimited label is put first in each rebuilt list, so the popup always offers it as
        // the first choice.
        mAirports.add(0, nolimited);
        mLandAirports = (List<String>) os[1];
        mLandAirports.add(0, nolimited);
        mAirCompany = FlightUtil.getInlandAirCompany(backFlightsInfo);
        mAirCompany.add(0, nolimited);
        if (mCaps == null) {
            mCaps = FlightUtil.getFilterCaps(this);
        }
    }

    @Override
    public void successBack(List<MobileOsbAirInfo> obj) {
        refreshFlights(obj);
    }

    @Override
    public void success(Object ojb) {

    }

    /**
     * Shows the presenter's message as a toast; the screen's lists and sort state are left
     * unchanged.
     */
    @Override
    public void error(int code, String msg) {
        showTaost(msg);
        switch (code) {
            default:
                break;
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
     * Reads the return query, outbound flight and outbound cabin from the Intent extras; goFlight
     * and backQueryParam are used without a null check, so the caller must supply search.param and
     * goflight.
     */
    private void getData() {
        strsSort = getResources().getStringArray(R.array.flight_list_sort_array);
        Intent intent = getIntent();
        backQueryParam = (MobileFlightQueryParam) intent.getSerializableExtra("search.param");
        // 去程航班、舱位、数据
        goFlight = (MobileOsbAirInfo) intent.getSerializableExtra("goflight");
        goCap = (MobileOsbAirCapsuleInfo) intent.getSerializableExtra("goflightcap");
        goDate = goFlight.getTakeoffDate();
        backDate = backQueryParam.getTakeoffTime();// 返程的时间
        // The return leg runs the other way, so it starts at the outbound flight's arrival city
        // and ends at its departure city.
        fromCity = goFlight.getToCityName();
        arriveCity = goFlight.getFromCityName();
        // 初始化当前的系统时间
        unusedTime = System.currentTimeMillis();
    }

    /**
     * Must run after initView, since it attaches listeners to the views found there, including
     * rlNoData, which initView looks up last.
     */
    public void initListener() {
        mBackPressView.setOnClickListener(this);
        llPreDay.setOnClickListener(this);
        llCurrentDay.setOnClickListener(this);
        llNextDay.setOnClickListener(this);
        mLvListFlight.setOnItemClickListener(this);
        rlNoData.setOnClickListener(this);
        rbTime.setOnClickListener(this);
        rbPrice.setOnClickListener(this);
        rbTimeConsuming.setOnClickListener(this);
        cbFilter.setOnClickListener(this);
    }

    public void initView() {
        tvGoInfo = (TextView) findViewById(R.id.activity_flight_inland_back_list_layout_tv_go_info);
        mBackPressView = (PressView) findViewById(R.id.activity_flight_inland_back_list_layout_back_pressview);

        tvTitle = (TextView) findViewById(R.id.activity_flight_inland_back_list_layout_tv_title);
        tvFlightCount = (TextView) findViewById(R.id.activity_flight_inland_back_list_layout_tv_filght_count);

        tvCurrentDate = (TextView) findViewById(R.id.activity_flight_inland_back_list_layout_tv_date_and_day_of_week);
        llPreDay = (TextView) findViewById(R.id.activity_flight_inland_back_list_layout_tv_pre_day);
        llCurrentDay = (LinearLayout) findViewById(R.id.activity_flight_inland_back_list_layout_ll_center_date);
        llNextDay = (TextView) findViewById(R.id.activity_flight_inland_back_list_layout_tv_next_day);

        mLvListFlight = (ListView) findViewById(R.id.activity_flight_inland_back_list_layout_listivew);

        mFilterGroup = (RadioGroup) findViewById(R.id.activity_flight_inland_back_list_layout_rg);
        rbTime = (RadioButton) findViewById(R.id.activity_flight_inland_back_list_layout_rb_time);
        rbPrice = (RadioButton) findViewById(R.id.activity_flight_inland_back_list_layout_rb_price);
        rbTimeConsuming = (RadioButton) findViewById(R.id.activity_flight_inland_back_list_layout_rb_time_consuming);
        cbFilter = (Button) findViewById(R.id.activity_flight_inland_back_list_layout_cb_filter);


        // The adapter gets an empty list so it can draw before any response; refreshFlights
        // replaces this field later.
        backFlightsInfo = new ArrayList<>();
        mCommonAdapter = new CommonAdapter<MobileOsbAirInfo>(this, backFlightsInfo, R.layout.new_flight_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, final MobileOsbAirInfo item) {

                // The first two characters of the time string become the hour and the rest the
                // minutes, e.g. 0830 becomes 08:30.
                helper.setText(R.id.new_flight_list_item_layout_go_time, item.getTakeoffTime().substring(0, 2) + ":" + item.getTakeoffTime().substring(2));
                helper.setText(R.id.new_flight_list_item_layout_tv_arrive_time, item.getLandingTime().substring(0, 2) + ":" + item.getLandingTime().substring(2));
                //----------------ticket price-----------------
                helper.setText(R.id.new_flight_list_item_layout_tv_ticket_price, getShowTicketPrice(item));
                helper.setText(R.id.new_flight_list_item_layout_tv_go_station, "" + FlightUtil.getShowStationFromAirPortNameAndTerminal(item.getTakeoffPortName(), item.getFromTerminal()));
                helper.setText(R.id.new_flight_list_item_layout_tv_arrive_station, FlightUtil.getShowStationFromAirPortNameAndTerminal(item.getLandingPortName(), item.getToTerminal()));
                //----------------discount-----------------
                String discount;
                // A discount of exactly 100 shows the no-discount label; any other value is
                // divided by ten, so 85 shows as 8.5 followed by the discount character.
                if (item.getDiscount().doubleValue() == 100.0) {
                    discount = "无折扣";
                } else {
                    discount = item.getDiscount() / 10.0 + "折";
                }
                helper.setText(R.id.new_flight_list_item_layout_tv_ticket_discount, discount);

                //----------------flight Num, plane type-----------------
                TextView tvAirInfo = (TextView) helper.getView(R.id.new_flight_list_item_layout_tv_flight_num);
                // Airline name and flight number come first, then plane type name, type code and
                // size, each added only when present; e.g. a size of L adds (L).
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

                tvAirInfo.setText(airInfo.toString());
                // The airline icon is looked up by the resource name air_line_ plus the lowercased
                // getAirline value, e.g. air_line_ca for CA.
                int airlineIconRes = Util.getDrawableIdFromResourceName("air_line_" + item.getAirline().toLowerCase());
                Util.setTextViewDrawbleLeft(tvAirInfo, airlineIconRes, FlightInlandBackListActivity.this);

                //------------------ duration------------------
                helper.setText(R.id.new_flight_list_item_layout_tv_duration, Util.getTimeDifFromTimeString(item.getTakeoffTime(), item.getLandingTime(), DateU.getDiffDay(item.getTakeoffDate(), item.getLandDate())));
                //-------------------stops-------------------------
                TextView tvStops = (TextView) helper.getView(R.id.new_flight_list_item_layout_tv_stop_city);
                // Only the presence of stop info matters here; the label shows a fixed stop text,
                // not the stop city.
                if (NullU.isNotNull(item.getStopInfo())) {
                    tvStops.setVisibility(View.VISIBLE);
                    tvStops.setText("经停");
                } else {
                    tvStops.setVisibility(View.GONE);
                }

                //------------------ticket tag --------------------
                TextView tvTicketTag = (TextView) helper.getView(R.id.new_flight_list_item_layout_tv_ticket_tag);
                // The ticket tag is hidden on every row.
                tvTicketTag.setVisibility(View.GONE);

                //------------------left ticket count--------------
                TextView tvTicketCount = (TextView) helper.getView(R.id.new_flight_list_item_layout_tv_ticket_count);
                // The remaining seat count is hidden when it is >9 and shown otherwise, e.g. 3
                // gives 剩余3张; getScapNum must not be null.
                if (item.getScapNum().equals(">9")) {
                    tvTicketCount.setVisibility(View.GONE);
                } else {
                    tvTicketCount.setVisibility(View.VISIBLE);
                    tvTicketCount.setText("剩余" + item.getScapNum() + "张");
                }

            }
        };
        // These headers read goFlight, goCap, fromCity, arriveCity and backDate, all set by
        // getData.
        mLvListFlight.setAdapter(mCommonAdapter);
        showGoFlightInfo();
        showTitle();
        showFlightNumber();

        showCurrentDate();
        // rlNoData starts hidden; showOrHideNoDataLayout shows it after a response when the
        // adapter has no rows.
        rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);
        rlNoData.setVisibility(View.GONE);
    }

    /**
     * Checks the adapter's list rather than backFlightsInfo, so a response whose rows are all
     * filtered out also shows the empty view, and tapping that view requests again.
     */
    private void showOrHideNoDataLayout() {
        List<MobileOsbAirInfo> datas = mCommonAdapter.getDatas();
        if (NullU.isNull(datas) || datas.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the outbound summary as month and day, weekday, takeoff and landing times joined by a
     * dash, airline and flight number, then the chosen cabin's final price.
     */
    private void showGoFlightInfo() {
        StringBuffer goInfo = new StringBuffer();
        Date date = goFlight.getTakeoffDate();
        goInfo.append(DateU.format(date, "MM月dd日"));
        goInfo.append(" ");
        goInfo.append("周" + DateU.getChineseDayOfWeekForDate(date));
        goInfo.append(" ");
        goInfo.append(FlightUtil.getTime(goFlight.getTakeoffTime()));
        goInfo.append("-");
        goInfo.append(FlightUtil.getTime(goFlight.getLandingTime()));
        goInfo.append(" ");
        goInfo.append(goFlight.getAirlineCompanyName());
        goInfo.append(goFlight.getFltno());
        goInfo.append(" ");
        goInfo.append("￥" + goCap.getFinallyPrice());
        tvGoInfo.setText(goInfo.toString());
    }

    private void showTitle() {
        tvTitle.setText("返程:" + fromCity + "-" + arriveCity);
    }

    /**
     * ALL and ECONOMY_CLASS both use the flight's own final price. FIRST_AND_BUSSINESS_CLASS scans
     * the cabin list in order and takes the first cabin whose grade name lacks the economy string;
     * if all cabins are economy, the result is an empty string.
     */
    private String getShowTicketPrice(MobileOsbAirInfo item) {
        String price = "";
        if (mCurrentClass == PlaneClass.ALL) {
            price = "￥" + item.getFinallyPrice();
        } else if (mCurrentClass == PlaneClass.ECONOMY_CLASS) {
            price = "￥" + item.getFinallyPrice();
        } else if (mCurrentClass == PlaneClass.FIRST_AND_BUSSINESS_CLASS) {
            List<MobileOsbAirCapsuleInfo> capList = item.getCapList();
            for (int i = 0; i < capList.size(); i++) {
                MobileOsbAirCapsuleInfo cap = capList.get(i);
                String capName = cap.getCabinGradeName();
                if (!capName.contains(getString(R.string.str_economy_class))) {
                    price = "￥" + cap.getFinallyPrice();
                    break;
                }
            }
        }
        L.i("ticket price:" + price);
        return price;
    }

    /**
     * The back key and the back button both end the screen through finishActivity.
     */
    private void backPress() {
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        backPress();
    }

    /**
     * Every click is ignored while MyApplication.isFastClick reports a repeat, so a double tap
     * cannot send two requests or move a sort state twice.
     */
    @Override
    public void onClick(View v) {
        if (!(MyApplication.isFastClick())) {
            switch (v.getId()) {
                case R.id.activity_flight_inland_back_list_layout_back_pressview:
                    backPress();
                    break;
                case R.id.activity_flight_inland_back_list_layout_tv_pre_day:
                    requestPreDayFlight();
                    break;
                case R.id.activity_flight_inland_back_list_layout_ll_center_date:
                    startNewCalendarActivity();
                    break;
                case R.id.activity_flight_inland_back_list_layout_tv_next_day:
                    requestNextDayFlight();
                    break;

                case R.id.activity_flight_inland_back_list_layout_rb_time:
                    L.e("onclick rb time");
                    // Sorting needs at least two rows. The state goes NORMAL to UP, UP to DOWN and
                    // DOWN back to UP, so after the first click it alternates between the two
                    // directions.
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
                case R.id.activity_flight_inland_back_list_layout_rb_price:

                    // Same cycle as the time button, applied to price.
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
                // The duration sort keeps no direction state, so each click sorts the same way
                // again.
                case R.id.activity_flight_inland_back_list_layout_rb_time_consuming:
                    sortFlyDuration();
                    break;

                case R.id.activity_flight_inland_back_list_layout_cb_filter:
                    popFilterWindow();
                    break;
                // Tapping the empty view sends the same query again.
                case R.id.nodata_rl:
                    reRequestFlights();
                    break;
            }
        }
    }

    /**
     * Resets both direction states so the time and price labels return to their neutral text, then
     * sorts the adapter's list in place with SortComparator key 4 and flag false.
     */
    private void sortFlyDuration() {
        if (mCommonAdapter != null && mCommonAdapter.getDatas() != null) {
            mTimeFilterState = FilterState.NORMAL;
            mPriceFilterState = FilterState.NORMAL;
            // 排序;
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 4));
            mCommonAdapter.notifyDataSetChanged();
            showSortInfo();
        }

    }

    private void reRequestFlights() {
        rlNoData.setVisibility(View.GONE);
        requestFlightData(backQueryParam);
    }

    /**
     * The popup and its callback are built once; the callback stores the five selections and
     * redraws the list. Each opening passes the option lists built in refreshFlights and the last
     * selections, so the popup shows the current choices.
     */
    private void popFilterWindow() {
        List<MobileOsbAirInfo> backFlightsInfo = this.backFlightsInfo;
        if (NullU.isNull(filterPopWindow)) {
            filterPopWindow = new FlightFilterPopWindow(this);
            filterPopWindow.setFlightFilterPopWindowInterface(new FlightFilterPopWindow.FlightFilterPopWindowInterface() {

                @Override
                public void onFilter(SparseIntArray timeIds, SparseIntArray tPorts,
                                     SparseIntArray lPorts, SparseIntArray airCompany, SparseIntArray cpas) {
                    saTimes = timeIds;
                    saTakeOffPorts = tPorts;
                    saLandPorts = lPorts;
                    saAirCompany = airCompany;
                    saCaps = cpas;
                    showFilterFlightList();
                }


            });
        }
        filterPopWindow.showPop(mTimeDatas, mAirports, mLandAirports, mAirCompany,
                mCaps, saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);

    }

    /**
     * When no selection restricts anything, the adapter gets the full backFlightsInfo and the
     * filter button returns to its plain color and icon. Otherwise the button is highlighted, the
     * filtered list is shown and counted, and the checked radio button's sort runs on it. Any
     * exception is printed, and the screen keeps whatever it showed.
     */
    protected void showFilterFlightList() {
        try {
            if (FlightUtil.isNolimted(saTimes) && FlightUtil.isNolimted(saTakeOffPorts) && FlightUtil.isNolimted(saLandPorts)
                    && FlightUtil.isNolimted(saAirCompany) && FlightUtil.isNolimted(saCaps)) {
                mCommonAdapter.updateDatas(backFlightsInfo);
                // ----------UI------------
                cbFilter.setTextColor(getResources().getColor(R.color.chat));
                Util.setTextViewDrawbleTop(cbFilter, R.drawable.icon_screen, this);

                showFlightNumber();
            } else {
                // ----------UI------------
                cbFilter.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
                Util.setTextViewDrawbleTop(cbFilter, R.drawable.icon_screen_s, this);
                filterBackFlightsInfo = FlightUtil.getFilterFlights(backFlightsInfo, mTimeDatas, mAirports, mLandAirports,
                        mAirCompany, mCaps, saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);
                // filterBackFlightsInfo holds only the latest filter result. showFlightList
                // rebuilds it from each new response.
                mCommonAdapter.updateDatas(filterBackFlightsInfo);
                showFlightNumber();
                // 用户选了过滤而没有选择排序。则默认为按列表原序排序 不做排序处理
                switch (mFilterGroup.getCheckedRadioButtonId()) {
                    case R.id.activity_flight_inland_back_list_layout_rb_time:
                        sortTime();
                        break;
                    case R.id.activity_flight_inland_back_list_layout_rb_price:
                        sortPrice();
                        break;
                    case R.id.activity_flight_inland_back_list_layout_rb_time_consuming:
                        sortFlyDuration();
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cap 0, or any value other than 1 or 2, adds info without a check; 1 adds it if some cabin's
     * base cabin is Y; 2 adds it if some base cabin is C, J or F. The break after a match adds a
     * flight at most once, even when several cabins match. An exception such as a null cabin list
     * is printed and the flight is not added.
     */
    private void addFlightWithSameCabinGrade(int cap, MobileOsbAirInfo info, List<MobileOsbAirInfo> tempFilterInfo) {
        switch (cap) {
            case 0:
                tempFilterInfo.add(info);
                break;
            case 1:
                try {
                    List<MobileOsbAirCapsuleInfo> caps = info.getCapList();
                    for (int i = 0; i < caps.size(); i++) {
                        String capName = caps.get(i).getBaseCabin();
                        if (capName.equals("Y")) {
                            tempFilterInfo.add(info);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    List<MobileOsbAirCapsuleInfo> caps = info.getCapList();
                    filter:
                    for (int i = 0; i < caps.size(); i++) {
                        String capName = caps.get(i).getBaseCabin();
                        if (capName.equals("C") || capName.equals("J") || capName.equals("F")) {
                            tempFilterInfo.add(info);
                            break filter;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                tempFilterInfo.add(info);
        }
    }

    /**
     * True when the chosen company is the unlimited label or equals the flight's company;
     * originalCompany must not be null.
     */
    private boolean isSameAirCompany(String originalCompany, String curCompany, String noLimted) {
        return noLimted.equals(originalCompany) || originalCompany.equals(curCompany);
    }

    /**
     * Same rule as isSameAirCompany, applied to airports.
     */
    private boolean isSameAirPort(String originalPort, String currentPort, String noLimted) {
        return noLimted.equals(originalPort) || originalPort.equals(currentPort);
    }

    /**
     * tId 0 accepts any t. tIds 1 to 4 accept 0 to 600 inclusive, above 600 to 1200, above 1200 to
     * 1800 and above 1800 to 2400, so a boundary value belongs to the lower range; e.g. t 1200 is
     * true for tId 2 and false for tId 3. Any other tId, or t outside its range, gives false.
     */
    private boolean inTimeRange(int tId, int t) {
        boolean bNot = false;
        switch (tId) {
            case 0:
                return true;
            case 1:
                if (t >= 0 && t <= 600) {
                    return true;
                }
                break;
            case 2:
                if (t > 600 && t <= 1200) {
                    return true;
                }
                break;
            case 3:
                if (t > 1200 && t <= 1800) {
                    return true;
                }
                break;
            case 4:
                if (t > 1800 && t <= 2400) {
                    return true;
                }
                break;
        }
        return bNot;
    }

    /**
     * Moves the return date forward with no upper bound, sends the new query, then resets sort and
     * filter and empties the list, so rows of the old date are not shown while the answer is
     * pending.
     */
    private void requestNextDayFlight() {
        backDate = DateU.addDay(backDate, 1);
        backQueryParam.setTakeoffTime(backDate);
        requestFlightData(backQueryParam);
        resetAllSort();
        showCurrentDate();
        clearFlights();
        showFlightNumber();
    }

    /**
     * requestPreDayBackFlight assigns a new Date only when the move is allowed, so comparing
     * references shows whether anything changed; when refused, the sort, filter and current rows
     * stay as they are.
     */
    private void requestPreDayFlight() {
        Date oldBackDate = backDate;
        requestPreDayBackFlight();
        if (oldBackDate == backDate) {
            return;
        }
        resetAllSort();
        showCurrentDate();
        clearFlights();
        showFlightNumber();
    }

    /**
     * Returns sort directions, cabin class and filter selections to their defaults. The five
     * selection arrays are cleared in place, not replaced, then showFilterFlightList redraws the
     * list and the filter button from those cleared selections.
     */
    private void resetAllSort() {
        resetTimeAndPriceAndDiscountSortAndFilter();
        // check(-1) clears the radio selection, so showFilterFlightList takes its default case and
        // reapplies no sort.
        mFilterGroup.check(-1);
        if (saCaps != null) {
            saCaps.clear();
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
        if (saTimes != null) {
            saTimes.clear();
        }
        showFilterFlightList();
    }

    /**
     * Refuses with a too-early message when DateU.getDiffDay from the outbound date to the return
     * date is zero or less; otherwise moves the return date back one day and sends the query.
     */
    private void requestPreDayBackFlight() {
        int minusDay = 0;
        minusDay = DateU.getDiffDay(goDate, backDate);
        if (minusDay <= 0) {
            Tools.showInfo(this, getString(R.string.choice_date_too_early));
        } else {
            backDate = DateU.addDay(backDate, -1);
            backQueryParam.setTakeoffTime(backDate);
            requestFlightData(backQueryParam);
        }
    }

    /**
     * Empties both lists in place, then gives the adapter null, a case showOrHideNoDataLayout
     * accepts.
     */
    private void clearFlights() {
        if (backFlightsInfo != null) {
            backFlightsInfo.clear();
        }

        if (filterBackFlightsInfo != null) {
            filterBackFlightsInfo.clear();
        }
        mCommonAdapter.updateDatas(null);
    }

    /**
     * Builds month/day, a spacer string and the weekday, which comes from the date formatted as a
     * yyyyMMddHHmmss number. If that number fails to parse, the exception is printed and the text
     * keeps only the date and spacer.
     */
    private void showCurrentDate() {
        String dateInfo = "";
        try {
            dateInfo = DateU.format(backDate, "MM/dd");
            dateInfo = dateInfo + getString(R.string.space_key_4);
            dateInfo = dateInfo + DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(backDate, "yyyyMMddHHmmss")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvCurrentDate.setText(dateInfo);
    }

    /**
     * Resets the time state first, so only one sort stays active. UP sorts with flag false and
     * DOWN with flag true on SortComparator key 1; in NORMAL nothing is sorted, but the list and
     * labels still refresh.
     */
    private void sortPrice() {
        if (mCommonAdapter != null && mCommonAdapter.getDatas() != null) {
            mTimeFilterState = FilterState.NORMAL;
            // 排序
            if (mPriceFilterState == FilterState.UP) {
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 1));
            } else if (mPriceFilterState == FilterState.DOWN) {
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 1));
            }
            mCommonAdapter.notifyDataSetChanged();
            showSortInfo();
        }
    }

    /**
     * Maps each state to a label index: time NORMAL, UP and DOWN give 1, 2 and 3, price gives 4, 5
     * and 6; e.g. price DOWN shows strsSort[6].
     */
    private void showSortInfo() {
        int timeId = 1;
        if (mTimeFilterState == FilterState.UP) {
            timeId = 2;
        } else if (mTimeFilterState == FilterState.DOWN) {
            timeId = 3;
        }
        int priceId = 4;
        if (mPriceFilterState == FilterState.UP) {
            priceId = 5;
        } else if (mPriceFilterState == FilterState.DOWN) {
            priceId = 6;
        }
        rbTime.setText(strsSort[timeId]);
        rbPrice.setText(strsSort[priceId]);
    }

    /**
     * Works like sortPrice on SortComparator key 2, but resets the price state after sorting and
     * before the labels refresh.
     */
    private void sortTime() {
        if (mCommonAdapter != null && mCommonAdapter.getDatas() != null) {
            // 排序
            if (mTimeFilterState == FilterState.UP) {
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 2));
            } else if (mTimeFilterState == FilterState.DOWN) {
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 2));
            }
            mCommonAdapter.notifyDataSetChanged();
            mPriceFilterState = FilterState.NORMAL;
            showSortInfo();
        }
    }

    /**
     * Counts the adapter's rows, so after filtering the text shows the filtered number.
     */
    private void showFlightNumber() {
        tvFlightCount.setText(mCommonAdapter.getCount() + getString(R.string.str_new_flight_count));
    }

    private void showFlightList() {
        // 按当前筛选显示返程数据，再重新应用已选的时间或价格排序
        showFilterFlightList();
        // The time sort is checked first, so it wins if both states were set.
        if (mTimeFilterState != FilterState.NORMAL) {
            sortTime();
        } else if (mPriceFilterState != FilterState.NORMAL) {
            sortPrice();
        }
        showFlightNumber();
    }

    /**
     * Also tells an existing popup to reset its indicators, so its next opening starts from the
     * defaults, then refreshes the sort labels.
     */
    private void resetTimeAndPriceAndDiscountSortAndFilter() {
        mTimeFilterState = FilterState.NORMAL;
        mPriceFilterState = FilterState.NORMAL;
        mCurrentClass = PlaneClass.ALL;
        if (NullU.isNotNull(filterPopWindow)) {
            filterPopWindow.resetInd();
        }
        showSortInfo();
    }



    /**
     * Passes both legs to the detail screen: the outbound flight and cabin, isroundtrip true, and
     * the tapped row as backflight.
     */
    private void startFlightDetailActivity(final MobileOsbAirInfo flight) {
        Intent intent = new Intent(this, FlightDetailActivity.class);
        intent.putExtra("goflight", goFlight);
        intent.putExtra("goflightcap", goCap);
        intent.putExtra("isroundtrip", true);
        intent.putExtra("backflight", flight);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Company accounts without domestic air configured get a toast instead of the detail
        // screen. The row is read from the adapter's current list, so the position matches what is
        // shown after sorting or filtering.
        if (!AppConfigBiz.getInstance().domairAirIsConfiged() && MyApplication.isCompany) {
            showTaost("该账号不能预订国内机票！");
        } else {
            if (!(MyApplication.isFastClick())) {
                MobileOsbAirInfo flight = mCommonAdapter.getDatas().get(position);
                startFlightDetailActivity(flight);
            }
        }
    }

    private enum PlaneClass {
        ECONOMY_CLASS, FIRST_AND_BUSSINESS_CLASS, ALL
    }

    /**
     * Sort direction used by the time and price buttons.
     */
    private enum FilterState {
        NORMAL, UP, DOWN
    }
    /**
     * Opens the calendar in mode 1, preset to the current return date, as a single-date pick with
     * holidays shown and lunar dates hidden.
     */
    private void startNewCalendarActivity() {
        Intent intent = new Intent(this, NewCalendarActivity.class);
        intent.putExtra("calendar.mode", 1);
        intent.putExtra("go.date", backDate);
        intent.putExtra("is.round.trip", false);
        intent.putExtra("show.lunar", false);
        intent.putExtra("show.holiday", true);
        // The selected date comes back under "go.date".
        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Only the calendar request is handled. A success result makes the picked date the new return
     * date and starts a new query the way the day buttons do; a fail result is only logged, and
     * any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (NewCalendarActivity.REQUEST_COD == requestCode){
            switch (resultCode){
                case NewCalendarActivity.RESULT_CODE_SUCCESS:
                    // The result must carry extras holding a Date under go.date, as getExtras and
                    // the cast are not null-checked.
                    backDate = (Date) data.getExtras().getSerializable("go.date");
                    backQueryParam.setTakeoffTime(backDate);
                    showCurrentDate();
                    showTitle();
                    mCommonAdapter.updateDatas(null);
                    requestFlightData(backQueryParam);
                    resetAllSort();
                    clearFlights();
                    showFlightNumber();
                    break;
                case NewCalendarActivity.RESULT_CODE_FAIL:
                    L.e("选择日期失败....");
                    break;
            }
        }
    }

    /**
     * Empties and drops both lists after the base class has run; any exception is printed, so
     * teardown carries on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (NullU.isNotNull(backFlightsInfo)) {
                backFlightsInfo.clear();
                backFlightsInfo = null;
            }

            if (NullU.isNotNull(filterBackFlightsInfo)) {
                filterBackFlightsInfo.clear();
                filterBackFlightsInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Data older than three minutes, 3 * 60 * 1000 = 180000 ms after the time getData recorded, is
     * fetched again with the current query. Right after onCreate the gap is near zero, so the
     * first resume sends no second request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long time = System.currentTimeMillis();
        // 超过三分钟数据过期，重新请求
        if (time - unusedTime > 3 * 60 * 1000) {
            showTaost("数据已过期！正在重新请求数据！");
            requestFlightData(backQueryParam);
        }
    }
}
