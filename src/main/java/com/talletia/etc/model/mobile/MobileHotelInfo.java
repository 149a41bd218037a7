/*
 * Describes one hotel as shown in a mobile list or detail view. It holds identity and names,
 * coordinates, stars, address, lowest price, picture links, city class and payment types. It also
 * holds protocol and category codes, comment counts, rating, opening and renovation text,
 * facilities, and a distance from the user's current position. Every field starts null and is set
 * by whoever fills the bean. Nothing here derives one value from another, so distanceByL, lowPrice
 * and the comment counts hold whatever the producer computed.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileHotelInfo implements Serializable {

	private static final long serialVersionUID = -5865459305289146237L;

	private Long hotelInfoId;

	private String hotelName;

	// 上屏支付方式
	private String[] paymentTypes;

	/**
	 * Boxed Doubles, so either may be null; check both before computing a distance from them.
	 */
	private Double latitude;
	private Double longitude;
	private String englishName;
	// 星级
	private String stars;
	// 酒店地址
	private String address;
	private Double lowPrice;
	private String picture;
	private String bigPicture;
	// 城市等级，取值：普通城市、二级城市、一级城市、特殊城市、自定义',
	private String hotelClass;

	/**
	 * Free-form extra strings; getExtInfos returns this same array rather than a copy.
	 */
	private String[] extInfos;

	private String protocolType;

	/**
	 * 面向用户类别(1公开酒店，2授权酒店，3私有酒店)
	 */
	private String categories;
	/**
	 * Separate counters stored as given; nothing here ties them together, so commentGood plus
	 * commentBad need not equal commentTotal.
	 */
	private Integer commentBad;
	private Integer commentTotal;
	private Integer commentGood;

	/**
	 * Rating kept as text rather than a number, so sorting or comparing hotels by it needs parsing
	 * by the caller.
	 */
	private String usersRating;

	/**
	 * Stored as strings, not Date values, so they are shown as given and never parsed here.
	 */
	private String openTimeShow;
	private String renovationDateShow;
	private String drrFlag;

	/**
	 * 距离当前位置
	 */

	private Double distanceByL;

	/**
	 * Returns the stored distance as set. No unit is given here, and it is not recalculated when
	 * latitude or longitude change.
	 */
	public Double getDistanceByL() {
		return distanceByL;
	}

	public void setDistanceByL(Double distanceByL) {
		this.distanceByL = distanceByL;
	}

	private String facilities;

	public Long getHotelInfoId() {
		return hotelInfoId;
	}

	public void setHotelInfoId(Long hotelInfoId) {
		this.hotelInfoId = hotelInfoId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String[] getPaymentTypes() {
		return paymentTypes;
	}

	public void setPaymentTypes(String[] paymentTypes) {
		this.paymentTypes = paymentTypes;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(Double lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getBigPicture() {
		return bigPicture;
	}

	public void setBigPicture(String bigPicture) {
		this.bigPicture = bigPicture;
	}

	public String getHotelClass() {
		return hotelClass;
	}

	public void setHotelClass(String hotelClass) {
		this.hotelClass = hotelClass;
	}

	public String[] getExtInfos() {
		return extInfos;
	}

	public void setExtInfos(String[] extInfos) {
		this.extInfos = extInfos;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	/**
	 * The category is a String code, so compare it with the text "1", "2" or "3", not with
	 * numbers.
	 */
	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public Integer getCommentBad() {
		return commentBad;
	}

	public void setCommentBad(Integer commentBad) {
		this.commentBad = commentBad;
	}

	public Integer getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(Integer commentTotal) {
		this.commentTotal = commentTotal;
	}

	public Integer getCommentGood() {
		return commentGood;
	}

	public void setCommentGood(Integer commentGood) {
		this.commentGood = commentGood;
	}

	public String getUsersRating() {
		return usersRating;
	}

	public void setUsersRating(String usersRating) {
		this.usersRating = usersRating;
	}

	public String getOpenTimeShow() {
		return openTimeShow;
	}

	public void setOpenTimeShow(String openTimeShow) {
		this.openTimeShow = openTimeShow;
	}

	public String getRenovationDateShow() {
		return renovationDateShow;
	}

	public void setRenovationDateShow(String renovationDateShow) {
		this.renovationDateShow = renovationDateShow;
	}

	public String getDrrFlag() {
		return drrFlag;
	}

	public void setDrrFlag(String drrFlag) {
		this.drrFlag = drrFlag;
	}

	public String getFacilities() {
		return facilities;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

}
