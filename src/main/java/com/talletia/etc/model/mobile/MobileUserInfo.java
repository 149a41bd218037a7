/*
 * Holds one user's profile as a serializable bean: identity, company, department, document,
 * contact details, a travel-apply flag, two string maps and a service URL. Each field has a plain
 * getter and setter. No setter checks or converts its input, so nulls pass through unchanged and
 * callers decide what a missing value means.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户信息VO
 */
public class MobileUserInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable while the fields stay compatible; an
	 * incompatible field change needs a new value here.
	 */
	private static final long serialVersionUID = 9101508085789049968L;

	/**
	 * This is a boxed Long, so it stays null until set, while the primitive needSubmitApply
	 * defaults to false.
	 */
	private Long userId;

	/** 员工编号 */
	private String userCode;

	private String userName;

	/** 公司ID */
	private Long tenantId;

	private String tenantName;

	private String deptName;

	private String employeeType;

	private String cardType;

	private String cardNo;

	private String mobilePhone;

	private String email;

	/** 是否需要出差申请 */
	private boolean needSubmitApply;

	/** 结算方式 */
	private Map<String,String> settleModeMap;

	private Map<String,String> imgPathMap;

	private String remoteServiceUrl;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEmployeeType() {
		return employeeType;
	}

	public void setEmployeeType(String employeeType) {
		this.employeeType = employeeType;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The getter is named isX, as JavaBeans expects for a primitive boolean. An instance that was
	 * never given a value reports false.
	 */
	public boolean isNeedSubmitApply() {
		return needSubmitApply;
	}

	public void setNeedSubmitApply(boolean needSubmitApply) {
		this.needSubmitApply = needSubmitApply;
	}

	public Map<String,String> getSettleModeMap() {
		return settleModeMap;
	}

	/**
	 * Stores the caller's map itself, not a copy, so later changes to that map show through
	 * getSettleModeMap.
	 */
	public void setSettleModeMap(Map<String,String> settleModeMap) {
		this.settleModeMap = settleModeMap;
	}

	public Map<String,String> getImgPathMap() {
		return imgPathMap;
	}

	/**
	 * Like settleModeMap, this keeps the given map reference, and null stays null.
	 */
	public void setImgPathMap(Map<String,String> imgPathMap) {
		this.imgPathMap = imgPathMap;
	}

	public String getRemoteServiceUrl() {
		return remoteServiceUrl;
	}

	public void setRemoteServiceUrl(String remoteServiceUrl) {
		this.remoteServiceUrl = remoteServiceUrl;
	}
}
