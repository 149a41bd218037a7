/*
 * Maps bill status codes to status images and to a revocation rule, and supplies the option lists
 * used for status searches. Each filter entry is a "label,code" string. getFilterCode pulls the
 * code out of one entry, and getTransferFilter swaps the two halves of every entry in a list in
 * place. The status constants are the codes that the mapping and check methods compare against, so
 * a new status must be added both as a constant and in each branch that should recognise it.
 */
package com.talletia.bee2c.util;

import com.fenretec.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ****************************************************************
 * 
 * 文件名称 : BillUtil.java
 * 
 * 文件描述 : 参团及单据工具类
 * 
 ***************************************************************** 
 */
public class BillUtil {
	/**
	 * 根据单据状态码获取单据状态图
	 * 
	 * @param code
	 * 		单据状态码
	 * @return 状态图资源ID，没有对应状态图时为 -1
	 * @throws IllegalArgumentException
	 * 		code is null
	 */
	public final static int getBillStatusResIdFromCode(String code) { // 800_FINISH{已归档}
		// An IllegalArgumentException is thrown whenever NullU.isNull(code) holds, so the equals
		// calls below never see null.
		if (NullU.isNull(code)) { throw new IllegalArgumentException("参数不能为空！"); }
		// -1 is the "no image" result. DRAFT, WAIT_APPLY and SUMMARY_APPROVE keep it through their
		// empty branches, and so does any code that is not listed.
		int resId = -1;
		// 草稿：无状态图
		if (code.equals(DRAFT)) {
		} else // 等待申请：无状态图
		if (code.equals(WAIT_APPLY)) {
		} else // 已驳回
		if (code.equals(REJECTED)) {
			resId = R.drawable.bg_chuchai_bohui;
		} else // 待审批
		if (code.equals(BUSINESS_APPROVE)) {
			resId = R.drawable.bg_chuchai_daisheng;
		} else // 待总结
		if (code.equals(WAIT_SUMMARY)) {
			resId = R.drawable.bg_chuchai_daizongjie;
		} else // 总结驳回
		if (code.equals(SUMMARY_REJECTED)) {
			// Summary rejection reuses the same image as REJECTED, so the two states look alike on
			// screen.
			resId = R.drawable.bg_chuchai_bohui;
		} else // 待总结审批 --
		if (code.equals(SUMMARY_APPROVE)) {
			
		} else // 已完成
		if (code.equals(FINISH)) {
			resId = R.drawable.bg_chuchai_yijieshu;
		} else // 已撤单
		if (code.equals(CANCEL)) {
			resId = R.drawable.bg_chuchai_yichedan;
		}
		return resId;
	}
	
	/**
	 * 根据单据状态码获取单据状态图
	 * 
	 * @param code
	 *            单据状态码
	 * @return 状态图资源ID，没有对应状态图时为 -1
	 * @throws IllegalArgumentException
	 *             code is null
	 */
	public final static int getFlightBillStatusResIdFromCode(String code) {
		if (NullU.isNull(code)) { throw new IllegalArgumentException("参数不能为空！"); }
		// Only FLIGHT_NO_NEED_APPROVE and unknown codes keep -1. These codes are bare numeric
		// strings, so pass flight approval codes here, not trip bill codes.
		int resId = -1;
		// 无需审批：无状态图
		if (code.equals(FLIGHT_NO_NEED_APPROVE)) {
			
		} else // 待申请成功
		if (code.equals(FLIGHT_WAIT_APPROVE)) {
			resId = R.drawable.bg_shengpi_daisheng;
		} else // 申请成功
		if (code.equals(FLIGHT_APPROVE_PROCESS)) {
			resId = R.drawable.bg_shengpi_daisheng; // 待申请和申请成功状态图一样
		} else // 审批驳回
		if (code.equals(FLIGHT_APPROVE_REJECT)) {
			resId = R.drawable.bg_shengpi_bohui;
		} else // 已撤单
		if (code.equals(FLIGHT_APPROVE_CANCEL)) {
			// A cancelled flight approval reuses the trip bill cancel image, not a bg_shengpi one.
			resId = R.drawable.bg_chuchai_yichedan;
		} else // 审批通过
		if (code.equals(FLIGHT_APPROVED)) {
			resId = R.drawable.bg_shengpi_tongyi;
		}
		return resId;
	}
	
	/**
	 * 用户是否可以撤销单据 = true 可以; = false 不可以;
	 * 
	 * @param currentStatus
	 * @return
	 */
	public static boolean canRevokeTripBill(String currentStatus) {
		// currentStatus must not be null, because equals is called on it directly. Revocation is
		// refused for these six statuses and allowed for every other value, including DRAFT,
		// WAIT_APPLY, BUSINESS_APPROVE and unknown codes; for example, "200_BUSINESS_APPROVE"
		// returns true.
		if (currentStatus.equals(WAIT_SUMMARY)
				|| currentStatus.equals(FINISH)
				|| currentStatus.equals(REJECTED)
				|| currentStatus.equals(CANCEL)
				|| currentStatus.equals(SUMMARY_REJECTED)
				|| currentStatus.equals(SUMMARY_APPROVE)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 审批状态筛选条件
	 * 
	 * @return
	 */
	public static List<String> getApproveFilters() {
		// The first entry has nothing after its comma, so getFilterCode turns it into null,
		// meaning no filter. Arrays.asList gives a fixed-size list, so set works but add and
		// remove throw.
		String[] approveFilters = { "不限,", "待审批,WAIT_APPROVE",
				"已审批,APPROVED" };
		return Arrays.asList(approveFilters);
	}
	
	public static final String DRAFT = "100_DRAFT";
	public static final String WAIT_APPLY = "110_WAIT_APPLY";
	public static final String REJECTED = "120_REJECTED";
	public static final String BUSINESS_APPROVE = "200_BUSINESS_APPROVE";
	/**
	 * APPROVED holds the same string as BUSINESS_APPROVE, so a comparison against either one
	 * matches the same code.
	 */
	public static final String APPROVED = "200_BUSINESS_APPROVE";
	public static final String WAIT_SUMMARY = "300_WAIT_SUMMARY";
	public static final String SUMMARY_REJECTED = "350_SUMMARY_REJECTED";
	/**
	 * This value differs from BUSINESS_APPROVE only in its numeric prefix, so comparisons must use
	 * the full string.
	 */
	public static final String SUMMARY_APPROVE = "400_BUSINESS_APPROVE";
	public static final String FINISH = "800_FINISH"; // 已经归档
	public static final String CANCEL = "130_CANCEL";
	
	/**
	 * 出差单据筛选条件
	 * 
	 * @return
	 */
	public static List<String> getTravelFilters() {
		// The code after each comma is the literal value of one of the trip status constants
		// above, so keep the two in step when a status changes.
		String[] travelFilters = { "不限,", "草稿,100_DRAFT", "提交申请,110_WAIT_APPLY",
				"出差驳回,120_REJECTED", "出差审批中,200_BUSINESS_APPROVE",
				"待总结,300_WAIT_SUMMARY", "总结驳回,350_SUMMARY_REJECTED",
				"总结审批中,400_BUSINESS_APPROVE", "已结束,800_FINISH",
				"已撤单,130_CANCEL" };
		return Arrays.asList(travelFilters);
	}
	
	/**
	 * 火车票订单筛选条件
	 * 
	 * @return
	 */
	public static List<String> getTrainTicketSearchFilters() {
		String[] ticketFilters = { "全部,", "预定中,1001", "已预订,1003",
				"待付款,1005", "取消中,2001", "已取消,2003", "出票中,3001", "已出票,3003",
				"改签中,5001", "已改签,5003", "退票中,6001", "已退票,6003" };
		
		// Unlike the other filter getters, this one copies into an ArrayList, so callers may add
		// or remove entries.
		List<String> filters = new ArrayList<String>(ticketFilters.length);
		for (int i = 0; i < ticketFilters.length; i++) {
			filters.add(ticketFilters[i]);
		}
		return filters;
	}
	
	/**
	 * 获取飞机单状态
	 * 
	 * @return
	 */
	public static List<String> getFlightOrderStatus() {
		String[] filters = {
				"全部,",
				"预订中,10000",
				"已预订,20000",
				"已取消,30000",
				"取消中,31000",
				"已出票,40000",
				"出票中,40100",
				"退票中,50201",
				"已退票,50202",
				"已部分退票,50203",
				"改签中,50301",
				"已改签,50302",
				"价格锁定,90000"
		};
		
		return Arrays.asList(filters);
	}
	
	/**
	 * 获取个人飞机单状态
	 * 
	 * @return
	 */
	public static List<String> getPersonalFlightOrderStatus() {
		String[] filters = {
				"全部,",
				"未付款,1000",
				"暂缓出票,2000",
				"支付处理中,3100",
				"退票处理中,3200",
				"改期处理中,3300",
				"预订成功,4000",
				"已成交,5000",
				"已取消,6000",
				"失效,7000",
				"处理中,8000",
				"待补款,9100",
				"已补款,9200",
				"未补款,9300"
		};
		return Arrays.asList(filters);
	}
	
	/**
	 * 酒店订单状态筛选条件
	 * 
	 * @return
	 */
	public static List<String> getHotelOrderSearchFilters() {
		String[] hotelFilters = { "全部,", "预订中,1001", "取消中,6001",
				"预订成功,3000", "预订失败,4000", "已取消,7000", "取消失败,8000",
				"已入住,9000", "未入住,10000", "退订中,11000", "已退订,12000",
				"退订失败,13000" };
		
		return Arrays.asList(hotelFilters);
	}
	
	public static final String OVERSEA_ORDER_STATUS = "oversea.order.status";
	
	public static final String FLIGHT_NO_NEED_APPROVE = "10000"; // 无需审批
	public static final String FLIGHT_WAIT_APPROVE = "20000"; // 待申请成功
	public static final String FLIGHT_APPROVE_PROCESS = "30000"; // 申请成功
	public static final String UNDO = "UNDO";
	
	public static final String FLIGHT_APPROVED = "50000"; // 审批通过
	public static final String FLIGHT_APPROVE_CANCEL = "40102"; // 已撤单
	public static final String FLIGHT_APPROVE_REJECT = "40101"; // 审批驳回
	
	// ---------------审批训购订单状态-----------------
	public static final String S_10000 = "10000";
	/**
	 * These strings repeat the codes in getFlightOrderStatus. Several also equal FLIGHT_* approval
	 * codes; for example, "20000" is both S_20000 and FLIGHT_WAIT_APPROVE. The meaning of a code
	 * therefore depends on which list it came from.
	 */
	public static final String S_20000 = "20000";
	public static final String S_30000 = "30000";
	public static final String S_31000 = "31000";
	public static final String S_40000 = "40000";
	public static final String S_40100 = "40100";
	public static final String S_50201 = "50201";
	public static final String S_50202 = "50202";
	public static final String S_50203 = "50203";
	public static final String S_50301 = "50301";
	public static final String S_50302 = "50302";
	public static final String S_90000 = "90000";
	
	// ---------------训购机票 个购-----------------
	public static final String INTAIR_FLIGHT_CANCELD = "104020"; // 国际飞机取消单
	public static final String HOTEL_CANCELD = "7000"; // 酒店取消单
	
	/**
	 * 判断是否未审批（主动撤单）{UNDO,BUSINESS_APPROVE} 判断主动撤单，且状态是审批中
	 * 
	 * @param undo
	 * @param status
	 * @return
	 */
	public static boolean isUnApproved(String undo, String status) {
		// Both checks must pass: undo must equal UNDO and status must equal BUSINESS_APPROVE. A
		// null in either argument yields false.
		if (!NullU.isNull(status) && !NullU.isNull(undo)
				&& UNDO.equals(undo)
				&& BUSINESS_APPROVE.equals(status)) { return true; }
		return false;
	}
	
	/**
	 * Returns the part after the first comma of a "label,code" entry. "待审批,WAIT_APPROVE" gives
	 * "WAIT_APPROVE". "不限," gives null, because split drops the trailing empty string and leaves
	 * one element. Input without a comma comes back unchanged. When there are several commas, only
	 * the second piece is returned.
	 */
	public static String getFilterCode(String filter) {
		if (!NullU.isNull(filter) && (filter.contains(","))) {
			String[] filt = filter.split(",");
			if (filt.length > 1) {
				filter = filt[1];
			} else {
				filter = null;
			}
		}
		return filter;
	}
	
	/**
	 * 对filter做一个前后反转
	 *
	 * @param data
	 *            对象集合 ["五星级,5","四星级,4","三星级,3"]; 或者 ["五星级,5","四星级","三星级,3"];
	 * @return ["5,五星级","4,四星级","3,三星级"]; 或者 ["5,五星级","四星级","3,三星级"];
	 */
	public static List<String> getTransferFilter(List<String> data) {
		// Null or empty input is returned as given.
		if (NullU.isNull(data) || data.size() == 0) {
			return data;
		}
		// Entries are rewritten in place with set, so the caller's own list changes and that same
		// list is returned. set also works on the fixed-size lists from Arrays.asList.
		for (int i = 0; i < data.size(); i++) {
			String str = data.get(i);
			if (str.contains(",")) {
				String[] split = str.split(",");
				// "不限," splits into one element and becomes ",不限", which keeps the empty code on
				// the other side of the comma. Entries without a comma are left alone.
				if (split.length == 1) {
					str = "," + split[0];
				} else {
					// Pieces after a second comma are dropped, so "a,b,c" becomes "b,a".
					str = split[1] + "," + split[0];
				}
				data.set(i, str);
			}
		}
		return data;
	}
}
