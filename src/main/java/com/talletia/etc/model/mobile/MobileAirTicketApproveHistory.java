/*
 * Carries one row of an air ticket approval history for the mobile side, as a serializable bean
 * with plain accessors and no logic.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

public class MobileAirTicketApproveHistory implements Serializable {

	/**
	 * Stream identifier checked by Java serialization; keep it unchanged across compatible field
	 * changes so stored or transferred instances still deserialize.
	 */
	private static final long serialVersionUID = -4647549956114827012L;
	
	/**
	 * Held as a String here, unlike the Long billId of MobileAirTicket, so matching the two needs
	 * an explicit conversion.
	 */
	private String billId;//账单ID
	private String passengers;//乘机人
	private String fromCityName;
	private String toCityName;
	/**
	 * The amount is text, so no arithmetic or number format is applied in this class; parsing and
	 * formatting are left to callers.
	 */
	private String totalAmount;//总金额
	private String approveStatus;//审批状态
	
	private Date creationDate;//创建时间
	/**
	 * takeoffTime and landDate are full Date values, not time-of-day strings.
	 */
	private Date takeoffTime;//起飞时间
	private Date landDate;//落地时间
	private String ticketType;
	private String orderNum;//订单号

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getPassengers() {
		return passengers;
	}

	public void setPassengers(String passengers) {
		this.passengers = passengers;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getTakeoffTime() {
		return takeoffTime;
	}

	public void setTakeoffTime(Date takeoffTime) {
		this.takeoffTime = takeoffTime;
	}

	public Date getLandDate() {
		return landDate;
	}

	public void setLandDate(Date landDate) {
		this.landDate = landDate;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}


}
