package com.talletia.etc.business;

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

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contract for the mobile-facing operations. Every method takes the mobile context first and a
 * user token or identifier string second. No method has a default body, so a member added here
 * must be implemented by every implementing class, and a member removed breaks its callers. Where
 * a method declares throws Exception, callers must catch or propagate it. An implementation may
 * not throw a checked exception from a method that does not declare one.
 */
public interface BusinessCenter4Mobile {

	/**
	 * findMyAirTickets
	 * 查询个人机票
	 * 
	 * @param context
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Pagination<MobileAirTicket> mobile__findMyAirTickets(final Object context, final String token,final int pageNo, final int pageSize);
	
	
	/**
	 * Returns a single MobileAtFlightInfo, while new_mobile__findFlightInfo takes the same
	 * MobileFlightQueryParam and returns a List of MobileFlightInfoSearchBean.
	 */
	MobileAtFlightInfo mobile__findFlightInfo(final Object context, String token, MobileFlightQueryParam param);
	
	/**
	 * 修改登录密码
	 * savePassword
	 *
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 * @throws Exception
	 */
	MobileCommonResult mobile__savePassword__1_4(final Object context, final String token, String oldPassword, String newPassword) throws Exception;

	/**
	 * 发送手机验证码
	 * @param context
	 * @param token
	 * @return
	 * @throws Exception 
	 */
	public MobileCommonResult mobile__sendCode(Object context, String token) throws Exception;
	
	/**
	 * 校验验证码
	*
	* @param verifyCode
	* @return
	* @throws Exception
	 */
	public MobileCommonResult mobile__checkCode__1_4(Object context, String token,String verifyCode) throws Exception;

	/**
	 *  查询当前在职的user信息
	 * @param context
	 * @param token
	 * @param keywords 搜索工号或姓名的关键词
	 * mobile__getUserInfo
	 * @return
	 */
	List<MobileUserInfo> mobile__getUserInfo__1_4(Object context, String token, String keywords);

	/**
	 *  创建机票订单--代订
	 * @param context
	 * @param token
	 * @param bookTickets
	 * @param needErrand 新建出差单单选项
	 * @return booknum
	 * mobile__bookCpAirTicket
	 */
	String mobile__bookCpAirTicket(Object context, String token, List<MobileAirTicketOrderNew> bookTickets,boolean needErrand);

	/**
	 *  创建机票订单--代订--关联已有出差单
	 * @param context
	 * @param token
	 * @param errandId
	 * @param bookTickets
	 * @return booknum
	 * mobile__bookAirTicket4SelectedErrand
	 */
	String mobile__bookAirTicket4SelectedErrand(Object context, String token, Long errandId, List<MobileAirTicketOrderNew> bookTickets);

	/**
	 *   获取个人出差领域配置变量值
	 * @param context
	 * @param token
	 * @param key 配置属性名
	 * @return 配置属性值
	 * mobile__getCurTenantConfigValue
	 * @throws Exception
	 */
	String mobile__getCurTenantConfigValue(Object context, String token, String key) throws Exception;

	/**
	 *   获取出差单开单表单配置
	 * @param context
	 * @param token
	 * @return 配置属性值
	 * mobile__findErrandConifg
	 */
	Map<String, String> mobile__findErrandConifg(Object context, String token);

	/**
	 *   获取填单配置
	 * @param context
	 * @param token
	 * @return 配置属性值
	 * mobile__findFillOrderConifg
	 */
	Map<String, String> mobile__findFillOrderConifg(Object context, String token);
	
	/**
	 *   查询火车票预订是否需要出差单
	 * @param context
	 * @param token
	 * @return 是否需要出差单
	 * mobile__trainNeedErrand
	 */
	public boolean mobile__trainNeedErrand(final Object context, final String token);
	/**
	 *   查询是否需要提交申请
	 * @param context
	 * @param token
	 * @param errandType
	 * @param applicantId
	 * @return 是否需要提交申请
	 * mobile__isNeedSubmitApply
	 */
	public boolean mobile__isNeedSubmitApply(final Object context, final String token,String errandType, String applicantId);
	/**
	 *   查询值集
	 * @param context
	 * @param token
	 * @param userName
	 * @return
	 * mobile__findLookupValues
	 */
	public List<MobileLookup>  mobile__findLookupValues(final Object context, final String token,String userName);

	/**
	 *   切换tab keeplive延长session 
	 * @param context
	 * @param token
	 * @return
	 * mobile__keepLive
	 */
	public MobileCommonResult mobile__keepLive(Object context, String token);
	
	
	/**
	 * 提交出差单
	 * @param context
	 * @param token
	 * @param errandBillNew
	 * @param journeys
	 * @return
	 * mobile__createErrandBill__1_4
	 */
	public String  mobile__CreateErrandBill__1_4(Object context, String token, MobileErrandBillNew errandBillNew,List<MobileJourneyInfo> journeys);
	/**
	 * 获取填单页酒店取消规则说明
	 * @param context
	 * @param token
	 * @param hotelId
	 * @param rateId
	 * @param fromDate
	 * @param endDate
	 * @param guestCount
	 * @param ratePlanType
	 * @return
	 * mobile__getHotelCancleRuleMsgFillOrder
	 */
	public String mobile__getHotelCancleRuleMsgFillOrder(Object context, String token,Long hotelId, Long rateId,Long fromDate,Long endDate, String guestCount,String ratePlanType);
	/**
	 * 判断酒店房型是否可订
	 * @param context
	 * @param token
	 * @param hotelId
	 * @param rateId
	 * @param date
	 * @param fromDate
	 * @param endDate
	 * @return
	 * mobile__isCanBookNew
	 */
	public String mobile__isCanBookNew(Object context, String token,Long hotelId, Long rateId,String date,Long fromDate,Long endDate);
	
	
	
	/**
	 * mobile__bookAirTicket_1_4
	 * @param context
	 * @param token
	 * @param bookAirTicket
	 * @param needErrand
	 * @param errandBillNew
	 * @return
	 */
	public String mobile__bookAirTicket__1_4(Object context, String token, List<MobileAirTicketOrderNew> bookAirTicket, boolean needErrand , MobileErrandBillNew errandBillNew);

	/**
	 * 日历特价接口
	 * @param context
	 * @param token
	 * @param fromCity 出发城市三字码
	 * @param arriveCity 到达城市三字码
	 * @param fromDate 出发日期
	 * @return
	 * mobile__findMinRecordByDA
	 */
	List<MobileAtMinPriceRecordBean> mobile__findMinRecordByFAndT(Object context, String token,String fromCity, String arriveCity, String fromDate) throws Exception ;

	/**
	 * 获取机票改签信息页面的航班列表
	 * mobile__findFlightInfoBySearchConditions4Change
	 * @param context
	 * @param token
	 * @param orderNum
	 * @param ticketNo
	 * @param flightFromDate 该机票订单下某张机票的出发日期
	 * @param param
	 * @return
	 */
	List<MobileAirInfoBean> mobile__findFlightInfo4Change(Object context, String token, String orderNum, String ticketNo, Double flightFromDate, MobileAirTicketsSearchConditions4BookBean param) throws Exception ;
	
	/**
	 *   预定火车票
	 * @param context
	 * @param token
	 * @param trainOrder
	 * @param approveId
	 * @return
	 * mobile__bookTrainTicket
	 * @throws Exception
	 */
	public String mobile__bookTrainTicket(Object context, String token, MobileTrainOrder trainOrder,Long approveId) throws Exception;
	
	/**
	 * 机票改签信息
	 * mobile__findChangeFlightInfo
	 * @param context
	 * @param token
	 * @param orderNum
	 * @param flightNo
	 * @param myCon
	 * @return
	 */
	List<MobileAirInfoBean> mobile__findChangeFlightInfo(Object context, String token, String orderNum, String flightNo, MobileAirTicketsSearchConditions4BookBean myCon) throws Exception ;
	
	/**
	 * 按日期筛选机票行程单
	 * mobile__filterAirBill
	 * @param context
	 * @param token
	 * @param searchDate11
	 * @param searchDate22
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Pagination<MobileAirBill> mobile__filterAirBill(Object context, String token, String searchDate11, String searchDate22, int pageNo, int pageSize);
	
	/**
	 * 根据单号查询出差单
	 * mobile__getTbmBillVByBillNum
	 * @param context
	 * @param token
	 * @param orderNum
	 * @return
	 * @throws Exception
	 */
	MobileErrandBill mobile__getTbmBillVByBillNum(Object context, String token, String orderNum) throws Exception ;
	
	/**
	 * 预订机票并创建出差单
	 * @param context
	 * @param token
	 * @param bookTrainTicket
	 * @param needTbm
	 * @param errandBill
	 * @param journeys
	 * @return
	 */
	String mobile__bookAirTicketWithErrandBill(Object context, String token, List<MobileAirTicketOrderNew> bookTrainTicket, boolean needTbm, MobileErrandBillNew errandBill, List<MobileJourneyInfo> journeys);
	
	/**
	 * 查询我的机票审批历史
	 * @param context
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Pagination<MobileAirTicketApproveHistory> mobile__findMyAirTicketApprove__1_5(Object context, String token, int pageNo, int pageSize);
	

	/**
	 * 查询国内机票行程单
	 * mobile__findDomMyTickets
	 * @param context
	 * @param token
	 * @param searchDate11
	 * @param searchDate22
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Pagination<MobileTicketOrderlistV> mobile__findDacTicketOrderlistV(Object context, String token, String searchDate11, String searchDate22, int pageNo, int pageSize) throws Exception ;
	
	/**
	 * 根据国内机票订单的订单号查询机票信息(一个订单下面可能有多张机票)
	 * mobile__findDomTicketVByOrderId
	 * @param mobileContext
	 * @param token
	 * @param orderId
	 * @param orderType
	 * @return
	 */
	List<MobileTicketV> mobile__findDacTicketVByOrderId(Object mobileContext, String token, Long orderId, String orderType) throws Exception ;
	
	/**
	 *   获取改签政策
	 * @param context
	 * @param token
	 * @param ticketId
	 * @param orderId
	 * @param domCity
	 * @param arrCity
	 * @param flightDate
	 * @param airTicketNo 
	 * @param cabin
	 * @return
	 * mobile__checkSpecial
	 * @throws Exception
	 */
	public MobileAtFlightInfoPatResultModel mobile__checkSpecial(final Object context, String token, Long ticketId, 
			Long orderId, String domCity, String arrCity, Date flightDate, String airTicketNo,String cabin) throws Exception ;
	
	/**
	 * 获取订单审批历史
	 * mobile__findDomApproveHistorysByOrderId
	 * @param mobileContext
	 * @param token
	 * @param billId 
	 * @param billNum 
	 * @param orderNum 
	 * @return
	 */
	List<MobileApproveInfo> mobile__findOrderApproveHistorysByOrderId(Object mobileContext, String token, Long billId, String billNum, String orderNum);
	
	/**
	 * 获取申请历史
	 * mobile__findBillApproveHistorysByOrderId
	 * @param mobileContext
	 * @param token
	 * @param billId 单据id
	 * @param billNum
	 * @return
	 */
	MobileApproveInfo mobile__findBillApproveHistorysByOrderId(Object mobileContext, String token, Long billId, String billNum);
	
	/**
	 * 获取后续审批人
	 * mobile__findBillNextApproversByOrderId
	 * @param mobileContext
	 * @param token
	 * @param billId 单据id
	 * @param billNum
	 * @return
	 */
	List<MobileNextApprover> mobile__findBillNextApproversByOrderId(Object mobileContext, String token, Long billId, String billNum) throws Exception ;
	
	/**
	 *           检测是否可以使用当前付款方式
	 * @param context
	 * @param token
	 * @param ticketNumber
	 * @return
	 * mobile__getPayInfNum
	 */
	public CommonResult mobile__getPayInfNum(final Object context, final String token,String ticketNumber);
	
	/**
	 *           用户取消单据
	 * @param context
	 * @param token
	 * @param billNum
	 * @return
	 * mobile__cancelBill
	 */
	public MobileCommonResult mobile__cancelBill(Object context, String token, String billNum);
	
	/**
	 * 操作机票
	 * @param context
	 * @param token
	 * @param orderNum
	 * @param ticketId
	 * @param disEmployeeIds
	 * @param operateType
	 * @return
	 * @throws Exception
	 */
	public  MobileCommonResult mobile__opertiaonTicket(Object context,String token,String orderNum,Long ticketId,List<Long> disEmployeeIds, String operateType) throws Exception;
	
	/**
	 * 机票改签申请
	 * mobile__submitTicketChange
	 * @param context
	 * @param token
	 * @param ticketId
	 * @param flightInfos
	 * @param changeReason
	 * @return
	 * @throws Exception
	 */
	public MobileCommonResult mobile__submitTicketChange(Object context, String token, Long ticketId, List<MobileAirTicketChangeFlight> flightInfos, String changeReason) throws Exception;
	
	/**
	 * 智能查找搜索接口
	 * @param context
	 * @param token
	 * @param param
	 * @return
	 */
	public List<MobileFlightInfoSearchBean> new_mobile__findFlightInfo(Object context, String token, MobileFlightQueryParam param);
	
	/**
	 * 获取移动端常用联系人
	 * mobile__findCommonPassengers
	 * @param context
	 * @param token
	 * @return
	 */
	public List<MobilePassenger> mobile__findCommonPassengers(Object context, String token);
	
	/**
	 * 查询我的出差单
	 * @param context
	 * @param token
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Pagination<MobileErrandBill> mobile__findMyErrands(final Object context,final String token,final int pageNo, final int pageSize);

	/**
	 * 我的成员
	 * @param context
	 * @param token
	 * @param keywords
	 * @return
	 * mobile__findUserInfo
	 */
	List<MobileUserInfo> mobile__findUserInfo(Object context, String token, String keywords);
	
	// 查询用户信息（含证件号）
	public List<MobileUserInfo> mobile__findUserInfoWithCardNo(Object context, String token, String keywords);
	
	/**
	 * 查询结算主体
	 * @param context
	 * @param token
	 * @param companyId
	 * @return
	 */
	List<String> mobile__findSettleMainList(Object context, String token, String companyId);
	
	/**
	 * 根据预算主体获取预算科目 budgetSubject
	 * @param context
	 * @param token
	 * @param settleMainId
	 * @param companyId
	 * @return 
	 */
	List<String> mobile__findBudgetSubject(Object context, String token, long settleMainId, String companyId);
	

	/**
	 * 获取预算部门 budgetDept
	 * @param context
	 * @param token
	 * @param companyId
	 * @return
	 */
	List<String> mobile__findBudgetDept(Object context, String token, String companyId);

	

	/**
	 * 预算部门获取费用归属部门
	 * @param context
	 * @param token
	 * @param budgetDeptId
	 * @param companyId
	 * @return
	 */
	List<String> mobile__findExpenditure(Object context, String token, long budgetDeptId, String companyId);
	
	/**
	 * 获取协议单位列表
	 * mobile__findSpecialDepartList
	 * @param context
	 * @param token
	 * @param length
	 * @return
	 */
	public List<String> mobile__findSpecialDepartList(Object context, String token, String length);

    /**
     * 根据出差类型和部门查询出差项目
     * @param context
     * @param token
     * @param companyType
     * @param departId
     * @param length
     * @return List<String>
     */
	List<String> mobile__findTbmErrandProjectByErrandTypeAndDeptId(Object context, String token, String companyType, Long departId, String length);
	
	 /**
     * 根据出差类型和员工查询出差项目
     * @param context
     * @param token
     * @param companyType
     * @param employeeId
     * @param length
     * @return List<String>
     */
	List<String> mobile__findTbmErrandProjectByErrandTypeAndEmployeeId(Object context, String token, String companyType, Long employeeId, String length);
	
	/**
	 * 保存常用联系人
	 * mobile__saveCommonPassenger
	 * @param token
	 * @return
	 */
	public String mobile__saveCommonPassenger(Object context, String token, MobileCommonPassenger param);
	
	/**
	 * 根据编号查询酒店
	 * @param mobileContext
	 * @param seUserToken
	 * @param reservationNo
	 * @return
	 */
	public MobileHotel mobile__getHotelByNum(Object mobileContext, String seUserToken,String reservationNo);
	
	/**
	 * 获取常用地址
	 * mobile__findCommonAddresses
	 * @return
	 */
	public List<MobileCommonAddress> mobile__findCommonAddresses(Object context, String token);
	
	
	/**
	 * 保存常用地址
	 * mobile__saveCommonAddress
	 * @param token
	 * @return
	 */
	public String mobile__saveCommonAddress(Object context, String token, MobileCommonAddress params);
	
	/**
	 * 删除常用联系人
	 * mobile__deleteCommonPassenger
	 * @param context
	 * @param token
	 * @param params
	 * @return
	 */
	public String mobile__deleteCommonPassenger(Object context, String token, Long params);
	
	/**
	 * 删除常用地址
	 * mobile__deleteCommonAddress
	 * @param context
	 * @param token
	 * @param params
	 * @return
	 */
	public String mobile__deleteCommonAddress(Object context, String token, Long params);
	
	/**
	 * The login payload arrives as a raw json String, so parsing and checking it are left to the
	 * implementation. No checked exception is declared.
	 */
	public MobileLoginResult mobile__login(Object context, String token,String json);
	
	/**
	 * Returns MobileLoginNewResult rather than MobileLoginResult. reduYuanId is a boxed Long, so
	 * null is a legal argument.
	 */
	public MobileLoginNewResult mobile__loginNew(Object context, String token,String json,String companyId, String deviceId, String appVersion, Long reduYuanId);
	
	/**
	 * Identical signature to mobile__login apart from parameter names. Both are separate members,
	 * and each implementation supplies both.
	 */
	public MobileLoginResult mobile__logins(Object mobileContext, String seUserToken,String json);
	
	/**
	 * Adds a mutualPlatform String to the mobile__login parameters and returns the same
	 * MobileLoginResult type.
	 */
	public MobileLoginResult mobile__loginMutPlatForm(Object context, String seUserToken,String json,String mutualPlatform);
	
	
	/**
	 * The filter is passed as a MobileTrainUnionOrder, the same type as the result elements.
	 * pageNo comes before pageSize here.
	 */
	public  Pagination<MobileTrainUnionOrder> mobile__findMyTrains(Object context, String seUserToken,MobileTrainUnionOrder bus,int pageNo,int pageSize) throws Exception;
	
	public MobileUpgradeResult mobile__checkUpgrade(Object context, String seUserToken,String orderNum,Long ticketId);
	
	/**
	 * Returns a boxed Boolean, so null is a legal result. Using the result directly in a condition
	 * unboxes it, and a null then throws NullPointerException.
	 */
	public Boolean mobile__isTrainPermission(Object context, String seUserToken) throws Exception;
	
	
	public MobileTrainOrder mobile__findMyTrainByOrderId(Object mobileContext, String token, String billNum, Long orderId) throws Exception;
	
	/**
	 * Refund and change both take a single MobileTrainTicket and declare Exception, so callers
	 * must handle checked failures from either.
	 */
	public MobileCommonResult mobile__refundTrainTicket(Object mobileContext, String token,MobileTrainTicket mobileTrainTicket) throws Exception;
	
	public MobileCommonResult mobile__changeTrainTicket(Object mobileContext, String token,MobileTrainTicket mobileTrainTicket) throws Exception;
	
	/**
	 * Unlike mobile__findTrainSaleTimeInfo, this declares no checked exception and returns
	 * MobileCommonResult rather than a dedicated info type.
	 */
	public MobileCommonResult mobile__isInTrainSaleTime(Object mobileContext, String token);
	
	public MobileCommonResult mobile__validateTrainTicket(Object mobileContext, String token,MobileTrainOrder order) throws Exception;
	
	/**
	 * Same parameters and checked exception as mobile__getCurTenantConfigValue. The two are
	 * separate members, and each implementation supplies both.
	 */
	public String mobile__getTenantConfigValue(Object mobileContext, String token, String key) throws Exception;
	
	public MobileTrainSaleTimeInfo mobile__findTrainSaleTimeInfo(Object mobileContext, String token) throws Exception;
	
	public List<MobileTrainsBean> mobile__findTrains(Object mobileContext, String token,MobileTrainSearchParam trainSearchModel) throws Exception;
	
	/**
	 * 查询国内机票特价动态数据
	 * @param mobileContext
	 * @param token
	 * @return 
	 */
	List<MobileMinPriceRecord> mobile__findSpecialDynamicDataByDomAir(Object mobileContext, String token) throws Exception;
	
	/**
	 * The boxed Boolean result and the boxed Integer roomCount both admit null, and unboxing a
	 * null throws NullPointerException. The stay dates here are java.util.Date, while the other
	 * hotel methods take them as Long or String.
	 */
	public Boolean mobile__isNeedGuarantee(Object mobileContext, String token, Long fmhtlid, Long rateId, String city, Date checkInDate, Date checkOutDate, String ratePlanType, String address,Integer roomCount);
	/**
	 * Same parameter list and return type as mobile__isNeedGuarantee. The two are distinct members
	 * told apart only by name, so each implementation supplies both and callers choose one
	 * explicitly.
	 */
	public Boolean mobile__isNeedGuaranteeNew(Object mobileContext, String token, Long fmhtlid, Long rateId, String city, Date checkInDate, Date checkOutDate, String ratePlanType, String address,Integer roomCount);
	
	/**
	 * Returns CommonResult from the shared common package, not MobileCommonResult, and declares
	 * Exception.
	 */
	public CommonResult mobile__queryOrder(Object context, String token, String orderId,String operateType) throws Exception;
	
	/**
	 * 查询可预订酒店列表
	 * @param context
	 * @param reduYuanMobile
	 * @param mHotelQueryParam
	 * @param initPageNo
	 * @param initPageSize
	 * @return
	 */
	public Pagination<MobileHotelInfo> mobile__findHotel4Book(Object context, String reduYuanMobile, MobileHotelQueryParam mHotelQueryParam, int initPageNo, int initPageSize);
	
	/**
	 * Same parameters and result as mobile__findHotel4Book, and only the name of the second
	 * parameter differs. Callers pick between the two by method name alone.
	 */
	public Pagination<MobileHotelInfo> mobile__findHotel4BookNew(Object context, String seUserToken, MobileHotelQueryParam mHotelQueryParam, int initPageNo, int initPageSize);
	/**
	 * 根据酒店id查询酒店详情
	 * @param context
	 * @param token
	 * @param id
	 * @return
	 */
	public MobileHotelInfoDetail mobile__findHotelDetail4Book(final Object context,final String token,Long id);
	
	/**
	 * checkInInputString and checkOutInputString are typed Long despite their names, so callers
	 * pass numeric values, not text. This declares Exception, while mobile__findHotelDetail4Book
	 * does not.
	 */
	public MobileHotelInfoDetail mobile__findHotelDetail4BookByDate(final Object context,final String token,Long hotelId, Long checkInInputString, Long checkOutInputString) throws Exception;

	/**
	 * Overload that adds a trailing roomType. The two differ in arity, so a call always resolves
	 * to exactly one of them, even when roomType is passed as null.
	 */
	public MobileHotelInfoDetail mobile__findHotelDetail4BookByDate(final Object context,final String token,Long hotelId, Long checkInInputString, Long checkOutInputString, String roomType) throws Exception;	
	
	/**
	 * 查询酒店优惠活动
	 * @param mobileContext
	 * @param seUserToken
	 * @return
	 */
	public List<MobileHotelPromotion> mobile__findHotelPromotion(Object mobileContext, String seUserToken);
	
	/**
	 * 判断订单是否可订
	 * @param mobileContext
	 * @param seUserToken
	 * @param hotelId
	 * @param rateId
	 * @param checkInInputString
	 * @return
	 */
	public String mobile__isCanBook(Object mobileContext, String seUserToken, Long hotelId, Long rateId, String checkInInputString);
	
	/**
	 * 预订酒店
	 * @param mobileContext
	 * @param seUserToken
	 * @param hotelId
	 * @param rateId
	 * @param checkInInputString
	 * @param skhOrder
	 * @return
	 */
	public String mobile__BookHotel(Object mobileContext, String seUserToken,Long hotelId, Long rateId, String checkInInputString, MobileHotelOrder skhOrder);
	
	/**
	 * Same parameters as mobile__BookHotel and mobile__bookHotelNew. The three are separate
	 * members told apart only by name, so each implementation must provide all three.
	 */
	public String mobile__bookHotel_20160607(Object mobileContext, String seUserToken,Long hotelId, Long rateId, String checkInInputString, MobileHotelOrder skhOrder);

	public String mobile__bookHotelNew(Object mobileContext, String seUserToken, Long hotelId, Long rateId,
			String checkInInputString, MobileHotelOrder skhOrder);
	
	/**
	 * 查询待我审批的机票
	 * @param mobileContext
	 * @param token
	 * @param pageNo 
	 * @param pageSize 
	 * @return
	 */
	public Pagination<MobileAirTicket> mobile__findMyWaitApproveAirTickets(Object mobileContext, String token,int pageNo, int pageSize);

	/**
	 * 查询等待审批的出差单
	 * mobile__findMyWaitApproveErrands
	 * @param mobileContext
	 * @param token
	 * @param pageNo 
	 * @param pageSize 
	 * @return
	 */
	public Pagination<MobileErrandBill> mobile__findMyWaitApproveErrands(Object mobileContext, String token,int pageNo, int pageSize);
	
	/**
	 * 同意出差申请
	 * mobile__approveErrand
	 * @param context
	 * @param token
	 * @param errandId 出差单号
	 * @return
	 */
	public MobileCommonResult mobile__agreeErrand(Object context, String token, Long errandId);
	
	//查询机票订单详情
	public MobileAirTicket mobile__getAirTicket(Object context, String token, String orderNum, Long fromOrderId);
	
	/**
	 * 拒绝出差申请
	 * mobile__disagreeErrand
	 * @param context
	 * @param token
	 * @param errandId 出差单Id
	 * @param cmtContent 拒绝理由
	 * @return
	 */
	public MobileCommonResult mobile__disagreeErrand(Object context, String token, Long errandId, String cmtContent);
	
	//拒绝机票审批
	public MobileCommonResult mobile__disagreeAirTicket(Object context, String token, String orderNum, Long fromOrderId, String cmtContent);
	//通过审批
	public MobileCommonResult mobile__agreeAirTicket(Object context, String token, String orderNum, Long fromOrderId);

	/**
	 * Takes MobileErrandBillParam for the errand data, whereas mobile__bookAirTicket__1_4 and
	 * mobile__bookAirTicket__1_5 take MobileErrandBillNew. A caller switching between these
	 * methods has to build a different errand object.
	 */
	public String mobile__bookAirTicket(Object mobileContext, String token,List<MobileAirTicketOrderNew> bookAirTicketParamsBT,
			boolean isCrateNewErrand, MobileErrandBillParam errandBillParamBT);
	
	/**
	 * The second argument is named osNo rather than token but sits in the same position. The same
	 * holds for the two payment-order methods further down.
	 */
	public MobileCommonResult mobile__doNoCardPay(Object mobileContext, String osNo, MobilePayment mobilePayment) throws Exception;

	/**
	 * 电话支付
	 * @param mobileContext
	 * @param reduYuanMobile
	 * @param mobilePayment
	 * @return
	 */
	public boolean mobile__telPayment(Object mobileContext, String reduYuanMobile, MobilePayment mobilePayment) throws Exception;
	
	public MobileCommonResult mobile__loginByUID(Object mobileContext, String reduYuanMobile, String scode);

	/**
	 * Declares Exception, while mobile__loginByUID above does not.
	 */
	public MobileCommonResult mobile__resetPassword(Object mobileContext, String reduYuanMobile, String cardNo) throws Exception;
	
	/**
	 * The filter arrives as a MobileHotel, the same type as the result elements.
	 * mobile__findMyHotels below takes no filter at all.
	 */
	public Pagination<MobileHotel> mobile__filterMyHotels(final Object mobileContext, final String reduYuanMobile,MobileHotel skhOrder,final int pageNo, final int pageSize);
	
	public Pagination<MobileHotel> mobile__findMyHotels(final Object mobileContext, final String reduYuanMobile,final int pageNo, final int pageSize);
	
	/**
	 * 根据酒店id查询酒店订单信息
	 * @param context 移动端上下文
	 * @param reduYuanMobile
	 * @param fmhtlid
	 * @return
	 */
	
	public MobileHotel mobile__getHotel(final Object context, final String reduYuanMobile,Long fmhtlid);
	
	/**
	 * departType is a primitive int, so it can never be null. depMonth is a String with no format
	 * fixed by its type.
	 */
	public List<MobileErrandBill> mobile__findMyErrandsForBook(Object context, String reduYuanMobile, String depMonth , int departType);
	
	public MobileErrandBill mobile__getErrand(Object context, String token, Long fromOrderId);
	
	/**
	 * The int parameters here run pageSize then pageNo, the reverse of every other paged method in
	 * this interface. Both are int, so a call written in the usual order still compiles and
	 * silently asks for a different page.
	 */
	public Pagination<BusinessTripHisList> mobile__findMyBusinessTripApprove__1_5(Object mobileContext, String reduYuanMobile, int pageSize, int pageNo);
	
	/**
	 * There are no separate page arguments here, because the only query input is
	 * MobileApproveListPara. The result is still a Pagination.
	 */
	public Pagination<MobileErrandBill> mobile__findMyErrandsByCon(Object mobileContext, String token, MobileApproveListPara approvePara);
	
	public CommonResult mobile__umpayQueryOrder(Object mobileContext, String osNo, String orderNum);
	
	/**
	 * Declares Exception while mobile__umpayQueryOrder does not. Both return the shared
	 * CommonResult type rather than MobileCommonResult.
	 */
	public CommonResult mobile__unifiedOrderPay(Object mobileContext, String osNo, String orderNum, String agencyId) throws Exception;
	
	/**
	 * Same shape as mobile__bookAirTicket__1_4 plus a trailing traveler String. The boolean here
	 * is named isCrateNewErrand where mobile__bookAirTicket__1_4 names it needErrand.
	 */
	public String  mobile__bookAirTicket__1_5(Object context, String reduYuanMobile, List<MobileAirTicketOrderNew> bookAirTicketParamsBT,
				boolean isCrateNewErrand, MobileErrandBillNew errandBillParamBT,String traveler);

	public String mobile__getDacCustomConfig(Object mobileContext, String reduYuanMobile);
	/**
	 * Takes pageNo and pageSize but returns a plain List rather than the Pagination used by the
	 * other paged queries. The city codes and flightDate are plain Strings, so the types enforce
	 * no format on them.
	 */
	public List<MobileFlightInfoSearchBean> mobile__flightInfoSearch(Object mobileContext, String seUserToken, String fromCity, String toCity,
			String flightDate, int pageNo, int pageSize);
	public MobileAirTicket mobile__getAirTicketByOrderNum(Object mobileContext, String seUserToken, String orderNo, String domATNo);
	public List<MobileInternalArea> mobile__findInternalArea(Object mobileContext, String seUserToken, String type);
	/**
	 * Overload adding lat and lng. Both are Strings, so nothing in the type restricts them to
	 * numbers.
	 */
	public List<MobileInternalArea> mobile__findInternalArea(Object mobileContext, String seUserToken, String type, String lat, String lng);
	/**
	 * mobile__findMapPoiByKey, mobile__findMapPoiAround and mobile__findMapPoi share one parameter
	 * list, so only the method name selects the query.
	 */
	public Pagination<MobileMapPoi> mobile__findMapPoiByKey(Object mobileContext, String reduYuanMobile, MobileMapPoiPara mapPoiPara, int pageNo,
			int pageSize);	
	public Pagination<MobileMapPoi> mobile__findMapPoiAround(Object mobileContext, String reduYuanMobile, MobileMapPoiPara mapPoiPara, int pageNo,
			int pageSize);
	public Pagination<MobileMapPoi> mobile__findMapPoi(Object mobileContext, String reduYuanMobile, MobileMapPoiPara mapPoiPara,
			int pageNo, int pageSize);
	public List<MobileAirTicketSnapshot> mobile__findTicketSnapshot(Object mobileContext, String seUserToken, Long atOrderId);
	public List<MobileHotelArea> mobile__findHotelArea(Object mobileContext, String seUserToken, String areaType, String province, String city);
	/**
	 * All feedback inputs are plain Strings, so the types check neither noticeType nor
	 * feedbackStatus against any fixed set.
	 */
	public MobileCommonResult mobile__feedbackNotice4Mobile(Object mobileContext, String seUserToken, String orderNum, String noticeType,
			String feedbackStatus, String feedbackContent);
	
}
