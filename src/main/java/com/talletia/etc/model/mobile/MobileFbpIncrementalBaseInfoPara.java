/*
 * Holds a request for base-data changes, made of four string flags and a last-update window. The
 * flags choose which kinds of data to fetch: areas, airports, train stations and hotel areas. The
 * window is bounded by fromDate and toDate. None of the six fields gets a value here, so an unset
 * flag or bound stays null. How null, or the text of a flag or date, is interpreted is left to
 * whatever reads this object.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 
 * 获取差旅基础数据增量请求
 * 
 * 
 */
public class MobileFbpIncrementalBaseInfoPara implements Serializable {

    private static final long serialVersionUID = -6628163786240417983L;

    /**
     * 是否获取差旅区域,默认FALSE不获取
     */
    private String getAreaFlag;

    /**
     * 是否获取机场，默认FALSE不获取
     */
    private String getAirportFlag;

    /**
     * 是否获取火车站, 默认FALSE不获取
     */
    private String getTrainStationFlag;

    /**
     * 是否获取酒店所属区域, 默认FALSE不获取
     */
    private String getHotelAreaFlag;

    /**
     * 最后更新时间区间左
     */
    private String fromDate;

    /**
     * 最后更新时间区间右
     */
    private String toDate;

    /**
     * The accessor doubles the "get" because the field name itself starts with get. JavaBean-based
     * serializers derive the property name from the accessor, giving getAreaFlag, so renaming the
     * field or the accessor alone can change the name seen on the wire.
     */
    public String getGetAreaFlag() {
        return getAreaFlag;
    }

    public void setGetAreaFlag(String getAreaFlag) {
        this.getAreaFlag = getAreaFlag;
    }

    public String getGetAirportFlag() {
        return getAirportFlag;
    }

    public void setGetAirportFlag(String getAirportFlag) {
        this.getAirportFlag = getAirportFlag;
    }

    public String getGetTrainStationFlag() {
        return getTrainStationFlag;
    }

    public void setGetTrainStationFlag(String getTrainStationFlag) {
        this.getTrainStationFlag = getTrainStationFlag;
    }

    public String getGetHotelAreaFlag() {
        return getHotelAreaFlag;
    }

    public void setGetHotelAreaFlag(String getHotelAreaFlag) {
        this.getHotelAreaFlag = getHotelAreaFlag;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

}
