/*
 * Keeps the car-ordering flow's state in public static fields, so every caller shares one copy,
 * and offers helpers that turn that state and server values into display text, flags and drawable
 * ids. Order status codes map to labels through getOrderStatusNameFromCode and to cancellability
 * through canCancelOrder. RentParamsUtil reads mDidiAuthorize from here to add the access token to
 * its requests. resetData clears the per-order fields, and finishDidiActivity closes the tracked
 * screens before calling it.
 */
package com.talletia.bee2c.rentcar.util;

import android.content.Context;

import com.fenretec.android.R;
import com.talletia.bee2c.common.bll.ActivityManager;
import com.talletia.bee2c.rentcar.entity.CarType;
import com.talletia.bee2c.rentcar.entity.DidiAddress;
import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;
import com.talletia.bee2c.rentcar.entity.DidiOrderDetail;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.NullU;
import com.talletia.etc.model.mobile.DidiAuthorize;
import com.talletia.etc.model.mobile.MobileCommonPassenger;

import java.util.Date;
import java.util.List;

public class DidiConfig {

	public static String ERROR_MSG = "errmsg";
	public static String ERROR_NUM = "errno";
	public static String SUCCESS = "SUCCESS";
	/**表示成功的errno码*/
	public static String S_NUM = "0";
	/**等待应答*/
	public static final int WAITING_REPLAY = 300;
	/**订单超时*/
	public static final int ORDER_TIME_OUT = 311;
	/**等待接驾*/
	public static final int WAITING_DRIVER = 400;
	/**司机已到达*/
	public static final int DRIVER_ARRIVED = 410;
	/**行程中*/
	public static final int TRAVEL = 500;
	/**行程结束*/
	public static final int TRAVEL_END = 600;
	/**行程异常取消*/
	public static final int TRAVEL_ABNORMAL_END = 610;
	/**已支付*/
	public static final int PAID = 700;

	/**
	 * Per-order state; resetData sets these back to null.
	 */
	public static DidiAddress addStart;
	public static DidiAddress addEnd;
	public static MobileCommonPassenger passenger;
	public static Float clat;
	public static Float clng;

	public static Date departTime;
	/**
	 * type, rule and userCarNow are not touched by resetData, so they carry over from one order to
	 * the next.
	 */
	public static int type;
	public static String require_level;
	public static int rule;
	public static Integer phone;
	
	public static boolean userCarNow = true;
	
	public static DidiOrderDetail orderDetail;
	public static DidiCarCurrentOrder currentOrder;
	/**
	 * Supplies the access token for RentParamsUtil's requests and, like type and rule, survives
	 * resetData.
	 */
	public static DidiAuthorize mDidiAuthorize;
	public static boolean resumeOrder = false;
	
	/**
	 * Codes without a branch give 未知状态, and 610 is shown as 已取消.
	 */
	public static String getOrderStatusNameFromCode(int orderStatus) {
		String statusName = null;
		if(NullU.isNull(orderStatus)) {
			statusName = null;
		}else if(orderStatus == WAITING_REPLAY) {
			statusName = "等待应答";
		}else if(orderStatus == ORDER_TIME_OUT) {
			statusName = "订单超时";
		} else if(orderStatus == WAITING_DRIVER) {
			statusName = "等待接驾";
		}else if(orderStatus == DRIVER_ARRIVED) {
			statusName = "司机已到达";
		}else if(orderStatus == TRAVEL) {
			statusName = "行程中";
		}else if(orderStatus == TRAVEL_END) {
			statusName = "行程结束";
		}else if(orderStatus == TRAVEL_ABNORMAL_END) {
			statusName = "已取消";
		}else if(orderStatus == PAID) {
			statusName = "已支付";
		}else {
			statusName = "未知状态";
		}
		return statusName;
	}
	
	/**
	 * MM月dd号 HH:mm
	 * @param date
	 * @return
	 */
	public static String getDayChineseFromDate(Context context, Date date) {
		// A null date yields null rather than an empty string; context is not read.
		if(null == date) {
			return null;
		}
		String time = DateU.format(date, "MM月dd号 HH:mm");
		return time;
	}
	
	/**
	 * MM月dd号 星期三 HH:mm
	 * @param date
	 * @return
	 */
	public static String getDayInfoFromDate(Date date) {
		if(null == date) {
			return null;
		}
		// Date and time are formatted together and split on the single space, so dateTime[0] holds
		// the day and dateTime[1] the time, with the weekday from DateU placed between them.
		String[] dateTime = DateU.format(date, "MM月dd号" + " HH:mm").split(" ");
		String weekDay = DateU.getChineseDayOfWeekForDate(date);
		weekDay = "星期"+weekDay;
		String result = dateTime[0] + " " + weekDay + " " + dateTime[1];
		return result;
	}
	
	public static String getShowDayInfo(Context context, Date date) {
		// A null date or context returns an empty string.
		String result = "";
		if (null != date && null != context) {
			Date todayDate = new Date(DateU.getTodayZero());
			// Days are counted from today's midnight, so any time today gives 0 and tomorrow at
			// 08:00 gives 1. Only 0, 1 and 2 get the localized labels; any other difference shows
			// the MM月dd日 date.
			int diffDay = DateU.getDiffDay(todayDate, date);
			String amPmStr;
			if (diffDay == 0) {
				amPmStr = context.getString(R.string.str_today);
			} else if (1 == diffDay) {
				amPmStr = context.getString(R.string.str_tomorrow);
			}else if (2 == diffDay) {
				amPmStr = context.getString(R.string.str_the_day_after_tomorrow);
			} else {
				amPmStr = DateU.format(date, "MM月dd日");
			}
			result = amPmStr + " " + DateU.format(date, "HH:mm");
		}
		return result;
	}
	
	/**
	 * 出发时间超过半个钟认为是预约
	 * @return
	 */
	public static boolean needOrderRealTimeCar() {
		// With no depart time set, the order counts as an immediate one.
		if(null == departTime) {
			return true;
		}
		long dDate = departTime.getTime();// 获取时间的毫秒数
		Date nowDate = new Date(); // 现在时间
		long nTime = nowDate.getTime();// 获取时间的毫秒数
		// Whole minutes, truncated. A depart time 45 minutes away gives 45 and returns false,
		// meaning booked ahead. A time 20 minutes away returns true, and a time already past gives
		// a negative count and also returns true.
		int dMin = (int) ((dDate - nTime) / 1000 / 60); //获取时间差的分钟时间
		if (dMin <=30) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only the four states before the trip starts (300, 311, 400, 410) allow cancelling; any other
	 * code, listed or not, returns false.
	 */
	public static boolean canCancelOrder(int orderStatus) {
		if(orderStatus == WAITING_REPLAY) {
			return true;
		}else if(orderStatus == ORDER_TIME_OUT) {
			return true;
		} else if(orderStatus == WAITING_DRIVER) {
			return true;
		}else if(orderStatus == DRIVER_ARRIVED) {
			return true;
		}else if(orderStatus == TRAVEL) {
			return false;
		}else if(orderStatus == TRAVEL_END) {
			return false;
		}else if(orderStatus == TRAVEL_ABNORMAL_END) {
			return false;
		}else if(orderStatus == PAID) {
			return false;
		}else {
			return false;
		}
	}
	
	/**
	 * Formats the time elapsed since ms as zero-padded mm:ss, so 125000 ms ago gives 02:05.
	 * Minutes do not wrap at 60, so 75 minutes gives 75:00.
	 */
	public static String getMinSecTime(long ms) {
		long currentMs = System.currentTimeMillis();
		long diff = currentMs - ms;
		int minu = (int) (diff/1000/60);
		int sec = (int) (diff/1000%60);
		String minStr = minu<10?"0"+minu:""+minu;
		String secStr = sec<10?"0"+sec:""+sec;
		String result = minStr+":"+secStr;
 		return result;
	}
	
	/**
	 * Levels 100 and 500 share one image, and a level without a case returns -1.
	 */
	public static int getCarTypeResId(int carLevel) {
		int resId = -1;
		switch (carLevel) {
		case 100:
			resId = R.drawable.image_shushi;
			break;
			
		case 200:
			resId = R.drawable.image_haohua;
			break;
		case 400:
			resId = R.drawable.image_shangwu;
			break;
		case 500:
			resId = R.drawable.image_shushi;
			break;
		case 600:
			resId = R.drawable.images_kuaiche;
			break;

		default:
			break;
		}
		return resId;
	}
	
	/**
	 * 保留车牌首位和最后4位，其余字符替换为*
	 * @param hideCarNum
	 * @return
	 */
	public static String getHideCarNum(String hideCarNum) {
		// Input that NullU.isNull flags is returned unchanged.
		String carNum = hideCarNum;
		if(!NullU.isNull(hideCarNum)) {
			// Five characters or fewer return null, since keeping the first and the last four
			// would hide nothing.
			if(hideCarNum.length() <= 5) {
				carNum = null;
			}else {
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<hideCarNum.length();i++) {
					// Keeps index 0 and the last four indices, so ABCDEFG becomes A**DEFG.
					if(i==0||hideCarNum.length()-1 == i||hideCarNum.length()-2 == i||hideCarNum.length()-3 == i||hideCarNum.length()-4 == i) {
						sb.append(hideCarNum.charAt(i));
					}else {
						sb.append("*");
					}
				}
				carNum = sb.toString();
			}
		}
		return carNum;
	}
	
	public static String getDistance(int distance) {
		// Metres to kilometres with one decimal, truncated rather than rounded: 12345 gives
		// 约12.3公里.
		String disStr = "约"+ distance/1000 +"."+ (distance%1000)/100 +"公里";
		return disStr;
	}
	
	public static String getTime(int time) {
		// Seconds to hours and minutes, dropping leftover seconds: 3725 gives 1小时2分钟.
		String timeStr = time/3600+"小时"+(time%3600)/60+"分钟";
		return timeStr;
	}

	public static void resetData() {
		addStart = null;
		addEnd = null;
		passenger = null;
		
		clat = null;
		clng = null;
		departTime = null;
		require_level = null;
		phone = null;
		
		orderDetail = null;
		currentOrder = null;
		
		resumeOrder = false;
	}
	
	public static void finishDidiActivity() {
		// Closes the screens in ActivityManager's list first, then clears the order state.
		ActivityManager.getManager().finishListActivity();
		resetData();
	}

	/**
	 * Builds an array of icon ids parallel to the list, index for index. Null or empty input
	 * returns null. A level without a case, 500 among them, leaves 0 in its slot, whereas
	 * getCarTypeResId returns -1 and uses other drawables.
	 */
	public static int[] getCarTypeIcons(List<CarType.CarTypeItem> myMCarTypes) {
		int[] result = null;
		if(null != myMCarTypes && myMCarTypes.size() != 0) {
			result = new int[myMCarTypes.size()];
			for(int i = 0; i < myMCarTypes.size(); i++) {
				CarType.CarTypeItem item = myMCarTypes.get(i);
				int resId = 0;
				switch (item.getCar_level()) {
				case 100:
					resId = R.drawable.car_shushixing;
					break;
					
				case 200:
					resId = R.drawable.car_haohua;
					break;
					
				case 400:
					resId = R.drawable.car_shangwu;
					break;
					
				case 600:
					resId = R.drawable.car_kuaiche;
					break;

				default:
					break;
				}
				
				result[i] = resId;
			}
		}
		return result;
	}
	
}
