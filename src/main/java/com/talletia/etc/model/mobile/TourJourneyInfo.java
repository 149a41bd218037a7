/*
 * A serializable type with no fields; it holds only its serial version id.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 日历行程信息
 */
public class TourJourneyInfo implements Serializable {

	private static final long serialVersionUID = -3208927790699779968L;
}
