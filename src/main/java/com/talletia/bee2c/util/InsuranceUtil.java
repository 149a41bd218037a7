/*
 * Counts insurance orders by insure code, optionally limited to one flight number, and finds the
 * first order whose code matches ignoring case. The methods keep no state beyond the lazily
 * created shared instance.
 */
package com.talletia.bee2c.util;

import com.talletia.etc.model.mobile.MobileInsuranceOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceUtil {

	static InsuranceUtil util;

	public static InsuranceUtil getInstance() {

		if (null == util) {
			util = new InsuranceUtil();
		}
		return util;
	}

	/***
	 * 获取 选择保险中 类型和各类型保险的数量
	 * 
	 * @param insurances
	 */
	public Map<String, Integer> getInsuranceOrderKeyCount(
			List<MobileInsuranceOrder> insurances) {

		// A null list gives null rather than an empty map; an empty list gives an empty map.
		if (null == insurances) {
			return null;
		}
		Map<String, Integer> insOrderTypes = new HashMap<String, Integer>();
		// Each order adds one to its code's entry, e.g. codes A, B, A give {A=2, B=1}; a null code
		// is counted under a null key.
		for (MobileInsuranceOrder insOrder : insurances) {
			String code = insOrder.getInsureCode();
			if (null != insOrderTypes.get(code)) {
				int insOrderCount = insOrderTypes.get(code).intValue();
				insOrderTypes.put(code, ++insOrderCount);
			} else {
				insOrderTypes.put(code, 1);
			}
		}
		return insOrderTypes;
	}

	/***
	 * 获取机票航段下保险种类型和各类型保险的数量
	 * 
	 * @param insurances
	 */
	public Map<String, Integer> getInsuranceOrderKeyCount(
			List<MobileInsuranceOrder> insurances, String flightNo) {

		Map<String, Integer> insOrderTypes = null;
		// Either argument being null returns null.
		if (null == flightNo || null == insurances) {
			return null;
		}

		insOrderTypes = new HashMap<String, Integer>();

		for (MobileInsuranceOrder insOrder : insurances) {

			// Calling equals on flightNo means an order with a null flight number fails the match
			// instead of throwing.
			if (flightNo.equals(insOrder.getFlightNo())) {

				String code = insOrder.getInsureCode();
				if (null != insOrderTypes.get(code)) {
					int insOrderCount = insOrderTypes.get(code).intValue();
					insOrderTypes.put(code, ++insOrderCount);
				} else {
					insOrderTypes.put(code, 1);
				}
			}
		}
		return insOrderTypes;
	}

	public MobileInsuranceOrder getSelInsOrder(String code,
			List<MobileInsuranceOrder> insurances) {

		if (NullU.isNull(code) || insurances == null || insurances.size() == 0) {
			return null;
		}
		for (MobileInsuranceOrder order : insurances) {

			// Returns the first order in list order whose code matches ignoring case, or null if
			// none does.
			if (code.equalsIgnoreCase(order.getInsureCode())) {

				return order;
			}
		}

		return null;
	}
}
