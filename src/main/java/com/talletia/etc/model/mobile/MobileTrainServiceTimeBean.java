/*
 * Holds the rail ticket service window as start and end time strings, plus booking and
 * refund-or-change tip texts. The times are never parsed here, so their format and any check
 * against the window are up to the caller.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 火车票服务时间
 */
public class MobileTrainServiceTimeBean implements Serializable {

	private static final long serialVersionUID = 6789539400448389965L;

	private String startTime;

	private String endTime;

	private String bookTip;

	private String refundOrChangeTip;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBookTip() {
		return bookTip;
	}

	public void setBookTip(String bookTip) {
		this.bookTip = bookTip;
	}

	public String getRefundOrChangeTip() {
		return refundOrChangeTip;
	}

	public void setRefundOrChangeTip(String refundOrChangeTip) {
		this.refundOrChangeTip = refundOrChangeTip;
	}
}
