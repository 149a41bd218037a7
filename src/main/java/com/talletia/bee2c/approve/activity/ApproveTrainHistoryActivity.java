/*
 * Shows a paged list of approved train ticket bills fetched by form POST requests, and opens a
 * tapped bill in ApproveTrainActivity. requestTrainList builds the request from the shared
 * pageIndex and pageSize. The response handler passes each page to getRequestData, which replaces
 * trainBillBeans on page 1, appends on later pages, and steps pageIndex back when a later page
 * brings nothing. After each response, the pull gestures are enabled, the empty-state frame is
 * toggled and the title shows loaded rows against the server total.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileTrainBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火车审批历史
 */
public class ApproveTrainHistoryActivity extends Bee2cBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private ButtonPressView backPress;
    private XListView mListView;
    private CommonAdapter<MobileTrainBillBean> mAdapter;
    /**
     * Set only by onRefresh, so onLoad formats it while it is still null until the first
     * pull-to-refresh.
     */
    private Date lastUpgradeDate;
    private List<MobileTrainBillBean> trainBillBeans;
    private FrameLayout flNoData;
    /**
     * 1-based page number sent as pageNum; onLoadMore moves it forward, and getRequestData moves
     * it back when a later page is empty or fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private String sessionId;
    private AsyncHttpUtil httpUtil;
    private RequestParams params;
    /**
     * Total from the server's rowsCount, read only from page-1 responses and shown as the
     * denominator in the title.
     */
    private long count;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_history_train_layout);
        // getData starts the request before initView runs; the response handler uses mAdapter,
        // mListView and tvTitle, so they must be set up by the time it fires.
        getData();
        initView();
        initListener();
    }


    private void getData() {
        trainBillBeans = new ArrayList<MobileTrainBillBean>();
        // The login result's message is used as the session key and sent as parameter k.
        sessionId = MyApplication.loginNewResult.getMessage();
        pageIndex = 1;
        pageSize = 15;

        requestTrainList();
    }

    /**
     * 请求火车票列表
     */
    private void requestTrainList() {
        showDialog();
        if (NullU.isNull(httpUtil)) httpUtil = AsyncHttpUtil.getInstance();
        getRequestParams();
        request();
    }

    /**
     * 请求参数
     */
    private void getRequestParams() {
        params = new RequestParams();
        // The fixed f and flag values go with data, a JSON string holding page number, page size
        // and an APPROVED status filter, and with k, the session key.
        params.put("f", "ANDROID");
        params.put("flag", "TRAIN_TRAINAPPROVELIST");
        JSONObject o = new JSONObject();
        try {
            o.put("pageNum", pageIndex);
            o.put("pageSize", pageSize);
            o.put("selectStatus", "APPROVED");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", o.toString());
        params.put("k", sessionId);
    }

    private void request() {
        if (NullU.isNull(httpUtil)) httpUtil = AsyncHttpUtil.getInstance();

        httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Only a 200 status is parsed; any other status skips straight to the list reset
                // and title update, leaving the rows and pageIndex as they were.
                if (statusCode == 200) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        // rowsCount is read only on the first page, so while paging the count
                        // keeps its page-1 value, e.g. a title of (30/40) after two pages of 15.
                        if (pageIndex == 1) {
                            count = data.getLong("rowsCount");
                            L.e("countOrderPrice:" + count);
                        }
                        List<MobileTrainBillBean> list = JacksonUtil.getInstance().getListFromJsonArray(data.getJSONArray("list"), ArrayList.class, MobileTrainBillBean.class);
                        if (NullU.isNotNull(list) && list.size() > 0) {
                            getRequestData(true, list);
                        } else {
                            // An empty first page also empties the rows shown before.
                            if (pageIndex == 1) {
                                trainBillBeans.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            getRequestData(false, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing data, rowsCount or list key is handled like an empty page: a
                        // message is shown, and a later page is rolled back.
                        getRequestData(false, null);
                    }
                }
                resetList();
                showNoDataLayout();
                showHistoryCount();
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                // A failed call reports success with a null list: on page 1 nothing changes and no
                // message appears, while on later pages pageIndex is decremented so the next
                // load-more asks for the same page again. The title is not updated here.
                getRequestData(true, null);
                resetList();
                showNoDataLayout();
            }
        });
    }

    /**
     * 重新设置列表
     */
    private void resetList() {
        // Pull gestures, disabled in initView, turn on only after the first response, so load-more
        // cannot fire before page 1 arrives.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        onLoad();
    }

    /**
     * 获取网络请求的数据
     */
    private void getRequestData(boolean isSuccess, List<MobileTrainBillBean> list) {
        // Page 1 replaces trainBillBeans with the returned list and later pages append to it.
        // Example: pages of 15 and 7 rows give 22 rows, and an empty page 3 drops pageIndex back
        // to 2 and shows the no-more-data message.
        if (isSuccess) {
            if (pageIndex == 1) {
                if (NullU.isNotNull(list)) {
                    trainBillBeans = list;
                    mAdapter.updateDatas(trainBillBeans);
                }
            } else {
                if (NullU.isNotNull(list)) {
                    trainBillBeans.addAll(list);
                    mAdapter.updateDatas(trainBillBeans);
                } else {
                    pageIndex--;
                }
            }
        } else {//没取到数据
            String msg = "没有加载到数据!";
            if (pageIndex == 1) msg = "没有加载到数据!";
            else {
                msg = "没有更多数据了!";
                pageIndex--;
            }
            Tools.showInfo(ApproveTrainHistoryActivity.this, msg);
        }
        // Every branch closes the loading dialog, which also covers onFailure, since that handler
        // does not call dismissDialog itself.
        dismissDialog();
    }

    private void initView() {
        backPress = (ButtonPressView) findViewById(R.id.activity_approve_history_train_layout_back_pressview);
        mListView = (XListView) findViewById(R.id.activity_approve_history_train_layout_list);
        tvTitle = (TextView) findViewById(R.id.activity_approve_history_train_layout_tv_title);

        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        flNoData = (FrameLayout) findViewById(R.id.activity_approve_history_train_layout_fr_nodata);

        mAdapter = new CommonAdapter<MobileTrainBillBean>(ApproveTrainHistoryActivity.this, trainBillBeans, R.layout.approve_train_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, MobileTrainBillBean item) {
                helper.setText(R.id.approve_train_list_item_layout_tv_trip_name, item.getPassagerName());
                // startDate is turned into text, parsed as yyyyMMddHHmmss and then shown as month
                // and day only.
                helper.setText(R.id.approve_train_list_item_layout_tv_trip_go_date, DateU.format(DateU.parse(item.getStartDate() + "", "yyyyMMddHHmmss"), "MM月dd日"));
                helper.setText(R.id.approve_train_list_item_layout_tv_trip_go_city_name, item.getFromStation());
                helper.setText(R.id.approve_train_list_item_layout_tv_trip_arrive_city_name, item.getToStation());
                helper.setText(R.id.approve_train_list_item_layout_tv_price, "￥" + item.getTicketPrice());
                helper.setText(R.id.approve_train_list_item_layout_tv_cap, item.getSeatTypeName());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        flNoData.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void showNoDataLayout() {
        if (mAdapter.getCount() == 0)
            flNoData.setVisibility(View.VISIBLE);
        else
            flNoData.setVisibility(View.GONE);
    }

    private void showHistoryCount() {
        // Shows loaded rows over the server total, e.g. 15 loaded out of 40 gives 火车票审批记录(15/40).
        tvTitle.setText("火车票审批记录(" + mAdapter.getCount() + "/" + count + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_approve_history_train_layout_back_pressview:
                finishActivity();
                break;
            case R.id.activity_approve_history_train_layout_fr_nodata:
                // Tapping the empty-state frame reloads from the first page.
                pageIndex = 1;
                requestTrainList();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.e("点击了：" + (position - 1));
        startTravelDetailActivity(position);
    }

    private void startTravelDetailActivity(int position) {
        // List positions are one ahead of trainBillBeans indices, so position 1 opens the first
        // bill.
        MobileTrainBillBean train = trainBillBeans.get(position - 1);
        Intent intent = new Intent(ApproveTrainHistoryActivity.this, ApproveTrainActivity.class);
        // The bill is passed with a finished flag, and any result comes back under
        // ApproveTrainActivity.REQUEST_CODE.
        intent.putExtra("finished", true);
        intent.putExtra("train", train);
        startActivityForResult(intent, ApproveTrainActivity.REQUEST_CODE);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // The refresh time shown by onLoad is when the last pull-to-refresh started, not when the
        // last response arrived.
        lastUpgradeDate = new Date();
        requestTrainList();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and is rolled back when that page comes back
        // empty or fails.
        pageIndex++;
        requestTrainList();
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }
}
