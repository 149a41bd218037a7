/*
 * Carries one traveller for a mobile air booking: identity and contact data, ticket type, going
 * and return insurance choices, four approver ids with a level count, and seat and check-in
 * preferences. All accessors store and return fields unchanged, with no checks between related
 * fields. Boxed numbers, strings and lists stay null until set.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime computes one from the field layout. Any field
 * change therefore stops older serialized instances from being read back.
 */
public class MobilePassenger implements Serializable {

    /** 出差人员 */
    private Long passengerId;

    /** 自己的ID */
    private Long selfEmployeeId;

    /**
     * 员工工号
     */
    private String employeeNum;

    /**
     * 乘机人类型：成人（ADU）；儿童（CHD）；婴儿（INF）
     */
    private String passengerType;

    /**
     * 出差人名称
     */
    private String employeeName;

    /**
     * 员工ID
     */
    private Long employeeId;

    /** 电子邮件地址 */
    private String emailAddress;

    /** 证件号码类型 */
    private String cardType;

    /** 证件号 */
    private String cardId;

    /** 手机号 */
    private String mobilePhone;

    /** 机票类型：国内机票；国际机票；ETDZ机票；国际联航 */
    private String ticketType;

    /** 保险 */

    /** 去程保险购买数量 */
    private Long goIsaCount;

    /** 回程保险购买数量 */
    private Long returnIsaCount;

    /** 去程保险代码 */
    private String goIsaCode;

    /** 回程保险代码 */
    private String returnIsaCode;

    /**
     * Stored apart from the four approver ids below, and nothing checks that the count of non-null
     * ids matches it. For example, a level of 2 with only firstApproverId set is accepted as is.
     */
    private Long approveLevels;
    /**
     * Per-leg insurance lists sit beside the single goIsaCode/goIsaCount and
     * returnIsaCode/returnIsaCount fields. The class never derives one form from the other, so
     * callers fill whichever form the consumer reads.
     */
    private List<MobilePassengerInsurance> goInsurances;
    private List<MobilePassengerInsurance> returnInsurances;

    /** 审批 */
    private Long firstApproverId;
    /**
     * Second to fourth approver ids, each nullable and independent; a later one can be set while
     * an earlier one stays null.
     */
    private Long secondApproverId;
    private Long thirdApproverId;
    private Long fourthApproverId;

    /** 乘机人提供Checkin服务：是；否；默认为否 */
    private String isCheckIn;

    /** 去程机票坐位为靠窗 */
    private String windowOrAisle;

    /** 去程机票坐位为前方 */
    private String frontOrBack;

    /** 出生年月 */
    private String birthday;

    /** 陪同人，直接传递名称即可 */
    private String attendant;

    public Long getApproveLevels() {
        return approveLevels;
    }

    public void setApproveLevels(Long approveLevels) {
        this.approveLevels = approveLevels;
    }

    /**
     * Returns the held list itself, or null if none was set, so guard against null before
     * iterating.
     */
    public List<MobilePassengerInsurance> getGoInsurances() {
        return goInsurances;
    }

    public void setGoInsurances(List<MobilePassengerInsurance> goInsurances) {
        this.goInsurances = goInsurances;
    }

    public List<MobilePassengerInsurance> getReturnInsurances() {
        return returnInsurances;
    }

    public void setReturnInsurances(List<MobilePassengerInsurance> returnInsurances) {
        this.returnInsurances = returnInsurances;
    }

    public Long getFirstApproverId() {
        return firstApproverId;
    }

    public void setFirstApproverId(Long firstApproverId) {
        this.firstApproverId = firstApproverId;
    }

    public Long getSecondApproverId() {
        return secondApproverId;
    }

    public void setSecondApproverId(Long secondApproverId) {
        this.secondApproverId = secondApproverId;
    }

    public Long getThirdApproverId() {
        return thirdApproverId;
    }

    public void setThirdApproverId(Long thirdApproverId) {
        this.thirdApproverId = thirdApproverId;
    }

    public Long getFourthApproverId() {
        return fourthApproverId;
    }

    public void setFourthApproverId(Long fourthApproverId) {
        this.fourthApproverId = fourthApproverId;
    }

    /**
     * isCheckIn holds a yes/no text rather than a boolean. Its getter therefore uses the get
     * prefix, and the bean property is named isCheckIn.
     */
    public String getIsCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(String isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public String getWindowOrAisle() {
        return windowOrAisle;
    }

    public void setWindowOrAisle(String windowOrAisle) {
        this.windowOrAisle = windowOrAisle;
    }

    public String getFrontOrBack() {
        return frontOrBack;
    }

    public void setFrontOrBack(String frontOrBack) {
        this.frontOrBack = frontOrBack;
    }

    public Long getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(Long passengerId) {
        this.passengerId = passengerId;
    }

    public Long getSelfEmployeeId() {
        return selfEmployeeId;
    }

    public void setSelfEmployeeId(Long selfEmployeeId) {
        this.selfEmployeeId = selfEmployeeId;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    /**
     * The values listed on the field are not enforced, so any string, including null, comes back
     * as set.
     */
    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Nullable Long; unboxing it while unset throws NullPointerException.
     */
    public Long getGoIsaCount() {
        return goIsaCount;
    }

    public void setGoIsaCount(Long goIsaCount) {
        this.goIsaCount = goIsaCount;
    }

    public Long getReturnIsaCount() {
        return returnIsaCount;
    }

    public void setReturnIsaCount(Long returnIsaCount) {
        this.returnIsaCount = returnIsaCount;
    }

    public String getGoIsaCode() {
        return goIsaCode;
    }

    public void setGoIsaCode(String goIsaCode) {
        this.goIsaCode = goIsaCode;
    }

    public String getReturnIsaCode() {
        return returnIsaCode;
    }

    public void setReturnIsaCode(String returnIsaCode) {
        this.returnIsaCode = returnIsaCode;
    }

    /**
     * Birthday is text with no format check, so callers that compare or parse it handle the format
     * themselves.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAttendant() {
        return attendant;
    }

    public void setAttendant(String attendant) {
        this.attendant = attendant;
    }

}
