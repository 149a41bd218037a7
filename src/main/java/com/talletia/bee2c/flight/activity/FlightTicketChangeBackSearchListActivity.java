/*
 * Lists candidate return-leg flights for changing a ticket and lets the user pick one. onCreate
 * reads the intent extras, takes the order's ticket price from its first non-GO flight and asks a
 * FlightChangeSearchListPresenter for flights. The presenter reports back through the
 * IFlightChangeSeachListView callbacks, chiefly successFlights, which fills the adapter and
 * rebuilds the filter option lists. Sorting by time, price or discount reorders the adapter's
 * current data in place, while the filter pop window stores its selections in SparseIntArray
 * fields that showFilterFlightList applies. Changing the date re-requests flights and resets sort
 * and filter state, and tapping a row forwards the received extras plus the chosen flight to
 * FlightChangeDetailActivity.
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
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FlightTicketChangeBackSearchListActivity extends Bee2cBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IFlightChangeSeachListView {

    /**
     * Departure and arrival city names, copied from backQueryParam in getData and shown only in
     * the title.
     */
    private String fromCity;
    private String arriveCity;
    /**
     * Date of the return leg being searched; the previous/next-day buttons and the calendar result
     * move it, and each move is written back into backQueryParam before a new request.
     */
    private Date backDate;
    /**
     * Search conditions handed to the presenter on every request; it must arrive in the intent,
     * because getData calls its getters without a null check.
     */
    private MobileAirTicketsSearchConditions4BookBean backQueryParam;

    /**
     * Sort direction for the time and price buttons; sortPrice treats UP as ascending and DOWN as
     * descending, and NORMAL leaves the current order untouched.
     */
    private enum FilterState {NORMAL, UP, DOWN};

    /**
     * 舱
     */
    private enum PlaneClass {
        /**
         * 经济舱
         */
        ECONOMY_CLASS ,

        /**
         * 头等舱和商务舱
         */
        FIRST_AND_BUSSINESS_CLASS,
        /**
         * 所有
         */
        ALL;
    };

    /**
     * Read by showFlightList and getShowTicketPrice; resetSortAndFilter sets it back to ALL.
     */
    private PlaneClass mCurrentClass = PlaneClass.ALL;
    private FilterState mTimeFilterState = FilterState.NORMAL;
    private FilterState mPriceFilterState = FilterState.NORMAL;
    /**
     * Sort button labels loaded from a string array; showSortInfo reads indexes 1 to 6, so the
     * array needs at least seven entries.
     */
    private String[] strsSort;

    /**
     * Unfiltered flights from the latest presenter result; filterBackFlightsInfo holds the subset
     * produced by the last non-trivial filter.
     */
    private List<MobileAirInfoBean> backFlightsInfo;
    private List<MobileAirInfoBean> filterBackFlightsInfo;


    /**
     * Option lists handed to the filter pop window: takeoff time slots and cabins are built once,
     * while airports and airlines are rebuilt from each result.
     */
    private List<String> mTimeDatas;
    private List<String> mAirports;
    private List<String> mAirCompany;
    private List<String> mLandAirports;
    private List<String> mCaps;
    /**
     * Outbound flight and cabin from the intent, passed through unchanged to
     * FlightChangeDetailActivity.
     */
    private MobileAirInfoBean goFlight;
    private MobileAirCapsuleInfoBean goCap;

    private MobileTicketOrderlistV order;

    private boolean isFilter;

    /**
     * Selections returned by the filter pop window, one array per option list; they stay null
     * until the first confirm and are emptied by resetAll.
     */
    private SparseIntArray saTimes;
    private SparseIntArray saTakeOffPorts;
    private SparseIntArray saLandPorts;
    private SparseIntArray saAirCompany;
    private SparseIntArray saCaps;

    private CommonAdapter<MobileAirInfoBean> mCommonAdapter;

    private PressImageView mBackPressView;
    private TextView tvTitle;
    private TextView tvFlightCount;
    private TextView tvCurrentDate;
    private TextView tvPreDay;
    private LinearLayout llCurrentDay;
    private TextView tvNextDay;
    private Button btnFilter;
    private ListView mLvListFlight;
    private RadioGroup mFilterGroup;

    private RadioButton rbTime;

    private RadioButton rbPrice;

    private RadioButton rbDiscount;

    private RelativeLayout rlNoData;


    /**
     * Face price of the order's non-GO flight, computed once in getData and sent with every flight
     * request.
     */
    private double ticketPrice;//订单的票当前价格

    private boolean isRoundTrip;//是否是往返
    private String reason;//改签原因
    private int searchRange;

    private FlightFilterPopWindow filterPopWindow;//筛选弹窗

    private FlightChangeSearchListPresenter presenter;

    /**
     * Sentinel returned by getTodayDiffDay for a null date; being negative, it makes
     * requestPreDayFlight refuse the move.
     */
    private static final int UNREACH_DATE = -10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData runs before initView, so the first flight request is issued before any view
        // field or the adapter has been assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_ticket_change_search_list_layout);
        getData();
        L.i("sss:" + searchRange);

        initView();
        initListener();
    }

    /**
     * 成功
     */
    @Override
    public void success(Object ojb) {

    }


    /**
     * 失败
     */
    @Override
    public void error(int code, String msg) {
        // A null message skips the toast, but the no-data layout is still refreshed so the user
        // can tap it to retry.
        if (NullU.isNotNull(msg)) {
            showTaost(msg);
        }

        // Shows the empty layout only when the adapter currently holds no rows; rows from an
        // earlier result keep it hidden.
        showOrHideNoDataLayout();
    }


    /**
     * 展示进度
     */
    @Override
    public void showProgress() {
        showDialog();
    }

    /**
     * 隐藏进度
     */
    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /**
     * 成功后的航班信息
     */
    @Override
    public void successFlights(List<MobileAirInfoBean> beanList) {
        // The new list replaces the previous reference, and showFlightList decides whether it or
        // the last filtered list is displayed.
        backFlightsInfo = beanList;
        showFlightList();
        showOrHideNoDataLayout();

        // Takeoff time slots and cabin options depend only on resources, so they are created once
        // and reused across later results.
        if (mTimeDatas == null) {
            //起飞时间
            mTimeDatas = FlightUtil.getTakeoffTimes(this);
        }

        // Index 0 of the returned array holds the takeoff airports and index 1 the landing
        // airports, both drawn from this result.
        Object[] os = FlightUtil.getInlandAirportsFromChange(backFlightsInfo);
        String nolimited = this.getResources().getString(R.string.flight_search_list_filter_unlimited);
        //起飞机场
        mAirports = (List<String>) os[0];
        // The "unlimited" label is inserted first in each airport and airline list, so it is the
        // first choice the pop window is given.
        mAirports.add(0, nolimited);
        //降落机场
        mLandAirports = (List<String>) os[1];
        mLandAirports.add(0, nolimited);

        //航空公司
        mAirCompany = FlightUtil.getInlandAirCompanyFromChange(backFlightsInfo);
        mAirCompany.add(0, nolimited);

        if (mCaps == null) {
            mCaps = FlightUtil.getFilterCaps(this);
        }
    }


    @Override
    public void getFlights() {
        // The presenter is created lazily on the first request and reused for every later one,
        // including date changes and retries.
        if (presenter == null) {//如果presenter未创建，创建presenter
            presenter = new FlightChangeSearchListPresenterImpl(this);
        }

        presenter.getFlights(backQueryParam, ticketPrice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter always exists by now, because getData calls getFlights during onCreate.
        presenter.ondestroy();
    }

    private void getData() {
        strsSort = this.getResources().getStringArray(R.array.flight_list_sort_array);

        Intent intent = getIntent();
        //往程航班，用于改签的关联航班
        goFlight = (MobileAirInfoBean) intent.getSerializableExtra("goflight");
        //往程舱
        goCap = (MobileAirCapsuleInfoBean) intent.getSerializableExtra("goflightcap");
        //改签原因
        reason = intent.getStringExtra("change.reason");
        // Extras are read with the same keys that startFlightChangeDetailActivity writes back, so
        // the next screen receives identical values.
        L.e("改签原因：" + reason);
        //搜索范围
        searchRange = intent.getIntExtra("search.range", 16);
        //订单对象
        order = (MobileTicketOrderlistV) intent.getSerializableExtra("ticketOrder");

        backQueryParam = (MobileAirTicketsSearchConditions4BookBean) intent.getSerializableExtra("ticketchange.back.param");

        isRoundTrip = intent.getBooleanExtra("isroundtrip", false);
        fromCity = backQueryParam.getFromAddressName();
        arriveCity = backQueryParam.getToAddressName();
        backDate = backQueryParam.getTakeoffTime();
        L.i("isroundtrip:" + isRoundTrip + ",gocity:" + fromCity + ",tocity:" + arriveCity);

        //取机票的票面价
        ticketPrice = getTicketPrice();

        // The request is sent as soon as the parameters are read, before the list view exists.
        getFlights();
    }

    /**
     * 取机票的票面价
     */
    private double getTicketPrice() {
        // Stays 0 when the order has no flight other than a GO leg.
        double result = 0;
        List<MobileOrderFlightV> list = order.getFlights();

        // Takes the first flight whose type is not "GO", case-insensitively; for example flights
        // [GO at 800, BACK at 650] give 650. The order and its flight list must be non-null.
        for (MobileOrderFlightV f : list) {
            if (!"GO".equalsIgnoreCase(f.getFlightType())) {
                result = f.getTicketPrice();
                break;
            }
        }

        return result;
    }

    /**
     * 添加监听事件
     */
    public void initListener() {
        // Every clickable view shares onClick, which dispatches on the view id; list rows go to
        // onItemClick.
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

    /**
     * 初始化View
     */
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

        // The adapter starts on an empty list, so the count label and the no-data check work
        // before any result arrives.
        backFlightsInfo = new ArrayList<>();
        mCommonAdapter = new CommonAdapter<MobileAirInfoBean>(this, backFlightsInfo, R.layout.new_flight_list_item_layout) {

            @Override
            public void convert(ViewHolder helper, final MobileAirInfoBean item) {
                //航班起飞时间  到达时间
                String[] times = item.getFromAndToTime().split("\\/");
                helper.setText(R.id.new_flight_list_item_layout_go_time, times[0]);
                helper.setText(R.id.new_flight_list_item_layout_tv_arrive_time, times[1]);
                //票价
                helper.setText(R.id.new_flight_list_item_layout_tv_ticket_price, "￥" + item.getFinallyPrice());
                //起飞机场
                helper.setText(R.id.new_flight_list_item_layout_tv_go_station, getShowStationFromAirPortNameAndTerminal(item.getFromPortName(), item.getFromTerminal()));
                //降落机场
                helper.setText(R.id.new_flight_list_item_layout_tv_arrive_station, getShowStationFromAirPortNameAndTerminal(item.getToPortName(), item.getToTerminal()));
                //折扣
                String discount;
                // An agio of 100 means full fare; any other value is shown as getAgio() divided by
                // ten followed by 折, and whether a fraction survives depends on the type getAgio
                // returns.
                if (item.getAgio() == 100) {
                    discount = "无折扣";
                } else {
                    discount = (item.getAgio() / 10) + "折";
                }
                helper.setText(R.id.new_flight_list_item_layout_tv_ticket_discount, discount);
                //航班号 航班机型
                TextView tvFlightInfo = helper.getView(R.id.new_flight_list_item_layout_tv_flight_num);
                // Builds airline name, flight number, a space, then plane type name, plane type
                // and size in brackets, skipping each part that NullU reports as null.
                StringBuffer airInfo = new StringBuffer();
                airInfo.append(item.getAirlineCompanyName());
                airInfo.append(item.getFltno());
                airInfo.append(" ");
                if (NullU.isNotNull(item.getPlaneTypeName())) {
                    airInfo.append(Util.getCnStr(item
                            .getPlaneTypeName()));
                }

                if (NullU.isNotNull(item.getPlaneType())) {
                    airInfo.append(item
                            .getPlaneType());
                }

                if (NullU.isNotNull(item.getPlaneSize())) {
                    airInfo.append(
                            "(" + item.getPlaneSize() + ")");
                }
                tvFlightInfo.setText(airInfo.toString());

                // The airline icon is looked up by the resource name "air_line_" plus the
                // lowercase airline code, so getAirline must be non-null.
                int airlineIconRes = Util.getDrawableIdFromResourceName("air_line_"
                        + item.getAirline().toLowerCase());
                Util.setTextViewDrawbleLeft(tvFlightInfo, airlineIconRes, FlightTicketChangeBackSearchListActivity.this);
                //stop flag
                ImageView ivStops = helper.getView(R.id.new_flight_list_item_layout_iv_arrow);
                String num = item.getStopnum();
                // The transfer icon appears only when the stop count parses as a number above
                // zero; a missing or non-numeric count shows the direct icon.
                ivStops.setImageResource(StringU.isNumber(num) && Integer.parseInt(num) > 0 ? R.drawable.icon_transfer : R.drawable.icon_reach);
                TextView tvStops = helper.getView(R.id.new_flight_list_item_layout_tv_stop_city);
                if (NullU.isNotNull(item.getStopInfo())) {
                    tvStops.setVisibility(View.VISIBLE);
                    tvStops.setText(item.getStopInfo());
                } else {
                    tvStops.setVisibility(View.GONE);
                }

                helper.getView(R.id.new_flight_list_item_layout_tv_ticket_tag).setVisibility(View.GONE);
                TextView tvTicketCount = helper.getView(R.id.new_flight_list_item_layout_tv_ticket_count);
                // ">9" hides the seat counter; any other value shows as 剩余N张. getScapNum must be
                // non-null because equals is called on it.
                if (item.getScapNum().equals(">9")) {
                    tvTicketCount.setVisibility(View.GONE);
                } else {
                    tvTicketCount.setVisibility(View.VISIBLE);
                    tvTicketCount.setText("剩余" + item.getScapNum() + "张");
                }
            }
        };
        mLvListFlight.setAdapter(mCommonAdapter);
        // Header text is filled once the views exist, using the fields getData already set.
        showTitle();
        showFlightNumber();
        showCurrentDate();
        // Looked up after the header methods, none of which touch it; it must be assigned before
        // initListener registers its click listener.
        rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);
        //隐藏
        rlNoData.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏nodata layout
     */
    private void showOrHideNoDataLayout() {
        List<MobileAirInfoBean> datas = mCommonAdapter.getDatas();

        // Treats a null data list the same as an empty one, as happens after clearFlights passes
        // null to updateDatas.
        if (NullU.isNull(datas) || datas.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题
     */
    private void showTitle() {
        tvTitle.setText("改签返程:" + fromCity + "-" + arriveCity);
    }

    /**
     * 获得航班列表及舱位信息中显示的票价
     */
    private String getShowTicketPrice(MobileOsbAirInfo item) {
        // Stays empty when no branch assigns a value.
        String price = "";
        if (mCurrentClass == PlaneClass.ALL) {
            // ALL and ECONOMY_CLASS both show the flight's final price formatted through
            // NumberUtil.
            price = NumberUtil.getCurrencyIgnorPoint(item.getFinallyPrice());
        } else if (mCurrentClass == PlaneClass.ECONOMY_CLASS) {
            price = NumberUtil.getCurrencyIgnorPoint(item.getFinallyPrice());
        } else if (mCurrentClass == PlaneClass.FIRST_AND_BUSSINESS_CLASS) {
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
     * 获取显示机场名称
     */
    private String getShowStationFromAirPortNameAndTerminal(String airPortName, String terminal) {
        String str = "";
        // Cuts the name at the first occurrence of the airport word only when that word is past
        // index 0; a name that starts with it or lacks it is kept whole, and the terminal is
        // appended in both cases.
        int ind = airPortName.indexOf(getString(R.string.str_airport));
        if (ind > 0) {
            str = airPortName.substring(0, ind) + terminal;
        } else {
            str = airPortName + terminal;
        }
        return str;
    }

    /**
     * 后退按钮的事件
     */
    private void backPress() {
        finishActivity();
    }

    /**
     * 返回按钮按下
     */
    @Override
    public void onBackPressed() {
        backPress();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped when MyApplication.isFastClick reports one, so no branch
        // below runs for them.
        if (!MyApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.activity_flight_ticket_change_search_list_layout_back_pressview:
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
                    //如果数量少于两条，则不处理
                    if (mCommonAdapter.getCount() < 2) {
                        return;
                    }

                    // Clicks cycle NORMAL to UP to DOWN, then back to UP; only resetSortAndFilter
                    // or another sort button returns the state to NORMAL.
                    if (mTimeFilterState == FilterState.NORMAL) {
                        mTimeFilterState = FilterState.UP;
                    } else if (mTimeFilterState == FilterState.UP) {
                        mTimeFilterState = FilterState.DOWN;
                    } else {
                        mTimeFilterState = FilterState.UP;
                    }

                    sortTime();
                    break;

                case R.id.activity_flight_ticket_change_search_list_layout_rb_price:
                    //如果数量少于两条，则不处理
                    if (mCommonAdapter.getCount() < 2) {
                        return;
                    }

                    // Same cycle as the time button: NORMAL to UP, UP to DOWN, DOWN back to UP.
                    if (mPriceFilterState == FilterState.NORMAL) {
                        mPriceFilterState = FilterState.UP;
                    } else if (mPriceFilterState == FilterState.UP) {
                        mPriceFilterState = FilterState.DOWN;
                    } else {
                        mPriceFilterState = FilterState.UP;
                    }

                    sortPrice();
                    break;

                // The discount sort has no direction and no row-count guard; sortDiscount resets
                // both other states.
                case R.id.activity_flight_ticket_change_search_list_layout_rb_discount:
                    sortDiscount();
                    break;

                case R.id.activity_flight_ticket_change_search_list_layout_btn_filter:
                    popFilterWindow();
                    break;

                case R.id.nodata_rl:
                    reRequestFlights();
                    break;

                default:

                    break;
            }
        }
    }

    /**
     * 折扣排序
     */
    private void sortDiscount() {
        // Guards a call from showFilterFlightList or a click before any data list exists.
        if (mCommonAdapter == null || mCommonAdapter.getDatas() == null) {
            return;
        }

        // Resetting both states makes showSortInfo show the default time and price labels while
        // discount order is active.
        mTimeFilterState = FilterState.NORMAL;
        mPriceFilterState = FilterState.NORMAL;

        // Sorts the adapter's current rows in place, filtered or not, then notifies the list to
        // redraw.
        Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 5));

        mCommonAdapter.notifyDataSetChanged();
        showSortInfo();
    }

    /**
     * 重新请求航班
     */
    private void reRequestFlights() {
        //隐藏
        rlNoData.setVisibility(View.GONE);

        //重新请求航班
        getFlights();
    }

    /**
     * 弹出过滤窗口
     */
    private void popFilterWindow() {
        // The pop window is built once and kept; its confirm callback writes the selection fields
        // and re-applies the filter.
        if (NullU.isNull(filterPopWindow)) {
            //初始化popwindow
            filterPopWindow = new FlightFilterPopWindow(this);
            filterPopWindow.setFlightFilterPopWindowInterface(new FlightFilterPopWindow.FlightFilterPopWindowInterface() {
                @Override
                public void onFilter(SparseIntArray timeIds, SparseIntArray tPorts, SparseIntArray lPorts, SparseIntArray airCompany, SparseIntArray cpas) {
                    //点击确认按钮回调函数
                    //保存选中项
                    saTimes = timeIds;
                    saTakeOffPorts = tPorts;
                    saLandPorts = lPorts;
                    saAirCompany = airCompany;
                    saCaps = cpas;
                    // The returned arrays replace the stored ones and are applied straight away,
                    // re-sorting by whichever sort button is checked.
                    showFilterFlightList();
                }
            });
        }
        //显示弹窗
        filterPopWindow.showPop(mTimeDatas, mAirports, mLandAirports, mAirCompany, mCaps,
                saTimes, saTakeOffPorts, saLandPorts, saAirCompany, saCaps);
    }

    /**
     * 展示过滤后的航班列表
     */
    protected void showFilterFlightList() {
        // Only when every selection is unlimited does the adapter get the full unfiltered list,
        // and in that case no re-sort is applied.
        if (FlightUtil.isNolimted(saTimes) && FlightUtil.isNolimted(saTakeOffPorts)
                && FlightUtil.isNolimted(saLandPorts) && FlightUtil.isNolimted(saAirCompany) && FlightUtil.isNolimted(saCaps)) {
            mCommonAdapter.updateDatas(backFlightsInfo);
            showFlightNumber();
        } else {
            // The option lists go along with the selections, and each list begins with the
            // unlimited label added in successFlights.
            filterBackFlightsInfo = FlightUtil.getFilterFlights(backFlightsInfo, mAirports, mLandAirports, mAirCompany, saTimes, saTakeOffPorts,
                    saLandPorts, saAirCompany, saCaps);

            mCommonAdapter.updateDatas(filterBackFlightsInfo);
            showFlightNumber();

            // Re-applies the checked sort to the newly filtered rows; when no button is checked
            // the id is -1 and the filter order is kept.
            switch (mFilterGroup.getCheckedRadioButtonId()) {
                case R.id.activity_flight_ticket_change_search_list_layout_rb_time:
                    sortTime();
                    break;

                case R.id.activity_flight_ticket_change_search_list_layout_rb_price:
                    sortPrice();
                    break;

                case R.id.activity_flight_ticket_change_search_list_layout_rb_discount:
                    sortDiscount();
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 请求返程下一天的航班
     */
    private void requestNextDayFlight() {
        // No upper limit is checked here; only the previous-day move is bounded.
        backDate = DateU.addDay(backDate, 1);

        //重新设置请求参数
        backQueryParam.setTakeoffTime(backDate);
        getFlights();
        showCurrentDate();
        // resetAll and clearFlights run after the new request has been issued, emptying the old
        // rows and restoring default sort and filter state.
        resetAll();
        //清除已有航班信息
        clearFlights();
        showFlightNumber();
    }

    /**
     * 请求返程上一天的航班，不早于今天
     */
    private void requestPreDayFlight() {
        // A null backDate yields UNREACH_DATE, so it is refused like a date at or before today.
        int diffDay = this.getTodayDiffDay(this.backDate);
        // A difference of 0 or less blocks the move; a positive difference lets the date step back
        // by one day.
        if (diffDay <= 0) {
            Tools.showInfo(this, getString(R.string.choice_date_too_early));
        } else {
            //请求回程上一天的航班
            requestPreDayBackFlight();
            showCurrentDate();
            resetAll();
            //清除已有航班信息
            clearFlights();
            showFlightNumber();
        }
    }

    /**
     * 显示当前的日期
     */
    private void showCurrentDate() {
        // Shows month/day, the spacer string, then the weekday, which is computed from backDate
        // formatted as a 14-digit yyyyMMddHHmmss number.
        String dateInfo = DateU.format(backDate, "MM/dd");
        dateInfo += getString(R.string.space_key_4);
        dateInfo += DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(backDate, "yyyyMMddHHmmss")));
        tvCurrentDate.setText(dateInfo);
    }


    /**
     * 请求回程上一天的航班
     */
    private void requestPreDayBackFlight() {
        // Steps back one day with no check of its own; requestPreDayFlight has already verified
        // the new date will not fall before today.
        backDate = DateU.addDay(backDate, -1);

        backQueryParam.setTakeoffTime(backDate);
        getFlights();
    }

    /**
     * 获得与当前的相隔的天数
     */
    private int getTodayDiffDay(Date date) {
        // Measures from midnight today to the given date with DateU.getDiffDay.
        return NullU.isNull(date) ? UNREACH_DATE : DateU.getDiffDay(new Date(DateU.getTodayZero()), date);
    }

    /**
     * 根据价格排序
     */
    private void sortPrice() {
        // Moves the time button back to its default label; a NORMAL price state skips sorting but
        // still redraws.
        mTimeFilterState = FilterState.NORMAL;
        if (mPriceFilterState == FilterState.UP) {
            //正序
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 1));
        } else if (mPriceFilterState == FilterState.DOWN) {
            //倒序
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 1));
        }
        mCommonAdapter.notifyDataSetChanged();
        showSortInfo();
    }

    /**
     * 展示排序信息
     */
    private void showSortInfo() {
        // Maps each state to a label index: time uses 1 normal, 2 up, 3 down; price uses 4 normal,
        // 5 up, 6 down.
        int timeId = mTimeFilterState == FilterState.UP ? 2 : (mTimeFilterState == FilterState.DOWN ? 3 : 1);
        int priceId = mPriceFilterState == FilterState.UP ? 5 : (mPriceFilterState == FilterState.DOWN ? 6 : 4);
        rbTime.setText(strsSort[timeId]);
        rbPrice.setText(strsSort[priceId]);
    }

    /**
     * 根据飞行时间排序
     */
    private void sortTime() {
        // A NORMAL time state leaves the order as it is; the price state is reset after sorting
        // either way.
        if (mTimeFilterState == FilterState.UP) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 2));
        } else if (mTimeFilterState == FilterState.DOWN) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 2));
        }
        mCommonAdapter.notifyDataSetChanged();
        this.mPriceFilterState = FilterState.NORMAL;
        showSortInfo();
    }

    /**
     * 展示航班数量
     */
    private void showFlightNumber() {
        // Counts the adapter's current rows, so a filtered list shows the filtered count.
        tvFlightCount.setText(mCommonAdapter.getCount() + getString(R.string.str_new_flight_count));
    }

    /**
     * 展示航班列表
     */
    private void showFlightList() {
        // The full result is shown only while no sort direction is set and the class is ALL;
        // otherwise the last filtered list is shown, which may still be null if no filter has been
        // applied yet.
        if (mTimeFilterState == FilterState.NORMAL && mPriceFilterState == FilterState.NORMAL &&
                mCurrentClass == PlaneClass.ALL) {
            mCommonAdapter.updateDatas(backFlightsInfo);
        } else {
            mCommonAdapter.updateDatas(filterBackFlightsInfo);
        }
        showFlightNumber();
    }

    /**
     * 重置所有
     */
    private void resetAll() {
        resetSortAndFilter();
        // Passing -1 clears the RadioGroup's checked button, so showFilterFlightList then skips
        // its re-sort.
        mFilterGroup.check(-1);
        // The selection arrays are emptied in place rather than replaced, so the same instances
        // reach the pop window on its next showPop.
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
        // Refreshes the list using the emptied selections.
        showFilterFlightList();
    }

    /**
     * 重置排序与过滤
     */
    private void resetSortAndFilter() {
        // Restores both sort directions and the class before showSortInfo redraws the labels.
        mTimeFilterState = FilterState.NORMAL;
        mPriceFilterState = FilterState.NORMAL;
        mCurrentClass = FlightTicketChangeBackSearchListActivity.PlaneClass.ALL;
        isFilter = false;
        showSortInfo();
    }

    /**
     * 开启改签确认界面
     */
    private void startFlightChangeDetailActivity(MobileAirInfoBean flight) {
        // Forwards every value this screen received under its original key, plus the chosen return
        // flight as "backflight".
        Intent intent = new Intent(this, FlightChangeDetailActivity.class);
        intent.putExtra("search.range", searchRange);
        intent.putExtra("ticketOrder", order);
        intent.putExtra("isroundtrip", isRoundTrip);
        intent.putExtra("change.reason", reason);
        intent.putExtra("goflight", goFlight);
        intent.putExtra("goflightcap", goCap);
        intent.putExtra("backflight", flight);
        startActivity(intent);
    }

    /**
     * 航班列表Item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!MyApplication.isFastClick()) {
            // The position indexes the adapter's current data, which is the filtered and sorted
            // list actually on screen, not backFlightsInfo.
            MobileAirInfoBean flight = mCommonAdapter.getDatas().get(position);
            startFlightChangeDetailActivity(flight);
        }
    }

    /**
     * 开启日历选择界面
     */
    private void startNewCalendarActivity() {
        // Opens the calendar in mode 1 with backDate as the preselected date, lunar dates off and
        // holidays on; the result returns through onActivityResult.
        Intent intent = new Intent(this, NewCalendarActivity.class);
        intent.putExtra("calendar.mode",
                1);
        intent.putExtra("go.date", backDate);
        intent.putExtra("show.lunar",
                false);
        intent
                .putExtra("show.holiday", true);
        startActivityForResult(intent,
                NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 接收日历传递过来的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results carry no data and are logged and ignored.
        if (data == null) {
            L.e("日历返回出错！！！！");
            return;
        }

        // A null data intent returns before any code is checked.
        if (NewCalendarActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
                case NewCalendarActivity.RESULT_CODE_SUCCESS:
                    //日历选择一个日期
                    backDate = (Date) data.getExtras().getSerializable(
                            "go.date");

                    backQueryParam.setTakeoffTime(backDate);

                    //回程
                    showCurrentDate();
                    showTitle();
                    //清空listview
                    mCommonAdapter.updateDatas(null);
                    backQueryParam.setTakeoffTime(backDate);
                    //重新请求航班
                    getFlights();

                    // As with the day buttons, sort and filter state are reset and the old lists
                    // cleared after the request is sent.
                    resetAll();
                    //清除已有航班信息
                    clearFlights();
                    showFlightNumber();
                    break;
                case NewCalendarActivity.RESULT_CODE_FAIL:
                    L.e("选择日期失败....");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 清除航班
     */
    private void clearFlights() {
        // Both lists are cleared in place, so any other holder of the same list objects sees them
        // empty too.
        if (backFlightsInfo != null) {
            backFlightsInfo.clear();
        }

        if (filterBackFlightsInfo != null) {
            filterBackFlightsInfo.clear();
        }
        // Passing null leaves the adapter empty, which showOrHideNoDataLayout treats the same as
        // an empty list.
        mCommonAdapter.updateDatas(null);
    }
}
