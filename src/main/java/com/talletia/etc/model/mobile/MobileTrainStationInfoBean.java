/*
 * One stop on a train's route, with its station name, arrival time, departure time and stop
 * duration, all held as unparsed strings.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 经停站
 */
public class MobileTrainStationInfoBean implements Serializable {

	private static final long serialVersionUID = -5627168003958666546L;

	private String stationName;

	/**
	 * Arrival and departure times are separate strings, and nothing here derives the stop duration
	 * from them, so stopoverTime can disagree with their difference.
	 */
	private String arriveTime;

	private String startTime;

	/** 停留时间 */
	private String stopoverTime;

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopoverTime() {
		return stopoverTime;
	}

	public void setStopoverTime(String stopoverTime) {
		this.stopoverTime = stopoverTime;
	}
}
