/*
 * Fetches insurance by interface type, product type, a foreign flag, a city and a Double.
 */
package com.talletia.bee2c.presenter;

/**
 * 国内机票酒店保险
 */
public interface FlightInlandInsurancePresenter  extends BasePresenter{
    /**
     * access is a boxed Double and may be null, unlike the primitive isForeign flag.
     */
    void getInsurance(String interfaceType,String productType,boolean isForeign,String city, Double access) ;
}
