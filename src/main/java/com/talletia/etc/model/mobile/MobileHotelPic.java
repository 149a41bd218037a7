/*
 * Describes one hotel picture: the owning hotel's id, a title, a type and URLs for three sizes,
 * all stored and returned unchanged through plain getters and setters.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileHotelPic implements Serializable{
    private static final long serialVersionUID = -1158703030964221386L;
    private Long hotelInfoId;
    private String imgTitle;
    private String imgType;
    private String samllPicUrl;
    private String middlePicUrl;
    private String bigPicUrl;
    public Long getHotelInfoId() {
        return hotelInfoId;
    }
    public void setHotelInfoId(Long hotelInfoId) {
        this.hotelInfoId = hotelInfoId;
    }
    public String getImgTitle() {
        return imgTitle;
    }
    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }
    public String getImgType() {
        return imgType;
    }
    public void setImgType(String imgType) {
        this.imgType = imgType;
    }
    /**
     * JavaBeans introspection derives the property name samllPicUrl from this accessor pair, so
     * any bean-based mapping uses that exact spelling, and renaming the methods changes the mapped
     * key.
     */
    public String getSamllPicUrl() {
        return samllPicUrl;
    }
    public void setSamllPicUrl(String samllPicUrl) {
        this.samllPicUrl = samllPicUrl;
    }
    public String getMiddlePicUrl() {
        return middlePicUrl;
    }
    public void setMiddlePicUrl(String middlePicUrl) {
        this.middlePicUrl = middlePicUrl;
    }
    public String getBigPicUrl() {
        return bigPicUrl;
    }
    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

}
