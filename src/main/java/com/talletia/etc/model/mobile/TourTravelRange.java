/*
 * One section of an illustrated itinerary: a type string and its itinerary text, both stored and
 * returned unchanged by plain accessors.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 图文行程区间
 */
public class TourTravelRange implements Serializable {

	private static final long serialVersionUID = -2146821320871481988L;

	private String type;

	/** 行程信息 */
	private String xcxx;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getXcxx() {
		return xcxx;
	}

	public void setXcxx(String xcxx) {
		this.xcxx = xcxx;
	}
}
