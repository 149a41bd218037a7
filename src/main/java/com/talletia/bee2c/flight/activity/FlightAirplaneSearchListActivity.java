/*
 * Shows a paged list of flight-status results for either a city pair or a flight number taken from
 * the launching Intent. onCreate binds the views and click listeners, then initData reads the
 * extras through setParams, builds the row adapter and starts the first request. Every request
 * goes through requestFlightData, which cancels any running FlightListTask and starts a new one
 * with the current pageIndex and pageSize. On the UI thread the task either replaces or appends
 * adapter rows depending on pageIndex, and a failed load-more rolls the page back. Tapping a row
 * opens the detail screen with that item and the displayed date.
 */
package com.talletia.bee2c.flight.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.bee2c.view.PressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileFlightInfoSearchBean;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票搜索列表
 *
 */
public class FlightAirplaneSearchListActivity extends Bee2cBaseActivity implements XListView.IXListViewListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra keys; setParams reads the go date as a Serializable Date and the two cities and
     * flight number as strings.
     */
    public static final String FLIGHT_GO_DATE = "flight.go.date";
    public static final String FLIGHT_BACK_DATE = "flight.back.date";
    public static final String FLIGHT_FROM_CITY = "flight.from.city";
    public static final String FLIGHT_ARRIVE_CITY = "flight.arrive.city";
    public static final String FLIGHT_ROUND_TRIP = "flight.round.trip";
    public static final String FLIGHT_IS_COMPANY = "flight.iscompany";
    public static final String FLIGHT_NUM = "flight.arrive.num";
    /**
     * 航班数据
     */
    private List<MobileFlightInfoSearchBean> FlightsInfo;

    private MobileFlightQueryParam goQueryParam;
    /**
     * Taken from the application's login result in setParams and passed to every FlightListTask.
     */
    private String sessionID;
    private Date goDate;
    private Date backDate;
    private String fromCity;
    private String arriveCity;
    /**
     * Flight number; together with the city pair it forms one of the two accepted search modes.
     */
    private String fno = null;
    /**
     * Set on pull-to-refresh and shown by onLoad as the list's last refresh time.
     */
    private Date lastUpgradeDate;
    /**
     * 1-based page requested next; onPostExecute reads this live field to choose between replacing
     * and appending rows.
     */
    private int pageIndex;//:默认1
    private int pageSize;//单页记录数，默认15
    private CommonAdapter<MobileFlightInfoSearchBean> mCommonAdapter;
    /**
     * At most one task is kept; requestFlightData cancels the previous one before starting
     * another.
     */
    private FlightListTask mFlightListTask;

    // View
    private ImageView noDataImg;
    private TextView noDataTxt;
    private PressView mRefreshView;
    private PressImageView mPressView;
    private XListView mListView;
    private TextView startCityText;
    private TextView dateText;
    private ImageView mImageView;
    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initListener and initData both use the view fields, and
        // setParams inside initData writes the title text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_airplane_search_list_layout);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super means a pending result goes to onCancelled rather than
        // onPostExecute, which would touch views of a destroyed screen.
        stopFlightListTask();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the screen; the refresh button and a tap on the main layout both
            // re-request the current page.
            case R.id.activity_new_flight_search_airplane_list_layout_back_pressview:
                finishActivity();
                break;
            case R.id.activity_new_flight_search_airplane_list_layout_right_pressview:
                showDialog();
                requestFlightData();
                break;
            case R.id.flight_airplane_main_list_layout:
                showDialog();
                requestFlightData();
                break;
        }
    }

    private void initView() {
        noDataImg = (ImageView) findViewById(R.id.flight_airplane_list_lv_empty);
        noDataTxt = (TextView) findViewById(R.id.flight_airplane_list_tv_empty);
        mRefreshView = (PressView) findViewById(R.id.activity_new_flight_search_airplane_list_layout_right_pressview);
        mPressView = (PressImageView) findViewById(R.id.activity_new_flight_search_airplane_list_layout_back_pressview);
        mListView = (XListView) findViewById(R.id.flight_airplane_search_list);
        startCityText = (TextView) findViewById(R.id.flight_airplane_list_title_startCity_txt);
        dateText = (TextView) findViewById(R.id.flight_airplane_list_title_date_txt);
        mImageView = (ImageView) findViewById(R.id.flight_list_item_state_img);
        mainLayout = (RelativeLayout) findViewById(R.id.flight_airplane_main_list_layout);
    }

    private void initListener() {
        mPressView.setOnClickListener(this);
        mRefreshView.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this, FlightAirplaneDetailActivity.class);
        Bundle b = new Bundle();
        try {
            Log.e("countOrderPrice", String.valueOf(mCommonAdapter.getCount()));
            // The adapter is read at position minus one; any exception, such as an out-of-range
            // index, is caught and only the row count is logged.
            b.putSerializable("AirplaneInfo", mCommonAdapter.getItem(position - 1));
            b.putString("date", dateText.getText().toString());
            it.putExtras(b);
            startActivity(it);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } catch (Exception e) {
            Log.e("countOrderPrice", String.valueOf(mCommonAdapter.getCount()));
        }
    }

    private void initData() {

        // Paging defaults: first page is 1, 15 rows per page.
        pageIndex = 1;
        pageSize = 15;

        // The list and both pull gestures stay off until a successful load turns them on in
        // onPostExecute.
        enableAllWidget(false);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        setParams();//设置参数
        // setParams already calls finishActivity for this case, but finishing does not stop
        // onCreate, so this return skips the adapter setup and the request.
        if ((NullU.isNull(fromCity) || NullU.isNull(arriveCity)) && NullU.isNull(fno)) {
            return;
        }
        showCurrentDate();//显示时间
        FlightsInfo = new ArrayList<MobileFlightInfoSearchBean>();

        // The adapter starts with no data; rows arrive later through updateDatas or addDatas.
        mCommonAdapter = new CommonAdapter<MobileFlightInfoSearchBean>(this, null, R.layout.flight_airplane_search_listview_item) {
            @Override
            public void convert(ViewHolder helper, MobileFlightInfoSearchBean item) {
                // The status text picks one of five state icons; a status matching none of them
                // leaves the icon untouched.
                if (item.getStatus().equals("到达")) {
                    helper.setImageResource(R.id.flight_list_item_state_img, R.drawable.flight_arrive_small_icon);
                } else if (item.getStatus().equals("延误")) {
                    helper.setImageResource(R.id.flight_list_item_state_img, R.drawable.flight_delay_small_icon);
                } else if (item.getStatus().equals("计划")) {
                    helper.setImageResource(R.id.flight_list_item_state_img, R.drawable.flight_plan_small_icon);
                } else if (item.getStatus().equals("取消")) {
                    helper.setImageResource(R.id.flight_list_item_state_img, R.drawable.flight_cancel_small_icon);
                } else if (item.getStatus().equals("起飞")) {
                    helper.setImageResource(R.id.flight_list_item_state_img, R.drawable.flight_take_off_small_icon);
                }
                helper.setText(R.id.flight_list_item_airplane_id_txt, item.getFltno());
                // The airline name loses its last two characters, so a six-character name shows
                // its first four.
                helper.setText(R.id.flight_list_item_airline_name_txt, item.getCompany().substring(0, item.getCompany().length() - 2));
                // Airport lines are the address, the literal airport word, then the terminal.
                helper.setText(R.id.flight_list_item_start_airport_txt, item.getDepAddress() + "机场" + item.getDepTerminal());
                helper.setText(R.id.flight_list_item_arrive_airport_txt, item.getArrAddress() + "机场" + item.getArrTerminal());
                helper.setText(R.id.flight_list_item_start_time_txt, item.getDepPlanTime());
                helper.setText(R.id.flight_list_item_arrive_time_txt, item.getArrPlanTime());

            }
        };

        mListView.setAdapter(mCommonAdapter);
        mListView.setOnItemClickListener(this);
        // Makes this activity receive the list's pull-to-refresh and load-more callbacks.
        mListView.setXListViewListener(this);

        requestFlightData();

    }

    /**
     * 设置参数
     */
    private void setParams() {

        Intent it = this.getIntent();
        // The login result must already be set on the application before this screen opens.
        sessionID = MyApplication.loginNewResult.getMessage();
        goDate = (Date) it.getSerializableExtra(FLIGHT_GO_DATE);

        if (NullU.isNull(goDate)) {
            // 如果没有日期参数，则默认设置为当天
            goDate = new Date(DateU.getTodayZero());
        }

        fromCity = it.getStringExtra(FLIGHT_FROM_CITY);
        arriveCity = it.getStringExtra(FLIGHT_ARRIVE_CITY);
        fno = it.getStringExtra(FLIGHT_NUM);
        L.e("num:" + (fno == null ? "没有航班号" : fno));
        L.e("from" + (fromCity == null ? "没有出发城市" : fromCity));
        L.e("arrive" + (arriveCity == null ? "没有到达城市" : arriveCity));
        // Title shows "from - to" when both cities are present, otherwise the flight number,
        // otherwise nothing; the task still receives all three values.
        String citys;
        if (NullU.isNotNull(fromCity) && NullU.isNotNull(arriveCity)) {
            citys = fromCity + " - " + arriveCity;
        } else if (NullU.isNotNull(fno)) {
            citys = fno;
        } else {
            citys = "";
        }
        startCityText.setText(citys);
        // Neither a full city pair nor a flight number means there is nothing to search, so the
        // screen closes.
        if ((NullU.isNull(fromCity) || NullU.isNull(arriveCity)) && NullU.isNull(fno)) {
            finishActivity();
        }

    }

    /* XListViewListener方法重载 */
    // 下拉刷新
    @Override
    public void onRefresh() {
        // Page 1 makes onPostExecute replace the rows instead of appending, and the timestamp
        // feeds the refresh header.
        pageIndex = 1;
        lastUpgradeDate = new Date();
        enableAllWidget(false);
        mainLayout.setEnabled(false);
        mainLayout.setClickable(false);
        requestFlightData();
    }

    @Override
    public void onLoadMore() {
        enableAllWidget(false);
        mainLayout.setEnabled(false);
        mainLayout.setClickable(false);
        // Incremented before the request; if the result is null onPostExecute decrements it, so a
        // failed page 3 goes back to 2 and the next load-more asks for 3 again.
        pageIndex++;
        requestFlightData();
    }

    private void onLoad() {
        // Both indicators are stopped because this runs after either gesture.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateU.dateToStr(
                lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 显示列表的提示字样
     */
    private void showNoData() {
        // 如果没有查询到内容
        if (mCommonAdapter.getCount() == 0) {
            // An empty adapter shows the no-data text; any rows hide it.
            setShowListDataState(true);
        } else {
            setShowListDataState(false);
        }
        onLoad();
    }

    /**
     * true shows only the text view; false hides both the image and the text.
     */
    private void setShowListDataState(boolean b) {
        if (b) {
            noDataTxt.setVisibility(View.VISIBLE);
        } else {
            noDataImg.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 设置所有控件是否可用
     *
     * @param b
     */
    private void enableAllWidget(boolean b) {
        // Only the list is toggled; callers disable the main layout separately.
        if (b) {
            mListView.setEnabled(true);
            mListView.setClickable(true);
        } else {
            mListView.setEnabled(false);
            mListView.setClickable(false);
        }
    }

    /**
     * 请求航班数据
     */
    private void requestFlightData() {
        showDialog();
        // The new task copies the current field values, so later pageIndex changes do not alter
        // this request.
        stopFlightListTask();
        mFlightListTask = new FlightListTask(sessionID, fromCity, arriveCity, fno, pageIndex, pageSize);
        mFlightListTask.execute();
    }

    /**
     * 停止Task
     */
    private void stopFlightListTask() {
        // Cancels only a task that exists and has not finished.
        if (NullU.isNotNull(mFlightListTask)
                && mFlightListTask.getStatus() != AsyncTask.Status.FINISHED) {
            mFlightListTask.cancel(true);
        }
    }

    /**
     * 获取航班列表信息
     *
     */
    class FlightListTask extends AsyncTask<Void, Void, List<MobileFlightInfoSearchBean>> {
        /**
         * Snapshot of the request parameters taken at construction.
         */
        private String sessionID;
        private String startCity;
        private String arriveCity;
        private String fno;
        private int curPage;
        private int pageSize;

        public FlightListTask(String sessionID, String startCity, String arriveCity,
                              String fno, int curPage, int pageSize) {
            this.sessionID = sessionID;
            this.startCity = startCity;
            this.arriveCity = arriveCity;
            this.fno = fno;
            this.curPage = curPage;
            this.pageSize = pageSize;
        }

        @Override
        protected List<MobileFlightInfoSearchBean> doInBackground(Void... arugs) {
            List<MobileFlightInfoSearchBean> flightInfoSearchBeans = null;
            try {
                // Any exception is printed and null is returned, so a failure looks the same as no
                // result in onPostExecute.
                flightInfoSearchBeans = AgentFactory.getAgent().mobile__flightInfoSearch(null,
                        sessionID, startCity, arriveCity, fno, curPage, pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flightInfoSearchBeans;
        }

        @Override
        protected void onPostExecute(List<MobileFlightInfoSearchBean> result) {
            // The list is re-enabled whether or not data came back.
            enableAllWidget(true);
            if (result == null) {
                // Null result: undo a load-more increment, update the empty-state view and
                // re-enable the main layout so a tap can retry.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                showNoData();
                mainLayout.setEnabled(true);
                mainLayout.setClickable(true);
            }
            if (NullU.isNotNull(result)) {
                try {


                    // Page 1 replaces all rows, later pages append; two full pages give 30 rows.
                    if (pageIndex == 1) {
                        mCommonAdapter.updateDatas(result);
                    } else {
                        mCommonAdapter.addDatas(result);
                    }
                    if (!ViewUtils.isShowListViewComplete(mListView)) {
                    }
                    mListView.setPullLoadEnable(true);
                    mListView.setPullRefreshEnable(true);
                    mainLayout.setEnabled(false);
                    mainLayout.setClickable(false);
                    showNoData();
                    JSONArray jsonObject;
                    // The result is serialized with Gson and parsed into a JSONArray only for
                    // logging; a JSONException here skips just the log line, since the adapter was
                    // already updated.
                    jsonObject = new JSONArray(new Gson().toJson(result));
                    L.e("航班数据：" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Holds only the most recent page received, not the accumulated rows.
                FlightsInfo = result;
            } else {
                // 查询不到航班
                FlightsInfo = null;
            }
            // The progress dialog is dismissed on both the success and the null path.
            dismissDialog();
        }
    }

    /**
     * 显示航班列表
     */
    private void showFlightList() {
        // Replaces the adapter rows with the last stored page.
        mCommonAdapter.updateDatas(FlightsInfo);
    }

    /**
     * 显示日期
     */
    private void showCurrentDate() {
        Date date = goDate;

        // Date text is followed by a spacing string and the weekday, which DateU derives from the
        // date formatted as yyyyMMddHHmmss and read as a long.
        String dateInfo = DateU.dateToStr(goDate);

        dateInfo += (getString(R.string.space_key_4) + DateU.getDayOfWeekForLong2(Long.valueOf(DateU.format(date, "yyyyMMddHHmmss"))));
        dateText.setText(dateInfo);
    }


}
