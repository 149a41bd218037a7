package stubserver.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hotel order the server created (table hotelOrders). status is the tenant order status of
 * BillUtil's hotel filters (1001 booking, 3000 booked, 7000 cancelled ...); approveStatus 10000 no
 * approval needed, 20000 waiting for the approver.
 */
public class HotelOrder {
    public long id;
    public String orderNum;
    public long userId;
    public long hotelId;
    public long roomId;
    /** The plan's unique id (ratePlanId_paymentType). */
    public String planId;
    /** "1" paid at the hotel, "2" paid ahead. */
    public String paymentType;
    public Date checkIn;
    public Date checkOut;
    /** HH:mm; a late time of "30:00" is 06:00 the next day. Null for prepaid orders. */
    public String arrivalEarly;
    public String arrivalLate;
    public int roomCount;
    public List<Traveler> travelers = new ArrayList<Traveler>();
    public String contactName;
    public String contactMobile;
    public String memo;
    public double totalAmount;
    /** "Y" when a credit card guarantees the order. */
    public String guaranteeFlag;
    public double guaranteeMoney;
    public String errandType;
    public Long billId;
    public String status;
    /** 1000 unpaid, 2000 paid, 3000 settled by the company. */
    public String paymentStatus;
    public String approveStatus;
    public Date bookedTime;
    public Map<String, String> extInfo = new HashMap<String, String>();

    public static class Traveler {
        public Long id;
        public String name;
        public String mobile;
    }
}
