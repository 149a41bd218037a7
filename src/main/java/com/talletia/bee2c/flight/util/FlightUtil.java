/*
 * Static helpers for flight screens that turn domestic and international fares, orders and cabins
 * into display strings, price totals and filter results. International search results can go
 * through filterFlightFares, which keeps the cheapest fare per outbound flight, and then
 * getFilterIntair, which chains time, airport, airline and transfer checks; domestic results go
 * through getFilterFlights, which ends with a cabin-grade check. The filters share one convention:
 * a SparseIntArray whose keys index into an option list built by helpers such as getInlandAirports
 * or getIntairAircompanys, with isNolimted treating null, empty or a lone zero entry as no
 * restriction. The class has no fields, so its methods need no call order and share no state.
 */
package com.talletia.bee2c.flight.util;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.LinearLayout;

import com.fenretec.android.R;
import com.talletia.bee2c.flight.view.OverseaFlightDetailLayout;
import com.talletia.bee2c.flight.view.OverseaFlightSimpleLayout;
import com.talletia.bee2c.util.DateU;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.PassengerUtil;
import com.talletia.bee2c.util.StringU;
import com.talletia.bee2c.util.Util;
import com.talletia.etc.model.mobile.ApproveConfigBean;
import com.talletia.etc.model.mobile.IdNameBean;
import com.talletia.etc.model.mobile.MobileAirBillFlight;
import com.talletia.etc.model.mobile.MobileAirCapsuleInfoBean;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileApproveConfigBean;
import com.talletia.etc.model.mobile.MobileCommonPassenger;
import com.talletia.etc.model.mobile.MobileInsuranceOrder;
import com.talletia.etc.model.mobile.MobileInsuranceProduct;
import com.talletia.etc.model.mobile.MobileInsuranceTicket;
import com.talletia.etc.model.mobile.MobileIntairDemandOrder;
import com.talletia.etc.model.mobile.MobileIntairFlight;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileIntairOrder;
import com.talletia.etc.model.mobile.MobileIntairRuleBean;
import com.talletia.etc.model.mobile.MobileIntairSegment;
import com.talletia.etc.model.mobile.MobileIntairShoppingPara;
import com.talletia.etc.model.mobile.MobileLookup;
import com.talletia.etc.model.mobile.MobileOrderFlightV;
import com.talletia.etc.model.mobile.MobileOsbAirCapsuleInfo;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobilePassenger;
import com.talletia.etc.model.mobile.MobilePassengerInsurance;
import com.talletia.etc.model.mobile.MobileTicketV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightUtil {
	
	/**
	 * 获取国际机票的舱位等级。
	 */
	public static  List<String>   getOverSeaCabinGrade(){
		// Each entry is a "code,name" pair joined by a comma, the same shape
		// getOverSeaOrderStatusFromLookUpList produces, so callers can split on the comma to get
		// code and label.
		String [] cadps=new String[]{"Y,经济舱","W,高级经济舱","C,公务舱","F,头等舱","P,高级头等舱"};
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove on the
		// result throws UnsupportedOperationException.
		return   Arrays.asList(cadps);
	}
	
	
	/**
	 * 获取机票的转机城市。
	 * @param mobileFare 机票。
	 * @return 如果有转机，返回转机的城市，如果无转机返回空字符串。
	 */
	public static String getTransferCitys(MobileIntairFlightFare mobileFare){
		String des ="";
		if(mobileFare!=null&&mobileFare.getFlight()!=null){
		List<MobileIntairSegment> segments=	mobileFare.getFlight().getSegments();
		// The connecting cities are the departure cities of every segment after the first; an
		// empty list also passes this check, but the loop then runs zero times and the result
		// stays empty, while a single-segment flight skips straight to the empty string.
		if(segments!=null&&segments.size()!=1){
			StringBuffer sb=new StringBuffer();
		  // Example: segments A→B, B→C, C→D give "B" at i=1 and ",C" at i=2, so the result is
		  // "B,C"; the final arrival city is never added.
		  for (int i=1;i<segments.size();i++) {
			  MobileIntairSegment	segment=segments.get(i);
			  if(i==1){
				  sb.append(segment.getDepartureCityName());
			  }else if(i==segments.size()-1){
				  sb.append(",");
				  sb.append(segment.getDepartureCityName());
			  }else{
				  sb.append(",");
				  sb.append(segment.getDepartureCityName());
			  }
		}
		  des=sb.toString();
		}
		}
		return des;
	}
	
	
	
	
	
	
	
	
	
	
	


	/**
	 * 过滤机票。（机票与机票之间做比较，基于去程）
	 */

	public static List<MobileIntairFlightFare> filterFlightFares(
			List<MobileIntairFlightFare> fares) {
		// A null or empty input is returned as the same reference, with no copy made.
		List<MobileIntairFlightFare> tmpfares = fares;
		if (fares != null && !fares.isEmpty()) {

			// Maps each outbound-flight key to the cheapest fare seen so far with that key, so
			// fares for the same flight numbers from different interfaces collapse to a single
			// entry.
			Map<String, MobileIntairFlightFare> tmpFareMaps = new HashMap<String, MobileIntairFlightFare>();
			for (MobileIntairFlightFare fare : fares) {
				String fareKey = getGoFlightKey(fare.getFlight());
				if (tmpFareMaps.containsKey(fareKey)) {
					MobileIntairFlightFare tempFare = tmpFareMaps.get(fareKey);
					// Replacement is decided by isCheaper, so on equal prices its interface tie
					// rules pick which fare survives.
					if (isCheaper(fare, tempFare)) {
						tmpFareMaps.put(fareKey, fare);
					}

				} else {
					tmpFareMaps.put(fareKey, fare);
				}
			}

			// The result is rebuilt from the map, so its order follows HashMap iteration rather
			// than input order; callers needing a sorted list must sort it afterwards.
			tmpfares = new ArrayList<MobileIntairFlightFare>();
			Iterator<String> keys = tmpFareMaps.keySet().iterator();

			while (keys.hasNext()) {

				String tmpkey = keys.next();
				MobileIntairFlightFare fare = tmpFareMaps.get(tmpkey);
				tmpfares.add(fare);

			}

		}
		return tmpfares;
	}

	/**
	 * 比较当前机票价格是否比另一个机票的价格更低
	 * @return 如果小于另一个返回true,否则返回false。
	 */
	private  static boolean isCheaper(MobileIntairFlightFare fare,MobileIntairFlightFare mapfare){
		
		// Both prices are Double and are unboxed by the arithmetic and comparisons below, so
		// neither fare may carry a null search price.
		Double fareamount=fare.getSearchTicketPrice();
		
		Double mapamount=mapfare.getSearchTicketPrice();
		// Either fare gets 10 added when it comes from AMADEUS, so an AMADEUS fare must undercut
		// another interface's fare by more than 10 to win. Example: a candidate at 995 becomes
		// 1005 against a stored 1000 and loses.
		if("AMADEUS".equals(fare.getInterfaceCode())){
			fareamount+=10;
		}
		if("AMADEUS".equals(mapfare.getInterfaceCode())){
			mapamount+=10;
		}
		if(fareamount<mapamount){
			return true;
		}else if(fareamount.equals(mapamount)){
			if(("ESPEED".equals(fare.getInterfaceCode()))){
				return true;
			}else if(("ESPEED".equals(mapfare.getInterfaceCode()))){
				return false;
			}else if(("GWS".equals(fare.getInterfaceCode()))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	private static Double getFareAmount(MobileIntairFlightFare fare){
		
		// Sums the search price and taxes, both unboxed, so neither may be null.
		return fare.getSearchTicketPrice()+fare.getTaxes();
		
	}
	/**
	 * 获取去程航班的Key
	 */
	public static String getGoFlightKey(MobileIntairFlight flight) {
		// Each segment adds its airline and flight number, each followed by "_"; segments XX 123
		// and YY 456 give "XX_123_YY_456_". Two fares share a key only when every segment matches
		// in the same order. The flight and its segment list must be non-null.
		StringBuilder sb = new StringBuilder();
		for (MobileIntairSegment segment : flight.getSegments()) {
			sb.append(segment.getAirline()).append("_")
					.append(segment.getFlightNum()).append("_");
		}
		return sb.toString();
	}

	/**
	 * 获取航班的飞行总时长。
	 * @param mobileIntairFlightFare 机票。
	 * @return 单位为分钟。
	 */
	public static int getFlightOnlineTime(MobileIntairFlightFare mobileIntairFlightFare) {
		// Only a null fare or flight raises IllegalArgumentException; a null or empty segment list
		// or an unparsable date throws inside the try below, is printed, and leaves the result at
		// 0.
		int odtime=0;
		if (mobileIntairFlightFare == null) {
			throw new IllegalArgumentException("航班信息不能为空！");
		}
		if (mobileIntairFlightFare.getFlight() == null) {
			throw new IllegalArgumentException("航班信息不全！");
		}
		try {
		List<MobileIntairSegment> segms = mobileIntairFlightFare.getFlight().getSegments();
		// Both branches measure from the first segment's departure date and time to the last
		// segment's arrival date and time, since a single segment is both first and last; the
		// whole-day gap between the two dates is passed to Util.getTimeDiffFromTimeString along
		// with the clock times.
		if(segms.size()==1){
			//直飞
			MobileIntairSegment segms2=segms.get(0);
			Date sds=DateU.parse(segms2.getDepartureDate(), "yyyy-MM-dd");
			Date eds=DateU.parse(segms2.getArrivalDate(), "yyyy-MM-dd");
			odtime=Util.getTimeDiffFromTimeString(segms2.getDepartureTime(), segms2.getArrivalTime(), DateU.getDiffDay(sds, eds));
		}else{
			MobileIntairSegment segms2=segms.get(0);
			MobileIntairSegment eseg=segms.get(segms.size()-1);
			Date sds=DateU.parse(segms2.getDepartureDate(), "yyyy-MM-dd");
			Date eds=DateU.parse(eseg.getArrivalDate(), "yyyy-MM-dd");
			odtime=Util.getTimeDiffFromTimeString(segms2.getDepartureTime(), eseg.getArrivalTime(), DateU.getDiffDay(sds, eds));
		}
			
	   } catch (Exception e) {
		e.printStackTrace();
		}
		return odtime;
	}
	
	
	/**
	 * 获取起飞时间。 如10点07为1007.
	 * @param fare 机票。
	 */
	public static int getFlightTakeOffTime(MobileIntairFlightFare fare){
		int takeofftime=0;
		if (fare == null) {
			throw new IllegalArgumentException("航班信息不能为空！");
		}
		//以航班的第一航段的起飞时间为准。
	  String time	=fare.getFlight().getSegments().get(0).getDepartureTime();
	  takeofftime=getIntTimeFromTimeString(time);
		return takeofftime;
	}
	
	
	/**
	 * 将10:24转换为1024，以比较用。
	 */
	private static int getIntTimeFromTimeString(String t) {
		int rest = 0;
		if (!StringU.isBlank(t)) {
			// Hour and minute text are concatenated before parsing, so "09:05" becomes "0905" and
			// then 905, keeping times comparable as plain integers. A blank time or one without
			// exactly one colon gives 0; non-digit parts make parseInt throw
			// NumberFormatException, which is not caught here.
			String[] strings = t.split(":");
			if (strings.length == 2) {
				rest = Integer.parseInt(strings[0] + strings[1]);
			}
		}
		return rest;
	}
	
	
	/**
	 * 获取起飞机场名称。
	 */
	public static String getFlightTakeOffAirport(MobileIntairFlightFare fare){
		String aport="";
		if (fare == null) {
			throw new IllegalArgumentException("航班信息不能为空！");
		}
		//航班的第一航段的起飞机场
		MobileIntairSegment sement=fare.getFlight().getSegments().get(0);
		aport=sement.getDepartureName();
		return aport;
	}
	
	
	
	/**
	 * 获取国际航班的降落机场。
	 */
	public static String getIntairLandAirport(MobileIntairFlightFare fare){
		String log			="";

		if (fare == null) {
			throw new IllegalArgumentException("航班信息不能为空！");
		}
		// The landing airport is the last segment's arrival, so for a connecting flight it is the
		// final destination rather than a transfer stop.
		List<MobileIntairSegment> segments=fare.getFlight().getSegments();
		MobileIntairSegment sment=	segments.get(segments.size()-1);
		log  =sment.getArrivalName();
		return log	;
	}
	
	
	public static String getFlightAirCompanyName(MobileIntairFlightFare fare){
		
		String crname="";
		if (fare == null) {
			throw new IllegalArgumentException("航班信息不能为空！");
		}
		
		// Only the first segment's airline is used, so an itinerary with several carriers is
		// labelled by its first one; getFilterIntair and getIntairAircompanys read the same value.
		crname=fare.getFlight().getSegments().get(0).getAirlineName();
		
		
		return crname;
		
		
	}
	

	
	
	


	/**
	 * 获取国际线订单出发城市和目的地城市
	 * 
	 * @param mobileOrder
	 *            订单
	 * @return 国际线的出发城市和目的地城市（如有多个航段为第一航段的出发地和最后一个航段的目的地）
	 */
	public static String[] getCityAndAirport(
			MobileIntairDemandOrder mobileOrder) {
		// Returns null for a null order or one without flights; only the first flight of the order
		// is read even when there are more.
		if (NullU.isNull(mobileOrder) || NullU.isNull(mobileOrder.getFlights())
				|| mobileOrder.getFlights().size() == 0) {
			return null;
		}
		List<MobileIntairSegment> mobileSegment = mobileOrder.getFlights()
				.get(0).getSegments();
		MobileIntairSegment mobileSeg1 = mobileSegment.get(0);
		MobileIntairSegment mobileSeg2 = mobileSegment.get(mobileSegment
				.size() - 1);
		String[] cityAirport = new String[2];
		// City name and airport code are joined with no separator, the code following the city
		// name directly.
		cityAirport[0] = mobileSeg1.getDepartureCityName()
				+ mobileSeg1.getDeparture();
		cityAirport[1] = mobileSeg2.getArrivalCityName()
				+ mobileSeg2.getArrival();
		return cityAirport;
	}

	/**
	 * 添加国际机票的航段信息视图
	 * 
	 * @param addLayout
	 *            主体布局
	 * @param mobileFare
	 *            机票对象
	 * @param showAll
	 *            为true时只添加简要信息，否则添加各航段的详细信息
	 */
	public static void addViewFromSegments(Context context,
			LinearLayout addLayout, MobileIntairFlightFare mobileFare, boolean showAll) {

		// mobileFare and its flight must be non-null, since the segment list is read before the
		// branch.
		List<MobileIntairSegment> mobileSegment = mobileFare.getFlight()
				.getSegments();
		if (showAll) {
			OverseaFlightSimpleLayout oversea = new OverseaFlightSimpleLayout(context, mobileFare);
			// Views are appended after any children the layout already holds; nothing is removed
			// first, so calling twice on the same layout shows the segments twice.
			addLayout.addView(oversea);
		}else {
			for (int i=0;i<mobileSegment.size();i++) {
				MobileIntairSegment mobileSeg = mobileSegment
				.get(i);
		OverseaFlightDetailLayout oversea = new OverseaFlightDetailLayout(
				context, mobileSeg);
		addLayout.addView(oversea);
			}
		}

	}

	/**
	 * 获取国际订单里的订单状态的枚举
	 * 
	 * @param mobileLookup
	 *            订单状态的lookup
	 * @return 订单状态的枚举，带全部
	 */
	public static List<String> getOverSeaOrderStatusFromLookUpList(
			List<MobileLookup> mobileLookup) {
		// The first entry has an empty code before the comma with the "all" label; each lookup
		// then follows as "code,name". mobileLookup must be non-null.
		List<String> statusList = new ArrayList<String>();
		statusList.add(",全部");
		for (int i = 0; i < mobileLookup.size(); i++) {
			MobileLookup lookup = mobileLookup.get(i);
			statusList.add(lookup.getLookupCode() + "," + lookup.getLookupName());
		}
		return statusList;
	}

	/**
	 * 从国际机票订单对象获取乘机人对象
	 * 
	 * @param oversea
	 *            国际机票订单对象
	 * @return 乘机人对象
	 */
	public static MobilePassenger getCpassengerFromOPassenger(
			MobileIntairOrder oversea) {
		if (NullU.isNull(oversea)) {
			return null;
		}
		// Copies four fields from the order: full name, card type, card number and mobile phone;
		// every other field of the new passenger keeps its default.
		MobilePassenger capsuleBean = new MobilePassenger();
		capsuleBean.setEmployeeName(oversea.getFullName());
		capsuleBean.setCardType(oversea.getCardType());
		capsuleBean.setCardId(oversea.getCardNum());
		capsuleBean.setMobilePhone(oversea.getMobilePhone());
		return capsuleBean;
	}

	
	
	
	/**
	 * 获取各个航段的起飞城市和落地城市名称
	 * @param segms 航段列表。
	 * @return  返回长度为2的数组，即为起飞城市和落地城市。
	 */
	public static String[] getFromAndToCityName(List<MobileIntairSegment> segms){
		String fi []=new String[2];
		// Unlike getCityAndAirport, a null or empty list throws IllegalArgumentException rather
		// than returning null.
		if(segms==null||segms.size()==0){
			throw new IllegalArgumentException("数据不能为空！");
		}
		//取最后一个航段的落地城市和第一个航段的起飞城市。
	      String to =segms.get(segms.size()-1).getArrivalCityName();
	      String from= segms.get(0).getDepartureCityName();
	      fi[0]=from;
	      fi[1]=to;
		return fi;
		
	}
	
	/**
	 * 获取飞机起飞和降落机场名称。
	 * @param segms 航段。
	 * @return 起飞机场，降落机场信息，直飞时附带航空公司信息。
	 */
	
	public static String getAirportAndAirlineInfo(List<MobileIntairSegment> segms){
		StringBuffer sb=new StringBuffer();
		if(segms==null||segms.size()==0){
			throw new IllegalArgumentException("数据不能为空！");
		}
		MobileIntairSegment seg=segms.get(0);
		// Builds "departure(terminal)-arrival(terminal)"; when there are several segments the
		// arrival side comes from the last one, so a transfer itinerary shows only its two ends.
		sb.append(seg.getDepartureName());
		if(NullU.isNotNull(seg.getTerminalDep())){
			sb.append("("+seg.getTerminalDep()+")");
		}
		sb.append("-");
		if(1!=segms.size()){
			seg=segms.get(segms.size()-1);
		}
		sb.append(seg.getArrivalName());
		if(NullU.isNotNull(seg.getTerminalArr())){
			sb.append("("+seg.getTerminalArr()+")");
		}
		// Only a single-segment flight gets the airline name, airline code and departure terminal
		// appended, all with no separators. Example: one segment with terminals T1 and T2 gives
		// "DepName(T1)-ArrName(T2)" followed by name, code and "T1".
		if(segms.size()==1){
			sb.append(seg.getAirlineName());
			if(NullU.isNotNull(seg.getAirline())){
				sb.append(seg.getAirline());
			}
			if(NullU.isNotNull(seg.getTerminalDep())){
				sb.append(seg.getTerminalDep());
			}
		}
		
		return sb.toString();
	}
	
	
	
	/**
	 * 获取机票的出发日期和到达日期
	 * @param fare 机票。
	 * @return 长度2的数组。第一个为第一航段的出发日期，第2个为最后一个航段的到达日期。
	 */
	public static Date[]	getDepAndArriDate(MobileIntairFlightFare fare){
		// Returns null instead of throwing when the fare, flight or segments are missing or a date
		// fails to parse, because every exception is caught and printed.
		Date dps[]=null;
		try{
			List<MobileIntairSegment> segments=fare.getFlight().getSegments();
			Date dps_goDate = DateU.parse(segments.get(0).getDepartureDate(), "yyyy-MM-dd");
			Date dps_arriDate =DateU.parse(segments.get(segments.size()-1).getArrivalDate(), "yyyy-MM-dd");
			dps=new Date[]{dps_goDate,dps_arriDate};
		}catch (Exception e) {
		   e.printStackTrace();
		}
		return dps;
	}
	
	
	
	
	/**
	 * 获取最后一个航段的起飞时间。
	 */
	public static Date getLastSegmentTakeoffDate(MobileIntairFlightFare fare){
		Date date=null;
		try {
			// Reads the departure date of the last segment, the final leg of a connecting trip;
			// any exception yields null.
			List<MobileIntairSegment> segments=fare.getFlight().getSegments();
			MobileIntairSegment segms_arriDate =segments.get(segments.size()-1);
			date  = DateU.parse(segms_arriDate.getDepartureDate(), "yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	
	
	
	/**
	 * 从起飞时间和降落时间获取飞行时长
	 * 
	 * @param takeOffTime
	 *            起飞时间（格式可为12:15或1215）
	 * @param landingTime
	 *            降落时间（格式可为12:15或1215）
	 * @param day
	 *            相差的天数
	 * @return 总共飞行时间（以分钟为单位）
	 */
	public static int getFlightDurationFromTimeString(String takeOffTime,
			String landingTime, int day) {
		// Four-character inputs such as "1215" are rewritten to "12:15" first; any other string
		// without a colon falls back to "00:00", and a negative day count is raised to 0.
		if (takeOffTime.length() == 4) {
			takeOffTime = takeOffTime.substring(0, 2) + ":"
					+ takeOffTime.substring(2);
		}
		if (landingTime.length() == 4) {
			landingTime = landingTime.substring(0, 2) + ":"
					+ landingTime.substring(2);
		}
		if (!takeOffTime.contains(":")) {
			takeOffTime = "00:00";
		}
		if (!landingTime.contains(":")) {
			landingTime = "00:00";
		}
		if (day < 0)
			day = 0;

		String[] taketimes = takeOffTime.split(":");
		int takeoffmin = Integer.parseInt(taketimes[0]) * 60
				+ Integer.parseInt(taketimes[1]);
		taketimes = landingTime.split(":");
		int Landmin = Integer.parseInt(taketimes[0]) * 60
				+ Integer.parseInt(taketimes[1]);
		// Example: takeoff "23:30", landing "0115", day 1 gives 1440 + 75 - 1410 = 105 minutes.
		// With day 0 and a landing clock earlier than takeoff, the result is negative.
		return day * 24 * 60 + Landmin - takeoffmin;
	}
	/**
	 * 获取日期字符串。
	 * @return 如 10/21周五
	 */
	public static String	getDateStrFromDate(Date date){
		String s="";
		if(date==null){
			return s;
		}
	
		return DateU.formatDate(date, "MM/dd") + "周" + DateU.getChineseDayOfWeekForDate(date);
	}
	
	
	public static String getShowStationFromAirPortNameAndTerminal(String airPort,String terminal){

		String resultTerminal = "";
		String resultAirPortName="";
		// The literal text "null" is treated like a real null for both inputs, so a value
		// stringified from null shows as empty.
		if ("null".equals(airPort)||NullU.isNull(airPort)) {
			airPort="";
		}
		if ("null".equals(terminal)||NullU.isNull(terminal)) {
			terminal="";
		}
		if(NullU.isNotNull(airPort)){
			
			   // The longer suffix is removed first; stripping "机场" first would leave "国际" behind.
			   // Example: "XX国际机场" with terminal "T2" becomes "XXT2". replace removes every
			   // occurrence, not only a trailing one.
			   if(airPort.contains("国际机场")){
					airPort=airPort.replace("国际机场", "");
			   }
			   if(airPort.contains("机场")){
				   airPort = airPort.replace("机场", "");
				   
			   }
		}
		resultAirPortName= airPort;
		resultTerminal = !NullU.isNotNull(terminal) ? "" : terminal;

		return resultAirPortName + resultTerminal;
	}
	
	public static boolean isLowest(MobileOsbAirInfo osbAirInfo, MobileOsbAirCapsuleInfo cdto) {
		boolean isLowest = false;
		try {
			// Exact double equality is used, so the cabin counts as lowest only when its final
			// price equals the flight's lowest price; a null price or argument throws inside the
			// try and yields false.
			if (cdto.getFinallyPrice().doubleValue() == osbAirInfo.getLowestPrice().doubleValue()) {
				isLowest = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLowest;
	}

	/**
	 * 将1430转换为14:30格式
	 */
	public static String getTime(String time) {
		// Null, shorter than four characters, or already containing a colon is returned unchanged;
		// otherwise a colon goes after the first two characters, so "0705" becomes "07:05".
		if (NullU.isNull(time)||time.length() < 4|| time.contains(":")) {
			return time;
		} else {
			return time.substring(0, 2) + ":"
					+ time.substring(2);
		}
	}

	/**
	 * 从长整型表示的时间中截取时分，如10:07。
	 * 
	 * @param time
	 *            长整型表示的时间
	 * @return 时分字符串，time为空时返回空字符串
	 */
	public static String getTimeFromLongTime(Long time){
		if (NullU.isNull(time)){
			return "";
		}else{
	    	// The decimal digits of the number are sliced at fixed positions: characters 7–8 form
	    	// the hour part and 9–10 the minute part. The number must have at least 11 digits, or
	    	// substring throws StringIndexOutOfBoundsException.
	    	String strTime = String.valueOf(time);
			return strTime.substring(7, 9) + ":" + strTime.substring(9, 11);
		}
	}
	/**
	 * 获取签转条件信息
	 * @param cap 国内机票舱位。。
	 * @return 返回拼接好的签转退票信息。
	 */
	public static String getChangeAndRefundInfo(MobileOsbAirCapsuleInfo cap){
		// Sections are appended in the order refund, change, endorsement, each only when NullU
		// reports the policy as present; the first two end in a blank line so the next heading
		// stands apart, which also leaves trailing blank lines when later sections are missing.
		// cap must be non-null.
		StringBuffer changeInfo=new StringBuffer();
		if(NullU.isNotNull(cap.getBackPolicy())){
		changeInfo.append("退票条件\n");
		changeInfo.append(cap.getBackPolicy());
		changeInfo.append("\n\n");
		
		}
		if(NullU.isNotNull(cap.getChangPolicy())){
			changeInfo.append("更改条件\n");
			changeInfo.append(cap.getChangPolicy());
			changeInfo.append("\n\n");
		}
		if(NullU.isNotNull(cap.getSignPolicy())){
			changeInfo.append("签转条件\n");
			changeInfo.append(cap.getSignPolicy());
		}
		return changeInfo.toString();
	}
	
	
	/**
	 *变更查询的退改签信息。
	 *
	 * @param cap 机票舱位
	 * @return 签转改信息
	 */
	public static String getChangeAndRefundInfo(MobileAirCapsuleInfoBean cap){
		// Same three-section layout as the MobileOsbAirCapsuleInfo overload, read from the
		// change-query cabin bean.
		StringBuffer changeInfo=new StringBuffer();
		if(NullU.isNotNull(cap.getBackPolicy())){
		changeInfo.append("退票条件\n");
		changeInfo.append(cap.getBackPolicy());
		changeInfo.append("\n\n");
		
		}
		if(NullU.isNotNull(cap.getChangPolicy())){
			changeInfo.append("更改条件\n");
			changeInfo.append(cap.getChangPolicy());
			changeInfo.append("\n\n");
		}
		if(NullU.isNotNull(cap.getSignPolicy())){
			changeInfo.append("签转条件\n");
			changeInfo.append(cap.getSignPolicy());
		}
		return changeInfo.toString();
	}
	
	/**
	 * 获取组织的订单签转信息
	 */
	public static String getChangeAndRefundInfoFromInlandOrderBusiness(MobileOrderFlightV flightBilly){
		// The order-level variants read getChangePolicy instead of getChangPolicy but build the
		// same three-section text; the argument must be non-null.
		StringBuffer changeInfo=new StringBuffer();
		if(NullU.isNotNull(flightBilly.getBackPolicy())){
		changeInfo.append("退票条件\n");
		changeInfo.append(flightBilly.getBackPolicy());
		changeInfo.append("\n\n");
		
		}
		if(NullU.isNotNull(flightBilly.getChangePolicy())){
			changeInfo.append("更改条件\n");
			changeInfo.append(flightBilly.getChangePolicy());
			changeInfo.append("\n\n");
		}
		if(NullU.isNotNull(flightBilly.getSignPolicy())){
			changeInfo.append("签转条件\n");
			changeInfo.append(flightBilly.getSignPolicy());
		}
		
		return changeInfo.toString();
	}
	
	
	/**
	 * 获取个人的订单签转信息
	 */
	public static String getChangeAndRefundInfoFromInlandOrderPersonal(MobileAirBillFlight flightBilly){
		// Same text as the business-order variant, read from the personal bill flight; the
		// argument must be non-null.
		StringBuffer changeInfo=new StringBuffer();
		if(NullU.isNotNull(flightBilly.getBackPolicy())){
		changeInfo.append("退票条件\n");
		changeInfo.append(flightBilly.getBackPolicy());
		changeInfo.append("\n\n");
		
		}
		if(NullU.isNotNull(flightBilly.getChangePolicy())){
			changeInfo.append("更改条件\n");
			changeInfo.append(flightBilly.getChangePolicy());
			changeInfo.append("\n\n");
		}
		if(NullU.isNotNull(flightBilly.getSignPolicy())){
			changeInfo.append("签转条件\n");
			changeInfo.append(flightBilly.getSignPolicy());
		}
		
		return changeInfo.toString();
	}
	
	

	/**
	 * 获取预定机票界面的乘机人信息
	 * @param passengers 乘机人列表
	 * @param cis 已有的乘机人信息，可为null
	 */
	public static SparseArray<String> getCheckInPassengers(List<MobileCommonPassenger> passengers,SparseArray<String> cis) {
		// A null cis is replaced by a new SparseArray, and the same instance is returned, so
		// callers should keep the return value rather than rely on the argument.
		if(cis==null){
			cis=new SparseArray<String>();
		}
		// With no passengers every existing entry is dropped from cis.
		if(passengers==null||passengers.size()==0){
			cis.clear();
			return cis;
		}
		// Keys of passengers no longer in the list are collected first and removed after the scan,
		// because removing from a SparseArray while walking it by index shifts later entries and
		// would skip some.
		List<Integer> removeKeys=new ArrayList<Integer>();
		for (int i = 0; i <cis.size(); i++) {
			int key=cis.keyAt(i);
			boolean exited=false;
			for (MobileCommonPassenger pa:passengers) {
				if(pa.getEmployeeId().intValue()==key){
					exited=true;
				}
				
			}
			if(!exited){
				removeKeys.add(key);
			}
		}
		if(removeKeys.size()>0){
			for (Integer integer : removeKeys) {
				cis.remove(integer);
			}
		}
		// Passengers already present keep their chosen value, and each new employee id gets the
		// placeholder text. Example: cis {5:"靠窗"} with passengers 5 and 9 becomes {5:"靠窗",
		// 9:placeholder}. Every passenger needs a non-null employee id.
		for (MobileCommonPassenger pa:passengers) {
			int key=pa.getEmployeeId().intValue();
			if(cis.get(key)==null){
				cis.append(key, "请选择");
				
			}
			
		}

		return cis;
		
	}
	
	public static List<String> getListFromSparseArray(SparseArray<String> ss){
		List<String> list=new ArrayList<String>();
		// SparseArray keeps keys sorted, so values come out in ascending key order, not insertion
		// order.
		for (int i = 0; i < ss.size(); i++) {
			list.add(ss.valueAt(i));
		}
		return list;
		
	}
	
	
	public static String getFlightOverseaSimpleInfo(MobileIntairFlightFare oFare){
		String info=null;
		// Returns null rather than an empty string for a missing fare or flight; only the first
		// segment's date, airline name and flight number are shown.
		if(oFare==null||oFare.getFlight()==null){
			return  info;
		}
		MobileIntairFlight flight =oFare.getFlight();
		MobileIntairSegment segment=	flight.getSegments().get(0);
		
		
		StringBuffer sbFlightInfo = new StringBuffer();
		Date d = DateU.parse(segment.getDepartureDate(), "yyyy-MM-dd");
		sbFlightInfo.append(DateU.format(d, "MM月dd日"));
		sbFlightInfo.append(" ");
		sbFlightInfo.append("周" + DateU.getChineseDayOfWeekForDate(d));
		sbFlightInfo.append(" ");
		sbFlightInfo.append(segment.getAirlineName()).append(segment.getFlightNum());
		return sbFlightInfo.toString();
	}
	
	
	/**
	 * 获取国内机票的订单价格，并判断是否是含婴儿价格。
	 * @param goPrice 去程门市价格
	 * @param goCap 去程舱位
	 * @param backPrice 返程门市价。 如果是单程不传递。
	 * @param backCap 返程舱位。如果是单程不传递。
	 * @param mPassengers 订单乘机人列表。
	 * @return 总价。
	 */
  public static double getFlightInlandTotalPrice(double goPrice,double backPrice,MobileOsbAirCapsuleInfo goCap,MobileOsbAirCapsuleInfo backCap,List<MobileCommonPassenger> mPassengers,Date firFlyDate){
	  // PassengerUtil classifies each passenger against firFlyDate: children pay half the door
	  // price and infants a tenth, both rounded to tens, plus their own airport and fuel fees when
	  // set; everyone else pays the cabin's final price plus airport and fuel fees. The return leg
	  // is added the same way when backCap is non-null, and backPrice is ignored otherwise.
	  double totalPrice=0;
	  double ap=0;
	  double fp = 0;
	  boolean roundTrip=false;
	  if(backCap!=null){
		  roundTrip=true;
	  }
	  for (int i = 0; i < mPassengers.size(); i++) {
		  ap = 0; fp = 0;
		  MobileCommonPassenger p=mPassengers.get(i);
		  String pType=PassengerUtil.getTicketTypeFromPassenger(p, firFlyDate);
		  
		  if("CHILD".equals(pType)){
		       if(goCap.getChildAirportPrice() != null) {
		    	   ap = goCap.getChildAirportPrice();
		       }
		       if(goCap.getChildFuelPrice() != null) {
		    	   fp = goCap.getChildFuelPrice();
		       }
		       // Example: goPrice 1230 gives 1230 / 20 = 61.5, Math.round to 62, times 10 = 620,
		       // half the fare rounded to tens.
		       double cprice = Math.round(goPrice / 20) * 10;
		       totalPrice += cprice + ap + fp;
		       if(roundTrip) {
		    	   // Fees are reset before the return leg so a missing return fee counts as 0
		    	   // rather than reusing the outbound value.
		    	   ap = 0; fp = 0;
		    	   if(backCap.getChildAirportPrice() != null) {
		    		   ap = backCap.getChildAirportPrice();
		    	   }
		    	   if(backCap.getChildFuelPrice() != null) {
		    		   fp = backCap.getChildFuelPrice();
		    	   }
		    	   cprice = Math.round(backPrice / 20) * 10;
		    	   totalPrice += cprice + ap + fp;
		       }
			  
		  }else if("BABY".equals(pType)){
			  if(goCap.getBabyAirportPrice() != null) {
		    	   ap = goCap.getBabyAirportPrice();
		       }
		       if(goCap.getBabyFuelPrice() != null) {
		    	   fp = goCap.getBabyFuelPrice();
		       }
		       // Example: goPrice 1230 gives 12.3, rounded to 12, times 10 = 120, a tenth of the
		       // fare rounded to tens.
		       double cprice = Math.round(goPrice / 100) * 10;
		       totalPrice += cprice + ap + fp;
			  if(roundTrip){
			       ap = 0; fp = 0;
			       if(backCap.getBabyAirportPrice() != null) {
			    	   ap = backCap.getBabyAirportPrice();
			       }
			       if(backCap.getBabyFuelPrice() != null) {
			    	   fp = backCap.getBabyFuelPrice();
			       }
			       cprice = Math.round(backPrice / 100) * 10;
			       totalPrice += cprice + ap + fp;
			  
			  }
			  
		  }else{
			  // The adult branch unboxes the final, airport and fuel prices directly, so these
			  // must be non-null on each cabin, unlike the child and infant fees, which default to
			  // 0.
			  totalPrice += goCap.getFinallyPrice() + goCap.getAirportPrice() + goCap.getFuelPrice();
			  if(roundTrip){
				  totalPrice += backCap.getFinallyPrice() + backCap.getAirportPrice() + backCap.getFuelPrice();
			  }
		  }
		  // Service charges sit outside the type branches, so children and infants pay them too.
		  // Example: two adults one-way with a service charge of 20 give 2 × (fare + fees) + 40.
		  if(NullU.isNotNull(goCap.getServiceCharge())){
			  totalPrice += goCap.getServiceCharge();
		  }

		  if(roundTrip){
			  if(NullU.isNotNull(backCap.getServiceCharge())){
				  totalPrice += backCap.getServiceCharge();
			  }
		  }
		  
	}
	  return totalPrice;
	  
  }
  
  
	/**
	 * Same calculation as getFlightInlandTotalPrice for MobilePassenger lists, classified through
	 * PassengerUtil.getTicketTypeFromMPassenger; the service charge is again added once per
	 * passenger per leg.
	 */
	public static double getFlightInlandTotPrice(double goStandardPrice,
			double backStandPrice, MobileOsbAirCapsuleInfo goCap,
			MobileOsbAirCapsuleInfo backCap, List<MobilePassenger> mPassengers,
			Date firFlyDate) {
		double totalPrice = 0;
		double ap = 0;
		double fp = 0;
		boolean roundTrip = false;
		if (backCap != null) {
			roundTrip = true;
		}
		for (int i = 0; i < mPassengers.size(); i++) {
			ap = 0; fp = 0;
			MobilePassenger p = mPassengers.get(i);
			String pType = PassengerUtil.getTicketTypeFromMPassenger(p,
					firFlyDate);

			if ("CHILD".equals(pType)) {
				if (goCap.getChildAirportPrice() != null) {
					ap = goCap.getChildAirportPrice();
				}
				if (goCap.getChildFuelPrice() != null) {
					fp = goCap.getChildFuelPrice();
				}
				double cprice = Math.round(goStandardPrice / 20) * 10;
				totalPrice += cprice + ap + fp;
				if (roundTrip) {
					ap = 0; fp = 0;
					if (backCap.getChildAirportPrice() != null) {
						ap = backCap.getChildAirportPrice();
					}
					if (backCap.getChildFuelPrice() != null) {
						fp = backCap.getChildFuelPrice();
					}
					cprice = Math.round(backStandPrice / 20) * 10;
					totalPrice += cprice + ap + fp;
				}

			} else if ("BABY".equals(pType)) {
				if (goCap.getBabyAirportPrice() != null) {
					ap = goCap.getBabyAirportPrice();
				}
				if (goCap.getBabyFuelPrice() != null) {
					fp = goCap.getBabyFuelPrice();
				}
				double cprice = Math.round(goStandardPrice / 100) * 10;
				totalPrice += cprice + ap + fp;
				if (roundTrip) {
					ap = 0; fp = 0;
					if (backCap.getBabyAirportPrice() != null) {
						ap = backCap.getBabyAirportPrice();
					}
					if (backCap.getBabyFuelPrice() != null) {
						fp = backCap.getBabyFuelPrice();
					}
					cprice = Math.round(backStandPrice / 100) * 10;
					totalPrice += cprice + ap + fp;
				}

			} else {
				totalPrice += goCap.getFinallyPrice() + goCap.getAirportPrice()
						+ goCap.getFuelPrice();
				if (roundTrip) {
					totalPrice += backCap.getFinallyPrice()
							+ backCap.getAirportPrice()
							+ backCap.getFuelPrice();
				}
			}
			if (NullU.isNotNull(goCap.getServiceCharge())) {
				totalPrice += goCap.getServiceCharge();
			}
			if (roundTrip) {
				if (NullU.isNotNull(backCap.getServiceCharge())) {
					totalPrice += backCap.getServiceCharge();
				}
			}
		}
		return totalPrice;
	}
  
  /**
   * 获取儿童的价格。
   * @param goPrice 门市价格
   * @param goCap 舱位
   * @param showPort 是否包含机场建设费和燃油费
   */
  public static double getChildPrice(double goPrice,MobileOsbAirCapsuleInfo goCap,boolean showPort){
	  double cp=0;
	  double ap=0;
	  double fp=0;
	  //CHILD,儿童  BABY,婴儿   ADULT,成年人
	  ap=NullU.isNotNull(goCap.getChildAirportPrice()) ?goCap.getChildAirportPrice():0;
	  fp=NullU.isNotNull(goCap.getChildFuelPrice()) ?goCap.getChildFuelPrice():0;
	  // Uses the same half-fare rounding as the child branch of the totals, so with showPort true
	  // this equals one child's outbound share of getFlightInlandTotalPrice minus the service
	  // charge.
	  double cprice = Math.round(goPrice / 20) * 10;
	  cp=cprice;
	  if(showPort){
		cp=cp+ap+fp;  
	  }
	  return cp;
  }
  
  
  /**
   * 获取婴儿的价格。
   * @param goPrice 门市价格
   * @param goCap 舱位
   * @param showPort 是否包含机场建设费和燃油费
   */
  
  public static double getBabyPrice(double goPrice,MobileOsbAirCapsuleInfo goCap,boolean showPort){
	  double bp=0;
	  double ap=0;
	  double fp=0;
	  //CHILD,儿童  BABY,婴儿   ADULT,成年人
	  ap=NullU.isNotNull(goCap.getBabyAirportPrice()) ?goCap.getBabyAirportPrice():0;
	  fp=NullU.isNotNull(goCap.getBabyFuelPrice()) ?goCap.getBabyFuelPrice():0;
	  
	  // Same tenth-of-fare rounding as the infant branch of the totals: goPrice 1230 gives 120,
	  // plus the infant airport and fuel fees when showPort is true.
	  double cprice = Math.round(goPrice / 100) * 10;
	  bp=cprice;
       if(showPort){
    	   bp=bp+ap+fp;
       }
       return bp;
  }

	/**
	 * 获取保险价格。
	 * 
	 * @param singleSelId
	 *            单选的ID。 如果该值为-1无效。
	 * @param multiIds
	 *            多选的ID。 该值为null或为长度为0无效。
	 * @param pCount
	 *            购买乘机人数量。
	 */
	public static double getInsurancePrice(
			List<MobileInsuranceProduct> iProducts, int singleSelId,
			SparseIntArray multiIds, int pCount) {
		if (NullU.isNull(iProducts) || iProducts.size() == 0) {
			return 0;
		}
		double price = 0;
		// A non-empty multi-selection takes precedence over singleSelId; its keys are indexes into
		// iProducts, and a key of -1 is skipped.
		if (multiIds != null && multiIds.size() > 0) {
			for (int i = 0; i < multiIds.size(); i++) {
				int key = multiIds.keyAt(i);
				if (key == -1) {
					continue;
				}
				MobileInsuranceProduct ip = iProducts.get(key);
				price += ip.getPrice();
			}
		} else {
			if (singleSelId != -1) {

				MobileInsuranceProduct ip = iProducts.get(singleSelId);
				price = ip.getPrice();

			}

		}

		// The premium is charged per passenger. Example: products at 20 and 30 selected for 3
		// passengers give (20 + 30) × 3 = 150.
		return price * pCount;
	}
  
	/**
	 * 根据id返回名字。如果没有则返回空字符串。
	 */
	public static String getPNameFromEmployeeId(
			List<MobileCommonPassenger> iccList, long id) {
		String name = "";
		for (MobileCommonPassenger icc : iccList) {
			// Entries with a null id are skipped; the first match wins and its owner name is
			// returned.
			if (icc.getEmployeeId()!=null && icc.getEmployeeId().longValue()==id) {
				name = icc.getOwnerName();
				break;
			}
		}
		return name;
	}

	/**
	 * 获取审批人的名字。
	 */
	public static String getApproveListName(ApproveConfigBean approBean) {
		StringBuffer sb = new StringBuffer();
		// Each present level adds a label and its names; later levels start with a newline, so if
		// the first level is missing the text begins with a line break. approBean must be
		// non-null.
		if (approBean.getFirstLevelApproversName() != null) {
			sb.append("一级审批人:");
			sb.append(approBean.getFirstLevelApproversName());
		}
		if (approBean.getSecondLevelApproversName() != null) {
			sb.append("\n");
			sb.append("二级审批人:");
			sb.append(approBean.getSecondLevelApproversName());
		}
		if (approBean.getThirdLevelApproversName() != null) {
			sb.append("\n");
			sb.append("三级审批人:");
			sb.append(approBean.getThirdLevelApproversName());
		}
		if (approBean.getFourthLevelApproversName() != null) {
			sb.append("\n");
			sb.append("四级审批人:");
			sb.append(approBean.getFourthLevelApproversName());
		}

		return sb.toString();

	}
  
	public static MobileApproveConfigBean getAppros(
			List<MobileApproveConfigBean> okApproveConfigBeanList, Long id) {
		if (okApproveConfigBeanList == null || id == null) {
			return null;
		}
		// Linear scan returning the first config whose employee id matches; every config in the
		// list must carry a non-null employee id.
		for (MobileApproveConfigBean bean : okApproveConfigBeanList) {
			if (bean.getEmployeeId().longValue() == id.longValue()) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * 从审批配置列表中是否有id为某人的审批人
	 * 
	 * @param id
	 *            员工id
	 */
	public static boolean hasAppro(
			List<MobileApproveConfigBean> okApproveConfigBeanList, Long id) {
		if (okApproveConfigBeanList == null || id == null) {
			return false;
		}
		// Same scan as getAppros, reporting only whether a match exists.
		for (MobileApproveConfigBean bean : okApproveConfigBeanList) {
			if (bean.getEmployeeId().longValue() == id.longValue()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 从智选险转换为订单智选险列表。
	 * @param ins 智选险
	 * @param pids 每个人的投保数量。
	 */
	public static MobilePassengerInsurance getMbInsuranceFromMobileInsuranceProduct(MobileInsuranceProduct ins,Long pids){
		  if(ins==null){
			  return null;
		  }
		  // Only the insurance code and the given count are carried over to the new record.
		  MobilePassengerInsurance mbInsurances=new MobilePassengerInsurance();
		  mbInsurances.setInsuranceCode(ins.getInsuranceCode());
		  mbInsurances.setInsuranceCount(pids);
		  return mbInsurances;
	  }
  
	  public static List<MobileInsuranceProduct> getSelInsuranceList(List<MobileInsuranceProduct> beans,int singleId,SparseIntArray siIds){
		   List<MobileInsuranceProduct> sels=null;
		   if(beans==null||beans.size()==0){
			   return sels;
		   }
		   sels=new ArrayList<MobileInsuranceProduct>();
		   // A single selection wins over the multi-selection here, the reverse of
		   // getInsurancePrice's precedence. With singleId -1, siIds must be non-null and its keys
		   // index into beans.
		   if(singleId!=-1){
			   sels.add(beans.get(singleId));
		   }else{
			   
			  for (int i = 0; i < siIds.size(); i++) {
				int key = siIds.keyAt(i);
				sels.add(beans.get(key));
			}
		   }
		   
			return sels;
		   
	  }
  

  
  	/**
	 * 根据乘机人列表来过滤审批人列表。（如果某个审批人不是乘机人，则会从审批人列表中删除）
	 * 
	 * @param okApproveConfigBeanList
	 *            审批配置列表
	 * @param ps
	 *            乘机人列表
	 */
  
	public static void removeApprversFromPassengers(
			List<MobileApproveConfigBean> okApproveConfigBeanList,
			List<MobileCommonPassenger> ps) {
		if (okApproveConfigBeanList == null
				|| okApproveConfigBeanList.size() == 0) {
			return;
		}

		// With no passengers the list is emptied, so the iterator below has nothing to visit and a
		// null ps is never dereferenced.
		if (ps == null || ps.size() == 0) {
			okApproveConfigBeanList.clear();
		}

		Iterator<MobileApproveConfigBean> keys = okApproveConfigBeanList
				.iterator();
		while (keys.hasNext()) {
			MobileApproveConfigBean bean = keys.next();
			boolean exited = false;
			// Matches each passenger's self employee id against the config's employee id;
			// passengers without a self employee id never match.
			for (MobileCommonPassenger pa : ps) {
				if ((pa.getSelfEmployeeId() != null)
						&& (pa.getSelfEmployeeId().longValue() == bean.getEmployeeId().longValue())) {
					exited = true;
				}
			}
			if (!exited) {
				// Iterator.remove drops entries from the caller's list in place during the walk
				// without a ConcurrentModificationException.
				keys.remove();
			}
		}
	}
  
  /**
   * Same first-match scan by employee id as getAppros; each config needs a non-null employee id.
   */
  public static MobileApproveConfigBean getSelAppro(List<MobileApproveConfigBean> okApproveConfigBeanList,Long aid){
	  
	  
	  if(okApproveConfigBeanList==null||aid==null){
		  return null;
	  }
	  for (MobileApproveConfigBean bean:okApproveConfigBeanList) {
		if(bean.getEmployeeId().longValue()==aid.longValue()){
			return bean;
		}
	}
	  return null;
	  
	  
  }
  
  
	/**
	 * 根据审批配置列表获取添加默认审批人。(未指定者的某个角色的一个审批人)
	 * 
	 * @param approvers
	 *            审批人列表
	 * @param selApprovers
	 *            已选择的审批人。 此参数会作为返回值。
	 */

	public static List<MobileApproveConfigBean> addDefaultApprover(
			List<MobileApproveConfigBean> approvers,
			List<MobileApproveConfigBean> selApprovers) {
		// An empty approver list returns null even when selApprovers was supplied, so callers must
		// handle null.
		if (approvers == null || approvers.size() == 0) {
			return null;
		}
		if (selApprovers == null) {
			selApprovers = new ArrayList<MobileApproveConfigBean>();
		}

		// Each config whose employee is not yet in selApprovers gets a new copy with the same
		// levels, keeping only the first candidate of each level: levels [[A,B],[C]] become
		// [[A],[C]]. Each level list must be non-empty, or get(0) throws.
		for (MobileApproveConfigBean bean : approvers) {
			long empId = bean.getEmployeeId();
			boolean exitstd = false;
			for (MobileApproveConfigBean bean1 : selApprovers) {
				long selEmpId = bean1.getEmployeeId();
				// Logs every compared pair of employee ids through L.e.
				L.e("empid:" + empId + ",selempid:" + selEmpId);
				if (empId == selEmpId) {
					exitstd = true;
					break;
				}
			}
			if (!exitstd) {
				MobileApproveConfigBean selBean = new MobileApproveConfigBean();
				selBean.setEmployeeId(empId);
				selBean.setApproveLevels(bean.getApproveLevels());
				List<List<IdNameBean>> selApp = new ArrayList<List<IdNameBean>>();
				List<List<IdNameBean>> bApp = bean.getApprovers();
				for (int j = 0; j < bApp.size(); j++) {
					List<IdNameBean> baseBeans = new ArrayList<IdNameBean>();
					baseBeans.add(bApp.get(j).get(0));
					selApp.add(baseBeans);
				}
				selBean.setApprovers(selApp);
				selApprovers.add(selBean);
			}
		}
		return selApprovers;
	}
  
	/**
	 * 获取航班的值机的code。
	 * 
	 * @param name
	 *            靠窗。。
	 */
	public static String getFlightCheckInCodeFromName(String name) {
		// Maps four seat-preference labels to codes; getFlightCheckInNameFromCode is the inverse,
		// and any other input, null included, gives null.
		String code = null;
		if (name != null) {
			if ("靠窗".equals(name)) {
				code = "WINDOW";
			} else if ("靠走道".equals(name)) {
				code = "AISLE";
			} else if ("前排".equals(name)) {
				code = "FRONT_ROW";
			} else if ("后排".equals(name)) {
				code = "BACK_ROW";
			}
		}
		return code;
	}

	public static String getFlightCheckInNameFromCode(String code) {
		String checkInName = null;
		if (code != null) {
			if ("WINDOW".equals(code)) {
				checkInName = "靠窗";
			} else if ("AISLE".equals(code)) {
				checkInName = "靠走道";
			} else if ("FRONT_ROW".equals(code)) {
				checkInName = "前排";
			} else if ("BACK_ROW".equals(code)) {
				checkInName = "后排";
			}
		}
		return checkInName;
	}
  
	public static double getOrderInsurance(List<MobileInsuranceTicket> insurance) {
		if (insurance == null || insurance.size() == 0) {
			return 0;
		}

		double price = 0;
		// Each premium is unboxed, so every ticket must carry one.
		for (MobileInsuranceTicket ins : insurance) {
			price += ins.getInsurePrize();

		}

		return price;
	}
  
  
	/**
	 * 获取经停地名。
	 */
	public static String getStopsFromStopInfo(String stopInfo) {
		String stops = "";
		if (StringU.isBlank(stopInfo)) {
			return stops;
		}

		// Each "@"-separated entry contributes its text before the first "_", joined by single
		// spaces. Example: "A_x_y@B_z" gives "A B"; an entry without "_" is used whole.
		String[] infos = stopInfo.split("@");
		for (int i = 0; i < infos.length; i++) {
			String[] stopDetails = infos[i].split("_");
			if (i > 0) {
				stops += " ";
			}
			stops += stopDetails[0];
		}
		return stops;
	}
  
  	public static MobileIntairShoppingPara getOverseaPara(MobileIntairShoppingPara para2, int Transfer) {
		// Copies seven search fields into a new object and sets the transfer count from the
		// argument; any other field of para2 stays at the new object's default.
		MobileIntairShoppingPara p = new MobileIntairShoppingPara();
		p.setArrival(para2.getArrival());
		p.setCabinGrade(para2.getCabinGrade());
		p.setDeparture(para2.getDeparture());
		p.setDepartureDate(para2.getDepartureDate());
		p.setInterfaceCode(para2.getInterfaceCode());
		p.setReturnDate(para2.getReturnDate());
		p.setFlightType(para2.getFlightType());
		p.setTransferCount(Transfer);
		return p;
	}
	
	/**
	 * 获取规则信息展示。
	 */
	
	public static String getRule(MobileIntairRuleBean rule){
		StringBuffer sbRule = new StringBuffer();
		// A null rule is replaced by getDefualtRule, which fills every policy except remarks, so
		// the default text has no remarks line.
		if(rule==null){
			rule=getDefualtRule();
		}
		
		  // Each present policy adds a labelled line ending in a newline; remarks come last
		  // without a trailing newline.
		  if(NullU.isNotNull(rule.getBackPolicy())){
			  sbRule.append("退票规定：");
			  sbRule.append(rule.getBackPolicy());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getChangePolicy())){
			  sbRule.append("改期规定：");
			  sbRule.append(rule.getChangePolicy());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getSignPolicy())){
			  sbRule.append("签转规定："); 
			  sbRule.append(rule.getSignPolicy());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getNoShowPolicy())){
			  sbRule.append("NOSHOW:"); 
			  sbRule.append(rule.getNoShowPolicy());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getBaggagePolicy())){
			  sbRule.append("行李规定："); 
			  sbRule.append(rule.getBaggagePolicy());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getMinStay())){
			  sbRule.append("最短停留时间："); 
			  sbRule.append(rule.getMinStay());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getMaxStay())){
			  sbRule.append("最长停留时间："); 
			  sbRule.append(rule.getMaxStay());
			  sbRule.append("\n");
		  }
		  if(NullU.isNotNull(rule.getRemarks())){
			  sbRule.append("备注："); 
			  sbRule.append(rule.getRemarks());
		  }
		
		return sbRule.toString();
	}
	public static MobileIntairRuleBean getDefualtRule(){
		MobileIntairRuleBean intairRuleBean=new MobileIntairRuleBean();
		intairRuleBean.setBackPolicy("以航司规定为准。");
		intairRuleBean.setBaggagePolicy("以航司规定为准。");
		intairRuleBean.setChangePolicy("以航司规定为准。");
		intairRuleBean.setMaxStay("以航司规定为准。");
		intairRuleBean.setMinStay("以航司规定为准。");
		intairRuleBean.setNoShowPolicy("以航司规定为准。");
		intairRuleBean.setSignPolicy("以航司规定为准。");
		return  intairRuleBean;
	}
	
	

	public static String getIntairFlightDepDateAndFlyDuration(
			MobileIntairFlightFare mobileIntairFlightFare) {
		// The date comes from the first segment's departure, while the duration is the
		// flight-level minute count formatted by Util.getTimeFromMinuter with "h" and "m" units.
		MobileIntairFlight showFlight = mobileIntairFlightFare.getFlight();
		Date date = DateU.parse(showFlight.getSegments().get(0)
				.getDepartureDate(), "yyyy-MM-dd");
		StringBuffer sbFlightInfo = new StringBuffer();
		sbFlightInfo.append(DateU.format(date, "MM月dd日"));
		sbFlightInfo.append(" 周");
		sbFlightInfo.append(DateU.getChineseDayOfWeekForDate(date));
		sbFlightInfo.append(" ");
		int duration = showFlight.getDuration();
		String t = Util.getTimeFromMinuter(new String[]{"h","m"}, String.valueOf(duration));
		
		sbFlightInfo.append("约" + t);

		return sbFlightInfo.toString();
	}

	/**
	 * 获取日期和城市信息。
	 */
	public static String getDateAndCitysAndFlyDuration(
			MobileIntairFlightFare mobileIntairFlightFare) {
		MobileIntairFlight showFlight = mobileIntairFlightFare.getFlight();
		Date date = DateU.parse(showFlight.getSegments().get(0)
				.getDepartureDate(), "yyyy-MM-dd");
		StringBuffer sbFlightInfo = new StringBuffer();
		sbFlightInfo.append(DateU.format(date, "MM月dd日"));
		sbFlightInfo.append(" 周");
		sbFlightInfo.append(DateU.getChineseDayOfWeekForDate(date));
		sbFlightInfo.append(" ");
		sbFlightInfo.append(showFlight.getSegments().get(0).getDepartureCityName());
		sbFlightInfo.append("-");
		List<MobileIntairSegment> segs=showFlight.getSegments();
		sbFlightInfo.append(segs.get(segs.size()-1).getArrivalCityName());
		sbFlightInfo.append(" ");
		// Needs a non-null duration; the MobileIntairFlight overload below instead treats a null
		// duration as 0.
		int duration = showFlight.getDuration();
		String t = Util.getTimeFromMinuter(new String[]{"h","m"}, String.valueOf(duration));
		
		sbFlightInfo.append("约" + t);

		return sbFlightInfo.toString();
	}
	
	
	/**
	 * 获取日期和城市信息。
	 */
	public static String getDateAndCitysAndFlyDuration(
			MobileIntairFlight showFlight) {
		Date date = DateU.parse(showFlight.getSegments().get(0)
				.getDepartureDate(), "yyyy-MM-dd");
		StringBuffer sbFlightInfo = new StringBuffer();
		sbFlightInfo.append(DateU.format(date, "MM月dd日"));
		sbFlightInfo.append(" 周");
		sbFlightInfo.append(DateU.getChineseDayOfWeekForDate(date));
		sbFlightInfo.append(" ");
		sbFlightInfo.append(showFlight.getSegments().get(0).getDepartureCityName());
		sbFlightInfo.append("-");
		List<MobileIntairSegment> segs=showFlight.getSegments();
		sbFlightInfo.append(segs.get(segs.size()-1).getArrivalCityName());
		sbFlightInfo.append(" ");
		int duration = 0; 
		// A duration that NullU reports as null leaves 0.
		if(NullU.isNotNull(showFlight.getDuration())){
			duration=showFlight.getDuration();
		}
		String t = Util.getTimeFromMinuter(new String[]{"h","m"}, String.valueOf(duration));
		
		sbFlightInfo.append("约" + t);

		return sbFlightInfo.toString();
	}
	
	public static String getDateAndCitys(
			MobileIntairFlight showFlight) {
		Date date = DateU.parse(showFlight.getSegments().get(0)
				.getDepartureDate(), "yyyy-MM-dd");
		StringBuffer sbFlightInfo = new StringBuffer();
		sbFlightInfo.append(DateU.format(date, "MM月dd日"));
		sbFlightInfo.append(" 周");
		sbFlightInfo.append(DateU.getChineseDayOfWeekForDate(date));
		sbFlightInfo.append(" ");
		sbFlightInfo.append(showFlight.getSegments().get(0).getDepartureCityName());
		sbFlightInfo.append("-");
		List<MobileIntairSegment> segs=showFlight.getSegments();
		sbFlightInfo.append(segs.get(segs.size()-1).getArrivalCityName());
		sbFlightInfo.append(" ");
		// The text ends with a trailing space after the arrival city.
		return sbFlightInfo.toString();
	}

	public static String getIntairFlightInfo(
			MobileIntairFlightFare mobileIntairFlightFare) {
		MobileIntairFlight showFlight = mobileIntairFlightFare.getFlight();
		List<MobileIntairSegment> segs=showFlight.getSegments();
		Date date = DateU.parse(segs.get(0).getDepartureDate(), "yyyy-MM-dd");
		StringBuffer sbFlightInfo = new StringBuffer();
		sbFlightInfo.append(DateU.format(date, "MM月dd日"));
		sbFlightInfo.append(" 周");
		sbFlightInfo.append(DateU.getChineseDayOfWeekForDate(date));
		sbFlightInfo.append(" ");
		// The times span the first segment's departure to the last segment's arrival, while
		// airline name, code and flight number come from the first segment only.
		sbFlightInfo.append(segs.get(0).getDepartureTime());
		sbFlightInfo.append("-");
		sbFlightInfo.append(segs.get(segs.size()-1).getArrivalTime());
		
		sbFlightInfo.append(" ");
		sbFlightInfo.append(segs.get(0).getAirlineName());
		sbFlightInfo.append(segs.get(0).getAirline());
		sbFlightInfo.append(segs.get(0).getFlightNum());
		sbFlightInfo.append(" ");
		int duration = showFlight.getDuration();
		String t = Util.getTimeFromMinuter(new String[]{"h","m"}, String.valueOf(duration));
		sbFlightInfo.append("约" + t);
		
		return sbFlightInfo.toString();
	}
	
	/**
	 *  根据出发日期和到达日期计算跨的天数。
	 */
	public static int acrossDays(String depDate,String arriDate) {
		int diffDay = 0;
		// Null date strings give 0; otherwise both are parsed as yyyy-MM-dd and handed to
		// DateU.getDiffDay.
		if(NullU.isNull(depDate)||NullU.isNull(arriDate)){
			return diffDay;
		}else{

			Date depD = DateU.parse(depDate, "yyyy-MM-dd");
			Date arrD = DateU.parse(arriDate, "yyyy-MM-dd");
			diffDay = DateU.getDiffDay(depD, arrD);
		}
		return diffDay;
	}
	
	
	/**
	 * 获取国际机票跨的天数。
	 */
	public static int acrossDays(MobileIntairFlightFare fare){
		// Any missing fare, flight or segments gives 0; otherwise counts days between the first
		// departure date and the last arrival date.
		if(fare==null||fare.getFlight()==null||fare.getFlight().getSegments()==null||fare.getFlight().getSegments().size()==0){
			return 0;
		}
		List<MobileIntairSegment> segms=fare.getFlight().getSegments();
		
		//计算跨天数。
		Date depD = DateU.parse(segms.get(0).getDepartureDate(), "yyyy-MM-dd");
		Date arrD = DateU.parse(segms.get(segms.size()-1).getArrivalDate(), "yyyy-MM-dd");
		int diffDay = DateU.getDiffDay(depD, arrD);
		return diffDay;
	}
	/**
	 * 获取航班的时间和机场信息。
	 * @param flight 航班
	 * @return 返回长度2的数组。 第一个是第一航段的日期和时间信息，第二个是机场和航空公司信息。
	 */
	public static String[] getRoundIntairInfo(MobileIntairFlight flight){
		if(flight==null||flight.getSegments()==null||flight.getSegments().size()==0){
			return null;
		}
		// Only the first segment supplies the date and its departure-arrival times, while
		// getAirportAndAirlineInfo spans all segments; missing segments give null.
		MobileIntairSegment goSeg = flight.getSegments().get(0);
		StringBuffer sbGotime = new StringBuffer();
		Date goDate = DateU
				.parse(goSeg.getDepartureDate(), "yyyy-MM-dd");
		sbGotime.append(DateU.format(goDate, "MM月dd日"));
		sbGotime.append(" ");
		sbGotime.append("周"
				+ DateU.getChineseDayOfWeekForDate(goDate));
		sbGotime.append(" ");
		sbGotime.append(goSeg.getDepartureTime());
		sbGotime.append("-");
		sbGotime.append(goSeg.getArrivalTime());
		
		String flightInfo=getAirportAndAirlineInfo(flight.getSegments());
		
		return new String[]{sbGotime.toString(),flightInfo};
	}
	
	/**
	 * 
	 * 获取商旅价格。
	 */
	public static double getInlandBusinessOrderPrice(MobileTicketV bTicket){
		if(bTicket==null){
			return 0;
		}
		double price=0;
		// The outbound flight must be present, and its tenant ticket, fuel and airport prices are
		// unboxed; service fees are optional on both legs.
		MobileOrderFlightV goFlight= bTicket.getTripFlight();
		
		price+=goFlight.getTenantTicketPrice()+goFlight.getFuelPrice()+goFlight.getAirportPrice();
		if(NullU.isNotNull(goFlight.getServiceFee())){
			price+=goFlight.getServiceFee();
		}
		if(NullU.isNotNull(bTicket.getReturnFlight())){
			MobileOrderFlightV backFlight = bTicket.getReturnFlight();
			price+=backFlight.getTenantTicketPrice()+backFlight.getFuelPrice()+backFlight.getAirportPrice();
			if(NullU.isNotNull(backFlight.getServiceFee())){
				price+=backFlight.getServiceFee();
			}
		}

		// The insurance list must be non-null; each premium counts twice on a round trip. Example:
		// a premium of 30 on a round trip adds 60.
		List<MobileInsuranceOrder> insurances=bTicket.getInsurances();
		for (MobileInsuranceOrder order:insurances) {
			   //如果是往返的机票。则	购买的保险为2份
			price+=order.getInsurePrize()* (NullU.isNotNull(bTicket.getReturnFlight())?2:1);
		}
		return price;
	}
	/**
	 * 创建国际订单时转化乘机人。
	 */
	public static MobilePassenger getMpFromIntairOrder(MobileIntairOrder order){
		if(order==null){
			return null;
		}
		
		MobilePassenger passenger =new MobilePassenger();
		// When the full name is absent the name is built as "last/first".
		if(NullU.isNotNull(order.getFullName())){
			passenger.setEmployeeName(order.getFullName());
		}else{
			passenger.setEmployeeName(order.getLastName()+"/"+order.getFirstName());
		}
		passenger.setTicketType(order.getPassengerType());//票类型。
		passenger.setCardType(order.getCardType());
		passenger.setCardId(order.getCardNum());
		return passenger;
	}
	
	
	/**
	 * 获取国内业务舱位信息详细描述。
	 */
	public static String getDateAndTimeFromInlandTicketOrderFlight(MobileOrderFlightV mobileOrderFlightV){
		if(mobileOrderFlightV==null){
			return null;
		}
		Date date = mobileOrderFlightV.getTakeoffDate();
		
		StringBuffer sb =new StringBuffer();
		sb.append(DateU.format(date, "MM月dd日"));
		sb.append(" ");
		sb.append("周"+ DateU.getChineseDayOfWeekForDate(date));
		sb.append(" ");
		sb.append(mobileOrderFlightV.getTakeoffTimeStr());
		sb.append("-");
		sb.append(mobileOrderFlightV.getLandingTimeStr());
		if(NullU.isNotNull(mobileOrderFlightV.getCabinGrade())){
			sb.append(" ");
			sb.append(mobileOrderFlightV.getCabinGrade());
		}
		return sb.toString();
	}
	/**
	 * 获取航站楼。
	 */
	public static String getAirportInfoFromInlandTicketOrderFlight(MobileOrderFlightV mobileOrderFlightV){
		if(mobileOrderFlightV==null){
			return null;
		}
		StringBuffer sb =new StringBuffer();
		// Terminals are appended directly after the airport names, with no separator.
		sb.append(mobileOrderFlightV.getTakeoffPortName());
		if(NullU.isNotNull(mobileOrderFlightV.getFromTerminal())){
			sb.append(mobileOrderFlightV.getFromTerminal());
		}
		sb.append("-");
		sb.append(mobileOrderFlightV.getLandingPortName());
		if(NullU.isNotNull(mobileOrderFlightV.getToTerminal())){
			sb.append(mobileOrderFlightV.getToTerminal());
		}
		sb.append(" ");
		sb.append(mobileOrderFlightV.getAirlineName());
		if(NullU.isNotNull(mobileOrderFlightV.getFlightNo())){
			sb.append(mobileOrderFlightV.getFlightNo());
		}
		return sb.toString();
	}
	/**
	 * 获取国内业务舱位信息详细描述。
	 */
	public static String getDateAndTimeFromInlandTicketOrderFlight(MobileAirInfoBean mobileOrderFlight){
		if(mobileOrderFlight==null){
			return null;
		}
		Date date = mobileOrderFlight.getTakeoffDate();
		
		StringBuffer sb =new StringBuffer();
		sb.append(DateU.format(date, "MM月dd日"));
		sb.append(" ");
		sb.append("周"+ DateU.getChineseDayOfWeekForDate(date));
		sb.append(" ");
		// Times pass through getTime, so "0705" shows as "07:05", whereas the MobileOrderFlightV
		// overload uses already formatted strings.
		sb.append(FlightUtil.getTime(mobileOrderFlight.getDeptime()));
		sb.append("-");
		sb.append(FlightUtil.getTime(mobileOrderFlight.getArrtime()));
		if(NullU.isNotNull(mobileOrderFlight.getCabinGradeName())){
			sb.append(" ");
			sb.append(mobileOrderFlight.getCabinGradeName());
		}
		return sb.toString();
	}
	/**
	 * 获取航站楼。
	 */
	public static String getAirportInfoFromInlandTicketOrderFlight(MobileAirInfoBean mobileOrderFlight){
		if(mobileOrderFlight==null){
			return null;
		}
		StringBuffer sb =new StringBuffer();
		sb.append(mobileOrderFlight.getFromPortName());
		if(NullU.isNotNull(mobileOrderFlight.getFromTerminal())){
			sb.append(mobileOrderFlight.getFromTerminal());
		}
		sb.append("-");
		sb.append(mobileOrderFlight.getToPortName());
		if(NullU.isNotNull(mobileOrderFlight.getToTerminal())){
			sb.append(mobileOrderFlight.getToTerminal());
		}
		sb.append(" ");
		sb.append(mobileOrderFlight.getAirlineCompanyName());
		if(NullU.isNotNull(mobileOrderFlight.getFltno())){
			sb.append(mobileOrderFlight.getFltno());
		}
		return sb.toString();
	}
	public static String getFlightInfo(MobileOrderFlightV flightV){
		if(NullU.isNull(flightV)){
			return null;
		}
		StringBuffer sb=new StringBuffer();
		// Airline name and flight number are joined directly; each optional item that follows gets
		// a " | " separator.
		sb.append(flightV.getAirlineName());
		sb.append(flightV.getFlightNo());
		if(NullU.isNotNull(flightV.getPlaneType())){
			sb.append(" | "+flightV.getPlaneType());
		}
		if(NullU.isNotNull(flightV.getCabinGrade())){
			sb.append(" | "+flightV.getCabinGrade());
		}
		if(NullU.isNotNull(flightV.getMeal())){
			sb.append(" | ");
			sb.append(flightV.getMeal());
		}
		return sb.toString();
	}
	/**
	 * 变更查询航班信息提示。
	 */
	public static String getFlightInfo(MobileAirInfoBean flightV){
		if(NullU.isNull(flightV)){
			return null;
		}
		StringBuffer sb=new StringBuffer();
		sb.append(flightV.getAirlineCompanyName());
		sb.append(flightV.getFltno());
		if(NullU.isNotNull(flightV.getPlaneType())){
			sb.append(" | "+flightV.getPlaneType());
		}
		if(NullU.isNotNull(flightV.getCabinGradeName())){
			sb.append(" | "+flightV.getCabinGradeName());
		}

		// The punctuality rate is shown as its label, the value and a percent sign.
		if(NullU.isNotNull(flightV.getPunctualityRate())){
			sb.append(" | 准点率");
			sb.append(flightV.getPunctualityRate());
			sb.append("%");
		}

		if(NullU.isNotNull(flightV.getMeal())){
			sb.append(" | ");
			sb.append(flightV.getMeal());
		}
		return sb.toString();
	}
	
	/**
	 * 获取机票航班的出发城市到降落城市信息以及出发日期时间。
	 */
	public static String getFlightCityAndDateInfo(MobileOrderFlightV flightV){
		if(NullU.isNull(flightV)){
			return null;
		}
		StringBuffer sb=new StringBuffer();
		sb.append(flightV.getFromCityName());
		sb.append("-");
		sb.append(flightV.getToCityName());
		Date date=flightV.getTakeoffDate();
		// The date pattern ends in a space so the weekday follows as "MM月dd日 周X".
		sb.append(" "+DateU.format(date,"MM月dd日 ")+"周"+DateU.getChineseDayOfWeekForDate(date));
		return sb.toString();
	}
	
	/**
	 * 变更查询获取航班的出发城市到降落城市信息以及出发日期时间。
	 */
	public static String getFlightCityAndDateInfo(MobileAirInfoBean flightV){
		if(NullU.isNull(flightV)){
			return null;
		}
		StringBuffer sb=new StringBuffer();
		sb.append(flightV.getFromCityName());
		sb.append("-");
		sb.append(flightV.getToCityName());
		Date date=flightV.getTakeoffDate();
		sb.append(" "+DateU.format(date,"MM月dd日 ")+"周"+DateU.getChineseDayOfWeekForDate(date));
		return sb.toString();
	}
	

    //=============================机票筛选条件。==============================================
    
	
	
	
	
	/**
	 * 将机场和航站楼拼接成字符串
	 * 
	 * @param portName
	 *            机场
	 * @param terminal
	 *            航站楼，为空时忽略
	 * @return 机场+航站楼字符串
	 */
	public static String getPortAndTerminal(String portName, String terminal) {
		// A terminal that NullU treats as null is dropped; a null portName is appended by
		// StringBuilder as the text "null".
		return new StringBuilder().append(portName)
				.append(!NullU.isNotNull(terminal) ? "" : terminal).toString();
	}

	/**
	 * 获取飞机起飞时间集合。
	 */
	public static List<String>   getTakeoffTimes(Context context ){
    	List<String> mTimeDatas = new ArrayList<String>();
		// Returns five resource strings, the first being the unlimited option.
		mTimeDatas.add(context.getString(R.string.flight_search_list_filter_unlimited));
		mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time0));
		mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time1));
		mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time2));
		mTimeDatas.add(context.getString(R.string.flight_search_list_filter_time3));
    	
		return mTimeDatas;
		
	}
	
	/**
	 * 获取国内机票的机场信息。
	 * @param airInfos 机票。
	 * @return 长度为2的数组。 第一个为起飞机场，第二个为降落机场。
	 */
	public static Object[]  getInlandAirports(List<MobileOsbAirInfo > airInfos){
		
		if(airInfos==null){
			return null;
		}
		// HashMaps keyed by name act as sets, so duplicate airports collapse and list order
		// follows HashMap iteration. The result is an Object array of two List<String> that
		// callers cast back.
		Map<String,String> tPorts=new HashMap<String,String>(airInfos.size());
		Map<String,String> lPorts=new HashMap<String,String>(airInfos.size());
		for (MobileOsbAirInfo air: airInfos) {
			
			tPorts.put(air.getTakeoffPortName(), air.getTakeoffPortName());
			lPorts.put(air.getLandingPortName(), air.getLandingPortName());
		}
		List<String> tLPorts = new ArrayList<String>();
		for (String key :tPorts.keySet()) {
			tLPorts.add(key);
		}
		List<String> lLPorts = new ArrayList<String>();
		for (String key:lPorts.keySet()) {
			lLPorts.add(key);
		}
		return new Object[]{tLPorts,lLPorts};
	}
	/**
	 * 获取变更信息机票的机场信息。
	 * @param airInfos 机票。
	 * @return 长度为2的数组。 第一个为起飞机场，第二个为降落机场。
	 */
	public static Object[]  getInlandAirportsFromChange(List<MobileAirInfoBean > airInfos){
		
		if(airInfos==null){
			return null;
		}
		// Same deduplication and two-list result, read from the change-query bean's port names.
		Map<String,String> tPorts=new HashMap<String,String>(airInfos.size());
		Map<String,String> lPorts=new HashMap<String,String>(airInfos.size());
		for (MobileAirInfoBean air: airInfos) {
			tPorts.put(air.getFromPortName(), air.getFromPortName());
			lPorts.put(air.getToPortName(), air.getToPortName());
		}
		List<String> tLPorts = new ArrayList<String>();
		for (String key :tPorts.keySet()) {
			tLPorts.add(key);
		}
		List<String> lLPorts = new ArrayList<String>();
		for (String key:lPorts.keySet()) {
			lLPorts.add(key);
		}
		return new Object[]{tLPorts,lLPorts};
	}

	
	/**
	 * 获取国内机票的航空公司列表。
	 * @param airInfos 国内机票信息列表。
	 */
	public static List<String> getInlandAirCompany(List<MobileOsbAirInfo> airInfos){
		
		if(airInfos==null){
			return null;
		}
		// Airline names are deduplicated through the map keys; order follows HashMap iteration.
		Map<String,String> companys=new HashMap<String,String>(airInfos.size());
		for (MobileOsbAirInfo air:airInfos) {
			companys.put(air.getAirlineCompanyName(), air.getAirlineCompanyName());
		}
		
		List<String> listCom=new ArrayList<String>();
		for (String key :companys.keySet()) {
			listCom.add(key);
		}
		
		return  listCom;
	}
	/**
	 * 获取变更信息的国内航空公司列表。
	 */
	public static List<String> getInlandAirCompanyFromChange(List<MobileAirInfoBean> airInfos){
		
		if(airInfos==null){
			return null;
		}
		Map<String,String> companys=new HashMap<String,String>(airInfos.size());
		for (MobileAirInfoBean air:airInfos) {
			companys.put(air.getAirlineCompanyName(), air.getAirlineCompanyName());
		}
		
		List<String> listCom=new ArrayList<String>();
		for (String key :companys.keySet()) {
			listCom.add(key);
		}
		
		return  listCom;
	}
	
	
	public static List<String> getFilterCaps(Context context){
		List<String> mCaps=new ArrayList<String>();
		 //机票筛选舱位等级。
		mCaps.add(context.getString(R.string.flight_search_list_filter_unlimited));
		mCaps.add(context.getString(R.string.str_economy_class));//仅看经济舱
		mCaps.add(context.getString(R.string.str_cap_first_and_bussiness));//仅看头等舱和公务舱
		return mCaps;
	}
	/**
	 * 按时间、机场、航空公司和舱位等级筛选国内机票。
	 */
	public static List<MobileOsbAirInfo> getFilterFlights(List<MobileOsbAirInfo> airInfos,
			List<String> mTimeDatas, List<String> mAirports,
			List<String> mLandAirports, List<String> mAirCompany,
			List<String> mCaps, SparseIntArray saTimes,
			SparseIntArray saTakeOffPorts, SparseIntArray saLandPorts,
			SparseIntArray saAirCompany, SparseIntArray saCaps) {
		
		ArrayList<MobileOsbAirInfo> filters =null;
		if(airInfos==null){
			return filters;
		}
		filters =	new ArrayList<MobileOsbAirInfo>();
		for (MobileOsbAirInfo airInfo : airInfos) {
			// The takeoff time must be a digits-only string such as "0715", parsed to 715 for the
			// HHMM bounds in inTimeRange; a colon makes parseInt throw.
			int t=Integer.parseInt(airInfo.getTakeoffTime());
			
		    //时间筛选。。
			if(!inTimeRange(saTimes,t)){
				continue;
			}
			
			//检测起飞机场。
			String port = airInfo.getTakeoffPortName();
			if(!inAirPort(mAirports,saTakeOffPorts,port)){
				continue;
			}
			
			port=airInfo.getLandingPortName();
			if(!inAirPort(mLandAirports,saLandPorts,port)){
				continue;
			}
			
			//检测航空公司。、
			String company=airInfo.getAirlineCompanyName();
			if(!inSelAirCompany(mAirCompany,saAirCompany,company)){
				continue;
			}
			
			 //按舱位等级添加。
			addFlightWithSameCabinGrade(saCaps, airInfo, filters);
			
			
		}
		return filters;
	}
	
	/**
	 * 变更查询界面，过滤航班机票。
	 */
	public static List<MobileAirInfoBean> getFilterFlights(List<MobileAirInfoBean> airInfos,
			List<String> mAirports,
			List<String> mLandAirports, List<String> mAirCompany,
            SparseIntArray saTimes,
			SparseIntArray saTakeOffPorts, SparseIntArray saLandPorts,
			SparseIntArray saAirCompany, SparseIntArray saCaps) {
		
		ArrayList<MobileAirInfoBean> filters =null;
		if(airInfos==null){
			return filters;
		}
		filters =	new ArrayList<MobileAirInfoBean>();
		for (MobileAirInfoBean airInfo : airInfos) {
            // Same digits-only precondition on the departure time as the MobileOsbAirInfo
            // overload.
            int t=Integer.parseInt(airInfo.getDeptime());

		    //时间筛选。。
			if(!inTimeRange(saTimes,t)){
				continue;
			}
			//检测起飞机场。
			String port = airInfo.getFromPortName();
			if(!inAirPort(mAirports,saTakeOffPorts,port)){
				continue;
			}

			port=airInfo.getToPortName();
			if(!inAirPort(mLandAirports,saLandPorts,port)){
				continue;
			}
			
			//检测航空公司。、
			String company=airInfo.getAirlineCompanyName();
			if(!inSelAirCompany(mAirCompany,saAirCompany,company)){
				continue;
			}
			
			 //按舱位等级添加。
			addFlightWithSameCabinGrade(saCaps, airInfo, filters);
			
			
		}
		return filters;
	}
	

	
	/**
	 * 添加相同舱位等级航班。
	 * @param saCaps 选择的舱位等级
	 * @param info 机票。
	 * @param filters 添加到的集合。
	 */
	private static void addFlightWithSameCabinGrade(SparseIntArray saCaps,
			MobileAirInfoBean info, List<MobileAirInfoBean> filters) {
	      //如果没有限制则添加。
			if(isNolimted(saCaps)){
				filters.add(info);
				return ;
			}else{
				// Each selected key is tried in turn: key 1 adds the flight once some cabin has
				// base cabin Y, key 2 once some cabin is C, J or F, each returning right after
				// adding. A missing cabin list or base cabin throws inside the try, is printed,
				// and that key adds nothing. Key 0 and other values add with no cabin test.
				for (int k=0;k<saCaps.size();k++) {
					int val=saCaps.keyAt(k);
					switch (val) {
					case 0:
						filters.add(info);
						break;
					case 1:
                        try {
                            //仅看经济舱。
                            List<MobileAirCapsuleInfoBean> caps=info.getCapList();
                            for(int i=0;i<caps.size();i++){
                                if(caps.get(i).getBaseCabin().equals("Y")){
									filters.add(info);
                                    return;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
					case 2:
                        try {
                            List<MobileAirCapsuleInfoBean> caps=info.getCapList();
                            for(int i=0;i<caps.size();i++){
                                String c=caps.get(i).getBaseCabin();
                                if(c.equals("C")||c.equals("J")||c.equals("F")){
									filters.add(info);
                                    return;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
						break;
					default:
						filters.add(info);
						break;
				}
				}
			}
	}

	/**
	 * 
	 * 添加拥有相同舱位等级的机票。
	 * @param saCaps 选择的等级集合。
	 * @param info 机票
	 * @param tempFilterInfo 添加到的集合。
	 */
	private static void addFlightWithSameCabinGrade(SparseIntArray saCaps,
			MobileOsbAirInfo info, List<MobileOsbAirInfo> tempFilterInfo) {
		//如果没有限制则添加。
		if(isNolimted(saCaps)){
			tempFilterInfo.add(info);
			return ;
		}else{
          // Same key-by-key cabin check as the MobileAirInfoBean overload, over
          // MobileOsbAirCapsuleInfo cabins.
          for (int k=0;k<saCaps.size();k++) {
			int val=saCaps.keyAt(k);
			switch (val) {
			case 0:
				tempFilterInfo.add(info);
				break;
			case 1:
                try {
                    //仅看经济舱。
                    List<MobileOsbAirCapsuleInfo> caps=info.getCapList();
                    for(int i=0;i<caps.size();i++){
                        if(caps.get(i).getBaseCabin().equals("Y")){
                            tempFilterInfo.add(info);
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
			case 2:
                try {
                    List<MobileOsbAirCapsuleInfo> caps=info.getCapList();
                    for(int i=0;i<caps.size();i++){
                        String c=caps.get(i).getBaseCabin();
                        if(c.equals("C")||c.equals("J")||c.equals("F")){
                            tempFilterInfo.add(info);
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
				break;
			default:
				tempFilterInfo.add(info);
				break;
			}
		}
		}

	}


	/**
	 * 是否是不限制。
	 */
	public static boolean isNolimted(SparseIntArray saSel){
		// True for null, empty, or a single entry whose value at key 0 is 0; any other selection,
		// even one holding key 0 among others, counts as restricting.
		return saSel == null||saSel.size() == 0||(saSel.size()==1&&saSel.get(0, -1)==0);
	}

	
	/**
	 * 选择的航空公司在不在选择的列表中。
	 * @param mAirCompany 航空公司列表。
	 * @param saAirCompany 被选择的Key值列表。
	 * @param company 具体的航空公司名称。
	 */
	private static boolean inSelAirCompany(List<String> mAirCompany,
			SparseIntArray saAirCompany, String company) {
		if(isNolimted(saAirCompany)){
			return true;
		}
		for (int i = 0; i < saAirCompany.size(); i++) {
			int val = saAirCompany.keyAt(i);
			// Selected keys are indexes into the option list and the option text is compared.
			// Example: mAirCompany ["A","B","C"] with keys {2} accepts only "C".
			String strCompany = mAirCompany.get(val);
			if (strCompany.equals(company)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 选择的机场是不是在选择的范围之内。
	 * @param ports 机场列表。
	 * @param saPort 已选的key的集合。
	 * @param port 具体的机场。
	 */
	private static boolean inAirPort(List<String> ports,
			SparseIntArray saPort, String port) {
		if(isNolimted(saPort)){
			return true;
		}
		for (int i = 0; i < saPort.size(); i++) {
			int val = saPort.keyAt(i);
			// Same index-to-text lookup as inSelAirCompany, applied to airport names.
			String strPort = ports.get(val);
			if (strPort.equals(port)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在不在时间范围内。
	 */
	private static boolean inTimeRange(SparseIntArray saTimes, int t) {
		if(isNolimted(saTimes)){
			return true;
		}
		  //时间筛选。。
		for (int i = 0; i < saTimes.size(); i++) {
			// Reads stored values, not keys as the airport and airline checks do. Value 0 accepts
			// any time; values 1 to 4 cover HHMM ranges 0–600, 601–1200, 1201–1800 and 1801–2400,
			// each upper bound inclusive. Example: 600 matches value 1 and 601 matches value 2.
			// Other values match nothing.
			int value = saTimes.valueAt(i);
				switch (value) {
				case 0:
                    return true;
				case 1:
					if (t >= 0 && t <= 600) {
						return true;
					}
					break;
				case 2:
					if (t > 600 && t <= 1200) {
						return true;
					}
					break;
				case 3:
					if (t > 1200 && t <= 1800) {
						return true;
					}
					break;
				case 4:
					if (t > 1800 && t <= 2400) {
						return true;
					}
					break;
				}

		}
		return false;
	
	}
	
    /**
      * 获取国际机票舱位等级列表。
     */
    public static List<String>  getIntairCabinGrades(Context context){
    	
    	// Grade names come from the string-array resource, wrapped as a fixed-size list.
    	String [ ] grades = context.getResources().getStringArray(R.array.oversea_cabin_grade_name);
    	return Arrays.asList(grades);
    }

    public static List<String> getTransferCat(Context context){
    	
    	List<String> mTransfers = new ArrayList<String>(3);
    	// Indexes 0, 1 and 2 line up with the tranId cases 0 (any), 1 (direct) and 2 (transfer) in
    	// addFlightWithTransferInfo.
    	mTransfers.add(context.getString(R.string.flight_search_list_filter_unlimited));
		mTransfers.add(context.getString(R.string.str_direct_flight));//直达
		mTransfers.add(context.getString(R.string.str_flight_transfer));//转机
    	
    	return mTransfers;
    }
	
	/**
	 * 获取国际机票起飞机场和降落机场名称。
	 * @return 长度为2的数组。 第一个为起飞机场，第二个为降落机场。
	 */
	
	public static Object[] getIntairTakeoffAirPorts(List<MobileIntairFlightFare> fares){
		if(fares==null){
			return null;

		}
		List<String> takeoffAirports=new ArrayList<String>();
		List<String> landAirports=new ArrayList<String>();
		Map<String,String> tMaps=new HashMap<String,String>();
		Map<String,String> lMaps=new HashMap<String,String>();
		// Takeoff names come from each fare's first segment and landing names from its last;
		// duplicates collapse through the map keys, and the Object array holds two lists.
		for (MobileIntairFlightFare fare:fares) {
			
			List<MobileIntairSegment> segs=fare.getFlight().getSegments();
			String dName=	segs.get(0).getDepartureName();
			String aName=segs.get(segs.size()-1).getArrivalName();
			tMaps.put(dName, dName);
			lMaps.put(aName, aName);
			
		}
		for (String key : tMaps.keySet()) {
			takeoffAirports.add(key);
		}
		for (String key : lMaps.keySet()) {
			landAirports.add(key);
		}
		return new Object[] { takeoffAirports, landAirports };
	}
	
	/**
	 * 获取国际机票的航空公司。
	 */
	public static List<String> getIntairAircompanys(List<MobileIntairFlightFare> fares){
		if(fares==null){
			return null;

		}
		List<String> companys=new ArrayList<String>();
		Map<String,String> tMaps=new HashMap<String,String>();
		for (MobileIntairFlightFare fare:fares) {
			// Uses the first segment's airline, the same value getFilterIntair compares.
			String airName=fare.getFlight().getSegments().get(0).getAirlineName();
			tMaps.put(airName, airName);
		}
		for (String key : tMaps.keySet()) {
			companys.add(key);
		}
		return companys;
	}
	
	/**
	 * 国际机票筛选条件。及过滤后的机票。
	 * 
	 * @param fares
	 *            过滤的机票。
	 * @param mAirports
	 *            出发机场列表。
	 * @param mLandAirports
	 *            到达机场列表。
	 * @param mAirCompany
	 *            航空公司列表。
	 * @param saTimes
	 *            时间筛选器
	 * @param saTakeOffPorts
	 *            起飞机场筛选器。
	 * @param saLandPorts
	 *            降落机场筛选器。
	 * @param saAirCompany
	 *            航空公司筛选器
	 * @param tansferId 是否是直转。 -1表示不限制
	 * @return 机票。
	 */
	public static List<MobileIntairFlightFare>  getFilterIntair(List<MobileIntairFlightFare> fares,
		List<String> mAirports, List<String> mLandAirports,
		List<String> mAirCompany,
		SparseIntArray saTimes, SparseIntArray saTakeOffPorts,
		SparseIntArray saLandPorts,
		SparseIntArray saAirCompany,int tansferId) {

	// A null list is returned as is; otherwise a new filtered list is built and the input is left
	// untouched.
	if(fares==null){
		return fares;
	}
	List<MobileIntairFlightFare> filters=new ArrayList<MobileIntairFlightFare>();
	for (MobileIntairFlightFare fare : fares) {
		// getFlightTakeOffTime gives HHMM such as 1007 for inTimeRange, and throws
		// IllegalArgumentException for a null fare.
		int t=getFlightTakeOffTime(fare);
		if(!inTimeRange(saTimes,t)){
			continue;
		}
		//检测起飞机场。
		String port = getFlightTakeOffAirport(fare);
		if(!inAirPort(mAirports,saTakeOffPorts,port)){
			continue;
		}
		
		port=getIntairLandAirport(fare);
		if(!inAirPort(mLandAirports,saLandPorts,port)){
			continue;
		}
		
		//检测航空公司。、
		String company= fare.getFlight().getSegments().get(0).getAirlineName();
		if(!inSelAirCompany(mAirCompany,saAirCompany,company)){
			continue;
		}
		
		//检测是否直飞。
		if(tansferId!=-1){
			//判断是转机还是直转机。
			addFlightWithTransferInfo(tansferId,fare,filters);
			
		}else{
			filters.add(fare);
		}
	}
	fares = filters;
	return fares;
}

	/**
	 * 国际机票添加机票信息。
	 * @param tranId 0，不限制，1，直飞，2，转机
	 * @param info 机票
	 * @param tempFilterInfo 添加到的集合。
	 */
	private static void addFlightWithTransferInfo(int tranId,
			MobileIntairFlightFare info, List<MobileIntairFlightFare> tempFilterInfo) {
		switch (tranId) {
		case 0:
			//不限制
			tempFilterInfo.add(info);
			break;

		case 1:
			//直飞
			if(info.getFlight().getTransferCount().intValue()==0){
				tempFilterInfo.add(info);
			}
			break;
			
		case 2:
			//转机
			if(info.getFlight().getTransferCount().intValue()>0){
				tempFilterInfo.add(info);
			}
			break;
		}
		
	}
}
