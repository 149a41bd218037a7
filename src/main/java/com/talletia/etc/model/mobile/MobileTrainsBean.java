/*
 * Describes one train option in a search result: ids, train number and type, origin and terminus,
 * boarding and alighting stations with codes, times, dates, duration, a policy id and seat
 * availability. Availability is held twice: as a list of MobileTrainSeatBean entries and as fixed
 * count-and-price pairs per seat class, such as swzNum with swzPrice. Nothing here keeps the list
 * and the fixed pairs in agreement, so code that fills one must also fill the other if readers use
 * both.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 车次信息
 */
public class MobileTrainsBean implements Serializable {

	/**
	 * Fixed serialization id. Adding fields keeps previously serialized data readable, but
	 * changing this value makes that data unreadable.
	 */
	private static final long serialVersionUID = -7014044349840235704L;

	private String trainId;

	/** 车次 */
	private String trainNum;

	private String trainType;

	/** 始发站 */
	private String startStationName;

	/** 终点站 */
	private String endStationName;

	/**
	 * The boarding and alighting stations can differ from the train's first and last stops named
	 * above, and each comes with its own code field.
	 */
	private String fromStationName;

	private String fromStationCode;

	private String toStationName;

	private String toStationCode;

	/** 出发时间 HH:mm */
	private String startTime;

	/** 到达时间 HH:mm */
	private String endTime;

	/** 出发日期 yyyyMMddHHmmss */
	private Long startDate;

	/** 到达日期 yyyyMMddHHmmss */
	private Long endDate;

	/** 历时 */
	private String listtimes;

	private String dates;

	private Long mbpPolicyId;

	private List<MobileTrainSeatBean> seats;

	/** 商务座 */
	private Integer swzNum;

	/**
	 * Each seat class pairs a boxed Integer count with a boxed Double price, and both are null
	 * when not set, so a null count and a count of 0 are different results.
	 */
	private Double swzPrice;

	/** 特等座 */
	private Integer tdzNum;

	private Double tdzPrice;

	/** 一等座 */
	private Integer ydzNum;

	private Double ydzPrice;

	/** 二等座 */
	private Integer edzNum;

	private Double edzPrice;

	/** 高级软卧 */
	private Integer gjrwNum;

	private Double gjrwPrice;

	/** 软卧 */
	private Integer rwNum;

	private Double rwPrice;

	/** 软卧上铺 */
	private Integer rwsNum;

	/**
	 * The upper-berth pairs rws and yws are separate classes from rw and yw, and nothing here adds
	 * their counts together.
	 */
	private Double rwsPrice;

	/** 硬卧 */
	private Integer ywNum;

	private Double ywPrice;

	/** 硬卧上铺 */
	private Integer ywsNum;

	private Double ywsPrice;

	/** 硬卧下铺 */
	private Integer ywxNum;

	private Double ywxPrice;

	/** 软座 */
	private Integer rzNum;

	private Double rzPrice;

	/** 硬座 */
	private Integer yzNum;

	private Double yzPrice;

	/** 无座 */
	private Integer wzNum;

	private Double wzPrice;

	/** 其他席别 */
	private Integer qtxbNum;

	/**
	 * qtxb holds a single count and price for other seat classes, so one price here cannot express
	 * several differing fares.
	 */
	private Double qtxbPrice;

	public String getTrainId() {
		return trainId;
	}

	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}

	public String getTrainNum() {
		return trainNum;
	}

	public void setTrainNum(String trainNum) {
		this.trainNum = trainNum;
	}

	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public String getStartStationName() {
		return startStationName;
	}

	public void setStartStationName(String startStationName) {
		this.startStationName = startStationName;
	}

	public String getEndStationName() {
		return endStationName;
	}

	public void setEndStationName(String endStationName) {
		this.endStationName = endStationName;
	}

	public String getFromStationName() {
		return fromStationName;
	}

	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}

	public String getFromStationCode() {
		return fromStationCode;
	}

	public void setFromStationCode(String fromStationCode) {
		this.fromStationCode = fromStationCode;
	}

	public String getToStationName() {
		return toStationName;
	}

	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}

	public String getToStationCode() {
		return toStationCode;
	}

	public void setToStationCode(String toStationCode) {
		this.toStationCode = toStationCode;
	}

	/**
	 * An HH:mm string that duplicates the time part of startDate; the two are separate fields and
	 * can disagree.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Date and time are packed as yyyyMMddHHmmss digits in a Long rather than as epoch millis. For
	 * example, dividing by 1000000 leaves the yyyyMMdd part, and the remainder mod 1000000 leaves
	 * HHmmss. Numeric order matches time order because such values share a 14-digit width.
	 */
	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	/**
	 * Uses the same packing as startDate, so subtracting the two Longs gives no real duration. For
	 * example, for times 10:00:00 and 09:59:00, the HHmmss parts differ by 100000 - 95900 = 4100,
	 * yet the times are one minute apart.
	 */
	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	/**
	 * The duration is stored as text and is not derived here from the start and end values.
	 */
	public String getListtimes() {
		return listtimes;
	}

	public void setListtimes(String listtimes) {
		this.listtimes = listtimes;
	}

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	/**
	 * Boxed, so this is null when never set.
	 */
	public Long getMbpPolicyId() {
		return mbpPolicyId;
	}

	public void setMbpPolicyId(Long mbpPolicyId) {
		this.mbpPolicyId = mbpPolicyId;
	}

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<MobileTrainSeatBean> getSeats() {
		return seats;
	}

	public void setSeats(List<MobileTrainSeatBean> seats) {
		this.seats = seats;
	}

	/**
	 * Unboxing a null count throws, so check for null before comparing with 0.
	 */
	public Integer getSwzNum() {
		return swzNum;
	}

	public void setSwzNum(Integer swzNum) {
		this.swzNum = swzNum;
	}

	public Double getSwzPrice() {
		return swzPrice;
	}

	public void setSwzPrice(Double swzPrice) {
		this.swzPrice = swzPrice;
	}

	public Integer getTdzNum() {
		return tdzNum;
	}

	public void setTdzNum(Integer tdzNum) {
		this.tdzNum = tdzNum;
	}

	public Double getTdzPrice() {
		return tdzPrice;
	}

	public void setTdzPrice(Double tdzPrice) {
		this.tdzPrice = tdzPrice;
	}

	public Integer getYdzNum() {
		return ydzNum;
	}

	public void setYdzNum(Integer ydzNum) {
		this.ydzNum = ydzNum;
	}

	public Double getYdzPrice() {
		return ydzPrice;
	}

	public void setYdzPrice(Double ydzPrice) {
		this.ydzPrice = ydzPrice;
	}

	public Integer getEdzNum() {
		return edzNum;
	}

	public void setEdzNum(Integer edzNum) {
		this.edzNum = edzNum;
	}

	public Double getEdzPrice() {
		return edzPrice;
	}

	public void setEdzPrice(Double edzPrice) {
		this.edzPrice = edzPrice;
	}

	public Integer getGjrwNum() {
		return gjrwNum;
	}

	public void setGjrwNum(Integer gjrwNum) {
		this.gjrwNum = gjrwNum;
	}

	public Double getGjrwPrice() {
		return gjrwPrice;
	}

	public void setGjrwPrice(Double gjrwPrice) {
		this.gjrwPrice = gjrwPrice;
	}

	public Integer getRwNum() {
		return rwNum;
	}

	public void setRwNum(Integer rwNum) {
		this.rwNum = rwNum;
	}

	public Double getRwPrice() {
		return rwPrice;
	}

	public void setRwPrice(Double rwPrice) {
		this.rwPrice = rwPrice;
	}

	public Integer getRwsNum() {
		return rwsNum;
	}

	public void setRwsNum(Integer rwsNum) {
		this.rwsNum = rwsNum;
	}

	public Double getRwsPrice() {
		return rwsPrice;
	}

	public void setRwsPrice(Double rwsPrice) {
		this.rwsPrice = rwsPrice;
	}

	public Integer getYwNum() {
		return ywNum;
	}

	public void setYwNum(Integer ywNum) {
		this.ywNum = ywNum;
	}

	public Double getYwPrice() {
		return ywPrice;
	}

	public void setYwPrice(Double ywPrice) {
		this.ywPrice = ywPrice;
	}

	public Integer getYwsNum() {
		return ywsNum;
	}

	public void setYwsNum(Integer ywsNum) {
		this.ywsNum = ywsNum;
	}

	public Double getYwsPrice() {
		return ywsPrice;
	}

	public void setYwsPrice(Double ywsPrice) {
		this.ywsPrice = ywsPrice;
	}

	public Integer getYwxNum() {
		return ywxNum;
	}

	public void setYwxNum(Integer ywxNum) {
		this.ywxNum = ywxNum;
	}

	public Double getYwxPrice() {
		return ywxPrice;
	}

	public void setYwxPrice(Double ywxPrice) {
		this.ywxPrice = ywxPrice;
	}

	public Integer getRzNum() {
		return rzNum;
	}

	public void setRzNum(Integer rzNum) {
		this.rzNum = rzNum;
	}

	public Double getRzPrice() {
		return rzPrice;
	}

	public void setRzPrice(Double rzPrice) {
		this.rzPrice = rzPrice;
	}

	public Integer getYzNum() {
		return yzNum;
	}

	public void setYzNum(Integer yzNum) {
		this.yzNum = yzNum;
	}

	public Double getYzPrice() {
		return yzPrice;
	}

	public void setYzPrice(Double yzPrice) {
		this.yzPrice = yzPrice;
	}

	public Integer getWzNum() {
		return wzNum;
	}

	public void setWzNum(Integer wzNum) {
		this.wzNum = wzNum;
	}

	public Double getWzPrice() {
		return wzPrice;
	}

	public void setWzPrice(Double wzPrice) {
		this.wzPrice = wzPrice;
	}

	/**
	 * The last of the fixed pairs; a new seat class needs a new field pair with accessors, or else
	 * only the seats list can carry it.
	 */
	public Integer getQtxbNum() {
		return qtxbNum;
	}

	public void setQtxbNum(Integer qtxbNum) {
		this.qtxbNum = qtxbNum;
	}

	public Double getQtxbPrice() {
		return qtxbPrice;
	}

	public void setQtxbPrice(Double qtxbPrice) {
		this.qtxbPrice = qtxbPrice;
	}
}
