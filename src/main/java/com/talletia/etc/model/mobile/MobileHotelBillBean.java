/*
 * Summarises one hotel order awaiting approval for list display. It holds ids of the bill, the
 * linked trip bill and the order, the order number and bill type, and the approval task and status
 * fields with a display name for the status. It also carries the booker and travelers, city,
 * hotel, room, stay dates and total amount. The class computes nothing and checks nothing.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 待审批酒店订单
 */
public class MobileHotelBillBean implements Serializable {

	private static final long serialVersionUID = -2776110449288465627L;

	private Long billId;

	/**
	 * Boxed id of the related trip bill; it may be null, since nothing here requires it.
	 */
	private Long errandBillId;

	private Long orderId;

	private String orderNum;

	private String billType;

	private String taskStatus;

	private String transitionAction;

	/**
	 * Status code, stored apart from approveStatusName below. Setting one never updates the other,
	 * so callers must set both together.
	 */
	private String approveStatus;

	private String approveStatusName;

	private String bookedName;

	/**
	 * All traveler names sit in one String here, not as a list of separate travelers.
	 */
	private String travelerNames;

	private String cityName;

	private String hotelName;

	private String roomStyleName;

	/**
	 * Stored as a Long rather than a Date; this class does not fix how the number encodes the day.
	 */
	private Long checkInDate;

	private Long checkOutDate;

	/**
	 * Binary floating point, so for example 0.1 + 0.2 gives 0.30000000000000004. Round before
	 * displaying or comparing sums.
	 */
	private Double totalAmount;

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public Long getErrandBillId() {
		return errandBillId;
	}

	public void setErrandBillId(Long errandBillId) {
		this.errandBillId = errandBillId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTransitionAction() {
		return transitionAction;
	}

	public void setTransitionAction(String transitionAction) {
		this.transitionAction = transitionAction;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getApproveStatusName() {
		return approveStatusName;
	}

	public void setApproveStatusName(String approveStatusName) {
		this.approveStatusName = approveStatusName;
	}

	public String getBookedName() {
		return bookedName;
	}

	public void setBookedName(String bookedName) {
		this.bookedName = bookedName;
	}

	public String getTravelerNames() {
		return travelerNames;
	}

	public void setTravelerNames(String travelerNames) {
		this.travelerNames = travelerNames;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getRoomStyleName() {
		return roomStyleName;
	}

	public void setRoomStyleName(String roomStyleName) {
		this.roomStyleName = roomStyleName;
	}

	public Long getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(Long checkInDate) {
		this.checkInDate = checkInDate;
	}

	public Long getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(Long checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
