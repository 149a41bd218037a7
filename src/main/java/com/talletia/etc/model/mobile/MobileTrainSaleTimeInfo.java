/*
 * Groups the sale-window settings for train booking. These are how many days ahead tickets can be
 * sold, the start and end of a no-sale period as Long values, the tip text for that period, and a
 * nested service-time bean. It only stores these values; nothing here checks that the end comes
 * after the start.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileTrainSaleTimeInfo implements Serializable {

    private static final long serialVersionUID = 4703226332815215406L;
    /* 提前预售天数 */
    private Integer aheadSellDay;
    /* 不预售开始时间*/
    private Long notSellStartTime;
    /* 不预售结束时间*/
    private Long notSellEndTime;
    /* 不预售提示语*/
    private String notSellTip;
    /* 服务时间*/
    private MobileTrainServiceTimeBean timeBean;

    /**
     * Boxed Integer, so null when never set; unboxing it into an int throws NullPointerException.
     */
    public Integer getAheadSellDay() {
        return aheadSellDay;
    }

    public void setAheadSellDay(Integer aheadSellDay) {
        this.aheadSellDay = aheadSellDay;
    }

    public Long getNotSellStartTime() {
        return notSellStartTime;
    }

    public void setNotSellStartTime(Long notSellStartTime) {
        this.notSellStartTime = notSellStartTime;
    }

    public Long getNotSellEndTime() {
        return notSellEndTime;
    }

    public void setNotSellEndTime(Long notSellEndTime) {
        this.notSellEndTime = notSellEndTime;
    }

    public String getNotSellTip() {
        return notSellTip;
    }

    public void setNotSellTip(String notSellTip) {
        this.notSellTip = notSellTip;
    }

    public MobileTrainServiceTimeBean getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(MobileTrainServiceTimeBean timeBean) {
        this.timeBean = timeBean;
    }
}
