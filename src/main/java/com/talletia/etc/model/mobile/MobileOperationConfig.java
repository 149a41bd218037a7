/*
 * Bundles one configuration string per business line: domestic and international air, domestic and
 * international hotel, train and tour. The values are opaque here: nothing parses or checks them,
 * and each getter and setter only reads or replaces its own field.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 运营配置-各业务运营配置
 */
public class MobileOperationConfig implements Serializable {
	/**
	 * Fixed version id, so serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 5443229087456642407L;

	/**国内天气预报信息*/
	private String domairConfig;
	
	/**国际天气预报信息*/
	private String intairConfig;
	
	/**酒店-(国内酒店特价房)*/
	private String domhotelConfig;

	
	/**国际酒店特价房信息*/
	private String inthotelConfig;
	
	/**
	 * 	火车票相关-(邮费、优惠券信息)
	 */
	private String trainConfig;
	
	/**
	 * 	旅游相关-(邮费、优惠券信息)
	 */
	private String tourConfig;
	

	/**
	 * Every field may be null until its setter runs.
	 */
	public String getDomairConfig() {
		return domairConfig;
	}

	public void setDomairConfig(String domairConfig) {
		this.domairConfig = domairConfig;
	}

	public String getIntairConfig() {
		return intairConfig;
	}

	public void setIntairConfig(String intairConfig) {
		this.intairConfig = intairConfig;
	}

	public String getDomhotelConfig() {
		return domhotelConfig;
	}

	public void setDomhotelConfig(String domhotelConfig) {
		this.domhotelConfig = domhotelConfig;
	}

	public String getInthotelConfig() {
		return inthotelConfig;
	}

	public void setInthotelConfig(String inthotelConfig) {
		this.inthotelConfig = inthotelConfig;
	}

	public String getTrainConfig() {
		return trainConfig;
	}

	public void setTrainConfig(String trainConfig) {
		this.trainConfig = trainConfig;
	}

	public String getTourConfig() {
		return tourConfig;
	}

	public void setTourConfig(String tourConfig) {
		this.tourConfig = tourConfig;
	}
}
