/*
 * Serializable holder of one bill number for a business trip approval history entry, with no
 * checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 出差审批历史
 */
public class BusinessTripHisList implements Serializable {

	private static final long serialVersionUID = 4611690197897133111L;

	private String billNum;

	public String getBillNum() {
		return billNum;
	}

	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}
}
