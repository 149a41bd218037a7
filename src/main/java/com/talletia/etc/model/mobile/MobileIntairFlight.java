/*
 * Represents one international flight option: its ordered list of segments, total flying time,
 * number of transfers, cabin class name and fare rule bean, stored without validation.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 国际航班
 */
public class MobileIntairFlight implements Serializable {

	private static final long serialVersionUID = -1319406931128194564L;

	/** 航段 */
	private List<MobileIntairSegment> segments;

	/** 总飞行时长(分钟) */
	private Integer duration;

	/** 中转次数 */
	private Integer transferCount;

	/** 舱位等级名称 */
	private String bookingCodeLevelName;

	/**
	 * Holds the caller's rule object itself, not a copy, so changes made to it elsewhere show
	 * here.
	 */
	private MobileIntairRuleBean rule;

	public List<MobileIntairSegment> getSegments() {
		return segments;
	}

	public void setSegments(List<MobileIntairSegment> segments) {
		this.segments = segments;
	}

	/**
	 * Minutes, per the field note. For example 150 becomes 2 h 30 min via 150 / 60 = 2 and 150 %
	 * 60 = 30, and null means not set.
	 */
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * Stored as given; nothing here relates this count to the size of the segment list.
	 */
	public Integer getTransferCount() {
		return transferCount;
	}

	public void setTransferCount(Integer transferCount) {
		this.transferCount = transferCount;
	}

	public String getBookingCodeLevelName() {
		return bookingCodeLevelName;
	}

	public void setBookingCodeLevelName(String bookingCodeLevelName) {
		this.bookingCodeLevelName = bookingCodeLevelName;
	}

	public MobileIntairRuleBean getRule() {
		return rule;
	}

	public void setRule(MobileIntairRuleBean rule) {
		this.rule = rule;
	}
}
