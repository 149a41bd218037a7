/*
 * Shows the user's cross-border flight orders in a pull-to-refresh, load-more list and offers pay,
 * cancel and detail actions on each row. onCreateView sets the filter and paging state and builds
 * the list and adapter. It then posts the first page request 300 ms later. Requests go through the
 * presenter, which reports back through success, error, successStatus and successCancel.
 * pageIndex, loadingMore, filterBean and the reused para object tie those callbacks to the
 * requests. A new filter from setFilterBean, or a successful cancel, restarts loading from page 1.
 */
package com.talletia.bee2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.talletia.bee2c.flight.activity.FlightOverseaOrderTicketDetailActivity;
import com.talletia.bee2c.flight.popview.FlightOrderTicketSearchPopupWindow;
import com.talletia.bee2c.mvpview.IFlightOverseaOrderListView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.FlightOverseaOrderListPresenter;
import com.talletia.bee2c.presenter.impl.FlightOverseaOrderListPresenterImpl;
import com.talletia.bee2c.util.ACache;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairOrderListPara;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view. The presenter's results arrive in success or error, the
 * order-status list in successStatus, and cancel results in successCancel.
 */
public class FlightOverseaOrderListFragment extends Bee2cBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener, IFlightOverseaOrderListView {
    private XListView mListview;
    private FrameLayout flNoData;
    private FlightOrderTicketSearchPopupWindow mFlightOrderTicketSearchPopupWindow;
    /**
     * Backing list for the adapter. Page 1 replaces it and later pages are appended to it.
     */
    private List<MobileIntairDemandOrder> intairOrders = new ArrayList<>();
    private CommonAdapter<MobileIntairDemandOrder> overseaAdapter;
    /**
     * One-based page number sent as currentPage. It is moved back by one when a later page comes
     * back empty or fails.
     */
    private int pageIndex;
    private int pageSize;
    private CommFilterBean filterBean;
    private FlightOverseaOrderListPresenter presenter;
    private List<String> flightOverseaStatus;
    /**
     * Built once and reused for every request, so each filter field must be set or cleared on
     * every call.
     */
    private MobileIntairOrderListPara para;
    private Date lastUpgradeDate;
    /**
     * True only from onLoadMore until the next success or error, so error knows whether a page
     * increment has to be undone.
     */
    private boolean loadingMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_layout, null);
        // initData runs before initView, but its request is only posted, so mListview and the
        // adapter exist by the time it runs.
        initData();
        initView(view);
        initListener();
        return view;
    }

    private void initData() {
        filterBean = new CommFilterBean();
        resetRequestData();
        // The status list is requested only when the cache has nothing under this key.
        // successStatus writes the same key, so later creations skip the call.
        if (NullU.isNull(ACache.get(getActivity()).getAsObject("oversea.order.status"))) {
            getOverseaOrderFilters();
        }
        // The delayed post lets onCreateView return and the view be set up before the first
        // request goes out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOverseaFlights();
            }
        }, 300);
    }

    /**
     * 获取出入境订单列表入参
     */
    private void initOverseaSeachPara() {
        if (para == null) {
            para = new MobileIntairOrderListPara();
            // The errand type is read only when para is first created, so a later change of
            // MyApplication.isCompany does not affect this fragment's requests.
            para.setErrandType(MyApplication.isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");
        }
        para.setPageSize(pageSize);
        para.setCurrentPage(pageIndex);
        // Each filter value is copied or explicitly set to null. Because para is reused, a filter
        // the user removes would otherwise stay in later requests.
        if (NullU.isNotNull(filterBean.getPassenger())) {
            para.setPassengerName(filterBean.getPassenger().getOwnerName());
        } else {
            para.setPassengerName(null);
        }

        if (NullU.isNotNull(filterBean.getJouneyCity())) {
            para.setDepartureCity(filterBean.getJouneyCity());
        } else {
            para.setDepartureCity(null);
        }
        // The filter's selected status is turned into the status code the request expects.
        String status = BillUtil.getFilterCode(filterBean.getFilterStatus());
        para.setOrderStatus(status);

        // The filter's submit dates fill the departure-date range, each formatted as yyyy-MM-dd.
        // For example, 3 March 2024 becomes "2024-03-03".
        if (NullU.isNotNull(filterBean.getSubmitStartDate())) {
            Date sDate = filterBean.getSubmitStartDate();
            para.setDepartDateStart(DateU.formatDate(sDate, "yyyy-MM-dd"));
        } else {
            para.setDepartDateStart(null);
        }
        if (NullU.isNotNull(filterBean.getSubmitEndDate())) {
            Date eDate = filterBean.getSubmitEndDate();
            para.setDepartDateEnd(DateU.formatDate(eDate, "yyyy-MM-dd"));
        } else {
            para.setDepartDateEnd(null);
        }
    }

    private void getOverseaOrderFilters() {
        // The presenter is created here when statuses must be fetched, and requestOverseaFlights
        // reuses it.
        presenter = new FlightOverseaOrderListPresenterImpl(this);
        presenter.getOrderStatus();
    }

    private void requestOverseaFlights() {
        initOverseaSeachPara();
        // Creates the presenter when the status cache was already filled and
        // getOverseaOrderFilters never ran.
        if (NullU.isNull(presenter)) {
            presenter = new FlightOverseaOrderListPresenterImpl(this);
        }
        presenter.getOrders(para);
    }

    private void initView(View view) {
        mListview = (XListView) view.findViewById(R.id.fragment_order_list_layout_list);
        flNoData = (FrameLayout) view.findViewById(R.id.fragment_order_list_layout_fr_nodata);
        // The adapter starts on intairOrders, and success later hands it the current list through
        // updateDatas. convert fills one order row.
        overseaAdapter = new CommonAdapter<MobileIntairDemandOrder>(getActivity(), intairOrders, R.layout.fragment_flight_order_list_item) {
            @Override
            public void convert(ViewHolder helper, final MobileIntairDemandOrder item) {
                TextView tvOrderNum = helper.getView(R.id.fragment_flight_order_list_item_tv_order_num);
                TextView tvOrderStatus = helper.getView(R.id.fragment_flight_order_list_item_tv_order_status);
                TextView tvNameInfo = helper.getView(R.id.fragment_flight_order_list_item_tv_name_info);
                TextView tvAirportT = helper.getView(R.id.fragment_flight_order_list_item_tv_airport_t);
                TextView tvAirportA = helper.getView(R.id.fragment_flight_order_list_item_tv_airport_a);
                TextView tvTakeoffTime = helper.getView(R.id.fragment_flight_order_list_item_tv_takeoff_time);
                TextView tvArriveTime = helper.getView(R.id.fragment_flight_order_list_item_tv_arrive_time);
                TextView tvAirlineInfo = helper.getView(R.id.fragment_flight_order_list_item_tv_airline_info);
                TextView tvPrice = helper.getView(R.id.fragment_flight_order_list_item_tv_price);
                Button btnLeft = helper.getView(R.id.fragment_flight_order_list_item_btn_left);
                Button btnRight = helper.getView(R.id.fragment_flight_order_list_item_btn_right);
                LinearLayout llOp = helper.getView(R.id.fragment_flight_order_list_item_ll_op);

                tvOrderNum.setText("订单号：" + item.getOrderNo());
                tvOrderStatus.setText(item.getOrderStatusName());
                tvNameInfo.setText(Util.getShowPassengerNames(item.getPassengerNames()) + " | " + item.getFlightTypeName());
                tvAirportT.setText(item.getDepartureCityName());
                tvAirportA.setText(item.getArrivalCityName());
                tvTakeoffTime.setText(item.getDepartDate());
                tvPrice.setText("￥" + item.getTotalAmount());
                tvAirlineInfo.setVisibility(View.GONE);
                // Airline and arrival time are hidden for these orders, but their colors are still
                // set below.
                tvArriveTime.setVisibility(View.GONE);

                int numColor = getColorFromId(R.color.chat);
                int statusColor;
                int nameColor;
                int editourColor;
                int priceColor;
                int drawbleName = R.drawable.icon_private_information;
                int drawbleCity = R.drawable.icon_private_plane_ticket;
                int drawbleTile = R.drawable.icon_private_time;
                // 状态 104020 的订单统一使用订单号颜色和失效图标
                if ("104020".equals(item.getOrderStatus())) {
                    // The chained assignment gives all four roles the grey order-number color.
                    nameColor = statusColor = priceColor = editourColor = numColor;
                    drawbleName = R.drawable.icon_private_information_invalid;
                    drawbleCity = R.drawable.icon_private_plane_invalid;
                    drawbleTile = R.drawable.icon_private_time_invalid;
                } else {
                    nameColor = getColorFromId(R.color.black_3);
                    statusColor = getColorFromId(R.color.flight_new_title_bg_color);
                    priceColor = getColorFromId(R.color.red_approve_price);
                    editourColor = getColorFromId(R.color.color_66);
                }
                Util.setTextViewDrawbleLeft(tvNameInfo, drawbleName, getActivity());
                Util.setTextViewDrawbleLeft(tvAirportT, drawbleCity, getActivity());
                Util.setTextViewDrawbleLeft(tvTakeoffTime, drawbleTile, getActivity());
                tvOrderNum.setTextColor(numColor);
                tvOrderStatus.setTextColor(statusColor);
                tvNameInfo.setTextColor(nameColor);
                tvAirportT.setTextColor(editourColor);
                tvAirportA.setTextColor(editourColor);
                tvTakeoffTime.setTextColor(editourColor);
                tvArriveTime.setTextColor(editourColor);
                tvAirlineInfo.setTextColor(editourColor);
                tvPrice.setTextColor(priceColor);

                // The row position is captured at bind time. Pay and detail look the order up
                // again through the adapter with it, while cancel uses the bound item directly.
                final int position = helper.getPosition();
                // Both flags are Boolean objects, so null is checked before unboxing and counts as
                // hidden.
                if (item.getIsShowPay() != null && item.getIsShowPay()) {
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPayChoiceActivity(position);
                        }
                    });
                } else {
                    btnLeft.setVisibility(View.GONE);
                }
                if (item.getIsShowCancel() != null && item.getIsShowCancel()) {
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrder(item);
                        }
                    });
                } else {
                    btnRight.setVisibility(View.GONE);
                }
                // The action bar is shown only when at least one of the two buttons is visible.
                llOp.setVisibility(btnLeft.getVisibility() == View.VISIBLE || btnRight.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                helper.getView(R.id.fragment_flight_order_list_item_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 机票详情
                        startFlightOrderTicketDetailActivity(position);
                    }
                });
            }
        };
        mListview.setAdapter(overseaAdapter);
    }

    private void cancelOrder(MobileIntairDemandOrder item) {
        // Only the order number is sent. A successful cancel comes back in successCancel, which
        // reloads from page 1.
        presenter.cancelOrder(item.getOrderNo());
    }

    /**
     * 跳转支付页
     */
    private void startPayChoiceActivity(int position) {
        String orderNum = overseaAdapter.getItem(position).getOrderNo();
        Intent intent = new Intent(getActivity(), PayChoiceActivity.class);
        // start.mode false and the flight pay mode tell PayChoiceActivity which order and flow to
        // use.
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_FLIGHT);
        intent.putExtra("pay.order", orderNum);
        intent.putExtra("start.mode", false);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 跳转出入境机票详情页
     */
    private void startFlightOrderTicketDetailActivity(int position) {
        MobileIntairDemandOrder order = overseaAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), FlightOverseaOrderTicketDetailActivity.class);
        String orderId = order.getOrderNo();
        intent.putExtra("overseaOrderNum", orderId);
        // need.pay is added only when the pay flag is true, so for other orders the extra is
        // simply absent.
        if (NullU.isNotNull(order.getIsShowPay()) && order.getIsShowPay()) {
            intent.putExtra("need.pay", true);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void initListener() {
        // Tapping the empty view retries the request with the current page and filter.
        flNoData.setOnClickListener(this);
        mListview.setOnItemClickListener(this);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_order_list_layout_fr_nodata:
                // No paging reset happens here, so a retry uses whatever pageIndex is current.
                requestOverseaFlights();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView counts its header rows in position. With one header, a tap at position 3 opens
        // adapter item 2. Out-of-range taps, such as on the header or footer, are ignored.
        int index = position - mListview.getHeaderViewsCount();// 减去头部
        if (index >= 0 && index < overseaAdapter.getCount()) {
            startFlightOrderTicketDetailActivity(index);
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes success replace the list instead of appending to it.
        // lastUpgradeDate is set only here.
        pageIndex = 1;
        lastUpgradeDate = new Date();
        requestOverseaFlights();
    }

    @Override
    public void onLoadMore() {
        // For example, page 2 becomes 3 here. If page 3 fails or comes back empty, the page goes
        // back to 2, so the next load-more asks for page 3 again.
        pageIndex += 1;
        loadingMore = true;
        requestOverseaFlights();
    }

    private void onLoad() {
        // Both indicators are stopped whichever one was running, and the refresh time shows the
        // last pull-to-refresh.
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onResume() {
        // Page tracking uses cName from the base fragment, with start and end paired in onResume
        // and onPause.
        MobclickAgent.onPageStart(cName);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(cName);
        super.onPause();
    }

    @Override
    public void success(Object ojb) {
        loadingMore = false;
        // Page 1 replaces the list reference with the returned list. Later pages are appended to
        // the existing one.
        if (pageIndex == 1) {
            intairOrders = (List<MobileIntairDemandOrder>) ojb;
        } else {
            intairOrders.addAll((List<MobileIntairDemandOrder>) ojb);
            // An empty later page means there is nothing more to load, so the page counter is
            // undone.
            if (((List<MobileIntairDemandOrder>) ojb).isEmpty()) {
                pageIndex -= 1;
            }
        }
        overseaAdapter.updateDatas(intairOrders);
        // The empty view is updated after each result, and the list indicators are stopped.
        showNoData();
    }

    private void showNoData() {
        flNoData.setVisibility(overseaAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        onLoad();
    }

    @Override
    public void error(int code, String msg) {
        // Only a failed load-more past page 1 rolls the counter back. A failed refresh leaves
        // pageIndex at 1.
        if (loadingMore && pageIndex > 1) {
            pageIndex -= 1;
        }
        loadingMore = false;
        showToast(msg);
        onLoad();
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    private void resetRequestData() {
        pageIndex = 1;
        // Every fresh load uses 15 orders per page.
        pageSize = 15;
    }

    @Override
    public void successStatus(Object obj) {
        flightOverseaStatus = (List<String>) obj;
        // The list is stored as an ArrayList under the key that initData checks.
        ACache.get(getActivity()).put("oversea.order.status", (ArrayList) flightOverseaStatus);
    }

    @Override
    public void successCancel() {
        showToast("取消成功！");
        // onRefresh reloads page 1, so the cancelled order appears with its new status.
        onRefresh();
    }

    /**
     * Resets to page 1 with 15 items and keeps the current filter, so the next success replaces
     * the list.
     */
    public void updateData() {
        resetRequestData();
        requestOverseaFlights();
    }

    public CommFilterBean getFilterBean() {
        return filterBean;
    }

    /**
     * The bean must not be null, because initOverseaSeachPara reads its fields directly. Setting
     * it reloads from page 1.
     */
    public void setFilterBean(CommFilterBean bean) {
        this.filterBean = bean;
        updateData();
    }
}
