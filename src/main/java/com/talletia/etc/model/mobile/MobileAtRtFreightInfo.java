/*
 * Describes one round-trip fare group: an id, a special type, the airline code and name, minimum
 * trip, return and ticket prices, a down discount, and the outbound and return flights it covers.
 * The price fields are whole-number Longs, unlike the Double prices in MobileAirTicketFlight, so a
 * fare such as 850.5 cannot be held.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class MobileAtRtFreightInfo implements Serializable {
	private Long freightId;
	private String specialType;
	private String airline;
	private String airlineName;	
	private Long minTripPrice;
	private Long minReturnPrice;
	private Long minTicketPrice;
	private Long downDisc;	
	/**
	 * The two lists are independent: nothing pairs outbound and return entries by index or
	 * requires either list to be non-empty.
	 */
	private List<MobileOsbAirInfo> leaveFlightInfo;
	private List<MobileOsbAirInfo> returnFlightInfo;
	
	public Long getFreightId() {
		return freightId;
	}
	public void setFreightId(Long freightId) {
		this.freightId = freightId;
	}
	public String getSpecialType() {
		return specialType;
	}
	public void setSpecialType(String specialType) {
		this.specialType = specialType;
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
	public Long getMinTripPrice() {
		return minTripPrice;
	}
	public void setMinTripPrice(Long minTripPrice) {
		this.minTripPrice = minTripPrice;
	}
	public Long getMinReturnPrice() {
		return minReturnPrice;
	}
	public void setMinReturnPrice(Long minReturnPrice) {
		this.minReturnPrice = minReturnPrice;
	}
	public Long getMinTicketPrice() {
		return minTicketPrice;
	}
	public void setMinTicketPrice(Long minTicketPrice) {
		this.minTicketPrice = minTicketPrice;
	}
	public Long getDownDisc() {
		return downDisc;
	}
	public void setDownDisc(Long downDisc) {
		this.downDisc = downDisc;
	}
	/**
	 * Both lists start as null and each getter returns the live field. Callers must guard against
	 * null, and any change they make to a returned list alters this group.
	 */
	public List<MobileOsbAirInfo> getLeaveFlightInfo() {
		return leaveFlightInfo;
	}
	public void setLeaveFlightInfo(List<MobileOsbAirInfo> leaveFlightInfo) {
		this.leaveFlightInfo = leaveFlightInfo;
	}
	public List<MobileOsbAirInfo> getReturnFlightInfo() {
		return returnFlightInfo;
	}
	public void setReturnFlightInfo(List<MobileOsbAirInfo> returnFlightInfo) {
		this.returnFlightInfo = returnFlightInfo;
	}
}
