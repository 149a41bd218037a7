/*
 * Carries one flight-status entry: flight number, airline and status, departure and arrival places
 * and terminals, and planned and actual times on each side. Every time is a String rather than a
 * Date, so this class enforces no format or ordering. Fields are only stored and returned.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 航班动态
 */
public class MobileFlightInfoSearchBean implements Serializable {

	private static final long serialVersionUID = -4343910406473919760L;

	/** 航班号 */
	private String fltno;

	/** 航空公司 */
	private String company;

	/** 航班状态 */
	private String status;

	/**
	 * Departure place as free text; this bean stores no separate airport code.
	 */
	private String depAddress;

	private String arrAddress;

	private String depTerminal;

	private String arrTerminal;

	/**
	 * Planned and actual times are separate strings, so comparing them, for example to measure a
	 * delay, means parsing both in one shared format first.
	 */
	private String depPlanTime;

	private String depActualTime;

	/**
	 * Arrival times follow the same pattern as the departure pair, with no link enforced between
	 * them.
	 */
	private String arrPlanTime;

	private String arrActualTime;

	public String getFltno() {
		return fltno;
	}

	public void setFltno(String fltno) {
		this.fltno = fltno;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDepAddress() {
		return depAddress;
	}

	public void setDepAddress(String depAddress) {
		this.depAddress = depAddress;
	}

	public String getArrAddress() {
		return arrAddress;
	}

	public void setArrAddress(String arrAddress) {
		this.arrAddress = arrAddress;
	}

	public String getDepTerminal() {
		return depTerminal;
	}

	public void setDepTerminal(String depTerminal) {
		this.depTerminal = depTerminal;
	}

	public String getArrTerminal() {
		return arrTerminal;
	}

	public void setArrTerminal(String arrTerminal) {
		this.arrTerminal = arrTerminal;
	}

	public String getDepPlanTime() {
		return depPlanTime;
	}

	public void setDepPlanTime(String depPlanTime) {
		this.depPlanTime = depPlanTime;
	}

	public String getDepActualTime() {
		return depActualTime;
	}

	public void setDepActualTime(String depActualTime) {
		this.depActualTime = depActualTime;
	}

	public String getArrPlanTime() {
		return arrPlanTime;
	}

	public void setArrPlanTime(String arrPlanTime) {
		this.arrPlanTime = arrPlanTime;
	}

	public String getArrActualTime() {
		return arrActualTime;
	}

	public void setArrActualTime(String arrActualTime) {
		this.arrActualTime = arrActualTime;
	}
}
