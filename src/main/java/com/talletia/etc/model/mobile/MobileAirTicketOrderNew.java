/*
 * Carries a mobile air-ticket order: outbound and return flight info, passengers, a delivery
 * address, the trip type, a memo explaining an unreasonable fare, optional contact details and a
 * string map of extra data. Each field has a fastjson JSONField annotation whose name equals the
 * field name, so the JSON keys match these names. The class does not link flightType to
 * returnAirInfo; it stores whatever it is given.
 */
package com.talletia.etc.model.mobile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The class is Serializable without an explicit serialVersionUID, so the JVM derives one from the
 * class shape, and any member change alters it.
 */
public class MobileAirTicketOrderNew implements Serializable {
	@Override
	public String toString() {
		return "MobileAirTicketOrderNew [airInfo=" + airInfo + ", returnAirInfo=" + returnAirInfo + ", passengers=" + passengers + ", commonAddress="
				+ commonAddress + ", flightType=" + flightType + ", expensiveMemo=" + expensiveMemo + ", contactName=" + contactName + ", contactMobile="
				+ contactMobile + ", contactEmail=" + contactEmail + ", extInfo=" + extInfo + "]";
	}
	/**
	 * 扩展信息
	 */
	@JSONField(name="extInfo")
	private Map<String, String> extInfo;
	@JSONField(name="airInfo")
	private MobileOsbAirInfo airInfo;
	@JSONField(name="returnAirInfo")
	private MobileOsbAirInfo returnAirInfo;
	@JSONField(name="passengers")
	private List<MobilePassenger> passengers;
	//地址信息
	@JSONField(name="commonAddress")
	private MobileCommonAddress commonAddress;
	/**
	 * The value is stored as given; no check here limits it to S or RT.
	 */
	@JSONField(name="flightType")
	private String flightType;	//"S"or"RT" 分别代表单程和往返
	@JSONField(name="expensiveMemo")
	private String expensiveMemo;  	//	对于不合理机票的说明
	@JSONField(name="contactName")
	private String contactName;  	//	联系人（可空）
	@JSONField(name="contactMobile")
	private String contactMobile;  	//	联系人电话（可空）
	@JSONField(name="contactEmail")
	private String contactEmail;  	//	联系人邮箱（可空）
	
	/**
	 * extInfo has no initializer, so this returns null until setExtInfo runs; guard against null
	 * before calling get or put.
	 */
	public Map<String, String> getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}
	public MobileOsbAirInfo getAirInfo() {
		return airInfo;
	}
	public void setAirInfo(MobileOsbAirInfo airInfo) {
		this.airInfo = airInfo;
	}
	public MobileOsbAirInfo getReturnAirInfo() {
		return returnAirInfo;
	}
	public void setReturnAirInfo(MobileOsbAirInfo returnAirInfo) {
		this.returnAirInfo = returnAirInfo;
	}
	
	/**
	 * Returns the list held by this order, not a copy, so adding or removing passengers through it
	 * changes the order.
	 */
	public List<MobilePassenger> getPassengers() {
		return passengers;
	}
	public void setPassengers(List<MobilePassenger> passengers) {
		this.passengers = passengers;
	}
	
	public String getFlightType() {
		return flightType;
	}
	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}
	
	public String getExpensiveMemo() {
		return expensiveMemo;
	}
	public void setExpensiveMemo(String expensiveMemo) {
		this.expensiveMemo = expensiveMemo;
	}
	
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public String getContactEmail() {
		return contactEmail;
	}
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
	public MobileCommonAddress getCommonAddress() {
		return commonAddress;
	}
	public void setCommonAddress(MobileCommonAddress commonAddress) {
		this.commonAddress = commonAddress;
	}
		
}
