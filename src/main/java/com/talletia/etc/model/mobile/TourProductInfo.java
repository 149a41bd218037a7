/*
 * Holds one tour product's data for the mobile layer as a plain serializable bean. It has scalar
 * fields for name, prices, dates and places, plus lists of nested item types for product types,
 * prices, schedules, images and text sections. Each private field is read and written only through
 * its own getter and setter. There is no validation, default or derived value, so any field may be
 * null. No serialVersionUID is declared, so the serial version is computed from the class shape,
 * and adding or changing fields changes it.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class TourProductInfo implements Serializable{
	
	private String catalKey;
	private Long productInfoId;
	private String productName;
	private String briefDesc;
	/**
	 * Prices are held as text, not numbers, so callers must parse them before comparing or adding
	 * them, and nothing here fixes their format.
	 */
	private String marketPrice;
	private String hotFlag;
	private String preferentialPrice;
	private String departCity;
	private Long managementBodyId;
	/**
	 * This is Integer rather than int, so an unset count stays null instead of 0, and unboxing it
	 * into an int while null throws NullPointerException.
	 */
	private Integer sales;
	private String productCode;
	private String destination;
	/**
	 * The date is a string with no format enforced here, and the adult and child prices that go
	 * with it are strings too.
	 */
	private String mindate;
	/**
	 * Unlike mindate, this time is numeric, and this class sets no unit or epoch for it.
	 */
	private Long endTime;
	private String mindateadultprice;
	private String mindatechildPrice;
	private String timePlan; 			//行程
	private String priceType;
	private String trafficType;			//交通工具


	/**
	 * Each TourProductType element carries an index and a productTypeId, both as strings.
	 */
	private List<TourProductType> productTypeIds;
	private List<TourCommonPrice> prices; 					//产品价格
	private List<TourCalendarSchedule> rlxc; 				//日历行程
	/**
	 * Like the other nested lists, this one must hold only serializable elements in a serializable
	 * list implementation, or serializing the whole product throws NotSerializableException.
	 */
	private List<TourGraphicTrip> twxc;
	private List<TourImageCommonItem> listImgs; 				//图片

	
	/**
	 * These six lists share the TourCommonListItem element type, so nothing in the type tells them
	 * apart, and only the field a list is stored in decides which section it belongs to.
	 */
	private List<TourCommonListItem> xcgy;
	private List<TourCommonListItem> zyts;
	private List<TourCommonListItem> xcts;
	private List<TourCommonListItem> fybh;
	private List<TourCommonListItem> fybbh;
	private List<TourCommonListItem> cpjltj;

	public String getBriefDesc() {
		return briefDesc;
	}

	public void setBriefDesc(String briefDesc) {
		this.briefDesc = briefDesc;
	}

	public String getCatalKey() {
		return catalKey;
	}

	public void setCatalKey(String catalKey) {
		this.catalKey = catalKey;
	}

	public List<TourCommonListItem> getCpjltj() {
		return cpjltj;
	}

	public void setCpjltj(List<TourCommonListItem> cpjltj) {
		this.cpjltj = cpjltj;
	}

	public String getDepartCity() {
		return departCity;
	}

	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public List<TourCommonListItem> getFybbh() {
		return fybbh;
	}

	public void setFybbh(List<TourCommonListItem> fybbh) {
		this.fybbh = fybbh;
	}

	public List<TourCommonListItem> getFybh() {
		return fybh;
	}

	public void setFybh(List<TourCommonListItem> fybh) {
		this.fybh = fybh;
	}

	public String getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(String hotFlag) {
		this.hotFlag = hotFlag;
	}

	public List<TourImageCommonItem> getListImgs() {
		return listImgs;
	}

	/**
	 * The list is stored by reference, not copied, so later changes to the caller's list show up
	 * here and the reverse; the same holds for every list setter and getter.
	 */
	public void setListImgs(List<TourImageCommonItem> listImgs) {
		this.listImgs = listImgs;
	}

	public Long getManagementBodyId() {
		return managementBodyId;
	}

	public void setManagementBodyId(Long managementBodyId) {
		this.managementBodyId = managementBodyId;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMindate() {
		return mindate;
	}

	public void setMindate(String mindate) {
		this.mindate = mindate;
	}

	public String getMindateadultprice() {
		return mindateadultprice;
	}

	public void setMindateadultprice(String mindateadultprice) {
		this.mindateadultprice = mindateadultprice;
	}

	public String getMindatechildPrice() {
		return mindatechildPrice;
	}

	public void setMindatechildPrice(String mindatechildPrice) {
		this.mindatechildPrice = mindatechildPrice;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public List<TourCommonPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<TourCommonPrice> prices) {
		this.prices = prices;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public Long getProductInfoId() {
		return productInfoId;
	}

	public void setProductInfoId(Long productInfoId) {
		this.productInfoId = productInfoId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public List<TourProductType> getProductTypeIds() {
		return productTypeIds;
	}

	public void setProductTypeIds(List<TourProductType> productTypeIds) {
		this.productTypeIds = productTypeIds;
	}

	public List<TourCalendarSchedule> getRlxc() {
		return rlxc;
	}

	public void setRlxc(List<TourCalendarSchedule> rlxc) {
		this.rlxc = rlxc;
	}

	public Integer getSales() {
		return sales;
	}

	public void setSales(Integer sales) {
		this.sales = sales;
	}

	public String getTimePlan() {
		return timePlan;
	}

	public void setTimePlan(String timePlan) {
		this.timePlan = timePlan;
	}

	public String getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

	public List<TourGraphicTrip> getTwxc() {
		return twxc;
	}

	public void setTwxc(List<TourGraphicTrip> twxc) {
		this.twxc = twxc;
	}

	public List<TourCommonListItem> getXcgy() {
		return xcgy;
	}

	public void setXcgy(List<TourCommonListItem> xcgy) {
		this.xcgy = xcgy;
	}

	public List<TourCommonListItem> getXcts() {
		return xcts;
	}

	public void setXcts(List<TourCommonListItem> xcts) {
		this.xcts = xcts;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<TourCommonListItem> getZyts() {
		return zyts;
	}

	public void setZyts(List<TourCommonListItem> zyts) {
		this.zyts = zyts;
	}
}
