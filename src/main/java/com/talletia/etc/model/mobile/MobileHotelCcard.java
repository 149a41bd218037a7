/*
 * Carries credit card and identity details for a hotel booking. This covers expiry year and month,
 * holder name, bank code, card number, verification code, identity document type and number, and
 * extra strings. Each field has a fastjson JSONField name equal to its Java name. The key
 * veryfyCode is therefore the exact text clients must send and receive. The class only stores what
 * it is given.
 */
package com.talletia.etc.model.mobile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MobileHotelCcard implements Serializable {
	private static final long serialVersionUID = 1850959828835985308L;

	/**
	 * 信用卡有效日期中的年。 YYYY
	 */
	@JSONField(name = "validYear")
	private Long validYear;
	/**
	 * 信用卡有效日期中的月。 MM
	 */
	@JSONField(name = "validMonth")
	private Long validMonth;
	/**
	 * 信用卡所有者姓名
	 */
	@JSONField(name = "cardHolderName")
	private String cardHolderName;

	/**
	 * 银行编码
	 */

	@JSONField(name = "bankCode")
	private String bankCode;
	/**
	 * 卡号
	 */

	@JSONField(name = "ccNumber")
	private String ccNumber;
	/**
	 * CCV码
	 */

	@JSONField(name = "veryfyCode")
	private String veryfyCode;

	/**
	 * 证件类型编码，详见EnumIdentityType枚举类
	 */

	@JSONField(name = "idTypeCode")
	private String idTypeCode;

	/**
	 * 证件号码
	 */

	@JSONField(name = "idNumber")
	private String idNumber;

	/**
	 * Array of extra strings with no structure defined here. getExtInfos returns this same array,
	 * so changes to its elements show through to this object.
	 */
	@JSONField(name = "extInfos")
	private String[] extInfos;

	public Long getValidYear() {
		return validYear;
	}

	public void setValidYear(Long validYear) {
		this.validYear = validYear;
	}

	/**
	 * Because the month is a Long, leading zeros are not kept: a card expiring in month 3 stores
	 * 3, not 03, paired with a four-digit validYear.
	 */
	public Long getValidMonth() {
		return validMonth;
	}

	public void setValidMonth(Long validMonth) {
		this.validMonth = validMonth;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCcNumber() {
		return ccNumber;
	}

	public void setCcNumber(String ccNumber) {
		this.ccNumber = ccNumber;
	}

	public String getVeryfyCode() {
		return veryfyCode;
	}

	public void setVeryfyCode(String veryfyCode) {
		this.veryfyCode = veryfyCode;
	}

	/**
	 * Returns the code as text; the setter accepts any string and does not check it against the
	 * identity type values.
	 */
	public String getIdTypeCode() {
		return idTypeCode;
	}

	public void setIdTypeCode(String idTypeCode) {
		this.idTypeCode = idTypeCode;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String[] getExtInfos() {
		return extInfos;
	}

	public void setExtInfos(String[] extInfos) {
		this.extInfos = extInfos;
	}

}
