/*
 * Holds the remaining tickets for one seat class on a train: its name, code, price and count of
 * seats left.
 */
package com.talletia.bee2c.train;

import java.io.Serializable;

/**
 * 座席余票
 */
public class TicketEntity implements Serializable {

	private static final long serialVersionUID = -7674499647663873039L;

	/** 座席名称 */
	private String seatType;

	/** 座席编码 */
	private String seatTypeCode;

	/**
	 * price is a boxed Double, so it can hold null, while the primitive seatCount defaults to 0
	 * when unset.
	 */
	private Double price;

	/** 余票数 */
	private int seatCount;

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	public String getSeatTypeCode() {
		return seatTypeCode;
	}

	public void setSeatTypeCode(String seatTypeCode) {
		this.seatTypeCode = seatTypeCode;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}
}
