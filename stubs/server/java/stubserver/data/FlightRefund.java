package stubserver.data;

import java.util.Date;

/** A refund asked for one leg of a ticketed flight order (FlightOrder id), with its reason and certificate. */
public class FlightRefund {
    public long id;
    /** The leg's FlightOrder id and number. */
    public long orderId;
    public String orderNo;
    public String reason;
    /** Name and size of the certificate picture uploaded with it (null and 0 without one). */
    public String picture;
    public int pictureSize;
    public Date createdAt;
}
