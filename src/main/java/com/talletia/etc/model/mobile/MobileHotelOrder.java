/*
 * Carries one hotel booking request from the mobile side: which hotel, room type and plan; the
 * stay dates and arrival window; payment and guarantee choices; counts and amount; contact
 * details; travelers; card data; and the linked bill and journeys. It only stores what setters
 * receive and hands it back from getters, with no validation and no derived values. Every field
 * starts null, so a caller building an order sets what it needs and readers must expect the rest
 * to be absent.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MobileHotelOrder implements Serializable {
    /**
     * Pinned serialization version; keep it unchanged when adding fields so that previously
     * serialized orders stay readable.
     */
    private static final long serialVersionUID = -8709442486503430801L;
    /**
     * hotelInfoId, roomStyleId and roomPlanId select what is booked. MobileHotelInfoDetail and
     * MobileHotelPlan have fields with the same names, but no code here links these fields or
     * checks them against each other.
     */
    private Long hotelInfoId;
    private Long roomStyleId;
    private Long roomPlanId;
    /**
     * Date objects are mutable and the setters keep the reference passed in, so a later change to
     * the caller's Date also changes the order. Nothing requires checkOutDate to fall after
     * checkInDate.
     */
    private Date checkInDate;
    private Date checkOutDate;
    /**
     * The arrival bounds are free-form strings, not times, so they are not parsed here and nothing
     * enforces that early comes before late.
     */
    private String arrivalEarlyTime;
    private String arrivalLateTime;
    private String guaranteeFlag;
    private String paymentType;
    /**
     * Not computed from roomCount, the length of stay or any plan price; it holds whatever amount
     * the caller sets.
     */
    private Double totalAmount;
    private Integer roomCount;
    private Integer guestAmount;
    private Long billId;
    private String contactName;
    private String contactMobile;
    private String contactEmail;
    private String amapNosmokeFlag;
    private String amapInternetFlag;
    private String amapAddBed;
    private String memo;
    /**
     * extInfos (an array) and extInfo (a map) are separate fields, and nothing keeps their
     * contents in step, so a reader of one will not see values written only to the other.
     */
    private String[] extInfos;
    private MobileHotelCcard mobileHotelCcard;
    /**
     * Stays null until set, so code that iterates the travelers must check for null first.
     */
    private List<MobileHotelOrderTraveler> mobileHotelTravelers;
    private String errandType;
    /**
     * Declared as the Map interface, so serializing an order succeeds only if the map instance
     * assigned here is itself serializable, as HashMap is.
     */
    private Map<String, String> extInfo;
    private String checkBookStandard;
    private MobileErrandBillNew bill;
    private List<MobileJourneyInfo> journeys;

    public String getArrivalEarlyTime() {
        return arrivalEarlyTime;
    }

    public void setArrivalEarlyTime(String arrivalEarlyTime) {
        this.arrivalEarlyTime = arrivalEarlyTime;
    }

    public String getArrivalLateTime() {
        return arrivalLateTime;
    }

    public void setArrivalLateTime(String arrivalLateTime) {
        this.arrivalLateTime = arrivalLateTime;
    }

    public Long getHotelInfoId() {
        return hotelInfoId;
    }

    public void setHotelInfoId(Long hotelInfoId) {
        this.hotelInfoId = hotelInfoId;
    }

    public Date getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(Date checkInDate) {
        this.checkInDate = checkInDate;
    }

    public Date getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(Date checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getGuaranteeFlag() {
        return guaranteeFlag;
    }

    public void setGuaranteeFlag(String guaranteeFlag) {
        this.guaranteeFlag = guaranteeFlag;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(Integer roomCount) {
        this.roomCount = roomCount;
    }

    public Integer getGuestAmount() {
        return guestAmount;
    }

    public void setGuestAmount(Integer guestAmount) {
        this.guestAmount = guestAmount;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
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

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getAmapNosmokeFlag() {
        return amapNosmokeFlag;
    }

    public void setAmapNosmokeFlag(String amapNosmokeFlag) {
        this.amapNosmokeFlag = amapNosmokeFlag;
    }

    public String getAmapInternetFlag() {
        return amapInternetFlag;
    }

    public void setAmapInternetFlag(String amapInternetFlag) {
        this.amapInternetFlag = amapInternetFlag;
    }

    public String getAmapAddBed() {
        return amapAddBed;
    }

    public void setAmapAddBed(String amapAddBed) {
        this.amapAddBed = amapAddBed;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String[] getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String[] extInfos) {
        this.extInfos = extInfos;
    }

    public MobileHotelCcard getMobileHotelCcard() {
        return mobileHotelCcard;
    }

    public void setMobileHotelCcard(MobileHotelCcard mobileHotelCcard) {
        this.mobileHotelCcard = mobileHotelCcard;
    }

    public List<MobileHotelOrderTraveler> getMobileHotelTravelers() {
        return mobileHotelTravelers;
    }

    public void setMobileHotelTravelers(List<MobileHotelOrderTraveler> mobileHotelTravelers) {
        this.mobileHotelTravelers = mobileHotelTravelers;
    }

    public Long getRoomStyleId() {
        return roomStyleId;
    }

    public void setRoomStyleId(Long roomStyleId) {
        this.roomStyleId = roomStyleId;
    }

    public Long getRoomPlanId() {
        return roomPlanId;
    }

    public void setRoomPlanId(Long roomPlanId) {
        this.roomPlanId = roomPlanId;
    }

    public String getErrandType() {
        return errandType;
    }

    public void setErrandType(String errandType) {
        this.errandType = errandType;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public String getCheckBookStandard() {
        return checkBookStandard;
    }

    public void setCheckBookStandard(String checkBookStandard) {
        this.checkBookStandard = checkBookStandard;
    }

    public MobileErrandBillNew getBill() {
        return bill;
    }

    public void setBill(MobileErrandBillNew bill) {
        this.bill = bill;
    }

    public List<MobileJourneyInfo> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<MobileJourneyInfo> journeys) {
        this.journeys = journeys;
    }

}
