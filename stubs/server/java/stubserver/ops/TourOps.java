package stubserver.ops;

import com.talletia.base.service.util.Pagination;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.GroupTour;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.TourActivitiesItem;
import com.talletia.etc.model.mobile.TourCalendarSchedule;
import com.talletia.etc.model.mobile.TourCommonListItem;
import com.talletia.etc.model.mobile.TourCommonPrice;
import com.talletia.etc.model.mobile.TourGraphicTrip;
import com.talletia.etc.model.mobile.TourGraphicTripDescription;
import com.talletia.etc.model.mobile.TourImageCommonItem;
import com.talletia.etc.model.mobile.TourOrder;
import com.talletia.etc.model.mobile.TourOrderDetail;
import com.talletia.etc.model.mobile.TourPassenger;
import com.talletia.etc.model.mobile.TourPreOrder;
import com.talletia.etc.model.mobile.TourProductInfo;
import com.talletia.etc.model.mobile.TourTravelRange;
import com.talletia.etc.model.mobile.TourWaitPayOrder;
import com.talletia.etc.model.mobile.TravelPicEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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
import stubserver.data.ErrandBill;
import stubserver.data.Passenger;
import stubserver.data.Tour;
import stubserver.data.TourBooking;
import stubserver.data.TourCatalog;
import stubserver.data.TourInfo;
import stubserver.data.User;

/**
 * Tours (the TOURE_* flags of ParamsUtil): the home's banner and catalogues, a catalogue's products,
 * a product's detail with its price calendar, the passengers of earlier orders, ordering, and the
 * user's tour orders; also the business-trip bills TravelReceiptsActivity pages.
 */
public final class TourOps {

    /** The vehicle names GraphicTripExpandListViewAdapter draws as icons ("place"); other route stops are text. */
    private static final List<String> VEHICLES = Arrays.asList("train", "hight_rail", "taxi", "ship", "bus");
    /** The state of a new order: the order lists offer to pay it. */
    static final String SUBMITTED = "已提交";

    private TourOps() {
    }

    public static void register(Registry r) {
        r.json("TOURE_INDEXBANNER", TourOps::banner);
        r.json("TOURE_INDEX", TourOps::index);
        r.json("TOURE_PRODUCTINDEX", TourOps::products);
        r.json("TOURE_PRODUCTINFO", TourOps::productInfo);
        r.json("TOURE_ORDERPSGLIST", TourOps::orderPassengers);
        r.json("TOURE_UNIFIEDORDER", TourOps::order);
        r.json("TOURE_ORDERLIST", TourOps::orders);
        r.json("TOURE_ORDERINFO", TourOps::orderInfo);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMyErrands", TourOps::myErrands);
    }

    /** The hot tours' first pictures, each opening its tour. */
    static Reply banner(JsonCall call) {
        call.user();
        List<TravelPicEntity> pics = new ArrayList<TravelPicEntity>();
        for (Tour t : Store.get().tours()) {
            TourInfo info = info(t.id);
            if (info != null && info.hot) {
                TravelPicEntity p = new TravelPicEntity();
                p.setImgPath(image(call.baseUrl(), t, 1));
                p.setProductInfoId(t.id);
                pics.add(p);
            }
        }
        return Reply.ok(pics);
    }

    /** Every catalogue that has tours, its tours best selling first. */
    static Reply index(JsonCall call) {
        call.user();
        List<com.talletia.etc.model.mobile.Tour> catals = new ArrayList<com.talletia.etc.model.mobile.Tour>();
        for (TourCatalog c : Store.get().table("tourCatalogs", TourCatalog.class)) {
            List<GroupTour> products = products(call.baseUrl(), c);
            if (!products.isEmpty()) {
                catals.add(new com.talletia.etc.model.mobile.Tour(c.name, c.id, products));
            }
        }
        return Reply.ok(catals);
    }

    /** data {catalkey}: the catalogue's tours (the app sends the catalogue's name; its key serves too). */
    static Reply products(JsonCall call) {
        call.user();
        String key = call.str("catalkey");
        List<GroupTour> products = new ArrayList<GroupTour>();
        for (TourCatalog c : Store.get().table("tourCatalogs", TourCatalog.class)) {
            if (c.name.equals(key) || c.key.equals(key)) {
                products = products(call.baseUrl(), c);
            }
        }
        return Reply.ok(Collections.singletonMap("productInfos", products));
    }

    private static List<GroupTour> products(String baseUrl, TourCatalog c) {
        List<GroupTour> products = new ArrayList<GroupTour>();
        for (Tour t : Store.get().tours()) {
            TourInfo info = info(t.id);
            if (info == null || !c.key.equals(t.catalKey)) {
                continue;
            }
            List<TourCommonPrice> prices = calendar(t, info);
            products.add(new GroupTour(num(info.marketPrice), info.code, null, String.valueOf(c.id),
                    image(baseUrl, t, 1), info.departCity, endTime(prices), t.id, t.destination, info.traffic,
                    timePlan(t), info.sales, t.name, num(t.price), t.catalKey));
        }
        Collections.sort(products, new Comparator<GroupTour>() {
            @Override
            public int compare(GroupTour a, GroupTour b) {
                return b.getSales() - a.getSales();
            }
        });
        return products;
    }

    /** data {pid}: the tour with its price calendar, pictures, day plan, highlights and booking notes. */
    static Reply productInfo(JsonCall call) {
        call.user();
        Long pid = call.lng("pid");
        Tour t = pid == null ? null : tour(pid);
        TourInfo info = t == null ? null : info(t.id);
        if (info == null) {
            return Reply.refused("该产品不存在或已下架");
        }
        List<TourCommonPrice> prices = calendar(t, info);
        TourProductInfo p = new TourProductInfo();
        p.setProductInfoId(t.id);
        p.setProductCode(info.code);
        p.setProductName(t.name);
        p.setBriefDesc(t.summary);
        p.setCatalKey(t.catalKey);
        p.setDepartCity(info.departCity);
        p.setDestination(t.destination);
        p.setTrafficType(info.traffic);
        p.setTimePlan(timePlan(t));
        p.setSales(info.sales);
        p.setHotFlag(info.hot ? "Y" : "N");
        p.setMarketPrice(num(info.marketPrice));
        p.setPreferentialPrice(num(t.price));
        p.setPrices(prices);
        p.setMindate(prices.get(0).getDate());
        p.setMindateadultprice(prices.get(0).getAdultprice());
        p.setMindatechildPrice(prices.get(0).getChildPrice());
        p.setEndTime(endTime(prices));
        List<TourImageCommonItem> imgs = new ArrayList<TourImageCommonItem>();
        for (int i = 1; i <= info.images; i++) {
            TourImageCommonItem img = new TourImageCommonItem();
            img.setImgPath(image(call.baseUrl(), t, i));
            img.setImgDesc(t.name);
            imgs.add(img);
        }
        p.setListImgs(imgs);
        p.setCpjltj(items(info.highlights));
        p.setXcts(items(info.features));
        p.setZyts(items(info.notices));
        p.setFybh(items(info.includes));
        p.setFybbh(items(info.excludes));
        List<String> titles = new ArrayList<String>();
        List<TourGraphicTrip> trips = new ArrayList<TourGraphicTrip>();
        List<TourCalendarSchedule> schedule = new ArrayList<TourCalendarSchedule>();
        for (int d = 0; d < info.plan.size(); d++) {
            TourInfo.Day day = info.plan.get(d);
            titles.add(day.title);
            trips.add(graphicTrip(d + 1, day));
            List<TourActivitiesItem> acts = new ArrayList<TourActivitiesItem>();
            for (int i = 0; i < day.activities.size(); i++) {
                TourActivitiesItem a = new TourActivitiesItem();
                a.setIndex(i + 1);
                a.setJdhd(day.activities.get(i));
                acts.add(a);
            }
            schedule.add(new TourCalendarSchedule(d + 1, acts, day.title, null, day.stay));
        }
        p.setXcgy(items(titles));
        p.setTwxc(trips);
        p.setRlxc(schedule);
        return Reply.ok(p);
    }

    /** One day as the graphic trip shows it: the route strip, then stay (2), meals (3) and the day's description (6). */
    private static TourGraphicTrip graphicTrip(int index, TourInfo.Day day) {
        List<TourTravelRange> route = new ArrayList<TourTravelRange>();
        for (String stop : day.route) {
            TourTravelRange r = new TourTravelRange();
            r.setType(VEHICLES.contains(stop) ? "place" : "transport");
            r.setXcxx(stop);
            route.add(r);
        }
        StringBuilder desc = new StringBuilder(day.title);
        for (String a : day.activities) {
            desc.append("\n· ").append(a);
        }
        TourGraphicTrip trip = new TourGraphicTrip();
        trip.setIndex(index);
        trip.setXcqj(route);
        trip.setTwxcDesc(Arrays.asList(description("2", day.stay), description("3", day.meals),
                description("6", desc.toString())));
        return trip;
    }

    private static TourGraphicTripDescription description(String journeyClass, String text) {
        TourGraphicTripDescription d = new TourGraphicTripDescription();
        d.setJourneyClass(journeyClass);
        d.setJourneyDesc(text);
        return d;
    }

    /**
     * The passengers the user can pick: the user's own travellers (tour codes: sex 0/1, card
     * 0 ID, 1 passport, 9 other; birthday yyyyMMdd), then those of the user's tour orders, each
     * person (name, card type, card number) once.
     */
    static Reply orderPassengers(JsonCall call) {
        User u = call.user();
        Map<String, TourPassenger> found = new LinkedHashMap<String, TourPassenger>();
        for (Passenger p : Store.get().passengers()) {
            if (p.ownerId == u.id) {
                TourPassenger t = new TourPassenger();
                t.setName(p.name);
                t.seteName(p.lastName == null ? null : p.lastName + "/" + p.firstName);
                t.setSex("M".equals(p.sex) ? "0" : "1");
                t.setBirthday(p.birthday == null ? null : p.birthday.replace("-", ""));
                t.setIdType("0".equals(p.cardType) ? "0" : "1".equals(p.cardType) ? "1" : "9");
                t.setIdNumber(p.cardNo);
                t.setMobile(p.mobile);
                t.setPsgType("CHD".equals(p.type) ? "CHILD" : "ADULT");
                found.put(p.name + t.getIdType() + p.cardNo, t);
            }
        }
        for (TourBooking b : bookings(u)) {
            for (TourPassenger p : b.passengers) {
                String key = p.getName() + p.getIdType() + p.getIdNumber();
                if (!found.containsKey(key)) {
                    found.put(key, p);
                }
            }
        }
        return Reply.ok(Collections.singletonMap("orderPsgs", new ArrayList<TourPassenger>(found.values())));
    }

    /**
     * data is TourPreOrder: the tour, a departure day of its calendar, the contact and complete
     * passengers. The order costs that day's adult price per ADULT and child price per CHILD; it
     * answers the new order's number and the tour's name.
     */
    static Reply order(JsonCall call) {
        User u = call.user();
        TourPreOrder pre = call.as(TourPreOrder.class);
        Tour t = pre == null || pre.getPid() == null || !pre.getPid().matches("\\d+") ? null : tour(Long.parseLong(pre.getPid()));
        TourInfo info = t == null ? null : info(t.id);
        if (info == null) {
            return Reply.refused("该产品不存在或已下架");
        }
        TourCommonPrice price = null;
        for (TourCommonPrice p : calendar(t, info)) {
            if (p.getDate().equals(pre.getDate())) {
                price = p;
            }
        }
        if (price == null) {
            return Reply.refused(pre.getDate() + "没有出发团期");
        }
        if (blank(pre.getContactname()) || blank(pre.getContactmobile())) {
            return Reply.refused("联系人信息不完整");
        }
        List<TourPassenger> psgs = pre.getPsgs() == null ? new ArrayList<TourPassenger>() : pre.getPsgs();
        int adults = 0;
        int children = 0;
        for (int i = 0; i < psgs.size(); i++) {
            TourPassenger p = psgs.get(i);
            if (blank(p.getName()) || blank(p.getIdType()) || blank(p.getIdNumber())) {
                return Reply.refused("第" + (i + 1) + "位出行人信息不完整");
            }
            if ("ADULT".equals(p.getPsgType())) {
                adults++;
            } else if ("CHILD".equals(p.getPsgType())) {
                children++;
            } else {
                return Reply.refused("第" + (i + 1) + "位出行人类型有误");
            }
        }
        if (adults + children == 0) {
            return Reply.refused("出行人不能为空");
        }
        Store store = Store.get();
        TourBooking b = new TourBooking();
        b.id = store.nextId();
        b.orderNum = store.nextNo("TR");
        b.userId = u.id;
        b.tourId = t.id;
        b.date = pre.getDate();
        b.status = SUBMITTED;
        b.created = System.currentTimeMillis();
        b.contactName = pre.getContactname();
        b.contactMobile = pre.getContactmobile();
        b.contactEmail = pre.getContactemail();
        b.adults = adults;
        b.children = children;
        b.amount = Double.parseDouble(price.getAdultprice()) * adults + Double.parseDouble(price.getChildPrice()) * children;
        b.passengers = psgs;
        store.table("tourOrders", TourBooking.class).add(b);
        TourWaitPayOrder o = new TourWaitPayOrder();
        o.setOrderNum(b.orderNum);
        o.setProductName(t.name);
        return Reply.ok(o);
    }

    /** data {pageIndex (from 1), pageSize}: the user's tour orders, newest first. */
    static Reply orders(JsonCall call) {
        User u = call.user();
        int pageIndex = Math.max(1, call.integer("pageIndex", 1));
        int pageSize = Math.max(1, call.integer("pageSize", 15));
        List<TourBooking> all = bookings(u);
        List<TourOrder> page = new ArrayList<TourOrder>();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            TourBooking b = all.get(i);
            Tour t = tour(b.tourId);
            TourOrder o = new TourOrder();
            o.setOrderId(String.valueOf(b.id));
            o.setOrderNum(b.orderNum);
            o.setOrderStatus(b.status);
            o.setOrderTime(stamp(new Date(b.created)));
            o.setProductName(t.name);
            o.setDepartCity(info(t.id).departCity);
            o.setDestination(t.destination);
            o.setDepartTime(Long.valueOf(b.date.replace("-", "") + "000000"));
            o.setTimePlan(timePlan(t));
            o.setContactName(b.contactName);
            o.setArAmount(b.amount);
            page.add(o);
        }
        return Reply.ok(Collections.singletonMap("orders", page));
    }

    /** data {orderId}: one of the user's tour orders with its passengers. */
    static Reply orderInfo(JsonCall call) {
        User u = call.user();
        Long id = call.lng("orderId");
        for (TourBooking b : bookings(u)) {
            if (id != null && b.id == id) {
                Tour t = tour(b.tourId);
                TourOrderDetail d = new TourOrderDetail();
                d.setProductInfoId(t.id);
                d.setProductName(t.name);
                d.setDepartCity(info(t.id).departCity);
                d.setDestination(t.destination);
                d.setTimePlan(timePlan(t));
                d.setDepartTime(Long.valueOf(b.date.replace("-", "") + "000000"));
                d.setAdultCount(b.adults);
                d.setChildrenCount(b.children);
                d.setArAmount(b.amount);
                d.setContactName(b.contactName);
                d.setContactMobile(b.contactMobile);
                d.setContactEmail(b.contactEmail);
                d.setTocOrderPsg(b.passengers);
                return Reply.ok(d);
            }
        }
        return Reply.refused("订单不存在");
    }

    /** mobile__findMyErrands(context, token, pageNo, pageSize): the user's business-trip bills, newest first. */
    static Object myErrands(HessianCall call) {
        User u = call.user(1);
        int pageNo = Math.max(1, call.num(2));
        int pageSize = Math.max(1, call.num(3));
        List<ErrandBill> mine = new ArrayList<ErrandBill>();
        for (ErrandBill b : Store.get().table("errandBills", ErrandBill.class)) {
            if (b.userId == u.id) {
                mine.add(b);
            }
        }
        Collections.sort(mine, new Comparator<ErrandBill>() {
            @Override
            public int compare(ErrandBill a, ErrandBill b) {
                return b.submitDate.compareTo(a.submitDate);
            }
        });
        List<MobileErrandBill> items = new ArrayList<MobileErrandBill>();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            ErrandBill b = mine.get(i);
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
            items.add(m);
        }
        Pagination<MobileErrandBill> page = new Pagination<MobileErrandBill>();
        page.setItems(items);
        page.setRowsCount(mine.size());
        page.setPagesCount((mine.size() + pageSize - 1) / pageSize);
        return page;
    }

    // ---- helpers ----

    /**
     * The tour's departures: daily from advanceDays after today for bookDays days, at its adult
     * and child prices, plus the weekend extras on Saturdays and Sundays.
     */
    static List<TourCommonPrice> calendar(Tour t, TourInfo info) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, info.advanceDays);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<TourCommonPrice> prices = new ArrayList<TourCommonPrice>();
        for (int i = 0; i < info.bookDays; i++) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            boolean weekend = dow == Calendar.SATURDAY || dow == Calendar.SUNDAY;
            prices.add(new TourCommonPrice(num(t.price + (weekend ? info.weekendExtra : 0)),
                    num(t.childPrice + (weekend ? info.childWeekendExtra : 0)), day.format(c.getTime())));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return prices;
    }

    /** The last departure day as the app reads endTime: yyyyMMddHHmmss. */
    private static Long endTime(List<TourCommonPrice> prices) {
        return Long.valueOf(prices.get(prices.size() - 1).getDate().replace("-", "") + "235959");
    }

    private static List<TourBooking> bookings(User u) {
        List<TourBooking> mine = new ArrayList<TourBooking>();
        List<TourBooking> all = Store.get().table("tourOrders", TourBooking.class);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).userId == u.id) {
                mine.add(all.get(i));
            }
        }
        return mine;
    }

    private static Tour tour(long id) {
        for (Tour t : Store.get().tours()) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static TourInfo info(long tourId) {
        for (TourInfo i : Store.get().table("tourInfos", TourInfo.class)) {
            if (i.tourId == tourId) {
                return i;
            }
        }
        return null;
    }

    private static List<TourCommonListItem> items(List<String> texts) {
        List<TourCommonListItem> items = new ArrayList<TourCommonListItem>();
        for (int i = 0; i < texts.size(); i++) {
            TourCommonListItem item = new TourCommonListItem();
            item.setIndex(i + 1);
            item.setContent(texts.get(i));
            items.add(item);
        }
        return items;
    }

    /** A tour picture on this server (it serves no files: the app shows its placeholder). */
    private static String image(String baseUrl, Tour t, int n) {
        return baseUrl + "/tour/images/" + t.id + "-" + n + ".jpg";
    }

    private static String timePlan(Tour t) {
        return t.days + "天" + (t.days - 1) + "晚";
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static Long stamp(Date d) {
        return Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(d));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
