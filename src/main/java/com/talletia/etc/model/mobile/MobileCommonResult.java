/*
 * Pairs a result code with a message as a serializable reply body; both strings start null and are
 * only stored and returned.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 通用返回结果VO
 */
public class MobileCommonResult implements Serializable {

	/**
	 * Serialization stream version; keep it unchanged for compatibility.
	 */
	private static final long serialVersionUID = -2679271376168056622L;

	/** 返回码 */
	private String result;

	/** 返回信息 */
	private String message;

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
}
