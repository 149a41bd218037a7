/*
 * Carries one train-ticket order for the mobile side. It holds order identity and status, amounts,
 * contact and cost-reason data, route stations and seat choice, schedule values, the settlement
 * body and two passenger lists. There is no logic: each accessor reads or writes one field
 * directly, and the implicit no-argument constructor leaves every field null. Schedule values
 * appear in several forms at once: Long startDate and stopDate, and String startDateStr, startTime
 * and stopTime. These are set independently, so code that changes one must also set any of the
 * others that a consumer expects to match.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MobileTrainOrder implements Serializable{
   
    /**
     * Fixed so Java serialization accepts streams written by other builds of this class; changing
     * it makes previously serialized orders fail to deserialize.
     */
    private static final long serialVersionUID = -4154217406330634824L;

    private Long orderId;
    private String orderNum;
    private String orderSource;
    private String tenantOrderStatus;
    private String tenantOrderStatusName;
	/**
	 * Amounts are boxed Doubles that start null, and no total is computed here. A caller with
	 * ticketPrice 100.0 and ticketCount 2 must itself store 200.0 into totalTicketPrice if that is
	 * the total it wants.
	 */
	private Double actualTotalAmount;
    private Double totalTicketPrice;
    private Double ticketPrice;
    private Double chargeAmount;
    private Double totalChargeAmount;
    private String pickupTicketNum;
    private Long ticketCount;

    private String contactName;
    private String contactPhone;
    private String contactEmail;

    /**
     * Cost data comes as code and text pairs (costTypeCode with costType, costReasonCode with
     * costReason), stored in separate fields with no lookup between them.
     */
    private String costTypeCode;
    private String costType;
    private String costReasonCode;
    private String costReason;
    private String customerDesc;

    /**
     * Plain String with no format enforced or parsed by this class.
     */
    private String dates;
    /**
     * Station codes and station names are separate pairs set one by one; this class never derives
     * a name from a code.
     */
    private String fromStationCode;
    private String fromStation;
    private String toStationCode;
    private String toStation;
    private String seatType;
    private String seatTypeName;
    private String paymentType;
    /**
     * Protected rather than private, so subclasses and other classes in this package can read or
     * write it directly without the accessors.
     */
    protected String acceptWzFlag;// 是否接受无座
    private String settleMainCode;// 对公结算主体编码
    private String settleMainName;  //  结算主体名称
    /**
     * startDate and stopDate are Longs while startDateStr, startTime and stopTime are Strings.
     * None is computed from another, and nothing checks that stopDate comes after startDate.
     */
    private Long startDate;         //  出发时间
    private String startDateStr;    //  出发时间
    private String startTime;       //  出发时间
    private Long stopDate;        //  预计到达时间
    private String stopTime;         //  预计到达时间
    private String runTime;         //  历时时间
    private String trainType;       //  车次类型
    private String trainNumber;     //  车次号
    private String trainId;     //  车次id
    
    /**
     * Package-private (no modifier), so other classes in com.talletia.etc.model.mobile can reach
     * this list directly, bypassing getPassengers and setPassengers.
     */
    List<MobileTrainPassenger> passengers;
    /**
     * Second passenger list kept apart from passengers; the class neither copies nor merges
     * entries between the two.
     */
    private List<MobileTrainPassenger> tncPassengers;
    private String carriageNum;//车厢号
    private String seatNum;//座位号
    private Long specializedDeptId;

    /**
     * Extra string values keyed by name. The setter stores the caller's map itself and the getter
     * returns it, so changes through either reference show up in this order; it stays null until
     * set.
     */
    private Map<String, String> extInfo;

    private Long mbpPolicyId;
    /**
     * 获取历时时间
     *
     * @return
     */
    public String getRunTime() {
        return runTime;
    }

    /**
     * Stored as the given text; no parsing, unit or format is applied here.
     */
    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    /**
     * 获取预计到达时间
     * 
     * @return
     */
    public Long getStopDate() {
        return stopDate;
    }

    /**
     * Kept as given, with no check against startDate.
     */
    public void setStopDate(Long stopDate) {
        this.stopDate = stopDate;
    }

    /**
     * 获取车次ID
     * 
     * @return
     */
    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getAcceptWzFlag() {
        return acceptWzFlag;
    }

    public void setAcceptWzFlag(String acceptWzFlag) {
        this.acceptWzFlag = acceptWzFlag;
    }

    /**
     * 获取乘车人
     * 
     * @return
     */
    public List<MobileTrainPassenger> getPassengers() {
        return passengers;
    }

    /**
     * Keeps the given list reference rather than a copy, so later additions or removals by the
     * caller appear in this order.
     */
    public void setPassengers(List<MobileTrainPassenger> passengers) {
        this.passengers = passengers;
    }

    public String getPickupTicketNum() {
        return pickupTicketNum;
    }

    public void setPickupTicketNum(String pickupTicketNum) {
        this.pickupTicketNum = pickupTicketNum;
    }

    public String getTenantOrderStatus() {
        return tenantOrderStatus;
    }

    public void setTenantOrderStatus(String tenantOrderStatus) {
        this.tenantOrderStatus = tenantOrderStatus;
    }

	public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}

	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}

	/**
     * 获取车厢
     * 
     * @return
     */
    public String getCarriageNum() {
        return carriageNum;
    }

    public void setCarriageNum(String carriageNum) {
        this.carriageNum = carriageNum;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

	public Double getActualTotalAmount() {
		return actualTotalAmount;
	}

	public void setActualTotalAmount(Double actualTotalAmount) {
		this.actualTotalAmount = actualTotalAmount;
	}

	public Double getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Double ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Double getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(Double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getCostTypeCode() {
        return costTypeCode;
    }

    public void setCostTypeCode(String costTypeCode) {
        this.costTypeCode = costTypeCode;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public String getCostReasonCode() {
        return costReasonCode;
    }

    public void setCostReasonCode(String costReasonCode) {
        this.costReasonCode = costReasonCode;
    }

    public String getCostReason() {
        return costReason;
    }

    public void setCostReason(String costReason) {
        this.costReason = costReason;
    }

    public String getCustomerDesc() {
        return customerDesc;
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getFromStationCode() {
        return fromStationCode;
    }

    public void setFromStationCode(String fromStationCode) {
        this.fromStationCode = fromStationCode;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStationCode() {
        return toStationCode;
    }

    public void setToStationCode(String toStationCode) {
        this.toStationCode = toStationCode;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getSeatTypeName() {
        return seatTypeName;
    }

    public void setSeatTypeName(String seatTypeName) {
        this.seatTypeName = seatTypeName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
  
    /**
     * 获取对公结算主体编码 
     *  
     * @return   
     */
    
    public String getSettleMainCode() {
        return settleMainCode;
    }

    public void setSettleMainCode(String settleMainCode) {
        this.settleMainCode = settleMainCode;
    }
    
	/**
	 * 获取对公结算主体名称
	 *  
	 * @return   
	 */

	public String getSettleMainName() {
		return settleMainName;
	}

	public void setSettleMainName(String settleMainName) {
		this.settleMainName = settleMainName;
	}
  
    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    /**
     * Not derived from startDate; if a consumer reads both, the caller must set both to agree.
     */
    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Boxed Long, so null when unset; unboxing it for arithmetic throws NullPointerException in
     * that case.
     */
    public Long getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Long ticketCount) {
        this.ticketCount = ticketCount;
    }

    public Double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public void setTotalTicketPrice(Double totalTicketPrice) {
        this.totalTicketPrice = totalTicketPrice;
    }

    public Double getTotalChargeAmount() {
        return totalChargeAmount;
    }

    public void setTotalChargeAmount(Double totalChargeAmount) {
        this.totalChargeAmount = totalChargeAmount;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public List<MobileTrainPassenger> getTncPassengers() {
        return tncPassengers;
    }

    public void setTncPassengers(List<MobileTrainPassenger> tncPassengers) {
        this.tncPassengers = tncPassengers;
    }

    public Long getSpecializedDeptId() {
		return specializedDeptId;
	}

	public void setSpecializedDeptId(Long specializedDeptId) {
		this.specializedDeptId = specializedDeptId;
	}

	public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public Long getMbpPolicyId() {
        return mbpPolicyId;
    }

    public void setMbpPolicyId(Long mbpPolicyId) {
        this.mbpPolicyId = mbpPolicyId;
    }
}
