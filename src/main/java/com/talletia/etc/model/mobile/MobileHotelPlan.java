/*
 * Describes one rate plan of a room for the mobile side: name, bed, breakfast, average price and
 * currency, guarantee and cancellation text, payment type, whether it may be booked, and a
 * per-date list. The class only stores values and derives none from another. For example, avgPrice
 * is not recomputed from mobileRoomDates, and paymentTypeName is not looked up from paymentType.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class MobileHotelPlan implements Serializable {

    /**
     * Pinned serialization version; changing it makes previously serialized plans unreadable.
     */
    private static final long serialVersionUID = 4488443289546519075L;

    /**
     * Two identifiers sit side by side, the numeric roomPlanId and the string planUniqueId, and
     * nothing here ties one to the other.
     */
    private Long roomPlanId;
    private String roomPlanName;
    private String bedType;
    private Integer breakfastNum;
    /**
     * Paired with currencyCode, since the amount alone does not say which currency it is in; this
     * class does no conversion.
     */
    private Double avgPrice;
    private String currencyCode;
    private String guaranteeDesc;
    private String drrFlag;
    private String drrDesc;
    /**
     * Nullable Boolean: an unset value is null, which is distinct from false, and unboxing it in a
     * condition throws NullPointerException.
     */
    private Boolean allowBook;
    private String planUniqueId;
    private String paymentType;
    private String paymentTypeName;
    private String roominvStatus;

    /**
     * The array is kept by reference, so the caller and this plan share its slots.
     */
    private String[] extInfos;
    private String cancelRule;

    /**
     * Null until set. The list of MobileHotelRoomDate entries is stored and returned by reference,
     * not copied.
     */
    private List<MobileHotelRoomDate> mobileRoomDates;

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getPlanUniqueId() {
        return planUniqueId;
    }

    public void setPlanUniqueId(String planUniqueId) {
        this.planUniqueId = planUniqueId;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public String getRoomPlanName() {
        return roomPlanName;
    }

    public void setRoomPlanName(String roomPlanName) {
        this.roomPlanName = roomPlanName;
    }

    public Integer getBreakfastNum() {
        return breakfastNum;
    }

    public void setBreakfastNum(Integer breakfastNum) {
        this.breakfastNum = breakfastNum;
    }

    public Double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(Double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getRoominvStatus() {
        return roominvStatus;
    }

    public void setRoominvStatus(String roominvStatus) {
        this.roominvStatus = roominvStatus;
    }

    public Boolean getAllowBook() {
        return allowBook;
    }

    public void setAllowBook(Boolean allowBook) {
        this.allowBook = allowBook;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String[] getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String[] extInfos) {
        this.extInfos = extInfos;
    }

    public List<MobileHotelRoomDate> getMobileRoomDates() {
        return mobileRoomDates;
    }

    public void setMobileRoomDates(List<MobileHotelRoomDate> mobileRoomDates) {
        this.mobileRoomDates = mobileRoomDates;
    }

    public Long getRoomPlanId() {
        return roomPlanId;
    }

    public void setRoomPlanId(Long roomPlanId) {
        this.roomPlanId = roomPlanId;
    }

    public String getGuaranteeDesc() {
        return guaranteeDesc;
    }

    public void setGuaranteeDesc(String guaranteeDesc) {
        this.guaranteeDesc = guaranteeDesc;
    }

    public String getDrrDesc() {
        return drrDesc;
    }

    public void setDrrDesc(String drrDesc) {
        this.drrDesc = drrDesc;
    }

    public String getDrrFlag() {
        return drrFlag;
    }

    public void setDrrFlag(String drrFlag) {
        this.drrFlag = drrFlag;
    }

    public String getCancelRule() {
        return cancelRule;
    }

    public void setCancelRule(String cancelRule) {
        this.cancelRule = cancelRule;
    }

}
