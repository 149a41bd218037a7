/*
 * Serializable record of one address entry. It holds province and city ids and names, a district
 * name, a parent key and a level flag. setcName writes the same cityName field as setCityName, so
 * two input names fill one property, and there is no getter under the second name. The int fields
 * read 0 until set.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 省市区地址（本地库）
 */
public class CommonAddressEntity implements Serializable {

	private static final long serialVersionUID = 6084199841977185730L;

	private int provinceId;

	private String provinceName;

	private int cityId;

	private String cityName;

	/** 区县名称 */
	private String dName;

	/**
	 * Plain int with no checks; it stays 0 when never set.
	 */
	private int parentKey;

	/** 级别 */
	private int flag;

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * 城市名称的另一写法，与cityName为同一字段
	 */
	public void setcName(String cName) {
		this.cityName = cName;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public int getParentKey() {
		return parentKey;
	}

	public void setParentKey(int parentKey) {
		this.parentKey = parentKey;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
