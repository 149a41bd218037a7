/*
 * One frequent contact stored on a rail booking account: name, document type name, document
 * number, phone, email and country. All are plain strings with no format checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 12306账号常用联系人
 */
public class MobileTrainAccountContactBean implements Serializable {

	private static final long serialVersionUID = 6589469349745178634L;

	private String name;

	/** 证件类型名称 */
	private String identyTypeName;

	/** 证件号码 */
	private String identy;

	private String phone;

	private String email;

	private String country;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Holds the document type's display name rather than a code, so matching it against code
	 * values needs a lookup first.
	 */
	public String getIdentyTypeName() {
		return identyTypeName;
	}

	public void setIdentyTypeName(String identyTypeName) {
		this.identyTypeName = identyTypeName;
	}

	public String getIdenty() {
		return identy;
	}

	public void setIdenty(String identy) {
		this.identy = identy;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
