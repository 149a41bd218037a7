/*
 * Bundles a fare key with a list of flights; the list starts empty, getFlights returns it without
 * copying, and setFlights replaces it by reference, null included.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileIntairPricingPara implements Serializable {
    private static final long serialVersionUID = 7028098628701470714L;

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
