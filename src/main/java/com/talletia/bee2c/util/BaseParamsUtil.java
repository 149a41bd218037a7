/*
 * Holds the parameter names and product-type constants shared by the request builders. It also
 * provides two methods that wrap a JSON string in the form fields every call sends: data, uid, k,
 * flag, f and ext. The k field is read from MyApplication.loginNewResult, so a login result must
 * exist before any request is built. getEndcodeParams URL-encodes the data first, and getParams
 * stores it unchanged; the two are otherwise the same.
 */
package com.talletia.bee2c.util;

import com.loopj.android.http.RequestParams;
import com.talletia.application.MyApplication;

import java.net.URLEncoder;

public class BaseParamsUtil {

    public static final String BILL = "BILL";
    /** 国内机票 */
    public static final String DOMAIR = "DOMAIR";

    public static final String INTAIR = "INTAIR";

    public static final String INTHOTEL = "INTHOTEL";

    public static final String TOUR = "TOUR";

    public static final String TRAIN = "TRAIN";
    
    public static final String DOMHOTEL = "DOMHOTEL";

    private static final String CURRENT_PAGE = "currentPage";

    private static final String PAGESIZE = "pageSize";

    private static final String TYPE = "ANDROID";

    private static final String DATA = "data";

    private static final String UID = "uid";

    private static final String KEY = "k";

    private static final String FLAG = "flag";

    private static final String F = "f";

    /** 参数：国内机票国际机票是否最低价显示 */
    private static final String IS_LOWEST_PRICE = "isLowestPrice";

    private static final String EXT = "ext";

    /** 按计划计算的列表请求参数 */
    private static final String SETTLE_MENT_TYPE = "settleMentType";

    /** 按计划计算的列表请求参数 */
    private static final String OPERATION_TYPE = "operationType";

    /** 出差类型 */
    private static final String ERRAND_TYPE = "errandType";
    
    /** 代表当前的标志和接口参数FLAG是一样的 */
    private static final String CATAL_KEY = "catalkey";
    
    private static final String METHOD = "method";//调用的方法
    
    private static final String PARAMETER = "parameter";//调用的参数
    
    private static final String APP = "app";//app是移动基础服务
    
    private static final String MOBILE = "MOBILE";
    
    private static final String INPUT = "input";
    
    private static final String PAGE_INDEX = "pageIndex";//国内酒店接口分页参数

    private static final String CURPAGE = "curPage";//国际酒店分页参数

    /**
     * Subclasses such as ApproveParamsUtil reach this object through the inherited static
     * getInstance.
     */
    static BaseParamsUtil instance;

    public static BaseParamsUtil getInstance() {
        if (instance == null) {
            instance = new BaseParamsUtil();
        }
        return instance;
    }

    /**
     * 获取参数（URL转码）
     */
    public RequestParams getEndcodeParams(String flag, String data) {

        RequestParams params = new RequestParams();
        try {
            // URLEncoder turns {"a":1} into %7B%22a%22%3A1%7D and turns spaces into "+".
            params.put(DATA, URLEncoder.encode(data));
            params.put(UID, "");
            // If loginNewResult is null, the exception is caught below, and the returned params
            // hold only data and uid.
            params.put(KEY, MyApplication.loginNewResult.getMessage());
            // The flag selects the server interface that handles the data.
            params.put(FLAG, flag);
            params.put(F, TYPE);
            params.put(EXT, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取参数（非URL转码）
     */
    public RequestParams getParams(String flag, String data) {

        RequestParams params = new RequestParams();
        try {
            // The data is stored without encoding; everything else matches getEndcodeParams.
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
}
