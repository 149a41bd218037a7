package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** A daily train: its stops in order and its seat types (prices for the whole run). */
public class Train {
    public String code;
    public List<Stop> stops = new ArrayList<Stop>();
    public List<Seat> seats = new ArrayList<Seat>();

    /** A stop: station code, HH:mm times and the day of the run (0 = departure day). */
    public static class Stop {
        public String station;
        public String arrive;
        public String depart;
        public int day;
    }

    public static class Seat {
        public String type;
        public double price;
        public int count;
    }
}
