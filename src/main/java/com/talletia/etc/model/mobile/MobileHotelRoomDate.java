package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;

/**
 * All numeric fields are boxed, so an unset value stays null. Auto-unboxing it into a double or
 * int throws NullPointerException.
 */
public class MobileHotelRoomDate implements Serializable {

    /**
     * Keep this fixed when fields are added, so that room dates serialized earlier still load.
     */
    private static final long serialVersionUID = -5517995697296204262L;
    /**
     * 赠送早餐数
     */
    private Integer breakfastNum;
    /**
     * 优惠后总价
     */
    private Double finallyPrice;
    /**
     * 统计时间
     */
    private Date roomDate;
    /**
     * 房型库存状态
     */
    private String roominvStatus;
    /**
     * 加床每天的加床费用
     */
    private Double addBedPrice;
    /**
     * 第一天原价
     */
    private Double firstPrice;
    /**
     * 扩展字段
     */
    private String[] extInfos;

    /**
     * @return the breakfastNum
     */
    public Integer getBreakfastNum() {
        return breakfastNum;
    }

    /**
     * @param breakfastNum
     *            the breakfastNum to set
     */
    public void setBreakfastNum(Integer breakfastNum) {
        this.breakfastNum = breakfastNum;
    }

    /**
     * @return the finallyPrice
     */
    public Double getFinallyPrice() {
        // No relation to firstPrice or addBedPrice is enforced here. Each price is set on its own.
        return finallyPrice;
    }

    /**
     * @param finallyPrice
     *            the finallyPrice to set
     */
    public void setFinallyPrice(Double finallyPrice) {
        this.finallyPrice = finallyPrice;
    }

    /**
     * @return the roomDate
     */
    public Date getRoomDate() {
        // The Date is returned by reference, so mutating it changes this object's roomDate. The
        // setter keeps the caller's Date the same way.
        return roomDate;
    }

    /**
     * @param roomDate
     *            the roomDate to set
     */
    public void setRoomDate(Date roomDate) {
        this.roomDate = roomDate;
    }

    /**
     * @return the roominvStatus
     */
    public String getRoominvStatus() {
        return roominvStatus;
    }

    /**
     * @param roominvStatus
     *            the roominvStatus to set
     */
    public void setRoominvStatus(String roominvStatus) {
        this.roominvStatus = roominvStatus;
    }

    /**
     * @return the addBedPrice
     */
    public Double getAddBedPrice() {
        return addBedPrice;
    }

    /**
     * @param addBedPrice
     *            the addBedPrice to set
     */
    public void setAddBedPrice(Double addBedPrice) {
        this.addBedPrice = addBedPrice;
    }

    /**
     * @return the firstPrice
     */
    public Double getFirstPrice() {
        return firstPrice;
    }

    /**
     * @param firstPrice
     *            the firstPrice to set
     */
    public void setFirstPrice(Double firstPrice) {
        this.firstPrice = firstPrice;
    }

    /**
     * @return the extInfos
     */
    public String[] getExtInfos() {
        return extInfos;
    }

    /**
     * @param extInfos
     *            the extInfos to set
     */
    public void setExtInfos(String[] extInfos) {
        this.extInfos = extInfos;
    }
}
