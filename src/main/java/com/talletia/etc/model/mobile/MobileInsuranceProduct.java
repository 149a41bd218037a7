/*
 * Describes one insurance product that can be bought, with its code, name, price and purchase
 * notes held as stored values with accessors.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 保险产品
 */
public class MobileInsuranceProduct implements Serializable {

	private static final long serialVersionUID = -1576507741777065659L;

	private String insuranceCode;

	private String insuranceName;

	/**
	 * Floating-point price: 3 × 0.1 yields 0.30000000000000004, so totals across several travelers
	 * need rounding before display or comparison.
	 */
	private Double price;

	/** 购买说明 */
	private String buyDesc;

	public String getInsuranceCode() {
		return insuranceCode;
	}

	public void setInsuranceCode(String insuranceCode) {
		this.insuranceCode = insuranceCode;
	}

	public String getInsuranceName() {
		return insuranceName;
	}

	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getBuyDesc() {
		return buyDesc;
	}

	public void setBuyDesc(String buyDesc) {
		this.buyDesc = buyDesc;
	}
}
