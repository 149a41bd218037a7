package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * A shorter insurance-ticket record. insureDateStr is already text, so no date formatting happens
 * here. Whatever format the setter receives is returned unchanged.
 */
public class MobileInsuranceTicket implements Serializable {

    /**
     * This id is fixed so earlier serialized tickets still deserialize after fields are added.
     */
    private static final long serialVersionUID = 752851899818517330L;
    /**
     * 保险投保单id
     */
    private Long insureTicketId;

    /**
     * 保险单号
     */
    private String insuranceNum;
    /**
     * 险种名称
     */
    private String insureCodeName;
    
    /**
     * 保单状态名称
     */
    private String insureStatusName;
    /**
     * 保险金额
     */
    private Long insurePrize;
    /**
     * 航班号
     */
    private String flightNo;
    /**
     * 投保时间
     */
    private String insureDateStr;
    /**
     * 被保人
     */
    private String insurancePerson;
    
    /**
     * @return the insureTicketId
     */
    public Long getInsureTicketId() {
        return insureTicketId;
    }
    /**
     * @param insureTicketId the insureTicketId to set
     */
    public void setInsureTicketId(Long insureTicketId) {
        this.insureTicketId = insureTicketId;
    }
    
    /**
     * @return the insuranceNum
     */
    public String getInsuranceNum() {
        return insuranceNum;
    }
    /**
     * @param insuranceNum the insuranceNum to set
     */
    public void setInsuranceNum(String insuranceNum) {
        this.insuranceNum = insuranceNum;
    }
    /**
     * @return the insureCodeName
     */
    public String getInsureCodeName() {
        return insureCodeName;
    }
    /**
     * @param insureCodeName the insureCodeName to set
     */
    public void setInsureCodeName(String insureCodeName) {
        // This holds a name only. The class has no code field to check it against.
        this.insureCodeName = insureCodeName;
    }
    /**
     * @return the insureStatusName
     */
    public String getInsureStatusName() {
        return insureStatusName;
    }
    /**
     * @param insureStatusName the insureStatusName to set
     */
    public void setInsureStatusName(String insureStatusName) {
        this.insureStatusName = insureStatusName;
    }
    /**
     * @return the insurePrize
     */
    public Long getInsurePrize() {
        return insurePrize;
    }
    /**
     * @param insurePrize the insurePrize to set
     */
    public void setInsurePrize(Long insurePrize) {
        // The amount is a whole Long. The unit is not recorded here, and fractions cannot be
        // stored.
        this.insurePrize = insurePrize;
    }
    /**
     * @return the flightNo
     */
    public String getFlightNo() {
        return flightNo;
    }
    /**
     * @param flightNo the flightNo to set
     */
    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }
    /**
     * @return the insureDateStr
     */
    public String getInsureDateStr() {
        return insureDateStr;
    }
    /**
     * @param insureDateStr the insureDateStr to set
     */
    public void setInsureDateStr(String insureDateStr) {
        this.insureDateStr = insureDateStr;
    }
    /**
     * @return the insurancePerson
     */
    public String getInsurancePerson() {
        return insurancePerson;
    }
    /**
     * @param insurancePerson the insurancePerson to set
     */
    public void setInsurancePerson(String insurancePerson) {
        this.insurancePerson = insurancePerson;
    }

    
}
