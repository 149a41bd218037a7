package com.talletia.bee2c.citylist;

import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.Comparator;

/**
 * 
 * 城市列表排序类
 */
public class ContactItemComparator<T> implements Comparator<T> {

	/**
	 * Compare lhs to rhs.
	 * 
	 * @param lhs
	 *            the first object.
	 * @param rhs
	 *            the second object.
	 * 
	 * @return a negative integer, zero, or a positive integer as lhs is less
	 *         than, equal to, or greater than rhs.
	 */
	@Override
	public int compare(T lhs, T rhs) {

		// Stations compare by short pinyin and cities by city pinyin, using String.compareTo, so
		// case matters.
		if (lhs != null && rhs != null) {

			if (lhs instanceof MobileTrainStation
					&& rhs instanceof MobileTrainStation) {
				return ((MobileTrainStation) lhs).getShort_pinyin().compareTo(
						((MobileTrainStation) rhs).getShort_pinyin());
			} else if (lhs instanceof InlandFlightCity
					&& rhs instanceof InlandFlightCity) {
				return ((InlandFlightCity) lhs).getCityNamePY().compareTo(((InlandFlightCity) rhs).getCityNamePY());
			}

		}

		// A null, mixed or unknown pair returns -1, so the result depends on argument order.
		return -1;
	}

}
