/*
 * Answers the app's domestic-flight calls from the shared Store: register binds each Hessian
 * method name or JSON operation code to a handler, and the handlers read the stored cities,
 * airports, flights, travellers, addresses and trip bills. Search builds each flight's cabin list
 * for one day through airInfo, where the seats left are the fare's seats minus the passengers of
 * non-cancelled orders in the flightOrders table for the same flight, cabin and day, so every
 * stored booking shrinks later search results. All booking handlers pass into the synchronized
 * book method, which checks every leg before it stores any order. It then numbers the orders in
 * turn and gives each the first one's number as its group. A trip bill created along with a
 * booking is added to TripOps' bill list only when book succeeds.
 */
package stubserver.ops;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.business.Proxy4DomairMobileSvr;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileAtFlightInfo;
import com.talletia.etc.model.mobile.MobileCommonAddress;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileJourneyInfo;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobilePassengerInsurance;
import com.talletia.etc.model.mobile.MobileUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stubserver.HessianCall;
import stubserver.JsonCall;
import stubserver.Reply;
import stubserver.Registry;
import stubserver.Store;
import stubserver.data.Address;
import stubserver.data.Airport;
import stubserver.data.City;
import stubserver.data.ErrandBill;
import stubserver.data.Flight;
import stubserver.data.FlightOrder;
import stubserver.data.InsuranceProduct;
import stubserver.data.Passenger;
import stubserver.data.User;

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
        r.hessian(BusinessCenter4Mobile.class, "mobile__findSpecialDynamicDataByDomAir", FlightOps::bargains);
        r.json("DOMAIR_FINDINSURANCES", FlightOps::insurances);
        r.json("ETC_FINDAPPROVERS", FlightOps::approvers);
        r.json("ETC_COMMONPASSENGERLIST", FlightOps::passengers);
        r.hessian(BusinessCenter4Mobile.class, "mobile__saveCommonPassenger", FlightOps::savePassenger);
        r.hessian(BusinessCenter4Mobile.class, "mobile__deleteCommonPassenger", FlightOps::deletePassenger);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findUserInfoWithCardNo", FlightOps::findUsers);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findCommonAddresses", FlightOps::addresses);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyErrandsForBook", FlightOps::errandsForBook);
        r.hessian(BusinessCenter4Mobile.class, "mobile__bookAirTicket4SelectedErrand", FlightOps::bookForErrand);
        r.hessian(BusinessCenter4Mobile.class, "mobile__bookAirTicketWithErrandBill", FlightOps::bookWithNewErrand);
        r.hessian(BusinessCenter4Mobile.class, "mobile__bookAirTicket", FlightOps::bookCompany);
        r.hessian(BusinessCenter4Mobile.class, "mobile__bookCpAirTicket", FlightOps::bookCash);
        r.hessian(Proxy4DomairMobileSvr.class, "mobile__bookPersonalAirTicket", FlightOps::bookPersonal);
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

    /** Days the bargain list looks ahead (this month and the next two). */
    static final int DAYS_AHEAD = 91;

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
                for (int i = 0; i < DAYS_AHEAD; i++) {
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
        a.setFromTerminal(f.terminalDep);
        a.setLandingPort(arr.code);
        a.setLandingPortName(arr.name);
        a.setToTerminal(f.terminalArr);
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

    // ---- order form: insurance, approvers, travellers, addresses ----

    /**
     * The insurance products on sale on the takeoff day for the errand type (data {errandType,
     * takeoffDate, bundInsurance, insuranceType, insuranceFee}); a fare that bundles insurance
     * offers only its own product at its fee. None when the user's company does not let users
     * choose insurance (config enabledSelectInsure N).
     */
    static Reply insurances(JsonCall call) {
        User u = call.user();
        List<MobileInsuranceProduct> list = new ArrayList<MobileInsuranceProduct>();
        if ("N".equals(Store.get().configs(u).get("enabledSelectInsure"))) {
            return Reply.ok(list);
        }
        Date day = call.str("takeoffDate") == null ? today() : java.sql.Date.valueOf(call.str("takeoffDate"));
        boolean bundled = Boolean.parseBoolean(call.str("bundInsurance"));
        for (InsuranceProduct ip : Store.get().table("insuranceProducts", InsuranceProduct.class)) {
            if (!ip.errandTypes.contains(call.str("errandType")) || day.before(ip.from) || day.after(ip.to)
                    || bundled && !ip.code.equals(call.str("insuranceType"))) {
                continue;
            }
            MobileInsuranceProduct p = new MobileInsuranceProduct();
            p.setInsuranceCode(ip.code);
            p.setInsuranceName(ip.name);
            p.setPrice(bundled && call.str("insuranceFee") != null ? Double.valueOf(call.str("insuranceFee")) : ip.price);
            p.setBuyDesc(ip.buyDesc);
            list.add(p);
        }
        return Reply.ok(list);
    }

    /**
     * The approvers of the employees in data {operationType, ids "id/id"}: one level for each of an
     * employee's approvers, in order (an employee without approvers is left out).
     */
    static Reply approvers(JsonCall call) {
        User u = call.user();
        JsonArray out = new JsonArray();
        String ids = call.str("ids");
        for (String id : ids == null ? new String[0] : ids.split("/")) {
            User e = id.trim().matches("\\d+") ? Store.get().user(Long.parseLong(id.trim())) : null;
            if (e == null || e.companyId != u.companyId || e.approverIds.isEmpty()) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("employeeId", e.id);
            bean.addProperty("approveLevels", e.approverIds.size());
            JsonArray levels = new JsonArray();
            for (int i = 0; i < e.approverIds.size(); i++) {
                User a = Store.get().user(e.approverIds.get(i));
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("name", a.name);
                o.addProperty("approveLevel", i + 1);
                JsonArray level = new JsonArray();
                level.add(o);
                levels.add(level);
            }
            bean.add("approvers", levels);
            out.add(bean);
        }
        return Reply.ok(out);
    }

    /** The signed-in user's frequent travellers. */
    static Reply passengers(JsonCall call) {
        User u = call.user();
        List<MobileCommonPassenger> list = new ArrayList<MobileCommonPassenger>();
        for (Passenger p : Store.get().passengers()) {
            if (p.ownerId == u.id) {
                list.add(commonPassenger(p));
            }
        }
        return Reply.ok(list);
    }

    static MobileCommonPassenger commonPassenger(Passenger p) {
        MobileCommonPassenger c = new MobileCommonPassenger();
        c.setUsefulPassengerId(p.id);
        c.setPassengerId(p.id);
        c.setEmployeeId(p.employeeId);
        c.setSelfEmployeeId(p.employeeId);
        c.setPassengerType(p.employeeId != null ? "EMPLOYEE" : "RELATIVE");
        c.setOwnerName(p.name);
        c.setFirstName(p.firstName);
        c.setLastName(p.lastName);
        c.setSex(p.sex);
        if (p.birthday != null) {
            c.setBirthday(Long.valueOf(p.birthday.replace("-", "") + "000000"));
        }
        c.setNationality(p.nationality);
        c.setCardType(p.cardType);
        c.setCardNum(p.cardNo);
        c.setBirthplace(p.birthplace);
        if (p.cardExpiry != null) {
            c.setInvalidDate(Long.valueOf(p.cardExpiry.replace("-", "") + "000000"));
        }
        c.setMobilePhone(p.mobile);
        c.setEmail(p.email);
        return c;
    }

    /**
     * (context, token, MobileCommonPassenger): adds the traveller to the user's list, or changes the
     * one its usefulPassengerId (or passengerId) names; "success", or "fail@" and the reason.
     */
    static String savePassenger(HessianCall call) {
        User u = call.user(1);
        MobileCommonPassenger c = call.arg(2, MobileCommonPassenger.class);
        if (c == null || blank(c.getOwnerName())) {
            return "fail@乘客姓名不能为空";
        }
        if (blank(c.getCardType()) || blank(c.getCardNum())) {
            return "fail@证件类型和证件号码不能为空";
        }
        Long id = c.getUsefulPassengerId() != null ? c.getUsefulPassengerId() : c.getPassengerId();
        Passenger p = null;
        for (Passenger q : Store.get().passengers()) {
            if (q.ownerId == u.id && id != null && q.id == id) {
                p = q;
            } else if (q.ownerId == u.id && c.getCardNum().equals(q.cardNo) && c.getCardType().equals(q.cardType)
                    && (id == null || q.id != id)) {
                return "fail@常用乘客中已有该证件号码";
            }
        }
        if (p == null) {
            if (id != null) {
                return "fail@常用乘客不存在";
            }
            p = new Passenger();
            p.id = Store.get().nextId();
            p.ownerId = u.id;
            p.nationality = "CN";
            p.type = "ADT";
            Store.get().passengers().add(p);
        }
        p.employeeId = c.getSelfEmployeeId() != null ? c.getSelfEmployeeId() : c.getEmployeeId();
        p.name = c.getOwnerName();
        p.cardType = c.getCardType();
        p.cardNo = c.getCardNum();
        p.mobile = c.getMobilePhone();
        p.email = c.getEmail() != null ? c.getEmail() : p.email;
        if (c.getBirthday() != null && c.getBirthday() > 0) {
            String b = String.valueOf(c.getBirthday());
            p.birthday = b.substring(0, 4) + "-" + b.substring(4, 6) + "-" + b.substring(6, 8);
        }
        return "success";
    }

    /** (context, token, passenger id): "Success", or "fail@" and the reason. */
    static String deletePassenger(HessianCall call) {
        User u = call.user(1);
        Long id = call.lng(2);
        for (java.util.Iterator<Passenger> it = Store.get().passengers().iterator(); it.hasNext(); ) {
            Passenger p = it.next();
            if (p.ownerId == u.id && id != null && p.id == id) {
                it.remove();
                return "Success";
            }
        }
        return "fail@常用乘客不存在";
    }

    /** (context, token, keywords): the colleagues whose name, login or card number contains the keywords. */
    static List<MobileUserInfo> findUsers(HessianCall call) {
        User u = call.user(1);
        String k = call.str(2) == null ? "" : call.str(2).trim();
        List<MobileUserInfo> list = new ArrayList<MobileUserInfo>();
        for (User e : Store.get().users()) {
            if (e.companyId == u.companyId && !e.personal && !k.isEmpty()
                    && (e.name.contains(k) || e.code.contains(k) || e.cardNo != null && e.cardNo.contains(k))) {
                list.add(LoginOps.userInfo(e, null));
            }
        }
        return list;
    }

    /** (context, token): the user's delivery addresses, the default first. */
    static List<MobileCommonAddress> addresses(HessianCall call) {
        User u = call.user(1);
        List<MobileCommonAddress> list = new ArrayList<MobileCommonAddress>();
        for (Address a : Store.get().table("commonAddresses", Address.class)) {
            if (a.userId == u.id) {
                MobileCommonAddress m = new MobileCommonAddress();
                m.setAddressId(a.id);
                m.setRecipientName(a.recipientName);
                m.setMobilePhone(a.mobilePhone);
                m.setProvince(a.province);
                m.setCity(a.city);
                m.setDistrict(a.district);
                m.setAddress(a.address);
                m.setZip(a.zip);
                list.add(a.preferred ? 0 : list.size(), m);
            }
        }
        return list;
    }

    // ---- business-trip bills ----

    /**
     * (context, token, "INLAND" or "OVERSEAS", count): the approved (300_WAIT_SUMMARY) trip bills of
     * errandBills the user applied for or travels on, of that journey type (none asked: INLAND),
     * newest first; each with its journeys as "from-to" joined by ";" (the pickers split on ";").
     */
    static List<MobileErrandBill> errandsForBook(HessianCall call) {
        User u = call.user(1);
        String type = blank(call.str(2)) ? "INLAND" : call.str(2);
        int count = call.num(3);
        List<MobileErrandBill> list = new ArrayList<MobileErrandBill>();
        for (ErrandBill b : TripOps.mine(u, (MobileApproveListPara) null)) {
            if (list.size() < count && ErrandBill.APPROVED.equals(b.status)
                    && type.equals(b.journeyType == null ? "INLAND" : b.journeyType)) {
                MobileErrandBill m = TripOps.full(b);
                StringBuilder info = new StringBuilder();
                for (ErrandBill.Journey j : b.journeys) {
                    info.append(info.length() > 0 ? ";" : "").append(j.fromCity).append("-").append(j.toCity);
                }
                m.setJourneyInfo(info.toString());
                list.add(m);
            }
        }
        return list;
    }

    // ---- booking ----

    /** Company booking on an approved trip bill of the user's (context, token, bill id, orders). */
    static String bookForErrand(HessianCall call) {
        User u = call.user(1);
        Long billId = call.lng(2);
        ErrandBill trip = null;
        for (ErrandBill b : TripOps.bills()) {
            if (billId != null && b.id == billId && TripOps.mine(u, b)) {
                trip = b;
            }
        }
        if (trip == null) {
            return "fail@出差单不存在";
        }
        if (!ErrandBill.APPROVED.equals(trip.status)) {
            return "fail@出差单未审批通过，不能预订";
        }
        return book(u, orders(call, 3), false, false, trip);
    }

    /**
     * Company booking with a new trip bill (context, token, orders, needTbm, MobileErrandBillNew,
     * journeys): the bill is stored in errandBills with its custom fields, waiting for the user's
     * approvers, and the orders belong to it.
     */
    @SuppressWarnings("unchecked")
    static String bookWithNewErrand(HessianCall call) {
        User u = call.user(1);
        MobileErrandBillNew bill = call.arg(4, MobileErrandBillNew.class);
        List<MobileJourneyInfo> journeys = (List<MobileJourneyInfo>) call.arg(5);
        if (bill == null || journeys == null || journeys.isEmpty()) {
            return "fail@出差单行程不能为空";
        }
        ErrandBill t = new ErrandBill();
        t.id = Store.get().nextId();
        t.billNum = Store.get().nextNo("TB");
        t.userId = u.id;
        t.employeeId = u.id;
        t.createdName = u.name;
        t.employeeName = u.name;
        t.status = ErrandBill.PENDING;
        t.reason = bill.getReason();
        t.journeyType = blank(bill.getJourneyType()) ? "INLAND" : bill.getJourneyType();
        t.submitDate = new Date();
        t.approverIds.addAll(u.approverIds);
        if (bill.getExtInfo() != null) {
            t.extInfo.putAll(bill.getExtInfo());
        }
        for (MobileJourneyInfo j : journeys) {
            ErrandBill.Journey b = new ErrandBill.Journey();
            b.fromCity = j.getFromCity();
            b.toCity = j.getToCity();
            b.startDate = j.getStartDate();
            b.endDate = j.getEndDate();
            b.trafficTool = j.getTrafficTool();
            t.journeys.add(b);
            t.startDate = t.startDate == null || j.getStartDate().before(t.startDate) ? j.getStartDate() : t.startDate;
            t.endDate = t.endDate == null || j.getEndDate().after(t.endDate) ? j.getEndDate() : t.endDate;
            t.journeyInfo = (t.journeyInfo == null ? "" : t.journeyInfo + "|") + b.fromCity + "-" + b.toCity;
        }
        String r = book(u, orders(call, 2), false, false, t);
        if (r.startsWith("success")) {
            TripOps.log(t, "SUBMIT", "提交", u);
            TripOps.bills().add(t);
        }
        return r;
    }

    /** Company booking without a trip bill (context, token, orders, isCrateNewErrand, errandParam). */
    static String bookCompany(HessianCall call) {
        return book(call.user(1), orders(call, 2), false, false, null);
    }

    /** Booking paid on the spot (context, token, orders, needInvoice): the order waits for payment. */
    static String bookCash(HessianCall call) {
        return book(call.user(1), orders(call, 2), true, Boolean.TRUE.equals(call.arg(3)), null);
    }

    /** Personal booking (context, token, orders, isCrateNewErrand): paid on the spot. */
    static String bookPersonal(HessianCall call) {
        return book(call.user(1), orders(call, 2), true, false, null);
    }

    @SuppressWarnings("unchecked")
    static List<MobileAirTicketOrderNew> orders(HessianCall call, int i) {
        List<MobileAirTicketOrderNew> list = (List<MobileAirTicketOrderNew>) call.arg(i);
        return list == null ? new ArrayList<MobileAirTicketOrderNew>() : list;
    }

    /**
     * Checks the legs against the schedule, the seats left and the passengers, prices them from
     * the fares and the insurance products, and stores one order a leg: "success@" and the first
     * leg's order number (the group's), or "fail@" and the reason.
     */
    static synchronized String book(User u, List<MobileAirTicketOrderNew> orders, boolean cash, boolean invoice, ErrandBill trip) {
        if (orders.isEmpty()) {
            return "fail@没有要预订的航班";
        }
        List<FlightOrder> made = new ArrayList<FlightOrder>();
        for (MobileAirTicketOrderNew o : orders) {
            MobileOsbAirInfo a = o.getAirInfo();
            if (a == null || a.getFltno() == null || a.getTakeoffDate() == null || a.getCabin() == null) {
                return "fail@航班信息不完整";
            }
            Flight f = flight(a.getFltno());
            Flight.Fare fare = f == null ? null : fare(f, a.getCabin());
            Date takeoff = f == null ? null : at(a.getTakeoffDate(), f.depTime, 0);
            if (fare == null || !sameDay(takeoff, a.getTakeoffDate())) {
                return "fail@航班" + a.getFltno() + "没有" + a.getCabin() + "舱";
            }
            if (takeoff.before(new Date())) {
                return "fail@航班" + a.getFltno() + "已起飞";
            }
            List<MobilePassenger> ps = o.getPassengers();
            if (ps == null || ps.isEmpty()) {
                return "fail@乘机人未添加";
            }
            if (blank(o.getContactName()) || blank(o.getContactMobile())) {
                return "fail@联系人信息不完整";
            }
            int left = fare.seats - booked(f.flightNo, takeoff, fare.cabin);
            if (ps.size() > left) {
                return "fail@航班" + f.flightNo + "的" + fare.cabin + "舱余票不足，仅剩" + Math.max(left, 0) + "张";
            }
            double tickets = 0;
            double insurance = 0;
            for (MobilePassenger p : ps) {
                if (blank(p.getEmployeeName()) || blank(p.getCardType()) || blank(p.getCardId())) {
                    return "fail@乘机人姓名和证件不能为空";
                }
                String type = p.getTicketType() == null ? "ADULT" : p.getTicketType();
                double full = fullEconomy(f);
                tickets += "CHILD".equals(type) ? Math.round(full / 20) * 10 : "BABY".equals(type) ? Math.round(full / 100) * 10
                        : fare.price + fare.tax;
                for (MobilePassengerInsurance pi : p.getGoInsurances() == null ? new ArrayList<MobilePassengerInsurance>()
                        : p.getGoInsurances()) {
                    InsuranceProduct ip = insurance(pi.getInsuranceCode());
                    if (ip == null) {
                        return "fail@保险产品" + pi.getInsuranceCode() + "不存在";
                    }
                    insurance += ip.price * (pi.getInsuranceCount() == null ? 1 : pi.getInsuranceCount());
                }
            }
            FlightOrder fo = new FlightOrder();
            fo.id = Store.get().nextId();
            fo.userId = u.id;
            fo.companyId = u.companyId;
            fo.errandType = u.personal ? "02_ON_PERSONAL" : "01_ON_COMPANY";
            fo.cashPayment = cash;
            fo.needInvoice = invoice || o.getCommonAddress() != null;
            fo.createdAt = new Date();
            fo.flightNo = f.flightNo;
            fo.cabin = fare.cabin;
            fo.takeoffDate = takeoff;
            fo.ticketAmount = tickets;
            fo.insuranceAmount = insurance;
            fo.totalAmount = tickets + insurance;
            fo.order = o;
            if (trip != null) {
                fo.errandId = trip.id;
                fo.errandBillNum = trip.billNum;
            }
            boolean approve = false;
            for (MobilePassenger p : ps) {
                approve |= p.getFirstApproverId() != null;
            }
            fo.status = cash ? FlightOrder.WAIT_PAY : approve ? FlightOrder.WAIT_APPROVE : FlightOrder.WAIT_TICKET;
            fo.statusName = cash ? "待支付" : approve ? "待审批" : "待出票";
            made.add(fo);
        }
        String group = null;
        for (FlightOrder fo : made) {
            fo.orderNo = Store.get().nextNo("DA");
            group = group == null ? fo.orderNo : group;
            fo.groupNo = group;
            Store.get().table("flightOrders", FlightOrder.class).add(fo);
        }
        return "success@" + group;
    }

    static Flight flight(String flightNo) {
        for (Flight f : Store.get().flights()) {
            if (f.flightNo.equals(flightNo)) {
                return f;
            }
        }
        return null;
    }

    static Flight.Fare fare(Flight f, String cabin) {
        for (Flight.Fare fare : f.fares) {
            if (fare.cabin.equals(cabin)) {
                return fare;
            }
        }
        return null;
    }

    static InsuranceProduct insurance(String code) {
        for (InsuranceProduct ip : Store.get().table("insuranceProducts", InsuranceProduct.class)) {
            if (ip.code.equals(code)) {
                return ip;
            }
        }
        return null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
