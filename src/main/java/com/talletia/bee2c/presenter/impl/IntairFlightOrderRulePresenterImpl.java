/*
 * Loads the booking rules for the chosen international fares without ever reporting a failure to
 * the view. getRule shows progress and posts the fares, and a "0000" reply is mapped into a rule
 * bean and passed to success. Every other path goes through error, which substitutes a default
 * rule and also ends in success. The view therefore sees only success, with either the server's
 * rules or the placeholder, and progress is hidden either way unless ondestroy has cleared the
 * view.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IIntairFlightOrderRuleView;
import com.talletia.bee2c.presenter.IntairFlightOrderRulePresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntairFlightOrderRulePresenterImpl implements
		IntairFlightOrderRulePresenter {
	private IIntairFlightOrderRuleView view;

	public IntairFlightOrderRulePresenterImpl(
			IIntairFlightOrderRuleView iIntairFlightOrderRuleView) {
		this.view = iIntairFlightOrderRuleView;
	}

	@Override
	public void getRule(List<MobileIntairFlightFare> mobileIntairFlightFares) {
		view.showProgress();
		RequestParams params = ParamsUtil.getInstance()
				.getIntairRule(mobileIntairFlightFares);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						String msg = null;
						try {
							String result = response.getString("result");
							msg = response.getString("message");
							// Only result is tested here, not message; message is kept only as
							// error text, which error then ignores.
							if ("0000".equals(result)) {
								JSONObject objRule = response
										.getJSONObject("data");
								MobileIntairRuleBean intairRuleBean = JacksonUtil
										.getInstance().getObjectFromJsonObject(
												objRule,
												MobileIntairRuleBean.class);
								success(intairRuleBean);
							} else {
								error(1, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// msg is still null when "result" or "message" itself was missing, so
							// the fixed text is used in that case.
							error(1,(msg!=null)?msg:"获取取消政策失败!");
						}
					};

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						throwable.printStackTrace();
						error(1, responseString == null ? "获取取消政策失败!"
								: responseString);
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
	public void error(int status, String msg) {
		// status and msg are dropped; the user gets the default rule instead of an error screen.
		L.e("获取预订规则失败了！！！");
		success(getDefualtRule());
	}

	@Override
	public void ondestroy() {
		view = null;
	}

	/**
	 * Every policy field holds the same text, so a failed lookup still renders a complete rule
	 * bean.
	 */
	private MobileIntairRuleBean getDefualtRule() {
		MobileIntairRuleBean rule = new MobileIntairRuleBean();
		rule.setBackPolicy("以航司规定为准。");
		rule.setBaggagePolicy("以航司规定为准。");
		rule.setChangePolicy("以航司规定为准。");
		rule.setMaxStay("以航司规定为准。");
		rule.setMinStay("以航司规定为准。");
		rule.setNoShowPolicy("以航司规定为准。");
		rule.setSignPolicy("以航司规定为准。");
		return rule;
	}

}
