/*
 * Holds one flight offer as a mutable bean: cities, airports, terminals, flight number, airline,
 * cabin and plane, plus prices, charges and policy texts kept in separate sets for the standard,
 * child and baby fares. Every field starts null and is read or written only through its own getter
 * and setter. No method derives, checks or links one field to another. Every field type is a Long,
 * Double or String, so the whole object can go through Java serialization.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes it, and bytes written before the change then fail
 * to deserialize. Equality and hashing come from Object, so two instances with identical fields
 * are not equal and act as distinct keys in sets and maps.
 */
public class MobileAirBillFlight implements Serializable {
    /**
     * Prices are boxed Long, so null means the value was never set. Unboxing a null, as in
     * standardPrice + airportPrice, throws NullPointerException, so callers must check first.
     */
    private Long standardPrice;
    /**
     * Filled independently of the standard fare: a null child or baby price is never replaced by
     * standardPrice here.
     */
    private Long childTicketPrice;
    private Long babyTicketPrice;
    private String flightType;
    private String fromCityName;
    private String toCityName;

    private String takeoffPortName;
    private String landingPortName;
    private String flightNo;
    private String airlineName;
    /**
     * Takeoff is also held as the takeoffDateStr and takeoffTimeStr strings below. Setting one
     * does not update the others, so whoever fills the bean keeps them consistent.
     */
    private Long takeoffTime; // 起飞时间
    private Long landingTime;
    private String cabin;
    private String planeType;
    private String planeTypeDesc;

    // 经停数
    private Long stops;
    /**
     * Kept apart from the stop count with no check between them, so the two can disagree.
     */
    private String stopInfo;
    /**
     * Policy and remark fields are plain strings stored as given; nothing here parses or validates
     * them.
     */
    private String changePolicy;
    private String backPolicy;
    private String signPolicy;
    private String airRemark;
    /**
     * Airport and fuel charges are separate from standardPrice and no method adds them, so any
     * total is computed by the caller.
     */
    private Long airportPrice;
    private Long fuelPrice;

    /**
     * This group repeats the policy and charge fields of the standard fare one for one, and the
     * baby group below does the same. A field added to one group is absent from the others unless
     * added there too.
     */
    private String childChangePolicy;
    private String childBackPolicy;
    private String childSignPolicy;
    private Long childAirportPrice;
    private Long childFuelPrice;
    private String babyChangePolicy;
    private String babyBackPolicy;
    private String babySignPolicy;
    private Long babyAirportPrice;
    private Long babyFuelPrice;

    /**
     * tenantTicketPrice, discount and initTicketPrice are independent values. Nothing here
     * computes one from another, so a discounted price is whatever the caller stored.
     */
    private Long tenantTicketPrice;
    private Long discount;
    private String takeoffDateStr;
    private String takeoffTimeStr;
    private String fromTerminal;
    private String toTerminal;
    private Long initTicketPrice;
    private String cabinGrade;
    /**
     * The only Double among the charges. Adding it to a Long price promotes the sum to double and
     * can bring floating-point rounding.
     */
    private Double serviceFee;
    /**
     * A String rather than a boolean, so the meaning of its values is set by the code that reads
     * it.
     */
    private String serviceShowFlag;

    /**
     * Getters return the stored reference. Long, Double and String are immutable, so the bean
     * changes only through its setters.
     */
    public String getServiceShowFlag() {
        return serviceShowFlag;
    }

    public void setServiceShowFlag(String serviceShowFlag) {
        this.serviceShowFlag = serviceShowFlag;
    }

    public Long getStandardPrice() {
        return standardPrice;
    }

    /**
     * Setters store the argument as given, null included, with no range or format check; a
     * negative or null price passes through unchanged.
     */
    public void setStandardPrice(Long standardPrice) {
        this.standardPrice = standardPrice;
    }

    public Long getChildTicketPrice() {
        return childTicketPrice;
    }

    public void setChildTicketPrice(Long childTicketPrice) {
        this.childTicketPrice = childTicketPrice;
    }

    public Long getBabyTicketPrice() {
        return babyTicketPrice;
    }

    public void setBabyTicketPrice(Long babyTicketPrice) {
        this.babyTicketPrice = babyTicketPrice;
    }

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

    /**
     * Returns null until setServiceFee is called, as with every other getter, since the default
     * constructor sets nothing.
     */
    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }
}
