/*
 * Gathers the detail view of one domestic flight ticket order: order number and time, status name,
 * ticket type, traveller and document, attendant and contact, outbound and return flights,
 * insurance orders, delivery address and extra key-value pairs. Nested objects and collections are
 * kept by reference, so a caller that changes a list or map after setting it changes what this
 * object returns.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 国内机票详情VO
 */
public class MobileTicketV implements Serializable {

	private static final long serialVersionUID = -1310361136345497137L;

	private String orderNum;

	/** 下单时间 yyyyMMddHHmmss */
	private Long orderDate;

	private String tenantOrderStatusName;

	private String ticketType;

	private String travelerName;

	private String cardType;

	private String cardId;

	private String attendant;

	private String contactName;

	private String contactMobile;

	/** 去程航班 */
	private MobileOrderFlightV tripFlight;

	/** 返程航班 */
	private MobileOrderFlightV returnFlight;

	private List<MobileInsuranceOrder> insurances;

	/** 配送地址 */
	private MobileCommonAddress deliverAddress;

	private Map<String,String> extInfo;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * The order time is packed as yyyyMMddHHmmss digits in a Long, not as epoch millis, so it must
	 * be split by digit position rather than passed to new Date(long). For example, dividing by
	 * 1000000 leaves the yyyyMMdd part. Numeric order matches time order because such values share
	 * the same 14-digit width.
	 */
	public Long getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Long orderDate) {
		this.orderDate = orderDate;
	}

	public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}

	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getAttendant() {
		return attendant;
	}

	public void setAttendant(String attendant) {
		this.attendant = attendant;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public MobileOrderFlightV getTripFlight() {
		return tripFlight;
	}

	public void setTripFlight(MobileOrderFlightV tripFlight) {
		this.tripFlight = tripFlight;
	}

	/**
	 * Returns null unless setReturnFlight was called with a value, so reading it needs a null
	 * check.
	 */
	public MobileOrderFlightV getReturnFlight() {
		return returnFlight;
	}

	public void setReturnFlight(MobileOrderFlightV returnFlight) {
		this.returnFlight = returnFlight;
	}

	/**
	 * Returns the stored list itself, not a copy, or null if it was never set.
	 */
	public List<MobileInsuranceOrder> getInsurances() {
		return insurances;
	}

	public void setInsurances(List<MobileInsuranceOrder> insurances) {
		this.insurances = insurances;
	}

	public MobileCommonAddress getDeliverAddress() {
		return deliverAddress;
	}

	public void setDeliverAddress(MobileCommonAddress deliverAddress) {
		this.deliverAddress = deliverAddress;
	}

	public Map<String,String> getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(Map<String,String> extInfo) {
		this.extInfo = extInfo;
	}
}
