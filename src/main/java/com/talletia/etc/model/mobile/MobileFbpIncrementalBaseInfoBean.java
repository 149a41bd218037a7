/*
 * Carries an incremental base-data response as three lists: travel areas, airports and train
 * stations. Each list starts as an empty ArrayList, so a fresh instance serializes empty lists
 * rather than null. The setters replace the list reference outright, so passing null leaves that
 * list null.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 基础数据增量应答
 *
 *
 */
public class MobileFbpIncrementalBaseInfoBean implements Serializable {

    private static final long serialVersionUID = 6076612875720101782L;

    /**
     * 差旅区域对象
     */
    private List<MobileFbpNtArea> areas = new ArrayList<MobileFbpNtArea>();

    /**
     * 机场对象
     */
    private List<MobileFbpNtAirport> airports = new ArrayList<MobileFbpNtAirport>();

    /**
     * 火车站基础对象
     */
    private List<MobileTrainStation> stations = new ArrayList<MobileTrainStation>();

    /**
     * Returns the field itself rather than a copy, so adding to the returned list changes this
     * response; the other two getters behave the same way.
     */
    public List<MobileFbpNtArea> getAreas() {
        return areas;
    }

    public void setAreas(List<MobileFbpNtArea> areas) {
        this.areas = areas;
    }

    public List<MobileFbpNtAirport> getAirports() {
        return airports;
    }

    public void setAirports(List<MobileFbpNtAirport> airports) {
        this.airports = airports;
    }

    public List<MobileTrainStation> getStations() {
        return stations;
    }

    public void setStations(List<MobileTrainStation> stations) {
        this.stations = stations;
    }

}
