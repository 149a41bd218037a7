/*
 * Registers handlers that search, price, book, list and cancel international fares and save or
 * delete passport passengers, all against an in-memory store. Each fare key is rebuilt into its
 * legs and offers by priced(), which rereads the intlFlights table, so pricing, rules, order
 * creation and cancellation all depend on the format that key() and legKey() produce. A booking
 * takes the passengers off every leg's offer seats only when the scarcest leg has room for all of
 * them (PNR HK), and cancel() gives those seats back. Seat counts are therefore mutable state
 * shared across calls. Orders and passengers are matched to the calling user by id.
 */
package stubserver.ops;

import com.google.gson.JsonObject;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrder;
import com.talletia.etc.model.mobile.MobileIntairOrderCreatePara;
import com.talletia.etc.model.mobile.MobileIntairOrderListBean;
import com.talletia.etc.model.mobile.MobileIntairOrderListPara;
import com.talletia.etc.model.mobile.MobileIntairPassenger;
import com.talletia.etc.model.mobile.MobileIntairPricingBean;
import com.talletia.etc.model.mobile.MobileIntairPricingPara;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileIntairRulePara;
import com.talletia.etc.model.mobile.MobileIntairSegment;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.City;
import stubserver.data.IntlFlight;
import stubserver.data.IntlOrder;
import stubserver.data.Lookup;
import stubserver.data.Passenger;
import stubserver.data.User;

/**
 * International flights (the INTAIR_* flags of flight.util.ParamsUtil): providers, fare search
 * one-way and round trip, price check, fare rules, orders and their list, detail and cancellation;
 * and the passport passengers EditorOrAddOverseaPassengerAcitity saves and deletes.
 *
 * A fare is keyed "provider|grade|goLeg[|backLeg]", a leg "itineraryId@yyyy-MM-dd" (the flightKey
 * of a listed fare); a round trip's return fares carry the price of both legs.
 */
public final class IntlFlightOps {

    static final String SINGLE = "SINGLE";
    static final String RETURN = "RETURN";
    /** NT_ORDER_STATUS codes. */
    static final String SUBMITTED = "101010";
    static final String APPROVING = "102010";
    static final String UNPAID = "102020";
    static final String CANCELLED = "104020";
    static final String CASH_PAYMENT = "CASH_PAYMENT";
    /** The payment status of an order still to be paid (FlightOverseaOrderConfirmActivity). */
    static final String NOT_PAID = "1000";
    static final int MAX_PASSENGERS = 9;

    private IntlFlightOps() {
    }

    public static void register(Registry r) {
        r.json("INTAIR_SHOPPINGCFG", IntlFlightOps::providers);
        r.json("INTAIR_SHOPPING", IntlFlightOps::shopping);
        r.json("INTAIR_PRICING", IntlFlightOps::pricing);
        r.json("INTAIR_RULE", IntlFlightOps::rule);
        r.json("INTAIR_ORDERCREATE", IntlFlightOps::createOrder);
        r.json("INTAIR_ORDERLIST", IntlFlightOps::orders);
        r.json("INTAIR_ORDERDETAIL", IntlFlightOps::orderDetail);
        r.json("INTAIR_ORDERCANCEL", IntlFlightOps::cancelOrder);
        r.json("ETC_COMMONPASSENGERSAVE", IntlFlightOps::savePassenger);
        r.json("ETC_COMMONPASSENGERDEL", IntlFlightOps::deletePassenger);
    }

    private static List<IntlFlight> flights() {
        return Store.get().table("intlFlights", IntlFlight.class);
    }

    private static List<IntlOrder> orderTable() {
        return Store.get().table("intlOrders", IntlOrder.class);
    }

    // ---- search ----

    /** The providers (interface codes) that offer fares, "/"-separated as the list screen splits them. */
    static Reply providers(JsonCall call) {
        call.user();
        TreeSet<String> providers = new TreeSet<String>();
        for (IntlFlight f : flights()) {
            for (IntlFlight.Offer o : f.offers) {
                providers.add(o.provider);
            }
        }
        if (providers.isEmpty()) {
            return Reply.refused("暂无国际机票供应商");
        }
        return Reply.ok(String.join("/", providers));
    }

    /**
     * MobileIntairShoppingPara: the itineraries between the two cities on the date with exactly
     * transferCount stops, one fare per offer of the provider (all when interfaceCode is empty) in
     * the cabin grade. A round trip lists the outbound legs priced with the cheapest return of the
     * same provider, and, given goFlightKey, the return legs priced together with that outbound.
     */
    static Reply shopping(JsonCall call) {
        call.user();
        MobileIntairShoppingPara p = call.as(MobileIntairShoppingPara.class);
        if (p == null || blank(p.getDeparture()) || blank(p.getArrival()) || blank(p.getDepartureDate())) {
            return Reply.refused("请选择出发城市、到达城市和出发日期");
        }
        LocalDate goDate = date(p.getDepartureDate());
        if (goDate.isBefore(LocalDate.now())) {
            return Reply.refused("出发日期不能早于今天");
        }
        String grade = blank(p.getCabinGrade()) ? "Y" : p.getCabinGrade();
        String provider = blank(p.getInterfaceCode()) ? null : p.getInterfaceCode();
        Integer transfers = p.getTransferCount();
        List<MobileIntairFlightFare> fares = new ArrayList<MobileIntairFlightFare>();
        if (!RETURN.equals(p.getFlightType())) {
            for (IntlFlight f : route(p.getDeparture(), p.getArrival(), goDate, transfers)) {
                for (IntlFlight.Offer o : offers(f, provider, grade)) {
                    fares.add(fare(SINGLE, f, goDate, o.provider, grade, o.price, o.tax, key(o.provider, grade, f, goDate, null, null), f, goDate));
                }
            }
            return Reply.ok(fares);
        }
        if (blank(p.getReturnDate())) {
            return Reply.refused("请选择返程日期");
        }
        LocalDate backDate = date(p.getReturnDate());
        if (backDate.isBefore(goDate)) {
            return Reply.refused("返程日期不能早于出发日期");
        }
        if (blank(p.getGoFlightKey())) {
            for (IntlFlight f : route(p.getDeparture(), p.getArrival(), goDate, transfers)) {
                for (IntlFlight.Offer o : offers(f, provider, grade)) {
                    IntlFlight.Offer cheapest = null;
                    for (IntlFlight b : route(p.getArrival(), p.getDeparture(), backDate, null)) {
                        IntlFlight.Offer bo = offer(b, o.provider, grade);
                        if (bo != null && bo.seats > 0 && (cheapest == null || bo.price + bo.tax < cheapest.price + cheapest.tax)) {
                            cheapest = bo;
                        }
                    }
                    if (cheapest != null) {
                        fares.add(fare(RETURN, f, goDate, o.provider, grade, o.price + cheapest.price, o.tax + cheapest.tax,
                                key(o.provider, grade, f, goDate, null, null), f, goDate));
                    }
                }
            }
            return Reply.ok(fares);
        }
        Leg go = leg(p.getGoFlightKey());
        for (IntlFlight b : route(p.getArrival(), p.getDeparture(), backDate, transfers)) {
            for (IntlFlight.Offer bo : offers(b, provider, grade)) {
                IntlFlight.Offer o = offer(go.flight, bo.provider, grade);
                if (o != null && o.seats > 0) {
                    fares.add(fare(RETURN, b, backDate, bo.provider, grade, o.price + bo.price, o.tax + bo.tax,
                            key(bo.provider, grade, go.flight, go.date, b, backDate), b, backDate));
                }
            }
        }
        return Reply.ok(fares);
    }

    /** Itineraries from one city (or airport) to another flying on the date, with exactly transfers stops (null: any). */
    private static List<IntlFlight> route(String from, String to, LocalDate date, Integer transfers) {
        List<IntlFlight> list = new ArrayList<IntlFlight>();
        for (IntlFlight f : flights()) {
            IntlFlight.Segment first = f.segments.get(0);
            IntlFlight.Segment last = f.segments.get(f.segments.size() - 1);
            if (at(first.from, from) && at(last.to, to) && flies(f, date)
                    && (transfers == null || f.segments.size() - 1 == transfers)) {
                list.add(f);
            }
        }
        return list;
    }

    private static boolean at(String airport, String place) {
        Airport a = Store.get().airport(airport);
        return airport.equalsIgnoreCase(place) || a != null && a.cityCode.equalsIgnoreCase(place);
    }

    private static boolean flies(IntlFlight f, LocalDate date) {
        return f.days == null || f.days.isEmpty() || f.days.contains(date.getDayOfWeek().getValue());
    }

    /** The offers of f in the grade with seats left, of one provider or (null) of all. */
    private static List<IntlFlight.Offer> offers(IntlFlight f, String provider, String grade) {
        List<IntlFlight.Offer> list = new ArrayList<IntlFlight.Offer>();
        for (IntlFlight.Offer o : f.offers) {
            if (o.grade.equals(grade) && o.seats > 0 && (provider == null || o.provider.equals(provider))) {
                list.add(o);
            }
        }
        return list;
    }

    private static IntlFlight.Offer offer(IntlFlight f, String provider, String grade) {
        for (IntlFlight.Offer o : f.offers) {
            if (o.provider.equals(provider) && o.grade.equals(grade)) {
                return o;
            }
        }
        return null;
    }

    private static MobileIntairFlightFare fare(String type, IntlFlight f, LocalDate date, String provider, String grade,
            double price, double tax, String fareKey, IntlFlight keyFlight, LocalDate keyDate) {
        MobileIntairFlightFare fare = new MobileIntairFlightFare();
        fare.setInterfaceCode(provider);
        fare.setFlightType(type);
        fare.setSearchTicketPrice(price);
        fare.setTaxes(tax);
        fare.setFareKey(fareKey);
        fare.setFlightKey(legKey(keyFlight, keyDate));
        fare.setFlight(flight(f, date, grade, false));
        return fare;
    }

    /** The itinerary flown on date as the app shows it: segments with dates, airports, durations and stays. */
    private static MobileIntairFlight flight(IntlFlight f, LocalDate date, String grade, boolean withRule) {
        Store store = Store.get();
        List<MobileIntairSegment> segments = new ArrayList<MobileIntairSegment>();
        int total = 0;
        LocalDateTime lastArrival = null;
        for (IntlFlight.Segment s : f.segments) {
            LocalDateTime dep = LocalDateTime.of(date.plusDays(s.depDays), LocalTime.parse(s.depTime));
            LocalDateTime arr = LocalDateTime.of(date.plusDays(s.depDays + s.arrDays), LocalTime.parse(s.arrTime));
            MobileIntairSegment m = new MobileIntairSegment();
            m.setAirline(s.airline);
            m.setAirlineName(s.airlineName);
            m.setFlightNum(s.flightNum);
            m.setEquipment(s.plane);
            m.setDeparture(s.from);
            m.setDepartureName(airportName(s.from));
            m.setDepartureCityName(cityName(s.from));
            m.setTerminalDep(blank(s.terminalDep) ? null : s.terminalDep);
            m.setDepartureDate(dep.toLocalDate().toString());
            m.setDepartureTime(s.depTime);
            m.setArrival(s.to);
            m.setArrivalName(airportName(s.to));
            m.setArrivalCityName(cityName(s.to));
            m.setTerminalArr(blank(s.terminalArr) ? null : s.terminalArr);
            m.setArrivalDate(arr.toLocalDate().toString());
            m.setArrivalTime(s.arrTime);
            m.setDuration(s.minutes);
            if (lastArrival != null) {
                int stay = (int) ChronoUnit.MINUTES.between(lastArrival, dep);
                m.setStayTime(String.valueOf(stay));
                total += stay;
            }
            total += s.minutes;
            lastArrival = arr;
            segments.add(m);
        }
        MobileIntairFlight flight = new MobileIntairFlight();
        flight.setSegments(segments);
        flight.setDuration(total);
        flight.setTransferCount(segments.size() - 1);
        flight.setBookingCodeLevelName(gradeName(grade));
        if (withRule) {
            flight.setRule(f.rules.get(grade));
        }
        return flight;
    }

    private static String airportName(String code) {
        Airport a = Store.get().airport(code);
        return a == null ? code : a.name;
    }

    private static String cityName(String airport) {
        Airport a = Store.get().airport(airport);
        City c = a == null ? null : Store.get().city(a.cityCode);
        return c == null ? airport : c.name;
    }

    private static String gradeName(String grade) {
        return "F".equals(grade) ? "头等舱" : "C".equals(grade) ? "公务舱" : "经济舱";
    }

    // ---- fare keys ----

    private static String legKey(IntlFlight f, LocalDate date) {
        return f.id + "@" + date;
    }

    private static String key(String provider, String grade, IntlFlight go, LocalDate goDate, IntlFlight back, LocalDate backDate) {
        return provider + "|" + grade + "|" + legKey(go, goDate) + (back == null ? "" : "|" + legKey(back, backDate));
    }

    /** One leg of a fare: the itinerary and its date. */
    private static final class Leg {
        IntlFlight flight;
        LocalDate date;
    }

    private static Leg leg(String key) {
        String[] parts = key == null ? new String[0] : key.split("@");
        if (parts.length == 2) {
            for (IntlFlight f : flights()) {
                if (f.id.equals(parts[0])) {
                    Leg leg = new Leg();
                    leg.flight = f;
                    leg.date = date(parts[1]);
                    return leg;
                }
            }
        }
        throw new Reply.Fault(Reply.REFUSED, "航班信息已失效，请重新查询");
    }

    /** A fare key resolved against the store: its legs, the offers on them and today's price. */
    private static final class Priced {
        String provider;
        String grade;
        List<Leg> legs = new ArrayList<Leg>();
        List<IntlFlight.Offer> offers = new ArrayList<IntlFlight.Offer>();
        double price;
        double tax;

        int seats() {
            int seats = Integer.MAX_VALUE;
            for (IntlFlight.Offer o : offers) {
                seats = Math.min(seats, o.seats);
            }
            return seats;
        }
    }

    private static Priced priced(String fareKey) {
        String[] parts = fareKey == null ? new String[0] : fareKey.split("\\|");
        if (parts.length != 3 && parts.length != 4) {
            throw new Reply.Fault(Reply.REFUSED, "运价已失效，请重新查询");
        }
        Priced p = new Priced();
        p.provider = parts[0];
        p.grade = parts[1];
        for (int i = 2; i < parts.length; i++) {
            Leg leg = leg(parts[i]);
            IntlFlight.Offer o = offer(leg.flight, p.provider, p.grade);
            if (o == null) {
                throw new Reply.Fault(Reply.REFUSED, "运价已失效，请重新查询");
            }
            p.legs.add(leg);
            p.offers.add(o);
            p.price += o.price;
            p.tax += o.tax;
        }
        return p;
    }

    /** MobileIntairPricingPara: the fare's price and taxes now; a sold-out fare is refused. */
    static Reply pricing(JsonCall call) {
        call.user();
        MobileIntairPricingPara para = call.as(MobileIntairPricingPara.class);
        Priced p = priced(para == null ? null : para.getFareKey());
        if (p.seats() < 1) {
            return Reply.refused("该舱位已售完，请重新选择");
        }
        MobileIntairPricingBean bean = new MobileIntairPricingBean();
        bean.setFareKey(para.getFareKey());
        bean.setSearchTicketPrice(p.price);
        bean.setTaxes(p.tax);
        return Reply.ok(bean);
    }

    /** MobileIntairRulePara: the fare's rules; a round trip's legs with different rules show both. */
    static Reply rule(JsonCall call) {
        call.user();
        MobileIntairRulePara para = call.as(MobileIntairRulePara.class);
        return Reply.ok(rule(priced(para == null ? null : para.getFareKey())));
    }

    private static MobileIntairRuleBean rule(Priced p) {
        MobileIntairRuleBean go = p.legs.get(0).flight.rules.get(p.grade);
        if (go == null || p.legs.size() == 1) {
            return go;
        }
        MobileIntairRuleBean back = p.legs.get(1).flight.rules.get(p.grade);
        if (back == null) {
            return go;
        }
        MobileIntairRuleBean r = new MobileIntairRuleBean();
        r.setBackPolicy(both(go.getBackPolicy(), back.getBackPolicy()));
        r.setChangePolicy(both(go.getChangePolicy(), back.getChangePolicy()));
        r.setSignPolicy(both(go.getSignPolicy(), back.getSignPolicy()));
        r.setNoShowPolicy(both(go.getNoShowPolicy(), back.getNoShowPolicy()));
        r.setBaggagePolicy(both(go.getBaggagePolicy(), back.getBaggagePolicy()));
        r.setMinStay(both(go.getMinStay(), back.getMinStay()));
        r.setMaxStay(both(go.getMaxStay(), back.getMaxStay()));
        r.setRemarks(both(go.getRemarks(), back.getRemarks()));
        return r;
    }

    private static String both(String go, String back) {
        if (go == null ? back == null : go.equals(back)) {
            return go;
        }
        return "去程：" + (go == null ? "无" : go) + "；返程：" + (back == null ? "无" : back);
    }

    // ---- orders ----

    /**
     * MobileIntairOrderCreatePara: checks the passengers and contact, prices the fare again and
     * books it; without seats enough for every passenger the order stands unconfirmed (PNR UC).
     * A refusal answers isSuccess N with the reason in data, where the confirm screen reads it.
     */
    static Reply createOrder(JsonCall call) {
        User u = call.user();
        MobileIntairOrderCreatePara para = call.as(MobileIntairOrderCreatePara.class);
        if (para == null || para.getPassengers() == null || para.getPassengers().isEmpty()) {
            return notCreated("请添加乘机人");
        }
        List<MobileIntairPassenger> passengers = para.getPassengers();
        if (passengers.size() > MAX_PASSENGERS) {
            return notCreated("国际机票预订不能超过9人");
        }
        for (int i = 0; i < passengers.size(); i++) {
            MobileIntairPassenger ps = passengers.get(i);
            if (blank(ps.getLastName()) || blank(ps.getFirstName())) {
                return notCreated("第" + (i + 1) + "位乘客英文姓名不完整");
            }
            if (blank(ps.getCardType()) || blank(ps.getCardNum())) {
                return notCreated("第" + (i + 1) + "位乘客证件信息不完整");
            }
        }
        if (blank(para.getContractorName()) || blank(para.getContractorMp())) {
            return notCreated("请填写联系人姓名和电话");
        }
        Priced p;
        try {
            p = priced(para.getPricingKey());
        } catch (Reply.Fault e) {
            return notCreated(e.getMessage());
        }
        IntlOrder o = new IntlOrder();
        o.orderNo = Store.get().nextNo("NT");
        o.userId = u.id;
        o.errandType = blank(para.getErrandType()) ? (u.personal ? "02_ON_PERSONAL" : "01_ON_COMPANY") : para.getErrandType();
        o.demandOrderType = blank(para.getDemandOrderType()) ? "1" : para.getDemandOrderType();
        o.flightType = p.legs.size() == 2 ? RETURN : SINGLE;
        o.provider = p.provider;
        o.grade = p.grade;
        o.goId = p.legs.get(0).flight.id;
        o.goDate = p.legs.get(0).date.toString();
        if (p.legs.size() == 2) {
            o.backId = p.legs.get(1).flight.id;
            o.backDate = p.legs.get(1).date.toString();
        }
        o.ticketPrice = p.price;
        o.taxes = p.tax;
        o.passengers.addAll(passengers);
        for (int i = 0; i < passengers.size(); i++) {
            o.orderIds.add(Store.get().nextId());
        }
        o.contractorName = para.getContractorName();
        o.contractorMp = para.getContractorMp();
        o.contractorEmail = para.getContractorEmail();
        o.orderDesc = para.getOrderDesc();
        o.extInfo = para.getExtInfo();
        o.settlement = Store.get().configs(u).get("settleIntair");
        o.created = new Date();
        if (p.seats() < passengers.size()) {
            o.pnrStatus = "UC";
            o.status = SUBMITTED;
        } else {
            for (IntlFlight.Offer offer : p.offers) {
                offer.seats -= passengers.size();
            }
            o.pnrStatus = "HK";
            if (CASH_PAYMENT.equals(o.settlement)) {
                o.status = UNPAID;
                o.paymentStatus = NOT_PAID;
            } else if ("01_ON_COMPANY".equals(o.errandType) && !u.approverIds.isEmpty()) {
                o.status = APPROVING;
            } else {
                o.status = SUBMITTED;
            }
        }
        orderTable().add(o);
        JsonObject data = new JsonObject();
        data.addProperty("isSuccess", "Y");
        data.addProperty("orderNo", o.orderNo);
        data.addProperty("orderStatus", o.status);
        data.addProperty("paymentStatus", o.paymentStatus);
        data.addProperty("pnrStatus", o.pnrStatus);
        data.addProperty("settelmentType", o.settlement);
        data.addProperty("demandOrderType", o.demandOrderType);
        return Reply.ok(data);
    }

    private static Reply notCreated(String reason) {
        JsonObject data = new JsonObject();
        data.addProperty("isSuccess", "N");
        data.addProperty("message", reason);
        return Reply.ok(data);
    }

    /** MobileIntairOrderListPara: the user's orders of the errand type, filtered, newest first, paged. */
    static Reply orders(JsonCall call) {
        User u = call.user();
        MobileIntairOrderListPara para = call.as(MobileIntairOrderListPara.class);
        if (para == null) {
            para = new MobileIntairOrderListPara();
        }
        List<IntlOrder> mine = new ArrayList<IntlOrder>();
        for (IntlOrder o : orderTable()) {
            if (o.userId == u.id && (blank(para.getErrandType()) || para.getErrandType().equals(o.errandType))
                    && listed(o, para)) {
                mine.add(o);
            }
        }
        Collections.reverse(mine);
        int size = para.getPageSize() > 0 ? para.getPageSize() : 15;
        int page = Math.max(1, para.getCurrentPage());
        List<MobileIntairDemandOrder> list = new ArrayList<MobileIntairDemandOrder>();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            list.add(demandOrder(mine.get(i)));
        }
        MobileIntairOrderListBean bean = new MobileIntairOrderListBean();
        bean.setList(list);
        return Reply.ok(bean);
    }

    private static boolean listed(IntlOrder o, MobileIntairOrderListPara para) {
        if (!blank(para.getOrderNo()) && !o.orderNo.equalsIgnoreCase(para.getOrderNo().trim())) {
            return false;
        }
        if (!blank(para.getOrderStatus()) && !para.getOrderStatus().equals(o.status)
                && !para.getOrderStatus().equals(statusName(o.status))) {
            return false;
        }
        if (!blank(para.getPassengerName()) && !passengerNames(o).contains(para.getPassengerName().trim())) {
            return false;
        }
        IntlFlight go = flightById(o.goId);
        if (!blank(para.getDepartureCity()) && !cityName(go.segments.get(0).from).contains(para.getDepartureCity().trim())) {
            return false;
        }
        if (!blank(para.getDepartDateStart()) && o.goDate.compareTo(para.getDepartDateStart()) < 0) {
            return false;
        }
        return blank(para.getDepartDateEnd()) || o.goDate.compareTo(para.getDepartDateEnd()) <= 0;
    }

    /** data is the order number: the order with its flights, passengers and prices. */
    static Reply orderDetail(JsonCall call) {
        IntlOrder o = own(call.user(), call.data());
        if (o == null) {
            return Reply.refused("订单不存在");
        }
        return Reply.ok(demandOrder(o));
    }

    /** data {"orderNo"}: an order not yet ticketed or cancelled is cancelled and its seats go back. */
    static Reply cancelOrder(JsonCall call) {
        IntlOrder o = own(call.user(), call.str("orderNo"));
        JsonObject data = new JsonObject();
        if (o == null) {
            data.addProperty("isSuccess", "N");
            data.addProperty("message", "订单不存在");
        } else if (!cancellable(o)) {
            data.addProperty("isSuccess", "N");
            data.addProperty("message", "订单当前状态不能取消");
        } else {
            cancel(o);
            data.addProperty("isSuccess", "Y");
            data.addProperty("message", "订单已取消");
        }
        return Reply.ok(data);
    }

    /** Cancels the order (also when its approver rejects it); the seats it held go back. */
    static void cancel(IntlOrder o) {
        if ("HK".equals(o.pnrStatus)) {
            Priced p = priced(key(o.provider, o.grade, flightById(o.goId), date(o.goDate),
                    o.backId == null ? null : flightById(o.backId), o.backDate == null ? null : date(o.backDate)));
            for (IntlFlight.Offer offer : p.offers) {
                offer.seats += o.passengers.size();
            }
        }
        o.status = CANCELLED;
        o.paymentStatus = null;
    }

    private static IntlOrder own(User u, String orderNo) {
        for (IntlOrder o : orderTable()) {
            if (o.userId == u.id && orderNo != null && o.orderNo.equals(orderNo.trim())) {
                return o;
            }
        }
        return null;
    }

    private static boolean cancellable(IntlOrder o) {
        return SUBMITTED.equals(o.status) || APPROVING.equals(o.status) || UNPAID.equals(o.status);
    }

    private static IntlFlight flightById(String id) {
        for (IntlFlight f : flights()) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        throw new IllegalStateException("no itinerary " + id);
    }

    static MobileIntairDemandOrder demandOrder(IntlOrder o) {
        IntlFlight go = flightById(o.goId);
        MobileIntairDemandOrder d = new MobileIntairDemandOrder();
        d.setOrderNo(o.orderNo);
        d.setOrderStatus(o.status);
        d.setOrderStatusName(statusName(o.status));
        d.setFlightTypeName(o.backId == null ? "单程" : "往返");
        d.setErrandTypeName("01_ON_COMPANY".equals(o.errandType) ? "因公出行" : "因私出行");
        d.setDemandOrderType(o.demandOrderType);
        d.setDepartDate(o.goDate + " " + go.segments.get(0).depTime);
        d.setDepartureCityName(cityName(go.segments.get(0).from));
        d.setArrivalCityName(cityName(go.segments.get(go.segments.size() - 1).to));
        d.setPassengerNames(passengerNames(o));
        d.setTotalAmount((o.ticketPrice + o.taxes) * o.passengers.size());
        d.setContractorName(o.contractorName);
        d.setContractorMp(o.contractorMp);
        d.setContractorEmail(o.contractorEmail);
        d.setSettelmentType(o.settlement);
        d.setPaymentStatus(o.paymentStatus);
        d.setOrderDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(o.created));
        d.setIsShowPay(UNPAID.equals(o.status) && NOT_PAID.equals(o.paymentStatus));
        d.setIsShowCancel(cancellable(o));
        d.setIsShowChange(false);
        d.setIsShowRefund(false);
        d.setExtInfo(FlightOrderOps.shownExtInfo(Store.get().user(o.userId).companyId, "INTAIR", o.extInfo));
        List<MobileIntairFlight> flights = new ArrayList<MobileIntairFlight>();
        flights.add(flight(go, date(o.goDate), o.grade, true));
        if (o.backId != null) {
            flights.add(flight(flightById(o.backId), date(o.backDate), o.grade, true));
        }
        d.setFlights(flights);
        List<MobileIntairOrder> orders = new ArrayList<MobileIntairOrder>();
        for (int i = 0; i < o.passengers.size(); i++) {
            MobileIntairPassenger ps = o.passengers.get(i);
            MobileIntairOrder m = new MobileIntairOrder();
            m.setOrderId(o.orderIds.get(i));
            m.setPassengerType(ps.getPassengerType());
            m.setLastName(ps.getLastName());
            m.setFirstName(ps.getFirstName());
            m.setFullName(ps.getLastName() + "/" + ps.getFirstName());
            m.setFullNameZh(ps.getFullNameZh());
            m.setCardType(ps.getCardType());
            m.setCardNum(ps.getCardNum());
            m.setMobilePhone(ps.getMobilePhone());
            m.setTicketPrice(o.ticketPrice);
            m.setTax(o.taxes);
            m.setOrderAmount(o.ticketPrice + o.taxes);
            orders.add(m);
        }
        d.setOrders(orders);
        return d;
    }

    private static String passengerNames(IntlOrder o) {
        List<String> names = new ArrayList<String>();
        for (MobileIntairPassenger p : o.passengers) {
            names.add(blank(p.getFullNameZh()) || p.getFullNameZh().contains("/")
                    ? p.getLastName() + " " + p.getFirstName() : p.getFullNameZh());
        }
        return String.join(",", names);
    }

    private static String statusName(String code) {
        for (Lookup l : Store.get().lookups()) {
            if ("NT_ORDER_STATUS".equals(l.type) && l.code.equals(code)) {
                return l.name;
            }
        }
        return code;
    }

    // ---- passport passengers ----

    /**
     * MobileCommonPassenger from the international passenger form: a new entry on the user's list,
     * or the user's entry usefulPassengerId changed; data is its id.
     */
    static Reply savePassenger(JsonCall call) {
        User u = call.user();
        MobileCommonPassenger m = call.as(MobileCommonPassenger.class);
        if (m == null || blank(m.getLastName()) || blank(m.getFirstName())) {
            return Reply.refused("请填写乘客英文姓名");
        }
        Passenger p = null;
        if (m.getUsefulPassengerId() != null) {
            p = passenger(u, m.getUsefulPassengerId());
            if (p == null) {
                return Reply.refused("常旅客不存在");
            }
        }
        if (p == null) {
            p = new Passenger();
            p.id = Store.get().nextId();
            p.ownerId = u.id;
            Store.get().passengers().add(p);
        }
        p.firstName = m.getFirstName();
        p.lastName = m.getLastName();
        p.name = blank(m.getOwnerName()) ? (blank(p.name) ? m.getLastName() + "/" + m.getFirstName() : p.name) : m.getOwnerName();
        p.sex = m.getSex();
        p.birthday = digitsDate(m.getBirthday(), p.birthday);
        p.mobile = m.getMobilePhone();
        if (!blank(m.getEmail())) {
            p.email = m.getEmail();
        }
        p.nationality = m.getNationality();
        p.birthplace = m.getBirthplace();
        p.cardExpiry = digitsDate(m.getInvalidDate(), p.cardExpiry);
        if (!blank(m.getCardType())) {
            p.cardType = cardCode(m.getCardType());
        }
        if (!blank(m.getCardNum())) {
            p.cardNo = m.getCardNum();
        }
        p.type = blank(m.getPassengerType()) ? (blank(p.type) ? "ADT" : p.type) : m.getPassengerType();
        return Reply.ok(p.id);
    }

    /** data is the id of an entry on the user's list, which goes. */
    static Reply deletePassenger(JsonCall call) {
        User u = call.user();
        Passenger p = null;
        try {
            p = passenger(u, Long.parseLong(call.data().trim()));
        } catch (RuntimeException e) {
            p = null;
        }
        if (p == null) {
            return Reply.refused("常旅客不存在");
        }
        Store.get().passengers().remove(p);
        return Reply.ok("删除成功");
    }

    private static Passenger passenger(User u, long id) {
        for (Passenger p : Store.get().passengers()) {
            if (p.id == id && p.ownerId == u.id) {
                return p;
            }
        }
        return null;
    }

    /** A card type as the form sends it (its name, e.g. 因私护照) as its IAC_PASSENGER_CARD_TYPE code. */
    private static String cardCode(String type) {
        for (Lookup l : Store.get().lookups()) {
            if ("IAC_PASSENGER_CARD_TYPE".equals(l.type) && l.name.equals(type)) {
                return l.code;
            }
        }
        return type;
    }

    /** The app's yyyyMMddHHmmss digits as yyyy-MM-dd; otherwise what was stored. */
    private static String digitsDate(Long digits, String otherwise) {
        if (digits == null || digits <= 0) {
            return otherwise;
        }
        String s = String.valueOf(digits);
        return s.length() < 8 ? otherwise : s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
    }

    // ---- helpers ----

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim());
        } catch (DateTimeParseException e) {
            throw new Reply.Fault(Reply.REFUSED, "日期格式不正确：" + s);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
