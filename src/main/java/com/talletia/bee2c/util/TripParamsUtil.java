/*
 * Puts a bill id into JSON and passes it with the revoke operation code to getParams inherited
 * from BaseParamsUtil; a put failure is only printed.
 */
package com.talletia.bee2c.util;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TripParamsUtil extends BaseParamsUtil {

	private static final String ERRAND_REVOKEBILL = "ERRAND_REVOKEBILL";
	public static RequestParams getRevokeParams(Long billId){

		JSONObject json=new JSONObject();
		try {
			json.put("billId",billId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams	params= getInstance().getParams(ERRAND_REVOKEBILL, json.toString());
		return params;
	}
}
