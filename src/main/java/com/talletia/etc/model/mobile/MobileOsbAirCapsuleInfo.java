/*
 * Carries one fare or cabin offer of a flight for the mobile layer. It holds price, discount and
 * final price, policy and protocol ids, change, refund and sign rules, cabin codes and marks, and
 * airport and fuel charges. The child and baby variants of the charges and rules live in their own
 * fields. Every accessor just reads or writes its private field, so values such as finallyPrice
 * are only what the caller put there. Nothing is computed or cross-checked between fields.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class structure.
 * Adding, removing or retyping a field changes it and makes previously serialized instances
 * unreadable.
 */
public class MobileOsbAirCapsuleInfo implements Serializable{
	
	private Long freightId;//--航班ID

	private Long spRuleId; //特价政策ID

	private Double ticketPrice; //价格

	private Double discount; //折扣

	/**
	 * Never computed from ticketPrice, discount or serviceCharge in this class; it holds whatever
	 * the caller set.
	 */
	private Double finallyPrice; //最终价格

	/**
	 * A String here, while spRuleId and protocolId are Long, and MobileOrderFlightV keeps policyId
	 * as a Long. Copying between the two therefore needs an explicit parse or format step.
	 */
	private String policyId; //政策ID

	/**
	 * The accessors follow this field's spelling, so the bean property is changPolicy. A mapper
	 * keyed on changePolicy, as used by MobileOrderFlightV, will not match it.
	 */
	private String changPolicy; //改变政策

	private String backPolicy; //退票政策

	private String signPolicy; //签转规则

	private Long protocolId; //协议ID
	
	/**
	 * Held as a String rather than a boolean, and this class does not restrict which values it may
	 * take.
	 */
	private String needCheckPriceFlag;//--需要验价标识
	
	private String flightType;
	
	private String cabin;
	
	private Double airportPrice;
	
	private Double fuelPrice;
	
	private String cabinGradeName;
	

	private String scapNum;
	
	private String baseCabin;
	
	private Double initTicketPrice;
	
	private Double serviceCharge;//客户的服务费
	
	private String cabinMark;
	
	private String cabinMarkName;
	 
	private String markMemoZh;
	
	private String markMemoEn;
	
	private String dcAirline;//共享航司
	/**
	 * With the accessors isDc() and setDc(), JavaBeans introspection sees this property as "dc",
	 * not "isDc". The field is a primitive and defaults to false.
	 */
	private boolean isDc;

	/* 航司备注 */
	private String airRemark;
	
	/*是否特殊的航班*/
	private boolean specialFlag;

	/**
	 * A boxed Long that stays null until set. showPreDay is a separate flag, and nothing here ties
	 * the two together.
	 */
	private Long preDay;//--提前天数

	private boolean showPreDay;//是否需要显示提前预定天数

	private String gpFlag;//燃油费机建费显示标记
	
	private String productTypeName;

	public String getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	/**
	 * The child and baby fields are declared further down, after their accessors. Java resolves
	 * fields anywhere in the class body, so that order has no effect.
	 */
	public Double getChildAirportPrice() {
		return childAirportPrice;
	}

	public void setChildAirportPrice(Double childAirportPrice) {
		this.childAirportPrice = childAirportPrice;
	}

	public Double getChildFuelPrice() {
		return childFuelPrice;
	}

	public void setChildFuelPrice(Double childFuelPrice) {
		this.childFuelPrice = childFuelPrice;
	}

	public Double getBabyAirportPrice() {
		return babyAirportPrice;
	}

	public void setBabyAirportPrice(Double babyAirportPrice) {
		this.babyAirportPrice = babyAirportPrice;
	}

	public Double getBabyFuelPrice() {
		return babyFuelPrice;
	}

	public void setBabyFuelPrice(Double babyFuelPrice) {
		this.babyFuelPrice = babyFuelPrice;
	}

	public String getChildChangePolicy() {
		return childChangePolicy;
	}

	public void setChildChangePolicy(String childChangePolicy) {
		this.childChangePolicy = childChangePolicy;
	}

	public String getChildBackPolicy() {
		return childBackPolicy;
	}

	public void setChildBackPolicy(String childBackPolicy) {
		this.childBackPolicy = childBackPolicy;
	}

	public String getChildSignPolicy() {
		return childSignPolicy;
	}

	public void setChildSignPolicy(String childSignPolicy) {
		this.childSignPolicy = childSignPolicy;
	}

	public String getBabyChangePolicy() {
		return babyChangePolicy;
	}

	public void setBabyChangePolicy(String babyChangePolicy) {
		this.babyChangePolicy = babyChangePolicy;
	}

	public String getBabyBackPolicy() {
		return babyBackPolicy;
	}

	public void setBabyBackPolicy(String babyBackPolicy) {
		this.babyBackPolicy = babyBackPolicy;
	}

	public String getBabySignPolicy() {
		return babySignPolicy;
	}

	public void setBabySignPolicy(String babySignPolicy) {
		this.babySignPolicy = babySignPolicy;
	}

	//儿童价格部分
	private Double childAirportPrice;
	/**
	 * The child and baby charges are independent of airportPrice and fuelPrice. A null here is not
	 * replaced by the adult value.
	 */
	private Double childFuelPrice;
	private Double babyAirportPrice;
	private Double babyFuelPrice;
	//儿童政策
	private String childChangePolicy;
	/**
	 * Not filled from backPolicy when empty. Each passenger-type rule must be set explicitly.
	 */
	private String childBackPolicy;
	private String childSignPolicy;
	private String babyChangePolicy;
	private String babyBackPolicy;
	private String babySignPolicy;

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public Double getAirportPrice() {
		return airportPrice;
	}

	public void setAirportPrice(Double airportPrice) {
		this.airportPrice = airportPrice;
	}

	public Double getFuelPrice() {
		return fuelPrice;
	}

	public void setFuelPrice(Double fuelPrice) {
		this.fuelPrice = fuelPrice;
	}

	public String getCabinGradeName() {
		return cabinGradeName;
	}

	public void setCabinGradeName(String cabinGradeName) {
		this.cabinGradeName = cabinGradeName;
	}

	public String getScapNum() {
		return scapNum;
	}

	public void setScapNum(String scapNum) {
		this.scapNum = scapNum;
	}

	public String getChangPolicy() {
		return changPolicy;
	}

	public void setChangPolicy(String changPolicy) {
		this.changPolicy = changPolicy;
	}

	public String getBackPolicy() {
		return backPolicy;
	}

	public void setBackPolicy(String backPolicy) {
		this.backPolicy = backPolicy;
	}

	public String getSignPolicy() {
		return signPolicy;
	}

	public void setSignPolicy(String signPolicy) {
		this.signPolicy = signPolicy;
	}

	/**
	 * Returns the stored value directly, without recalculating it from ticketPrice or discount.
	 */
	public Double getFinallyPrice() {
		return finallyPrice;
	}

	public void setFinallyPrice(Double finallyPrice) {
		this.finallyPrice = finallyPrice;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Long getFreightId() {
		return freightId;
	}

	public void setFreightId(Long freightId) {
		this.freightId = freightId;
	}

	public Long getSpRuleId() {
		return spRuleId;
	}

	public void setSpRuleId(Long spRuleId) {
		this.spRuleId = spRuleId;
	}

	public String getNeedCheckPriceFlag() {
		return needCheckPriceFlag;
	}

	public void setNeedCheckPriceFlag(String needCheckPriceFlag) {
		this.needCheckPriceFlag = needCheckPriceFlag;
	}

	public Long getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(Long protocolId) {
		this.protocolId = protocolId;
	}

	public String getBaseCabin() {
		return baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}

	public Double getInitTicketPrice() {
		return initTicketPrice;
	}

	public void setInitTicketPrice(Double initTicketPrice) {
		this.initTicketPrice = initTicketPrice;
	}

	public Double getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(Double serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getCabinMark() {
		return cabinMark;
	}

	public void setCabinMark(String cabinMark) {
		this.cabinMark = cabinMark;
	}

	public String getCabinMarkName() {
		return cabinMarkName;
	}

	public void setCabinMarkName(String cabinMarkName) {
		this.cabinMarkName = cabinMarkName;
	}

	public String getMarkMemoZh() {
		return markMemoZh;
	}

	public void setMarkMemoZh(String markMemoZh) {
		this.markMemoZh = markMemoZh;
	}

	public String getMarkMemoEn() {
		return markMemoEn;
	}

	public void setMarkMemoEn(String markMemoEn) {
		this.markMemoEn = markMemoEn;
	}

	public String getDcAirline() {
		return dcAirline;
	}

	public void setDcAirline(String dcAirline) {
		this.dcAirline = dcAirline;
	}

	/**
	 * Reads the primitive field isDc, so it returns false until setDc(true) is called.
	 */
	public boolean isDc() {
		return isDc;
	}

	public void setDc(boolean isDc) {
		this.isDc = isDc;
	}

	public String getAirRemark() {
		return airRemark;
	}

	public void setAirRemark(String airRemark) {
		this.airRemark = airRemark;
	}

	public boolean isSpecialFlag() {
		return specialFlag;
	}

	public void setSpecialFlag(boolean specialFlag) {
		this.specialFlag = specialFlag;
	}

	public Long getPreDay() {
		return preDay;
	}

	public void setPreDay(Long preDay) {
		this.preDay = preDay;
	}

	public boolean isShowPreDay() {
		return showPreDay;
	}

	public void setShowPreDay(boolean showPreDay) {
		this.showPreDay = showPreDay;
	}

	public String getGpFlag() {
		return gpFlag;
	}

	/**
	 * Stored as given; the class does not check the text against any fixed set of values.
	 */
	public void setGpFlag(String gpFlag) {
		this.gpFlag = gpFlag;
	}
}
