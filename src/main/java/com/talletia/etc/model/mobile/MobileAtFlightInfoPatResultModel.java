/*
 * Holds the outcome of a fare price check: a one-letter result code, the base price returned by
 * the check, the current lowest price and a rebate amount.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileAtFlightInfoPatResultModel implements Serializable{
	private static final long serialVersionUID = -8550684724793999986L;

	public MobileAtFlightInfoPatResultModel() {
	}

	/**
	 *  N: 价格不变  Y: 成功  E: 失败  C: 价格变化
	 */
	private String result;
	/**
	 * 1.9接口返回的基础价
	 */
	private Double patResultPrice;
	/**
	 * 现在的最低价
	 */
	private Double spResultPrice;
	/**
	 * 返点
	 */
	private Double remiseAmount;
	
	/**
	 * Each of the four is methods compares the code with equals on a literal, so the match is
	 * case-sensitive and y does not count as success. A null or unlisted code makes all four
	 * return false.
	 */
	public boolean isNeedless() {
		return "N".equals(this.result);
	}
	
	public boolean isFailure() {
		return "E".equals(this.result);
	}
	
	public boolean isSuccess() {
		return "Y".equals(result);
	}
	
	public boolean isChange() {
		return "C".equals(this.result); 
	}

	public Double getRemiseAmount() {
		return remiseAmount;
	}

	public void setRemiseAmount(Double remiseAmount) {
		this.remiseAmount = remiseAmount;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Double getPatResultPrice() {
		return patResultPrice;
	}

	public void setPatResultPrice(Double patResultPrice) {
		this.patResultPrice = patResultPrice;
	}

	public Double getSpResultPrice() {
		return spResultPrice;
	}

	public void setSpResultPrice(Double spResultPrice) {
		this.spResultPrice = spResultPrice;
	}
	
}
