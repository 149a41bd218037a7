/*
 * Holds a trip estimate as whole metres and seconds; for example 12500 and 1800 mean 12.5 km and
 * 30 minutes.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;

/**
 * 行程预估结果
 */
public class EstimateTrip implements Serializable {

	private static final long serialVersionUID = -6950620880849273447L;

	/** 预估里程（米） */
	private int distance;

	/** 预估时长（秒） */
	private int time;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
