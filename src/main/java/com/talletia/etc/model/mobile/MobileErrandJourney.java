/*
 * Describes one leg of a business trip, with origin, destination, start and end dates and the
 * means of travel, held as plain serializable fields with accessors.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * 出差行程
 */
public class MobileErrandJourney implements Serializable {

	private static final long serialVersionUID = -8892927672729236516L;

	private String fromAddress;

	private String toAddress;

	/**
	 * Date fields keep the caller's reference rather than a copy. Nothing checks that the end date
	 * follows the start date.
	 */
	private Date startDate;

	private Date endDate;

	/** 交通工具 */
	private String trafficTool;

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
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

	public String getTrafficTool() {
		return trafficTool;
	}

	public void setTrafficTool(String trafficTool) {
		this.trafficTool = trafficTool;
	}
}
