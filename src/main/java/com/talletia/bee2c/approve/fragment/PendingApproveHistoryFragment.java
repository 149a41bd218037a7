/*
 * Shows a paged, pull-to-refresh list of flight approval bills and opens a detail screen for the
 * bill that is tapped. reqeustFlights turns filterBean and the page fields into a POST request.
 * Its callback replaces the rows on page 1 or appends them on later pages, then stops the list
 * indicators and toggles the empty view. onRefresh, onLoadMore and setFilterBean change pageIndex
 * before they request, and onFailure steps it back. The response handler uses mListView and
 * mAdapter, which initView sets up right after getData sends the first request.
 */
package com.talletia.bee2c.approve.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenretec.android.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.approve.activity.ApproveOverseaFlightActivity;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileIntairBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingApproveHistoryFragment extends Bee2cBaseFragment
implements AdapterView.OnItemClickListener,XListView.IXListViewListener,View.OnClickListener{
	/**
	 * Filter criteria turned into request fields on every request. setFilterBean replaces it, and
	 * an empty one is created on the first request if none was set.
	 */
	private CommFilterBean filterBean;
	/**
	 * Kept across requests and refilled each time from filterBean and the page fields.
	 */
	private MobileApproveListPara para;
	private XListView mListView;
	private FrameLayout rlNodata;
	private CommonAdapter<MobileIntairBillBean> mAdapter;
	/**
	 * 1-based page sent with the next request. onLoadMore raises it, onFailure lowers it (never
	 * below 1), and onRefresh and setFilterBean set it back to 1.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Rows behind the list. onItemClick indexes into it, so it has to match what the adapter
	 * shows. Page 1 replaces the reference with the server's list instead of copying into it.
	 */
	private List<MobileIntairBillBean> bills;
	/**
	 * Set only by onRefresh and shown by onLoad as the last refresh time. It stays null until the
	 * first pull-to-refresh.
	 */
	private Date lastUpgradeDate;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getData runs before initView so that bills exists when the adapter is built over it.
		View v = inflater.inflate(R.layout.fragment_approve_list_layout, null);
		getData();
		initView(v);
		initListener();
		
		return v;
	}
	public CommFilterBean getFilterBean() {
		return filterBean;
	}
	/**
	 * Sends the request for page 1 and then empties the current rows at once, so old results
	 * vanish while the new page loads. It uses mAdapter, so it needs onCreateView to have run
	 * first.
	 */
	public void setFilterBean(CommFilterBean bean) {
		this.filterBean = bean;
		this.pageIndex = 1;
		this.pageSize = 15;
		reqeustFlights();
		if (bills!=null&&bills.size()>0) {
			bills.clear();	
		}
		mAdapter.notifyDataSetChanged();
	}
	private void getData(){
		this.pageIndex = 1;
		this.pageSize = 15;
		bills = new ArrayList<MobileIntairBillBean>();
		reqeustFlights();
	}
	private void reqeustFlights() {
		showDialog();
		if (para==null) {
			para = new MobileApproveListPara();	
		}
		if (filterBean==null) {
			filterBean = new CommFilterBean();
		}
		// The returned object is kept. Page number and size are set after it, so the filter
		// mapping cannot leave an old page in the request.
		para = ApproveParamsUtil.getApproveParaFromFilterBean(para,filterBean);
		para.setCurrentPage(pageIndex);
		para.setPageSize(pageSize);
		final RequestParams params = ApproveParamsUtil.getIntairApproveListParams(para);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i(response.toString());
				// Any other status skips parsing but still falls through to re-enable pulling and
				// stop the indicators below.
				if (200==statusCode) {
					try {
						String msg = response.getString("message");
						String result = response.getString("result");
						// Both fields must match. Otherwise the rows stay as they are and only the
						// list state is reset.
						if (msg.equals("success")&&result.equals("0000")) {
							JSONObject data = response.getJSONObject("data");
							// paging fields must be present; a missing one throws JSONException
							data.getInt("rowsCount");
							data.getInt("lastIndex");
							data.getInt("nextIndex");
							data.getInt("curIndex");

							JSONArray arry = data.getJSONArray("items");
							List<MobileIntairBillBean> errands = JacksonUtil.getInstance()
									.getListFromJsonArray(arry, List.class, MobileIntairBillBean.class);
							L.i("errand size:"+(errands==null?0:errands.size()));
							// A null page, or an empty page after page 1, leaves the shown rows
							// unchanged.
							if (NullU.isNotNull(errands)&&(errands.size()!=0||pageIndex==1)) {
								// Example: page 1 with 15 items replaces the rows, and page 2 with
								// 7 items appends them, for 22 rows in all.
								if (pageIndex==1) {
									bills = errands;	
								}else {
									bills.addAll(errands);	
								}
								mAdapter.updateDatas(bills);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Pulling stays off until the first response arrives, so no refresh or load-more
				// can start before page 1 is shown.
				mListView.setPullLoadEnable(true);
				mListView.setPullRefreshEnable(true);
				
				onLoad();
				showNoData();
				dismissDialog();
			}

			// A failure logs, steps back from the failed page, stops the indicators and closes the
			// dialog. The rows and the pull states are left as they were.
			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse,
					Throwable e) {
				// Logs the server body, or a fixed message when the body is null.
				L.e(null==errorResponse?"\u83b7\u53d6\u51fa\u5dee\u5217\u8868\u51fa\u9519":errorResponse);
				if (pageIndex>1) {
					pageIndex--;
				}
				onLoad();
				dismissDialog();
			}

			
		});
	}
	private void initView(View v){
		rlNodata = (FrameLayout) v.findViewById(R.id.fragment_approve_list_layout_fr_nodata);
		mListView = (XListView) v.findViewById(R.id.fragment_approve_list_layout_list);
		// Rows reach the adapter through updateDatas once a page arrives.
		mAdapter = new CommonAdapter<MobileIntairBillBean>(getActivity(),bills, R.layout.approve_flight_list_item_layout) {

			@Override
			public void convert(ViewHolder helper, MobileIntairBillBean item) {
				// Binds one bill to its row. The lowest-price icon is always hidden here, and the
				// status icon shows only when the bill has an approve status.
				helper.setText(R.id.approve_flight_list_item_layout_tv_trip_name, item.getTravelerName());
				helper.setText(R.id.approve_flight_list_item_layout_tv_trip_go_date, DateU.formatDate(item.getFromDate(), "yyyy-MM-dd"));
				helper.setText(R.id.approve_flight_list_item_layout_tv_price, "\uffe5"+item.getTotalAmount());
				ImageView ivLowest = (ImageView) helper.getView(R.id.approve_flight_list_item_layout_iv_lowest);
				ivLowest.setVisibility(View.GONE);
				ImageView ivStatus = (ImageView) helper.getView(R.id.approve_flight_list_item_layout_iv_state);
				if (NullU.isNotNull(item.getTenantApproveStatus())) {
					ivStatus.setVisibility(View.VISIBLE);
					ivStatus.setImageResource(BillUtil.getFlightBillStatusResIdFromCode(item.getTenantApproveStatus()));
				}else {
					ivStatus.setVisibility(View.GONE);	
				}
				helper.setText(R.id.approve_flight_list_item_layout_tv_trip_go_city_name, item.getFromCityName());
				helper.setText(R.id.approve_flight_list_item_layout_tv_trip_arrive_city_name, item.getToCityName());
				helper.setText(R.id.approve_flight_list_item_layout_tv_cap, NullU.isNotNull(item.getCabinGradeName())?item.getCabinGradeName():"");
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}
	private void initListener(){
		rlNodata.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	/**
	 * Decided by the adapter's count, so a failed or empty first page with no rows left shows the
	 * empty view.
	 */
	private void showNoData(){
		if (mAdapter.getCount()==0) {
			rlNodata.setVisibility(View.VISIBLE);
		}else {
			rlNodata.setVisibility(View.GONE);	
		}
	}
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("PendingApproveHistoryFragment");
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("PendingApproveHistoryFragment");
		super.onPause();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header takes position 0
		MobileIntairBillBean bean = bills.get(position-1);
		Intent in = new Intent(getActivity(), ApproveOverseaFlightActivity.class);
		// The detail screen reads these extra keys.
		in.putExtra("order.num", bean.getOrderNum());
		in.putExtra("bill.id", bean.getBillId());
		in.putExtra("transitionAction", bean.getTransitionAction());
		in.putExtra("taskStatus", bean.getTaskStatus());
		startActivityForResult(in, ApproveOverseaFlightActivity.REQUEST_CODE);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	/**
	 * Stops both indicators whichever one is running, then shows lastUpgradeDate.
	 */
	public void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
	}
	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Taken before the request, so the time shown is when the pull began, not when the data
		// arrived.
		lastUpgradeDate = new Date();
		reqeustFlights();
	}
	@Override
	public void onLoadMore() {
		// Example: on page 1, load-more asks for page 2. If that fails, onFailure puts pageIndex
		// back to 1, so the next pull asks for page 2 again.
		pageIndex++;
		reqeustFlights();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_approve_list_layout_fr_nodata:
			// Tapping the empty view retries with the current page and filter.
			reqeustFlights();
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ApproveOverseaFlightActivity.REQUEST_CODE:
			// SUCCESS_CODE from the detail screen reloads from page 1. CANCEL_CODE is only logged.
			if (resultCode==ApproveOverseaFlightActivity.SUCCESS_CODE) {
				onRefresh();
			}else if (resultCode == ApproveOverseaFlightActivity.CANCEL_CODE) {
				L.e("\u53d6\u6d88\u4e86");
			}
			break;

		default:
			break;
		}
	}
	
}
