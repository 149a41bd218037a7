package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** A hotel and its rooms. */
public class Hotel {
    public long id;
    public String name;
    public String cityCode;
    public String district;
    public String address;
    public int star;
    public String phone;
    public double lat;
    public double lng;
    public String description;
    public List<Room> rooms = new ArrayList<Room>();

    /** A room type at one rate plan, priced per night. */
    public static class Room {
        public long id;
        public String name;
        public String bed;
        public String breakfast;
        public String ratePlanId;
        public double price;
        /** Rooms sold per night. */
        public int count;
        /** Booking needs a card guarantee. */
        public boolean guarantee;
    }
}
