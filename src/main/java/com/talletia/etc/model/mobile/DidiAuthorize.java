/*
 * Serializable holder of the access token for car-use authorization; the getter and setter keep
 * the field's underscore name.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 用车授权
 */
public class DidiAuthorize implements Serializable {

	private static final long serialVersionUID = 7326501477658226107L;

	private String access_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
