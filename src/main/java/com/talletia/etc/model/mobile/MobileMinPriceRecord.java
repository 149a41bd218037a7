/*
 * Holds one lowest-fare record for a route and takeoff date: the current and historical lowest
 * price, discount, airline, flight number and cabin, plus display strings, tenant data, a config
 * list and free-form extension attributes. It does no computation; every getter returns its field
 * and every setter overwrites it, so related fields such as takeoffDate and takeoffDatetemp, or
 * the cur and his pairs, stay in step only if callers set both. Because the class is Serializable,
 * any List placed in configList must itself be serializable for the record to be written out.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**无请求最低价记录实体*/
public class MobileMinPriceRecord  implements Serializable {
	/**
	 * Fixed version id: changing it makes previously serialized records fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -727515660686210501L;
	    /**
		* 出发地
		*/
	private String fromCity;
	
	/**
	 * 出发地名字
	 */
	private String fromCityName;
	
	/**
	 * 目的地
	 */
	private String toCity;
	
	/**
	 * 目的地名字
	 */
	private String toCityName;
	
	/**
	 * 查询日期
	 */
	private Date takeoffDate;
	
	/**
	 * 查询日期字符串形式
	 */
	private String takeoffDatetemp;
	  /**
		* 后台定时任务当前查询日最低价
		*/
	private Long curMinPrice;
		
	/**
	 * 后台定时任务当前查询日最低折扣
	 */
	private Long curMinDiscount;
	
	
	/**
	 * 后台定时任务历史查询日最低价
	 */
	private Long hisMinPrice;
	
	/**
	 * 后台定时任务历史查询日最低折扣
	 */
	private Long hisMinDiscount;
	
	/**
	 * 后台定时任务当前查询日最低航空公司
	 */
	private String curAirline;
	
	/**
	 * 历史最低航空公司
	 */
	private String hisAirline;
	
	/**
	 * 后台定时任务当前查询日最低航班号
	 */
	private String curFlightNo;
	
	/**
	 * 后台定时任务历史查询日最低航班号
	 */
	private String hisFlightNo;
	
	/**
	 * 后台定时任务历史查询日最低舱等
	 */
	private String hisCabin;
	
	/**
	 * 后台定时任务当前查询日最低舱等
	 */
	private String curCabin;
	
	/**
	 * 显示日期
	 */
	private String dateShow;
	
	/**
	 * 显示折扣
	 */
	private String discountShow;
		/**
		 * 租户Id
		 */
		private Long tenantId;
		
		/**
		 * 租户名称
		 */
		private String tenantName;
		
		/**
		 * 配置信息
		 */
		private List<String> configList;
		
		/**
		 * Kept as a String, not a boolean, so it can also be null when unset; no values are
		 * checked here.
		 */
		private String defaultShowFlag;
		
		
		
		/**
		 * Nullable wrapper; stays null until setRecordId is called.
		 */
		private Long recordId;
		
		/**
		 * 备注
		 */
		private String memo;
		
		/**
		 * 扩展字段
		 */
		private String attribute1;
		
		
		
		/**
		 * attribute2 to attribute5, like attribute1, are untyped strings whose meaning this class
		 * does not fix.
		 */
		private String attribute2;
		
		
		private String attribute3;
		
		
		private String attribute4;
		
		
		private String attribute5;
		
		/**
		 * Primitive boolean, so unlike the other fields it reads false rather than null when never
		 * set.
		 */
		private boolean currentFlag;
		
		/**
		 * 航司标识
		 */
		private String airlineCompany;
		
		
		public Long getTenantId() {
			return tenantId;
		}

		public void setTenantId(Long tenantId) {
			this.tenantId = tenantId;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getAttribute1() {
			return attribute1;
		}

		public void setAttribute1(String attribute1) {
			this.attribute1 = attribute1;
		}

		public String getAttribute2() {
			return attribute2;
		}

		public void setAttribute2(String attribute2) {
			this.attribute2 = attribute2;
		}

		public String getAttribute3() {
			return attribute3;
		}

		public void setAttribute3(String attribute3) {
			this.attribute3 = attribute3;
		}

		public String getAttribute4() {
			return attribute4;
		}

		public void setAttribute4(String attribute4) {
			this.attribute4 = attribute4;
		}

		public String getAttribute5() {
			return attribute5;
		}

		public void setAttribute5(String attribute5) {
			this.attribute5 = attribute5;
		}

		/**
		 * Set independently of takeoffDate; nothing here formats one from the other.
		 */
		public String getTakeoffDatetemp() {
			return takeoffDatetemp;
		}

		public void setTakeoffDatetemp(String takeoffDatetemp) {
			this.takeoffDatetemp = takeoffDatetemp;
		}

		/**
		 * Named isCurrentFlag per the JavaBean boolean convention, so bean tools see a property
		 * called currentFlag.
		 */
		public boolean isCurrentFlag() {
			return currentFlag;
		}

		public void setCurrentFlag(boolean currentFlag) {
			this.currentFlag = currentFlag;
		}

		public String getTenantName() {
			return tenantName;
		}

		public void setTenantName(String tenantName) {
			this.tenantName = tenantName;
		}

		public String getDefaultShowFlag() {
			return defaultShowFlag;
		}

		public void setDefaultShowFlag(String defaultShowFlag) {
			this.defaultShowFlag = defaultShowFlag;
		}

		public Long getRecordId() {
			return recordId;
		}

		public void setRecordId(Long recordId) {
			this.recordId = recordId;
		}

		public String getFromCity() {
			return fromCity;
		}

		public void setFromCity(String fromCity) {
			this.fromCity = fromCity;
		}

		public String getFromCityName() {
			return fromCityName;
		}

		public void setFromCityName(String fromCityName) {
			this.fromCityName = fromCityName;
		}

		public String getToCity() {
			return toCity;
		}

		public void setToCity(String toCity) {
			this.toCity = toCity;
		}

		public String getToCityName() {
			return toCityName;
		}

		public void setToCityName(String toCityName) {
			this.toCityName = toCityName;
		}

		/**
		 * Returns the stored Date itself, which is mutable; changing it in place also changes this
		 * record.
		 */
		public Date getTakeoffDate() {
			return takeoffDate;
		}

		/**
		 * Keeps the caller's Date reference, so later edits by the caller show through here.
		 */
		public void setTakeoffDate(Date takeoffDate) {
			this.takeoffDate = takeoffDate;
		}

		/**
		 * Prices and discounts are Long wrappers and may be null, so unboxing them without a check
		 * can throw NullPointerException.
		 */
		public Long getCurMinPrice() {
			return curMinPrice;
		}

		public void setCurMinPrice(Long curMinPrice) {
			this.curMinPrice = curMinPrice;
		}

		public Long getCurMinDiscount() {
			return curMinDiscount;
		}

		public void setCurMinDiscount(Long curMinDiscount) {
			this.curMinDiscount = curMinDiscount;
		}

		public Long getHisMinPrice() {
			return hisMinPrice;
		}

		public void setHisMinPrice(Long hisMinPrice) {
			this.hisMinPrice = hisMinPrice;
		}

		public Long getHisMinDiscount() {
			return hisMinDiscount;
		}

		public void setHisMinDiscount(Long hisMinDiscount) {
			this.hisMinDiscount = hisMinDiscount;
		}

		public String getCurAirline() {
			return curAirline;
		}

		public void setCurAirline(String curAirline) {
			this.curAirline = curAirline;
		}

		public String getHisAirline() {
			return hisAirline;
		}

		public void setHisAirline(String hisAirline) {
			this.hisAirline = hisAirline;
		}

		public String getCurFlightNo() {
			return curFlightNo;
		}

		public void setCurFlightNo(String curFlightNo) {
			this.curFlightNo = curFlightNo;
		}

		public String getHisFlightNo() {
			return hisFlightNo;
		}

		public void setHisFlightNo(String hisFlightNo) {
			this.hisFlightNo = hisFlightNo;
		}

		public String getHisCabin() {
			return hisCabin;
		}

		public void setHisCabin(String hisCabin) {
			this.hisCabin = hisCabin;
		}

		public String getCurCabin() {
			return curCabin;
		}

		public void setCurCabin(String curCabin) {
			this.curCabin = curCabin;
		}

		public String getDateShow() {
			return dateShow;
		}

		public void setDateShow(String dateShow) {
			this.dateShow = dateShow;
		}

		public String getDiscountShow() {
			return discountShow;
		}

		public void setDiscountShow(String discountShow) {
			this.discountShow = discountShow;
		}

		public String getAirlineCompany() {
			return airlineCompany;
		}

		public void setAirlineCompany(String airlineCompany) {
			this.airlineCompany = airlineCompany;
		}

		/**
		 * Returns the stored list, not a copy, so callers that add or remove entries alter this
		 * record.
		 */
		public List<String> getConfigList() {
			return configList;
		}

		/**
		 * Stores the caller's list reference as given, including null.
		 */
		public void setConfigList(List<String> configList) {
			this.configList = configList;
		}
}
