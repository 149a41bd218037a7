/*
 * Shows a paged list of errand bills for approval, fifteen rows per page, and opens a detail
 * screen when a row is tapped. Every load goes through reqeustTripTask after pageIndex is set: the
 * first view, a filter change, pull-down refresh, pull-up load-more and a tap on the empty view.
 * reqeustTripTask builds the list parameters and posts them. The response handler replaces the
 * rows on page 1 and appends them on later pages, then stops the list spinners and shows or hides
 * the empty view. A success result from the approval screen reloads the list from page 1.
 */
package com.talletia.bee2c.approve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.approve.activity.ApproveTravelActivity;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryDetailActivity;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileErrandBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 待批准出差列表
 */
public class PendingApprovalTravelFragment extends Bee2cBaseFragment implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{

    /**
     * Filter the request parameters are built from. reqeustTripTask replaces null with an empty
     * CommFilterBean, so it is never null after the first request.
     */
    private CommFilterBean filterBean;

    private FrameLayout rlNodata;
    private XListView mxListView;
    /**
     * Request parameters kept between loads. Each load refills them from filterBean and then sets
     * the page number and size.
     */
    private MobileApproveListPara para;
    /**
     * One-based page number of the next request. A value of 1 replaces the rows; higher values
     * append to them.
     */
    private int pageIndex;
    /**
     * Rows behind the adapter and the source for row taps. Page 1 swaps in the list parsed from
     * the response.
     */
    private List<MobileErrandBillBean> errandBills;
    private int pageSize;
    /**
     * Time of the last pull-down refresh, shown as the list's refresh time. It stays null until
     * onRefresh first runs.
     */
    private Date lastUpgradeDate;
    private CommonAdapter<MobileErrandBillBean> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_list_layout,null);
        // getData starts the first request before the views exist. The adapter that the response
        // fills is built in initView, which runs right after.
        getData();
        initView(view);
        initListener();
        return view;
    }

    public CommFilterBean getFilterBean() {
        return filterBean;
    }

    /**
     * Applies a new filter and restarts at page 1 with 15 rows. It uses mAdapter, so it must only
     * be called after onCreateView has built the views.
     */
    public void setFilterBean(CommFilterBean bean) {
        this.filterBean = bean;
        pageIndex = 1;
        pageSize = 15;
        reqeustTripTask();
        // The old filter's rows are cleared at once, so they do not stay on screen while the new
        // page loads.
        if (null != errandBills && errandBills.size() > 0) {
            errandBills.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getData() {

        pageIndex = 1;
        pageSize = 15;
        errandBills = new ArrayList<MobileErrandBillBean>();
        reqeustTripTask();
    }

    private void initView(View view) {
        rlNodata = (FrameLayout)view.findViewById(R.id.fragment_approve_list_layout_fr_nodata);
        mxListView = (XListView)view.findViewById(R.id.fragment_approve_list_layout_list);
        // Binds one errand bill per row: employee name, start and end dates as month and day, from
        // and to city, a journeys marker and a status icon.
        mAdapter = new CommonAdapter<MobileErrandBillBean>(getActivity(), errandBills,R.layout.approve_trip_list_item_layout) {
            @Override
            public void convert(ViewHolder helper, MobileErrandBillBean item) {
                helper.setText(R.id.approve_list_item_layout_tv_trip_name,""+item.getEmployeeName());

                View vJourneys = helper.getView(R.id.approve_list_item_layout_iv_has_journies);
                // The marker shows only when the journey info holds a "|" separator. Null text, or
                // text without one, hides it.
                if(NullU.isNotNull(item.getJourneyInfo())&&item.getJourneyInfo().contains("|")){
                    vJourneys.setVisibility(View.VISIBLE);
                }else{
                    vJourneys.setVisibility(View.GONE);
                }
                helper.setText(R.id.approve_list_item_layout_tv_trip_go_date, DateU.format(item.getStartDate(),"MM月dd日"));
                helper.setText(R.id.approve_list_item_layout_tv_trip_arrive_date, DateU.format(item.getEndDate(),"MM月dd日"));

                String journeyInfo = item.getJourneyInfo();
                // Util splits the journey text, and the first two entries fill the from and to
                // cities.
                String[] citys = Util.getCitysFromString(journeyInfo);
                helper.setText(R.id.approve_list_item_layout_tv_from_city,citys[0]);
                helper.setText(R.id.approve_list_item_layout_tv_to_city,citys[1]);

                ImageView ivStatus = (ImageView) helper.getView(R.id.approve_list_item_layout_iv_trip_state);
                // A status code picks its icon through BillUtil. With no code, the icon is hidden.
                if (NullU.isNotNull(item.getCurrentStatus())){
                    ivStatus.setVisibility(View.VISIBLE);
                    int resIdFromCode = BillUtil.getBillStatusResIdFromCode(item.getCurrentStatus());
                    ivStatus.setImageResource(resIdFromCode);
                }else{
                    ivStatus.setVisibility(View.GONE);
                }

            }
        };
        mxListView.setAdapter(mAdapter);
        // Pull gestures stay off until the first response reaches onSuccess, which turns both on.
        mxListView.setPullLoadEnable(false);
        mxListView.setPullRefreshEnable(false);
        mxListView.setXListViewListener(this);
    }
    private void initListener() {
        rlNodata.setOnClickListener(this);
        mxListView.setOnItemClickListener(this);
    }

    /**
     * 请求出差数据
     */
    private void reqeustTripTask() {

        // Shows the progress dialog. Both response callbacks dismiss it.
        showDialog();
        if(para == null){
            para = new MobileApproveListPara();
        }
        if(filterBean==null){
            filterBean = new CommFilterBean();
        }
        // The page number and size are set after the filter is applied, so the request carries the
        // values from pageIndex and pageSize.
        para = ApproveParamsUtil.getApproveParaFromFilterBean(para,filterBean);
        para.setCurrentPage(pageIndex);
        para.setPageSize(pageSize);

        getTravelList();
    }

    private void getTravelList() {
        RequestParams params = ApproveParamsUtil.getErrandApproveListParams(para);
        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i(response.toString());
                // Rows are read only for status 200 with message "success" and result "0000". Any
                // other answer leaves the rows as they are, but still ends the spinners and the
                // dialog below.
                if (200 == statusCode) {
                    try {
                        String msg = response.getString("message");
                        String result = response.getString("result");
                        if (msg.equals("success") && result.equals("0000")) {
                            JSONObject data = response.getJSONObject("data");
                            // These values are thrown away. getInt still throws JSONException when
                            // a key is missing or is not a number, so a page without them ends in
                            // the catch and is dropped.
                            data.getInt("rowsCount");
                            data.getInt("lastIndex");
                            data.getInt("nextIndex");
                            data.getInt("curIndex");

                            JSONArray arry = data.getJSONArray("items");
                            List<MobileErrandBillBean> errands = JacksonUtil.getInstance().getListFromJsonArray(arry,List.class,MobileErrandBillBean.class);
                            L.i("errand size:"+(errands == null ? 0 : errands.size()));
                            // An empty page after page 1 changes nothing, so loading past the last page keeps
                            // the rows already shown.
                            if (NullU.isNotNull(errands) && (errands.size() != 0 || pageIndex == 1)) {
                                if (pageIndex == 1) {
                                    // Page 1 keeps the parsed list itself, and later pages append
                                    // into it.
                                    errandBills = errands;
                                } else {
                                    errandBills.addAll(errands);
                                }
                                // Only an accepted page reaches the adapter.
                                mAdapter.updateDatas(errandBills);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every successful HTTP callback, whether or not the page was accepted.
                mxListView.setPullLoadEnable(true);
                mxListView.setPullRefreshEnable(true);
                onLoad();
                showNoData();
                dismissDialog();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                // On failure the log, the dialog, the spinners and the page counter are handled. The
                // list and the empty view are left as they are.
                String info = errorResponse == null ? "获取出差列表出错" : errorResponse;
                L.e(info);
                // Load-more raises the page number before the request, so a failed page is undone.
                // Example: a failure on page 3 sets pageIndex back to 2, and the next load-more
                // asks for page 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                onLoad();
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the empty view reloads the current page with the current filter.
        switch (v.getId()){
            case R.id.fragment_approve_list_layout_fr_nodata:
                reqeustTripTask();
                break;
        }
    }
    private void showNoData() {
        // The empty view follows the adapter's row count, not errandBills.
        if(mAdapter.getCount() == 0){
            rlNodata.setVisibility(View.VISIBLE);
        }else{
            rlNodata.setVisibility(View.GONE);
        }
    }

    /************************* 下拉刷新 **********************************/
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, which replaces all rows, and records the time that onLoad
        // shows.
        pageIndex = 1;
        lastUpgradeDate = new Date();
        reqeustTripTask();
    }
    @Override
    public void onLoadMore() {
        // Moves to the next page. onFailure moves it back if the request fails.
        pageIndex++;
        reqeustTripTask();
    }
    /**
     * Ends both the refresh and the load-more spinner, whichever was running, and shows
     * lastUpgradeDate.
     */
    private void onLoad() {

        mxListView.stopRefresh();
        mxListView.stopLoadMore();
        mxListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate,"yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startTravelDetailActivity(position);
    }

    /**
     * 启动出差详情界面
     * @param position
     */
    private void startTravelDetailActivity(int position) {

        // The code treats tap position 1 as the first bill, so it subtracts one to index
        // errandBills. Example: position 3 opens errandBills.get(2).
        MobileErrandBillBean bill = errandBills.get(position - 1);
        // Bills that BillUtil counts as unapproved open the approval screen and wait for its
        // result. All others open the history detail screen with only the bill number.
        if (BillUtil.isUnApproved(bill.getTaskStatus(),bill.getTransitionAction())) {      // 待批准
            Intent intent = new Intent(getActivity(), ApproveTravelActivity.class);
            intent.putExtra("bill.id", bill.getBillId());
            intent.putExtra("bill.um", bill.getBillNum());
            startActivityForResult(intent, ApproveTravelActivity.REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        } else {         // 已经批准或者驳回
            Intent intent = new Intent(getActivity(), ApproveTravelHistoryDetailActivity.class);
            intent.putExtra("bill.um", bill.getBillNum());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ApproveTravelActivity.REQUEST_CODE:
                // SUCCESS_CODE reloads the list from page 1. FAIL_CODE is only logged.
                if (resultCode == ApproveTravelActivity.SUCCESS_CODE) {
                    onRefresh();
                    L.e("同意或驳回成功了……");
                } else if (resultCode == ApproveTravelActivity.FAIL_CODE) {
                    L.e("同意或驳回失败了……");
                }
                break;
        }
    }

    // 友盟统计
    @Override
    public void onResume() {
        // Reports the start and end of this page to the analytics agent under the class name,
        // paired with onPause.
        MobclickAgent.onPageStart("PendingApprovalTravelFragment");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("PendingApprovalTravelFragment");
        super.onPause();
    }

}
