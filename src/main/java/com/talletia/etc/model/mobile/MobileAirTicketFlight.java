/*
 * Holds one flight segment of a mobile air ticket: departure and arrival city and airport codes
 * with their display names, flight number, airline, date and times, aircraft type, cabin,
 * terminals, stopovers, ticket policies, and per-unit prices and discounts. State lives only in
 * private fields reached through paired getters and setters, with no validation and no derived
 * values, so every field is null until a caller sets it. toString lists all fields for logging,
 * and the two public constants are the values flightType is documented to hold for outbound and
 * return legs.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * The class is Serializable with the fixed serialVersionUID below, so adding fields keeps older
 * serialized instances readable, while renaming a field or changing its type breaks reading them
 * back.
 */
public class MobileAirTicketFlight implements Serializable {
	@Override
	public String toString() {
		// Builds the text by plain string concatenation in field declaration order. A null field
		// prints as null, and takeoffDate prints through Date.toString in the JVM default time
		// zone rather than in a database format. A new field does not appear here unless it is
		// added to this method by hand.
		return "MobileAirTicketFlight [flightType=" + flightType + ", fromCity=" + fromCity + ", toCity=" + toCity + ", fromCityName=" + fromCityName
				+ ", toCityName=" + toCityName + ", takeoffPort=" + takeoffPort + ", landingPort=" + landingPort + ", takeoffPortName=" + takeoffPortName
				+ ", landingPortName=" + landingPortName + ", flightNo=" + flightNo + ", airline=" + airline + ", airlineCompanyName=" + airlineCompanyName
				+ ", takeoffDate=" + takeoffDate + ", takeoffTime=" + takeoffTime + ", landingTime=" + landingTime + ", planeType=" + planeType + ", cabin="
				+ cabin + ", cabinGrade=" + cabinGrade + ", fromTerminal=" + fromTerminal + ", toTerminal=" + toTerminal + ", stops=" + stops + ", stopInfo="
				+ stopInfo + ", backPolicy=" + backPolicy + ", changePolicy=" + changePolicy + ", eiPolicy=" + eiPolicy + ", airportPrice=" + airportPrice
				+ ", fuelPrice=" + fuelPrice + ", ticketPrice=" + ticketPrice + ", remiseAmount=" + remiseAmount + ", tenantTicketPrice=" + tenantTicketPrice
				+ ", discount=" + discount + "]";
	}
	
	/**
	 * These are the expected values for flightType. They are plain Strings, so compare them with
	 * equals; the match is case-sensitive, and go does not match GO.
	 */
	public static final String FLIGHT_TYPE_GO = "GO";//  去程  
	public static final String FLIGHT_TYPE_RETURN = "RETURN";  //  返程
	
	private static final long serialVersionUID = -1382642448038960009L;
	/**
	 * Nothing checks this field against the two constants above, so any string, or null, can be
	 * stored.
	 */
	private String flightType;  	//	航段类型     有关常量定义见前
	private String fromCity;  		//	出发城市三字码
	private String toCity;  		//	目的城市三字码
	private String fromCityName;  	//	出发城市名称
	private String toCityName;  	//	目的城市名称
	private String takeoffPort;  	//	起飞机场三字码
	private String landingPort;  	//	降落机场三字码
	private String takeoffPortName;  //	起飞机场名称
	private String landingPortName;  //	降落机场名称
	private String flightNo;  		//	航班号
	private String airline;  		//	航空公司代码
	private String airlineCompanyName;  //	航空公司名称
	/**
	 * Only the calendar date is a Date. takeoffTime and landingTime are separate strings, so a
	 * full departure instant has to be built by combining the two.
	 */
	private Date takeoffDate;  		//	航班起飞日期（数据库存取格式）
	private String takeoffTime;  	//	起飞时间（国内即北京时间）
	private String landingTime;  	//	到达时间（国内即北京时间）
	private String planeType;  	//	机型（比如B737，A320等）
	private String cabin;  			//	舱位
	private String cabinGrade;  	//	舱等值（这个字段是艺龙的，做排序用）
	private String fromTerminal;  	//	起飞航站楼
	private String toTerminal;  	//	抵达航站楼
	/**
	 * This is a boxed Long, so null (not supplied) stays distinct from 0, and unboxing a null into
	 * a long throws NullPointerException.
	 */
	private Long stops;  			//	经停数
	private String stopInfo;  		//	经停信息
	private String backPolicy;  	//	签转
	private String changePolicy;  	//	改期
	private String eiPolicy;  		//	特殊票证
	/**
	 * The six amounts below are boxed Doubles, and each may be null. Binary floating point rounds
	 * sums, so 0.1 + 0.2 yields 0.30000000000000004, and totals need rounding before display or
	 * comparison.
	 */
	private Double airportPrice;  	//	机场建设费单价
	private Double fuelPrice;  		//	燃油费单价
	private Double ticketPrice;  	//	机票单价
	private Double remiseAmount;  	//	优惠（返点）金额
	private Double tenantTicketPrice;  	//	租户价格
	private Double discount;  		//	折扣
	
	public String getFlightType() {
		return flightType;
	}
	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}
	public String getFromCity() {
		return fromCity;
	}
	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}
	public String getToCity() {
		return toCity;
	}
	public void setToCity(String toCity) {
		this.toCity = toCity;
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
	public String getTakeoffPort() {
		return takeoffPort;
	}
	public void setTakeoffPort(String takeoffPort) {
		this.takeoffPort = takeoffPort;
	}
	public String getLandingPort() {
		return landingPort;
	}
	public void setLandingPort(String landingPort) {
		this.landingPort = landingPort;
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
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public String getAirlineCompanyName() {
		return airlineCompanyName;
	}
	public void setAirlineCompanyName(String airlineCompanyName) {
		this.airlineCompanyName = airlineCompanyName;
	}
	/**
	 * Returns the stored Date object itself. Because Date is mutable, calling setTime on the
	 * result also changes this flight's takeoffDate.
	 */
	public Date getTakeoffDate() {
		return takeoffDate;
	}
	/**
	 * Keeps the caller's Date reference rather than a copy, so later changes to that Date show up
	 * here.
	 */
	public void setTakeoffDate(Date takeoffDate) {
		this.takeoffDate = takeoffDate;
	}
	public String getTakeoffTime() {
		return takeoffTime;
	}
	public void setTakeoffTime(String takeoffTime) {
		this.takeoffTime = takeoffTime;
	}
	public String getLandingTime() {
		return landingTime;
	}
	public void setLandingTime(String landingTime) {
		this.landingTime = landingTime;
	}
	public String getPlaneType() {
		return planeType;
	}
	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public String getCabinGrade() {
		return cabinGrade;
	}
	public void setCabinGrade(String cabinGrade) {
		this.cabinGrade = cabinGrade;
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
	public String getBackPolicy() {
		return backPolicy;
	}
	public void setBackPolicy(String backPolicy) {
		this.backPolicy = backPolicy;
	}
	public String getChangePolicy() {
		return changePolicy;
	}
	public void setChangePolicy(String changePolicy) {
		this.changePolicy = changePolicy;
	}
	public String getEiPolicy() {
		return eiPolicy;
	}
	public void setEiPolicy(String eiPolicy) {
		this.eiPolicy = eiPolicy;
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
	public Double getTicketPrice() {
		return ticketPrice;
	}
	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public Double getRemiseAmount() {
		return remiseAmount;
	}
	public void setRemiseAmount(Double remiseAmount) {
		this.remiseAmount = remiseAmount;
	}
	public Double getTenantTicketPrice() {
		return tenantTicketPrice;
	}
	public void setTenantTicketPrice(Double tenantTicketPrice) {
		this.tenantTicketPrice = tenantTicketPrice;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}

}
