/*
 * Holds one hotel guest on an order, with an id, name and mobile number stored and returned
 * unchanged.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 酒店入住人
 */
public class MobileHotelOrderTraveler implements Serializable {

	private static final long serialVersionUID = 4076806025550187628L;

	/**
	 * Boxed Long that reads null until set, so check for null before unboxing.
	 */
	private Long travelerId;

	private String travelerName;

	private String travelerMobile;

	public Long getTravelerId() {
		return travelerId;
	}

	public void setTravelerId(Long travelerId) {
		this.travelerId = travelerId;
	}

	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
	}

	public String getTravelerMobile() {
		return travelerMobile;
	}

	public void setTravelerMobile(String travelerMobile) {
		this.travelerMobile = travelerMobile;
	}
}
