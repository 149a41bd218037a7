/*
 * Holds eight free-text rule descriptions for a fare as plain strings, each reachable only through
 * its getter and setter. No field has a default, so every getter returns null until its setter
 * runs, and nothing here parses or checks the text.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileIntairRuleBean implements Serializable {
    /**
     * Fixed UID so serialized rule beans stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -2988026243090905398L;
    /**
     * 退票规则
     */
    private String backPolicy;
    /**
     * 改期规则
     */
    private String changePolicy;
    /**
     * 签转规则
     */
    private String signPolicy;
    /**
     * 未登机政策
     */
    private String noShowPolicy;
    /**
     * 免费行李额政策
     */
    private String baggagePolicy;
    /**
     * 备注信息
     */
    private String remarks;
    /**
     * 最少停留时间
     */
    private String minStay;
    /**
     * 最多停留时间
     */
    private String maxStay;

    public String getBackPolicy() {
        return backPolicy;
    }

    public void setBackPolicy(String backPolicy) {
        this.backPolicy = backPolicy;
    }

    public String getChangePolicy() {
        return changePolicy;
    }

    public void setChangePolicy(String changePolicy) {
        this.changePolicy = changePolicy;
    }

    public String getSignPolicy() {
        return signPolicy;
    }

    public void setSignPolicy(String signPolicy) {
        this.signPolicy = signPolicy;
    }

    public String getNoShowPolicy() {
        return noShowPolicy;
    }

    public void setNoShowPolicy(String noShowPolicy) {
        this.noShowPolicy = noShowPolicy;
    }

    public String getBaggagePolicy() {
        return baggagePolicy;
    }

    public void setBaggagePolicy(String baggagePolicy) {
        this.baggagePolicy = baggagePolicy;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The minimum and maximum stay values are kept as strings too, so any comparison or arithmetic
     * must parse them first; nothing here checks that the minimum is not above the maximum.
     */
    public String getMinStay() {
        return minStay;
    }

    public void setMinStay(String minStay) {
        this.minStay = minStay;
    }

    public String getMaxStay() {
        return maxStay;
    }

    public void setMaxStay(String maxStay) {
        this.maxStay = maxStay;
    }
}
