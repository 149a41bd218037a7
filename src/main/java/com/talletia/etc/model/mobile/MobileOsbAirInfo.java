/*
 * Holds one flight offer for mobile display as a flat, serializable set of values: route and
 * terminal data, dates and times, cabin and fare figures, policy texts, child and baby variants,
 * insurance and aircraft details, and a list of MobileOsbAirCapsuleInfo entries. Every accessor
 * reads or writes exactly one field with no conversion, validation or derived value. Any agreement
 * between fields, such as a price matching a discount, is left to the code that fills the object.
 * Boxed numbers, strings and the list start null, and primitive booleans start false, until a
 * setter runs.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serialization depends on the serialVersionUID the runtime computes from the class shape, because
 * none is declared here. Adding, removing or retyping any field changes that value, so a stream
 * written with the old shape then fails to deserialize with InvalidClassException. An instance
 * holding a non-empty capList serializes only if its elements are serializable too.
 */
public class MobileOsbAirInfo  implements Serializable {

    /** 起飞航站楼 */
    private String fromTerminal;
    
    /** 到达航站楼 */
    private String toTerminal;
    
    /** 起飞日期 */
    private Date takeoffDate;
    
    /** 到达日期 */
    private Date landDate;
    
    /** 起飞时间 */
    private String takeoffTime;
    
    /** 到达时间 */
    private String landingTime;

    /** 起飞机场 */
    private String takeoffPort;

    /** 目的机场 */
    private String landingPort;

    /** 起飞机场名称 */
    private String takeoffPortName;

    /** 目的机场名称 */
    private String landingPortName;

    /** 起飞城市 */
    private String fromCity;

    /** 目的城市 */
    private String toCity;



    /**
     * 起飞城市
     */
    private String fromCityName;

    /**
     * 目的城市
     */
    private String toCityName;

    /**
     * 航空公司名称
     */
    private String airlineCompanyName;

    /**
     * 舱位折扣
     */
    private Double discount;

    /**
     * 舱位
     */
    private String cabin;

    /**
     * 舱位等级
     */
    private String cabinGradeName;


    /**
     * 优惠价格
     */
    private Double finallyPrice;

    /**
     * 过站费
     */
    private Double airportPrice;

    /**
     * 燃油费
     */
    private Double fuelPrice;

    /**
     * 余票数
     */
    private String scapNum;

    /**
     * 备注
     */
    private String memo;

    /**
     * 改签政策
     */
    private String changPolicy;

    /**
     * 退票政策
     */
    private String backPolicy;

    /**
     * 签转政策
     */
    private String signPolicy;

    /**
     * 往返标准价
     */
    private Double standardPrice;

    /**
     * 航班号
     */
    private String fltno;

    /**
     * 飞机座位机型
     */
    private String planesty;

    /**
     * 经停次数
     */
    private String stopnum;

    /**
     * 经停信息
     */
    private String stopInfo;

    /**
     * 航空公司
     */
    private String airline;

    /**
     * 政策荐位
     */
    private List<MobileOsbAirCapsuleInfo> capList;

    /**
     * 含税价格
     */
    private Double ticketPrice;
    /**
     * Nullable Double kept beside the per-cabin prices. Nothing in this class computes it from
     * capList or compares it with ticketPrice, so the code that sets it decides which value counts
     * as lowest.
     */
    private Double lowestPrice;

    /**
     * 最低折扣
     */
    private Double lowestDiscount;

    /**
     * 基础舱位（用来匹配公务舱）
     */
    private String baseCabin;

    /**
     * Stored separately from ticketPrice, and neither setter touches the other field. Both values
     * therefore stay side by side, and one may be null while the other is set.
     */
    private Double initTicketPrice;

    /**
     * 服务费
     */
    private Double serviceCharge;

    /**
     * 低价航空公司
     */
    private String dcAirline;
    
    /**
     * 基础价
     */
    private Long tpm;
    
    /**
     * Primitive, so it reads false until setDc is called. Its accessors are named isDc and setDc,
     * so JavaBeans-style introspection reports the property as "dc", not "isDc". Any mapper that
     * works from accessor names uses that shorter name.
     */
    private boolean isDc;
    
    /** 航空微言 */
    private String airRemark;
    
    /**
     * 准点率,数字类型，若准点率为64%，传入给前台64
     */
    private Long punctualityRate;
    
    /**
     * 是否特价票
     */
    private boolean specialFlag;
    
    /** 机票可预定的提前天数 */
    private Long preDay;

    /** 是否显示可预定的提前天数 */
    private boolean showPreDay;
    
    /**
     * GP航班表示
     */
    private String gpFlag;
    
    /** 舱位标识 */
    private String cabinMark;
    
    /** 舱位标识名称 */
    private String cabinMarkName;
    
    /** 舱位备注中文 */
    private String markMemoZh;
    
    /** 舱位备注英文 */
    private String markMemoEn;
    /**
     * Free text, stored and returned unchanged, with no fixed set of allowed values checked here.
     */
    private String productTypeName;
    
    /**
     * Plain text with no mapping to codes in this class; null comes back when it was never set.
     */
    private String meal;

    /**
     * Child counterparts of changPolicy, backPolicy and signPolicy, each set on its own. Nothing
     * copies the adult text across, so an unset child policy returns null, not the adult value.
     */
    private String childChangePolicy;
    private String childBackPolicy;
    private String childSignPolicy;

    /**
     * The baby counterparts of the same three policy texts, again with no fallback to the adult or
     * child fields.
     */
    private String babyChangePolicy;
    private String babyBackPolicy;
    private String babySignPolicy;
    /**
     * Child and baby airport and fuel charges, separate from the adult airportPrice and fuelPrice.
     * No total is computed here, and unboxing one of them while it is null in arithmetic throws
     * NullPointerException.
     */
    private Double childAirportPrice;
    private Double childFuelPrice;
    private Double babyAirportPrice;
    private Double babyFuelPrice;
    /**
     * Primitive flag, false by default. It is not tied to insuranceType, insuranceFee or
     * insuranceComment, so setting it leaves those null unless they are set as well.
     */
    private boolean bundInsurance;
    private String saleMode;
    private String insuranceType;
    /**
     * Nullable Double kept apart from ticketPrice and serviceCharge. Any total that includes it
     * must be summed by the caller.
     */
    private Double insuranceFee;
    private String insuranceComment;
    /**
     * Aircraft type code, type name and size live alongside the planesty field above. The class
     * keeps them apart and never fills one from another.
     */
    private String planeType;
    private String planeTypeName;
    private String planeSize;
    /**
     * Held as text rather than a number, and nothing here parses it.
     */
    private String seats;

    public String getFromTerminal() {
        return fromTerminal;
    }

    public void setFromTerminal(String fromTerminal) {
        this.fromTerminal = fromTerminal;
    }

    public String getToTerminal() {
        return toTerminal;
    }

    public void setToTerminal(String toTerminal) {
        this.toTerminal = toTerminal;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it changes this
     * object's takeoff date. getLandDate behaves the same way, and both setters keep the caller's
     * instance.
     */
    public Date getTakeoffDate() {
        return takeoffDate;
    }

    public void setTakeoffDate(Date takeoffDate) {
        this.takeoffDate = takeoffDate;
    }

    public Date getLandDate() {
        return landDate;
    }

    public void setLandDate(Date landDate) {
        this.landDate = landDate;
    }

    /**
     * Kept as a String separate from takeoffDate. The class neither combines the two nor checks
     * that they agree, so a caller needing a full timestamp must join them itself.
     */
    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public String getLandingTime() {
        return landingTime;
    }

    public void setLandingTime(String landingTime) {
        this.landingTime = landingTime;
    }

    public String getTakeoffPort() {
        return takeoffPort;
    }

    public void setTakeoffPort(String takeoffPort) {
        this.takeoffPort = takeoffPort;
    }

    public String getLandingPort() {
        return landingPort;
    }

    public void setLandingPort(String landingPort) {
        this.landingPort = landingPort;
    }

    public String getTakeoffPortName() {
        return takeoffPortName;
    }

    public void setTakeoffPortName(String takeoffPortName) {
        this.takeoffPortName = takeoffPortName;
    }

    public String getLandingPortName() {
        return landingPortName;
    }

    public void setLandingPortName(String landingPortName) {
        this.landingPortName = landingPortName;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getAirlineCompanyName() {
        return airlineCompanyName;
    }

    public void setAirlineCompanyName(String airlineCompanyName) {
        this.airlineCompanyName = airlineCompanyName;
    }

    /**
     * Returns the boxed value as set, possibly null. Nothing here relates it to finallyPrice or
     * standardPrice.
     */
    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getCabinGradeName() {
        return cabinGradeName;
    }

    public void setCabinGradeName(String cabinGradeName) {
        this.cabinGradeName = cabinGradeName;
    }

    public Double getFinallyPrice() {
        return finallyPrice;
    }

    public void setFinallyPrice(Double finallyPrice) {
        this.finallyPrice = finallyPrice;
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

    /**
     * The remaining-ticket count is text, so a caller comparing it as a number must parse it and
     * handle null or non-numeric content.
     */
    public String getScapNum() {
        return scapNum;
    }

    public void setScapNum(String scapNum) {
        this.scapNum = scapNum;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getSignPolicy() {
        return signPolicy;
    }

    public void setSignPolicy(String signPolicy) {
        this.signPolicy = signPolicy;
    }

    public Double getStandardPrice() {
        return standardPrice;
    }

    public void setStandardPrice(Double standardPrice) {
        this.standardPrice = standardPrice;
    }

    public String getFltno() {
        return fltno;
    }

    public void setFltno(String fltno) {
        this.fltno = fltno;
    }

    public String getPlanesty() {
        return planesty;
    }

    public void setPlanesty(String planesty) {
        this.planesty = planesty;
    }

    /**
     * Stop count is likewise text with no parsing or range check.
     */
    public String getStopnum() {
        return stopnum;
    }

    public void setStopnum(String stopnum) {
        this.stopnum = stopnum;
    }

    public String getStopInfo() {
        return stopInfo;
    }

    public void setStopInfo(String stopInfo) {
        this.stopInfo = stopInfo;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    /**
     * Returns the list reference held here, so adding or removing entries through it alters this
     * object. It returns null, not an empty list, when no list was set.
     */
    public List<MobileOsbAirCapsuleInfo> getCapList() {
        return capList;
    }

    /**
     * Keeps the caller's list without copying, so later changes the caller makes stay visible
     * here.
     */
    public void setCapList(List<MobileOsbAirCapsuleInfo> capList) {
        this.capList = capList;
    }

    /**
     * Boxed and nullable, so unboxing an unset price in arithmetic throws NullPointerException.
     * Check for null before use.
     */
    public Double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(Double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(Double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public Double getLowestDiscount() {
        return lowestDiscount;
    }

    public void setLowestDiscount(Double lowestDiscount) {
        this.lowestDiscount = lowestDiscount;
    }

    public String getBaseCabin() {
        return baseCabin;
    }

    public void setBaseCabin(String baseCabin) {
        this.baseCabin = baseCabin;
    }

    public Double getInitTicketPrice() {
        return initTicketPrice;
    }

    public void setInitTicketPrice(Double initTicketPrice) {
        this.initTicketPrice = initTicketPrice;
    }

    public Double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(Double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getDcAirline() {
        return dcAirline;
    }

    public void setDcAirline(String dcAirline) {
        this.dcAirline = dcAirline;
    }

	public Long getTpm() {
		return tpm;
	}

	public void setTpm(Long tpm) {
		this.tpm = tpm;
	}

    /**
     * Reads the isDc field; this accessor pair is what makes introspection name the property "dc".
     */
    public boolean isDc() {
        return isDc;
    }

    public void setDc(boolean isDc) {
        this.isDc = isDc;
    }

	public String getAirRemark() {
		return airRemark;
	}

	public void setAirRemark(String airRemark) {
		this.airRemark = airRemark;
	}

    /**
     * Stored as given, and nothing clamps it to the 0 to 100 range.
     */
    public Long getPunctualityRate() {
        return punctualityRate;
    }

    public void setPunctualityRate(Long punctualityRate) {
        this.punctualityRate = punctualityRate;
    }

    public boolean isSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(boolean specialFlag) {
        this.specialFlag = specialFlag;
    }

    /**
     * Independent of showPreDay: setting a number here does not switch the display flag on, which
     * stays false until setShowPreDay(true).
     */
    public Long getPreDay() {
        return preDay;
    }

    public void setPreDay(Long preDay) {
        this.preDay = preDay;
    }

    public boolean isShowPreDay() {
        return showPreDay;
    }

    public void setShowPreDay(boolean showPreDay) {
        this.showPreDay = showPreDay;
    }

	public String getGpFlag() {
		return gpFlag;
	}

	public void setGpFlag(String gpFlag) {
		this.gpFlag = gpFlag;
	}

	public String getCabinMark() {
		return cabinMark;
	}

	public void setCabinMark(String cabinMark) {
		this.cabinMark = cabinMark;
	}

	public String getCabinMarkName() {
		return cabinMarkName;
	}

	public void setCabinMarkName(String cabinMarkName) {
		this.cabinMarkName = cabinMarkName;
	}

	public String getMarkMemoZh() {
		return markMemoZh;
	}

	public void setMarkMemoZh(String markMemoZh) {
		this.markMemoZh = markMemoZh;
	}

	public String getMarkMemoEn() {
		return markMemoEn;
	}

	public void setMarkMemoEn(String markMemoEn) {
		this.markMemoEn = markMemoEn;
	}

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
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

    public Double getChildAirportPrice() {
        return childAirportPrice;
    }

    public void setChildAirportPrice(Double childAirportPrice) {
        this.childAirportPrice = childAirportPrice;
    }

    public Double getChildFuelPrice() {
        return childFuelPrice;
    }

    public void setChildFuelPrice(Double childFuelPrice) {
        this.childFuelPrice = childFuelPrice;
    }

    public Double getBabyAirportPrice() {
        return babyAirportPrice;
    }

    public void setBabyAirportPrice(Double babyAirportPrice) {
        this.babyAirportPrice = babyAirportPrice;
    }

    public Double getBabyFuelPrice() {
        return babyFuelPrice;
    }

    public void setBabyFuelPrice(Double babyFuelPrice) {
        this.babyFuelPrice = babyFuelPrice;
    }

    public boolean isBundInsurance() {
        return bundInsurance;
    }

    /**
     * Only sets the flag; the insurance type, fee and comment fields are unaffected.
     */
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

    public String getPlaneType() {
        return planeType;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public String getPlaneTypeName() {
        return planeTypeName;
    }

    public void setPlaneTypeName(String planeTypeName) {
        this.planeTypeName = planeTypeName;
    }

    public String getPlaneSize() {
        return planeSize;
    }

    public void setPlaneSize(String planeSize) {
        this.planeSize = planeSize;
    }

    /**
     * Returns the seat text exactly as set, or null.
     */
    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }
}
