/*
 * Describes one train station in two naming styles side by side: underscore fields such as
 * station_name, city_name and short_pinyin, and camel-case fields such as stationName, cityName
 * and shortPinyin. The two sets are independent fields, so filling one leaves the other null, and
 * a consumer must read whichever set its source populated. It also carries pinyin, tele_code,
 * stationCode and an enabled flag string.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 火车站
 */
public class MobileTrainStation implements Serializable {

	private static final long serialVersionUID = 3856498387235282864L;

	/**
	 * A primitive int, so an unset id reads as 0, unlike the nullable boxed ids in the other
	 * beans.
	 */
	private int station_id;

	private String station_name;

	private String city_name;

	private String pinyin;

	private String short_pinyin;

	private String tele_code;

	private String stationName;

	private String cityName;

	private String shortPinyin;

	private String stationCode;

	/**
	 * The flag is held as a string, and no code here interprets its values.
	 */
	private String enabledFlag;

	public int getStation_id() {
		return station_id;
	}

	public void setStation_id(int station_id) {
		this.station_id = station_id;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getShort_pinyin() {
		return short_pinyin;
	}

	public void setShort_pinyin(String short_pinyin) {
		this.short_pinyin = short_pinyin;
	}

	public String getTele_code() {
		return tele_code;
	}

	public void setTele_code(String tele_code) {
		this.tele_code = tele_code;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getShortPinyin() {
		return shortPinyin;
	}

	public void setShortPinyin(String shortPinyin) {
		this.shortPinyin = shortPinyin;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getEnabledFlag() {
		return enabledFlag;
	}

	public void setEnabledFlag(String enabledFlag) {
		this.enabledFlag = enabledFlag;
	}
}
