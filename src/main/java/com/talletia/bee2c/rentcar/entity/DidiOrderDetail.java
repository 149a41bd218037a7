/*
 * Models the detail of one car order in two parts: an order part with the status and driver
 * information such as name, phone, avatar, plate, car type and order count, and a price part with
 * a total and a list of named fare amounts. The outer class only holds and exposes these two
 * parts. All three nested classes are static and serializable, so the whole detail serializes as
 * one object graph.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用车订单详情
 */
public class DidiOrderDetail implements Serializable {

	private static final long serialVersionUID = -3081453663235782940L;

	/**
	 * The field and its type share the name order; Java keeps type and variable names apart, so a
	 * declaration like order order compiles and getOrder returns the nested type.
	 */
	private order order;

	private price price;

	public order getOrder() {
		return order;
	}

	public void setOrder(order order) {
		this.order = order;
	}

	public price getPrice() {
		return price;
	}

	public void setPrice(price price) {
		this.price = price;
	}

	/**
	 * 订单信息
	 */
	public static class order implements Serializable {

		private static final long serialVersionUID = -4563500212381204245L;

		private int status;

		private String driver_name;

		private String driver_phone;

		private String driver_avatar;

		/** 车牌号 */
		private String driver_card;

		private String driver_car_type;

		private int driver_order_count;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getDriver_name() {
			return driver_name;
		}

		public void setDriver_name(String driver_name) {
			this.driver_name = driver_name;
		}

		public String getDriver_phone() {
			return driver_phone;
		}

		public void setDriver_phone(String driver_phone) {
			this.driver_phone = driver_phone;
		}

		public String getDriver_avatar() {
			return driver_avatar;
		}

		public void setDriver_avatar(String driver_avatar) {
			this.driver_avatar = driver_avatar;
		}

		public String getDriver_card() {
			return driver_card;
		}

		public void setDriver_card(String driver_card) {
			this.driver_card = driver_card;
		}

		public String getDriver_car_type() {
			return driver_car_type;
		}

		public void setDriver_car_type(String driver_car_type) {
			this.driver_car_type = driver_car_type;
		}

		public int getDriver_order_count() {
			return driver_order_count;
		}

		public void setDriver_order_count(int driver_order_count) {
			this.driver_order_count = driver_order_count;
		}

	}

	/**
	 * 费用信息
	 */
	public static class price implements Serializable {

		private static final long serialVersionUID = -2518811392851182241L;

		/**
		 * total_price is stored on its own and is not derived from the detail list; segments of
		 * 10.0 and 5.5 need not come with a total of 15.5.
		 */
		private double total_price;

		private List<DidiFareSegment> detail;

		public double getTotal_price() {
			return total_price;
		}

		public void setTotal_price(double total_price) {
			this.total_price = total_price;
		}

		public List<DidiFareSegment> getDetail() {
			return detail;
		}

		public void setDetail(List<DidiFareSegment> detail) {
			this.detail = detail;
		}

	}

	/**
	 * 费用明细
	 */
	public static class DidiFareSegment implements Serializable {

		private static final long serialVersionUID = -3846291292719122077L;

		private String name;

		/**
		 * Amounts are binary doubles, so summing 0.1 and 0.2 yields 0.30000000000000004 rather
		 * than exactly 0.3.
		 */
		private double amount;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getAmount() {
			return amount;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

	}
}
