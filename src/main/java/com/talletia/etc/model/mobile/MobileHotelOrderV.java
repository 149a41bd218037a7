/*
 * Holds the data of one hotel order as a flat, mutable bean that can be serialized. The values
 * cover identifiers, hotel and room details, stay and booking times, amounts, contact data, status
 * codes with their display names, and paired Begin and End bounds. Each instance field has a plain
 * getter and setter that store or return the value exactly as given. They do no checks, defaults,
 * conversion or cross-field updates, so whoever fills the bean must keep related fields
 * consistent. equals, hashCode and toString are not overridden, so two instances holding identical
 * values compare unequal under equals.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * No field is transient, so serializing an instance writes every field, including the Begin/End
 * bounds and the Date-typed copies. Every field type used here (boxed numbers, String, Date, int,
 * double) is itself serializable.
 */
public class MobileHotelOrderV implements Serializable {

    /**
     * A fixed value lets a stream written before a field was added still be read. Any field
     * missing from that stream comes back null, or 0 and 0.0 for the primitive int and double
     * fields. Changing this number makes previously written streams fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4899415642418045111L;

    /**
     * Protected, like every field up to tenantApproveStatusName, so a subclass can read and write
     * it directly without the accessors. It is null until set; nothing in this class assigns an
     * id.
     */
    protected Long hotelOrderId;

    protected String orderUuid;

    protected String orderNum;

    /**
     * Status codes here are stored beside a separate display-name field (orderStatusName,
     * paymentStatusName, approveStatusName and so on). Setting a code never touches its name:
     * after setOrderStatus with a new code, getOrderStatusName still returns whatever text was set
     * before.
     */
    protected String orderStatus;

    protected String operationType;

    protected String orderStatusName;

    protected String paymentType;

    protected String paymentTypeName;

    /**
     * Points in time in this block are held as Long values, unlike startDate, endDate and the
     * fields ending in Dt, which are java.util.Date. The class never converts between the two
     * forms.
     */
    protected Long paymentDate;

    protected Long hotelInfoId;

    protected Long cityId;

    protected String cityName;

    protected String hotelName;

    protected String hotelAddress;

    protected String hotelTel;

    /**
     * checkInDate and checkOutDate are independent of days and of checkInDateDt/checkOutDateDt.
     * Setting either Long leaves those fields unchanged, so the caller must update them together
     * if both forms are read later.
     */
    protected Long checkInDate;

    protected Long checkOutDate;

    /**
     * Amounts are boxed Double values that stay null until set. No relation among totalAmount,
     * payableTotalAmount, deductibleAmount, cashBackAmount and guaranteeMoney is computed or
     * enforced here.
     */
    protected Double deductibleAmount;

    protected String errandType;

    protected String errandTypeName;

    protected Long deptId;

    protected String deptName;

    protected Long billId;

    protected String billNum;

    protected Long specializedDepartmentId;

    protected String specializedDepartmentName;

    protected Double payableTotalAmount;

    /**
     * The amounts themselves carry no currency; this single String applies to whichever amounts
     * the caller puts in the bean.
     */
    protected String currencyUnit;

    protected Long roomPlanId;

    protected Long roomStyleId;

    protected String roomStyleName;

    protected String roomPlanName;

    protected Long journeyId;

    protected Double cashBackAmount;

    protected String cashBackRule;

    protected String hotelType;

    protected String hotelTypeName;

    protected String hotelOrderType;

    protected String hotelOrderTypeName;

    protected String paymentStatus;

    protected String paymentStatusName;

    protected String approveStatus;

    protected String approveStatusName;

    protected String assignStatus;

    protected String assignStatusName;

    /**
     * Kept separately from lockedStatus and lockedStatusName. Changing the status does not clear
     * or set this id, and the reverse holds too.
     */
    protected Long lockedEmployeeId;

    protected String lockedStatus;

    protected String lockedStatusName;

    protected String operatorNumber;

    /**
     * A single Long id, distinct from the String bookedIds field further down. Neither is derived
     * from the other.
     */
    protected Long bookedId;

    protected String bookedName;

    protected Long bookedTime;

    protected String oldOrderNum;

    protected String orderSource;

    protected String orderSourceName;

    protected String guaranteeFlag;

    protected Long cancelDeadLine;

    protected Double guaranteeMoney;

    protected String processType;

    protected Long processVendorId;

    /**
     * Kept as a String, unlike the Long hotelInfoId. The two ids are not linked by anything in
     * this class.
     */
    protected String vendorHotelId;

    protected String tenantName;

    protected String guestType;

    /**
     * guestAmount and roomCount are boxed Integer values, so they can be null. Unboxing a null
     * into an int throws NullPointerException.
     */
    protected Integer guestAmount;

    protected Integer roomCount;

    /**
     * The must/amap flags and the other flag fields are plain Strings, not booleans. Any text,
     * including null or an empty string, is accepted unchanged and never interpreted here.
     */
    protected String mustNosmokeFlag;

    protected String amapNosmokeFlag;

    protected String mustInternetFlag;

    protected String amapInternetFlag;

    protected String mustBigBed;

    protected String amapBigBed;

    protected String mustDoubleBed;

    /**
     * The String vendor room ids sit beside the Long roomStyleId and roomPlanId. Setting one kind
     * does not affect the other.
     */
    protected String vendorRoomStyleId;

    protected String vendorRoomPlanId;

    protected Long arrivalEarlyTime;

    protected Long arrivalLateTime;

    protected String overStandard;

    protected String vendorName;

    protected String vendorCode;

    protected String protocolDesc;

    protected String bedType;

    protected String broadbandFlag;

    protected String broadbandFeeFlag;

    protected String notProtocolDesc;

    protected String notProtocolDescName;

    protected String orderType;

    protected String contactName;

    protected String contactTelephone;

    protected String contactMobile;

    protected String contactFax;

    protected String contactEmail;

    protected String mailConfirmFlag;

    protected String smsConfirmFlag;

    protected String faxConfirmFlag;

    /**
     * Stored as given, not counted from checkInDate and checkOutDate. A caller that changes the
     * stay dates must also set days, or the two will disagree.
     */
    protected Integer days;

    /**
     * averagePrice is never derived from totalAmount. For example, a total of 600.0 over 3 days
     * does not make getAveragePrice return 200.0; it returns only what setAveragePrice stored, or
     * null.
     */
    protected Double totalAmount;

    protected String travelerNames;

    protected String invoiceFlag;

    protected String projectName;

    protected String settleMainName;

    protected String settleMainCode;

    /**
     * The tenant status codes and names form a second set parallel to orderStatus, paymentStatus
     * and approveStatus. Neither set is copied into the other.
     */
    protected String tenantOrderStatus;

    protected String tenantOrderStatusName;

    protected String tenantPaymentStatus;

    protected String tenantPaymentStatusName;

    protected String tenantApproveStatus;

    protected String tenantApproveStatusName;

    /**
     * From here on the fields are private, so a subclass must go through the accessors for them,
     * unlike the protected fields above.
     */
    private Double averagePrice;

    private String vendorOrderStatus;

    /**
     * startDate and endDate hold java.util.Date references. The accessors pass the same object in
     * and out, so a caller that later mutates that Date also changes what this bean holds.
     */
    private Date startDate;

    private Date endDate;

    //预订开始日期
    private Long checkInDateBegin;

    //预订结束日期
    private Long checkInDateEnd;

    /**
     * bookedTimeBegin and bookedTimeEnd are a pair of bounds that the setters accept in any order;
     * begin not exceeding end is not enforced here. The same holds for the check-in and check-out
     * Begin/End pairs.
     */
    private Long bookedTimeBegin;//预定开始时间

    private Long bookedTimeEnd;//预定结束时间

    /**
     * A primitive double, so it defaults to 0.0 and an unset value cannot be told apart from a
     * real zero. It is not computed from handleStartTime or handleEndTime.
     */
    private double handleTime;

    /**
     * handleEndTime and handleStartTime are Strings, unlike the Long and Date time fields. No
     * format is parsed or checked.
     */
    private String handleEndTime;

    private String handleStartTime;

    /**
     * The Date counterpart of checkInDate. The two are stored independently, so setting one does
     * not change the other.
     */
    private Date checkInDateDt;

    private  Date checkOutDateDt;

    private Date bookedTimeDt;

    /**
     * A primitive int that defaults to 0, so unset and zero look the same to readers.
     */
    private int scheduleCount;

    /**
     * Same rules as the check-in bounds: a null bound stays null, and nothing here orders the
     * pair.
     */
    private Long checkOutDateBegin;

    private Long checkOutDateEnd;

    /**
     * Independent of operatorNumber; setting one leaves the other as it was.
     */
    private String operatorName;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Returns payTypeName, which is declared below. Java allows methods to use fields declared
     * later in the class. This field is separate from paymentTypeName, and neither accessor reads
     * the other.
     */
    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * Its value is whatever setPayTypeName stored, null otherwise.
     */
    private String payTypeName;

    public String getTravelerTypeName() {
        return travelerTypeName;
    }

    public void setTravelerTypeName(String travelerTypeName) {
        this.travelerTypeName = travelerTypeName;
    }

    /**
     * A display text held apart from the travelerType code. Setting travelerType does not fill it
     * in.
     */
    private String travelerTypeName;

    /**
     * Returns the stored Date reference itself, not a copy.
     */
    public Date getCheckOutDateDt() {
        return checkOutDateDt;
    }
    /**
     * Stores the caller's Date reference, so later changes the caller makes to that object show
     * through this bean.
     */
    public void setCheckOutDateDt(Date checkOutDateDt) {
        this.checkOutDateDt = checkOutDateDt;
    }
    public Date getCheckInDateDt() {
        return checkInDateDt;
    }

    public void setCheckInDateDt(Date checkInDateDt) {
        this.checkInDateDt = checkInDateDt;
    }

    public Date getBookedTimeDt() {
        return bookedTimeDt;
    }
    public void setBookedTimeDt(Date bookedTimeDt) {
        this.bookedTimeDt = bookedTimeDt;
    }
    /**
     * Returns the primitive value, never null, so 0.0 comes back when nothing was set.
     */
    public double getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(double handleTime) {
        this.handleTime = handleTime;
    }

    public String getHandleEndTime() {
        return handleEndTime;
    }

    public void setHandleEndTime(String handleEndTime) {
        this.handleEndTime = handleEndTime;
    }

    public String getHandleStartTime() {
        return handleStartTime;
    }
    public void setHandleStartTime(String handleStartTime) {
        this.handleStartTime = handleStartTime;
    }

    /**
     * These private fields are declared in the middle of the class, but that has no effect on
     * behaviour. Each one is still null until its setter runs.
     */
    private Long travelerId;
    private String travelerType;
    /**
     * A String distinct from the Long bookedId. No splitting or parsing into ids is done here.
     */
    private String bookedIds;

    public String getVendorOrderStatus() {
        return vendorOrderStatus;
    }

    public void setVendorOrderStatus(String vendorOrderStatus) {
        this.vendorOrderStatus = vendorOrderStatus;
    }

    /**
     * Returns the primitive count, 0 when never set.
     */
    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public String getBookedIds() {
        return bookedIds;
    }

    public void setBookedIds(String bookedIds) {
        this.bookedIds = bookedIds;
    }

    /**
     * May return null. A caller that unboxes it for a comparison must check for null first.
     */
    public Long getBookedTimeBegin() {
        return bookedTimeBegin;
    }

    public void setBookedTimeBegin(Long bookedTimeBegin) {
        this.bookedTimeBegin = bookedTimeBegin;
    }

    public Long getBookedTimeEnd() {
        return bookedTimeEnd;
    }

    public void setBookedTimeEnd(Long bookedTimeEnd) {
        this.bookedTimeEnd = bookedTimeEnd;
    }

    public Long getTravelerId() {
        return travelerId;
    }

    public void setTravelerId(Long travelerId) {
        this.travelerId = travelerId;
    }

    public String getTravelerType() {
        return travelerType;
    }

    public void setTravelerType(String travelerType) {
        this.travelerType = travelerType;
    }

    /**
     * Returns the stored value only; see the note on the averagePrice field about derivation.
     */
    public Double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(Double averagePrice) {
        this.averagePrice = averagePrice;
    }
    /**
     * Hands out the stored Date reference; a caller that mutates it changes this bean.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Null means the bound was never set. The bean cannot tell that apart from a bound
     * deliberately cleared with null.
     */
    public Long getCheckInDateBegin() {
        return checkInDateBegin;
    }

    public void setCheckInDateBegin(Long checkInDateBegin) {
        this.checkInDateBegin = checkInDateBegin;
    }

    public Long getCheckInDateEnd() {
        return checkInDateEnd;
    }

    public void setCheckInDateEnd(Long checkInDateEnd) {
        this.checkInDateEnd = checkInDateEnd;
    }

    public Long getCheckOutDateBegin() {
        return checkOutDateBegin;
    }

    public void setCheckOutDateBegin(Long checkOutDateBegin) {
        this.checkOutDateBegin = checkOutDateBegin;
    }

    public Long getCheckOutDateEnd() {
        return checkOutDateEnd;
    }

    public void setCheckOutDateEnd(Long checkOutDateEnd) {
        this.checkOutDateEnd = checkOutDateEnd;
    }

    /**
     * Reads only the tenant code. getOrderStatus is backed by a different field and may hold
     * another value.
     */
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

    public String getTenantPaymentStatus() {
        return tenantPaymentStatus;
    }

    public void setTenantPaymentStatus(String tenantPaymentStatus) {
        this.tenantPaymentStatus = tenantPaymentStatus;
    }

    public String getTenantPaymentStatusName() {
        return tenantPaymentStatusName;
    }

    public void setTenantPaymentStatusName(String tenantPaymentStatusName) {
        this.tenantPaymentStatusName = tenantPaymentStatusName;
    }

    public String getTenantApproveStatus() {
        return tenantApproveStatus;
    }

    public void setTenantApproveStatus(String tenantApproveStatus) {
        this.tenantApproveStatus = tenantApproveStatus;
    }

    public String getTenantApproveStatusName() {
        return tenantApproveStatusName;
    }

    public void setTenantApproveStatusName(String tenantApproveStatusName) {
        this.tenantApproveStatusName = tenantApproveStatusName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getErrandTypeName() {
        return errandTypeName;
    }

    public void setErrandTypeName(String errandTypeName) {
        this.errandTypeName = errandTypeName;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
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

    public Long getSpecializedDepartmentId() {
        return specializedDepartmentId;
    }

    public void setSpecializedDepartmentId(Long specializedDepartmentId) {
        this.specializedDepartmentId = specializedDepartmentId;
    }

    public String getSpecializedDepartmentName() {
        return specializedDepartmentName;
    }

    public void setSpecializedDepartmentName(String specializedDepartmentName) {
        this.specializedDepartmentName = specializedDepartmentName;
    }

    public String getInvoiceFlag() {
        return invoiceFlag;
    }

    public void setInvoiceFlag(String invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    /**
     * The arrival window bounds are stored independently, and the setters accept any pair of
     * values.
     */
    public Long getArrivalLateTime() {
        return arrivalLateTime;
    }

    public void setArrivalLateTime(Long arrivalLateTime) {
        this.arrivalLateTime = arrivalLateTime;
    }

    public Long getArrivalEarlyTime() {
        return arrivalEarlyTime;
    }

    public void setArrivalEarlyTime(Long arrivalEarlyTime) {
        this.arrivalEarlyTime = arrivalEarlyTime;
    }

    public Long getHotelOrderId() {
        return hotelOrderId;
    }

    public void setHotelOrderId(Long hotelOrderId) {
        this.hotelOrderId = hotelOrderId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Like the other code fields, this one is unrelated to its display name. The caller must set
     * assignStatusName as well.
     */
    public String getAssignStatus() {
        return assignStatus;
    }

    public void setAssignStatus(String assignStatus) {
        this.assignStatus = assignStatus;
    }

    public String getAssignStatusName() {
        return assignStatusName;
    }

    public void setAssignStatusName(String assignStatusName) {
        this.assignStatusName = assignStatusName;
    }

    public String getLockedStatus() {
        return lockedStatus;
    }

    public void setLockedStatus(String lockedStatus) {
        this.lockedStatus = lockedStatus;
    }

    public String getLockedStatusName() {
        return lockedStatusName;
    }

    public void setLockedStatusName(String lockedStatusName) {
        this.lockedStatusName = lockedStatusName;
    }

    /**
     * Null when no id was stored. This does not depend on what lockedStatus holds.
     */
    public Long getLockedEmployeeId() {
        return lockedEmployeeId;
    }

    public void setLockedEmployeeId(Long lockedEmployeeId) {
        this.lockedEmployeeId = lockedEmployeeId;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveStatusName() {
        return approveStatusName;
    }

    public void setApproveStatusName(String approveStatusName) {
        this.approveStatusName = approveStatusName;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getHotelType() {
        return hotelType;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public String getHotelTypeName() {
        return hotelTypeName;
    }

    public void setHotelTypeName(String hotelTypeName) {
        this.hotelTypeName = hotelTypeName;
    }

    public String getHotelOrderType() {
        return hotelOrderType;
    }

    public void setHotelOrderType(String hotelOrderType) {
        this.hotelOrderType = hotelOrderType;
    }

    public String getHotelOrderTypeName() {
        return hotelOrderTypeName;
    }

    public void setHotelOrderTypeName(String hotelOrderTypeName) {
        this.hotelOrderTypeName = hotelOrderTypeName;
    }

    public String getPaymentStatusName() {
        return paymentStatusName;
    }

    public void setPaymentStatusName(String paymentStatusName) {
        this.paymentStatusName = paymentStatusName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getNotProtocolDesc() {
        return notProtocolDesc;
    }

    public void setNotProtocolDesc(String notProtocolDesc) {
        this.notProtocolDesc = notProtocolDesc;
    }

    public String getOverStandard() {
        return overStandard;
    }

    public void setOverStandard(String overStandard) {
        this.overStandard = overStandard;
    }

    /**
     * Returns the Long form only. The Date form is read through getCheckInDateDt.
     */
    public Long getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(Long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public Long getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(Long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getVendorRoomStyleId() {
        return vendorRoomStyleId;
    }

    public void setVendorRoomStyleId(String vendorRoomStyleId) {
        this.vendorRoomStyleId = vendorRoomStyleId;
    }

    public Long getRoomStyleId() {
        return roomStyleId;
    }

    public void setRoomStyleId(Long roomStyleId) {
        this.roomStyleId = roomStyleId;
    }

    public String getRoomStyleName() {
        return roomStyleName;
    }

    public void setRoomStyleName(String roomStyleName) {
        this.roomStyleName = roomStyleName;
    }

    public String getRoomPlanName() {
        return roomPlanName;
    }

    public void setRoomPlanName(String roomPlanName) {
        this.roomPlanName = roomPlanName;
    }

    public Long getRoomPlanId() {
        return roomPlanId;
    }

    public void setRoomPlanId(Long roomPlanId) {
        this.roomPlanId = roomPlanId;
    }

    public String getVendorRoomPlanId() {
        return vendorRoomPlanId;
    }

    public void setVendorRoomPlanId(String vendorRoomPlanId) {
        this.vendorRoomPlanId = vendorRoomPlanId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public Long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Long paymentDate) {
        this.paymentDate = paymentDate;
    }

    /**
     * Returns a boxed Integer that may be null. Assigning it to an int without a check throws
     * NullPointerException.
     */
    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    /**
     * Returns the stored total as given, unrelated to averagePrice, days or roomCount.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getMailConfirmFlag() {
        return mailConfirmFlag;
    }

    public void setMailConfirmFlag(String mailConfirmFlag) {
        this.mailConfirmFlag = mailConfirmFlag;
    }

    public String getSmsConfirmFlag() {
        return smsConfirmFlag;
    }

    public void setSmsConfirmFlag(String smsConfirmFlag) {
        this.smsConfirmFlag = smsConfirmFlag;
    }

    public String getFaxConfirmFlag() {
        return faxConfirmFlag;
    }

    public void setFaxConfirmFlag(String faxConfirmFlag) {
        this.faxConfirmFlag = faxConfirmFlag;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public Long getProcessVendorId() {
        return processVendorId;
    }

    public void setProcessVendorId(Long processVendorId) {
        this.processVendorId = processVendorId;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public Long getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(Long journeyId) {
        this.journeyId = journeyId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getVendorHotelId() {
        return vendorHotelId;
    }

    public void setVendorHotelId(String vendorHotelId) {
        this.vendorHotelId = vendorHotelId;
    }

    public Long getHotelInfoId() {
        return hotelInfoId;
    }

    public void setHotelInfoId(Long hotelInfoId) {
        this.hotelInfoId = hotelInfoId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactFax() {
        return contactFax;
    }

    public void setContactFax(String contactFax) {
        this.contactFax = contactFax;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * Reads only the single Long id, never the String in bookedIds.
     */
    public Long getBookedId() {
        return bookedId;
    }

    public void setBookedId(Long bookedId) {
        this.bookedId = bookedId;
    }

    public String getBookedName() {
        return bookedName;
    }

    public void setBookedName(String bookedName) {
        this.bookedName = bookedName;
    }

    public Long getBookedTime() {
        return bookedTime;
    }

    public void setBookedTime(Long bookedTime) {
        this.bookedTime = bookedTime;
    }

    public String getGuestType() {
        return guestType;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public Integer getGuestAmount() {
        return guestAmount;
    }

    public void setGuestAmount(Integer guestAmount) {
        this.guestAmount = guestAmount;
    }

    /**
     * May return null, so unboxing it directly into an int loop bound or arithmetic would throw
     * NullPointerException.
     */
    public Integer getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(Integer roomCount) {
        this.roomCount = roomCount;
    }

    public String getMustNosmokeFlag() {
        return mustNosmokeFlag;
    }

    public void setMustNosmokeFlag(String mustNosmokeFlag) {
        this.mustNosmokeFlag = mustNosmokeFlag;
    }

    public String getAmapNosmokeFlag() {
        return amapNosmokeFlag;
    }

    public void setAmapNosmokeFlag(String amapNosmokeFlag) {
        this.amapNosmokeFlag = amapNosmokeFlag;
    }

    public String getMustInternetFlag() {
        return mustInternetFlag;
    }

    public void setMustInternetFlag(String mustInternetFlag) {
        this.mustInternetFlag = mustInternetFlag;
    }

    public String getAmapInternetFlag() {
        return amapInternetFlag;
    }

    public void setAmapInternetFlag(String amapInternetFlag) {
        this.amapInternetFlag = amapInternetFlag;
    }

    public String getMustBigBed() {
        return mustBigBed;
    }

    public void setMustBigBed(String mustBigBed) {
        this.mustBigBed = mustBigBed;
    }

    public String getAmapBigBed() {
        return amapBigBed;
    }

    public void setAmapBigBed(String amapBigBed) {
        this.amapBigBed = amapBigBed;
    }

    public String getMustDoubleBed() {
        return mustDoubleBed;
    }

    public void setMustDoubleBed(String mustDoubleBed) {
        this.mustDoubleBed = mustDoubleBed;
    }

    public String getTravelerNames() {
        return travelerNames;
    }

    public void setTravelerNames(String travelerNames) {
        this.travelerNames = travelerNames;
    }

    public String getNotProtocolDescName() {
        return notProtocolDescName;
    }

    public void setNotProtocolDescName(String notProtocolDescName) {
        this.notProtocolDescName = notProtocolDescName;
    }

    public String getOldOrderNum() {
        return oldOrderNum;
    }

    public void setOldOrderNum(String oldOrderNum) {
        this.oldOrderNum = oldOrderNum;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }

    public String getOperatorNumber() {
        return operatorNumber;
    }

    public void setOperatorNumber(String operatorNumber) {
        this.operatorNumber = operatorNumber;
    }

    public String getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    /**
     * Returns the flag text as stored. Neither guaranteeMoney nor cancelDeadLine is checked
     * against it.
     */
    public String getGuaranteeFlag() {
        return guaranteeFlag;
    }

    public void setGuaranteeFlag(String guaranteeFlag) {
        this.guaranteeFlag = guaranteeFlag;
    }

    /**
     * A Long like the other time points. It has no Date counterpart and no conversion in this
     * class.
     */
    public Long getCancelDeadLine() {
        return cancelDeadLine;
    }

    public void setCancelDeadLine(Long cancelDeadLine) {
        this.cancelDeadLine = cancelDeadLine;
    }

    /**
     * May be null even when guaranteeFlag is set, because the two setters are independent.
     */
    public Double getGuaranteeMoney() {
        return guaranteeMoney;
    }

    public void setGuaranteeMoney(Double guaranteeMoney) {
        this.guaranteeMoney = guaranteeMoney;
    }

    public String getProtocolDesc() {
        return protocolDesc;
    }

    public void setProtocolDesc(String protocolDesc) {
        this.protocolDesc = protocolDesc;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public String getBroadbandFlag() {
        return broadbandFlag;
    }

    public void setBroadbandFlag(String broadbandFlag) {
        this.broadbandFlag = broadbandFlag;
    }

    public String getBroadbandFeeFlag() {
        return broadbandFeeFlag;
    }

    public void setBroadbandFeeFlag(String broadbandFeeFlag) {
        this.broadbandFeeFlag = broadbandFeeFlag;
    }

    public String getHotelTel() {
        return hotelTel;
    }

    public void setHotelTel(String hotelTel) {
        this.hotelTel = hotelTel;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getErrandType() {
        return errandType;
    }

    public void setErrandType(String errandType) {
        this.errandType = errandType;
    }

    /**
     * Returns the stored value only. No subtraction from totalAmount or payableTotalAmount happens
     * here.
     */
    public Double getDeductibleAmount() {
        return deductibleAmount;
    }

    public void setDeductibleAmount(Double deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }

    /**
     * cashBackAmount and cashBackRule are stored separately. The amount is never computed from the
     * rule text.
     */
    public Double getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(Double cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public String getCashBackRule() {
        return cashBackRule;
    }

    public void setCashBackRule(String cashBackRule) {
        this.cashBackRule = cashBackRule;
    }

    /**
     * Returned as stored, not computed. With a totalAmount of 500.0 and a deductibleAmount of
     * 100.0, this still returns whatever setPayableTotalAmount stored, or null, not 400.0.
     */
    public Double getPayableTotalAmount() {
        return payableTotalAmount;
    }

    public void setPayableTotalAmount(Double payableTotalAmount) {
        this.payableTotalAmount = payableTotalAmount;
    }

}
