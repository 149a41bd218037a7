/*
 * Orders CarType.CarTypeItem objects by start price, cheapest first, and treats any pair that is
 * not two items as equal (0).
 */
package com.talletia.bee2c.rentcar.util;

import com.talletia.bee2c.rentcar.entity.CarType;

import java.util.Comparator;

public class CarTypeSortComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		int result = 0;
		if(lhs instanceof CarType.CarTypeItem && rhs instanceof CarType.CarTypeItem) {
			double ePrice = ((CarType.CarTypeItem) rhs).getStart_price();
			double sPrice = ((CarType.CarTypeItem) lhs).getStart_price();
			double price = sPrice - ePrice;
			// Only the sign of the difference counts, so 12.5 against 12.0 gives 1 instead of a
			// truncated 0.
			if(price != 0) {
				result = price > 0 ? 1 : -1;
			}
		}
		return result;
	}

}
