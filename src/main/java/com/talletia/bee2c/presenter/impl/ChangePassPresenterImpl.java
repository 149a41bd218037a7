/*
 * Sends a password change request and reports the outcome to the view, and ondestroy detaches the
 * view so later responses are dropped. changePass shows progress and posts the parameters. The
 * response handler calls success(true) only when the HTTP status is 200, result is "0000", message
 * is "success" and data.success is true. Every other outcome goes to error with code 1.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IChangePassView;
import com.talletia.bee2c.presenter.ChangePassPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.SettingParamsUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassPresenterImpl implements ChangePassPresenter {

    private IChangePassView changePassView;

    public ChangePassPresenterImpl(IChangePassView changePassView) {
        this.changePassView = changePassView;
    }

    /**
     * Both callbacks return silently once ondestroy has cleared the view.
     */
    @Override
    public void success(Object obj) {
        if (changePassView == null) {
            return;
        }
        changePassView.hideProgress();
        changePassView.success(obj);
    }

    @Override
    public void error(int error, String errorMsg) {
        if (changePassView == null) {
            return;
        }
        changePassView.hideProgress();
        changePassView.error(error, errorMsg);
    }

    @Override
    public void ondestroy() {
        // Drops the view. The callbacks check changePassView for null, so any that arrive
        // after this are ignored.
        changePassView = null;
    }

    @Override
    public void changePass(String str) {
        // The view is not null-checked here, so changePass must be called before ondestroy.
        changePassView.showProgress();

        RequestParams params = SettingParamsUtil.getChangePassParam(str, str);

        AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                L.e(responseBody.toString());
                String message = "";
                // If the checks fail without an exception, message keeps the server's message
                // text, and that text is what error receives.
                if (200 == statusCode) {
                    try {
                        String result = responseBody.getString("result");
                        message = responseBody.getString("message");
                        if ("success".equals(message) && "0000".equals(result)) {
                            JSONObject staObj = responseBody.getJSONObject("data");
                            boolean success = staObj.getBoolean("success");
                            if (success) {
                                success(true);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        message = "数据解析错误!";
                    }
                } else {
                    message = "网络出错！";
                }
                if (NullU.isNotNull(message)) {
                    error(1, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error) {
                // When NullU reports no body, a fixed retry message is shown instead.
                if (!NullU.isNotNull(responseBody)) {
                    responseBody = "修改密码出错，请稍后重试！";
                }
                error(1, responseBody);
            }

        });
    }
}
