/*
 * Serializable type whose only member is its serialization id.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 支付信息
 */
public class MobilePayment implements Serializable {

	private static final long serialVersionUID = -565547957528403449L;
}
