/*
 * Serializable holder of the approver's employee name for one approval task, with no checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 审批任务
 */
public class MobileApproveTask implements Serializable {

	private static final long serialVersionUID = 218887145006809694L;

	/** 审批人 */
	private String employeeName;

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
}
