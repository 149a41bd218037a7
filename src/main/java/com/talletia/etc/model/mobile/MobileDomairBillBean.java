/*
 * Holds one flight bill row as flat fields. These cover ids linking it to an order, an errand bill
 * and an approval task, along with route and flight details, amounts, statuses with their display
 * names, and the people involved. Only the no-argument constructor and direct accessors exist, so
 * every field is null until set and nothing here computes, formats or checks a value. Several
 * facts are stored twice in different forms, such as a code with a display name, or a time as text
 * beside a Date. Callers must fill both sides of each pair themselves.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

public class MobileDomairBillBean implements Serializable {

	/**
	 * Fixed stream version id, so serialized instances stay readable while the field set changes
	 * only compatibly.
	 */
	private static final long serialVersionUID = 4355275835926274614L;
	/**
	 *	机票账单
	 */
	private Long billId;
    /**
     * 出差申请ID
     */
	private Long errandBillId;
    /**
     * 出差申请号
     */
	private String errandBillNum;
    
    /**
     * The order id and orderNum below are set independently; nothing here checks that they refer
     * to the same order.
     */
    private Long orderId;

    /**
     * currentStatus holds the code and currentStatusName its display text. The same code-plus-name
     * pattern repeats for tenantApproveStatus, cabinGrade and the two city fields, and the name is
     * never derived from the code here.
     */
    private String currentStatus;
    
    private String currentStatusName;
    
    private String reason;
    
    private String orderNum;
    
    private String fromCity;
    
    private String fromCityName;
    
    private String toCity;
    
    private String toCityName;
    
    /**
     * Kept as raw text, while takeOffDate at the end holds a Date; the two are not synchronized,
     * so each must be set by the caller.
     */
    private String takeoffTime;
    
    private String cabin;
    
    private String backPolicy;
    
    private String changePolicy;
    
    /**
     * A Long, so only whole numbers can be stored, and the getter returns null, not zero, when the
     * amount is unset.
     */
    private Long totalAmount;
    
    /**
     * Date values are stored and returned by reference, so changing a returned Date also changes
     * this bean.
     */
    private Date orderDate;
    
    private Long employeeId;
    
    private Long taskId;
    
    private String tenantApproveStatus;
    
    private String tenantApproveStatusName;
    
    /**
     * Also a whole-number Long; nothing here checks it against any range.
     */
    private Long discount;
    
    private String travelerName;
    
    private String airline;
    
	/**
	 * Holds an id-style Long rather than a name, and no display name for it is kept in this bean.
	 */
	private Long nowApprover;
    
    private String employeeName;
    
    private String cabinGrade;
    
    private String cabinGradeName;
    
    private String expensiveMemo;
    // 该机票的当前审核状态
    private String taskStatus;
    // 用于标注这条账单/订单是通知还是审批中心
    private String transitionAction;
    
    // 起飞日期
    private Date takeOffDate;

	/**
	 * Leaves all fields null, including the Long and Date ones, so unboxing or formatting them
	 * needs a null check.
	 */
	public MobileDomairBillBean() {
		super();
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

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public Long getErrandBillId() {
		return errandBillId;
	}

	public void setErrandBillId(Long errandBillId) {
		this.errandBillId = errandBillId;
	}

	public String getErrandBillNum() {
		return errandBillNum;
	}

	public void setErrandBillNum(String errandBillNum) {
		this.errandBillNum = errandBillNum;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getCurrentStatusName() {
		return currentStatusName;
	}

	public void setCurrentStatusName(String currentStatusName) {
		this.currentStatusName = currentStatusName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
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

	public String getTakeoffTime() {
		return takeoffTime;
	}

	public void setTakeoffTime(String takeoffTime) {
		this.takeoffTime = takeoffTime;
	}

	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public String getBackPolicy() {
		return backPolicy;
	}

	public void setBackPolicy(String backPolicy) {
		this.backPolicy = backPolicy;
	}

	public String getChangePolicy() {
		return changePolicy;
	}

	public void setChangePolicy(String changePolicy) {
		this.changePolicy = changePolicy;
	}

	public Long getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
	}

	public Long getDiscount() {
		return discount;
	}

	public void setDiscount(Long discount) {
		this.discount = discount;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public Long getNowApprover() {
		return nowApprover;
	}

	public void setNowApprover(Long nowApprover) {
		this.nowApprover = nowApprover;
	}

	public String getTenantApproveStatusName() {
		return tenantApproveStatusName;
	}

	public void setTenantApproveStatusName(String tenantApproveStatusName) {
		this.tenantApproveStatusName = tenantApproveStatusName;
	}

	public String getTenantApproveStatus() {
		return tenantApproveStatus;
	}

	public void setTenantApproveStatus(String tenantApproveStatus) {
		this.tenantApproveStatus = tenantApproveStatus;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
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

	public String getExpensiveMemo() {
		return expensiveMemo;
	}

	public void setExpensiveMemo(String expensiveMemo) {
		this.expensiveMemo = expensiveMemo;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getTransitionAction() {
		return transitionAction;
	}

	public void setTransitionAction(String transitionAction) {
		this.transitionAction = transitionAction;
	}

	/**
	 * Returns the stored Date itself, so callers that format it must handle null when only
	 * takeoffTime was filled.
	 */
	public Date getTakeOffDate() {
		return takeOffDate;
	}

	public void setTakeOffDate(Date takeOffDate) {
		this.takeOffDate = takeOffDate;
	}

	
}
