/*
 * Holds one employee's approval chain for trip creation: four levels of approver ids, each with a
 * matching display-name field, plus a level count. It is a plain serializable bean in which every
 * accessor stores or returns its field unchanged. Nothing checks that ids and names line up, or
 * that the level count matches how many levels are filled.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/** 
 * 在线预订管理端-出差审批管理/审批人配置（创建行程） 实体类
 */
public class ApproveConfigBean implements Serializable {

	/**
	 * Fixed serialization id; keeping it unchanged lets earlier serialized instances still
	 * deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 3684894029586048942L;
	// 用户工号
	private Long employeeId;
	// 一级审批人 id
	private String firstLevelApprovers;
	// 二级审批人 id
	private String secondLevelApprovers;
	// 三级审批人 id
	private String thirdLevelApprovers;
	// 四级审批人 id
	private String fourthLevelApprovers;
	// 一级审批人名称
	private String firstLevelApproversName;
	// 二级审批人名称
	private String secondLevelApproversName;
	// 三级审批人名称
	private String thirdLevelApproversName;
	// 四级审批人名称
	private String fourthLevelApproversName;
	// 审批等级
	private Long approveLevels;

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	/**
	 * Approver ids are kept as one String per level, so any list format inside that String is up
	 * to callers; nothing here parses or validates it.
	 */
	public String getFirstLevelApprovers() {
		return firstLevelApprovers;
	}

	public void setFirstLevelApprovers(String firstLevelApprovers) {
		this.firstLevelApprovers = firstLevelApprovers;
	}

	public String getSecondLevelApprovers() {
		return secondLevelApprovers;
	}

	public void setSecondLevelApprovers(String secondLevelApprovers) {
		this.secondLevelApprovers = secondLevelApprovers;
	}

	public String getThirdLevelApprovers() {
		return thirdLevelApprovers;
	}

	public void setThirdLevelApprovers(String thirdLevelApprovers) {
		this.thirdLevelApprovers = thirdLevelApprovers;
	}

	public String getFourthLevelApprovers() {
		return fourthLevelApprovers;
	}

	public void setFourthLevelApprovers(String fourthLevelApprovers) {
		this.fourthLevelApprovers = fourthLevelApprovers;
	}

	public String getFirstLevelApproversName() {
		return firstLevelApproversName;
	}

	public void setFirstLevelApproversName(String firstLevelApproversName) {
		this.firstLevelApproversName = firstLevelApproversName;
	}

	public String getSecondLevelApproversName() {
		return secondLevelApproversName;
	}

	public void setSecondLevelApproversName(String secondLevelApproversName) {
		this.secondLevelApproversName = secondLevelApproversName;
	}

	public String getThirdLevelApproversName() {
		return thirdLevelApproversName;
	}

	public void setThirdLevelApproversName(String thirdLevelApproversName) {
		this.thirdLevelApproversName = thirdLevelApproversName;
	}

	public String getFourthLevelApproversName() {
		return fourthLevelApproversName;
	}

	public void setFourthLevelApproversName(String fourthLevelApproversName) {
		this.fourthLevelApproversName = fourthLevelApproversName;
	}

	/**
	 * approveLevels is independent of the four approver fields, so a caller reading level N must
	 * check both the count and that level's field, which may be null.
	 */
	public Long getApproveLevels() {
		return approveLevels;
	}

	public void setApproveLevels(Long approveLevels) {
		this.approveLevels = approveLevels;
	}

}
