/*
 * Gathers the inputs for creating an international air order. These are trip and demand-order
 * types, a bill id and bill object, journeys, chosen flights with pricing key and rule, ticket
 * price and taxes, passengers, contact details, a description and a string map of extra values.
 * Only the passenger list starts non-null, as an empty ArrayList; every other field is null until
 * set. Setters store the caller's references, so lists and the map are shared rather than copied.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 国际机票下单参数
 */
public class MobileIntairOrderCreatePara implements Serializable {

	private static final long serialVersionUID = -7079399578923920327L;

	private String errandType;

	private String demandOrderType;

	private Long billId;

	private MobileErrandBillNew bill;

	private List<MobileJourneyInfo> journeys;

	private List<MobileIntairFlight> flights;

	/**
	 * Kept as a String exactly as received; nothing here ties it to the flights list.
	 */
	private String pricingKey;

	private MobileIntairRuleBean rule;

	private Double ticketPrice;

	/**
	 * Held apart from ticketPrice; this class computes no total from the two.
	 */
	private Double taxes;

	/**
	 * Starts empty, so getPassengers().add(...) works on a fresh instance. After
	 * setPassengers(null), a later add throws NullPointerException.
	 */
	private List<MobileIntairPassenger> passengers = new ArrayList<MobileIntairPassenger>();

	/**
	 * Contact name, phone and email are stored without any format checks.
	 */
	private String contractorName;

	private String contractorMp;

	private String contractorEmail;

	private String orderDesc;

	/**
	 * Null by default, so calling put on a fresh instance throws NullPointerException; set a map
	 * first.
	 */
	private Map<String,String> extInfo;

	public String getErrandType() {
		return errandType;
	}

	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}

	public String getDemandOrderType() {
		return demandOrderType;
	}

	public void setDemandOrderType(String demandOrderType) {
		this.demandOrderType = demandOrderType;
	}

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public MobileErrandBillNew getBill() {
		return bill;
	}

	public void setBill(MobileErrandBillNew bill) {
		this.bill = bill;
	}

	public List<MobileJourneyInfo> getJourneys() {
		return journeys;
	}

	public void setJourneys(List<MobileJourneyInfo> journeys) {
		this.journeys = journeys;
	}

	public List<MobileIntairFlight> getFlights() {
		return flights;
	}

	public void setFlights(List<MobileIntairFlight> flights) {
		this.flights = flights;
	}

	public String getPricingKey() {
		return pricingKey;
	}

	public void setPricingKey(String pricingKey) {
		this.pricingKey = pricingKey;
	}

	public MobileIntairRuleBean getRule() {
		return rule;
	}

	public void setRule(MobileIntairRuleBean rule) {
		this.rule = rule;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Double getTaxes() {
		return taxes;
	}

	public void setTaxes(Double taxes) {
		this.taxes = taxes;
	}

	public List<MobileIntairPassenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<MobileIntairPassenger> passengers) {
		this.passengers = passengers;
	}

	public String getContractorName() {
		return contractorName;
	}

	public void setContractorName(String contractorName) {
		this.contractorName = contractorName;
	}

	public String getContractorMp() {
		return contractorMp;
	}

	public void setContractorMp(String contractorMp) {
		this.contractorMp = contractorMp;
	}

	public String getContractorEmail() {
		return contractorEmail;
	}

	public void setContractorEmail(String contractorEmail) {
		this.contractorEmail = contractorEmail;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public Map<String,String> getExtInfo() {
		return extInfo;
	}

	/**
	 * Stores the given map reference as is, so the caller's later edits to that map are visible
	 * here.
	 */
	public void setExtInfo(Map<String,String> extInfo) {
		this.extInfo = extInfo;
	}
}
