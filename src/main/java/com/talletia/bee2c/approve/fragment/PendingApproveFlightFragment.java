/*
 * Lists flight ticket bills for approval, fifteen per page, using the same load flow as the travel
 * list. Every load sets pageIndex and goes through reqeustUnFlightTask, which fills the list
 * parameters from the filter and posts them. The response handler replaces the rows on page 1 and
 * appends them on later pages. It then always pushes airTickets into the adapter and updates the
 * spinners and the empty view. A tapped bill that is still unapproved opens the approval screen
 * for a result. Any other bill first fetches its full ticket on a background task and then opens
 * the history detail screen with it.
 */
package com.talletia.bee2c.approve.fragment;

import android.content.Intent;
import android.os.AsyncTask;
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
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.approve.activity.ApproveFlightActivity;
import com.talletia.bee2c.approve.activity.ApproveFlightHistoryDetailActivity;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileDomairBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 待批准的机票
 */
public class PendingApproveFlightFragment extends Bee2cBaseFragment implements XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener {


    private FrameLayout rlNodata;
    private XListView mxListView;

    /**
     * Binds airTickets to the rows. It is rebuilt only in initView.
     */
    private CommonAdapter<MobileDomairBillBean> mAdapter;
    /**
     * Rows behind the adapter and the source for row taps. Page 1 swaps in the parsed list.
     */
    private List<MobileDomairBillBean> airTickets;

    /**
     * Time of the last pull-down refresh, shown by onLoad. It stays null until onRefresh first
     * runs.
     */
    private Date lastUpgradeDate;

    /**
     * Filter the list parameters are built from. reqeustUnFlightTask replaces null with an empty
     * CommFilterBean.
     */
    private CommFilterBean filterBean;
    private String sessionId;
    //分页参数：
    private MobileApproveListPara para;
    /**
     * One-based page number of the next request. A value of 1 replaces the rows; higher values
     * append to them.
     */
    private int pageIndex;
    private int pageSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_approve_list_layout, null);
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
        reqeustUnFlightTask();
        // The old filter's tickets are cleared at once, so they do not stay on screen while the
        // new page loads.
        if (null != airTickets && airTickets.size() > 0) {
            airTickets.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    // 获得数据
    private void getData() {

        // Reads the message of the application's stored login result, which must be set before
        // this view is built.
        sessionId = MyApplication.loginNewResult.getMessage();
        pageIndex = 1;
        pageSize = 15;
        airTickets = new ArrayList<MobileDomairBillBean>();
        // The first request starts before initView creates the adapter that its response fills.
        reqeustUnFlightTask();
    }

    /**
     * 请求待审批的机票列表
     */
    private void reqeustUnFlightTask() {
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
        getApproveFlightList();
    }

    private void getApproveFlightList() {

        RequestParams params = ApproveParamsUtil.getDomairApproveListParams(para);

        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.i(response.toString());
                // Rows are read only for status 200 with message "success" and result "0000". Any
                // other answer still ends the spinners and the dialog below.
                if(200==statusCode){
                    try {
                        String  msg = response.getString("message");
                        String  result = response.getString("result");
                        if(msg.equals("success") && result.equals("0000")){
                            JSONObject data = response.getJSONObject("data");
                            // The values are thrown away. getInt still throws JSONException when a
                            // key is missing or is not a number, so such a page ends in the catch
                            // and is dropped.
                            data.getInt("rowsCount");
                            data.getInt("lastIndex");
                            data.getInt("nextIndex");
                            data.getInt("curIndex");

                            JSONArray arry = data.getJSONArray("items");
                            // Parses the items array into MobileDomairBillBean rows.
                            List<MobileDomairBillBean> errands = JacksonUtil.getInstance().getListFromJsonArray(arry,List.class, MobileDomairBillBean.class);
                            L.i("errand size:"+(errands == null ? 0 : errands.size()));
                            // An empty page after page 1 keeps the current tickets. Page 1 replaces
                            // the list, even when empty, and later pages append to it.
                            if (NullU.isNotNull(errands) && (errands.size() != 0 || pageIndex == 1)){
                                if (pageIndex == 1) {
                                    // Page 1 keeps the parsed list itself, so later pages append
                                    // into it.
                                    airTickets = errands;
                                }else{
                                    airTickets.addAll(errands);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The adapter is refreshed on every successful HTTP callback, with whatever
                // airTickets holds. This includes rows left unchanged when a page is rejected or
                // parsing fails.
                mAdapter.updateDatas(airTickets);
                // Pull gestures start off in initView and are turned on once an answer reaches
                // onSuccess.
                mxListView.setPullLoadEnable(true);
                mxListView.setPullRefreshEnable(true);
                onLoad();
                showNoData();
                dismissDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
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

    private void initView(View view) {

        // 控件初始化：
        rlNodata = (FrameLayout) view.findViewById(R.id.fragment_approve_list_layout_fr_nodata);
        mxListView = (XListView) view.findViewById(R.id.fragment_approve_list_layout_list);
        // Binds one ticket bill per row: traveler, take-off date, price, from and to city, cabin
        // grade, a memo icon and a status icon.
        mAdapter = new CommonAdapter<MobileDomairBillBean>(getActivity(), airTickets, R.layout.approve_flight_list_item_layout) {

            @Override
            public void convert(ViewHolder helper, MobileDomairBillBean item) {
                helper.setText(R.id.approve_flight_list_item_layout_tv_trip_name,item.getTravelerName());
                helper.setText(R.id.approve_flight_list_item_layout_tv_trip_go_date,DateU.format(item.getTakeOffDate(),"yyyy-MM-dd"));
                // The price is printed as getTotalAmount returns it, prefixed with the yuan sign.
                helper.setText(R.id.approve_flight_list_item_layout_tv_price,"￥"+item.getTotalAmount());

                ImageView ivLowest =(ImageView) helper.getView(R.id.approve_flight_list_item_layout_iv_lowest);
                // The icon in iv_lowest shows only when the bill has an expensive memo.
                ivLowest.setVisibility(NullU.isNotNull(item.getExpensiveMemo())?View.VISIBLE:View.GONE);

                ImageView ivStatus = (ImageView) helper.getView(R.id.approve_flight_list_item_layout_iv_state);
                // A tenant approval status picks its icon through BillUtil. With no status, the
                // icon is hidden.
                if (NullU.isNotNull(item.getTenantApproveStatus())){
                    ivStatus.setVisibility(View.VISIBLE);
                    int resIdFromCode = BillUtil.getFlightBillStatusResIdFromCode(item.getTenantApproveStatus());
                    ivStatus.setImageResource(resIdFromCode);
                }else{
                    ivStatus.setVisibility(View.GONE);
                }
                helper.setText(R.id.approve_flight_list_item_layout_tv_trip_go_city_name,item.getFromCityName());
                helper.setText(R.id.approve_flight_list_item_layout_tv_trip_arrive_city_name,item.getToCityName());
                // A null cabin grade shows as empty text.
                helper.setText(R.id.approve_flight_list_item_layout_tv_cap, NullU.isNotNull(item.getCabinGrade())?item.getCabinGrade():"");
            }
        };
        mxListView.setAdapter(mAdapter);
        mxListView.setPullLoadEnable(false);
        mxListView.setPullRefreshEnable(false);
        mxListView.setXListViewListener(this);
    }

    private void initListener() {
        rlNodata.setOnClickListener(this);
        mxListView.setOnItemClickListener(this);
    }

    // 友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // Reports the start and end of this page to the analytics agent under the class name,
        // paired with onPause.
        MobclickAgent.onPageStart("PendingApproveFlightFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PendingApproveFlightFragment");
    }

    /****************************
     * 下拉刷新
     ******************************************************/
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, which replaces all rows, and records the time that onLoad
        // shows.
        pageIndex = 1;
        lastUpgradeDate = new Date();
        reqeustUnFlightTask();
    }


    private void showNoData() {

        // The empty view follows the adapter's row count, not airTickets.
        if (mAdapter.getCount() == 0) {
            rlNodata.setVisibility(View.VISIBLE);
        } else {
            rlNodata.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the refresh and the load-more spinner, whichever was running, and shows
     * lastUpgradeDate.
     */
    public void onLoad() {

        mxListView.stopRefresh();
        mxListView.stopLoadMore();
        mxListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page. onFailure moves it back if the request fails.
        pageIndex++;
        reqeustUnFlightTask();
    }

    @Override
    public void onClick(View v) {

        // A tap on the empty view reloads the current page with the current filter.
        switch (v.getId()) {

            case R.id.fragment_approve_list_layout_fr_nodata:
                reqeustUnFlightTask();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startApproveFlightActivity(position);
    }

    private void startApproveFlightActivity(int position) {

        // The code treats tap position 1 as the first bill, so it subtracts one to index
        // airTickets. Example: position 3 opens airTickets.get(2).
        MobileDomairBillBean air = airTickets.get(position - 1);
        // Unapproved bills open the approval screen with the bill and order ids and wait for its
        // result. All others need the full ticket first, so it is fetched in the background.
        if (BillUtil.isUnApproved(air.getTaskStatus(),air.getTransitionAction())) {

            Intent intent = new Intent(getActivity(), ApproveFlightActivity.class);
            intent.putExtra("bill.id",air.getBillId());     // 机票申请单据ID,  // 只有审批时才传此id
            intent.putExtra("order.id",air.getOrderId());      // 机票订单ID
            startActivityForResult(intent, ApproveFlightActivity.REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
                // The dialog stays up while the ticket loads. onPostExecute dismisses it.
                showDialog();
               // The session comes from the application's login result message. "INLAND" is passed
               // as the trip type, and the bill's order id selects the ticket.
               new FlightDetailByOrderIdTask(MyApplication.loginNewResult.getMessage(), // sessionid
                        "INLAND",          // 航程类型
                        air.getOrderId()).execute();      // 订单ID
        }
    }

    /**
     * 查询机票详情  根据机票订单
     */
    class FlightDetailByOrderIdTask extends AsyncTask<Void,Void,MobileAirTicket> {

        private String sessionID;               //用户sessionId
        private String ticketType;              //航班类型
        private long   ticketOrderId;           //机票订单id


        /**
         * Holds the three lookup values, which doInBackground reads on the worker thread.
         */
        public FlightDetailByOrderIdTask(String sessionID, String ticketType, long ticketOrderId) {
            this.sessionID = sessionID;
            this.ticketType = ticketType;
            this.ticketOrderId = ticketOrderId;
        }

        @Override
        protected void onPostExecute(MobileAirTicket result) {
            // The dialog is dismissed before the activity check, so it closes in every case.
            dismissDialog();
            // A page that has left its activity (the screen turned or closed) shows nothing.
            if (getActivity() == null) {
                return;
            }
            // A null result means the lookup returned nothing or threw. The user sees a retry
            // message and stays on the list.
            if (result == null) {
               Tools.showInfo(getActivity(),"服务器异常，请重试！");
            } else {
                startFlightlHistoryDetailActivity(result);
            }
        }

        @Override
        protected MobileAirTicket doInBackground(Void... params) {
            MobileAirTicket ticket = null;
            try {
                // Any exception is printed and swallowed, so the task returns null instead of
                // failing.
                ticket = AgentFactory.getAgent().getAirTicket(null,sessionID, ticketType, ticketOrderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ticket;
        }
    }
    private void startFlightlHistoryDetailActivity(MobileAirTicket ticket){
        // Passes the fetched ticket under the "airticket" extra. The history screen gets no bill
        // id.
        Intent intent = new Intent(getActivity(), ApproveFlightHistoryDetailActivity.class);
        intent.putExtra("airticket",ticket);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case ApproveFlightActivity.REQUEST_CODE:
                // SUCCESS_CODE reloads the list from page 1. CANCEL_CODE is only logged.
                if(resultCode==ApproveFlightActivity.SUCCESS_CODE){
                    onRefresh();
                }else if(resultCode==ApproveFlightActivity.CANCEL_CODE){
                    L.e("取消了");
                }
                break;
        }
    }
}
