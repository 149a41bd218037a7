/*
 * Carries one international-air demand order for the mobile layer as a flat, serializable set of
 * values: status and approval values with matching names, contact details, a total, per-action
 * flags, a delivery address, a string map and nested flight and order lists. Every accessor reads
 * or writes its field directly, with no validation, conversion or copying, so whatever fills the
 * object decides its content. Two accessor pairs exist for each action flag, and both pairs share
 * one field.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileIntairDemandOrder implements Serializable {
    /**
     * Fixed so deserialization does not fail on a computed-UID mismatch after compatible changes
     * to the class; it equals the value in MobileIntairOrderDetail, which has no effect because
     * the number is only compared within one class.
     */
    private static final long serialVersionUID = -7167181176726361305L;

    private String orderNo;

	/**
	 * orderStatus and orderStatusName, like approveStatus and approveStatusName, are separate
	 * fields; nothing here derives one from the other, so whoever sets the value must also set its
	 * name.
	 */
	private String orderStatus;

	private String orderStatusName;

	private String orderEmployeeName;

	private String demandOrderTypeName;

	private String flightTypeName;

	private String errandTypeName;

	/**
	 * Dates are kept as plain strings with no format parsed or checked here, and departDate and
	 * orderDate are set independently of each other.
	 */
	private String departDate;

	private String passengerNames;

	private String departureCityName;

	private String arrivalCityName;

	/**
	 * Boxed and without a default, so it is null until set; a caller that unboxes it while it is
	 * null, for example by adding it to a double, gets a NullPointerException.
	 */
	private Double totalAmount;

	private String approveStatusName;

	private String approveStatus;

	private String contractorName;

	private String contractorMp;

	private String contractorEmail;
	
	private String orderType;
	
	private String settelmentType;
	
	private String paymentStatus;
	
	private String demandOrderType;
	
	private String orderDate;
	
	private String passengerNamesZh;
	
	/**
	 * Each of the four isShow flags is a Boolean with no default, so it reads null, not false,
	 * until one of its setters runs.
	 */
	private Boolean isShowPay;
	
	private Boolean isShowCancel;
	
	private Boolean isShowChange;
	
	private Boolean isShowRefund;
	
	private MobileCommonAddress deliverAddress;
	
	/**
	 * No map is created here; extInfo stays null until setExtInfo is called, and the setter keeps
	 * the caller's map object itself, so later changes to that map show through this order.
	 */
	private Map<String, String> extInfo;
	
	/**
	 * Starts as an empty ArrayList, so getFlights returns a list on a fresh instance unless
	 * setFlights has been given null; the getter hands out the live list, so adding to the result
	 * changes this order.
	 */
	private List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();
	
	/**
	 * Same rule as flights: empty at construction, replaced by reference in setOrders and returned
	 * uncopied by getOrders.
	 */
	private List<MobileIntairOrder> orders = new ArrayList<MobileIntairOrder>();
	
	
	
	
	/**
	 * getShowPay/setShowPay and getIsShowPay/setIsShowPay further down both use the field
	 * isShowPay; under JavaBeans naming they appear as two properties, showPay and isShowPay, so a
	 * tool that maps properties by name sees both and the last write wins. The cancel, change and
	 * refund pairs work the same way.
	 */
	public Boolean getShowPay() {
        return isShowPay;
    }

    public void setShowPay(Boolean showPay) {
        isShowPay = showPay;
    }

    public Boolean getShowCancel() {
        return isShowCancel;
    }

    public void setShowCancel(Boolean showCancel) {
        isShowCancel = showCancel;
    }

    public Boolean getShowChange() {
        return isShowChange;
    }

    public void setShowChange(Boolean showChange) {
        isShowChange = showChange;
    }

    public Boolean getShowRefund() {
        return isShowRefund;
    }

    public void setShowRefund(Boolean showRefund) {
        isShowRefund = showRefund;
    }

    public Map<String, String> getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(Map<String, String> extInfo) {
		this.extInfo = extInfo;
	}

	public MobileCommonAddress getDeliverAddress() {
		return deliverAddress;
	}

	public void setDeliverAddress(MobileCommonAddress deliverAddress) {
		this.deliverAddress = deliverAddress;
	}

	public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getOrderEmployeeName() {
        return orderEmployeeName;
    }

    public void setOrderEmployeeName(String orderEmployeeName) {
        this.orderEmployeeName = orderEmployeeName;
    }

    public String getDemandOrderTypeName() {
        return demandOrderTypeName;
    }

    public void setDemandOrderTypeName(String demandOrderTypeName) {
        this.demandOrderTypeName = demandOrderTypeName;
    }

    public String getFlightTypeName() {
        return flightTypeName;
    }

    public void setFlightTypeName(String flightTypeName) {
        this.flightTypeName = flightTypeName;
    }

    public String getErrandTypeName() {
        return errandTypeName;
    }

    public void setErrandTypeName(String errandTypeName) {
        this.errandTypeName = errandTypeName;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getPassengerNames() {
        return passengerNames;
    }

    public void setPassengerNames(String passengerNames) {
        this.passengerNames = passengerNames;
    }

    public List<MobileIntairFlight> getFlights() {
		return flights;
	}

	public void setFlights(List<MobileIntairFlight> flights) {
		this.flights = flights;
	}

	
    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getApproveStatusName() {
		return approveStatusName;
	}

	public void setApproveStatusName(String approveStatusName) {
		this.approveStatusName = approveStatusName;
	}

	public String getApproveStatus() {
		return approveStatus;
	}

	public void setApproveStatus(String approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getContractorName() {
		return contractorName;
	}

	public void setContractorName(String contractorName) {
		this.contractorName = contractorName;
	}

	public String getContractorMp() {
		return contractorMp;
	}

	public void setContractorMp(String contractorMp) {
		this.contractorMp = contractorMp;
	}

	public String getContractorEmail() {
		return contractorEmail;
	}

	public void setContractorEmail(String contractorEmail) {
		this.contractorEmail = contractorEmail;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public List<MobileIntairOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<MobileIntairOrder> orders) {
		this.orders = orders;
	}

	public String getSettelmentType() {
		return settelmentType;
	}

	public void setSettelmentType(String settelmentType) {
		this.settelmentType = settelmentType;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getDemandOrderType() {
		return demandOrderType;
	}

	public void setDemandOrderType(String demandOrderType) {
		this.demandOrderType = demandOrderType;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getPassengerNamesZh() {
		return passengerNamesZh;
	}

	public void setPassengerNamesZh(String passengerNamesZh) {
		this.passengerNamesZh = passengerNamesZh;
	}

	/**
	 * Second accessor pair for isShowPay, named after the field itself; it reads and writes the
	 * same value as getShowPay and setShowPay.
	 */
	public Boolean getIsShowPay() {
		return isShowPay;
	}

	public void setIsShowPay(Boolean isShowPay) {
		this.isShowPay = isShowPay;
	}

	public Boolean getIsShowCancel() {
		return isShowCancel;
	}

	public void setIsShowCancel(Boolean isShowCancel) {
		this.isShowCancel = isShowCancel;
	}

	public Boolean getIsShowChange() {
		return isShowChange;
	}

	public void setIsShowChange(Boolean isShowChange) {
		this.isShowChange = isShowChange;
	}

	public Boolean getIsShowRefund() {
		return isShowRefund;
	}

	public void setIsShowRefund(Boolean isShowRefund) {
		this.isShowRefund = isShowRefund;
	}
	
}
