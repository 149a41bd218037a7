/*
 * Declares a serializable order-history type with no fields of its own.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 用车历史订单
 */
public class BookingCarOrder implements Serializable {

	private static final long serialVersionUID = 7930565027401879471L;
}
