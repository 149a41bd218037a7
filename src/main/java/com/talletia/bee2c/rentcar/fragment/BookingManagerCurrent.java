/*
 * Shows the user's in-progress car bookings in a plain ListView, and a tap reopens the chosen
 * order on the map screen. A BookingManagerPresenterImpl fetches the orders and calls back through
 * IBookManagerView: success(Object) feeds the list into the adapter and toggles the no-data
 * layout, error shows a toast, and the progress callbacks show or dismiss a dialog. Orders are
 * requested when the view is created, again on every onResume, after the map screen reports a
 * cancelled order, and when the empty-state layout is tapped. The tapped order reaches the map
 * screen through static fields on DidiConfig, not through the Intent.
 */
package com.talletia.bee2c.rentcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.IBookManagerView;
import com.talletia.bee2c.presenter.BookingManagerPresenter;
import com.talletia.bee2c.presenter.impl.BookingManagerPresenterImpl;
import com.talletia.bee2c.rentcar.activity.RentCarMapActivity;
import com.talletia.bee2c.rentcar.entity.BookingCarOrder;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.util.L;

import java.util.List;

/**
 * 订车管理
 */
public class BookingManagerCurrent extends Bee2cBaseFragment implements AdapterView.OnItemClickListener,
        IBookManagerView, View.OnClickListener {

    private ListView mLv;
    /**
     * Last list delivered by the presenter; it is null until the first success, so the adapter is
     * built without data and filled later through updateDatas.
     */
    private List<DidiCarCurrentOrder> orders;
    private RelativeLayout rlNoData;
    private CommonAdapter<DidiCarCurrentOrder> mAdapter;
    private BookingManagerPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_booking_manager_curent, null);
        getData();
        initView(v);
        initListener();
        return v;
    }

    private void getData() {
        presenter = new BookingManagerPresenterImpl(this);
        presenter.getCurrentOrders();
    }

    private void initView(View v) {
        mLv = (ListView) v.findViewById(R.id.fragment_booking_manager_current_lv);
        rlNoData = (RelativeLayout) v.findViewById(R.id.fragment_booking_manager_current_rl_no_data);
        rlNoData.setVisibility(View.GONE);
        mAdapter = new CommonAdapter<DidiCarCurrentOrder>(getActivity(), orders, R.layout.booking_manager_current_list_item) {
            @Override
            public void convert(ViewHolder helper, DidiCarCurrentOrder item) {
                TextView tvNamePhone = helper.getView(R.id.booking_manager_current_list_item_tv_name_phone);
                TextView tvType = helper.getView(R.id.booking_manager_current_list_item_tv_book_type);
                TextView tvStatus = helper.getView(R.id.booking_manager_current_list_item_tv_book_status);
                TextView tvTime = helper.getView(R.id.booking_manager_current_list_item_tv_book_time);
                TextView tvFromLocation = helper.getView(R.id.booking_manager_current_list_item_tv_from_location);
                TextView tvToLoc = helper.getView(R.id.booking_manager_current_list_item_tv_to_location);
                // The row layout's driver-info block is hidden on every row of this list.
                helper.getView(R.id.rent_car_driver_info_ll).setVisibility(View.GONE);
                tvNamePhone.setText(item.getEmployeeName() + " " + item.getPhone());
                // Type code "0" is shown as an immediate ride and any other value as a
                // reservation; getType must not return null or equals throws.
                tvType.setText(item.getType().equals("0") ? "马上用车" : "预约用车");
                // Status must be a numeric string, e.g. "3" is parsed to 3 and then mapped to its
                // display name; a non-numeric status makes Integer.parseInt throw
                // NumberFormatException while the row is bound.
                tvStatus.setText(DidiConfig.getOrderStatusNameFromCode(Integer.parseInt(item.getStatus())));
                tvTime.setText(DidiConfig.getDayChineseFromDate(BookingManagerCurrent.this.getActivity(), item.getDepartureTime()));
                tvFromLocation.setText(item.getStartName());
                tvToLoc.setText(item.getEndName());
            }
        };
        mLv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, such as coming back from the
        // map screen, so orders changed elsewhere show up.
        presenter.getCurrentOrders();
    }

    private void initListener() {
        mLv.setOnItemClickListener(this);
        rlNoData.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startOrderDetail(position);
    }

    private void startOrderDetail(int position){
        L.e("点击了:"+position);
        DidiCarCurrentOrder o = mAdapter.getItem(position);
        // The chosen order and the resume flag are handed over as static state on DidiConfig; the
        // Intent itself carries no extras.
        DidiConfig.currentOrder = o;
        DidiConfig.resumeOrder = true;
        Intent intent = new Intent(getActivity(), RentCarMapActivity.class);
        // Request code 4675 must match the case handled in onActivityResult below.
        getActivity().startActivityForResult(intent,4675);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4675://正在进行中的订单在地图界面确认
                // Only a cancelled-order result triggers a reload; any other result code leaves
                // the list as it is.
                if (resultCode == RentCarMapActivity.RESULT_CANCELED_ORDER) {
                    L.e("取消订单成功，需要重新重新订单！！！");
                    presenter.getCurrentOrders();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void success(Object obj) {
        // A null or empty result shows the no-data layout; any other result hides it.
        orders = (List) obj;
        mAdapter.updateDatas(orders);
        if (orders == null || orders.size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void error(int code, String msg) {
        showToast(msg);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_booking_manager_current_rl_no_data:
                // Retrying from the empty state goes through getData, which replaces the presenter
                // with a new instance before requesting again.
                getData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.ondestroy();
    }

    /**
     * Both paged callbacks are left empty; this fragment renders only what arrives through
     * success(Object).
     */
    @Override
    public void success(int page_total, int pageno, int pagesize, List<BookingCarOrder> orders) {

    }

    @Override
    public void successHis2(int page_total, int pageno, int pagesize, List<DidiCarCurrentOrder> orders) {

    }

}
