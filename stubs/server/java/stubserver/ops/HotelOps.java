package stubserver.ops;

import com.talletia.base.service.util.Pagination;
import com.talletia.etc.business.BusinessCenter4Mobile;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileHotelCcard;
import com.talletia.etc.model.mobile.MobileHotelInfo;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelOrderTraveler;
import com.talletia.etc.model.mobile.MobileHotelPic;
import com.talletia.etc.model.mobile.MobileHotelPlan;
import com.talletia.etc.model.mobile.MobileHotelPromotion;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileHotelRoom;
import com.talletia.etc.model.mobile.MobileHotelRoomDate;
import com.talletia.etc.model.mobile.MobileInternalArea;
import com.talletia.etc.model.mobile.MobileMapPoi;
import com.talletia.etc.model.mobile.MobileMapPoiPara;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.HessianCall;
import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.City;
import stubserver.data.Hotel;
import stubserver.data.HotelArea;
import stubserver.data.HotelDetail;
import stubserver.data.HotelOrder;
import stubserver.data.HotelPromotion;
import stubserver.data.HotelStandard;
import stubserver.data.MapPoi;
import stubserver.data.User;

/**
 * Hotels (HotelListPresenterImpl, HotelDetailPresenterImpl, HotelOrderConfirmPresenterImpl,
 * HotelGuaranteePageActivity, HotelSelectActivity, the hotel order list and detail, the map
 * screens): search with filters and paging, rooms and plans for the dates, the guarantee rule,
 * booking against the rooms left, promotions, orders and their cancellation, areas and POIs.
 */
public final class HotelOps {

    /** Tenant order states, as BillUtil's hotel filters name them. */
    static final String BOOKING = "1001";
    static final String BOOKED = "3000";
    static final String FAILED = "4000";
    static final String CANCELLED = "7000";
    static final String REFUNDED = "12000";
    static final String UNPAID = "1000";
    static final String NO_APPROVAL = "10000";
    static final String WAIT_APPROVAL = "20000";
    /** Pay-at-hotel rooms are held until this hour; a later arrival needs a card guarantee. */
    static final String HELD_UNTIL = "20:00";

    private static final Map<String, String> STATUS_NAMES = new HashMap<String, String>();

    static {
        String[][] names = {{"1001", "预订中"}, {"6001", "取消中"}, {"3000", "预订成功"}, {"4000", "预订失败"},
            {"7000", "已取消"}, {"8000", "取消失败"}, {"9000", "已入住"}, {"10000", "未入住"}, {"11000", "退订中"},
            {"12000", "已退订"}, {"13000", "退订失败"}};
        for (String[] n : names) {
            STATUS_NAMES.put(n[0], n[1]);
        }
    }

    private HotelOps() {
    }

    public static void register(Registry r) {
        r.hessian(BusinessCenter4Mobile.class, "mobile__findHotel4BookNew", HotelOps::search);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findInternalArea", 3, HotelOps::areas);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findHotelDetail4BookByDate", 6, HotelOps::detail);
        r.hessian(BusinessCenter4Mobile.class, "mobile__isCanBookNew", HotelOps::canBook);
        r.hessian(BusinessCenter4Mobile.class, "mobile__isNeedGuaranteeNew", HotelOps::needGuarantee);
        r.hessian(BusinessCenter4Mobile.class, "mobile__bookHotel_20160607", HotelOps::book);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findHotelPromotion", HotelOps::promotions);
        r.hessian(BusinessCenter4Mobile.class, "mobile__filterMyHotels", HotelOps::orders);
        r.hessian(BusinessCenter4Mobile.class, "mobile__getHotelByNum", HotelOps::order);
        r.hessian(BusinessCenter4Mobile.class, "mobile__findMapPoiAround", HotelOps::poisAround);
        r.json("DOMHOTEL_CANCELHOTELORDER", HotelOps::cancel);
    }

    // ---- search ----

    /**
     * (context, token, MobileHotelQueryParam, pageNo, pageSize): the city's hotels matching the
     * keyword, stars, price range (on the lowest price for the dates), area, payment type and the
     * radius around the given point, sorted as asked (protocol hotels, then the nearest, first by
     * default), one page of them.
     */
    static Pagination<MobileHotelInfo> search(HessianCall call) {
        User u = call.user(1);
        MobileHotelQueryParam q = call.arg(2, MobileHotelQueryParam.class);
        Date in = day(q.getCheckInDate() != null ? q.getCheckInDate() : new Date());
        Date out = q.getCheckOutDate() != null ? day(q.getCheckOutDate()) : addDays(in, 1);
        City city = cityNamed(q.getCityName());
        List<String> stars = q.getStars() == null ? null : Arrays.asList(q.getStars().split(","));
        boolean located = q.getLatitude() != null && q.getLongitude() != null;
        List<MobileHotelInfo> found = new ArrayList<MobileHotelInfo>();
        for (Hotel h : Store.get().hotels()) {
            HotelDetail d = detailOf(h.id);
            if (city == null || !city.code.equals(h.cityCode)
                    || !blank(q.getKeyword()) && !mentions(h, d, q.getKeyword().trim())
                    || !blank(q.getHotelName()) && !h.name.contains(q.getHotelName().trim())
                    || stars != null && !stars.contains(String.valueOf(h.star))
                    || q.getDistrictZoneId() != null && !inArea(h, d, q.getDistrictZoneId())
                    || q.getBusinessZoneId() != null && !inArea(h, d, q.getBusinessZoneId())
                    || !blank(q.getPaymentType()) && !d.paymentTypes.contains(q.getPaymentType())) {
                continue;
            }
            double low = lowPrice(h, in, out);
            Double distance = located ? metres(q.getLatitude(), q.getLongitude(), h.lat, h.lng) : null;
            if (q.getRoomPriceStart() != null && low < q.getRoomPriceStart()
                    || q.getRoomPriceEnd() != null && low > q.getRoomPriceEnd()
                    || q.getRadius() > 0 && (distance == null || distance > q.getRadius())) {
                continue;
            }
            found.add(info(h, d, low, distance, call.baseUrl()));
        }
        Collections.sort(found, order(q.getSortField(), q.getSortAscOrDesc()));
        return page(found, call.num(3), call.num(4));
    }

    private static Comparator<MobileHotelInfo> order(String field, String direction) {
        final int sign = "DESC".equals(direction) ? -1 : 1;
        if ("PRICE".equals(field)) {
            return (a, b) -> sign * Double.compare(a.getLowPrice(), b.getLowPrice());
        }
        if ("STARS".equals(field)) {
            return (a, b) -> sign * a.getStars().compareTo(b.getStars());
        }
        return (a, b) -> {
            int p = Boolean.compare("PROTOCOL".equals(b.getHotelClass()), "PROTOCOL".equals(a.getHotelClass()));
            if (p != 0 || a.getDistanceByL() == null) {
                return p;
            }
            return Double.compare(a.getDistanceByL(), b.getDistanceByL());
        };
    }

    private static MobileHotelInfo info(Hotel h, HotelDetail d, double low, Double distance, String base) {
        MobileHotelInfo i = new MobileHotelInfo();
        i.setHotelInfoId(h.id);
        i.setHotelName(h.name);
        i.setEnglishName(d.englishName);
        i.setPaymentTypes(d.paymentTypes.toArray(new String[0]));
        i.setLatitude(h.lat);
        i.setLongitude(h.lng);
        i.setStars(String.valueOf(h.star));
        i.setCategories(String.valueOf(h.star));
        i.setAddress(h.address);
        i.setLowPrice(low);
        i.setPicture(picture(base, h.id, 0));
        i.setBigPicture(picture(base, h.id, 0));
        i.setHotelClass(d.protocol ? "PROTOCOL" : "NORMAL");
        i.setCommentGood(d.commentGood);
        i.setCommentTotal(d.commentTotal);
        i.setFacilities(d.facilities);
        i.setDistanceByL(distance);
        return i;
    }

    private static boolean mentions(Hotel h, HotelDetail d, String keyword) {
        return h.name.contains(keyword) || h.address.contains(keyword) || h.district.contains(keyword)
                || d.businessZone != null && d.businessZone.contains(keyword);
    }

    private static boolean inArea(Hotel h, HotelDetail d, long areaId) {
        for (HotelArea a : Store.get().table("hotelAreas", HotelArea.class)) {
            if (a.id == areaId) {
                return a.cityCode.equals(h.cityCode) && ("300".equals(a.type) ? a.name.equals(h.district) : a.name.equals(d.businessZone));
            }
        }
        return false;
    }

    /** (context, token, cityName): the city's districts (300) and business zones (400). */
    static List<MobileInternalArea> areas(HessianCall call) {
        call.user(1);
        City city = cityNamed(call.str(2));
        List<MobileInternalArea> list = new ArrayList<MobileInternalArea>();
        for (HotelArea a : Store.get().table("hotelAreas", HotelArea.class)) {
            if (city != null && city.code.equals(a.cityCode)) {
                MobileInternalArea m = new MobileInternalArea();
                m.setInternalAreaId(a.id);
                m.setAreaName(a.name);
                m.setAreaType(a.type);
                list.add(m);
            }
        }
        return list;
    }

    // ---- detail ----

    /**
     * (context, token, hotelId, checkIn, checkOut as yyyyMMddHHmmss, cityName): the hotel with its
     * rooms, one plan per payment type it sells, priced night by night and bookable while a room is
     * left on every night; null for an unknown hotel or dates that are no stay.
     */
    static MobileHotelInfoDetail detail(HessianCall call) throws ParseException {
        User u = call.user(1);
        Hotel h = hotel(call.lng(2));
        Date in = stamp(call.lng(3));
        Date out = stamp(call.lng(4));
        if (h == null || !out.after(in)) {
            return null;
        }
        HotelDetail d = detailOf(h.id);
        MobileHotelInfoDetail m = new MobileHotelInfoDetail();
        m.setHotelInfoId(h.id);
        City city = Store.get().city(h.cityCode);
        m.setCityName(city == null ? null : city.name);
        m.setHotelName(h.name);
        m.setEnglishName(d.englishName);
        m.setTel2(h.phone);
        m.setStars(String.valueOf(h.star));
        m.setCategories(String.valueOf(h.star));
        m.setPicture(picture(call.baseUrl(), h.id, 0));
        m.setBigPicture(picture(call.baseUrl(), h.id, 0));
        m.setBusinessZone(d.businessZone);
        m.setDistrictZone(h.district);
        m.setAddress(h.address);
        m.setShortBrief(h.description);
        m.setTrafficGuide(d.trafficGuide);
        m.setDiningSet(d.diningSet);
        m.setFunFitness(d.funFitness);
        m.setConferenceSet(d.conferenceSet);
        m.setLatitude(h.lat);
        m.setLongitude(h.lng);
        m.setFacilities(d.facilities);
        m.setCommentGood(d.commentGood);
        m.setCommentTotal(d.commentTotal);
        m.setHotelClass(d.protocol ? "PROTOCOL" : "NORMAL");
        m.setAllowBookProtocol(d.protocol);
        m.setLowPrice(lowPrice(h, in, out));
        List<MobileHotelPic> pics = new ArrayList<MobileHotelPic>();
        for (int i = 0; i < d.pictures.size(); i++) {
            MobileHotelPic p = new MobileHotelPic();
            p.setHotelInfoId(h.id);
            p.setImgTitle(d.pictures.get(i));
            p.setSamllPicUrl(picture(call.baseUrl(), h.id, i));
            p.setMiddlePicUrl(picture(call.baseUrl(), h.id, i));
            p.setBigPicUrl(picture(call.baseUrl(), h.id, i));
            pics.add(p);
        }
        m.setPics(pics);
        List<MobileHotelRoom> rooms = new ArrayList<MobileHotelRoom>();
        for (Hotel.Room r : h.rooms) {
            MobileHotelRoom room = new MobileHotelRoom();
            room.setRoomStyleId(r.id);
            room.setRoomStyleName(r.name);
            room.setBedType(r.bed);
            room.setBroadbandFlag(d.facilities.contains("100") || d.facilities.contains("101") ? "Y" : "N");
            room.setBroadbandFeeFlag("Y");
            List<MobileHotelPlan> plans = new ArrayList<MobileHotelPlan>();
            for (String type : d.paymentTypes) {
                plans.add(plan(u, d, r, type, in, out));
            }
            room.setMobilePlans(plans);
            rooms.add(room);
        }
        m.setMobileRooms(rooms);
        return m;
    }

    private static MobileHotelPlan plan(User u, HotelDetail d, Hotel.Room r, String type, Date in, Date out) {
        MobileHotelPlan p = new MobileHotelPlan();
        p.setRoomPlanId(r.id * 10 + Long.parseLong(type));
        p.setPlanUniqueId(r.ratePlanId + "_" + type);
        p.setRoomPlanName("1".equals(type) ? "标准价" : "预付价");
        p.setBedType(r.bed);
        p.setBreakfastNum(breakfast(r.breakfast));
        p.setAvgPrice(r.price);
        p.setCurrencyCode("RMB");
        p.setPaymentType(type);
        p.setPaymentTypeName(paymentTypeName(u, type));
        p.setDrrFlag(d.protocol ? "A01" : null);
        p.setCancelRule(cancelRule(type));
        if ("1".equals(type)) {
            p.setGuaranteeDesc(r.guarantee ? "此房型须信用卡担保，担保金额为首晚房费。"
                    : HELD_UNTIL + "后到店须信用卡担保，担保金额为首晚房费。");
        }
        boolean free = roomsLeft(r, in, out) > 0;
        p.setAllowBook(free);
        p.setRoominvStatus(free ? "1" : "0");
        List<MobileHotelRoomDate> nights = new ArrayList<MobileHotelRoomDate>();
        for (Date n = in; n.before(out); n = addDays(n, 1)) {
            MobileHotelRoomDate night = new MobileHotelRoomDate();
            night.setRoomDate(n);
            night.setBreakfastNum(breakfast(r.breakfast));
            night.setFirstPrice(r.price);
            night.setFinallyPrice(r.price);
            night.setRoominvStatus(roomsLeft(r, n, addDays(n, 1)) > 0 ? "1" : "0");
            nights.add(night);
        }
        p.setMobileRoomDates(nights);
        return p;
    }

    // ---- booking ----

    /**
     * (context, token, hotelId, roomStyleId, planUniqueId, checkIn, checkOut as yyyyMMddHHmmss):
     * "success@rooms left" while a room is left on every night, "fail@2" when full, "fail@3" for
     * a plan the hotel does not sell or a stay that has begun.
     */
    static String canBook(HessianCall call) throws ParseException {
        call.user(1);
        Hotel h = hotel(call.lng(2));
        Hotel.Room r = h == null ? null : room(h, call.lng(3));
        Date in = stamp(call.lng(5));
        Date out = stamp(call.lng(6));
        if (r == null || planType(h, r, call.str(4)) == null || in.before(day(new Date())) || !out.after(in)) {
            return "fail@3";
        }
        int left = roomsLeft(r, in, out);
        return left > 0 ? "success@" + left : "fail@2";
    }

    /**
     * (context, token, hotelId, roomStyleId, planUniqueId, checkIn, checkOut, earliest arrival,
     * latest arrival, room count): whether a pay-at-hotel stay needs a card guarantee.
     */
    static Boolean needGuarantee(HessianCall call) {
        call.user(1);
        Hotel h = hotel(call.lng(2));
        Hotel.Room r = h == null ? null : room(h, call.lng(3));
        if (r == null) {
            throw new IllegalArgumentException("no such room");
        }
        return needsGuarantee(r, planType(h, r, call.str(4)), call.str(8));
    }

    static boolean needsGuarantee(Hotel.Room r, String type, String latestArrival) {
        return "1".equals(type) && (r.guarantee || latestArrival != null && latestArrival.compareTo(HELD_UNTIL) > 0);
    }

    /**
     * (context, token, hotelId, roomStyleId, planUniqueId, MobileHotelOrder): checks the order
     * against the hotel, the dates, the rooms left, the guarantee rule, the company's need for a
     * trip bill and its travel standard ("warn@" unless the booker confirmed with
     * checkBookStandard N), then stores it priced night by night: "success@order number", else
     * "fail@reason".
     */
    static String book(HessianCall call) {
        User u = call.user(1);
        MobileHotelOrder o = call.arg(5, MobileHotelOrder.class);
        Hotel h = hotel(call.lng(2));
        Hotel.Room r = h == null ? null : room(h, call.lng(3));
        String type = r == null ? null : planType(h, r, call.str(4));
        if (type == null) {
            return "fail@所选房型不存在，请重新查询";
        }
        Date in = o.getCheckInDate() == null ? null : day(o.getCheckInDate());
        Date out = o.getCheckOutDate() == null ? null : day(o.getCheckOutDate());
        if (in == null || out == null || in.before(day(new Date())) || !out.after(in)) {
            return "fail@入住或离店日期不正确";
        }
        int rooms = o.getRoomCount() == null ? 0 : o.getRoomCount();
        List<MobileHotelOrderTraveler> travelers = o.getMobileHotelTravelers();
        if (rooms < 1 || travelers == null || travelers.size() != rooms) {
            return "fail@每间房须填写一位入住人";
        }
        if (blank(o.getContactName()) || blank(o.getContactMobile())) {
            return "fail@请填写联系人";
        }
        boolean company = "01_ON_COMPANY".equals(o.getErrandType());
        if (company && "Y".equals(Store.get().configs(u).get("needSubmitApply")) && o.getBillId() == null) {
            return "fail@请选择出差单";
        }
        if (roomsLeft(r, in, out) < rooms) {
            return "fail@对不起，您预订的房间已满房，请返回重新选择！";
        }
        if ("1".equals(type) && (blank(o.getArrivalEarlyTime()) || blank(o.getArrivalLateTime()))) {
            return "fail@请选择最晚到店时间";
        }
        boolean guarantee = needsGuarantee(r, type, o.getArrivalLateTime());
        MobileHotelCcard card = o.getMobileHotelCcard();
        if (guarantee && (card == null || blank(card.getCcNumber()) || blank(card.getCardHolderName()))) {
            return "fail@该订单须信用卡担保，请填写担保信息";
        }
        HotelStandard standard = standard(u);
        if (company && standard != null && r.price > standard.maxPrice && !"N".equals(o.getCheckBookStandard())) {
            return "warn@所选房型每晚" + (int) r.price + "元，超出差旅标准" + (int) standard.maxPrice + "元/晚，是否继续预订？";
        }
        HotelOrder order = new HotelOrder();
        order.id = Store.get().nextId();
        order.orderNum = Store.get().nextNo("HT");
        order.userId = u.id;
        order.hotelId = h.id;
        order.roomId = r.id;
        order.planId = call.str(4);
        order.paymentType = type;
        order.checkIn = in;
        order.checkOut = out;
        order.arrivalEarly = "1".equals(type) ? o.getArrivalEarlyTime() : "14:00";
        order.arrivalLate = "1".equals(type) ? o.getArrivalLateTime() : "23:59";
        order.roomCount = rooms;
        for (MobileHotelOrderTraveler t : travelers) {
            HotelOrder.Traveler tr = new HotelOrder.Traveler();
            tr.id = t.getTravelerId();
            tr.name = t.getTravelerName();
            tr.mobile = t.getTravelerMobile();
            order.travelers.add(tr);
        }
        order.contactName = o.getContactName();
        order.contactMobile = o.getContactMobile();
        order.memo = o.getMemo();
        order.totalAmount = r.price * nights(in, out) * rooms;
        order.guaranteeFlag = guarantee ? "Y" : "N";
        order.guaranteeMoney = guarantee ? r.price * rooms : 0;
        order.errandType = o.getErrandType();
        order.billId = o.getBillId();
        boolean approval = company && !u.approverIds.isEmpty();
        order.approveStatus = approval ? WAIT_APPROVAL : NO_APPROVAL;
        order.status = approval ? BOOKING : BOOKED;
        order.paymentStatus = "2".equals(type) && "CASH_PAYMENT".equals(Store.get().configs(u).get("settleDomHotel")) ? UNPAID : null;
        order.bookedTime = new Date();
        if (o.getExtInfo() != null) {
            order.extInfo.putAll(o.getExtInfo());
        }
        Store.get().table("hotelOrders", HotelOrder.class).add(order);
        return "success@" + order.orderNum;
    }

    private static HotelStandard standard(User u) {
        for (HotelStandard s : Store.get().table("hotelStandards", HotelStandard.class)) {
            if (s.companyId == u.companyId && s.employeeType.equals(u.employeeType)) {
                return s;
            }
        }
        return null;
    }

    // ---- promotions ----

    /** (context, token): the hotels on promotion today, at their lowest room price less the discount. */
    static List<MobileHotelPromotion> promotions(HessianCall call) {
        call.user(1);
        Date today = day(new Date());
        List<MobileHotelPromotion> list = new ArrayList<MobileHotelPromotion>();
        for (HotelPromotion p : Store.get().table("hotelPromotions", HotelPromotion.class)) {
            Hotel h = hotel(p.hotelId);
            if (h == null || today.before(p.from) || today.after(p.to)) {
                continue;
            }
            MobileHotelPromotion m = new MobileHotelPromotion();
            m.setHotelInfoId(h.id);
            m.setHotelName(h.name);
            City city = Store.get().city(h.cityCode);
            m.setCityName(city == null ? null : city.name);
            m.setAddress(h.address);
            m.setStars(String.valueOf(h.star));
            m.setPicture(picture(call.baseUrl(), h.id, 0));
            m.setPromotionPrice((double) Math.round(lowPrice(h, today, addDays(today, 1)) * p.discount));
            list.add(m);
        }
        return list;
    }

    // ---- orders ----

    /**
     * (context, token, MobileHotel filter, pageNo, pageSize): the user's orders, newest first,
     * narrowed by the filter's errand type, order number, status, traveller, city and the days
     * they were booked on (the filter's check-in and check-out dates).
     */
    static Pagination<MobileHotel> orders(HessianCall call) {
        User u = call.user(1);
        MobileHotel f = call.arg(2, MobileHotel.class);
        List<HotelOrder> all = new ArrayList<HotelOrder>(Store.get().table("hotelOrders", HotelOrder.class));
        Collections.reverse(all);
        List<MobileHotel> list = new ArrayList<MobileHotel>();
        for (HotelOrder o : all) {
            MobileHotel m = mobileHotel(o);
            if (o.userId != u.id
                    || f != null && (!blank(f.getErrandType()) && !f.getErrandType().equals(o.errandType)
                    || !blank(f.getOrderNum()) && !f.getOrderNum().equals(o.orderNum)
                    || !blank(f.getTenantOrderStatus()) && !f.getTenantOrderStatus().equals(o.status)
                    || !blank(f.getTravelerName()) && !m.getTravelerName().contains(f.getTravelerName())
                    || !blank(f.getCityName()) && !f.getCityName().equals(m.getCityName())
                    || f.getCheckInDate() != null && o.bookedTime.before(day(f.getCheckInDate()))
                    || f.getCheckOutDate() != null && !o.bookedTime.before(addDays(day(f.getCheckOutDate()), 1)))) {
                continue;
            }
            list.add(m);
        }
        return page(list, call.num(3), call.num(4));
    }

    /** (context, token, order number): the user's order, or null. */
    static MobileHotel order(HessianCall call) {
        User u = call.user(1);
        HotelOrder o = orderNumbered(call.str(2));
        return o == null || o.userId != u.id ? null : mobileHotel(o);
    }

    /**
     * DOMHOTEL_CANCELHOTELORDER, data the order number: a booking or booked order is cancelled
     * while its rule allows (a pay-at-hotel stay until its latest arrival time, a prepaid booked
     * stay until 18:00 of the day before); its rooms go back on sale.
     */
    static Reply cancel(JsonCall call) {
        User u = call.user();
        HotelOrder o = orderNumbered(call.data() == null ? null : call.data().replace("\"", "").trim());
        if (o == null || o.userId != u.id) {
            return Reply.refused("订单不存在");
        }
        if (!BOOKING.equals(o.status) && !BOOKED.equals(o.status)) {
            return Reply.refused("订单当前状态不能取消");
        }
        if (!new Date().before(cancelDeadline(o))) {
            return Reply.refused("1".equals(o.paymentType) ? "已过最晚到店时间，不能取消" : "已过免费退订时间，不能退订");
        }
        o.status = "2".equals(o.paymentType) && BOOKED.equals(o.status) ? REFUNDED : CANCELLED;
        return Reply.ok(null);
    }

    private static Date cancelDeadline(HotelOrder o) {
        if ("1".equals(o.paymentType)) {
            return new Date(o.checkIn.getTime() + minutes(o.arrivalLate) * 60000L);
        }
        return BOOKED.equals(o.status) ? new Date(addDays(o.checkIn, -1).getTime() + 18 * 3600000L) : addDays(o.checkIn, 1);
    }

    static MobileHotel mobileHotel(HotelOrder o) {
        Hotel h = hotel(o.hotelId);
        Hotel.Room r = room(h, o.roomId);
        User u = Store.get().user(o.userId);
        MobileHotel m = new MobileHotel();
        m.setHotelOrderId(o.id);
        m.setOrderNum(o.orderNum);
        m.setHotelName(h.name);
        m.setHotelAddress(h.address);
        m.setHotelTel(h.phone);
        City city = Store.get().city(h.cityCode);
        m.setCityName(city == null ? null : city.name);
        m.setCheckInDate(o.checkIn);
        m.setCheckOutDate(o.checkOut);
        m.setDays(nights(o.checkIn, o.checkOut));
        m.setArrivalEarlyTime(clock(o.arrivalEarly));
        m.setArrivalLateTime(clock(o.arrivalLate));
        m.setRoomStyleName(r.name);
        m.setRoomCount(o.roomCount);
        m.setPaymentType(o.paymentType);
        m.setPaymentTypeName(paymentTypeName(u, o.paymentType));
        m.setGuaranteeFlag(o.guaranteeFlag);
        m.setGuaranteeMoney(o.guaranteeMoney);
        m.setCancelRule(cancelRule(o.paymentType));
        StringBuilder names = new StringBuilder();
        List<MobileHotelOrderTraveler> travelers = new ArrayList<MobileHotelOrderTraveler>();
        for (HotelOrder.Traveler t : o.travelers) {
            names.append(names.length() == 0 ? "" : ",").append(t.name);
            MobileHotelOrderTraveler mt = new MobileHotelOrderTraveler();
            mt.setTravelerId(t.id);
            mt.setTravelerName(t.name);
            mt.setTravelerMobile(t.mobile);
            travelers.add(mt);
        }
        m.setTravelerName(names.toString());
        m.setMobileHotelTravelers(travelers);
        m.setContactName(o.contactName);
        m.setContactMobile(o.contactMobile);
        m.setRequiredDesc(o.memo);
        m.setTotalAmount(o.totalAmount);
        m.setTenantOrderStatus(o.status);
        m.setOrderStatus(o.status);
        m.setTenantOrderStatusName(STATUS_NAMES.get(o.status));
        m.setErrandType(o.errandType);
        m.setOrderClassType("NORMAL");
        m.setPaymentStatus(o.paymentStatus);
        boolean open = (BOOKING.equals(o.status) || BOOKED.equals(o.status)) && new Date().before(cancelDeadline(o));
        boolean refund = "2".equals(o.paymentType) && BOOKED.equals(o.status);
        m.setIsNeedPay(UNPAID.equals(o.paymentStatus) ? "Y" : "N");
        m.setIsShowPay(UNPAID.equals(o.paymentStatus) && (BOOKING.equals(o.status) || BOOKED.equals(o.status)));
        m.setIsShowCancel(open && !refund);
        m.setIsShowRefund(open && refund);
        m.setIsShowChange(false);
        m.setBookedTime(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").format(o.bookedTime)));
        m.setExtInfo(new HashMap<String, String>(o.extInfo));
        m.setHotelOrderType("DOMHOTEL");
        return m;
    }

    // ---- map ----

    /** (context, token, MobileMapPoiPara, pageNo, pageSize): the POIs of the type within the radius, nearest first. */
    static Pagination<MobileMapPoi> poisAround(HessianCall call) {
        call.user(1);
        MobileMapPoiPara p = call.arg(2, MobileMapPoiPara.class);
        List<MapPoi> near = new ArrayList<MapPoi>();
        for (MapPoi poi : Store.get().table("mapPois", MapPoi.class)) {
            if ((blank(p.getType()) || p.getType().equals(poi.type)) && (p.getRadius() == null
                    || metres(p.getLat(), p.getLon(), poi.lat, poi.lng) <= p.getRadius())) {
                near.add(poi);
            }
        }
        Collections.sort(near, (a, b) -> Double.compare(metres(p.getLat(), p.getLon(), a.lat, a.lng),
                metres(p.getLat(), p.getLon(), b.lat, b.lng)));
        List<MobileMapPoi> list = new ArrayList<MobileMapPoi>();
        for (MapPoi poi : near) {
            MobileMapPoi m = new MobileMapPoi();
            m.setName(poi.name);
            m.setLat(String.valueOf(poi.lat));
            m.setLon(String.valueOf(poi.lng));
            list.add(m);
        }
        return page(list, call.num(3), call.num(4));
    }

    // ---- shared ----

    /** Rooms of r left on every night from in to out, after the orders still standing. */
    static int roomsLeft(Hotel.Room r, Date in, Date out) {
        int left = r.count;
        for (Date n = in; n.before(out); n = addDays(n, 1)) {
            int sold = 0;
            for (HotelOrder o : Store.get().table("hotelOrders", HotelOrder.class)) {
                if (o.roomId == r.id && !FAILED.equals(o.status) && !CANCELLED.equals(o.status)
                        && !REFUNDED.equals(o.status) && !n.before(o.checkIn) && n.before(o.checkOut)) {
                    sold += o.roomCount;
                }
            }
            left = Math.min(left, r.count - sold);
        }
        return left;
    }

    /** The lowest price of a room left for the stay, else of any room. */
    private static double lowPrice(Hotel h, Date in, Date out) {
        double free = Double.MAX_VALUE;
        double any = Double.MAX_VALUE;
        for (Hotel.Room r : h.rooms) {
            any = Math.min(any, r.price);
            if (roomsLeft(r, in, out) > 0) {
                free = Math.min(free, r.price);
            }
        }
        return free < Double.MAX_VALUE ? free : any;
    }

    /** The payment type of the plan uniqueId (ratePlanId_type) if the hotel sells r with it, else null. */
    private static String planType(Hotel h, Hotel.Room r, String uniqueId) {
        if (uniqueId == null || !uniqueId.startsWith(r.ratePlanId + "_")) {
            return null;
        }
        String type = uniqueId.substring(r.ratePlanId.length() + 1);
        return detailOf(h.id).paymentTypes.contains(type) ? type : null;
    }

    private static String paymentTypeName(User u, String type) {
        if ("1".equals(type)) {
            return "酒店付";
        }
        return u != null && !u.personal ? "公司付" : "预付";
    }

    private static String cancelRule(String type) {
        return "1".equals(type) ? "最晚到店时间前可免费取消；担保订单过时未到扣除担保金额。"
                : "入住前一天18:00前可免费退订，之后不可退订。";
    }

    private static int breakfast(String text) {
        return "双早".equals(text) ? 2 : "单早".equals(text) ? 1 : 0;
    }

    static Hotel hotel(Long id) {
        if (id == null) {
            return null;
        }
        for (Hotel h : Store.get().hotels()) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    private static Hotel.Room room(Hotel h, Long id) {
        for (Hotel.Room r : h.rooms) {
            if (id != null && r.id == id) {
                return r;
            }
        }
        return null;
    }

    static HotelDetail detailOf(long hotelId) {
        for (HotelDetail d : Store.get().table("hotelDetails", HotelDetail.class)) {
            if (d.hotelId == hotelId) {
                return d;
            }
        }
        HotelDetail d = new HotelDetail();
        d.hotelId = hotelId;
        d.facilities = "";
        d.paymentTypes.add("1");
        return d;
    }

    static HotelOrder orderNumbered(String orderNum) {
        for (HotelOrder o : Store.get().table("hotelOrders", HotelOrder.class)) {
            if (o.orderNum.equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    /** A city by its name, with or without the trailing 市. */
    private static City cityNamed(String name) {
        if (blank(name)) {
            return null;
        }
        String n = name.trim().replace("市", "");
        for (City c : Store.get().cities()) {
            if (c.name.equals(n)) {
                return c;
            }
        }
        return null;
    }

    private static String picture(String base, long hotelId, int n) {
        return base + "/hotelpics/" + hotelId + "/" + n + ".jpg";
    }

    private static <T> Pagination<T> page(List<T> all, int pageNo, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(all.size(), Math.max(0, pageNo - 1) * size);
        Pagination<T> p = new Pagination<T>();
        p.setItems(new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size))));
        p.setRowsCount(all.size());
        p.setPagesCount((all.size() + size - 1) / size);
        return p;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A yyyyMMddHHmmss number as the app sends dates. */
    private static Date stamp(Long value) throws ParseException {
        return day(new SimpleDateFormat("yyyyMMddHHmmss").parse(String.valueOf(value)));
    }

    static Date day(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static Date addDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static int nights(Date in, Date out) {
        int n = 0;
        for (Date d = in; d.before(out); d = addDays(d, 1)) {
            n++;
        }
        return n;
    }

    /** "HH:mm" as minutes after midnight ("30:00" is 06:00 the next day). */
    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** "HH:mm" as the HHmmss number the app reads arrival times in. */
    private static Long clock(String hhmm) {
        return hhmm == null ? null : Long.valueOf(hhmm.replace(":", "") + "00");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
