/*
 * Holds one row of a mobile flight-ticket order list. Each row carries the ticket, order, journey,
 * tenant and bill identifiers, traveler and contact data, route and flight timing, and status
 * codes paired with display names. Four Boolean flags tell the screen which actions to offer. It
 * is a plain serializable bean with no logic, and every accessor reads or writes one field
 * directly. Each of the four action flags has two accessor pairs sharing one field, for example
 * getShowPay/setShowPay and getIsShowPay/setIsShowPay, so a value set through either pair is read
 * back through both.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MobileTicketOrderlistV implements Serializable{

    /**
     * Fixed so Java serialization accepts streams written by other builds of this class; changing
     * it makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2951615591897426352L;
    private Long ticketId;//机票ID
    private Long orderId;//订单ID
    private String orderNum;//订单号
    private Long employeeId;//预订员工ID
    private String bookedEmployeeName;//预订员工姓名
    private String travelerName;//旅客姓名
    private String travelerCardId;//旅客证件号码
    private String travelerCardType;//旅客证件类型
    private Long createdBy;
    /**
     * Each status is kept as a code plus a display name in separate fields that are set one by
     * one; nothing in this class keeps a code and its name in step.
     */
    private String tenantOrderStatus;//订单状态
    private String tenantOrderStatusName;//订单状态名称
    private String ticketStatus;//票状态
    private String ticketStatusName;//票状态名称
    private Long journeyId;//行程ID
    private Long tenantId;
    /**
     * Boxed Double, so it is null until set, and as binary floating point it can carry rounding,
     * for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double totalPrice;//总金额
    private Long billId;
    private String billNum;
    private String fromCity;//出发城市三字码 如：BJS
    private String fromCityName;//出发城市名称 如：北京
    private String toCity;//到达城市三字码 如：SHA
    private String toCityName;//到达城市名称 如：上海
    private Date takeoffDate;//起飞时间
    private Date landingDate;//落地时间
    private String errandType;//因公因私
    
    private String contactName;//联系人
    private String contactMobile;//联系人手机
    /**
     * Held as a Long rather than a Date like takeoffDate and landingDate, and this class fixes no
     * unit for it, so producer and consumer must agree on one.
     */
    private Long orderDate;//下单时间
    private String infSource;//接口来源
    /**
     * The setter keeps the caller's list reference and the getter hands it back, so no copy is
     * made, later changes by the caller show up here, and the value is null until set.
     */
    private List<MobileOrderFlightV> flights;//航班列表
    private String dacBillNum;//销账单号
    private String dacBillStatus;//销账状态
    //画面控制业务状态
    private Boolean isShowPay;//是否显示支付
    private Boolean isShowCancel;//是否显示取消
    private Boolean isShowChange;//是否显示改签
    private Boolean isShowRefund;//是否显示退票
    /**
     * Single-flight fields kept alongside the flights list; this class does not derive them from
     * that list or the list from them.
     */
    private String flightNo;//航班号
    private String takeoffPort;//起飞机场三字码
    private String landingPort;//落地机场三字码
    private String takeoffPortName;//起飞机场名称
    private String landingPortName;//落地机场名称

    /**
     * Leaves every field null; reflective bean and serialization tools that build an instance
     * before calling setters need such a public no-argument constructor.
     */
    public MobileTicketOrderlistV() {
    }

    /**
     * Exposes isShowPay as a "showPay" property; getIsShowPay and setIsShowPay further down use
     * the same field, so bean tools see two property names backed by one value.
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

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getTravelerCardId() {
		return travelerCardId;
	}

	public void setTravelerCardId(String travelerCardId) {
		this.travelerCardId = travelerCardId;
	}

	public String getTravelerCardType() {
		return travelerCardType;
	}

	public void setTravelerCardType(String travelerCardType) {
		this.travelerCardType = travelerCardType;
	}

	public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTenantOrderStatus() {
        return tenantOrderStatus;
    }

    public void setTenantOrderStatus(String tenantOrderStatus) {
        this.tenantOrderStatus = tenantOrderStatus;
    }

    public String getTenantOrderStatusName() {
		return tenantOrderStatusName;
	}

	public void setTenantOrderStatusName(String tenantOrderStatusName) {
		this.tenantOrderStatusName = tenantOrderStatusName;
	}

	public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it, for example with
     * setTime, changes this bean's takeoff time too; setTakeoffDate likewise keeps the caller's
     * object.
     */
    public Date getTakeoffDate() {
        return takeoffDate;
    }

    public void setTakeoffDate(Date takeoffDate) {
        this.takeoffDate = takeoffDate;
    }

    public Date getLandingDate() {
        return landingDate;
    }

    public void setLandingDate(Date landingDate) {
        this.landingDate = landingDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getTakeoffPort() {
        return takeoffPort;
    }

    public void setTakeoffPort(String takeoffPort) {
        this.takeoffPort = takeoffPort;
    }

    public String getLandingPort() {
        return landingPort;
    }

    public void setLandingPort(String landingPort) {
        this.landingPort = landingPort;
    }

    public String getTakeoffPortName() {
        return takeoffPortName;
    }

    public void setTakeoffPortName(String takeoffPortName) {
        this.takeoffPortName = takeoffPortName;
    }

    public String getLandingPortName() {
        return landingPortName;
    }

    public void setLandingPortName(String landingPortName) {
        this.landingPortName = landingPortName;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getBookedEmployeeName() {
        return bookedEmployeeName;
    }

    public void setBookedEmployeeName(String bookedEmployeeName) {
        this.bookedEmployeeName = bookedEmployeeName;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public String getTravelerName() {
        return travelerName;
    }

    public void setTravelerName(String travelerName) {
        this.travelerName = travelerName;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketStatusName() {
		return ticketStatusName;
	}

	public void setTicketStatusName(String ticketStatusName) {
		this.ticketStatusName = ticketStatusName;
	}

	public Long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Long orderDate) {
        this.orderDate = orderDate;
    }

    public String getErrandType() {
        return errandType;
    }

    public void setErrandType(String errandType) {
        this.errandType = errandType;
    }

    public Long getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(Long journeyId) {
        this.journeyId = journeyId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getInfSource() {
        return infSource;
    }

    public void setInfSource(String infSource) {
        this.infSource = infSource;
    }

    public List<MobileOrderFlightV> getFlights() {
        return flights;
    }

    /**
     * Replaces the whole list reference; passing null clears it, and nothing here merges with the
     * previous list.
     */
    public void setFlights(List<MobileOrderFlightV> flights) {
        this.flights = flights;
    }

    public String getDacBillNum() {
        return dacBillNum;
    }

    public void setDacBillNum(String dacBillNum) {
        this.dacBillNum = dacBillNum;
    }

    public String getDacBillStatus() {
        return dacBillStatus;
    }

    public void setDacBillStatus(String dacBillStatus) {
        this.dacBillStatus = dacBillStatus;
    }

    /**
     * Second accessor pair for the same isShowPay field as getShowPay; writing through setShowPay
     * is visible here and the reverse, because there is no separate state.
     */
    public Boolean getIsShowPay() {
        return isShowPay;
    }

    public void setIsShowPay(Boolean showPay) {
        isShowPay = showPay;
    }

    public Boolean getIsShowCancel() {
        return isShowCancel;
    }

    public void setIsShowCancel(Boolean showCancel) {
        isShowCancel = showCancel;
    }

    public Boolean getIsShowChange() {
        return isShowChange;
    }

    public void setIsShowChange(Boolean showChange) {
        isShowChange = showChange;
    }

    public Boolean getIsShowRefund() {
        return isShowRefund;
    }

    public void setIsShowRefund(Boolean showRefund) {
        isShowRefund = showRefund;
    }
}
