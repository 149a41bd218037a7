/*
 * Represents a mobile air-ticket booking: ids, status, total, flights, passengers, insurances,
 * delivery address, contact details, and flags that tell the client which of the pay, cancel,
 * change and refund actions to show. Apart from the status name, every accessor stores or returns
 * its field directly. getBillStatusName fills a missing name from the status code on first read
 * and keeps it in the field, so callers must keep the status and the name in step.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 手机端机票预订单实体
 */
public class MobileAirBill implements Serializable {

	/**
	 * Fixed serialization id; keeping it lets earlier serialized bills still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -3264246849902725591L;

	// 预订单ID
	private Long billId;

	// 预订单号
	private String billNum;

	// 订单状态编号
	private String billStatus;

	// 订单状态名称
	private String billStatusName;

	// 总金额
	private Long totalAmount;

	// 航班列表
	private List<MobileAirBillFlight> flights;

	// 订单提交时间
	private String submitDate;

	// 旅客列表
	private List<MobilePassenger> passengers;

	// 保险列表
	private List<MobileInsuranceOrder> mobileInsurances;

	// 订单是否显示支付按钮
	private Boolean isShowPay;

	// 订单是否显示取消按钮
	private Boolean isShowCancel;

	// 订单是否显示改签按钮
	private Boolean isShowChange;

	// 订单是否显示退票按钮
	private Boolean isShowRefund;

	// 客票使用标志
	private String ticketsUsedFlag;

	// 配送地址
	private MobileCommonAddress deliver;

	// 预订人姓名
	private String contactName;
	// 预订人手机号
	private String contactMobile;
	// 预订人电话
	private String contactTelephone;
	// 预订人邮箱
	private String contactEmail;

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}

	public String getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(String billStatus) {
		this.billStatus = billStatus;
	}

	public Long getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Returns the stored list itself, so any change the caller makes to it shows up in this bill,
	 * and the same holds for the passenger and insurance getters; each list is null until set.
	 */
	public List<MobileAirBillFlight> getFlights() {
		return flights;
	}

	public void setFlights(List<MobileAirBillFlight> flights) {
		this.flights = flights;
	}

	public List<MobilePassenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<MobilePassenger> passengers) {
		this.passengers = passengers;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public List<MobileInsuranceOrder> getMobileInsurances() {
		return mobileInsurances;
	}

	public void setMobileInsurances(List<MobileInsuranceOrder> mobileInsurances) {
		this.mobileInsurances = mobileInsurances;
	}

	public String getBillStatusName() {
		// A name is derived only when none is stored. Null and the empty string both count as
		// missing, and a name already set, even by an earlier call here, wins over the current
		// status code.
		if (billStatusName == null || "".equalsIgnoreCase(billStatusName)) {
			// Codes are matched by exact string equality. Every branch is tested, but since the
			// codes differ, at most one assigns. For example, billStatus "4000" sets 预订成功, while
			// an unknown or null code leaves the name as it was, null or empty.
			if ("1000".equals(billStatus)) {
				billStatusName = "未付款";
			}
			if ("2000".equals(billStatus)) {
				billStatusName = "暂缓出票";
			}
			if ("3100".equals(billStatus)) {
				billStatusName = "支付处理中";
			}
			if ("3200".equals(billStatus)) {
				billStatusName = "退票处理中";
			}
			if ("3300".equals(billStatus)) {
				billStatusName = "改期处理中";
			}
			if ("4000".equals(billStatus)) {
				billStatusName = "预订成功";
			}
			if ("5000".equals(billStatus)) {
				billStatusName = "已成交";
			}
			if ("6000".equals(billStatus)) {
				billStatusName = "已取消";
			}
			if ("7000".equals(billStatus)) {
				billStatusName = "失效";
			}
			if ("8000".equals(billStatus)) {
				billStatusName = "处理中";
			}

		}
		// The derived name is written back to the field, so a later setBillStatus does not change
		// it unless setBillStatusName first clears it to null or empty.
		return billStatusName;
	}

	public void setBillStatusName(String billStatusName) {
		this.billStatusName = billStatusName;
	}

	/**
	 * Show flags are boxed Booleans and are null until set; unboxing an unset flag throws
	 * NullPointerException.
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

	public String getTicketsUsedFlag() {
		return ticketsUsedFlag;
	}

	public void setTicketsUsedFlag(String ticketsUsedFlag) {
		this.ticketsUsedFlag = ticketsUsedFlag;
	}

	public MobileCommonAddress getDeliver() {
		return deliver;
	}

	public void setDeliver(MobileCommonAddress deliver) {
		this.deliver = deliver;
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

	public String getContactTelephone() {
		return contactTelephone;
	}

	public void setContactTelephone(String contactTelephone) {
		this.contactTelephone = contactTelephone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

}
