/*
 * Shows the list of return flights for an overseas round trip once an outbound fare has been
 * chosen. onCreate reads the search parameters, cities and outbound fare from the Intent, builds
 * the views and the list adapter, and asks a presenter for flights. The presenter reports back
 * through successFlights or errorFlights. These fill backFlightFares, sort and show it, finish the
 * progress animation and rebuild the filter option lists. The sort buttons cycle three FilterState
 * fields that showSortInfo turns into labels, and the filter popup stores SparseIntArray
 * selections that showFilterFlightList applies. Moving the return date with the day buttons or the
 * calendar resets sorting and filters, rewrites para and searches again; tapping a row opens the
 * detail screen with both fares.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.talletia.bee2c.flight.popview.FlightOverseaFilterPopWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.mvpview.IFlightOverseaSearchListView;
import com.talletia.bee2c.newcalendar.NewCalendarActivity;
import com.talletia.bee2c.presenter.FlightOverseaListPresenter;
import com.talletia.bee2c.presenter.impl.FlightOverseaListPresenterImpl;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.SortComparator;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairSegment;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FlightOverseaBackSearchListActivity extends Bee2cBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,IFlightOverseaSearchListView {
    private PressImageView mBackPressView;
    private TextView tvTitle;
    private TextView tvFlightCount;
    private TextView tvGoInfo;
    private TextView tvPreDay;
    private TextView tvNextDay;
    private TextView tvCurrentDate;
    private LinearLayout llCurrentDay;
    private LinearLayout llSortFilter;
    private RadioGroup mRg;
    private RadioButton rbTime;
    private RadioButton rbPrice;
    private RadioButton rbDuration;
    private Button btnFilter;
    private ListView mLvListFlight;
    /**
     * Shows whichever list is current, either backFlightFares or filterBackFlightFares; every sort
     * method reorders the adapter's own list in place and then calls notifyDataSetChanged.
     */
    private CommonAdapter<MobileIntairFlightFare> mCommonAdapter;
    /**
     * Loaded in getData; showSortInfo reads it at indices 1 to 9, so the string array must have at
     * least ten entries.
     */
    private String[] strsSort;
    private MobileIntairFlightFare goFlight;// 返程所选的往程航班
    /**
     * Shared search parameters: setSearchDate and resetAllFilter rewrite this object before each
     * new request, and the presenter receives it on every search.
     */
    private MobileIntairShoppingPara para;
    private boolean isFilter;// 是否筛选
    private String cabinGradeName;// 舱位等级名称
    private ProgressBar mProgressBar;
    private ValueAnimator animFisrt;
    private ValueAnimator animEnd;
    private RelativeLayout rlNoData;

    /**
     * Sentinel that getTodayDiffDay returns when it is given a null date.
     */
    private static final int UNREACH_DATE = -10000;// 不能到达的日期

    private Date goDate;// 搜索日期
    private Date backDate;
    private String fromCity;// 从哪里出发
    private String arriveCity;// 抵达城市

    /**
     * Null until the first non-empty result arrives; updateBackFlights then replaces it with the
     * list that FlightUtil.filterFlightFares returns.
     */
    private List<MobileIntairFlightFare> backFlightFares;
    private MobileIntairFlightFare backFlight;// 返程所选的一条返程航班

    /**
     * These four selections stay null until the filter popup reports a choice; they are passed
     * back to the popup so it can restore the previous choice, and resetAllFilter clears them in
     * place.
     */
    private SparseIntArray saTimes;// 起飞时段
    private SparseIntArray saTakeOffPorts;// 起飞机场
    private SparseIntArray saLandPorts;// 降落机场
    private SparseIntArray saAirCompany;// 航空公司

    /**
     * Each sort button has its own direction state; the sort methods put the other two back to
     * NORMAL so that only one button shows a direction.
     */
    private FilterState mTimeFilterState = FilterState.NORMAL;
    private FilterState mPriceFilterState = FilterState.NORMAL;
    private FilterState mDurationFilterState = FilterState.NORMAL;

    private FlightOverseaFilterPopWindow filterPopWindow2;// 筛选弹出层
    /**
     * Holds the rows that pass the filter, and is shown instead of backFlightFares while a filter
     * is active.
     */
    private List<MobileIntairFlightFare> filterBackFlightFares;// 筛选返程航班列表
    private List<String> mTimeDatas;
    /**
     * Filter option lists, rebuilt on every successful search with the "unlimited" label inserted
     * at index 0.
     */
    private List<String> mAirports;//機場
    private List<String> mTransfers;
    private List<String> mCabinGrades;
    private List<String> mLandAirports;
    private List<String> mAirCompany;// 航空公司
    private FlightOverseaListPresenter presenter;
    private String selFareKey;// 选中的往程航班key
    /**
     * Monitor used by updateBackFlights while it replaces the list contents.
     */
    private Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_oversea_search_list_layout);
        getData();
        initView();
        initListener();
        requestOverseaFlight();
    }

    /**
     * Called for the first load, for each date change and for a retry; the presenter is created
     * only once and then reused, and the results come back through successFlights or errorFlights.
     */
    private void requestOverseaFlight() {
        showSearchGoProgress(true);
        if(presenter == null){
            presenter = new FlightOverseaListPresenterImpl(this);
        }
        // 执行搜索
        presenter.getFlights(para,-1, -1);

    }

    // 显示返程航班列表
    protected void updateBackFlights(List<MobileIntairFlightFare> list) {
        // A null or empty result returns at once, so the rows already on screen and
        // backFlightFares keep their contents.
        synchronized (lock) {
            if (list == null || list.size() == 0) {
                return;
            }
 
            // Created lazily, because the adapter was built while this list was still null.
            if (backFlightFares == null) {
                backFlightFares = new ArrayList<MobileIntairFlightFare>();
            }
            backFlightFares.clear();
            backFlightFares.addAll(list);
 
            // 过滤航班数据
            backFlightFares = FlightUtil.filterFlightFares(backFlightFares);
            // 显示航班列表
            showFlightList();
            // 排序
            try {
                // Uses the same comparator arguments as the ascending price sort. Any exception is
                // printed and ignored, so the refresh below still runs.
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getData: (获取Bundle数据). <br/>
     */
    private void getData() {
        // The search parameters arrive as a serialized extra, and both dates are parsed with the
        // same yyyy-MM-dd pattern that setSearchDate writes back.
        strsSort = getResources().getStringArray(R.array.flight_list_sort_array);
        Intent intent = getIntent();
        para = (MobileIntairShoppingPara) intent.getSerializableExtra("search.param");
        goDate = DateU.parse(para.getDepartureDate(), "yyyy-MM-dd");
        backDate = DateU.parse(para.getReturnDate(), "yyyy-MM-dd");
        fromCity = intent.getStringExtra("t.city");
        arriveCity = intent.getStringExtra("l.city");

        // If either city is missing the activity finishes, and cabinGradeName and goFlight are
        // left null.
        if (NullU.isNull(fromCity) || NullU.isNull(arriveCity)) {
            finishActivity();
        } else {
            cabinGradeName = intent.getStringExtra("cabin.grade.name");
            goFlight = (MobileIntairFlightFare) intent.getSerializableExtra("goflight");
        }
    }

    public void initListener() {
        // Each sort radio button has its own click listener instead of a RadioGroup change
        // listener, so tapping a button that is already checked still flips its sort direction.
        mBackPressView.setOnClickListener(this);
        tvPreDay.setOnClickListener(this);
        llCurrentDay.setOnClickListener(this);
        tvNextDay.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        rbPrice.setOnClickListener(this);
        rbTime.setOnClickListener(this);

        mLvListFlight.setOnItemClickListener(this);
        // 点击没有数据布局触发的事件
        rlNoData.setOnClickListener(this);
        rbDuration.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Reuses the shared search list layout; the one-way/round-trip bar and the notice are
        // hidden because this screen only lists the return leg.
        mBackPressView = (PressImageView) findViewById(R.id.activity_flight_oversea_search_list_layout_back_pressview);
        // 隐藏单程往返那一栏
        findViewById(R.id.activity_flight_oversea_search_list_layout_rl).setVisibility(View.GONE);
        // 隐藏顶部提示
        findViewById(R.id.activity_flight_oversea_search_list_layout_tv_notice).setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_title);
        tvFlightCount = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_filght_count);
        tvGoInfo = (TextView) findViewById(R.id.activity_flight_oversea_search_list_layout_tv_go_info);
        // 显示往程航班信息
        tvGoInfo.setVisibility(View.VISIBLE);
        // The header shows the outbound fare the user picked on the previous screen.
        tvGoInfo.setText(FlightUtil.getIntairFlightInfo(goFlight));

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

        // backFlightFares is still null when the adapter is built; rows appear later, when
        // updateDatas is called.
        mCommonAdapter = new CommonAdapter<MobileIntairFlightFare>(this, backFlightFares,
                R.layout.flight_oversea_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, MobileIntairFlightFare item) {
                TextView tvTakeOffTime = helper.getView(R.id.flight_oversea_list_item_layout_go_time);
                TextView tvArriveTime = helper.getView(R.id.flight_oversea_list_item_layout_tv_arrive_time);
                TextView tvPrice = helper.getView(R.id.flight_oversea_list_item_layout_tv_ticket_price);
                TextView tvOnFlightTime = helper.getView(R.id.flight_oversea_list_item_layout_tv_duration);
                TextView tvTransferCity = helper.getView(R.id.flight_oversea_list_item_layout_tv_stop_city);
                TextView tvTakeOffAirport = helper.getView(R.id.flight_oversea_list_item_layout_tv_go_station);
                TextView tvArriveAirport = helper.getView(R.id.flight_oversea_list_item_layout_tv_arrive_station);
                TextView tvOtherInfo = helper.getView(R.id.flight_oversea_list_item_layout_tv_flight_num);
                TextView tvAddDayNum = helper.getView(R.id.flight_oversea_list_item_layout_tv_d_date);
                ImageView ivTransfer = helper.getView(R.id.flight_oversea_list_item_layout_iv_arrow);
                TextView tvTaxes = helper.getView(R.id.flight_oversea_list_item_layout_tv_ticket_taxes);

                // A fare with more than one segment gets the transfer icon, and a single-segment
                // fare gets the direct icon.
                ivTransfer.setImageResource(item.getFlight().getSegments().size() > 1 ? R.drawable.icon_transfer
                        : R.drawable.icon_reach);

                // The first segment supplies the departure time, airport and airline, and the last
                // segment supplies the arrival; for a single-segment fare both are the same
                // segment.
                List<MobileIntairSegment> segs = item.getFlight().getSegments();
                MobileIntairSegment seg = segs.get(0);
                MobileIntairSegment segEnd = segs.get(segs.size() - 1);

                String depTime = seg.getDepartureTime();
                String arrTime = segEnd.getArrivalTime();

                tvTakeOffTime.setText(depTime);
                tvArriveTime.setText(arrTime);
                // The price line shows the sum of the ticket price and the taxes, and the taxes
                // are also shown on their own line.
                tvPrice.setText("￥" + (item.getSearchTicketPrice() + item.getTaxes()));
                tvTaxes.setText("税费" + item.getTaxes());

                int duration = item.getFlight().getDuration();
                // A zero duration hides the duration field entirely, rather than showing a zero
                // time.
                if (duration == 0) {
                    tvOnFlightTime.setVisibility(View.GONE);
                } else {
                    tvOnFlightTime.setVisibility(View.VISIBLE);
                    String t = Util.getTimeFromMinuter(new String[] { "时", "分" }, String.valueOf(duration));
                    tvOnFlightTime.setText(t);
                }
                // 跨天数据的计算
                int day = FlightUtil.acrossDays(item);
                // A fare that arrives on the same day shows nothing here; a fare that arrives two
                // days later shows "+2".
                tvAddDayNum.setText(day == 0 ? "" : "+" + day);

                // 若中转大于零，显示中转信息。
                int transCount = item.getFlight().getTransferCount();
                if (transCount > 0) {
                    // The transfer cities are listed only when the flight has at least one
                    // transfer; the text is cleared otherwise, because list rows are reused.
                    tvTransferCity.setText(FlightUtil.getTransferCitys(item));
                } else {
                    tvTransferCity.setText("");
                }
                tvTakeOffAirport.setText(seg.getDepartureName());
                tvArriveAirport.setText(segEnd.getArrivalName());
                String airline = seg.getAirline();
                // The icon resource is looked up by name, as "air_line_" followed by the
                // lowercased airline code; for example, the code "AB" gives "air_line_ab".
                int airlineIconRes = Util.getDrawableIdFromResourceName("air_line_" + airline.toLowerCase());
                Util.setTextViewDrawbleLeft(tvOtherInfo, airlineIconRes, FlightOverseaBackSearchListActivity.this);
                StringBuffer sbInfo = new StringBuffer();
                sbInfo.append(seg.getAirlineName());
                // The airline code and flight number are appended only when a flight number
                // exists; the equipment is appended only when present, after a separator.
                if (NullU.isNotNull(seg.getFlightNum())) {
                    sbInfo.append(seg.getAirline());
                    sbInfo.append(seg.getFlightNum());
                }
                if (NullU.isNotNull(seg.getEquipment())) {
                    sbInfo.append("  |  ");
                    sbInfo.append(seg.getEquipment());
                }
                // 添加舱位等级名字
                sbInfo.append("  |  ");
                // The cabin grade name always comes last, after its own separator.
                sbInfo.append(cabinGradeName);
                tvOtherInfo.setText(sbInfo.toString());
            }
        };
        mLvListFlight.setAdapter(mCommonAdapter);
        // These run after the adapter is set, because showFlightNumber reads the adapter's count.
        showTitle();
        showFlightNumber();
        showCurrentDate();

        // Hidden at start; showOrHideNoDataLayout shows it after a search that leaves the list
        // empty.
        rlNoData = (RelativeLayout) findViewById(R.id.nodata_rl);
        rlNoData.setVisibility(View.GONE);
    }

    private void showOrHideNoDataLayout() {
        List<MobileIntairFlightFare> datas = mCommonAdapter.getDatas();
        // The layout is shown when the adapter's list is null or has no items.
        if (NullU.isNull(datas) || datas.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }

    }

    private void showTitle() {
        // The arrival city comes first because this screen lists the return leg.
        tvTitle.setText("返程:" + arriveCity + "-" + fromCity);
    }

    /**
     * ***************************响应事件***********************
     */
    private void backPress() {
        // Pending HTTP requests tied to this activity are cancelled before it finishes, so no
        // callback arrives after it has closed.
        AsyncHttpUtil.getInstance().cancelRequest(this);
        finishActivity();
    }

    /**
     * 按下返回按钮执行
     */
    @Override
    public void onBackPressed() {
        backPress();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped.
        if(MyApplication.isFastClick()){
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
            // With fewer than two rows there is nothing to sort, so the direction state does not
            // change.
            if (mCommonAdapter.getCount() < 2) {
                return;
            }
            // Time sort cycles NORMAL to UP, UP to DOWN, then DOWN to UP; it never returns to
            // NORMAL from a click.
            if (mTimeFilterState == FilterState.NORMAL) {
                mTimeFilterState = FilterState.UP;
            } else if (mTimeFilterState == FilterState.UP) {
                mTimeFilterState = FilterState.DOWN;
            } else {
                mTimeFilterState = FilterState.UP;
            }
            sortTime();
            break;
        case R.id.activity_flight_oversea_search_list_layout_rb_price:

            if (mCommonAdapter.getCount() < 2) {
                return;
            }

            // Price sort follows the same cycle as time sort.
            if (mPriceFilterState == FilterState.NORMAL) {
                mPriceFilterState = FilterState.UP;
            } else if (mPriceFilterState == FilterState.UP) {
                mPriceFilterState = FilterState.DOWN;
            } else {
                mPriceFilterState = FilterState.UP;
            }

            sortPrice();
            break;

        case R.id.activity_flight_oversea_search_list_layout_rb_duration:

            if (mCommonAdapter.getCount() < 2) {
                return;
            }

            // Duration sort starts at DOWN from NORMAL and then alternates between DOWN and UP.
            if (mDurationFilterState == FilterState.NORMAL) {
                mDurationFilterState = FilterState.DOWN;
            } else if (mDurationFilterState == FilterState.UP) {
                mDurationFilterState = FilterState.DOWN;
            } else if (mDurationFilterState == FilterState.DOWN) {
                mDurationFilterState = FilterState.UP;
            }

            sortDuration();
            break;
        case R.id.activity_flight_oversea_search_list_layout_btn_filter:

            popFilterWindow();
            break;

        case R.id.nodata_rl:
            // Tapping the empty-result layout starts the same search again.
            reRequestFlights();
            break;
        default:
            break;
        }

    }

    /**
     * 重新请求航班
     */
    private void reRequestFlights() {
        // Hides the empty-result layout before searching again with the unchanged para.
        rlNoData.setVisibility(View.GONE);
        requestOverseaFlight();
    }

    /**
     * popFilterWindow: (弹出筛选窗口). <br/>
     */
    private void popFilterWindow() {
        // The popup is created once and kept; later calls only show it again with the current
        // options.
        if (NullU.isNull(filterPopWindow2)) {
            filterPopWindow2 = new FlightOverseaFilterPopWindow(this);
            filterPopWindow2.setFlightOverseaFilterPopWindowInterface(new FlightOverseaFilterPopWindow.FlightOverseaFilterPopWindowInterface() {
                @Override
                public void onFilter(SparseIntArray timeIds,SparseIntArray tPorts,SparseIntArray lPorts, SparseIntArray airCompany,
                        int trans, int cabin) {
                    // Stores the popup's selections. The trans and cabin values it also reports
                    // are not stored.
                    saTimes = timeIds;
                    saTakeOffPorts = tPorts;
                    saLandPorts = lPorts;
                    saAirCompany = airCompany;
                    // 进行筛选
                    showFilterFlightList();
                    // Filtering replaces the adapter's list, so the sort states go back to NORMAL
                    // and their labels are refreshed.
                    resetSort();
                    showSortInfo();
                }
            });
        }
        // Receives the current option lists and the previous selections, so that the popup can
        // show what is already chosen.
        filterPopWindow2.showPop(mTimeDatas, mAirports,mLandAirports, mAirCompany, mTransfers, mCabinGrades, saTimes,
                saTakeOffPorts,saLandPorts, saAirCompany);
        filterPopWindow2.setBackFilter();
    }

    /**
     * showFilterFlightList: (筛选符合条件的航班,并展示). <br/>
     */
    protected void showFilterFlightList() {
      try {
          // 筛选条件全部为不限时显示所有数据
          if (!FlightUtil.isNolimted(saTimes)||!FlightUtil.isNolimted(saTakeOffPorts)||!FlightUtil.isNolimted(saLandPorts)||!FlightUtil.isNolimted(saAirCompany)) {
              filterBackFlightFares = FlightUtil.getFilterIntair(backFlightFares, mAirports,mLandAirports, mAirCompany, saTimes, saTakeOffPorts,saLandPorts, saAirCompany, -1);
              isFilter = true;
              showFilterInd();

              // isFilter is set just before this, so showFilterInd highlights the filter button;
              // the count then reflects the filtered rows.
              mCommonAdapter.updateDatas(filterBackFlightFares);
              showFlightNumber();
          } else {
              // With no active condition the full list comes back and the filter button gets its
              // plain colour and icon, but isFilter itself is not changed here.
              mCommonAdapter.updateDatas(backFlightFares);
              btnFilter.setTextColor(getResources().getColor(R.color.chat));
              Util.setTextViewDrawbleTop(btnFilter, R.drawable.icon_screen, this);
              // 更新航班数量
              showFlightNumber();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
        
    }

    /**
     * addFlightWithTransferInfo: (筛选中转信息). <br/>
     */
    private void addFlightWithTransferInfo(int tranId, MobileIntairFlightFare info,
            List<MobileIntairFlightFare> tempFilterInfo) {
        // A transfer choice of 0 keeps every fare, 1 keeps only direct fares, 2 keeps only fares
        // with at least one transfer, and any other value keeps nothing.
        switch (tranId) {
        case 0:
            tempFilterInfo.add(info);
            break;
        case 1:
            if (info.getFlight().getTransferCount() == 0) {
                tempFilterInfo.add(info);
            }
            break;
        case 2:
            if (info.getFlight().getTransferCount() > 0) {
                tempFilterInfo.add(info);
            }
            break;
        default:
            break;
        }
    }

    /**
     * isSameAirCompany: (是否为同一航空公司). <br/>
     */
    private boolean isSameAirCompany(String originalCompany, String curCompany, String noLimted) {
        // Matches when the selection is the "unlimited" entry or equals the candidate's airline.
        return noLimted.equals(originalCompany) || originalCompany.equals(curCompany);
    }

    /**
     * isSameAirPort: (是否为同一机场). <br/>
     */
    private boolean isSameAirPort(String originalPort, String currentPort, String noLimted) {
        // Matches when the selection is the "unlimited" entry or equals the candidate airport.
        return noLimted.equals(originalPort) || originalPort.equals(currentPort);
    }

    /**
     * inTimeRange: (是否在某个时间范围内). <br/>
     */
    private boolean inTimeRange(int tId, int t) {
        // Id 0 accepts any value, and ids 1 to 4 cover the ranges 0–600, 601–1200, 1201–1800 and
        // 1801–2400. For example, t = 600 falls under id 1, and t = 601 falls under id 2. Unknown
        // ids reject every value.
        boolean inRange = true;
        switch (tId) {
        case 0:
            inRange = true;
            break;
        case 1:
            inRange = t >= 0 && t <= 600;
            break;
        case 2:
            inRange = t > 600 && t <= 1200;
            break;
        case 3:
            inRange = t > 1200 && t <= 1800;
            break;
        case 4:
            inRange = t > 1800 && t <= 2400;
            break;
        default:
            inRange = false;
            break;
        }
        return inRange;
    }

    /**
     * showFilterInd: (初始化显示筛选标志). <br/>
     * 
     */
    private void showFilterInd() {
        // The colour and icon of the filter button both follow isFilter.
        btnFilter.setTextColor(getResources().getColor(isFilter ? R.color.flight_new_title_bg_color : R.color.chat));
        Util.setTextViewDrawbleTop(btnFilter, isFilter ? R.drawable.icon_screen_s : R.drawable.icon_screen, this);
    }

    // 下个日期的请求数据
    private void requestNextDayFlight() {

        // Filters and sorting are reset before the date moves forward by one day. para is
        // rewritten before the search, because the presenter reads its dates.
        resetAllFilter();
        backDate = DateU.addDay(backDate, 1);
        setSearchDate();
        requestOverseaFlight();
        // Clears the current rows and the sort and filter state so that the old day's flights are
        // no longer listed.
        resetBackFlightInfo();
        // 设置顶部的日期显示格式
        showCurrentDate();

    }

    /**
     * 重置所有筛选条件
     */
    private void resetAllFilter() {
        // Besides clearing the sort and filter state, this sets the cabin grade in para to "Y" and
        // the transfer count to 0, so the next search uses those values.
        para.setCabinGrade("Y");
        para.setTransferCount(0);
        resetSort();
        showSortInfo();
       
        if (filterPopWindow2 != null) {
            filterPopWindow2.resetInd();
        }

        // The selections are cleared in place rather than set to null, so the same objects are
        // passed to the popup the next time it opens.
        if (saTimes != null) {
            saTimes.clear();
        }
        if (saAirCompany != null) {
            saAirCompany.clear();
        }
        if (saLandPorts!= null) {
            saLandPorts.clear();
        }
        if (saTakeOffPorts != null) {
            saTakeOffPorts.clear();
        }
        // 更新
        showFilterFlightList();
        // Passing -1 clears the checked radio button in the sort group.
        mRg.check(-1);
    }

    // 前一个日期的请求数据
    private void requestPreDayFlight() {

        // Same reset as for the next day, but the move backwards is guarded in
        // requestPreDayBackFlight.
        resetAllFilter();
        requestPreDayBackFlight();
        // 设置顶部的日期显示格式
        showCurrentDate();

    }

    // 请求前一天的返程航班
    private void requestPreDayBackFlight() {
        // When DateU.getDiffDay(goDate, backDate) is 1 or less, only a message is shown; otherwise
        // backDate moves back one day and a new search starts. For example, a difference of 3
        // becomes 2.
        if (DateU.getDiffDay(goDate, backDate) <= 1) {
            Tools.showInfo(this, this.getString(R.string.choice_date_too_early));
        } else {
            backDate = DateU.addDay(backDate, -1);

            setSearchDate();
            requestOverseaFlight();
            resetBackFlightInfo();
        }
    }

    /**
     * The lists are cleared in place and then given to the adapter, so the screen shows no rows
     * and the count drops to zero until results arrive.
     */
    private void resetBackFlightInfo() {
        resetSortAndFilter();

        if (backFlightFares != null) {
            backFlightFares.clear();
        }
        backFlight = null;
        if (filterBackFlightFares != null) {
            filterBackFlightFares.clear();
        }
        mCommonAdapter.updateDatas(backFlightFares);
        showFlightNumber();
    }

    /**
     * 设置标题栏显示的日期
     */
    private void showCurrentDate() {
        // The header text is the "MM/dd" date, a spacer string and the weekday; the weekday helper
        // takes the date as a 14-digit yyyyMMddHHmmss number parsed into a long.
        String dateInfo = DateU.format(backDate, "MM/dd");
        dateInfo += this.getString(R.string.space_key_4);
        long ld = Long.valueOf(DateU.format(backDate, "yyyyMMddHHmmss"));
        dateInfo += DateU.getDayOfWeekForLong2(ld);
        tvCurrentDate.setText(dateInfo);
    }

    /**
     * 获取date与本地日期的相差的天数.如date为空,则返回UNREACH_DATE
     * @param date
     * @return
     */
    @SuppressWarnings("unused")
    private int getTodayDiffDay(Date date) {
        // Returns the day difference between the start of today and the given date, or
        // UNREACH_DATE when the date is null.
        return NullU.isNull(date) ? UNREACH_DATE : DateU.getDiffDay(new Date(DateU.getTodayZero()), date);
    }

    /**
     * sortPrice: (按价格排序). <br/>
     */
    private void sortPrice() {
        try {
            // 状态切换
            mTimeFilterState = FilterState.NORMAL;
            mDurationFilterState = FilterState.NORMAL;
            if (mPriceFilterState == FilterState.UP) {
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 1));
            } else if (mPriceFilterState == FilterState.DOWN) {
                Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 1));
            }

            // 刷新
            mCommonAdapter.notifyDataSetChanged();
            // 显示排序状态
            showSortInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sortDuration: (按飞行时长排序). <br/>
     */
    private void sortDuration() {
        // 状态切换
        mTimeFilterState = FilterState.NORMAL;
        // Uses comparator key 4: DOWN passes false and UP passes true, the reverse of how time and
        // price map their directions. This method has no try block around the sort.
        mPriceFilterState = FilterState.NORMAL;
        if (mDurationFilterState == FilterState.DOWN) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 4));
        } else if (mDurationFilterState == FilterState.UP) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 4));
        }

        // 刷新
        mCommonAdapter.notifyDataSetChanged();
        // 显示排序状态
        showSortInfo();
    }

    /**
     * showSortInfo: (显示排序信息). <br/>
     */
    private void showSortInfo() {
        // 显示按时间排序字符
        int timeId;
        // Label indices: time uses 1, 2 and 3 for NORMAL, UP and DOWN; price uses 4, 5 and 6 in
        // the same order; duration uses 7 for NORMAL, 8 for DOWN and 9 for UP. For example, price
        // UP shows strsSort[5].
        if (mTimeFilterState == FilterState.UP) {
            timeId = 2;
        } else if (mTimeFilterState == FilterState.DOWN) {
            timeId = 3;
        } else {
            timeId = 1;
        }

        // 显示按价格排序字符
        int priceId;

        if (mPriceFilterState == FilterState.UP) {
            priceId = 5;
        } else if (mPriceFilterState == FilterState.DOWN) {
            priceId = 6;
        } else {
            priceId = 4;
        }

        // 显示按飞行时长排序字符
        int durationId;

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

    /**
     * sortTime: (按时间排序). <br/>
     */
    private void sortTime() {
        // Sorts the current adapter list with comparator key 2, passing false for UP and true for
        // DOWN. The other states are reset after the sort, then the labels are refreshed.
        if (mTimeFilterState == FilterState.UP) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(false, 2));
        } else if (mTimeFilterState == FilterState.DOWN) {
            Collections.sort(mCommonAdapter.getDatas(), new SortComparator(true, 2));
        }

        // 刷新
        mCommonAdapter.notifyDataSetChanged();
        // 状态切换
        mPriceFilterState = FilterState.NORMAL;
        mDurationFilterState = FilterState.NORMAL;
        // 显示排序状态
        showSortInfo();
    }

    /**
     * showFlightNumber: (展示航班数). <br/>
     * 
     */
    private void showFlightNumber() {
        // Counts the adapter's rows, so the number reflects the filtered list while a filter is
        // active.
        tvFlightCount.setText(mCommonAdapter.getCount() + getString(R.string.str_new_flight_count));
    }

    /**
     * showFlightList: (展示返程航班列表). <br/>
     */
    private void showFlightList() {
        // 设置航班列表
        if (mTimeFilterState == FilterState.NORMAL && mPriceFilterState == FilterState.NORMAL) {
            mCommonAdapter.updateDatas(backFlightFares);
        } else {
            mCommonAdapter.updateDatas(filterBackFlightFares);
        }
        // 刷新
        mCommonAdapter.notifyDataSetChanged();
        showFlightNumber();
    }

    /**
     * resetSortAndFilter: (重置排序和过滤条件). <br/>
     */
    private void resetSortAndFilter() {
        // Also clears isFilter and the popup's indicators, so the filter button goes back to its
        // plain look.
        resetSort();
        isFilter = false;
        if (NullU.isNotNull(filterPopWindow2)) {
            filterPopWindow2.resetInd();
        }
        showSortInfo();
        showFilterInd();
    }

    /**
     * resetSort: (重置排序，将排序的状态都修改为normal状态). <br/>
     */
    private void resetSort() {
        mTimeFilterState = FilterState.NORMAL;
        mPriceFilterState = FilterState.NORMAL;
        mDurationFilterState = FilterState.NORMAL;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, so it picks the row as sorted or
        // filtered on screen.
        if(MyApplication.isFastClick()){
            return;
        }
        startFlightDetailActivity(mCommonAdapter.getDatas().get(position));
    }

    /**
     * startFlightDetailActivity: (跳转到航班详情Activity). <br/>
     * 
     */
    private void startFlightDetailActivity(MobileIntairFlightFare fare) {
        // Records the tapped fare as the selected return flight. The detail request gets this
        // fare's key as goFlightKey and a null interface code; the extra keys match those that
        // getData reads.
        backFlight = fare;
        MobileIntairShoppingPara tempPara = FlightUtil.getOverseaPara(para,para.getTransferCount());
        tempPara.setGoFlightKey(fare.getFlightKey());
        tempPara.setInterfaceCode(null);
        Intent intent = new Intent(FlightOverseaBackSearchListActivity.this, FlightOverseaDetailActivity.class);
        intent.putExtra("goflight", goFlight);
        intent.putExtra("backflight", backFlight);
        intent.putExtra("search.param", tempPara);
        intent.putExtra("t.city", fromCity);
        intent.putExtra("l.city", arriveCity);
        intent.putExtra("cabin.grade.name", cabinGradeName);
        startActivity(intent);
    }

    /**
     * startNewCalendarActivity: (点击日期选择框的时候打开Calendar). <br/>
     */
    private void startNewCalendarActivity() {
        // Opens the calendar in mode 1 for a single date, with goDate passed under "go.date"; the
        // chosen date comes back in onActivityResult.
        Intent intent = new Intent(FlightOverseaBackSearchListActivity.this, NewCalendarActivity.class);
        intent.putExtra("calendar.mode", 1); // 显示日历的类型
        intent.putExtra("go.date", goDate);// 往程日期
        intent.putExtra("is.round.trip", false); // 是否选择日期范围

        intent.putExtra("show.lunar", false); // 是否显示农历
        intent.putExtra("show.holiday", true);

        startActivityForResult(intent, NewCalendarActivity.REQUEST_COD);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 设置搜索时间参数
     */
    private void setSearchDate() {
        // Writes both dates back into para in the pattern that getData parsed.
        para.setDepartureDate(DateU.format(goDate, "yyyy-MM-dd"));
        para.setReturnDate(DateU.format(backDate, "yyyy-MM-dd"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A failed pick is only logged. A successful pick replaces backDate, updates para and the
        // header, clears all rows and filters, starts a new search, and hides the sort and filter
        // bar until successFlights shows it again.
        if (NewCalendarActivity.REQUEST_COD == requestCode) {
            switch (resultCode) {
            case NewCalendarActivity.RESULT_CODE_FAIL:
                L.e("选择日期失败....");
                break;
            case NewCalendarActivity.RESULT_CODE_SUCCESS:
                // The chosen date under "go.date" becomes the new return date.
                backDate = (Date) data.getExtras().getSerializable("go.date");
                setSearchDate();
                showCurrentDate();
                showTitle();// 设置标题

                // The adapter is emptied first, so no stale rows remain while the lists are
                // cleared.
                mCommonAdapter.updateDatas(null);
                clearList();
                resetAllFilter();// 清除筛选条件
                requestOverseaFlight();
                showSortAndFilterLayout(false);
                break;
            default:
                break;
            }
        }
    }

    private void clearList() {
        // Clears in place, so any adapter holding the same list instance also becomes empty.
        if (backFlightFares != null) {
            backFlightFares.clear();
        }
        if (filterBackFlightFares != null) {
            filterBackFlightFares.clear();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter exists here because onCreate always ends with requestOverseaFlight, which
        // creates it; the running progress animation is also cancelled.
        super.onDestroy();
        presenter.ondestroy();
        if (animFisrt != null) {
            animFisrt.cancel();
        }
        clearList();
    }


    /**
     * Direction state of each sort button: NORMAL means the button has not been chosen since the
     * last reset.
     */
    private enum FilterState {
        NORMAL, UP, DOWN;
    }

    private void enableWidget(boolean enable) {
        // Turns the date and filter controls on or off together with the visibility of the sort
        // and filter bar; any exception is printed and ignored.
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

    private void showSortAndFilterLayout(boolean show) {
        if (show) {
            llSortFilter.setVisibility(View.VISIBLE);
        } else {
            llSortFilter.setVisibility(View.GONE);
        }
    }

    /**
     * With true, a 10-second linear 0 to 100 animation runs, but only values below 95 are applied,
     * so the bar stops at 94 until results arrive. With false, that animation is cancelled, a 200
     * ms run from 95 to 100 plays, and the bar hides at 100. The false branch needs a prior true
     * call to have created animFisrt.
     */
    private void showSearchGoProgress(boolean isFirst) {
        if (isFirst) {
            mProgressBar.setVisibility(View.VISIBLE);
            animFisrt = ValueAnimator.ofInt(0, 100);
            animFisrt.setDuration(10 * 1000);
            animFisrt.setInterpolator(new LinearInterpolator());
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
    public void successGetProviders(String[] providers) {
    }

    @Override
    public void successFlights(List<MobileIntairFlightFare> fares, int providerId, int transferId) {
        // Steps run in order: fill the list, finish the progress bar, toggle the empty-result
        // layout, show the sort and filter bar, then rebuild the filter options from
        // backFlightFares.
        updateBackFlights(fares);
        showSearchGoProgress(false);
        showOrHideNoDataLayout();
        llSortFilter.setVisibility(View.VISIBLE);
        initAllFilterTyps();
    }
    /**
     * The takeoff time options are loaded only once. The airport and airline lists are rebuilt
     * from backFlightFares on each success, with "unlimited" at index 0, where the popup and
     * filter code treat the first entry as no limit.
     */
    private void initAllFilterTyps() {
        if (mTimeDatas == null) {
            mTimeDatas = FlightUtil.getTakeoffTimes(this);
        }

        Object[] os;
        String nolimited = getResources().getString(R.string.flight_search_list_filter_unlimited);
        // Element 0 of the returned array holds the takeoff airports, and element 1 holds the
        // landing airports.
        os = FlightUtil.getIntairTakeoffAirPorts(backFlightFares);
        mAirports = (List<String>) os[0];
        mAirports.add(0,nolimited);

        mLandAirports = (List<String>) os[1];
        mLandAirports.add(0,nolimited);

        mAirCompany = FlightUtil.getIntairAircompanys(backFlightFares);
        mAirCompany.add(0,nolimited);

    }

    @Override
    public void success(Object ojb) {
    }

    @Override
    public void error(int code, String msg) {
        // General presenter errors only show their message.
        showTaost(msg);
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
        // A failed flight search logs the provider and transfer ids, shows the message, completes
        // the progress bar and, if no rows remain, shows the layout that can be tapped to retry.
        L.e("error flights providerId:"+providerId+",transferId:"+transferId);
        showTaost(msg);
        showSearchGoProgress(false);
        showOrHideNoDataLayout();
    }
}
