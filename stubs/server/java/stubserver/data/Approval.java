package stubserver.data;

import java.util.Date;

/**
 * An approver's decision (table approvals) on a business-trip bill (kind ERRAND, the bill's id) or
 * on an order waiting for approval: DOMAIR (flightOrders, the id of the booking's first leg),
 * INTAIR (intlOrders, its first sub-order id), HOTEL (hotelOrders) or TRAIN (trainOrders).
 */
public class Approval {
    public static final String AGREE = "agree";
    public static final String DISAGREE = "disagree";

    public String kind;
    public long id;
    public long approverId;
    /** agree or disagree, the actions ApproveStateLayout draws. */
    public String action;
    /** The reason of a rejection. */
    public String comment;
    public Date date;
}
