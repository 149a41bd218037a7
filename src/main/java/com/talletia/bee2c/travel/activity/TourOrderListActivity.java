/*
 * Lists the user's tour orders page by page in an XListView. A TourOrderListPresenterImpl fetches
 * pages of pageSize, and success merges each page into mOrders and hands the list to a
 * CommonAdapter. Pull-to-refresh and load-more change pageIndex before asking again. Tapping a row
 * opens TourOrderDetailActivity with the order's id, number, status and order date, and the pay
 * button, shown for one order status only, opens PayChoiceActivity in travel mode. A static
 * instance lets other code call updateOrderList while this activity exists.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.mvpview.ITourOrderListView;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.presenter.TourOrderListPresenter;
import com.talletia.bee2c.presenter.impl.TourOrderListPresenterImpl;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.PressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.TourOrder;

import java.util.Date;
import java.util.List;

public class TourOrderListActivity extends Bee2cBaseActivity implements
		ITourOrderListView, View.OnClickListener, XListView.IXListViewListener {
	private PressView backPress;
	private PressView searchView;
	private XListView xListView;
	private List<TourOrder> mOrders;
	/**
	 * Row clicks capture the adapter position and index mOrders with it, so mOrders must hold the
	 * orders in the order the adapter shows them.
	 */
	private CommonAdapter<TourOrder> commonAdapter;
	/**
	 * Pages are numbered from 1. A result for page 1, or for any page while no list is held,
	 * replaces the list, and any later page is appended to it.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	/**
	 * Set only in onRefresh, and shown by onLoad as the list's refresh time.
	 */
	private Date lastUpgradeDate;
	private RelativeLayout rlNoData;
	private TourOrderListPresenter presenter;
    private static TourOrderListActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_order_list_layout);
		// Cleared again in onDestroy, so getInstance returns null once this screen is destroyed.
		instance=this;
		getData();
		initView();
		initListener();
	}

	private void getData() {
		presenter = new TourOrderListPresenterImpl(this);
		getTourOrderList();
	}

	private void getTourOrderList() {
		presenter.getTourOrderList(pageIndex, pageSize);
	}

	private void initView() {
		backPress = (PressView) findViewById(R.id.activity_tour_order_list_layout_back_pressview);
		searchView = (PressView) findViewById(R.id.activity_tour_order_list_layout_search_pressview);
		xListView = (XListView) findViewById(R.id.activity_tour_order_list_layout_list);
		rlNoData = (RelativeLayout) findViewById(R.id.activity_tour_order_list_layout_rl_nodata);
		commonAdapter = new CommonAdapter<TourOrder>(this, mOrders,
				R.layout.tour_order_listview_item) {

			// Binds one order row: a summary line, the amount, the product name and the route,
			// plus click handlers that capture this row's position.
			@Override
			public void convert(ViewHolder helper, TourOrder item) {
				// 联系人信息等
				helper.setText(
						R.id.tour_order_list_item_layout_tv_name_info,
						item.getContactName() + " | " + item.getOrderStatus()
								+ " | " + item.getOrderNum());
				// 订单金额
				helper.setText(R.id.tour_order_list_item_layout_price_txt, "￥"
						+ item.getArAmount());
				// 产品名称
				helper.setText(R.id.tour_order_list_item_layout_tv_product_name,
						item.getProductName());
				String departCity = item.getDepartCity();
				String destination = item.getDestination();
				// The 14-digit yyyyMMddHHmmss depart time is reduced to yyyy-MM-dd for the route
				// line.
				String strDate = DateU.formatDate(
						DateU.parse(String.valueOf(item.getDepartTime()),
								"yyyyMMddHHmmss"), "yyyy-MM-dd");
				helper.setText(R.id.tour_order_list_item_layout_tv_travel_info,
						departCity + "-" + destination + " | " + strDate
								+ " | " + item.getTimePlan());
				LinearLayout llLayout = helper
						.getView(R.id.tour_order_list_item_layout_ll);
				final int position = helper.getPosition();
				llLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startTourDetailActivity(position);
					}
				});
				// 如果订单是已提交，则需要显示去支付按钮
				boolean needPay = "已提交".equals(item.getOrderStatus());
				// Both the pay container and the pay button follow needPay, so rows with any other
				// status show neither.
				helper.getView(R.id.tour_order_list_item_layout_rl_pay)
						.setVisibility(needPay ? View.VISIBLE : View.GONE);
				helper.getView(R.id.tour_order_list_item_layout_btn_pay)
						.setVisibility(needPay ? View.VISIBLE : View.GONE);
				// 不显示申请退票按钮
				helper.getView(R.id.tour_order_list_item_layout_btn_cancel_order).setVisibility(View.GONE);
				Button btnPay=(Button) helper.getView(R.id.tour_order_list_item_layout_btn_pay);
				// The pay click reads mOrders at the captured position, so it pays the order bound
				// to this row.
				if(btnPay.getVisibility()==View.VISIBLE){
					btnPay.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							payOrder(	position);
						}

					});
				}
			}
		};
		xListView.setAdapter(commonAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}
	/**
	 * Passes the order number under "pay.order" and the travel pay mode under "mode" as extras.
	 */
	private void payOrder(int position) {
		Intent intent=new Intent(this,PayChoiceActivity.class);
		intent.putExtra("mode", PayChoiceActivity.PAY_MODE_TRAVEL);
		intent.putExtra("pay.order", mOrders.get(position).getOrderNum());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		
	}

	private void startTourDetailActivity(int position) {
		Intent intent = new Intent(this, TourOrderDetailActivity.class);
		TourOrder o = mOrders.get(position);
		intent.putExtra(TourOrderDetailActivity.ORDER_ID, o.getOrderId());
		intent.putExtra(TourOrderDetailActivity.ORDER_NUM, o.getOrderNum());
		intent.putExtra(TourOrderDetailActivity.ORDER_STATE, o.getOrderStatus());
		// Order time is reformatted the same way as depart times, so the detail screen receives a
		// yyyy-MM-dd string in ORDER_DATE.
		String orderDate = DateU.format(
				DateU.parse(String.valueOf(o.getOrderTime()), "yyyyMMddHHmmss"),
				"yyyy-MM-dd");
		intent.putExtra(TourOrderDetailActivity.ORDER_DATE, orderDate);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		searchView.setOnClickListener(this);
		rlNoData.setOnClickListener(this);
	}

	@Override
	public void success(List<TourOrder> orders) {
		if (!NullU.isNull(orders) && orders.size() != 0) {
			if (pageIndex == 1 || mOrders == null) {
				mOrders = orders;
			} else {
				mOrders.addAll(orders);
			}
			commonAdapter.updateDatas(mOrders);
		} else {
			// An empty answer keeps the current list; the toast text tells a first page apart from
			// a later one.
			if (pageIndex == 1) {
				showTaost("数据为空！");
			} else {
				showTaost("没有更多数据了！");
			}
		}
		// The no-data panel follows the adapter count rather than this result, so an empty later
		// page leaves the earlier orders on screen and the panel hidden.
		if (commonAdapter.getCount() == 0) {
			rlNoData.setVisibility(View.VISIBLE);
		} else {
			rlNoData.setVisibility(View.GONE);
		}
		onLoad();
	}

	@Override
	public void error(int code, String msg) {
		showTaost(msg);
		// This undoes the increment from onLoadMore so the next load-more asks for the same page:
		// a failed page 3 leaves pageIndex at 2, and the retry requests 3 again.
		if (pageIndex > 1) {
			pageIndex--;
		}
		onLoad();
	}

	@Override
	public void showProgress() {
		showDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance=null;
	}
	@Override
	public void hideProgress() {
		dismissDialog();
	}

	@Override
	public void showT(String showtext) {
		showTaost(showtext);
	}

	@Override
	public void onClick(View v) {
		// If MyApplication.isFastClick reports a quick repeat tap, the handler returns here before
		// the switch runs.
		if (MyApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_tour_order_list_layout_back_pressview:
			finishActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() { // 刷新
		pageIndex = 1;
		lastUpgradeDate = new Date();
		// The adapter is emptied at once, while mOrders keeps its old items until success replaces
		// them, because pageIndex is 1.
		commonAdapter.updateDatas(null);
		presenter.getTourOrderList(pageIndex, pageSize);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; error steps it back on failure.
		pageIndex++;
		presenter.getTourOrderList(pageIndex, pageSize);
	}

	/**
	 * 停止刷新和加载，并显示更新时间
	 */
	private void onLoad() {
		// Both pull animations are ended whichever request finished, since success and error both
		// call here.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate,
				"yyyy-MM-dd HH:mm:ss"));
	}

	public static TourOrderListActivity getInstance() {
		return instance;
	}

	/**
	 * Reloads the first page without emptying the adapter first, unlike onRefresh; success then
	 * replaces mOrders.
	 */
	public void updateOrderList() {
		pageIndex = 1;
		presenter.getTourOrderList(pageIndex, pageSize);
	}
}
