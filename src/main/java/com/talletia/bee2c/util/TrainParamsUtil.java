/*
 * Builds request parameters for train-ticket calls. Each static method puts its arguments into a
 * JSON object, turns it into text, and passes that text with an operation code to getParams on the
 * inherited singleton. A JSONException while filling the object is only printed, so the request
 * still goes out with whatever fields were added before the failure.
 */
package com.talletia.bee2c.util;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainParamsUtil extends BaseParamsUtil {
	private static final String TRAIN_TRAINORDERCANCEL="TRAIN_TRAINORDERCANCEL";
	private static final String TRAIN_TRAINSTATIONINFO="TRAIN_TRAINSTATIONINFO";
	private static final String TRAIN_ACCOUNTCONTACTS="TRAIN_ACCOUNTCONTACTS";
	/*
	 * 取消火车票预订
	 */
	public static RequestParams getCancelParams(long orderId){
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The operation code is the only thing besides the JSON fields that tells these three
		// methods apart, so it decides which server action the same kind of payload reaches.
		RequestParams params=getInstance().getParams(TRAIN_TRAINORDERCANCEL, json.toString());
		return params;
	}

	/*
	 * 获取车次时刻表
	 */
	public static RequestParams getScheduleParams(String trainDate, String fromStation, String toStation, String trainNo, String trainCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("trainDate", trainDate);
			json.put("fromStation", fromStation);
			json.put("toStation", toStation);
			json.put("trainNo", trainNo);
			json.put("trainCode", trainCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params=getInstance().getParams(TRAIN_TRAINSTATIONINFO, json.toString());
		return params;
	}
	/*
	 * 设置12306账号
	 * @param account 账号
	 * @param pwd 密码
	 */
	public static RequestParams get12306Account(String account,String pwd) {
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params=getInstance().getParams(TRAIN_ACCOUNTCONTACTS, json.toString());
		return params;
	}

}
