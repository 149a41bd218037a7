/*
 * Shows the user's past car bookings in a pull-to-refresh XListView, fetched page by page through
 * a BookingManagerPresenterImpl. Pulling down resets to request page 0 and reloads; pulling up
 * increments pageIndex and asks for the next page, with loadingMore recording that an append is in
 * flight. successHis2 replaces or extends the order list depending on the page number the reply
 * reports, while error rolls back a failed load-more; both then update the no-data layout and stop
 * the list's refresh and load-more indicators. Tapping a row opens PayCarFareActivity in
 * order-detail mode for that order's id.
 */
package com.talletia.bee2c.rentcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.IBookManagerView;
import com.talletia.bee2c.presenter.BookingManagerPresenter;
import com.talletia.bee2c.presenter.impl.BookingManagerPresenterImpl;
import com.talletia.bee2c.rentcar.activity.PayCarFareActivity;
import com.talletia.bee2c.rentcar.entity.BookingCarOrder;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.view.customListview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订车管理
 */
public class BookingManagerHistory extends Bee2cBaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, IBookManagerView, View.OnClickListener {

    /**
     * Page number of the last request; each successful reply overwrites it with the page number it
     * reports.
     */
    private int pageIndex = 0;//当前页
    private int page_total = 0;// 总页数
    /**
     * Number of orders requested per page.
     */
    private int pageSize = 15;
    /**
     * True only while a load-more request is outstanding, so error knows whether pageIndex must be
     * rolled back.
     */
    private boolean loadingMore = false;
    /**
     * Time of the last initial load or pull-to-refresh, shown as the list's refresh time in
     * onLoad.
     */
    private Date lastUpgradeDate;
    private List<DidiCarCurrentOrder> orders;
    private XListView mLv;
    private RelativeLayout rlNoData;
    private CommonAdapter<DidiCarCurrentOrder> mAdapter;

    private BookingManagerPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booking_manager_his, null);
        getData();
        initView(v);
        initListener();
        return v;
    }

    private void getData() {
        lastUpgradeDate = new Date();
        getOrders();
    }

    private void getOrders() {
        // Created lazily so onRefresh, onLoadMore and the empty-state retry all reuse the same
        // presenter.
        if (presenter == null) {
            presenter = new BookingManagerPresenterImpl(this);
        }
        presenter.getHisOrders(null, null, pageIndex, pageSize);
    }

    private void initView(View v) {
        mLv = (XListView) v.findViewById(R.id.fragment_booking_manager_his_lv);
        rlNoData = (RelativeLayout) v.findViewById(R.id.fragment_booking_manager_his_rl_no_data);
        rlNoData.setVisibility(View.GONE);
        mAdapter = new CommonAdapter<DidiCarCurrentOrder>(getActivity(), orders, R.layout.booking_manager_history_list_item) {
            @Override
            public void convert(ViewHolder helper, DidiCarCurrentOrder item) {
                TextView tvType = helper.getView(R.id.booking_manager_history_list_item_tv_book_type);
                TextView tvStatus = helper.getView(R.id.booking_manager_history_list_item_tv_book_status);
                TextView tvTime = helper.getView(R.id.booking_manager_history_list_item_tv_book_time);
                TextView tvFromLocation = helper.getView(R.id.booking_manager_history_list_item_tv_from_location);
                TextView tvToLoc = helper.getView(R.id.booking_manager_history_list_item_tv_to_location);

                // A non-numeric status makes Integer.parseInt throw while the row is bound, e.g.
                // "3" is parsed to 3 before being mapped to its name.
                tvStatus.setText(DidiConfig.getOrderStatusNameFromCode(Integer.parseInt(item.getStatus())));
                tvTime.setText(DidiConfig.getDayChineseFromDate(BookingManagerHistory.this.getActivity(), item.getDepartureTime()));
                tvType.setText(item.getType().equals("0") ? "实时用车" : "预约用车");
                tvFromLocation.setText(item.getStartName());
                tvToLoc.setText(item.getEndName());
            }
        };
        mLv.setAdapter(mAdapter);
    }

    private void initListener() {
        mLv.setOnItemClickListener(this);
        mLv.setXListViewListener(this);
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(true);
        rlNoData.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to no order and is ignored; other positions are one ahead of the adapter
        // index, so tapping position 3 opens adapter item 2.
        if (position < 1) {
            return;
        }
        startOrderDetail(position - 1);
    }

    /**
     * 可查询订单详情
     * @param position
     */
    private void startOrderDetail(int position){
        DidiCarCurrentOrder order = mAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), PayCarFareActivity.class);
        intent.putExtra(PayCarFareActivity.MODE,PayCarFareActivity.MODE_ORDER_DETAIL);
        // Only the order id travels in the Intent, alongside the mode flag that selects the detail
        // view.
        intent.putExtra(PayCarFareActivity.ORDER_ID,order.getOrderId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        lastUpgradeDate = new Date();
        // Refreshing restarts from page 0 and clears loadingMore so that a failure here does not
        // decrement pageIndex.
        pageIndex = 0;
        loadingMore = false;
        getOrders();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Incremented before the request and undone by error, e.g. pageIndex 2 becomes 3 for the
        // request and goes back to 2 if it fails.
        pageIndex++;
        getOrders();
    }

    private void onLoad() {
        mLv.stopRefresh();
        mLv.stopLoadMore();
        // Called after both success and error so neither indicator stays on; the label shows
        // lastUpgradeDate, which only getData and onRefresh update.
        mLv.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void success(Object obj) {}

    @Override
    public void successHis2(int page_total, int pageno, int pagesize, List<DidiCarCurrentOrder> orders) {
        this.page_total = page_total;
        // Adopting the reported page number means the next onLoadMore asks for the page after the
        // one actually returned.
        this.pageIndex = pageno;
        loadingMore = false;

        // Page 1 replaces the list outright; any other page is appended, with an empty list
        // created first if nothing has loaded yet.
        if (pageno == 1) {
            this.orders = orders;
        } else {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }
            this.orders.addAll(orders);
        }
        mAdapter.updateDatas(this.orders);
        showOrHideNoDataLayout();
        onLoad();
    }

    @Override
    public void success(int page_total, int pageno, int pagesize, List<BookingCarOrder> orders) {

    }

    private void showOrHideNoDataLayout(){
        // Decided from the adapter's count, so after a failed load-more the earlier pages still
        // keep the empty state hidden.
        rlNoData.setVisibility(mAdapter.getCount() == 0 ?View.VISIBLE:View.GONE);
    }
    @Override
    public void error(int code, String msg) {
        showToast(msg);
        if (loadingMore) {
            // Undoes the increment from onLoadMore so the same page is requested again on the next
            // pull-up.
            pageIndex--;
            loadingMore = false;
        }
        showOrHideNoDataLayout();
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
    public void onDestroy() {
        super.onDestroy();
        presenter.ondestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_booking_manager_his_rl_no_data:
                // Retries with the current pageIndex and leaves lastUpgradeDate unchanged.
                getOrders();
                break;

            default:
                break;
        }
    }
}
