/*
 * Holds the data for one train ticket as a plain mutable bean: who travels and who booked, route
 * and stations, train and seat, fares and fees, refund and change figures, contact, billing and
 * department data, plus paired begin/end fields and boolean flags. Each field is read and written
 * only through its own getter and setter, which return or store the value exactly as given, with
 * no checks, conversion, copying or derived values. No call order is needed, and no field updates
 * another. It implements Serializable, so an instance and the passenger object it holds are
 * written as one graph.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * Object-typed fields (Long, String, Double) start as null and stay null until their setter runs.
 * The primitive boolean flags start as false, so an unset flag cannot be told apart from one set
 * to false.
 */
public class MobileTrainTicket implements Serializable{
    
    /**
     * A fixed serialVersionUID keeps older serialized instances readable after fields are added;
     * the added fields then come back as null or false. Changing this number, or the type of an
     * existing field, makes those older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6414507310063931641L;

    /**
     * Boxed Long, so a ticket that has not been stored yet can carry null here instead of a zero
     * id.
     */
    private   Long ticketId;
    /**出行人ID**/
    private   Long passagerId;
    
    /**出行人名字***/
    private   String  passengerName;

    /**
     * The employee id is kept apart from passagerId and the passenger object, and nothing here
     * checks that they agree.
     */
    private   Long employeeId;
    
    private   String  employeeName;
    
    private   Long orderId;
    
    private   String  orderNum;
    
    private   String  ticketNum;
    
    private   String  fromCity;
    
    private   String  toCity;
    
    private   Long  fromStationId;
    
    /**
     * Protected rather than private, so subclasses and classes in this package can read or write
     * it directly. Because the accessors add nothing, both routes give the same value.
     */
    protected   String  fromStationCode;
    
    private   String  fromStation;
    
    private   Long  toStationId;
    
    /**
     * Protected like fromStationCode, with the same direct access for subclasses and package
     * classes.
     */
    protected   String  toStationCode;
    
    private   String  toStation;
    
    private   String  trainType;
    
    private   String  trainNumber;
    
    private   String  seatType;
    
    /**
     * The departure date is a Long, while the time of day in startTime is a separate String.
     * Nothing here combines or checks the two, so callers must keep them consistent.
     */
    private   Long  startDate; 
    
    private   String startTime;
    
    /**
     * The arrival time is a String, held apart from the Long stopDate below in the same way as
     * startDate and startTime.
     */
    private   String stopTime;  //--到站时间
    
    private   Long  stopDate;  //--到站日期
    
    private   String runTime;  //-- 车次历时
    
    private   String trainId; //-- 车次 id
    
    /**
     * A String date field that sits beside the Long date fields. Nothing here converts between
     * them or keeps them in step.
     */
    private   String   dates; //--日期
    
    /**
     * Boxed, so an unset count reads as null rather than 0. Callers that unbox it must check for
     * null first, or they get a NullPointerException.
     */
    private   Long   ticketCount; //--张数
    
    private   String   otherDemand; //--其他要求
    
    /**
     * All money values are boxed Double and may be null.
     */
    private   Double  ticketPrice; //--票价
    
    private   Double  chargeAmount; //--手续费
    
    private   Double  netserviceAmount; //--网络服务费金额
    
    private   Double  deliverAmount; //--送票费
    
    private   Double  waitRefundAmount; //--待退款金额
    
    private   Long  refundTime; //--退款时间
    
    private   String  refundDesc; //--退款描述
    
    /**
     * totalAmount is stored as given and is not computed from ticketPrice, chargeAmount,
     * netserviceAmount or deliverAmount. A caller that changes one of those must set this too.
     */
    private   Double  totalAmount; //--总费用
    
    private   Double  backChargeAmount; //--退回手续费
    
    /**
     * A second refund time, separate from refundTime. Nothing here links the two, so each must be
     * set on its own.
     */
    private   Long  backTime; //--退款时间
    
    private   Long  outTicketTime; //--出票时间
    
    /**
     * Held apart from refundDesc; setting one leaves the other unchanged.
     */
    private   String  backDesc; //--退款描述
    
    /**
     * The status code and currentStatusName are independent fields, so changing the code does not
     * refresh the display name.
     */
    private   String  currentStatus; //--状态
    
    private   String  currentStatusName; //--状态名
    
    private   String  trainPassengerNum; //--出行人编号
    
    /**
     * As with currentStatus, tenantOrderStatusName is not derived from this code and must be set
     * on its own.
     */
    private   String  tenantOrderStatus; 
    
    private   String  tenantOrderStatusName; //--租户订单状态名
    
    private   String  approveStatus; //--车票申请审批状态
    
    /**
     * Separate from passagerId and from the passenger object's own data. Three places can hold a
     * traveller id, and nothing here keeps them equal.
     */
    private   Long  trainPassengerId; //--车票出行人id
    
    /**
     * Begin and end values are stored as given. Nothing checks that begin is not after end, and
     * either one may be null.
     */
    private   Long  startDateBegin; //--开始日期日期起始 
    
    private   Long  startDateEnd; //--开始日期日期结束
    
    /**
     * Same rule as the start-date pair: no ordering check and no null handling.
     */
    private   Long  orderDateBegin; //--预定日期开始时间
    
    private   Long  orderDateEnd; //--预定日期结束时间
    
    private   String  pickupTicketNum; //--取票单号
    
    private   String  refundFlowNum; //--退票流水号
    
    private   String  midOperationReason; //--改签原因
    
    private   String  midOperationDesc; //--改签申请描述
    
    /**
     * The payable* amounts are four independent values. payableTotalAmount is not summed from the
     * other three.
     */
    private   Double  payableTicketPrice; //--改签产生的应付票费
    
    private   Double  payableChangeAmount; //--改签应付手续费
    
    private   Double  payableRefundAmount; //--改签应付退票费
    
    private   Double  payableTotalAmount; //--改签应付总费用
    
    /**
     * Stored apart from changeAmount and the payable* fields, with no arithmetic between them
     * here.
     */
    private   Double  receivableTicketPrice; //--改签产生的应收票费
    
    private   Double  changeAmount; //--改签手续费
    
    /**
     * The value is stored as given. No range is enforced, and nothing here applies it to any
     * amount.
     */
    private   Double  refundRate; //--退票费比例
    
    private   String  ticketType; //--车票类型
    
    private   Long  orderDate; //--预定日期
    
    private   String  contactName; //--联系人
    
    private   String  contactPhone; //--联系人手机
    
    private   String  contactEmail; //--联系人邮箱
    
    private   String  customerDesc; //--个性化服务描述
    
    private   String  carriageNum; //--车厢号
    
    private   String  seatNum; //--座位号
    
    private   String  costType; //--费用类型
    
    private   String  costReason; //--退款理由
    
    private   Long  vendorRefundTime; //--供应商退款时间

    private   String infSource; //--预定接口对应类型
    
    /**
     * attribute14 to attribute20 are plain strings, each with its own getter and setter and no
     * other handling in this class.
     */
    private   String attribute14;
    
    private   String attribute15;
    
    private   String attribute16;
    
    private   String attribute17;
    
    private   String attribute18;
    
    private   String attribute19;
    
    private   String attribute20;
    
    private   String billNum; //--单据编号
    
    private   Long  billId; //--单据ID
    
    private   Long  specializedDeptId; //--费用所属部门
    
    private   String  settleMainCode; //--费用承担主体代码
    
    private   String  settleMainName; //--费用承担主体名称
    
    private   String  paymentType; //--支付方式
    
    private   Long  bookedDeptId; //--预定人部门ID
    
    private   String  bookedDeptName; //--预定人部门名称
    
    /**
     * Protected like the station codes, so subclasses and package classes can reach it without the
     * accessors.
     */
    protected   String  orderSource; //--订单来源
    
    /**
     * Serialized together with this ticket. When it is non-null, its class must be Serializable or
     * writeObject throws NotSerializableException. The setter stores the reference itself, so
     * later changes to that object show through getPassenger.
     */
    private   MobileTrainPassenger passenger;
    
    /**
     * A primitive boolean whose name starts with "is". Its accessors are isChangeable and
     * setChangeable, so JavaBeans introspection sees the property as "changeable", not
     * "isChangeable".
     */
    private   boolean  isChangeable;
    
    /**
     * Same naming rule as isChangeable: the bean property is "refundable", and it defaults to
     * false.
     */
    private   boolean  isRefundable;
    
    /**
     * Unlike the Long begin/end pairs, this range is held as Strings and is never parsed here.
     * Callers must agree on the text format.
     */
    private   String   lastUpdateDateStart; 
    
    private   String   lastUpdateDateEnd;
    
    private String specializedDeptName;
    
    private   String   queryType; 
    
    /**
     * Another Long begin/end pair, again with no ordering or null check.
     */
    private   Long   occurTimeBegin; 
    
    private   Long   occurTimeEnd; 
    
    /**
     * Defaults to false, so a query that never sets it behaves as if it were turned off.
     */
    private   boolean  associteQry;

    private   String   seatTypeName;

    /**
     * Defaults to false whenever it is not set explicitly.
     */
    private   boolean  trainApply;//是否是车票申请信息

    /**
     * Also defaults to false, so an unset value reads as not pre-approval.
     */
    private boolean processOrder;//是否是审前订单
    
    private String dataSourceKey;

    /**
     * A String id kept apart from the Long passagerId. Nothing converts one to the other, so both
     * must be filled when both are needed.
     */
    private String sourcePassagerId;
    
    /**
     * A String counterpart to the Long employeeId, held and set independently.
     */
    private String sourceEmployeeId;

	/**
	 * Returns changeReason, which is declared just below. Field position has no effect on
	 * initialization or serialization, and this method works the same wherever the field is
	 * declared.
	 */
	public String getChangeReason() {
		return changeReason;
	}


	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}
	
	/**
	 * Declared among the methods rather than with the other fields, but it still defaults to null
	 * and is serialized like them.
	 */
	private   String   changeReason;

	public String getRunTime() {
		return runTime;
	}


	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}


	/**
	 * Returns the Long arrival date. It is null until setStopDate runs, and it is unrelated to the
	 * String stopTime.
	 */
	public Long getStopDate() {
		return stopDate;
	}


	public void setStopDate(Long stopDate) {
		this.stopDate = stopDate;
	}


	public String getTrainId() {
		return trainId;
	}


	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}


	/**
	 * Returns the stored reference itself, not a copy. Changes made through it alter the passenger
	 * this ticket holds.
	 */
	public MobileTrainPassenger getPassenger() {
		return passenger;
	}


	/**
	 * Stores the reference as given, null included. Nothing here copies it or checks it against
	 * passagerId or trainPassengerId.
	 */
	public void setPassenger(MobileTrainPassenger passenger) {
		this.passenger = passenger;
	}


	public Long getTicketId() {
		return ticketId;
	}


	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}


	public String getTicketNum() {
		return ticketNum;
	}


	public void setTicketNum(String ticketNum) {
		this.ticketNum = ticketNum;
	}


	public Long getOrderId() {
		return orderId;
	}


	public void setOrderId(Long orderId) {
		this.orderId = orderId;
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


	public Long getFromStationId() {
		return fromStationId;
	}


	public void setFromStationId(Long fromStationId) {
		this.fromStationId = fromStationId;
	}


	/**
	 * Returns the same value that subclasses see through the protected field.
	 */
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


	public Long getToStationId() {
		return toStationId;
	}


	public void setToStationId(Long toStationId) {
		this.toStationId = toStationId;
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


	public String getSeatType() {
		return seatType;
	}


	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}


	/**
	 * Returns the Long departure date exactly as stored; no parsing or time-zone handling happens
	 * here.
	 */
	public Long getStartDate() {
		return startDate;
	}


	public void setStartDate(Long startDate) {
		this.startDate = startDate;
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


	public String getDates() {
		return dates;
	}


	public void setDates(String dates) {
		this.dates = dates;
	}


	public Long getTicketCount() {
		return ticketCount;
	}


	public void setTicketCount(Long ticketCount) {
		this.ticketCount = ticketCount;
	}


	public String getOtherDemand() {
		return otherDemand;
	}


	public void setOtherDemand(String otherDemand) {
		this.otherDemand = otherDemand;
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


	public Double getNetserviceAmount() {
		return netserviceAmount;
	}


	public void setNetserviceAmount(Double netserviceAmount) {
		this.netserviceAmount = netserviceAmount;
	}


	public Double getDeliverAmount() {
		return deliverAmount;
	}


	public void setDeliverAmount(Double deliverAmount) {
		this.deliverAmount = deliverAmount;
	}


	public Double getWaitRefundAmount() {
		return waitRefundAmount;
	}


	public void setWaitRefundAmount(Double waitRefundAmount) {
		this.waitRefundAmount = waitRefundAmount;
	}


	public Long getRefundTime() {
		return refundTime;
	}


	public void setRefundTime(Long refundTime) {
		this.refundTime = refundTime;
	}


	public String getRefundDesc() {
		return refundDesc;
	}


	public void setRefundDesc(String refundDesc) {
		this.refundDesc = refundDesc;
	}


	/**
	 * Returns the stored total, which may differ from the sum of the fee getters if a caller
	 * changed one without the other.
	 */
	public Double getTotalAmount() {
		return totalAmount;
	}


	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}


	public Double getBackChargeAmount() {
		return backChargeAmount;
	}


	public void setBackChargeAmount(Double backChargeAmount) {
		this.backChargeAmount = backChargeAmount;
	}


	/**
	 * Reads the second refund time, independent of getRefundTime.
	 */
	public Long getBackTime() {
		return backTime;
	}


	public void setBackTime(Long backTime) {
		this.backTime = backTime;
	}




	public Long getOutTicketTime() {
		return outTicketTime;
	}


	public void setOutTicketTime(Long outTicketTime) {
		this.outTicketTime = outTicketTime;
	}


	public String getBackDesc() {
		return backDesc;
	}


	public void setBackDesc(String backDesc) {
		this.backDesc = backDesc;
	}


	public String getCurrentStatus() {
		return currentStatus;
	}


	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}


	public String getTenantOrderStatus() {
		return tenantOrderStatus;
	}


	public void setTenantOrderStatus(String tenantOrderStatus) {
		this.tenantOrderStatus = tenantOrderStatus;
	}


	public String getApproveStatus() {
		return approveStatus;
	}


	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}


	public Long getTrainPassengerId() {
		return trainPassengerId;
	}


	public void setTrainPassengerId(Long trainPassengerId) {
		this.trainPassengerId = trainPassengerId;
	}


	public String getPickupTicketNum() {
		return pickupTicketNum;
	}


	public void setPickupTicketNum(String pickupTicketNum) {
		this.pickupTicketNum = pickupTicketNum;
	}


	public String getRefundFlowNum() {
		return refundFlowNum;
	}


	public void setRefundFlowNum(String refundFlowNum) {
		this.refundFlowNum = refundFlowNum;
	}


	public String getMidOperationReason() {
		return midOperationReason;
	}


	public void setMidOperationReason(String midOperationReason) {
		this.midOperationReason = midOperationReason;
	}


	public String getMidOperationDesc() {
		return midOperationDesc;
	}


	public void setMidOperationDesc(String midOperationDesc) {
		this.midOperationDesc = midOperationDesc;
	}


	public Double getPayableTicketPrice() {
		return payableTicketPrice;
	}


	public void setPayableTicketPrice(Double payableTicketPrice) {
		this.payableTicketPrice = payableTicketPrice;
	}


	public Double getPayableChangeAmount() {
		return payableChangeAmount;
	}


	public void setPayableChangeAmount(Double payableChangeAmount) {
		this.payableChangeAmount = payableChangeAmount;
	}


	public Double getPayableRefundAmount() {
		return payableRefundAmount;
	}


	public void setPayableRefundAmount(Double payableRefundAmount) {
		this.payableRefundAmount = payableRefundAmount;
	}


	/**
	 * Returns whatever was last stored, with no sum of the payable parts.
	 */
	public Double getPayableTotalAmount() {
		return payableTotalAmount;
	}


	public void setPayableTotalAmount(Double payableTotalAmount) {
		this.payableTotalAmount = payableTotalAmount;
	}


	public Double getReceivableTicketPrice() {
		return receivableTicketPrice;
	}


	public void setReceivableTicketPrice(Double receivableTicketPrice) {
		this.receivableTicketPrice = receivableTicketPrice;
	}


	public Double getChangeAmount() {
		return changeAmount;
	}


	public void setChangeAmount(Double changeAmount) {
		this.changeAmount = changeAmount;
	}


	public Double getRefundRate() {
		return refundRate;
	}


	/**
	 * Accepts any Double, including null, negatives and values above 1.
	 */
	public void setRefundRate(Double refundRate) {
		this.refundRate = refundRate;
	}


	public String getTicketType() {
		return ticketType;
	}


	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}


	public Long getOrderDate() {
		return orderDate;
	}


	public void setOrderDate(Long orderDate) {
		this.orderDate = orderDate;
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


	public String getCustomerDesc() {
		return customerDesc;
	}


	public void setCustomerDesc(String customerDesc) {
		this.customerDesc = customerDesc;
	}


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


	public Long getEmployeeId() {
		return employeeId;
	}


	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}


	public String getCostType() {
		return costType;
	}


	public void setCostType(String costType) {
		this.costType = costType;
	}


	public String getCostReason() {
		return costReason;
	}


	public void setCostReason(String costReason) {
		this.costReason = costReason;
	}


	public Long getVendorRefundTime() {
		return vendorRefundTime;
	}


	public void setVendorRefundTime(Long vendorRefundTime) {
		this.vendorRefundTime = vendorRefundTime;
	}


	public String getInfSource() {
		return infSource;
	}


	public void setInfSource(String infSource) {
		this.infSource = infSource;
	}


	public String getAttribute14() {
		return attribute14;
	}


	public void setAttribute14(String attribute14) {
		this.attribute14 = attribute14;
	}


	public String getAttribute15() {
		return attribute15;
	}


	public void setAttribute15(String attribute15) {
		this.attribute15 = attribute15;
	}


	public String getAttribute16() {
		return attribute16;
	}


	public void setAttribute16(String attribute16) {
		this.attribute16 = attribute16;
	}


	public String getAttribute17() {
		return attribute17;
	}


	public void setAttribute17(String attribute17) {
		this.attribute17 = attribute17;
	}


	public String getAttribute18() {
		return attribute18;
	}


	public void setAttribute18(String attribute18) {
		this.attribute18 = attribute18;
	}


	public String getAttribute19() {
		return attribute19;
	}


	public void setAttribute19(String attribute19) {
		this.attribute19 = attribute19;
	}


	public String getAttribute20() {
		return attribute20;
	}


	public void setAttribute20(String attribute20) {
		this.attribute20 = attribute20;
	}




	public String getBillNum() {
		return billNum;
	}


	public void setBillNum(String billNum) {
		this.billNum = billNum;
	}


	public Long getBillId() {
		return billId;
	}


	public void setBillId(Long billId) {
		this.billId = billId;
	}


	public Long getSpecializedDeptId() {
		return specializedDeptId;
	}


	public void setSpecializedDeptId(Long specializedDeptId) {
		this.specializedDeptId = specializedDeptId;
	}


	public String getSettleMainCode() {
		return settleMainCode;
	}


	public void setSettleMainCode(String settleMainCode) {
		this.settleMainCode = settleMainCode;
	}


	public String getSettleMainName() {
		return settleMainName;
	}


	public void setSettleMainName(String settleMainName) {
		this.settleMainName = settleMainName;
	}


	public String getPaymentType() {
		return paymentType;
	}


	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}


	public Long getBookedDeptId() {
		return bookedDeptId;
	}


	public void setBookedDeptId(Long bookedDeptId) {
		this.bookedDeptId = bookedDeptId;
	}


	public String getBookedDeptName() {
		return bookedDeptName;
	}


	public void setBookedDeptName(String bookedDeptName) {
		this.bookedDeptName = bookedDeptName;
	}


	/**
	 * Reads the protected field, which subclasses may also have written directly.
	 */
	public String getOrderSource() {
		return orderSource;
	}


	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}


	public String getOrderNum() {
		return orderNum;
	}


	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}


	public String getTrainPassengerNum() {
		return trainPassengerNum;
	}


	public void setTrainPassengerNum(String trainPassengerNum) {
		this.trainPassengerNum = trainPassengerNum;
	}


	public Long getStartDateBegin() {
		return startDateBegin;
	}


	public void setStartDateBegin(Long startDateBegin) {
		this.startDateBegin = startDateBegin;
	}


	public Long getStartDateEnd() {
		return startDateEnd;
	}


	public void setStartDateEnd(Long startDateEnd) {
		this.startDateEnd = startDateEnd;
	}


	/**
	 * Named for the "changeable" bean property, so frameworks that use JavaBeans naming look for
	 * this method and setChangeable, not getIsChangeable.
	 */
	public boolean isChangeable() {
		return isChangeable;
	}


	/**
	 * The parameter shares the field's name, so "this." is what makes the assignment reach the
	 * field instead of the parameter.
	 */
	public void setChangeable(boolean isChangeable) {
		this.isChangeable = isChangeable;
	}


	public boolean isRefundable() {
		return isRefundable;
	}


	/**
	 * As in setChangeable, "this." separates the field from the parameter of the same name.
	 */
	public void setRefundable(boolean isRefundable) {
		this.isRefundable = isRefundable;
	}


	public Long getOrderDateBegin() {
		return orderDateBegin;
	}


	public void setOrderDateBegin(Long orderDateBegin) {
		this.orderDateBegin = orderDateBegin;
	}


	public Long getOrderDateEnd() {
		return orderDateEnd;
	}


	public void setOrderDateEnd(Long orderDateEnd) {
		this.orderDateEnd = orderDateEnd;
	}


	public Long getOccurTimeBegin() {
		return occurTimeBegin;
	}


	public void setOccurTimeBegin(Long occurTimeBegin) {
		this.occurTimeBegin = occurTimeBegin;
	}


	public Long getOccurTimeEnd() {
		return occurTimeEnd;
	}


	public void setOccurTimeEnd(Long occurTimeEnd) {
		this.occurTimeEnd = occurTimeEnd;
	}


	public String getEmployeeName() {
		return employeeName;
	}


	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}


	public String getPassengerName() {
		return passengerName;
	}


	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}


	/**
	 * The bean property is "associteQry", spelled as the field, so anything bound by property name
	 * must use that exact spelling.
	 */
	public boolean isAssociteQry() {
		return associteQry;
	}


	public void setAssociteQry(boolean associteQry) {
		this.associteQry = associteQry;
	}


	public String getSpecializedDeptName() {
		return specializedDeptName;
	}


	public void setSpecializedDeptName(String specializedDeptName) {
		this.specializedDeptName = specializedDeptName;
	}


	public String getLastUpdateDateStart() {
		return lastUpdateDateStart;
	}


	public void setLastUpdateDateStart(String lastUpdateDateStart) {
		this.lastUpdateDateStart = lastUpdateDateStart;
	}


	public String getLastUpdateDateEnd() {
		return lastUpdateDateEnd;
	}


	public void setLastUpdateDateEnd(String lastUpdateDateEnd) {
		this.lastUpdateDateEnd = lastUpdateDateEnd;
	}


	/**
	 * Returns the stored text as is; nothing in this class checks it against a fixed set of
	 * values.
	 */
	public String getQueryType() {
		return queryType;
	}


	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}


	public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}


	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}


	public String getSeatTypeName() {
		return seatTypeName;
	}


	public void setSeatTypeName(String seatTypeName) {
		this.seatTypeName = seatTypeName;
	}


	/**
	 * Returns false unless setTrainApply(true) was called, because the field is a primitive
	 * boolean.
	 */
	public boolean isTrainApply() {
		return trainApply;
	}


	public void setTrainApply(boolean trainApply) {
		this.trainApply = trainApply;
	}


	public boolean isProcessOrder() {
		return processOrder;
	}


	public void setProcessOrder(boolean processOrder) {
		this.processOrder = processOrder;
	}


	/**
	 * The property name follows the field spelling "passagerId". It differs from passengerName and
	 * from trainPassengerId, and nothing ties the three together.
	 */
	public Long getPassagerId() {
		return passagerId;
	}


	public void setPassagerId(Long passagerId) {
		this.passagerId = passagerId;
	}


	public String getDataSourceKey() {
		return dataSourceKey;
	}


	/**
	 * Stored as given, with no lookup or check in this class.
	 */
	public void setDataSourceKey(String dataSourceKey) {
		this.dataSourceKey = dataSourceKey;
	}


	public String getSourceEmployeeId() {
		return sourceEmployeeId;
	}


	public void setSourceEmployeeId(String sourceEmployeeId) {
		this.sourceEmployeeId = sourceEmployeeId;
	}


	public String getSourcePassagerId() {
		return sourcePassagerId;
	}


	/**
	 * Pairs with getSourcePassagerId. It is a String, while getPassagerId returns a Long.
	 */
	public void setSourcePassagerId(String sourcePassagerId) {
		this.sourcePassagerId = sourcePassagerId;
	}


	public String getCurrentStatusName() {
		return currentStatusName;
	}


	/**
	 * Only the display name changes; currentStatus keeps its old value unless setCurrentStatus is
	 * also called.
	 */
	public void setCurrentStatusName(String currentStatusName) {
		this.currentStatusName = currentStatusName;
	}

	/**出行人名字***/
	private String trainPassengerName;

	/**
	 * Returns trainPassengerName, a field separate from passengerName even though both carry the
	 * same comment. Setting one leaves the other unchanged.
	 */
	public String getTrainPassengerName() {
		return trainPassengerName;
	}

	/**
	 * Writes only trainPassengerName; passengerName and the passenger object keep their values.
	 */
	public void setTrainPassengerName(String trainPassengerName) {
		this.trainPassengerName = trainPassengerName;
	}
}
