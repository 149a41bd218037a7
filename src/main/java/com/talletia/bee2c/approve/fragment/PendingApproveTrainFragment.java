/*
 * Fetches pages of train-ticket approval bills from the server and shows them in a pull-to-refresh
 * list, opening the approval screen for a tapped bill. Each load runs requestTrainData, then
 * getRequestParams to build the parameters from filterBean, pageIndex and pageSize, then request.
 * The request's callback merges rows through getRequestData, re-enables the pull gestures, toggles
 * the empty view and hides the dialog. pageIndex, pageSize and trainBillBeans are shared state:
 * refresh and a new filter reset pageIndex to 1, load-more increments it, and a failed later page
 * steps it back. A successful approval result reloads from page 1.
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
import com.talletia.bee2c.approve.activity.ApproveTrainActivity;
import com.talletia.bee2c.util.ApproveParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.BillUtil;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.Util;
import com.talletia.bee2c.view.customListview.XListView;
import com.talletia.etc.model.mobile.CommFilterBean;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileTrainBillBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists train-ticket approval bills, 15 per page starting at page 1, with pull-to-refresh and
 * load-more. Tapping a row opens ApproveTrainActivity with its REQUEST_CODE.
 */
public class PendingApproveTrainFragment extends Bee2cBaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	
	
	private XListView mxListView;
	
	private FrameLayout rlNodata;
	/**
	 * Bound to trainBillBeans; when page 1 replaces that list with a new one, getRequestData hands
	 * the new reference over through updateDatas.
	 */
	private CommonAdapter<MobileTrainBillBean> mAdapter;
	/**
	 * 上下拉数据列表
	 */
	private List<MobileTrainBillBean> trainBillBeans;
	/**
	 * 当前加载页数,从第一页加载
	 */
	private int pageIndex;
	/**
	 * 当前页大小
	 */
	private int pageSize;
	/**
	 * 最后刷新时间
	 */
	private Date lastUpgradeDate;
	private String sessionId;
	/**
	 * Reused across requests; getRequestParams refills it from the filter and the current page on
	 * every load.
	 */
	private MobileApproveListPara para;
	
	/**
	 * 网络框架
	 */
	private AsyncHttpUtil httpUtil;
	/**
	 * Rebuilt by getRequestParams just before request posts it, so those two calls must stay in
	 * that order.
	 */
	private RequestParams params;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_approve_list_layout, null);
		// The first request starts before initView creates mAdapter and the list. Its callback
		// touches both, so it must not run before initView has finished.
		getData();
		initView(view);
		initListener();
		return view;
	}
	
	/**
	 * Null until setFilterBean is called; getRequestParams substitutes an empty CommFilterBean so
	 * the first load still has parameters.
	 */
	private CommFilterBean filterBean;
	
	

	public CommFilterBean getFilterBean() {
		return filterBean;
	}

	/**
	 * Restarts at page 1 with 15 rows and issues the request, then empties the current rows and
	 * redraws so old results don't show while the new page loads. mAdapter must already exist, so
	 * call this only after onCreateView.
	 */
	public void setFilterBean(CommFilterBean filterBean) {
		this.filterBean = filterBean;
		pageIndex=1;
		pageSize=15;
		requestTrainData();
		if(trainBillBeans!=null&&trainBillBeans.size()>0){
			trainBillBeans.clear();
		}
		mAdapter.notifyDataSetChanged();
	}



	private void getData() {
		sessionId = MyApplication.loginNewResult.getMessage();
		pageIndex=1;
		pageSize=15;
		trainBillBeans=new ArrayList<MobileTrainBillBean>();
		para=new MobileApproveListPara();
		requestTrainData();
		
		
	}

	/**
	 * 获取数据
	 * 
	 */
	private void requestTrainData() {
			showDialog();
			getRequestParams();
	        request();

	}


	private void request() {
		// The HTTP helper is fetched lazily on the first request and reused for later pages.
		if(NullU.isNull(httpUtil)){
			httpUtil = AsyncHttpUtil.getInstance();
		}
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,JSONObject response) {
                String message = "";
				// Any other status skips parsing and goes straight to the cleanup below.
				if(statusCode==200){
					try {
						message = response.getString("message");
						String result = response.getString("result");
                        // Only the pair message "success" and result "0000" is parsed. Any other
                        // pair leaves the rows untouched and falls through to cleanup.
                        if(message.equals("success")&&result.equals("0000")){
                            JSONObject data = response.getJSONObject("data");
                            List<MobileTrainBillBean> list = JacksonUtil.getInstance().getListFromJsonArray(data.getJSONArray("list"), ArrayList.class, MobileTrainBillBean.class);
                            if(NullU.isNotNull(list)&&list.size()>0){
                                getRequestData(true, list, message);
                            }else{
                                // An empty page 1 clears the rows shown. An empty later page keeps
                                // the rows already loaded and only picks the end-of-data message.
                                if (NullU.isNull(list)||list.size()==0){ //如果数据为0
                                    if(pageIndex==1){
                                        trainBillBeans.clear();
                                        mAdapter.notifyDataSetChanged();
                                        message = "没有火车票审批单信息";
                                    }else{
                                        message = "没有更多数据了";
                                    }
                                }
                                getRequestData(false, null, message);
                            }
                        }
					} catch (JSONException e) {
                        //数据解析错误
                        e.printStackTrace();
                        // A malformed body is treated like an empty page, with the message chosen
                        // by page number.
                        if(pageIndex==1){
                            message = "没有火车票审批单信息";
                        }else{
                            message = "没有更多数据了";
                        }
                        getRequestData(false, null, message);
                    }
				}
				// Runs after every 200 response, whether parsing succeeded or not, so the pull
				// indicators stop and the empty view matches the adapter.
				resetList();
				showNoData();
				dismissDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// A failed load-more rolls pageIndex back so the same page is asked for again. For
				// example, failing on page 3 leaves pageIndex at 2, and the next load-more
				// requests 3 again.
				getRequestData(false, null, responseString);
				if(pageIndex>1){
					pageIndex--;
				}
				resetList();
				showNoData();
				dismissDialog();
			}

		});

	}
	/**
	 * Both pull gestures are switched on only here, after a response arrives. initView disables
	 * them, so no refresh or load-more can start before the first load completes.
	 */
	private void resetList() {
		mxListView.setPullLoadEnable(true);
		mxListView.setPullRefreshEnable(true);
		onLoad();
	}



	/**
	 * With data, page 1 replaces trainBillBeans outright and later pages append to it. Without
	 * data, the rows are not changed here.
	 */
	private void getRequestData(boolean hasData, List<MobileTrainBillBean> list,
			String msg) {
		
		if(hasData){
			if(pageIndex==1){
				trainBillBeans=list;
				mAdapter.updateDatas(trainBillBeans);
			}else{
				if(NullU.isNotNull(list)){
					trainBillBeans.addAll(list);
					mAdapter.updateDatas(trainBillBeans);

				}
			}

		}else{
            if(NullU.isNull(msg)){
                if(pageIndex==1){

                }else{

                }
            }else{

            }


		}
		dismissDialog();
		
	}

	private void getRequestParams() {

		if(para==null){
			para=new MobileApproveListPara();
		}
		if(filterBean==null){
			filterBean=new CommFilterBean();
		}
		// The helper's return value replaces para, so the filter fields are applied before the
		// page number and size are set.
		para=ApproveParamsUtil.getApproveParaFromFilterBean(para, filterBean);
		para.setCurrentPage(pageIndex);
		para.setPageSize(pageSize);
		
		params=ApproveParamsUtil.getTrainApproveListParams(para);
		
	}



	private void initView(View view) {
		
		rlNodata = (FrameLayout) view.findViewById(R.id.fragment_approve_list_layout_fr_nodata);
		mxListView = (XListView) view.findViewById(R.id.fragment_approve_list_layout_list);
		mAdapter=new CommonAdapter<MobileTrainBillBean>(getActivity(), trainBillBeans,R.layout.approve_train_list_item_layout) {
			
			@Override
			public void convert(ViewHolder helper, MobileTrainBillBean item) {
				helper.setText(R.id.approve_train_list_item_layout_tv_trip_name, Util.getShowPassengerNames(item.getPassagerName()));
				// startDate is turned into a string and parsed as yyyyMMddHHmmss, then shown as
				// yyyy-MM-dd. For example, 20150312083000 becomes 2015-03-12.
				helper.setText(R.id.approve_train_list_item_layout_tv_trip_go_date, DateU.format(DateU.parse(""+item.getStartDate(), "yyyyMMddHHmmss"), "yyyy-MM-dd"));
				helper.setText(R.id.approve_train_list_item_layout_tv_trip_go_city_name, item.getFromStation());
				helper.setText(R.id.approve_train_list_item_layout_tv_trip_arrive_city_name, item.getToStation());
				helper.setText(R.id.approve_train_list_item_layout_tv_price, "￥"+item.getTicketPrice());
				helper.setText(R.id.approve_train_list_item_layout_tv_cap,item.getSeatTypeName());
				ImageView ivStatus = helper.getView(R.id.approve_train_list_item_layout_iv_trip_state);
				L.e("train.getApproveStatus():"+item.getApproveStatus()+",cName:"+item.getApproveStatusName());
				// The status icon is hidden when the bill carries no approve status code.
				if (NullU.isNotNull(item.getApproveStatus())) {
					ivStatus.setVisibility(View.VISIBLE);
					ivStatus.setImageResource(BillUtil.getFlightBillStatusResIdFromCode(item.getApproveStatus()));
				}else
					ivStatus.setVisibility(View.GONE);
			}
		};
		mxListView.setAdapter(mAdapter);
		// Off until the first response, when resetList enables both gestures.
		mxListView.setPullLoadEnable(false);
		mxListView.setPullRefreshEnable(false);
		mxListView.setXListViewListener(this);
	}


	private void initListener() {
		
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
			// Tapping the empty view repeats the request for the current pageIndex.
			requestTrainData();
			break;

		default:
			break;
		}
		
	}
	private void showNoData() {
		// Checks the adapter's count rather than trainBillBeans, so the empty view follows what
		// the list actually displays.
		if(mAdapter.getCount()==0) {
			rlNodata.setVisibility(View.VISIBLE);
		}else {
			rlNodata.setVisibility(View.GONE);
		}
	}
	@Override
	public void onRefresh() {
		// Stamps lastUpgradeDate, which onLoad shows as the refresh time, and requests page 1
		// after a 500 ms delay.
		pageIndex=1;
		lastUpgradeDate = new Date();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestTrainData();
			}
		}, 500);

	}


	@Override
	public void onLoadMore() {
		// Increments before requesting; onFailure undoes the increment if the page fails.
		pageIndex++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestTrainData();
			}
		}, 500);
	}
	/**
	 * Stops both pull indicators and updates the refresh-time label after each response.
	 */
	private void onLoad() {
		mxListView.stopRefresh();
		mxListView.stopLoadMore();
		mxListView.setRefreshTime(DateU.dateToStr(lastUpgradeDate, "yyyy-MM-dd HH:mm:ss"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startTravelDetailActivity(position);
	}
	
	
	private void startTravelDetailActivity(int position) {
		
		// Subtracts one from the row position to index the bills, so row position 1 reads the
		// first bill.
		MobileTrainBillBean train = trainBillBeans.get(position-1);
		// Both branches open ApproveTrainActivity with REQUEST_CODE, so onActivityResult receives
		// the result. Bills that are not unapproved also carry finished=true.
		if(BillUtil.isUnApproved(train.getTaskStatus(),train.getTransitionAction())){
			Intent intent = new Intent(getActivity(), ApproveTrainActivity.class);
			intent.putExtra("train", train);
			startActivityForResult(intent, ApproveTrainActivity.REQUEST_CODE);
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}else{
			Intent intent = new Intent(getActivity(), ApproveTrainActivity.class);
			intent.putExtra("finished", true);
			intent.putExtra("train", train);
			startActivityForResult(intent, ApproveTrainActivity.REQUEST_CODE);
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
		
				
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ApproveTrainActivity.REQUEST_CODE:
			// SUCCESS_CODE reloads from page 1. CANCEL_CODE is only logged.
			if (resultCode == ApproveTrainActivity.SUCCESS_CODE) {
				onRefresh();
			}else if (resultCode==ApproveTrainActivity.CANCEL_CODE) {
				L.e("同意或驳回失败了……");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		// Page start and end are paired in onResume and onPause, so MobclickAgent records this
		// fragment's visible time.
		MobclickAgent.onPageStart("PendingApproveTrainFragment");	
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("PendingApproveTrainFragment");
		super.onPause();
	}

}
