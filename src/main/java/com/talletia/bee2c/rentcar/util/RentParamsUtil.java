/*
 * Builds loopj RequestParams for the car-ordering server actions. Each method fills a JSONObject
 * with its arguments, and all of them except the authorize request and the two current-order
 * requests add the access token from DidiConfig.mDidiAuthorize. The method then hands an action
 * name and the JSON text to the BaseParamsUtil instance, through getEndcodeParams for most actions
 * and getParams for the order-id and current-order ones. A JSONException is printed, not thrown;
 * methods that assign params inside the try then return null. These methods need mDidiAuthorize to
 * be set first, because reading the token from a null field throws a NullPointerException that the
 * catch blocks do not handle.
 */
package com.talletia.bee2c.rentcar.util;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.talletia.bee2c.rentcar.entity.CallCarPara;
import com.talletia.bee2c.rentcar.entity.EstimatePricePara;
import com.talletia.bee2c.util.BaseParamsUtil;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快车叫车参数封装
 */
public class RentParamsUtil extends BaseParamsUtil {

	/**
	 * 滴滴认证接口
	 */
	private static final String getAuthorize = "DIDI_GetAuthorize";
	/**
	 * Action names, each passed as the first argument to getEndcodeParams or getParams.
	 */
	private static final String getCityCar = "DIDI_GetCityCar";
	private static final String getAddress = "DIDI_GetAddress";
	private static final String DIDI_EstinmatePrice = "DIDI_EstinmatePrice";

	private static final String DIDI_GetOrderId = "DIDI_GetOrderId";
	private static final String DIDI_OrderRequest = "DIDI_OrderRequest";
	private static final String DIDI_GetOrderDetail = "DIDI_GetOrderDetail";
	private static final String DIDI_GetCurrentOrder = "DIDI_GetCurrentOrder";
	private static final String DIDI_GetCurrentOrders = "DIDI_GetCurrentOrders";
	private static final String DIDI_OrderReRequest = "DIDI_OrderReRequest";  //重新呼叫
	private static final String DIDI_OrderHistory = "DIDI_OrderHistory";//快车显示历史快车
	private static final String DIDI_CancelOrder = "DIDI_CancelOrder";
	private static final String DIDI_DBOrderHistory = "DIDI_DBOrderHistory";//代叫显示历史代叫
	private static final String DIDI_GetReasonList = "DIDI_GetReasonList";
	private static final String DIDI_ComplaintSubmit = "DIDI_ComplaintSubmit";
	private static final String DIDI_EstimateFeature = "DIDI_EstimateFeature";
	
	/**
	 * Key strings for the JSON bodies; changing one changes the field name that is sent.
	 */
	private static String client_id = "client_id";
	private static String client_secret = "client_secret";
	private static String grant_type = "grant_type";
	private static String phone = "phone";
	private static String timestamp = "timestamp";
	private static String sign = "sign";
	
	private static String RULE = "rule";
	private static String access_token = "access_token";
	private static String CITY = "city";
	private static String INPUT = "input";
	
	private static String ORDER_ID = "order_id";
	private static String REQUIRE_LEVEL = "require_level";
	private static String FORCE = "force";
	
	private static String START_DATE = "start_date";
	private static String END_DATE = "end_date";
	private static String PAGE_INDEX = "pageno";
	private static String IS_ALL = "is_all";
	
	/**
	 * Carries no access token and sends only grant_type.
	 */
	public static RequestParams getAuthorizeParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(grant_type, "client_credentials");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getInstance().getEndcodeParams(getAuthorize, obj.toString());
	}
	
	
	public static RequestParams getCityCarTypeParams(int rule, String city) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(RULE, rule);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			obj.put(CITY, city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getInstance().getEndcodeParams(getCityCar, obj.toString());
	}


	public static RequestParams getAddressAssociativeParam(String city,
			String input) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(CITY, city);
			obj.put(INPUT, input);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getInstance().getEndcodeParams(getAddress, obj.toString());
	}

	/**
	 * 预估计价/实时计价
	 * @param para
	 * @return
	 */
	public static RequestParams estimatePrice(EstimatePricePara para) {
		RequestParams params = null;
		try {
			// Gson serializes para, and the text is parsed again into a JSONObject so access_token
			// can sit beside its fields. The para field names therefore become the JSON keys as
			// Gson maps them.
			JSONObject obj = new JSONObject(new Gson().toJson(para).toString());
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_EstinmatePrice, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static RequestParams getOrderIdPara() {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			// Goes through getParams instead of getEndcodeParams, unlike the requests around it.
			params = getInstance().getParams(DIDI_GetOrderId, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static RequestParams getCallCarPara(CallCarPara para) {
		RequestParams params = null;
		try {
			// Same Gson round trip as estimatePrice, so CallCarPara's field names set the keys.
			JSONObject obj = new JSONObject(new Gson().toJson(para).toString());
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_OrderRequest, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * Calls an existing order again by its id, with the car level passed as a string.
	 */
	public static RequestParams getReOrderPara(String order_id, String require_level) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(ORDER_ID, order_id);
			obj.put(REQUIRE_LEVEL, require_level);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_OrderReRequest, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static RequestParams getOrderDetail(String order_id) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(ORDER_ID, order_id);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_GetOrderDetail, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static RequestParams getCancelOrderPara(String order_id, Boolean force) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(ORDER_ID, order_id);
			// A null force is sent as false.
			obj.put(FORCE, force == null ? false : force);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_CancelOrder, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static RequestParams getCurrentOrderListPara() {
		// Both current-order requests send an empty body with no access token.
		return getInstance().getParams(DIDI_GetCurrentOrders, "");
	}

	public static RequestParams getCurrentOrderPara() {
		return getInstance().getParams(DIDI_GetCurrentOrder, "");
	}


	/**
	 * 获取订单历史，通过滴滴获取订单表，包含两个接口
	 * @return
	 */
	public static RequestParams getHisOrderListPara(String startDate, String endDate, String pageN, int is_all,String p) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(START_DATE, startDate);
			obj.put(END_DATE, endDate);
			obj.put(PAGE_INDEX, pageN);
			obj.put(IS_ALL, is_all);
			obj.put(phone, p);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_OrderHistory, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 获取订单历史，直接使用滴滴的内部接口，只包含订单信息
	 * @return
	 */
	public static RequestParams getHisOrderListPara(String startDate, String endDate, int pageN, int pageSize) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(START_DATE, startDate);
			obj.put(END_DATE, endDate);
			// Keys here are pageNo and pageSize, sent as ints. JSON keys are case-sensitive, so
			// pageNo is a different field from the pageno of the other overload.
			obj.put("pageNo", pageN);
			obj.put("pageSize", pageSize);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_DBOrderHistory, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * 特征价格预估接口
	 * @return
	 */
	public static RequestParams getEstimatePara(float flat, float flng, float tlat, float tlng, int rule, int city, String departure_time) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			// Coordinates go in as floats and the city as an int, while getCityCarTypeParams takes
			// the city as a string; the literal rule and city keys match RULE and CITY.
			obj.put("departure_time", departure_time);
			obj.put("flat", flat);
			obj.put("flng", flng);
			obj.put("tlat", tlat);
			obj.put("tlng", tlng);
			obj.put("rule", rule);
			obj.put("city", city);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_EstimateFeature, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	public static RequestParams getComplainReasonsPara() {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_GetReasonList, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * The order id is sent as a BigInteger under the same order_id key string that ORDER_ID holds.
	 */
	public static RequestParams getComplainPara(BigInteger id, int type, String content) {
		RequestParams params = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("order_id", id);
			obj.put("type", type);
			obj.put("content", content);
			obj.put(access_token, DidiConfig.mDidiAuthorize.getAccess_token());
			params = getInstance().getEndcodeParams(DIDI_ComplaintSubmit, obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

}
