/*
 * Holds one flight segment of an order for the mobile layer. It carries the order ids, route and
 * times, cabin and fare-policy data, prices, ticket and tenant status, traveler fields, and
 * display strings. Each getter and setter only reads or writes its own field, with no checks or
 * conversion. Raw values (Date, Double, codes) sit beside parallel String fields such as
 * takeoffDateStr or ticketPriceShow. Nothing here derives one from the other, so whoever fills the
 * bean must set both sides consistently.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

public class MobileOrderFlightV implements Serializable{
	/**
	 * The fixed id keeps the serialized form stable across edits that stay layout-compatible.
	 * Changing it makes instances written under the old id fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2210407521925887647L;
	/**
	 * Protected fields like this one can be written directly by subclasses and by classes in the
	 * same package, bypassing the setters. The private fields further down are reachable only
	 * through their accessors.
	 */
	protected Long orderFlightId;
	protected Long orderId;
	protected String flightType;	// 航程类型
	protected Long flightSeq;		// 行程序列
	protected String fromCity; //出发城市
	protected String toCity; //到达城市
	protected String fromCityName;
	protected String toCityName;
	protected String takeoffPort; //出发机场
	protected String landingPort; //到达机场
	protected String takeoffPortName;
	protected String landingPortName;
	protected String flightNo; //航班号
	protected String airline; //航司
	protected String airlineName; //航空公司名称
	/**
	 * Stored as a java.util.Date, separately from the takeoffTime string and the takeoffDateStr
	 * and takeoffDateTimeStr texts. Updating this field leaves those untouched.
	 */
	protected Date takeoffDate; //起飞日期
	protected Date landingDate; //到达日期	
	/**
	 * Kept as text, apart from takeoffDate, so the date and the time of day are never combined
	 * inside this class.
	 */
	protected String takeoffTime; //起飞时间
	protected String landingTime;//到达时间
	protected String planeType; //机型
	protected String planeTypeDesc; //机型描述
	protected String cabin; //舱位
	protected String baseCabin; //基础舱位
	protected String cabinGrade;//舱等
	protected String fromTerminal; //起飞航站楼
	protected String toTerminal; //到达航站楼
	/**
	 * A boxed Long, so an unset value is null rather than 0. Unboxing it, for example in stops >
	 * 0, throws NullPointerException when it was never set.
	 */
	protected Long stops;//经停次数
	protected String stopInfo;//经停信息
	protected String policySource;//政策来源
	protected Long policyId; //政策Id	
	protected String changePolicy;//改签政策
	protected String backPolicy;//退票政策
	protected String signPolicy;//签转政策
	protected String ticketStatus;//出票状态
	protected String ticketStatusName;//出票状态	
	protected Long spRuleId;// 特价规则ID	
	/**
	 * All price fields are boxed Double and start as null. Arithmetic such as airportPrice +
	 * fuelPrice auto-unboxes and throws NullPointerException if either was never set.
	 */
	protected Double airportPrice;//机建费
	protected Double fuelPrice;//燃油费
	protected Double standardPrice;//基准价
	protected Double initTicketPrice;//票面价
	protected Double ticketPrice;//票价
	/**
	 * Stored as given. This class never adds it to or subtracts it from ticketPrice or
	 * tenantTicketPrice.
	 */
	protected Double remiseAmount;//平台返利金额
	protected Double tenantTicketPrice;//结算价
	protected Double discount;//折扣
	/**
	 * Private, unlike the other price fields above, so subclasses must go through
	 * getTicketPriceWithTax and setTicketPriceWithTax.
	 */
	private Double ticketPriceWithTax;// '含税票价',
	/**
	 * A separate field from ticketPriceWithTax. Setting one never changes the other.
	 */
	private Double ticketPriceWithTax4Rt;// '含税票价',
	protected String tenantOrderStatus;//机票状态（租户系统中的Flight订单状态）
	protected String tenantOrderStatusName;
	protected String airRemark;//航空公司备注
	protected Double serviceFee;
	protected String cabinMarkName;	//机票产品类型名称
	/**
	 * Plain strings with no masking or formatting applied in this class.
	 */
	private String travelerName;
	private String cardId;	
	private String takeoffDateStr;
	private String takeoffTimeStr;
	private String landingDateStr;
	private String landingTimeStr;
	/**
	 * Display strings are independent of the Double prices. Setting initTicketPrice does not
	 * refresh initTicketPriceShow, and the reverse holds too.
	 */
	private String initTicketPriceShow;//票面展示（含币种）
	private String ticketPriceShow;//票价展示（含币种）
	private String airportPriceShow;//机建展示（含币种）
	private String fuelPriceShow;//燃油展示（含币种）
	private String discountCabinShow;//折扣舱位展示
	/**
	 * Not assembled from takeoffDateStr and takeoffTimeStr here; it must be set on its own.
	 */
	private String takeoffDateTimeStr;
	private String landingDateTimeStr;
	/**
	 * Text twins of ticketPrice and tenantTicketPrice that the caller fills separately. They can
	 * disagree with the numbers if only one side is updated.
	 */
	private String ticketPriceStr;
	private String tenantTicketPriceStr;
	/**
	 * Kept beside fromTerminal with no link between them.
	 */
	private String fromTerminalStr;
	private String toTerminalStr;
	private String meal;//餐食
	/**
	 * A primitive, so it starts as false and can never be null. The accessor is isSelected, which
	 * makes the JavaBeans property name "selected".
	 */
	private boolean selected;
	
	public Long getOrderFlightId() {
		return orderFlightId;
	}
	public void setOrderFlightId(Long orderFlightId) {
		this.orderFlightId = orderFlightId;
	}
	public Long getOrderId() {
		return orderId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public String getFlightType() {
		return flightType;
	}
	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}
	public Long getFlightSeq() {
		return flightSeq;
	}
	public void setFlightSeq(Long flightSeq) {
		this.flightSeq = flightSeq;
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

	public String getAirlineName() {
		return airlineName;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	/**
	 * Returns the stored Date instance itself. A caller who mutates it, for example with setTime,
	 * changes this bean's takeoff date as well.
	 */
	public Date getTakeoffDate() {
		return takeoffDate;
	}
	/**
	 * Keeps the caller's Date reference. Later changes to that object by the caller show through
	 * getTakeoffDate.
	 */
	public void setTakeoffDate(Date takeoffDate) {
		this.takeoffDate = takeoffDate;
	}
	public Date getLandingDate() {
		return landingDate;
	}
	public void setLandingDate(Date landingDate) {
		this.landingDate = landingDate;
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
	

	public String getPlaneTypeDesc() {
		return planeTypeDesc;
	}

	public void setPlaneTypeDesc(String planeTypeDesc) {
		this.planeTypeDesc = planeTypeDesc;
	}

	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	
	
	
	public String getBaseCabin() {
		return baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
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
	public String getPolicySource() {
		return policySource;
	}
	public void setPolicySource(String policySource) {
		this.policySource = policySource;
	}
	public Long getPolicyId() {
		return policyId;
	}
	public void setPolicyId(Long policyId) {
		this.policyId = policyId;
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
	public String getTicketStatus() {
		return ticketStatus;
	}
	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}
	
	public String getTicketStatusName() {
		return ticketStatusName;
	}

	public void setTicketStatusName(String ticketStatusName) {
		this.ticketStatusName = ticketStatusName;
	}

	public Long getSpRuleId() {
		return spRuleId;
	}
	public void setSpRuleId(Long spRuleId) {
		this.spRuleId = spRuleId;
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
	public Double getStandardPrice() {
		return standardPrice;
	}
	public void setStandardPrice(Double standardPrice) {
		this.standardPrice = standardPrice;
	}
	public Double getInitTicketPrice() {
		return initTicketPrice;
	}
	public void setInitTicketPrice(Double initTicketPrice) {
		this.initTicketPrice = initTicketPrice;
	}
	public Double getTicketPrice() {
		return ticketPrice;
	}
	/**
	 * Stores the value only. ticketPriceStr, ticketPriceShow and tenantTicketPrice keep their
	 * previous contents.
	 */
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
	public String getTenantOrderStatus() {
		return tenantOrderStatus;
	}
	public void setTenantOrderStatus(String tenantOrderStatus) {
		this.tenantOrderStatus = tenantOrderStatus;
	}

	public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}

	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}

	public String getAirRemark() {
		return airRemark;
	}

	public void setAirRemark(String airRemark) {
		this.airRemark = airRemark;
	}

	public Double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(Double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public String getCabinMarkName() {
		return cabinMarkName;
	}

	public void setCabinMarkName(String cabinMarkName) {
		this.cabinMarkName = cabinMarkName;
	}

	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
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

	public String getLandingDateStr() {
		return landingDateStr;
	}

	public void setLandingDateStr(String landingDateStr) {
		this.landingDateStr = landingDateStr;
	}

	public String getLandingTimeStr() {
		return landingTimeStr;
	}

	public void setLandingTimeStr(String landingTimeStr) {
		this.landingTimeStr = landingTimeStr;
	}

	public String getInitTicketPriceShow() {
		return initTicketPriceShow;
	}

	public void setInitTicketPriceShow(String initTicketPriceShow) {
		this.initTicketPriceShow = initTicketPriceShow;
	}

	public String getTicketPriceShow() {
		return ticketPriceShow;
	}

	public void setTicketPriceShow(String ticketPriceShow) {
		this.ticketPriceShow = ticketPriceShow;
	}

	public String getAirportPriceShow() {
		return airportPriceShow;
	}

	public void setAirportPriceShow(String airportPriceShow) {
		this.airportPriceShow = airportPriceShow;
	}

	public String getFuelPriceShow() {
		return fuelPriceShow;
	}

	public void setFuelPriceShow(String fuelPriceShow) {
		this.fuelPriceShow = fuelPriceShow;
	}

	public String getDiscountCabinShow() {
		return discountCabinShow;
	}

	public void setDiscountCabinShow(String discountCabinShow) {
		this.discountCabinShow = discountCabinShow;
	}

	public String getTakeoffDateTimeStr() {
		return takeoffDateTimeStr;
	}

	public void setTakeoffDateTimeStr(String takeoffDateTimeStr) {
		this.takeoffDateTimeStr = takeoffDateTimeStr;
	}

	public String getLandingDateTimeStr() {
		return landingDateTimeStr;
	}

	public void setLandingDateTimeStr(String landingDateTimeStr) {
		this.landingDateTimeStr = landingDateTimeStr;
	}

	public String getFromTerminalStr() {
		return fromTerminalStr;
	}

	public void setFromTerminalStr(String fromTerminalStr) {
		this.fromTerminalStr = fromTerminalStr;
	}

	public String getToTerminalStr() {
		return toTerminalStr;
	}

	public void setToTerminalStr(String toTerminalStr) {
		this.toTerminalStr = toTerminalStr;
	}

	public String getTicketPriceStr() {
		return ticketPriceStr;
	}

	public void setTicketPriceStr(String ticketPriceStr) {
		this.ticketPriceStr = ticketPriceStr;
	}

	public String getTenantTicketPriceStr() {
		return tenantTicketPriceStr;
	}

	public void setTenantTicketPriceStr(String tenantTicketPriceStr) {
		this.tenantTicketPriceStr = tenantTicketPriceStr;
	}

	/**
	 * Returns false for a freshly created instance, because the field is a primitive boolean.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Double getTicketPriceWithTax() {
		return ticketPriceWithTax;
	}

	public void setTicketPriceWithTax(Double ticketPriceWithTax) {
		this.ticketPriceWithTax = ticketPriceWithTax;
	}

	/**
	 * Reads only the 4Rt field. There is no fallback to ticketPriceWithTax when this one is null.
	 */
	public Double getTicketPriceWithTax4Rt() {
		return ticketPriceWithTax4Rt;
	}

	public void setTicketPriceWithTax4Rt(Double ticketPriceWithTax4Rt) {
		this.ticketPriceWithTax4Rt = ticketPriceWithTax4Rt;
	}

	public String getMeal() {
		return meal;
	}

	/**
	 * Stored as given, with no normalization; null is accepted.
	 */
	public void setMeal(String meal) {
		this.meal = meal;
	}
}
