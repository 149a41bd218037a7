/*
 * Checks a fare with the server before ticketing. checkPrice shows progress, posts params built
 * from the pricing entity, and the JSON callback turns the reply into either successPrice or
 * error, each of which hides progress before calling the view. The view passed to the constructor
 * must also be a Context, because it is cast to one for the request. ondestroy drops the view, and
 * the guarded callbacks then return early, so a late reply does nothing.
 */
package com.talletia.bee2c.presenter.impl;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IIntairCheckPriceView;
import com.talletia.bee2c.presenter.IntairCheckPricePresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.etc.model.mobile.MobileIntairPricingPara;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntairCheckPricePresenterImpl implements IntairCheckPricePresenter {
	/**
	 * Nulled by ondestroy; successPrice and error check it because the HTTP reply can arrive after
	 * the screen is gone.
	 */
	private IIntairCheckPriceView view;

	public IntairCheckPricePresenterImpl(IIntairCheckPriceView view) {
		this.view = view;
	}

	@Override
	public void checkPrice(MobileIntairPricingPara priceEntity) {
		view.showProgress();
		RequestParams params = ParamsUtil.getInstance()
				.getFlightPriceParams(priceEntity);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) view, params,
				new JsonHttpResponseHandler() {

					/**
					 * json返回"result": "0000","message": "success","data":
					 * {"searchTicketPrice": ...,"taxes": ...,"fareKey": ...}
					 */
					@Override
					public void onSuccess(JSONObject response) {
						L.e("验票信息："+response);
						String msg;
						try {
							String result = response.getString("result");
							msg=response.getString("message");
							// Both must match: result "0000" and message "success" in any case.
							// For example, "0000" with "SUCCESS" passes, but "0000" with any other
							// message goes to error carrying that message.
							if ("0000".equals(result) && "success".equalsIgnoreCase(msg)) {
								JSONObject objData = response.getJSONObject("data");
								double searchTicketPrice = objData
										.getDouble("searchTicketPrice");
								double taxes=objData.getDouble("taxes");
								String fareKey=objData.getString("fareKey");
								successPrice(searchTicketPrice,taxes,fareKey);
							} else {
								error(2, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing or mistyped key such as taxes or fareKey lands here and
							// reports this fixed text instead of the server message.
							error(2, "验价出错!");
						}
					};

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						throwable.printStackTrace();
						// Status is 2 on every failure path of this presenter; the response body
						// is shown when present, otherwise the fixed message.
						error(2, responseString == null ? "验价出错!"
								: responseString);
					}
				});
	}

	@Override
	public void successPrice(double fare,double taxes,String fareKey) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.successPrice(fare,taxes,fareKey);
	}

	@Override
	public void success(Object obj) {
		view.hideProgress();
		view.success(obj);
	}

	@Override
	public void error(int status, String msg) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.error(status, msg);
	}

	@Override
	public void ondestroy() {
		view = null;
	}

}
