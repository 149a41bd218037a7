/*
 * One seat class on a train: its code, its display name, the count of remaining tickets and its
 * price.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 车次座席
 */
public class MobileTrainSeatBean implements Serializable {

	private static final long serialVersionUID = 8292915933204422102L;

	/** 座席编码 */
	private String seatType;

	private String seatTypeName;

	/** 余票 */
	private Integer seatNum;

	private Double seatPrice;

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	public String getSeatTypeName() {
		return seatTypeName;
	}

	public void setSeatTypeName(String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}

	/**
	 * Boxed, so null and 0 are distinct results, and the class never turns one into the other; a
	 * caller checking availability has to handle both.
	 */
	public Integer getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(Integer seatNum) {
		this.seatNum = seatNum;
	}

	public Double getSeatPrice() {
		return seatPrice;
	}

	public void setSeatPrice(Double seatPrice) {
		this.seatPrice = seatPrice;
	}
}
