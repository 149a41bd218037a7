/*
 * Carries an operation's outcome as a status code string plus an optional message, return map and
 * id. The static factories build a failure, success or warning with the matching code, and the
 * is-checks compare the stored code against those constants.
 */
package com.talletia.pub.common.data.bean;

import java.io.Serializable;
import java.util.Map;

public class CommonResult implements Serializable {
	private static final long serialVersionUID = 6411277093446723026L;
	/**
	 * Any code other than these three makes all three checks return false.
	 */
	public static final String SUCCESS = "001";
	public static final String WARNING = "100";
	public static final String FAIL = "101";
	private String result;
	private String message;
	private Map<String, String> rtnMap;
	private Long resultId;

	/**
	 * Each factory fills only result and message, so rtnMap and resultId stay null until they are
	 * set.
	 */
	public static CommonResult makeFailure(String message) {
		return new CommonResult(CommonResult.FAIL, message);
	}

	public static CommonResult makeSuccess() {
		return new CommonResult(CommonResult.SUCCESS);
	}

	public static CommonResult makeSuccess(String message) {
		return new CommonResult(CommonResult.SUCCESS, message);
	}

	public static CommonResult makeWarning(String message) {
		return new CommonResult(CommonResult.WARNING, message);
	}

	/**
	 * Leaves result null, so all three checks return false until setResult is called.
	 */
	public CommonResult(){
		
	}
	
	public CommonResult(String result) {
		this.result = result;
	}

	public CommonResult(String result, String message) {
		this.result = result;
		this.message = message;
	}

	public boolean isSuccess() {
		// Calling equals on the constant rather than on the field means a null result gives false
		// instead of NullPointerException.
		return CommonResult.SUCCESS.equals(this.getResult());
	}

	public boolean isWarning() {
		return CommonResult.WARNING.equals(this.getResult());
	}

	public boolean isFailure() {
		return CommonResult.FAIL.equals(this.getResult());
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, String> getRtnMap() {
		return rtnMap;
	}

	public void setRtnMap(Map<String, String> rtnMap) {
		this.rtnMap = rtnMap;
	}

	public Long getResultId() {
		return resultId;
	}

	public void setResultId(Long resultId) {
		this.resultId = resultId;
	}

}
