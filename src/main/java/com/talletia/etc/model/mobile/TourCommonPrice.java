/*
 * Holds an adult price, a child price and a date, all as Strings, so nothing here parses, compares
 * or checks them. Build it empty with setters or with the three-argument constructor.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游日历价格（套餐可选的日期和价格）
 */
public class TourCommonPrice implements Serializable{
	
	/**成人价格*/
	private String adultprice;
	
	/**儿童价格*/
	private String childPrice;
	
	private String date;
	
	public TourCommonPrice(){}
	
	
	/**
	 * Argument order is adult price, child price, date; all three are Strings, so a swapped call
	 * still compiles.
	 */
	public TourCommonPrice(String adultprice, String childPrice, String date) {
		this.adultprice = adultprice;
		this.childPrice = childPrice;
		this.date = date;
	}

	public String getAdultprice() {
		return adultprice;
	}

	public void setAdultprice(String adultprice) {
		this.adultprice = adultprice;
	}

	public String getChildPrice() {
		return childPrice;
	}

	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	
	
	
}
