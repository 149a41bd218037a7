/*
 * Lists the stops of one train under its number, holding each stop as a MobileTrainStationInfoBean
 * in the order the list was given.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 车次经停信息
 */
public class MobileTrainInfoBean implements Serializable {

	private static final long serialVersionUID = 1936569964692516082L;

	private String trainNo;

	private List<MobileTrainStationInfoBean> stations;

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public List<MobileTrainStationInfoBean> getStations() {
		return stations;
	}

	/**
	 * Keeps the caller's list reference; it is not copied.
	 */
	public void setStations(List<MobileTrainStationInfoBean> stations) {
		this.stations = stations;
	}
}
