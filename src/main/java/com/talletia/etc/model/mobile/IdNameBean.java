/*
 * Serializable approver entry pairing an id and a name with an approval level.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 审批人
 */
public class IdNameBean implements Serializable {

	private static final long serialVersionUID = -7035975200670031833L;

	private Long id;

	private String name;

	/** 审批级别 */
	private int approveLevel;

	/**
	 * Leaves id and name null and the level at 0.
	 */
	public IdNameBean() {
	}

	/**
	 * Sets all three fields as given, with no checks; id may be null.
	 */
	public IdNameBean(Long id, String name, int approveLevel) {
		this.id = id;
		this.name = name;
		this.approveLevel = approveLevel;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getApproveLevel() {
		return approveLevel;
	}

	public void setApproveLevel(int approveLevel) {
		this.approveLevel = approveLevel;
	}
}
