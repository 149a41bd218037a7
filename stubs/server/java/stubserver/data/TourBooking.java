package stubserver.data;

import com.talletia.etc.model.mobile.TourPassenger;

import java.util.List;

/** A tour order the server created (TOURE_UNIFIEDORDER). */
public class TourBooking {
    public long id;
    public String orderNum;
    public long userId;
    public long tourId;
    /** The departure day, yyyy-MM-dd. */
    public String date;
    public String status;
    public long created;
    public String contactName;
    public String contactMobile;
    public String contactEmail;
    public int adults;
    public int children;
    public double amount;
    public List<TourPassenger> passengers;
}
