/*
 * Pairs a numeric id with display text for one selectable option, such as a complaint reason, and
 * is serializable so it can be stored whole.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 投诉原因等选项
 */
public class BaseItem implements Serializable {

	private static final long serialVersionUID = 562328667664412145L;

	private int id;

	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
