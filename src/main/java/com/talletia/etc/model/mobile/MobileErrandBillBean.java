/*
 * Summarises one trip bill awaiting approval for list display. It holds the bill's id and number,
 * the employee, the bill status, the approval task's status and transition action, the trip dates
 * and a condensed journey text. Values are only stored and returned.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * 待审批出差单
 */
public class MobileErrandBillBean implements Serializable {

	private static final long serialVersionUID = 5283946884931214470L;

	private Long billId;

	private String billNum;

	private String employeeName;

	/**
	 * Bill-level status, kept apart from taskStatus below; nothing here derives one from the
	 * other.
	 */
	private String currentStatus;

	private String taskStatus;

	/**
	 * Transition action is free text; this bean does not limit which actions are allowed.
	 */
	private String transitionAction;

	/**
	 * Keeps the caller's Date reference, so mutating that Date later changes this bean too; the
	 * order of start and end is not checked.
	 */
	private Date startDate;

	private Date endDate;

	private String journeyInfo;

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getJourneyInfo() {
		return journeyInfo;
	}

	public void setJourneyInfo(String journeyInfo) {
		this.journeyInfo = journeyInfo;
	}
}
