package stubserver.data;

import java.util.Date;

/** A change asked for one leg of a ticketed flight order (FlightOrder id): the new flight, cabin and day. */
public class FlightChange {
    public long id;
    /** The leg's FlightOrder id and number. */
    public long orderId;
    public String orderNo;
    public String flightNo;
    public String cabin;
    public Date takeoffDate;
    /** The new fare and its tax, per passenger. */
    public double ticketPrice;
    public double tax;
    public String reason;
    public Date createdAt;
}
