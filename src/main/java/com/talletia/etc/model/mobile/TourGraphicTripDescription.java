/*
 * Pairs a class label and a description string with a list of TourImageCommonItem images.
 * Instances come from the empty constructor plus setters, or from the three-argument constructor,
 * which stores all three as given.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游图文行程文字描述
 */
public class TourGraphicTripDescription implements Serializable{
	/**
	 * 行程等级，例如：温馨提示
	 */
	private String journeyClass;
	/**
	 * 行程描述，例如：出发前注意
	 */
	private String journeyDesc;
	/**
	 * 行程等级对应的行程图片
	 */
	private List<TourImageCommonItem> listImgs;
	
	public TourGraphicTripDescription(){}
	public TourGraphicTripDescription(String journeyClass,
			String journeyDesc, List<TourImageCommonItem> listImgs) {
		this.journeyClass = journeyClass;
		this.journeyDesc = journeyDesc;
		this.listImgs = listImgs;
	}
	public String getJourneyClass() {
		return journeyClass;
	}
	public void setJourneyClass(String journeyClass) {
		this.journeyClass = journeyClass;
	}
	public String getJourneyDesc() {
		return journeyDesc;
	}
	public void setJourneyDesc(String journeyDesc) {
		this.journeyDesc = journeyDesc;
	}
	/**
	 * Returns the held list itself, so adding to it changes this object's images; it is null if
	 * never set.
	 */
	public List<TourImageCommonItem> getListImgs() {
		return listImgs;
	}
	public void setListImgs(List<TourImageCommonItem> listImgs) {
		this.listImgs = listImgs;
	}
	
}
