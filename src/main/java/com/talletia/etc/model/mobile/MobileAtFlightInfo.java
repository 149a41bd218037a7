/*
 * Pairs flight search results: a list of one-way flights and a list of round-trip fare groups,
 * each with a getter and setter.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class MobileAtFlightInfo implements Serializable{
	private List<MobileOsbAirInfo> owFlightInfo;
	/**
	 * Unlike owFlightInfo, this field is package-private, so other classes in the package can
	 * reach it directly.
	 */
	List<MobileAtRtFreightInfo> rtFreightInfo;
	public List<MobileOsbAirInfo> getOwFlightInfo() {
		return owFlightInfo;
	}
	public void setOwFlightInfo(List<MobileOsbAirInfo> owFlightInfo) {
		this.owFlightInfo = owFlightInfo;
	}
	public List<MobileAtRtFreightInfo> getRtFreightInfo() {
		return rtFreightInfo;
	}
	public void setRtFreightInfo(List<MobileAtRtFreightInfo> rtFreightInfo) {
		this.rtFreightInfo = rtFreightInfo;
	}
	
}
