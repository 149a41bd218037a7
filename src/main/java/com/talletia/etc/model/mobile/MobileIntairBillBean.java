/*
 * Holds one bill record as a mutable, serializable bean. Each private field is read and written
 * only through its own getter and setter, with no validation, defaults or checks across fields.
 * Every field is a wrapper or reference type, so any value stays null until it is set. Setters may
 * be called in any order and overwrite freely.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

public class MobileIntairBillBean implements Serializable {
    /**
     * A fixed version id keeps deserialization working across recompiles. Changing a field's type
     * while keeping this value makes older serialized instances fail to read. Added fields come
     * back null when older data is read.
     */
    private static final long serialVersionUID = 4355275835926274614L;
    private Long billId;
    private Long errandBillId;
    private String errandBillNum;
    /**
     * currentStatus and currentStatusName are set independently. Nothing here keeps the name in
     * step with the code, so whoever changes one must change the other.
     */
    private String currentStatus;
    private String currentStatusName;
    private String airline;
    /**
     * orderDate is a Date, fromDate is a Long and takeoffTime is a String. The bean never converts
     * between these forms, so callers must agree on how each is filled.
     */
    private Date orderDate;
    private String orderNum;
    private Long orderId;
    /**
     * totalAmount and discount are Long, so they hold whole numbers only. Any scale or unit is
     * left to the code that fills and reads them.
     */
    private Long totalAmount;
    private String fromCity;
    private String toCity;
    private Long fromDate;
    private String takeoffTime;
    private String cabin;
    /**
     * cabinGrade and cabinGradeName form another code and name pair with no link enforced. Setting
     * one leaves the other unchanged.
     */
    private String cabinGrade;
    private String cabinGradeName;
    private String backPolicy;
    private String changePolicy;
    private Long discount;
    private Long employeeId;
    private String travelerName;
    private String employeeName;
    private String reason;
    private Long taskId;
    private Long nowApprover;
    /**
     * tenantApproveStatus and its name field follow the same pattern and must be updated together
     * by callers.
     */
    private String tenantApproveStatus;
    private String tenantApproveStatusName;
    /**
     * fromCityName and toCityName sit apart from fromCity and toCity. Their setters never touch
     * the code fields, so the two can disagree if only one is set.
     */
    private String fromCityName;
    private String toCityName;
    private String taskStatus;
    private String transitionAction;

    /**
     * @return the fromCityName
     */
    public String getFromCityName() {
        // Returns the stored value as is, or null if it was never set.
        return fromCityName;
    }

    /**
     * @param fromCityName
     *            the fromCityName to set
     */
    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    /**
     * @return the toCityName
     */
    public String getToCityName() {
        return toCityName;
    }

    /**
     * @param toCityName
     *            the toCityName to set
     */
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

    public Long getFromDate() {
        return fromDate;
    }

    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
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

    /**
     * Returns the same Date instance the bean holds, so mutating it changes this bean's orderDate
     * too.
     */
    public Date getOrderDate() {
        return orderDate;
    }

    /**
     * Stores the caller's Date reference directly; a null argument clears the field.
     */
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

    /**
     * Accepts any Long, including null or negative values; no range check happens here.
     */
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

    /**
     * nowApprover is stored as a bare Long id. It is not tied to taskId or taskStatus.
     */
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

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTransitionAction() {
        return transitionAction;
    }

    /**
     * transitionAction is stored without any check against taskStatus or the status fields.
     */
    public void setTransitionAction(String transitionAction) {
        this.transitionAction = transitionAction;
    }
}
