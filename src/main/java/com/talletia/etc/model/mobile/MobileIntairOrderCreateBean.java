/*
 * Reports the outcome of creating an international air order as a success flag plus order,
 * payment, pnr, settlement and demand-order status strings, all stored as given.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国际机票下单结果
 */
public class MobileIntairOrderCreateBean implements Serializable {

	private static final long serialVersionUID = -2847580686923495445L;

	/** Y:成功 */
	private String isSuccess;

	private String orderStatus;

	private String paymentStatus;

	private String pnrStatus;

	private String settelmentType;

	/**
	 * Shares its name with the field on the creation parameter type, but nothing here copies a
	 * value between the two.
	 */
	private String demandOrderType;

	public String getIsSuccess() {
		// Per the field note "Y" marks success; "Y".equals(getIsSuccess()) treats null or any
		// other value as not successful.
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getPnrStatus() {
		return pnrStatus;
	}

	public void setPnrStatus(String pnrStatus) {
		this.pnrStatus = pnrStatus;
	}

	public String getSettelmentType() {
		return settelmentType;
	}

	public void setSettelmentType(String settelmentType) {
		this.settelmentType = settelmentType;
	}

	public String getDemandOrderType() {
		return demandOrderType;
	}

	public void setDemandOrderType(String demandOrderType) {
		this.demandOrderType = demandOrderType;
	}
}
