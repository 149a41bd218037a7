/*
 * Names one hotel area, either an administrative district or a business zone, by its id, its
 * display name and a type code held as a string.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 酒店区域(商圈/行政区)
 */
public class MobileInternalArea implements Serializable {

	private static final long serialVersionUID = 1750401187139731651L;

	/**
	 * Boxed Long, so an area built without an id returns null here.
	 */
	private Long internalAreaId;

	private String areaName;

	/** 300:行政区 400:商圈 */
	private String areaType;

	public Long getInternalAreaId() {
		return internalAreaId;
	}

	public void setInternalAreaId(Long internalAreaId) {
		this.internalAreaId = internalAreaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}
}
