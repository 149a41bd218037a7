/*
 * Holds one airport record from the incremental base data. It stores codes and names for the
 * airport and its city, an English name, full and short city pinyin, and three "Y" flag strings
 * for domestic, overseas and enabled status. Values are only stored and returned, with no lookup
 * or validation.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 增量基础数据：机场
 */
public class MobileFbpNtAirport implements Serializable {

	private static final long serialVersionUID = 565793340619389143L;

	private String airportCode;

	private String airportName;

	private String cityCode;

	private String cityName;

	private String englishName;

	private String cityPinyin;

	/**
	 * The short pinyin is kept beside the full form, and nothing here derives it from cityPinyin,
	 * so each must be set on its own.
	 */
	private String cityShortPinyin;

	/** Y:国内 */
	private String inlandFlag;

	/** Y:国外 */
	private String overseasFlag;

	/** Y:有效 */
	private String enabledFlag;

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getCityPinyin() {
		return cityPinyin;
	}

	public void setCityPinyin(String cityPinyin) {
		this.cityPinyin = cityPinyin;
	}

	public String getCityShortPinyin() {
		return cityShortPinyin;
	}

	public void setCityShortPinyin(String cityShortPinyin) {
		this.cityShortPinyin = cityShortPinyin;
	}

	/**
	 * Returns the raw flag. The field note gives meaning only to "Y", so test with
	 * "Y".equals(flag), which also yields false for null.
	 */
	public String getInlandFlag() {
		return inlandFlag;
	}

	public void setInlandFlag(String inlandFlag) {
		this.inlandFlag = inlandFlag;
	}

	public String getOverseasFlag() {
		return overseasFlag;
	}

	public void setOverseasFlag(String overseasFlag) {
		this.overseasFlag = overseasFlag;
	}

	/**
	 * Apply the same "Y".equals test; null or any other value then counts as not enabled.
	 */
	public String getEnabledFlag() {
		return enabledFlag;
	}

	public void setEnabledFlag(String enabledFlag) {
		this.enabledFlag = enabledFlag;
	}
}
