/*
 * Serializable type whose only member is its serialization id.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 下一级审批人
 */
public class MobileNextApprover implements Serializable {

	private static final long serialVersionUID = 1640804494301559774L;
}
