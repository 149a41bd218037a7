/*
 * Loads a tour product by id and passes the decoded TourProductInfo to a tour detail view.
 * getTourDetailData shows progress and posts the request. The handler then checks for status 200,
 * message "success" and result "0000", decodes the data object with Jackson and calls success,
 * which delivers the product and then hides progress. Every failure path inside onSuccess ends in
 * error, which hides the progress.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ITourDetailView;
import com.talletia.bee2c.presenter.TourDetailPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.TourProductInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游产品详情界面中间体实现类
 */
public class TourDetailPresenterImpl implements TourDetailPresenter {

	private ITourDetailView iTourDetailView;

	public TourDetailPresenterImpl(ITourDetailView iTourDetailView) {
		this.iTourDetailView = iTourDetailView;
	}

	@Override
	public void getTourDetailData(Long pid) {
		iTourDetailView.showProgress();
		RequestParams params = ParamsUtil.getInstance().getTourProductParam(pid);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.e(response.toString());
				String errorMsg = null;
				TourProductInfo productInfo = null;
				if (200 == statusCode) {
					try {
						// If either field is missing, getString throws a JSONException, which is
						// caught below and reported as a parse failure.
						if ("success".equals(response.getString("message")) && "0000".equals(response.getString("result"))){
							JSONObject objData = response.getJSONObject("data");
							// A null data object and a null decode result both lead to the same
							// empty-data message.
							if (NullU.isNotNull(objData)){
								productInfo = JacksonUtil.getInstance().getObjectFromJsonObject(objData, TourProductInfo.class);
								if (NullU.isNotNull(productInfo)){
									L.i(productInfo.getDepartCity());
									success(productInfo);
								}else {
									errorMsg= "获取到的数据为空";
								}
							}else {
								errorMsg = "获取到的数据为空";
							}
						}else {
							errorMsg = "获取数据失败";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						errorMsg = "数据解析失败";
					}
				}else {
					errorMsg = "网络出错，请稍后重试！";
				}
				// errorMsg is set only on failure branches, so error is not called after a product
				// has been delivered.
				if (NullU.isNotNull(errorMsg)){
					error(1,errorMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// This overload handles a failure whose body came back as text; it updates the
				// view directly instead of going through error, passing the raw body text under
				// code 2.
				super.onFailure(statusCode, headers, responseString, throwable);
				iTourDetailView.hideProgress();
				iTourDetailView.error(2, responseString);
			}
		});
	}

	@Override
	public void success(TourProductInfo productInfo) {
		iTourDetailView.success(productInfo);
		iTourDetailView.hideProgress();
	}

	@Override
	public void error(int code, String msg) {
		iTourDetailView.hideProgress();

	}
}
