/*
 * Holds the filters and paging for a mobile approval-list query: page number and size, traveler
 * name, take-off and submit date ranges, a status code, a city and an employee id. Fields are only
 * stored and returned. Every date bound is a String, so its format and parsing rest with the code
 * that reads it.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileApproveListPara implements Serializable {

	private static final long serialVersionUID = 3460573526549705310L;

	/**
	 * 当前页数
	 */
	private int currentPage;
	
	/**
	 * 每页记录数
	 */
	private int pageSize;
	/**
	 * 出行者姓名
	 */
	private String travelerName;
	
	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
	}

	/**
	 * These are primitive ints, so an unset page or page size reads as 0 rather than null, and
	 * nothing here fixes whether pages count from 0 or 1.
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 乘机日期，起
	 */
	private String takeOffDateBegin;
	/**
	 * 乘机日期，止 
	 */
	private String takeOffDateEnd;
	/**
	 * 提交日期，起 
	 */
	private String submitDateBegin;
	/**
	 * 提交日期，止 
	 */
	private String submitDateEnd;
	
	/**
	 * 当前状态  wj单据状态  A:全部   W:等待中 P:审批中   N:驳回
	 */
	private String currentStatus;
	
	/**
	 * 所在地 
	 */
	private String fromCity;
	
	/**
	 * 团的员工id
	 */
	private Long employeeId;

	public String getTakeOffDateBegin() {
		return takeOffDateBegin;
	}

	public void setTakeOffDateBegin(String takeOffDateBegin) {
		this.takeOffDateBegin = takeOffDateBegin;
	}

	public String getTakeOffDateEnd() {
		return takeOffDateEnd;
	}

	public void setTakeOffDateEnd(String takeOffDateEnd) {
		this.takeOffDateEnd = takeOffDateEnd;
	}

	public String getSubmitDateBegin() {
		return submitDateBegin;
	}

	public void setSubmitDateBegin(String submitDateBegin) {
		this.submitDateBegin = submitDateBegin;
	}

	public String getSubmitDateEnd() {
		return submitDateEnd;
	}

	public void setSubmitDateEnd(String submitDateEnd) {
		this.submitDateEnd = submitDateEnd;
	}

	/**
	 * Returns the code as stored, and it is case-sensitive; A means all. Values other than A, W, P
	 * and N are not rejected.
	 */
	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}
	
	
}
