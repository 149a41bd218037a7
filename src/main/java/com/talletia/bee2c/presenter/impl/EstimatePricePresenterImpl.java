/*
 * Requests a price estimate built from an EstimatePricePara and hands the first estimate in the
 * response, or an error, to the view. estimatePrice posts the parameters with the view as Context.
 * The handler checks the outer result code, then the inner errmsg, then maps the first entry of
 * data.data to EstimatePrice. success and error forward only while ondestroy has not cleared the
 * view.
 */
package com.talletia.bee2c.presenter.impl;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IEstimatePriceView;
import com.talletia.bee2c.presenter.EstimatePricePresenter;
import com.talletia.bee2c.rentcar.entity.EstimatePrice;
import com.talletia.bee2c.rentcar.entity.EstimatePricePara;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimatePricePresenterImpl implements EstimatePricePresenter {
	
	private IEstimatePriceView view;
	
	public EstimatePricePresenterImpl(IEstimatePriceView view) {
		super();
		this.view = view;
	}

	@Override
	public void estimatePrice(EstimatePricePara para) {
		RequestParams params = RentParamsUtil.estimatePrice(para);
		// The view is cast to Context, so it must be implemented by a Context such as an Activity.
		AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) view, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				L.e(response.toString());
				try {
					String result = response.getString("result");
					// There are two levels of status: the outer result must be "0000" and the
					// inner errmsg must be the literal "SUCCESS". An outer failure reports the
					// top-level message; an inner one reports errmsg.
					if(result.equals("0000")){
						JSONObject dataObj = response.getJSONObject("data");
						String errmsg = dataObj.getString("errmsg");
						if("SUCCESS".equals(errmsg)){
							JSONObject oData = dataObj.getJSONObject("data");
							Iterator<String> it = oData.keys();
							while(it.hasNext()){
								String key = it.next();
								JSONObject item = oData.getJSONObject(key);
								EstimatePrice data = JacksonUtil.getInstance().getObjectFromJsonObject(item, EstimatePrice.class);
								success(data);
								// Only the first key is used, and without this return the error
								// call after the loop would also run. An empty data object falls
								// through to that error call with errmsg "SUCCESS".
								return;
							}
						}
						error(1, errmsg);
					}else{
						error(1, response.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error(1,"获取出错！");
				}
			} 

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				// Here 2 marks a transport failure and 1 a response-level one, the reverse of the
				// Didi estimate and order presenters.
				error(2, NullU.isNotNull(errorResponse)?errorResponse.toString():"获取出错！");
			}
			
		});
	}

	@Override
	public void success(Object obj) {
		if(view != null){
			view.successEstimatePrice(obj);
		}
	}

	@Override
	public void error(int errorWhere, String errorMsg) {
		if(view != null){
			view.errorEstimatePrice(errorWhere, errorMsg);
		}
	}
	@Override
	public void ondestroy() {
		this.view = null;
	}
}
