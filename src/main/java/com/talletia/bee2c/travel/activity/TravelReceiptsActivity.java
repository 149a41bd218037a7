/*
 * Shows the logged-in user's errand bills as a paged list that is fetched off the main thread.
 * getData sets page 1, a page size of 15 and the session id, then starts a TripTask. When the task
 * finishes on the main thread, it either replaces or extends errandBills, pushes the list to the
 * adapter and updates the title count. It also rolls back pageIndex on an empty page.
 * Pull-to-refresh, load-more and a successful return from the add-trip screen all call
 * requestTravelReceipts, and they share pageIndex, errandBills and count with the task.
 */
package com.talletia.bee2c.travel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.CommonCompanyBotLayoutActivity;
import com.talletia.base.service.util.Pagination;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.approve.activity.ApproveTravelHistoryDetailActivity;
import com.talletia.bee2c.flight.activity.AddNewTripActivity;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.business.AgentFactory;
import com.talletia.etc.model.mobile.MobileErrandBill;

import java.util.Date;
import java.util.List;

public class TravelReceiptsActivity extends CommonCompanyBotLayoutActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private ButtonPressView backPress;
	private TextView tvTitle;
	private XListView mListView;
	private RelativeLayout rlAddTrip;
	private int pageIndex;
	private int pageSize;
	private FrameLayout flNoData;
	private TripTask tripTask;
	private String sessionId;
	private Date lastUpgradeDate;
	private long count;
	private CommonAdapter<MobileErrandBill> adapter;
	private List<MobileErrandBill> errandBills;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_receipts_layout);
		// getData starts the request before initView creates the adapter. This works because
		// onPostExecute is posted to the main thread, so it cannot run until onCreate has returned
		// and the adapter exists.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		pageIndex = 1;
		pageSize = 15;
		// The message of the login result is used as the session id for every findMyErrands call.
		sessionId = MyApplication.loginNewResult.getMessage();
		lastUpgradeDate = new Date();
		requestTravelReceipts();
	}

	private void requestTravelReceipts() {
		// Any previous task is handed to stopTask before the field is overwritten, so the activity
		// keeps a reference only to the newest request.
		stopTask(tripTask);
		// The task copies pageIndex and pageSize when it is created, so later changes to the
		// fields do not alter a request that is already running.
		tripTask = new TripTask(sessionId, pageIndex, pageSize);
		tripTask.execute();
	}

	private void showCount() {
		// Shows loaded rows over the server's total. For example, 30 loaded of 42 gives
		// "出差(30/42)". count is only set from page-1 results.
		tvTitle.setText("出差" + "(" + adapter.getCount() + "/" + count + ")");
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_travel_receipts_layout_back_pressview);
		findViewById(R.id.activity_travel_receipts_layout_back_iv).setVisibility(View.GONE);
		backPress.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.activity_travel_receipts_layout_titlebar_tv);
		mListView = (XListView) findViewById(R.id.activity_travel_receipts_layout_list);
		flNoData = (FrameLayout) findViewById(R.id.activity_travel_receipts_layout_fr_nodata);
		rlAddTrip = (RelativeLayout) findViewById(R.id.activity_travel_receipts_layout_titlebar_rl_add_trip);
		// The adapter starts with whatever errandBills holds, and onPostExecute later replaces its
		// data through updateDatas.
		adapter = new CommonAdapter<MobileErrandBill>(this, errandBills,
				R.layout.receipts_trip_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileErrandBill item) {
				TextView tvName = helper
						.getView(R.id.receipt_trip_list_layout_tv_trip_name);
				tvName.setText(item.getEmployeeName());
				// A current status of "130_CANCEL" switches the text colour, and below it the date
				// and city icons, to the alternate resources for that row.
				int textColor = getResources().getColor(
						item.getCurrentStatus().equals("130_CANCEL") ? R.color.chat
								: R.color.black_3);
				tvName.setTextColor(textColor);
                View vJourneys = helper.getView(R.id.receipt_trip_list_layout_iv_has_journies);
                // The journey marker is shown only when journeyInfo is non-null and contains a
                // "|".
                if(NullU.isNotNull(item.getJourneyInfo()) && item.getJourneyInfo().contains("|")){
                    vJourneys.setVisibility(View.VISIBLE);
                }else {
                    vJourneys.setVisibility(View.GONE);
                }
				TextView tvStartDate = helper
						.getView(R.id.receipt_trip_list_layout_tv_trip_go_date);
				tvStartDate.setTextColor(textColor);
				tvStartDate.setText(DateU.format(item.getStartDate(),
						"MM月dd日"));
				TextView tvEndDate = helper
						.getView(R.id.receipt_trip_list_layout_tv_trip_arrive_date);
				tvEndDate.setTextColor(textColor);
				tvEndDate.setText(DateU.format(item.getEndDate(),
						"MM月dd日"));
				String journeyInfo = item.getJourneyInfo();
				// The first two entries of the parsed city array fill the from and to labels.
				String[] cities = Util.getCitysFromString(journeyInfo);
				TextView tvFromCity = helper
						.getView(R.id.receipt_trip_list_layout_tv_trip_city_info);
				tvFromCity.setTextColor(textColor);
				tvFromCity.setText(cities[0]);
				TextView tvToCity = helper
						.getView(R.id.receipt_trip_list_layout_tv_trip_des_city_info);
				tvToCity.setTextColor(textColor);
				tvToCity.setText(cities[1]);
				helper.setImageResource(
						R.id.receipt_trip_list_layout_iv_trip_state,
						BillUtil.getBillStatusResIdFromCode(item
								.getCurrentStatus()));
				Drawable dDate = getResources().getDrawable(
						item.getCurrentStatus().equals("130_CANCEL") ? R.drawable.icon_riqi1
								: R.drawable.icon_shengpi_rili);
				// setCompoundDrawables draws with the bounds already set on the drawable, so the
				// intrinsic size is applied first.
				dDate.setBounds(0, 0, dDate.getIntrinsicWidth(),
						dDate.getIntrinsicHeight());
				tvStartDate.setCompoundDrawables(dDate, null, null, null);
				Drawable dCity = getResources().getDrawable(
						item.getCurrentStatus().equals("130_CANCEL") ? R.drawable.icon_chuchaiq1
								: R.drawable.icon_shengpi_chuchai);
				dCity.setBounds(0, 0, dCity.getIntrinsicWidth(),
						dCity.getIntrinsicHeight());
				tvFromCity.setCompoundDrawables(dCity, null, null, null);
			}
		};
		mListView.setAdapter(adapter);
		// Pull gestures stay off until the first task finishes, and onPostExecute turns them on.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
	}

	private boolean isCancel(String str) {
		return !NullU.isNull(str)
				&& !str.equals("300_WAIT_SUMMARY")
				&& !str.equals("800_FINISH")
				&& !str.equals("120_REJECTED")
				&& !str.equals("130_CANCEL")
				&& !str.equals("350_SUMMARY_REJECTED") && !str
					.equals("400_BUSINESS_APPROVE");
	}

	private void initListener() {
		backPress.setOnClickListener(this);
		flNoData.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		rlAddTrip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that isFastClick reports as too quick are ignored.
		if (!MyApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_travel_receipts_layout_back_pressview:
				finishActivity();
				break;
			case R.id.activity_travel_receipts_layout_titlebar_rl_add_trip:
				startAddNewTripActivity();
				break;
			case R.id.activity_travel_receipts_layout_fr_nodata:
				// Tapping the no-data area repeats the request for the current pageIndex.
				requestTravelReceipts();
				break;
			}
		}
	}

	private void startAddNewTripActivity() {
		Intent intent = new Intent(this, AddNewTripEntrance.class);
		intent.putExtra("mode", 0x55);
		startActivityForResult(intent, AddNewTripEntrance.REQEUST_CODE);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case AddNewTripEntrance.REQEUST_CODE:
			// Only the success result code reloads. It resets to page 1, so onPostExecute replaces
			// the list and the total.
			if (resultCode == AddNewTripEntrance.RESULT_CODE_SUCCESS) {
				pageIndex = 1;
				requestTravelReceipts();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startTravelHistoryDetailActivity(position);
	}

	private void startTravelHistoryDetailActivity(int position) {
		// The tapped position is reduced by one to index errandBills, so position 1 opens the
		// first bill.
		MobileErrandBill err = errandBills.get(position - 1);
		Intent intent = new Intent(this, ApproveTravelHistoryDetailActivity.class);
		intent.putExtra("bill.um", err.getBillNum());
		intent.putExtra("receipt", true);
		intent.putExtra("trip", true);
		intent.putExtra("CurrentStatus", err.getCurrentStatus());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// The new timestamp is what onLoad later shows as the refresh time.
		lastUpgradeDate = new java.util.Date();
		requestTravelReceipts();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; an empty or failed result rolls it back.
		pageIndex++;
		requestTravelReceipts();
	}

	private void onLoad() {
		// Both indicators are stopped because the same callback ends refresh and load-more
		// requests.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate,
				"yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Inner task that fetches one page of errand bills in the background and applies it to the
	 * outer activity's state on the main thread.
	 */
	class TripTask extends AsyncTask<Void, Void, Pagination<MobileErrandBill>> {
		private int pageIndex;
		private int pageSize;
		private String sessionID;

		public TripTask(String sessionID, int pageIndex, int pageSize) {
			super();
			this.sessionID = sessionID;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}

		@Override
		protected void onPostExecute(Pagination<MobileErrandBill> result) {
			// A null result, a null item list and an empty list are all handled as "no data", and
			// the current errandBills is left as it is.
			if (result == null || result.getItems() == null
					|| result.getItems().size() == 0) {
				dismissDialog();
				// This undoes the increment from onLoadMore. If page 3 comes back empty, the outer
				// pageIndex returns to 2 and "没有更多数据了!" is shown. An empty page 1 shows "没有相关数据"
				// instead.
				if (pageIndex > 1) {
					TravelReceiptsActivity.this.pageIndex = pageIndex - 1;
				}
				String msg = pageIndex == 1 ? "没有相关数据" : "没有更多数据了!";
				Tools.showInfo(TravelReceiptsActivity.this, msg);
			} else {
				// Page 1 replaces both the list and the total row count, while later pages append.
				// For example, 15 rows plus a second page of 15 gives 30.
				if (pageIndex == 1) {
					errandBills = result.getItems();
					count = result.getRowsCount();
				} else {
					errandBills.addAll(result.getItems());
				}
				adapter.updateDatas(errandBills);
				showCount();
			}
			dismissDialog();
			// This runs after success or empty alike: onLoad stops the indicators and stamps the
			// refresh time, and pull gestures are then enabled.
			onLoad();
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
		}

		@Override
		protected Pagination<MobileErrandBill> doInBackground(Void... params) {
			Pagination<MobileErrandBill> result = null;
			try {
				// The first argument is passed as null. Any exception is printed and null is
				// returned, which onPostExecute treats as an empty page.
				result = AgentFactory.getAgent().findMyErrands(null,
						this.sessionID, this.pageIndex, this.pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

}
