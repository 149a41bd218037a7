/*
 * Carries request filters as plain Strings: operation type, app, lowest-price flag, errand type
 * and settlement type. Each is read and written directly through its accessor, with no checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileCustomConfigReq implements Serializable {

	private static final long serialVersionUID = -8610052820620471778L;

	//operation type
	private String operationType;
	
	//app
	private String app;
	
	//isLowestPrice
	private String isLowestPrice;
		
	//errandType
	private String errandType;
	
	//settlementType
	private String settleMentType;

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

	public String getIsLowestPrice() {
		return isLowestPrice;
	}

	public void setIsLowestPrice(String isLowestPrice) {
		this.isLowestPrice = isLowestPrice;
	}

	public String getErrandType() {
		return errandType;
	}

	public void setErrandType(String errandType) {
		this.errandType = errandType;
	}

	/**
	 * The mixed-case accessor names make the bean property settleMentType, not settlementType as
	 * in MobileCustomConfig, so mapping between the two by property name needs this field named
	 * explicitly.
	 */
	public String getSettleMentType() {
		return settleMentType;
	}

	public void setSettleMentType(String settleMentType) {
		this.settleMentType = settleMentType;
	}

}
