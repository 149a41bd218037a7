/*
 * Fetches pushed message records with an asynchronous HTTP post. It parses data.list into
 * AbstractPubUmengMsg objects with JacksonUtil and updates the view's loading and no-data states.
 * Both outcomes hide the loading view and refresh the no-data layout, but only success passes
 * data.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IMessageRecorderView;
import com.talletia.bee2c.presenter.IMessageRecorderPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.AbstractPubUmengMsg;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMessageRecorderPresenterImpl implements IMessageRecorderPresenter{
	private IMessageRecorderView iMessageRecorderView;
	
	public IMessageRecorderPresenterImpl(IMessageRecorderView iMessageRecorderView) {
		super();
		this.iMessageRecorderView = iMessageRecorderView;
	}

	@Override
	public void getRecords() {
		iMessageRecorderView.showLoadingView();
		// The same fixed arguments, 1 and 50, are sent on every call.
		RequestParams params = ParamsUtil.getInstance().getRecordsParams(1, 50);

		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.i(response.toString());
				// Only HTTP 200 is parsed. Any other status is passed on as the error code.
				if (200 == statusCode) {
					try {
						String result = response.getString("result");
						String message = response.getString("message");
						if ("0000".equals(result) && "success".equals(message)) {
							// The expected body looks like
							// {"result":"0000","message":"success","data":{"list":[...]}}. A
							// missing key throws JSONException, which is reported as error 1.
							JSONArray array = response.getJSONObject("data").getJSONArray("list");
							List<AbstractPubUmengMsg> list = JacksonUtil.getInstance().getListFromJsonArray(array, List.class,
									AbstractPubUmengMsg.class);
							// An empty list is treated like a failure (error 2), so the view only
							// gets non-empty data.
							if (NullU.isNotNull(list) && list.size() > 0) {
								onsuccess(list);
							} else {
								onError(2, "获取的数据为空！");
							}
						} else {
							onError(3, "获取数据失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onError(1, "数据解析出错！");
					}
				} else {
					onError(statusCode, "网络出错！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
				// The status and body are handed over, but onError does not use them.
				onError(statusCode, responseBody);
			}
		});
	}

	@Override
	public void onsuccess(List<AbstractPubUmengMsg> addresses) {
		// The data is handed over first, and only then is the no-data layout refreshed.
		iMessageRecorderView.onsuccess(addresses);
		iMessageRecorderView.hideLoadingView();
		iMessageRecorderView.showOrHideNoDataLayout();
	}

	@Override
	public void onError(int code, String msg) {
		// code and msg are ignored. An error only hides loading and refreshes the no-data layout.
		iMessageRecorderView.hideLoadingView();
		iMessageRecorderView.showOrHideNoDataLayout();
	}
}
