package stubserver.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A business-trip bill (table errandBills): who applied for it, who travels, its journeys, the
 * company's custom fields, its state as BillUtil codes it and the approver chain it waits on.
 */
public class ErrandBill {
    /** Submitted, no approver of the chain has acted yet (提交申请). */
    public static final String PENDING = "110_WAIT_APPLY";
    /** Some approvers of the chain approved, the next one has not (出差审批中). */
    public static final String APPROVING = "200_BUSINESS_APPROVE";
    /** Every approver of the chain approved: the bill may be booked on (待总结). */
    public static final String APPROVED = "300_WAIT_SUMMARY";
    public static final String REJECTED = "120_REJECTED";
    /** Revoked by its applicant (已撤单). */
    public static final String REVOKED = "130_CANCEL";

    public long id;
    public String billNum;
    /** The applicant (the signed-in user who submitted it). */
    public long userId;
    /** The traveller (null: the applicant travels). */
    public Long employeeId;
    /** The traveller's name. */
    public String employeeName;
    /** The applicant's name. */
    public String createdName;
    public String status;
    public String reason;
    /** INLAND or OVERSEAS. */
    public String journeyType;
    public Date startDate;
    public Date endDate;
    public Date submitDate;
    /** Legs as "from-to", separated by "|". */
    public String journeyInfo;
    public List<Journey> journeys = new ArrayList<Journey>();
    public List<Companion> companions = new ArrayList<Companion>();
    public Long notifyEmployeeId;
    /** The company's custom fields as filled (code and name columns). */
    public Map<String, String> extInfo = new LinkedHashMap<String, String>();
    /** The approvers in order (the traveller's chain when submitted). */
    public List<Long> approverIds = new ArrayList<Long>();
    /** How many of approverIds approved; the next approver is approverIds.get(approved). */
    public int approved;
    /** How often the applicant urged the next approver. */
    public int urged;
    public List<History> history = new ArrayList<History>();

    /** One leg. trafficTool: plane, train, boat, bus or car. */
    public static class Journey {
        public String fromCity;
        public String toCity;
        public Date startDate;
        public Date endDate;
        public String trafficTool;
    }

    public static class Companion {
        public Long employeeId;
        public String name;
    }

    /** What happened to the bill: SUBMIT, URGE, REVOKE (and APPROVE, REJECT by the approvers). */
    public static class History {
        public String action;
        public String actionName;
        public String operatorName;
        public Date date;
    }

    /** The approver the bill waits on, null when it waits on nobody. */
    public Long nextApproverId() {
        boolean waiting = PENDING.equals(status) || APPROVING.equals(status);
        return waiting && approved < approverIds.size() ? approverIds.get(approved) : null;
    }
}
