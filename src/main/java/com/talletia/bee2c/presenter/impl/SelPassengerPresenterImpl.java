/*
 * Loads common passengers for a passenger selection view through an async HTTP post and passes
 * back either the decoded list or a message. A reply succeeds only when it has result "0000" and
 * message "success", case ignored. success and error both hide progress before forwarding to the
 * view.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.ISelPassengerView;
import com.talletia.bee2c.presenter.SelPassengerPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelPassengerPresenterImpl implements SelPassengerPresenter {

	private ISelPassengerView view;

	public SelPassengerPresenterImpl(ISelPassengerView v) {
		view = v;
	}

	@Override
	public void getCommPasssengers() {
		view.showProgress();
		AsyncHttpUtil asyncHttpUtil = AsyncHttpUtil.getInstance();
		RequestParams params = ParamsUtil.getInstance().getCommonPassengers();
		asyncHttpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				L.e(response.toString());
				try {
					// Both fields must be present, or getString throws and the user sees the
					// generic retry message.
					String result = response.getString("result");
					String message = response.getString("message");
					if ("0000".equals(result) && "success".equalsIgnoreCase(message)) {
						JSONArray jsonArray = response.getJSONArray("data");
						List<MobileCommonPassenger> commonPassengerList = JacksonUtil.getInstance().getListFromJsonArray(jsonArray,
							ArrayList.class, MobileCommonPassenger.class);
						success(commonPassengerList);
					} else {
						// A rejected reply shows the server's own message under code 1.
						error(1, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error(1, "获取不到数据,请重试！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// Transport failures show the same retry text as a parse failure, also under code
				// 1.
				error(1, "获取不到数据,请重试！");
			}
		});
	}

	@Override
	public void success(Object obj) {
		view.hideProgress();
		view.success(obj);
	}

	@Override
	public void error(int code, String msg) {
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
