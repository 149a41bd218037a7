/*
 * Holds the full description of one hotel for the mobile side: identity, location, contact and
 * text sections, review counts, a price floor, pictures and rooms. It is a plain mutable bean.
 * Callers fill it through setters and read it through getters, and no method checks a value or
 * derives one from another. Only pics starts non-null; every other reference field, mobileRooms
 * included, is null until set. Serializing an instance also writes the pics list, its
 * MobileHotelPic elements and whatever sits in mobileRooms.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileHotelInfoDetail implements Serializable {
    /**
     * Pinned serialization version: while it stays the same, adding fields keeps older serialized
     * instances readable, whereas changing it makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4618599655319986667L;
    private String categories;
    /**
     * The three comment counts are independent wrapper fields. Nothing here checks that good plus
     * bad fits within total, and a null count throws NullPointerException if a caller unboxes it
     * to int.
     */
    private Integer commentBad;
    private Integer commentTotal;
    private Integer commentGood;
    /**
     * Rating, stars and the open and renovation display values are kept as strings, and this class
     * does no parsing or formatting of them.
     */
    private String usersRating;
    private String openTimeShow;
    private String renovationDateShow;
    /**
     * Coordinates are nullable and unchecked, so a hotel with no position keeps both null rather
     * than 0.0, which would be a real point.
     */
    private Double latitude;
    private Double longitude;
    private String drrFlag;
    private String facilities;
    /**
     * Starts as an empty ArrayList, so getPics returns a list that can be iterated or added to
     * without a null check, unless setPics(null) replaces it.
     */
    private List<MobileHotelPic> pics = new ArrayList<MobileHotelPic>();
    private Long hotelInfoId;
    private Long cityId;
    private String cityName;
    private String hotelName;
    private String englishName;
    private String tel2;
    private String stars;
    private String picture;
    private String bigPicture;
    private String businessZone;
    private String districtZone;
    private String address;
    private String shortBrief;
    private String trafficGuide;
    private String diningSet;
    private String funFitness;
    private String ccAccepted;
    private String conferenceSet;
    private String specialDesc;
    /**
     * This is a Boolean rather than a boolean, so it has three states, and testing it directly in
     * an if throws NullPointerException when it was never set.
     */
    private Boolean allowBookProtocol;
    /**
     * Unlike pics, this list has no initial value, so readers must handle null when no rooms were
     * set.
     */
    private List<MobileHotelRoom> mobileRooms;
    /**
     * Stores the array reference it is given, and getExtInfos returns that same array, so writes
     * into its slots are shared with the caller.
     */
    private String[] extInfos;
    private String protocolDesc;
    private String hotelClass;
    private String protocolType;
    /**
     * Stored on its own: nothing in this class computes it from mobileRooms, so whoever sets it
     * has to keep the two consistent.
     */
    private Double lowPrice;

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public Integer getCommentBad() {
        return commentBad;
    }

    public void setCommentBad(Integer commentBad) {
        this.commentBad = commentBad;
    }

    public Integer getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(Integer commentTotal) {
        this.commentTotal = commentTotal;
    }

    public Integer getCommentGood() {
        return commentGood;
    }

    public void setCommentGood(Integer commentGood) {
        this.commentGood = commentGood;
    }

    public String getUsersRating() {
        return usersRating;
    }

    public void setUsersRating(String usersRating) {
        this.usersRating = usersRating;
    }

    public String getOpenTimeShow() {
        return openTimeShow;
    }

    public void setOpenTimeShow(String openTimeShow) {
        this.openTimeShow = openTimeShow;
    }

    public String getRenovationDateShow() {
        return renovationDateShow;
    }

    public void setRenovationDateShow(String renovationDateShow) {
        this.renovationDateShow = renovationDateShow;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getDrrFlag() {
        return drrFlag;
    }

    public void setDrrFlag(String drrFlag) {
        this.drrFlag = drrFlag;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    /**
     * Returns the live list, not a copy, so items the caller adds change this object's pictures.
     */
    public List<MobileHotelPic> getPics() {
        return pics;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up here, and
     * passing null undoes the empty default.
     */
    public void setPics(List<MobileHotelPic> pics) {
        this.pics = pics;
    }

    public Long getHotelInfoId() {
        return hotelInfoId;
    }

    public void setHotelInfoId(Long hotelInfoId) {
        this.hotelInfoId = hotelInfoId;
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

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public String getBusinessZone() {
        return businessZone;
    }

    public void setBusinessZone(String businessZone) {
        this.businessZone = businessZone;
    }

    public String getDistrictZone() {
        return districtZone;
    }

    public void setDistrictZone(String districtZone) {
        this.districtZone = districtZone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortBrief() {
        return shortBrief;
    }

    public void setShortBrief(String shortBrief) {
        this.shortBrief = shortBrief;
    }

    public String getTrafficGuide() {
        return trafficGuide;
    }

    public void setTrafficGuide(String trafficGuide) {
        this.trafficGuide = trafficGuide;
    }

    public String getDiningSet() {
        return diningSet;
    }

    public void setDiningSet(String diningSet) {
        this.diningSet = diningSet;
    }

    public String getFunFitness() {
        return funFitness;
    }

    public void setFunFitness(String funFitness) {
        this.funFitness = funFitness;
    }

    public String getCcAccepted() {
        return ccAccepted;
    }

    public void setCcAccepted(String ccAccepted) {
        this.ccAccepted = ccAccepted;
    }

    public String getConferenceSet() {
        return conferenceSet;
    }

    public void setConferenceSet(String conferenceSet) {
        this.conferenceSet = conferenceSet;
    }

    public String getSpecialDesc() {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc) {
        this.specialDesc = specialDesc;
    }

    public Boolean getAllowBookProtocol() {
        return allowBookProtocol;
    }

    public void setAllowBookProtocol(Boolean allowBookProtocol) {
        this.allowBookProtocol = allowBookProtocol;
    }

    public List<MobileHotelRoom> getMobileRooms() {
        return mobileRooms;
    }

    public void setMobileRooms(List<MobileHotelRoom> mobileRooms) {
        this.mobileRooms = mobileRooms;
    }

    public String[] getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String[] extInfos) {
        this.extInfos = extInfos;
    }

    public String getProtocolDesc() {
        return protocolDesc;
    }

    public void setProtocolDesc(String protocolDesc) {
        this.protocolDesc = protocolDesc;
    }

    public String getHotelClass() {
        return hotelClass;
    }

    public void setHotelClass(String hotelClass) {
        this.hotelClass = hotelClass;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public Double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(Double lowPrice) {
        this.lowPrice = lowPrice;
    }

}
