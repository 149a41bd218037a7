/*
 * Describes one domestic city for hotel search: Chinese and English names, first letter, short and
 * full pinyin, a hot flag, a popularity factor and coordinates. It is a serializable bean with a
 * no-arg constructor and an all-fields constructor.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 酒店国内城市
 */
public class DomesticHotel implements Serializable {

	private static final long serialVersionUID = 8122417772229058038L;
	// 城市名称
	private String cityName;
	// 城市英文名称
	private String cityEName;
	// 首字母
	private String firstLetter;
	// 简拼
	private String jianPin;
	// 是否热门城市
	private int isHot;
	// 城市拼音
	private String cityNamePY;
	// 热点因子
	private float hotFlag;
	// 纬度
	private String latitude;
	// 经度
	private String longitude;

	public DomesticHotel() {
		super();
	}

	/**
	 * Arguments are positional and several share the String type, so swapping the names, the
	 * pinyin forms, or latitude and longitude compiles without error.
	 */
	public DomesticHotel(String cityName, String cityEName, String firstLetter,
			String jianPin, int isHot, String cityNamePY, float hotFlag,
			String latitude, String longitude) {
		super();
		this.cityName = cityName;
		this.cityEName = cityEName;
		this.firstLetter = firstLetter;
		this.jianPin = jianPin;
		this.isHot = isHot;
		this.cityNamePY = cityNamePY;
		this.hotFlag = hotFlag;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityEName() {
		return cityEName;
	}

	public void setCityEName(String cityEName) {
		this.cityEName = cityEName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getJianPin() {
		return jianPin;
	}

	public void setJianPin(String jianPin) {
		this.jianPin = jianPin;
	}

	/**
	 * Hot status is an int, not a boolean, and the values it may take are not defined in this
	 * class.
	 */
	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public String getCityNamePY() {
		return cityNamePY;
	}

	public void setCityNamePY(String cityNamePY) {
		this.cityNamePY = cityNamePY;
	}

	/**
	 * The popularity factor is a float that defaults to 0.0 when left unset.
	 */
	public float getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(float hotFlag) {
		this.hotFlag = hotFlag;
	}

	/**
	 * Coordinates are stored as Strings, so parsing and range checks fall to callers.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
