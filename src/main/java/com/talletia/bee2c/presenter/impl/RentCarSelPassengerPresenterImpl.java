/*
 * Fetches common passengers through an async HTTP post for the rent-car passenger picker and hands
 * either the list or an error message to the view. getCommonPassenger shows progress, and the
 * response handler then reads the JSON envelope and calls success or error. Each of those hides
 * the progress and forwards to the view, unless ondestroy has already cleared the view.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IRentcarSelPassengerView;
import com.talletia.bee2c.presenter.RentCarSelPassengerPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车选择乘客Presenter实现类
 */
public class RentCarSelPassengerPresenterImpl implements RentCarSelPassengerPresenter {

	private IRentcarSelPassengerView view;

	public RentCarSelPassengerPresenterImpl(IRentcarSelPassengerView v) {
		view = v;
	}

	@Override
	public void getCommonPassenger() {
		view.showProgress();
		AsyncHttpUtil asyncHttpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = ParamsUtil.getInstance().getCommonPassengers();
		asyncHttpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String errorMsg = null;
				if (statusCode == 200) {
					try {
						L.i(response.toString());
						String resultCodeCommonPassenger = response.getString("result");
						// Only result code "0000" leads to decoding the data array into
						// MobileCommonPassenger objects; any other code shows the server's
						// message.
						if ("0000".equals(resultCodeCommonPassenger)) {
							JSONArray jsonArray = response.getJSONArray("data");
							List<MobileCommonPassenger> commonPassengerList = JacksonUtil.getInstance().getListFromJsonArray(jsonArray,
								ArrayList.class, MobileCommonPassenger.class);
							// A null list is logged as a count of 0 but is still passed on to
							// success.
							L.e("查询到乘客数量：" + (commonPassengerList == null ? 0 : commonPassengerList.size()));
							success(commonPassengerList);
						} else {

							errorMsg = response.getString("message");
						}
					} catch (JSONException e) {
						// A missing field or data that is not of the expected JSON type becomes
						// the parse-error message.
						errorMsg = "数据解析出错！";
						e.printStackTrace();
					}
				} else {
					L.e("获取配置失败！\t");

					errorMsg = "网络出错！";

				}
				// errorMsg stays null on the success path, so the error callback runs only after
				// one of the failure branches set it.
				if (NullU.isNotNull(errorMsg)) {
					error(1, errorMsg);
				}

			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
				// Transport failures use code 2, which sets them apart from code 1 for server,
				// status or parse errors; the error body's JSON text is shown when one was
				// received.
				error(2, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "请求出错，请重试！");
			}
		});
	}

	@Override
	public void success(Object obj) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.success(obj);
	}

	@Override
	public void error(int code, String msg) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.error(code, msg);
	}

	/**
	 * 结束生命周期，清除引用
	 */
	@Override
	public void ondestroy() {
		view = null;
	}
}
