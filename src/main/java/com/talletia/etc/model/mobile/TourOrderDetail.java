/*
 * Carries the details of one tour order: product id and name, departure city and time,
 * destination, a time-plan string, contact name, mobile and email, adult and child counts, an
 * amount, and a list of TourPassenger entries. Only the implicit no-arg constructor exists, so
 * every field is filled through its setter. All fields are wrapper or reference types and read as
 * null until set, so unboxing the counts or the amount before they are set throws
 * NullPointerException.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class TourOrderDetail	implements Serializable{
	
	/**
	 * childrenCount and adultCount are stored apart from tocOrderPsg; nothing here checks that
	 * their sum matches the size of that list.
	 */
	private Integer childrenCount;
	/**
	 * arAmount is a Double, so a decimal amount is held as the nearest binary value and totals can
	 * differ from exact decimal sums in the last digits.
	 */
	private Double arAmount;
	private String timePlan;
	private String contactEmail;
	private String contactName;
	/**
	 * departTime is a Long while timePlan is a String; the class neither converts nor relates
	 * them.
	 */
	private Long departTime;
	private Integer adultCount;
	private Long productInfoId;
	private String departCity;
	private String contactMobile;
	private List<TourPassenger> tocOrderPsg;
	private String productName;
	private String destination;
	
	
	public Integer getChildrenCount() {
		return childrenCount;
	}
	public void setChildrenCount(Integer childrenCount) {
		this.childrenCount = childrenCount;
	}
	public Double getArAmount() {
		return arAmount;
	}
	public void setArAmount(Double arAmount) {
		this.arAmount = arAmount;
	}
	public String getTimePlan() {
		return timePlan;
	}
	public void setTimePlan(String timePlan) {
		this.timePlan = timePlan;
	}
	public String getContactEmail() {
		return contactEmail;
	}
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public Long getDepartTime() {
		return departTime;
	}
	public void setDepartTime(Long departTime) {
		this.departTime = departTime;
	}
	public Integer getAdultCount() {
		return adultCount;
	}
	public void setAdultCount(Integer adultCount) {
		this.adultCount = adultCount;
	}
	public Long getProductInfoId() {
		return productInfoId;
	}
	public void setProductInfoId(Long productInfoId) {
		this.productInfoId = productInfoId;
	}
	public String getDepartCity() {
		return departCity;
	}
	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public List<TourPassenger> getTocOrderPsg() {
		return tocOrderPsg;
	}
	public void setTocOrderPsg(List<TourPassenger> tocOrderPsg) {
		this.tocOrderPsg = tocOrderPsg;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	
}
