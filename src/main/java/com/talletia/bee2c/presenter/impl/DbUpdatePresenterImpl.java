/*
 * Fetches incremental base-info update data and gives the view either a
 * MobileFbpIncrementalBaseInfoBean or a coded error. getMobileDbUpdateInfo shows progress, posts
 * the parameters built from the request object and maps the data object of a "0000" reply with
 * Jackson. The error codes separate the failure kinds: 1 for a non-200 status, 2 for any other
 * result, 3 when parsing or mapping fails and 4 when the connection fails.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IDbUpdateView;
import com.talletia.bee2c.presenter.DbUpdatePresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DbUpdatePresenterImpl implements DbUpdatePresenter {

	private IDbUpdateView updateView;
	
	public DbUpdatePresenterImpl(IDbUpdateView dbUpdateView) {
		this.updateView = dbUpdateView;
	}
	
	@Override
	public void getMobileDbUpdateInfo(MobileFbpIncrementalBaseInfoPara reqObj) {
		updateView.showProgrogress();
		RequestParams dbUpdaeParams = ParamsUtil.getInstance().getReqDbUpdateParams(reqObj);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(dbUpdaeParams, 
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
						L.e(response.toString());
						if (statusCode == 200) {
							if (NullU.isNotNull(response)) {
								try {
									JSONObject objData;
									String result = response.getString("result");
									// Only result "0000" is checked; the message field is not
									// read, so any other result is reported with the fixed code 2
									// text.
									if ("0000".equals(result)) {
										objData = response.getJSONObject("data");
										MobileFbpIncrementalBaseInfoBean baseInfoBean = JacksonUtil.getInstance()
												.getObjectFromJsonObject(objData, MobileFbpIncrementalBaseInfoBean.class);
										// A null mapping result is reported as code 3, the same
										// code as a JSON parse error.
										if(NullU.isNotNull(baseInfoBean)) {
											success(baseInfoBean);
										} else {
											error(3, "数据转换失败！");
										}
									} else {
										//异常错误处理
										error(2, "返回数据失败！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									error(3, "数据解析失败！");
								}
							}
						} else {
							//异常错误处理
							error(1, "服务出错，请稍后再试！");
						}
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
						// The library's status and error body are not used; every transport
						// failure is code 4.
						error(4, "服务连接失败！");
					}
				});
	}

	@Override
	public void success(MobileFbpIncrementalBaseInfoBean baseInfoBean) {
		// Unlike error, the view receives the data before progress is hidden.
		updateView.success(baseInfoBean);
		updateView.hideProgress();
	}

	@Override
	public void error(int error, String errorMsg) {
		updateView.hideProgress();
		updateView.error(error, errorMsg);
	}

}
