/*
 * Serializable record of one push message. It holds the title and body text, a custom field
 * carrying JSON as a string, the module it belongs to, display type and status codes kept as free
 * strings, and its creation time. Every field is a plain property with no checks, so any of them
 * may be null. The Date is stored and returned as the same object.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * 友盟推送消息记录
 */
public class AbstractPubUmengMsg implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 5822491487815771778L;

	private String title;

	private String content;

	/** 自定义信息(JSON) */
	private String custom;

	private String module;

	private String msgDisplayType;

	private String msgStatus;

	private Date creationDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getMsgDisplayType() {
		return msgDisplayType;
	}

	public void setMsgDisplayType(String msgDisplayType) {
		this.msgDisplayType = msgDisplayType;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
}
