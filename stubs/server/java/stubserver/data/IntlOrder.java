/*
 * Holds an international flight order in public fields without logic: routes, per-passenger
 * prices, passengers with sub-order ids, contact and statuses.
 */
package stubserver.data;

import com.talletia.etc.model.mobile.MobileIntairPassenger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** An international flight order (one sub-order per passenger), as INTAIR_ORDERCREATE made it. */
public class IntlOrder {
    public String orderNo;
    public long userId;
    public String errandType;
    public String demandOrderType;
    public String flightType;
    public String provider;
    public String grade;
    public String goId;
    public String goDate;
    public String backId;
    public String backDate;
    /** Per passenger. */
    public double ticketPrice;
    public double taxes;
    public List<MobileIntairPassenger> passengers = new ArrayList<MobileIntairPassenger>();
    /** Sub-order ids, one per passenger. */
    public List<Long> orderIds = new ArrayList<Long>();
    public String contractorName;
    public String contractorMp;
    public String contractorEmail;
    public String orderDesc;
    public Map<String, String> extInfo;
    /** NT_ORDER_STATUS code. */
    public String status;
    public String paymentStatus;
    public String settlement;
    public String pnrStatus;
    public Date created;
}
