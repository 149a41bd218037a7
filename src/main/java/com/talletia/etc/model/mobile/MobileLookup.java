/*
 * One dictionary entry pairing a code with its display name; both are plain strings with no checks
 * and no uniqueness rule.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 字典项
 */
public class MobileLookup implements Serializable {

	private static final long serialVersionUID = -918423632342908787L;

	private String lookupCode;

	private String lookupName;

	public String getLookupCode() {
		return lookupCode;
	}

	public void setLookupCode(String lookupCode) {
		this.lookupCode = lookupCode;
	}

	public String getLookupName() {
		return lookupName;
	}

	public void setLookupName(String lookupName) {
		this.lookupName = lookupName;
	}
}
