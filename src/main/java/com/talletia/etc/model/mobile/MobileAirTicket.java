/*
 * Holds one air ticket order for the mobile side as a serializable bean: order identity and state,
 * traveler and contact details, price components, over-standard markers, and up to two
 * MobileAirTicketFlight legs. All members except isSingle are plain field accessors with no
 * validation or derived values, so callers fill and read fields directly. isSingle reads orderType
 * against the constants declared at the top to tell one-way orders from the rest.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

public class MobileAirTicket implements Serializable, MobileInfo {

	/**
	 * Order type codes compared by isSingle; of these, only SINGLE and OW count as one-way, so RT
	 * and UU orders report false there.
	 */
	public static final String ORDER_TYPE_SINGLE = "SINGLE";
	public static final String ORDER_TYPE_RT = "RT";
	public static final String ORDER_TYPE_OW = "OW";
	public static final String ORDER_TYPE_UU = "UU";

	/**
	 * Ticket type codes; setTicketType accepts any String, so nothing here holds ticketType to
	 * these two values.
	 */
	public static final String TICKET_TYPE_INLAND = "INLAND";
	public static final String TICKET_TYPE_OVERSEA = "OVERSEA";

	/**
	 * Outbound and return legs; either may be null, and nothing in this class ties returnFlight
	 * being set to the order type.
	 */
	private MobileAirTicketFlight goFlight;
	private MobileAirTicketFlight returnFlight;

	private Long billId;// 行程单ID
	private Long orderId;
	private String orderType;
	private String orderNum;
	private String orderStateName;
	private String ticketType;// 机票类型
	private Date orderDate;
	private String travelerName;// 乘机人姓名

	private String cardType;// 证件类型
	private String cardId;// 证件号码

	private String contactName;// 联系人姓名
	private String contactMobile;// 联系人电话

	/**
	 * Price fields use Double, except standardPrice, which is a Long, so arithmetic mixing it with
	 * the others unboxes and widens it to double.
	 */
	private Double ticketPrice;// 当前价格
	private Long standardPrice;// 标准价格
	private Double discount;// 折扣

	private Double airportPrice;// 机建费
	private Double fuelPrice;// 燃油费
	private Double refundAmount;// 退票金额
	private Double endorsementAmount;// 改签金额

	/**
	 * The over-standard marker and its reason are free text; the flag is a String rather than a
	 * boolean and is not interpreted in this class.
	 */
	private String expensiveFlag;// 是否超标
	private String expensiveMemo;// 超标原因

	private String flightType;
	/**
	 * Kept apart from ticketPrice; no method here relates it or minimumPrice to any other price.
	 */
	private Double tenantTicketPrice;// 相关租户当前价格
	private Double minimumPrice;

	public MobileAirTicketFlight getGoFlight() {
		return goFlight;
	}

	public void setGoFlight(MobileAirTicketFlight goFlight) {
		this.goFlight = goFlight;
	}

	public MobileAirTicketFlight getReturnFlight() {
		return returnFlight;
	}

	public void setReturnFlight(MobileAirTicketFlight returnFlight) {
		this.returnFlight = returnFlight;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Long getStandardPrice() {
		return standardPrice;
	}

	public void setStandardPrice(Long standardPrice) {
		this.standardPrice = standardPrice;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getAirportPrice() {
		return airportPrice;
	}

	public void setAirportPrice(Double airportPrice) {
		this.airportPrice = airportPrice;
	}

	public Double getFuelPrice() {
		return fuelPrice;
	}

	public void setFuelPrice(Double fuelPrice) {
		this.fuelPrice = fuelPrice;
	}

	public Double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(Double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public Double getEndorsementAmount() {
		return endorsementAmount;
	}

	public void setEndorsementAmount(Double endorsementAmount) {
		this.endorsementAmount = endorsementAmount;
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

	public String getExpensiveFlag() {
		return expensiveFlag;
	}

	public void setExpensiveFlag(String expensiveFlag) {
		this.expensiveFlag = expensiveFlag;
	}

	public String getExpensiveMemo() {
		return expensiveMemo;
	}

	public void setExpensiveMemo(String expensiveMemo) {
		this.expensiveMemo = expensiveMemo;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	/**
	 * Fixed stream identifier checked by Java serialization; objects written with one value cannot
	 * be read back into a class carrying another, so keep it when fields change compatibly.
	 */
	private static final long serialVersionUID = 7960429315000542443L;

	public Double getTenantTicketPrice() {
		return tenantTicketPrice;
	}

	public void setTenantTicketPrice(Double tenantTicketPrice) {
		this.tenantTicketPrice = tenantTicketPrice;
	}

	public Double getMinimumPrice() {
		return minimumPrice;
	}

	public void setMinimumPrice(Double minimumPrice) {
		this.minimumPrice = minimumPrice;
	}

	/**
	 * Null-safe and case-sensitive: null, "ow" or "RT" give false, while "SINGLE" or "OW" give
	 * true; the null check comes first so equals is never called on a null orderType.
	 */
	public boolean isSingle() {
		return orderType != null
				&& (orderType.equals(ORDER_TYPE_SINGLE) || orderType
						.equals(ORDER_TYPE_OW));
	}

}
