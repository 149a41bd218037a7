/*
 * Gathers what a mobile client shows for one hotel order. This covers hotel and stay details,
 * guarantee terms, traveler and contact data, amounts, and order and payment statuses with their
 * display names. It also holds Boolean flags that tell the screen whether to offer pay, cancel,
 * change or refund. The class only stores values: flags, names, days and totals are set by whoever
 * builds it and are never derived from the other fields here. The traveler list and the extInfo
 * map start empty, while every other field, the Boolean flags included, starts null.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileHotel implements Serializable {

	/**
	 * 酒店会员订单
	 */
	public static final String ORDER_TYPE_MEMBER = "MEMBER";
	/**
	 * 协议酒店订单
	 */
	public static final String ORDER_TYPE_PROTOCOL = "PROTOCOL";

	private static final long serialVersionUID = 5115188728403138021L;

	/**
	 * 支付类型名称
	 */
	private String paymentTypeName;

	/**
	 * Numeric key of the order, held apart from the text orderNum further down; the two are set
	 * independently and nothing here keeps them in step.
	 */
	private Long hotelOrderId;

	/**
	 * 酒店名称
	 */
	private String hotelName;
	/**
	 * 酒店地址
	 */
	private String hotelAddress;
	/**
	 * 酒店电话
	 */
	private String hotelTel;
	/**
	 * 入住日期
	 */
	private Date checkInDate;
	/**
	 * 退房日期
	 */
	private Date checkOutDate;
	/**
	 * 最早到店时间 格林威治秒数
	 */
	private Long arrivalEarlyTime;
	/**
	 * 最晚到店时间 格林威治秒数
	 */
	private Long arrivalLateTime;

	/**
	 * 房型名称
	 */
	private String roomStyleName;
	/**
	 * 房间数
	 */
	private Integer roomCount;

	/**
	 * 天数
	 */
	private Integer days;

	/**
	 * 保证类型 PREPAY总定 NONREFPREPAY非退款总定 ARRIVAL到付 DEPOSIT 订金
	 */
	private String guaranteeFlag;
	/**
	 * 担保规则的对具体酒店产品定的担保费
	 */
	private Double guaranteeMoney;

	/*
	 * 担保说明,长度255
	 */
	private String guaranteeRuleDesc;

	/**
	 * 预定人（出行人）
	 */
	private String travelerName;
	/**
	 * 联系人
	 */
	private String contactName;
	/**
	 * 联系人电话
	 */
	private String contactMobile;
	/**
	 * 特别要求
	 */
	private String requiredDesc;

	/**
	 * 订单价格
	 */
	private Double totalAmount;

	/**
	 * 预定流程状态
	 */
	protected String orderStatus;

	/**
	 * A status code kept separately from orderStatus. Its display text goes in
	 * tenantOrderStatusName, which is also set independently, so changing the code does not update
	 * the name.
	 */
	private String tenantOrderStatus;
	/**
	 * 取消规则
	 */
	private String cancelRule;

	private String orderNum;

	/**
	 * 出差(BUSINESS) 私人(PRIVATE)
	 */
	private String errandType;
	/**
	 * 订单种类(私人的NORMAL、普通工作的NORMAL、省公司审批SPECIAL、集团审批GROUP)
	 */
	private String orderClassType;

	/**
	 * 是否需要付款
	 */
	private String isNeedPay;

	/**
	 * 付款方式
	 */
	private String paymentType;
	/**
	 * 是否显示支付快的字段,只有当订单是已确认、酒店会员预定、未支付且未支付超时时为true
	 */
	private Boolean isShowPay;
	/**
	 * 是否显示取消的字段,只有当订单是已确认 酒店会员预定 部分状态可取消时为true
	 */
	private Boolean isShowCancel;
	/**
	 * 是否显示改签字段,只有当订单是已确认时才能改签,其它情况不能改签
	 */
	private Boolean isShowChange;
	/**
	 * 是否显示退款字段
	 */
	private Boolean isShowRefund;

	/** 状态名字 */
	private String tenantOrderStatusName;

	/**
	 * Starts as an empty list, so an order with no travelers added still serializes a list rather
	 * than null.
	 */
	private List<MobileHotelOrderTraveler> mobileHotelTravelers = new ArrayList<MobileHotelOrderTraveler>();

	/**
	 * Held as a raw Long, like the arrival times above, rather than as a Date like checkInDate and
	 * checkOutDate; no unit is stated for it here.
	 */
	private Long bookedTime;

	/**
	 * Protected, like orderStatus, so a subclass can read and write it directly without the
	 * accessors; paymentStatusName carries its display text and is set separately.
	 */
	protected String paymentStatus;

	protected String paymentStatusName;

	/**
	 * Free-form string map for extra order data. It starts empty, and getExtInfo returns this same
	 * map, so callers can add entries in place.
	 */
	private Map<String, String> extInfo = new HashMap<String, String>();

	/**
	 * 城市
	 */
	private String cityName;

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getPaymentStatusName() {
		return paymentStatusName;
	}

	public void setPaymentStatusName(String paymentStatusName) {
		this.paymentStatusName = paymentStatusName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Expected values are the ORDER_TYPE_PROTOCOL and ORDER_TYPE_MEMBER constants above, but the
	 * setter accepts any string. The field is declared after these accessors, which has no effect
	 * on behaviour.
	 */
	public String getHotelOrderType() {
		return hotelOrderType;
	}

	public void setHotelOrderType(String hotelOrderType) {
		this.hotelOrderType = hotelOrderType;
	}

	/**
	 * 酒店订单类型（PROTOCOL协议 MEMBER会员）
	 */
	private String hotelOrderType;

	/**
	 * @return the hotelOrderId
	 */
	public Long getHotelOrderId() {
		return hotelOrderId;
	}

	/**
	 * @param hotelOrderId
	 *            the hotelOrderId to set
	 */
	public void setHotelOrderId(Long hotelOrderId) {
		this.hotelOrderId = hotelOrderId;
	}

	/**
	 * @return the orderNum
	 */
	public String getOrderNum() {
		return orderNum;
	}

	/**
	 * @param orderNum
	 *            the orderNum to set
	 */
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * @return the tenantOrderStatusName
	 */
	public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}

	/**
	 * @param tenantOrderStatusName
	 *            the tenantOrderStatusName to set
	 */
	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}

	public String getHotelTel() {
		return hotelTel;
	}

	public void setHotelTel(String hotelTel) {
		this.hotelTel = hotelTel;
	}

	public Date getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(Date checkInDate) {
		this.checkInDate = checkInDate;
	}

	public Date getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(Date checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	/**
	 * Stored rather than computed from checkInDate and checkOutDate, so the two can disagree if
	 * only one side is updated.
	 */
	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}

	/**
	 * The value is in seconds, as the field note says, so multiply by 1000 before building a
	 * java.util.Date: 1000 seconds becomes 1,000,000 milliseconds.
	 */
	public Long getArrivalEarlyTime() {
		return arrivalEarlyTime;
	}

	public void setArrivalEarlyTime(Long arrivalEarlyTime) {
		this.arrivalEarlyTime = arrivalEarlyTime;
	}

	public Long getArrivalLateTime() {
		return arrivalLateTime;
	}

	public void setArrivalLateTime(Long arrivalLateTime) {
		this.arrivalLateTime = arrivalLateTime;
	}

	public String getRoomStyleName() {
		return roomStyleName;
	}

	public void setRoomStyleName(String roomStyleName) {
		this.roomStyleName = roomStyleName;
	}

	public Integer getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(Integer roomCount) {
		this.roomCount = roomCount;
	}

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public void setPaymentTypeName(String paymentTypeName) {
		this.paymentTypeName = paymentTypeName;
	}

	/**
	 * Expected to be one of the codes listed on the field, PREPAY, NONREFPREPAY, ARRIVAL or
	 * DEPOSIT, though the setter accepts any string.
	 */
	public String getGuaranteeFlag() {
		return guaranteeFlag;
	}

	public void setGuaranteeFlag(String guaranteeFlag) {
		this.guaranteeFlag = guaranteeFlag;
	}

	public Double getGuaranteeMoney() {
		return guaranteeMoney;
	}

	public void setGuaranteeMoney(Double guaranteeMoney) {
		this.guaranteeMoney = guaranteeMoney;
	}

	public String getGuaranteeRuleDesc() {
		return guaranteeRuleDesc;
	}

	/**
	 * The 255-character length given on the field is not checked here.
	 */
	public void setGuaranteeRuleDesc(String guaranteeRuleDesc) {
		this.guaranteeRuleDesc = guaranteeRuleDesc;
	}

	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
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

	public String getRequiredDesc() {
		return requiredDesc;
	}

	public void setRequiredDesc(String requiredDesc) {
		this.requiredDesc = requiredDesc;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getTenantOrderStatus() {
		return tenantOrderStatus;
	}

	public void setTenantOrderStatus(String tenantOrderStatus) {
		this.tenantOrderStatus = tenantOrderStatus;
	}

	public String getCancelRule() {
		return cancelRule;
	}

	public void setCancelRule(String cancelRule) {
		this.cancelRule = cancelRule;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * Expected codes are NORMAL, SPECIAL and GROUP. NORMAL covers both private and ordinary
	 * business orders, so errandType is what tells those two apart.
	 */
	public String getOrderClassType() {
		return orderClassType;
	}

	public void setOrderClassType(String orderClassType) {
		this.orderClassType = orderClassType;
	}

	public String getErrandType() {
		return errandType;
	}

	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}

	/**
	 * A String, unlike the Boolean isShow flags below, so its values are text set by the producer
	 * and must be compared as text.
	 */
	public String getIsNeedPay() {
		return isNeedPay;
	}

	public void setIsNeedPay(String isNeedPay) {
		this.isNeedPay = isNeedPay;
	}

	/**
	 * Returns the boxed flag, which is null until set, so unboxing it into a boolean without a
	 * null check throws NullPointerException; the other isShow getters behave the same way.
	 */
	public Boolean getIsShowPay() {
		return isShowPay;
	}

	public void setIsShowPay(Boolean isShowPay) {
		this.isShowPay = isShowPay;
	}

	public Boolean getIsShowCancel() {
		return isShowCancel;
	}

	public void setIsShowCancel(Boolean isShowCancel) {
		this.isShowCancel = isShowCancel;
	}

	public Boolean getIsShowChange() {
		return isShowChange;
	}

	public void setIsShowChange(Boolean isShowChange) {
		this.isShowChange = isShowChange;
	}

	public Boolean getIsShowRefund() {
		return isShowRefund;
	}

	public void setIsShowRefund(Boolean isShowRefund) {
		this.isShowRefund = isShowRefund;
	}

	public List<MobileHotelOrderTraveler> getMobileHotelTravelers() {
		return mobileHotelTravelers;
	}

	/**
	 * Replaces the list reference, so the previous list is dropped along with any entries added to
	 * it through the getter.
	 */
	public void setMobileHotelTravelers(List<MobileHotelOrderTraveler> mobileHotelTravelers) {
		this.mobileHotelTravelers = mobileHotelTravelers;
	}

	public Long getBookedTime() {
		return bookedTime;
	}

	public void setBookedTime(Long bookedTime) {
		this.bookedTime = bookedTime;
	}

	public Map<String, String> getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}

}
