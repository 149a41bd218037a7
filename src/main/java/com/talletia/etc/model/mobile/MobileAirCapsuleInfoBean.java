/*
 * Holds a flat set of mutable values, named for fares, taxes, policies, insurance, service charges
 * and rule ids, that can be passed between layers and sent through Java serialization. It has no
 * logic of its own: each instance field has a public getter and setter that only read or assign
 * it, with no validation, conversion or cross-field update. Calls may therefore come in any order,
 * and any field may be left unset. Every consistency rule between fields, such as a fee matching
 * its bundle flag or a final price agreeing with its parts, belongs to the callers that fill and
 * read the bean.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Map;

/**
 * No constructor is declared, so the implicit public no-argument one builds an empty bean that
 * bean tools and mappers can then fill through the setters. Equality is not overridden, so two
 * beans holding the same values are still unequal and hash by identity.
 */
public class MobileAirCapsuleInfoBean implements Serializable {
    /**
     * Fixed so that streams written by one build can still be read by another after compatible
     * edits such as adding a field; changing this number makes Java serialization reject older
     * streams with an InvalidClassException.
     */
    private static final long serialVersionUID = -4886748823690728284L;

    private String provideItinerary;

    private String provideScore;

    /**
     * Wrapper-typed numbers like this one stay null until set, and unboxing a null in arithmetic
     * or comparison throws a NullPointerException, so readers must check for null first.
     */
    private Double cashBackAmount;

    private String cardType;

    private String gpFlag;

    private String sign;

    private String signPolicy;

    private String airRemark;

    /**
     * Kept as an Integer with no range check, so null, zero and negative values are all stored as
     * given.
     */
    private Integer index;

    private String showDisCount;

    private String scapShow;

    /**
     * Stored independently of ticketPrice; setting one never changes the other, so callers that
     * want both must set both.
     */
    private Double initTicketPrice;

    // 特价舱位返现
    private Double cashBackPoint;

    /**
     * Held as text rather than a number, so any arithmetic needs parsing first, and a blank or
     * non-numeric value is stored without complaint.
     */
    private String agioPriceShow;

    private String agioShow;

    // 手机支付浮动点数
    private Double mobileFloatPoint;

    // 柜台浮动点数
    private Double callcenterFloatPoint;

    private Long freightId;

    private String baseCabin;

    /**
     * Boolean wrapper, so it has three states: true, false, and null when never set. Its accessor
     * pair is getIsProtocol/setIsProtocol, which bean introspection exposes as a property named
     * "isProtocol".
     */
    private Boolean isProtocol;

    private Long allowanceId;

    /**
     * This and yfPrice are strings while most other amounts are Double, so they cannot be summed
     * with the numeric fields without parsing.
     */
    private String yhPrice;

    private String yfPrice;

    private Double standardPrice;

    private String officeNo;

    private Double fuelPrice;

    private Double airportPrice;

    /**
     * The underscore carries into the accessors getSup_name/setSup_name, so the property name seen
     * by mappers and serializers keyed on bean properties is "sup_name".
     */
    private String sup_name;

    private String ticketEff;

    private String policyId;

    /**
     * Nothing here derives this value from ticketPrice, the taxes or any discount; it holds
     * whatever the caller last set.
     */
    private Double finallyPrice;

    private String policyType;

    private String scap;

    private Double disc;

    private String scapNum;

    private String eiSign;

    private String tickettype;

    private String etdz;

    private String worktime;

    private String cabinGradeName;

    private Double ticketPrice;

    private Long protocolId;

    /**
     * Primitive boolean, so it reads false until set and can never be null, unlike the Boolean
     * fields; its getter uses the "is" prefix.
     */
    private boolean bundInsurance;

    private String insuranceType;

    /**
     * Not tied to bundInsurance: a fee can be stored while the flag is false, and the flag can be
     * true with this left null.
     */
    private Double insuranceFee;

    private String insuranceComment;

    /**
     * Same shape as bundInsurance: a primitive flag defaulting to false that serviceCharge and
     * serviceComment do not depend on.
     */
    private boolean bundService;

    private Double serviceCharge;

    private String serviceComment;

    /**
     * Stored and returned as the very map the caller passes, so a change made through any holder
     * of the reference shows in every other. For this bean to serialize, the map implementation
     * and its contents must be serializable too; the String keys and values are.
     */
    private Map<String, String> segmentMap;

    private Double remiseAmount;

    /**
     * The initializer only runs when the bean is built with the constructor. Java serialization
     * does not run it, so a bean read from a stream that lacks this field gets null, not "N".
     */
    private String owSpecialFlag = "N";

    /**
     * Defaults to "N" on its own; nothing links it to owSpecialFlag, so each must be set
     * separately.
     */
    private String rtSpecialFlag = "N";

    private String flightType;

    /**
     * Primitive flag, false until set.
     */
    private boolean bookLimitFlag;

    /**
     * Kept as a nullable Long with no unit conversion; the number passes through unchanged.
     */
    private Long checkInEndTime;

    // 是否需要查询验价接口的标志
    private String needCheckPriceFlag;

    private Long spRuleId;

    private String markMemoZh;
    
    private String markMemoEn;
    
    private String cabinMark;
    
    private String cabinMarkName;

    private Long preDay;

    private String saleMode;

    /**
     * Both age bounds are strings, so comparing them directly is lexical (for example "10" sorts
     * before "9"); parse them before any numeric range check.
     */
    private String startAge;

    private String endAge;

    private String protocolNo;

    /**
     * The adult, child and baby rule ids are three independent fields; setting this one fills
     * neither childBcsRuleId nor babyBcsRuleId.
     */
    private Long bcsRuleId;

    private Double netPrice;

    /**
     * The child and baby policy texts are separate from changPolicy, backPolicy and signPolicy and
     * are not copied from them, so a reader must fall back on its own if one is null.
     */
    private String childChangePolicy;

    private String childBackPolicy;

    private String childSignPolicy;

    private String babyChangePolicy;

    private String babyBackPolicy;

    private String babySignPolicy;

    private String dcAirline;

    /**
     * The property is named "changPolicy" exactly as spelled, and its accessors keep that
     * spelling.
     */
    private String changPolicy;

    private String backPolicy;

    private String cabinGrade;

    private Long childBcsRuleId;

    private Long babyBcsRuleId;

    /**
     * A separate value from cashBackPoint and cashBackAmount; none of the three is computed from
     * another.
     */
    private Double backPoint;
    
    /**
     * Boolean wrapper with a get-prefixed getter, so it appears as the property "uuUseDiscount"
     * and may be null when never set.
     */
    private Boolean uuUseDiscount;
    
    private String cashBackType;
    
    /**
     * Each getter from here on returns its field directly, with no defaulting, so an unset wrapper
     * field comes back as null.
     */
    public Double getCashBackPoint() {
        return cashBackPoint;
    }

    public void setCashBackPoint(Double cashBackPoint) {
        this.cashBackPoint = cashBackPoint;
    }

    public Double getMobileFloatPoint() {
        return mobileFloatPoint;
    }

    public void setMobileFloatPoint(Double mobileFloatPoint) {
        this.mobileFloatPoint = mobileFloatPoint;
    }

    public Double getCallcenterFloatPoint() {
        return callcenterFloatPoint;
    }

    public void setCallcenterFloatPoint(Double callcenterFloatPoint) {
        this.callcenterFloatPoint = callcenterFloatPoint;
    }

    public Double getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(Double cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public String getProvideScore() {
        return provideScore;
    }

    public void setProvideScore(String provideScore) {
        this.provideScore = provideScore;
    }

    public String getProvideItinerary() {
        return provideItinerary;
    }

    public void setProvideItinerary(String provideItinerary) {
        this.provideItinerary = provideItinerary;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStartAge() {
        return startAge;
    }

    public void setStartAge(String startAge) {
        this.startAge = startAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public String getGpFlag() {
        return gpFlag;
    }

    public void setGpFlag(String gpFlag) {
        this.gpFlag = gpFlag;
    }

    /**
     * Uses the "is" prefix because the field is a primitive boolean, which lets bean introspection
     * see it as property "bundInsurance".
     */
    public boolean isBundInsurance() {
        return bundInsurance;
    }

    public void setBundInsurance(boolean bundInsurance) {
        this.bundInsurance = bundInsurance;
    }

    public String getSaleMode() {
        return saleMode;
    }

    public void setSaleMode(String saleMode) {
        this.saleMode = saleMode;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public Double getInsuranceFee() {
        return insuranceFee;
    }

    public void setInsuranceFee(Double insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public String getInsuranceComment() {
        return insuranceComment;
    }

    public void setInsuranceComment(String insuranceComment) {
        this.insuranceComment = insuranceComment;
    }

    public boolean isBundService() {
        return bundService;
    }

    public void setBundService(boolean bundService) {
        this.bundService = bundService;
    }

    public Double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(Double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getServiceComment() {
        return serviceComment;
    }

    public void setServiceComment(String serviceComment) {
        this.serviceComment = serviceComment;
    }

    /**
     * Returns the stored reference, not a copy, so callers mutate the bean's own map.
     */
    public Map<String, String> getSegmentMap() {
        return segmentMap;
    }

    /**
     * Keeps the given reference, so later changes the caller makes to that map show through this
     * bean; null is accepted.
     */
    public void setSegmentMap(Map<String, String> segmentMap) {
        this.segmentMap = segmentMap;
    }

    public String getProtocolNo() {
        return protocolNo;
    }

    public void setProtocolNo(String protocolNo) {
        this.protocolNo = protocolNo;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getShowDisCount() {
        return showDisCount;
    }

    public void setShowDisCount(String showDisCount) {
        this.showDisCount = showDisCount;
    }

    public String getScapShow() {
        return scapShow;
    }

    public void setScapShow(String scapShow) {
        this.scapShow = scapShow;
    }

    public String getAgioPriceShow() {
        return agioPriceShow;
    }

    public void setAgioPriceShow(String agioPriceShow) {
        this.agioPriceShow = agioPriceShow;
    }

    public String getAgioShow() {
        return agioShow;
    }

    public void setAgioShow(String agioShow) {
        this.agioShow = agioShow;
    }

    public boolean isBookLimitFlag() {
        return bookLimitFlag;
    }

    public void setBookLimitFlag(boolean bookLimitFlag) {
        this.bookLimitFlag = bookLimitFlag;
    }

    public Long getCheckInEndTime() {
        return checkInEndTime;
    }

    public void setCheckInEndTime(Long checkInEndTime) {
        this.checkInEndTime = checkInEndTime;
    }

    public String getNeedCheckPriceFlag() {
        return needCheckPriceFlag;
    }

    public void setNeedCheckPriceFlag(String needCheckPriceFlag) {
        this.needCheckPriceFlag = needCheckPriceFlag;
    }

    public Long getAllowanceId() {
        return allowanceId;
    }

    public void setAllowanceId(Long allowanceId) {
        this.allowanceId = allowanceId;
    }

    public Long getPreDay() {
        return preDay;
    }

    public void setPreDay(Long preDay) {
        this.preDay = preDay;
    }

    public String getDcAirline() {
        return dcAirline;
    }

    public void setDcAirline(String dcAirline) {
        this.dcAirline = dcAirline;
    }

    public String getBabyChangePolicy() {
        return babyChangePolicy;
    }

    public void setBabyChangePolicy(String babyChangePolicy) {
        this.babyChangePolicy = babyChangePolicy;
    }

    public String getBabyBackPolicy() {
        return babyBackPolicy;
    }

    public void setBabyBackPolicy(String babyBackPolicy) {
        this.babyBackPolicy = babyBackPolicy;
    }

    public String getBabySignPolicy() {
        return babySignPolicy;
    }

    public void setBabySignPolicy(String babySignPolicy) {
        this.babySignPolicy = babySignPolicy;
    }

    public String getChildChangePolicy() {
        return childChangePolicy;
    }

    public void setChildChangePolicy(String childChangePolicy) {
        this.childChangePolicy = childChangePolicy;
    }

    public String getChildBackPolicy() {
        return childBackPolicy;
    }

    public void setChildBackPolicy(String childBackPolicy) {
        this.childBackPolicy = childBackPolicy;
    }

    public String getChildSignPolicy() {
        return childSignPolicy;
    }

    public void setChildSignPolicy(String childSignPolicy) {
        this.childSignPolicy = childSignPolicy;
    }

    public Boolean getUuUseDiscount() {
        return uuUseDiscount;
    }

    public void setUuUseDiscount(Boolean uuUseDiscount) {
        this.uuUseDiscount = uuUseDiscount;
    }

    public String getBaseCabin() {
        return baseCabin;
    }

    public void setBaseCabin(String baseCabin) {
        this.baseCabin = baseCabin;
    }

    public Long getFreightId() {
        return freightId;
    }

    public void setFreightId(Long freightId) {
        this.freightId = freightId;
    }

    public Double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(Double standardPrice) {
        this.standardPrice = standardPrice;
    }

    /**
     * Bean introspection accepts an "is" getter only for a primitive boolean, so this Boolean uses
     * "getIs", which yields the property name "isProtocol".
     */
    public Boolean getIsProtocol() {
        return isProtocol;
    }

    public void setIsProtocol(Boolean isProtocol) {
        this.isProtocol = isProtocol;
    }

    public Long getSpRuleId() {
        return spRuleId;
    }

    public void setSpRuleId(Long spRuleId) {
        this.spRuleId = spRuleId;
    }

    public Double getNetPrice() {
        return netPrice;
    }

    public void setNetPrice(Double netPrice) {
        this.netPrice = netPrice;
    }

    public String getChangPolicy() {
        return changPolicy;
    }

    public void setChangPolicy(String changPolicy) {
        this.changPolicy = changPolicy;
    }

    public String getBackPolicy() {
        return backPolicy;
    }

    public void setBackPolicy(String backPolicy) {
        this.backPolicy = backPolicy;
    }

    /**
     * Accessor names follow the field name exactly, underscore included.
     */
    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    public String getTicketEff() {
        return ticketEff;
    }

    public void setTicketEff(String ticketEff) {
        this.ticketEff = ticketEff;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public Double getBackPoint() {
        return backPoint;
    }

    public void setBackPoint(Double backPoint) {
        this.backPoint = backPoint;
    }

    public Double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(Double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public Double getFinallyPrice() {
        return finallyPrice;
    }

    public void setFinallyPrice(Double finallyPrice) {
        this.finallyPrice = finallyPrice;
    }

    public String getYhPrice() {
        return yhPrice;
    }

    public void setYhPrice(String yhPrice) {
        this.yhPrice = yhPrice;
    }

    public String getYfPrice() {
        return yfPrice;
    }

    public void setYfPrice(String yfPrice) {
        this.yfPrice = yfPrice;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getScap() {
        return scap;
    }

    public void setScap(String scap) {
        this.scap = scap;
    }

    public Double getDisc() {
        return disc;
    }

    public void setDisc(Double disc) {
        this.disc = disc;
    }

    public String getScapNum() {
        return scapNum;
    }

    public void setScapNum(String scapNum) {
        this.scapNum = scapNum;
    }

    public String getEiSign() {
        return eiSign;
    }

    public void setEiSign(String eiSign) {
        this.eiSign = eiSign;
    }

    public String getTickettype() {
        return tickettype;
    }

    public void setTickettype(String tickettype) {
        this.tickettype = tickettype;
    }

    public String getEtdz() {
        return etdz;
    }

    public void setEtdz(String etdz) {
        this.etdz = etdz;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getCabinGradeName() {
        return cabinGradeName;
    }

    public void setCabinGradeName(String cabinGradeName) {
        this.cabinGradeName = cabinGradeName;
    }

    public Double getAirportPrice() {
        return airportPrice;
    }

    public void setAirportPrice(Double airportPrice) {
        this.airportPrice = airportPrice;
    }

    public Double getFuelPrice() {
        return fuelPrice;
    }

    public void setFuelPrice(Double fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    public String getCabinGrade() {
        return cabinGrade;
    }

    public void setCabinGrade(String cabinGrade) {
        this.cabinGrade = cabinGrade;
    }

    public String getSignPolicy() {
        return signPolicy;
    }

    public void setSignPolicy(String signPolicy) {
        this.signPolicy = signPolicy;
    }

    public String getAirRemark() {
        return airRemark;
    }

    public void setAirRemark(String airRemark) {
        this.airRemark = airRemark;
    }

    public Double getInitTicketPrice() {
        return initTicketPrice;
    }

    public void setInitTicketPrice(Double initTicketPrice) {
        this.initTicketPrice = initTicketPrice;
    }

    public String getFlightType() {
        return flightType;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public Double getRemiseAmount() {
        return remiseAmount;
    }

    public void setRemiseAmount(Double remiseAmount) {
        this.remiseAmount = remiseAmount;
    }

    public String getOwSpecialFlag() {
        return owSpecialFlag;
    }

    /**
     * Accepts any value, null included, and overwrites the "N" default set at construction.
     */
    public void setOwSpecialFlag(String owSpecialFlag) {
        this.owSpecialFlag = owSpecialFlag;
    }

    public String getRtSpecialFlag() {
        return rtSpecialFlag;
    }

    public void setRtSpecialFlag(String rtSpecialFlag) {
        this.rtSpecialFlag = rtSpecialFlag;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(Long protocolId) {
        this.protocolId = protocolId;
    }

    public String getCabinMark() {
        return cabinMark;
    }

    public void setCabinMark(String cabinMark) {
        this.cabinMark = cabinMark;
    }

    public String getMarkMemoZh() {
        return markMemoZh;
    }

    public String getCabinMarkName() {
        return cabinMarkName;
    }

    public void setCabinMarkName(String cabinMarkName) {
        this.cabinMarkName = cabinMarkName;
    }

    /**
     * Pairs with getMarkMemoZh further up; the getter and setter are split by the cabinMarkName
     * accessors but act on the same field.
     */
    public void setMarkMemoZh(String markMemoZh) {
        this.markMemoZh = markMemoZh;
    }

    public String getMarkMemoEn() {
        return markMemoEn;
    }

    public void setMarkMemoEn(String markMemoEn) {
        this.markMemoEn = markMemoEn;
    }
    /**
     * Plain accessor with no link to cashBackAmount or cashBackPoint; setting a type does not fill
     * or clear either amount.
     */
    public String getCashBackType() {
        return cashBackType;
    }

    public void setCashBackType(String cashBackType) {
        this.cashBackType = cashBackType;
    }

    public Long getBcsRuleId() {
        return bcsRuleId;
    }

    public void setBcsRuleId(Long bcsRuleId) {
        this.bcsRuleId = bcsRuleId;
    }

    public Long getChildBcsRuleId() {
        return childBcsRuleId;
    }

    public void setChildBcsRuleId(Long childBcsRuleId) {
        this.childBcsRuleId = childBcsRuleId;
    }

    public Long getBabyBcsRuleId() {
        return babyBcsRuleId;
    }

    /**
     * Like every setter here, it stores the value without any check, so null clears the baby rule
     * id.
     */
    public void setBabyBcsRuleId(Long babyBcsRuleId) {
        this.babyBcsRuleId = babyBcsRuleId;
    }
}
