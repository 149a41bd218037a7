/*
 * Requests custom configuration lookups for a text search view and hands them back as a list of
 * strings. getMobileLookups builds the parameters from the request object, logs the request as
 * JSON and posts it. On a 200 reply with result "0000" and message "success", it splits the data
 * value on commas and passes the pieces to success. Every other path ends in Error with code 1.
 */
package com.talletia.bee2c.presenter.impl;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IConfigTextSearchView;
import com.talletia.bee2c.presenter.ConfigViewPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileCustomConfigDataReq;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigViewPresenterImpl implements ConfigViewPresenter {
	
	private IConfigTextSearchView configView;
	
	public ConfigViewPresenterImpl(IConfigTextSearchView configView) {
		this.configView = configView;
	}

	@Override
	public void getMobileLookups(MobileCustomConfigDataReq req) {
		RequestParams rp = ParamsUtil.getInstance().getCustomCode(req);
		
		L.i((new Gson()).toJson(req).toString());
		AsyncHttpUtil httpUtil = AsyncHttpUtil.getInstance();
		httpUtil.getJsonObjectFromPost(rp, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				L.i("response:" + response.toString());
				String message = null;
				boolean isSuccess = false;
				if (200 == statusCode) {
					try {
						String result = response.getString("result");
						message = response.getString("message");
						if ("0000".equals(result) && "success".equals(message)) {
							JSONObject data = response.getJSONObject("data");
							String jsStr = data.toString();
							jsStr = jsStr.substring(1, jsStr.length() - 1);
							//maget 返回一个字符串列表。所以就是但纯的字符串抽取，用字符串分割函数split，
							List<String> str_splite = Arrays.asList(response.getString("data").split(","));
							if (NullU.isNotNull(str_splite) && str_splite.size() > 0) {
								isSuccess = true;
								success(str_splite);
							} else {
								message = "数据为空！";
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						message = "数据解析出错";
					}
				} else {
					message = "服务异常，请稍后再试！";
				}
				// isSuccess is set only when success was called. A non-matching result reports the
				// server's message, and a non-200 status reports the fixed service text.
				if (!isSuccess) {
					Error(1, message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Every transport failure shows the same fixed service text with code 1, whatever
				// status or body the library passes.
				Error(1, "服务异常，请稍后再试！");
			}
		});
	}

	@Override
	public void success(List<String> lookups) {
		configView.success(lookups);
	}

	@Override
	public void Error(int errorCode, String errorMessage) {
		configView.error(errorCode, errorMessage);
	}

}
