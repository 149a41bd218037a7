/*
 * Carries the filter and paging values for an international flight order list query as plain
 * fields. Nothing here validates, trims or parses them, so the yyyy-MM-dd date range is only
 * interpreted and compared where the object is read.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国际机票订单列表查询参数
 */
public class MobileIntairOrderListPara implements Serializable {

	private static final long serialVersionUID = -2860409830354962052L;

	private String errandType;

	private String orderNo;

	private String orderStatus;

	private String passengerName;

	private String departureCity;

	/** yyyy-MM-dd */
	private String departDateStart;

	/** yyyy-MM-dd */
	private String departDateEnd;

	/**
	 * A primitive int, so a page that was never set reads as 0 rather than null, and an explicit 0
	 * cannot be told apart from a missing value.
	 */
	private int currentPage;

	/**
	 * Also a primitive that defaults to 0 when never set, the same as currentPage, so any code
	 * that divides by it must handle zero itself.
	 */
	private int pageSize;

	public String getErrandType() {
		return errandType;
	}

	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public String getDepartDateStart() {
		return departDateStart;
	}

	public void setDepartDateStart(String departDateStart) {
		this.departDateStart = departDateStart;
	}

	public String getDepartDateEnd() {
		return departDateEnd;
	}

	public void setDepartDateEnd(String departDateEnd) {
		this.departDateEnd = departDateEnd;
	}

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
}
