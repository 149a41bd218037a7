/*
 * Shows a paged list of business-trip approval history and opens a tapped entry in
 * ApproveTravelHistoryDetailActivity by its bill number. Each request runs in a TripTask, which
 * copies the current session, page and size and calls the agent's
 * mobile__findMyBusinessTripApprove__1_5 off the main thread. Its onPostExecute then replaces or
 * extends hisLists, rolls pageIndex back after an empty later page, and refreshes the adapter,
 * pull gestures, empty-state frame and title.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.Pagination;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.BusinessTripHisList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 出差审批历史
 */
public class ApproveTravelHistoryActivity extends Bee2cBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private ButtonPressView backPress;
    private XListView mListView;
    private CommonAdapter<BusinessTripHisList> maAdapter;
    private List<BusinessTripHisList> hisLists;
    private Date lastUpgradeDate;
    private FrameLayout flNoData;
    /**
     * 1-based page number; onLoadMore advances it before the task starts, and
     * TripTask.onPostExecute steps it back when that page is empty or fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private TextView tvTitle;
    /**
     * Server total taken from a page-1 result, reset to 0 when page 1 comes back empty.
     */
    private long count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_history_travel_layout);

        // getData starts the task before initView runs; onPostExecute uses maAdapter, mListView
        // and tvTitle, so they must be set up by the time it runs.
        getData();
        initView();
        initListener();
    }

    private void getData() {
        hisLists = new ArrayList<BusinessTripHisList>();
        requestTrips();
    }

    /**
     * 请求出差列表
     */
    private void requestTrips() {
        showDialog();
        // The session key, page and size are captured now, so a later change to pageIndex does not
        // alter a request already running.
        new TripTask(MyApplication.loginNewResult.getMessage(), pageIndex, pageSize)
                .execute();
    }

    private void initView() {
        backPress = (ButtonPressView) findViewById(R.id.activity_approve_history_layout_back_pressview);
        mListView = (XListView) findViewById(R.id.activity_approve_history_travel_list_layout_list);
        tvTitle = (TextView) findViewById(R.id.activity_approve_history_layout_tv_title);

        // Pull gestures stay off until the first TripTask result turns them on.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        flNoData = (FrameLayout) findViewById(R.id.activity_approve_history_travel_fr_nodata);

        maAdapter = new CommonAdapter<BusinessTripHisList>(
                ApproveTravelHistoryActivity.this, hisLists,
                R.layout.approve_trip_list_item_layout) {

            @Override
            public void convert(ViewHolder helper, BusinessTripHisList item) {
            }
        };
        mListView.setAdapter(maAdapter);
        mListView.setXListViewListener(this);
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        flNoData.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void showNoDataLayout() {
        if (maAdapter.getCount() == 0)
            flNoData.setVisibility(View.VISIBLE);
        else
            flNoData.setVisibility(View.GONE);
    }

    private void showHistoryCount() {
        tvTitle.setText("出差审批记录(" + maAdapter.getCount() + "/" + count + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_approve_history_layout_back_pressview:
                finishActivity();
                break;
            case R.id.activity_approve_history_travel_fr_nodata:
                // Tapping the empty-state frame reloads from the first page.
                pageIndex = 1;
                requestTrips();
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        L.e("点击了：" + (position - 1));
        startTravelHistoryDetailActivity(position);

    }

    private void startTravelHistoryDetailActivity(int position) {
        Intent intent = new Intent(this, ApproveTravelHistoryDetailActivity.class);
        // Positions are one ahead of hisLists indices; only the bill number is passed, under the
        // key bill.um.
        intent.putExtra("bill.um", hisLists.get(position - 1).getBillNum());
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        lastUpgradeDate = new Date();
        requestTrips();
    }

    @Override
    public void onLoadMore() {
        // If page 3 comes back empty or fails, onPostExecute sets pageIndex back to 2, so the next
        // load-more asks for page 3 again.
        pageIndex++;
        requestTrips();
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Loads one page in the background and applies it to the activity's list and views on the main
     * thread.
     */
    class TripTask extends AsyncTask<Void, Void, Pagination<BusinessTripHisList>> {

        private String sessionID;
        /**
         * Shadows the activity's pageIndex and keeps the page this task asked for; writes to the
         * activity's field go through ApproveTravelHistoryActivity.this.pageIndex.
         */
        private int pageIndex;
        private int pageSize;
        /**
         * Set in doInBackground when the call throws, and read in onPostExecute to choose the
         * failure message over the no-records one.
         */
        private Exception error;

        public TripTask(String seid, int pageIndex, int pageSize) {
            this.sessionID = seid;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPostExecute(Pagination<BusinessTripHisList> result) {
            dismissDialog();
            // A null result also covers an exception in doInBackground; error tells a failed call
            // apart from an empty page.
            if (result == null || NullU.isNull(result.getItems())
                    || result.getItems().size() == 0) {
                if (pageIndex == 1) {
                    // An empty first page zeroes the count and clears hisLists.
                    count = 0;
                    hisLists = new ArrayList<BusinessTripHisList>();
                    Tools.showInfo(ApproveTravelHistoryActivity.this,
                            error != null ? "加载失败，请稍后重试！" : "没有出差历史审批记录！");
                } else {
                    ApproveTravelHistoryActivity.this.pageIndex = pageIndex - 1;
                    Tools.showInfo(ApproveTravelHistoryActivity.this,
                            error != null ? "加载失败，请稍后重试！" : "没有更多历史审批记录了！");
                }
            } else {
                // On page 1, count and hisLists are taken from the result, replacing earlier rows;
                // later pages append, e.g. 15 plus 4 rows gives 19 rows.
                if (pageIndex == 1) {
                    count = result.getRowsCount();
                    hisLists = result.getItems();
                } else {
                    hisLists.addAll(result.getItems());
                }
            }
            // The adapter gets hisLists on every path, including the fresh empty list after an
            // empty page 1, so earlier rows are cleared.
            maAdapter.updateDatas(hisLists);
            maAdapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(true);
            mListView.setPullRefreshEnable(true);
            onLoad();
            showNoDataLayout();
            showHistoryCount();
        }

        @Override
        protected Pagination<BusinessTripHisList> doInBackground(Void... params) {
            Pagination<BusinessTripHisList> pagination = null;
            try {
                // Runs off the main thread; any exception leaves pagination null and is kept in
                // error.
                pagination = AgentFactory.getAgent().mobile__findMyBusinessTripApprove__1_5(null,sessionID,pageIndex, pageSize);
                System.out.println(new Gson().toJson(pagination));
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
            }
            return pagination;
        }
    }
}
