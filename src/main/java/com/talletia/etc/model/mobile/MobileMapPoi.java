/*
 * A named map point whose latitude and longitude are strings, unlike the Double coordinates in
 * MobileMapPoiPara, so any numeric use needs parsing first.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 地图兴趣点
 */
public class MobileMapPoi implements Serializable {

	private static final long serialVersionUID = 3214993841147392016L;

	private String name;

	private String lat;

	private String lon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
