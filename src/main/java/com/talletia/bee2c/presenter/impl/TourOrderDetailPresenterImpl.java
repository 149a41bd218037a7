/*
 * Fetches the details of one tour order and hands the decoded TourOrderDetail to an order detail
 * view. getOrderDetail shows progress and posts the request. The handler accepts only status 200
 * with message "success" and result "0000", then decodes the data object and calls success, which
 * delivers the detail and then hides progress. Other outcomes go through error, which hides
 * progress and forwards a code: 1 for a rejected reply or a status or parse problem, and 2 for a
 * failed request, together with the raw body text.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITourOrderDetailView;
import com.talletia.bee2c.presenter.TourOrderDetailPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourOrderDetail;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TourOrderDetailPresenterImpl implements TourOrderDetailPresenter {

	private ITourOrderDetailView iTourOrderDetailView;

	public TourOrderDetailPresenterImpl(ITourOrderDetailView iTourOrderDetailView) {
		this.iTourOrderDetailView = iTourOrderDetailView;
	}

	@Override
	public void success(TourOrderDetail tourOrderDetail) {
		iTourOrderDetailView.success(tourOrderDetail);
		iTourOrderDetailView.hideProgress();
	}

	@Override
	public void error(int code, String msg) {
		iTourOrderDetailView.hideProgress();
		iTourOrderDetailView.error(code, msg);
	}

	@Override
	public void getOrderDetail(Long orderId) {
		// Progress must be shown before posting, because every callback path below ends by hiding
		// it.
		iTourOrderDetailView.showProgress();

		RequestParams params = ParamsUtil.getInstance().getTourOrderDetailPara(orderId);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.i(response.toString());
				String errorMsg = null;
				if (200 == statusCode) {
					try {
						String message = response.getString("message");
						String resultCode = response.getString("result");
						if ("success".equals(message) && "0000".equals(resultCode)) {
							//解析数据
							JSONObject ojbData = response.getJSONObject("data");
							// A missing or non-object data field makes getJSONObject throw, which
							// is caught below and shown as a parse error.
							TourOrderDetail orderDetail = JacksonUtil.getInstance().getObjectFromJsonObject(ojbData, TourOrderDetail.class);
							//回调success
							success(orderDetail);
						}else {
							// A rejected reply shows the server's own message, e.g. a result other
							// than "0000" passes its message through under code 1.
							errorMsg = message;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						errorMsg = "数据解析出错！";
					}
				}else {
					errorMsg = "网络出错，请稍后再试！";
				}
				// errorMsg stays null on the success path, so no error follows a delivered result.
				if (NullU.isNotNull(errorMsg)){
					error(1, errorMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				error(2, responseString);
			}
		});
	}
}
