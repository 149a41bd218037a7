/*
 * Builds request parameters for two bill operations that send the same JSON holding only the bill
 * id and differ only in the operation code passed to the inherited getParams. A JSONException
 * while filling the object is printed and the request is still built.
 */
package com.talletia.bee2c.util;

import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.flight.util.ParamsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelParamsUtil extends ParamsUtil {
	private static final String ERRAND_REVOKEBILL="ERRAND_REVOKEBILL";
	private static final String ERRAND_APPROVEREMIND="ERRAND_APPROVEREMIND";
	private static final String BILL_ID="billId";

	public static RequestParams getRevokePara(Long billId) {
		JSONObject json = new JSONObject();
		try {
			// A null billId makes put remove the key, so the JSON text is just {}.
			json.put(BILL_ID, billId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params=getInstance().getParams(ERRAND_REVOKEBILL, json.toString());
		return params;
	}
	public static RequestParams getUgredPara(Long billId) {
		JSONObject json = new JSONObject();
		try {
			json.put(BILL_ID, billId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params=getInstance().getParams(ERRAND_APPROVEREMIND, json.toString());
		return params;
	}
}
