package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * A flat record of one insurance order. Every field is set independently and may be null. No
 * setter validates or cross-checks values, so keeping related fields consistent (dates and days,
 * status codes and names) is up to callers.
 */
public class MobileInsuranceOrder implements Serializable {

    /**
     * This id is fixed so earlier serialized orders still deserialize after fields are added.
     * Changing it breaks reading them back.
     */
    private static final long serialVersionUID = -3731794864837908879L;
    /**
     * 保险单Id
     */
    private Long insureTicketId;

    /**
     * 商旅平台标识
     */
    private String tenantName;

    /**
     * 投保单号
     */
    private String insuranceNum;

    /**
     * 供应商代码
     */
    private String vendorCode;
    /**
     * 被保人
     */
    private String insurancePerson;
    /**
     * 证件号
     */
    private String personCardId;

    /**
     * 证件类型
     */
    private String personCardType;

    /**
     * 车牌号
     */
    private String vehicleNum;

    /**
     * 被保人电话
     */
    private String personPhone;

    /**
     * 险种代码
     */
    private String insureCode;

    /**
     * 险种名称
     */
    private String insureName;

    /**
     * 出生日期
     */
    private Long personBirthday;

    /**
     * 保险起始时间
     */
    private Long insureFromDate;

    /**
     * 保险截止日期
     */
    private Long insureToDate;

    /**
     * 投保日期
     */
    private Long insureDate;

    /**
     * 保险金额
     */
    private Long insurePrize;

    /**
     * 成交保费
     */
    private Long insureSettlePrize;

    /**
     * 保险卡号
     */
    private Long insureCardId;

    /**
     * 投保天数
     */
    private Long insureDays;

    /**
     * 被保人手机
     */
    private String personMobile;

    /**
     * 被保人邮箱
     */
    private String personMail;

    /**
     * 保险单状态
     */
    private String insureStatus;

    /**
     * 保险状态名称
     */
    private String insureStatusName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 供应商单号
     */
    private String vendorOrderNum;

    /**
     * 购买类型
     */
    private String buyType;

    /**
     * 免费保险保单回写时间
     */
    private Long returnDate;

    /**
     * 员工id
     */
    private Long employeeId;

    /**
     * 在线订单id
     */
    private Long orderId;

    /**
     * 航班号
     */
    private String flightNo;

    /**
     * 起飞时间
     */
    private Date takeoffDate;

    /**
     * 紧急通道状态
     */
    private String urgencyStatus;

    /**
     * 保单号
     */
    private String orderNum;

    /**
     * 保险关联类型
     */
    private String relType;
    
    /**
     * 本地外部审批订单状态
     */
    private String tenantOrderStatus;
    /**
     * 本地外部审批订单状态名称
     */
    private String tenantOrderStatusName;

    /**
     * 结算方式
     */
    private String paymentType;

    /**
     * 险种描述
     */
    private String insureDesc;

    /**
     * @return the insureTicketId
     */
    public Long getInsureTicketId() {
        return insureTicketId;
    }

    /**
     * @param insureTicketId
     *            the insureTicketId to set
     */
    public void setInsureTicketId(Long insureTicketId) {
        // This is a boxed id. Compare ids with equals rather than ==, because == on Long is only
        // reliable for cached values from -128 to 127.
        this.insureTicketId = insureTicketId;
    }

    /**
     * @return the tenantName
     */
    public String getTenantName() {
        return tenantName;
    }

    /**
     * @param tenantName
     *            the tenantName to set
     */
    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    /**
     * @return the insuranceNum
     */
    public String getInsuranceNum() {
        return insuranceNum;
    }

    /**
     * @param insuranceNum
     *            the insuranceNum to set
     */
    public void setInsuranceNum(String insuranceNum) {
        // insuranceNum, orderNum and vendorOrderNum are three separate strings. None is derived
        // from another, so each must be set on its own.
        this.insuranceNum = insuranceNum;
    }

    /**
     * @return the vendorCode
     */
    public String getVendorCode() {
        return vendorCode;
    }

    /**
     * @param vendorCode
     *            the vendorCode to set
     */
    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    /**
     * @return the insurancePerson
     */
    public String getInsurancePerson() {
        return insurancePerson;
    }

    /**
     * @param insurancePerson
     *            the insurancePerson to set
     */
    public void setInsurancePerson(String insurancePerson) {
        // The person fields hold identity and contact data. They go into the serialized form along
        // with every other field.
        this.insurancePerson = insurancePerson;
    }

    /**
     * @return the personCardId
     */
    public String getPersonCardId() {
        return personCardId;
    }

    /**
     * @param personCardId
     *            the personCardId to set
     */
    public void setPersonCardId(String personCardId) {
        // This is held as text, so leading zeros and non-digit characters are kept exactly as
        // given.
        this.personCardId = personCardId;
    }

    /**
     * @return the personCardType
     */
    public String getPersonCardType() {
        return personCardType;
    }

    /**
     * @param personCardType
     *            the personCardType to set
     */
    public void setPersonCardType(String personCardType) {
        this.personCardType = personCardType;
    }

    /**
     * @return the vehicleNum
     */
    public String getVehicleNum() {
        return vehicleNum;
    }

    /**
     * @param vehicleNum
     *            the vehicleNum to set
     */
    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    /**
     * @return the personPhone
     */
    public String getPersonPhone() {
        return personPhone;
    }

    /**
     * @param personPhone
     *            the personPhone to set
     */
    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    /**
     * @return the insureCode
     */
    public String getInsureCode() {
        return insureCode;
    }

    /**
     * @param insureCode
     *            the insureCode to set
     */
    public void setInsureCode(String insureCode) {
        this.insureCode = insureCode;
    }

    /**
     * @return the insureName
     */
    public String getInsureName() {
        return insureName;
    }

    /**
     * @param insureName
     *            the insureName to set
     */
    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    /**
     * @return the personBirthday
     */
    public Long getPersonBirthday() {
        return personBirthday;
    }

    /**
     * @param personBirthday
     *            the personBirthday to set
     */
    public void setPersonBirthday(Long personBirthday) {
        this.personBirthday = personBirthday;
    }

    /**
     * @return the insureFromDate
     */
    public Long getInsureFromDate() {
        return insureFromDate;
    }

    /**
     * @param insureFromDate
     *            the insureFromDate to set
     */
    public void setInsureFromDate(Long insureFromDate) {
        // The from and to dates are Long, while takeoffDate is a Date. No conversion happens here,
        // so callers must use one Long encoding for every Long date field, including
        // personBirthday, insureDate and returnDate.
        this.insureFromDate = insureFromDate;
    }

    /**
     * @return the insureToDate
     */
    public Long getInsureToDate() {
        return insureToDate;
    }

    /**
     * @param insureToDate
     *            the insureToDate to set
     */
    public void setInsureToDate(Long insureToDate) {
        // Nothing checks insureToDate against insureFromDate. A "to" value earlier than "from" is
        // stored without complaint.
        this.insureToDate = insureToDate;
    }

    /**
     * @return the insureDate
     */
    public Long getInsureDate() {
        return insureDate;
    }

    /**
     * @param insureDate
     *            the insureDate to set
     */
    public void setInsureDate(Long insureDate) {
        this.insureDate = insureDate;
    }

    /**
     * @return the insurePrize
     */
    public Long getInsurePrize() {
        return insurePrize;
    }

    /**
     * @param insurePrize
     *            the insurePrize to set
     */
    public void setInsurePrize(Long insurePrize) {
        // insurePrize and insureSettlePrize are whole Long values with no unit recorded here. A
        // fractional amount can only be held through a scale that callers agree on.
        this.insurePrize = insurePrize;
    }

    /**
     * @return the insureSettlePrize
     */
    public Long getInsureSettlePrize() {
        return insureSettlePrize;
    }

    /**
     * @param insureSettlePrize
     *            the insureSettlePrize to set
     */
    public void setInsureSettlePrize(Long insureSettlePrize) {
        this.insureSettlePrize = insureSettlePrize;
    }

    /**
     * @return the insureCardId
     */
    public Long getInsureCardId() {
        return insureCardId;
    }

    /**
     * @param insureCardId
     *            the insureCardId to set
     */
    public void setInsureCardId(Long insureCardId) {
        // Unlike personCardId, this is a Long, so leading zeros are lost. For example, a card
        // number "00123" is stored as 123.
        this.insureCardId = insureCardId;
    }

    /**
     * @return the insureDays
     */
    public Long getInsureDays() {
        return insureDays;
    }

    /**
     * @param insureDays
     *            the insureDays to set
     */
    public void setInsureDays(Long insureDays) {
        // insureDays is not derived from the from and to dates. Two dates one day apart do not set
        // it to 1 or 2. Whether days are counted inclusively is decided by whoever sets it.
        this.insureDays = insureDays;
    }

    /**
     * @return the personMobile
     */
    public String getPersonMobile() {
        return personMobile;
    }

    /**
     * @param personMobile
     *            the personMobile to set
     */
    public void setPersonMobile(String personMobile) {
        this.personMobile = personMobile;
    }

    /**
     * @return the personMail
     */
    public String getPersonMail() {
        return personMail;
    }

    /**
     * @param personMail
     *            the personMail to set
     */
    public void setPersonMail(String personMail) {
        this.personMail = personMail;
    }

    /**
     * @return the insureStatus
     */
    public String getInsureStatus() {
        return insureStatus;
    }

    /**
     * @param insureStatus
     *            the insureStatus to set
     */
    public void setInsureStatus(String insureStatus) {
        // Setting the status code does not update insureStatusName. Set both together, or they
        // disagree.
        this.insureStatus = insureStatus;
    }

    /**
     * @return the insureStatusName
     */
    public String getInsureStatusName() {
        return insureStatusName;
    }

    /**
     * @param insureStatusName
     *            the insureStatusName to set
     */
    public void setInsureStatusName(String insureStatusName) {
        this.insureStatusName = insureStatusName;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return the vendorOrderNum
     */
    public String getVendorOrderNum() {
        return vendorOrderNum;
    }

    /**
     * @param vendorOrderNum
     *            the vendorOrderNum to set
     */
    public void setVendorOrderNum(String vendorOrderNum) {
        this.vendorOrderNum = vendorOrderNum;
    }

    /**
     * @return the buyType
     */
    public String getBuyType() {
        return buyType;
    }

    /**
     * @param buyType
     *            the buyType to set
     */
    public void setBuyType(String buyType) {
        // buyType, relType, paymentType and urgencyStatus are free strings. Accepted values are
        // not checked here, so any value is stored as given.
        this.buyType = buyType;
    }

    /**
     * @return the returnDate
     */
    public Long getReturnDate() {
        return returnDate;
    }

    /**
     * @param returnDate
     *            the returnDate to set
     */
    public void setReturnDate(Long returnDate) {
        this.returnDate = returnDate;
    }

    /**
     * @return the employeeId
     */
    public Long getEmployeeId() {
        return employeeId;
    }

    /**
     * @param employeeId
     *            the employeeId to set
     */
    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * @return the orderId
     */
    public Long getOrderId() {
        return orderId;
    }

    /**
     * @param orderId
     *            the orderId to set
     */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * @return the flightNo
     */
    public String getFlightNo() {
        return flightNo;
    }

    /**
     * @param flightNo
     *            the flightNo to set
     */
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    /**
     * @return the takeoffDate
     */
    public Date getTakeoffDate() {
        // The Date is returned by reference. Mutating it changes this order's takeoffDate.
        return takeoffDate;
    }

    /**
     * @param takeoffDate
     *            the takeoffDate to set
     */
    public void setTakeoffDate(Date takeoffDate) {
        // The caller's Date is kept, not copied, so changing it afterwards also changes this
        // order.
        this.takeoffDate = takeoffDate;
    }

    /**
     * @return the urgencyStatus
     */
    public String getUrgencyStatus() {
        return urgencyStatus;
    }

    /**
     * @param urgencyStatus
     *            the urgencyStatus to set
     */
    public void setUrgencyStatus(String urgencyStatus) {
        this.urgencyStatus = urgencyStatus;
    }

    /**
     * @return the orderNum
     */
    public String getOrderNum() {
        return orderNum;
    }

    /**
     * @param orderNum
     *            the orderNum to set
     */
    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * @return the relType
     */
    public String getRelType() {
        return relType;
    }

    /**
     * @param relType
     *            the relType to set
     */
    public void setRelType(String relType) {
        this.relType = relType;
    }

    /**
     * @return the tenantOrderStatus
     */
    public String getTenantOrderStatus() {
        return tenantOrderStatus;
    }

    /**
     * @param tenantOrderStatus
     *            the tenantOrderStatus to set
     */
    public void setTenantOrderStatus(String tenantOrderStatus) {
        // As with insureStatus, this code and tenantOrderStatusName are separate fields that must
        // be updated together.
        this.tenantOrderStatus = tenantOrderStatus;
    }
    
    /**
     * @return the tenantOrderStatusName
     */
    public String getTenantOrderStatusName() {
        return tenantOrderStatusName;
    }

    /**
     * @param tenantOrderStatusName
     *            the tenantOrderStatusName to set
     */
    public void setTenantOrderStatusName(String tenantOrderStatusName) {
        this.tenantOrderStatusName = tenantOrderStatusName;
    }

    /**
     * @return the paymentType
     */
    public String getPaymentType() {
        return paymentType;
    }

    /**
     * @param paymentType
     *            the paymentType to set
     */
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * @return the insureDesc
     */
    public String getInsureDesc() {
        return insureDesc;
    }

    /**
     * @param insureDesc
     *            the insureDesc to set
     */
    public void setInsureDesc(String insureDesc) {
        this.insureDesc = insureDesc;
    }
}
