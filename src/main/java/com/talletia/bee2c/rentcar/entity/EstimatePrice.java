/*
 * Pairs a car-type code with one estimated price as a double, so an estimate covering several car
 * types needs one object per type.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 预估价格
 */
public class EstimatePrice implements Serializable {

	private static final long serialVersionUID = 4867510703047051636L;

	/** 车型 */
	private String code;

	private double price;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
