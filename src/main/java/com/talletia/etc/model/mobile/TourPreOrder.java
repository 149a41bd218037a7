/*
 * Collects what placing a tour order sends: a product id, a departure date string, contact name,
 * mobile and email, and the list of TourPassenger travellers. No accessor checks or copies its
 * input.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游下单参数
 */
public class TourPreOrder implements Serializable {

	private static final long serialVersionUID = 5214938130003183053L;

	/** 产品ID */
	private String pid;

	/** 出发日期 yyyy-MM-dd */
	private String date;

	/**
	 * These field names are all lowercase (contactname, not contactName), and their accessors
	 * follow the same spelling.
	 */
	private String contactname;

	private String contactmobile;

	private String contactemail;

	/** 出行人 */
	private List<TourPassenger> psgs;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public String getContactmobile() {
		return contactmobile;
	}

	public void setContactmobile(String contactmobile) {
		this.contactmobile = contactmobile;
	}

	public String getContactemail() {
		return contactemail;
	}

	public void setContactemail(String contactemail) {
		this.contactemail = contactemail;
	}

	public List<TourPassenger> getPsgs() {
		return psgs;
	}

	/**
	 * Keeps the caller's list itself, so adding passengers to that list afterwards changes this
	 * order too. A null list stays null.
	 */
	public void setPsgs(List<TourPassenger> psgs) {
		this.psgs = psgs;
	}
}
