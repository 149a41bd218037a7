/*
 * Fetches the approver configuration for an operation over HTTP and hands the parsed result to an
 * IApproversView. getApprovers shows progress and posts the parameters built by ParamsUtil. The
 * async handler parses the JSON envelope into MobileApproveConfigBean objects and then calls
 * success or error, both of which hide progress before notifying the view. ondestroy clears the
 * view, so the null checks in success and error drop callbacks that arrive after teardown.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talletia.bee2c.flight.util.ParamsUtil;
import com.talletia.bee2c.mvpview.IApproversView;
import com.talletia.bee2c.presenter.ApproversPresenter;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.IdNameBean;
import com.talletia.etc.model.mobile.MobileApproveConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取审批人的业务实现类
 */
public class ApproversPresenterImpl implements ApproversPresenter {

	private IApproversView view;

	public ApproversPresenterImpl(IApproversView view) {
		this.view = view;
	}

	@Override
	public void success(Object obj) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		view.successApprovers(obj);
	}

	@Override
	public void error(int code, String msg) {
		if (view == null) {
			return;
		}
		view.hideProgress();
		// The caller's code is not forwarded; the view receives 4 whatever code is passed in.
		view.error(4, msg);
	}

	@Override
	public void ondestroy() {
		view = null;
	}

	@Override
	public void getApprovers(String operationType, String ids) {
		L.e("审批请求参数：" + ids);
		view.showProgress();
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(ParamsUtil.getInstance().getApproveList(operationType, ids),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						L.e("获取审批人信息："+response.toString());
						try {
							// Both result and message must be present, because getString throws
							// JSONException for a missing key, and the catch then reports the
							// generic failure text.
							String result=response.getString("result");
							String msg=response.getString("message");
							// Success needs result "0000" and message "success" in any letter
							// case; any other pair passes the server's message to error.
							if("0000".equals(result)&&"success".equalsIgnoreCase(msg)){
								JSONArray array=response.getJSONArray("data");
								// An empty data array reports success with null rather than an
								// empty list, so the view must accept null.
								if(array==null||array.length()==0){
									success(null);
								}else {
									List<MobileApproveConfigBean> appBean=new ArrayList<>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj=array.getJSONObject(i);
										MobileApproveConfigBean b=new MobileApproveConfigBean();
										b.setEmployeeId(obj.getLong("employeeId"));
										b.setApproveLevels(obj.getLong("approveLevels"));
										JSONArray appArray=obj.getJSONArray("approvers");
										// approvers is an array of arrays, and each inner array
										// becomes one List<IdNameBean> in server order; for
										// example [[A,B],[C]] yields two lists, of sizes 2 and 1.
										List<List<IdNameBean>> appBeas=new ArrayList<>();
										for (int j = 0; j < appArray.length(); j++) {
											JSONArray indBeans=appArray.getJSONArray(j);
											List<IdNameBean> bes=new ArrayList<>();
											for (int k = 0; k < indBeans.length(); k++) {
												JSONObject be=indBeans.getJSONObject(k);
												// Every entry needs id, name and approveLevel; one
												// missing field aborts the whole parse through the
												// catch.
												IdNameBean b1=new IdNameBean(be.getLong("id"),be.getString("name"),be.getInt("approveLevel"));
												bes.add(b1);
											}
											appBeas.add(bes);
										}
										b.setApprovers(appBeas);
										appBean.add(b);
									}
									L.e("审批人员数量："+(appBean!=null?appBean.size():"0"));
									success(appBean);
								}
							}else {
								error(4, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							error(4,"获取审批人失败！");
						}
					}

					@Override
					public void onFailure(Throwable e, JSONObject errorResponse) {
						error(4,NullU.isNotNull(errorResponse)?errorResponse.toString():"获取审批人失败！");
					}
				});
	}
}
