/*
 * Describes one leg of a trip: a sequence string, journey and area types, the transport, origin
 * and destination cities, and start and end dates. The dates are held twice, as Date objects and
 * as strings, and no code keeps the two forms in agreement, so setting one leaves the other
 * unchanged. extInfo holds extra key-value pairs that sit outside the fixed fields.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * 行程信息
 */
public class MobileJourneyInfo implements Serializable {

	private static final long serialVersionUID = -7968019561471066288L;

	/**
	 * The sequence number is kept as a String, so sorting by it as text places "10" before "9".
	 */
	private String seqNo;

	private String journeyType;

	private String areaType;

	private String trafficTool;

	private String fromCity;

	private String toCity;

	private Date startDate;

	private Date endDate;

	private String startDateStr;

	private String endDateStr;

	private Map<String,String> extInfo;

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getJourneyType() {
		return journeyType;
	}

	public void setJourneyType(String journeyType) {
		this.journeyType = journeyType;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public String getTrafficTool() {
		return trafficTool;
	}

	public void setTrafficTool(String trafficTool) {
		this.trafficTool = trafficTool;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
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

	public String getStartDateStr() {
		return startDateStr;
	}

	public void setStartDateStr(String startDateStr) {
		this.startDateStr = startDateStr;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public Map<String,String> getExtInfo() {
		return extInfo;
	}

	/**
	 * Stores the caller's map reference itself, so later changes to that map show through
	 * getExtInfo.
	 */
	public void setExtInfo(Map<String,String> extInfo) {
		this.extInfo = extInfo;
	}
}
