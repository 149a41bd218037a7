/*
 * Serializable type with no fields or methods beyond its serialization version.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 出差单视图
 */
public class MobileErrandBillV implements Serializable {

	private static final long serialVersionUID = 7087971395721195964L;
}
