/*
 * Carries one flight segment of a mobile air booking: route, airports, terminals, times, cabin,
 * stops, fares, and the change, refund and endorsement rules, kept as separate sets for adults,
 * children and infants. Every accessor just stores or returns its field, so nothing is derived,
 * converted or checked here. The class implements Serializable without declaring a
 * serialVersionUID, so the runtime computes one from the class shape, and adding or removing a
 * field changes it.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 手机端预订单航班模型
 */
 public class DacMobileAirBillFlightBean implements Serializable {
	/**
	 * Flight type is free text; this class defines and checks no values for it.
	 */
	private String flightType;
	private String fromCityName;
	private String toCityName;
	private String takeoffPortName;
	private String landingPortName;
	private String flightNo;
	private String airlineName;
	/**
	 * Times are boxed Longs that default to null, and they are not tied to takeoffDateStr or
	 * takeoffTimeStr, so setting one never updates the others.
	 */
	private Long takeoffTime;
	private Long landingTime;
	private String cabin;
	private String planeType;
	private String planeTypeDesc;
	/**
	 * Boxed, so an unset stop count reads as null rather than 0; callers doing arithmetic on it
	 * must check for null first.
	 */
	private Long stops;//停靠次数
	private String stopInfo;//中转信息
	/**
	 * These three adult policy texts have child and baby counterparts further down, and each group
	 * is set on its own, so filling the adult fields leaves the child and baby ones null.
	 */
	private String changePolicy;//改期政策
	private String backPolicy; //退票政策
	private String signPolicy; //签转政策
	private String airRemark;	//行李规定
	/**
	 * Fee amounts are Longs whose unit this class does not fix; the child and baby fees below are
	 * separate fields, not derived from these.
	 */
	private Long airportPrice;//机场建设费
	private Long fuelPrice;	  //燃油费
	private String childChangePolicy;//儿童改期政策
	private String childBackPolicy; //儿童退票政策
	private String childSignPolicy; //儿童签转政策
	private Long childAirportPrice;//儿童机场建设费
	private Long childFuelPrice;	  //儿童燃油费
	private String babyChangePolicy;//婴儿改期政策
	private String babyBackPolicy; //婴儿退票政策
	private String babySignPolicy; //婴儿签转政策
	private Long babyAirportPrice;//婴儿机场建设费
	private Long babyFuelPrice;	  //婴儿燃油费
    /**
     * Display strings for departure date and time, held apart from takeoffTime; their format is
     * whatever the caller supplies.
     */
    private String takeoffDateStr;
    private String takeoffTimeStr;
    private String fromTerminal;
    private String toTerminal;
    /**
     * Two ticket prices are kept side by side; nothing here computes either one from the other or
     * from discount.
     */
    private Long initTicketPrice;
    private Long tenantTicketPrice;
    /**
     * Cabin grade is a descriptive string stored alongside the cabin code in cabin, and the two
     * are not cross-checked.
     */
    private String cabinGrade; //舱位描述，公务舱、经济舱、超级经济舱
    
	/**
	 * Discount is a Long with no range or unit enforced here.
	 */
	private Long discount;
	
	public String getFlightType() {
		return flightType;
	}
	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}
	public String getFromCityName() {
		return fromCityName;
	}
	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}
	public String getToCityName() {
		return toCityName;
	}
	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}
	public String getTakeoffPortName() {
		return takeoffPortName;
	}
	public void setTakeoffPortName(String takeoffPortName) {
		this.takeoffPortName = takeoffPortName;
	}
	public String getLandingPortName() {
		return landingPortName;
	}
	public void setLandingPortName(String landingPortName) {
		this.landingPortName = landingPortName;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public String getAirlineName() {
		return airlineName;
	}
	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}
	/**
	 * Returns the boxed value, so an unset time yields null, and unboxing it into a long throws
	 * NullPointerException.
	 */
	public Long getTakeoffTime() {
		return takeoffTime;
	}
	public void setTakeoffTime(Long takeoffTime) {
		this.takeoffTime = takeoffTime;
	}
	public Long getLandingTime() {
		return landingTime;
	}
	public void setLandingTime(Long landingTime) {
		this.landingTime = landingTime;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public String getPlaneType() {
		return planeType;
	}
	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}
	public String getPlaneTypeDesc() {
		return planeTypeDesc;
	}
	public void setPlaneTypeDesc(String planeTypeDesc) {
		this.planeTypeDesc = planeTypeDesc;
	}
	public Long getStops() {
		return stops;
	}
	public void setStops(Long stops) {
		this.stops = stops;
	}
	public String getStopInfo() {
		return stopInfo;
	}
	public void setStopInfo(String stopInfo) {
		this.stopInfo = stopInfo;
	}
	public String getChangePolicy() {
		return changePolicy;
	}
	public void setChangePolicy(String changePolicy) {
		this.changePolicy = changePolicy;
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
	public String getAirRemark() {
		return airRemark;
	}
	public void setAirRemark(String airRemark) {
		this.airRemark = airRemark;
	}
	public Long getAirportPrice() {
		return airportPrice;
	}
	public void setAirportPrice(Long airportPrice) {
		this.airportPrice = airportPrice;
	}
	public Long getFuelPrice() {
		return fuelPrice;
	}
	public void setFuelPrice(Long fuelPrice) {
		this.fuelPrice = fuelPrice;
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
	public Long getChildAirportPrice() {
		return childAirportPrice;
	}
	public void setChildAirportPrice(Long childAirportPrice) {
		this.childAirportPrice = childAirportPrice;
	}
	public Long getChildFuelPrice() {
		return childFuelPrice;
	}
	public void setChildFuelPrice(Long childFuelPrice) {
		this.childFuelPrice = childFuelPrice;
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
	public Long getBabyAirportPrice() {
		return babyAirportPrice;
	}
	public void setBabyAirportPrice(Long babyAirportPrice) {
		this.babyAirportPrice = babyAirportPrice;
	}
	public Long getBabyFuelPrice() {
		return babyFuelPrice;
	}
	public void setBabyFuelPrice(Long babyFuelPrice) {
		this.babyFuelPrice = babyFuelPrice;
	}
	/**
	 * The accessors from here on follow a different order from the field declarations; the order
	 * has no effect on behavior.
	 */
	public Long getTenantTicketPrice() {
		return tenantTicketPrice;
	}
	public void setTenantTicketPrice(Long tenantTicketPrice) {
		this.tenantTicketPrice = tenantTicketPrice;
	}
	public Long getDiscount() {
		return discount;
	}
	public void setDiscount(Long discount) {
		this.discount = discount;
	}
	public String getTakeoffDateStr() {
		return takeoffDateStr;
	}
	public void setTakeoffDateStr(String takeoffDateStr) {
		this.takeoffDateStr = takeoffDateStr;
	}
	public String getTakeoffTimeStr() {
		return takeoffTimeStr;
	}
	public void setTakeoffTimeStr(String takeoffTimeStr) {
		this.takeoffTimeStr = takeoffTimeStr;
	}
	public String getFromTerminal() {
		return fromTerminal;
	}
	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}
	public String getToTerminal() {
		return toTerminal;
	}
	public void setToTerminal(String toTerminal) {
		this.toTerminal = toTerminal;
	}
	public Long getInitTicketPrice() {
		return initTicketPrice;
	}
	public void setInitTicketPrice(Long initTicketPrice) {
		this.initTicketPrice = initTicketPrice;
	}
	public String getCabinGrade() {
		return cabinGrade;
	}
	public void setCabinGrade(String cabinGrade) {
		this.cabinGrade = cabinGrade;
	}
    
}
