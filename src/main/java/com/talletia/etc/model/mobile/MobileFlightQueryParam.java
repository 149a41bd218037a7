/*
 * Carries the criteria of a flight price query. These are the distance band, one-way or round
 * trip, origin and destination, departure and return times, and cabin class. Every field carries a
 * fastjson JSONField annotation whose name equals the Java field name, which pins each JSON key to
 * that text. The class only stores values; toString prints all seven fields in declaration order
 * for logging.
 */
package com.talletia.etc.model.mobile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

/**
 * 机票价格查询接口
 */
public class MobileFlightQueryParam implements Serializable{

	/**
	 * 飞行里程范围(单位: 公里)
	 * 0-500公里内 1-500～1000公里 2-1000～1500公里3-1500～2000公里 4-2000公里以上
	 */
	@JSONField(name = "flyingRange")
	private Integer flyingRange;
	
	/**
	 * 单程往返  0:单程 1:往返
	 */
	@JSONField(name = "direction")
	private Integer direction;
	
	/**
	 * 出发地点
	 */
	@JSONField(name = "fromAddress")
	private String fromAddress;
	
	/**
	 * 目的地点
	 */
	@JSONField(name = "toAddress")
	private String toAddress;
	
	/**
	 * 起飞时间
	 */
	@JSONField(name = "takeoffTime")
	private Date takeoffTime;
	
	/**
	 * 返回时间  (单程可为空)
	 */
	@JSONField(name = "returnTime")
	private Date returnTime;
	
	/**
	 * 查询类型
	 * NOR：经济舱
	 * BUS：公务舱
	 * FIR：头等舱
	 */
	@JSONField(name = "queryType")
	private String queryType;

	
	/**
	 * String concatenation turns null fields into the text null, and Date fields print through
	 * Date.toString, so the output is for reading, not parsing.
	 */
	@Override
	public String toString() {
		return "MobileFlightQueryParam [flyingRange=" + flyingRange
				+ ", direction=" + direction + ", fromAddress=" + fromAddress
				+ ", toAddress=" + toAddress + ", takeoffTime=" + takeoffTime
				+ ", returnTime=" + returnTime + ", queryType=" + queryType
				+ "]";
	}

	/**
	 * Holds one of the band codes 0 to 4 listed on the field; nothing here checks the range, so
	 * any Integer, including null, is passed through unchanged.
	 */
	public Integer getFlyingRange() {
		return flyingRange;
	}

	public void setFlyingRange(Integer flyingRange) {
		this.flyingRange = flyingRange;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public Date getTakeoffTime() {
		return takeoffTime;
	}

	public void setTakeoffTime(Date takeoffTime) {
		this.takeoffTime = takeoffTime;
	}

	public Date getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(Date returnTime) {
		this.returnTime = returnTime;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	
	
}
