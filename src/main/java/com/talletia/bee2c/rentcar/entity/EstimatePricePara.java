/*
 * Bundles the inputs for a price estimate: the city number, start and destination coordinates, car
 * level and pricing rule. It repeats the names and types of the matching fields in CallCarPara, so
 * one set of trip values can fill both.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 预估价格参数
 */
public class EstimatePricePara implements Serializable {

	private static final long serialVersionUID = 8985975178583834929L;

	/**
	 * city is an int, matching CallCarPara, whereas DidiAddress keeps the city number as a String.
	 */
	private int city;

	/** 出发地纬度 */
	private float flat;

	/** 出发地经度 */
	private float flng;

	/** 目的地纬度 */
	private float tlat;

	/** 目的地经度 */
	private float tlng;

	/** 车型 */
	private String require_level;

	/** 计价规则 */
	private int rule;

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public float getFlat() {
		return flat;
	}

	public void setFlat(float flat) {
		this.flat = flat;
	}

	public float getFlng() {
		return flng;
	}

	public void setFlng(float flng) {
		this.flng = flng;
	}

	public float getTlat() {
		return tlat;
	}

	public void setTlat(float tlat) {
		this.tlat = tlat;
	}

	public float getTlng() {
		return tlng;
	}

	public void setTlng(float tlng) {
		this.tlng = tlng;
	}

	public String getRequire_level() {
		return require_level;
	}

	public void setRequire_level(String require_level) {
		this.require_level = require_level;
	}

	public int getRule() {
		return rule;
	}

	public void setRule(int rule) {
		this.rule = rule;
	}
}
