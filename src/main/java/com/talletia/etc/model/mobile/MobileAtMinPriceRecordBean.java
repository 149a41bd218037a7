/*
 * Serializable record of the lowest price seen on a route for one takeoff date.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * 航线每日最低价
 */
public class MobileAtMinPriceRecordBean implements Serializable {

	private static final long serialVersionUID = -1995478537713474592L;

	private Date takeoffDate;

	/**
	 * A boxed Double, so a missing price is null, and unboxing it then throws.
	 */
	private Double curMinPrice;

	public Date getTakeoffDate() {
		return takeoffDate;
	}

	public void setTakeoffDate(Date takeoffDate) {
		this.takeoffDate = takeoffDate;
	}

	public Double getCurMinPrice() {
		return curMinPrice;
	}

	public void setCurMinPrice(Double curMinPrice) {
		this.curMinPrice = curMinPrice;
	}
}
