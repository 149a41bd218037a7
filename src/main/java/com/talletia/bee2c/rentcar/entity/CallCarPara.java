/*
 * Collects the parameters for calling a car: order number, pricing rule, order type, passenger,
 * city, start and destination with coordinates, names and addresses, the rider's current position,
 * car level and departure time. The class offers setters but no getters, so its values are read
 * from its fields rather than through accessors.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 叫车参数
 */
public class CallCarPara implements Serializable {

	private static final long serialVersionUID = -8275648712781348690L;

	/** 订单号 */
	private String order_id;

	/** 计价规则 */
	private int rule;

	/** 0：实时订单 1：预约单 */
	private int type;

	/** 乘车人 */
	private String passenger_name;

	/** 乘车人电话 */
	private String passenger_phone;

	/** 城市编号 */
	private int city;

	/** 出发地纬度 */
	private float flat;

	/** 出发地经度 */
	private float flng;

	/** 出发地名称 */
	private String start_name;

	/** 出发地地址 */
	private String start_address;

	/** 目的地纬度 */
	private float tlat;

	/** 目的地经度 */
	private float tlng;

	/** 目的地名称 */
	private String end_name;

	/** 目的地地址 */
	private String end_address;

	/** 当前位置纬度 */
	private Float clat;

	/** 当前位置经度 */
	private Float clng;

	/** 车型 */
	private String require_level;

	/** 出发时间 yyyy-MM-dd HH:mm:ss */
	private String departure_time;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setRule(int rule) {
		this.rule = rule;
	}

	/**
	 * Expects 0 for a real-time order and 1 for a reservation; the setter stores any int without
	 * checking.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}

	public void setPassenger_phone(String passenger_phone) {
		this.passenger_phone = passenger_phone;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public void setFlat(float flat) {
		this.flat = flat;
	}

	public void setFlng(float flng) {
		this.flng = flng;
	}

	public void setStart_name(String start_name) {
		this.start_name = start_name;
	}

	public void setStart_address(String start_address) {
		this.start_address = start_address;
	}

	public void setTlat(float tlat) {
		this.tlat = tlat;
	}

	public void setTlng(float tlng) {
		this.tlng = tlng;
	}

	public void setEnd_name(String end_name) {
		this.end_name = end_name;
	}

	public void setEnd_address(String end_address) {
		this.end_address = end_address;
	}

	/**
	 * clat and clng are boxed Float so they can stay null when no current position is set, while
	 * the primitive coordinates above default to 0 when never set.
	 */
	public void setClat(Float clat) {
		this.clat = clat;
	}

	public void setClng(Float clng) {
		this.clng = clng;
	}

	public void setRequire_level(String require_level) {
		this.require_level = require_level;
	}

	/**
	 * Takes the time as text already in the pattern yyyy-MM-dd HH:mm:ss; no parsing or validation
	 * happens here.
	 */
	public void setDeparture_time(String departure_time) {
		this.departure_time = departure_time;
	}
}
