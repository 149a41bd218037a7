/*
 * Holds one passenger's booking details for an international flight order as plain mutable fields:
 * name parts, sex, birth date, identity document data, issuing place, nationality and phone. Each
 * accessor stores or returns the value as given with no validation, and the date fields stay
 * strings whose format is fixed only by their comments.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国际机票下单乘客
 */
public class MobileIntairPassenger implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2585541462778403068L;

	private String passengerType;

	private String lastName;

	private String firstName;

	/**
	 * The Chinese full name is kept apart from the lastName and firstName pair, and nothing ties
	 * them together, so setting one leaves the other unchanged.
	 */
	private String fullNameZh;

	private String sex;

	/** yyyy-MM-dd */
	private String birthday;

	private String cardType;

	private String cardNum;

	/** yyyy-MM-dd */
	private String cardExpiredDate;

	/**
	 * A second document name and number pair, independent of cardType and cardNum; the class does
	 * not keep the two pairs in sync.
	 */
	private String passengerCardName;

	private String passengerCardNum;

	/** 签发地 */
	private String issueAddress;

	/** 国籍 */
	private String nationality;

	private String mobilePhone;

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFullNameZh() {
		return fullNameZh;
	}

	public void setFullNameZh(String fullNameZh) {
		this.fullNameZh = fullNameZh;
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

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCardExpiredDate() {
		return cardExpiredDate;
	}

	public void setCardExpiredDate(String cardExpiredDate) {
		this.cardExpiredDate = cardExpiredDate;
	}

	public String getPassengerCardName() {
		return passengerCardName;
	}

	public void setPassengerCardName(String passengerCardName) {
		this.passengerCardName = passengerCardName;
	}

	public String getPassengerCardNum() {
		return passengerCardNum;
	}

	public void setPassengerCardNum(String passengerCardNum) {
		this.passengerCardNum = passengerCardNum;
	}

	public String getIssueAddress() {
		return issueAddress;
	}

	public void setIssueAddress(String issueAddress) {
		this.issueAddress = issueAddress;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
