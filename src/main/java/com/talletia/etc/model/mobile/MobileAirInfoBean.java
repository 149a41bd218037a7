/*
 * A serializable, mutable record of one flight offer. It holds the schedule, airports and
 * aircraft, the cabin and its fares and taxes, the child and infant fees and rules, rebate and
 * policy data, and the bundled insurance and service options. It also holds ready-made display
 * strings and a list of per-cabin entries. Every field is read and written only through a plain
 * getter and setter pair, with no validation, derivation or call-order requirement. Keeping
 * related fields consistent, such as a price and its display text, is left to whoever fills the
 * object.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializing an instance also serializes the objects it refers to, including each element of
 * capList, so serialization fails with NotSerializableException unless those elements' runtime
 * classes are serializable.
 */
public class MobileAirInfoBean implements Serializable {

	/**
	 * The explicit version ID keeps previously serialized instances readable after fields are
	 * added or removed. Changing this number makes those earlier streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4000617613597725035L;
	
	/**
	 * The initializer gives 1 only to instances created with new. When an instance is deserialized
	 * from a stream that lacks this field, the field stays at 0, because field initializers are
	 * not run for Serializable classes.
	 */
	private int resultInfoType = 1; // 结果类型：1只展示运价列表[默认]，2只展示航班列表，3航班与运价列表切换显示

	private String fltno;
	private String codeshare;
	private String org;
	private String dst;
	/**
	 * The departure and arrival times are kept as free-form strings. Nothing here parses them or
	 * checks their format, so any ordering or duration logic must parse them first.
	 */
	private String deptime;
	private String arrtime;

	/**
	 * These combined date-time strings are independent of deptime and arrtime. Setting one pair
	 * never updates the other, so callers must set both when both are displayed.
	 */
	private String depDatetime;
	private String arrDatetime;

	/**
	 * The Date is held by reference. The object passed to setLandDate and the one returned by
	 * getLandDate are the same instance, so mutating it outside changes this bean too.
	 */
	private Date landDate;

	private String planesty;
	private String planeType;
	private String planeTypeExplain;
	private String planeTypeName;
	private String planeSize;
	/**
	 * Seat count is a String, so a caller comparing or summing seats must parse it and must handle
	 * null or non-numeric text.
	 */
	private String seats;

	/**
	 * Despite the name, this is text rather than a number. Treat it as a display value unless the
	 * producer guarantees digits.
	 */
	private String stopnum; // 经停次数/经停信息
	private String stopInfo;
	private String asr;
	private String etkt;
	private String meal;
	private String capsule;
	private String capsuleNum;
	private String airline;
	/**
	 * The identifier, rate and amount fields use wrapper types, so null means "not provided".
	 * Unboxing a null into long or double arithmetic throws NullPointerException.
	 */
	private Long spRuleId;
	private String fromTerminal;
	private String toTerminal;
	private Long punctualityRate;
	private String signPolicy;
	private Double remiseAmount;
	private String airRemark;
	/**
	 * Boolean rather than boolean, so this field has three states: true, false, and null when
	 * never set. Code that reads it with an if statement unboxes it and fails on null.
	 */
	private Boolean isProtocol;

	private String scap; // 价格横向数据(Y100-F500。。。)
	private String cabinGrade; // 舱位等级
	private String cabinGradeName; // 共舱航班使用多个舱位等级
	/**
	 * All price fields are Double and start as null. None is computed from another here. For
	 * example, setting standardPrice to 1000.0 and agio to 0.5 leaves agioPrice null until a
	 * caller stores 500.0 itself.
	 */
	private Double agio; // 折扣
	private Double standardPrice; // 标准价
	private Double totalPrice; // 全单价
	private Double agioPrice; // 优惠价
	private Double finallyPrice; // 最终价格
	private Double airportPrice; // 机建+民航印花税
	private Double fuelPrice; // 燃油价格
	/**
	 * Kept as one string, not a list, so a consumer must split it to get individual cabin codes.
	 */
	private String scapNum; // 横向舱位序列(如[V4,J4,C2,D2,I2,Z2...])
	private Double initTicketPrice; // 最初政策提供的票面价[主要用于监控查询扫描更新标准价和票面价之后明确知道最初政策的价格]
	
	/**
	 * The policy identifier is a String, while the rule IDs below are Long. Keep the types
	 * distinct when mapping to other objects.
	 */
	private String policyId;
	private String policyType;
	private String baseCabin; // 销售舱位
	private String flightType; // 航班廉价和公务属性，001:经济舱 002:高端经济舱 003:商务舱
	private String gpFlag; // 供应商标示，01是sabre,02是思拓

	/**
	 * Nothing in this class checks that cashBackType agrees with whichever of cashBackPoint,
	 * mobileFloatPoint, callcenterFloatPoint or cashBackAmount is filled. Consumers must apply
	 * that rule.
	 */
	private Double cashBackPoint; // 积分返现
	private Double mobileFloatPoint; // 无线端积分返
	private Double callcenterFloatPoint; // 呼叫中心积分返
	private Double cashBackAmount; // 直接返现
	private String cashBackType; // 返现类型，1：仅积分返，2：仅直接返现
	private Long bcsRuleId; // BCS规则ID
	
	/**
	 * The child and infant fields mirror the adult fee and rule fields one for one but are stored
	 * separately. Setting fuelPrice or airportPrice never fills the child or infant values, which
	 * stay null until their own setters are called.
	 */
	private Double childFuelPrice; // 儿童燃油价格
	private Double childAirportPrice; // 儿童机建
	private String childChangePolicy; // 儿童改签
	private String childBackPolicy; // 儿童退票
	private String childSignPolicy; // 儿童签转
	private Long childBcsRuleId; // BCS规则
	private Double babyFuelPrice; // 婴儿燃油价格
	private Double babyAirportPrice; // 婴儿机建
	private String babyChangePolicy; // 婴儿改签
	private String babyBackPolicy; // 婴儿退票
	private String babySignPolicy; // 婴儿签转
	private Long babyBcsRuleId; // 婴儿BCS编号
	
	/**
	 * These Long values are null when absent. checkInEndTime and preDay carry no unit or range
	 * check here.
	 */
	private Long tpm; // tpm
	private String dcAirline; // 代码共享主航公司编码
	private Long preDay; // 提前出票天数
	private Long allowanceId; // 行李免费件数
	private Long checkInEndTime; // 截止值机时间
	private String needCheckPriceFlag; // 是否需要检查票面价Y:是
	
	/** 协议ID */
	private Long protocolId;
	/** 协议单号 */
	private String protocolNo;
	
	/** 是否捆绑保险：true-绑定 false-不绑定 */
	private boolean bundInsurance;
	/** 销售方式 */
	private String saleMode;
	/** 保险类型 */
	private String insuranceType;
	/** 保险费 */
	private Double insuranceFee;
	/** 保险介绍语 */
	private String insuranceComment;

	/* 管家产品相关对象属性 */
	/** 是否捆绑服务 */
	private boolean bundService;
	/** 服务费用 */
	private Double serviceCharge;
	/** 服务费展示说明 */
	private String serviceComment;

	/** 描述在下单页信息是否展示签证，0展示，1不展示*/
	private String cardType;
	/** 描述在下单页信息是否提供行程单* */
	private String provideItinerary;
	/** 是否提供积分 */
	private String provideScore;
	/* 儿童 年轻人 最小 最大岁数 */
	private String startAge;
	/**
	 * The age limits are Strings. A range test needs both to be parsed, and either may be null
	 * when not provided.
	 */
	private String endAge;
	/**
	 * Like the other coded flags, this is plain text and any value is accepted.
	 */
	private String isAutoEtdz;  // 0-机打票；1-电子客票
	
	/**
	 * The two formats described are produced elsewhere. This bean only stores the chosen string
	 * and does not check it against agio or the prices.
	 */
	private String showDisCount; // 如果是一口价 显示内容“XXXX元（全单）”
									// 如果不是一口价 显示内容“XXX.X折 原价XXXX元”
	private String fromPortName;
	/**
	 * This group holds pre-formatted, human-readable texts that pair raw fields such as times,
	 * ports or prices. They are not recomputed when the underlying fields change, so updating org,
	 * dst or prices later leaves them stale.
	 */
	private String toPortName;
	private String fromAndToTime;
	private String fromPortAndToPort;
	private String companyNameAndFlightNo;
	private String toCity;
	private String fromCity;
	private String fromCityName;
	private String toCityName;
	private String airlineCompanyName;
	private String airportPriceAndFuelPrice;
	/**
	 * Like landDate, takeoffDate is stored and returned by reference, so the same Date instance is
	 * shared with callers.
	 */
	private Date takeoffDate;
	private String takeoffPortBuilding;
	private String landingPortBuilding;
	
	// 仅供航班列表选项使用
	/** 用于记录当前航班的最低价 */
	private Double lowestPrice;
	/** 用于记录当前航班最低价代码 */
	private String lowestFlightNo;
	/** 用于记录当前航班最低折扣 */
	private Double lowestDiscount;
	/** 供应商信息，与数据库存储一致  */
	private String airInfoProvider;
	
	/**
	 * 无线端需求 单页面要将相同航班的比较上面需要的用航班属性创建capList属性
	 * <p>
	 * 属性内容解释：capList 用于存放所有不同价格属性的航班数据
	 */
	private List<MobileAirCapsuleInfoBean> capList;
	
	/**
	 * Returns the stored Date instance itself, not a copy, and null until a date has been set.
	 */
	public Date getLandDate() {
		return landDate;
	}

	/**
	 * Stores the caller's Date reference. Later changes the caller makes to that object show
	 * through this bean.
	 */
	public void setLandDate(Date landDate) {
		this.landDate = landDate;
	}

	/**
	 * Returns the internal list itself, so callers that add or remove entries change this bean's
	 * contents. It is null until setCapList is called.
	 */
	public List<MobileAirCapsuleInfoBean> getCapList() {
		return capList;
	}

	/**
	 * Keeps the caller's list reference as is, accepting null or an empty list. Consumers
	 * iterating it must guard against null.
	 */
	public void setCapList(List<MobileAirCapsuleInfoBean> capList) {
		this.capList = capList;
	}

	public String getAirInfoProvider() {
		return airInfoProvider;
	}

	public void setAirInfoProvider(String airInfoProvider) {
		this.airInfoProvider = airInfoProvider;
	}
	
	public String getTakeoffPortBuilding() {
		return takeoffPortBuilding;
	}

	public void setTakeoffPortBuilding(String takeoffPortBuilding) {
		this.takeoffPortBuilding = takeoffPortBuilding;
	}

	public String getLandingPortBuilding() {
		return landingPortBuilding;
	}

	public void setLandingPortBuilding(String landingPortBuilding) {
		this.landingPortBuilding = landingPortBuilding;
	}

	public Date getTakeoffDate() {
		return takeoffDate;
	}

	public void setTakeoffDate(Date takeoffDate) {
		this.takeoffDate = takeoffDate;
	}

	/**
	 * Returns the stored combined text only. It is never built from airportPrice and fuelPrice
	 * here.
	 */
	public String getAirportPriceAndFuelPrice() {
		return airportPriceAndFuelPrice;
	}

	public void setAirportPriceAndFuelPrice(String airportPriceAndFuelPrice) {
		this.airportPriceAndFuelPrice = airportPriceAndFuelPrice;
	}

	public String getFromAndToTime() {
		return fromAndToTime;
	}

	public void setFromAndToTime(String fromAndToTime) {
		this.fromAndToTime = fromAndToTime;
	}

	public String getFromPortAndToPort() {
		return fromPortAndToPort;
	}

	public void setFromPortAndToPort(String fromPortAndToPort) {
		this.fromPortAndToPort = fromPortAndToPort;
	}

	public String getCompanyNameAndFlightNo() {
		return companyNameAndFlightNo;
	}

	public void setCompanyNameAndFlightNo(String companyNameAndFlightNo) {
		this.companyNameAndFlightNo = companyNameAndFlightNo;
	}

	/**
	 * Returns exactly what the last caller stored, or null if no text has been set.
	 */
	public String getShowDisCount() {
		return showDisCount;
	}

	public void setShowDisCount(String showDisCount) {
		this.showDisCount = showDisCount;
	}

	public String getFromPortName() {
		return fromPortName;
	}

	public void setFromPortName(String fromPortName) {
		this.fromPortName = fromPortName;
	}

	public String getToPortName() {
		return toPortName;
	}

	public void setToPortName(String toPortName) {
		this.toPortName = toPortName;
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
	 * Returns null when the discount was never set. Callers formatting it should check before
	 * unboxing.
	 */
	public Double getAgio() {
		return agio;
	}

	public void setAgio(Double agio) {
		this.agio = agio;
	}

	public String getScap() {
		return scap;
	}

	public void setScap(String scap) {
		this.scap = scap;
	}

	public String getCabinGrade() {
		return cabinGrade;
	}

	public void setCabinGrade(String cabinGrade) {
		this.cabinGrade = cabinGrade;
	}

	public String getCabinGradeName() {
		return cabinGradeName;
	}

	public void setCabinGradeName(String cabinGradeName) {
		this.cabinGradeName = cabinGradeName;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Double getAgioPrice() {
		return agioPrice;
	}

	public void setAgioPrice(Double agioPrice) {
		this.agioPrice = agioPrice;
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

	public String getScapNum() {
		return scapNum;
	}

	public void setScapNum(String scapNum) {
		this.scapNum = scapNum;
	}

	/**
	 * memo is declared further down the class. Java allows fields to be declared after the methods
	 * that use them, and it defaults to null.
	 */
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

	public Double getStandardPrice() {
		return standardPrice;
	}

	public void setStandardPrice(Double standardPrice) {
		this.standardPrice = standardPrice;
	}

	/**
	 * These three fields behave like every other field despite their position after the accessors:
	 * they default to null and have plain getter and setter pairs.
	 */
	private String memo;
	private String changPolicy;
	private String backPolicy;

	public String getPlaneTypeExplain() {
		return planeTypeExplain;
	}

	public void setPlaneTypeExplain(String planeTypeExplain) {
		this.planeTypeExplain = planeTypeExplain;
	}
	
	/**
	 * Returns a primitive int, so this getter never returns null. It yields 1 for a new instance
	 * unless changed.
	 */
	public int getResultInfoType() {
		return resultInfoType;
	}

	/**
	 * Any int is accepted, including values outside 1 to 3. Consumers that branch on the code must
	 * handle unknown values.
	 */
	public void setResultInfoType(int resultInfoType) {
		this.resultInfoType = resultInfoType;
	}

	public String getFltno() {
		return fltno;
	}

	public void setFltno(String fltno) {
		this.fltno = fltno;
	}

	public String getCodeshare() {
		return codeshare;
	}

	public void setCodeshare(String codeshare) {
		this.codeshare = codeshare;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getDst() {
		return dst;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public String getDeptime() {
		return deptime;
	}

	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}

	public String getArrtime() {
		return arrtime;
	}

	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}

	public String getDepDatetime() {
		return depDatetime;
	}

	public void setDepDatetime(String depDatetime) {
		this.depDatetime = depDatetime;
	}

	public String getArrDatetime() {
		return arrDatetime;
	}

	public void setArrDatetime(String arrDatetime) {
		this.arrDatetime = arrDatetime;
	}

	public String getPlanesty() {
		return planesty;
	}

	public void setPlanesty(String planesty) {
		this.planesty = planesty;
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

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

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

	public String getAsr() {
		return asr;
	}

	public void setAsr(String asr) {
		this.asr = asr;
	}

	public String getEtkt() {
		return etkt;
	}

	public void setEtkt(String etkt) {
		this.etkt = etkt;
	}

	public String getMeal() {
		return meal;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	public String getCapsule() {
		return capsule;
	}

	public void setCapsule(String capsule) {
		this.capsule = capsule;
	}

	public String getCapsuleNum() {
		return capsuleNum;
	}

	public void setCapsuleNum(String capsuleNum) {
		this.capsuleNum = capsuleNum;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public Long getSpRuleId() {
		return spRuleId;
	}

	public void setSpRuleId(Long spRuleId) {
		this.spRuleId = spRuleId;
	}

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

	public Long getPunctualityRate() {
		return punctualityRate;
	}

	public void setPunctualityRate(Long punctualityRate) {
		this.punctualityRate = punctualityRate;
	}

	public String getSignPolicy() {
		return signPolicy;
	}

	public void setSignPolicy(String signPolicy) {
		this.signPolicy = signPolicy;
	}

	public Double getRemiseAmount() {
		return remiseAmount;
	}

	public void setRemiseAmount(Double remiseAmount) {
		this.remiseAmount = remiseAmount;
	}

	public String getAirRemark() {
		return airRemark;
	}

	public void setAirRemark(String airRemark) {
		this.airRemark = airRemark;
	}

	/**
	 * May return null. Comparing with Boolean.TRUE.equals avoids the unboxing exception that a
	 * bare if statement would throw.
	 */
	public Boolean getIsProtocol() {
		return isProtocol;
	}

	public void setIsProtocol(Boolean isProtocol) {
		this.isProtocol = isProtocol;
	}

	/**
	 * The field read here is declared after this method, at the uuUseDiscount block. It is null
	 * until set.
	 */
	public Long getFreightId() {
		return freightId;
	}

	public void setFreightId(Long freightId) {
		this.freightId = freightId;
	}

	public Double getInitTicketPrice() {
		return initTicketPrice;
	}

	public void setInitTicketPrice(Double initTicketPrice) {
		this.initTicketPrice = initTicketPrice;
	}

	public String getBaseCabin() {
		return baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	/**
	 * Three-state Boolean: true, false or null, with null the default.
	 */
	public Boolean getUuUseDiscount() {
		return uuUseDiscount;
	}

	public void setUuUseDiscount(Boolean uuUseDiscount) {
		this.uuUseDiscount = uuUseDiscount;
	}

	/**
	 * These two fields are declared after their accessors. Like the rest, they start as null.
	 */
	private Long freightId;

	private Boolean uuUseDiscount;

	/**
	 * The lowest-price fields are stored, not computed. Nothing here scans capList to find the
	 * minimum, so the producer must set them to match the list.
	 */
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

	public String getLowestFlightNo() {
		return lowestFlightNo;
	}

	public void setLowestFlightNo(String lowestFlightNo) {
		this.lowestFlightNo = lowestFlightNo;
	}

	/**
	 * Returns the raw code text without interpreting it.
	 */
	public String getIsAutoEtdz() {
		return isAutoEtdz;
	}

	public void setIsAutoEtdz(String isAutoEtdz) {
		this.isAutoEtdz = isAutoEtdz;
	}

	/**
	 * Independent of getAirportPrice. It returns null until the child value itself is set, even
	 * when the adult value exists.
	 */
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

	/**
	 * The value is returned as stored, with no unit conversion.
	 */
	public Long getTpm() {
		return tpm;
	}

	public void setTpm(Long tpm) {
		this.tpm = tpm;
	}

	public String getDcAirline() {
		return dcAirline;
	}

	public void setDcAirline(String dcAirline) {
		this.dcAirline = dcAirline;
	}

	public Long getPreDay() {
		return preDay;
	}

	public void setPreDay(Long preDay) {
		this.preDay = preDay;
	}

	public Long getAllowanceId() {
		return allowanceId;
	}

	public void setAllowanceId(Long allowanceId) {
		this.allowanceId = allowanceId;
	}

	public Long getCheckInEndTime() {
		return checkInEndTime;
	}

	public void setCheckInEndTime(Long checkInEndTime) {
		this.checkInEndTime = checkInEndTime;
	}

	/**
	 * Only the stored text is returned. No comparison with other flag values happens here.
	 */
	public String getNeedCheckPriceFlag() {
		return needCheckPriceFlag;
	}

	public void setNeedCheckPriceFlag(String needCheckPriceFlag) {
		this.needCheckPriceFlag = needCheckPriceFlag;
	}

	public Long getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(Long protocolId) {
		this.protocolId = protocolId;
	}

	public String getProtocolNo() {
		return protocolNo;
	}

	public void setProtocolNo(String protocolNo) {
		this.protocolNo = protocolNo;
	}

	/**
	 * Backed by a primitive boolean, so it is false by default and never null, unlike the Boolean
	 * flags above.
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

	/**
	 * May be null even when isBundInsurance is true, since nothing here links the flag to the fee.
	 */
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

	/**
	 * A primitive boolean, defaulting to false.
	 */
	public boolean isBundService() {
		return bundService;
	}

	public void setBundService(boolean bundService) {
		this.bundService = bundService;
	}

	/**
	 * Stored independently of bundService. A true flag with a null charge is possible, so callers
	 * should check both.
	 */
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
	 * Returns the supplier code as stored. Unknown codes pass through unchanged.
	 */
	public String getGpFlag() {
		return gpFlag;
	}

	public void setGpFlag(String gpFlag) {
		this.gpFlag = gpFlag;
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

	/**
	 * The policy ID is a String here, so any numeric handling needs parsing by the caller.
	 */
	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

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

	/**
	 * Only stores the code. Choosing between point-based and direct cash back from it happens
	 * outside this class.
	 */
	public String getCashBackType() {
		return cashBackType;
	}

	public void setCashBackType(String cashBackType) {
		this.cashBackType = cashBackType;
	}

	/**
	 * This adult rule ID is separate from childBcsRuleId and babyBcsRuleId. Each must be set on
	 * its own.
	 */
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
	 * Accepts null, which clears any previously stored infant rule ID.
	 */
	public void setBabyBcsRuleId(Long babyBcsRuleId) {
		this.babyBcsRuleId = babyBcsRuleId;
	}

}
