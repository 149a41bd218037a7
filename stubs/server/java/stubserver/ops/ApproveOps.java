package stubserver.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talletia.base.service.util.Pagination;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.BusinessTripHisList;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketApproveHistory;
import com.talletia.etc.model.mobile.MobileAirTicketFlight;
import com.talletia.etc.model.mobile.MobileApproveHis;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileDomairBillBean;
import com.talletia.etc.model.mobile.MobileErrandBillBean;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileHotelBillBean;
import com.talletia.etc.model.mobile.MobileHotelOrderV;
import com.talletia.etc.model.mobile.MobileIntairBillBean;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobileTrainBillBean;
import com.talletia.etc.model.mobile.MobileTrainTicket;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.Json;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.Approval;
import stubserver.data.ErrandBill;
import stubserver.data.Flight;
import stubserver.data.FlightOrder;
import stubserver.data.HotelOrder;
import stubserver.data.IntlOrder;
import stubserver.data.TrainOrder;
import stubserver.data.User;

/**
 * Approvals: the business-trip bills (TripOps' errandBills) and the orders (FlightOps'
 * flightOrders, IntlFlightOps' intlOrders, HotelOps' hotelOrders, TrainOps' trainOrders) that wait
 * on an approver, each approver's lists of what waits on them and what they decided, the details
 * the approval screens show, agreeing and rejecting (the decisions go to the table approvals and
 * change the bill's or order's state), and an order's approval steps.
 */
public final class ApproveOps {

    static final String ERRAND = "ERRAND";
    static final String DOMAIR = "DOMAIR";
    static final String INTAIR = "INTAIR";
    static final String HOTEL = "HOTEL";
    static final String TRAIN = "TRAIN";

    /** Approval states as BillUtil.getFlightBillStatusResIdFromCode pictures them. */
    static final String NO_APPROVAL = "10000";
    static final String WAITING = "20000";
    static final String REJECTED = "40101";
    static final String APPROVED = "50000";

    private static final Map<String, String> STATE_NAMES = new LinkedHashMap<String, String>();

    static {
        STATE_NAMES.put(NO_APPROVAL, "无需审批");
        STATE_NAMES.put(WAITING, "待审批");
        STATE_NAMES.put(REJECTED, "驳回");
        STATE_NAMES.put(APPROVED, "同意");
    }

    private ApproveOps() {
    }

    public static void register(Registry r) {
        r.json("ERRAND_APPROVELIST", c -> itemsPage(c, ERRAND));
        r.json("DOMAIR_APPROVELIST", c -> itemsPage(c, DOMAIR));
        r.json("INTAIR_APPROVELIST", c -> itemsPage(c, INTAIR));
        r.json("DOMHOTEL_HOTELAPPROVELIST", c -> listPage(c, HOTEL));
        r.json("TRAIN_TRAINAPPROVELIST", c -> listPage(c, TRAIN));
        r.json("DOMHOTEL_HOTELAPPROVE", ApproveOps::hotelDetail);
        r.json("TRAIN_TRAINAPPROVE", ApproveOps::trainDetail);
        r.json("INTAIR_APPROVEDETAIL", ApproveOps::intlDetail);
        r.json("ETC_APPROVEORDER", ApproveOps::approveOrder);
        r.hessian(BusinessCenter4Mobile.class, "mobile__agreeErrand", c -> result(decide(c.user(1), ERRAND, c.lng(2), true, null)));
        r.hessian(BusinessCenter4Mobile.class, "mobile__disagreeErrand", c -> result(decide(c.user(1), ERRAND, c.lng(2), false, c.str(3))));
        r.hessian(BusinessCenter4Mobile.class, "mobile__getAirTicket", ApproveOps::airTicket);
        r.hessian(BusinessCenter4Mobile.class, "mobile__agreeAirTicket", c -> result(decide(c.user(1), DOMAIR, c.lng(3), true, null)));
        r.hessian(BusinessCenter4Mobile.class, "mobile__disagreeAirTicket", c -> result(decide(c.user(1), DOMAIR, c.lng(3), false, c.str(4))));
        r.hessian(BusinessCenter4Mobile.class, "mobile__findBillApproveHistorysByOrderId", ApproveOps::approveInfo);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyAirTicketApprove__1_5", ApproveOps::flightHistory);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyBusinessTripApprove__1_5", ApproveOps::tripHistory);
    }

    // ---- what waits on whom ----

    /** A bill or an order as approval sees it: who booked it, its approvers, the one it waits on, what the filters read. */
    static final class Task {
        final String kind;
        final long id;
        final Object source;
        long bookerId;
        List<Long> chain = new ArrayList<Long>();
        /** The approver it waits on; null when it waits on nobody. */
        Long next;
        boolean agreed;
        boolean rejected;
        Date submitted;
        Date start;
        List<String> travellers = new ArrayList<String>();
        List<Long> travellerIds = new ArrayList<Long>();
        List<String> cities = new ArrayList<String>();

        Task(String kind, long id, Object source) {
            this.kind = kind;
            this.id = id;
            this.source = source;
        }

        /** From the decisions taken: the approver next in the chain while open, agreed, rejected. */
        Task settle(boolean open) {
            int agrees = 0;
            for (Approval a : decisions(kind, id)) {
                agrees += Approval.AGREE.equals(a.action) ? 1 : 0;
                rejected |= Approval.DISAGREE.equals(a.action);
            }
            agreed = agrees > 0;
            next = open && !rejected && agrees < chain.size() ? chain.get(agrees) : null;
            return this;
        }

        String state() {
            return rejected ? REJECTED : next != null ? WAITING : agreed ? APPROVED : NO_APPROVAL;
        }

        /** The booker, the approvers and who decided on it may look at it. */
        boolean seenBy(User u) {
            return bookerId == u.id || chain.contains(u.id) || decision(this, u) != null;
        }
    }

    static List<Approval> approvals() {
        return Store.get().table("approvals", Approval.class);
    }

    static List<Approval> decisions(String kind, long id) {
        List<Approval> list = new ArrayList<Approval>();
        for (Approval a : approvals()) {
            if (a.kind.equals(kind) && a.id == id) {
                list.add(a);
            }
        }
        return list;
    }

    /** u's decision on the task, null when u took none. */
    static Approval decision(Task t, User u) {
        Approval last = null;
        for (Approval a : decisions(t.kind, t.id)) {
            last = a.approverId == u.id ? a : last;
        }
        return last;
    }

    static List<Task> tasks(String kind) {
        List<Task> list = new ArrayList<Task>();
        switch (kind) {
            case ERRAND:
                for (ErrandBill b : TripOps.bills()) {
                    list.add(errandTask(b));
                }
                break;
            case DOMAIR:
                for (FlightOrder o : flightOrders()) {
                    if (o.orderNo.equals(o.groupNo)) {
                        list.add(flightTask(o));
                    }
                }
                break;
            case INTAIR:
                for (IntlOrder o : Store.get().table("intlOrders", IntlOrder.class)) {
                    list.add(intlTask(o));
                }
                break;
            case HOTEL:
                for (HotelOrder o : Store.get().table("hotelOrders", HotelOrder.class)) {
                    list.add(hotelTask(o));
                }
                break;
            default:
                for (TrainOrder o : TrainOps.orders()) {
                    list.add(trainTask(o));
                }
        }
        return list;
    }

    static Task task(String kind, Long id) {
        for (Task t : id == null ? new ArrayList<Task>() : tasks(kind)) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    static Task errandTask(ErrandBill b) {
        Task t = new Task(ERRAND, b.id, b);
        t.bookerId = b.userId;
        t.chain.addAll(b.approverIds);
        t.next = b.nextApproverId();
        t.agreed = b.approved > 0;
        t.rejected = ErrandBill.REJECTED.equals(b.status);
        t.submitted = b.submitDate;
        t.start = b.startDate;
        t.travellers.add(b.employeeName);
        t.travellerIds.add(b.employeeId != null ? b.employeeId : b.userId);
        t.cities.addAll(TripOps.cities(b));
        return t;
    }

    /** A booking's legs (one for a single trip, two for a round trip), the first first. */
    static List<FlightOrder> legs(FlightOrder go) {
        List<FlightOrder> legs = new ArrayList<FlightOrder>();
        for (FlightOrder o : flightOrders()) {
            if (go.groupNo.equals(o.groupNo)) {
                legs.add(o.orderNo.equals(o.groupNo) ? 0 : legs.size(), o);
            }
        }
        return legs;
    }

    /** Its approvers: the passengers' approvers level by level, each once. */
    static Task flightTask(FlightOrder go) {
        Task t = new Task(DOMAIR, go.id, go);
        t.bookerId = go.userId;
        List<MobilePassenger> ps = go.order.getPassengers();
        for (int level = 0; level < 4; level++) {
            for (MobilePassenger p : ps) {
                Long a = Arrays.asList(p.getFirstApproverId(), p.getSecondApproverId(), p.getThirdApproverId(),
                        p.getFourthApproverId()).get(level);
                if (a != null && !t.chain.contains(a)) {
                    t.chain.add(a);
                }
            }
        }
        t.settle(FlightOrder.WAIT_APPROVE.equals(go.status));
        t.submitted = go.createdAt;
        t.start = go.takeoffDate;
        for (MobilePassenger p : ps) {
            t.travellers.add(p.getEmployeeName());
            t.travellerIds.add(p.getEmployeeId());
        }
        Flight f = FlightOps.flight(go.flightNo);
        t.cities.add(FlightOrderOps.cityName(f.from));
        t.cities.add(FlightOrderOps.cityName(f.to));
        return t;
    }

    static Task intlTask(IntlOrder o) {
        Task t = new Task(INTAIR, o.orderIds.get(0), o);
        t.bookerId = o.userId;
        t.chain.addAll(Store.get().user(o.userId).approverIds);
        t.settle(IntlFlightOps.APPROVING.equals(o.status));
        t.submitted = o.created;
        t.start = day(o.goDate);
        MobileIntairDemandOrder d = IntlFlightOps.demandOrder(o);
        t.travellers.addAll(Arrays.asList(d.getPassengerNames().split(",")));
        t.cities.add(d.getDepartureCityName());
        t.cities.add(d.getArrivalCityName());
        return t;
    }

    static Task hotelTask(HotelOrder o) {
        Task t = new Task(HOTEL, o.id, o);
        t.bookerId = o.userId;
        t.chain.addAll(Store.get().user(o.userId).approverIds);
        t.settle(HotelOps.WAIT_APPROVAL.equals(o.approveStatus) && HotelOps.BOOKING.equals(o.status));
        t.submitted = o.bookedTime;
        t.start = o.checkIn;
        for (HotelOrder.Traveler tr : o.travelers) {
            t.travellers.add(tr.name);
            t.travellerIds.add(tr.id);
        }
        t.cities.add(HotelOps.mobileHotel(o).getCityName());
        return t;
    }

    /** A company order booked (not yet issued, nor cancelled) waits on its booker's approvers. */
    static Task trainTask(TrainOrder o) {
        Task t = new Task(TRAIN, o.id, o);
        t.bookerId = o.userId;
        t.chain.addAll(Store.get().user(o.userId).approverIds);
        t.settle("01_ON_COMPANY".equals(o.errandType) && (TrainOps.BOOKED.equals(o.status) || TrainOps.WAIT_PAY.equals(o.status)));
        t.submitted = time(o.bookedTime);
        t.start = stampDate(trainRow(o).getStartDate());
        for (TrainOrder.Ticket tk : o.tickets) {
            t.travellers.add(tk.passengerName);
            t.travellerIds.add(tk.passengerId);
        }
        t.cities.add(Store.get().station(o.fromStation).cityName);
        t.cities.add(Store.get().station(o.toStation).cityName);
        return t;
    }

    // ---- deciding ----

    /**
     * u agrees to or rejects (with a reason) the bill or order of kind with that id, which must wait
     * on u: null when done, else why not. The last approver's agreement approves it; a rejection
     * ends it (a bill is rejected, an order cancelled).
     */
    static synchronized String decide(User u, String kind, Long id, boolean agree, String comment) {
        Task t = task(kind, id);
        if (t == null) {
            return "审批单不存在";
        }
        if (t.next == null || t.next != u.id) {
            return "该单已处理或不需要您审批";
        }
        if (!agree && TripOps.blank(comment)) {
            return "请填写驳回原因";
        }
        Approval a = new Approval();
        a.kind = kind;
        a.id = t.id;
        a.approverId = u.id;
        a.action = agree ? Approval.AGREE : Approval.DISAGREE;
        a.comment = agree ? null : comment.trim();
        a.date = new Date();
        approvals().add(a);
        boolean last = agree && t.chain.indexOf(u.id) == t.chain.size() - 1;
        switch (kind) {
            case ERRAND: {
                ErrandBill b = (ErrandBill) t.source;
                if (agree) {
                    b.approved++;
                    b.status = b.approved >= b.approverIds.size() ? ErrandBill.APPROVED : ErrandBill.APPROVING;
                } else {
                    b.status = ErrandBill.REJECTED;
                }
                TripOps.log(b, agree ? "APPROVE" : "REJECT", agree ? "同意" : "驳回", u);
                break;
            }
            case DOMAIR:
                for (FlightOrder leg : legs((FlightOrder) t.source)) {
                    if (!agree || last) {
                        leg.status = agree ? FlightOrder.WAIT_TICKET : FlightOrder.CANCELLED;
                        leg.statusName = agree ? "待出票" : "审批驳回";
                    }
                }
                break;
            case INTAIR: {
                IntlOrder o = (IntlOrder) t.source;
                if (!agree) {
                    IntlFlightOps.cancel(o);
                } else if (last) {
                    o.status = IntlFlightOps.SUBMITTED;
                }
                break;
            }
            case HOTEL: {
                HotelOrder o = (HotelOrder) t.source;
                if (!agree || last) {
                    o.status = agree ? HotelOps.BOOKED : HotelOps.FAILED;
                    o.approveStatus = agree ? APPROVED : REJECTED;
                }
                break;
            }
            default:
                if (!agree) {
                    ((TrainOrder) t.source).status = TrainOps.CANCELLED;
                }
        }
        return null;
    }

    static MobileCommonResult result(String refusal) {
        MobileCommonResult r = new MobileCommonResult();
        r.setResult(refusal == null ? "001" : "101");
        r.setMessage(refusal == null ? "审批成功" : refusal);
        return r;
    }

    /** ETC_APPROVEORDER {billId, billType (H hotel, R train, N international flight), comment, approveType agree/disagree}. */
    static Reply approveOrder(JsonCall call) {
        String type = call.str("billType");
        String kind = "H".equals(type) ? HOTEL : "R".equals(type) ? TRAIN : "N".equals(type) ? INTAIR : null;
        if (kind == null) {
            return Reply.refused("不支持的审批单类型");
        }
        String refusal = decide(call.user(), kind, call.lng("billId"), "agree".equals(call.str("approveType")), call.str("comment"));
        return refusal == null ? Reply.ok("审批成功") : Reply.refused(refusal);
    }

    // ---- an order's steps ----

    /** The steps: submitted by the booker, then each decision; finished unless it waits on someone. */
    static MobileApproveInfo info(Task t) {
        List<MobileApproveHis> steps = new ArrayList<MobileApproveHis>();
        steps.add(step("submit", "提交", Store.get().user(t.bookerId).name, t.submitted));
        String explain = null;
        for (Approval a : decisions(t.kind, t.id)) {
            boolean agree = Approval.AGREE.equals(a.action);
            steps.add(step(a.action, agree ? "同意" : "驳回", Store.get().user(a.approverId).name, a.date));
            explain = agree ? explain : a.comment;
        }
        MobileApproveInfo info = new MobileApproveInfo();
        info.setHistoryList(steps);
        info.setFinish(t.next == null);
        info.setNextProcesser(t.next == null ? null : Store.get().user(t.next).name);
        info.setApproveExplain(explain);
        return info;
    }

    static MobileApproveHis step(String action, String name, String operator, Date date) {
        MobileApproveHis h = new MobileApproveHis();
        h.setAction(action);
        h.setActionName(name);
        h.setOperatorName(operator);
        h.setCreationDate(date);
        return h;
    }

    /** A train order's steps, for TrainOps' approval history: none, and finished, for an order no approver sees. */
    static MobileApproveInfo trainInfo(TrainOrder o) {
        Task t = trainTask(o);
        if (t.chain.isEmpty()) {
            MobileApproveInfo none = new MobileApproveInfo();
            none.setFinish(true);
            none.setHistoryList(new ArrayList<MobileApproveHis>());
            return none;
        }
        return info(t);
    }

    /**
     * mobile__findBillApproveHistorysByOrderId(context, token, order id, bill type): the steps of a
     * flight order (T, ETC_AIRTICKET; any of its legs), a hotel order (ETC_HOTEL) or an
     * international order (ETC_NT; any of its sub-orders), for those who may see it.
     */
    static MobileApproveInfo approveInfo(HessianCall call) {
        User u = call.user(1);
        Long id = call.lng(2);
        String type = call.str(3);
        Task t = "ETC_HOTEL".equals(type) ? task(HOTEL, id) : "ETC_NT".equals(type) ? intlTaskOf(id) : flightTaskOf(id);
        return t == null || !t.seenBy(u) ? null : info(t);
    }

    static Task flightTaskOf(Long legId) {
        for (FlightOrder o : flightOrders()) {
            if (legId != null && o.id == legId) {
                return task(DOMAIR, legs(o).get(0).id);
            }
        }
        return null;
    }

    static Task intlTaskOf(Long orderId) {
        for (IntlOrder o : Store.get().table("intlOrders", IntlOrder.class)) {
            if (orderId != null && o.orderIds.contains(orderId)) {
                return intlTask(o);
            }
        }
        return null;
    }

    // ---- the lists ----

    /** The tasks of kind that wait on u or that u decided, as the query's status and filter narrow them, newest first. */
    static List<Task> query(JsonCall call, String kind, User u) {
        String status = call.str("currentStatus") != null ? call.str("currentStatus") : call.str("selectStatus");
        String city = call.str("fromCity");
        String name = call.str("travelerName");
        Long employee = call.lng("employeeId");
        List<Task> list = new ArrayList<Task>();
        for (Task t : tasks(kind)) {
            boolean waits = t.next != null && t.next == u.id;
            boolean decided = decision(t, u) != null;
            if ("WAIT_APPROVE".equals(status) ? !waits : "APPROVED".equals(status) ? !decided : !waits && !decided) {
                continue;
            }
            if (!TripOps.blank(city) && !t.cities.contains(city) || employee != null && !t.travellerIds.contains(employee)
                    || !TripOps.blank(name) && !String.join(",", t.travellers).contains(name)
                    || !TripOps.within(TripOps.day(t.submitted), call.str("submitDateBegin"), call.str("submitDateEnd"))
                    || !TripOps.within(TripOps.day(t.start), call.str("takeOffDateBegin"), call.str("takeOffDateEnd"))) {
                continue;
            }
            list.add(t);
        }
        list.sort(Comparator.comparing((Task t) -> t.submitted).reversed());
        return list;
    }

    /** The page's tasks: currentPage (or pageNum) from 1, pageSize (15). */
    static List<Task> page(JsonCall call, List<Task> all) {
        int size = Math.max(1, call.integer("pageSize", 15));
        int page = Math.max(1, call.integer("currentPage", call.integer("pageNum", 1)));
        return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
    }

    /** The bills' and flight orders' lists: {rowsCount, lastIndex, nextIndex, curIndex, items}. */
    static Reply itemsPage(JsonCall call, String kind) {
        User u = call.user();
        List<Task> all = query(call, kind, u);
        JsonArray items = new JsonArray();
        for (Task t : page(call, all)) {
            items.add(Json.GSON.toJsonTree(ERRAND.equals(kind) ? errandBean(t, u) : DOMAIR.equals(kind) ? flightBean(t, u) : intlBean(t, u)));
        }
        int size = Math.max(1, call.integer("pageSize", 15));
        int pages = (all.size() + size - 1) / size;
        int page = Math.max(1, call.integer("currentPage", 1));
        JsonObject data = new JsonObject();
        data.addProperty("rowsCount", all.size());
        data.addProperty("lastIndex", pages);
        data.addProperty("curIndex", page);
        data.addProperty("nextIndex", Math.min(page + 1, Math.max(pages, 1)));
        data.add("items", items);
        return Reply.ok(data);
    }

    /** The hotel and train orders' lists: {rowsCount, list}. */
    static Reply listPage(JsonCall call, String kind) {
        User u = call.user();
        List<Task> all = query(call, kind, u);
        JsonArray list = new JsonArray();
        for (Task t : page(call, all)) {
            list.add(Json.GSON.toJsonTree(HOTEL.equals(kind) ? hotelBean(t, u) : trainBean(t, u)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("rowsCount", all.size());
        data.add("list", list);
        return Reply.ok(data);
    }

    /** UNDO and 200_BUSINESS_APPROVE while it waits on u (the screens offer agree and reject), else DONE and u's decision. */
    static String[] taskStatus(Task t, User u) {
        if (t.next != null && t.next == u.id) {
            return new String[]{"UNDO", "200_BUSINESS_APPROVE"};
        }
        Approval a = decision(t, u);
        return new String[]{"DONE", a == null ? null : a.action};
    }

    /** The state's name, or in u's lists of decisions u's own decision. */
    static String stateName(Task t, User u) {
        Approval a = decision(t, u);
        return a != null && (t.next == null || t.next != u.id) ? (Approval.AGREE.equals(a.action) ? "同意" : "驳回")
                : STATE_NAMES.get(t.state());
    }

    static MobileErrandBillBean errandBean(Task t, User u) {
        ErrandBill b = (ErrandBill) t.source;
        String[] s = taskStatus(t, u);
        MobileErrandBillBean m = new MobileErrandBillBean();
        m.setBillId(b.id);
        m.setBillNum(b.billNum);
        m.setEmployeeName(b.employeeName);
        m.setCurrentStatus(b.status);
        m.setTaskStatus(s[0]);
        m.setTransitionAction(s[1]);
        m.setStartDate(b.startDate);
        m.setEndDate(b.endDate);
        m.setJourneyInfo(b.journeyInfo);
        return m;
    }

    static MobileDomairBillBean flightBean(Task t, User u) {
        FlightOrder go = (FlightOrder) t.source;
        MobileOrderFlightV f = FlightOrderOps.flightV(go, 1, go.order.getPassengers().get(0));
        String[] s = taskStatus(t, u);
        double total = 0;
        for (FlightOrder leg : legs(go)) {
            total += leg.totalAmount;
        }
        MobileDomairBillBean m = new MobileDomairBillBean();
        m.setBillId(go.id);
        m.setOrderId(go.id);
        m.setOrderNum(go.groupNo);
        m.setErrandBillId(go.errandId);
        m.setErrandBillNum(go.errandBillNum);
        m.setCurrentStatus(FlightOrderOps.companyState(go.status));
        m.setCurrentStatusName(FlightOrderOps.stateName(go));
        m.setReason(go.order.getExpensiveMemo());
        m.setExpensiveMemo(go.order.getExpensiveMemo());
        m.setFromCity(f.getFromCity());
        m.setFromCityName(f.getFromCityName());
        m.setToCity(f.getToCity());
        m.setToCityName(f.getToCityName());
        m.setTakeOffDate(go.takeoffDate);
        m.setTakeoffTime(f.getTakeoffTimeStr());
        m.setCabin(go.cabin);
        m.setCabinGrade(f.getCabinGrade());
        m.setCabinGradeName(f.getCabinGrade());
        m.setAirline(f.getAirline());
        m.setTotalAmount(Math.round(total));
        m.setOrderDate(go.createdAt);
        m.setEmployeeId(go.userId);
        m.setEmployeeName(Store.get().user(go.userId).name);
        m.setTravelerName(String.join(",", t.travellers));
        m.setNowApprover(t.next);
        m.setTenantApproveStatus(t.state());
        m.setTenantApproveStatusName(STATE_NAMES.get(t.state()));
        m.setTaskStatus(s[0]);
        m.setTransitionAction(s[1]);
        return m;
    }

    static MobileIntairBillBean intlBean(Task t, User u) {
        IntlOrder o = (IntlOrder) t.source;
        MobileIntairDemandOrder d = IntlFlightOps.demandOrder(o);
        String[] s = taskStatus(t, u);
        MobileIntairBillBean m = new MobileIntairBillBean();
        m.setBillId(t.id);
        m.setOrderId(t.id);
        m.setOrderNum(o.orderNo);
        m.setCurrentStatus(o.status);
        m.setCurrentStatusName(d.getOrderStatusName());
        m.setOrderDate(o.created);
        m.setTotalAmount(Math.round(d.getTotalAmount()));
        m.setFromCityName(d.getDepartureCityName());
        m.setToCityName(d.getArrivalCityName());
        m.setFromDate(t.start.getTime());
        m.setCabinGrade(o.grade);
        m.setCabinGradeName(d.getFlights().get(0).getBookingCodeLevelName());
        m.setEmployeeId(o.userId);
        m.setEmployeeName(Store.get().user(o.userId).name);
        m.setTravelerName(d.getPassengerNames());
        m.setNowApprover(t.next);
        m.setTenantApproveStatus(t.state());
        m.setTenantApproveStatusName(STATE_NAMES.get(t.state()));
        m.setTaskStatus(s[0]);
        m.setTransitionAction(s[1]);
        return m;
    }

    static MobileHotelBillBean hotelBean(Task t, User u) {
        HotelOrder o = (HotelOrder) t.source;
        MobileHotel h = HotelOps.mobileHotel(o);
        String[] s = taskStatus(t, u);
        MobileHotelBillBean m = new MobileHotelBillBean();
        m.setBillId(o.id);
        m.setOrderId(o.id);
        m.setOrderNum(o.orderNum);
        m.setBillType("H");
        m.setErrandBillId(o.billId);
        m.setTaskStatus(s[0]);
        m.setTransitionAction(s[1]);
        m.setApproveStatus(t.state());
        m.setApproveStatusName(stateName(t, u));
        m.setBookedName(Store.get().user(o.userId).name);
        m.setTravelerNames(h.getTravelerName());
        m.setCityName(h.getCityName());
        m.setHotelName(h.getHotelName());
        m.setRoomStyleName(h.getRoomStyleName());
        m.setCheckInDate(stamp(o.checkIn));
        m.setCheckOutDate(stamp(o.checkOut));
        m.setTotalAmount(o.totalAmount);
        return m;
    }

    static MobileTrainBillBean trainBean(Task t, User u) {
        TrainOrder o = (TrainOrder) t.source;
        MobileTrainUnionOrder r = trainRow(o);
        String[] s = taskStatus(t, u);
        MobileTrainBillBean m = new MobileTrainBillBean();
        m.setBillId(o.id);
        m.setErrandBillId(o.billId);
        m.setTicketId(o.id);
        m.setTicketNum(o.orderNum);
        m.setBillType("R");
        m.setTaskStatus(s[0]);
        m.setTransitionAction(s[1]);
        m.setApproveStatus(t.state());
        m.setApproveStatusName(stateName(t, u));
        m.setPassagerName(r.getPassengerName());
        m.setTrainNumber(o.trainCode);
        m.setFromStation(r.getFromStationName());
        m.setToStation(r.getToStationName());
        m.setSeatTypeName(r.getSeatTypeName());
        m.setStartDate(r.getStartDate());
        m.setOrderDate(r.getBookedTime());
        m.setTicketPrice(o.price);
        return m;
    }

    static MobileTrainUnionOrder trainRow(TrainOrder o) {
        return TrainOps.row(Store.get().user(o.userId), o, null);
    }

    /** mobile__findMyAirTicketApprove__1_5(context, token, pageNo, pageSize): the flight orders u decided, latest decision first. */
    static Pagination<MobileAirTicketApproveHistory> flightHistory(HessianCall call) {
        User u = call.user(1);
        List<MobileAirTicketApproveHistory> all = new ArrayList<MobileAirTicketApproveHistory>();
        for (Task t : decided(DOMAIR, u)) {
            FlightOrder go = (FlightOrder) t.source;
            MobileOrderFlightV f = FlightOrderOps.flightV(go, 1, go.order.getPassengers().get(0));
            Approval a = decision(t, u);
            double total = 0;
            for (FlightOrder leg : legs(go)) {
                total += leg.totalAmount;
            }
            MobileAirTicketApproveHistory h = new MobileAirTicketApproveHistory();
            h.setBillId(String.valueOf(go.id));
            h.setOrderNum(go.groupNo);
            h.setTicketType("INLAND");
            h.setPassengers(String.join(",", t.travellers));
            h.setFromCityName(f.getFromCityName());
            h.setToCityName(f.getToCityName());
            h.setTotalAmount(String.valueOf(total));
            h.setApproveStatus(Approval.AGREE.equals(a.action) ? "同意" : "驳回");
            h.setCreationDate(a.date);
            h.setTakeoffTime(f.getTakeoffDate());
            h.setLandDate(f.getLandingDate());
            all.add(h);
        }
        return pagination(all, call.num(2), call.num(3));
    }

    /** mobile__findMyBusinessTripApprove__1_5(context, token, pageNo, pageSize): the bills u decided, latest decision first. */
    static Pagination<BusinessTripHisList> tripHistory(HessianCall call) {
        User u = call.user(1);
        List<BusinessTripHisList> all = new ArrayList<BusinessTripHisList>();
        for (Task t : decided(ERRAND, u)) {
            BusinessTripHisList h = new BusinessTripHisList();
            h.setBillNum(((ErrandBill) t.source).billNum);
            all.add(h);
        }
        return pagination(all, call.num(2), call.num(3));
    }

    static List<Task> decided(String kind, User u) {
        List<Task> list = new ArrayList<Task>();
        for (Task t : tasks(kind)) {
            if (decision(t, u) != null) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparing((Task t) -> decision(t, u).date).reversed());
        return list;
    }

    static <T> Pagination<T> pagination(List<T> all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        Pagination<T> p = new Pagination<T>();
        p.setItems(new ArrayList<T>(all.subList(Math.min(all.size(), (pageNo - 1) * pageSize), Math.min(all.size(), pageNo * pageSize))));
        p.setRowsCount(all.size());
        p.setPagesCount((all.size() + pageSize - 1) / pageSize);
        return p;
    }

    // ---- the details ----

    /** mobile__getAirTicket(context, token, ticket type, id): the flight order (any of its legs) with its fares, for those who may see it. */
    static MobileAirTicket airTicket(HessianCall call) {
        User u = call.user(1);
        Task t = flightTaskOf(call.lng(3));
        if (t == null || !t.seenBy(u)) {
            return null;
        }
        List<FlightOrder> legs = legs((FlightOrder) t.source);
        FlightOrder go = legs.get(0);
        MobilePassenger p = go.order.getPassengers().get(0);
        double[] price = FlightOrderOps.price(go, p);
        MobileAirTicket m = new MobileAirTicket();
        m.setBillId(go.id);
        m.setOrderId(go.id);
        m.setOrderNum(go.groupNo);
        m.setTicketType("INLAND");
        m.setOrderStateName(FlightOrderOps.stateName(go));
        m.setOrderDate(go.createdAt);
        m.setTravelerName(String.join(",", t.travellers));
        m.setCardType(p.getCardType());
        m.setCardId(p.getCardId());
        m.setContactName(go.order.getContactName());
        m.setContactMobile(go.order.getContactMobile());
        m.setTicketPrice(price[0]);
        m.setTenantTicketPrice(price[0]);
        m.setAirportPrice(price[1]);
        m.setFuelPrice(0.0);
        m.setFlightType(legs.size() > 1 ? "RT" : "S");
        m.setGoFlight(flight(go, 1, p));
        m.setReturnFlight(legs.size() > 1 ? flight(legs.get(1), 2, p) : null);
        m.setMinimumPrice(lowest(go));
        m.setExpensiveFlag(TripOps.blank(go.order.getExpensiveMemo()) ? "Y" : "N");
        m.setExpensiveMemo(go.order.getExpensiveMemo());
        return m;
    }

    static MobileAirTicketFlight flight(FlightOrder leg, int seq, MobilePassenger p) {
        MobileOrderFlightV v = FlightOrderOps.flightV(leg, seq, p);
        MobileAirTicketFlight f = new MobileAirTicketFlight();
        f.setFlightType(v.getFlightType());
        f.setFromCity(v.getFromCity());
        f.setToCity(v.getToCity());
        f.setFromCityName(v.getFromCityName());
        f.setToCityName(v.getToCityName());
        f.setTakeoffPort(v.getTakeoffPort());
        f.setLandingPort(v.getLandingPort());
        f.setTakeoffPortName(v.getTakeoffPortName());
        f.setLandingPortName(v.getLandingPortName());
        f.setFromTerminal(v.getFromTerminal());
        f.setToTerminal(v.getToTerminal());
        f.setFlightNo(v.getFlightNo());
        f.setAirline(v.getAirline());
        f.setAirlineCompanyName(v.getAirlineName());
        f.setTakeoffDate(v.getTakeoffDate());
        f.setTakeoffTime(v.getTakeoffTime());
        f.setLandingTime(v.getLandingTime());
        f.setPlaneType(v.getPlaneType());
        f.setCabin(v.getCabin());
        f.setCabinGrade(v.getCabinGrade());
        f.setStops(v.getStops());
        f.setBackPolicy(v.getBackPolicy());
        f.setChangePolicy(v.getChangePolicy());
        f.setAirportPrice(v.getAirportPrice());
        f.setFuelPrice(v.getFuelPrice());
        f.setTicketPrice(v.getTicketPrice());
        f.setTenantTicketPrice(v.getTenantTicketPrice());
        f.setDiscount(v.getDiscount());
        return f;
    }

    /** The lowest fare of the seed's flights between the leg's two cities. */
    static Double lowest(FlightOrder leg) {
        Flight own = FlightOps.flight(leg.flightNo);
        double low = Double.MAX_VALUE;
        for (Flight f : Store.get().flights()) {
            if (FlightOrderOps.city(f.from).equals(FlightOrderOps.city(own.from)) && FlightOrderOps.city(f.to).equals(FlightOrderOps.city(own.to))) {
                for (Flight.Fare fare : f.fares) {
                    low = Math.min(low, fare.price);
                }
            }
        }
        return low;
    }

    /** DOMHOTEL_HOTELAPPROVE {billId, billType, errandBillId, orderId}: {hotelOrder, approveInfo}. */
    static Reply hotelDetail(JsonCall call) {
        Task t = task(HOTEL, call.lng("billId") != null ? call.lng("billId") : call.lng("orderId"));
        if (t == null || !t.seenBy(call.user())) {
            return Reply.refused("酒店审批单不存在");
        }
        HotelOrder o = (HotelOrder) t.source;
        MobileHotel h = HotelOps.mobileHotel(o);
        MobileHotelOrderV v = new MobileHotelOrderV();
        v.setOrderNum(o.orderNum);
        v.setCityName(h.getCityName());
        v.setHotelName(h.getHotelName());
        v.setRoomStyleName(h.getRoomStyleName());
        v.setCheckInDate(stamp(o.checkIn));
        v.setCheckOutDate(stamp(o.checkOut));
        v.setTotalAmount(o.totalAmount);
        v.setTravelerNames(h.getTravelerName());
        v.setBookedName(Store.get().user(o.userId).name);
        v.setBookedTime(stamp(o.bookedTime));
        JsonObject data = new JsonObject();
        data.add("hotelOrder", Json.GSON.toJsonTree(v));
        data.add("approveInfo", Json.GSON.toJsonTree(info(t)));
        return Reply.ok(data);
    }

    /** TRAIN_TRAINAPPROVE {billId, billType, errandBillId, orderId}: {ticket, approveInfo}. */
    static Reply trainDetail(JsonCall call) {
        Task t = task(TRAIN, call.lng("billId") != null ? call.lng("billId") : call.lng("orderId"));
        if (t == null || !t.seenBy(call.user())) {
            return Reply.refused("火车票审批单不存在");
        }
        TrainOrder o = (TrainOrder) t.source;
        MobileTrainUnionOrder r = trainRow(o);
        MobileTrainTicket m = new MobileTrainTicket();
        m.setOrderId(o.id);
        m.setOrderNum(o.orderNum);
        m.setTicketNum(o.orderNum);
        m.setTrainNumber(o.trainCode);
        m.setFromStation(r.getFromStationName());
        m.setToStation(r.getToStationName());
        m.setSeatType(o.seatType);
        m.setSeatTypeName(r.getSeatTypeName());
        m.setStartDate(r.getStartDate());
        m.setStartTime(r.getStartTime());
        m.setTicketPrice(o.price);
        m.setTotalAmount(r.getTotalAmount());
        m.setOrderDate(r.getBookedTime());
        m.setTrainPassengerName(r.getPassengerName());
        m.setContactName(Store.get().user(o.userId).name);
        m.setContactPhone(o.contactPhone);
        m.setBillId(o.billId);
        JsonObject data = new JsonObject();
        data.add("ticket", Json.GSON.toJsonTree(m));
        data.add("approveInfo", Json.GSON.toJsonTree(info(t)));
        return Reply.ok(data);
    }

    /** INTAIR_APPROVEDETAIL {billId, orderNo}: the order as its detail shows it, its first passenger's order and its steps. */
    static Reply intlDetail(JsonCall call) {
        Task t = intlTaskOf(call.lng("billId"));
        if (t == null || !t.seenBy(call.user())) {
            return Reply.refused("国际机票审批单不存在");
        }
        MobileIntairDemandOrder d = IntlFlightOps.demandOrder((IntlOrder) t.source);
        JsonObject data = Json.GSON.toJsonTree(d).getAsJsonObject();
        data.addProperty("orderEmployeeName", Store.get().user(t.bookerId).name);
        data.add("order", Json.GSON.toJsonTree(d.getOrders().get(0)));
        data.add("approveInfo", Json.GSON.toJsonTree(info(t)));
        return Reply.ok(data);
    }

    // ---- helpers ----

    static List<FlightOrder> flightOrders() {
        return Store.get().table("flightOrders", FlightOrder.class);
    }

    /** The app's yyyyMMddHHmmss number of a time. */
    static Long stamp(Date d) {
        return Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(d));
    }

    static Date stampDate(Long stamp) {
        return parse("yyyyMMddHHmmss", String.valueOf(stamp));
    }

    static Date time(String s) {
        return parse("yyyy-MM-dd HH:mm:ss", s);
    }

    static Date day(String s) {
        return parse("yyyy-MM-dd", s);
    }

    static Date parse(String pattern, String s) {
        try {
            return new SimpleDateFormat(pattern).parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + s);
        }
    }
}
