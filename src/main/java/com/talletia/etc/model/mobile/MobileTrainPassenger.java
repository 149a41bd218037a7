/*
 * One rail ticket passenger: numeric id, type, name, document type and number, and mobile phone,
 * all stored as given with no checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 火车票乘客
 */
public class MobileTrainPassenger implements Serializable {

	private static final long serialVersionUID = -7119541716614372242L;

	/**
	 * Boxed Long, so it reads null when never set, and unboxing it then throws a
	 * NullPointerException.
	 */
	private Long passengerId;

	private String passengerType;

	private String passengerName;

	/**
	 * Nothing here checks that cardNum fits the document type held in this field.
	 */
	private String cardType;

	private String cardNum;

	private String passengerMobile;

	public Long getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(Long passengerId) {
		this.passengerId = passengerId;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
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

	public String getPassengerMobile() {
		return passengerMobile;
	}

	public void setPassengerMobile(String passengerMobile) {
		this.passengerMobile = passengerMobile;
	}
}
