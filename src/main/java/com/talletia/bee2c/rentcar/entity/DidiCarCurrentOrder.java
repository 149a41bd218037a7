/*
 * Carries an ongoing car order for display: order id, type, status, employee name and phone,
 * departure time, and start and end names. Unlike CallCarPara and DidiOrderDetail it uses
 * camelCase names, keeps type and status as strings, and holds the departure time as a Date rather
 * than formatted text.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用车订单
 */
public class DidiCarCurrentOrder implements Serializable {

	private static final long serialVersionUID = -5115794637251239914L;

	private String orderId;

	/** 0:实时 1:预约 */
	private String type;

	private String status;

	private String employeeName;

	private String phone;

	private Date departureTime;

	private String startName;

	private String endName;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getDepartureTime() {
		return departureTime;
	}

	/**
	 * Stores the Date reference itself, so later changes to the caller's Date object also show
	 * through getDepartureTime.
	 */
	public void setDepartureTime(Date departureTime) {
		this.departureTime = departureTime;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}
}
