/*
 * Describes one tour order as a serializable bean: ids, status, product, route, departure, time
 * plan, contact and amount. Times are Long numbers whose fourteen digits read year, month, day,
 * hour, minute and second from left to right. Because of that layout, larger values are later
 * times.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游订单
 */
public class TourOrder implements Serializable {

	private static final long serialVersionUID = 1499076803823910573L;

	/**
	 * Kept as a String here, unlike the Long ids in PushEntity, so compare it as text.
	 */
	private String orderId;

	private String orderNum;

	private String orderStatus;

	/** yyyyMMddHHmmss */
	private Long orderTime;

	private String productName;

	private String departCity;

	private String destination;

	/** yyyyMMddHHmmss */
	private Long departTime;

	private String timePlan;

	private String contactName;

	/** 订单金额 */
	private Double arAmount;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Returns null when unset. Unboxing it straight into a long would throw NullPointerException,
	 * as would getDepartTime.
	 */
	public Long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Long orderTime) {
		this.orderTime = orderTime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDepartCity() {
		return departCity;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public Long getDepartTime() {
		return departTime;
	}

	public void setDepartTime(Long departTime) {
		this.departTime = departTime;
	}

	public String getTimePlan() {
		return timePlan;
	}

	public void setTimePlan(String timePlan) {
		this.timePlan = timePlan;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	/**
	 * A Double, so it may be null and holds binary floating-point values; sums of amounts can show
	 * rounding differences.
	 */
	public Double getArAmount() {
		return arAmount;
	}

	public void setArAmount(Double arAmount) {
		this.arAmount = arAmount;
	}
}
