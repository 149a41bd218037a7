/*
 * Wraps the single result of placing a car request: the number assigned to the new order, kept as
 * a string.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 叫车下单结果
 */
public class DidiRequestOrder implements Serializable {

	private static final long serialVersionUID = -6609392767175641956L;

	/** 订单号 */
	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
