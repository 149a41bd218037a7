/*
 * Groups the parameters of a price-forecast search: two float pairs, flat/flng and tlat/tlng, a
 * require_level string, integer rule and city, and a departure_time string. Fields are primitives
 * where typed so, so unset numbers read as 0 rather than null.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class PriceForecastsSearchPara implements Serializable {
	/**
	 * These four values are float, which keeps about seven significant digits; near 116 the gap
	 * between representable floats is about 0.0000076, so 116.397128 survives only to about five
	 * decimal places.
	 */
	private float flat;
	private float flng;
	private float tlat;
	private float tlng;
	private String require_level;
	/**
	 * rule and city default to 0, so an unset value cannot be told apart from an explicit 0.
	 */
	private int rule;
	private int city;
	private String departure_time;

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

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getDeparture_time() {
		return departure_time;
	}

	public void setDeparture_time(String departure_time) {
		this.departure_time = departure_time;
	}

}
