/*
 * Query input for map points around a coordinate: Double latitude and longitude, a type string and
 * a search radius in metres.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 地图兴趣点查询参数
 */
public class MobileMapPoiPara implements Serializable {

	private static final long serialVersionUID = -7450444462179375732L;

	private Double lat;

	private Double lon;

	private String type;

	/** 半径(米) */
	private Integer radius;

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Boxed Integer, so this returns null when no radius was set, and unboxing that null throws.
	 */
	public Integer getRadius() {
		return radius;
	}

	public void setRadius(Integer radius) {
		this.radius = radius;
	}
}
