/*
 * Carries one frequently used traveler's profile as serializable data: ids linking the record to a
 * passenger and to employees, Chinese and Latin-script names, sex, birth and document details,
 * contact data and seat preferences. Each field is set and read only through its plain accessor
 * pair, with no validation or defaulting, so each starts as null. The two date-like values are
 * Long numbers rather than Date objects. The account-binding flag is a Boolean wrapper, so callers
 * must treat null as a third state beside true and false.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 常用旅客VO
 */
public class MobileCommonPassenger implements Serializable {

	/**
	 * Stream version used by Java serialization; keep it stable so stored or transmitted instances
	 * still deserialize.
	 */
	private static final long serialVersionUID = -596807847669244795L;

	/** 常用旅客ID */
	private Long usefulPassengerId;

	/** 旅客ID */
	private Long passengerId;

	/** 员工ID */
	private Long employeeId;

	/** 当前登录员工ID */
	private Long selfEmployeeId;

	/** 员工编号 */
	private String employeeNum;

	/** 姓名 */
	private String ownerName;

	/** 英文名 */
	private String firstName;

	/**
	 * Middle part of the Latin-script name, kept beside the first and last names; nothing here
	 * fills it in, so it stays null when not supplied.
	 */
	private String middleName;

	/** 英文姓 */
	private String lastName;

	/**
	 * Sex is a free-form String; this class defines no set of allowed codes.
	 */
	private String sex;

	/** 生日 yyyyMMddHHmmss */
	private Long birthday;

	/** 出生地/签发地 */
	private String birthplace;

	/** 国籍 */
	private String nationality;

	/** 证件类型 */
	private String cardType;

	/** 证件号码 */
	private String cardNum;

	/** 证件有效期 yyyyMMddHHmmss */
	private Long invalidDate;

	/**
	 * Held apart from cardType and cardNum above; no code here keeps the two pairs consistent, so
	 * either pair may be set without the other.
	 */
	private String passengerCardName;

	private String passengerCardNum;

	/** 旅客类型 */
	private String passengerType;

	/**
	 * Ticket type is a plain String with no allowed values enforced here.
	 */
	private String ticketType;

	private String mobilePhone;

	private String email;

	private String attendant;

	/** 前后排 */
	private String frontOrBack;

	/** 靠窗/靠过道 */
	private String windowOrAisle;

	/**
	 * Held as a String rather than a Boolean, unlike the account-binding flag below, so its values
	 * are text codes and not true or false.
	 */
	private String isCheckIn;

	/** 是否已绑定12306账号 */
	private Boolean is12306Count;

	public Long getUsefulPassengerId() {
		return usefulPassengerId;
	}

	public void setUsefulPassengerId(Long usefulPassengerId) {
		this.usefulPassengerId = usefulPassengerId;
	}

	public Long getPassengerId() {
		return passengerId;
	}

	public void setPassengerId(Long passengerId) {
		this.passengerId = passengerId;
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	public Long getSelfEmployeeId() {
		return selfEmployeeId;
	}

	public void setSelfEmployeeId(Long selfEmployeeId) {
		this.selfEmployeeId = selfEmployeeId;
	}

	public String getEmployeeNum() {
		return employeeNum;
	}

	public void setEmployeeNum(String employeeNum) {
		this.employeeNum = employeeNum;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Returns the raw Long. A value in the 14-digit yyyyMMddHHmmss layout exceeds the int range,
	 * so it must not be narrowed to int.
	 */
	public Long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	/**
	 * Uses the same 14-digit layout as the birthday. Because the digits run from year down to
	 * second, a numerically larger value is always a later moment, so expiry checks can compare
	 * the numbers directly.
	 */
	public Long getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(Long invalidDate) {
		this.invalidDate = invalidDate;
	}

	public String getPassengerCardName() {
		return passengerCardName;
	}

	public void setPassengerCardName(String passengerCardName) {
		this.passengerCardName = passengerCardName;
	}

	public String getPassengerCardNum() {
		return passengerCardNum;
	}

	public void setPassengerCardNum(String passengerCardNum) {
		this.passengerCardNum = passengerCardNum;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAttendant() {
		return attendant;
	}

	public void setAttendant(String attendant) {
		this.attendant = attendant;
	}

	public String getFrontOrBack() {
		return frontOrBack;
	}

	public void setFrontOrBack(String frontOrBack) {
		this.frontOrBack = frontOrBack;
	}

	public String getWindowOrAisle() {
		return windowOrAisle;
	}

	public void setWindowOrAisle(String windowOrAisle) {
		this.windowOrAisle = windowOrAisle;
	}

	public String getIsCheckIn() {
		return isCheckIn;
	}

	public void setIsCheckIn(String isCheckIn) {
		this.isCheckIn = isCheckIn;
	}

	/**
	 * May return null when the flag was never set. Unboxing it directly, as in if
	 * (getIs12306Count()), then throws NullPointerException, so use Boolean.TRUE.equals(...)
	 * instead.
	 */
	public Boolean getIs12306Count() {
		return is12306Count;
	}

	public void setIs12306Count(Boolean is12306Count) {
		this.is12306Count = is12306Count;
	}
}
