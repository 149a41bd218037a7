/*
 * Asks the server for address suggestions matching a city and typed input, and passes the matching
 * places to the view. getAddressAssociative posts the parameters, casting the view to Context. On
 * a "0000" reply it reads the place_data array nested under data.data and maps it to DidiAddress
 * objects. No progress indicator is shown or hidden here. ondestroy clears the view, after which
 * success and error do nothing.
 */
package com.talletia.bee2c.presenter.impl;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IAssociativeAddressView;
import com.talletia.bee2c.presenter.DidiAddressAssociativePresenter;
import com.talletia.bee2c.rentcar.entity.DidiAddress;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DidiAddressAssociativePresenterImpl implements
		DidiAddressAssociativePresenter {

	private IAssociativeAddressView view;
	
	public DidiAddressAssociativePresenterImpl(IAssociativeAddressView view) {
		this.view = view;
	}
	
	@Override
	public void getAddressAssociative(String city, String input) {
		RequestParams mRequestParams = RentParamsUtil.getAddressAssociativeParam(city, input);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) view, mRequestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				L.i("地址联想：" + response.toString());
				if (NullU.isNotNull(response)) {
					try {
						String result = response.getString("result");
						// Only a "0000" result with a mapped list reaches success. Other results
						// produce no view call, and JSON errors are only printed.
						if ("0000".equals(result)) {
							//成功的话 得到了数据
							JSONObject object = response.getJSONObject("data");
							JSONArray array2 = object.getJSONObject("data").getJSONArray("place_data");
							List<DidiAddress> didiAddresses = JacksonUtil.getInstance().getListFromJsonArray(array2, List.class, DidiAddress.class);
							if(didiAddresses != null) {
                                success(didiAddresses);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				L.i("地址联想获取失败：" + errorResponse);
				// A failure passes the raw error body when one is present, otherwise a fixed text,
				// always with code 1.
				error(1, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "获取地址失败！");
			}
		});
	}

	@Override
	public void success(Object obj) {
		if (view != null) {
			view.success(obj);
		}
	}

	@Override
	public void error(int error, String errorMsg) {
		if (view != null) {
			view.error(error, errorMsg);
		}
	}

	@Override
	public void ondestroy() {
		// Drops the view. Callbacks arriving after this are ignored.
		view = null;
	}

}
