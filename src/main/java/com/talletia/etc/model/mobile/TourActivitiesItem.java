/*
 * Pairs a sequence number with one text entry, jdhd. Both are wrapper or reference types, so
 * either may be null, and the two-argument constructor sets both at once.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游活动介绍
 */
public class TourActivitiesItem implements Serializable{
	/**
	 * 序号
	 */
	private Integer index;
	/**
	 * 活动介绍
	 */
	private String jdhd;
	
	public TourActivitiesItem(){}
	public TourActivitiesItem(Integer index, String jdhd) {
		this.index = index;
		this.jdhd = jdhd;
	}
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public String getJdhd() {
		return jdhd;
	}
	public void setJdhd(String jdhd) {
		this.jdhd = jdhd;
	}
	
	
	
}
