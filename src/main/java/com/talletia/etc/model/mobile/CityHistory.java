/*
 * Records a city the user has searched for and how many times it was searched, as a serializable
 * bean with a no-arg constructor and an all-fields constructor.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 历史查询城市
 */
public class CityHistory implements Serializable {

	private static final long serialVersionUID = 1372673628985266120L;
	// 城市名称
	private String cityName;

	// 查询次数
	private int searchCount;

	public CityHistory() {
		super();
	}

	/**
	 * 
	 * @param cityName
	 *            城市名称
	 * @param searchCount
	 *            查询次数
	 */

	public CityHistory(String cityName, int searchCount) {
		super();
		this.cityName = cityName;
		this.searchCount = searchCount;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getSearchCount() {
		return searchCount;
	}

	/**
	 * The count is a plain int with no bounds check, and it starts at 0 when the no-arg
	 * constructor is used.
	 */
	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}

}
