/*
 * Pairs one flight with a fare identified by fareKey and flightKey, holding the fare's two price
 * amounts and a few source and type codes. All accessors pass values straight through; only the
 * defaults set at construction give a fresh object its starting state.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileIntairFlightFare implements Serializable {
    private static final long serialVersionUID = -3203663896502377132L;

    private String interfaceCode;

    private String flightType;

    //返佣价格
    private Double searchTicketPrice = 0.0;

    //机建燃油费
    private Double taxes = 0.0;

    private String fareKey;

    private String freightSource;

    /**
     * Created eagerly, so getFlight returns an object on a fresh instance; setFlight replaces it
     * by reference and accepts null.
     */
    private MobileIntairFlight flight = new MobileIntairFlight();
    
    private String flightKey;
    
    
    
    
    public String getFlightKey() {
		return flightKey;
	}

	public void setFlightKey(String flightKey) {
		this.flightKey = flightKey;
	}

	public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getFlightType() {
        return flightType;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    /**
     * Starts at 0.0 rather than null, as does taxes, so a caller can add the two on a fresh
     * instance; passing null to either setter removes that guarantee.
     */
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

    public MobileIntairFlight getFlight() {
        return flight;
    }

    public void setFlight(MobileIntairFlight flight) {
        this.flight = flight;
    }
}
