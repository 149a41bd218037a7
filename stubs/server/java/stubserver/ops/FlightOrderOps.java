/*
 * Serves the mobile calls for booked domestic flight orders out of the in-memory Store, and
 * register binds each Hessian method name and the one JSON operation to a handler here. The order
 * handlers reach the caller's orders through groups. It gathers the user's flightOrders rows by
 * groupNo, sorts each group's legs by id and puts the groups newest first, so a round trip is
 * addressed by its first leg's id and its legs by a 1-based sequence. The lists map the leading
 * leg's stored status to the company or personal state codes and page the rows. Details, bills and
 * flight status are built by the shape helpers from the seeded flights, fares, airports and
 * insurance products. Cancel, change and refund check every named leg before changing any of the
 * shared orders, then record FlightChange or FlightRefund rows and move the legs to the CHANGING
 * or REFUNDING codes. submitChange and refund are synchronized on the class, so those two never
 * run their checks and writes at the same time.
 */
package stubserver.ops;

import com.google.gson.JsonObject;
import com.talletia.base.service.util.Pagination;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.business.Proxy4DomairMobileSvr;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicketChangeFlight;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileFlightInfoSearchBean;
import com.talletia.etc.model.mobile.MobileInsuranceOrder;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobilePassengerInsurance;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.City;
import stubserver.data.Flight;
import stubserver.data.FlightChange;
import stubserver.data.FlightOrder;
import stubserver.data.FlightRefund;
import stubserver.data.InsuranceProduct;
import stubserver.data.User;

/**
 * Domestic flight orders after booking (the orders FlightOps stores in flightOrders): the order
 * lists (company orders and personal bills) paged newest first with their states, the order
 * details, cancelling, changing a ticketed leg to another flight (search and request), refunding
 * with a reason and a certificate, and flight status by route or flight number from the seed's
 * flights. A round trip's two legs (one order each, sharing groupNo) are one order here, known by
 * the id of its first leg.
 */
public final class FlightOrderOps {

    /** A ticketed leg whose change to another flight waits for the airline. */
    static final String CHANGING = "50301";
    /** A ticketed leg whose refund waits for the airline. */
    static final String REFUNDING = "50201";
    static final String OPEN_FOR_USE = "_10_OPEN_FOR_USE";

    private FlightOrderOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__findDacTicketOrderlistV", FlightOrderOps::companyOrders);
        r.hessian(BusinessCenter4Mobile.class, "mobile__filterAirBill", FlightOrderOps::personalBills);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findDacTicketVByOrderId", FlightOrderOps::companyDetail);
        r.hessian(Proxy4DomairMobileSvr.class, "mobile__getAirBillInfo", FlightOrderOps::personalDetail);
        r.hessian(BusinessCenter4Mobile.class, "mobile__cancelBill", FlightOrderOps::cancel);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findFlightInfo4Change", FlightOrderOps::changeFlights);
        r.hessian(BusinessCenter4Mobile.class, "mobile__submitTicketChange", FlightOrderOps::submitChange);
        r.json("DOMAIR_OPERTIAONTICKET", FlightOrderOps::refund);
        r.hessian(BusinessCenter4Mobile.class, "mobile__flightInfoSearch", FlightOrderOps::flightStatus);
    }

    // ---- states ----

    /** The company order state code (the app's tenant order states) of a leg's stored state. */
    static String companyState(String status) {
        switch (status) {
            case FlightOrder.WAIT_PAY:
                return "10000";
            case FlightOrder.WAIT_TICKET:
                return "40100";
            case FlightOrder.CANCELLED:
                return "30000";
            default:
                return status;
        }
    }

    /** The personal bill state code (the app's bill states) of a leg's stored state. */
    static String personalState(String status) {
        switch (status) {
            case FlightOrder.WAIT_PAY:
                return "1000";
            case FlightOrder.TICKETED:
                return "4000";
            case FlightOrder.CANCELLED:
                return "6000";
            case REFUNDING:
                return "3200";
            case CHANGING:
                return "3300";
            default:
                return "8000";
        }
    }

    static final Map<String, String> PERSONAL_NAMES = new LinkedHashMap<String, String>();

    static {
        PERSONAL_NAMES.put("1000", "未付款");
        PERSONAL_NAMES.put("3200", "退票处理中");
        PERSONAL_NAMES.put("3300", "改期处理中");
        PERSONAL_NAMES.put("4000", "预订成功");
        PERSONAL_NAMES.put("6000", "已取消");
        PERSONAL_NAMES.put("8000", "处理中");
    }

    /** The order's leg whose state stands for the order: the first one not ticketed, else the first. */
    static FlightOrder leading(List<FlightOrder> legs) {
        for (FlightOrder o : legs) {
            if (!FlightOrder.TICKETED.equals(o.status)) {
                return o;
            }
        }
        return legs.get(0);
    }

    static boolean all(List<FlightOrder> legs, String status) {
        for (FlightOrder o : legs) {
            if (!status.equals(o.status)) {
                return false;
            }
        }
        return true;
    }

    // ---- the user's orders ----

    /** The user's orders (a round trip's legs together, in booking order), newest first. */
    static List<List<FlightOrder>> groups(User u) {
        Map<String, List<FlightOrder>> byGroup = new LinkedHashMap<String, List<FlightOrder>>();
        for (FlightOrder o : Store.get().table("flightOrders", FlightOrder.class)) {
            if (o.userId == u.id) {
                List<FlightOrder> legs = byGroup.get(o.groupNo);
                if (legs == null) {
                    byGroup.put(o.groupNo, legs = new ArrayList<FlightOrder>());
                }
                legs.add(o);
            }
        }
        List<List<FlightOrder>> list = new ArrayList<List<FlightOrder>>(byGroup.values());
        for (List<FlightOrder> legs : list) {
            legs.sort(Comparator.comparingLong((FlightOrder o) -> o.id));
        }
        list.sort(Comparator.comparing((List<FlightOrder> legs) -> legs.get(0).createdAt)
                .thenComparingLong(legs -> legs.get(0).id).reversed());
        return list;
    }

    /** The user's order whose first leg has that id, or null. */
    static List<FlightOrder> group(Long id, User u) {
        for (List<FlightOrder> legs : groups(u)) {
            if (id != null && legs.get(0).id == id) {
                return legs;
            }
        }
        return null;
    }

    static boolean matches(List<FlightOrder> legs, String number) {
        if (blank(number)) {
            return true;
        }
        for (FlightOrder o : legs) {
            if (number.trim().equalsIgnoreCase(o.orderNo) || number.trim().equalsIgnoreCase(o.groupNo)) {
                return true;
            }
        }
        return false;
    }

    static <T> Pagination<T> page(List<T> all, int pageNo, int pageSize) {
        int size = pageSize <= 0 ? 15 : pageSize;
        int from = Math.max(0, (pageNo - 1) * size);
        Pagination<T> p = new Pagination<T>();
        p.setItems(new ArrayList<T>(from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size))));
        p.setRowsCount(all.size());
        p.setPagesCount((all.size() + size - 1) / size);
        return p;
    }

    /**
     * The company list (context, token, order number, state, page, page size) as the app sends it:
     * the user's orders of that number (any, when blank) in that state (the app's tenant order
     * state; any, when blank), newest first, a page.
     */
    static Pagination<MobileTicketOrderlistV> companyOrders(HessianCall call) {
        User u = call.user(1);
        String number = call.str(2);
        String state = call.str(3);
        List<MobileTicketOrderlistV> all = new ArrayList<MobileTicketOrderlistV>();
        for (List<FlightOrder> legs : groups(u)) {
            if (matches(legs, number) && (blank(state) || state.equals(companyState(leading(legs).status)))) {
                all.add(listRow(legs));
            }
        }
        return page(all, call.num(4), call.num(5));
    }

    /** The personal list (context, token, bill number, bill state, page, page size), as companyOrders. */
    static Pagination<MobileAirBill> personalBills(HessianCall call) {
        User u = call.user(1);
        String number = call.str(2);
        String state = call.str(3);
        List<MobileAirBill> all = new ArrayList<MobileAirBill>();
        for (List<FlightOrder> legs : groups(u)) {
            if (matches(legs, number) && (blank(state) || state.equals(personalState(leading(legs).status)))) {
                all.add(bill(legs));
            }
        }
        return page(all, call.num(4), call.num(5));
    }

    /** (context, token, order id, "T"): a ticket for each traveller of the user's order; none for another's. */
    static List<MobileTicketV> companyDetail(HessianCall call) {
        User u = call.user(1);
        List<FlightOrder> legs = group(call.lng(2), u);
        List<MobileTicketV> list = new ArrayList<MobileTicketV>();
        if (legs == null) {
            return list;
        }
        FlightOrder go = legs.get(0);
        FlightOrder back = legs.size() > 1 ? legs.get(1) : null;
        for (MobilePassenger p : go.order.getPassengers()) {
            MobileTicketV t = new MobileTicketV();
            t.setOrderNum(go.groupNo);
            t.setOrderDate(stamp(go.createdAt));
            t.setTenantOrderStatusName(stateName(leading(legs)));
            t.setTicketType(p.getTicketType() == null ? "ADULT" : p.getTicketType());
            t.setTravelerName(p.getEmployeeName());
            t.setCardType(p.getCardType());
            t.setCardId(p.getCardId());
            t.setContactName(go.order.getContactName());
            t.setContactMobile(go.order.getContactMobile());
            t.setTripFlight(flightV(go, 1, p));
            t.setReturnFlight(back == null ? null : flightV(back, 2, p));
            t.setInsurances(insurances(go, p));
            t.setDeliverAddress(go.order.getCommonAddress());
            t.setExtInfo(shownExtInfo(go.companyId, "DOMAIR", go.order.getExtInfo()));
            list.add(t);
        }
        return list;
    }

    /** Proxy4DomairMobileSvr (context, token, bill id): the user's bill, or null. */
    static MobileAirBill personalDetail(HessianCall call) {
        List<FlightOrder> legs = group(call.lng(2), call.user(1));
        return legs == null ? null : bill(legs);
    }

    /**
     * (context, token, order number): cancels the user's order while it is not ticketed yet ("001"),
     * else "200" and why; "100" for an order the user does not have.
     */
    static MobileCommonResult cancel(HessianCall call) {
        User u = call.user(1);
        String number = call.str(2);
        for (List<FlightOrder> legs : groups(u)) {
            if (!blank(number) && matches(legs, number)) {
                for (FlightOrder o : legs) {
                    if (!FlightOrder.WAIT_PAY.equals(o.status) && !FlightOrder.WAIT_APPROVE.equals(o.status)
                            && !FlightOrder.WAIT_TICKET.equals(o.status)) {
                        return result("200", "订单" + o.orderNo + "当前" + stateName(o) + "，不能取消");
                    }
                }
                for (FlightOrder o : legs) {
                    o.status = FlightOrder.CANCELLED;
                    o.statusName = "已取消";
                }
                return result("001", "订单已取消");
            }
        }
        return result("100", "订单不存在");
    }

    // ---- change ----

    /**
     * The flights a ticketed leg may change to (context, token, airline, base cabin, ticket price,
     * conditions), as the app's FlightChangeSearchListPresenterImpl sends them: the conditions'
     * route on its takeoff day, the leg's own airline unless another is allowed
     * (isQueryShareInfo), with the cabins of the leg's cabin class that still seat its travellers;
     * not the leg's own flight of its own day. The order is the one of the conditions' journeyId,
     * the leg its currentFlightSeq. None for a leg that is not ticketed.
     */
    static List<MobileAirInfoBean> changeFlights(HessianCall call) {
        User u = call.user(1);
        MobileAirTicketsSearchConditions4BookBean q = call.arg(5, MobileAirTicketsSearchConditions4BookBean.class);
        List<MobileAirInfoBean> list = new ArrayList<MobileAirInfoBean>();
        FlightOrder leg = q == null ? null : leg(group(q.getJourneyId(), u), q.getCurrentFlightSeq());
        if (leg == null || !FlightOrder.TICKETED.equals(leg.status) || q.getTakeoffTime() == null) {
            return list;
        }
        Flight own = FlightOps.flight(leg.flightNo);
        String cabinClass = FlightOps.fare(own, leg.cabin).cabinClass;
        for (MobileOsbAirInfo a : FlightOps.search(q.getFromAddress(), q.getToAddress(), q.getTakeoffTime())) {
            Flight f = FlightOps.flight(a.getFltno());
            if (!Boolean.TRUE.equals(q.getIsQueryShareInfo()) && !f.airline.equals(own.airline)
                    || f == own && FlightOps.sameDay(a.getTakeoffDate(), leg.takeoffDate)) {
                continue;
            }
            List<MobileAirCapsuleInfoBean> caps = new ArrayList<MobileAirCapsuleInfoBean>();
            for (MobileOsbAirCapsuleInfo c : a.getCapList()) {
                Flight.Fare fare = FlightOps.fare(f, c.getCabin());
                if (fare.cabinClass.equals(cabinClass) && seatsLeft(f, fare, a.getTakeoffDate()) >= leg.passengerCount()) {
                    caps.add(cap(c, a));
                }
            }
            if (!caps.isEmpty()) {
                list.add(airInfoBean(a, caps));
            }
        }
        return list;
    }

    /**
     * (context, token, order id, the new flights, reason): records the change of each leg named by
     * its flightSeq (1 the outbound, 2 the return) to the new flight, cabin and day, and the legs
     * wait for the airline (改签中): "001". "200" and why when a leg is not ticketed, the reason is
     * missing, or the new flight is not on the leg's route, has left or lacks seats; "100" for an
     * order the user does not have.
     */
    @SuppressWarnings("unchecked")
    static synchronized MobileCommonResult submitChange(HessianCall call) {
        User u = call.user(1);
        List<FlightOrder> legs = group(call.lng(2), u);
        List<MobileAirTicketChangeFlight> flights = (List<MobileAirTicketChangeFlight>) call.arg(3);
        String reason = call.str(4);
        if (legs == null) {
            return result("100", "订单不存在");
        }
        if (flights == null || flights.isEmpty()) {
            return result("200", "请选择改签航班");
        }
        if (blank(reason)) {
            return result("200", "请填写改签原因");
        }
        List<FlightChange> changes = new ArrayList<FlightChange>();
        for (MobileAirTicketChangeFlight nf : flights) {
            FlightOrder leg = leg(legs, nf.getFlightSeq());
            if (leg == null) {
                return result("200", "订单没有第" + nf.getFlightSeq() + "程");
            }
            if (!FlightOrder.TICKETED.equals(leg.status)) {
                return result("200", "订单" + leg.orderNo + "当前" + stateName(leg) + "，不能改签");
            }
            Flight f = nf.getFlightNo() == null ? null : FlightOps.flight(nf.getFlightNo());
            Flight.Fare fare = f == null || nf.getCabin() == null ? null : FlightOps.fare(f, nf.getCabin());
            if (fare == null || nf.getTakeoffDate() == null) {
                return result("200", "航班" + nf.getFlightNo() + "没有" + nf.getCabin() + "舱");
            }
            Flight own = FlightOps.flight(leg.flightNo);
            if (!city(f.from).equals(city(own.from)) || !city(f.to).equals(city(own.to))) {
                return result("200", "航班" + f.flightNo + "不是原航程的航班");
            }
            Date takeoff = FlightOps.at(nf.getTakeoffDate(), f.depTime, 0);
            if (takeoff.before(new Date())) {
                return result("200", "航班" + f.flightNo + "已起飞");
            }
            if (seatsLeft(f, fare, takeoff) < leg.passengerCount()) {
                return result("200", "航班" + f.flightNo + "的" + fare.cabin + "舱余票不足");
            }
            FlightChange c = new FlightChange();
            c.orderId = leg.id;
            c.orderNo = leg.orderNo;
            c.flightNo = f.flightNo;
            c.cabin = fare.cabin;
            c.takeoffDate = takeoff;
            c.ticketPrice = fare.price;
            c.tax = fare.tax;
            c.reason = reason;
            changes.add(c);
        }
        for (FlightChange c : changes) {
            c.id = Store.get().nextId();
            c.createdAt = new Date();
            Store.get().table("flightChanges", FlightChange.class).add(c);
            FlightOrder leg = order(legs, c.orderId);
            leg.status = CHANGING;
            leg.statusName = "改签中";
        }
        return result("001", "改签申请已提交");
    }

    // ---- refund ----

    /**
     * DOMAIR_OPERTIAONTICKET (upload; data {operateFlag "return", orderId, explain, flightSeqs "1",
     * "2" or "1@2"}, the certificate picture as a file part): the named legs of the user's order
     * wait for their refund (退票中). Refused without a reason, for a leg that is not ticketed, and
     * without a certificate for any but a voluntary refund (自愿退票).
     */
    static synchronized Reply refund(JsonCall call) {
        User u = call.user();
        if (!"return".equals(call.str("operateFlag"))) {
            return Reply.refused("不支持的操作：" + call.str("operateFlag"));
        }
        List<FlightOrder> legs = group(call.lng("orderId"), u);
        if (legs == null) {
            return Reply.refused("订单不存在");
        }
        String reason = call.str("explain");
        if (blank(reason)) {
            return Reply.refused("请输入退票原因！");
        }
        byte[] picture = null;
        String pictureName = null;
        for (Map.Entry<String, byte[]> e : call.files().entrySet()) {
            if (e.getValue().length > 0) {
                pictureName = e.getKey();
                picture = e.getValue();
            }
        }
        if (picture == null && !reason.contains("自愿")) {
            return Reply.refused("非自愿退票请上传退票凭证");
        }
        List<FlightOrder> refunded = new ArrayList<FlightOrder>();
        for (String seq : (call.str("flightSeqs") == null ? "" : call.str("flightSeqs")).split("@")) {
            FlightOrder leg = seq.trim().matches("\\d+") ? leg(legs, Long.valueOf(seq.trim())) : null;
            if (leg == null) {
                return Reply.refused("请选择要退票的航程");
            }
            if (!FlightOrder.TICKETED.equals(leg.status)) {
                return Reply.refused("订单" + leg.orderNo + "当前" + stateName(leg) + "，不能退票");
            }
            refunded.add(leg);
        }
        for (FlightOrder leg : refunded) {
            FlightRefund r = new FlightRefund();
            r.id = Store.get().nextId();
            r.orderId = leg.id;
            r.orderNo = leg.orderNo;
            r.reason = reason;
            r.picture = pictureName;
            r.pictureSize = picture == null ? 0 : picture.length;
            r.createdAt = new Date();
            Store.get().table("flightRefunds", FlightRefund.class).add(r);
            leg.status = REFUNDING;
            leg.statusName = "退票中";
        }
        return Reply.ok(null);
    }

    // ---- flight status ----

    /**
     * (context, token, from city name, to city name, flight number, page, page size), as the app's
     * flight status screens send them: today's flights of the seed between the two cities, or the
     * flight of that number, each with its state from the clock (计划 before its departure, 起飞
     * until its arrival, then 到达) and its planned times; none for an unknown flight.
     */
    static List<MobileFlightInfoSearchBean> flightStatus(HessianCall call) {
        call.user(1);
        String from = call.str(2);
        String to = call.str(3);
        String number = call.str(4);
        List<MobileFlightInfoSearchBean> all = new ArrayList<MobileFlightInfoSearchBean>();
        Date today = FlightOps.today();
        for (Flight f : Store.get().flights()) {
            boolean byNumber = !blank(number) && f.flightNo.equalsIgnoreCase(number.trim());
            boolean byRoute = blank(number) && !blank(from) && !blank(to)
                    && from.equals(cityName(f.from)) && to.equals(cityName(f.to));
            if (byNumber || byRoute) {
                all.add(status(f, today));
            }
        }
        all.sort(Comparator.comparing(MobileFlightInfoSearchBean::getDepPlanTime));
        return page(all, call.num(5), call.num(6)).getItems();
    }

    static MobileFlightInfoSearchBean status(Flight f, Date day) {
        Date now = new Date();
        Date dep = FlightOps.at(day, f.depTime, 0);
        Date arr = FlightOps.at(day, f.arrTime, f.arrDays);
        MobileFlightInfoSearchBean b = new MobileFlightInfoSearchBean();
        b.setFltno(f.flightNo);
        b.setCompany(f.airlineName + "公司");
        b.setDepAddress(shortName(Store.get().airport(f.from)));
        b.setArrAddress(shortName(Store.get().airport(f.to)));
        b.setDepTerminal("");
        b.setArrTerminal("");
        b.setDepPlanTime(f.depTime);
        b.setArrPlanTime(f.arrTime);
        b.setStatus(now.before(dep) ? "计划" : now.before(arr) ? "起飞" : "到达");
        b.setDepActualTime(now.before(dep) ? "" : f.depTime);
        b.setArrActualTime(now.before(arr) ? "" : f.arrTime);
        return b;
    }

    /** The airport's name without its trailing 机场 (the app appends it). */
    static String shortName(Airport a) {
        return a.name.endsWith("机场") ? a.name.substring(0, a.name.length() - 2) : a.name;
    }

    // ---- shapes ----

    static MobileTicketOrderlistV listRow(List<FlightOrder> legs) {
        FlightOrder go = legs.get(0);
        FlightOrder lead = leading(legs);
        MobileAirTicketOrderNew o = go.order;
        MobileTicketOrderlistV v = new MobileTicketOrderlistV();
        v.setTicketId(go.id);
        v.setOrderId(go.id);
        v.setJourneyId(go.id);
        v.setOrderNum(go.groupNo);
        v.setEmployeeId(go.userId);
        v.setBookedEmployeeName(Store.get().user(go.userId).name);
        StringBuilder names = new StringBuilder();
        for (MobilePassenger p : o.getPassengers()) {
            names.append(names.length() > 0 ? "," : "").append(p.getEmployeeName());
        }
        v.setTravelerName(names.toString());
        v.setTravelerCardId(o.getPassengers().get(0).getCardId());
        v.setTravelerCardType(o.getPassengers().get(0).getCardType());
        v.setTenantOrderStatus(companyState(lead.status));
        v.setTenantOrderStatusName(stateName(lead));
        v.setTicketStatus(all(legs, FlightOrder.TICKETED) ? OPEN_FOR_USE : null);
        v.setTenantId(go.companyId);
        double total = 0;
        List<MobileOrderFlightV> flights = new ArrayList<MobileOrderFlightV>();
        for (int i = 0; i < legs.size(); i++) {
            total += legs.get(i).totalAmount;
            flights.add(flightV(legs.get(i), i + 1, o.getPassengers().get(0)));
        }
        v.setTotalPrice(total);
        v.setFlights(flights);
        v.setBillId(go.errandId);
        v.setBillNum(go.errandBillNum);
        MobileOrderFlightV f = flights.get(0);
        v.setFromCity(f.getFromCity());
        v.setFromCityName(f.getFromCityName());
        v.setToCity(f.getToCity());
        v.setToCityName(f.getToCityName());
        v.setTakeoffDate(f.getTakeoffDate());
        v.setLandingDate(f.getLandingDate());
        v.setFlightNo(f.getFlightNo());
        v.setTakeoffPort(f.getTakeoffPort());
        v.setTakeoffPortName(f.getTakeoffPortName());
        v.setLandingPort(f.getLandingPort());
        v.setLandingPortName(f.getLandingPortName());
        v.setErrandType(go.errandType);
        v.setContactName(o.getContactName());
        v.setContactMobile(o.getContactMobile());
        v.setOrderDate(stamp(go.createdAt));
        v.setDacBillNum(go.groupNo);
        boolean unpaid = all(legs, FlightOrder.WAIT_PAY);
        v.setDacBillStatus(unpaid ? FlightOrder.WAIT_PAY : null);
        v.setIsShowPay(unpaid);
        v.setIsShowCancel(unpaid);
        boolean ticketed = all(legs, FlightOrder.TICKETED);
        v.setIsShowChange(ticketed);
        v.setIsShowRefund(ticketed);
        return v;
    }

    /** One leg as the company screens show it, priced for the traveller p. */
    static MobileOrderFlightV flightV(FlightOrder leg, int seq, MobilePassenger p) {
        Flight f = FlightOps.flight(leg.flightNo);
        Flight.Fare fare = FlightOps.fare(f, leg.cabin);
        double[] price = price(leg, p);
        MobileOrderFlightV v = new MobileOrderFlightV();
        v.setOrderFlightId(leg.id);
        v.setOrderId(leg.id);
        v.setFlightType(seq == 1 ? "GO" : "RETURN");
        v.setFlightSeq((long) seq);
        v.setFromCity(city(f.from));
        v.setFromCityName(cityName(f.from));
        v.setToCity(city(f.to));
        v.setToCityName(cityName(f.to));
        v.setTakeoffPort(f.from);
        v.setTakeoffPortName(Store.get().airport(f.from).name);
        v.setFromTerminal(f.terminalDep);
        v.setLandingPort(f.to);
        v.setLandingPortName(Store.get().airport(f.to).name);
        v.setToTerminal(f.terminalArr);
        v.setFlightNo(f.flightNo);
        v.setAirline(f.airline);
        v.setAirlineName(f.airlineName);
        v.setTakeoffDate(leg.takeoffDate);
        v.setLandingDate(FlightOps.at(leg.takeoffDate, f.arrTime, f.arrDays));
        v.setTakeoffTime(f.depTime.replace(":", ""));
        v.setLandingTime(f.arrTime.replace(":", ""));
        v.setTakeoffTimeStr(f.depTime);
        v.setLandingTimeStr(f.arrTime);
        v.setPlaneType(f.plane);
        v.setCabin(fare.cabin);
        v.setBaseCabin(fare.cabin);
        v.setCabinGrade(FlightOps.gradeName(fare.cabinClass));
        v.setStops(0L);
        v.setChangePolicy(fare.rule);
        v.setBackPolicy(fare.rule);
        v.setSignPolicy(fare.rule.contains("不得") && fare.rule.contains("签") ? "不得签转" : "可签转");
        v.setTicketStatus(FlightOrder.TICKETED.equals(leg.status) ? OPEN_FOR_USE : null);
        v.setTenantOrderStatus(companyState(leg.status));
        v.setTenantOrderStatusName(stateName(leg));
        v.setStandardPrice(FlightOps.fullEconomy(f));
        v.setInitTicketPrice(fare.price);
        v.setTicketPrice(price[0]);
        v.setTenantTicketPrice(price[0]);
        v.setAirportPrice(price[1]);
        v.setFuelPrice(0.0);
        v.setDiscount(FlightOps.discount(fare));
        v.setMeal(f.meal ? "有餐食" : null);
        return v;
    }

    /** The traveller's fare and tax on the leg, as FlightOps prices the booking. */
    static double[] price(FlightOrder leg, MobilePassenger p) {
        Flight f = FlightOps.flight(leg.flightNo);
        Flight.Fare fare = FlightOps.fare(f, leg.cabin);
        String type = p.getTicketType() == null ? "ADULT" : p.getTicketType();
        double full = FlightOps.fullEconomy(f);
        if ("CHILD".equals(type)) {
            return new double[]{Math.round(full / 20) * 10, 0};
        }
        if ("BABY".equals(type)) {
            return new double[]{Math.round(full / 100) * 10, 0};
        }
        return new double[]{fare.price, fare.tax};
    }

    /**
     * The insurances the traveller p took on the leg: one policy a copy, numbered from the leg's
     * order number, the traveller's place and the policy's, covering the flight from takeoff to
     * landing; insured once the leg is ticketed, cancelled with it.
     */
    static List<MobileInsuranceOrder> insurances(FlightOrder leg, MobilePassenger p) {
        List<MobileInsuranceOrder> list = new ArrayList<MobileInsuranceOrder>();
        if (p.getGoInsurances() == null) {
            return list;
        }
        Flight f = FlightOps.flight(leg.flightNo);
        boolean cancelled = FlightOrder.CANCELLED.equals(leg.status);
        boolean insured = FlightOrder.TICKETED.equals(leg.status) || CHANGING.equals(leg.status) || REFUNDING.equals(leg.status);
        int n = leg.order.getPassengers().indexOf(p) + 1;
        for (MobilePassengerInsurance pi : p.getGoInsurances()) {
            InsuranceProduct ip = FlightOps.insurance(pi.getInsuranceCode());
            long count = pi.getInsuranceCount() == null ? 1 : pi.getInsuranceCount();
            for (int i = 0; i < count && ip != null; i++) {
                MobileInsuranceOrder io = new MobileInsuranceOrder();
                io.setInsureCode(ip.code);
                io.setInsureName(ip.name);
                io.setInsurePrize(Math.round(ip.price));
                io.setInsureDesc(ip.buyDesc);
                io.setInsurancePerson(p.getEmployeeName());
                io.setPersonCardId(p.getCardId());
                io.setPersonCardType(p.getCardType());
                io.setFlightNo(leg.flightNo);
                io.setTakeoffDate(leg.takeoffDate);
                io.setOrderNum(leg.orderNo);
                io.setOrderId(leg.id);
                io.setInsuranceNum("BX" + leg.orderNo.substring(2) + String.format("%02d%02d", n, list.size() + 1));
                io.setInsureStatus(cancelled ? "500" : insured ? "300" : "100");
                io.setInsureStatusName(cancelled ? "已取消" : insured ? "已投保" : "待投保");
                io.setInsureFromDate(stamp(leg.takeoffDate));
                io.setInsureToDate(stamp(FlightOps.at(leg.takeoffDate, f.arrTime, f.arrDays)));
                list.add(io);
            }
        }
        return list;
    }

    /**
     * The order's custom fields as the detail screens show them, each key a row's label: every
     * custom field of the company for that operation type (DOMAIR, INTAIR, TRAIN) that the order holds,
     * by its label (e.g. 成本中心) with the name chosen, the text typed or 是/否, in the fields'
     * order; and the order form's budget authorisation (accreditFlag) as 费用预算授权.
     */
    static Map<String, String> shownExtInfo(long companyId, String operationType, Map<String, String> ext) {
        Map<String, String> shown = new LinkedHashMap<String, String>();
        if (ext == null) {
            return shown;
        }
        List<JsonObject> fields = new ArrayList<JsonObject>(Store.get().customConfigs());
        fields.sort(Comparator.comparingInt((JsonObject f) -> f.get("configIndex").getAsInt()));
        for (JsonObject f : fields) {
            String name = f.has("nameColumn") ? f.get("nameColumn").getAsString() : null;
            String code = f.has("codeColumn") ? f.get("codeColumn").getAsString() : null;
            String key = name != null && ext.containsKey(name) ? name : code != null && ext.containsKey(code) ? code : null;
            if (f.get("tenantId").getAsLong() != companyId || key == null
                    || !("," + f.get("operationType").getAsString() + ",").contains("," + operationType + ",")) {
                continue;
            }
            String value = ext.get(key);
            if ("CHECKBOX".equals(f.get("elementType").getAsString())) {
                value = "Y".equals(value) ? "是" : "否";
            }
            shown.put(f.get("label").getAsString(), value);
        }
        if (ext.containsKey("accreditFlag")) {
            shown.put("费用预算授权", "Y".equals(ext.get("accreditFlag")) ? "已授权" : "未授权");
        }
        return shown;
    }

    static MobileAirBill bill(List<FlightOrder> legs) {
        FlightOrder go = legs.get(0);
        MobileAirTicketOrderNew o = go.order;
        String state = personalState(leading(legs).status);
        MobileAirBill b = new MobileAirBill();
        b.setBillId(go.id);
        b.setBillNum(go.groupNo);
        b.setBillStatus(state);
        b.setBillStatusName(PERSONAL_NAMES.get(state));
        double total = 0;
        List<MobileAirBillFlight> flights = new ArrayList<MobileAirBillFlight>();
        List<MobileInsuranceOrder> insurances = new ArrayList<MobileInsuranceOrder>();
        for (int i = 0; i < legs.size(); i++) {
            total += legs.get(i).totalAmount;
            flights.add(billFlight(legs.get(i), i + 1));
            for (MobilePassenger p : legs.get(i).order.getPassengers()) {
                insurances.addAll(insurances(legs.get(i), p));
            }
        }
        b.setTotalAmount(Math.round(total));
        b.setFlights(flights);
        b.setSubmitDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(go.createdAt));
        b.setPassengers(o.getPassengers());
        b.setMobileInsurances(insurances);
        b.setIsShowPay("1000".equals(state));
        b.setIsShowCancel("1000".equals(state));
        b.setIsShowChange(false);
        b.setIsShowRefund(false);
        b.setDeliver(o.getCommonAddress());
        b.setContactName(o.getContactName());
        b.setContactMobile(o.getContactMobile());
        b.setContactEmail(o.getContactEmail());
        return b;
    }

    static MobileAirBillFlight billFlight(FlightOrder leg, int seq) {
        MobileOrderFlightV v = flightV(leg, seq, adult());
        Flight f = FlightOps.flight(leg.flightNo);
        MobileAirBillFlight b = new MobileAirBillFlight();
        b.setFlightType(v.getFlightType());
        b.setStandardPrice(Math.round(v.getStandardPrice()));
        b.setChildTicketPrice(Math.round(FlightOps.fullEconomy(f) / 20) * 10);
        b.setBabyTicketPrice(Math.round(FlightOps.fullEconomy(f) / 100) * 10);
        b.setFromCityName(v.getFromCityName());
        b.setToCityName(v.getToCityName());
        b.setTakeoffPortName(v.getTakeoffPortName());
        b.setLandingPortName(v.getLandingPortName());
        b.setFromTerminal(v.getFromTerminal());
        b.setToTerminal(v.getToTerminal());
        b.setFlightNo(v.getFlightNo());
        b.setAirlineName(v.getAirlineName());
        b.setTakeoffTime(stamp(v.getTakeoffDate()));
        b.setLandingTime(stamp(v.getLandingDate()));
        b.setCabin(v.getCabin());
        b.setCabinGrade(v.getCabinGrade());
        b.setPlaneType(v.getPlaneType());
        b.setStops(0L);
        b.setChangePolicy(v.getChangePolicy());
        b.setBackPolicy(v.getBackPolicy());
        b.setSignPolicy(v.getSignPolicy());
        b.setAirportPrice(Math.round(v.getAirportPrice()));
        b.setFuelPrice(0L);
        b.setChildAirportPrice(0L);
        b.setChildFuelPrice(0L);
        b.setBabyAirportPrice(0L);
        b.setBabyFuelPrice(0L);
        b.setTenantTicketPrice(Math.round(v.getTenantTicketPrice()));
        b.setInitTicketPrice(Math.round(v.getInitTicketPrice()));
        b.setDiscount(Math.round(v.getDiscount()));
        b.setTakeoffDateStr(new SimpleDateFormat("yyyy-MM-dd").format(v.getTakeoffDate()));
        b.setTakeoffTimeStr(v.getTakeoffTimeStr());
        return b;
    }

    static MobilePassenger adult() {
        MobilePassenger p = new MobilePassenger();
        p.setTicketType("ADULT");
        return p;
    }

    static MobileAirInfoBean airInfoBean(MobileOsbAirInfo a, List<MobileAirCapsuleInfoBean> caps) {
        MobileAirCapsuleInfoBean lowest = caps.get(0);
        for (MobileAirCapsuleInfoBean c : caps) {
            lowest = c.getFinallyPrice() < lowest.getFinallyPrice() ? c : lowest;
        }
        MobileAirInfoBean b = new MobileAirInfoBean();
        b.setFltno(a.getFltno());
        b.setAirline(a.getAirline());
        b.setAirlineCompanyName(a.getAirlineCompanyName());
        b.setOrg(a.getTakeoffPort());
        b.setDst(a.getLandingPort());
        b.setFromPortName(a.getTakeoffPortName());
        b.setToPortName(a.getLandingPortName());
        b.setFromTerminal(a.getFromTerminal());
        b.setToTerminal(a.getToTerminal());
        b.setFromCity(a.getFromCity());
        b.setFromCityName(a.getFromCityName());
        b.setToCity(a.getToCity());
        b.setToCityName(a.getToCityName());
        b.setDeptime(a.getTakeoffTime());
        b.setArrtime(a.getLandingTime());
        b.setFromAndToTime(hm(a.getTakeoffTime()) + "/" + hm(a.getLandingTime()));
        b.setTakeoffDate(a.getTakeoffDate());
        b.setLandDate(a.getLandDate());
        b.setPlaneType(a.getPlaneType());
        b.setStopnum("0");
        b.setMeal(a.getMeal());
        b.setScap(lowest.getScap());
        b.setCabinGradeName(lowest.getCabinGradeName());
        b.setAgio(lowest.getDisc());
        b.setFinallyPrice(lowest.getFinallyPrice());
        b.setStandardPrice(a.getStandardPrice());
        b.setAirportPrice(lowest.getAirportPrice());
        b.setFuelPrice(0.0);
        b.setScapNum(lowest.getScapNum());
        b.setCapList(caps);
        return b;
    }

    static MobileAirCapsuleInfoBean cap(MobileOsbAirCapsuleInfo c, MobileOsbAirInfo a) {
        MobileAirCapsuleInfoBean b = new MobileAirCapsuleInfoBean();
        b.setScap(c.getCabin());
        b.setBaseCabin(c.getCabin());
        b.setCabinGradeName(c.getCabinGradeName());
        b.setFinallyPrice(c.getFinallyPrice());
        b.setTicketPrice(c.getTicketPrice());
        b.setInitTicketPrice(c.getInitTicketPrice());
        b.setStandardPrice(a.getStandardPrice());
        b.setDisc(c.getDiscount());
        b.setAirportPrice(c.getAirportPrice());
        b.setFuelPrice(0.0);
        b.setScapNum(c.getScapNum());
        b.setChangPolicy(c.getChangPolicy());
        b.setBackPolicy(c.getBackPolicy());
        b.setSignPolicy(c.getSignPolicy());
        return b;
    }

    // ---- helpers ----

    static FlightOrder leg(List<FlightOrder> legs, Long seq) {
        return legs == null || seq == null || seq < 1 || seq > legs.size() ? null : legs.get((int) (long) seq - 1);
    }

    static FlightOrder order(List<FlightOrder> legs, long id) {
        for (FlightOrder o : legs) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    /** HHmm as HH:mm. */
    static String hm(String hhmm) {
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
    }

    static int seatsLeft(Flight f, Flight.Fare fare, Date takeoff) {
        return fare.seats - FlightOps.booked(f.flightNo, FlightOps.at(takeoff, f.depTime, 0), fare.cabin);
    }

    static String city(String airport) {
        return Store.get().airport(airport).cityCode;
    }

    static String cityName(String airport) {
        City c = Store.get().city(city(airport));
        return c == null ? null : c.name;
    }

    static String stateName(FlightOrder o) {
        switch (o.status) {
            case FlightOrder.TICKETED:
                return "已出票";
            case FlightOrder.CANCELLED:
                return "已取消";
            default:
                return o.statusName;
        }
    }

    /** The app's yyyyMMddHHmmss number of a time. */
    static Long stamp(Date d) {
        return Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(d));
    }

    static MobileCommonResult result(String code, String message) {
        MobileCommonResult r = new MobileCommonResult();
        r.setResult(code);
        r.setMessage(message);
        return r;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
