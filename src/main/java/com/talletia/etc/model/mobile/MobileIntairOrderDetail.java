/*
 * Carries the detail view of one international-air order: the same flat header values as the
 * demand-order view, plus one nested order, its approval information and a list of flights.
 * Accessors read and write fields directly without checks or copies. The nested order, the
 * approval object and the flight list are created at construction, so a fresh instance can be
 * navigated without null checks until a setter stores null, while every String and the Double
 * total start null.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MobileIntairOrderDetail implements Serializable {
    /**
     * Fixed so serialized instances stay readable after compatible changes; the number matches
     * MobileIntairDemandOrder's, which has no effect because it is only compared within one class.
     */
    private static final long serialVersionUID = -7167181176726361305L;

	private String orderNo;

	/**
	 * orderStatus and orderStatusName, like approveStatus and approveStatusName, are separate
	 * fields; nothing here keeps a value and its name in step.
	 */
	private String orderStatus;

	private String orderStatusName;

	private String orderEmployeeName;

	private String demandOrderTypeName;

	private String flightTypeName;

	private String errandTypeName;

	private String departDate;

	private String passengerNames;

	private String departureCityName;

	private String arrivalCityName;

	/**
	 * Boxed and without a default: null until set, and unboxing it while null throws
	 * NullPointerException.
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
	
	/**
	 * Dates are plain strings; no format is parsed or checked here.
	 */
	private String orderDate;
	
	/**
	 * Empty list at construction; getFlights returns this list itself, so adding to the result
	 * changes the detail, and setFlights swaps in the caller's list by reference.
	 */
	private List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();
	
	/**
	 * Holds a single order, unlike the orders list in MobileIntairDemandOrder; created eagerly so
	 * getOrder is non-null on a fresh instance.
	 */
	private MobileIntairOrder order = new MobileIntairOrder();
	
	/**
	 * Also created eagerly; setApproveInfo replaces the reference and may set it to null.
	 */
	private MobileApproveInfo approveInfo = new MobileApproveInfo();
	
	
	
	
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

	public MobileIntairOrder getOrder() {
		return order;
	}

	public void setOrder(MobileIntairOrder order) {
		this.order = order;
	}

	public MobileApproveInfo getApproveInfo() {
		return approveInfo;
	}

	public void setApproveInfo(MobileApproveInfo approveInfo) {
		this.approveInfo = approveInfo;
	}

	

	
	
}
