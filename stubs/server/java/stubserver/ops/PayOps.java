package stubserver.ops;

import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileAtMinPriceRecordBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubserver.HessianCall;
import stubserver.Registry;
import stubserver.Store;
import stubserver.data.Airport;
import stubserver.data.Flight;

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
