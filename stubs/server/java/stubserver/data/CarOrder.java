package stubserver.data;

import java.util.Date;

/**
 * A ride-hailing order; status as DidiConfig numbers it (300 waiting, 311 timed out, 400 driver
 * coming, 410 arrived, 500 travelling, 600 ended, 610 cancelled, 700 paid). DIDI_GetOrderId reserves
 * a number as an order of status 0, which DIDI_OrderRequest then fills in.
 */
public class CarOrder {
    public String orderId;
    public long userId;
    /** The order's kind as DidiCarCurrentOrder.type carries it: "0" now, "1" booked. */
    public String type;
    public int status;
    public String passengerName;
    public String phone;
    public Date departureTime;
    public String startName;
    public String endName;
    public String startAddress;
    public String endAddress;
    /** The city (CarCity.area) and the car level (CarType.level) asked for. */
    public int area;
    public int level;
    public int rule;
    public double flat;
    public double flng;
    public double tlat;
    public double tlng;
    /** The driver who took the order (CarDriver.id), 0 before. */
    public long driverId;
    /** Detail queries since the order was (re)requested; each later one moves the ride on. */
    public int queries;
    /** The complaint's reason (BaseItem.id) and text, once made. */
    public Integer complaintType;
    public String complaintContent;
}
