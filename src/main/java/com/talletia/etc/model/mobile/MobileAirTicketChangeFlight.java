/*
 * Describes one flight leg of an air ticket change as a serializable bean, combining stored leg
 * data with display values for the mobile side. Most members are plain accessors; initValue fills
 * flightTypeName from flightType, and the getters for the discount label, combined tax and total
 * price compute their results from the price and cabin fields on each call instead of returning
 * what their setters stored. getTotalPrice depends on getAirportPriceAndFuelPrice, so both follow
 * the same truncation of the taxes.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

public class MobileAirTicketChangeFlight implements Serializable {

	/**
	 * Stream identifier checked by Java serialization; changing it stops previously serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = -2455238367339356610L;

	/**
	 * Stored leg data. takeoffDate is a Date, whereas takeoffTime and landingTime are kept as
	 * plain strings with no format checked here.
	 */
	protected Long changeFlightId;
	protected Long changeId;
	/**
	 * Only the exact values "GO" and "RETURN" get a label in initValue.
	 */
	protected String flightType;
	protected Long flightSeq;
	protected String fromCity;
	protected String toCity;
	protected String fromCityName;
	protected String toCityName;
	protected String takeoffPort;
	protected String landingPort;
	protected String takeoffPortName;
	protected String landingPortName;
	protected String flightNo;
	protected String airline;
	protected Date takeoffDate;
	protected String takeoffTime;
	protected String landingTime;
	protected String planeType;
	protected String cabin;
	protected String baseCabin;
	protected String cabinGrade;
	protected String fromTerminal;
	protected String toTerminal;
	protected Long stops;
	protected String stopInfo;
	protected String changePolicy;
	protected String backPolicy;
	protected String signPolicy;// 签转
	protected String protocolFlag;
	protected Double airportPrice;
	protected Double fuelPrice;
	/**
	 * Prices are Double here, including standardPrice, which MobileAirTicket holds as a Long.
	 */
	protected Double standardPrice;
	protected Double initTicketPrice;
	protected Double ticketPrice;
	protected Double discount;
	private Long bcsRuleId;

	/**
	 * Display fields; showDisCount, airportPriceAndFuelPrice and totalPrice are written by their
	 * setters, but their getters compute fresh values instead of reading them, while
	 * flightTypeName is filled by initValue.
	 */
	private String takeoffDateStr;
	private String airportPriceAndFuelPrice;
	private String showDisCount;
	private String fromAndToTime;
	private String airlineName;
	private String flightTypeName;
    private String landingDateStr;//落地时间，用于航班日期显示
	private Double totalPrice;

	public Long getChangeFlightId() {
		return changeFlightId;
	}

	public void setChangeFlightId(Long changeFlightId) {
		this.changeFlightId = changeFlightId;
	}

	public Long getChangeId() {
		return changeId;
	}

	public void setChangeId(Long changeId) {
		this.changeId = changeId;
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

	public Date getTakeoffDate() {
		return takeoffDate;
	}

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

	public String getProtocolFlag() {
		return protocolFlag;
	}

	public void setProtocolFlag(String protocolFlag) {
		this.protocolFlag = protocolFlag;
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

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	/**
	 * Maps flightType to a display label: "GO" gives the outbound label and "RETURN" the return
	 * label, compared case-sensitively. Any other value, including null, leaves flightTypeName as
	 * it was, so call this before reading getFlightTypeName.
	 */
	public void initValue(String lanuage) {
		if ("GO".equals(getFlightType())) {
			setFlightTypeName("去程");
		} else if ("RETURN".equals(getFlightType())) {
			setFlightTypeName("回程");
		}
	}

	public String getAirlineName() {
		return airlineName;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	public String getFlightTypeName() {
		return flightTypeName;
	}

	public void setFlightTypeName(String flightTypeName) {
		this.flightTypeName = flightTypeName;
	}

	public String getTakeoffDateStr() {
		return takeoffDateStr;
	}

	public void setTakeoffDateStr(String takeoffDateStr) {
		this.takeoffDateStr = takeoffDateStr;
	}

	public String getFromAndToTime() {
		return fromAndToTime;
	}

	public void setFromAndToTime(String fromAndToTime) {
		this.fromAndToTime = fromAndToTime;
	}

	/**
	 * Builds a label from discount and cabin on each call: a null discount, or one within 1e-7 of
	 * 100, gives the no-discount text; otherwise the value is divided by ten and written with one
	 * decimal. For example 85 gives "8.5折" and 80 gives "8.0", trimmed to "8折". The cabin and the
	 * cabin suffix follow, and a null cabin shows up as the text null through string
	 * concatenation.
	 */
	public String getShowDisCount() {
		String discShow = "";
		if (discount == null) {
			discShow = "无折扣";
		} else {
			Double discN = 100.0;
			try {
				discN = discount.doubleValue();
			} catch (NumberFormatException e) {
			}
			// Compared with a tolerance rather than ==, so a value such as 99.99999999 from
			// floating-point arithmetic still counts as full price.
			if (Math.abs(discN - 100.0) < 1e-7) {
				discShow = "无折扣";
			} else {
				DecimalFormat df = new DecimalFormat("0.0");
				String str = df.format(discN.doubleValue() / 10.0);
				// Drops a trailing ".0" so whole values print without a decimal part; a value like
				// 95 stays "9.5".
				if (str.endsWith(".0")) {
					str = str.substring(0, str.length() - 2);
				}
				discShow = str + "折";
			}
		}

		String showDisCount = discShow + getCabin() + "舱";
		return showDisCount;
	}

	public void setShowDisCount(String showDisCount) {
		this.showDisCount = showDisCount;
	}

	/**
	 * Adds ticketPrice to the combined tax string parsed back to a number, so the taxes enter
	 * already truncated to a whole number: ticket 850.0, airport 50.0 and fuel 30.7 give 850.0 +
	 * 80.0 = 930.0. A null ticketPrice throws NullPointerException on unboxing.
	 */
	public Double getTotalPrice() {
		Double totalPrice = ticketPrice + Double.valueOf(getAirportPriceAndFuelPrice());
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setAirportPriceAndFuelPrice(String airportPriceAndFuelPrice) {
		this.airportPriceAndFuelPrice = airportPriceAndFuelPrice;
	}

	/**
	 * Sums airportPrice and fuelPrice, counting a null part as 0, then cuts the sum to an int,
	 * which truncates toward zero rather than rounding: 50.0 + 30.7 = 80.7 becomes "80", and two
	 * nulls give "0".
	 */
	public String getAirportPriceAndFuelPrice() {
		Double taxFee = 0.0D;
		if (getAirportPrice() != null) {
			taxFee += getAirportPrice().doubleValue();
		}

		if (getFuelPrice() != null) {
			taxFee += getFuelPrice().doubleValue();
		}

		String airportPriceAndFuelPrice = taxFee.intValue() + "";

		return airportPriceAndFuelPrice;
	}

	/**
	 * landingDateStr is set by callers and never derived from landingTime or takeoffDate in this
	 * class.
	 */
	public String getLandingDateStr() {
		return landingDateStr;
	}

	public void setLandingDateStr(String landingDateStr) {
		this.landingDateStr = landingDateStr;
	}
	public Long getBcsRuleId() {
		return bcsRuleId;
	}

	public void setBcsRuleId(Long bcsRuleId) {
		this.bcsRuleId = bcsRuleId;
	}

}
