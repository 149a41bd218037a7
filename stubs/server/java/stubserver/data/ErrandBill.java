package stubserver.data;

import java.util.Date;

/** A business-trip bill (MobileErrandBill's list fields); status as BillUtil codes it (300_WAIT_SUMMARY, 130_CANCEL...). */
public class ErrandBill {
    public long id;
    public String billNum;
    public long userId;
    public String employeeName;
    public String createdName;
    public String status;
    public String reason;
    public Date startDate;
    public Date endDate;
    public Date submitDate;
    /** Legs as "from-to", separated by "|". */
    public String journeyInfo;
}
