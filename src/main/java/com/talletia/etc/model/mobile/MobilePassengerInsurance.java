/*
 * Pairs an insurance code with a purchase count and is the element type of the passenger's going
 * and return insurance lists.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobilePassengerInsurance implements Serializable {

    /**
     * Fixed version id, so adding a field still lets older streams load, with the new field left
     * at its default.
     */
    private static final long serialVersionUID = -3884248180141244669L;

    /** 保险代码 */
    private String insuranceCode;

    /** 保险数量 */
    private Long insuranceCount;

    public String getInsuranceCode() {
        return insuranceCode;
    }

    public void setInsuranceCode(String insuranceCode) {
        this.insuranceCode = insuranceCode;
    }

    public Long getInsuranceCount() {
        return insuranceCount;
    }

    public void setInsuranceCount(Long insuranceCount) {
        this.insuranceCount = insuranceCount;
    }

}
