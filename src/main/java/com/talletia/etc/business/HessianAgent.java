/*
 * Exposes the remote mobile business service to the rest of the app through a single shared
 * Hessian client. At class load, static fields pick production or test endpoints from
 * MyApplication.PRODUCT, and the one instance builds its company-side proxy, bc. The personal-side
 * proxy, mobileBc, exists only after setMobileUrl has been called. Almost every method forwards
 * its arguments unchanged to the matching mobile__ method on one of the two proxies. Some of them
 * catch any exception, log it and return null, while the rest let remote failures reach the
 * caller.
 */
package com.talletia.etc.business;

import android.util.Log;

import com.caucho.hessian.client.HessianProxyFactory;
import com.talletia.application.MyApplication;
import com.talletia.base.service.util.Pagination;
import com.talletia.etc.model.mobile.BusinessTripHisList;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketApproveHistory;
import com.talletia.etc.model.mobile.MobileAirTicketChangeFlight;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileAirTicketSnapshot;
import com.talletia.etc.model.mobile.MobileAirTicketsSearchConditions4BookBean;
import com.talletia.etc.model.mobile.MobileApproveInfo;
import com.talletia.etc.model.mobile.MobileApproveListPara;
import com.talletia.etc.model.mobile.MobileAtFlightInfo;
import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
import com.talletia.etc.model.mobile.MobileAtMinPriceRecordBean;
import com.talletia.etc.model.mobile.MobileCommonAddress;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileCommonResult;
import com.talletia.etc.model.mobile.MobileErrandBill;
import com.talletia.etc.model.mobile.MobileErrandBillNew;
import com.talletia.etc.model.mobile.MobileErrandBillParam;
import com.talletia.etc.model.mobile.MobileFlightInfoSearchBean;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;
import com.talletia.etc.model.mobile.MobileHotel;
import com.talletia.etc.model.mobile.MobileHotelArea;
import com.talletia.etc.model.mobile.MobileHotelInfo;
import com.talletia.etc.model.mobile.MobileHotelInfoDetail;
import com.talletia.etc.model.mobile.MobileHotelOrder;
import com.talletia.etc.model.mobile.MobileHotelPromotion;
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileInternalArea;
import com.talletia.etc.model.mobile.MobileJourneyInfo;
import com.talletia.etc.model.mobile.MobileLoginNewResult;
import com.talletia.etc.model.mobile.MobileLoginResult;
import com.talletia.etc.model.mobile.MobileLookup;
import com.talletia.etc.model.mobile.MobileMapPoi;
import com.talletia.etc.model.mobile.MobileMapPoiPara;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;
import com.talletia.etc.model.mobile.MobileNextApprover;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobilePayment;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;
import com.talletia.etc.model.mobile.MobileTicketV;
import com.talletia.etc.model.mobile.MobileTrainOrder;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainTicket;
import com.talletia.etc.model.mobile.MobileTrainUnionOrder;
import com.talletia.etc.model.mobile.MobileTrainsBean;
import com.talletia.etc.model.mobile.MobileUpgradeResult;
import com.talletia.etc.model.mobile.MobileUserInfo;
import com.talletia.pub.common.data.bean.CommonResult;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private and hagent is the only instance, so every caller shares bc and
 * mobileBc. A call to setUrl or setMobileUrl from any screen redirects every later call in the
 * app.
 */
public class HessianAgent implements Agent{
	public static final String COMPANY_URL = "https://www.travelhub.example/remote_mobile";
	public static final String PERSONAL_URL = "https://www.travelhub.example/remote_domairMobile";

    public static final String TEST_COMPANY_URL = "http://10.204.119.9:8080/remote_mobile";
    public static final String TEST_PERSONAL_URL = "http://10.204.119.9:8080/remote_domairMobile";

    /**
     * The TEST_ and port constants are compile-time string constants, so they already hold their
     * values when getPort runs during static initialization of JSON_TEST_URL.
     */
    private static final String TEST_IP="10.204.119.9";
    private static final String TEST_PORT=":8090";
    private static final String TEST_PORT_UAT=":7001";

    /**
     * Built once at class load. It is public and not final, but JSON_URL and UPLOAD_FILE_URL copy
     * its value at load time, so reassigning it later does not change either of them.
     */
    public static String JSON_TEST_URL = "http://"+TEST_IP+getPort()+"/beemweb/mb/ms";
    public static String JSON_PRODUCT_URL = "https://www.travelhub.example/beemweb/mb/ms";

    /**
     * Both RPC URLs are read once when the class initializes. The constructor uses
     * RPC_COMPANY_URL, so reassigning this field afterwards does not move bc; use setUrl to do
     * that.
     */
    public static String RPC_COMPANY_URL = MyApplication.PRODUCT?COMPANY_URL:TEST_COMPANY_URL;
    public static String RPC_PERSONAL_URL = MyApplication.PRODUCT?PERSONAL_URL:TEST_PERSONAL_URL;

    /**
     * Chooses the JSON endpoint with the same PRODUCT flag as the RPC URLs, so both transports
     * point at the same environment.
     */
    public static String JSON_URL = MyApplication.PRODUCT? JSON_PRODUCT_URL: JSON_TEST_URL;
    /**
     * Drops the last character of JSON_URL and appends "f". A URL ending in "/mb/ms" becomes one
     * ending in "/mb/mf". This needs JSON_URL to be non-empty, or substring throws during class
     * initialization.
     */
    public static String UPLOAD_FILE_URL = JSON_URL.substring(0, JSON_URL.length()-1) + "f";


    private static final String TAG = "TravelHub";
	
	/**
	 * Kept after construction so setUrl and setMobileUrl build their proxies with the same reply
	 * and posting settings.
	 */
	private HessianProxyFactory factory = null;
	/**
	 * Created eagerly during static initialization, and it must stay declared below
	 * RPC_COMPANY_URL. If it moved above, the constructor would run before that field is assigned
	 * and would read null.
	 */
	private static HessianAgent hagent = new HessianAgent();
	
	/**
	 * Company-side proxy. It stays null if the constructor's create call fails and until a later
	 * setUrl succeeds. Methods that call it outside a try block would then throw
	 * NullPointerException.
	 */
	private BusinessCenter4Mobile bc = null;
    /**
     * Personal-side proxy. The constructor never sets it, so findPersonalFlightInfo,
     * checkPersonalPrice, bookPersonalAirTicket, findAirBill and getAirBillInfo need setMobileUrl
     * to have succeeded first.
     */
    private Proxy4DomairMobileSvr mobileBc = null;

    private HessianAgent()
	{
		// The field initializer has already set factory to null when this body runs, so the
		// factory and bc are built here on construction.
		if(factory == null)
		{
			factory = new HessianProxyFactory();
			// Hessian client settings: ask the server for Hessian 1 replies and send each request
			// with a fixed content length rather than chunked.
			factory.setHessian2Reply(false);
			factory.setChunkedPost(false);
			try {
				// A malformed URL is only printed to stderr, which leaves bc null. The instance is
				// still created, and nothing fails until bc is first used.
				bc = (BusinessCenter4Mobile)factory.create(BusinessCenter4Mobile.class,
						RPC_COMPANY_URL, getClass().getClassLoader());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Called only while JSON_TEST_URL is being initialized. It returns TEST_PORT_UAT when TEST_IP
     * equals any of the compared host values, and TEST_PORT otherwise.
     */
    private static String getPort()
    {
        if(TEST_IP.equals("10.204.36.33")
                ||TEST_IP.equals(TEST_IP)
                ||TEST_IP.equals("10.204.119.38")
                ||TEST_IP.equals("dev.travelhub.example")){
            return TEST_PORT_UAT;
        }else{
            return TEST_PORT;
        }
    }

    /**
     * Returns the instance created at class load. No lazy creation or locking is needed, because
     * the JVM runs static initialization once, under its own lock.
     */
    public static HessianAgent getAgent() {
		return hagent;
	}
	
	@Override
	public void setUrl(String url){
		try {
			bc = (BusinessCenter4Mobile) factory.create(BusinessCenter4Mobile.class, url, getClass().getClassLoader());
		} catch (MalformedURLException e) {
			Log.e(TAG,e.getMessage());
		}
	}

    @Override
    public void setMobileUrl(String url) {
        try {
            mobileBc = (Proxy4DomairMobileSvr) factory.create(Proxy4DomairMobileSvr.class, url, getClass().getClassLoader());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
	public MobileLoginResult loginByUID(Object context,String userNumber,String pwd)
	{
		return bc.mobile__login(null, userNumber, pwd);
	}
	
	@Override
	public MobileLoginResult login(Object context, String userNumber, String password) {
		return bc.mobile__login(null, userNumber, password);
	}

    @Override
	public Pagination<MobileMapPoi> findMapPoi(Object context,String sessionId,MobileMapPoiPara condition,int pageIndex,int pageSize)
	{
		return bc.mobile__findMapPoi(context, sessionId, condition, pageIndex, pageSize);
	}

    @Override
	public Pagination<MobileMapPoi>  findMapPoiAround(Object context,String sessionId,MobileMapPoiPara condition,int pageIndex,int pageSize)
	{
		return bc.mobile__findMapPoiAround(context, sessionId, condition, pageIndex, pageSize);
	}

    @Override
	public Pagination<MobileMapPoi>  findMapPoiByKey(Object context,String sessionId,MobileMapPoiPara condition,int pageIndex,int pageSize)
	{
		return bc.mobile__findMapPoiByKey(context, sessionId, condition, pageIndex, pageSize);
	}

    @Override
	public MobileCommonResult keepLive(Object context, String sessionId)
    {
		return bc.mobile__keepLive(context, sessionId);
	}

    @Override
	public String getDacCustomConfig(Object context, String sessionId)
    {
		return bc.mobile__getDacCustomConfig(context, sessionId);
	}

    @Override
	public Map<String, String> findFillOrderConifg(Object context, String sessionId)
    {
		return bc.mobile__findFillOrderConifg(context, sessionId);
	}

    @Override
	public List<String> findSettleMainList(Object context, String sessionId, String pMainName)
    {
		return bc.mobile__findSettleMainList(context, sessionId, pMainName);
	}

    @Override
	public List<String> findSpecialDepartList(Object context, String sessionId, String deptName)
    {
		return bc.mobile__findSpecialDepartList(context, sessionId, deptName);
	}

    @Override
	public List<MobileLookup> findLookupValues(Object context, String sessionId,  String lookupDomainCodeType)
    {
		return bc.mobile__findLookupValues(context, sessionId, lookupDomainCodeType);
	}

    @Override
	public MobileLoginResult logins(Object context,String userNumber,String pwd)
	{
		return bc.mobile__logins(null, userNumber, pwd);
	}

    @Override
	public MobileLoginResult loginByUIDNew(Object context, String userNumber, String password)
    {
		return bc.mobile__logins(null, userNumber, password);
	}

    @Override
	public Pagination<MobileErrandBill> findMyWaitApproveErrands(Object context,String sessionId, int currentPage ,int pageSize)
	{
		Pagination<MobileErrandBill> mbillList = null;
		try {
			mbillList = bc.mobile__findMyWaitApproveErrands(context, sessionId,currentPage , pageSize);
		} catch (Exception e) {
            Log.e(TAG,e.getLocalizedMessage(),e);
		}
		return mbillList;
	}

    @Override
	public MobileErrandBill getErrand(Object context,String sessionId,Long id)
	{ 
		return bc.mobile__getErrand(null, sessionId,id);
	}

	/**
	 * This overload calls the same remote method as getTbmBillVByBillNum but forwards the caller's
	 * context. On failure it prints the stack trace and returns null.
	 */
	public MobileErrandBill getErrand(Object context,String sessionId,String billNum)
	{
		MobileErrandBill bill;
		try {
			bill = bc.mobile__getTbmBillVByBillNum(context, sessionId, billNum);
		} catch (Exception e) {
			e.printStackTrace();
			bill = null;
		}
		return bill;
	}

	@Override
	public MobileErrandBill getTbmBillVByBillNum(Object context,String sessionId,String billNum)
	{
		MobileErrandBill bill = null;
		try {
			bill = bc.mobile__getTbmBillVByBillNum(null, sessionId, billNum);
		} catch (Exception e) {
			Log.e(TAG,e.getLocalizedMessage(),e);
		}
		return bill;
	}

    @Override
	public MobileCommonResult agreeErrand(Object context,String sessionId,Long id)
    {
		return bc.mobile__agreeErrand(context, sessionId,id);
	}

    @Override
	public MobileCommonResult disagreeErrand(Object context,String sessionId,Long id,String disagreeApprovalStr)
	{
		return bc.mobile__disagreeErrand(null, sessionId,id , disagreeApprovalStr);
	}

    @Override
	public Pagination<MobileAirTicket> findMyWaitApproveAirTickets(Object context,String sessionId, int currentPage ,int pageSize)
	{
		Pagination<MobileAirTicket> mbillList = null;
		try {
			mbillList = bc.mobile__findMyWaitApproveAirTickets(context, sessionId,currentPage , pageSize);
		} catch (Exception e) {
			Log.e(TAG,e.getLocalizedMessage(),e);
		}
		return mbillList;
	}

    @Override
	public MobileAirTicket getAirTicket(Object context,String sessionId,String orderType,Long id)
	{ 
		return bc.mobile__getAirTicket(context, sessionId,orderType,id);
	}
	
	/**
	 * 根据OrderNum得到机票
	 */
    @Override
	public MobileAirTicket getAirTicketByOrderNum(Object context,String sessionId,String orderType,String orderNum)
	{
		return bc.mobile__getAirTicketByOrderNum(null, sessionId,orderType,orderNum);
	}

	
	@Override
	public MobileCommonResult agreeAirTicket(Object context,String sessionId,String orderType,Long id)
    {
		return bc.mobile__agreeAirTicket(context, sessionId,orderType,id);
	}

    @Override
	public MobileCommonResult disagreeAirTicket(Object context,String sessionId,String orderType,Long id,String disagreeApprovalStr)
	{
		return bc.mobile__disagreeAirTicket(context, sessionId,orderType,id,disagreeApprovalStr);
	}

    @Override
	public Pagination<MobileErrandBill> findMyErrands(Object context,String sessionId,int currentPage ,int pageSize)
	{
		Pagination<MobileErrandBill> result = null;
		try {
			result = bc.mobile__findMyErrands(context, sessionId, currentPage, pageSize);
		} catch (Exception e) {
			Log.e(TAG,e.getLocalizedMessage(),e);
		}
		return result;
	}
	
	@Override
	public List<MobileErrandBill> findMyErrandsForBook(Object context,String sessionId,String startCity, int num)
    {
		return bc.mobile__findMyErrandsForBook(context, sessionId, startCity, num);
	}

    @Override
	public Pagination<MobileAirTicket> findMyAirTickets(Object context,String sessionId,int currentPage ,int pageSize)
	{
		Pagination<MobileAirTicket> result = null;
		try {
			result = bc.mobile__findMyAirTickets(context, sessionId, currentPage, pageSize);
		} catch (Exception e) {
			Log.e(TAG,e.getLocalizedMessage(),e);
		}
		return result;
	}

    @Override
	public Pagination<MobileHotel> findMyHotels(Object context, String sessionId, int currentPage, int pageSize) {
		Pagination<MobileHotel> result = null;
		try {
			result = bc.mobile__findMyHotels(context, sessionId, currentPage, pageSize);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		return result;
	}

    @Override
	public MobileHotel getHotel(Object context,String sessionId, Long orderId) {
		return bc.mobile__getHotel(context, sessionId, orderId);
	}

    @Override
	public MobileHotel getHotelByNum(Object context, String sessionId, String orderNum) {
		return bc.mobile__getHotelByNum(context, sessionId, orderNum);
	}

    @Override
	public CommonResult getPayInfNum(Object context, String token, String orderNumber) throws Exception {
		return bc.mobile__getPayInfNum(context, token, orderNumber);
	}

    @Override
	public MobileCommonResult cancelBill(Object context, String sessionId, String tbmThrOrder)
	{
		return bc.mobile__cancelBill(context, sessionId, tbmThrOrder);
	}
	
	/**
	 * type 0 parses the string as a Long id and type 1 treats it as an order number; any other
	 * type returns null without a remote call. For example, ("1024", 0) calls mobile__getHotel
	 * with 1024L, and ("abc", 0) throws NumberFormatException, which is caught so the method
	 * returns null.
	 */
	public MobileHotel getHotel(Object context, String sessionId, String str_orderId, int type) {
		MobileHotel hotel = null;
		try {
			if (type == 0) {
				hotel = bc.mobile__getHotel(context, sessionId, Long.parseLong(str_orderId));
			} else if (type == 1) {
				hotel = bc.mobile__getHotelByNum(context, sessionId, str_orderId);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		return hotel;
	}

	
	@Override
	public MobileAtFlightInfo findFlightInfo(Object context,String sessionId,MobileFlightQueryParam conditions){
		MobileAtFlightInfo mobileAtFlightInfoModel = null;
		try {
			mobileAtFlightInfoModel = bc.mobile__findFlightInfo(null, sessionId, conditions);
		} catch (Exception e) {
			e.printStackTrace();
            Log.e(TAG,e.getLocalizedMessage(),e);
		}
		return mobileAtFlightInfoModel; 
	}

    @Override
	public boolean isNeedSubmitApply(Object context,String sessionId, String travelTool, String orgDirection) {
		String applyType = travelTool == null?"0":travelTool;
		return bc.mobile__isNeedSubmitApply(null, sessionId, applyType, orgDirection);
	}
	
	@Override
	public List<MobilePassenger> findCommonPassengers(Object context,String sessionId) {
		return bc.mobile__findCommonPassengers(null, sessionId);
	}

    @Override
	public String bookAirTicket(Object context,String sessionId,List<MobileAirTicketOrderNew> mobileAirTicketOrderModels,boolean isNeedInvoice, MobileErrandBillParam mobileErrandBillParam) {
		return bc.mobile__bookAirTicket(null, sessionId,mobileAirTicketOrderModels, isNeedInvoice, mobileErrandBillParam);
	}
	
	@Override
	public String bookAirTicket4SelectedErrand(Object context,String sessionId,Long id,List<MobileAirTicketOrderNew> mobileAirTicketOrderModels)
    {
		return bc.mobile__bookAirTicket4SelectedErrand(context, sessionId,id,mobileAirTicketOrderModels);
	}
	
	@Override
	public Pagination<MobileHotelInfo> findHotel4Book(Object context,String sessionId,MobileHotelQueryParam mobileHotelQueryParam,int startIndex,int pageSize) {
		Pagination<MobileHotelInfo> mobileHotelInfos = null;
		try {
			mobileHotelInfos = bc.mobile__findHotel4Book(null, sessionId,mobileHotelQueryParam, startIndex, pageSize);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "findHotel4Book:" + e.getMessage());
		}
		return mobileHotelInfos;
	}

    @Override
	public MobileHotelInfoDetail findHotelDetail4Book(Object context,String sessionId,Long hotelPoiId) {
		return bc.mobile__findHotelDetail4Book(null, sessionId, hotelPoiId);
	}
	
	@Override
	public String isCanBook(Object context,String sessionId,Long poiId,Long hotelRoomId,String ratePlanId)
    {
		return bc.mobile__isCanBook(null,sessionId,poiId,hotelRoomId,ratePlanId);
	}

    @Override
	public Boolean isNeedGuarantee(Object context, String sessionId, Long poiId, Long hotelRoomId, String rateplanName, Date checkInDate, Date checkOutDate, String latestArrivalTime, String earliestArrivalTime, Integer roomCount){
		return bc.mobile__isNeedGuarantee(null, sessionId, poiId, hotelRoomId, rateplanName, checkInDate, checkOutDate, latestArrivalTime, earliestArrivalTime, roomCount);
	}
	
	@Override
	public String BookHotel(Object context, String sessionId, Long poiId, Long hotelRoomId, String ratePlanId, MobileHotelOrder hotelOrder)
    {
		return bc.mobile__BookHotel(null, sessionId, poiId, hotelRoomId, ratePlanId, hotelOrder);
	}

    @Override
	public List<MobileHotelArea> findHotelArea(Object context, String sessionId, String cityName, String type, String districtName){
		return bc.mobile__findHotelArea(null, sessionId, cityName, type, districtName);
	}

    @Override
	public MobileAtFlightInfoPatResultModel checkSpecial(Object context,String sessionId,Long flightSeq,Long specifySeq,String custno,String takeOversea,Date fromdate,String cp,
			String flightNo) throws Exception {
		return bc.mobile__checkSpecial(context, sessionId, flightSeq, specifySeq, custno, takeOversea, fromdate, cp, flightNo);
	}
	
	@Override
	public boolean telPayment(Object context,String sessionId,MobilePayment payment) throws Exception{
		return false;
	}

    @Override
	public MobileCommonResult sendCode(Object context, String phoneNumber)
    {
		MobileCommonResult mobileCommonResult = null;
		try {
			mobileCommonResult = bc.mobile__sendCode(context, phoneNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobileCommonResult;
	}

    @Override
	public String saveCommonPassenger(Object context,String sessionId, MobileCommonPassenger mobileCommonPassenger)
    {
		return bc.mobile__saveCommonPassenger(context, sessionId, mobileCommonPassenger);
	}

    @Override
	public String saveCommonAddress(Object context,String sessionId, MobileCommonAddress mobileCommonAddress)
    {
		return bc.mobile__saveCommonAddress(context, sessionId, mobileCommonAddress);
	}

    @Override
	public MobileCommonResult resetPassword(Object context, String mobilePhoneNum, String password) throws Exception {
		return bc.mobile__resetPassword(context, mobilePhoneNum, password);
	}
	
	/**
	 * 校验验证码
	 */
    @Override
	public MobileCommonResult checkCode__1_4(Object context, String userCode, String checkCode) throws Exception {
		return bc.mobile__checkCode__1_4(context, userCode, checkCode);
	}
	
	/**
	 * 根据验证码生成密码
	 */
    @Override
	public MobileCommonResult savePassword__1_4(Object context, String userCode, String checkCode, String password) throws Exception {
		return bc.mobile__savePassword__1_4(context, userCode, checkCode, password); 
	}

    @Override
	public MobileCommonResult doNoCardPay(Object context, String sessionId, MobilePayment mobilePayment)
    {
		MobileCommonResult result = null;
		try {
			result = bc.mobile__doNoCardPay(context, sessionId, mobilePayment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    @Override
	public MobileCommonResult feedbackNotice4Mobile(Object context, String sessionId, String username, String usercode, String oopstype, String oops)
	{
		return bc.mobile__feedbackNotice4Mobile(context, sessionId, username, usercode, oopstype, oops);
	}

    @Override
	public String CreateErrandBill__1_4(Object context, String sessionId, MobileErrandBillNew mobileErrandBillNew, List<MobileJourneyInfo> journeyInfos)
    {
		return bc.mobile__CreateErrandBill__1_4(context, sessionId, mobileErrandBillNew, journeyInfos);
	}

    @Override
	public String bookAirTicket__1_4(Object context, String sessionId, List<MobileAirTicketOrderNew> mobileAirTicketOrderModels, boolean isNeedInvoice, MobileErrandBillNew mobileErrandBill)
    {
		return bc.mobile__bookAirTicket__1_4(context, sessionId, mobileAirTicketOrderModels, isNeedInvoice, mobileErrandBill);
	}

    @Override
	public List<MobileUserInfo> getUserInfo__1_4(Object context, String sessionId, String userCode)
    {
		return bc.mobile__getUserInfo__1_4(context, sessionId, userCode);
	}

    @Override
	public List<MobileUserInfo> findUserInfo(Object context, String sessionId, String userCode)
    {
		return bc.mobile__findUserInfo(context, sessionId, userCode);
	}

    @Override
	public List<MobileAirTicketSnapshot> findTicketSnapshot(Object context, String sessionId, Long tbmThhTicketVid)
    {
		return bc.mobile__findTicketSnapshot(context, sessionId, tbmThhTicketVid);
	}

    @Override
	public MobileAtFlightInfo findPersonalFlightInfo(Object context, String token, MobileFlightQueryParam param) {
		return mobileBc.mobile__findPersonalFlightInfo(context, token, param);
	}

    @Override
	public MobileAtFlightInfoPatResultModel checkPersonalPrice(Object context, String token, String flightNoString, String cabinStyle, Date takeoffDate, String takeOffPort, String lanDingPort) {
		return mobileBc.mobile__checkPersonalPrice(context, token, flightNoString, cabinStyle, takeoffDate, takeOffPort, lanDingPort);
	}

    @Override
	public String bookPersonalAirTicket(Object context, String sessionId, List<MobileAirTicketOrderNew> mobileAirTicketOrderModels, boolean isNeedInvoice) {
		return mobileBc.mobile__bookPersonalAirTicket(context, sessionId, mobileAirTicketOrderModels, isNeedInvoice);
	}

    @Override
	public Pagination<MobileAirBill> findAirBill(Object context, String token, int currentPage, int pageSize) {
		return mobileBc.mobile__findAirBill(context, token, currentPage, pageSize);
	}
	
	@Override
	public MobileAirBill getAirBillInfo(Object context, String token, Long tdmTiiBillId) {
		return mobileBc.mobile__getAirBillInfo(context, token, tdmTiiBillId);
	}

    @Override
	public Pagination<MobileAirTicketApproveHistory> mobile__findMyAirTicketApprove__1_5(Object context, String sessionId,
			int currentPage, int pageSize) {
		return bc.mobile__findMyAirTicketApprove__1_5(context, sessionId, currentPage, pageSize);
	}

    @Override
	public Pagination<BusinessTripHisList> mobile__findMyBusinessTripApprove__1_5(Object context, String sessionId,
			int currentPage, int pageSize) {
		return bc.mobile__findMyBusinessTripApprove__1_5(context, sessionId, currentPage, pageSize);
	}

    @Override
	public String bookAirTicket__1_5(Object context, String sessionId, List<MobileAirTicketOrderNew> mobileAirTicketOrderModels,
			boolean isNeedInvoice, MobileErrandBillNew mobileErrandBill, String travelFor) {
		return  bc.mobile__bookAirTicket__1_5(context, sessionId, mobileAirTicketOrderModels, isNeedInvoice, mobileErrandBill, travelFor) ;
	}

    @Override
	public String bookAirTicketWithErrandBill(Object context, String sessionId, List<MobileAirTicketOrderNew> mobileAirTicketOrderModels,
			boolean isNeedInvoice, MobileErrandBillNew mobileErrandBill, List<MobileJourneyInfo> listJourneyInfo) {
		return bc.mobile__bookAirTicketWithErrandBill(context, sessionId, mobileAirTicketOrderModels, isNeedInvoice, mobileErrandBill, listJourneyInfo);
	}

    /**
     * Declares throws Exception but does not wrap the remote call, so failures arrive unchanged.
     */
    public List<MobileHotelPromotion> findHotelPromotion(Object context,String sessionId) throws Exception{
		return bc.mobile__findHotelPromotion(context, sessionId);
	}


    /**
     * Unlike the other login methods, this one forwards the caller's context along with client.
     */
    public MobileLoginResult loginByMutPlatForm(Object context, String userNumber, String password, String client) {
         return bc.mobile__loginMutPlatForm(context, userNumber, password, client);
    }

    public Map<String, String> getIsShowErrandConifg(Object context,String sessionId){
        return bc.mobile__findErrandConifg(context,sessionId);
    }

    public List<String> getErrandProjectByErrandTypeAndEmployeeId(Object context,String sessionId,String errandType,Long travelForEmployeeId,String projectName){
        return bc.mobile__findTbmErrandProjectByErrandTypeAndEmployeeId(context,sessionId,errandType,travelForEmployeeId,projectName);
    }

    /**
     * Login and upgrade check happen in a single remote call. appVersionNo is a Long and is passed
     * even when it is null.
     */
    public MobileLoginNewResult loginAndCheckUpgrade(Object context, String userNumber, String password, String client, String appType, String platform, Long appVersionNo) {
        return bc.mobile__loginNew(context,userNumber,password,client,appType,platform,appVersionNo);
    }

    /**
     * Runs without a session id, so it can be called before login.
     */
    public MobileUpgradeResult checkUpgrade(Object context, String appType, String platform, Long appVersionNo) {
        return bc.mobile__checkUpgrade(context,appType,platform,appVersionNo);
    }

    public String getTenantConfigValue(Object context,String sessionId,String cfgCode) throws Exception{
        return bc.mobile__getTenantConfigValue(context,sessionId,cfgCode);
    }

    public MobileTrainSaleTimeInfo findTrainSaleTimeInfo(Object context,String sessionId) throws Exception{
        return bc.mobile__findTrainSaleTimeInfo(context,sessionId);
    }


    @Override
    public List<MobileFlightInfoSearchBean> mobile__flightInfoSearch(Object context,String sessionId,String typeDate,String tdmTiiCityFrom,String tdmTiiCityTo,int pageNo,int pageSize) {
        List<MobileFlightInfoSearchBean> bean = null;
        try {
            bean = bc.mobile__flightInfoSearch(null, sessionId, typeDate , tdmTiiCityFrom, tdmTiiCityTo, pageNo, pageSize);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,e.getLocalizedMessage(),e);
        }
        return bean;
    }

    public List<MobileTrainsBean> findTrains(Object context, String sessionId,MobileTrainSearchParam condition) throws Exception{
        // The train booking and query methods from here on all declare throws Exception and add no
        // handling of their own.
        return bc.mobile__findTrains(context,sessionId,condition);
    }

    public String bookTrainTicket(Object context,String sessionId,MobileTrainOrder condition,Long billId) throws Exception{
        return bc.mobile__bookTrainTicket(context,sessionId,condition,billId);
    }

    public MobileCommonResult validateTrainTicket(Object context,String sessionId,MobileTrainOrder condition) throws Exception{
        return bc.mobile__validateTrainTicket(context, sessionId, condition);
    }

    public Boolean isTrainPermission(Object context,String sessionId) throws Exception{
        return bc.mobile__isTrainPermission(context,sessionId);
    }

    /**
     * myTrainQueryParam serves as the filter object. pageNo and pageSize are forwarded unchanged.
     */
    public Pagination<MobileTrainUnionOrder> findMyTrains(Object context,String sessionId, MobileTrainUnionOrder myTrainQueryParam, int pageNo, int pageSize) throws Exception{
        return bc.mobile__findMyTrains(context, sessionId, myTrainQueryParam, pageNo, pageSize);
    }

    public MobileTrainOrder findMyTrainByOrderId(Object context,String sessionId,String orderClass,Long orderId) throws Exception{
        return bc.mobile__findMyTrainByOrderId(context, sessionId, orderClass, orderId);
    }

    public List<String> findTbmErrandProjectByErrandTypeAndDeptId(Object context,String sessionId,String errandType,Long deptId,String projectName){
        return bc.mobile__findTbmErrandProjectByErrandTypeAndDeptId(context, sessionId, errandType, deptId, projectName);
    }

    public CommonResult umpayQueryOrder(Object context,String sessionId,String ordId){
        // A CommonResult comes back directly; there is no catch.
        return bc.mobile__umpayQueryOrder(context,sessionId,ordId);
    }

    /**
     * Forwards to the remote method mobile__queryOrder; the type argument is passed through as is.
     */
    public CommonResult wechat_queryOrder(Object context,String sessionId,String ordId, String type) throws Exception{
        return bc.mobile__queryOrder(context,sessionId,ordId,type);
    }

    public CommonResult wechat_unifiedOrderPay(Object context, String sessionId, String orderIds, String expandData) throws Exception{
        return bc.mobile__unifiedOrderPay(context,sessionId,orderIds,expandData);
    }

    public List<MobileAtMinPriceRecordBean> findDateLowestPriceFlight(Object context, String sessionId, String takeoffPort,
                                                                      String landingPort,String flightTripStyle) throws Exception{
        return bc.mobile__findMinRecordByFAndT(context, sessionId, takeoffPort, landingPort,flightTripStyle);
    }

	@Override
	public Pagination<MobileTicketOrderlistV> mobile__findDacTicketOrderlistV (Object context,String sessionId,String startDate,String endDate,int currentPage,int pageSize) throws Exception{

		return bc.mobile__findDacTicketOrderlistV(null,sessionId,startDate,endDate,currentPage,pageSize);
	}
	@Override
	public List<MobileTicketV> mobile__findDacTicketVByOrderId(Object context,String sessionId,Long orderId,String transtype) throws Exception{
		return bc.mobile__findDacTicketVByOrderId(null,sessionId,orderId,transtype);
	}


	@Override
	public List<MobileMinPriceRecord> mobile__findSpecialDynamicDataByDomAir(Object context,String sessionId) throws Exception{
		List<MobileMinPriceRecord> list = null;
		try {
			list = bc.mobile__findSpecialDynamicDataByDomAir(null, sessionId);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,e.getLocalizedMessage(),e);
			throw e;
		}
		return list;
	}

    public List<MobileUserInfo> findUserInfoWithCardNo(Object context,String sessionId,String userCode){
        // Sends a null context. The remote exception, if any, propagates.
        return bc.mobile__findUserInfoWithCardNo(null,sessionId,userCode);
    }

    public MobileCommonResult opertiaonTicket(Object context,String sessionId,String flag,Long id,List<Long> mobileOpertiaonModelList,String message) throws Exception{
        // flag and the id list are passed unchanged, with a null context.
        return bc.mobile__opertiaonTicket(null,sessionId,flag,id,mobileOpertiaonModelList,message);
    }

    public MobileCommonResult submitTicketChange(Object context,String sessionId,Long orderId,List<MobileAirTicketChangeFlight> changeFlightModels,String newTicketPrice) throws Exception{
        // The new ticket price travels as a string and is not parsed here.
        return bc.mobile__submitTicketChange(null,sessionId,orderId,changeFlightModels,newTicketPrice);
    }


    public MobileApproveInfo findBillApproveHistorysByOrderId(Object context,String sessionId,Long orderId,String billNum){
        // Orders are identified by both orderId and billNum, and both are forwarded.
        return bc.mobile__findBillApproveHistorysByOrderId(context,sessionId,orderId,billNum);
    }

    public List<MobileNextApprover> findBillNextApproversByOrderId(Object context,String sessionId,Long orderId,String billNum) throws Exception{
        return bc.mobile__findBillNextApproversByOrderId(context,sessionId,orderId,billNum);
    }

    public String getCurTenantConfigValue(Object context,String sessionId,String cfgCode) throws Exception{
        // Uses the mobile__getCurTenantConfigValue remote method, which is separate from the
        // mobile__getTenantConfigValue call behind getTenantConfigValue.
        return bc.mobile__getCurTenantConfigValue(context,sessionId,cfgCode);
    }

    public List<MobileAirInfoBean> findChangeFlightInfo(Object context,String sessionId,String fromcity,String tocity,MobileAirTicketsSearchConditions4BookBean condition) throws Exception{
        // findChangeFlightInfo and findFlightInfo4Change share the search condition; the second
        // adds the current ticket price as a Double.
        return bc.mobile__findChangeFlightInfo(context,sessionId,fromcity,tocity,condition);
    }

    public List<MobileAirInfoBean> findFlightInfo4Change(Object context,String sessionId,String fromcity,String tocity,Double ticketPrice,MobileAirTicketsSearchConditions4BookBean condition) throws Exception{
        return bc.mobile__findFlightInfo4Change(context,sessionId,fromcity,tocity,ticketPrice,condition);
    }

    public MobileCommonResult refundTrainTicket(Object context, String sessionId, MobileTrainTicket condition) throws Exception{
        // The train refund and change requests both take a MobileTrainTicket and return the
        // server's result without inspecting it.
        return bc.mobile__refundTrainTicket(context,sessionId,condition);
    }

    public MobileCommonResult changeTrainTicket(Object context,String sessionId,MobileTrainTicket condition) throws Exception{
        return bc.mobile__changeTrainTicket(context,sessionId,condition);
    }

    public String bookCpAirTicket(Object context, String sessionId, List<MobileAirTicketOrderNew> mobileAirTicketOrderModels, boolean isNeedSubmitApply) {
        // isNeedSubmitApply goes to the server as a flag; nothing here checks it against the
        // isNeedSubmitApply method.
        return  bc.mobile__bookCpAirTicket(context, sessionId, mobileAirTicketOrderModels, isNeedSubmitApply) ;
    }

    public Pagination<MobileHotel> getFilterMyHotels(Object context,String sessionId, MobileHotel mobileHotelConditions,int pageIndex,int pageSize) {
        // Forwards to the remote method mobile__filterMyHotels, using the MobileHotel argument as
        // the filter.
        return bc.mobile__filterMyHotels(context, sessionId, mobileHotelConditions, pageIndex, pageSize);
    }

    public Pagination<MobileAirBill> getFilterFlightsAirBill(Object context,String sessionId,String billNo,String startDate,int currentPage,int pageSize) {
        // Forwards to the remote method mobile__filterAirBill on bc, not on mobileBc, unlike
        // findAirBill.
        return bc.mobile__filterAirBill(context, sessionId, billNo, startDate, currentPage, pageSize);
    }

    public List<MobileInternalArea> findInternalArea(Object context,String sessionId,String hotelQueryCity,String districtType,String districtName){
        // The two findInternalArea overloads call different remote overloads: one with district
        // type and name, one with only the city.
        return bc.mobile__findInternalArea(context,sessionId,hotelQueryCity,districtType,districtName);
    }

    public List<MobileInternalArea> findInternalAreas(Object context,String sessionId,String hotelQueryCity) {
        return bc.mobile__findInternalArea(context, sessionId, hotelQueryCity);
    }

    public MobileHotelInfoDetail findHotelDetail4BookByDate(Object context,String sessionId,Long hotelPoiId,Long checkInDate,Long checkOutDate) throws Exception {
        // Check-in and check-out are passed as Long values, not Date; the overload below adds
        // accountNo and sends a null context.
        return bc.mobile__findHotelDetail4BookByDate(context,sessionId,hotelPoiId,checkInDate,checkOutDate);
    }

	public String hotelIsCanBookNew(Object context, String sessionId, Long poiId, Long hotelRoomId, String ratePlanId, Long checkInDate, Long checkOutDate) {
		// Takes Long dates, unlike isNeedGuaranteeNew below, which keeps the Date parameters.
		return bc.mobile__isCanBookNew(context,sessionId,poiId,hotelRoomId,ratePlanId, checkInDate, checkOutDate);
	}

	public Boolean isNeedGuaranteeNew(Object context, String sessionId, Long poiId, Long hotelRoomId, String rateplanName, Date checkInDate, Date checkOutDate, String latestArrivalTime, String earliestArrivalTime, Integer roomCount) {
		return bc.mobile__isNeedGuaranteeNew(context, sessionId, poiId, hotelRoomId, rateplanName, checkInDate, checkOutDate, latestArrivalTime, earliestArrivalTime, roomCount);
	}

	public String bookHotel_20160607(Object context, String sessionId, Long poiId, Long hotelRoomId, String ratePlanId, MobileHotelOrder hotelOrder) {
		return bc.mobile__bookHotel_20160607(context, sessionId, poiId, hotelRoomId, ratePlanId, hotelOrder);
	}

	public String bookHotelNew(Object context, String sessionId, Long poiId, Long hotelRoomId, String ratePlanId, MobileHotelOrder hotelOrder) {
		// bookHotelNew and the neighbouring booking variant take identical arguments and call
		// different remote methods, so the choice between them is the caller's.
		return bc.mobile__bookHotelNew(context, sessionId, poiId, hotelRoomId, ratePlanId, hotelOrder);
	}

	public Pagination<MobileHotelInfo> findHotel4BookNew(Object context, String sessionId, MobileHotelQueryParam mobileHotelQueryParam, int startIndex, int pageSize) {
		return bc.mobile__findHotel4BookNew(context, sessionId, mobileHotelQueryParam, startIndex, pageSize);
	}

    public MobileHotelInfoDetail findHotelDetail4BookByDate(Object context,String sessionId,Long hotelPoiId,Long checkInDate,Long checkOutDate,String accountNo) throws Exception {
        return bc.mobile__findHotelDetail4BookByDate(null, sessionId, hotelPoiId, checkInDate, checkOutDate, accountNo);
    }

    public boolean trainNeedErrand(Object context,String sessionId){
        return bc.mobile__trainNeedErrand(context,sessionId);
    }

    public List<String> mobile__findBudgetDept(Object context, String sessionId, String budgetDeptName) {
        // The three budget lookups form a chain: department name, then subject within a department
        // id, then expenditure within a subject id. The ids are primitive long, so a null id
        // cannot be passed.
        return bc.mobile__findBudgetDept(context, sessionId, budgetDeptName);
    }

    public List<String> mobile__findBudgetSubject(Object context, String sessionId, long budgetDepartmentId, String budgetSubjectName) {
        return bc.mobile__findBudgetSubject(context, sessionId, budgetDepartmentId, budgetSubjectName);
    }

    public List<String> mobile__findExpenditure(Object context, String sessionId, long budgetSubjectId, String expenditureName) {
        return bc.mobile__findExpenditure(context, sessionId, budgetSubjectId, expenditureName);
    }

	public String mobile__getHotelCancleRuleMsgFillOrder(Object context, String sessionId, Long cityId, Long poiId,Long hotelRoomId,
														 Long ratePlanId,String chainCode,String arriveTime) {
		return bc.mobile__getHotelCancleRuleMsgFillOrder(context,sessionId,cityId,poiId,hotelRoomId,ratePlanId,chainCode,arriveTime);
	}

	public String mobile__deleteCommonPassenger(Object context, String sessionId, Long passengerId) {
		// Returns the server's string reply for the delete. The next two methods list and delete
		// common addresses in the same way.
		return bc.mobile__deleteCommonPassenger(context,sessionId,passengerId);
	}

	public List<MobileCommonAddress> mobile__findCommonAddresses(Object context, String sessionId) {
		return bc.mobile__findCommonAddresses(context, sessionId);
	}

	public String mobile__deleteCommonAddress(Object context, String sessionId, Long addressId){
		return bc.mobile__deleteCommonAddress(context,sessionId,addressId);
	}

    public List<MobileApproveInfo> findOrderApproveHistorysByOrderId(Object context, String sessionId, Long billId, String billType, String orderClass) {
        // billType and orderClass go to the server together with billId, as supplied.
        return bc.mobile__findOrderApproveHistorysByOrderId(context,sessionId,billId,billType,orderClass);
    }

    public Pagination<MobileErrandBill> findMyErrandsByCon(Object context, String sessionId, MobileApproveListPara pageQuery) {
        // Paging and filtering both ride in the MobileApproveListPara argument rather than in
        // separate ints.
        return bc.mobile__findMyErrandsByCon(context,sessionId,pageQuery);
    }

    public MobileCommonResult mobile__isInTrainSaleTime(Object context, String sessionId) {
        // No catch, so a failed sale-time check reaches the caller as an exception.
        return bc.mobile__isInTrainSaleTime(context,sessionId);
    }
}
