/*
 * Carries the extra data attached to a push message as a serializable bean: a message type and
 * module plus optional ids and numbers for a bill, an errand bill, an order, a union order and a
 * data item. Every field is a String or boxed Long, so any field left unset stays null, and
 * readers must check which fields a given message fills.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 推送消息附带的信息对象
 */
public class PushEntity implements Serializable {

	private static final long serialVersionUID = -4497283790927416273L;

	/** 消息类型 */
	private String type;

	/** 模块 */
	private String mod;

	/**
	 * Boxed Long: null means no bill id was set, which is not the same as an id of zero.
	 */
	private Long billId;

	private String billNum;

	private String billType;

	private Long errandBillId;

	private Long orderId;

	private String orderNum;

	private Long dataId;

	private String dataType;

	private Long unionOrderId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMod() {
		return mod;
	}

	public void setMod(String mod) {
		this.mod = mod;
	}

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

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public Long getErrandBillId() {
		return errandBillId;
	}

	public void setErrandBillId(Long errandBillId) {
		this.errandBillId = errandBillId;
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

	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Long getUnionOrderId() {
		return unionOrderId;
	}

	public void setUnionOrderId(Long unionOrderId) {
		this.unionOrderId = unionOrderId;
	}
}
