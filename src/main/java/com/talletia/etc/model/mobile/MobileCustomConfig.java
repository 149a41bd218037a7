/*
 * Describes one configurable element: its order, label, type, required marker, code and name
 * columns, default code and name, and the fields whose values control its visibility. It also
 * records the scope the element applies to: operation type, app, tenant name, errand and
 * settlement type, config level and employee id. Every accessor reads or writes one field
 * directly, with no checks or conversions. All ordering, dependency resolution and scope matching
 * are therefore left to the code that fills and consumes these objects.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileCustomConfig implements Serializable {

	/**
	 * Fixed stream version id; keep it when fields are added compatibly so stored or transmitted
	 * instances still deserialize.
	 */
	private static final long serialVersionUID = 3338217769882441760L;
	// 次序
	private Long configIndex;
	// 显示标签
	private String label;
	// 类型
	private String elementType;
	// 是否必填
	private String notNull;
	// 参数
	private String codeColumn;
	/**
	 * Read together with codeColumn, which holds the code side of the same pair; nothing here
	 * keeps the two consistent.
	 */
	private String nameColumn;
	// 输入框长度
	private Long textLength;
	// 显示数据依赖项index
	private String dependOnIndex;
	// method
	private String method;
	// parameter
	private String parameter;
	//operation type
	private String operationType;
	
	//app
	private String app;
	
	//tenant name
	private String tenantName;
	
	//errand type
	private String errandType;
	
	//settlement type
	private String settlementType;
	
	//config level
	private String configLevel;
	
	//employee id
	private Long employeeId;
	
	/**
	 * Typed Long while dependOnIndex is a String, so comparing the two, or matching either against
	 * configIndex, needs an explicit conversion by the caller.
	 */
	private Long showDependOnIndex;
	
	/**
	 * Forms a code and name pair with defaultName below; the setters are independent, so one can
	 * be set without the other.
	 */
	private String defaultCode;
	private String defaultName;
	private String showDependOnCode;
	
	/**
	 * Leaves every field null, including the Long ones, so unboxing getConfigIndex or
	 * getTextLength without a null check throws NullPointerException.
	 */
	public MobileCustomConfig() {
		super();
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	public String getConfigLevel() {
		return configLevel;
	}

	public void setConfigLevel(String configLevel) {
		this.configLevel = configLevel;
	}

	public String getErrandType() {
		return errandType;
	}

	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}

	public String getSettlementType() {
		return settlementType;
	}

	public void setSettlementType(String settlementType) {
		this.settlementType = settlementType;
	}

	public Long getConfigIndex() {
		return configIndex;
	}

	public void setConfigIndex(Long configIndex) {
		this.configIndex = configIndex;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	public String getNotNull() {
		return notNull;
	}

	public void setNotNull(String notNull) {
		this.notNull = notNull;
	}

	public String getCodeColumn() {
		return codeColumn;
	}

	public void setCodeColumn(String codeColumn) {
		this.codeColumn = codeColumn;
	}

	public String getNameColumn() {
		return nameColumn;
	}

	public void setNameColumn(String nameColumn) {
		this.nameColumn = nameColumn;
	}

	public Long getTextLength() {
		return textLength;
	}

	public void setTextLength(Long textLength) {
		this.textLength = textLength;
	}

	public String getDependOnIndex() {
		return dependOnIndex;
	}

	public void setDependOnIndex(String dependOnIndex) {
		this.dependOnIndex = dependOnIndex;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public Long getShowDependOnIndex() {
		return showDependOnIndex;
	}

	public void setShowDependOnIndex(Long showDependOnIndex) {
		this.showDependOnIndex = showDependOnIndex;
	}

	public String getDefaultCode() {
		return defaultCode;
	}

	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}

	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	public String getShowDependOnCode() {
		return showDependOnCode;
	}

	public void setShowDependOnCode(String showDependOnCode) {
		this.showDependOnCode = showDependOnCode;
	}
}
