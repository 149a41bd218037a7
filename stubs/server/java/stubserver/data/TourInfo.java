package stubserver.data;

import java.util.List;

/** What a tour (the tours table, by tourId) offers beyond its name and prices: the detail screen's texts, day plan and booking window. */
public class TourInfo {
    public long tourId;
    public String code;
    public String departCity;
    public double marketPrice;
    public int sales;
    /** Shown in the tour home's banner. */
    public boolean hot;
    public String traffic;
    /** Added to the adult and the child price on Saturdays and Sundays. */
    public double weekendExtra;
    public double childWeekendExtra;
    /** The first departure is this many days after today; departures run daily for bookDays days. */
    public int advanceDays;
    public int bookDays;
    public int images;
    public List<String> highlights;
    public List<String> features;
    public List<String> notices;
    public List<String> includes;
    public List<String> excludes;
    public List<Day> plan;

    /** One day of the trip. */
    public static class Day {
        public String title;
        /** Places in order; the vehicles between them by the app's icon names (bus, train, hight_rail, taxi, ship). */
        public List<String> route;
        public String stay;
        public String meals;
        public List<String> activities;
    }
}
