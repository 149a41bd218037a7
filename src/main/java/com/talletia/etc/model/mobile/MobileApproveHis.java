/*
 * Serializable entry of an approval history: the action code, its display name, who performed it
 * and when. These are plain properties with no checks; MobileApproveInfo holds a list of these
 * entries.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * 审批历史记录
 */
public class MobileApproveHis implements Serializable {

	private static final long serialVersionUID = -6234879717459478244L;

	/** 审批动作 */
	private String action;

	private String actionName;

	/** 操作人 */
	private String operatorName;

	/**
	 * Date is mutable, and the setter stores it as given.
	 */
	private Date creationDate;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}
