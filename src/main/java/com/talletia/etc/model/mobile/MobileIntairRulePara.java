/*
 * Same shape as MobileIntairPricingPara: a fare key plus a list of flights that starts empty, is
 * handed out uncopied by getFlights and is replaced by reference in setFlights.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileIntairRulePara implements Serializable {
    private static final long serialVersionUID = 1408470297157541030L;
    private String fareKey;
    private List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();

    public String getFareKey() {
        return fareKey;
    }

    public void setFareKey(String fareKey) {
        this.fareKey = fareKey;
    }

	public List<MobileIntairFlight> getFlights() {
		return flights;
	}

	public void setFlights(List<MobileIntairFlight> flights) {
		this.flights = flights;
	}
}
