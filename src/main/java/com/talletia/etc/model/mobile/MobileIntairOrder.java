/*
 * Holds one passenger's line of an international air order. It covers the order id, passenger
 * type, Latin-script last, first and full names, a Chinese full name, document type and number,
 * phone, ticket price, tax and order amount. No method sums or checks the money fields, so
 * orderAmount is whatever the caller stored.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国际机票订单(乘客)
 */
public class MobileIntairOrder implements Serializable {

	private static final long serialVersionUID = 9154760653874846536L;

	private Long orderId;

	private String passengerType;

	private String lastName;

	private String firstName;

	/**
	 * Stored separately, not built from lastName and firstName here, so the three can disagree if
	 * set inconsistently.
	 */
	private String fullName;

	private String fullNameZh;

	private String cardType;

	private String cardNum;

	private String mobilePhone;

	/**
	 * Double amounts: ticketPrice + tax may not equal orderAmount bit for bit, since 0.1 + 0.2 is
	 * 0.30000000000000004. Compare amounts with a tolerance or after rounding.
	 */
	private Double ticketPrice;

	private Double tax;

	private Double orderAmount;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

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

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFullNameZh() {
		return fullNameZh;
	}

	public void setFullNameZh(String fullNameZh) {
		this.fullNameZh = fullNameZh;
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

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Double getTax() {
		return tax;
	}

	public void setTax(Double tax) {
		this.tax = tax;
	}

	public Double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}
}
