/*
 * Describes a single international flight leg: carrier, flight number, aircraft, departure and
 * arrival airports with names, cities and terminals, separate date and time strings for each end,
 * and stop and layover data. All values are held as given, so the class neither checks that
 * arrival follows departure nor derives duration from the times.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国际航段
 */
public class MobileIntairSegment implements Serializable {

	private static final long serialVersionUID = 9009192600813705901L;

	/** 航空公司二字码 */
	private String airline;

	private String airlineName;

	private String flightNum;

	/** 机型 */
	private String equipment;

	/** 出发机场三字码 */
	private String departure;

	private String departureName;

	private String departureCityName;

	private String terminalDep;

	/** yyyy-MM-dd */
	private String departureDate;

	/**
	 * The time is kept apart from departureDate, so combining the two into one moment is left to
	 * the consumer, and no time format is fixed here.
	 */
	private String departureTime;

	/** 到达机场三字码 */
	private String arrival;

	private String arrivalName;

	private String arrivalCityName;

	private String terminalArr;

	/** yyyy-MM-dd */
	private String arrivalDate;

	/**
	 * Paired with arrivalDate the same way departureTime is paired with departureDate.
	 */
	private String arrivalTime;

	/** 飞行时长(分钟) */
	private Integer duration;

	/** 经停城市 */
	private String stopover;

	/** 经停次数 */
	private String stopno;

	/** 中转停留时长(分钟) */
	private String stayTime;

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

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDepartureName() {
		return departureName;
	}

	public void setDepartureName(String departureName) {
		this.departureName = departureName;
	}

	public String getDepartureCityName() {
		return departureCityName;
	}

	public void setDepartureCityName(String departureCityName) {
		this.departureCityName = departureCityName;
	}

	public String getTerminalDep() {
		return terminalDep;
	}

	public void setTerminalDep(String terminalDep) {
		this.terminalDep = terminalDep;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrival() {
		return arrival;
	}

	public void setArrival(String arrival) {
		this.arrival = arrival;
	}

	public String getArrivalName() {
		return arrivalName;
	}

	public void setArrivalName(String arrivalName) {
		this.arrivalName = arrivalName;
	}

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public String getTerminalArr() {
		return terminalArr;
	}

	public void setTerminalArr(String terminalArr) {
		this.terminalArr = terminalArr;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	/**
	 * Boxed Integer, so this returns null when no duration was set, and unboxing it into an int
	 * without a check throws a NullPointerException.
	 */
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getStopover() {
		return stopover;
	}

	public void setStopover(String stopover) {
		this.stopover = stopover;
	}

	/**
	 * The stop count is a String rather than a number, so callers must parse it; for example, a
	 * value of "1" has to be converted before any arithmetic.
	 */
	public String getStopno() {
		return stopno;
	}

	public void setStopno(String stopno) {
		this.stopno = stopno;
	}

	/**
	 * Layover minutes are also a String, unlike duration, which is an Integer. Parse the value
	 * before comparing it, because string order puts "90" after "120".
	 */
	public String getStayTime() {
		return stayTime;
	}

	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}
}
