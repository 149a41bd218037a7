/*
 * Shows the outbound flights found for one search and lets the user change the date, sort, filter
 * and open a flight. onCreate reads the intent into query parameters and sends the outbound query
 * through the presenter. Results come back through successGo, which fills the adapter and builds
 * the option lists for the filter popup. Sort and filter actions reorder or replace the list the
 * adapter holds, and date changes update goQueryParam, request again and reset every sort and
 * filter selection. onResume asks again when more than three minutes have passed since the last
 * stamp in unusedTime.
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
import com.talletia.bee2c.util.FlightInlandCityDBHelper;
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
 * The activity is its own click listener for every button and row, and it is the view the
 * presenter reports to through the IFlightInlandListView callbacks.
 */
public class FlightNewSearchListActivity extends Bee2cBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IFlightInlandListView {

    // title_layout
    private PressView mBackPressView;// 返回按钮
    /**
     * Text is set only in showTitle, with a "去程:" prefix on round trips and "单程:" on one-way
     * trips.
     */
    private TextView tvTitle;// 标题，显示起始地点到目的地点
    /**
     * Shows the adapter's row count followed by a label string, so it reflects the filtered list
     * once a filter is active.
     */
    private TextView tvFlightCount;// 当前过程下显示的机票数目

    // 显示日期和星期
    private TextView tvCurrentDate;// 当前显示日期
    private TextView llPreDay;// 选择前一天机票
    private LinearLayout llCurrentDay;// 选择日期
    private TextView llNextDay;// 选择后一天机票

    // 显示机票信息列表
    private ListView mLvListFlight;// 机票列表
    /**
     * Every sort and filter works on the list this adapter holds, through getDatas, and not on
     * goFlightsInfo directly.
     */
    private CommonAdapter<MobileOsbAirInfo> mCommonAdapter;

    // 下面过滤和条件排序按钮
    private RadioGroup mFilterGroup;// 排序过滤group
    private RadioButton rbTime;// 时间排序
    private RadioButton rbPrice;// 价格排序
    private RadioButton rbDiscount;// 优惠排序
    private Button cbFilter;// 过滤配置

    // 进行数据处理和传输数据的相关变量
    private boolean isRoundTrip;
    /**
     * Outbound date; the previous-day, next-day and calendar actions move it, and each time it is
     * copied into goQueryParam before a new request.
     */
    private Date goDate;
    private String fromCity;// 出发城市名称
    private String arriveCity;// 目的地城市名字
    private Date backDate;
    /**
     * Outbound query sent to the presenter; the return-leg query is only built for round trips and
     * is handed on to the detail screen.
     */
    private MobileFlightQueryParam goQueryParam;
    private MobileFlightQueryParam backQueryParam;// 用于往返机票
    /**
     * Full result of the last outbound query; the "no limit" filter case restores this list into
     * the adapter.
     */
    private List<MobileOsbAirInfo> goFlightsInfo;
    /**
     * Subset of goFlightsInfo picked by the filter popup's selections, rebuilt on each filter
     * change.
     */
    private List<MobileOsbAirInfo> filterGoFlightsInfo; // 过滤后的
    private RelativeLayout rlNoData;

    /**
     * Created on first use in requestFlightData and reused for every later query.
     */
    private FlightInlandListPresenter presenter; // 数据请求

    /**
     * Label array for the time and price buttons; showSortInfo reads entries 1 to 6 from it.
     */
    private String[] strsSort;
    /**
     * Created once, on the first tap of the filter button, and kept so its selection state
     * survives between openings.
     */
    private FlightFilterPopWindow filterPopWindow;

    /**
     * Selections returned by the filter popup for each dimension; they stay null until the first
     * filter and are cleared by resetAllSort.
     */
    private SparseIntArray saTimes;
    private SparseIntArray saTakeOffPorts;
    private SparseIntArray saLandPorts;
    private SparseIntArray saAirCompany;// 航空公司
    private SparseIntArray saCaps;// 仓位

    /**
     * Picks which fare getShowTicketPrice shows for a row.
     */
    private enum PlaneClass {
        ECONOMY_CLASS,
        FIRST_AND_BUSSINESS_CLASS,
        ALL // 全部机票
    }

    /**
     * Starts as ALL and is set back to ALL whenever the sorts are reset.
     */
    private PlaneClass mCurrentClass = PlaneClass.ALL;
    /**
     * Returned by getTodayDiffDay for a null date; being negative, it makes the previous-day check
     * refuse the step.
     */
    private static final int UNREACH_DATE = -10000; // 不可达日期 小于
    /**
     * Option lists shown in the filter popup; the airport and airline lists are rebuilt from each
     * result with a "no limit" entry first, while the time and cabin lists are built once.
     */
    private List<String> mTimeDatas;
    private List<String> mAirports;
    private List<String> mLandAirports;
    private List<String> mAirCompany;
    private List<String> mCaps;

    public static final String FLIGHT_ROUND_TRIP = "flight.round.trip";
    public static final String FLIGHT_GO_DATE = "flight.go.date";
    public static final String FLIGHT_BACK_DATE = "flight.back.date";
    public static final String FLIGHT_FROM_CITY = "flight.from.city";
    public static final String FLIGHT_ARRIVE_CITY = "flight.arrive.city";

    /**
     * Codes looked up from the local city database by city name; the outbound query goes from
     * fCityCode to aCityCode, and the return query goes the other way.
     */
    private String fCityCode;// 出发城市代码
    private String aCityCode;// 到达城市代码

    /**
     * getData must run first because it fills goQueryParam and the cities, and initView needs
     * those for the title and date labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_flight_search_list_layout);
        getData();
        requestFlightData(goQueryParam);
        initView();
        // Listeners are wired last because initView is where the view fields are looked up.
        initListener();
    }

    /**
     * Every view that gets a listener here must already be assigned by initView, rlNoData
     * included.
     */
    public void initListener() {
        // 标题
        mBackPressView.setOnClickListener(this);
        // 日期和选择星期
        llPreDay.setOnClickListener(this);
        llCurrentDay.setOnClickListener(this);
        llNextDay.setOnClickListener(this);
        // 列表相关
        mLvListFlight.setOnItemClickListener(this);
        rlNoData.setOnClickListener(this);
        // 排序过滤相关
        rbTime.setOnClickListener(this);
        rbPrice.setOnClickListener(this);
        rbDiscount.setOnClickListener(this);
        cbFilter.setOnClickListener(this);
    }

    public void initView() {
        // title_layout
        mBackPressView = (PressView) findViewById(R.id.activity_new_flight_search_list_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.activity_new_flight_search_list_layout_tv_title);
        tvFlightCount = (TextView) findViewById(R.id.activity_new_flight_search_list_layout_tv_filght_count);

        // 显示日期和星期
        tvCurrentDate = (TextView) findViewById(R.id.activity_new_flight_search_list_layout_tv_date_and_day_of_week);
        llPreDay = (TextView) findViewById(R.id.activity_new_flight_search_list_layout_tv_pre_day);
        llCurrentDay = (LinearLayout) findViewById(R.id.activity_new_flight_search_list_layout_ll_center_date);
        llNextDay = (TextView) findViewById(R.id.activity_new_flight_search_list_layout_tv_next_day);

        // 显示机票信息列表
        mLvListFlight = (ListView) findViewById(R.id.activity_new_flight_search_list_layout_listivew);

        // 排序过滤相关
        mFilterGroup = (RadioGroup) findViewById(R.id.activity_new_flight_search_list_layout_rg);
        rbTime = (RadioButton) findViewById(R.id.activity_new_flight_search_list_layout_rb_time);
        rbPrice = (RadioButton) findViewById(R.id.activity_new_flight_search_list_layout_rb_price);
        rbDiscount = (RadioButton) findViewById(R.id.activity_new_flight_search_list_layout_rb_discount);
        cbFilter = (Button) findViewById(R.id.activity_new_flight_search_list_layout_cb_filter);

        // The adapter starts over an empty list so the screen can draw before any result arrives.
        goFlightsInfo = new ArrayList<MobileOsbAirInfo>();
        // Each row is filled from one MobileOsbAirInfo item; times given as four digits get a
        // colon after the hour, so "0830" is shown as "08:30".
        mCommonAdapter = new CommonAdapter<MobileOsbAirInfo>(this, goFlightsInfo, R.layout.new_flight_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, MobileOsbAirInfo item) {
                // 起飞时间
                helper.setText(R.id.new_flight_list_item_layout_go_time, (item.getTakeoffTime().substring(0, 2) + ":" + item.getTakeoffTime().substring(2)));
                // 到达时间
                helper.setText(R.id.new_flight_list_item_layout_tv_arrive_time, (item.getLandingTime().substring(0, 2) + ":" + item.getLandingTime().substring(2)));
                // 价格
                helper.setText(R.id.new_flight_list_item_layout_tv_ticket_price, getShowTicketPrice(item));
                // 出发站
                helper.setText(R.id.new_flight_list_item_layout_tv_go_station, ("" + FlightUtil.getShowStationFromAirPortNameAndTerminal(item.getTakeoffPortName(), item.getFromTerminal())));
                // 到达站
                helper.setText(R.id.new_flight_list_item_layout_tv_arrive_station, FlightUtil.getShowStationFromAirPortNameAndTerminal(item.getLandingPortName(), item.getToTerminal()));

                // 折扣
                String discount;
                // A discount value of 100 is treated as full fare; any other value is divided by
                // ten and given the 折 suffix, so 85 shows as "8.5折".
                if (item.getDiscount().doubleValue() == 100) {
                    discount = "无折扣";
                } else {
                    discount = (item.getDiscount()) / 10.0 + "折";
                }
                L.e("discount:" + item.getDiscount().doubleValue());
                helper.setText(R.id.new_flight_list_item_layout_tv_ticket_discount, discount);

                // 航空公司，航空公司图标，机型
                TextView tvAirInfo = helper.getView(R.id.new_flight_list_item_layout_tv_flight_num);
                // Builds the airline line in this order: company name with flight number, the
                // plane type name through Util.getCnStr, the type code, then the size in brackets,
                // each added only when present.
                StringBuffer airInfo = new StringBuffer();
                // 航空公司名+航班号
                airInfo.append(item.getAirlineCompanyName()).append(item.getFltno()).append(" ");
                // 机型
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
                // The icon resource name comes from the lower-cased airline code, so an airline of
                // "CA" looks up "air_line_ca".
                int airlineIconRes = Util.getDrawableIdFromResourceName("air_line_" + item.getAirline().toLowerCase());
                Util.setTextViewDrawbleLeft(tvAirInfo, airlineIconRes, FlightNewSearchListActivity.this);

                // Duration is worked out from the two time strings together with the day
                // difference between the takeoff and landing dates, which covers flights that land
                // on a later day.
                helper.setText(R.id.new_flight_list_item_layout_tv_duration,
                        Util.getTimeDifFromTimeString(item.getTakeoffTime(), item.getLandingTime(), DateU.getDiffDay(item.getTakeoffDate(), item.getLandDate())));

                TextView tvStops = helper.getView(R.id.new_flight_list_item_layout_tv_stop_city);
                // The stop label is shown with fixed text whenever any stop info is present; the
                // stop details themselves are not shown.
                if (NullU.isNotNull(item.getStopInfo())) {
                    tvStops.setVisibility(View.VISIBLE);
                    tvStops.setText("经停");
                } else {
                    tvStops.setVisibility(View.GONE);
                }

                // 价格标签，
                TextView tvTag = helper.getView(R.id.new_flight_list_item_layout_tv_ticket_tag);
                if (NullU.isNotNull(item.getProductTypeName())) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(item.getProductTypeName());
                } else {
                    tvTag.setVisibility(View.GONE);
                }

                // A seat count of ">9" hides the label; any other value is shown as "剩余N张".
                TextView tvTicketCount = helper.getView(R.id.new_flight_list_item_layout_tv_ticket_count);
                if (item.getScapNum().equals(">9")) {
                    tvTicketCount.setVisibility(View.GONE);
                } else {
                    tvTicketCount.setVisibility(View.VISIBLE);
                    tvTicketCount.setText("剩余" + item.getScapNum() + "张");
                }
            }
        };
        mLvListFlight.setAdapter(mCommonAdapter);

        // These labels are filled before any result arrives, so the count shows the empty adapter
        // at first.
        showTitle();
        showFlightNumber();
        showCurrentDate();

        // The no-data layout is looked up after the adapter is set and starts hidden;
        // showOrHideNoDataLayout shows it once a result is empty.
        rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);

        rlNoData.setVisibility(View.GONE);
    }

    /**
     * 展示无数据layout
     */
    private void showOrHideNoDataLayout() {
        // A null list and an empty list both count as no data.
        List<MobileOsbAirInfo> datas = mCommonAdapter.getDatas();
        if (NullU.isNull(datas) || datas.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
    }

    private void showTitle() {
        if (isRoundTrip) {
            tvTitle.setText("去程:" + fromCity + "-" + arriveCity);
        } else {
            tvTitle.setText("单程:" + fromCity + "-" + arriveCity);
        }
    }

    /**
     * 根据当前舱位类型来显示票价
     */
    private String getShowTicketPrice(MobileOsbAirInfo item) {
        // Returns an empty string when no fare matches, so the price view is blanked and not left
        // holding an older value.
        String price = "";
        // ALL and ECONOMY_CLASS both show the flight's own final price.
        if (mCurrentClass == PlaneClass.ALL) {// 全部舱位
            price = "￥" + item.getFinallyPrice();
        } else if (mCurrentClass == PlaneClass.ECONOMY_CLASS) {// 经济舱
            price = "￥" + item.getFinallyPrice();
        } else if (mCurrentClass == PlaneClass.FIRST_AND_BUSSINESS_CLASS) {// 商务舱或头等舱，取第一个非经济舱的价格
            // For first and business class the cabin list is scanned in order, and the first cabin
            // whose grade name does not contain the economy label gives the price.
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

    private void backPress() {
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        backPress();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped, for every button handled
        // below.
        if (!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.activity_new_flight_search_list_layout_back_pressview:// 返回按钮
                    backPress();
                    break;
                case R.id.activity_new_flight_search_list_layout_tv_pre_day:// 选择当前日期的前一天
                    requestPreDayFlight();
                    break;
                case R.id.activity_new_flight_search_list_layout_ll_center_date:// 显示所有日期
                    startNewCalendarActivity();
                    break;
                case R.id.activity_new_flight_search_list_layout_tv_next_day:// 后一天
                    requestNextDayFlight();
                    break;
                case R.id.activity_new_flight_search_list_layout_rb_time:// 根据时间排序
                    L.e("onclick rb time");
                    // Time sorting needs at least two rows; the state goes NORMAL to UP, UP to
                    // DOWN, and DOWN back to UP, so once used it only toggles between the two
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
                case R.id.activity_new_flight_search_list_layout_rb_price:// 根据价格排序
                    if (mCommonAdapter.getCount() >= 2) {
                        // Price sorting follows the same rule as time sorting: NORMAL to UP, UP to
                        // DOWN, DOWN back to UP.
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
                case R.id.activity_new_flight_search_list_layout_rb_discount:// 根据折扣排序
                    // Discount sorting has no direction state and runs on every tap.
                    sortDisCount();
                    break;
                case R.id.activity_new_flight_search_list_layout_cb_filter:// 显示过滤条件弹窗
                    popFilterWindow();
                    break;
                case R.id.nodata_rl:// 重新刷新数据
                    reRequestFlights();
                    break;
            }
        }
    }

    /**
     * 根据折扣进行排序
     */
    private void sortDisCount() {
        // Does nothing until the adapter and its list exist.
        if (mCommonAdapter == null || mCommonAdapter.getDatas() == null) {
            return;
        }
        // 重置界面上所有的排序按钮
        mTimeFilterState = FilterState.NORMAL;
        // Both direction states go back to NORMAL, so the next time or price tap starts at UP
        // again and showSortInfo shows their default labels.
        mPriceFilterState = FilterState.NORMAL;

        // 交给专门的排序工具类进行排序
        Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 5));
        // The sort reorders the adapter's list in place, so the list view has to be told to
        // redraw.
        mCommonAdapter.notifyDataSetChanged();

        showSortInfo();
    }

    /**
     * 重新加载数据。。。
     */
    private void reRequestFlights() {
        // Reached from a tap on the no-data layout; it hides the layout and repeats the last
        // outbound query without changing the date.
        rlNoData.setVisibility(View.GONE);
        requestFlightData(goQueryParam);
    }

    /**
     * 弹出条件筛选界面
     */
    private void popFilterWindow() {
        List<MobileOsbAirInfo> goFlightsInfo = this.goFlightsInfo;
        // The listener is attached only when the popup is created; it stores the five selections
        // on this activity and then rebuilds the list.
        if (NullU.isNull(filterPopWindow)) {// 初始化信息
            filterPopWindow = new FlightFilterPopWindow(this);
            filterPopWindow.setFlightFilterPopWindowInterface(new FlightFilterPopWindow.FlightFilterPopWindowInterface() {
                @Override
                public void onFilter(SparseIntArray timeIds, SparseIntArray tPorts, SparseIntArray lPorts, SparseIntArray airCompany, SparseIntArray cpas) {
                    FlightNewSearchListActivity.this.saTimes = timeIds;
                    FlightNewSearchListActivity.this.saTakeOffPorts = tPorts;
                    FlightNewSearchListActivity.this.saLandPorts = lPorts;
                    FlightNewSearchListActivity.this.saAirCompany = airCompany;
                    FlightNewSearchListActivity.this.saCaps = cpas;
                    FlightNewSearchListActivity.this.showFilterFlightList();
                }
            });
        }
        // The popup gets the option lists and the current selections, so it opens showing what was
        // last picked.
        filterPopWindow.showPop(mTimeDatas, mAirports, mLandAirports, mAirCompany, mCaps, saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);
    }

    /**
     * 显示过滤后的进行条件排序的列表
     */
    protected void showFilterFlightList() {
        // Any exception while filtering or sorting is caught and printed, and the list is left as
        // it was before the step that failed.
        try {
            // When FlightUtil.isNolimted reports all five selections as unlimited, the full result
            // is shown again and the filter button goes back to its plain colour and icon.
            if (FlightUtil.isNolimted(saTimes) && FlightUtil.isNolimted(saTakeOffPorts) && FlightUtil.isNolimted(saLandPorts) && FlightUtil.isNolimted(saAirCompany) && FlightUtil.isNolimted(saCaps)) {
                mCommonAdapter.updateDatas(goFlightsInfo);
                cbFilter.setTextColor(getResources().getColor(R.color.chat));
                Util.setTextViewDrawbleTop(cbFilter, R.drawable.icon_screen, FlightNewSearchListActivity.this);
                showFlightNumber();

            } else {
                cbFilter.setTextColor(getResources().getColor(R.color.flight_new_title_bg_color));
                Util.setTextViewDrawbleTop(cbFilter, R.drawable.icon_screen_s, FlightNewSearchListActivity.this);
                // FlightUtil.getFilterFlights matches the selection indexes against the option
                // lists to pick the subset of goFlightsInfo.
                filterGoFlightsInfo = FlightUtil.getFilterFlights(goFlightsInfo, mTimeDatas, mAirports, mLandAirports, mAirCompany, mCaps, saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);

                mCommonAdapter.updateDatas(filterGoFlightsInfo);
                showFlightNumber();
                // The new list is unsorted, so the sort of whichever radio button is checked is
                // applied again; with none checked the order from the filter is kept.
                switch (mFilterGroup.getCheckedRadioButtonId()) {
                    case R.id.activity_new_flight_search_list_layout_rb_time:// 根据时间排序
                        sortTime();
                        break;
                    case R.id.activity_new_flight_search_list_layout_rb_price:// 根据价格排序
                        sortPrice();
                        break;
                    case R.id.activity_new_flight_search_list_layout_rb_discount:// 根据折扣排序
                        sortDisCount();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择下一天的去程机票
     */
    private void requestNextDayFlight() {
        // On a round trip the outbound date may not move up to the return date; when getDiffDay
        // between them gives 1 or less, a message is shown and nothing changes.
        if (backDate != null) {// 往返机票
            int diff = DateU.getDiffDay(goDate, backDate);
            if (diff <= 1) {
                Tools.showInfo(this, getString(R.string.flight_list_select_over_time));
                return;
            }
        }
        // The date and query are updated first, then the request is sent, then the sorts, date
        // label and list are reset.
        goDate = DateU.addDay(goDate, 1);// 去程，后一天
        goQueryParam.setTakeoffTime(goDate);
        requestFlightData(goQueryParam);
        resetAllSort();
        showCurrentDate();
        clearFlights();
        showFlightNumber();
    }

    private void requestPreDayFlight() {
        // requestPreDayGoFlight only assigns a new Date when it moves the date, so comparing
        // references tells whether the step was refused.
        Date previousDate = goDate;
        requestPreDayGoFlight();
        // When the step was refused the current list, sorts and filters are left alone.
        if (goDate == previousDate) {
            return;
        }
        resetAllSort();
        showCurrentDate();
        clearFlights();
        showFlightNumber();
    }

    /**
     * Empties both lists in place and clears the adapter, so the count and rows go blank while a
     * new query is pending.
     */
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
     * 显示当前日期,以及星期,显示日期格式：MM/dd+周几
     */
    private void showCurrentDate() {
        // When the week-day lookup throws NumberFormatException, the label keeps whatever text was
        // built up to that point.
        String dateInfo = "";
        try {
            dateInfo = DateU.format(goDate, "MM/dd");
            dateInfo += getString(R.string.space_key_4);
            // The week day is looked up from the date written as a yyyyMMddHHmmss number, for
            // example 20240105083000.
            dateInfo += DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(goDate, "yyyyMMddHHmmss")));// 星期
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tvCurrentDate.setText(dateInfo);
    }

    /**
     * 选择前一天的机票
     */
    private void requestPreDayGoFlight() {
        // Going back a day is refused when the difference from today's midnight is zero or below,
        // which also covers a null date through UNREACH_DATE.
        int diffDay = getTodayDiffDay(goDate);
        if (diffDay <= 0) {
            Tools.showInfo(this, getString(R.string.choice_date_too_early));
            return;
        }
        goDate = DateU.addDay(goDate, -1);
        goQueryParam.setTakeoffTime(goDate);
        requestFlightData(goQueryParam);
    }

    /**
     * 距离今天的相差天数
     */
    private int getTodayDiffDay(Date date) {
        // A null date yields the sentinel and not an exception.
        if (NullU.isNull(date)) {
            return UNREACH_DATE;
        }
        // Today is taken at midnight, so the time of day on the stored date does not change the
        // day count.
        Date today = new Date(DateU.getTodayZero());
        int diff = DateU.getDiffDay(today, date);
        return diff;
    }

    /**
     * 根据价格排序
     */
    private void sortPrice() {
        // Like the other sorts, this does nothing until the adapter and its list exist.
        if (mCommonAdapter == null || mCommonAdapter.getDatas() == null) {
            return;
        }
        // The time state is reset so only one of the two buttons shows a direction label.
        mTimeFilterState = FilterState.NORMAL; // 重置时间排序按钮

        // NORMAL leaves the order unchanged; UP and DOWN differ only in the boolean flag given to
        // SortComparator.
        if (mPriceFilterState == FilterState.UP) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 1));
        } else if (mPriceFilterState == FilterState.DOWN) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 1));
        }
        mCommonAdapter.notifyDataSetChanged();

        showSortInfo();
    }

    /**
     * 显示排序信息，修改成相应的排序名称
     */
    private void showSortInfo() {
        // Label indexes: time uses 1 for unsorted, 2 for UP and 3 for DOWN, and price uses 4, 5
        // and 6 the same way, so price UP shows strsSort[5].
        int timeId, priceId;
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

        // strsSort needs at least seven entries, because index 6 is read.
        rbTime.setText(strsSort[timeId]);
        rbPrice.setText(strsSort[priceId]);
    }

    /**
     * 根据起飞时间的升降排序来显示
     */
    private void sortTime() {
        if (mCommonAdapter == null || mCommonAdapter.getDatas() == null) {
            return;
        }
        // As in sortPrice, UP and DOWN only change the flag given to SortComparator.
        if (mTimeFilterState == FilterState.UP) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 2));
        } else if (mTimeFilterState == FilterState.DOWN) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 2));
        }
        mCommonAdapter.notifyDataSetChanged();
        // Unlike sortPrice, the other state is reset after sorting, which has the same effect
        // because sorting does not read it.
        mPriceFilterState = FilterState.NORMAL; // 重置价格排序按钮
        showSortInfo();
    }

    private void showFlightNumber() {
        tvFlightCount.setText(mCommonAdapter.getCount() + getString(R.string.str_new_flight_count));
    }

    /**
     * Direction of the time and price sorts; NORMAL means no direction is applied and the default
     * label is shown.
     */
    private enum FilterState {
        NORMAL,// 普通
        UP,// 上升
        DOWN// 下降
    };

    private FilterState mTimeFilterState = FilterState.NORMAL;
    private FilterState mPriceFilterState = FilterState.NORMAL;

    /**
     * Hands the full outbound result to the adapter and refreshes the count label.
     */
    private void showFlightList() {// 显示机票列表
        mCommonAdapter.updateDatas(goFlightsInfo);
        showFlightNumber();
    }

    @Override
    public void success(Object result) {

    }

    @Override
    public void error(int code, String msg) {
        if (NullU.isNotNull(msg)) {
            showTaost(msg);
        }
        switch (code) {
            default:
                break;
        }
    }

    /**
     * Result of an outbound query: the list is shown, the no-data layout is updated, the freshness
     * stamp is renewed and the filter options are rebuilt for the new flights.
     */
    @Override
    public void successGo(List<MobileOsbAirInfo> flights) {
        goFlightsInfo = flights; // 去程航班列表
        L.e("去程航班列表大小:" + (goFlightsInfo != null ? goFlightsInfo.size() : "0"));
        showFlightList();
        showOrHideNoDataLayout();
        // Restarts the three-minute window that onResume checks.
        unusedTime = System.currentTimeMillis();
        // The takeoff time ranges do not depend on the flights, so they are built only once.
        if (mTimeDatas == null) {
            mTimeDatas = FlightUtil.getTakeoffTimes(this);
        }

        // FlightUtil.getInlandAirports returns two lists, first the takeoff airports and then the
        // landing airports; each gets the "no limit" label at index 0, so a selection index of 0
        // means no limit.
        Object[] airportLists = FlightUtil.getInlandAirports(goFlightsInfo);
        String nolimited = getResources().getString(R.string.flight_search_list_filter_unlimited);
        mAirports = (List<String>) (airportLists[0]);
        mAirports.add(0, nolimited);
        mLandAirports = (List<String>) (airportLists[1]);
        mLandAirports.add(0, nolimited);

        // The airline list is rebuilt from each result with the same "no limit" entry first.
        mAirCompany = FlightUtil.getInlandAirCompany(goFlightsInfo);
        mAirCompany.add(0, nolimited);

        // Like the time list, the cabin options are built once and reused.
        if (mCaps == null) {
            mCaps = FlightUtil.getFilterCaps(this);
        }

    }

    @Override
    public void successBack(List<MobileOsbAirInfo> flights) {
    }

    /**
     * Reads the search from the intent under the keys "isroundtrip", "go.date", "t.city", "l.city"
     * and, for round trips, "back.date", and builds the query parameters from them.
     */
    private void getData() {
        goQueryParam = new MobileFlightQueryParam();// 用于去程机票
        // The sort labels are loaded here, before any sort can run.
        strsSort = getResources().getStringArray(R.array.flight_list_sort_array);
        Intent intent = getIntent();
        isRoundTrip = intent.getBooleanExtra("isroundtrip", false);
        goDate = (Date) intent.getSerializableExtra("go.date");
        fromCity = intent.getStringExtra("t.city");
        arriveCity = intent.getStringExtra("l.city");
        // The screen closes when either city name is missing, and on round trips also when either
        // date is missing.
        if (NullU.isNull(fromCity) || NullU.isNull(arriveCity)) {
            finishActivity();
            return;
        }
        if (isRoundTrip) {
            backDate = (Date) intent.getSerializableExtra("back.date");
            if (NullU.isNull(goDate) || NullU.isNull(backDate)) {
                finishActivity();
                return;
            }
            // The return query gets the return date here; its addresses are filled in after the
            // city codes are looked up.
            backQueryParam = new MobileFlightQueryParam();
            backQueryParam.setDirection(1);
            backQueryParam.setFlyingRange(1);
            backQueryParam.setTakeoffTime(backDate);
        }
        goQueryParam.setDirection(1);
        goQueryParam.setFlyingRange(1);
        goQueryParam.setTakeoffTime(goDate);
        // City names are turned into codes through the local city database, and the query is sent
        // with the codes.
        fCityCode = FlightInlandCityDBHelper.getDatabaseHelper(this).getCityCodeFromCityName(fromCity);// 从数据库中获取城市代码
        aCityCode = FlightInlandCityDBHelper.getDatabaseHelper(this).getCityCodeFromCityName(arriveCity);
        goQueryParam.setFromAddress(fCityCode);
        goQueryParam.setToAddress(aCityCode);

        // The return query swaps the two codes so it runs from the arrival city back to the
        // departure city.
        if (isRoundTrip) {
            try {
                backQueryParam.setFromAddress(aCityCode);
                backQueryParam.setToAddress(fCityCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        L.i("isroundtrip:" + isRoundTrip);
        // Stamping the time here keeps the first onResume after onCreate from treating the data as
        // stale.
        unusedTime = System.currentTimeMillis();
    }

    /**
     * Called by the presenter around requests to show and hide the base activity's loading dialog.
     */
    @Override
    public void showProgress() {
        showDialog();

    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /**
     * 启动航班详情页面
     * 
     * @param go 去程航班
     */
    private void startFlightDetailActivity(MobileOsbAirInfo go) {
        // Passes the chosen outbound flight with the city names and the trip type under the keys
        // that getData reads.
        Intent intent = new Intent(this, FlightDetailActivity.class);
        intent.putExtra("goflight", go);
        intent.putExtra("t.city", fromCity);
        intent.putExtra("l.city", arriveCity);
        intent.putExtra("isroundtrip", isRoundTrip);
        // Only a round trip passes the return query, so the next screen can search the return leg.
        if (isRoundTrip) {
            intent.putExtra("search.param", backQueryParam);
        }
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Company accounts without domestic flight booking set up get a message, and the detail
        // screen is not opened.
        if (!AppConfigBiz.getInstance().domairAirIsConfiged() && MyApplication.isCompany) {
            showTaost("该账号不能预订国内机票！");
            return;
        }
        if (!MyApplication.isFastClick()) {
            // The row is taken from the adapter's list, which is the sorted or filtered one, so
            // the position matches what is on screen.
            MobileOsbAirInfo flight = mCommonAdapter.getDatas().get(position);
            startFlightDetailActivity(flight);
        }
    }

    private void startNewCalendarActivity() {
        Intent intent = new Intent(this, NewCalendarActivity.class);
        // The calendar is opened with the current outbound date; round trips also pass the return
        // date, and one-way trips ask for prices to be shown instead.
        intent.putExtra("calendar.mode", 1);
        intent.putExtra("go.date", goDate);
        if (isRoundTrip) {
            intent.putExtra("is.round.trip", true);
            intent.putExtra("back.date", backDate);
        } else {
            intent.putExtra("show.price", true);// 单程而且开启查询单程的价格模式
        }
        intent.putExtra("show.lunar", false);// 显示农历
        intent.putExtra("show.holiday", true);// 显示节假日
        // The chosen dates come back through onActivityResult under the same request code.
        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the calendar request code are handled, and a failed selection only
        // logs.
        if (NewCalendarActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
                case NewCalendarActivity.RESULT_CODE_FAIL:// 选择不成功
                    L.e("选择日期失败....");
                    break;
                case NewCalendarActivity.RESULT_CODE_SUCCESS:// 选择成功
                    // On success the new outbound date, and the return date on round trips, are
                    // copied into their query parameters before the new query is sent.
                    Bundle bundle = data.getExtras();
                    goDate = (Date) bundle.getSerializable("go.date");
                    if (isRoundTrip) {
                        backDate = (Date) bundle.getSerializable("back.date");
                        backQueryParam.setTakeoffTime(backDate);
                    }

                    goQueryParam.setTakeoffTime(goDate);

                    showCurrentDate();
                    mCommonAdapter.updateDatas(null);// 清空

                    // After the request the sorts and filters are reset and the adapter is
                    // emptied, so the count shows zero until the result arrives.
                    requestFlightData(goQueryParam);
                    resetAllSort();
                    mCommonAdapter.updateDatas(null);
                    showFlightNumber();
                    break;
            }
        }
    }

    /**
     * 重置所有的排序
     */
    private void resetAllSort() {
        // Sort states go back to NORMAL, the cabin class to ALL and the popup's own state is
        // reset, then the radio group is cleared.
        resetTimeAndPriceAndDiscountSortAndFilter();
        // RadioGroup.check with -1 clears the selection, so showFilterFlightList does not sort
        // again afterwards.
        mFilterGroup.check(-1);// 不选择
        // The five filter selections are emptied in place, and they stay null if the popup was
        // never used.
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
        // The list is rebuilt from the emptied selections, so the filter button's look and the row
        // count follow the reset.
        showFilterFlightList();// 刷新数据的操作

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both lists are emptied and set to null as the activity is destroyed.
            if (NullU.isNotNull(goFlightsInfo)) {
                goFlightsInfo.clear();
                goFlightsInfo = null;
            }
            if (NullU.isNotNull(filterGoFlightsInfo)) {
                filterGoFlightsInfo.clear();
                filterGoFlightsInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last fresh data, set in getData and successGo and read by onResume.
     */
    private long unusedTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        long time = System.currentTimeMillis();
        // 180000 ms is three minutes; once more time than that has passed, the lists and sorts are
        // cleared and the same query is sent again.
        if ((time - unusedTime) > 180000) {
            showTaost("数据已过期！正在重新请求数据！");
            if (goFlightsInfo != null) {
                goFlightsInfo.clear();
            }
            if (filterGoFlightsInfo != null) {
                filterGoFlightsInfo.clear();
            }
            mCommonAdapter.updateDatas(goFlightsInfo);
            showFlightNumber();
            resetAllSort();
            requestFlightData(goQueryParam);
        }
    }

    /**
     * 恢复时间排序、价格排序、以及筛选默认状态
     * 
     */
    private void resetTimeAndPriceAndDiscountSortAndFilter() {
        mTimeFilterState = FilterState.NORMAL; // 重置时间排序按钮
        mPriceFilterState = FilterState.NORMAL; // 重置价格排序按钮
        // Resetting the cabin class sends row prices back to the plain final price.
        mCurrentClass = PlaneClass.ALL;

        // The popup is reset only if it has already been created.
        if (NullU.isNotNull(filterPopWindow)) {
            filterPopWindow.resetInd();
        }
        showSortInfo();// 显示界面上排序按钮的名称
    }

    /**
     * Every outbound query, whether first load, date change, retry or refresh, goes through here,
     * and its results come back through successGo, error and the progress callbacks.
     */
    private void requestFlightData(MobileFlightQueryParam flightQueryParam) {
        if (presenter == null) {
            presenter = new FlightInlandListPresenterImpl(this);
        }
        presenter.getGoFlights(flightQueryParam);
    }

}
