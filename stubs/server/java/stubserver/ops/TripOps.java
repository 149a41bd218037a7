package stubserver.ops;

import com.google.gson.JsonObject;
import com.talletia.base.service.util.Pagination;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileApproveHis;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileApproveTask;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileErrandCompanion;
import com.talletia.etc.model.mobile.MobileErrandJourney;
import com.talletia.etc.model.mobile.MobileJourneyInfo;
import com.talletia.etc.model.mobile.MobileTbmCompanion;
import com.talletia.pub.common.data.bean.CommonResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.ErrandBill;
import stubserver.data.Notice;
import stubserver.data.User;

/**
 * Business-trip bills (table errandBills): the user's bills, paged and filtered as CommFilterActivity
 * sets them, a new bill from AddNewTripActivity, revoking and urging a bill, and a bill's detail.
 */
public final class TripOps {

    /** The states a bill may be revoked in: a draft, or waiting on its approvers. */
    private static final List<String> REVOCABLE = Arrays.asList("100_DRAFT", ErrandBill.PENDING, ErrandBill.APPROVING);

    private TripOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyErrands", TripOps::myErrands);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyErrandsByCon", TripOps::myErrandsByCon);
        r.hessian(BusinessCenter4Mobile.class, "mobile__CreateErrandBill__1_4", TripOps::create);
        r.hessian(BusinessCenter4Mobile.class, "mobile__getTbmBillVByBillNum", TripOps::detail);
        r.json("ERRAND_REVOKEBILL", TripOps::revoke);
        r.json("ERRAND_APPROVEREMIND", TripOps::urge);
    }

    /** mobile__findMyErrands(context, token, pageNo, pageSize): the user's bills, newest first (TravelReceiptsActivity). */
    static Object myErrands(HessianCall call) {
        return page(mine(call.user(1), (MobileApproveListPara) null), call.num(2), call.num(3));
    }

    /** mobile__findMyErrandsByCon(context, token, para): the user's bills that pass the filter, newest first (TravelFragment). */
    static Object myErrandsByCon(HessianCall call) {
        MobileApproveListPara para = call.arg(2, MobileApproveListPara.class);
        return page(mine(call.user(1), para), para.getCurrentPage(), para.getPageSize());
    }

    /**
     * mobile__CreateErrandBill__1_4(context, token, bill, journeys): refuses ("fail@reason") a bill
     * without journeys or reason, an unknown traveller or companion, a leg without cities or with its
     * dates reversed, and a required custom field of the company left empty; else stores the bill
     * waiting for the traveller's approvers (approved at once when there are none): "success@billNum".
     */
    @SuppressWarnings("unchecked")
    static String create(HessianCall call) {
        User u = call.user(1);
        MobileErrandBillNew in = call.arg(2, MobileErrandBillNew.class);
        List<MobileJourneyInfo> legs = (List<MobileJourneyInfo>) call.arg(3);
        if (in == null || legs == null || legs.isEmpty()) {
            return "fail@出差行程不能为空";
        }
        if (blank(in.getReason())) {
            return "fail@请填写出差事由";
        }
        User traveller = blank(in.getErrandEmpNum()) ? u : Store.get().user(in.getErrandEmpNum());
        if (!colleague(u, traveller)) {
            return "fail@出差人不是本公司员工";
        }
        ErrandBill b = new ErrandBill();
        for (int i = 0; i < legs.size(); i++) {
            MobileJourneyInfo j = legs.get(i);
            if (blank(j.getFromCity()) || blank(j.getToCity())) {
                return "fail@行程" + (i + 1) + "城市未选择";
            }
            if (j.getStartDate() == null || j.getEndDate() == null || j.getEndDate().before(j.getStartDate())) {
                return "fail@行程" + (i + 1) + "日期不正确";
            }
            ErrandBill.Journey leg = new ErrandBill.Journey();
            leg.fromCity = j.getFromCity();
            leg.toCity = j.getToCity();
            leg.startDate = j.getStartDate();
            leg.endDate = j.getEndDate();
            leg.trafficTool = j.getTrafficTool();
            b.journeys.add(leg);
            b.startDate = b.startDate == null || leg.startDate.before(b.startDate) ? leg.startDate : b.startDate;
            b.endDate = b.endDate == null || leg.endDate.after(b.endDate) ? leg.endDate : b.endDate;
            b.journeyInfo = (b.journeyInfo == null ? "" : b.journeyInfo + "|") + leg.fromCity + "-" + leg.toCity;
        }
        if (in.getCompanions() != null) {
            for (MobileTbmCompanion c : in.getCompanions()) {
                User e = c.getEmployeeId() == null ? null : Store.get().user(c.getEmployeeId());
                if (!colleague(u, e)) {
                    return "fail@同行人不是本公司员工";
                }
                ErrandBill.Companion companion = new ErrandBill.Companion();
                companion.employeeId = e.id;
                companion.name = e.name;
                b.companions.add(companion);
            }
        }
        Map<String, String> ext = in.getExtInfo();
        for (JsonObject f : Store.get().customConfigs()) {
            if (required(f, u) && (ext == null || blank(ext.get(f.get("codeColumn").getAsString())))) {
                return "fail@" + f.get("label").getAsString() + "未填写";
            }
        }
        if (ext != null) {
            b.extInfo.putAll(ext);
        }
        b.id = Store.get().nextId();
        b.billNum = Store.get().nextNo("EB");
        b.userId = u.id;
        b.createdName = u.name;
        b.employeeId = traveller.id;
        b.employeeName = traveller.name;
        b.reason = in.getReason().trim();
        b.journeyType = in.getJourneyType();
        b.notifyEmployeeId = in.getNotifyEmployeeId();
        b.submitDate = new Date();
        b.approverIds.addAll(traveller.approverIds);
        b.status = b.approverIds.isEmpty() ? ErrandBill.APPROVED : ErrandBill.PENDING;
        log(b, "SUBMIT", "提交", u);
        Store.get().table("errandBills", ErrandBill.class).add(b);
        return "success@" + b.billNum;
    }

    /**
     * mobile__getTbmBillVByBillNum(context, token, billNum): the bill with its journeys, companions,
     * history and the approver it waits on, for its applicant, its traveller and its approvers; null
     * for anyone else or an unknown number.
     */
    static MobileErrandBill detail(HessianCall call) {
        User u = call.user(1);
        String num = call.str(2);
        for (ErrandBill b : bills()) {
            if (b.billNum.equals(num) && (mine(u, b) || b.approverIds.contains(u.id))) {
                return full(b);
            }
        }
        return null;
    }

    /** ERRAND_REVOKEBILL {billId}: the applicant revokes a bill that is not yet approved or closed. */
    static Reply revoke(JsonCall call) {
        User u = call.user();
        ErrandBill b = own(u, call.lng("billId"));
        if (b == null) {
            return Reply.refused("出差单不存在");
        }
        if (!REVOCABLE.contains(b.status)) {
            return Reply.refused("出差单当前状态不能撤回");
        }
        b.status = ErrandBill.REVOKED;
        log(b, "REVOKE", "撤回", u);
        return Reply.ok(CommonResult.makeSuccess("撤回成功"));
    }

    /** ERRAND_APPROVEREMIND {billId}: the applicant reminds the approver a bill waits on, who gets an unread message. */
    static Reply urge(JsonCall call) {
        User u = call.user();
        ErrandBill b = own(u, call.lng("billId"));
        if (b == null) {
            return Reply.refused("出差单不存在");
        }
        Long next = b.nextApproverId();
        if (next == null) {
            return Reply.refused("出差单不在审批中，无需催审");
        }
        b.urged++;
        log(b, "URGE", "催审", u);
        Notice n = new Notice();
        n.id = Store.get().nextId();
        n.userId = next;
        n.type = "UPUSH";
        n.title = "催审";
        n.content = u.name + "提醒您审批出差单" + b.billNum;
        n.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Store.get().notices().add(n);
        return Reply.ok(CommonResult.makeSuccess());
    }

    // ---- helpers ----

    static List<ErrandBill> bills() {
        return Store.get().table("errandBills", ErrandBill.class);
    }

    /** The bills u applied for or travels on that pass para's filter (none: all), newest first. */
    static List<ErrandBill> mine(User u, MobileApproveListPara para) {
        List<ErrandBill> list = new ArrayList<ErrandBill>();
        for (ErrandBill b : bills()) {
            if (mine(u, b) && (para == null || passes(b, para))) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparing((ErrandBill b) -> b.submitDate).reversed());
        return list;
    }

    static boolean mine(User u, ErrandBill b) {
        return b.userId == u.id || b.employeeId != null && b.employeeId == u.id;
    }

    /**
     * The filter: a state (a full code, or its name after the number, as "DRAFT"), a city the
     * journeys touch, the submit day and the trip's first day within their ranges (yyyy-MM-dd, both
     * ends kept), the traveller by id or by name.
     */
    static boolean passes(ErrandBill b, MobileApproveListPara p) {
        String s = p.getCurrentStatus();
        if (!blank(s) && !b.status.equals(s) && !b.status.endsWith("_" + s)) {
            return false;
        }
        if (!blank(p.getFromCity()) && !cities(b).contains(p.getFromCity())) {
            return false;
        }
        String submit = day(b.submitDate);
        String start = day(b.startDate);
        if (!within(submit, p.getSubmitDateBegin(), p.getSubmitDateEnd()) || !within(start, p.getTakeOffDateBegin(), p.getTakeOffDateEnd())) {
            return false;
        }
        long traveller = b.employeeId != null ? b.employeeId : b.userId;
        if (p.getEmployeeId() != null && p.getEmployeeId() != traveller) {
            return false;
        }
        return blank(p.getTravelerName()) || b.employeeName != null && b.employeeName.contains(p.getTravelerName());
    }

    static List<String> cities(ErrandBill b) {
        List<String> cities = new ArrayList<String>();
        if (b.journeyInfo != null) {
            for (String leg : b.journeyInfo.split("[|;]")) {
                cities.addAll(Arrays.asList(leg.trim().split("-")));
            }
        }
        return cities;
    }

    static boolean within(String day, String from, String to) {
        return (blank(from) || day.compareTo(from) >= 0) && (blank(to) || day.compareTo(to) <= 0);
    }

    static String day(Date d) {
        return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    static Pagination<MobileErrandBill> page(List<ErrandBill> bills, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        List<MobileErrandBill> items = new ArrayList<MobileErrandBill>();
        for (int i = (pageNo - 1) * pageSize; i < bills.size() && i < pageNo * pageSize; i++) {
            items.add(listItem(bills.get(i)));
        }
        Pagination<MobileErrandBill> page = new Pagination<MobileErrandBill>();
        page.setItems(items);
        page.setRowsCount(bills.size());
        page.setPagesCount((bills.size() + pageSize - 1) / pageSize);
        return page;
    }

    static MobileErrandBill listItem(ErrandBill b) {
        MobileErrandBill m = new MobileErrandBill();
        m.setBillId(b.id);
        m.setBillNum(b.billNum);
        m.setEmployeeName(b.employeeName);
        m.setCreatedName(b.createdName);
        m.setCurrentStatus(b.status);
        m.setReason(b.reason);
        m.setStartDate(b.startDate);
        m.setEndDate(b.endDate);
        m.setSubmitDate(b.submitDate);
        m.setJourneyInfo(b.journeyInfo);
        return m;
    }

    /** The bill as its detail shows it: the list's fields, its journeys, companions, history and the approver it waits on. */
    static MobileErrandBill full(ErrandBill b) {
        MobileErrandBill m = listItem(b);
        List<MobileErrandJourney> journeys = new ArrayList<MobileErrandJourney>();
        for (ErrandBill.Journey j : b.journeys) {
            MobileErrandJourney mj = new MobileErrandJourney();
            mj.setFromAddress(j.fromCity);
            mj.setToAddress(j.toCity);
            mj.setStartDate(j.startDate);
            mj.setEndDate(j.endDate);
            mj.setTrafficTool(j.trafficTool);
            journeys.add(mj);
        }
        m.setJourneys(journeys);
        if (!b.companions.isEmpty()) {
            List<MobileErrandCompanion> cs = new ArrayList<MobileErrandCompanion>();
            for (ErrandBill.Companion c : b.companions) {
                MobileErrandCompanion mc = new MobileErrandCompanion();
                mc.setCompanionId(c.employeeId);
                mc.setCompanionName(c.name);
                mc.setCompanionType("EMPLOYEE");
                cs.add(mc);
            }
            m.setCompanions(cs);
        }
        List<MobileApproveHis> his = new ArrayList<MobileApproveHis>();
        for (ErrandBill.History h : b.history) {
            MobileApproveHis mh = new MobileApproveHis();
            mh.setAction(h.action);
            mh.setActionName(h.actionName);
            mh.setOperatorName(h.operatorName);
            mh.setCreationDate(h.date);
            his.add(mh);
        }
        m.setApproveHiss(his);
        Long next = b.nextApproverId();
        if (next != null) {
            MobileApproveTask t = new MobileApproveTask();
            t.setEmployeeName(Store.get().user(next).name);
            m.setApproveTasks(new ArrayList<MobileApproveTask>(Arrays.asList(t)));
        }
        return m;
    }

    /** The bill id names, when u applied for it. */
    static ErrandBill own(User u, Long id) {
        for (ErrandBill b : bills()) {
            if (id != null && b.id == id && b.userId == u.id) {
                return b;
            }
        }
        return null;
    }

    /** A BILL custom field of u's company that must be filled (shown from the start, not a checkbox). */
    static boolean required(JsonObject f, User u) {
        String ops = f.has("operationType") ? f.get("operationType").getAsString() : "";
        return f.get("tenantId").getAsLong() == u.companyId && Arrays.asList(ops.split(",")).contains("BILL")
                && f.has("notNull") && "Y".equals(f.get("notNull").getAsString()) && !f.has("showDependOnIndex")
                && !"CHECKBOX".equals(f.get("elementType").getAsString()) && f.has("codeColumn");
    }

    static boolean colleague(User u, User e) {
        return e != null && e.companyId == u.companyId && !e.personal;
    }

    static void log(ErrandBill b, String action, String name, User by) {
        ErrandBill.History h = new ErrandBill.History();
        h.action = action;
        h.actionName = name;
        h.operatorName = by.name;
        h.date = new Date();
        b.history.add(h);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
