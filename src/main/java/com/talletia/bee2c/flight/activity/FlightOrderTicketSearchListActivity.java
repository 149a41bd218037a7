/*
 * Shows a paged list of the user's flight orders in one of two modes chosen by isInlandSearch. The
 * inland mode loads pages with AsyncTasks through the AgentFactory agent, choosing company order
 * rows or personal bill rows from isCompany and cashCount. The oversea mode posts requests through
 * AsyncHttpUtil and gathers MobileIntairDemandOrder rows. onCreate reads intent extras and starts
 * the first load, then builds views; results come back on the UI thread and refresh the adapter,
 * the count title and the no-data view. Row buttons reach the activity through a Handler; the
 * filter popup, pull refresh, load more, a broadcast and refund results each reset or advance the
 * page and reload.
 */
package com.talletia.bee2c.flight.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.Pagination;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.common.bll.AppConfigBiz;
import com.talletia.bee2c.flight.adapter.FlightOrderTicketSearchListAdapter;
import com.talletia.bee2c.flight.fragment.FlightTicketOrderSearchByTypeFragment;
import com.talletia.bee2c.flight.popview.FlightOrderTicketSearchPopupWindow;
import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.pay.PayChoiceActivity;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.util.ViewUtils;
import com.talletia.bee2c.view.PressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairOrderListBean;
import com.talletia.etc.model.mobile.MobileIntairOrderListPara;
import com.talletia.etc.model.mobile.MobileLookup;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, XListView pull events, the inland/oversea radio switch and
 * item clicks, so each callback branches on isInlandSearch to pick the adapter and request path.
 */
public class FlightOrderTicketSearchListActivity extends Bee2cBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	private XListView xListView;
	private PressView mReturnView;
	private RelativeLayout mainLayout;
	private PressView mSearchView;

	/**
	 * Read once in initData from the login result's message and passed to every agent call.
	 */
	private String sessionId;
	/**
	 * Last company-mode page returned by FlightOrderTicketTask, stored even when null;
	 * setInlandAdapter hands it back to an existing adapter.
	 */
	private Pagination<MobileTicketOrderlistV> mPagination;
	/**
	 * Set only by a pull refresh and shown by onLoad as the list's refresh time.
	 */
	private Date lastUpgradeDate;
	/**
	 * Most recent company-mode task, kept so the back button can stop it; personal tasks are not
	 * stored.
	 */
	private FlightOrderTicketTask task;
	/**
	 * One-based inland page: refresh and filter searches reset it to 1, load more adds one, and a
	 * failed personal load steps it back.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Inland filters sent with each query; both start from intent extras or "" and are rewritten
	 * by the search popup.
	 */
	private String orderNum;
	private String status;

	private TextView mOrderTicketNumText;
	private RelativeLayout rlNodata;
	/**
	 * Message codes for the handler; each message carries the adapter row position in arg1.
	 */
	public static final int ORDER_CHANGE = 10;
	public static final int ORDER_REFUND = 11;
	public static final int ORDER_ENTER_ORDER_DETAIL = 12;
	public static final int ORDER_CANCEL = 13;
	public static final int ORDER_PAY = 14;
	/**
	 * Intent extra key for the starting mode; when the extra is absent the screen opens in inland
	 * mode.
	 */
	public static final String INLAND = "inland";
	/**
	 * Index of the chosen entry in flightStatus, set to -1 after a search by order number, and
	 * passed to the popup so it can preselect it.
	 */
	private int filterId = 0;
	FlightOrderTicketSearchPopupWindow mFlightOrderTicketSearchPopupWindow;
	private FlightOrderTicketSearchListAdapter mFlightOrderTicketSearchListAdapter;
	/**
	 * Entries hold a status code, a comma and a label; the search callback keeps the text before
	 * the first comma, so an entry without a comma makes substring throw.
	 */
	private List<String> flightStatus;

	private boolean isCompany;
	private Pagination<MobileAirBill> personalPagination;
	/**
	 * From config; company rows are loaded only when isCompany is true and this is false,
	 * otherwise personal bills are used.
	 */
	private boolean cashCount = false;
	private RadioGroup mGroup;
	/**
	 * Created on the first oversea display and refilled from intairOrders afterwards.
	 */
	private CommonAdapter<MobileIntairDemandOrder> overseaAdapter;
	/**
	 * Accumulated oversea rows: cleared when page 1 returns data, extended by later pages.
	 */
	private List<MobileIntairDemandOrder> intairOrders;
	/**
	 * Oversea status code sent in para; null means no status filter.
	 */
	private String statusOversea;
	private int filterOverseaId = 0;
	private List<String> flightOverseaStatus;
	/**
	 * Oversea request state (page, page size 15, order number, status), created once and reused
	 * for every oversea request.
	 */
	private MobileIntairOrderListPara para;
	/**
	 * Mode indicator that startSearchSwitchAnim slides by its own width.
	 */
	private ImageView ivInd;
	private boolean cashCountOversea = false;
	private boolean isInlandSearch = true;
	/**
	 * Set at the end of onCreate and cleared in onDestroy and onBackPressed, so getInstance
	 * returns null outside that window.
	 */
	private static FlightOrderTicketSearchListActivity instance;

	// receive deatil refresh broadcast
	private BroadcastReceiver receiver;

	/**
	 * Passed to the inland adapter when it is built, so row buttons post a code and position here
	 * instead of calling the activity directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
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
				startFlightOrderTicketDetailActivity(position);
				break;
			case ORDER_CANCEL:
				cancelOrder(position);
				break;
			case ORDER_PAY:
				startPayChoiceActivity(position);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The order number depends on mode and row type: inland rows are company orders or personal
	 * bills, oversea rows use getOrderNo; an inland row of neither type sends "".
	 */
	private void startPayChoiceActivity(int position) {
		String orderNum = "";
		if (isInlandSearch) {
			Object o = mFlightOrderTicketSearchListAdapter.getItem(position);
			if (o instanceof MobileTicketOrderlistV) {
				orderNum = ((MobileTicketOrderlistV) o).getOrderNum();
			} else if (o instanceof MobileAirBill) {
				orderNum = ((MobileAirBill) o).getBillNum();
			}
		} else {
			orderNum = overseaAdapter.getItem(position).getOrderNo();
		}

		Intent intent = new Intent(FlightOrderTicketSearchListActivity.this,
				PayChoiceActivity.class);
		intent.putExtra("mode", PayChoiceActivity.PAY_MODE_FLIGHT);
		intent.putExtra("pay.order", orderNum);
		intent.putExtra("start.mode", false);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Assumes the inland row at position is a MobileTicketOrderlistV, that is, the adapter holds
	 * company rows; a personal bill row would fail the cast.
	 */
	private void startTicketRefundActivity(int position) {
		Intent intent = new Intent(FlightOrderTicketSearchListActivity.this,
				FlightTicketRefundActivity.class);
		MobileTicketOrderlistV order = (MobileTicketOrderlistV) mFlightOrderTicketSearchListAdapter
				.getItem(position);
		intent.putExtra("ticketOrder", order);
		intent.putExtra("iscompany", isCompany);
		// The refund screen answers with SUCCESS_CODE when the list needs reloading. Any other
		// result code leaves the list as it is.
		startActivityForResult(intent, FlightTicketRefundActivity.REQUEST_CODE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * The dialog shown here is dismissed only in the cancel task's onPostExecute, after the server
	 * answers.
	 */
	protected void cancelOrder(int position) {
		showDialog();
		Object o = mFlightOrderTicketSearchListAdapter.getItem(position);
		String orderNum = "";

		if (o instanceof MobileTicketOrderlistV) {
			orderNum = ((MobileTicketOrderlistV) o).getOrderNum();
		} else if (o instanceof MobileAirBill) {
			orderNum = ((MobileAirBill) o).getBillNum();
		}
		new PersonalCancelBillByTicketOrderNumTask(sessionId, orderNum)
				.execute();

	}

	/**
	 * Only a refund result of SUCCESS_CODE triggers a reload, always from page 1 with the current
	 * filters.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FlightTicketRefundActivity.REQUEST_CODE:
			if (resultCode == FlightTicketRefundActivity.SUCCESS_CODE) {
				showDialog();
				pageIndex = 1;
				startTask();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Same cast rule as the refund screen: the row must be a company MobileTicketOrderlistV.
	 */
	protected void startTicketChangeActivity(int position) {
		Intent intent = new Intent(FlightOrderTicketSearchListActivity.this,
				FlightTicketChangeMainActivity.class);
		MobileTicketOrderlistV order = (MobileTicketOrderlistV) mFlightOrderTicketSearchListAdapter
				.getItem(position);
		intent.putExtra("ticketOrder", order);
		intent.putExtra("iscompany", isCompany);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	/**
	 * initData runs before initView even though it may start a request; the AsyncTask result is
	 * delivered on the main thread after onCreate returns, so the views are found by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_orderticket_search_list_layout);
		initData();
		initView();
		initListener();
		registerReceiver();
		instance = this;
	}

	/**
	 * The receiver is unregistered in onDestroy, which matches this single registration.
	 */
	private void registerReceiver() {
		receiver = new MyTicketChangeBraodcastReceiver();
		registerReceiver(receiver, new IntentFilter(
				"ticket.change_succss"));
	}

	/**
	 * mGroup.check runs before initListener attaches the change listener, so the first check sets
	 * the button without firing onCheckedChanged and loading twice.
	 */
	private void initView() {

		xListView = (XListView) findViewById(R.id.flight_orderticket_search_list);
		rlNodata = (RelativeLayout) findViewById(R.id.flight_orderticket_list_rl_nodata);
		mReturnView = (PressView) findViewById(R.id.activity_new_flight_search_orderticket_list_layout_back_pressview);
		mOrderTicketNumText = (TextView) findViewById(R.id.flight_orderticket_list_titlebar_tv_num);
		mainLayout = (RelativeLayout) findViewById(R.id.flight_orderticket_main_list_layout);
		mSearchView = (PressView) findViewById(R.id.activity_new_flight_search_orderticket_list_layout_search_pressview);
		mGroup = (RadioGroup) findViewById(R.id.activity_new_flight_search_orderticket_list_layout_rg);
		ivInd = (ImageView) findViewById(R.id.activity_new_flight_search_orderticket_list_layout_ind_view);

		if (!isInlandSearch) {
			setOverseaAdapter();
			mGroup.check(R.id.activity_new_flight_search_orderticket_list_layout_rb_oversea);
		} else {
			setInlandAdapter();
			mGroup.check(R.id.activity_new_flight_search_orderticket_list_layout_rb_inland);
		}
		// Both pull gestures stay on; each ends up calling onRefresh or onLoadMore below.
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);

		// 国内外和差旅配置判断
		if (AppConfigBiz.getInstance().hasConfig()
				&& AppConfigBiz.getInstance().domairAirIsConfiged()
				&& AppConfigBiz.getInstance().intairAirIsConfiged()) {
			if (!isInlandSearch) {
				// getWidth returns 0 before layout, so the indicator's slide to the oversea side
				// waits 200 ms for the view to be measured.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startSearchSwitchAnim();
					}
				}, 200);
			}
		} else {
			findViewById(
					R.id.activity_new_flight_search_orderticket_list_layout_rl_switch)
					.setVisibility(View.GONE);
			findViewById(
					R.id.activity_new_flight_search_orderticket_list_layout_ll_ind)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * The first call builds the adapter with null data and a company flag equal to isCompany &&
	 * !cashCount, e.g. isCompany true and cashCount true gives false, so rows render as personal
	 * bills; later calls reload stored pages.
	 */
	private void setInlandAdapter() {

		if (mFlightOrderTicketSearchListAdapter == null) {
			mFlightOrderTicketSearchListAdapter = new FlightOrderTicketSearchListAdapter(
					FlightOrderTicketSearchListActivity.this, null, isCompany
							&& !cashCount, handler);
		} else if (isCompany && !cashCount) {
			mFlightOrderTicketSearchListAdapter
					.updatePagination(mPagination);
		} else {
			mFlightOrderTicketSearchListAdapter
					.updatePagination(personalPagination);
		}

		xListView.setAdapter(mFlightOrderTicketSearchListAdapter);
		showFlightsNum();
	}

	/**
	 * The first call creates the adapter over intairOrders; later calls pass the current list to
	 * updateDatas, then reattach it to xListView.
	 */
	private void setOverseaAdapter() {

		if (overseaAdapter == null) {
			overseaAdapter = new CommonAdapter<MobileIntairDemandOrder>(this,
					intairOrders, R.layout.flight_oversea_orderticket_listview_item) {
				@Override
				public void convert(ViewHolder helper, MobileIntairDemandOrder item) {
					helper.setText(R.id.flight_oversea_orderticket_listview_item_name_txt, Util.getShowPassengerNames(item.getPassengerNames()));
					helper.setText(R.id.flight_oversea_orderticket_listview_item_type,
							item.getFlightTypeName());
					helper.setText(R.id.flight_oversea_orderticket_listview_item_order_status,
							item.getOrderStatusName());
					helper.setText(R.id.flight_oversea_orderticket_listview_item_order_num,
							item.getOrderNo());
					helper.setText(R.id.flight_oversea_orderticket_listview_item_start_name_txt,
							item.getDepartureCityName());
					helper.setText(R.id.flight_oversea_orderticket_listview_item_arrive_name_txt,
							item.getArrivalCityName());
					helper.setText(R.id.flight_oversea_orderticket_listview_item_price_txt,
							item.getTotalAmount() + "");
					helper.setText(R.id.flight_oversea_orderticket_listview_item_start_time_txt,
							"起飞日期:" + item.getDepartDate() + "  " + item.getErrandTypeName() + "  预订人:" + item.getOrderEmployeeName());
					// Captured as final so the pay and detail click listeners below use this row's
					// position.
					final int position = helper.getPosition();
					RelativeLayout rlPay = (RelativeLayout) helper
							.getView(R.id.flight_oversea_orderticket_listview_item_rl_pay);
					// the cancel button is never shown in this list
					helper.getView(
							R.id.flight_oversea_orderticket_listview_item_btn_cancel_order)
							.setVisibility(View.GONE);
					Button btnPay = (Button) helper
							.getView(R.id.flight_oversea_orderticket_listview_item_btn_pay);
					String cash = item.getSettelmentType();
					String demandOrderType = item.getDemandOrderType();
					String paymentStatus = item.getPaymentStatus();
					String orderStatus = item.getOrderStatus();
					L.e("cash:" + cash + ",demandOrderType:"
							+ demandOrderType + ",paymentStatus:"
							+ paymentStatus + ",orderStatus:" + orderStatus);
					// The pay layout and button are shown only when the settlement type is
					// CASH_PAYMENT and all three codes equal these exact literals; any other mix
					// hides both.
					boolean isShowPayLayout = false;
					// cash:CASH_PAYMENT,demandOrderType:1,paymentStatus:1000,orderStatus:102020
					if (NullU.isNotNull(cash) && cash.equals("CASH_PAYMENT")) {
						if ("1000".equals(paymentStatus)
								&& "1".equals(demandOrderType)
								&& "102020".equals(orderStatus)) {
							isShowPayLayout = true;
						}
					}
					if (isShowPayLayout) {
						rlPay.setVisibility(View.VISIBLE);
						btnPay.setVisibility(View.VISIBLE);
						btnPay.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startPayChoiceActivity(position);
							}

						});
					} else {
						rlPay.setVisibility(View.GONE);
						btnPay.setVisibility(View.GONE);
					}

					// 订单详情跳转
					helper.getView(
							R.id.flight_oversea_orderticket_listview_item_ll)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startFlightOrderTicketDetailActivity(position);
								}
							});

				}
			};

		} else {
			overseaAdapter.updateDatas(intairOrders);
		}

		xListView.setAdapter(overseaAdapter);
		showFlightsNum();
	}

	/**
	 * Called after initView, so the radio listener is live only for user switches.
	 */
	private void initListener() {

		mReturnView.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
		mGroup.setOnCheckedChangeListener(this);
		rlNodata.setOnClickListener(this);
	}

	/**
	 * Missing TYPE or ORDERNUM extras become "", which the inland query receives as its filter
	 * values.
	 */
	private void initData() {
		isInlandSearch = getIntent().getBooleanExtra(INLAND, true);
		isCompany = MyApplication.isCompany;
		status = getIntent().hasExtra(FlightTicketOrderSearchByTypeFragment.TYPE) ? getIntent().getStringExtra(FlightTicketOrderSearchByTypeFragment.TYPE) : "";
		orderNum = getIntent().hasExtra(FlightTicketOrderSearchByTypeFragment.ORDERNUM) ? getIntent().getStringExtra(FlightTicketOrderSearchByTypeFragment.ORDERNUM) : "";

		sessionId = MyApplication.loginNewResult.getMessage();
		pageIndex = 1;
		// Page size 15 is also used for oversea requests and restored after a successful cancel.
		pageSize = 15;
		cashCount = AppConfigBiz.getInstance().needPayFlightOrder();

		// personalPagination is created only for non-company users; company users get pages
		// through mPagination.
		if (isInlandSearch) {
			getInlandFlightStatus();
			if (!isCompany) {
				personalPagination = new Pagination<MobileAirBill>();
			}
			startTask();
		} else {
			// The status lookup and the first list request run at the same time, so
			// flightOverseaStatus may still be null when the list arrives.
			getOverseaFlightOrderStatus();
			initOverseaSeachPara();
			requestOverseaFlights();
		}

		if (orderNum != null) {
			Log.e("orderNum", orderNum);
		} else if (status != null) {
			Log.e("status", status);
		}

		cashCountOversea = AppConfigBiz.getInstance()
				.needPayFlightOverseaOrder();
	}

	// 差旅出差的状态不同
	private void getInlandFlightStatus() {
		// Picks the status list to match the row type the inland mode loads.
		if (isCompany && !cashCount) {
			flightStatus = Util.getFlightOrderStatus();
		} else {
			flightStatus = Util.getPersonalFlightOrderStatus();
		}
	}

	/**
	 * Get Oversea Order status list
	 */
	private void getOverseaFlightOrderStatus() {
		// Asks the lookup service for the NT_ORDER_STATUS type; the answer becomes the oversea
		// filter entries.
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = ParamsUtil.getInstance().getLookUpType(
				"NT_ORDER_STATUS");
		getOFOrderStatus(httpUtil, params);
	}

	/**
	 * flightOverseaStatus is replaced only on HTTP 200 with result "0000"; any other answer, a
	 * JSON error or a failure leaves it as it was, so the popup may get null filters.
	 */
	private void getOFOrderStatus(AsyncHttpUtil httpUtil, RequestParams params) {
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (200 == statusCode) {
						String result = response.getString("result");
						if ("0000".equals(result)) {
							JSONArray array = response.getJSONArray("data");
							List<MobileLookup> lookups = JacksonUtil
									.getInstance().getListFromJsonArray(array,
											ArrayList.class,
											MobileLookup.class);
							flightOverseaStatus = FlightUtil
									.getOverSeaOrderStatusFromLookUpList(lookups);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable e) {
				L.e("获取国际机票筛选条件失败");
			}
		});

	}

	/**
	 * The id comes from getOrderId for company rows, getBillId for personal bills, or the oversea
	 * order number parsed as a long.
	 */
	private void startFlightOrderTicketDetailActivity(int position) {
		Intent intent = new Intent(FlightOrderTicketSearchListActivity.this,
				FlightOrderTicketDetailActivity.class);
		// Any exception in this block, including a non-numeric international order number in
		// Long.valueOf, is caught and a message is shown, and no detail screen opens.
		long orderId = 0;
		try {
			if (isInlandSearch) {
				if (isCompany && !cashCount) {
					MobileTicketOrderlistV intent_order = (MobileTicketOrderlistV) mFlightOrderTicketSearchListAdapter
							.getItem(position);
					orderId = intent_order.getOrderId();
				} else {
					MobileAirBill airBill = (MobileAirBill) mFlightOrderTicketSearchListAdapter
							.getItem(position);
					orderId = airBill.getBillId();
				}
				// The detail screen gets the company flag only in inland mode and the inland flag
				// only in oversea mode.
				intent.putExtra("iscompany", isCompany && !cashCount);
			} else {
				MobileIntairDemandOrder addOverseaOrder = overseaAdapter
						.getItem(position);
				orderId = Long.valueOf(addOverseaOrder.getOrderNo());
				intent.putExtra("inland", isInlandSearch);
			}
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showInfo(FlightOrderTicketSearchListActivity.this, "数据出错！");
		}
	}

	/**
	 * Only the back view, the search view and the no-data view have cases here; clicks on
	 * mainLayout fall through.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_new_flight_search_orderticket_list_layout_back_pressview:
			stopTask(task);
			finishActivity();
			break;
		case R.id.activity_new_flight_search_orderticket_list_layout_search_pressview:
			List<String> filters;
			if (isInlandSearch) {
				// Rebuilds the inland status list if it is null before handing it to the popup.
				if (flightStatus == null) {
					getInlandFlightStatus();
				}
				filters = flightStatus;
			} else {
				filters = flightOverseaStatus;
			}
			// A new popup is built on every click; its search callback is set before
			// showPopWithSelId preselects the last chosen index.
			mFlightOrderTicketSearchPopupWindow = new FlightOrderTicketSearchPopupWindow(
					this, filters);
			mFlightOrderTicketSearchPopupWindow.showPop();
			mFlightOrderTicketSearchPopupWindow
					.setOnSearchTaskStart(new FlightOrderTicketSearchPopupWindow.OnSearchTaskStart() {

						@Override
						public void onSearch(String searchString,
								String searchType) {

							// A search by order number clears both status filters and marks no
							// status index as chosen.
							if (searchType == "id") {
								orderNum = searchString;
								status = "";
								statusOversea = null;
								if (isInlandSearch) {
									filterId = -1;
								} else {
									filterOverseaId = -1;
								}
							} else {
								// Here searchString is an index into the current status list: "2"
								// selects entry 2, and an entry "A,label" gives the status "A".
								orderNum = "";
								if (isInlandSearch) {
									filterId = Integer.parseInt(searchString);
								} else {
									filterOverseaId = Integer
											.parseInt(searchString);
								}
								String statusWithLabel;
								if (isInlandSearch) {
									statusWithLabel = flightStatus
											.get(filterId);
								} else {
									statusWithLabel = flightOverseaStatus
											.get(filterOverseaId);
								}
								if (isInlandSearch) {
									status = statusWithLabel.substring(0,
											statusWithLabel.indexOf(","));
								} else {
									statusOversea = statusWithLabel.substring(
											0, statusWithLabel.indexOf(","));
								}

							}

							// Each search restarts at page 1; oversea mode first copies the new
							// filters into para.
							if (isInlandSearch) {
								pageIndex = 1;
								startTask();
							} else {
								para.setOrderNo(orderNum);
								para.setOrderStatus(statusOversea);
								para.setCurrentPage(1);
								requestOverseaFlights();
							}

						}
					});
			mFlightOrderTicketSearchPopupWindow
					.showPopWithSelId(isInlandSearch ? filterId
							: filterOverseaId);
			break;
		// Retries the current page without resetting it, using the filters already set.
		case R.id.flight_orderticket_list_rl_nodata:
			if (isInlandSearch) {
				startTask();
			} else {
				requestOverseaFlights();
			}
			break;
		}
	}

	/**
	 * A pull refresh reloads page 1 of the current mode; only the inland path records the refresh
	 * time.
	 */
	@Override
	public void onRefresh() {
		if (isInlandSearch) {
			pageIndex = 1;
			lastUpgradeDate = new Date();
			startTask();
		} else {
			para.setCurrentPage(1);
			requestOverseaFlights();
		}
	}

	/**
	 * Oversea paging lives in para, so the next page is written there before the request is built.
	 */
	@Override
	public void onLoadMore() {
		if (isInlandSearch) {
			pageIndex++;
			startTask();
		} else {
			int page = para.getCurrentPage() + 1;
			para.setCurrentPage(page);
			requestOverseaFlights();
		}

	}

	/**
	 * Company users without cashCount get MobileTicketOrderlistV pages; all other users get
	 * MobileAirBill pages.
	 */
	private void startTask() {
		showDialog();
		if (isCompany && !cashCount) {
			task = new FlightOrderTicketTask(sessionId, orderNum, status,
					pageIndex, pageSize);
			task.execute();
		} else {
			startPersonalTask();
		}
	}

	// 通过状态查询账单
	private void startPersonalTask() {
		PersonalFlightTask personalTask = new PersonalFlightTask(sessionId,
				orderNum, status, pageIndex, pageSize);
		personalTask.execute();

	}

	/**
	 * Stops both list indicators whichever gesture started the load, then shows the last refresh
	 * time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate,
				"yyyy-MM-dd HH:mm:ss"));
	}

	private void enableAllWidget(boolean flag) {
		if (flag) {
			xListView.setEnabled(true);
			xListView.setClickable(true);
		} else {
			xListView.setEnabled(false);
			xListView.setClickable(false);
		}
	}

	/**
	 * Copies its query values at construction, so later edits to the activity fields do not change
	 * a running request.
	 */
	class FlightOrderTicketTask extends
			AsyncTask<Void, Void, Pagination<MobileTicketOrderlistV>> {

		private int pageSize;
		private int pageIndex;
		private String orderStatus;
		private String orderNum;
		private String sessionID;

		public FlightOrderTicketTask(String sessionID, String orderNum,
				String orderStatus, int pageIndex, int pageSize) {
			this.sessionID = sessionID;
			this.orderNum = orderNum;
			this.orderStatus = orderStatus;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;

		}

		@Override
		protected void onPostExecute(
				Pagination<MobileTicketOrderlistV> mobileTicketOrderlistPagination) {
			mPagination = mobileTicketOrderlistPagination;

			enableAllWidget(true);
			// A null result, from a server error or an empty answer, goes to the adapter as is and
			// shows the no-data view.
			if (mobileTicketOrderlistPagination == null) {
				mFlightOrderTicketSearchListAdapter
						.updatePagination(mobileTicketOrderlistPagination);
				showNoData();
				mainLayout.setEnabled(true);
				mainLayout.setClickable(true);
			} else {
				try {
					// Uses the task's own page number: page 1 replaces the adapter's rows, later
					// pages are appended.
					if (FlightOrderTicketTask.this.pageIndex == 1) {
						mFlightOrderTicketSearchListAdapter
								.updatePagination(mobileTicketOrderlistPagination);
					} else {
						mFlightOrderTicketSearchListAdapter
								.addPagination(mobileTicketOrderlistPagination);
					}

					ViewUtils.setViewGroupHeightBasedOnChildren(xListView);
					if (!ViewUtils.isShowListViewComplete(xListView)) {
						// ListView无法完整的显示
					}

					xListView.setPullLoadEnable(true);
					xListView.setPullRefreshEnable(true);

					showNoData();

					// mainLayout stays clickable only after a null result.
					mainLayout.setEnabled(false);
					mainLayout.setClickable(false);

				} catch (Exception e) {

				}
				dismissDialog();
				showFlightsNum();
			}
		}

		@Override
		protected Pagination<MobileTicketOrderlistV> doInBackground(
				Void... params) {
			// Any exception from the agent becomes a null result, which onPostExecute treats as a
			// failed load.
			Pagination<MobileTicketOrderlistV> pagination = null;

			try {
				pagination = AgentFactory.getAgent().mobile__findDacTicketOrderlistV(null, sessionID,
						orderNum, orderStatus, pageIndex, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pagination;

		}
	}

	class PersonalFlightTask extends AsyncTask<Void, Void, Pagination<MobileAirBill>> {

		private int pageSize;
		private int pageIndex;
		private String billStatus;
		private String billNum;
		private String sessionID;

		public PersonalFlightTask(String sessionID, String billNum,
				String billStatus, int pageIndex, int pageSize) {
			this.sessionID = sessionID;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.billNum = billNum;
			this.billStatus = billStatus;
		}

		@Override
		protected void onPostExecute(Pagination<MobileAirBill> result) {
			dismissDialog();
			// Builds the inland adapter if a personal result arrives first.
			if (mFlightOrderTicketSearchListAdapter == null) {
				setInlandAdapter();
			}

			try {
				if (result == null) {
					onLoadFailed();
					return;
				}
				if (pageIndex == 1) {
					mFlightOrderTicketSearchListAdapter
							.updatePagination(result);

				} else {
					mFlightOrderTicketSearchListAdapter.addPagination(result);
				}

				mOrderTicketNumText.setText("机票订单 ("
						+ mFlightOrderTicketSearchListAdapter.getCount() + " )");

				showNoData();
			} catch (Exception e) {
				e.printStackTrace();
				onLoadFailed();
			}

		}

		/**
		 * Undoes the failed page step: with pageIndex 3 the activity's page goes back to 2, so the
		 * next load more asks for 3 again; page 1 is left unchanged.
		 */
		private void onLoadFailed() {
			if (pageIndex > 1) {
				FlightOrderTicketSearchListActivity.this.pageIndex = pageIndex - 1;
			}
			Tools.showInfo(FlightOrderTicketSearchListActivity.this,
					"服务器异常，请重试！");
			mOrderTicketNumText.setText("机票订单 ("
					+ mFlightOrderTicketSearchListAdapter.getCount() + " )");
			showNoData();
		}

		@Override
		protected Pagination<MobileAirBill> doInBackground(Void... params) {
			Pagination<MobileAirBill> result = null;
			try {
				result = AgentFactory.getAgent().getFilterFlightsAirBill(null,
						sessionID, billNum, billStatus, pageIndex, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 根据机票的订单号来取消订单
	 */
	class PersonalCancelBillByTicketOrderNumTask extends
			AsyncTask<Void, Void, MobileCommonResult> {

		private String ticketOrderNum;
		private String sessionID;

		public PersonalCancelBillByTicketOrderNumTask(String sessionID,
				String ticketOrderNum) {
			this.sessionID = sessionID;
			this.ticketOrderNum = ticketOrderNum;
		}

		@Override
		protected void onPostExecute(MobileCommonResult result) {
			// to judge the result;
			dismissDialog();
			// Only "001" counts as success and reloads page 1 with cleared filters; "100" and
			// "200" show the server message, "101" a fixed failure message, and any other code
			// shows nothing.
			if (result == null) {
				Tools.showInfo(FlightOrderTicketSearchListActivity.this,
						"服务器异常，请重试！");
			} else if (result.getResult().equals("101")) {
				Tools.showInfo(FlightOrderTicketSearchListActivity.this,
						"取消订单失败！");
			} else if (result.getResult().equals("100")) {
				Tools.showInfo(FlightOrderTicketSearchListActivity.this,
						result.getMessage());
			} else if (result.getResult().equals("200")) {
				Tools.showInfo(FlightOrderTicketSearchListActivity.this,
						result.getMessage());
			} else if (result.getResult().equals("001")) {
				Tools.showInfo(FlightOrderTicketSearchListActivity.this,
						"取消订单提交申请成功！");
				// 成功后重新获取订单列表

				orderNum = "";
				status = "";
				pageIndex = 1;
				pageSize = 15;
				showDialog();
				startTask();

			}
			if (result != null) {
				L.i("取消订单：" + result.getMessage() + ",result:"
						+ result.getResult());
			}
		}

		@Override
		protected MobileCommonResult doInBackground(Void... params) {

			// A thrown exception leaves the result null, which onPostExecute reports as a server
			// error.
			MobileCommonResult result = null;
			try {
				result = AgentFactory.getAgent().cancelBill(null, sessionID,
						ticketOrderNum);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Needs the adapter of the current mode to exist; it also dismisses the dialog and ends the
	 * list's refresh and load indicators.
	 */
	private void showNoData() {
		dismissDialog();
		boolean isShowNoData = false;
		if (isInlandSearch) {
			if (mFlightOrderTicketSearchListAdapter.getCount() == 0) {
				isShowNoData = true;
			}
		} else {
			if (overseaAdapter.getCount() == 0) {
				isShowNoData = true;
			}
		}
		setShowListDataState(isShowNoData);
		onLoad();
	}

	/**
	 * 设置无数据视图是否显示
	 * 
	 * @param isShowing
	 */
	private void setShowListDataState(boolean isShowing) {
		if (isShowing) {
			rlNodata.setVisibility(View.VISIBLE);
		} else {
			rlNodata.setVisibility(View.GONE);
		}

	}

	/**
	 * The title count is the number of rows the current mode's adapter now holds, not a server
	 * total.
	 */
	private void showFlightsNum() {
		String numText = "";
		if (isInlandSearch) {
			numText = "机票订单 (" + mFlightOrderTicketSearchListAdapter.getCount()
					+ " )";
		} else {
			numText = "机票订单 (" + overseaAdapter.getCount() + " )";
		}
		mOrderTicketNumText.setText(numText);
	}

	/**
	 * Pairs with the registration in onCreate; clearing instance stops getInstance from returning
	 * a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		instance = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();
		instance = null;
	}

	/**
	 * On the change broadcast, reloads page 1 of whichever mode is showing, keeping the current
	 * filters.
	 */
	class MyTicketChangeBraodcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String broadcastAction = intent.getAction();
			if ("ticket.change_succss".equals(broadcastAction)) {
				showDialog();
				// recall list ,to get the order status
				if (isInlandSearch) {
					pageIndex = 1;
					startTask();
				} else {
					para.setCurrentPage(1);
					requestOverseaFlights();
				}
			}
		}
	}

	/**
	 * 刷新订单列表状态
	 */
	public void refreshData() {
		// Same page-1 reload as the broadcast, callable from other code through getInstance.
		showDialog();
		if (isInlandSearch) {
			pageIndex = 1;
			startTask();
		} else {
			para.setCurrentPage(1);
			requestOverseaFlights();
		}
	}

	public static FlightOrderTicketSearchListActivity getInstance() {
		return instance;
	}

	/**
	 * 国内外机票切换事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The 300 ms delay matches the indicator animation. The first visit to a mode builds its
		// adapter and loads; later visits reattach the stored adapter without a request.
		switch (checkedId) {
		case R.id.activity_new_flight_search_orderticket_list_layout_rb_inland:// 国内机票
			isInlandSearch = true;
			startSearchSwitchAnim();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (mFlightOrderTicketSearchListAdapter == null) {
						setInlandAdapter();
						startTask();
					} else {
						xListView
								.setAdapter(mFlightOrderTicketSearchListAdapter);
						ViewUtils.setListViewHeightBasedOnChildren(xListView);
						showFlightsNum();
						showNoData();
					}

				}
			}, 300);

			break;
		case R.id.activity_new_flight_search_orderticket_list_layout_rb_oversea:// 国际机票
			isInlandSearch = false;
			startSearchSwitchAnim();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// A first oversea visit fetches the status list and page data;
					// requestOverseaFlights creates para if it is still null.
					if (overseaAdapter == null) {
						getOverseaFlightOrderStatus();
						requestOverseaFlights();
					} else {
						setOverseaAdapter();
						ViewUtils.setListViewHeightBasedOnChildren(xListView);
						showFlightsNum();
						showNoData();
					}
				}
			}, 300);
			break;
		}

	}

	/**
	 * Leaves an existing para untouched, so the page and filters survive repeated calls.
	 */
	private void initOverseaSeachPara() {
		if (para == null) {
			para = new MobileIntairOrderListPara();
			para.setCurrentPage(1);
			para.setPageSize(15);
		}

	}

	/**
	 * get oversea flights
	 */
	private void requestOverseaFlights() {
		// Request params are built from para now, so page and filter changes must be written into
		// para before this call.
		showDialog();

		initOverseaSeachPara();

		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = ParamsUtil.getInstance().getOverseaFlights(para);
		requestOverseaFlights(httpUtil, params);
	}

	/**
	 * Get all oversea flight handler
	 * 
	 * @param httpUtil
	 * @param params
	 */
	private void requestOverseaFlights(AsyncHttpUtil httpUtil,
			RequestParams params) {
		// Every path ends in addOverseaList, with null when the status is not 200, the result is
		// not "0000" or parsing fails; any error text is shown after the list is updated.
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.e(response.toString());
				String info = null;
				List<MobileIntairDemandOrder> getOrders = null;
				if (200 == statusCode) {
					try {
						if ("0000".equals(response.getString("result"))) {
							JSONObject jsonObject = response
									.getJSONObject("data");
							MobileIntairOrderListBean bean = JacksonUtil
									.getInstance().getObjectFromJsonObject(
											jsonObject,
											MobileIntairOrderListBean.class);
							getOrders = bean.getList();
						} else {
							info = "获取出错!";
						}

					} catch (JSONException e) {
						e.printStackTrace();
						info = "数据出错！";
					}
				} else {
					info = "获取数据出错！";
				}

				addOverseaList(getOrders);

				if (!StringU.isBlank(info)) {
					showTaost(info);
				}
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable e) {
				L.e("获取国际航班列表失败！");
				dismissDialog();
				addOverseaList(null);
				showTaost(getStringFromId(R.string.str_server_overtime));
			}
		});
	}

	/**
	 * add the oversea list to the adapter
	 * 
	 * @param datas
	 */
	protected void addOverseaList(List<MobileIntairDemandOrder> datas) {
		// Page 1 with 3 rows clears the list and adds 3; page 2 with rows appends; page 1 with no
		// rows replaces the list with the given value; a later page with no rows keeps the list
		// and only shows a message.
		if (NullU.isNotNull(datas) && datas.size() > 0) {
			if (intairOrders == null) {
				intairOrders = new ArrayList<MobileIntairDemandOrder>();
			}
			if (para.getCurrentPage() == 1) {
				intairOrders.clear();
			}
			intairOrders.addAll(datas);
		} else {
			if (para.getCurrentPage() == 1) {
				intairOrders = datas;
				showTaost("没有获取数据！");
			} else {
				showTaost("没有更多数据了！");
			}
		}
		setOverseaAdapter();
		ViewUtils.setViewGroupHeightBasedOnChildren(xListView);
		showNoData();
	}

	/**
	 * Moves the indicator across its own width in 300 ms: toward 0 for inland, toward the width
	 * for oversea.
	 */
	private void startSearchSwitchAnim() {
		if (isInlandSearch) {
			ObjectAnimator
					.ofFloat(ivInd, "translationX",
							new float[] { ivInd.getWidth(), 0f }).setDuration(
							300).start();
		} else {
			ObjectAnimator
					.ofFloat(ivInd, "translationX",
							new float[] { 0f, ivInd.getWidth() }).setDuration(
							300).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		L.e("click :" + position);
		startFlightOrderTicketDetailActivity(position);

	}
}
