/*
 * Holds application-wide constants: string keys and action names, database file names with their
 * full on-device paths, six integer type codes and an enum of four travel modes. What matters is
 * the string values, not the names, since any two places sharing a key or action must use exactly
 * the same string. All members are static and final except the nested enum.
 */
package com.talletia.bee2c.util;

import android.annotation.SuppressLint;

public class GlobalConst {

    public static final String COMPANY_CODE = "01_ON_COMPANY";
    public static final String PERSONAL_CODE = "02_ON_PERSONAL";

    /**
     * Six distinct codes from 0x50 to 0x55, declared out of numeric order; a new code must not
     * reuse one of these values.
     */
    public static final int OTHER = 0x54;
    public static final int TRAIN = 0x53;
    public static final int HOTEL = 0x52;
    public static final int FLIGHT_OVERSEA = 0x51;
    public static final int FLIGHT_INLAND = 0x50;
    public static final int TRIP = 0x55;

    /**
     * Two separate keys; their string values differ, so they cannot be swapped for one another.
     */
    public static final String FRONT_ACTIVITY_LOGIN = "front.login";
    public static final String FRONT_ACTIVITY_SPLASH = "front.splash";

    public static final String OVERSEA_RULE = "oversea.rule";
    public static final String VISA_URL = "http://visa.example/Visa/Search";

    // 广播的action
    public static final String CHOICE_CITY_BROADCAST_ACTION = "choice.city";
    public static final String HOTEL_QUERY_MESSAGE = "hotel.query.message";
    public static final String HOTEL_FILTER_ACTION = "hotel.filter.action";
    public static final String MAP_LONG_PRESS_ACTION = "map.long.press.action";

    public static final String TICKET_CHANGE_BACK_SEARCH_PARAM = "ticketchange.back.param";
    public static final String TICKET_CHANGE_GO_SEARCH_PARAM = "ticketchange.go.param";
    public static final String TICKET_CHANGE_SUCCESS = "ticket.change_succss";
    // 登陆logo
    public static final String LOG_LOGIN_NAME = "loginlogo";
    // 启动页logo
    public static final String LOG_LOADING_NAME = "company_logo_white";
    // 开机图片版本号
    public static final String LOG_VERSION = "loading_img2";
    // 微信支付广播
    public static final String WE_CHAT_PAY_BROADCAST = "wechat.broadcast";
    /**
     * The annotation silences the lint warning for hard-coded /data/data paths, which the two path
     * constants below build from this value.
     */
    @SuppressLint("SdCardPath")
    public static final String BASE_DATA_PATH = "com.fenretec.android.wlt";
    /**
     * The forward reference to BEE2C_DATABASES_ASSETS_PATH is legal because it is qualified and
     * both are constant expressions, folded at compile time into
     * "/data/data/com.fenretec.android.wlt/databases/bee2c.db". It must name the same file the
     * database helpers open by name.
     */
    public static final String BEE2C_DATABASES_PATH = "/data/data/"
            + BASE_DATA_PATH + "/databases/" + GlobalConst.BEE2C_DATABASES_ASSETS_PATH;
    /**
     * Both SQLite helpers pass this as their database name, and SQLiteOpenHelper looks it up in
     * the app's databases directory, the same place BEE2C_DATABASES_PATH spells out. Renaming it
     * moves both tables and the full path together.
     */
    public static final String BEE2C_DATABASES_ASSETS_PATH = "bee2c.db";
    /**
     * Resolves the same way, to "/data/data/com.fenretec.android.wlt/databases/train_station_v3.db".
     */
    public static final String TRAIN_CITY_DATABASES_PATH = "/data/data/" + BASE_DATA_PATH
            + "/databases/" + GlobalConst.TRAIN_CITY_ASSETS_PATH;
    /**
     * As with the bee2c file, renaming this changes TRAIN_CITY_DATABASES_PATH at compile time as
     * well.
     */
    public static final String TRAIN_CITY_ASSETS_PATH = "train_station_v3.db";
    /**
     * A four-character String, not an int, so it must be compared with equals; leading zeros are
     * part of the value.
     */
    public static final String RESULT_OK = "0000";
    public static final String SESSION_ID = "sessionid";
    public static final String MESSAGE = "message";
    public static final String PAGE_COUNT = "pagesCount";
    public static final String PAGE_SIZE = "pageSize";
    public static final String CHECK_ID = "checkid";
    public static final String ITEMS = "items";
    public static final String ROWS_COUNT = "rowsCount";
    public static final String MESSAGE_OK = "success";
    public static final String DATA = "data";
    public static final String PICS = "pics";
    public static final String MODE = "mode";
    public static final String CUR_INDEX = "curIndex";
    public static final String PRE_INDEX = "preIndex";
    public static final String FIRST_INDEX = "firstIndex";
    public static final String LAST_INDEX = "lastIndex";
    public static final String NEXT_INDEX = "nextIndex";
    public static final String PASSENGERS = "passengers";
    public static final String TICKET_ORDER = "ticketOrder";
    public static final String HOTEL_ORDER = "hotelorder";
    public static final String RESULT = "result";
    public static final String PAY_ORDER_NUM = "pay.order.num";
    public static final String NEED_PAY = "need.pay";

    public static final String FIRST_START = "first";
    public static final String CITY = "city";

    public static final String CONFIG_SHOW_DATA = "config.show.data";


    /**
     * 机票查询城市SearchParam
     */
    public static final String SEARCH_PARAM = "search.param";
    public static final String TICKET_SEARCH_RANGE = "search.range";
    public static final String IS_COMPANY = "iscompany";
    public static final String IS_ROUND_TRIP = "isroundtrip";
    /**
     * 舱位等级中文名称
     */
    public static final String CABIN_GRADE_NAME = "cabin.grade.name";

    /**
     * 商品如果可以开具儿童票
     */
    public static final String CAN_ORDER_CHILD_TICKET = "canorderchildticket";

    public static final String CAN_ORDER_CUSTOM_TICKET = "canordercustomticket";

    /**
     * 设置是否是最低价格
     */
    public static final String IS_GO_LOWEST_PRICE = "isgolowest";

    public static final String PLAN = "plan";

    /**
     * The plain and the CAP keys are distinct strings, so values stored under one cannot be read
     * back under the other.
     */
    public static final String GO_FLIGHT = "goflight";
    public static final String BACK_FLIGHT = "backflight";

    public static final String GO_FLIGHT_CAP = "goflightcap";
    public static final String BACK_FLIGHT_CAP = "backflightcap";

    /**
     * 国内机票所选护险
     */
    public static final String SEL_INSURANCES = "sel.insurances";

    /**
     * 保险单价
     */
    public static final String INSURANCE_PRICE = "insurance.price";

    public static final String INTAIR_FLIGHT = "intair.flight";

    public static final String HOTEL_BIT_PIC = "big.pic";
    public static final String TRAIN_BEAN = "train.bean";

    public static final String HOTEL_INFO_DETAIL = "hotelInfoDetail";
    public static final String CHOICE_ROOM = "choiceRoom";

    public static final long TENANT_BUBUGAO = 3460;

    /**
     * 火车票相关
     */

    public static final String SEL_APPROVERS = "sel.approvers"; // 已经选择的审批人（如果有）
    public static final String TRAIN_SEL_SEAT = "train.sel.seat";
    public static final String TRAIN_CHANGE_SEARCH = "train.change.search";
    public static final String BUSINEES_TRIP = "tripreason";
    public static final String BUSINEES_TRIP_ID = "tripid";
    public static final String CHANGE_REASON = "change.reason";
    // 改签订单信息
    public static final String TRAIN_TICKET_CHANGE_ORIGINAL_ORDER = "original.order";


    /**
     * A string key separate from both the int code FLIGHT_OVERSEA, 0x51, and the enum value of the
     * same name; the three do not convert into each other.
     */
    public static final String FLIGHT_OVER_SEA = "oversea";

    public static final String TRAIN_SALE_TIME = "train.sale.time";

    public static final String GO_AIR_INFO = "goairinfo";
    public static final String BACK_AIR_INFO = "backairinfo";

    public static final String TRAIN_ORDER_SUBMIT_SUCCESS = "train.order.submit.success";
    // 城市搜索结果返回
    public static final String LANDING_CITY = "l.city";
    public static final String TAKEOFF_CITY = "t.city";

    public static final String GO_DATE = "go.date";
    public static final String BACK_DATE = "back.date";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * Defines four values, while the int codes above define six; OTHER and TRIP have no enum
     * value.
     */
    public enum MODE_TYPE {
        FLIGHT_INLAND, FLIGHT_OVERSEA, HOTEL, TRAIN
    }
}
