package stubserver.data;

import java.util.ArrayList;
import java.util.List;

/** What the hotel screens show of a hotel beyond its entry in hotels: facilities, terms, pictures, comments. */
public class HotelDetail {
    public long hotelId;
    public String englishName;
    /** Facility codes as HotelFacilityLayout reads them (100 wifi, 101 broadband, 102 parking, 103 gym, 105 restaurant, 106 meeting room). */
    public String facilities;
    /** A hotel under the company agreement (hotelClass PROTOCOL). */
    public boolean protocol;
    /** The payment types its rooms are sold with: "1" paid at the hotel, "2" paid ahead (by the company or online). */
    public List<String> paymentTypes = new ArrayList<String>();
    /** The business zone (a hotelAreas entry of type 400) the hotel lies in. */
    public String businessZone;
    public int commentGood;
    public int commentTotal;
    public String trafficGuide;
    public String diningSet;
    public String conferenceSet;
    public String funFitness;
    /** Picture titles; the n-th is served as /hotelpics/{hotelId}/{n}.jpg. */
    public List<String> pictures = new ArrayList<String>();
}
