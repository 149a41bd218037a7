/*
 * Holds one indexed entry with a list of TourGraphicTripDescription blocks under twxcDesc and a
 * list of TourTravelRange entries under xcqj. It is set through setters after the empty
 * constructor or all at once by the three-argument one.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 图文行程
 */
public class TourGraphicTrip implements Serializable{
	/**
	 * 序号
	 */
	private Integer index;
	
	/**
	 * 图文行程文字描述
	 */
	private List<TourGraphicTripDescription> twxcDesc;
	
	/**
	 * 当日行程区间
	 */
	private List<TourTravelRange> xcqj;
	
	public TourGraphicTrip(){}
	/**
	 * Both lists are kept by reference, so the caller and this object share them.
	 */
	public TourGraphicTrip(Integer index, List<TourGraphicTripDescription> twxcDesc,
			List<TourTravelRange> xcqj) {
		this.index = index;
		this.twxcDesc = twxcDesc;
		this.xcqj = xcqj;
	}
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public List<TourGraphicTripDescription> getTwxcDesc() {
		return twxcDesc;
	}
	public void setTwxcDesc(List<TourGraphicTripDescription> twxcDesc) {
		this.twxcDesc = twxcDesc;
	}
	public List<TourTravelRange> getXcqj() {
		return xcqj;
	}
	public void setXcqj(List<TourTravelRange> xcqj) {
		this.xcqj = xcqj;
	}
	
	
}
