/*
 * Describes one promoted hotel for display, with its info id, name, city, address, star rating,
 * picture location and promotion price, all as plain serializable fields.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 酒店促销
 */
public class MobileHotelPromotion implements Serializable {

	private static final long serialVersionUID = -631683009175361221L;

	private Long hotelInfoId;

	private String hotelName;

	private String cityName;

	private String address;

	/** 星级 */
	private String stars;

	/** 图片地址 */
	private String picture;

	/**
	 * Boxed Double that is null when unset. Unboxing it into a double then throws
	 * NullPointerException, so check it before doing arithmetic.
	 */
	private Double promotionPrice;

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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Double getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(Double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}
}
