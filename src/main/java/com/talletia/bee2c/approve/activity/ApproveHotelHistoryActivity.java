/*
 * Shows the signed-in user's hotel bills with status APPROVED as a paged list with pull-to-refresh
 * and load-more. Each load builds form parameters for the current page, posts them through
 * AsyncHttpUtil, and passes the parsed page to getRequestData. getRequestData replaces the list on
 * page 1 and appends to it on later pages. pageIndex is the state every path shares: onRefresh and
 * a tap on the empty view reset it to 1, onLoadMore raises it, and a failed later page lowers it
 * again. The title shows loaded rows against the server's total, and tapping a row opens
 * ApproveHotelActivity with that bill and a finished flag.
 */
package com.talletia.bee2c.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ButtonPressView;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.MobileHotelBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店审批记录
 */
public class ApproveHotelHistoryActivity extends Bee2cBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private ButtonPressView backPress;
	private XListView mListView;
	private TextView tvTitle;
	private FrameLayout flNoData;

	private RequestParams params;

	private AsyncHttpUtil httpUtil;

	private CommonAdapter<MobileHotelBillBean> mAdapter;
	private long count;
	private List<MobileHotelBillBean> hotelBillBeans;

	private int pageIndex = 1;
	private int pageSize = 15;

	private Date lastUpgradeDate;

	private String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_history_hotel_layout);
		// getData starts the first request before initView runs, but the response handlers use
		// mAdapter and mListView, which initView creates.
		getData();
		initView();
		initListener();
	}

	private void getData() {
		// The list is created here, before initView, because the adapter is built around this same
		// instance.
		hotelBillBeans = new ArrayList<MobileHotelBillBean>();
		// The login result's message is used as the session id and sent as the "k" parameter on
		// every request.
		sessionId = MyApplication.loginNewResult.getMessage();
		pageIndex = 1;
		pageSize = 15;
		requestHotelTask();
	}

	private void requestHotelTask() {

		showDialog();
		// The shared AsyncHttpUtil instance is fetched on the first request only and reused for
		// later pages.
		if (NullU.isNull(httpUtil)) {
			httpUtil = AsyncHttpUtil.getInstance();
		}
		getRequestParams();
		request();
	}

	private void getRequestParams() {
		// Parameters are rebuilt on every request, so pageNum always carries the current
		// pageIndex.
		params = new RequestParams();
		// 用于区分多种平台，Android平台 f=android
		params.put("f", "ANDROID");
		// 用于区分同一平台不同功能接口
		params.put("flag", "DOMHOTEL_HOTELAPPROVELIST");
		// 请求参数
		JSONObject o = new JSONObject();
		// For the first load the payload is {"pageNum":1,"pageSize":15,"selectStatus":"APPROVED"}.
		try {
			o.put("pageNum", pageIndex);
			o.put("pageSize", pageSize);
			o.put("selectStatus", "APPROVED");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", o.toString());
		// 一次会话id
		params.put("k", sessionId);
	}

	// 发起请求
	private void request() {
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Any other status skips the list update, but the dialog is still dismissed and
				// the title refreshed.
				if (statusCode == 200) {
					try {
						JSONObject data = response.getJSONObject("data");
						// The total is read only from page 1, so later pages keep the count from
						// the last first-page load.
						if (pageIndex == 1) {
							count = data.getLong("rowsCount");
							L.i("countOrderPrice:" + count);
						}
						List<MobileHotelBillBean> list = JacksonUtil.getInstance().getListFromJsonArray(data.getJSONArray("list"), ArrayList.class, MobileHotelBillBean.class);
						// A null or empty page is handled like a failure: a message is shown and
						// the current list is left as it is, except on the first page, which
						// empties it.
						if (NullU.isNotNull(list) && list.size() > 0) {
							getRequestData(true, list);
						} else {
							if (pageIndex == 1) {
								hotelBillBeans.clear();
								mAdapter.notifyDataSetChanged();
							}
							getRequestData(false, null);
						}
					} catch (JSONException e) {
						// A malformed response goes down the same path as an empty page.
						e.printStackTrace();
						getRequestData(false, null);
					}
				}
				dismissDialog();
				showHistoryCount();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// This path leaves the title as it was; getRequestData still resets the list view
				// and dismisses the dialog.
				error.printStackTrace();
				getRequestData(false, null);
			}
		});
	}

	/**
	 * On page 1 the returned list replaces hotelBillBeans, and later pages are appended to it. For
	 * example, 15 rows and then 7 rows give 22 rows. In both cases the adapter is given the new
	 * list.
	 */
	private void getRequestData(boolean success, List<MobileHotelBillBean> list) {
		if (success) {
			if (pageIndex == 1) {
				if (NullU.isNotNull(list)) {
					hotelBillBeans = list;
					mAdapter.updateDatas(hotelBillBeans);
				}
			} else {
				if (NullU.isNotNull(list)) {
					hotelBillBeans.addAll(list);
					mAdapter.updateDatas(hotelBillBeans);
				}
			}
		} else {
			String msg;
			if (pageIndex == 1) {
				msg = "没有加载到数据!";
			} else {
				msg = "没有更多数据了!";
				// The page was not loaded, so the next load-more asks for it again.
				pageIndex--;
			}
			Tools.showInfo(this, msg);
		}
		// This runs after success or failure, so pulling stays enabled once any response has
		// arrived and the spinners always stop.
		resetList();
		showNoDataLayout();
		dismissDialog();
	}

	private void resetList() {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		onLoad();
	}

	private void initView() {
		backPress = (ButtonPressView) findViewById(R.id.activity_approve_history_hotel_layout_back_pressview);
		mListView = (XListView) findViewById(R.id.activity_approve_history_hotel_layout_list);
		tvTitle = (TextView) findViewById(R.id.activity_approve_history_hotel_layout_tv_title);
		// Pulling is disabled until the first response, so no second request can start before the
		// list exists.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		flNoData = (FrameLayout) findViewById(R.id.activity_approve_history_hotel_layout_fr_nodata);

		mAdapter = new CommonAdapter<MobileHotelBillBean>(this, hotelBillBeans, R.layout.approve_hotel_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileHotelBillBean item) {
				helper.setText(R.id.approve_hotel_list_item_layout_tv_name, item.getBookedName());
				// Check-in and check-out values are read as yyyyMMddHHmmss text and shown as month
				// and day only.
				helper.setText(R.id.approve_hotel_list_item_layout_tv_check_in_date, DateU.format(DateU.parse(String.valueOf(
						item.getCheckInDate()),
						"yyyyMMddHHmmss"),
						"MM月dd日"));
				helper.setText(R.id.approve_hotel_list_item_layout_tv_check_out_date, DateU.format(DateU.parse(String.valueOf(
						item.getCheckOutDate()),
						"yyyyMMddHHmmss"),
						"MM月dd日"));
				helper.setText(R.id.approve_hotel_list_item_layout_tv_hotel_name_room_type, item.getHotelName() + " | " + item.getRoomStyleName() + " | ");
				helper.setText(R.id.approve_hotel_list_item_layout_tv_price, "￥" + item.getTotalAmount());
				TextView tvStatus = (TextView) helper.getView(R.id.approve_hotel_list_item_layout_tv_state);
				String status = item.getApproveStatusName();
				// Only the status text "同意" gets the pass colour and background; any other status,
				// including null, gets the revoke style.
				if ("同意".equals(status)) {
					tvStatus.setTextColor(getResources().getColor(R.color.approve_pass_color));
					tvStatus.setBackgroundResource(R.drawable.icon_approve_state_pass);
				} else {
					tvStatus.setBackgroundResource(R.drawable.icon_approve_state_revoke);
					tvStatus.setTextColor(getResources().getColor(R.color.approve_revoke_color));
				}
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText(status);
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);

	}

	private void initListener() {
		backPress.setOnClickListener(this);
		flNoData.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void showNoDataLayout() {
		// The empty view shows whenever the adapter holds no rows, and tapping it reloads from
		// page 1.
		if (mAdapter.getCount() == 0) {
			flNoData.setVisibility(View.VISIBLE);
		} else {
			flNoData.setVisibility(View.GONE);
		}
	}

	private void showHistoryCount() {
		// For example, 15 loaded rows out of a total of 40 show as "酒店审批记录(15/40)".
		tvTitle.setText("酒店审批记录(" + mAdapter.getCount() + "/" + count + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_approve_history_hotel_layout_back_pressview:
			finishActivity();
			break;
		case R.id.activity_approve_history_hotel_layout_fr_nodata:
			pageIndex = 1;
			requestHotelTask();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view counts one row before the first bill, so position - 1 is the index into
		// hotelBillBeans.
		L.e("点击了：" + (position - 1));
		startHotelApproveDetail(position);
	}

	private void startHotelApproveDetail(int position) {
		Intent intent = new Intent(this, ApproveHotelActivity.class);
		intent.putExtra("hotel", hotelBillBeans.get(position - 1));
		intent.putExtra("finished", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// lastUpgradeDate is set only here, so onLoad shows the time of the last pull-to-refresh.
		lastUpgradeDate = new Date();
		requestHotelTask();
	}

	@Override
	public void onLoadMore() {
		// If this page fails or comes back empty, getRequestData lowers pageIndex again.
		pageIndex++;
		requestHotelTask();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate,
				"yyyy-MM-dd HH:mm:ss"));
	}

}
