/*
 * Carries one errand application as exchanged over JSON. It holds applicant and traveller numbers,
 * project, journey type, corporation, cost centre and emergency contact, plus three budget amounts
 * as text and the submit date. It also holds errand type, reason, a list of companions and a
 * free-form map of extra fields. Fastjson reads the @JSONField names for mapping, and every name
 * given equals its field name, so the JSON keys match the Java names. The two journey type
 * constants name the values intended for journeyType, though the setter accepts any String.
 */
package com.talletia.etc.model.mobile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MobileErrandBillNew implements Serializable {
	/**
	 * Fixed stream version id for Java serialization, separate from the JSON key mapping.
	 */
	private static final long serialVersionUID = -4647549956114827012L;
	
	/**
	 * 国内
	 */
	public static final String JOURNEY_TYPE_INLAND = "INLAND";
	/**
	 * 国外
	 */
	public static final String JOURNEY_TYPE_OVERSEAS = "OVERSEAS";

	/**
	 * A primitive long, so an unset or absent deptId reads as 0 instead of null, and callers
	 * cannot tell a missing department from id 0.
	 */
	@JSONField(name="deptId")
	private long deptId;
	
	/**
	 * 申请人工号
	 */
	@JSONField(name="applyEmpNum")
	private String applyEmpNum;
	/**
	 * 出差人工号
	 */
	@JSONField(name="errandEmpNum")
	private String errandEmpNum;
	/**
	 * 项目编号
	 */
	@JSONField(name="projectCode")
	private String projectCode;
	/**
	 * 项目名称
	 */
	@JSONField(name="projectName")
	private String projectName;
	/**
	 * 行程：国内/国际
	 */
	@JSONField(name="journeyType")
	private String journeyType;
	/**
	 * 所属法人
	 */
	@JSONField(name="corporation")
	private String corporation;
	/**
	 * 费用承担部门
	 */
	@JSONField(name="costCentre")
	private String costCentre;
	/**
	 * 紧急联系人姓名
	 */
	@JSONField(name="contactName")
	private String contactName;
	/**
	 * 紧急联系电话
	 */
	@JSONField(name="contactPhone")
	private String contactPhone;
	/**
	 * 紧急联系人EMAIL
	 */
	@JSONField(name="contactEmail")
	private String contactEmail;
	/**
	 * 交通预算
	 */
	@JSONField(name="trafficExpense")
	private String trafficExpense;
	/**
	 * 住宿预算
	 */
	@JSONField(name="hotelExpense")
	private String hotelExpense;
	/**
	 * 日补助
	 */
	@JSONField(name="otherExpense")
	private String otherExpense;
	/**
	 * 提交日期
	 */
	@JSONField(name="submitDate")
	private Date submitDate;
	
	/**
	 * 出差类型
	 */
	@JSONField(name="errandType")
	private String errandType;
	/**
	 * 出差事由
	 */
	@JSONField(name="reason")
	private String reason;
	
	/**
	 * Package-private rather than private, so classes in the same package can read or replace the
	 * list without the accessors; the list is stored and returned by reference, not copied.
	 */
	@JSONField(name="companions")
	List<MobileTbmCompanion> companions;
	
	private Long notifyEmployeeId;
	
	public Long getNotifyEmployeeId() {
		return notifyEmployeeId;
	}

	public void setNotifyEmployeeId(Long notifyEmployeeId) {
		this.notifyEmployeeId = notifyEmployeeId;
	}

	/**
	 * Builds a one-line description from most fields; companions and notifyEmployeeId are not
	 * included.
	 */
	@Override
	public String toString() {
		return "MobileErrandBillNew [applyEmpNum=" + applyEmpNum + ", errandEmpNum=" + errandEmpNum
				+ ", projectCode=" + projectCode + ", journeyType=" + journeyType + ", corporation=" + corporation
				+ ", costCentre=" + costCentre + ", contactName=" + contactName + ", contactPhone=" + contactPhone
				+ ", contactEmail=" + contactEmail + ", trafficExpense=" + trafficExpense + ", hotelExpense="
				+ hotelExpense + ", otherExpense=" + otherExpense + ", submitDate=" + submitDate + ", reason=" + reason
				+ ", extInfo=" + extInfo + ", errandType" + errandType + ", projectName" + projectName + ", deptId"
				+ deptId + "]";
	}
	/**
	 * 其他拓展字段
	 */
	@JSONField(name="extInfo")
	private Map<String, String> extInfo;

	
	public List<MobileTbmCompanion> getCompanions() {
		return companions;
	}

	public void setCompanions(List<MobileTbmCompanion> companions) {
		this.companions = companions;
	}

	/**
	 * Returns 0 when deptId was never set or was absent from the parsed JSON.
	 */
	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

	public String getErrandType() {
		return errandType;
	}

	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	
	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

	public String getApplyEmpNum() {
		return applyEmpNum;
	}

	public void setApplyEmpNum(String applyEmpNum) {
		this.applyEmpNum = applyEmpNum;
	}

	public String getErrandEmpNum() {
		return errandEmpNum;
	}

	public void setErrandEmpNum(String errandEmpNum) {
		this.errandEmpNum = errandEmpNum;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getJourneyType() {
		return journeyType;
	}

	public void setJourneyType(String journeyType) {
		this.journeyType = journeyType;
	}

	public String getCorporation() {
		return corporation;
	}

	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}

	public String getCostCentre() {
		return costCentre;
	}

	public void setCostCentre(String costCentre) {
		this.costCentre = costCentre;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	/**
	 * Budget amounts are kept as text exactly as received. Nothing here parses them or checks they
	 * are numeric, so arithmetic needs a conversion that can fail on empty or non-numeric input.
	 */
	public String getTrafficExpense() {
		return trafficExpense;
	}

	public void setTrafficExpense(String trafficExpense) {
		this.trafficExpense = trafficExpense;
	}

	public String getHotelExpense() {
		return hotelExpense;
	}

	public void setHotelExpense(String hotelExpense) {
		this.hotelExpense = hotelExpense;
	}

	public String getOtherExpense() {
		return otherExpense;
	}

	public void setOtherExpense(String otherExpense) {
		this.otherExpense = otherExpense;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Returns the map itself, so changes made through it show up in this bean and in toString; it
	 * is null until set.
	 */
	public Map<String, String> getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}


}
