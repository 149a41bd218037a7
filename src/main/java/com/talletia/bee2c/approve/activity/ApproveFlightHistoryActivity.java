/*
 * Shows a paged list of the logged-in user's past flight ticket approvals and opens the details of
 * a tapped one. FlightTask fetches one page through AgentFactory's agent, using the session
 * message from MyApplication.loginNewResult. Its onPostExecute replaces or extends hisLists,
 * refreshes the adapter, enables pulling and updates the title and the no-data view. Tapping a row
 * runs FlightDetailByOrderIdTask, which opens ApproveFlightHistoryDetailActivity with the fetched
 * ticket. pageIndex is shared by the pull handlers and the tasks: it moves forward before a
 * request and is rolled back when a later page fails or comes back empty.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.Pagination;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketApproveHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 机票历史审批界面
 * 
 */
public class ApproveFlightHistoryActivity extends Bee2cBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private ButtonPressView backPress;
	private XListView mListView;
	private FrameLayout flNoData;
	private TextView tvTitle;
	private Date lastUpgradeDate;
	/**
	 * One-based number of the page most recently requested; onRefresh and the no-data tap reset it
	 * to 1, and onLoadMore advances it.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	private CommonAdapter<MobileAirTicketApproveHistory> maAdapter;
	/**
	 * Total row count reported with page 1, shown in the title next to the number of loaded rows.
	 */
	private long count;
	private List<MobileAirTicketApproveHistory> hisLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_approve_history_flight_layout);

		// hisLists must exist before initView hands it to the adapter. The request can be started
		// first because onPostExecute runs on the main thread, so it cannot run until onCreate has
		// returned and the views are set up.
		getData();

		initView();
		initListener();
	}

	private void getData() {
		hisLists = new ArrayList<MobileAirTicketApproveHistory>();
		requestTrips();
	}

	private void requestTrips() {
		showDialog();
		new FlightTask(MyApplication.loginNewResult.getMessage(), pageIndex,
				pageSize).execute();
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_history_flight_layout_back_pressview);
		mListView = (XListView) findViewById(R.id.activity_approve_history_flight_layout_list);
		tvTitle = (TextView) findViewById(R.id.activity_approve_history_flight_layout_tv_title);
		// Pulling stays off until the first FlightTask finishes, so a load-more cannot be
		// requested before page 1 exists.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		flNoData = (FrameLayout) findViewById(R.id.activity_approve_history_flight_layout_fr_nodata);

		maAdapter = new CommonAdapter<MobileAirTicketApproveHistory>(this,
				hisLists, R.layout.approve_flight_list_item_layout) {

			@Override
			public void convert(ViewHolder helper,
					MobileAirTicketApproveHistory item) {
				helper.setText(
						R.id.approve_flight_list_item_layout_tv_trip_name,
						item.getPassengers());
				helper.setText(
						R.id.approve_flight_list_item_layout_tv_trip_go_date,
						DateU.format(item.getTakeoffTime(), "MM月dd日"));
				helper.setText(
						R.id.approve_flight_list_item_layout_tv_price, "￥"
								+ item.getTotalAmount());
				helper.getView(
						R.id.approve_flight_list_item_layout_iv_lowest)
						.setVisibility(View.GONE);
				helper.setText(
						R.id.approve_flight_list_item_layout_tv_trip_go_city_name,
						item.getFromCityName());
				helper.setText(
						R.id.approve_flight_list_item_layout_tv_trip_arrive_city_name,
						item.getToCityName());
				// Any ticket type other than exactly "INLAND", including null, is labelled
				// overseas.
				String cap = "";
				if ("INLAND".equals(item.getTicketType())) {
					cap = "国内";
				} else {
					cap = "海外";
				}
				helper.setText(R.id.approve_flight_list_item_layout_tv_cap,
						cap);
			}
		};
		mListView.setAdapter(maAdapter);
		mListView.setXListViewListener(this);
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		// Tapping the empty-state area reloads from page 1.
		flNoData.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void showNoDataLayout() {
		if (maAdapter.getCount() == 0) {
			flNoData.setVisibility(View.VISIBLE);
		} else {
			flNoData.setVisibility(View.GONE);
		}
	}

	private void showHistoryCount() {
		tvTitle.setText("机票审批记录(" + maAdapter.getCount() + "/" + count + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_approve_history_flight_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_approve_history_flight_layout_fr_nodata:
			pageIndex = 1;
			requestTrips();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 弹出当前行程的详细信息
		L.e("点击了：" + (position - 1));
		// List positions run one ahead of hisLists indexes, so position 1 maps to index 0.
		requestFlightOrderTicket(position);
	}

	private void requestFlightOrderTicket(int position) {
		showDialog();
		MobileAirTicketApproveHistory his = hisLists.get(position - 1);
		// The history row's bill id is passed as the ticket order id for the detail lookup.
		new FlightDetailByOrderIdTask(MyApplication.loginNewResult.getMessage(),
				his.getTicketType(), Long.valueOf(his.getBillId())).execute();
	}

	/**
	 * 跳转机票历史审批详情界面，并将当前机票信息保存
	 * 
	 * @param aircket
	 */
	private void startFlightlHistoryDetailActivity(MobileAirTicket aircket) {
		Intent intent = new Intent(this, ApproveFlightHistoryDetailActivity.class);
		intent.putExtra("airticket", aircket);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		lastUpgradeDate = new Date();
		requestTrips();
	}

	@Override
	public void onLoadMore() {
		// For example, with pages 1 and 2 loaded, a pull requests page 3. If page 3 fails or is
		// empty, FlightTask sets the value back to 2, so the next pull asks for page 3 again.
		pageIndex++;
		requestTrips();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate,
				"yyyy-MM-dd HH:mm:ss"));
	}

	class FlightTask extends
			AsyncTask<Void, Void, Pagination<MobileAirTicketApproveHistory>> {

		private String sessionID;
		/**
		 * These are copies taken when the task is created, so the rollback is computed from the
		 * page this task asked for, not from whatever the activity holds by then.
		 */
		private int pageIndex, pageSize;
		private boolean failed;

		public FlightTask(String sessionID, int pageIndex, int pageSize) {
			this.sessionID = sessionID;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		@Override
		protected void onPostExecute(
				Pagination<MobileAirTicketApproveHistory> result) {
			dismissDialog();
			// A failed call shows an error; a null result, null items and an empty page are all
			// treated as no data.
			if (failed) {
				// A failed page 1 leaves pageIndex at 1; only later pages are rolled back.
				if (pageIndex != 1) {
					ApproveFlightHistoryActivity.this.pageIndex = pageIndex - 1;
				}
				Tools.showInfo(ApproveFlightHistoryActivity.this, "服务器异常，请重试！");
			} else if (result == null || NullU.isNull(result.getItems())
					|| result.getItems().size() == 0) {
				// An empty first page clears the list and resets the count, so the title becomes
				// "(0/0)" and the no-data view shows.
				if (pageIndex == 1) {
					count = 0;
					hisLists = new ArrayList<MobileAirTicketApproveHistory>();
					Tools.showInfo(ApproveFlightHistoryActivity.this, "没有出差历史审批记录！");
				} else {
					ApproveFlightHistoryActivity.this.pageIndex = pageIndex - 1;
					Tools.showInfo(ApproveFlightHistoryActivity.this, "没有更多历史审批记录了！");
				}

			} else {

				L.e(new Gson().toJson(result).toString());
				// Page 1 replaces the list reference and the total count. Later pages append to
				// the existing list and keep the count from page 1.
				if (pageIndex == 1) {
					count = result.getRowsCount();
					hisLists = result.getItems();
				} else {
					hisLists.addAll(result.getItems());
				}
			}
			// The adapter is given the current hisLists, because page 1 may have replaced the list
			// object it was built with.
			maAdapter.updateDatas(hisLists);
			maAdapter.notifyDataSetChanged();
			// Pulling is enabled after every result, including failures and empty pages, so the
			// user can retry.
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			onLoad();
			showNoDataLayout();
			// The title shows loaded rows against the total, for example "(30/47)" after two pages
			// of 15 when the server reports 47.
			showHistoryCount();
		}

		@Override
		protected Pagination<MobileAirTicketApproveHistory> doInBackground(
				Void... params) {
			Pagination<MobileAirTicketApproveHistory> result = null;

			try {
				// Exceptions yield null and mark the task failed, which onPostExecute reports as an
				// error.
				result = AgentFactory.getAgent()
						.mobile__findMyAirTicketApprove__1_5(null, sessionID,
								pageIndex, pageSize);
			} catch (Exception e) {
				// This flag is what separates a thrown exception from a null result. onPostExecute
				// reports the first as a server error and treats the second as no data.
				failed = true;
				e.printStackTrace();
			}
			return result;
		}
	}

	class FlightDetailByOrderIdTask extends
			AsyncTask<Void, Void, MobileAirTicket> {

		private String sessionID;
		private String ticketType;
		private long ticketOrderId;

		public FlightDetailByOrderIdTask(String sessionID, String ticketType,
				long ticketOrderId) {
			this.sessionID = sessionID;
			this.ticketType = ticketType;
			this.ticketOrderId = ticketOrderId;
		}

		@Override
		protected void onPostExecute(MobileAirTicket result) {
			dismissDialog();
			// Unlike FlightTask, this task shows the same server error for an exception and for a
			// null result, and then stays on the list.
			if (result == null) {
				Tools.showInfo(ApproveFlightHistoryActivity.this, "服务器异常，请重试！");
			} else {
				// 跳转机票详情界面
				startFlightlHistoryDetailActivity(result);
			}
		}

		@Override
		protected MobileAirTicket doInBackground(Void... params) {
			MobileAirTicket result = null;
			try {
				result = AgentFactory.getAgent().getAirTicket(null, sessionID,
						ticketType, ticketOrderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
