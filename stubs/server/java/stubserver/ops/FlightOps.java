package stubserver.ops;

import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.business.Proxy4DomairMobileSvr;
import com.talletia.etc.model.mobile.MobileAtFlightInfo;
import com.talletia.etc.model.mobile.MobileAtMinPriceRecordBean;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stubserver.HessianCall;
import stubserver.Registry;
import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.City;
import stubserver.data.Flight;
import stubserver.data.FlightOrder;

/**
 * Domestic flights: search by cities and date over the seed's daily flights and their fares
 * (company and personal), the seats left after the orders booked, bargain fares, insurance
 * products, the traveller list, approvers, business-trip bills for booking, and the bookings,
 * which become orders with new numbers in the table flightOrders.
 */
public final class FlightOps {

    private FlightOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__findFlightInfo", FlightOps::findFlightInfo);
        r.hessian(Proxy4DomairMobileSvr.class, "mobile__findPersonalFlightInfo", FlightOps::findFlightInfo);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMinRecordByFAndT", FlightOps::lowestByDate);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findSpecialDynamicDataByDomAir", FlightOps::bargains);
    }

    // ---- search ----

    /** (context, token, MobileFlightQueryParam): the day's flights between the two cities, cheapest first. */
    static MobileAtFlightInfo findFlightInfo(HessianCall call) {
        call.user(1);
        MobileFlightQueryParam q = call.arg(2, MobileFlightQueryParam.class);
        MobileAtFlightInfo info = new MobileAtFlightInfo();
        info.setOwFlightInfo(search(q.getFromAddress(), q.getToAddress(), q.getTakeoffTime()));
        return info;
    }

    /** Days the calendar prices and the bargain list look ahead. */
    static final int DAYS_AHEAD = 60;

    /**
     * The calendar's prices (context, token, from city, to city, and what the app passes as the
     * fifth argument: its errand type, or a yyyy-MM-dd start day): the lowest fare of each coming
     * day that has a flight with seats.
     */
    static List<MobileAtMinPriceRecordBean> lowestByDate(HessianCall call) {
        call.user(1);
        Date start = today();
        String from = call.str(4);
        if (from != null && from.matches("\\d{4}-\\d{2}-\\d{2}")) {
            start = at(java.sql.Date.valueOf(from), "00:00", 0);
        }
        List<MobileAtMinPriceRecordBean> list = new ArrayList<MobileAtMinPriceRecordBean>();
        for (int i = 0; i < DAYS_AHEAD; i++) {
            Date day = at(start, "00:00", i);
            List<MobileOsbAirInfo> flights = search(call.str(2), call.str(3), day);
            if (!flights.isEmpty()) {
                MobileAtMinPriceRecordBean b = new MobileAtMinPriceRecordBean();
                b.setTakeoffDate(day);
                b.setCurMinPrice(flights.get(0).getLowestPrice());
                list.add(b);
            }
        }
        return list;
    }

    /**
     * The bargain list (context, token): for each domestic route, in this month and the next two,
     * the first day with that month's lowest discounted fare.
     */
    static List<MobileMinPriceRecord> bargains(HessianCall call) {
        call.user(1);
        List<MobileMinPriceRecord> list = new ArrayList<MobileMinPriceRecord>();
        Date today = today();
        for (City from : Store.get().cities()) {
            for (City to : Store.get().cities()) {
                if (from == to) {
                    continue;
                }
                MobileMinPriceRecord month = null;
                for (int i = 0; i < DAYS_AHEAD + 31; i++) {
                    Date day = at(today, "00:00", i);
                    if (month != null && !sameMonth(month.getTakeoffDate(), day)) {
                        list.add(month);
                        month = null;
                    }
                    if (monthsBetween(today, day) > 2) {
                        break;
                    }
                    List<MobileOsbAirInfo> flights = search(from.code, to.code, day);
                    if (flights.isEmpty() || flights.get(0).getLowestDiscount() >= 100) {
                        continue;
                    }
                    MobileOsbAirInfo a = flights.get(0);
                    if (month == null || a.getLowestPrice() < month.getCurMinPrice()) {
                        month = bargain(a, day);
                    }
                }
                if (month != null) {
                    list.add(month);
                }
            }
        }
        list.sort(Comparator.comparing(MobileMinPriceRecord::getTakeoffDate).thenComparing(MobileMinPriceRecord::getCurMinPrice));
        return list;
    }

    static MobileMinPriceRecord bargain(MobileOsbAirInfo a, Date day) {
        MobileMinPriceRecord r = new MobileMinPriceRecord();
        r.setFromCity(a.getFromCity());
        r.setFromCityName(a.getFromCityName());
        r.setToCity(a.getToCity());
        r.setToCityName(a.getToCityName());
        r.setTakeoffDate(day);
        r.setCurMinPrice(Math.round(a.getLowestPrice()));
        r.setCurMinDiscount(Math.round(a.getLowestDiscount()));
        r.setCurAirline(a.getAirline());
        r.setAirlineCompany(a.getAirlineCompanyName());
        r.setCurFlightNo(a.getFltno());
        r.setCurCabin(a.getCabin());
        return r;
    }

    static boolean sameMonth(Date a, Date b) {
        return monthsBetween(a, b) == 0;
    }

    static int monthsBetween(Date a, Date b) {
        Calendar x = Calendar.getInstance();
        x.setTime(a);
        Calendar y = Calendar.getInstance();
        y.setTime(b);
        return (y.get(Calendar.YEAR) - x.get(Calendar.YEAR)) * 12 + y.get(Calendar.MONTH) - x.get(Calendar.MONTH);
    }

    static Date today() {
        return at(new Date(), "00:00", 0);
    }

    /** Domestic flights from city to city departing on day that have not left yet and still have seats. */
    static List<MobileOsbAirInfo> search(String fromCity, String toCity, Date day) {
        List<MobileOsbAirInfo> list = new ArrayList<MobileOsbAirInfo>();
        City from = fromCity == null ? null : Store.get().city(fromCity);
        City to = toCity == null ? null : Store.get().city(toCity);
        if (from == null || to == null || from.overseas || to.overseas || day == null) {
            return list;
        }
        for (Flight f : Store.get().flights()) {
            Airport dep = Store.get().airport(f.from);
            Airport arr = Store.get().airport(f.to);
            if (dep != null && arr != null && dep.cityCode.equals(from.code) && arr.cityCode.equals(to.code)) {
                MobileOsbAirInfo a = airInfo(f, dep, arr, from, to, day);
                if (a != null) {
                    list.add(a);
                }
            }
        }
        list.sort(Comparator.comparing(MobileOsbAirInfo::getLowestPrice));
        return list;
    }

    /** The flight on day with the cabins that still have seats, or null when it has left or is full. */
    static MobileOsbAirInfo airInfo(Flight f, Airport dep, Airport arr, City from, City to, Date day) {
        Date takeoff = at(day, f.depTime, 0);
        if (takeoff.before(new Date())) {
            return null;
        }
        double fullPrice = fullEconomy(f);
        List<MobileOsbAirCapsuleInfo> caps = new ArrayList<MobileOsbAirCapsuleInfo>();
        MobileOsbAirCapsuleInfo lowest = null;
        for (Flight.Fare fare : f.fares) {
            int left = fare.seats - booked(f.flightNo, takeoff, fare.cabin);
            if (left <= 0) {
                continue;
            }
            MobileOsbAirCapsuleInfo c = new MobileOsbAirCapsuleInfo();
            c.setFreightId(freightId(f, takeoff, fare));
            c.setCabin(fare.cabin);
            c.setBaseCabin(fare.cabin);
            c.setCabinGradeName(gradeName(fare.cabinClass));
            c.setFlightType("SINGLE");
            c.setTicketPrice(fare.price);
            c.setInitTicketPrice(fare.price);
            c.setFinallyPrice(fare.price);
            c.setDiscount(discount(fare));
            c.setAirportPrice(fare.tax);
            c.setFuelPrice(0.0);
            c.setChildAirportPrice(0.0);
            c.setChildFuelPrice(0.0);
            c.setBabyAirportPrice(0.0);
            c.setBabyFuelPrice(0.0);
            c.setScapNum(left > 9 ? ">9" : String.valueOf(left));
            c.setChangPolicy(fare.rule);
            c.setBackPolicy(fare.rule);
            c.setSignPolicy(fare.rule.contains("不得") && fare.rule.contains("签") ? "不得签转" : "可签转");
            c.setNeedCheckPriceFlag("N");
            caps.add(c);
            if (lowest == null || c.getFinallyPrice() < lowest.getFinallyPrice()) {
                lowest = c;
            }
        }
        if (lowest == null) {
            return null;
        }
        MobileOsbAirInfo a = new MobileOsbAirInfo();
        a.setFltno(f.flightNo);
        a.setAirline(f.airline);
        a.setAirlineCompanyName(f.airlineName);
        a.setPlaneType(f.plane);
        a.setPlanesty(f.plane);
        a.setMeal(f.meal ? "有餐食" : null);
        a.setStopnum("0");
        a.setTakeoffDate(takeoff);
        a.setLandDate(at(day, f.arrTime, f.arrDays));
        a.setTakeoffTime(f.depTime.replace(":", ""));
        a.setLandingTime(f.arrTime.replace(":", ""));
        a.setTakeoffPort(dep.code);
        a.setTakeoffPortName(dep.name);
        a.setLandingPort(arr.code);
        a.setLandingPortName(arr.name);
        a.setFromCity(from.code);
        a.setFromCityName(from.name);
        a.setToCity(to.code);
        a.setToCityName(to.name);
        a.setStandardPrice(fullPrice);
        a.setCapList(caps);
        a.setCabin(lowest.getCabin());
        a.setCabinGradeName(lowest.getCabinGradeName());
        a.setDiscount(lowest.getDiscount());
        a.setTicketPrice(lowest.getTicketPrice());
        a.setFinallyPrice(lowest.getFinallyPrice());
        a.setLowestPrice(lowest.getFinallyPrice());
        a.setLowestDiscount(lowest.getDiscount());
        a.setAirportPrice(lowest.getAirportPrice());
        a.setFuelPrice(lowest.getFuelPrice());
        a.setScapNum(lowest.getScapNum());
        a.setChangPolicy(lowest.getChangPolicy());
        a.setBackPolicy(lowest.getBackPolicy());
        a.setSignPolicy(lowest.getSignPolicy());
        a.setChildAirportPrice(0.0);
        a.setChildFuelPrice(0.0);
        a.setBabyAirportPrice(0.0);
        a.setBabyFuelPrice(0.0);
        return a;
    }

    /** The full economy fare (the price the child and infant fares are computed from). */
    static double fullEconomy(Flight f) {
        double full = 0;
        for (Flight.Fare fare : f.fares) {
            if ("ECONOMY".equals(fare.cabinClass) && fare.discount >= 1.0) {
                return fare.price;
            }
            if ("ECONOMY".equals(fare.cabinClass)) {
                full = Math.max(full, fare.price / fare.discount);
            }
        }
        return full;
    }

    /** The app's discount scale: 100 is the full fare of the cabin's class, 75 a quarter off. */
    static double discount(Flight.Fare fare) {
        return "ECONOMY".equals(fare.cabinClass) ? Math.round(fare.discount * 100) : 100;
    }

    static String gradeName(String cabinClass) {
        return "FIRST".equals(cabinClass) ? "头等舱" : "BUSINESS".equals(cabinClass) ? "公务舱" : "经济舱";
    }

    /** One number for a cabin of a flight on a day, as the app hands it back (yyMMdd, flight, cabin). */
    static long freightId(Flight f, Date takeoff, Flight.Fare fare) {
        Calendar c = Calendar.getInstance();
        c.setTime(takeoff);
        return (c.get(Calendar.YEAR) % 100 * 10000L + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH)) * 1000000L
                + Math.abs((f.flightNo + fare.cabin).hashCode() % 1000000);
    }

    /** Passengers already booked on the flight's cabin for that departure (orders not cancelled). */
    static int booked(String flightNo, Date takeoff, String cabin) {
        int n = 0;
        for (FlightOrder o : Store.get().table("flightOrders", FlightOrder.class)) {
            if (!FlightOrder.CANCELLED.equals(o.status) && flightNo.equals(o.flightNo) && cabin.equals(o.cabin)
                    && sameDay(o.takeoffDate, takeoff)) {
                n += o.passengerCount();
            }
        }
        return n;
    }

    static boolean sameDay(Date a, Date b) {
        Calendar x = Calendar.getInstance();
        x.setTime(a);
        Calendar y = Calendar.getInstance();
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    /** day's date at time HH:mm, plus days. */
    static Date at(Date day, String time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
