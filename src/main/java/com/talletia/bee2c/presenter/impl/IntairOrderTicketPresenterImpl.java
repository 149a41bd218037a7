/*
 * Fetches an international ticket order and its approval history for one view. getIntairOrder
 * posts the order id and maps a "0000" reply into an order for success(order). getApprovers shows
 * progress and runs a background task that queries the approval history by remote call, then
 * delivers successApprovers or error on the main thread. Every view-facing callback except
 * success(Object) first checks that ondestroy has not cleared the view. The approval query relies
 * on the login result that the login flow keeps in MyApplication.
 */
package com.talletia.bee2c.presenter.impl;

import android.os.AsyncTask;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IIntairOrderTicketView;
import com.talletia.bee2c.presenter.IntairOrderTicketPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.business.HessianAgent;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntairOrderTicketPresenterImpl implements
		IntairOrderTicketPresenter {

	private IIntairOrderTicketView view;

	public IntairOrderTicketPresenterImpl(IIntairOrderTicketView view) {
		this.view = view;
	}

	@Override
	public void getIntairOrder(String orderId) {
		// No showProgress here, unlike getApprovers; the hideProgress in success and error still
		// runs.
		RequestParams params = ParamsUtil.getInstance()
				.getOverseaFlightOrderDetail(orderId);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						L.e("order detail:" + response.toString());
						String msg;
						try {
							msg = response.getString("message");
							String result = response.getString("result");
							if ("0000".equals(result)) {
								JSONObject objData = response
										.getJSONObject("data");
								MobileIntairDemandOrder order = JacksonUtil
										.getInstance().getObjectFromJsonObject(
												objData,
												MobileIntairDemandOrder.class);
								success(order);
							} else {
								error(1, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Reached when message, result or data is missing. message is read
							// first, so a missing message also gives this fixed text.
							error(1, "获取数据失败！");
						}

					};

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						L.e("get oversea order detail failed...");
						// The server's response text is not used; the user always sees this fixed
						// message.
						error(1, "获取国际机票订单详情失败！");

					}
				});

	}

	@Override
	public void success(MobileIntairDemandOrder order) {
		if (NullU.isNotNull(view)) {
			view.hideProgress();
			view.success(order);
		}
	}

	@Override
	public void getApprovers(long orderId) {
		view.showProgress();
		new ApproveHistorysAsync(orderId).execute();

	}

	/**
	 * Runs the history lookup off the main thread; onPostExecute runs on the main thread, so the
	 * view calls happen there.
	 */
	class ApproveHistorysAsync extends
			AsyncTask<Void, Void, MobileApproveInfo> {
		private long orderId;
		private String billType;

		public ApproveHistorysAsync(long orderNum) {
			this.orderId = orderNum;
			// The same bill type is used for every lookup from this presenter.
			this.billType = "ETC_NT";
		}

		@Override
		protected void onPostExecute(MobileApproveInfo result) {
			// A null result means the remote call threw or returned nothing; both cases report
			// status 3.
			if (result == null) {
				error(3, "没有获取到审批历史记录！");
			} else {
				successApprovers(result);
			}
		}

		@Override
		protected MobileApproveInfo doInBackground(Void... params) {
			MobileApproveInfo info = null;
			try {
				// If no login result is stored, the NullPointerException is caught below and the
				// task yields null.
				info = HessianAgent.getAgent().findBillApproveHistorysByOrderId(
						null, MyApplication.loginNewResult.getMessage(),
						orderId, billType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return info;
		}

	}

	@Override
	public void successApprovers(MobileApproveInfo info) {
		if (NullU.isNotNull(view)) {
			view.hideProgress();
			view.successApprovers(info);
		}
	}

	@Override
	public void success(Object obj) {
		// Only hides progress; the object is not forwarded to the view.
		view.hideProgress();
	}

	@Override
	public void error(int status, String msg) {
		if (view != null) {
			view.hideProgress();
			view.error(status, msg);
		}
	}

	@Override
	public void ondestroy() {
		view = null;
	}

}
