/*
 * Serializable type with no fields or methods beyond its serialization version.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 出差单参数
 */
public class MobileErrandBillParam implements Serializable {

	private static final long serialVersionUID = -8426777252162510946L;
}
