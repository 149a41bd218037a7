/*
 * Holds one train order for a mobile client as a serializable bean of independent fields. These
 * are four nullable Boolean flags for which order buttons to show, two primitive flags that block
 * changing and refunding, ids and numbers for the order, bill, booking and a data record, contact
 * and passenger details, and station, seat and time fields. Each member is a plain accessor with
 * no validation or derived value, so the class keeps no link between fields. Each of the four
 * button flags has two accessor pairs that read and write the same field.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class MobileTrainUnionOrder implements Serializable {

	/**
	 * Fixing serialVersionUID keeps streams written by earlier builds readable after compatible
	 * changes such as adding a field; changing this constant makes those streams fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -676177377830113823L;

	/**
	 * 订单支付按钮显示属性
	 */
	private Boolean isShowPay;
	
	/**
	 * Returns the Boolean wrapper, so it is null until a setter runs, and unboxing it into a
	 * boolean, as in an if condition, then throws NullPointerException. The same holds for the
	 * Cancel, Change and Refund flags below.
	 */
	public Boolean getShowPay() {
		return isShowPay;
	}

	/**
	 * Writes the same field as setIsShowPay, so whichever of the two runs last decides the value
	 * both getters return.
	 */
	public void setShowPay(Boolean isShowPay) {
		this.isShowPay = isShowPay;
	}

	/**
	 * 订单取消按钮显示属性
	 */
	private Boolean isShowCancel;
	
	public Boolean getShowCancel() {
		return isShowCancel;
	}

	public void setShowCancel(Boolean isShowCancel) {
		this.isShowCancel = isShowCancel;
	}

	/**
	 * 订单改签按钮显示属性
	 */
	private Boolean isShowChange;
	
	public Boolean getShowChange() {
		return isShowChange;
	}

	public void setShowChange(Boolean isShowChange) {
		this.isShowChange = isShowChange;
	}

	/**
	 * 订单退款按钮显示属性
	 */
	private Boolean isShowRefund;

	public Boolean getShowRefund() {
		return isShowRefund;
	}

	public void setShowRefund(Boolean isShowRefund) {
		this.isShowRefund = isShowRefund;
	}

	
	/**
	 * 乘客信息
	 */
	private List<MobileTrainPassenger> passengerInfoList;
	
	/**
	 * Returns the stored list reference, not a copy, so edits through it change this order's
	 * passengers; it is null until set.
	 */
	public List<MobileTrainPassenger> getPassengerInfoList() {
		return passengerInfoList;
	}

	public void setPassengerInfoList(List<MobileTrainPassenger> passengerInfoList) {
		this.passengerInfoList = passengerInfoList;
	}


	/**
	 * 联系人
	 */
	private String contactName;
	
	/**
	 * 联系方式
	 */
	private String contactPhone;
	
	/**
	 * 行程时间
	 */
	private String runTime;
	
	/**
	 * 到达日期
	 */
	private Long stopDate;
	
	/**
	 * trainId
	 */
	private String trainId;
	

	public String getTrainId() {
		return trainId;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public Long getStopDate() {
		return stopDate;
	}

	public void setStopDate(Long stopDate) {
		this.stopDate = stopDate;
	}
	/**
	 * 不能改签,不能退票
	 */
	private boolean isCanNotChangeable;
	
	/**
	 * Backed by a primitive boolean, so a new order reads false, meaning change is not blocked,
	 * until set to true. The comment above also names refunding, but refunding is held in the
	 * separate isCanNotRefundable field.
	 */
	public boolean isCanNotChangeable() {
		return isCanNotChangeable;
	}

	public void setCanNotChangeable(boolean isCanNotChangeable) {
		this.isCanNotChangeable = isCanNotChangeable;
	}

	public boolean isCanNotRefundable() {
		return isCanNotRefundable;
	}

	public void setCanNotRefundable(boolean isCanNotRefundable) {
		this.isCanNotRefundable = isCanNotRefundable;
	}

	/**
	 * Declared after its accessors, which Java allows. Like isCanNotChangeable it defaults to
	 * false, so an order with this flag unset reads as refundable.
	 */
	private boolean isCanNotRefundable;
	
	/**
	 * 租户订单状态名称
	 */
	private String tenantOrderStatusName;
	
	/**
	 * Held apart from tenantOrderStatus and paymentStatus; setting the status does not fill in
	 * this name, so the two can disagree unless both are set.
	 */
	public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}

	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}

	/**
	 * 管理单位ID
	 */
	private Long managementBodyId;
	

	public Long getManagementBodyId() {
		return managementBodyId;
	}

	public void setManagementBodyId(Long managementBodyId) {
		this.managementBodyId = managementBodyId;
	}

	/**
	 * 业务流水号
	 */
	private Long unionOrderId;
	
	public Long getUnionOrderId() {
		return unionOrderId;
	}

	public void setUnionOrderId(Long unionOrderId) {
		this.unionOrderId = unionOrderId;
	}

	/**
	 * 数据类型
	 */
	private String dataType;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	
	/**
	 * dataId and dataNum below are independent of dataType and of each other, and stay null until
	 * set.
	 */
	private Long dataId;
	
	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}
	private String dataNum;
	
	public String getDataNum() {
		return dataNum;
	}

	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}

	/**
	 * 账单业务流水号
	 */
	private Long billId;
	
	/**
	 * billId is a Long and billNum a String, stored separately; setting one leaves the other
	 * untouched, and the same holds for bookedId and bookedNum.
	 */
	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	/**
	 * 账单号码
	 */
	private String billNum;

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}

	/**
	 * 租户订单状态
	 */
	private String tenantOrderStatus;

	public String getTenantOrderStatus() {
		return tenantOrderStatus;
	}

	public void setTenantOrderStatus(String tenantOrderStatus) {
		this.tenantOrderStatus = tenantOrderStatus;
	}

	
	/**
	 * 支付状态
	 */
	private String paymentStatus;

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	/**
	 * 预定单ID
	 */
	private Long bookedId;
	
	public Long getBookedId() {
		return bookedId;
	}

	public void setBookedId(Long bookedId) {
		this.bookedId = bookedId;
	}

	/**
	 * 预定单编号
	 */
	private String bookedNum;
	
	public String getBookedNum() {
		return bookedNum;
	}

	public void setBookedNum(String bookedNum) {
		this.bookedNum = bookedNum;
	}
	
	/**
	 * 预定人名称
	 */
	private String bookedName;
	
	public String getBookedName() {
		return bookedName;
	}

	public void setBookedName(String bookedName) {
		this.bookedName = bookedName;
	}

	/**
	 * 预定时间
	 */
	private Long bookedTime; 
	
	public Long getBookedTime() {
		return bookedTime;
	}

	public void setBookedTime(Long bookedTime) {
		this.bookedTime = bookedTime;
	}
	
	/**
	 * 订单金额
	 */
	private Double totalAmount;
	
	/**
	 * Stored as a Double, so a decimal amount such as 0.1 is held as the nearest binary value, and
	 * sums of such amounts can differ from exact decimal totals in the last digits.
	 */
	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * startDate is a Long while startTime and stopTime are Strings, so date and time of day are
	 * kept in different forms and nothing here combines them.
	 */
	private String fromStationCode;
	private String fromStationName;
	private String toStationCode;
	private String toStationName;
	private Long startDate;
	private String startTime;
	private String stopTime;
	private String dates;
	/**
	 * passengerId and passengerName describe a single passenger as plain fields, separate from
	 * passengerInfoList; nothing here keeps them in step with that list.
	 */
	private String passengerId;
	private String passengerName;
	private String pickupTicketNum;
	private String seatType;
	private String trainNum;
	/**
	 * 订单类型
	 */
	private String orderType;
	/**
	 * 预定开始时间
	 */
	private String bookedTimeStart;
	
	/**
	 * 预定结束时间
	 */
	private String bookedTimeEnd;
	/**
	 * 代办信息
	 */
	private String errandType;
	
	/**
	 * 座位类型名称
	 */
	private String seatTypeName;
	
	/**
	 * seatTypeName is held separately from seatType; setting seatType does not fill in this name.
	 */
	public String getSeatTypeName() {
		return seatTypeName;
	}

	public void setSeatTypeName(String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}

	public String getFromStationCode() {
		return fromStationCode;
	}
	public void setFromStationCode(String fromStationCode) {
		this.fromStationCode = fromStationCode;
	}
	public String getFromStationName() {
		return fromStationName;
	}
	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}
	public String getToStationCode() {
		return toStationCode;
	}
	public void setToStationCode(String toStationCode) {
		this.toStationCode = toStationCode;
	}
	public String getToStationName() {
		return toStationName;
	}
	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}
	public Long getStartDate() {
		return startDate;
	}
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
	public String getDates() {
		return dates;
	}
	public void setDates(String dates) {
		this.dates = dates;
	}
	public String getPassengerId() {
		return passengerId;
	}
	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}
	public String getPassengerName() {
		return passengerName;
	}
	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}
	public String getPickupTicketNum() {
		return pickupTicketNum;
	}
	public void setPickupTicketNum(String pickupTicketNum) {
		this.pickupTicketNum = pickupTicketNum;
	}
	public String getSeatType() {
		return seatType;
	}
	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}
	public String getTrainNum() {
		return trainNum;
	}
	public void setTrainNum(String trainNum) {
		this.trainNum = trainNum;
	}

	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	/**
	 * bookedTimeStart and bookedTimeEnd are Strings, unlike the Long bookedTime; no parsing or
	 * start-before-end check happens here.
	 */
	public String getBookedTimeStart() {
		return bookedTimeStart;
	}
	public void setBookedTimeStart(String bookedTimeStart) {
		this.bookedTimeStart = bookedTimeStart;
	}
	public String getBookedTimeEnd() {
		return bookedTimeEnd;
	}
	public void setBookedTimeEnd(String bookedTimeEnd) {
		this.bookedTimeEnd = bookedTimeEnd;
	}
	public String getErrandType() {
		return errandType;
	}
	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}
	/**
	 * Second accessor pair over isShowPay, identical in effect to getShowPay and setShowPay; the
	 * Cancel, Change and Refund flags below follow the same pattern.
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
	
}
