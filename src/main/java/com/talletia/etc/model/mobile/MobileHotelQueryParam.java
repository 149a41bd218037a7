/*
 * Collects the filters for a hotel search from the mobile side: city, name or keyword, stay dates,
 * zone by name or by id, hotel type and protocol type, a price range, stars, sorting, extra
 * attributes, payment type, and a point with a radius. Callers fill it through setters and a
 * search reads it through getters, while toString renders most of the filters on one line. Almost
 * every field is a nullable reference that stays null when its filter is unused; radius is a
 * primitive int instead.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class MobileHotelQueryParam implements Serializable{

    /**
     * Pinned serialization version, so stored or transmitted query objects stay readable across
     * recompiles as long as it is unchanged.
     */
    private static final long serialVersionUID = 2249667619651426629L;
    private String cityName;// 城市名称
    private String hotelName;// 品牌酒店
    private Date checkInDate;// 入住时间
    private Date checkOutDate;// 离店时间
    private String businessZone;// 商圈
    private String districtZone;// 行政区
    private String address;// 位置
    private String hotelClass;// 酒店类型
    private String protocolType;//协议类型
    /**
     * The start and end are separate nullable bounds. Either may be left null, and nothing checks
     * that start is not above end.
     */
    private Double roomPriceStart;// 价格范围
    private Double roomPriceEnd;
    private String stars;// 星级标准
    private String sortField;// 排序字段
    private String sortAscOrDesc;// 升序或降序
    private String[] extInfos;//附加属性
    /**
     * Latitude, longitude and radius together describe a point search. The coordinates may be
     * null, but radius is an int that defaults to 0, so an unset radius and an explicit 0 look the
     * same.
     */
    private Double latitude;
    private Double longitude;
    private int radius;
    private String keyword;
    /**
     * The zone ids sit beside the businessZone and districtZone names, and the setters keep them
     * independent, so a query may carry a name, an id, both or neither.
     */
    private Long businessZoneId;
    private Long districtZoneId;
    private String paymentType;
    
    
    /**
     * Builds the text by concatenation, so null fields print as "null" and Dates print through
     * Date.toString in the default time zone. extInfos goes through Arrays.toString, so {"a", "b"}
     * prints as [a, b] and a null array prints as null. paymentType is not part of the output, and
     * any new field must be added here by hand to appear.
     */
    @Override
    public String toString() {
        return "MobileHotelQueryParam [cityName=" + cityName + ", hotelName="
                + hotelName + ", checkInDate=" + checkInDate
                + ", checkOutDate=" + checkOutDate + ", businessZone="
                + businessZone + ", districtZone=" + districtZone
                + ", address=" + address + ", hotelClass=" + hotelClass
                + ", protocolType=" + protocolType + ", roomPriceStart="
                + roomPriceStart + ", roomPriceEnd=" + roomPriceEnd
                + ", stars=" + stars + ", sortField=" + sortField
                + ", sortAscOrDesc=" + sortAscOrDesc + ", extInfos="
                + Arrays.toString(extInfos) + ", latitude=" + latitude
                + ", longitude=" + longitude + ", radius=" + radius
                + ", keyword=" + keyword +",businessZoneId=" + businessZoneId +
                ", districtZoneId=" + districtZoneId + "]";
    }
    
    public Long getBusinessZoneId() {
        return businessZoneId;
    }
    public void setBusinessZoneId(Long businessZoneId) {
        this.businessZoneId = businessZoneId;
    }
    public Long getDistrictZoneId() {
        return districtZoneId;
    }
    public void setDistrictZoneId(Long districtZoneId) {
        this.districtZoneId = districtZoneId;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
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
    public String getHotelClass() {
        return hotelClass;
    }
    public void setHotelClass(String hotelClass) {
        this.hotelClass = hotelClass;
    }
    public Double getRoomPriceStart() {
        return roomPriceStart;
    }
    public void setRoomPriceStart(Double roomPriceStart) {
        this.roomPriceStart = roomPriceStart;
    }
    public Double getRoomPriceEnd() {
        return roomPriceEnd;
    }
    public void setRoomPriceEnd(Double roomPriceEnd) {
        this.roomPriceEnd = roomPriceEnd;
    }
    public String getStars() {
        return stars;
    }
    public void setStars(String stars) {
        this.stars = stars;
    }
    public String getSortField() {
        return sortField;
    }
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }
    public String getSortAscOrDesc() {
        return sortAscOrDesc;
    }
    public void setSortAscOrDesc(String sortAscOrDesc) {
        this.sortAscOrDesc = sortAscOrDesc;
    }
    public String[] getExtInfos() {
        return extInfos;
    }
    /**
     * Keeps the caller's array reference, so later writes to that array change this query and its
     * toString output.
     */
    public void setExtInfos(String[] extInfos) {
        this.extInfos = extInfos;
    }

    public String getProtocolType() {
        return protocolType;
    }
    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }
    public String getKeyword() {
        return keyword;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }  

}
