/*
 * Describes an approval setup for mobile clients: a count of approval levels, an employee id, and
 * a nested list of IdNameBean approvers.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileApproveConfigBean implements Serializable {
	
	private static final long serialVersionUID = 3282094474849848261L;

	/**
	 * 审批层级数 
	 */
	private Long approveLevels;
		
	/**
	 * 团的员工id
	 */
	private Long employeeId;
	
	/**
	 * 审批人
	 */
	private List<List<IdNameBean>> approvers = new ArrayList<List<IdNameBean>>(); 

	public Long getApproveLevels() {
		return approveLevels;
	}

	public void setApproveLevels(Long approveLevels) {
		this.approveLevels = approveLevels;
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	/**
	 * approvers starts as an empty list, so this getter returns non-null unless setApprovers is
	 * passed null. approveLevels is not checked against the list's size.
	 */
	public List<List<IdNameBean>> getApprovers() {
		return approvers;
	}

	public void setApprovers(List<List<IdNameBean>> approvers) {
		this.approvers = approvers;
	}
		
}
