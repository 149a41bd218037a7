/*
 * Cancels a car order for an ICancelBookView by posting the cancel parameters from RentParamsUtil.
 * A cancel succeeds only when the reply's data object carries DidiConfig.SUCCESS as its error
 * message and 0 as its error number. Every outcome goes through success or error, which hide
 * progress and notify the view while it is still set, and ondestroy clears the view so that late
 * replies are ignored.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.ICancelBookView;
import com.talletia.bee2c.presenter.CancelBookPresenter;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelBookPresenterImpl implements CancelBookPresenter {

	private ICancelBookView view;

	public CancelBookPresenterImpl(ICancelBookView view) {
		this.view = view;
	}

	/**
	 * The parsed data object is passed in but not forwarded; the view learns only that the
	 * cancellation succeeded.
	 */
	@Override
	public void success(Object obj) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.cancelSuccess();
	}

	@Override
	public void error(int code, String msg) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.cancelError(code, msg);
	}

	@Override
	public void ondestroy() {
		view = null;
	}

	@Override
	public void cancelOrder(String order_id, Boolean force) {
		RequestParams params = RentParamsUtil.getCancelOrderPara(order_id, force);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				L.e(response.toString());
				try {
					JSONObject object = response.getJSONObject("data");
					String errmsg = object.getString(DidiConfig.ERROR_MSG);
					// The error message is compared first, and a missing error number throws and
					// ends in the catch with the generic message.
					if (DidiConfig.SUCCESS.equals(errmsg) && object.getInt(DidiConfig.ERROR_NUM) == 0) {
						success(object);
					} else {
						error(1, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error(1, "取消订单失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				// Every failure here, whether from transport, parsing or the server, uses code 1.
				error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "取消订单失败！");
			}
		});
	}

}
