/*
 * Shows the user's train orders as a paged, pull-to-refresh list. Before each fetch, getOrders()
 * copies the current CommFilterBean into a reused MobileTrainUnionOrder request and builds a new
 * presenter. Each row has an optional cancel or refund button and an optional pay or change
 * button, chosen from the order's flags. A cancel goes through the presenter, while the other
 * buttons open the refund, change or payment screens once the order's start date is checked.
 * Pull-to-refresh, a successful cancel, a successful refund and updateData() all reload page 1
 * with an empty filter. setFilterBean() reloads page 1 with the filter it is given.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.umeng.analytics.MobclickAgent;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITrainOrderListView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.TrainOrderListPresenter;
import com.talletia.bee2c.presenter.impl.TrainOrderListPresenterImpl;
import com.talletia.bee2c.train.activity.TrainOrderTicketDetailActivity;
import com.talletia.bee2c.train.activity.TrainTicketChangeMainActivity;
import com.talletia.bee2c.train.activity.TrainTicketRefundActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.TrainUtil;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainServiceTimeBean;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainOrderListFragment extends Bee2cBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener,
        ITrainOrderListView {
    private XListView mListview;
    private FrameLayout flNoData;

    /**
     * Page number for the request, starting at 1. onLoadMore() raises it, and success() and
     * error() lower it for an empty or failed later page.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private List<MobileTrainUnionOrder> mTrains;
    private CommonAdapter<MobileTrainUnionOrder> mCommonAdapter;

    private Date lastUpgradeDate;

    private TrainOrderListPresenter presenter;

    /**
     * Request object kept across fetches. It is created once in prepareRequestPara(), and its
     * status, date and passenger fields are rewritten from filterBean before every request.
     */
    private MobileTrainUnionOrder order;
    /**
     * Current list filter. An empty bean means no status, date or passenger limits.
     */
    private CommFilterBean filterBean;

    private MobileTrainSaleTimeInfo mobileTrainSaleTimeInfo;//售票时间

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_layout, null);
        initData();
        initView(view);
        initListener();
        return view;
    }

    /**
     * Order matters here: the filter must exist before prepareRequestPara() reads it, and the
     * request goes out for page 1.
     */
    private void initData() {
        filterBean = new CommFilterBean();
        prepareRequestPara();
        getOrders();
    }

    /**
     * Callers follow this with getOrders(). The fresh empty filter then clears the status, dates
     * and passenger in the reused request.
     */
    private void resetReqPara() {
        pageIndex = 1;
        pageSize = 15;
        filterBean = new CommFilterBean();
    }

    private void prepareRequestPara() {
        // The errand type is set only when the request object is first created, from
        // MyApplication.isCompany at that moment.
        if (NullU.isNull(order)) {
            order = new MobileTrainUnionOrder();
            order.setErrandType(MyApplication.isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");
        }

        try {
            String orderState = filterBean.getFilterStatus();
            // For a status holding a comma, only the part after the first comma is sent, so "a,b"
            // sends "b". String.split drops trailing empty parts, so "a," yields one part and
            // sends an empty status. A status without a comma is sent unchanged.
            if (NullU.isNotNull(orderState) && orderState.contains(",")) {
                String strs[] = orderState.split(",");
                if (strs.length > 1) {
                    orderState = strs[1];
                } else {
                    orderState = "";
                }
            }

            order.setTenantOrderStatus(orderState);
            // Each missing filter value sets its field to null, so values from an earlier filter
            // do not stay in the reused request.
            if (NullU.isNotNull(filterBean.getSubmitStartDate())) {
                Date startDate = filterBean.getSubmitStartDate();
                order.setBookedTimeStart(DateU.formatDate(startDate, "yyyy-MM-dd"));
            } else {
                order.setBookedTimeStart(null);
            }

            if (NullU.isNotNull(filterBean.getSubmitEndDate())) {
                Date endDate = filterBean.getSubmitEndDate();
                order.setBookedTimeEnd(DateU.formatDate(endDate, "yyyy-MM-dd"));
            } else {
                order.setBookedTimeEnd(null);
            }

            if (NullU.isNotNull(filterBean.getPassenger())) {
                String name = filterBean.getPassenger().getOwnerName();
                order.setPassengerName(name);
            } else {
                order.setPassengerName(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initView(View view) {
        mListview = (XListView) view.findViewById(R.id.fragment_order_list_layout_list);
        flNoData = (FrameLayout) view.findViewById(R.id.fragment_order_list_layout_fr_nodata);

        // mTrains is null at this point, so rows appear only after success() or clearTrains() pass
        // a list through updateDatas().
        mCommonAdapter = new CommonAdapter<MobileTrainUnionOrder>(getActivity(), mTrains, R.layout.train_order_list_item) {
            @Override
            public void convert(ViewHolder helper, final MobileTrainUnionOrder item) {
                TextView tvOrderNum;
                TextView tvOrderStatus;
                TextView tvNameInfo;
                TextView tvFromStation;
                TextView tvArriveStation;
                TextView tvTakeoffTime;
                TextView tvArriveTime;
                TextView tvPrice;
                TextView tvSeatType;
                Button btnLeft;
                Button btnRight;
                LinearLayout llOp;
                tvOrderNum = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_order_num);
                tvOrderStatus = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_order_status);
                tvNameInfo = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_name_info);
                tvFromStation = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_from_station);
                tvArriveStation = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_arrive_station);
                tvTakeoffTime = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_takeoff_time);
                tvArriveTime = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_arrive_time);
                tvPrice = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_price);
                tvSeatType = (TextView) helper.getView(R.id.fragment_train_order_list_item_tv_seat_type);
                btnLeft = (Button) helper.getView(R.id.fragment_train_order_list_item_btn_left);
                btnRight = (Button) helper.getView(R.id.fragment_train_order_list_item_btn_right);
                llOp = (LinearLayout) helper.getView(R.id.fragment_train_order_list_item_ll_op);

                tvOrderNum.setText("订单号：" + item.getDataNum());
                tvOrderStatus.setText(item.getTenantOrderStatusName());
                tvNameInfo.setText(Util.getShowPassengerNames(item.getPassengerName()));
                tvFromStation.setText(item.getFromStationName());
                tvArriveStation.setText(item.getToStationName() + " | " + item.getTrainNum());
                // The start date is shown as MM-dd followed by the separate start-time text.
                tvTakeoffTime.setText(DateU.formatDate(item.getStartDate(), "MM-dd") + " " + item.getStartTime());
                tvArriveTime.setText(item.getStopTime());
                tvPrice.setText("￥" + item.getTotalAmount());
                tvSeatType.setText(TrainUtil.getInstance().getSeatTypeNameFromCode(item.getSeatType()));

                // Cancel takes priority over refund for the right-hand button. A null flag counts
                // as false, and every branch sets the visibility, so a row's buttons depend only
                // on its own order.
                if (item.getIsShowCancel() != null && item.getIsShowCancel()) {
                    btnRight.setText("取消");
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isFastClick() drops repeated taps, as on the other buttons.
                            if (!MyApplication.isFastClick()) {
                                cancelOrder(item);
                            }
                        }
                    });
                } else if ((item.getIsShowRefund() != null && item.getIsShowRefund())) {
                    btnRight.setText("退票");
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!MyApplication.isFastClick()) {
                                startTicketRefundActivity(item);
                            }
                        }
                    });
                } else {
                    btnRight.setVisibility(View.GONE);
                }

                //判断改签与支付互斥
                if (item.getIsShowPay() != null && item.getIsShowPay()) {
                    btnLeft.setText("支付");
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!MyApplication.isFastClick()) {
                                startPayActivity(item);
                            }
                        }
                    });
                } else if (item.getIsShowChange() != null && item.getIsShowChange()) {
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setText("改签");
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!MyApplication.isFastClick()) {
                                startTicketChangeActivity(item);
                            }
                        }
                    });
                } else {
                    btnLeft.setVisibility(View.GONE);
                }


                // The whole button bar is hidden when neither button is shown.
                if (btnLeft.getVisibility() == View.VISIBLE || btnRight.getVisibility() == View.VISIBLE) {
                    llOp.setVisibility(View.VISIBLE);
                } else {
                    llOp.setVisibility(View.GONE);
                }

                // The centre block and the title both open the ticket detail screen for this
                // order.
                helper.getView(R.id.fragment_train_order_list_item_rl_center).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startTrainOrderTicketDetailActivity(item);
                    }
                });

                helper.getView(R.id.fragment_train_order_list_item_ll_title).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startTrainOrderTicketDetailActivity(item);
                    }
                });
            }
        };
        mListview.setAdapter(mCommonAdapter);
    }

    private void cancelOrder(MobileTrainUnionOrder order) {
        // Sends only the order's dataId to the presenter. successCancelOrder() then reloads page 1
        // with the filter cleared.
        presenter.cancelOrder(order.getDataId());
    }

    /**
     * Opens the payment chooser in train mode with the order number under "pay.order".
     */
    private void startPayActivity(MobileTrainUnionOrder order) {
        Intent it = new Intent(getActivity(), PayChoiceActivity.class);
        String orderNum = order.getDataNum();
        it.putExtra("pay.order", orderNum);
        //需要根据火车票 和 机票模式进行区分
        it.putExtra("mode", PayChoiceActivity.PAY_MODE_TRAIN);
        startActivity(it);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startTicketRefundActivity(MobileTrainUnionOrder train) {
        //判断订单 已过期不允许退票
        Date date = DateU.parse(train.getStartDate() + "", "yyyyMMddHHmmss");
        // The day difference from the start of today to the departure is computed, and a negative
        // result is treated as expired, so no refund screen opens.
        int diffDay = DateU.getDiffDay(new Date(DateU.getTodayZero()), date);
        if (diffDay < 0) {
            showToast("车票已过期！");
        } else {
            Intent it = new Intent(getActivity(), TrainTicketRefundActivity.class);
            it.putExtra("ticketOrder", train);
            // onActivityResult() reloads page 1 with the filter cleared when the refund screen
            // returns SUCCESS_CODE.
            startActivityForResult(it, TrainTicketRefundActivity.REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * 判断当前是否不在售票的时间段（改签和退票）
     */
    private boolean isNotSaleTime() {
        boolean isBanTime = false;
        if (NullU.isNull(mobileTrainSaleTimeInfo) || NullU.isNull(mobileTrainSaleTimeInfo.getTimeBean())) {
            return isBanTime;
        }

        MobileTrainServiceTimeBean trainTime = mobileTrainSaleTimeInfo.getTimeBean();
        String preSaleTime = trainTime.getStartTime();
        String noSaleTime = trainTime.getEndTime();
        if (StringU.isBlank(preSaleTime) || StringU.isBlank(noSaleTime)) {
            return isBanTime;
        }

        String sTime = DateU.format(new Date(System.currentTimeMillis()), "HH:mm");
        if (Util.getTimeDiffFromTimeString(preSaleTime, sTime, 0) < 0 || Util.getTimeDiffFromTimeString(noSaleTime, sTime, 0) >= 0) {
            showToast(trainTime.getRefundOrChangeTip());
            isBanTime = true;
            return isBanTime;
        }
        return isBanTime;
    }

    protected void startTicketChangeActivity(MobileTrainUnionOrder train) {
        //1.已过期不允许改签
        Date date = DateU.parse(train.getStartDate() + "", "yyyyMMddHHmmss");
        int diffDay = DateU.getDiffDay(new Date(DateU.getTodayZero()), date);
        if (diffDay < 0) {
            showToast("车票已过期！");
        } else {
            // Started without a result request, so coming back from the change screen does not
            // reload the list.
            Intent it = new Intent(getActivity(), TrainTicketChangeMainActivity.class);
            it.putExtra("ticketOrder", train);
            startActivity(it);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Passes the order id as a long and its data type in a Bundle.
     */
    private void startTrainOrderTicketDetailActivity(MobileTrainUnionOrder train) {
        Intent it = new Intent(getActivity(), TrainOrderTicketDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", train.getDataId());
        bundle.putString("orderType", train.getDataType());
        it.putExtras(bundle);
        startActivity(it);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void initListener() {
        flNoData.setOnClickListener(this);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-data overlay asks again for the current page with the current filter.
            case R.id.fragment_order_list_layout_fr_nodata:
                getOrders();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // Clears the visible rows first, then returns to page 1 with an empty filter.
        clearTrains();
        pageIndex = 1;
        lastUpgradeDate = new Date();
        resetReqPara();
        getOrders();
    }

    @Override
    public void onLoadMore() {
        // Rolled back in error(), so after a failed page the next pull asks for the same page again.
        pageIndex++;
        getOrders();
    }

    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(cName); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(cName);
        super.onPause();
    }

    @Override
    public void getOrders() {
        prepareRequestPara();
        presenter = new TrainOrderListPresenterImpl(this);
        presenter.getTrainOrders(order, pageIndex, pageSize);
    }

    @Override
    public void successCancelOrder() {
        resetReqPara();
        getOrders();
    }

    @Override
    public void success(Object obj) {
        // Page 1 replaces mTrains with the returned list object, cast without a check. An empty
        // first page shows a toast but still clears the rows.
        if (pageIndex == 1) {
            mTrains = (List<MobileTrainUnionOrder>) obj;
            if (mTrains.size() == 0) {
                showToast("没有订单数据！");
            }
        } else {
            List<MobileTrainUnionOrder> temp = (List<MobileTrainUnionOrder>) obj;
            // Later pages append to mTrains, which is created here if no first page arrived.
            if (mTrains == null) {
                mTrains = new ArrayList<MobileTrainUnionOrder>();
            }
            mTrains.addAll(temp);
            // The empty page is still appended, which adds nothing. pageIndex then steps back, so
            // an empty page 3 leaves it at 2 and the next pull asks for 3 again.
            if (temp.size() == 0) {
                showToast("没有更多数据了！");
                pageIndex--;
            }
        }
        // Runs for every page, pushing the whole accumulated list to the adapter before the pull
        // indicators stop.
        mCommonAdapter.updateDatas(mTrains);

        onLoad();
    }

    @Override
    public void error(int code, String msg) {
        if (NullU.isNotNull(msg))
            showToast(msg);
        // A failed first page empties the list. A failed later page keeps the rows already shown
        // and, when the page itself failed (code 1, not a failed cancel), is asked for again.
        if (pageIndex == 1) {
            clearTrains();
        } else if (code == 1) {
            pageIndex--;
        }
        onLoad();
    }

    /**
     * Empties the existing list in place rather than dropping it, then pushes it to the adapter.
     * If no list exists yet, the adapter is given null.
     */
    private void clearTrains() {
        if (mTrains != null && mTrains.size() > 0) {
            mTrains.clear();
        }
        mCommonAdapter.updateDatas(mTrains);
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
     * Returns the live filter object itself, so a caller's changes to it apply to the next
     * request.
     */
    public CommFilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(CommFilterBean bean) {
        // The filtered request starts again from page 1, so its result replaces the cleared list.
        this.filterBean = bean;
        pageIndex = 1;
        clearTrains();
        getOrders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TrainTicketRefundActivity.REQUEST_CODE:
                // SUCCESS_CODE from the refund screen triggers a reload of page 1 with the filter
                // cleared.
                if (resultCode == TrainTicketRefundActivity.SUCCESS_CODE) {
                    resetReqPara();
                    getOrders();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Same reload as after a cancel: page 1, size 15 and an empty filter.
     */
    public void updateData() {
        resetReqPara();
        getOrders();
    }


}
