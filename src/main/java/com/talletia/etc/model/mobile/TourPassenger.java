/*
 * Holds one traveller's details for a tour order as a serializable bean: names, sex, birthday,
 * identity document, mobile and passenger type. Every field is a string, including the sex code,
 * and no accessor checks a value or its format.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游出行人
 */
public class TourPassenger implements Serializable {

	private static final long serialVersionUID = -8714909950608758452L;

	private String name;

	/** 英文名 */
	private String eName;

	/** 0:男 1:女 */
	private String sex;

	/**
	 * A free-form string; nothing in this class fixes its format.
	 */
	private String birthday;

	/** 证件类型 */
	private String idType;

	/** 证件号码 */
	private String idNumber;

	private String mobile;

	/** 旅客类型 */
	private String psgType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The accessor names keep the lowercase e of the field eName, so a bean tool reads the
	 * property as eName.
	 */
	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPsgType() {
		return psgType;
	}

	public void setPsgType(String psgType) {
		this.psgType = psgType;
	}
}
