/*
 * Serializable air ticket snapshot type with no fields of its own.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 机票快照
 */
public class MobileAirTicketSnapshot implements Serializable {

	private static final long serialVersionUID = -8987829176782348292L;
}
