/*
 * Holds a fare key with two price amounts; both prices start at 0.0 through field initializers,
 * which run at construction even though the fields are declared after the accessors.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileIntairPricingBean implements Serializable {
    private static final long serialVersionUID = -4381180609468920878L;
    private String fareKey;

    public String getFareKey() {
        return fareKey;
    }

    public void setFareKey(String fareKey) {
        this.fareKey = fareKey;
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

    private Double searchTicketPrice = 0.0;

    private Double taxes = 0.0;
}
