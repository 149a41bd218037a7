/*
 * Train-booking helpers, reached through a lazily created singleton. They remove duplicates from
 * station lists, filter search results by train type, departure time band and station, map seat
 * codes to Chinese labels, and work out how many days an arrival rolls over. They also show a
 * schedule popup and check a travel date against pre-sale rules. The seven-argument filter uses
 * getSelStrs to turn selected indexes into station names, isExited to match them, and the String
 * type checks to decide the category. The schedule popup looks in ACache first and otherwise hands
 * the popup the query fields.
 */
package com.talletia.bee2c.util;

import android.app.Activity;
import android.util.SparseIntArray;

import com.talletia.bee2c.train.popwindow.TrainSchedulePopWindow;
import com.talletia.etc.model.mobile.MobileTrainInfoBean;
import com.talletia.etc.model.mobile.MobileTrainSaleTimeInfo;
import com.talletia.etc.model.mobile.MobileTrainSearchParam;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainUtil {
	public static final String WAIT_PAY = "1005";
	static TrainUtil instance;
	public static final String NAME = "train.12306name";
	public static final String PASS = "train.12306pass";
	public static final String TRAIN_NUM = "train.num";
	public static final String ACCOUNT_12306 = "account.12306";

	/**
	 * Creates the instance on the first call, without any locking.
	 */
	public static TrainUtil getInstance() {
		if (instance == null) {
			instance = new TrainUtil();
		}
		return instance;
	}

	/**
	 * Collects distinct departure names when isGo is true, otherwise distinct arrival names, in
	 * the order first seen; for example, trips A→B and A→C with isGo true give [A]. A null list
	 * gives null and an empty list gives an empty list.
	 */
	public List<String> getFromStations(List<MobileTrainsBean> trainsBeen, boolean isGo) {

		List<String> strings = null;
		if (trainsBeen == null) {
			strings = null;
		} else {
			strings = new ArrayList<>();
			for (MobileTrainsBean bean : trainsBeen) {
				if (!isExited(strings, isGo ? bean.getFromStationName() : bean.getToStationName())) {
					strings.add(isGo ? bean.getFromStationName() : bean.getToStationName());
				}
			}

		}
		return strings;
	}

	/**
	 * Linear search using equals. It returns false when NullU reports the list or the string as
	 * null, or when the list is empty, so such a name always counts as not yet present.
	 */
	public boolean isExited(List<String> strs, String str) {
		boolean isExited = false;
		if (NullU.isNull(strs) || strs.size() == 0 || NullU.isNull(str)) {
			return false;
		} else {
			for (int i = 0; i < strs.size(); i++) {
				if (str.equals(strs.get(i))) {
					isExited = true;
					break;
				}
			}
		}
		return isExited;
	}

	/**
	 * Filters on the exact type label in para: "G,C,D" keeps high-speed numbers, "other" keeps
	 * conventional ones, and any other label keeps every bean. If NullU reports trains or para as
	 * null, the input list is returned unchanged.
	 */
	public List<MobileTrainsBean> getFilterBeans(List<MobileTrainsBean> trains, MobileTrainSearchParam para) {
		if (!NullU.isNull(trains) && !NullU.isNull(para)) {

			List<MobileTrainsBean> result = new ArrayList<>();
			for (MobileTrainsBean bean : trains) {
				if ("G,C,D".equals(para.getTrainTypeNames())) {
					if (isHighTrain(bean)) {
						result.add(bean);
					}
				} else if ("other".equals(para.getTrainTypeNames())) {
					if (isNormalTrain(bean)) {
						result.add(bean);
					}
				} else {
					result.add(bean);
				}
			}
			return result;
		} else {
			return trains;
		}
	}

	/**
	 * Looks for the letter anywhere in the train number, so both "G123" and "D7" pass; a null
	 * number throws.
	 */
	public boolean isHighTrain(MobileTrainsBean bean) {
		return bean.getTrainNum().contains("G") || bean.getTrainNum().contains("C") || bean.getTrainNum().contains("D");
	}

	public boolean isNormalTrain(MobileTrainsBean bean) {
		// A number made only of digits, such as "1461", also counts as conventional.
		return bean.getTrainNum().contains("T") || bean.getTrainNum().contains("Z") || bean.getTrainNum().contains("K") || bean.getTrainNum().matches("[0-9]+");
	}
	/**
	 * This overload compares the whole type code for equality, while the bean overload searches
	 * inside the train number.
	 */
	public boolean isNormalTrain(String type) {
		return type.equals("T") || type.equals("Z") || type.equals("K")|| type.matches("[0-9]+");
	}

	/**
	 * Applies four filters in order: type, departure time band, departure station, arrival
	 * station. A filter is skipped when its map is empty or holds a value other than -1 under key
	 * 0. A bean is kept only if it passes every active filter. Values in trainTypeIds and timesIds
	 * are category numbers; values in the two station maps are indexes into goStations and
	 * toStations.
	 */
	public List<MobileTrainsBean> getFilterBeans(List<MobileTrainsBean> trains, List<String> goStations, List<String> toStations, SparseIntArray trainTypeIds, SparseIntArray timesIds, SparseIntArray goStationIds, SparseIntArray toStationsIds) {
		if (!NullU.isNull(trains)) {

			boolean isAdd = true;
			List<MobileTrainsBean> result = new ArrayList<>();
			for (MobileTrainsBean bean : trains) {
				L.e("type:" + bean.getTrainNum() + ",time" + ":" + bean.getStartTime() + ",from:" + bean.getFromStationName() + ",to:" + bean.getToStationName());
				// 过滤车型
				isAdd = true;
				// Type categories are OR-ed together: 1 accepts G or C, 2 accepts D, 3 accepts T,
				// Z, K or an all-digit type. For example, selections {1, 3} keep a G train and a K
				// train but drop a D train.
				if (-1 == trainTypeIds.get(0, -1) && trainTypeIds.size() > 0) {
					boolean tAdd = false;
					for (int i = 0; i < trainTypeIds.size(); i++) {
						String type = bean.getTrainType();
						int t = trainTypeIds.get(trainTypeIds.keyAt(i));
						switch (t) {
							case 1:
								tAdd = tAdd | isHighTrain(type);
								tAdd = tAdd | isCityTrain(type);
								break;

							case 2:
								tAdd = tAdd | isDTrain(type);
								break;
							case 3:
								tAdd = tAdd | isNormalTrain(type);
								break;
							default:
								break;
						}
					}
					isAdd = isAdd & tAdd;
				}
				// 过滤时间
				if (isAdd) {

					if (-1 == timesIds.get(0, -1) && timesIds.size() > 0) {
						boolean timeAdd = false;
						// A start time of "07:45" becomes 745, so the bands compare HHMM integers:
						// 1 is up to 600, 2 is above 600 up to 1200, 3 is above 1200 up to 1800,
						// and 4 is above 1800. A time with non-digit characters other than ':'
						// throws NumberFormatException.
						int time = Integer.parseInt(bean.getStartTime().replace(":", ""));
						for (int i = 0; i < timesIds.size(); i++) {
							int ti = timesIds.get(timesIds.keyAt(i));
							switch (ti) {
								case 1:
									timeAdd = timeAdd | (time <= 600);
									break;
								case 2:
									timeAdd = timeAdd | (time > 600 && time <= 1200);
									break;
								case 3:
									timeAdd = timeAdd | (time > 1200 && time <= 1800);
									break;
								case 4:
									timeAdd = timeAdd | (time > 1800 && time <= 2400);
									break;
								default:
									break;
							}
						}
						isAdd = isAdd & timeAdd;
					}
					// 过滤出发站和到达站
					if (isAdd) {
						if (-1 == goStationIds.get(0, -1) && goStationIds.size() > 0) {
							String name = bean.getFromStationName();
							// The departure name must equal one of the station names chosen by
							// index; the arrival check below works the same way.
							if (!isExited(getSelStrs(goStations, goStationIds), name)) {
								isAdd = false;
							}
						}
						if (isAdd) {
							if (-1 == toStationsIds.get(0, -1) && toStationsIds.size() > 0) {
								String name = bean.getToStationName();
								if (!isExited(getSelStrs(toStations, toStationsIds), name)) {
									isAdd = false;
								}
							}

							if (isAdd) {
								result.add(bean);
							}
						}
					}
				}

			}
			return result;
		} else {
			return trains;
		}
	}

	/**
	 * Reads each selected value with valueAt, not keyAt, and uses it as a position in goStations,
	 * skipping values past the end of the list. For example, values {0, 2} over [A, B, C] give [A,
	 * C]. Returns null when either input is null or empty.
	 */
	private List<String> getSelStrs(List<String> goStations, SparseIntArray ids) {
		if (goStations == null || ids == null || goStations.size() == 0 || ids.size() == 0) {
			return null;
		} else {
			List<String> strings = new ArrayList<>();
			for (int i = 0; i < ids.size(); i++) {
				int id = ids.valueAt(i);
				if (id <= goStations.size() - 1) {
					strings.add(goStations.get(id));
				}
			}
			return strings;
		}
	}

	public boolean isHighTrain(String type) {
		return "G".equals(type);
	}

	public boolean isCityTrain(String type) {
		return "C".equals(type);
	}

	public boolean isDTrain(String type) {
		return "D".equals(type);
	}

	/**
	 * Adds the number of whole days the trip spans to the date. Minutes are added and carried into
	 * hours, then the hours are divided by 24. For example, 22:30 plus 03:45 gives 75 minutes,
	 * then 22 + 3 + 1 = 26 hours, so DateU.addDay gets 1. Both times must be "HH:mm", or parsing
	 * or indexing throws.
	 */
	public Date getTrainEndDate(Date date, String fromTime, String durationTime) {
		if (date == null || NullU.isNull(fromTime) || NullU.isNull(durationTime)) {
			return null;
		} else {
			String[] fStrs = fromTime.split(":");
			String[] dStrs = durationTime.split(":");
			int muniter = Integer.parseInt(fStrs[1]) + Integer.parseInt(dStrs[1]);
			int hour = Integer.parseInt(fStrs[0]) + Integer.parseInt(dStrs[0]) + muniter / 60;
			return DateU.addDay(date, hour / 24);
		}

	}

	/**
	 * 获取座位类别中文名称
	 */
	public String getSeatTypeNameFromCode(String code) {
		// Codes not listed come back unchanged, so the caller shows the raw code.
		if (NullU.isNull(code)) {
			code = null;
		} else {
			if (code.equals("001_EDZ")) {
				code = "二等座";
			} else if (code.equals("002_YDZ")) {
				code = "一等座";
			} else if (code.equals("003_TDZ")) {
				code = "特等座";
			} else if (code.equals("004_SWZ")) {
				code = "商务座";
			} else if (code.equals("006_RW")) {
				code = "软卧";
			} else if (code.equals("006_RW_S")) {
				code = "软卧上";
			} else if (code.equals("006_RW_X")) {
				code = "软卧下";
			} else if (code.equals("010_WZ")) {
				code = "无座";
			} else if (code.equals("007_YW")) {
				code = "硬卧";
			} else if (code.equals("007_YW_S")) {
				code = "硬卧上";
			} else if (code.equals("007_YW_X")) {
				code = "硬卧下";
			} else if (code.equals("007_YW_Z")) {
				code = "硬卧中";
			} else if (code.equals("009_YZ")) {
				code = "硬座";
			} else if (code.equals("008_RZ")) {
				code = "软座";
			} else if (code.equals("005_GRW")) {
				code = "高级软卧";
			} else if (code.equals("005_GRW_S")) {
				code = "高级软卧上";
			} else if (code.equals("005_GRW_X")) {
				code = "高级软卧下";
			} else if (code.equals("010_WZ")) {
				code = "无座";
			} else if (code.equals("OTHER")) {
				code = "其它席别";
			}
		}
		return code;
	}

	/**
	 * 显示火车时刻表
	 */
	public void showTrainSchedule(Activity activity, MobileTrainsBean bean) {
		// The start date number is turned into text, parsed as yyyyMMddHHmmss, and later
		// reformatted as yyyy-MM-dd for the query fallback.
		Date d = DateU.parse(bean.getStartDate() + "", "yyyyMMddHHmmss");

		TrainSchedulePopWindow window = new TrainSchedulePopWindow(activity);
		MobileTrainInfoBean infoBean = null;
		try {
			// A schedule cached under the train id skips the query path. Any failure, including a
			// ClassCastException from a wrongly typed entry, leaves infoBean null so the fallback
			// is used.
			infoBean = (MobileTrainInfoBean) ACache.get(activity).getAsObject(bean.getTrainId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (infoBean == null) {
			window.showPop(DateU.format(d, "yyyy-MM-dd"), bean.getFromStationCode(), bean.getToStationCode(), bean.getTrainId(), bean.getTrainNum(), bean.getFromStationName(), bean.getToStationName());
		} else {
			window.showPop(bean.getFromStationName(), bean.getToStationName(), infoBean);
		}
	}

	/**
	 * Makes the same cache-first choice as the bean overload, but uses trainNo as the cache key
	 * and takes the query fields directly.
	 */
	public void showTrainSchedule(Activity activity, String trainDate, String fromStationCode, String toStationCode, String trainNo, String trainCode, String fName, String tName) {
		TrainSchedulePopWindow window = new TrainSchedulePopWindow(activity);
		MobileTrainInfoBean infoBean = null;
		try {
			infoBean = (MobileTrainInfoBean) ACache.get(activity).getAsObject(trainNo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (infoBean == null) {
			window.showPop(trainDate, fromStationCode, toStationCode, trainNo, trainCode, fName, tName);
		} else {
			window.showPop(fName, tName, infoBean);
		}
	}

	/**
	 * Returns an empty string when tDay can be booked; otherwise it returns a message for missing
	 * config, missing pre-sale days, a date inside the inclusive no-sale window, or a date beyond
	 * the pre-sale range. The day count is dateDiff plus one. With aheadSellDay 30, a dateDiff of
	 * 29 gives 30 and passes, while 30 gives 31 and fails.
	 */
	public String inNormalSaleDay(MobileTrainSaleTimeInfo timeInfo, Date tDay) {
		if (timeInfo == null) {
			return "未获取到配置信息，请重新登录后再试！";
		} else if (timeInfo.getAheadSellDay() == null ){
			return "火车票预售规则未配置，请联系客服人员先配置后再预订！";
		} else if (NullU.isNotNull(timeInfo.getNotSellStartTime()) && NullU.isNotNull(timeInfo.getNotSellEndTime())) {
			Date sDate = DateU.parse(timeInfo.getNotSellStartTime() + "", "yyyyMMddHHmmss");
			Date eDate = DateU.parse(timeInfo.getNotSellEndTime() + "", "yyyyMMddHHmmss");
			if (tDay.getTime() >= sDate.getTime() && tDay.getTime() <= eDate.getTime()) {
				return timeInfo.getNotSellTip();
			} else if (DateU.dateDiff(tDay, new Date(DateU.getTodayZero())) + 1 > timeInfo.getAheadSellDay()) {
				return "选择的日期超过预售期!";
			} else {
				return "";
			}
		} else if (DateU.dateDiff(tDay, new Date(DateU.getTodayZero())) + 1 > timeInfo.getAheadSellDay() ) {
			return "选择的日期超过预售期!";
		} else {
			return "";
		}

	}
}
