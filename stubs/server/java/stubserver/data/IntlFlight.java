package stubserver.data;

import com.talletia.etc.model.mobile.MobileIntairRuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An international itinerary (one or more segments) flown on the days listed, with the fares the
 * booking providers (interface codes) offer for it per cabin grade.
 */
public class IntlFlight {
    public String id;
    /** ISO weekdays (1 = Monday) the itinerary flies; empty: daily. */
    public List<Integer> days = new ArrayList<Integer>();
    public List<Segment> segments = new ArrayList<Segment>();
    public List<Offer> offers = new ArrayList<Offer>();
    /** Fare rules by cabin grade (Y, C, F). */
    public Map<String, MobileIntairRuleBean> rules = new HashMap<String, MobileIntairRuleBean>();

    /** One flight of the itinerary; local times, days counted from the itinerary's date. */
    public static class Segment {
        public String airline;
        public String airlineName;
        /** The number without the airline code, e.g. 347 for CX347. */
        public String flightNum;
        /** Airport codes. */
        public String from;
        public String to;
        public String terminalDep;
        public String terminalArr;
        public String depTime;
        public String arrTime;
        public int depDays;
        public int arrDays;
        /** Minutes in the air. */
        public int minutes;
        public String plane;
    }

    /** A provider's fare for one cabin grade: price and taxes per adult, seats left. */
    public static class Offer {
        public String provider;
        public String grade;
        public double price;
        public double tax;
        public int seats;
    }
}
