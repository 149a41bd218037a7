/*
 * Summarises one rail ticket awaiting approval: bill, errand bill and ticket ids; workflow fields
 * for task status, transition action and approval status with its name; and the passenger, train,
 * stations, seat, times and price. It is a flat holder, and approval status and its name are
 * separate fields that nothing here keeps consistent.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 待审批火车票
 */
public class MobileTrainBillBean implements Serializable {

	private static final long serialVersionUID = -7862235318847089670L;

	/**
	 * This id and the two ids below are boxed Longs, and each is null until set.
	 */
	private Long billId;

	private Long errandBillId;

	private Long ticketId;

	private String ticketNum;

	private String billType;

	private String taskStatus;

	private String transitionAction;

	private String approveStatus;

	private String approveStatusName;

	private String passagerName;

	private String trainNumber;

	private String fromStation;

	private String toStation;

	private String seatTypeName;

	/**
	 * A Long timestamp whose encoding this class does not fix. MobileTrainsBean documents its own
	 * dates as yyyyMMddHHmmss digits rather than epoch millis, so confirm which form this value
	 * takes before converting it.
	 */
	private Long startDate;

	private Long orderDate;

	/**
	 * A Double price, so summing several tickets can show binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private Double ticketPrice;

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

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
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

	public String getPassagerName() {
		return passagerName;
	}

	public void setPassagerName(String passagerName) {
		this.passagerName = passagerName;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getFromStation() {
		return fromStation;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public String getToStation() {
		return toStation;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}

	public String getSeatTypeName() {
		return seatTypeName;
	}

	public void setSeatTypeName(String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Long orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * Returns null when no price was set, and unboxing that null throws.
	 */
	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
}
