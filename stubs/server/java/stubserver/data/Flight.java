package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** A daily scheduled flight with its fares. */
public class Flight {
    public String flightNo;
    public String airline;
    public String airlineName;
    /** Airport codes. */
    public String from;
    public String to;
    /** Terminals at departure and arrival, e.g. "T3" ("" where the airport has one). */
    public String terminalDep = "";
    public String terminalArr = "";
    /** HH:mm local times; arrival arrDays after departure. */
    public String depTime;
    public String arrTime;
    public int arrDays;
    public String plane;
    public boolean meal;
    public List<Fare> fares = new ArrayList<Fare>();

    /** One cabin's price and seats. */
    public static class Fare {
        public String cabin;
        /** ECONOMY, BUSINESS or FIRST. */
        public String cabinClass;
        public double price;
        /** Share of the full economy price, e.g. 0.75. */
        public double discount;
        public int seats;
        public double tax;
        public String rule;
    }
}
