/*
 * Helpers for the hotel screens that turn server codes into display text: star grades become
 * localized or fixed Chinese labels, a packed check-in deadline number becomes an HH:mm string,
 * and a price-sort option id becomes a sort type/content pair plus its prompt text. The methods
 * keep no state between calls; the shared instance only gives callers one object to call them on.
 */
package com.talletia.bee2c.hotel.comm;

import android.content.Context;

import com.fenretec.android.R;
import com.talletia.bee2c.util.NumberUtil;

/**
 * 酒店模块的工具类
 */
public class HotelUtil {
	static HotelUtil instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HotelUtil getInstance() {
		if (instance == null) {
			instance = new HotelUtil();
		}
		return instance;
	}

	/**
	 * Grades "1" to "5" map to their own string resources, and any other value that
	 * NumberUtil.isNumeric accepts maps to the generic grade string. Anything it rejects is
	 * returned unchanged.
	 */
	public String getHotelGrade(Context context, String s) {
		if (NumberUtil.isNumeric(s)) {
			if ("1".equals(s)) {
				s = context.getString(R.string.str_hotel_grade_1);
			} else if ("2".equals(s)) {
				s = context.getString(R.string.str_hotel_grade_2);
			} else if ("3".equals(s)) {
				s = context.getString(R.string.str_hotel_grade_3);
			} else if ("4".equals(s)) {
				s = context.getString(R.string.str_hotel_grade_4);
			} else if ("5".equals(s)) {
				s = context.getString(R.string.str_hotel_grade_5);
			} else {
				s = context.getString(R.string.str_hotel_grade);
			}
		}
		return s;
	}

	/**
	 * Unlike getHotelGrade, this has no numeric check, so every value outside "1" to "5", null
	 * included, becomes 无星级.
	 */
	public String getHotelGradeSimple(String s) {
		if ("1".equals(s)) {
			s = "一星";
		} else if ("2".equals(s)) {
			s = "二星";
		} else if ("3".equals(s)) {
			s = "三星";
		} else if ("4".equals(s)) {
			s = "四星";
		} else if ("5".equals(s)) {
			s = "五星";
		} else {
			s = "无星级";
		}
		return s;
	}

	/**
	 * getCheckInDeadLineTime:封装酒店的最晚入住时间(24小时时间格式:时：分).<br/>
	 * 
	 * @param checkInDeadline
	 * @return String
	 */
	public String getHotelCheckInDeadLineTime(Long checkInDeadline) {
		String deadline = "";
		// checkInDeadline must not be null, because comparing it with 0L unboxes it.
		if (0L == checkInDeadline) {
			deadline = "00:00";
		} else {
			// 首先转化格式：
			String hour = "" + checkInDeadline / 10000L;
			// The number is read as HHMMSS and the seconds are dropped: 183000 gives hour "18" and
			// minute "30", while 93000 gives "9" and "30", which is padded to "09:30".
			String min = "" + checkInDeadline / 100L % 100L;
			if (hour.length() == 1) {
				hour = "0" + hour;
			}
			if (min.length() == 1) {
				min = "0" + min;
			}
			deadline = hour + ":" + min;
		}
		return deadline;
	}

	/**
	 * 排序的类型与排序内容
	 */
	private static String SORT_ASC = "ASC";
	private static String SORT_DESC = "DESC";
	private static String SORT_DEFAULT = "DEFAULT";
	private static String SORT_STARS = "STARS";
	private static String SORT_PRICE = "PRICE";

	/**
	 * getSortTypeAndContent:通过价格选项id:返回排序所需要的类型和内容.
	 * 
	 * @param priceSelectId
	 *            价格排序选项内id.
	 * @return String[]数组得第一个为排序类型，第二个为排序内容.
	 */
	public String[] getSortTypeAndContent(int priceSelectId) {
		String[] sortType_Content;
		// Id 0 and any unknown id give a null sort type with DEFAULT content; 1 and 2 sort PRICE
		// ascending and descending, and 3 sorts STARS descending. For example, id 2 yields
		// {"DESC", "PRICE"}.
		switch (priceSelectId) {
		case 0:
			sortType_Content = new String[] { null, SORT_DEFAULT };
			break;
		case 1:
			sortType_Content = new String[] { SORT_ASC, SORT_PRICE };
			break;
		case 2:
			sortType_Content = new String[] { SORT_DESC, SORT_PRICE };
			break;
		case 3:
			sortType_Content = new String[] { SORT_DESC, SORT_STARS };
			break;
		default:
			sortType_Content = new String[] { null, SORT_DEFAULT };
			break;
		}
		return sortType_Content;
	}

	/**
	 * getRecommandSortShow:根据排序选项id，来获取当前显示的排序提示.
	 * 
	 * @param sortShowId
	 * @return
	 */
	public String getRecommandSortShow(int sortShowId) {
		String notice = "推荐排序";
		// Only ids 0 to 2 have their own text; any other id, including 3, which sorts by stars in
		// getSortTypeAndContent, keeps the 推荐排序 default.
		switch (sortShowId) {
		case 0:
			notice = "推荐排序";
			break;
		case 1:
			notice = "从低到高";
			break;
		case 2:
			notice = "从高到低";
			break;

		default:
			break;
		}
		return notice;
	}
}
