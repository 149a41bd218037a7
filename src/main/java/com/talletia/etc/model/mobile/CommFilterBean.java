/*
 * Serializable set of list filter criteria. It holds a status, a journey city, a passenger, and
 * two date ranges, one for submission and one for the trip. Nothing here checks that a start date
 * precedes its end or that any field is set.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * 列表筛选条件
 */
public class CommFilterBean implements Serializable {

	private static final long serialVersionUID = -6749445287162116278L;

	private String filterStatus;

	private String jouneyCity;

	/**
	 * The setter stores the given passenger object itself, so later changes to that object show
	 * through this bean.
	 */
	private MobileCommonPassenger passenger;

	/**
	 * Date is mutable and kept by reference, as are the other three dates.
	 */
	private Date submitStartDate;

	private Date submitEndDate;

	private Date tripStartDate;

	private Date tripEndDate;

	public String getFilterStatus() {
		return filterStatus;
	}

	public void setFilterStatus(String filterStatus) {
		this.filterStatus = filterStatus;
	}

	public String getJouneyCity() {
		return jouneyCity;
	}

	public void setJouneyCity(String jouneyCity) {
		this.jouneyCity = jouneyCity;
	}

	public MobileCommonPassenger getPassenger() {
		return passenger;
	}

	public void setPassenger(MobileCommonPassenger passenger) {
		this.passenger = passenger;
	}

	public Date getSubmitStartDate() {
		return submitStartDate;
	}

	public void setSubmitStartDate(Date submitStartDate) {
		this.submitStartDate = submitStartDate;
	}

	public Date getSubmitEndDate() {
		return submitEndDate;
	}

	public void setSubmitEndDate(Date submitEndDate) {
		this.submitEndDate = submitEndDate;
	}

	public Date getTripStartDate() {
		return tripStartDate;
	}

	public void setTripStartDate(Date tripStartDate) {
		this.tripStartDate = tripStartDate;
	}

	public Date getTripEndDate() {
		return tripEndDate;
	}

	public void setTripEndDate(Date tripEndDate) {
		this.tripEndDate = tripEndDate;
	}
}
