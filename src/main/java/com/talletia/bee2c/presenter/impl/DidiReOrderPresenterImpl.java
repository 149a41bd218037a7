/*
 * Asks the server to place an order again with the given order id and car level, and reports the
 * outcome to the view. reOrder shows progress and posts the request. The handler requires both the
 * success message and error number "0", then calls successReOrder or errorReOrder, which hide
 * progress before forwarding. onDestroy clears the view so later callbacks return early.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IDidiReOrderView;
import com.talletia.bee2c.presenter.DidiReOrderPresenter;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiReOrderPresenterImpl implements DidiReOrderPresenter {

	private IDidiReOrderView view;

	public DidiReOrderPresenterImpl(IDidiReOrderView view) {
		
		this.view = view;
	}

	@Override
	public void successReOrder(Object data) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.successReOrder(data);
	}

	@Override
	public void errorReOrder(int errorWhere, String msg) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.errorReOrder(errorWhere, msg);
	}

	@Override
	public void reOrder(String order_id, String car_level) {
		// The view is used here without a null check, so reOrder must be called before onDestroy.
		view.showProgress();
		RequestParams params = RentParamsUtil.getReOrderPara(order_id, car_level);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				L.e(response.toString());
				try {
					JSONObject dataObj = response.getJSONObject("data");
					String errmsg = dataObj.getString(DidiConfig.ERROR_MSG);
					String error1 = dataObj.getString(DidiConfig.ERROR_NUM);
					if (errmsg.equals(DidiConfig.SUCCESS)&&"0".equals(error1)) {

						// No payload is parsed and null is passed, so the view learns only that
						// the re-order succeeded.
						successReOrder(null);
					} else {
						// Every failure path in this presenter uses errorWhere 1, whether the
						// response was rejected, unparsable or lost in transport.
						errorReOrder(1,errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorReOrder(1,"重新下单失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				errorReOrder(1,NullU.isNotNull(errorResponse)?errorResponse.toString():"重新下单失败！");
			}
		});
	}

	@Override
	public void onDestroy() {
		view = null;
	}
}
