/*
 * Holds one indexed schedule entry: an index, a list of TourActivitiesItem under jdhds, the string
 * jdxx, a list of TourJourneyInfo under xcxxs and the string ycxx. It is built empty and filled by
 * setters, or all at once by the five-argument constructor.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class TourCalendarSchedule implements Serializable {
	/**
	 * 序号
	 */
	private Integer index;
	/**
	 * 旅游活动介绍
	 */
	private List<TourActivitiesItem> jdhds;
	/**
	 * 当日行程关键信息
	 */
	private String jdxx;
	/**
	 * 行程信息
	 */
	private List<TourJourneyInfo> xcxxs; 
	/**
	 * 酒店信息（当天的）
	 */
	private String ycxx;
	
	public TourCalendarSchedule(){}
	/**
	 * Both lists are stored by reference, not copied, so the caller and this object share them and
	 * later edits on either side are seen by both.
	 */
	public TourCalendarSchedule(Integer index, List<TourActivitiesItem> jdhds,
			String jdxx, List<TourJourneyInfo> xcxxs, String ycxx) {
		this.index = index;
		this.jdhds = jdhds;
		this.jdxx = jdxx;
		this.xcxxs = xcxxs;
		this.ycxx = ycxx;
	}
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public List<TourActivitiesItem> getJdhds() {
		return jdhds;
	}
	public void setJdhds(List<TourActivitiesItem> jdhds) {
		this.jdhds = jdhds;
	}
	public String getJdxx() {
		return jdxx;
	}
	public void setJdxx(String jdxx) {
		this.jdxx = jdxx;
	}
	public List<TourJourneyInfo> getXcxxs() {
		return xcxxs;
	}
	public void setXcxxs(List<TourJourneyInfo> xcxxs) {
		this.xcxxs = xcxxs;
	}
	public String getYcxx() {
		return ycxx;
	}
	public void setYcxx(String ycxx) {
		this.ycxx = ycxx;
	}
	
	
	
	
}
