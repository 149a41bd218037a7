package stubserver.data;

import java.util.Date;

/** A ride-hailing order; status as DidiConfig numbers it (300 waiting ... 500 travelling, 600 ended, 610 cancelled, 700 paid). */
public class CarOrder {
    public String orderId;
    public long userId;
    /** The order's kind as DidiCarCurrentOrder.type carries it. */
    public String type;
    public int status;
    public String passengerName;
    public String phone;
    public Date departureTime;
    public String startName;
    public String endName;
}
