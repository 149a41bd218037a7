package com.talletia.etc.business;

import com.talletia.base.service.util.Pagination;
import com.talletia.etc.model.mobile.MobileAirBill;
import com.talletia.etc.model.mobile.MobileAirTicketOrderNew;
import com.talletia.etc.model.mobile.MobileAtFlightInfo;
import com.talletia.etc.model.mobile.MobileAtFlightInfoPatResultModel;
import com.talletia.etc.model.mobile.MobileFlightQueryParam;

import java.util.Date;
import java.util.List;

/**
 * Contract for personal domestic air operations. As in BusinessCenter4Mobile, the mobile context
 * comes first and the user token second. No method declares a checked exception, so an
 * implementation cannot throw one from any of these methods.
 */
public interface Proxy4DomairMobileSvr {
	/**
	 *    查询国内机票
	 * @param mobileContext 移动端的上下文
	 * @param token 用户令牌
	 * @param param 航班查询条件
	 * @return 航班信息
	 */
	MobileAtFlightInfo mobile__findPersonalFlightInfo(Object mobileContext, String token, MobileFlightQueryParam param);
	
	/**
	 *   预订机票 
	 * @param mobileContext 移动端的上下文
	 * @param token 用户令牌
	 * @param atTicketOrderList 订座记录
	 * @param isCrateNewErrand 是否新建出差单
	 * @return 订座记录的业务编号
	 */
	String mobile__bookPersonalAirTicket(Object mobileContext, String token, List<MobileAirTicketOrderNew> atTicketOrderList, boolean isCrateNewErrand);
	
	/**
	 *   查询机票行程单
	 * @param mobileContext 移动端的上下文
	 * @param token 用户令牌
	 * @param pageNo
	 * @param pageSize
	 * @return 返回国内机票行程单集合
	 */
	Pagination<MobileAirBill> mobile__findAirBill(Object mobileContext, String token, int pageNo, int pageSize);
	
	/**
	 * 获取机票行程单详情
	 * @param mobileContext
	 * @param seUserToken
	 * @param orderNo
	 * @return
	 */
	MobileAirBill mobile__getAirBillInfo(Object mobileContext, String seUserToken, Long orderNo);
	
	/**
	 * 校验差旅政策
	 * @param: mobileContext mobile端上下文
	 * @param: seUserToken   用户令牌
	 * @param: fromCode 出发城市(三字码)
	 * @param: toCode 目的地(三字码)
	 * @param: departDate 起飞日期
	 * @param: cabinCode 舱位
	 * @param: flightNo 航班号
	 * @return: 政策校验结果
	 */
	public MobileAtFlightInfoPatResultModel mobile__checkPersonalPrice(Object mobileContext, String seUserToken,
			 String fromCode, String toCode, Date departDate,
			String cabinCode, String flightNo);
	
	
}
