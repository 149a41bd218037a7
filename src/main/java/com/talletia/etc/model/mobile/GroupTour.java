/*
 * Holds one group-tour product for listing: prices, codes, type, image, departure city,
 * destination, validity end, traffic type, dates, sales and name. It is a serializable bean with a
 * no-arg constructor and a constructor that takes every field. endTime and productId are stored as
 * boxed Longs but exposed through primitive long getters and setters, so null reads as 0 and the
 * setters cannot store null. No serialVersionUID is declared, so the runtime derives one from the
 * class shape.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 跟团游实体类
 */
public class GroupTour implements Serializable {

	/**
	 * Market and preferential prices are Strings; nothing here parses them or compares one with
	 * the other.
	 */
	private String marketPrice;// 市场价
	private String productCode; // 产品编号
	private String priceType; // 价格类型
	/**
	 * productTypeIds is a single String, so any list format inside it is left to callers.
	 */
	private String productTypeIds; // 产品大类ID
	private String firstImgPath; // 首图
	private String departCity; // 出发城市
	/**
	 * Boxed so that the constructor can receive null; the getter then maps it to 0.
	 */
	private Long endTime; // 有效期结束时间
	private Long productId; // 产品ID
	private String destination; // 目的地
	private String trafficType; // 交通类型
	private String timePlan; // 出发日期
	/**
	 * Sales is an int that defaults to 0 and is not bounded here.
	 */
	private int sales; // 销量
	private String productName; // 产品名称
	private String preferentialPrice; // 优惠价格
	private String catalKey; // 产品分类

	public GroupTour() {
		super();
	}

	/**
	 * The fifteen arguments are positional and mostly Strings, so swapping two of them compiles
	 * silently. endTime and productId may be passed as null here, which the long setters do not
	 * allow.
	 */
	public GroupTour(String marketPrice, String productCode, String priceType,
			String productTypeIds, String firstImgPath, String departCity,
			Long endTime, Long productId, String destination,
			String trafficType, String timePlan, int sales, String productName,
			String preferentialPrice, String catalKey) {
		super();
		this.marketPrice = marketPrice;
		this.productCode = productCode;
		this.priceType = priceType;
		this.productTypeIds = productTypeIds;
		this.firstImgPath = firstImgPath;
		this.departCity = departCity;
		this.endTime = endTime;
		this.productId = productId;
		this.destination = destination;
		this.trafficType = trafficType;
		this.timePlan = timePlan;
		this.sales = sales;
		this.productName = productName;
		this.preferentialPrice = preferentialPrice;
		this.catalKey = catalKey;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getProductTypeIds() {
		return productTypeIds;
	}

	public void setProductTypeIds(String productTypeIds) {
		this.productTypeIds = productTypeIds;
	}

	public String getFirstImgPath() {
		return firstImgPath;
	}

	public void setFirstImgPath(String firstImgPath) {
		this.firstImgPath = firstImgPath;
	}

	public String getDepartCity() {
		return departCity;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	/**
	 * endTime is a boxed Long but this getter returns long. It returns 0 when
	 * endTime is null, as after the no-arg constructor or a null constructor argument.
	 */
	public long getEndTime() {
		return endTime == null ? 0L : endTime;
	}

	/**
	 * Takes a primitive, so this setter can never store null; only the constructor can leave the
	 * field null.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * productId is unboxed the same way, so calling this before a value is set returns
	 * 0.
	 */
	public long getProductId() {
		return productId == null ? 0L : productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

	public String getTimePlan() {
		return timePlan;
	}

	public void setTimePlan(String timePlan) {
		this.timePlan = timePlan;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getCatalKey() {
		return catalKey;
	}

	public void setCatalKey(String catalKey) {
		this.catalKey = catalKey;
	}

}
