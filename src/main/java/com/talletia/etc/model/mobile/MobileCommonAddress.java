/*
 * Holds one saved delivery address as plain serializable state: an id, the recipient's phone, the
 * province, city and district parts, the street detail, postal code and delivery choice. Each
 * value is read and written only through its getter and setter, and no method checks or links the
 * parts, so any field may be null.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 常用地址VO
 */
public class MobileCommonAddress implements Serializable {

	/**
	 * Stream version for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 7359808946848720896L;

	/**
	 * Boxed Long, so an address with no id assigned reads as null rather than zero.
	 */
	private Long addressId;

	/** 收件人 */
	private String recipientName;

	private String mobilePhone;

	private String province;

	private String city;

	private String district;

	/** 详细地址 */
	private String address;

	/** 邮编 */
	private String zip;

	/** 配送方式 */
	private String delivery;

	public Long getAddressId() {
		return addressId;
	}

	public void setAddressId(Long addressId) {
		this.addressId = addressId;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}
}
