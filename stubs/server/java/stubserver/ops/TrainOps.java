package stubserver.ops;

import com.talletia.base.service.util.Pagination;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileTrainAccountContactBean;
import com.talletia.etc.model.mobile.MobileTrainInfoBean;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainPassenger;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainSeatBean;
import com.talletia.etc.model.mobile.MobileTrainServiceTimeBean;
import com.talletia.etc.model.mobile.MobileTrainStationInfoBean;
import com.talletia.etc.model.mobile.MobileTrainTicket;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.RailAccount;
import stubserver.data.Station;
import stubserver.data.Train;
import stubserver.data.TrainOrder;
import stubserver.data.TrainSaleTime;
import stubserver.data.User;

/**
 * Trains: sale rules, search and timetable, the railway-account sign-in, booking, the order list
 * and detail, cancel, change and refund (TrainMainActivity ... TrainTicketRefundActivity,
 * TrainOrderListFragment). Orders live in the table trainOrders.
 */
public final class TrainOps {

    static final String BOOKED = "1003";
    static final String WAIT_PAY = "1005";
    static final String CANCELLED = "2003";
    static final String ISSUED = "3003";
    static final String CHANGING = "5001";
    static final String REFUNDING = "6001";
    static final String REFUNDED = "6003";

    /** Status names as BillUtil.getTrainTicketSearchFilters lists them. */
    private static final Map<String, String> STATUS = map("1001", "预定中", "1003", "已预订", "1005", "待付款",
            "2001", "取消中", "2003", "已取消", "3001", "出票中", "3003", "已出票", "5001", "改签中", "5003", "已改签",
            "6001", "退票中", "6003", "已退票");

    /** Seat codes as TrainUtil.getSeatTypeNameFromCode reads them, by the seed's seat names. */
    private static final Map<String, String> SEATS = map("商务座", "004_SWZ", "特等座", "003_TDZ", "一等座", "002_YDZ",
            "二等座", "001_EDZ", "高级软卧", "005_GRW", "软卧", "006_RW", "硬卧", "007_YW", "软座", "008_RZ", "硬座", "009_YZ",
            "无座", "010_WZ");

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private TrainOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__findTrainSaleTimeInfo", TrainOps::saleTimeInfo);
        r.hessian(BusinessCenter4Mobile.class, "mobile__isInTrainSaleTime", TrainOps::inSaleTime);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findTrains", TrainOps::findTrains);
        r.hessian(BusinessCenter4Mobile.class, "mobile__trainNeedErrand", TrainOps::needErrand);
        r.hessian(BusinessCenter4Mobile.class, "mobile__bookTrainTicket", TrainOps::book);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyTrains", TrainOps::myTrains);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyTrainByOrderId", TrainOps::orderDetail);
        r.hessian(BusinessCenter4Mobile.class, "mobile__changeTrainTicket", TrainOps::change);
        r.hessian(BusinessCenter4Mobile.class, "mobile__refundTrainTicket", TrainOps::refund);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findOrderApproveHistorysByOrderId", TrainOps::approveHistory);
        r.json("TRAIN_TRAINSTATIONINFO", TrainOps::schedule);
        r.json("TRAIN_ACCOUNTCONTACTS", TrainOps::railLogin);
        r.json("TRAIN_TRAINORDERCANCEL", TrainOps::cancel);
    }

    // ---- sale rules ----

    /** mobile__findTrainSaleTimeInfo(context, token): the user's company's sale rules. */
    static MobileTrainSaleTimeInfo saleTimeInfo(HessianCall call) {
        TrainSaleTime s = saleTime(call.user(1));
        if (s == null) {
            return null;
        }
        MobileTrainSaleTimeInfo info = new MobileTrainSaleTimeInfo();
        info.setAheadSellDay(s.aheadSellDay);
        if (s.notSellStart != null && s.notSellEnd != null) {
            info.setNotSellStartTime(stamp(LocalDateTime.parse(s.notSellStart, TIME)));
            info.setNotSellEndTime(stamp(LocalDateTime.parse(s.notSellEnd, TIME)));
            info.setNotSellTip(s.notSellTip);
        }
        MobileTrainServiceTimeBean time = new MobileTrainServiceTimeBean();
        time.setStartTime(s.serviceStart);
        time.setEndTime(s.serviceEnd);
        time.setBookTip(s.bookTip);
        time.setRefundOrChangeTip(s.refundOrChangeTip);
        info.setTimeBean(time);
        return info;
    }

    /** mobile__isInTrainSaleTime(context, token): "001" within the company's service hours, else "101" and the tip. */
    static MobileCommonResult inSaleTime(HessianCall call) {
        TrainSaleTime s = saleTime(call.user(1));
        if (s == null) {
            return result("101", "火车票预售规则未设置，请联系相关人员设置后再进行车票预订！");
        }
        if (!inService(s, LocalTime.now())) {
            return result("101", s.bookTip);
        }
        return result("001", "可以预订");
    }

    private static TrainSaleTime saleTime(User u) {
        for (TrainSaleTime s : Store.get().table("trainSaleTimes", TrainSaleTime.class)) {
            if (s.companyId == u.companyId) {
                return s;
            }
        }
        return null;
    }

    /** Service hours run from serviceStart up to (not including) serviceEnd; "24:00" ends at midnight. */
    private static boolean inService(TrainSaleTime s, LocalTime now) {
        String hm = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        return hm.compareTo(s.serviceStart) >= 0 && hm.compareTo(s.serviceEnd) < 0;
    }

    // ---- search and timetable ----

    /**
     * mobile__findTrains(context, token, MobileTrainSearchParam): the trains leaving a station of
     * the from station's city on startDate (yyyyMMddHHmmss) and later calling at a station of the
     * to station's city, of the types trainTypeNames names ("G,C,D", "other" for the rest), with
     * their seats left and prices for that part of the run; none outside the days on sale.
     */
    static List<MobileTrainsBean> findTrains(HessianCall call) {
        User u = call.user(1);
        MobileTrainSearchParam p = call.arg(2, MobileTrainSearchParam.class);
        List<MobileTrainsBean> found = new ArrayList<MobileTrainsBean>();
        if (p == null || p.getStartDate() == null || p.getFromCityCode() == null || p.getToCityCode() == null) {
            return found;
        }
        LocalDate day = day(p.getStartDate());
        TrainSaleTime s = saleTime(u);
        if (day.isBefore(LocalDate.now())
                || s != null && s.aheadSellDay != null && !day.isBefore(LocalDate.now().plusDays(s.aheadSellDay))) {
            return found;
        }
        String fromCity = cityOf(p.getFromCityCode());
        String toCity = cityOf(p.getToCityCode());
        List<String> types = p.getTrainTypeNames() == null ? null : Arrays.asList(p.getTrainTypeNames().split(","));
        for (Train t : Store.get().trains()) {
            if (types != null && !types.contains(type(t.code)) && !(types.contains("other") && isOther(t.code))) {
                continue;
            }
            for (int i = 0; i < t.stops.size(); i++) {
                if (!fromCity.equals(cityOf(t.stops.get(i).station))) {
                    continue;
                }
                for (int j = i + 1; j < t.stops.size(); j++) {
                    if (toCity.equals(cityOf(t.stops.get(j).station))) {
                        found.add(bean(new Leg(t, i, j, day)));
                        break;
                    }
                }
                break;
            }
        }
        Collections.sort(found, new Comparator<MobileTrainsBean>() {
            @Override
            public int compare(MobileTrainsBean a, MobileTrainsBean b) {
                return a.getStartDate().compareTo(b.getStartDate());
            }
        });
        return found;
    }

    private static MobileTrainsBean bean(Leg leg) {
        MobileTrainsBean b = new MobileTrainsBean();
        b.setTrainId(leg.train.code);
        b.setTrainNum(leg.train.code);
        b.setTrainType(type(leg.train.code));
        b.setStartStationName(stationName(leg.train.stops.get(0).station));
        b.setEndStationName(stationName(leg.train.stops.get(leg.train.stops.size() - 1).station));
        b.setFromStationCode(leg.from().station);
        b.setFromStationName(stationName(leg.from().station));
        b.setToStationCode(leg.to().station);
        b.setToStationName(stationName(leg.to().station));
        b.setStartTime(leg.from().depart);
        b.setEndTime(leg.to().arrive);
        b.setStartDate(stamp(leg.departs()));
        b.setEndDate(stamp(leg.arrives()));
        b.setListtimes(leg.runTime());
        b.setDates(String.valueOf(leg.days()));
        List<Train.Seat> seats = new ArrayList<Train.Seat>(leg.train.seats);
        Collections.sort(seats, new Comparator<Train.Seat>() {
            @Override
            public int compare(Train.Seat a, Train.Seat b) {
                return Double.compare(a.price, b.price);
            }
        });
        List<MobileTrainSeatBean> list = new ArrayList<MobileTrainSeatBean>();
        for (Train.Seat s : seats) {
            MobileTrainSeatBean m = new MobileTrainSeatBean();
            m.setSeatType(SEATS.get(s.type));
            m.setSeatTypeName(s.type);
            m.setSeatNum(leg.left(s));
            m.setSeatPrice(leg.price(s));
            list.add(m);
        }
        b.setSeats(list);
        return b;
    }

    /**
     * TRAIN_TRAINSTATIONINFO, data {trainDate, fromStation, toStation, trainNo, trainCode}: the
     * train's stops with their times; trainNo names the answer (the app caches it under that).
     */
    static Reply schedule(JsonCall call) {
        call.user();
        Train t = train(call.str("trainCode"));
        if (t == null) {
            t = train(call.str("trainNo"));
        }
        if (t == null) {
            return Reply.refused("未查询到该车次的时刻表");
        }
        List<MobileTrainStationInfoBean> stations = new ArrayList<MobileTrainStationInfoBean>();
        for (Train.Stop s : t.stops) {
            MobileTrainStationInfoBean m = new MobileTrainStationInfoBean();
            m.setStationName(stationName(s.station));
            m.setArriveTime(s.arrive);
            m.setStartTime(s.depart);
            if (s.arrive != null && s.depart != null) {
                m.setStopoverTime(Duration.between(LocalTime.parse(s.arrive), LocalTime.parse(s.depart)).toMinutes() + "分钟");
            }
            stations.add(m);
        }
        MobileTrainInfoBean info = new MobileTrainInfoBean();
        info.setTrainNo(call.str("trainNo") != null ? call.str("trainNo") : t.code);
        info.setStations(stations);
        return Reply.ok(info);
    }

    // ---- railway account ----

    /** TRAIN_ACCOUNTCONTACTS, data {account, pwd}: an account the server holds opens with its password; answers its contacts. */
    static Reply railLogin(JsonCall call) {
        call.user();
        String account = call.str("account");
        String pwd = call.str("pwd");
        for (RailAccount a : Store.get().table("railAccounts", RailAccount.class)) {
            if (a.account.equals(account) && a.password.equals(pwd)) {
                List<MobileTrainAccountContactBean> list = new ArrayList<MobileTrainAccountContactBean>();
                for (RailAccount.Contact c : a.contacts) {
                    MobileTrainAccountContactBean m = new MobileTrainAccountContactBean();
                    m.setName(c.name);
                    m.setIdentyTypeName(c.cardType);
                    m.setIdenty(c.cardNo);
                    m.setPhone(c.phone);
                    m.setEmail(c.email);
                    m.setCountry(c.country);
                    list.add(m);
                }
                return Reply.ok(list);
            }
        }
        return Reply.refused("12306账号或密码错误！");
    }

    // ---- booking ----

    /** mobile__trainNeedErrand(context, token): company users whose configs ask for approval book against a business-trip bill. */
    static Boolean needErrand(HessianCall call) {
        User u = call.user(1);
        return !u.personal && "Y".equals(Store.get().configs(u).get("needSubmitApply"));
    }

    /**
     * mobile__bookTrainTicket(context, token, MobileTrainOrder, approveId): "success@" and the new
     * order number, "success@" and a notice with 重复 when a passenger already holds this train, or
     * "fail@" and the reason. The train, stations, day and seat are checked against the timetable
     * and the seats left; the price is the server's.
     */
    static String book(HessianCall call) {
        User u = call.user(1);
        MobileTrainOrder o = call.arg(2, MobileTrainOrder.class);
        Long approveId = call.lng(3);
        if (o == null || o.getTncPassengers() == null || o.getTncPassengers().isEmpty()) {
            return "fail@请添加乘客";
        }
        Leg leg = leg(o.getTrainNumber(), o.getFromStationCode(), o.getToStationCode(), o.getStartDate());
        if (leg == null) {
            return "fail@该车次在所选日期不经停所选车站";
        }
        if (leg.departs().isBefore(LocalDateTime.now())) {
            return "fail@该车次已发车";
        }
        Train.Seat seat = leg.seat(o.getSeatType());
        if (seat == null) {
            return "fail@该车次没有所选席别";
        }
        if (leg.left(seat) < o.getTncPassengers().size()) {
            return "fail@余票不足";
        }
        if (needErrand(call) && (approveId == null || approveId < 0)) {
            return "fail@请选择出差单";
        }
        for (TrainOrder other : orders()) {
            if (!other.trainCode.equals(leg.train.code) || !leg.runDay().equals(runDay(other))) {
                continue;
            }
            for (TrainOrder.Ticket t : other.tickets) {
                for (MobileTrainPassenger p : o.getTncPassengers()) {
                    if (active(other, t) && t.cardNum != null && t.cardNum.equalsIgnoreCase(p.getCardNum())) {
                        return "success@乘客" + t.passengerName + "已预订该车次，请勿重复预订";
                    }
                }
            }
        }
        Store store = Store.get();
        TrainOrder order = new TrainOrder();
        order.id = store.nextId();
        order.orderNum = store.nextNo("TR");
        order.userId = u.id;
        order.errandType = u.personal ? "02_ON_PERSONAL" : "01_ON_COMPANY";
        order.status = "CASH_PAYMENT".equals(store.configs(u).get("settleTrain")) ? WAIT_PAY : BOOKED;
        order.trainCode = leg.train.code;
        order.fromStation = leg.from().station;
        order.toStation = leg.to().station;
        order.date = leg.departs().toLocalDate().format(DAY);
        order.seatType = SEATS.get(seat.type);
        order.price = leg.price(seat);
        order.contactName = o.getContactName();
        order.contactPhone = o.getContactPhone();
        order.billId = approveId != null && approveId >= 0 ? approveId : null;
        order.acceptWz = o.getAcceptWzFlag();
        order.bookedTime = LocalDateTime.now().format(TIME);
        if (o.getExtInfo() != null) {
            order.extInfo.putAll(o.getExtInfo());
        }
        for (MobileTrainPassenger p : o.getTncPassengers()) {
            TrainOrder.Ticket t = new TrainOrder.Ticket();
            t.id = store.nextId();
            t.passengerId = p.getPassengerId();
            t.passengerType = p.getPassengerType();
            t.passengerName = p.getPassengerName();
            t.cardType = p.getCardType();
            t.cardNum = p.getCardNum();
            t.mobile = p.getPassengerMobile();
            order.tickets.add(t);
        }
        orders().add(order);
        return "success@" + order.orderNum;
    }

    // ---- orders ----

    /**
     * mobile__findMyTrains(context, token, filter, pageNo, pageSize): the user's orders, newest
     * first, one row per order until it is issued and one per ticket after (dataType "O" / "T"),
     * filtered by the filter's errandType, tenantOrderStatus, bookedTimeStart/End (yyyy-MM-dd) and
     * passengerName.
     */
    static Pagination<MobileTrainUnionOrder> myTrains(HessianCall call) {
        User u = call.user(1);
        MobileTrainUnionOrder f = call.arg(2, MobileTrainUnionOrder.class);
        int pageNo = Math.max(1, call.num(3));
        int pageSize = Math.max(1, call.num(4));
        List<TrainOrder> mine = new ArrayList<TrainOrder>();
        for (TrainOrder o : orders()) {
            if (o.userId == u.id) {
                mine.add(o);
            }
        }
        Collections.sort(mine, new Comparator<TrainOrder>() {
            @Override
            public int compare(TrainOrder a, TrainOrder b) {
                int c = b.bookedTime.compareTo(a.bookedTime);
                return c != 0 ? c : Long.compare(b.id, a.id);
            }
        });
        List<MobileTrainUnionOrder> rows = new ArrayList<MobileTrainUnionOrder>();
        for (TrainOrder o : mine) {
            if (f != null && blank(f.getErrandType()) != null && !f.getErrandType().equals(o.errandType)) {
                continue;
            }
            String booked = o.bookedTime.substring(0, 10);
            if (f != null && (blank(f.getBookedTimeStart()) != null && booked.compareTo(f.getBookedTimeStart()) < 0
                    || blank(f.getBookedTimeEnd()) != null && booked.compareTo(f.getBookedTimeEnd()) > 0)) {
                continue;
            }
            List<TrainOrder.Ticket> each = issued(o) ? o.tickets : Collections.<TrainOrder.Ticket>singletonList(null);
            for (TrainOrder.Ticket t : each) {
                MobileTrainUnionOrder row = row(u, o, t);
                if (f != null && blank(f.getTenantOrderStatus()) != null && !f.getTenantOrderStatus().equals(row.getTenantOrderStatus())
                        || f != null && blank(f.getPassengerName()) != null && !row.getPassengerName().contains(f.getPassengerName())) {
                    continue;
                }
                rows.add(row);
            }
        }
        Pagination<MobileTrainUnionOrder> page = new Pagination<MobileTrainUnionOrder>();
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        page.setItems(new ArrayList<MobileTrainUnionOrder>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        page.setRowsCount(rows.size());
        page.setPagesCount((rows.size() + pageSize - 1) / pageSize);
        return page;
    }

    /** One list row: the order before it is issued (ticket null), else one of its tickets. */
    static MobileTrainUnionOrder row(User u, TrainOrder o, TrainOrder.Ticket t) {
        Leg leg = leg(o);
        String status = t == null ? o.status : t.status;
        List<TrainOrder.Ticket> tickets = t == null ? o.tickets : Collections.singletonList(t);
        MobileTrainUnionOrder r = new MobileTrainUnionOrder();
        r.setDataType(t == null ? "O" : "T");
        r.setDataId(t == null ? o.id : t.id);
        r.setDataNum(o.orderNum);
        r.setUnionOrderId(o.id);
        r.setTenantOrderStatus(status);
        r.setTenantOrderStatusName(STATUS.get(status));
        r.setBookedId(u.id);
        r.setBookedNum(u.code);
        r.setBookedName(u.name);
        r.setBookedTime(stamp(LocalDateTime.parse(o.bookedTime, TIME)));
        r.setErrandType(o.errandType);
        r.setBillId(o.billId);
        r.setTotalAmount(o.price * tickets.size());
        r.setTrainId(o.trainCode);
        r.setTrainNum(o.trainCode);
        r.setFromStationCode(o.fromStation);
        r.setFromStationName(stationName(o.fromStation));
        r.setToStationCode(o.toStation);
        r.setToStationName(stationName(o.toStation));
        r.setStartDate(stamp(leg.departs()));
        r.setStartTime(leg.from().depart);
        r.setStopTime(leg.to().arrive);
        r.setStopDate(stamp(leg.arrives()));
        r.setRunTime(leg.runTime());
        r.setDates(String.valueOf(leg.days()));
        r.setSeatType(o.seatType);
        r.setSeatTypeName(seatName(o.seatType));
        r.setContactName(o.contactName);
        r.setContactPhone(o.contactPhone);
        StringBuilder names = new StringBuilder();
        List<MobileTrainPassenger> passengers = new ArrayList<MobileTrainPassenger>();
        for (TrainOrder.Ticket x : tickets) {
            names.append(names.length() == 0 ? "" : ",").append(x.passengerName);
            passengers.add(passenger(x));
        }
        r.setPassengerName(names.toString());
        r.setPassengerInfoList(passengers);
        boolean ahead = leg.departs().isAfter(LocalDateTime.now());
        r.setIsShowPay(WAIT_PAY.equals(status));
        r.setIsShowCancel(BOOKED.equals(status) || WAIT_PAY.equals(status));
        r.setIsShowChange(ISSUED.equals(status) && ahead);
        r.setIsShowRefund(ISSUED.equals(status) && ahead);
        return r;
    }

    /**
     * mobile__findMyTrainByOrderId(context, token, orderClass, orderId): the user's order (or, for
     * orderClass "T", the order of that ticket with that ticket alone), null when there is none.
     */
    static MobileTrainOrder orderDetail(HessianCall call) {
        User u = call.user(1);
        String orderClass = call.str(2);
        Long id = call.lng(3);
        for (TrainOrder o : orders()) {
            if (o.userId != u.id) {
                continue;
            }
            if ("T".equals(orderClass)) {
                for (TrainOrder.Ticket t : o.tickets) {
                    if (id != null && t.id == id) {
                        return detail(o, t);
                    }
                }
            } else if (id != null && o.id == id) {
                return detail(o, null);
            }
        }
        return null;
    }

    private static MobileTrainOrder detail(TrainOrder o, TrainOrder.Ticket t) {
        Leg leg = leg(o);
        List<TrainOrder.Ticket> tickets = t == null ? o.tickets : Collections.singletonList(t);
        String status = t != null && t.status != null ? t.status : o.status;
        MobileTrainOrder d = new MobileTrainOrder();
        d.setOrderId(o.id);
        d.setOrderNum(o.orderNum);
        d.setTenantOrderStatus(status);
        d.setTenantOrderStatusName(STATUS.get(status));
        d.setTicketPrice(o.price);
        d.setTicketCount((long) tickets.size());
        d.setTotalTicketPrice(o.price * tickets.size());
        d.setActualTotalAmount(o.price * tickets.size());
        d.setContactName(o.contactName);
        d.setContactPhone(o.contactPhone);
        d.setTrainId(o.trainCode);
        d.setTrainNumber(o.trainCode);
        d.setTrainType(type(o.trainCode));
        d.setFromStationCode(o.fromStation);
        d.setFromStation(stationName(o.fromStation));
        d.setToStationCode(o.toStation);
        d.setToStation(stationName(o.toStation));
        d.setSeatType(o.seatType);
        d.setSeatTypeName(seatName(o.seatType));
        d.setStartDate(stamp(leg.departs()));
        d.setStartDateStr(leg.departs().format(DAY));
        d.setStartTime(leg.from().depart);
        d.setStopTime(leg.to().arrive);
        d.setStopDate(stamp(leg.arrives()));
        d.setRunTime(leg.runTime());
        d.setDates(String.valueOf(leg.days()));
        d.setAcceptWzFlag(o.acceptWz);
        if (t != null) {
            d.setCarriageNum(t.carriage);
            d.setSeatNum(t.seat);
        }
        List<MobileTrainPassenger> passengers = new ArrayList<MobileTrainPassenger>();
        for (TrainOrder.Ticket x : tickets) {
            passengers.add(passenger(x));
        }
        d.setPassengers(passengers);
        d.setExtInfo(FlightOrderOps.shownExtInfo(Store.get().user(o.userId).companyId, "TRAIN", o.extInfo));
        return d;
    }

    /** TRAIN_TRAINORDERCANCEL, data {orderId}: the user's order, booked or waiting for payment, becomes cancelled. */
    static Reply cancel(JsonCall call) {
        User u = call.user();
        Long id = call.lng("orderId");
        for (TrainOrder o : orders()) {
            if (o.userId == u.id && id != null && o.id == id) {
                if (!BOOKED.equals(o.status) && !WAIT_PAY.equals(o.status)) {
                    return Reply.refused("订单" + STATUS.get(o.status) + "，不能取消");
                }
                o.status = CANCELLED;
                return Reply.ok(o.orderNum);
            }
        }
        return Reply.refused("订单不存在");
    }

    /**
     * mobile__changeTrainTicket(context, token, MobileTrainTicket): an issued ticket of the user
     * (ticketId) asks to move to the train, stations, day and seat the ticket names, between the
     * same cities, with a seat left; it becomes 改签中. "101" and the reason when refused.
     */
    static MobileCommonResult change(HessianCall call) {
        User u = call.user(1);
        MobileTrainTicket req = call.arg(2, MobileTrainTicket.class);
        TrainOrder o = orderOfTicket(u, req == null ? null : req.getTicketId());
        if (o == null) {
            return result("101", "车票不存在");
        }
        TrainOrder.Ticket t = ticket(o, req.getTicketId());
        if (!ISSUED.equals(t.status)) {
            return result("101", "车票" + STATUS.get(t.status != null ? t.status : o.status) + "，不能改签");
        }
        if (!leg(o).departs().isAfter(LocalDateTime.now())) {
            return result("101", "列车已发车，请到车站办理");
        }
        Leg leg = leg(req.getTrainNumber(), req.getFromStationCode(), req.getToStationCode(), req.getStartDate());
        if (leg == null) {
            return result("101", "所选车次在该日期不经停所选车站");
        }
        if (!cityOf(leg.from().station).equals(cityOf(o.fromStation)) || !cityOf(leg.to().station).equals(cityOf(o.toStation))) {
            return result("101", "改签只能改为相同出发和到达城市的车次");
        }
        if (leg.departs().isBefore(LocalDateTime.now())) {
            return result("101", "所选车次已发车");
        }
        Train.Seat seat = leg.seat(req.getSeatType());
        if (seat == null || leg.left(seat) < 1) {
            return result("101", "所选席别余票不足");
        }
        t.status = CHANGING;
        t.changeTrain = leg.train.code;
        t.changeFrom = leg.from().station;
        t.changeTo = leg.to().station;
        t.changeDate = leg.departs().toLocalDate().format(DAY);
        t.changeSeatType = SEATS.get(seat.type);
        t.changePrice = leg.price(seat);
        t.changeReason = req.getChangeReason();
        return result("001", "改签申请已提交");
    }

    /** mobile__refundTrainTicket(context, token, MobileTrainTicket): an issued ticket of the user (ticketId) becomes 退票中. */
    static MobileCommonResult refund(HessianCall call) {
        User u = call.user(1);
        MobileTrainTicket req = call.arg(2, MobileTrainTicket.class);
        TrainOrder o = orderOfTicket(u, req == null ? null : req.getTicketId());
        if (o == null) {
            return result("101", "车票不存在");
        }
        TrainOrder.Ticket t = ticket(o, req.getTicketId());
        if (!ISSUED.equals(t.status)) {
            return result("101", "车票" + STATUS.get(t.status != null ? t.status : o.status) + "，不能退票");
        }
        if (!leg(o).departs().isAfter(LocalDateTime.now())) {
            return result("101", "列车已发车，请到车站办理");
        }
        t.status = REFUNDING;
        t.refundReason = req.getBackDesc();
        return result("001", "退票申请已提交");
    }

    /**
     * mobile__findOrderApproveHistorysByOrderId(context, token, id, billType, orderClass): per
     * passenger of the order (or ticket, orderClass "T") the order's approval steps as ApproveOps
     * keeps them (finished when it waits on no approver).
     */
    static List<MobileApproveInfo> approveHistory(HessianCall call) {
        User u = call.user(1);
        Long id = call.lng(2);
        String orderClass = call.str(4);
        List<MobileApproveInfo> list = new ArrayList<MobileApproveInfo>();
        for (TrainOrder o : orders()) {
            if (o.userId != u.id || id == null) {
                continue;
            }
            for (TrainOrder.Ticket t : o.tickets) {
                if ("T".equals(orderClass) ? t.id == id : o.id == id) {
                    MobileApproveInfo a = ApproveOps.trainInfo(o);
                    a.setCardType(t.cardType);
                    a.setCardNum(t.cardNum);
                    list.add(a);
                }
            }
        }
        return list;
    }

    // ---- the store ----

    /** The orders; seeded ones given daysAhead get their day from today. */
    static List<TrainOrder> orders() {
        List<TrainOrder> list = Store.get().table("trainOrders", TrainOrder.class);
        synchronized (list) {
            for (TrainOrder o : list) {
                if (o.date == null && o.daysAhead != null) {
                    o.date = LocalDate.now().plusDays(o.daysAhead).format(DAY);
                }
            }
        }
        return list;
    }

    private static TrainOrder orderOfTicket(User u, Long ticketId) {
        for (TrainOrder o : orders()) {
            if (o.userId == u.id && ticketId != null && ticket(o, ticketId) != null) {
                return o;
            }
        }
        return null;
    }

    private static TrainOrder.Ticket ticket(TrainOrder o, long id) {
        for (TrainOrder.Ticket t : o.tickets) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static boolean issued(TrainOrder o) {
        return ISSUED.equals(o.status);
    }

    /** A ticket holds its seat unless it or its order is cancelled or refunded. */
    private static boolean active(TrainOrder o, TrainOrder.Ticket t) {
        String s = t.status != null ? t.status : o.status;
        return !CANCELLED.equals(s) && !REFUNDED.equals(s);
    }

    private static MobileTrainPassenger passenger(TrainOrder.Ticket t) {
        MobileTrainPassenger p = new MobileTrainPassenger();
        p.setPassengerId(t.passengerId);
        p.setPassengerType(t.passengerType);
        p.setPassengerName(t.passengerName);
        p.setCardType(t.cardType);
        p.setCardNum(t.cardNum);
        p.setPassengerMobile(t.mobile);
        return p;
    }

    // ---- timetable ----

    /** A train's run from stop i to stop j leaving stop i on a day. */
    static final class Leg {
        final Train train;
        final int i;
        final int j;
        /** The day the train leaves its first stop. */
        private final LocalDate run;

        Leg(Train train, int i, int j, LocalDate departDay) {
            this.train = train;
            this.i = i;
            this.j = j;
            this.run = departDay.minusDays(train.stops.get(i).day);
        }

        Train.Stop from() {
            return train.stops.get(i);
        }

        Train.Stop to() {
            return train.stops.get(j);
        }

        LocalDate runDay() {
            return run;
        }

        LocalDateTime departs() {
            return run.plusDays(from().day).atTime(LocalTime.parse(from().depart));
        }

        LocalDateTime arrives() {
            return run.plusDays(to().day).atTime(LocalTime.parse(to().arrive));
        }

        /** Days from departure to arrival (0 the same day). */
        long days() {
            return to().day - from().day;
        }

        /** HH:mm on the way. */
        String runTime() {
            long m = Duration.between(departs(), arrives()).toMinutes();
            return String.format("%02d:%02d", m / 60, m % 60);
        }

        /** The seed's price covers the whole run; a part of it costs its share of the time, to half a yuan. */
        double price(Train.Seat s) {
            Train.Stop first = train.stops.get(0);
            Train.Stop last = train.stops.get(train.stops.size() - 1);
            long whole = Duration.between(run.plusDays(first.day).atTime(LocalTime.parse(first.depart)),
                    run.plusDays(last.day).atTime(LocalTime.parse(last.arrive))).toMinutes();
            long part = Duration.between(departs(), arrives()).toMinutes();
            return part >= whole ? s.price : Math.round(s.price * part / whole * 2) / 2.0;
        }

        Train.Seat seat(String code) {
            for (Train.Seat s : train.seats) {
                if (SEATS.get(s.type) != null && SEATS.get(s.type).equals(code)) {
                    return s;
                }
            }
            return null;
        }

        /** The seed's seats less the tickets held on this run. */
        int left(Train.Seat s) {
            int n = s.count;
            for (TrainOrder o : orders()) {
                if (!o.trainCode.equals(train.code) || !run.equals(TrainOps.runDay(o))) {
                    continue;
                }
                for (TrainOrder.Ticket t : o.tickets) {
                    if (SEATS.get(s.type).equals(o.seatType) && active(o, t)) {
                        n--;
                    }
                }
            }
            return Math.max(0, n);
        }
    }

    /** The leg of train code between two stations leaving on the day of startDate (yyyyMMddHHmmss), or null. */
    private static Leg leg(String code, String from, String to, Long startDate) {
        Train t = train(code);
        if (t == null || from == null || to == null || startDate == null) {
            return null;
        }
        int i = -1;
        for (int k = 0; k < t.stops.size(); k++) {
            if (t.stops.get(k).station.equalsIgnoreCase(from) && t.stops.get(k).depart != null) {
                i = k;
            } else if (i >= 0 && t.stops.get(k).station.equalsIgnoreCase(to) && t.stops.get(k).arrive != null) {
                return new Leg(t, i, k, day(startDate));
            }
        }
        return null;
    }

    private static Leg leg(TrainOrder o) {
        return leg(o.trainCode, o.fromStation, o.toStation, stamp(LocalDate.parse(o.date, DAY).atStartOfDay()));
    }

    private static LocalDate runDay(TrainOrder o) {
        Leg l = leg(o);
        return l == null ? null : l.runDay();
    }

    private static Train train(String code) {
        for (Train t : Store.get().trains()) {
            if (t.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return t;
            }
        }
        return null;
    }

    /** G, C, D... as TrainUtil filters by it; a train of digits only is its number. */
    private static String type(String code) {
        return Character.isLetter(code.charAt(0)) ? code.substring(0, 1).toUpperCase() : code;
    }

    private static boolean isOther(String code) {
        return !Arrays.asList("G", "C", "D").contains(type(code));
    }

    /** The city of a station code (the code itself when the server does not know it). */
    private static String cityOf(String code) {
        Station s = Store.get().station(code);
        return s == null ? code : s.cityName;
    }

    private static String stationName(String code) {
        Station s = Store.get().station(code);
        return s == null ? code : s.name;
    }

    private static String seatName(String code) {
        for (Map.Entry<String, String> e : SEATS.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return code;
    }

    // ---- helpers ----

    private static LocalDate day(Long stamp) {
        return LocalDate.parse(String.valueOf(stamp).substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static Long stamp(LocalDateTime t) {
        return Long.valueOf(t.format(STAMP));
    }

    private static String blank(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    private static MobileCommonResult result(String result, String message) {
        MobileCommonResult r = new MobileCommonResult();
        r.setResult(result);
        r.setMessage(message);
        return r;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
