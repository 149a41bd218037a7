/*
 * Builds request parameters for the two password calls, each through BaseParamsUtil.getParams with
 * a fixed operation name. Verifying sends the old password as the plain value. Changing it sends a
 * JSON object holding the new password and its confirmation.
 */
package com.talletia.bee2c.util;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *密码修改模块的工具类
 */
public class SettingParamsUtil extends BaseParamsUtil{

	private static final String ETC_VALIDATEEMPLOYEEPASSWORD="ETC_VALIDATEEMPLOYEEPASSWORD";
	private static final String ETC_CHANGEEMPLOYEEPASSWORD = "ETC_CHANGEEMPLOYEEPASSWORD";
	private static final String PASSWORD ="password";
	private static final String CONFIRM_PASSWORD = "confirmPassword";
	
	
	public static RequestParams getVerifyPassParam( String oldPassword){
		return getInstance().getParams(ETC_VALIDATEEMPLOYEEPASSWORD,oldPassword);
	}
	
	public static RequestParams getChangePassParam(String password , String confirmPassword){
		JSONObject json = new JSONObject();
		try {
			json.put(PASSWORD, password);
			json.put(CONFIRM_PASSWORD, confirmPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return getInstance().getParams(ETC_CHANGEEMPLOYEEPASSWORD, json.toString());
	}
	
}
