package stubserver.data;

import java.util.Date;

/** A hotel sold at a discount off its lowest room price while today lies within from..to. */
public class HotelPromotion {
    public long hotelId;
    public double discount;
    public Date from;
    public Date to;
}
