// Stand-in for the AMap location SDK's fix: a Location with its address and an error code
// (0 on success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private int locationType;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        setTime(System.currentTimeMillis());
    }

    void setAddress(int locationType, String province, String city, String district, String street) {
        this.locationType = locationType;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Nothing sets the street number, so it is always empty in this stub, unlike the AMap SDK,
     * which fills it from a fix's address.
     */
    public String getStreetNum() {
        return streetNum;
    }
}
