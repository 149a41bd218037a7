/*
 * Shows the user's tour orders as a paged, pull-to-refresh list. Pages are fetched through a
 * presenter, and its success() or error() callback fills the adapter or rolls the page counter
 * back. pageIndex and mOrders are shared by the loading callbacks and the row buttons. A row's
 * title or centre opens the order detail screen. Orders whose status is 已提交 also get a pay button,
 * which opens the payment chooser in travel mode. The no-data overlay is shown whenever the
 * adapter is empty after a result.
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
import android.widget.TextView;

import com.fenretec.android.R;
import com.umeng.analytics.MobclickAgent;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITourOrderListView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.TourOrderListPresenter;
import com.talletia.bee2c.presenter.impl.TourOrderListPresenterImpl;
import com.talletia.bee2c.travel.activity.TourOrderDetailActivity;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.TourOrder;

import java.util.Date;
import java.util.List;

public class TourOrderListFragment extends Bee2cBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener,
        ITourOrderListView {
    private XListView mListview;
    private FrameLayout flNoData;

    /**
     * Page number sent to the presenter, starting at 1. onLoadMore() raises it, and a later page
     * that comes back empty or fails lowers it again, so it tracks the last page actually loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    /**
     * Null until the first non-empty result. The adapter and payOrder() both read it, so its order
     * must match the rows on screen.
     */
    private List<TourOrder> mOrders;
    private CommonAdapter<TourOrder> commonAdapter;

    /**
     * Set only in onRefresh(). onLoad() shows it as the last refresh time.
     */
    private Date lastUpgradeDate;

    private TourOrderListPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_layout, null);
        // Creates the presenter and asks for page 1 with 15 orders per page.
        getData();
        initView(view);
        initListener();
        return view;
    }

    private void getData() {
        presenter = new TourOrderListPresenterImpl(this);
        getTourOrderList();
    }

    private void getTourOrderList() {
        presenter.getTourOrderList(pageIndex, pageSize);
    }

    private void initView(View view) {
        mListview = (XListView) view.findViewById(R.id.fragment_order_list_layout_list);
        flNoData = (FrameLayout) view.findViewById(R.id.fragment_order_list_layout_fr_nodata);

        // mOrders is still null here, so the list starts empty and gets rows only when success()
        // passes a list to updateDatas().
        commonAdapter = new CommonAdapter<TourOrder>(getActivity(), mOrders, R.layout.tour_order_list_item) {
            @Override
            public void convert(ViewHolder helper, final TourOrder item) {
                TextView tvOrderNum;
                TextView tvOrderStatus;
                TextView tvName;
                TextView tvJourneyName;
                TextView tvTimeInfo;
                TextView tvPrice;
                Button btnRight;
                Button btnPay;
                tvOrderNum = (TextView) helper.getView(R.id.fragment_tour_order_list_item_tv_order_num);
                tvOrderStatus = (TextView) helper.getView(R.id.fragment_tour_order_list_item_tv_order_status);
                tvName = (TextView) helper.getView(R.id.fragment_tour_order_list_item_tv_name_info);
                tvJourneyName = (TextView) helper.getView(R.id.fragment_tour_order_list_item_tv_journey_name);
                tvTimeInfo = (TextView) helper.getView(R.id.fragment_tour_order_list_item_tv_time_and_journey);
                tvPrice = (TextView) helper.getView(R.id.fragment_tour_order_list_item_tv_price);
                btnRight = (Button) helper.getView(R.id.fragment_tour_order_list_item_btn_right);
                btnPay = (Button) helper.getView(R.id.fragment_tour_order_list_item_btn_left);

                tvOrderNum.setText("订单号：" + item.getOrderNum());
                tvOrderStatus.setText(item.getOrderStatus());
                tvName.setText(item.getContactName());
                tvJourneyName.setText(item.getProductName());
                // departTime is turned into a string and read as yyyyMMddHHmmss, then shown as
                // yyyy-MM-dd, keeping only the day.
                String strDate = DateU.formatDate(DateU.parse(String.valueOf(item.getDepartTime()), "yyyyMMddHHmmss"), "yyyy-MM-dd");
                // Built as "date|departCity至destination|timePlan".
                tvTimeInfo.setText(strDate + "|" + item.getDepartCity() + "至" + item.getDestination() + "|" + item.getTimePlan());
                tvPrice.setText("￥" + item.getArAmount());

                // Captured when the row is bound. payOrder() uses it as an index into mOrders to
                // look up the order number.
                final int position = helper.getPosition();

                btnRight.setVisibility(View.GONE);

                // Only the 已提交 status shows the pay button, and the right-hand button is hidden on
                // every row.
                boolean needPay = "已提交".equals(item.getOrderStatus());
                btnPay.setVisibility(needPay ? View.VISIBLE : View.GONE);
                // The pay listener is attached only when the button is shown. A hidden button
                // keeps any listener it already had, but it cannot be tapped.
                if(btnPay.getVisibility()==View.VISIBLE)
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payOrder(position);
                    }
                });

                // The title and the centre block both open the same detail screen for this row's
                // order.
                helper.getView(R.id.fragment_tour_order_list_item_ll_title).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startTourDetailActivity(item);
                    }
                });

                helper.getView(R.id.fragment_tour_order_list_item_rl_center).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startTourDetailActivity(item);
                    }
                });
            }
        };
        mListview.setAdapter(commonAdapter);
    }

    /**
     * Opens the payment chooser in travel mode and passes only the order number under "pay.order".
     */
    private void payOrder(int pos) {
        Intent it = new Intent(getActivity(), PayChoiceActivity.class);
        it.putExtra("mode", PayChoiceActivity.PAY_MODE_TRAVEL);
        it.putExtra("pay.order", mOrders.get(pos).getOrderNum());
        startActivity(it);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void startTourDetailActivity(TourOrder order) {
        Intent it = new Intent(getActivity(), TourOrderDetailActivity.class);
        String orderId = order.getOrderId();
        String orderNum = order.getOrderNum();
        String orderStatus = order.getOrderStatus();
        // The order time is read as yyyyMMddHHmmss and passed as a yyyy-MM-dd day, together with
        // the id, number and status.
        String orderDate = DateU.format(DateU.parse(String.valueOf(order.getOrderTime()), "yyyyMMddHHmmss"), "yyyy-MM-dd");
        it.putExtra("order.id", orderId);
        it.putExtra("order.num", orderNum);
        it.putExtra("order.state", orderStatus);
        it.putExtra("order.date", orderDate);
        startActivity(it);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void initListener() {
        flNoData.setOnClickListener(this);
        // Enables both pull gestures. They call back into onRefresh() and onLoadMore().
        mListview.setPullLoadEnable(true);
        mListview.setPullRefreshEnable(true);
        mListview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-data overlay asks again for the current pageIndex without resetting
            // it.
            case R.id.fragment_order_list_layout_fr_nodata:
                getTourOrderList();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        // Returns to page 1, stamps the refresh time and empties the adapter before the request,
        // so old rows disappear at once.
        pageIndex = 1;
        lastUpgradeDate = new Date();
        commonAdapter.updateDatas(null);
        presenter.getTourOrderList(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is rolled back in error() and on an empty later page, so the next pull asks
        // for the same page again.
        pageIndex++;
        getTourOrderList();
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
    public void success(List<TourOrder> orders) {
        // An empty first page only shows a toast. An empty later page also steps pageIndex back,
        // so a page 3 with no rows leaves it at 2.
        if (NullU.isNull(orders) || orders.size() == 0) {
            if (pageIndex == 1)
                showToast("数据为空！");
            else {
                pageIndex--;
                showToast("没有更多数据了！");
            }
        } else {
            // Page 1, or any page arriving while mOrders is still null, adopts the returned list
            // object and later pages append to it.
            if(pageIndex==1 || mOrders==null)
                mOrders=orders;
            else
                mOrders.addAll(orders);
            commonAdapter.updateDatas(mOrders);
        }
        // Uses the adapter's count rather than the result, so the overlay stays hidden when a
        // later page is empty but earlier rows are still shown.
        if (commonAdapter.getCount() == 0) {
            flNoData.setVisibility(View.VISIBLE);
        } else {
            flNoData.setVisibility(View.GONE);
        }
        onLoad();
    }

    @Override
    public void error(int code, String msg) {
        // Only later pages are rolled back, so pageIndex never drops below 1.
        if (pageIndex > 1)
            pageIndex--;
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

    @Override
    public void showT(String showtext) {
        showToast(showtext);
    }

    /**
     * Reloads page 1 without clearing the rows first. success() then replaces mOrders with the new
     * list.
     */
    public void updateData() {
        pageIndex = 1;
        getTourOrderList();
    }

}
