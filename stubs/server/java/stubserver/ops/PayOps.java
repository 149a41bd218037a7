package stubserver.ops;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileAtMinPriceRecordBean;
import com.talletia.pub.common.data.bean.CommonResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.Json;
import stubserver.Registry;
import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.Flight;
import stubserver.data.Payment;
import stubserver.data.User;

/**
 * What the shared screens ask for: the date picker's lowest fare a day (NewCalendarActivity) and the
 * pay screen's pay numbers and pay states (PayChoiceActivity).
 */
public final class PayOps {

    /** How many days ahead, from today, the lowest fares are given. */
    static final int FARE_DAYS = 90;

    private PayOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMinRecordByFAndT", PayOps::lowestFares);
        r.hessian(BusinessCenter4Mobile.class, "mobile__getPayInfNum", PayOps::payNumber);
    }

    /**
     * HessianAgent.getPayInfNum: (context, token, order number). Starts a UnionPay payment of the
     * amount the user's order comes to and answers its pay number (tn) as the message; an order the
     * user does not have is refused ("101").
     */
    static CommonResult payNumber(HessianCall call) {
        User u = call.user(1);
        JsonObject order = order(call.str(2), u);
        if (order == null) {
            return CommonResult.makeFailure("订单不存在");
        }
        Store store = Store.get();
        Payment p = new Payment();
        p.payNo = store.nextNo("TN");
        p.orderNum = call.str(2);
        p.userId = u.id;
        p.channel = "UNIONPAY";
        p.amount = amount(order);
        p.created = new Date();
        store.table("payments", Payment.class).add(p);
        return CommonResult.makeSuccess(p.payNo);
    }

    /**
     * The user's order with that number, from any order table the booking operations keep (tables
     * named ...Orders, their records numbered orderNum or orderNo and owned by userId), as JSON.
     */
    static JsonObject order(String number, User u) {
        if (number == null) {
            return null;
        }
        for (Map.Entry<String, List<?>> t : Store.get().tables().entrySet()) {
            if (!t.getKey().endsWith("Orders")) {
                continue;
            }
            for (Object record : new ArrayList<Object>(t.getValue())) {
                JsonObject o = Json.GSON.toJsonTree(record).getAsJsonObject();
                if ((number.equals(string(o, "orderNum")) || number.equals(string(o, "orderNo")))
                        && o.has("userId") && o.get("userId").getAsLong() == u.id) {
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * What an order comes to: its totalAmount or amount, else its price a ticket (price, or
     * ticketPrice plus taxes) times its tickets or passengers.
     */
    static double amount(JsonObject o) {
        for (String total : new String[] {"totalAmount", "amount"}) {
            if (o.has(total) && o.get(total).isJsonPrimitive()) {
                return o.get(total).getAsDouble();
            }
        }
        double each = number(o, "price") + number(o, "ticketPrice") + number(o, "taxes");
        for (String people : new String[] {"tickets", "passengers"}) {
            if (o.has(people) && o.get(people).isJsonArray() && o.getAsJsonArray(people).size() > 0) {
                return each * o.getAsJsonArray(people).size();
            }
        }
        return each;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static double number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    /**
     * HessianAgent.findDateLowestPriceFlight: (context, token, from city code, to city code,
     * errand type). For each day from today on, the lowest fare with seats left among the daily
     * flights between the two cities' airports; today only counts flights not yet gone. Days
     * without such a flight are left out.
     */
    static List<MobileAtMinPriceRecordBean> lowestFares(HessianCall call) {
        call.user(1);
        Store store = Store.get();
        List<String> from = airports(store, call.str(2));
        List<String> to = airports(store, call.str(3));
        Calendar now = Calendar.getInstance();
        String nowTime = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<MobileAtMinPriceRecordBean> records = new ArrayList<MobileAtMinPriceRecordBean>();
        for (int i = 0; i < FARE_DAYS; i++) {
            Double min = null;
            for (Flight f : store.flights()) {
                if (!from.contains(f.from) || !to.contains(f.to) || (i == 0 && f.depTime.compareTo(nowTime) <= 0)) {
                    continue;
                }
                for (Flight.Fare fare : f.fares) {
                    if (fare.seats > 0 && (min == null || fare.price < min)) {
                        min = fare.price;
                    }
                }
            }
            if (min != null) {
                MobileAtMinPriceRecordBean b = new MobileAtMinPriceRecordBean();
                b.setTakeoffDate(new Date(day.getTimeInMillis()));
                b.setCurMinPrice(min);
                records.add(b);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return records;
    }

    /** The enabled airports of a city code. */
    private static List<String> airports(Store store, String code) {
        List<String> codes = new ArrayList<String>();
        for (Airport a : store.airports()) {
            if (a.enabled && a.cityCode.equals(code)) {
                codes.add(a.code);
            }
        }
        return codes;
    }
}
