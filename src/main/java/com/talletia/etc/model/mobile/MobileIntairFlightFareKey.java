/*
 * Holds the identifiers, codes and seven price amounts that describe one priced fare, and turns
 * them into a single slash-separated string through toString. The constructor sets every price to
 * 0.0, so on a fresh instance only the string fields print as empty. The two private voidNull
 * overloads map null to an empty string so toString never prints the word null; the Double
 * overload is picked for the price fields by their declared type.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileIntairFlightFareKey implements Serializable {
    private static final long serialVersionUID = -2404117318394342561L;
    /**
     * String fields have no default and stay null until set; toString prints each of them as an
     * empty segment.
     */
    private String searchOfficeNo;
    //    搜索供应商
    private String searchVendorCode;
    //    运价主键
    private String localFareId;
    //    政策无用ID
    private String policyId;
    //    政策供应商
    private String policyVendorCode;
    private String productType;

    private String reservationType;
    //    舱位
    private String cabinClass;
    //    返佣价格
    private Double searchTicketPrice;
    //    机建
    private Double taxes;
    //    成本价
    private Double settleTicketPrice;
    //    返佣
    private Double agencyPrice;
    //    出票费
    private Double ticketingPrice;
    //    售票价
    private Double saleTicketPrice;
    //    止损
    private Double stoplossPrice;

    private String fareKey;
    
    private String freightSource;
    
    private String flightType;
    
    private String gds;

    /**
     * Joins all nineteen fields in a fixed order with '/', giving eighteen separators whatever the
     * values, and a null field becomes an empty segment. For example, a fresh instance with only
     * cabinClass set to Y yields ///////Y/0.0/0.0/0.0/0.0/0.0/0.0/0.0////. No value is escaped, so
     * a reader splitting on '/' gets these positions only when no field contains '/'. Changing the
     * order or count of fields changes every string built here.
     */
    @Override
    public String toString() {
        return voidNull(this.searchOfficeNo) + "/" +
                voidNull(this.searchVendorCode) + "/" +
                voidNull(this.localFareId) + "/" +
                voidNull(this.policyId) + "/" +
                voidNull(this.policyVendorCode) + "/" +
                voidNull(this.productType) + "/" +
                voidNull(this.reservationType) + "/" +
                voidNull(this.cabinClass) + "/" +
                voidNull(this.searchTicketPrice) + "/" +
                voidNull(this.taxes) + "/" +
                voidNull(this.settleTicketPrice) + "/" +
                voidNull(this.agencyPrice) + "/" +
                voidNull(this.ticketingPrice) + "/" +
                voidNull(this.saleTicketPrice) + "/" +
                voidNull(this.stoplossPrice) + "/" +
                voidNull(this.fareKey) + "/" +
                voidNull(this.freightSource) + "/" +
                voidNull(this.flightType) + "/" +
                voidNull(this.gds);
    }

    private String voidNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Prices go through string concatenation, that is Double.toString: 1250.5 prints as 1250.5 and
     * 0.0 as 0.0, while values of ten million or more switch to exponent form, so 12000000.0
     * prints as 1.2E7.
     */
    private String voidNull(Double s) {
        return s == null ? "" : s + "";
    }

    /**
     * Setting all seven prices to 0.0 means they print as 0.0 rather than empty and can be unboxed
     * until a setter stores null; the string fields are left null.
     */
    public MobileIntairFlightFareKey() {
        this.searchTicketPrice = 0.0;
        this.taxes = 0.0;
        this.settleTicketPrice = 0.0;
        this.agencyPrice = 0.0;
        this.ticketingPrice = 0.0;
        this.saleTicketPrice = 0.0;
        this.stoplossPrice = 0.0;
    }

    public String getSearchOfficeNo() {
        return searchOfficeNo;
    }

    public void setSearchOfficeNo(String searchOfficeNo) {
        this.searchOfficeNo = searchOfficeNo;
    }

    public String getSearchVendorCode() {
        return searchVendorCode;
    }

    public void setSearchVendorCode(String searchVendorCode) {
        this.searchVendorCode = searchVendorCode;
    }

    public String getLocalFareId() {
        return localFareId;
    }

    public void setLocalFareId(String localFareId) {
        this.localFareId = localFareId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyVendorCode() {
        return policyVendorCode;
    }

    public void setPolicyVendorCode(String policyVendorCode) {
        this.policyVendorCode = policyVendorCode;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public Double getSearchTicketPrice() {
        return searchTicketPrice;
    }

    public void setSearchTicketPrice(Double searchTicketPrice) {
        this.searchTicketPrice = searchTicketPrice;
    }

    public Double getTaxes() {
        return taxes;
    }

    public void setTaxes(Double taxes) {
        this.taxes = taxes;
    }

    public Double getSettleTicketPrice() {
        return settleTicketPrice;
    }

    public void setSettleTicketPrice(Double settleTicketPrice) {
        this.settleTicketPrice = settleTicketPrice;
    }

    public Double getAgencyPrice() {
        return agencyPrice;
    }

    public void setAgencyPrice(Double agencyPrice) {
        this.agencyPrice = agencyPrice;
    }

    public Double getTicketingPrice() {
        return ticketingPrice;
    }

    public void setTicketingPrice(Double ticketingPrice) {
        this.ticketingPrice = ticketingPrice;
    }

    public Double getSaleTicketPrice() {
        return saleTicketPrice;
    }

    public void setSaleTicketPrice(Double saleTicketPrice) {
        this.saleTicketPrice = saleTicketPrice;
    }

    public Double getStoplossPrice() {
        return stoplossPrice;
    }

    public void setStoplossPrice(Double stoplossPrice) {
        this.stoplossPrice = stoplossPrice;
    }

	public String getFareKey() {
		return fareKey;
	}

	public void setFareKey(String fareKey) {
		this.fareKey = fareKey;
	}

	public String getFreightSource() {
		return freightSource;
	}

	public void setFreightSource(String freightSource) {
		this.freightSource = freightSource;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public String getGds() {
		return gds;
	}

	public void setGds(String gds) {
		this.gds = gds;
	}
	
}
