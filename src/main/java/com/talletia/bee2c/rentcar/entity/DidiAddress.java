/*
 * Holds one place used for a ride: a display name, full address, city name, the city number as a
 * string, and its latitude and longitude as floats.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 用车地址
 */
public class DidiAddress implements Serializable {

	private static final long serialVersionUID = 7875319680748894809L;

	/** 显示名称 */
	private String displayname;

	private String address;

	private String city;

	/** 城市编号 */
	private String area;

	/**
	 * A float keeps about seven significant digits, so a longitude near 116 keeps roughly five
	 * decimal places. area is a String here while CallCarPara and EstimatePricePara take the city
	 * number as an int, so callers convert between them.
	 */
	private float lat;

	private float lng;

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLng() {
		return lng;
	}

	public void setLng(float lng) {
		this.lng = lng;
	}
}
