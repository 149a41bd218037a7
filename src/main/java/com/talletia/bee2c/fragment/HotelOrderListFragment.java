/*
 * Shows hotel orders in a paged, pull-to-refresh list and lets each row start payment,
 * cancellation or refund, or open the order detail. The current filter bean is turned into a query
 * hotel by prepareRequestPara, and getHotelOrders sends it with pageIndex and pageSize through a
 * presenter created on first use. The IHotelOrderListView callbacks success and error then update
 * hotels, the adapter and the list's refresh and load-more indicators. Refresh, a filter change
 * and a successful cancel all reset paging to page 1. Load-more advances pageIndex and sets
 * loadingMore so that an empty or failed page can step it back.
 */
package com.talletia.bee2c.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.talletia.bee2c.hotel.activity.HotelOrderDetailActivity;
import com.talletia.bee2c.mvpview.IHotelOrderListView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.HotelOrderListPresenter;
import com.talletia.bee2c.presenter.impl.HotelOrderListPresenterImpl;
import com.talletia.bee2c.train.popwindow.TrainOrderTicketSearchPopupWindow;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileHotel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's list view and as the listener for the no-data frame and the list's
 * pull gestures.
 */
public class HotelOrderListFragment extends Bee2cBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener, IHotelOrderListView {

    private XListView mListview;
    private FrameLayout flNoData;
    private CommonAdapter<MobileHotel> mAdapter;
    private TrainOrderTicketSearchPopupWindow mFlightOrderTicketSearchPopupWindow;

    /**
     * Page numbers start at 1. Page 1 replaces the list and higher pages are appended to it.
     */
    private int pageIndex = 1;
    /**
     * Every request asks for 15 rows, and resetReqPara restores this value.
     */
    private int pageSize = 15;
    /**
     * True only from onLoadMore until its success or error arrives. error uses it to decide
     * whether to take the page number back.
     */
    private boolean loadingMore;
    /**
     * This list backs the adapter, but success may replace it with the list object the presenter
     * returned.
     */
    private List<MobileHotel> hotels = new ArrayList<MobileHotel>();
    /**
     * Created empty in initData and replaced as a whole by setFilterBean.
     */
    private CommFilterBean filterBean;
    /**
     * Rebuilt by prepareRequestPara before every fetch, so no value from an earlier filter carries
     * over.
     */
    private MobileHotel hotel;
    private HotelOrderListPresenter presenter;
    /**
     * Set only in onRefresh, and onLoad shows it as the list's last refresh time.
     */
    private Date lastUpgradeDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_layout, null);
        initData();
        initView(view);
        initListener();

        return view;
    }

    private void initData() {
        filterBean = new CommFilterBean();
        getHotelOrders();
    }

    /**
     * Returns to the first page of 15 rows and clears the load-more flag. The refresh,
     * filter-change and post-cancel paths all call this before fetching.
     */
    private void resetReqPara() {
        pageIndex = 1;
        pageSize = 15;
        loadingMore = false;
    }

    /**
     * Any filter field missing from the bean is sent as null. The bean's submit start and end
     * dates travel as the check-in and check-out dates. For example, a filter holding only a city
     * gives a query with that city name, a null traveler and null dates, the errand type taken
     * from MyApplication.isCompany, and the status code taken from BillUtil.getFilterCode.
     */
    private void prepareRequestPara() {
        hotel = new MobileHotel();
        hotel.setErrandType(MyApplication.isCompany ? "01_ON_COMPANY" : "02_ON_PERSONAL");
        if (NullU.isNotNull(filterBean.getPassenger())) {
            hotel.setTravelerName(filterBean.getPassenger().getOwnerName());
        } else {
            hotel.setTravelerName(null);
        }
        if (NullU.isNotNull(filterBean.getJouneyCity())) {
            hotel.setCityName(filterBean.getJouneyCity());
        } else {
            hotel.setCityName(null);
        }
        // The status code is set without a null check, so whatever getFilterCode returns for the
        // filter status is sent as is.
        String status = BillUtil.getFilterCode(filterBean.getFilterStatus());

        hotel.setTenantOrderStatus(status);
        if (NullU.isNotNull(filterBean.getSubmitStartDate())) {
            Date sDate = filterBean.getSubmitStartDate();
            hotel.setCheckInDate(sDate);
        } else {
            hotel.setCheckInDate(null);
        }
        if (NullU.isNotNull(filterBean.getSubmitEndDate())) {
            Date eDate = filterBean.getSubmitEndDate();
            hotel.setCheckOutDate(eDate);
        } else {
            hotel.setCheckOutDate(null);
        }
    }

    private void initView(View view) {
        mListview = (XListView) view.findViewById(R.id.fragment_order_list_layout_list);
        flNoData = (FrameLayout) view.findViewById(R.id.fragment_order_list_layout_fr_nodata);
        // The adapter starts over the current hotels list. success later hands it the new list
        // through updateDatas.
        mAdapter = new CommonAdapter<MobileHotel>(getActivity(), hotels, R.layout.hotel_order_list_item) {
            @Override
            public void convert(ViewHolder helper, final MobileHotel item) {
                /**
                 * 列表项显示的各个控件
                 */
                TextView tvOrderNum = helper.getView(R.id.fragment_hotel_order_list_item_tv_order_num);        //订单号
                TextView tvOrderStatus = helper.getView(R.id.fragment_hotel_order_list_item_tv_order_status);   //订单状态
                TextView tvNameInfo = helper.getView(R.id.fragment_hotel_order_list_item_tv_name_info);
                TextView tvCityHotelName = helper.getView(R.id.fragment_hotel_order_list_item_tv_city_and_hotel_name);
                TextView tvTimeInfo = helper.getView(R.id.fragment_hotel_order_list_item_tv_time_info);
                TextView tvPrice = helper.getView(R.id.fragment_hotel_order_list_item_tv_price);
                TextView tvPay = helper.getView(R.id.fragment_hotel_order_list_item_tv_pay);   //支付类型
                Button btnLeft = helper.getView(R.id.fragment_hotel_order_list_item_btn_left);
                Button btnRight = helper.getView(R.id.fragment_hotel_order_list_item_btn_right);
                LinearLayout llOp = helper.getView(R.id.fragment_hotel_order_list_item_ll_op);
                /**
                 * 订单号
                 */
                tvOrderNum.setText("订单号：" + item.getOrderNum());
                /**
                 * 订单状态
                 */
                tvOrderStatus.setText(item.getTenantOrderStatusName());
                /**
                 *  入住人显示
                 */
                tvNameInfo.setText(Util.getShowPassengerNames(item.getTravelerName()));
                /**
                 * 城市+酒店名称
                 */
                tvCityHotelName.setText(item.getCityName() + " " + item.getHotelName());
                /**
                 * 时间信息
                 */
                tvTimeInfo.setText(DateU.format(item.getCheckInDate(), "yyyy-MM-dd") + "入住" + DateU.format(item.getCheckOutDate(), "yyyy-MM-dd") + "离开");
                /**
                 * 总价
                 */
                tvPrice.setText("￥" + item.getTotalAmount());
                /**
                 * 支付类型
                 */
                tvPay.setText(item.getPaymentTypeName());

                /**
                 * 设置文字颜色
                 */
                int numColor = getColorFromId(R.color.chat);
                // The order number keeps the chat colour in every case. The other four colours are
                // chosen below.
                int statusColor;
                int nameColor;
                int priceColor;
                int otherColor;
                if (NullU.isNotNull(item.getOrderStatus()) && item.getOrderStatus().equals("7000")) {
                    /**
                     * 订单状态为7000时，所有信息使用订单号的颜色
                     */
                    statusColor = nameColor = priceColor = otherColor = numColor;
                } else {
                    // The city line and the time line share otherColor.
                    statusColor = getColorFromId(R.color.flight_new_title_bg_color);
                    nameColor = getColorFromId(R.color.black_3);
                    otherColor = getColorFromId(R.color.color_66);
                    priceColor = getColorFromId(R.color.red_approve_price);
                }
                tvOrderNum.setTextColor(numColor);
                tvOrderStatus.setTextColor(statusColor);
                tvNameInfo.setTextColor(nameColor);
                tvCityHotelName.setTextColor(otherColor);
                tvTimeInfo.setTextColor(otherColor);
                tvPrice.setTextColor(priceColor);

                /**
                 * 设置“支付”按钮标签
                 */
                if (item.getIsShowPay() != null && item.getIsShowPay()) {       //如果被设置显示支付按钮
                    btnLeft.setText("支付");
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPayChoiceActivity(item.getOrderNum());
                        }
                    });
                } else {
                    btnLeft.setVisibility(View.GONE);
                }

                /**
                 * 设置“取消”或者“退订”按钮标签
                 */
                if (item.getIsShowCancel() != null && item.getIsShowCancel()) { //如果被设置显示取消按钮
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setText("取消");
                } else if (item.getIsShowRefund() != null && item.getIsShowRefund()) {  //如果被设置显示退订按钮
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setText("退订");
                } else {
                    btnRight.setVisibility(View.GONE);
                }
                // The click handler is attached only while the right button is visible.
                if(btnRight.getVisibility() == View.VISIBLE) {
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelOrderFromSelId(item);
                        }
                    });
                }

                /**
                 * 根据按钮是否显示决定“操作”按钮所在的LinearLayout是否显示
                 */
                llOp.setVisibility(btnLeft.getVisibility() == View.GONE && btnRight.getVisibility() == View.GONE
                                ? View.GONE : View.VISIBLE);

                // The title row and the centre area both open the detail screen for this order's
                // number.
                helper.getView(R.id.fragment_hotel_order_list_item_ll_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startHotelOrderTicketDetailActivity(item.getOrderNum());
                    }
                });
                helper.getView(R.id.fragment_hotel_order_list_item_rl_center).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startHotelOrderTicketDetailActivity(item.getOrderNum());
                    }
                });

            }
        };
        mListview.setAdapter(mAdapter);
    }

    /**
     * Payment type "2" together with tenant status "3000" first shows the cancel rule and asks for
     * confirmation. Any other combination cancels at once. For example, payment type "2" with
     * status "3000" opens the dialog, while payment type "1" calls cancelOrder directly.
     */
    private void cancelOrderFromSelId(MobileHotel cHotel) {
        if ("2".equals(cHotel.getPaymentType()) && "3000".equals(cHotel.getTenantOrderStatus())) {
            showCacelOrderDialog(cHotel);
        } else {
            cancelOrder(cHotel.getOrderNum());
        }
    }

    /**
     * The message begins with the order's cancel rule text. "是" sends the cancel request, while
     * "否", the back key or a tap outside the dialog close it and send nothing.
     */
    private void showCacelOrderDialog(final MobileHotel mobileHotel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("注意").setMessage(
                mobileHotel.getCancelRule() + "\n请确认是否退订,确定请点击'是',取消请点击'否'").setPositiveButton
                ("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(mobileHotel.getOrderNum());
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
     * The payment chooser receives the order number under "pay.order" and the hotel pay mode under
     * "mode".
     */
    private void startPayChoiceActivity(String orderNum) {
        Intent intent = new Intent(getActivity(), PayChoiceActivity.class);
        intent.putExtra("pay.order", orderNum);
        intent.putExtra("mode", PayChoiceActivity.PAY_MODE_HOTEL);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }



    /**
     * Pull-to-refresh and load-more are both enabled, and a tap on the no-data frame retries the
     * fetch.
     */
    private void initListener() {
        flNoData.setOnClickListener(this);
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_order_list_layout_fr_nodata:
                // This retry fetches again with the current pageIndex and does not reset paging
                // first.
                getHotelOrders();
                break;
        }
    }

    /**
     * This handler is not registered on the list. Row taps go through the click handlers that
     * convert sets.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The extra named "hotelId" carries the order number.
     */
    private void startHotelOrderTicketDetailActivity(String orderId) {
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        intent.putExtra("hotelId", orderId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
    @Override
    public void onRefresh() {
        // The time is stamped before the fetch so that onLoad can show it once the result arrives.
        lastUpgradeDate = new Date();
        resetReqPara();
        getHotelOrders();
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request. success steps it back on an empty page and
        // error steps it back on a failure. For example, on page 2 a failed load-more raises
        // pageIndex to 3 and then returns it to 2.
        pageIndex++;
        loadingMore = true;
        getHotelOrders();
    }

    /**
     * Both indicators are stopped whichever gesture started the fetch.
     */
    private void onLoad() {
        this.mListview.stopRefresh();
        this.mListview.stopLoadMore();
        this.mListview.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onResume() {
        // Page analytics start and end under cName, and these calls are paired across onResume and
        // onPause.
        MobclickAgent.onPageStart(cName);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(cName);
        super.onPause();
    }

    @Override
    public void successCancel() {
        showToast("取消成功！");
        resetReqPara();
        getHotelOrders();
    }

    @Override
    public void getHotelOrders() {
        prepareRequestPara();
        if (NullU.isNull(presenter)) {
            presenter = new HotelOrderListPresenterImpl(this);
        }
        presenter.getHotelOrders(hotel, pageIndex, pageSize);
    }

    @Override
    public void cancelOrder(String num) {
        // The presenter is used without a null check. The buttons that reach this call appear only
        // on rows that a getHotelOrders call has loaded.
        presenter.cancelOrder(num);
    }

    /**
     * Page 1 replaces the list and later pages append to it. On page 1 the field takes the
     * presenter's own list object, so later pages are appended into that same list. An empty page
     * shows a toast, and an empty later page also takes the page number back; the adapter is still
     * refreshed and the loading indicators are still stopped.
     */
    @Override
    public void success(Object obj) {
        if(pageIndex == 1) {
            hotels = (List<MobileHotel>)obj;
            if(hotels.size() == 0) {
                showToast("没有订单数据！");
            }
        } else {
            List<MobileHotel> tempData = (List<MobileHotel>)obj;
            if(tempData.size() == 0) {
                showToast("没有更多数据了！");
                pageIndex--;
            }
            hotels.addAll(tempData);
        }
        mAdapter.updateDatas(hotels);
        // The flag is cleared whether or not the page held any data.
        loadingMore = false;
        onLoad();
    }

    @Override
    public void error(int code, String msg) {
        showToast(msg);
        // Only a failed load-more takes the page number back. A failed refresh or first load
        // leaves pageIndex at 1.
        if (loadingMore) {
            pageIndex--;
            loadingMore = false;
        }
        onLoad();
    }

    @Override
    public void showProgress() {
        // Progress display is handed to the base fragment's dialog.
        showDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    /**
     * Reloads from the first page using the current filter. setFilterBean calls this, and the host
     * pager calls it as well.
     */
    public void updateData() {
        resetReqPara();
        getHotelOrders();
    }

    /**
     * The bean itself is returned, and the host sends it to the filter screen.
     */
    public CommFilterBean getFilterBean() {
        return filterBean;
    }

    /**
     * Replacing the filter reloads the list from page 1 straight away.
     */
    public void setFilterBean(CommFilterBean bean) {
        filterBean = bean;
        updateData();
    }

}
