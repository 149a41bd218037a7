/*
 * Represents one business-trip bill with the data a detail view needs. Header fields cover the
 * number, people, status, reason and dates, plus a condensed journey string. Lists hold the
 * journeys, companions, air tickets, hotels, train tickets, approval history and pending approval
 * tasks. Each list is null until its setter runs. Setters keep the caller's reference instead of
 * copying it, so later changes to that list or to a mutable Date show through this object.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 出差单VO
 */
public class MobileErrandBill implements Serializable {

	private static final long serialVersionUID = -7823435547843886704L;

	private Long billId;

	private String billNum;

	private String employeeName;

	private String createdName;

	private String currentStatus;

	/** 出差事由 */
	private String reason;

	/**
	 * Nothing here checks that startDate is not after endDate.
	 */
	private Date startDate;

	private Date endDate;

	private Date submitDate;

	/** 行程信息，多段以"|"分隔 */
	private String journeyInfo;

	/**
	 * Structured per-leg form of the trip. Nothing keeps it in step with journeyInfo, so updating
	 * one leaves the other unchanged.
	 */
	private List<MobileErrandJourney> journeys;

	/** 同行人 */
	private List<MobileErrandCompanion> companions;

	private List<MobileAirTicket> airTickets;

	private List<MobileHotel> hotels;

	private List<MobileTrainTicket> trainTickets;

	private List<MobileApproveHis> approveHiss;

	private List<MobileApproveTask> approveTasks;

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

	public String getCreatedName() {
		return createdName;
	}

	public void setCreatedName(String createdName) {
		this.createdName = createdName;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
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

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

	/**
	 * To split the segments, use String.split("\\|"). A bare "|" is an empty regex alternation and
	 * splits between every character, while the escaped form turns "A|B" into two elements.
	 */
	public String getJourneyInfo() {
		return journeyInfo;
	}

	public void setJourneyInfo(String journeyInfo) {
		this.journeyInfo = journeyInfo;
	}

	public List<MobileErrandJourney> getJourneys() {
		return journeys;
	}

	public void setJourneys(List<MobileErrandJourney> journeys) {
		this.journeys = journeys;
	}

	public List<MobileErrandCompanion> getCompanions() {
		return companions;
	}

	public void setCompanions(List<MobileErrandCompanion> companions) {
		this.companions = companions;
	}

	public List<MobileAirTicket> getAirTickets() {
		return airTickets;
	}

	public void setAirTickets(List<MobileAirTicket> airTickets) {
		this.airTickets = airTickets;
	}

	public List<MobileHotel> getHotels() {
		return hotels;
	}

	public void setHotels(List<MobileHotel> hotels) {
		this.hotels = hotels;
	}

	public List<MobileTrainTicket> getTrainTickets() {
		return trainTickets;
	}

	public void setTrainTickets(List<MobileTrainTicket> trainTickets) {
		this.trainTickets = trainTickets;
	}

	/**
	 * Returns null, not an empty list, when no history was set, so check for null before
	 * iterating.
	 */
	public List<MobileApproveHis> getApproveHiss() {
		return approveHiss;
	}

	public void setApproveHiss(List<MobileApproveHis> approveHiss) {
		this.approveHiss = approveHiss;
	}

	/**
	 * Same null rule as the history list; an unset value is null rather than empty.
	 */
	public List<MobileApproveTask> getApproveTasks() {
		return approveTasks;
	}

	public void setApproveTasks(List<MobileApproveTask> approveTasks) {
		this.approveTasks = approveTasks;
	}
}
