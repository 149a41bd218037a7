/*
 * Fetches the custom configuration list for a request. The params are posted, and the callback
 * either passes the parsed list to success or reports onError with status 1. Both callbacks
 * forward straight to the view given at construction.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IMobileCustomConfigView;
import com.talletia.bee2c.presenter.MobileCustomConfigPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileCustomConfigPresenterImpl implements
		MobileCustomConfigPresenter {

	private IMobileCustomConfigView configView;

	public MobileCustomConfigPresenterImpl(IMobileCustomConfigView configView) {
		this.configView = configView;
	}

	@Override
	public void getMobileCustomConfig(MobileCustomConfigReq configReq) {
		RequestParams params = ParamsUtil.getInstance()
				.getMobileCustomConfig(configReq);
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		httpUtil.getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i("config:" + response.toString());
				String message = null;
				// Parsing runs only for HTTP 200; a delivered list returns before the fallback
				// below.
				if (200 == statusCode) {
					try {
						String result = response.getString("result");
						message = response.getString("message");
						// Exact, case-sensitive match on "success" together with result "0000".
						if ("0000".equals(result)
								&& "success".equals(message)) {
							JSONArray objData = response.getJSONArray("data");
							List<MobileCustomConfig> customConfig = JacksonUtil
									.getInstance().getListFromJsonArray(
											objData, List.class,
											MobileCustomConfig.class);
							// A null list falls through to the message check below; since the
							// message was "success", onError then gets an empty string.
							if (NullU.isNotNull(customConfig)) {
								success(customConfig);
								L.i("列表大小:" + customConfig.size());
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// The message is shown only when it was read and is not "success". For
						// example, a reply with message "success" but no data array yields an
						// empty string, and a reply missing "result" also yields an empty string,
						// because message is still null.
						onError(1, NullU.isNotNull(message)
								&& !message.equals("success") ? message : "");
						return;
					}
				}
				// onError runs only if the message was read, and "success" is reported as an empty
				// message. A non-200 status produces no callback at all.
				if (NullU.isNotNull(message)) {
					onError(1, message.equals("success") ? "" : message);
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				L.e("请求出错了……");
				// A null or missing response body becomes an empty message.
				onError(1, !NullU.isNotNull(responseString) ? "" : responseString);
			}
		});
	}

	@Override
	public void success(List<MobileCustomConfig> customConfig) {
		configView.onsuccess(customConfig);
	}

	@Override
	public void onError(int status, String msg) {
		configView.onError(status, msg);
	}

}
