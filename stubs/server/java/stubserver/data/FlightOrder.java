package stubserver.data;

import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;

import java.util.Date;

/**
 * A domestic flight order (one leg; a round trip books two orders sharing groupNo). order is the
 * leg as the app sent it (flight with its cabin, passengers with their insurances and approvers,
 * contact, itinerary delivery address, custom fields in extInfo, not-lowest reason), as the order
 * list and detail screens read it.
 */
public class FlightOrder {
    /** The app's personal bill status for an order awaiting payment (shows pay and cancel). */
    public static final String WAIT_PAY = "1000";
    /** A company order waiting for its passengers' approvers. */
    public static final String WAIT_APPROVE = "20000";
    /** Accepted, waiting to be ticketed. */
    public static final String WAIT_TICKET = "30000";
    /** The app's tenant order status for ticketed orders (change and refund shown). */
    public static final String TICKETED = "40000";
    public static final String CANCELLED = "90000";

    public long id;
    public String orderNo;
    /** The orders booked together (both legs of a round trip) share it. */
    public String groupNo;
    public long userId;
    public long companyId;
    /** 01_ON_COMPANY or 02_ON_PERSONAL. */
    public String errandType;
    /** The business-trip bill the order belongs to, if any. */
    public Long errandId;
    public String errandBillNum;
    public String status;
    public String statusName;
    /** Paid on booking (cash settlement) rather than settled by the company. */
    public boolean cashPayment;
    public boolean needInvoice;
    public Date createdAt;
    public String flightNo;
    public String cabin;
    public Date takeoffDate;
    public double ticketAmount;
    public double insuranceAmount;
    public double totalAmount;
    public MobileAirTicketOrderNew order;

    public int passengerCount() {
        return order == null || order.getPassengers() == null ? 0 : order.getPassengers().size();
    }
}
