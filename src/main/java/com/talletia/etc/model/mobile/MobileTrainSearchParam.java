/*
 * Holds the inputs of a train search. These are origin and destination city names and codes,
 * comma-separated station code lists for each end, a departure date as a Long, an errand type,
 * train type names and comma-separated start times. It is a plain serializable bean with no
 * parsing. The list-like fields stay single strings here, so splitting and validating them is up
 * to the code that reads them.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileTrainSearchParam implements Serializable{
   
    private static final long serialVersionUID = 6191712809236754776L;
    private String fromCityName;//出发城市名称
    private String fromCityCode;//出发城市代码
    private String toCityName;//到达城市名称
    private String toCityCode;//到达城市代码
    private String fromStationCodes;		//出发地所有code，以逗号分隔
    private String toStationCodes;			//目的地所有code，以逗号分隔
    /**
     * Long with no unit fixed by this class; caller and reader must agree on it.
     */
    private Long startDate;
    private String errandType;
    private String trainTypeNames;//车次类型
    private String startTimes;	//起始时间，逗号分割
    
    public String getErrandType() {
        return errandType;
    }
    
    public void setErrandType(String errandType) {
        this.errandType = errandType;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public String getTrainTypeNames() {
        return trainTypeNames;
    }

    public void setTrainTypeNames(String trainTypeNames) {
        this.trainTypeNames = trainTypeNames;
    }

    public String getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(String startTimes) {
        this.startTimes = startTimes;
    }

    /**
     * Returns the whole comma-separated string, for example "A,B" for two codes, without splitting
     * or trimming; null or empty values pass through unchanged.
     */
    public String getFromStationCodes() {
		return fromStationCodes;
	}

	public void setFromStationCodes(String fromStationCodes) {
		this.fromStationCodes = fromStationCodes;
	}

	public String getToStationCodes() {
		return toStationCodes;
	}

	/**
	 * Stores the string as given; a trailing or doubled comma is not removed here.
	 */
	public void setToStationCodes(String toStationCodes) {
		this.toStationCodes = toStationCodes;
	}
}
