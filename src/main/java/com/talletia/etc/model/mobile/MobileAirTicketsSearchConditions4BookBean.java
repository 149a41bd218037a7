/*
 * Gathers the conditions a mobile client sends when searching for and booking an air ticket. These
 * cover route codes and names, departure and return dates in both Date and String form, and a day
 * tolerance. They also cover the one-way or round-trip direction, the chosen airline, flight
 * number and cabin, the sequence numbers of selected flights, and the journeyId, fareID and avId
 * identifiers. Values are only stored and returned, and the Date and String date fields are
 * independent, so whoever fills the bean must set the pair it relies on. Several fields are marked
 * reserved or deprecated in their own comments.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

public class MobileAirTicketsSearchConditions4BookBean implements Serializable {
	private static final long serialVersionUID = 2146661458552848702L;
	/**
	 * 允许正负几天
	 */
	private Integer flyingRange;	//	ATA
	/**
	 * 单双程设置
	 */
	private Integer direction;	//		1.单程 2.往返
	/**
	 * 出发城市三码
	 */
	private String fromAddress;
	/**
	 * 出发城市名称
	 */
	private String fromAddressName;
	/**
	 * 目的城市三码
	 */
	private String toAddress;
	/**
	 * 目的城市名称
	 */
	private String toAddressName;
	/**
	 * 出发时间
	 */
	private Date takeoffTime;	//	ATA往返程出发时间
	/**
	 * 返回时间
	 */
	private Date returnTime;	//	ATA往返程返回时间
	/**
	 * 出发时间
	 */
	private String takeoffTimeStr;	//	ATA往返程出发时间
	/**
	 * 返回时间
	 */
	private String returnTimeStr;	//	ATA往返程返回时间
	/**
	 * 艺龙航空公司三码
	 */
	private String airline;
	/**
	 * 艺龙航空公司名称
	 */
	private String airlineCompanyName;
	/**
	 * 航班号
	 */
	private String toFlightNo;
	/**
	 * 舱位
	 */
	private String toCabin;
	/**
	 * 艺龙往返信息标志
	 */
	private String journeyInfoFlag;
	/**
	 * 预留参数(前端判断为否) ATA(H)/ATA(A)
	 * 如果这个空则是单程，必须传入其他参数
	 */
	private String actionFlag;
	/**
	 * 预留参数(前端判断为否) ATA(H)/ATA(A)
	 * 选中的航班序号,例如:1,2,3
	 */
	private String selectedFlightSeqs;
	/**
	 * 当前选择航班的顺序号
	 */
	private Long currentFlightSeq;
	/**
	 * 当前选择航班的类型名称,例如:"GO","RETURN","CONNT"
	 */
	private String currentFlightType;
	/**
	 * QUNAR/MOBILE/ZTE-M
	 */
	private Long journeyId;
	/**
	 * QUNAR/ELONG 类型必填
	 * fareId
	 */
	private String fareID;
	/**
	 * MOBILE/ZTE-M 类型必填 ，同时需要填写上面2个参数
	 */
	private String avId;
	/**
	 * deprecated 
	 */
	private String errandType;
	/**
	 * 是否是经过 "关联事由" 页面的
	 * true/false
	 * 如果不属于的话,等待关联事由的页面打开
	 * deprecated
	 */
	private Boolean fromErrand;
	/**
	 * 预留参数(前端判断为否)
	 * true/false	单点克隆默认传入false
	 * 适用于集团的板块功能
	 */
	private Boolean isQueryShareInfo;
	/**
	 * 艺龙往返信息标志字符串
	 * @return String [S、O:去程、I:返程]
	 */
	public String getJourneyInfoFlag() {
		// Returns the flag text as stored; the values listed in its Javadoc are not checked here.
		return journeyInfoFlag;
	}
	public void setJourneyInfoFlag(String journeyInfoFlag) {
		this.journeyInfoFlag = journeyInfoFlag;
	}
	/**
	 * This is an Integer, so null (no tolerance given) differs from 0. Going by the field comment,
	 * a value of 2 widens the search to two days on either side of the takeoff date.
	 */
	public Integer getFlyingRange() {
		return flyingRange;
	}
	public void setFlyingRange(Integer flyingRange) {
		this.flyingRange = flyingRange;
	}
	/**
	 * Only 1 and 2 are documented, but other numbers are stored unchanged, and unboxing a null
	 * into an int throws NullPointerException.
	 */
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
	public String getFromAddressName() {
		return fromAddressName;
	}
	public void setFromAddressName(String fromAddressName) {
		this.fromAddressName = fromAddressName;
	}
	public String getToAddress() {
		return toAddress;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public String getToAddressName() {
		return toAddressName;
	}
	public void setToAddressName(String toAddressName) {
		this.toAddressName = toAddressName;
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
	/**
	 * This field is kept apart from takeoffTime, and setting one never updates the other.
	 */
	public String getTakeoffTimeStr() {
		return takeoffTimeStr;
	}
	public void setTakeoffTimeStr(String takeoffTimeStr) {
		this.takeoffTimeStr = takeoffTimeStr;
	}
	public String getReturnTimeStr() {
		return returnTimeStr;
	}
	public void setReturnTimeStr(String returnTimeStr) {
		this.returnTimeStr = returnTimeStr;
	}
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public String getAirlineCompanyName() {
		return airlineCompanyName;
	}
	public void setAirlineCompanyName(String airlineCompanyName) {
		this.airlineCompanyName = airlineCompanyName;
	}
	public String getToFlightNo() {
		return toFlightNo;
	}
	public void setToFlightNo(String toFlightNo) {
		this.toFlightNo = toFlightNo;
	}
	public String getToCabin() {
		return toCabin;
	}
	public void setToCabin(String toCabin) {
		this.toCabin = toCabin;
	}
	public String getActionFlag() {
		return actionFlag;
	}
	public void setActionFlag(String actionFlag) {
		this.actionFlag = actionFlag;
	}
	/**
	 * Returns the raw comma-separated text, such as 1,2,3. Splitting it, and matching
	 * currentFlightSeq against it, are left to the caller.
	 */
	public String getSelectedFlightSeqs() {
		return selectedFlightSeqs;
	}
	public void setSelectedFlightSeqs(String selectedFlightSeqs) {
		this.selectedFlightSeqs = selectedFlightSeqs;
	}
	public Long getCurrentFlightSeq() {
		return currentFlightSeq;
	}
	public void setCurrentFlightSeq(Long currentFlightSeq) {
		this.currentFlightSeq = currentFlightSeq;
	}
	/**
	 * The documented GO and RETURN values are the same strings as
	 * MobileAirTicketFlight.FLIGHT_TYPE_GO and FLIGHT_TYPE_RETURN.
	 */
	public String getCurrentFlightType() {
		return currentFlightType;
	}
	public void setCurrentFlightType(String currentFlightType) {
		this.currentFlightType = currentFlightType;
	}

	public Long getJourneyId() {
		return journeyId;
	}
	public void setJourneyId(Long journeyId) {
		this.journeyId = journeyId;
	}
	/**
	 * The accessor pair spells ID in capitals, so bean introspection sees the property as fareID.
	 */
	public String getFareID() {
		return fareID;
	}
	public void setFareID(String fareID) {
		this.fareID = fareID;
	}
	public String getAvId() {
		return avId;
	}
	public void setAvId(String avId) {
		this.avId = avId;
	}
	public String getErrandType() {
		return errandType;
	}
	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}
	
	/**
	 * This is a boxed Boolean that is null until set, so unboxing it in an if condition throws
	 * NullPointerException.
	 */
	public Boolean getFromErrand() {
		return fromErrand;
	}
	public void setFromErrand(Boolean fromErrand) {
		this.fromErrand = fromErrand;
	}
	
	/**
	 * The getter is named getIsQueryShareInfo because the field is a boxed Boolean, and JavaBeans
	 * treats an is prefix as a getter only for a primitive boolean. Introspection therefore sees
	 * the property as isQueryShareInfo.
	 */
	public Boolean getIsQueryShareInfo() {
		return isQueryShareInfo;
	}
	public void setIsQueryShareInfo(Boolean isQueryShareInfo) {
		this.isQueryShareInfo = isQueryShareInfo;
	}

}
