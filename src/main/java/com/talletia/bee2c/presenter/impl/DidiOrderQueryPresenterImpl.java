/*
 * Fetches the details of one order by id and delivers a DidiOrderDetail or an error to the view.
 * orderQuery posts the request. The handler checks the errmsg field, maps data.data with Jackson,
 * then calls successOrderQuery or errorOrderQuery, which forward only while the view is set.
 * ondestroy clears the view so responses arriving later are ignored.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IDidiOrderQueryView;
import com.talletia.bee2c.presenter.DidiOrderQueryPresenter;
import com.talletia.bee2c.rentcar.entity.DidiOrderDetail;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiOrderQueryPresenterImpl implements DidiOrderQueryPresenter {
	
	private IDidiOrderQueryView view;	
	
	public DidiOrderQueryPresenterImpl(IDidiOrderQueryView view) {
		super();
		this.view = view;
	}

	@Override
	public void successOrderQuery(Object data) {
		if(view!=null)
			view.successOrderQuery(data);
	}

	@Override
	public void errorOrderQuery(int errorWhere, String msg) {
		if(view!=null)
			view.errorOrderQuery(errorWhere, msg);
	}

	@Override
	public void orderQuery(String order_id) {
		L.e("order_id:"+order_id);
		RequestParams params = RentParamsUtil.getOrderDetail(order_id);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(JSONObject response) {
				L.e(response.toString());
				try {
					JSONObject dataObj = response.getJSONObject("data");
					String errmsg = dataObj.getString(DidiConfig.ERROR_MSG);
					// errmsg alone decides success here; no error number is checked, unlike the
					// estimate and re-order presenters.
					if(errmsg.equals(DidiConfig.SUCCESS)){
						JSONObject jsonobj = dataObj.getJSONObject("data");
						DidiOrderDetail didiOrderDetail = JacksonUtil.getInstance().getObjectFromJsonObject(jsonobj, DidiOrderDetail.class);
						
						// The status name is only logged; the view receives the whole detail
						// object.
						L.e("订单状态:"+DidiConfig.getOrderStatusNameFromCode(didiOrderDetail.getOrder().getStatus()));
						successOrderQuery(didiOrderDetail);
					}else{
						errorOrderQuery(2, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					errorOrderQuery(2,"查询订单失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				// errorWhere 1 marks transport failures, and 2 marks rejected or unparsable
				// responses.
				errorOrderQuery(1, NullU.isNotNull(errorResponse)?errorResponse.toString():"查询订单失败！");
			}
		});
	}

	@Override
	public void ondestroy() {
		this.view = null;
	}

}
