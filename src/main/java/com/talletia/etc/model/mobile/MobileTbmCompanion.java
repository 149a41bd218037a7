/*
 * Identifies one travel companion by a numeric employee id, an employee number string and a name;
 * each is set independently, and nothing cross-checks them.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 出差同行人
 */
public class MobileTbmCompanion implements Serializable {

	private static final long serialVersionUID = -6256038392299473716L;

	/**
	 * Boxed Long, so a companion set only by number or name returns null here.
	 */
	private Long employeeId;

	/** 员工编号 */
	private String employeeNumber;

	private String employeeName;

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
}
