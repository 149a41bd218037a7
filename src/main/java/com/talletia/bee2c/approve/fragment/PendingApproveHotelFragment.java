/*
 * Shows a paged, pull-to-refresh list of domestic hotel approval bills and opens the tapped bill
 * in ApproveHotelActivity. requestHotelTask builds params through getRequestParams and then calls
 * request. Every outcome of request ends in getRequestData, which merges or replaces rows, steps
 * back the page after a failure, and resets the list state and empty view. Refresh and load-more
 * wait 500 ms before requesting. A bill that is still unapproved opens for a result that can
 * refresh the list, and any other bill opens read-only.
 */
package com.talletia.bee2c.approve.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Bee2cBaseFragment;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.approve.activity.ApproveHotelActivity;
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
import com.talletia.etc.model.mobile.MobileHotelBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingApproveHotelFragment extends Bee2cBaseFragment 
	implements XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener{
	private FrameLayout rlNodata;
	private XListView mxListView;
	private CommonAdapter<MobileHotelBillBean> mAdapter;
	/**
	 * Written by getRequestParams and read by request, so the two must run in that order, as
	 * requestHotelTask does.
	 */
	private RequestParams params;
	private List<MobileHotelBillBean> hotelBillBeans;
	/**
	 * pageIndex is the 1-based page to request and pageSize is fixed at 15. A failed or empty
	 * later page steps pageIndex back.
	 */
	private int pageIndex,pageSize;
	private String sessionId;
	private MobileApproveListPara para;
	/**
	 * Fetched once from AsyncHttpUtil on the first request and then reused.
	 */
	private AsyncHttpUtil httpUtil;
	private Date lastUpgradeDate;
	/**
	 * Filter criteria for the request. If none was set, getRequestParams creates a default that is
	 * kept afterwards.
	 */
	private CommFilterBean filterBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_approve_list_layout,null);
		getData();
		initView(view);
		initListener();
		return view;
	}
	public CommFilterBean getFilterBean() {
		return filterBean;
	}
	/**
	 * Asks for page 1 with the new filter and empties the current rows at once. mAdapter must
	 * already exist, so call this only after onCreateView.
	 */
	public void setFilterBean(CommFilterBean bean) {
		this.filterBean = bean;
		this.pageIndex = 1;
		this.pageSize = 15;
		requestHotelTask();
		if (hotelBillBeans!=null&&hotelBillBeans.size()>0) {
			hotelBillBeans.clear();	
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private void getData(){
		hotelBillBeans = new ArrayList<MobileHotelBillBean>();
		// Reads MyApplication.loginNewResult, which must already be set when the view is created.
		sessionId = MyApplication.loginNewResult.getMessage();
		pageIndex = 1;
		pageSize = 15;
		requestHotelTask();
	}
	private void getRequestParams(){
		if (para==null) {
			para = new MobileApproveListPara();	
		}
		// With no filter set, a default filter with a fixed status value is created once, so later
		// requests keep it.
		if (filterBean==null) {
			filterBean = new CommFilterBean();
			filterBean.setFilterStatus("\u4e0d\u9650");
		}
		para.setCurrentPage(pageIndex);
		para.setPageSize(pageSize);
		// The mapped para is kept and turned into the POST params stored in the field.
		para = ApproveParamsUtil.getApproveParaFromFilterBean(para, filterBean);
		params = ApproveParamsUtil.getDomHotelApproveListParams(para);
	}
	private void requestHotelTask()
	{
		showDialog();
		if (NullU.isNull(httpUtil)) {
			httpUtil = AsyncHttpUtil.getInstance();	
		}
		getRequestParams();
		request();
	}
	private void request ()
	{
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i(response.toString());
				String msg = null;
				// msg starts as null, so a non-200 status reaches getRequestData without a
				// message.
				if (statusCode == 200) {
					try {
						msg = response.getString("message");
						String result = response.getString("result");
						if (msg.equals("success")&&result.equals("0000")) {
							JSONObject  data = response.getJSONObject("data");
							List<MobileHotelBillBean> list = JacksonUtil.getInstance()
									.getListFromJsonArray(data.getJSONArray("list"), ArrayList.class, MobileHotelBillBean.class);
							// A non-empty page takes the success path. Empty or null pages take
							// the failure path below, so their page number is stepped back.
							if (NullU.isNotNull(list)&&list.size()>0) {
								getRequestData(true,list,msg);
							}else {
								if (NullU.isNull(list)||list.size()==0) {
									// An empty first page clears the rows and notifies the
									// adapter, so the empty view appears. An empty later page
									// keeps the rows and only sets a different message.
									if (pageIndex==1) {
										hotelBillBeans.clear();
										mAdapter.notifyDataSetChanged();
										msg = "\u6ca1\u6709\u9152\u5e97\u5ba1\u6279\u5355\u4fe1\u606f";
									}else {
										msg="\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86";
									}
								}
								getRequestData(false,null,msg);	
							}
						}else {
							// A response whose message or result does not match keeps the rows and
							// passes the server's message along.
							getRequestData(false, null, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing field or bad JSON picks a message by page number, the same way
						// an empty page does.
						if (pageIndex==1) {
							msg = "\u6ca1\u6709\u9152\u5e97\u5ba1\u6279\u5355\u4fe1\u606f";
						}else {
							msg="\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86";
						}
						getRequestData(false,null,msg);	
					}
				}else {
					getRequestData(false, null, msg);
				}
				dismissDialog();
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable e) {
				super.onFailure(statusCode, headers, responseBody, e);
				L.e("onFailure++++");
				// Passes the response body, or a fixed message when the body is empty.
				getRequestData(false, null, !NullU.isNotNull(responseBody)?"\u6570\u636e\u8bf7\u6559\u5931\u8d25\uff01":responseBody);
			}
		});
	}
	/**
	 * Joins all the request outcomes. On success, page 1 replaces the rows and later pages append
	 * to them. On failure, the page is stepped back. Example: load-more for page 3 returns
	 * nothing, pageIndex goes back to 2, and the next pull asks for page 3 again.
	 */
	private void getRequestData(boolean success,List<MobileHotelBillBean> list,String msg){
		if (success) {
			if (pageIndex==1) {
				// The server's list becomes the backing list itself, so later pages append into
				// it.
				hotelBillBeans = list;
				mAdapter.updateDatas(hotelBillBeans);
			}else {
				if (NullU.isNotNull(list)) {
					hotelBillBeans.addAll(list);
					mAdapter.updateDatas(hotelBillBeans);	
				}
			}
		}else {
			if (pageIndex>1) {
				pageIndex--;
			}
			if (NullU.isNull(msg)) {
				if (pageIndex!=1) {
					
				}	
			}
		}		
		// Runs for every outcome. It enables pulling, stops the indicators and updates the empty
		// view.
		resetList();
		showNoData();
		dismissDialog();
		
	}
	/**
	 * Pulling is off from initView until this first runs after a response.
	 */
	private void resetList(){
		mxListView.setPullLoadEnable(true);
		mxListView.setPullRefreshEnable(true);
		onLoad();
	}
	
	private void initView(View view)
	{
		rlNodata = (FrameLayout) view.findViewById(R.id.fragment_approve_list_layout_fr_nodata);
		mxListView = (XListView) view.findViewById(R.id.fragment_approve_list_layout_list);
		mAdapter = new CommonAdapter<MobileHotelBillBean>(getActivity(),hotelBillBeans,R.layout.approve_hotel_list_item_layout){

			@Override
			public void convert(ViewHolder helper, MobileHotelBillBean item) {
				helper.setText(R.id.approve_hotel_list_item_layout_tv_name, item.getTravelerNames());
				// The stored check-in value is made into a string and parsed as yyyyMMddHHmmss
				// before being shown in a shorter month-and-day form. The check-out line works the
				// same way.
				helper.setText(R.id.approve_hotel_list_item_layout_tv_check_in_date, DateU.format(DateU.parse(""+item.getCheckInDate(), "yyyyMMddHHmmss"), "MM\u6708dd\u65e5"));
				helper.setText(R.id.approve_hotel_list_item_layout_tv_check_out_date, DateU.format(DateU.parse(""+item.getCheckOutDate(), "yyyyMMddHHmmss"), "MM\u6708dd\u65e5"));
				String info = item.getHotelName()+ " | " + item.getRoomStyleName()+" | ";
				helper.setText(R.id.approve_hotel_list_item_layout_tv_hotel_name_room_type, info);
				// intValue drops the fraction, so an amount of 399.8 shows as 399.
				helper.setText(R.id.approve_hotel_list_item_layout_tv_price, "\uffe5"+item.getTotalAmount().intValue());
				ImageView ivStatus = (ImageView) helper.getView(R.id.approve_hotel_list_item_layout_iv_trip_state);
				String cName = item.getApproveStatusName();
				L.e("item.getApproveStatus():"+item.getApproveStatus()+",cName:"+cName);
				if (NullU.isNotNull(item.getApproveStatus())) {
					ivStatus.setVisibility(View.VISIBLE);
					// The hotel approve status is mapped to its icon through the flight bill
					// status table.
					ivStatus.setImageResource(BillUtil.getFlightBillStatusResIdFromCode(item.getApproveStatus()));
				}else {
					ivStatus.setVisibility(View.GONE);
				}
				
			}
			
		};
		mxListView.setAdapter(mAdapter);
		mxListView.setPullLoadEnable(false);
		mxListView.setPullRefreshEnable(false);
		mxListView.setXListViewListener(this);
	}
	private void initListener()
	{
		rlNodata.setOnClickListener(this);
		mxListView.setOnItemClickListener(this);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_approve_list_layout_fr_nodata:
			requestHotelTask();
			break;

		default:
			break;
		}
	}
	private void showNoData()
	{
		if (mAdapter.getCount()==0) {
			rlNodata.setVisibility(View.VISIBLE);
		}else {
			rlNodata.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		lastUpgradeDate = new Date();
		// The Handler posts back to the thread that called onRefresh, so the request starts there
		// 500 ms later. pageIndex is already reset before the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestHotelTask();
			}
		}, 500);
		
	}
	@Override
	public void onLoadMore() {
		pageIndex++;
		// pageIndex goes up at once, and the request for that page starts 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestHotelTask();
			}
		}, 500);
	}
	
	/**
	 * Stops both indicators and shows lastUpgradeDate, which stays null until the first
	 * pull-to-refresh.
	 */
	private void onLoad() {
		mxListView.stopRefresh();
		mxListView.stopLoadMore();
		mxListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startApproveHotelDetailActivity(position);
	}
	
	private void startApproveHotelDetailActivity(int position){
		// the list header takes position 0
		MobileHotelBillBean bean = hotelBillBeans.get(position-1);
		// Unapproved bills open for a result, so approving or rejecting can trigger a
		// refresh. Others open read-only with "finished" set and return no result.
		if (BillUtil.isUnApproved(bean.getTaskStatus(), bean.getTransitionAction())) {
			Intent intent = new Intent(getActivity(),ApproveHotelActivity.class);
			intent.putExtra("hotel", bean);
			startActivityForResult(intent, ApproveHotelActivity.REQUEST_CODE);
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}else {
			Intent intent = new Intent(getActivity(),ApproveHotelActivity.class);
			intent.putExtra("hotel", bean);
			intent.putExtra("finished", true);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ApproveHotelActivity.REQUEST_CODE:
			// SUCCESS_CODE reloads from page 1. CANCEL_CODE is only logged.
			if (resultCode==ApproveHotelActivity.SUCCESS_CODE) {
				onRefresh();
			}else if (resultCode == ApproveHotelActivity.CANCEL_CODE) {
				L.e("\u540c\u610f\u6216\u9a73\u56de\u5931\u8d25\u4e86\u2026\u2026");
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("PendingApproveHotelFragment");
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("PendingApproveHotelFragment");
		super.onPause();
	}
	
}
