/*
 * Checks the user's current password with the server and reports the answer to a settings view.
 * The isChange flag is shared between requests: verifyPass clears it before posting, and
 * changePass sets it. success reads the flag to decide whether the view gets verifyPassSuccess or
 * changePassSuccess. Errors reach the view's error method under code 2, and once ondestroy drops
 * the view, late callbacks do nothing.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.ISettingView;
import com.talletia.bee2c.presenter.SettingPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.SettingParamsUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改密码Presenter实现类
 */

public class SettingPresenterImpl implements SettingPresenter {

	private ISettingView iSettingView;
	private boolean isChange = false;//验证密码成功、修改密码成功回调

	public SettingPresenterImpl(ISettingView iSettingView) {
		this.iSettingView = iSettingView;
	}

	@Override
	public void verifyPass(String pass) {
		isChange = false;
		RequestParams params = SettingParamsUtil.getVerifyPassParam(pass);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				L.e(response.toString());
				String errorMsg = null;
				boolean isSuccess;
				if (200 == statusCode) {
					try {
						String result = response.getString("result");
						errorMsg = response.getString("message");
						// Only result "0000" with an exact "success" message reaches the data
						// check; for any other reply, the server message already held in errorMsg
						// becomes the error text.
						if ("0000".equals(result)&&"success".equals(errorMsg)){
							isSuccess = response.getJSONObject("data").getBoolean("success");
							// When data.success is false, errorMsg is replaced with a failure message,
							// so the view gets error(2, failure message).
							if (isSuccess){
								//验证成功
								success(true);
								// Returning here stops the error step below from running after a
								// successful verification.
								return;
							}
							errorMsg = "验证密码失败！";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						errorMsg = "数据解析出错！";
					}
				} else {
					errorMsg = "网络出错，请稍后重试！";
				}
				if (NullU.isNotNull(errorMsg)) {
					error(2, errorMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The error body's JSON text is shown when one was received; otherwise a fixed
				// verification-failure message is used.
				error(2, NullU.isNotNull(errorResponse) ? errorResponse.toString() : "验证密码失败！");
			}
		});
	}

	@Override
	public void changePass(String pass, String confirmPass) {
		//TODO 修改密码
		isChange = true;

	}

	@Override
	public void success(Object t) {
		if (iSettingView == null) {
			return;
		}
		// The flag as left by the most recent verifyPass or changePass call decides which view
		// method receives the result.
		if (isChange){
			iSettingView.changePassSuccess(t);
		}else {
			iSettingView.verifyPassSuccess(t);
		}
	}

	@Override
	public void error(int code, String msg) {
		if (iSettingView == null) {
			return;
		}
		iSettingView.error(code, msg);
	}

	@Override
	public void ondestroy() {
		iSettingView = null;
	}
}
