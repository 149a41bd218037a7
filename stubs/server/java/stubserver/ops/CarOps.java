package stubserver.ops;

import com.google.gson.JsonObject;
import com.talletia.bee2c.rentcar.entity.BaseItem;
import com.talletia.bee2c.rentcar.entity.DidiAddress;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Json;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.CarCity;
import stubserver.data.CarDriver;
import stubserver.data.CarOrder;
import stubserver.data.CarToken;
import stubserver.data.CarType;
import stubserver.data.User;

/**
 * Ride hailing (the DIDI_* flags of RentParamsUtil). Most answers carry the ride service's own
 * envelope inside data: {errno (0 on success), errmsg ("SUCCESS" or the reason), data}. A ride moves
 * on as the app asks for its detail: waiting, a free driver of the level in the city takes it (or it
 * times out when there is none), the driver comes (once the departure time is reached), arrives,
 * travels, and the ride ends with its fare.
 */
public final class CarOps {

    /** DidiConfig's states of an order still under way: waiting for a driver, driver coming or arrived, travelling. */
    private static final int[] ACTIVE = {300, 400, 410, 500};
    /** The states an order can be cancelled in (DidiConfig.canCancelOrder). */
    private static final int[] CANCELLABLE = {300, 311, 400, 410};

    private static final int ERR_TOKEN = 40001;
    private static final int ERR_ORDER = 1010;
    private static final int ERR_STATE = 1020;
    private static final int ERR_SERVICE = 1030;
    private static final int ERR_PARAM = 1040;
    private static final int ERR_BUSY = 1050;

    /** Road distance over straight distance, and the average speed in town (metres a second). */
    private static final double ROAD_FACTOR = 1.3;
    private static final double SPEED = 25 / 3.6;

    private CarOps() {
    }

    public static void register(Registry r) {
        r.json("DIDI_GetCurrentOrder", CarOps::currentOrder);
        r.json("DIDI_GetAuthorize", CarOps::authorize);
        r.json("DIDI_GetCityCar", didi(CarOps::cityCar));
        r.json("DIDI_GetAddress", didi(CarOps::address));
        r.json("DIDI_EstinmatePrice", didi(CarOps::estimatePrice));
        r.json("DIDI_EstimateFeature", didi(CarOps::estimateTrip));
        r.json("DIDI_GetOrderId", didi(CarOps::orderId));
        r.json("DIDI_OrderRequest", didi(CarOps::orderRequest));
        r.json("DIDI_GetOrderDetail", didi(CarOps::orderDetail));
        r.json("DIDI_CancelOrder", didi(CarOps::cancelOrder));
        r.json("DIDI_OrderReRequest", didi(CarOps::reRequest));
        r.json("DIDI_GetCurrentOrders", CarOps::currentOrders);
        r.json("DIDI_DBOrderHistory", CarOps::history);
        r.json("DIDI_GetReasonList", didi(CarOps::reasons));
        r.json("DIDI_ComplaintSubmit", didi(CarOps::complain));
    }

    /** A call answered in the ride service's envelope; it throws Refusal for a non-zero errno. */
    private interface DidiHandler {
        Object handle(JsonCall call, User u);
    }

    private static final class Refusal extends RuntimeException {
        final int errno;

        Refusal(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    /** Checks the call's access_token, then wraps the handler's data (or refusal) as {errno, errmsg, data}. */
    private static Registry.JsonHandler didi(DidiHandler h) {
        return call -> {
            User u = call.user();
            JsonObject o = new JsonObject();
            try {
                if (!tokenValid(call, u)) {
                    throw new Refusal(ERR_TOKEN, "access_token无效，请重新授权");
                }
                Object data = h.handle(call, u);
                o.addProperty("errno", 0);
                o.addProperty("errmsg", "SUCCESS");
                if (data != null) {
                    o.add("data", Json.GSON.toJsonTree(data));
                }
            } catch (Refusal e) {
                o.addProperty("errno", e.errno);
                o.addProperty("errmsg", e.getMessage());
            }
            return Reply.ok(o);
        };
    }

    private static boolean tokenValid(JsonCall call, User u) {
        String token = call.str("access_token");
        for (CarToken t : Store.get().table("carTokens", CarToken.class)) {
            if (t.token.equals(token) && t.userId == u.id) {
                return true;
            }
        }
        return false;
    }

    /** The main screens ask on start: the user's latest order still under way, else a refusal. */
    static Reply currentOrder(JsonCall call) {
        User u = call.user();
        CarOrder current = null;
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            if (o.userId == u.id && in(o.status, ACTIVE)) {
                current = o;
            }
        }
        if (current == null) {
            return Reply.refused("没有进行中的订单");
        }
        return Reply.ok(listed(current));
    }

    /** BookingManagerCurrent: every order of the user still under way. */
    static Reply currentOrders(JsonCall call) {
        User u = call.user();
        List<DidiCarCurrentOrder> list = new ArrayList<DidiCarCurrentOrder>();
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            if (o.userId == u.id && in(o.status, ACTIVE)) {
                list.add(listed(o));
            }
        }
        return Reply.ok(list);
    }

    /**
     * BookingManagerHistory: the user's orders no longer under way, latest departure first, departing
     * within start_date..end_date (yyyy-MM-dd) when given; pageNo counts from 1 (below 1: the first).
     */
    static Reply history(JsonCall call) {
        User u = call.user();
        if (!tokenValid(call, u)) {
            return Reply.refused("access_token无效，请重新授权");
        }
        String from = call.str("start_date");
        String to = call.str("end_date");
        int size = Math.max(1, call.integer("pageSize", 15));
        int page = Math.max(1, call.integer("pageNo", 1));
        List<CarOrder> orders = new ArrayList<CarOrder>();
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(o.departureTime == null ? new Date(0) : o.departureTime);
            if (o.userId == u.id && o.status != 0 && !in(o.status, ACTIVE)
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                orders.add(o);
            }
        }
        orders.sort((a, b) -> b.departureTime.compareTo(a.departureTime));
        List<DidiCarCurrentOrder> content = new ArrayList<DidiCarCurrentOrder>();
        for (int i = (page - 1) * size; i < Math.min(orders.size(), page * size); i++) {
            content.add(listed(orders.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("totalPages", (orders.size() + size - 1) / size);
        data.put("number", page);
        data.put("size", size);
        data.put("content", content);
        return Reply.ok(data);
    }

    /**
     * grant_type client_credentials: a new access token for the user, when the company has car hire
     * (config didiCarFlag). A refusal carries errno and errmsg in data, as the app reads it.
     */
    static Reply authorize(JsonCall call) {
        User u = call.user();
        JsonObject o = new JsonObject();
        if (!"client_credentials".equals(call.str("grant_type"))) {
            o.addProperty("errno", ERR_PARAM);
            o.addProperty("errmsg", "不支持的授权方式");
        } else if (!"Y".equals(Store.get().configs(u).get("didiCarFlag"))) {
            o.addProperty("errno", ERR_SERVICE);
            o.addProperty("errmsg", "贵公司未开通用车服务");
        } else {
            CarToken t = new CarToken();
            t.token = UUID.randomUUID().toString().replace("-", "");
            t.userId = u.id;
            Store.get().table("carTokens", CarToken.class).add(t);
            o.addProperty("access_token", t.token);
        }
        return Reply.ok(o);
    }

    /**
     * city (a name) and rule: the city's car levels of that rule (301 express, 201 the others), as
     * {area: {area, district, name, require_level: {level: item}}}; a city without service is refused.
     */
    static Object cityCar(JsonCall call, User u) {
        CarCity city = cityByName(call.str("city"));
        if (city == null) {
            throw new Reply.Fault(Reply.REFUSED, "该城市暂未开通用车服务");
        }
        boolean express = call.integer("rule", 0) == 301;
        Map<String, Object> levels = new LinkedHashMap<String, Object>();
        for (CarType t : Store.get().carTypes()) {
            if (city.levels.contains(t.level) && (t.level == 600) == express) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("car_level", t.level);
                item.put("is_default", t.level == 600 ? 1 : 0);
                item.put("name", t.name);
                item.put("normal_unit_price", t.perKm);
                item.put("start_price", t.startPrice);
                levels.put(String.valueOf(t.level), item);
            }
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("area", city.area);
        c.put("district", city.district);
        c.put("name", city.name);
        c.put("require_level", levels);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put(String.valueOf(city.area), c);
        return data;
    }

    /** city (a name) and input: the city's places whose name or address holds the input, as {place_data}. */
    static Object address(JsonCall call, User u) {
        CarCity city = cityByName(call.str("city"));
        String input = call.str("input") == null ? "" : call.str("input").trim();
        List<DidiAddress> places = new ArrayList<DidiAddress>();
        for (DidiAddress a : Store.get().table("carPlaces", DidiAddress.class)) {
            if (city != null && city.name.equals(a.getCity())
                    && (a.getDisplayname().contains(input) || a.getAddress().contains(input))) {
                a.setArea(String.valueOf(city.area));
                places.add(a);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("place_data", places);
        return data;
    }

    /** city (area), the two points and require_level: {level: {code, price}} for that level's tariff. */
    static Object estimatePrice(JsonCall call, User u) {
        CarType t = offered(call.integer("city", 0), call.integer("require_level", 0));
        int distance = distance(num(call, "flat"), num(call, "flng"), num(call, "tlat"), num(call, "tlng"));
        double price = 0;
        for (double[] s : fare(t, distance)) {
            price += s[0];
        }
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("code", String.valueOf(t.level));
        p.put("price", round(price));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put(String.valueOf(t.level), p);
        return data;
    }

    /** The two points: {distance (metres), time (seconds)} by road. */
    static Object estimateTrip(JsonCall call, User u) {
        int distance = distance(num(call, "flat"), num(call, "flng"), num(call, "tlat"), num(call, "tlng"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("distance", distance);
        data.put("time", seconds(distance));
        return data;
    }

    /** Reserves a new order number for the user. */
    static Object orderId(JsonCall call, User u) {
        CarOrder o = new CarOrder();
        o.orderId = String.valueOf(Store.get().nextId());
        o.userId = u.id;
        Store.get().table("carOrders", CarOrder.class).add(o);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("order_id", o.orderId);
        return data;
    }

    /**
     * CallCarPara: fills in the reserved order and puts it up for drivers (300). Refused: a number not
     * reserved by the user or used, a level the city lacks, no passenger, another ride under way.
     */
    static Object orderRequest(JsonCall call, User u) {
        CarOrder o = order(call.str("order_id"), u);
        if (o.status != 0) {
            throw new Refusal(ERR_ORDER, "订单号已使用");
        }
        CarType t = offered(call.integer("city", 0), call.integer("require_level", 0));
        if (empty(call.str("passenger_name")) || empty(call.str("passenger_phone"))) {
            throw new Refusal(ERR_PARAM, "请填写乘车人及电话");
        }
        for (CarOrder other : Store.get().table("carOrders", CarOrder.class)) {
            if (other.userId == u.id && in(other.status, ACTIVE)) {
                throw new Refusal(ERR_BUSY, "您有一个订单正在进行");
            }
        }
        try {
            o.departureTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(call.str("departure_time"));
        } catch (ParseException | NullPointerException e) {
            throw new Refusal(ERR_PARAM, "出发时间有误");
        }
        o.type = String.valueOf(call.integer("type", 0));
        o.rule = call.integer("rule", 0);
        o.area = call.integer("city", 0);
        o.level = t.level;
        o.passengerName = call.str("passenger_name");
        o.phone = call.str("passenger_phone");
        o.startName = call.str("start_name");
        o.startAddress = call.str("start_address");
        o.endName = call.str("end_name");
        o.endAddress = call.str("end_address");
        o.flat = num(call, "flat");
        o.flng = num(call, "flng");
        o.tlat = num(call, "tlat");
        o.tlng = num(call, "tlng");
        o.status = 300;
        o.queries = 0;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("order_id", o.orderId);
        return data;
    }

    /**
     * order_id: {order {status, driver_*}, price {total_price, detail}}; the fare once the ride has
     * ended. Each query after the first moves a ride under way on by one step.
     */
    static Object orderDetail(JsonCall call, User u) {
        CarOrder o = order(call.str("order_id"), u);
        if (o.status == 0) {
            throw new Refusal(ERR_ORDER, "订单不存在");
        }
        if (o.queries++ > 0) {
            advance(o);
        }
        CarDriver d = driver(o.driverId);
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("order_id", o.orderId);
        order.put("status", o.status);
        if (d != null) {
            order.put("driver_name", d.name);
            order.put("driver_phone", d.phone);
            order.put("driver_card", d.card);
            order.put("driver_car_type", d.carType);
            order.put("driver_order_count", d.orderCount);
        }
        List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
        double total = 0;
        if (o.status == 600 || o.status == 700) {
            String[] names = {"起步价", "里程费", "时长费"};
            List<double[]> fare = fare(type(o.level), distance(o.flat, o.flng, o.tlat, o.tlng));
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> s = new LinkedHashMap<String, Object>();
                s.put("name", names[i]);
                s.put("amount", round(fare.get(i)[0]));
                detail.add(s);
                total += round(fare.get(i)[0]);
            }
        }
        Map<String, Object> price = new LinkedHashMap<String, Object>();
        price.put("total_price", round(total));
        price.put("detail", detail);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("order", order);
        data.put("price", price);
        return data;
    }

    /** The next state of a ride under way. */
    private static void advance(CarOrder o) {
        switch (o.status) {
        case 300:
            CarDriver d = freeDriver(o);
            if (d == null) {
                o.status = 311;
            } else {
                o.driverId = d.id;
                o.status = 400;
            }
            break;
        case 400:
            if (!o.departureTime.after(new Date())) {
                o.status = 410;
            }
            break;
        case 410:
            o.status = 500;
            break;
        case 500:
            o.status = 600;
            break;
        default:
            break;
        }
    }

    /** order_id: cancels an order not yet travelling (610). */
    static Object cancelOrder(JsonCall call, User u) {
        CarOrder o = order(call.str("order_id"), u);
        if (!in(o.status, CANCELLABLE)) {
            throw new Refusal(ERR_STATE, "当前订单状态不能取消");
        }
        o.status = 610;
        return null;
    }

    /** order_id and require_level: a timed-out order is put up for drivers again (300). */
    static Object reRequest(JsonCall call, User u) {
        CarOrder o = order(call.str("order_id"), u);
        if (o.status != 311) {
            throw new Refusal(ERR_STATE, "当前订单状态不能重新叫车");
        }
        o.level = offered(o.area, call.integer("require_level", o.level)).level;
        o.driverId = 0;
        o.queries = 0;
        o.status = 300;
        return null;
    }

    /** The complaint reasons, the last one taking the user's own words. */
    static Object reasons(JsonCall call, User u) {
        return Store.get().table("carReasons", BaseItem.class);
    }

    /** order_id, type (a reason) and content: one complaint an order. */
    static Object complain(JsonCall call, User u) {
        CarOrder o = order(call.str("order_id"), u);
        int type = call.integer("type", 0);
        boolean known = false;
        for (BaseItem r : Store.get().table("carReasons", BaseItem.class)) {
            known |= r.getId() == type;
        }
        if (!known) {
            throw new Refusal(ERR_PARAM, "请选择投诉原因");
        }
        if (o.complaintType != null) {
            throw new Refusal(ERR_STATE, "该订单已投诉");
        }
        o.complaintType = type;
        o.complaintContent = call.str("content");
        return null;
    }

    // ---- helpers ----

    private static DidiCarCurrentOrder listed(CarOrder o) {
        DidiCarCurrentOrder d = new DidiCarCurrentOrder();
        d.setOrderId(o.orderId);
        d.setType(o.type);
        d.setStatus(String.valueOf(o.status));
        d.setEmployeeName(o.passengerName);
        d.setPhone(o.phone);
        d.setDepartureTime(o.departureTime);
        d.setStartName(o.startName);
        d.setEndName(o.endName);
        return d;
    }

    /** The user's order of that number. */
    private static CarOrder order(String orderId, User u) {
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            if (o.orderId.equals(orderId) && o.userId == u.id) {
                return o;
            }
        }
        throw new Refusal(ERR_ORDER, "订单不存在");
    }

    private static CarCity cityByName(String name) {
        String n = name == null ? "" : name.replace("市", "");
        for (CarCity c : Store.get().table("carCities", CarCity.class)) {
            if (c.name.equals(n)) {
                return c;
            }
        }
        return null;
    }

    /** The car level, when the city of that number offers it. */
    private static CarType offered(int area, int level) {
        for (CarCity c : Store.get().table("carCities", CarCity.class)) {
            if (c.area == area && c.levels.contains(level)) {
                return type(level);
            }
        }
        throw new Refusal(ERR_SERVICE, "该城市暂未开通此车型");
    }

    private static CarType type(int level) {
        for (CarType t : Store.get().carTypes()) {
            if (t.level == level) {
                return t;
            }
        }
        return null;
    }

    private static CarDriver driver(long id) {
        for (CarDriver d : Store.get().table("carDrivers", CarDriver.class)) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** A driver of the order's city and level who has no ride under way. */
    private static CarDriver freeDriver(CarOrder o) {
        String city = null;
        for (CarCity c : Store.get().table("carCities", CarCity.class)) {
            if (c.area == o.area) {
                city = c.name;
            }
        }
        for (CarDriver d : Store.get().table("carDrivers", CarDriver.class)) {
            boolean busy = false;
            for (CarOrder other : Store.get().table("carOrders", CarOrder.class)) {
                busy |= other.driverId == d.id && in(other.status, ACTIVE);
            }
            if (!busy && d.level == o.level && d.city.equals(city)) {
                return d;
            }
        }
        return null;
    }

    /** The fare's parts {amount}: start price, per kilometre, per minute. */
    private static List<double[]> fare(CarType t, int distance) {
        List<double[]> parts = new ArrayList<double[]>();
        parts.add(new double[] {t.startPrice});
        parts.add(new double[] {t.perKm * distance / 1000.0});
        parts.add(new double[] {t.perMinute * (seconds(distance) / 60)});
        return parts;
    }

    /** Metres by road between two points. */
    private static int distance(double flat, double flng, double tlat, double tlng) {
        double p1 = Math.toRadians(flat);
        double p2 = Math.toRadians(tlat);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(tlng - flng) / 2), 2);
        return (int) (ROAD_FACTOR * 2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    private static int seconds(int distance) {
        return (int) (distance / SPEED);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double num(JsonCall call, String name) {
        String v = call.str(name);
        return empty(v) ? 0 : Double.parseDouble(v);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean in(int status, int[] states) {
        for (int s : states) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }
}
