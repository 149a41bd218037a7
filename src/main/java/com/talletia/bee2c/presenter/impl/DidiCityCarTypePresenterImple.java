/*
 * Loads the car types offered in one city through two chained POST requests and hands the combined
 * result to the view. getCityCarTpe shows progress, clears mType and starts the request built with
 * code 201. Once that request finishes, whether it succeeded, failed or could not be parsed, its
 * handler starts the request built with code 301. The first request fills mType; the second
 * appends its level items to mType's list and reports through success or error, which hide
 * progress and forward to the view unless ondestroy has cleared it.
 */
package com.talletia.bee2c.presenter.impl;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.mvpview.IDidiCityCarTypeView;
import com.talletia.bee2c.presenter.DidiCityCarTypePresenter;
import com.talletia.bee2c.rentcar.entity.CarType;
import com.talletia.bee2c.rentcar.util.RentParamsUtil;
import com.talletia.bee2c.util.AsyncHttpUtil;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DidiCityCarTypePresenterImple implements DidiCityCarTypePresenter {

	private IDidiCityCarTypeView iDidiCityCarTypeView;
	/**
	 * Result built up across both requests; it is reset to null for each query so a previous
	 * city's items are not carried over.
	 */
	private CarType mType;
	public DidiCityCarTypePresenterImple(IDidiCityCarTypeView iDidiCityCarTypeView){
		this.iDidiCityCarTypeView = iDidiCityCarTypeView;
	}
	
	@Override
	public void getCityCarTpe(String city_id) {
		iDidiCityCarTypeView.showProgress();
		mType = null;
		getSpecailCarType(city_id);
	}

	private void getFastCarType(String city_id){
    	RequestParams params = RentParamsUtil.getCityCarTypeParams(301, city_id);
    	// The view is cast to Context, so the view passed to the constructor must be a Context
    	// such as an Activity, or this cast throws ClassCastException.
    	AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) iDidiCityCarTypeView, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject responseBody) {
				L.e("车型："+responseBody.toString());
				try {
					String result = responseBody.getString("result");
					String message = responseBody.getString("message");
					if("0000".equals(result)){
						// The entries sit two levels deep: data.data maps keys to city entries,
						// and each entry has a require_level object holding its car levels.
						JSONObject oData = responseBody.getJSONObject("data").getJSONObject("data");
						Iterator<String> it = oData.keys();
						while(it.hasNext()){
							String key = it.next();
							JSONObject oItem = oData.getJSONObject(key);
							
							CarType type = new CarType();
							type.setArea(oItem.getInt("area"));
							type.setDistrict(oItem.getString("district"));
							type.setName(oItem.getString("name"));
							
							JSONObject oLevel = oItem.getJSONObject("require_level");
							Iterator<String> itl = oLevel.keys();
							List<CarType.CarTypeItem> list = new ArrayList<CarType.CarTypeItem>();
							while(itl.hasNext()){
								String keyl = itl.next();
								JSONObject oItemLevel = oLevel.getJSONObject(keyl);
								CarType.CarTypeItem item = new CarType.CarTypeItem();
								item.setCar_level(oItemLevel.getInt("car_level"));
								item.setIs_default(oItemLevel.getInt("is_default"));
								item.setName(oItemLevel.getString("name"));
								item.setNormal_unit_price(oItemLevel.getDouble("normal_unit_price"));
								item.setStart_price(oItemLevel.getDouble("start_price"));
								list.add(item);
							}
							type.setItems(list);
							// mType is null here when the first request failed or returned no
							// entries. Otherwise this request's items are appended to the list
							// from the first request, so 2 levels from the first plus 3 here gives
							// 5.
							if(mType == null){
								mType = new CarType();
							}
							if(mType.getItems() != null){
								mType.getItems().addAll(list);
							} else {
								mType.setItems(list);
							}
							
							// Returning here also skips the error call below, which is reached
							// only when result is not "0000" or the data object has no keys.
							success(mType);
							return;//只接受第一项的数据
						}
					} 
					error(1, message);
				} catch (JSONException e) {
					e.printStackTrace();
					error(1, "获取车型出错！");
				} 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A failure here reports an error even when the first request had filled mType, so
				// no partial result reaches the view.
				error(1, !NullU.isNotNull(responseBody) ? "请求失败！" : responseBody);
			}
			
		});
    }
	
	
	private void getSpecailCarType(final String city_id){
    	RequestParams params = RentParamsUtil.getCityCarTypeParams(201, city_id);
    	AsyncHttpUtil.getInstance().getJsonObjectFromPost((Context) iDidiCityCarTypeView, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject responseBody) {
				L.e("车型："+responseBody.toString());
				try {
					String result = responseBody.getString("result");
					// The message value is not used; reading it still makes a missing field throw
					// JSONException.
					responseBody.getString("message");
					if("0000".equals(result)){
						JSONObject oData = responseBody.getJSONObject("data").getJSONObject("data");
						Iterator<String> it = oData.keys();
						while(it.hasNext()){
							String key = it.next();
							JSONObject oItem = oData.getJSONObject(key);
							
							// A new CarType replaces mType for each key, so with several entries
							// only the last one iterated remains.
							mType = new CarType();
							mType.setArea(oItem.getInt("area"));
							mType.setDistrict(oItem.getString("district"));
							mType.setName(oItem.getString("name"));
							
							JSONObject oLevel = oItem.getJSONObject("require_level");
							Iterator<String> itl = oLevel.keys();
							List<CarType.CarTypeItem> list = new ArrayList<CarType.CarTypeItem>();
							while(itl.hasNext()){
								String keyl = itl.next();
								JSONObject oItemLevel = oLevel.getJSONObject(keyl);
								CarType.CarTypeItem item = new CarType.CarTypeItem();
								item.setCar_level(oItemLevel.getInt("car_level"));
								item.setIs_default(oItemLevel.getInt("is_default"));
								item.setName(oItemLevel.getString("name"));
								item.setNormal_unit_price(oItemLevel.getDouble("normal_unit_price"));
								item.setStart_price(oItemLevel.getDouble("start_price"));
								list.add(item);
							}
							mType.setItems(list);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try so the second request starts whether or not this response
				// parsed; failures of this first step are not reported to the view.
				getFastCarType(city_id);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				getFastCarType(city_id);
			}
			
		});
    }
	
	@Override
	public void success(Object obj) {
		// The view is null once ondestroy has run, so network callbacks that arrive later are
		// dropped.
		if(iDidiCityCarTypeView == null){
			return;
		}
		iDidiCityCarTypeView.hideProgress();
		iDidiCityCarTypeView.successCarType(obj);		
	}

	@Override
	public void error(int errorWhere, String errorMsg) {
		if(iDidiCityCarTypeView == null){
			return;
		}
		iDidiCityCarTypeView.hideProgress();
		iDidiCityCarTypeView.error(errorWhere, errorMsg);
	}
	
	@Override
	public void ondestroy() {
		// getCityCarTpe uses the view without a null check, so it must not be called after this.
		this.iDidiCityCarTypeView = null;
	}
}
