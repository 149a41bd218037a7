/*
 * Places and cancels car orders for an ICallOrCancelCarView. callCar and cancelCallCar post
 * parameters from RentParamsUtil and unwrap the outer data object. A request counts as successful
 * only when that object's error message equals DidiConfig.SUCCESS and its error number is 0. Each
 * operation reports through its own success and error callbacks, and only the cancel path shows
 * and hides progress. ondestroy nulls the view, and the per-operation callbacks return early once
 * it is null.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.ICallOrCancelCarView;
import com.talletia.bee2c.presenter.CallOrCancelCarPresenter;
import com.talletia.bee2c.rentcar.entity.CallCarPara;
import com.talletia.bee2c.rentcar.entity.DidiRequestOrder;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import org.json.JSONException;
import org.json.JSONObject;

public class CallOrCancelCarPresenterImpl implements CallOrCancelCarPresenter {

	private ICallOrCancelCarView view;

	public CallOrCancelCarPresenterImpl(ICallOrCancelCarView view) {
		this.view = view;
	}

	@Override
	public void callCar(CallCarPara callCarPara) {
		// callCar never calls showProgress, and successCallCar and errorCallCar never call
		// hideProgress.
		RequestParams params = RentParamsUtil.getCallCarPara(callCarPara);

		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				L.e("下单请求返回：" + response.toString());
				try {
					JSONObject data = response.getJSONObject("data");
					String msg = data.getString(DidiConfig.ERROR_MSG);
					// The error number is read as a string and compared with "0" here, while the
					// cancel path reads it as an int.
					String errno = data.getString(DidiConfig.ERROR_NUM);
					if (DidiConfig.SUCCESS.equals(msg) && "0".equals(errno)) {
						// The inner data object is the placed order itself, which is mapped to
						// DidiRequestOrder.
						data = data.getJSONObject("data");
						DidiRequestOrder order = JacksonUtil.getInstance().getObjectFromJsonObject(data,
								DidiRequestOrder.class);
						successCallCar(order);
					} else {
						errorCallCar(1, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorCallCar(1, "下单失败！");
				}
		}
	
		@Override
		public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			// Transport failures use code 2 and parse or server failures use code 1, so the view
			// can tell the two apart.
			errorCallCar(2, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "下单失败！");
		}
	});
	}

	@Override
	public void cancelCallCar(String order_id, boolean force) {
		view.showProgress();
		RequestParams params = RentParamsUtil.getCancelOrderPara(order_id, force);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				L.e(response.toString());
				try {
					JSONObject object = response.getJSONObject("data");
					String errmsg = object.getString(DidiConfig.ERROR_MSG);
					int errno = object.getInt(DidiConfig.ERROR_NUM);
					if (errmsg.equals(DidiConfig.SUCCESS) && errno == 0) {
						// The cancel reply may omit data; in that case the view receives null.
						if (object.has("data"))
							successCancelCallCar(object.getJSONObject("data"));
						else
							successCancelCallCar(null);
					} else {
						errorCancelCallCar(3, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorCancelCallCar(3, "取消订单失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				error(3, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "取消订单失败！");
			}
		});
	}

	@Override
	public void successCallCar(Object obj) {
		if (view == null) return;
		view.successCallCar(obj);
	}

	@Override
	public void successCancelCallCar(Object obj) {
		if (view == null) return;
		view.hideProgress();
		view.successCancelCallCar(obj);
	}

	@Override
	public void errorCancelCallCar(int code, String msg) {
		if (view == null) return;
		view.hideProgress();
		view.errorCancelCallCar(code, msg);
	}

	@Override
	public void errorCallCar(int code, String msg) {
		if (view == null) return;
		view.errorCallCar(code, msg);

	}

	@Override
	public void success(Object obj) {
		view.success(obj);
	}

	@Override
	public void error(int code, String msg) {
		if (view == null) return;
		// Code 3, which cancelCallCar uses for its transport failures, goes to errorCallCar; any
		// other code goes to view.error.
		if (code == 3) {
			view.errorCallCar(code, msg);
		} else {
			view.error(code, msg);
		}
	}

	@Override
	public void ondestroy() {
		view = null;
	}

}
