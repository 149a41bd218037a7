/*
 * Requests a trip estimate for a start and end coordinate, a car level, a city and a departure
 * time, and passes the parsed EstimateTrip or an error to the view. estimate builds the parameters
 * and posts them. The handler calls success or error, which forward to the view only while
 * ondestroy has not cleared it. Neither callback changes the progress display.
 */
package com.talletia.bee2c.presenter.impl;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IDidiEstimateView;
import com.talletia.bee2c.presenter.DidiEstimatePresenter;
import com.talletia.bee2c.rentcar.entity.EstimateTrip;
import com.talletia.bee2c.rentcar.util.DidiConfig;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.JacksonUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiEstimatePresenterImpl implements DidiEstimatePresenter{
	
	private IDidiEstimateView view;
	
	
	
	public DidiEstimatePresenterImpl(IDidiEstimateView view) {
		super();
		this.view = view;
	}



	@Override
	public void estimate(float flat,float flng,float tlat,float tlng,int carlevel,int cityid,String departure_time) {
		RequestParams params = RentParamsUtil.getEstimatePara(flat, flng, tlat, tlng, carlevel, cityid, departure_time);
		AsyncHttpUtil.getInstance().getJsonObjectFromPost(params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				L.e("预估行程："+response.toString());
				try {
					JSONObject dataObj = response.getJSONObject("data");
					String errmsg = dataObj.getString(DidiConfig.ERROR_MSG);
					String error = dataObj.getString(DidiConfig.ERROR_NUM);
					// Both checks must pass: errmsg must equal DidiConfig.SUCCESS and the error
					// number must be "0". A mismatch in either reports errmsg with errorWhere 2.
					if(DidiConfig.SUCCESS.equals(errmsg)&&"0".equals(error)){
						JSONObject jsonobj = dataObj.getJSONObject("data");
						
						// Jackson maps the inner data object onto EstimateTrip.
						EstimateTrip estimate = JacksonUtil.getInstance().getObjectFromJsonObject(jsonobj, EstimateTrip.class);
						success(estimate);
					}else{
						error(2, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error(2,"行程预估失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				// errorWhere 1 marks a transport failure, while 2 marks a response the server
				// rejected or that failed to parse. The error body's JSON text is shown when
				// present.
				error(1, NullU.isNotNull(errorResponse)?errorResponse.toString():"行程预估失败！");
			}
			
		});
	}

	@Override
	public void success(Object obj) {
		if(view!=null)
			view.successEstimate(obj);
	}

	@Override
	public void error(int errorWhere, String errorMsg) {
		if(view!=null)
			view.errorEstimate(errorWhere, errorMsg);
	}
	
	@Override
	public void ondestroy() {
		view = null;
	}
	
	
	
}
