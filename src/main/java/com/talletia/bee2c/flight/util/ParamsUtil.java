/*
 * Builds the loopj RequestParams bodies the app posts to its server for international and domestic
 * air, hotels, tours, approvals, messages and configuration lookups. Most builders turn their
 * arguments into a JSON string, using Gson for model objects or org.json JSONObject for a few
 * fields, and pass it with an operation flag to getParams, or to getEndcodeParams when the JSON
 * must be URL-encoded. Both add the same envelope fields data, uid, k, flag, f and ext. The k
 * value is read from MyApplication.loginNewResult on each call. The two file-upload builders and
 * the refund builder assemble the envelope themselves and add a binary part.
 */
package com.talletia.bee2c.flight.util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileCustomConfigDataReq;
import com.talletia.etc.model.mobile.MobileCustomConfigReq;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrderCreatePara;
import com.talletia.etc.model.mobile.MobileIntairOrderListPara;
import com.talletia.etc.model.mobile.MobileIntairPricingPara;
import com.talletia.etc.model.mobile.MobileIntairRulePara;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;
import com.talletia.etc.model.mobile.TourPreOrder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置接口参数相关
 */
public class ParamsUtil {
    /**
     * Paging keys used by different endpoints: currentPage by getCustomCode, pageIndex by
     * getTourOrderListPara, curPage by getRecordsParams, and pageSize by all three.
     */
    private static final String CURRENT_PAGE = "currentPage";
    private static final String PAGE_INDEX = "pageIndex";
    private static final String PAGESIZE = "pageSize";
    private static final String CURPAGE = "curPage";
    /**
     * ERRAND_TYPE=errandType;
     */
    private static final String ERRAND_TYPE = "errandType";
    /**
     * SETTLE_MENT_TYPE=settleMentType
     */
    private static final String SETTLE_MENT_TYPE = "settleMentType";
    /**
     * IS_LOWEST_PRICE =isLowestPrice
     */
    private static final String IS_LOWEST_PRICE = "isLowestPrice";
    private static final String CATAL_KEY = "catalkey";
    /**
     * 高端出行
     */
    public static final String TOUR = "TOUR";
    /**
     * 酒店
     */
    public static final String INTHOTEL = "INTHOTEL"; // 国际酒店
    /**
     * 内地机票
     */
    public static final String DOMAIR = "DOMAIR";    //国内机票
    public static final String BILL = "BILL";      // 账单
    /**
     * 酒店
     */
    public static final String DOMHOTEL = "HOTEL";//国内酒店
    /**
     * 国际机票
     */
    public static final String INTAIR = "INTAIR"; //国际机票
    public static final String TRAIN = "TRAIN";

    /**
     * Envelope keys shared by every builder; TYPE is the fixed value sent under the f key, not a
     * key itself.
     */
    private static final String DATA = "data";
    private static final String TYPE = "ANDROID";
    private static final String MOBILE = "MOBILE";
    private static final String METHOD = "method";
    private static final String PARAMETER = "parameter";
    private static final String UID = "uid";
    private static final String FLAG = "flag";
    private static final String F = "f";
    /**
     * The k key carries the message taken from MyApplication.loginNewResult.
     */
    private static final String KEY = "k";
    private static final String APP = "app";
    private static final String OPERATION_TYPE = "operationType";
    private static final String EXT = "ext";
    private static final String INPUT = "input";
    // 获取商旅选填信息 ETC_GETCOSTOMCONFIG
    public static final String ETC_GETCOSTOMCONFIG = "ETC_GETCOSTOMCONFIG";
    // 获取常旅选填信息 ETC_CUSTOMCODEVALUEMAP
    public static final String ETC_CUSTOMCODEVALUEMAP = "ETC_CUSTOMCODEVALUEMAP";
    // 更新物理信息 ETC_FINDINCREMENTALBASEINFO
    public static final String ETC_FINDINCREMENTALBASEINFO = "ETC_FINDINCREMENTALBASEINFO";
    //获取操作配置
    public static final String ETC_GETOPERATIONCONFIG = "ETC_GETOPERATIONCONFIG";
    // 获取用户配置
    public static final String ETC_FINDCURRENTUSERCONFIGS = "ETC_FINDCURRENTUSERCONFIGS";
    //删除常旅
    private static final String ETC_COMMONPASSENGERDEL = "ETC_COMMONPASSENGERDEL";
    //查询常旅列表
    private static final String ETC_COMMONPASSENGERLIST = "ETC_COMMONPASSENGERLIST";
    public static final String IAC_PASSENGER_CARD_TYPE = "IAC_PASSENGER_CARD_TYPE";
    // 按类型查询字典值
    private static final String ETC_LOOKUPVALUESBYTYPE = "ETC_LOOKUPVALUESBYTYPE";
    // 境外订单列表
    private static final String INTAIR_ORDERLIST = "INTAIR_ORDERLIST";
    //境外新增常旅/编辑
    private static final String ETC_COMMONPASSENGERSAVE = "ETC_COMMONPASSENGERSAVE";
    // 境外机票订单状态
    public static final String NT_ORDER_STATUS = "NT_ORDER_STATUS";
    //境外订单详情
    private static final String INTAIR_ORDERDETAIL = "INTAIR_ORDERDETAIL";
    //境外机票搜索
    private static final String INTAIR_SHOPPING = "INTAIR_SHOPPING";
    //境外机票价格校验
    private static final String INTAIR_PRICING = "INTAIR_PRICING";
    //境外机票规则
    private static final String INTAIR_RULE = "INTAIR_RULE";
    //境外机票创建订单
    private static final String INTAIR_ORDERCREATE = "INTAIR_ORDERCREATE";
    //境外机票获取配置
    private static final String INTAIR_SHOPPINGCFG = "INTAIR_SHOPPINGCFG";
    /**
     * 国内酒店取消订单
     */
    public static final String DOMHOTEL_CANCELHOTELORDER = "DOMHOTEL_CANCELHOTELORDER";
    /**
     * Message flags: the first is used by getRecordsParams, the second by getMessages and the
     * third by getUnApproveMsgNum.
     */
    public static final String ETC_UMENGMSGLIST = "ETC_UMENGMSGLIST";
    public static final String ETC_NOTICERECORDS = "ETC_NOTICERECORDS";
    public static final String ETC_NOTICERECORDSCOUNT = "ETC_NOTICERECORDSCOUNT";
    // 查询审批人
    public static final String ETC_FINDAPPROVERS = "ETC_FINDAPPROVERS";
    //国内机票退票
    public static final String DOMAIR_OPERTIAONTICKET = "DOMAIR_OPERTIAONTICKET";
    //取消机票订单
    private static final String INTAIR_ORDERCANCEL = "INTAIR_ORDERCANCEL";
    //国内机票保险产品查询
    private static final String DOMAIR_FINDINSURANCES = "DOMAIR_FINDINSURANCES";
    //审批模块flag
    //机票国际
    public static final String ARPPOVE_OVERSEA_FLIGHT = "ETC_NT";
    //机票国内
    public static final String ARPPOVE_INALND_FLIGHT = "ETC_AIRTICKET";
    //动车
    public static final String ARPPOVE_TRAIN_TICKET = "ETC_TRAIN_TICKET";
    //国内酒店
    public static final String ARPPOVE_HOTEL = "ETC_HOTEL";
    //差旅申请
    public static final String ARPPOVE_ERRAND = "ETC_ERRAND";

    //高端出行
    private static final String TOURE_INDEX = "TOURE_INDEX";
    /**
     * Tour flags, each sent by one of the tour builders further down.
     */
    private static final String TOURE_INDEXBANNER = "TOURE_INDEXBANNER";
    private static final String TOURE_PRODUCTINDEX = "TOURE_PRODUCTINDEX";
    private static final String TOURE_PRODUCTINFO = "TOURE_PRODUCTINFO";
    private static final String TOURE_ORDERPSGLIST = "TOURE_ORDERPSGLIST";
    private static final String TOURE_UNIFIEDORDER = "TOURE_UNIFIEDORDER";
    private static final String TOURE_ORDERLIST = "TOURE_ORDERLIST";
    private static final String TOURE_ORDERINFO = "TOURE_ORDERINFO";
    /**
     * Package-visible static holder for the shared instance; ParamsUtil has no other fields, so
     * any instance builds identical output.
     */
    static ParamsUtil instance;

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static ParamsUtil getInstance() {
        if (instance == null) {
            instance = new ParamsUtil();
        }
        return instance;
    }

    /**
     * 根据参数获取机票查询参数
     */
    public RequestParams getOverseaFlightSearchParams(MobileIntairShoppingPara para) {
        Gson gson = new Gson();
        // The Gson JSON goes into data unencoded, unlike the pricing and order-list calls, which
        // use getEndcodeParams.
        return getParams(INTAIR_SHOPPING, gson.toJson(para).toString());

    }

    /**
     * 获取配置信息
     */
    public RequestParams getConfigParams() {
        // Sends null as data; only the flag selects what the server returns.
        return getParams(INTAIR_SHOPPINGCFG, null);
    }

    /**
     * 获取机票最新航班信息
     */
    public RequestParams getFlightPriceParams(MobileIntairPricingPara p) {
        Gson gson = new Gson();
        return getEndcodeParams(INTAIR_PRICING, gson.toJson(p).toString());
    }


    /**
     * 获取常旅信息
     */
    public RequestParams getCommonPassengers() {
        // Passes an empty string as data, whereas getConfigParams and the tour index calls pass
        // null.
        return getParams(ETC_COMMONPASSENGERLIST, "");
    }

    /**
     * 获取证件类型
     */
    public RequestParams getLookUpType(String operationType) {
        // The operation type is sent directly as data, not wrapped in a JSON object.
        return getParams(ETC_LOOKUPVALUESBYTYPE, operationType);
    }

    /**
     * 查询订单列表
     */
    public RequestParams getOverseaFlights(MobileIntairOrderListPara para) {
        Gson gson = new Gson();
        // The serialized list criteria are URL-encoded before being put under data.
        return getEndcodeParams(INTAIR_ORDERLIST, gson.toJson(para));
    }

    /**
     * 获取境外机票订单详情
     */
    public RequestParams getOverseaFlightOrderDetail(String id) {
        return getParams(INTAIR_ORDERDETAIL, id);
    }

    /**
     * 获取rule的参数
     */
    public RequestParams getIntairRule(List<MobileIntairFlightFare> flights) {
        // A null list returns null instead of params. A single element is treated as one way and
        // its fare key is used. Otherwise only elements 0 and 1 are read, and the fare key comes
        // from element 1. For example, a list of two fares sends both flights with the second
        // fare's key. An empty list makes flights.get(0) throw, and nothing here catches it.
        RequestParams params = null;
        if (flights == null)
            return params;
        MobileIntairRulePara para = new MobileIntairRulePara();
        List<MobileIntairFlight> list = new ArrayList<MobileIntairFlight>();
        String key;
        if (flights.size() == 1) {
            MobileIntairFlightFare goF = flights.get(0);
            list.add(goF.getFlight());
            key = goF.getFareKey();
        } else {
            MobileIntairFlightFare goF = flights.get(0);
            list.add(goF.getFlight());
            MobileIntairFlightFare backF = flights.get(1);
            list.add(backF.getFlight());
            key = backF.getFareKey();
        }
        para.setFareKey(key);
        para.setFlights(list);
        Gson gson = new Gson();
        params = getEndcodeParams(INTAIR_RULE, gson.toJson(para));
        return params;
    }

    /**
     * 获取生成订单接口的参数
     */
    public RequestParams getCreateOrderParams(MobileIntairOrderCreatePara para) {
        // A null para returns null instead of throwing, unlike getAddPassengerParams.
        if (para == null) return null;
        Gson gson = new Gson();
        return getEndcodeParams(INTAIR_ORDERCREATE, gson.toJson(para));
    }

    /**
     * 获取删除接口参数
     */
    public RequestParams getDelPassengerParams(long id) {
        // The id is sent as its decimal text, e.g. 42 becomes "42", which URL encoding leaves
        // unchanged.
        return getEndcodeParams(ETC_COMMONPASSENGERDEL, String.valueOf(id));
    }

    /**
     * 根据保存接口获取参数
     */
    public RequestParams getAddPassengerParams(MobileCommonPassenger passenger) {
        // A null passenger is rejected with an exception rather than a null return.
        if (passenger == null)
            throw new IllegalArgumentException("乘客信息不能为空！");
        return getEndcodeParams(ETC_COMMONPASSENGERSAVE, new Gson().toJson(passenger).toString());
    }

    /**
     * 获取差量参数
     */
    public RequestParams getReqDbUpdateParams(MobileFbpIncrementalBaseInfoPara infoPara) {
        // Not URL-encoded; a null infoPara reaches Gson, which serializes it as the text "null".
        return getParams(ETC_FINDINCREMENTALBASEINFO, new Gson().toJson(infoPara));
    }

    /**
     * 商旅及常旅配置接口
     *
     * @return RequestParams
     */
    public RequestParams getCommParamsFromConfig(String methodName) {
        // The caller's methodName becomes the flag itself, with null data, so NullU.isNull guards
        // against sending an unusable flag.
        if (NullU.isNull(methodName)) {
            throw new IllegalArgumentException("参数不能为空！");
        }
        return getParams(methodName, null);
    }

    /**
     * 获取取消订单参数
     */
    public RequestParams getCancelHotelOrderParams(String orderNo) {
        return getParams(DOMHOTEL_CANCELHOTELORDER, orderNo);
    }

    /**
     * 获取消息推送列表参数
     */
    public RequestParams getRecordsParams(int index, int size) {
        // Sends {"curPage":index,"pageSize":size}, e.g. index 2 and size 20 give curPage 2 and
        // pageSize 20. A JSONException is printed and the method returns null.
        RequestParams getParams = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put(CURPAGE, index);
            obj.put(PAGESIZE, size);
            getParams = getParams(ETC_UMENGMSGLIST, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams;
    }

    /**
     * 获取选填项参数
     */
    public RequestParams getMobileCustomConfig(MobileCustomConfigReq data) {
        // operationType and app=MOBILE are always set. The lowest-price, errand and settlement
        // keys are added only when NullU.isNotNull accepts their values. A null data argument
        // throws, because only JSONException is caught. A JSONException leaves params null.
        RequestParams params = null;
        try {
            JSONObject objData = new JSONObject();
            objData.put(OPERATION_TYPE, data.getOperationType());
            objData.put(APP, MOBILE);
            if (NullU.isNotNull(data.getIsLowestPrice()))
                objData.put(IS_LOWEST_PRICE, data.getIsLowestPrice());
            if (NullU.isNotNull(data.getErrandType()))
                objData.put(ERRAND_TYPE, data.getErrandType());
            if (NullU.isNotNull(data.getSettleMentType()))
                objData.put(SETTLE_MENT_TYPE, data.getSettleMentType());
            params = getParams(ETC_GETCOSTOMCONFIG, objData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取选项参数
     */
    public RequestParams getCustomCode(MobileCustomConfigDataReq data) {
        // input falls back to "" both when NullU rejects it and when it is the literal text
        // "null". currentPage defaults to 1 and pageSize to 200. For example, a null page and a
        // page size of 50 send currentPage 1 and pageSize 50. The result is URL-encoded, and any
        // JSONException makes the method return null.
        try {
            JSONObject obj = new JSONObject();
            obj.put(METHOD, data.getMethod());
            obj.put(PARAMETER, data.getParameter());
            obj.put(INPUT, NullU.isNotNull(data.getInput())
                    && !"null".equals(data.getInput()) ? data.getInput() : "");
            obj.put(CURRENT_PAGE, NullU.isNotNull(data.getCurrentPage())
                    ? data.getCurrentPage().intValue() : 1);
            obj.put(PAGESIZE, NullU.isNotNull(data.getPageSize())
                    ? data.getPageSize().intValue() : 200);
            return getEndcodeParams(
                    ETC_CUSTOMCODEVALUEMAP, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公共参数，data 经 URL 编码
     */
    public RequestParams getEndcodeParams(String flag, String data) {
        // Uses the one-argument URLEncoder.encode, which encodes with the platform default
        // charset. For example, {"a":1} becomes %7B%22a%22%3A1%7D and spaces become '+'. Any
        // exception, such as a null data or a missing login result, is printed, and the params are
        // returned holding only the fields put before the failure.
        RequestParams params = new RequestParams();
        try {
            params.put(DATA, URLEncoder.encode(data));
            params.put(UID, "");
            params.put(KEY, MyApplication.loginNewResult.getMessage());
            params.put(FLAG, flag);
            params.put(F, TYPE);
            params.put(EXT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 公共参数
     */
    public RequestParams getParams(String flag, String data) {
        // Same envelope as getEndcodeParams but data is put as given. Because data is put first, a
        // null login result still leaves data and uid in the returned params.
        RequestParams params = new RequestParams();
        try {
            params.put(DATA, data);
            params.put(UID, "");
            params.put(KEY, MyApplication.loginNewResult.getMessage());
            params.put(FLAG, flag);
            params.put(F, TYPE);
            params.put(EXT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /***
     * 文件上传参数
     */
    public RequestParams getFlieParams(String flag, String data, byte[] datas) {
        RequestParams params = new RequestParams();
        // Marks the multipart entity as repeatable before the byte stream is attached.
        params.setHttpEntityIsRepeatable(true);
        try {
            params.put(DATA, data);
            params.put(UID, "");
            params.put(KEY, MyApplication.loginNewResult.getMessage());
            params.put(FLAG, flag);
            params.put(F, TYPE);
            params.put(EXT, "");
            // The bytes are sent as a stream part named pic. A null array fails when the stream is
            // created, and that failure is caught, so the params come back without the part.
            params.put("pic", new ByteArrayInputStream(datas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /***
     * 文件上传参数
     */
    public RequestParams getFlieParams(String flag, String data, File file) {
        // The file goes into a part named image. If attaching it fails, for example because the
        // file does not exist, the error is printed and the params are returned without it.
        RequestParams params = new RequestParams();
        try {
            params.put(DATA, data);
            params.put(UID, "");
            params.put(KEY, MyApplication.loginNewResult.getMessage());
            params.put(FLAG, flag);
            params.put(F, TYPE);
            params.put(EXT, "");
            params.put("image", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Banner, tour index and tour passenger list calls need no body, so data is null.
     */
    public RequestParams getTravelBannerParas() {
        return getParams(TOURE_INDEXBANNER, null);
    }

    public RequestParams getTravelIndData() {
        return getParams(TOURE_INDEX, null);
    }

    /**
     * Wraps the product id as {"pid":pid}; with org.json a null pid drops the key, leaving {}.
     */
    public RequestParams getTourProductParam(Long pid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pid", pid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(TOURE_PRODUCTINFO, obj.toString());
    }

    public RequestParams getTourPassengerListPara() {
        return getParams(TOURE_ORDERPSGLIST, null);
    }

    public RequestParams getTourOrderPara(TourPreOrder tourOrder) {
        // The Gson order body is URL-encoded before sending.
        return getEndcodeParams(TOURE_UNIFIEDORDER, new Gson().toJson(tourOrder).toString());
    }

    /**
     * Uses pageIndex rather than the curPage key that the message list uses.
     */
    public RequestParams getTourOrderListPara(int pageIndex, int pageSize) {
        RequestParams getParams = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put(PAGE_INDEX, pageIndex);
            obj.put(PAGESIZE, pageSize);
            getParams = getParams(TOURE_ORDERLIST, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams;
    }

    /**
     * Sends the id under orderId, and a null id yields {} as in getTourProductParam.
     */
    public RequestParams getTourOrderDetailPara(Long id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(TOURE_ORDERINFO, obj.toString());
    }

    /**
     * The only tour lookup whose small JSON body is URL-encoded.
     */
    public RequestParams getTourProductListPara(String catalKey) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(CATAL_KEY, catalKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getEndcodeParams(TOURE_PRODUCTINDEX, obj.toString());
    }

    //保险购买，请求保险价格
    public RequestParams getFlightInlandInsurance(String takeoffDate, String owner, boolean insurance, String insuranceType, Double insurancePrice) {
        // Renames arguments to server keys: owner becomes errandType, insurance becomes
        // bundInsurance and insurancePrice becomes insuranceFee. A null price drops insuranceFee
        // from the JSON.
        JSONObject obj = new JSONObject();
        try {
            obj.put("errandType", owner);
            obj.put("takeoffDate", takeoffDate);
            obj.put("bundInsurance", insurance);
            obj.put("insuranceType", insuranceType);
            obj.put("insuranceFee", insurancePrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(DOMAIR_FINDINSURANCES, obj.toString());
    }

    /**
     * ids is passed through as one string together with the operation type.
     */
    public RequestParams getApproveList(String type, String ids) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(OPERATION_TYPE, type);
            obj.put("ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(ETC_FINDAPPROVERS, obj.toString());
    }

    /**
     * The id parameter is sent under the key orderNo.
     */
    public RequestParams getCancelIntaiFlightOrderParam(String id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderNo", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(INTAIR_ORDERCANCEL, obj.toString());
    }

    /**
     * Asks for the count of notice records of type UPUSH.
     */
    public RequestParams getUnApproveMsgNum() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("noticeType", "UPUSH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(ETC_NOTICERECORDSCOUNT, obj.toString());
    }

    /**
     * Uses the same paging keys as getRecordsParams, written as literals, but adds noticeType
     * UPUSH and uses the notice-records flag.
     */
    public RequestParams getMessages(int index, int pageSize) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("curPage", index);
            obj.put("pageSize", pageSize);
            obj.put("noticeType", "UPUSH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getParams(ETC_NOTICERECORDS, obj.toString());
    }

    /**
     * 国内机票退票
     */
    public RequestParams getAirTicketRefund(String flag, String orderId, String explain, String pasengers, byte[] datas) {
        // Builds the envelope itself. The envelope flag is always DOMAIR_OPERTIAONTICKET, and the
        // caller's flag goes inside data as operateFlag, with pasengers sent as flightSeqs. The
        // image part is named from the order id, e.g. order A1 gives part A1.jpg. Any exception is
        // printed, and the params keep only what was put before it.
        RequestParams params = new RequestParams();
        params.setHttpEntityIsRepeatable(true);
        try {
            JSONObject object = new JSONObject();
            object.put("operateFlag", flag);
            object.put("orderId", orderId);
            object.put("explain", explain);
            object.put("flightSeqs", pasengers);
            params.put(DATA, object.toString());
            params.put(UID, "");
            params.put(KEY, MyApplication.loginNewResult.getMessage());
            params.put(FLAG, DOMAIR_OPERTIAONTICKET);
            params.put(F, TYPE);
            params.put(EXT, "");
            params.put(orderId + ".jpg", new ByteArrayInputStream(datas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
