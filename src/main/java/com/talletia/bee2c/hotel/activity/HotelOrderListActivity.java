/*
 * Lists hotel orders page by page in a pull-to-refresh list for the session taken from
 * MyApplication.loginNewResult, with filtering by order status or order number and per-row pay,
 * cancel and detail actions. Each load goes through startTask, which builds a MobileHotel query
 * from orderNum and filterId, cancels any running HotelOrderFilterTask and starts a new one.
 * onPostExecute then replaces or extends hotels and pushes it into the adapter. pageIndex is
 * shared between the activity and the task: refresh, search, a successful cancellation and the
 * change broadcast reset it to 1, load more increments it, and an empty later page rolls it back.
 * A static instance reference lives from onCreate until finishActivity.
 */
package com.talletia.bee2c.hotel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.Pagination;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.train.popwindow.TrainOrderTicketSearchPopupWindow;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.PressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderListActivity extends Bee2cBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Message codes for handler, carried in msg.what with the list position in msg.arg1. The
     * handler only acts on ORDER_CHANGE, ORDER_REFUND and ORDER_ENTER_ORDER_DETAIL, so
     * ORDER_CANCEL and ORDER_PAY fall through to its default branch.
     */
    public static final int ORDER_CHANGE = 0x0A;
    public static final int ORDER_REFUND = 0x0B;
    public static final int ORDER_ENTER_ORDER_DETAIL = 0x0C;
    public static final int ORDER_CANCEL = 0x0D;
    public static final int ORDER_PAY = 0x0E;
    /**
     * Set in onCreate and cleared in finishActivity, so getInstance returns null once this screen
     * has been finished through that path.
     */
    private static HotelOrderListActivity instance;
    private XListView xListView;
    private RelativeLayout rlNoData;
    private String sessionId;
    /**
     * 1-based page that the next task will request, set to 1 in initData with pageSize 15. The
     * task keeps its own copy and writes back pageIndex - 1 when a later page comes back empty.
     */
    private int pageIndex;
    private int pageSize;
    private boolean isCompany;
    private RelativeLayout mainLayout;
    /**
     * Time of the last pull-to-refresh, shown by onLoad as the list's refresh time; it stays null
     * until the first onRefresh.
     */
    private Date lastUpgradeDate;
    /**
     * Order-number search text; startTask turns a blank value into null so the query carries no
     * order-number condition.
     */
    private String orderNum;
    private String status;
    private TextView mOrderTicketNumText;
    TrainOrderTicketSearchPopupWindow mFlightOrderTicketSearchPopupWindow;
    private MobileHotel hotel;
    private CommonAdapter<MobileHotel> mCommonAdapter;
    /**
     * Rows currently shown. Adapter positions index into this list, so it must be the same data
     * that was last passed to mCommonAdapter.updateDatas.
     */
    private List<MobileHotel> hotels;
    /**
     * Index into orderFilters of the chosen status filter, or -1 when searching by order number;
     * the initial 0 makes the first load use the first filter entry.
     */
    private int filterId = 0;
    private PressView mReturnView;
    private PressView mSearchView;
    private List<String> orderFilters;
    private BroadcastReceiver receiver;
    private HotelOrderFilterTask task;
    private MobileTrainUnionOrder mSearchPara;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int position = msg.arg1;
            switch (msg.what) {
                case ORDER_CHANGE:
                    startTicketChangeActivity(position);
                    break;
                case ORDER_REFUND:
                    startTicketRefundActivity(position);
                    break;
                case ORDER_ENTER_ORDER_DETAIL:
                    startHotelOrderTicketDetailActivity(position);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rows with payment type "2" and tenant status "3000" first show a confirmation carrying the
     * hotel's cancel rule; every other cancellable row is cancelled at once. selId is an adapter
     * position, so hotels must still hold that row.
     */
    private void cancelOrderFromSelId(int selId) {
        L.e("delete id :" + selId);
        MobileHotel h = hotels.get(selId);
        if("2".equals(h.getPaymentType()) && "3000".equals(h.getTenantOrderStatus())){
            showCacelOrderDialog(h);
        }else{
            cancelOrder(h.getOrderNum());
        }
    }

    /**
     * The negative button only closes the dialog; only the positive button sends the cancellation.
     */
    private void showCacelOrderDialog(final MobileHotel h) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("注意")
                .setMessage(h.getCancelRule() + "\n请确认是否退订,确定请点击'是',取消请点击'否'")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(h.getOrderNum());
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setCancelable(true);
        builder.show();
    }
    /**
     * Posts the cancellation and keeps the progress dialog up until a callback runs. A 200 reply
     * is read for "result" and "message": "0000" reloads the list before showing the message, and
     * any other result just shows it. If "result" cannot be read, r stays empty, so the
     * parse-error text is shown and no reload happens.
     */
    private void cancelOrder(String orderNum) {
        showDialog();

        RequestParams params = ParamsUtil.getInstance().getCancelHotelOrderParams(orderNum);
        AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
        httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.e("成功回调:" + response);
                if (200 == statusCode) {
                    String r = "";
                    String m = "";
                    try {
                        r = response.getString("result");
                        m = response.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        m = "数据解析出错！";
                    }
                    if (r.equals("0000")) {
                        refreshList();
                        showTaost(m);
                    } else {
                        showTaost(m);
                    }
                } else {
                    showTaost("网络错误，请稍后重试");
                }
                dismissDialog();
            }

            // Connection failures also dismiss the progress dialog before the error toast, so the
            // screen is not left blocked.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dismissDialog();
                showTaost("服务器连接失败，请稍后重试！");
            }
        });
    }

    protected void startTicketChangeActivity(int position) {
    }

    private void startTicketRefundActivity(int position) {
    }

    /**
     * initView must run before initData, because initData configures xListView and starts the
     * first task, whose result goes into mCommonAdapter. The receiver registered here is
     * unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_list_layout);
        initView();
        initListener();
        initData();
        registerReceiver();
        instance = this;
    }

    private void registerReceiver() {
        receiver = new MyTicketChangeBraodcastReceiver();
        // A "ticket.change_succss" broadcast reloads the list from page 1 with the current filters.
        registerReceiver(receiver, new IntentFilter("ticket.change_succss"));
    }

    private void initView() {
        xListView = (XListView) findViewById(R.id.train_orderticket_search_list);
        mReturnView = (PressView) findViewById(R.id.activity_train_search_orderticket_list_layout_back_pressview);
        mOrderTicketNumText = (TextView) findViewById(R.id.train_orderticket_list_titlebar_tv_num);
        mainLayout = (RelativeLayout) findViewById(R.id.train_orderticket_main_list_layout);
        rlNoData = (RelativeLayout) findViewById(R.id.hotel_orderticket_list_rl_nodata);
        mSearchView = (PressView) findViewById(R.id.activity_train_search_orderticket_list_layout_search_pressview);
        // The adapter starts from hotels, which is still null at this point; rows appear only
        // after onPostExecute calls updateDatas.
        mCommonAdapter =
                new CommonAdapter<MobileHotel>(this, hotels, R.layout.hotel_order_listview_item) {
                    @Override
                    public void convert(ViewHolder helper, MobileHotel item) {
                        // The position captured at bind time is used later by the click handlers
                        // to index hotels, so hotels must not change between binding and a click
                        // unless the adapter is updated too.
                        final int position = helper.getPosition();

                        String title = Util.getShowPassengerNames(item.getTravelerName())
                                + "|" + item.getTenantOrderStatusName() + "|" + item.getOrderNum();

                        helper.setText(R.id.hotel_order_list_item_layout_tv_title, title);
                        helper.setText(R.id.hotel_order_list_item_layout_city_name, item.getCityName() + getString(R.string.space_key_4) + item.getHotelName());
                        helper.setText(R.id.hotel_order_list_item_layout_price_txt, item.getTotalAmount() + "");
                        helper.setText(R.id.hotel_order_list_item_layout_time_and_other_info,
                                DateU.format(item.getCheckInDate(), "yyyy-MM-dd") + "入住" + DateU.format(item.getCheckOutDate(), "yyyy-MM-dd") + "离店");

                        (helper.getView(R.id.hotel_order_list_item_layout_ll)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!MyApplication.isFastClick())
                                    startHotelOrderTicketDetailActivity(position);
                            }
                        });

                        LinearLayout rlPay = (LinearLayout) helper.getView(R.id.hotel_order_list_item_layoutflight_rl_pay);
                        // A null or blank payment status becomes "", so the equals call in the
                        // type "2" cancel rule below never runs on a null payStatus.
                        String payStatus = null;
                        try {
                            payStatus = item.getPaymentStatus();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (NullU.isNull(payStatus)) {
                            payStatus = "";
                        }
                        L.e("" + item.getPaymentTypeName() + ",paystatus:" + payStatus);
                        // rlPay holds both buttons. It is shown for a payable row and hidden
                        // otherwise, and the cancel rules below may show it again.
                        if (isNeedPay(item)) {

                            rlPay.setVisibility(View.VISIBLE);
                            Button btnPay = (Button) helper.getView(R.id.hotel_order_list_item_layout_btn_pay);
                            btnPay.setVisibility(View.VISIBLE);
                            btnPay.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    startPayChoiceActivity(position);
                                }
                            });
                        } else {
                            rlPay.setVisibility(View.GONE);
                        }

                        // The cancel button is hidden on every bind, so a row never keeps a button
                        // from an earlier binding when the current order does not qualify.
                        Button btnCancel = (Button) helper.getView(R.id.hotel_order_list_item_layout_btn_cancel_order);
                        btnCancel.setVisibility(View.GONE);
                        String paymentType = item.getPaymentType();
                        String status = item.getTenantOrderStatus();
                        String orderClassType = item.getOrderClassType();
                        // For type "1" the latest arrival value is split as hour = value / 10000
                        // and minute = (value / 100) % 100, e.g. 183000 gives 18 and 30, so the
                        // deadline is the check-in date plus 18 h 30 min. Cancel shows only before
                        // that deadline, when the status is neither "7000" nor "6001" and the
                        // order class is not "G".
                        if ("1".equals(paymentType)) {
                            long arrivalLateTime = item.getArrivalLateTime();
                            int hour = (int)(arrivalLateTime / 10000);
                            int minuter = (int)((arrivalLateTime / 100) % 100);
                            Date arriveDate = DateU.addHour(item.getCheckInDate(), hour);
                            arriveDate = DateU.addMinute(arriveDate, minuter);
                            Date now = new Date();
                            if (arriveDate.compareTo(now) > 0 && (!"7000".equals(status)) && (!"6001".equals(status))&& (!"G".equals(orderClassType))) {// 未过最晚到店时间且订单状态允许时可以取消
                                rlPay.setVisibility(View.VISIBLE);
                                btnCancel.setVisibility(View.VISIBLE);
                                btnCancel.setText("取消");
                            }
                        } else if ("2".equals(paymentType)) {
                            if (status.equals("3000") || status.equals("4000") || (status.equals("1001") && payStatus.equals("1000") && (!"G".equals(orderClassType)))) {
                                rlPay.setVisibility(View.VISIBLE);
                                btnCancel.setVisibility(View.VISIBLE);
                                btnCancel.setText("退订");
                            }
                        }
                        // A listener is attached only when the button is visible; a hidden button
                        // keeps whatever listener it had before.
                        if (btnCancel.getVisibility() == View.VISIBLE) {
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelOrderFromSelId(position);
                                }
                            });
                        }
                    }
                };
        xListView.setAdapter(mCommonAdapter);
    }
    
    // 判断订单是否需要支付
    public boolean isNeedPay(MobileHotel detail) {
        return null != detail && "1000".equals(detail.getPaymentStatus()) && (!"6001".equals(detail.getTenantOrderStatus()))
         && (!"7000".equals(detail.getTenantOrderStatus()));
    }

    /**
     * Hands the order number to PayChoiceActivity in hotel mode. Any exception, such as a position
     * outside hotels, is printed and the screen is not opened.
     */
    private void startPayChoiceActivity(int position) {
        try {
            Intent intent = new Intent(this, PayChoiceActivity.class);
            intent.putExtra("pay.order", hotels.get(position).getOrderNum());
            intent.putExtra("mode", PayChoiceActivity.PAY_MODE_HOTEL);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mReturnView.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        rlNoData.setOnClickListener(this);
    }

    /**
     * Pull refresh and load more stay off, and the list stays disabled, until the first task
     * finishes; onPostExecute turns them back on. status and orderNum start empty, so the first
     * query uses filter entry 0 and no order number.
     */
    private void initData() {
        orderFilters = Util.getHotelOrderSearchFilters();
        Intent intent = getIntent();
        status = "";
        orderNum = "";
        isCompany = intent.getBooleanExtra("isCompany", true);
        if (orderNum != null) {
            Log.e("orderNum", orderNum);
        } else if (status != null) {
            Log.e("status", status);
        }
        // The session id is read once here, and every later task reuses it.
        sessionId = MyApplication.loginNewResult.getMessage();
        pageIndex = 1;
        pageSize = 15;
        enableAllWidget(false);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.setXListViewListener(this);
        showDialog();
        startTask();
    }

    /**
     * Passes the row's order number under the "hotelId" key, plus the company flag read from the
     * launching intent (default true).
     */
    private void startHotelOrderTicketDetailActivity(int position) {
        Intent intent = new Intent(this, HotelOrderDetailActivity.class);
        intent.putExtra("iscompany", isCompany);
        String orderId = hotels.get(position).getOrderNum();
        intent.putExtra("hotelId", orderId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
        instance = null;
    }

    public static HotelOrderListActivity getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_train_search_orderticket_list_layout_back_pressview:
                stopTask();
                HotelOrderListActivity.this.finishActivity();
                break;
            // Opens the search popup preselected on filterId. A result of type "id" searches by
            // order number and sets filterId to -1, so startTask skips the status filter; any
            // other type parses the value as a filter index and clears the order number. Both
            // paths restart from page 1.
            case R.id.activity_train_search_orderticket_list_layout_search_pressview:
                mFlightOrderTicketSearchPopupWindow =
                new TrainOrderTicketSearchPopupWindow(HotelOrderListActivity.this, orderFilters);
                mFlightOrderTicketSearchPopupWindow
                        .setOnSearchTaskStart(new TrainOrderTicketSearchPopupWindow.OnSearchTaskStart() {
                            @Override
                            public void onSearch(String value, String type) {
                                L.i("type:" + type + ", value:" + value);
                                if (type == "id") {
                                    orderNum = value;
                                    status = "";
                                    filterId = -1;
                                } else {
                                    filterId = Integer.parseInt(value);
                                    orderNum = "";
                                }
                                pageIndex = 1;
                                showDialog();
                                startTask();
                            }
                        });
                mFlightOrderTicketSearchPopupWindow.showPopWithSelId(filterId);
                break;
            // Tapping the main layout or the no-data view reloads the current page with the
            // current filters, without resetting pageIndex.
            case R.id.train_orderticket_main_list_layout:
                showDialog();
                startTask();
                break;
            case R.id.hotel_orderticket_list_rl_nodata:
                showDialog();
                startTask();
                break;
            default:
                break;
        }
    }

    /**
     * Resets to page 1 and empties the adapter while the query runs. The task's result then
     * replaces hotels, because its pageIndex is 1.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        lastUpgradeDate = new Date();
        startTask();
        enableAllWidget(false);
        mainLayout.setEnabled(false);
        mainLayout.setClickable(false);
        mCommonAdapter.updateDatas(null);
    }

    /**
     * Requests the next page; onPostExecute appends it to hotels, or rolls pageIndex back if the
     * page is empty.
     */
    @Override
    public void onLoadMore() {
        enableAllWidget(false);
        mainLayout.setEnabled(false);
        mainLayout.setClickable(false);
        pageIndex++;
        startTask();
    }

    /**
     * Filter entries are cut at their first comma, so an entry "A,B" yields "A". If the entry has
     * no comma, substring throws and orderState keeps the whole entry; if filterId is out of
     * range, orderState stays null. A blank value becomes null, which means no status condition.
     */
    private void startTask() {
        hotel = new MobileHotel();
        if (StringU.isBlank(orderNum)) {
            orderNum = null;
        }
        hotel.setOrderNum(orderNum);

        String orderState = null;
        if (filterId != -1) {
            try {
                orderState = orderFilters.get(filterId);
                int lastindex = orderState.indexOf(",");
                orderState = orderState.substring(0, lastindex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringU.isBlank(orderState)) {
                orderState = null;
            }
        }
        L.i("预订筛选条件：" + orderState + ",ordernum:" + orderNum);
        hotel.setTenantOrderStatus(orderState);
        // Any running task is cancelled first. A cancelled AsyncTask does not run onPostExecute,
        // so only the newest query writes into hotels.
        stopTask();
        task = new HotelOrderFilterTask(sessionId, hotel, pageIndex, pageSize);
        task.execute();
    }

    private void stopTask() {
        if (NullU.isNotNull(task) && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /**
     * Ends both pull animations and shows lastUpgradeDate as the refresh time.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * enable/disable main widgets' enabled attr.
     */
    private void enableAllWidget(boolean enable) {
        if (enable) {
            xListView.setEnabled(true);
            xListView.setClickable(true);
        } else {
            xListView.setEnabled(false);
            xListView.setClickable(false);
        }
    }

    /**
     * Shows the no-data view when hotels is null or empty and hides it otherwise, then ends the
     * pull animations.
     */
    private void showNoData() {
        dismissDialog();
        if (hotels == null || hotels.size() == 0) {
            setShowListDataState(true);
        } else {
            setShowListDataState(false);
        }
        onLoad();
    }

    private void setShowListDataState(boolean isShowing) {
        if (isShowing) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the paged query off the main thread with its own copies of the session, query and
     * paging values, so later changes to the activity's fields do not alter a request already in
     * flight.
     */
    class HotelOrderFilterTask extends AsyncTask<Void, Void, Pagination<MobileHotel>> {
        private String sessionID;
        private MobileHotel hotel;
        private int pageIndex;
        private int pageSize;

        public HotelOrderFilterTask(String sessionID, MobileHotel hotel, int pageIndex, int pageSize) {
            this.sessionID = sessionID;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.hotel = hotel;
        }

        /**
         * Page 3 returning null or no items sets the activity's pageIndex back to 2, so the next
         * load more asks for page 3 again instead of skipping ahead.
         */
        @Override
        protected void onPostExecute(Pagination<MobileHotel> result) {
            if (pageIndex > 1 && (result == null || NullU.isNull(result.getItems()) || result.getItems().isEmpty())) {
                HotelOrderListActivity.this.pageIndex = pageIndex - 1;
            }

            // A null result, including a failed query, shows 没有数据 and drops all rows, even when a
            // later page was requested. Page 1, or having no current list, replaces hotels with
            // the returned items; otherwise non-null items are appended.
            if (result == null) {
                Tools.showInfo(HotelOrderListActivity.this, "没有数据");
                hotels = null;
            } else {
                if (pageIndex == 1 || hotels == null) {
                    hotels = result.getItems();
                } else {
                    if (NullU.isNotNull(result.getItems())) {
                        hotels.addAll(result.getItems());
                    }
                }
            }
            int size = 0;
            if (HotelOrderListActivity.this.hotels != null) {
                size = HotelOrderListActivity.this.hotels.size();
            }
            L.i("当前酒店列表：" + size);
            mCommonAdapter.updateDatas(HotelOrderListActivity.this.hotels);
            // The title count is the number of rows loaded so far, not a total reported by the
            // server.
            mOrderTicketNumText.setText("酒店 (" + size + " )");
            // Pulling is enabled only once a result arrives, because initData left both pull modes
            // off.
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
            showNoData();
            mainLayout.setEnabled(false);
            mainLayout.setClickable(false);
            enableAllWidget(true);
            dismissDialog();


        }

        /**
         * Any exception from the agent is printed and turned into a null result, which
         * onPostExecute treats as no data.
         */
        @Override
        protected Pagination<MobileHotel> doInBackground(Void... params) {
            Pagination<MobileHotel> result = null;
            try {
                result = AgentFactory.getAgent().getFilterMyHotels(null, sessionID, this.hotel, this.pageIndex, this.pageSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call made in onCreate.
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HotelOrderListActivity.this.finishActivity();
    }

    class MyTicketChangeBraodcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ticket.change_succss".equals(action)) {
                refreshList();
            }
        }
    }

    /**
     * Used after a successful cancellation and by the change broadcast. It keeps the current
     * filters and order-number search, and the page-1 result replaces any later pages already
     * loaded.
     */
    public void refreshList() {
        // 查询起始页为第一页
        showDialog();
        this.pageIndex = 1;
        startTask();
    }
}
