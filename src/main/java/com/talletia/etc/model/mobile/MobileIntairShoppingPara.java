package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国际机票参数对象
 */
public class MobileIntairShoppingPara implements Serializable {

    /**
     * Fixed stream identifier. Changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2894335434588576144L;
    /**
     * 机票种类(航班种类)
     */
    private String flightType;
    /**
     * 出发地
     */
    private String departure;
    /**
     * 目的地
     */
    private String arrival;
    /**
     * 出发日期
     */
    private String departureDate;
    /**
     * 返回日期
     */
    private String returnDate;
    /**
     * 乘客人数
     */
    private Integer passengerCount;
    /**
     * 航空公司
     */
    private String airline;
    /**
     * 旅客类型
     */
    private String passengerType;
    /**
     * 中转次数
     */
    private Integer transferCount;
    /**
     * This field is not part of the key built by toString, so two queries that differ only in
     * language get the same key.
     */
    private String language;
    /**
     * 差旅类型
     */
    private String errandType;

    /**
     * 舱位等级
     */
    private String cabinGrade;

    /**
     * 供应商编号
     */
    private String interfaceCode;


    /**
     * 去程的key
     */
    private String goFlightKey;


    /**
     * 获取查询key串
     */
    @Override
    public String toString() {
        // Builds the query key from ten fields, each followed by "_", so the key always ends with
        // "_". A null field is written as the text "null", so with every field null the key is
        // "null_null_null_null_null_null_null_null_null_null_". The fields language, errandType,
        // interfaceCode and goFlightKey are left out, so queries differing only in those share a
        // key.
        StringBuffer key = new StringBuffer();
        key.append(this.flightType).append("_");
        key.append(this.departure).append("_");
        key.append(this.arrival).append("_");
        key.append(this.departureDate).append("_");
        key.append(this.returnDate).append("_");
        // Integer counts are written as decimal text: passengerCount 2 gives "2_", and null gives
        // "null_".
        key.append(this.passengerCount).append("_");
        // cabinGrade is written before airline, which differs from the field declaration order.
        // Reordering these appends changes every key produced, so keys made before and after such
        // a change will not match.
        key.append(this.cabinGrade).append("_");

        key.append(this.airline).append("_");
        key.append(this.passengerType).append("_");
        key.append(this.transferCount).append("_");
        return key.toString();
    }

    /**
     * @return the flightType
     */
    public String getFlightType() {
        return flightType;
    }

    /**
     * @param flightType the flightType to set
     */
    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    /**
     * @return the departure
     */
    public String getDeparture() {
        return departure;
    }

    /**
     * @param departure the departure to set
     */
    public void setDeparture(String departure) {
        this.departure = departure;
    }

    /**
     * @return the arrival
     */
    public String getArrival() {
        return arrival;
    }

    /**
     * @param arrival the arrival to set
     */
    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    /**
     * @return the departureDate
     */
    public String getDepartureDate() {
        return departureDate;
    }

    /**
     * @param departureDate the departureDate to set
     */
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    /**
     * @return the returnDate
     */
    public String getReturnDate() {
        return returnDate;
    }

    /**
     * @param returnDate the returnDate to set
     */
    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * @return the passengerCount
     */
    public Integer getPassengerCount() {
        return passengerCount;
    }

    /**
     * @param passengerCount the passengerCount to set
     */
    public void setPassengerCount(Integer passengerCount) {
        this.passengerCount = passengerCount;
    }

    /**
     * @return the airline
     */
    public String getAirline() {
        return airline;
    }

    /**
     * @param airline the airline to set
     */
    public void setAirline(String airline) {
        this.airline = airline;
    }

    /**
     * @return the passengerType
     */
    public String getPassengerType() {
        return passengerType;
    }

    /**
     * @param passengerType the passengerType to set
     */
    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    /**
     * @return the transferCount
     */
    public Integer getTransferCount() {
        return transferCount;
    }

    /**
     * @param transferCount the transferCount to set
     */
    public void setTransferCount(Integer transferCount) {
        this.transferCount = transferCount;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 差旅类型
     */
    public String getErrandType() {
        return errandType;
    }

    /**
     * 差旅类型
     *
     * @param errandType
     */
    public void setErrandType(String errandType) {
        this.errandType = errandType;
    }

    /**
     * @return the cabinGrade
     */
    public String getCabinGrade() {
        return cabinGrade;
    }

    /**
     * @param cabinGrade the cabinGrade to set
     */
    public void setCabinGrade(String cabinGrade) {
        this.cabinGrade = cabinGrade;
    }

    /**
     * @return the interfaceCode
     */
    public String getInterfaceCode() {
        return interfaceCode;
    }

    /**
     * @param interfaceCode the interfaceCode to set
     */
    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }


    /**
     * @return the goFlightKey
     */
    public String getGoFlightKey() {
        return goFlightKey;
    }

    /**
     * @param goFlightKey the goFlightKey to set
     */
    public void setGoFlightKey(String goFlightKey) {
        this.goFlightKey = goFlightKey;
    }


}
