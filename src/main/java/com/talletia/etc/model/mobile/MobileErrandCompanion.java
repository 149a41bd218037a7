/*
 * Holds one errand companion's id, name and type, with two constants naming the type values
 * EMPLOYEE and RELATIVE, though the setter accepts any String.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 出差同行人
 */
public class MobileErrandCompanion implements Serializable {

	public static final String COMPANION_TYPE_EMPLOYEE = "EMPLOYEE";
	/**
	 * companion is a relative
	 */
	public static final String COMPANION_TYPE_RELATIVE = "RELATIVE";

	private static final long serialVersionUID = 9171267486182762670L;
	/**
	 * 出差同行人ID
	 */
	private Long CompanionId;
    /**
     * 出差同行人姓名
     */
	private String CompanionName;
	/**
	 * 出差同行人类型
	 */
	private String CompanionType;

	/**
	 * Fields start with a capital letter, but the accessors use the usual companionType style, so
	 * bean tools that go through the accessors see the properties companionId, companionName and
	 * companionType.
	 */
	public String getCompanionType() {
		return CompanionType;
	}

	public void setCompanionType(String companionType) {
		CompanionType = companionType;
	}

	public Long getCompanionId() {
		return CompanionId;
	}

	public void setCompanionId(Long companionId) {
		CompanionId = companionId;
	}

	public String getCompanionName() {
		return CompanionName;
	}

	public void setCompanionName(String companionName) {
		CompanionName = companionName;
	}
	
	
}
