/*
 * Holds one set of booking-related switches and settings as plain fields. Each field is read and
 * written only through its matching getter and setter, with no validation, defaulting or
 * cross-field logic. Most values are Strings that, per the field comments, carry Y or N. Every
 * field starts as null until a setter runs, so callers must treat null as a third state distinct
 * from N. Instances are Serializable with a fixed version id, so they can be written and read back
 * as long as the field layout stays compatible.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 当前已登录用户是否允许开通订票权限和权限相关配置
 *
 */
public class MobileCurrentUserConfigsBean implements Serializable {

	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -9010119426807039942L;
	/**
	 * 是否绑定费控
	 */
	private Boolean isBind;
	/**
	 * 是否显示通知领导 Y为显示，N不显示
	 */
	private String showNotifyLeader;
	/**
	 * 是否允许同行人，Y为是
	 */
	private String companionFlag;
	/**
	 * 是否显示旅客类型，Y为显示
	 */
	private String showPassenTypeFlag;
	/**
	 * 是否允许代订，Y为允许
	 */
	private String allowAgentBookFlag;
	/**
	 * 是否显示选择保险
	 */
	private String enabledSelectInsure;
	/**
	 * 是否显示选择审批人  Y为显示
	 */
	private String showChooseApproverFlag;

	/**
	 * No format is enforced for this or the String settings that follow; whatever the setter
	 * receives, including null or an empty string, the getter returns unchanged.
	 */
	private String didiCarFlag;

	/**
	 * The per-product permission fields from here on are independent of one another, and setting
	 * one never changes another.
	 */
	private String domairPermission;

	private String intairPermission;

	private String domhotelPermission;

	private String inthotelPermission;

	private String trainPermission;

	private String tourPermission;

	private String lowPriceControl;

	private String needSubmitApply;

	private String createApplyFlag;

	/**
	 * The settle fields parallel the permission fields product by product, but nothing here ties a
	 * settle value to its permission value, so callers must set each pair themselves.
	 */
	private String settleDomair;

	private String settleIntair;

	/**
	 * Stored as a String, so leading zeros, separators or a plus sign are kept exactly as given.
	 */
	private String hotPhoneNumber;

	private String onlineService;

	private String settleIntHotel;

	private String settleTrain;

	private String settleTour;

	private String settleDomHotel;

	private String bookCustomTicket;
	
	private String hiddenLeaderauthFlag;
	
	private String defaultSelfConfig;
	/**
	 * 是否要显示选择旅客类型相关选择，Y或者N，Y的时候就展示选择旅客类型相关选择
	 */
	private String showPasserTypeFlag;

	/**
	 * Leaves every field null, including the Boolean binding flag, so an unset flag reads as null
	 * rather than false.
	 */
	public MobileCurrentUserConfigsBean() {
		super();
	}

	/**
	 * Named getBind rather than getIsBind, so JavaBeans-based tools see the property as bind, not
	 * isBind. Because the type is the Boolean wrapper, an is-prefixed getter would not be
	 * recognised as a property anyway. Unboxing the result straight into a boolean throws
	 * NullPointerException while the flag is unset.
	 */
	public Boolean getBind() {
		return isBind;
	}

	public void setBind(Boolean bind) {
		isBind = bind;
	}

	public String getShowNotifyLeader() {
		return showNotifyLeader;
	}

	public void setShowNotifyLeader(String showNotifyLeader) {
		this.showNotifyLeader = showNotifyLeader;
	}

	public String getCompanionFlag() {
		return companionFlag;
	}

	public void setCompanionFlag(String companionFlag) {
		this.companionFlag = companionFlag;
	}

	/**
	 * Backs showPassenTypeFlag, which is a separate property from showPasserTypeFlag further down.
	 * Writing one leaves the other untouched, so a caller that sets only one must also read that
	 * same one.
	 */
	public String getShowPassenTypeFlag() {
		return showPassenTypeFlag;
	}

	public void setShowPassenTypeFlag(String showPassenTypeFlag) {
		this.showPassenTypeFlag = showPassenTypeFlag;
	}

	public String getAllowAgentBookFlag() {
		return allowAgentBookFlag;
	}

	public void setAllowAgentBookFlag(String allowAgentBookFlag) {
		this.allowAgentBookFlag = allowAgentBookFlag;
	}


	public String getEnabledSelectInsure() {
		return enabledSelectInsure;
	}

	public void setEnabledSelectInsure(String enabledSelectInsure) {
		this.enabledSelectInsure = enabledSelectInsure;
	}

	public String getShowChooseApproverFlag() {
		return showChooseApproverFlag;
	}

	public void setShowChooseApproverFlag(String showChooseApproverFlag) {
		this.showChooseApproverFlag = showChooseApproverFlag;
	}

	public String getDidiCarFlag() {
		return didiCarFlag;
	}

	public void setDidiCarFlag(String didiCarFlag) {
		this.didiCarFlag = didiCarFlag;
	}

	public String getDomairPermission() {
		return domairPermission;
	}

	public void setDomairPermission(String domairPermission) {
		this.domairPermission = domairPermission;
	}

	public String getIntairPermission() {
		return intairPermission;
	}

	public void setIntairPermission(String intairPermission) {
		this.intairPermission = intairPermission;
	}

	public String getDomhotelPermission() {
		return domhotelPermission;
	}

	public void setDomhotelPermission(String domhotelPermission) {
		this.domhotelPermission = domhotelPermission;
	}

	public String getInthotelPermission() {
		return inthotelPermission;
	}

	public void setInthotelPermission(String inthotelPermission) {
		this.inthotelPermission = inthotelPermission;
	}

	public String getTrainPermission() {
		return trainPermission;
	}

	public void setTrainPermission(String trainPermission) {
		this.trainPermission = trainPermission;
	}

	public String getTourPermission() {
		return tourPermission;
	}

	public void setTourPermission(String tourPermission) {
		this.tourPermission = tourPermission;
	}

	public String getLowPriceControl() {
		return lowPriceControl;
	}

	public void setLowPriceControl(String lowPriceControl) {
		this.lowPriceControl = lowPriceControl;
	}

	public String getNeedSubmitApply() {
		return needSubmitApply;
	}

	public void setNeedSubmitApply(String needSubmitApply) {
		this.needSubmitApply = needSubmitApply;
	}

	public String getCreateApplyFlag() {
		return createApplyFlag;
	}

	public void setCreateApplyFlag(String createApplyFlag) {
		this.createApplyFlag = createApplyFlag;
	}

	public String getSettleDomair() {
		return settleDomair;
	}

	public void setSettleDomair(String settleDomair) {
		this.settleDomair = settleDomair;
	}

	public String getSettleIntair() {
		return settleIntair;
	}

	public void setSettleIntair(String settleIntair) {
		this.settleIntair = settleIntair;
	}

	public String getHotPhoneNumber() {
		return hotPhoneNumber;
	}

	public void setHotPhoneNumber(String hotPhoneNumber) {
		this.hotPhoneNumber = hotPhoneNumber;
	}

	public String getOnlineService() {
		return onlineService;
	}

	public void setOnlineService(String onlineService) {
		this.onlineService = onlineService;
	}

	public String getSettleIntHotel() {
		return settleIntHotel;
	}

	public void setSettleIntHotel(String settleIntHotel) {
		this.settleIntHotel = settleIntHotel;
	}

	public String getSettleTrain() {
		return settleTrain;
	}

	public void setSettleTrain(String settleTrain) {
		this.settleTrain = settleTrain;
	}

	public String getSettleTour() {
		return settleTour;
	}

	public void setSettleTour(String settleTour) {
		this.settleTour = settleTour;
	}

	public String getSettleDomHotel() {
		return settleDomHotel;
	}

	public void setSettleDomHotel(String settleDomHotel) {
		this.settleDomHotel = settleDomHotel;
	}

	public String getBookCustomTicket() {
		return bookCustomTicket;
	}

	public void setBookCustomTicket(String bookCustomTicket) {
		this.bookCustomTicket = bookCustomTicket;
	}

	public String getHiddenLeaderauthFlag() {
		return hiddenLeaderauthFlag;
	}

	public void setHiddenLeaderauthFlag(String hiddenLeaderauthFlag) {
		this.hiddenLeaderauthFlag = hiddenLeaderauthFlag;
	}

	public String getDefaultSelfConfig() {
		return defaultSelfConfig;
	}

	public void setDefaultSelfConfig(String defaultSelfConfig) {
		this.defaultSelfConfig = defaultSelfConfig;
	}

	/**
	 * Per its field comment, this Y or N value decides whether the passenger-type choices are
	 * shown; nothing here derives it from showPassenTypeFlag or keeps the two in step.
	 */
	public String getShowPasserTypeFlag() {
		return showPasserTypeFlag;
	}

	public void setShowPasserTypeFlag(String showPasserTypeFlag) {
		this.showPasserTypeFlag = showPasserTypeFlag;
	}

}
