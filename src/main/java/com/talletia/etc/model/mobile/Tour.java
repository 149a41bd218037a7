/*
 * Represents one product category with its name, numeric id and list of GroupTour entries. It is
 * built either empty and then filled through setters, or in one step by the three-argument
 * constructor.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游产品大类
 */
public class Tour	implements Serializable{
	/**
	 * 产品大类名称
	 */
	private String catalName;
	/**
	 * 产品大类Id
	 */
	private Long catalId;
	/**
	 * 产品小类
	 */
	private List<GroupTour> productInfos;
	
	public Tour(){}
	/**
	 * The list is stored as passed, so later changes to the caller's list show up in productInfos;
	 * null is accepted.
	 */
	public Tour(String catalName, Long catalId, List<GroupTour> productInfos) {
		this.catalName = catalName;
		this.catalId = catalId;
		this.productInfos = productInfos;
	}
	
	public String getCatalName() {
		return catalName;
	}
	public void setCatalName(String catalName) {
		this.catalName = catalName;
	}
	public Long getCatalId() {
		return catalId;
	}
	public void setCatalId(Long catalId) {
		this.catalId = catalId;
	}
	public List<GroupTour> getProductInfos() {
		return productInfos;
	}
	public void setProductInfos(List<GroupTour> productInfos) {
		this.productInfos = productInfos;
	}

	
	
	
}
