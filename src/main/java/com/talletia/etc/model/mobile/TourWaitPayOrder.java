/*
 * Names a tour order still awaiting payment by its order number and product name only. Both are
 * strings, and neither accessor converts or checks anything.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游待支付订单
 */
public class TourWaitPayOrder implements Serializable {

	private static final long serialVersionUID = 8857066354742809023L;

	private String orderNum;

	private String productName;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
