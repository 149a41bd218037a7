package stubserver.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A business-trip bill with its journeys; status as BillUtil codes it (300_WAIT_SUMMARY: approved). */
public class BusinessTrip {
    public long billId;
    public String billNum;
    public long userId;
    public String createdName;
    public String employeeName;
    public String status;
    public String reason;
    public Date startDate;
    public Date endDate;
    public Date submitDate;
    public List<String> companions = new ArrayList<String>();
    public List<Journey> journeys = new ArrayList<Journey>();

    /** One leg: cities by name, dates, traffic tool (plane, train...). */
    public static class Journey {
        public String fromAddress;
        public String toAddress;
        public Date startDate;
        public Date endDate;
        public String trafficTool;
    }
}
