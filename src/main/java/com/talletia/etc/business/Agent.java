/*
 * Declares the client-side calls a mobile app makes to a remote travel backend: login, ticket
 * order lookups, hotel search and booking, flight search, pricing and booking, errand bills with
 * their approval, saved passengers and addresses, password reset, payment and map POI search.
 * Every business method takes an untyped context object and a session id as its first two
 * parameters, and no method here supplies that session id. Paged queries take a page number and
 * size and return a Pagination of mobile model objects. The two URL setters at the end choose
 * which server endpoint the calls go to.
 */
package com.talletia.etc.business;

import com.talletia.base.service.util.Pagination;
import com.talletia.etc.model.mobile.BusinessTripHisList;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirTicket;
import com.talletia.etc.model.mobile.MobileAirTicketApproveHistory;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileAirTicketSnapshot;
import com.talletia.etc.model.mobile.MobileAtFlightInfo;
import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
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
import com.talletia.etc.model.mobile.MobileHotelQueryParam;
import com.talletia.etc.model.mobile.MobileJourneyInfo;
import com.talletia.etc.model.mobile.MobileLoginResult;
import com.talletia.etc.model.mobile.MobileLookup;
import com.talletia.etc.model.mobile.MobileMapPoi;
import com.talletia.etc.model.mobile.MobileMapPoiPara;
import com.talletia.etc.model.mobile.MobileMinPriceRecord;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobilePayment;
import com.talletia.etc.model.mobile.MobileTicketOrderlistV;
import com.talletia.etc.model.mobile.MobileTicketV;
import com.talletia.etc.model.mobile.MobileUserInfo;
import com.talletia.pub.common.data.bean.CommonResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Some methods declare throws Exception while others do not, so a caller switching between
 * parallel variants must also change its error handling.
 */
public interface Agent {
	
	//通过hessian协议获取服务
	public MobileLoginResult login(Object context,String sessionId,String mobile);
	/**
	 * Same return type as login, but the user is identified by uid rather than by mobile number.
	 */
	public MobileLoginResult logins(Object context,String sessionId,String uid);
	/**
	 * Unlike the other uid logins, this one returns only a generic result object, not a
	 * MobileLoginResult.
	 */
	public MobileCommonResult loginByUID(Object context,String sessionId,String uid);
	public MobileLoginResult loginByUIDNew(Object context,String sessionId,String uid);
	/**
	 * Orders are filtered by uid and userType and split into pages by pageno and pagesize; the
	 * call can throw a checked Exception.
	 */
	public Pagination<MobileTicketOrderlistV> mobile__findDacTicketOrderlistV(Object context,String sessionId, String uid,
			String userType, int pageno, int pagesize) throws Exception;
	/**
	 * Returns the ticket rows for a single order id, filtered by the same userType values as the
	 * order list above.
	 */
	public List<MobileTicketV> mobile__findDacTicketVByOrderId(Object context,String sessionId, Long orderId,
			String userType) throws Exception;
	
	List<MobileUserInfo> findUserInfo(Object context,String sessionId, String uid);
	/**
	 * Settings come back as plain string-to-string pairs, so callers must parse any typed values
	 * themselves.
	 */
	public Map<String,String> findFillOrderConifg(Object context,String sessionId);
	/**
	 * Takes nothing but the context and session id, so the result can depend only on the session.
	 */
	public MobileCommonResult keepLive(Object context,String sessionId);
	/**
	 * There is no user parameter, so which hotels count as "mine" can only come from the session
	 * or the context.
	 */
	public Pagination<MobileHotel> findMyHotels(Object context,String sessionId, int pageno, int pagesize);

	/**
	 * Looks a hotel up by its numeric id; getHotelByNum below does the same by its string number.
	 */
	public MobileHotel getHotel(Object context,String sessionId, Long hotelId);

	public MobileHotel getHotelByNum(Object context,String sessionId, String hotelNum);

	
	/*
	 * 住宿预订（住宿询价）相关接口
	 */
	public Pagination<MobileHotelInfo> findHotel4Book(Object context,String sessionId, MobileHotelQueryParam queryParam, int pageNo, int pageSize);

	/**
	 * Takes only a hotel id, with no dates or room count, unlike the booking checks below.
	 */
	public MobileHotelInfoDetail findHotelDetail4Book(Object context,String sessionId, Long hotelId);

	/**
	 * Areas are narrowed by city name, area type and a parent code, so a caller can walk nested
	 * areas by passing an earlier area's code as parentCode.
	 */
	public List<MobileHotelArea> findHotelArea(Object context,String sessionId, String cityName, String areaType, String parentCode);

	/**
	 * The answer is a String rather than a boolean, so callers must compare it against the values
	 * the server returns.
	 */
	public String isCanBook(Object context,String sessionId, Long chainId, Long chainHotelId, String otaRoomId);

	/*
	 * 返回是否使用即时担保，true - 即时担保，false - 无担保
	 * null - 抛出异常
	 */
	public Boolean isNeedGuarantee(Object context,String sessionId, Long chainId, Long chainHotelId, String otaHotelId, Date productStartDate, Date productEndDate,
			String productCityName, String productLocaleName, Integer saleQuantity);

	// 申请担保，返回担保单号，抛出业务异常
	public String BookHotel(Object context,String sessionId, Long chainId, Long chainHotelId, String otaRoomId, MobileHotelOrder order);

	// 住宿预订+申请担保+申请出差
	public String CreateErrandBill__1_4(Object context,String sessionId, MobileErrandBillNew errandBill, List<MobileJourneyInfo> jouruneys);

	/*
	 * 机票预订（机票询价）相关接口
	 */
	public MobileAtFlightInfo findFlightInfo(Object context,String sessionId, MobileFlightQueryParam queryParam);
	/**
	 * Same parameter and return types as findFlightInfo; only the method called differs.
	 */
	public MobileAtFlightInfo findPersonalFlightInfo(Object context,String sessionId, MobileFlightQueryParam queryParam);

	/*
	 * mobile测试用接口
	 */
	public List<MobileFlightInfoSearchBean> mobile__flightInfoSearch(Object context,String sessionId, String departCity, String arriCity,
			String stime, int f_pageNo, int f_pageSize);

	/**
	 * Takes no query parameters, so the records returned depend only on the session and the
	 * server.
	 */
	public List<MobileMinPriceRecord> mobile__findSpecialDynamicDataByDomAir(Object context,String sessionId)
			throws Exception;
	/*
	 * 申请人列表
	 */
	public List<MobilePassenger> findCommonPassengers(Object context,String sessionId);
	/*
	 * 保存申请人常用信息
	 */
	public String saveCommonPassenger(Object context,String sessionId, MobileCommonPassenger passenger);
	/*
	 * 保存寄送地址
	 */
	public String saveCommonAddress(Object context,String sessionId, MobileCommonAddress address);

	// 通过身份证得到用户的各项业务订购情况
	public List<MobileUserInfo> getUserInfo__1_4(Object context,String sessionId,String cardNo);
	//加载码表信息
	public List<MobileLookup> findLookupValues(Object context,String sessionId,String groupType);
	/*
	 * 发送验证码，errorcode=1成功，其他失败
	 */
	public MobileCommonResult sendCode(Object context,String sessionId) throws Exception;

	/*
	 * 要求：password 新密码 return通用结果码对象，errorcode 重置成功1
	 */
	public MobileCommonResult resetPassword(Object context,String sessionId, String password) throws Exception;

	/*
	 * 重置密码接口
	 */
	public MobileCommonResult savePassword__1_4(Object context,String sessionId, String accountNum, String code)
			throws Exception;

	/**
	 * Paged list of errand bills; findMyErrandsForBook below returns an unpaged list capped by
	 * count and filtered by type.
	 */
	public Pagination<MobileErrandBill> findMyErrands(Object context,String sessionId, int pageNo, int pageSize);

	public List<MobileErrandBill> findMyErrandsForBook(Object context,String sessionId, String type, int count);

	public MobileErrandBill getErrand(Object context,String sessionId, Long errandId);
	
	/**
	 * Bills listed here are the ones acted on by agreeErrand and disagreeErrand, which take an
	 * errand id.
	 */
	public Pagination<MobileErrandBill> findMyWaitApproveErrands(Object context,String sessionId, int pageNo, int pageSize);

	public MobileCommonResult agreeErrand(Object context,String sessionId, Long errandId);

	/**
	 * Unlike agreeErrand, a rejection carries a free-text reason.
	 */
	public MobileCommonResult disagreeErrand(Object context,String sessionId, Long errandId, String reason);
	
	/**
	 * Takes a uid explicitly, unlike the "my" queries, which rely on the session.
	 */
	public List<String> findSettleMainList(Object context,String sessionId,String uid);
	
	public List<String> findSpecialDepartList(Object context,String sessionId,String uid);
	/**
	 * Cancels by string bill number, whereas the errand approval calls use a Long errand id.
	 */
	public MobileCommonResult cancelBill(Object context,String sessionId, String billNum);

	public MobileCommonResult checkCode__1_4(Object context,String sessionId, String code) throws Exception;
	/**
	 * Shares the MobilePayment parameter with telPayment, but reports through a result object,
	 * while telPayment returns a plain boolean.
	 */
	public MobileCommonResult doNoCardPay(Object context,String sessionId,MobilePayment payment) throws Exception;
	public String getDacCustomConfig(Object context,String sessionId);
	public MobileCommonResult feedbackNotice4Mobile(Object context,String sessionId, String name,String phone,String email,String suggestion);
	
	boolean telPayment(Object context,String sessionId,MobilePayment param) throws Exception;
	/**
	 * The three map POI searches share the same parameter type and paging arguments and differ
	 * only in the method called.
	 */
	Pagination<MobileMapPoi> findMapPoiByKey(Object context,String sessionId,MobileMapPoiPara param,int pageNo,int pageSize);
	Pagination<MobileMapPoi> findMapPoiAround(Object context,String sessionId,MobileMapPoiPara param,int pageNo,int pageSize);
	Pagination<MobileMapPoi> findMapPoi(Object context,String sessionId,MobileMapPoiPara param,int pageNo,int pageSize);
	/**
	 * Returns the shared CommonResult type rather than one of the mobile model types used
	 * elsewhere in this interface.
	 */
	public CommonResult getPayInfNum(Object context,String sessionId, String uid) throws Exception;
	/**
	 * Snapshots are fetched by a Long bill id, not by order number.
	 */
	List<MobileAirTicketSnapshot> findTicketSnapshot(Object context,String sessionId,Long billId);
	
	/**
	 * Fetches a bill by its string number, returning the same type as getErrand, which takes a
	 * Long id.
	 */
	public MobileErrandBill getTbmBillVByBillNum(Object context,String sessionId,String billNum) throws Exception;
	
	// 飞机票预订，按照行程申请
	MobileAtFlightInfoPatResultModel checkSpecial(Object context,String sessionId,Long addreeId,Long postCardId,
	        String departCity,String arriCity,Date departDate,String cabinClass,String airLineInfo)throws Exception;
	// 飞机票自购，按照行程申请
	MobileAtFlightInfoPatResultModel checkPersonalPrice(Object context,String sessionId,String departCity,
			String arriCity,Date departDate,String cabinClass,String airLineInfo);
	
	/**
	 * 当前用户是否需要提交申请信息
	 * @param uid
	 * @param servType 010200机票,020000酒店
	 */
	boolean isNeedSubmitApply(Object context,String sessionId,String uid,String servType);
	
	/**
	 * 我的机票申请 列表
	 * @param pageno
	 * @param pagesize
	 */
	Pagination<MobileAirTicketApproveHistory> mobile__findMyAirTicketApprove__1_5(Object context,String sessionId,int pageno,int pagesize);
	/**
	 * Paged the same way as the air-ticket approval list above, but returns trip history entries.
	 */
	Pagination<BusinessTripHisList> mobile__findMyBusinessTripApprove__1_5(Object context,String sessionId,int pageno,int pagesize);
	
	/**
	 * 同意一个飞机申请
	 * @param uid
	 * @param billid
	 * @return
	 */
	MobileCommonResult agreeAirTicket(Object context,String sessionId,String uid,Long billid);
	
	/**
	 * 不同意一个飞机申请
	 * @param uid
	 * @param billid
	 * @return
	 */
	MobileCommonResult disagreeAirTicket(Object context,String sessionId,String uid,Long billid,String reason) ;
	
	
	/*
	 * 查看结算信息
	 */
	public MobileAirBill getAirBillInfo(Object context,String sessionId,Long id);

	/**
	 * Paged settlement records; getAirBillInfo above returns a single record by id.
	 */
	Pagination<MobileAirBill> findAirBill(Object context,String sessionId,int pageno, int pagesize);
	/**
	 * Books against an errand that already exists, identified by id, instead of sending a new
	 * errand bill as the methods below do.
	 */
	public String bookAirTicket4SelectedErrand(Object context,String sessionId,Long errandId,List<MobileAirTicketOrderNew> ticketOrders);
	
	/**
	 * Sends the orders together with a new errand bill and its journeys; hasCard is passed through
	 * as a flag.
	 */
	public String bookAirTicketWithErrandBill(Object context,String sessionId,
			List<MobileAirTicketOrderNew> ticketOrder,boolean hasCard,MobileErrandBillNew mobileErrandBill,List<MobileJourneyInfo> mobileJourneis);
	// 预定机票并提交评估
	public String bookAirTicket__1_4(Object context,String sessionId,
			List<MobileAirTicketOrderNew> ticketOrder,boolean hasCard,MobileErrandBillNew mobileErrandBill);

	/**
	 * 预定机票（提交机票申请或者出差申请）
	 * @param sessionId
	 * @param ticketOrder
	 * @param hasCard
	 * @param mobileErrandBill
	 * @param airApplyRemark
	 * @return
	 */
	public String bookAirTicket__1_5(Object context,String sessionId,
			List<MobileAirTicketOrderNew> ticketOrder,boolean hasCard,MobileErrandBillNew mobileErrandBill,String airApplyRemark);

	/*机票预定*/
	public String bookAirTicket(Object context,String sessionId, List<MobileAirTicketOrderNew> orders,
								boolean isExit, MobileErrandBillParam demandReq);
	/**
	 * Same as bookAirTicket but without the MobileErrandBillParam argument.
	 */
	public String bookPersonalAirTicket(Object context,String sessionId, List<MobileAirTicketOrderNew> orders,
										boolean isExit);
	// 根据机票订单号及密码查询机票
	public MobileAirTicket getAirTicketByOrderNum(Object context,String sessionId, String orderNum, String pwd);
	/**
	 * Needs both a uid and a ticket id, whereas getAirTicketByOrderNum uses an order number and a
	 * password.
	 */
	public MobileAirTicket getAirTicket(Object context,String sessionId,String uid, Long airTicketId);
	/**
	 * Together with findMyWaitApproveAirTickets, these paged lists take no user parameter and so
	 * depend on the session.
	 */
	public Pagination<MobileAirTicket> findMyAirTickets(Object context,String sessionId,int pageNo, int pageSize);
	public Pagination<MobileAirTicket> findMyWaitApproveAirTickets(Object context,String sessionId,int pageNo, int pageSize);
    
    /**
     * AgentFactory calls setMobileUrl with the personal or test address on the agent it hands out.
     */
    public void setMobileUrl(String mobileUrl);
    /**
     * The parameter is also named mobileUrl, but AgentFactory calls this setter with the company
     * address.
     */
    public void setUrl(String mobileUrl);

}
