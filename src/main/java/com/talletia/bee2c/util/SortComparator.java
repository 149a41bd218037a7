/*
 * Orders flight, hotel and train search results by a key chosen at construction; for most key and
 * type pairs, isUp reverses the direction. compare dispatches on the runtime type of both
 * arguments, then on sortContent. A pair of different types, a Number or String pair, or a key
 * with no branch for that type yields 0. Under a stable sort such as Collections.sort, those
 * elements keep their relative order. NumberFormatException from parsing times is caught and also
 * yields 0. As a raw Comparator, one instance can sort a list of any of these item types.
 */
package com.talletia.bee2c.util;

import android.annotation.SuppressLint;

import com.talletia.bee2c.flight.util.FlightUtil;
import com.talletia.etc.model.mobile.MobileAirInfoBean;
import com.talletia.etc.model.mobile.MobileHotelInfo;
import com.talletia.etc.model.mobile.MobileIntairFlightFare;
import com.talletia.etc.model.mobile.MobileOsbAirInfo;
import com.talletia.etc.model.mobile.MobileTrainSeatBean;
import com.talletia.etc.model.mobile.MobileTrainsBean;

import java.util.Comparator;

/**
 *对机票、酒店、火车票的排序规则进行初步定义
 * 价格排序包括按升序、降序；时间也有
 * 评价排序、其中也包括酒店距离的排序
 * 
 */
public class SortComparator implements Comparator{
	 /**
	  * Passed as the constructor's type. Not every item type handles every key: COMMENT applies
	  * only to hotels, and DURATION only to the two flight types.
	  */
	 public static final int PRICE = 1;
	 public static final int TIME = 2;
	 public static final int COMMENT = 3;
	 public static final int DURATION = 4;
	 public static final int DISCOUNT = 5;
	 public static final int DEFUALT = -1;
	
	
	/**
	 * For the flight and hotel price keys, true puts the larger value first.
	 */
	private boolean isUp;
	private int sortContent;//排序依据
	
	public SortComparator(boolean isUp,int type){
		this.isUp = isUp;
		this.sortContent = type;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		
		if( (lhs instanceof Number && rhs instanceof Number)
		||(lhs instanceof String && rhs instanceof String)){
			return 0;//数值类型应该还没做处理
		}else{
			if(lhs instanceof MobileOsbAirInfo && rhs instanceof MobileOsbAirInfo){
				try{
					MobileOsbAirInfo f1 = (MobileOsbAirInfo)lhs;
					MobileOsbAirInfo f2 = (MobileOsbAirInfo)rhs;
					if(sortContent == PRICE){
						
						// Prices are compared exactly, so 100.4 and 100.9 do not compare as
						// equal. With isUp the highest price comes first.
						return isUp ? Double.compare(f2.getFinallyPrice().doubleValue(), f1.getFinallyPrice().doubleValue())
								:
								Double.compare(f1.getFinallyPrice().doubleValue(), f2.getFinallyPrice().doubleValue());
					}else if(sortContent == TIME){
						
						// Times are parsed as plain integers. With isUp, "0830" (830) against
						// "1400" (1400) gives 1400-830 > 0, so the later flight comes first. A
						// value containing a colon throws and the pair compares as 0.
						return isUp ? Integer.parseInt(f2.getTakeoffTime())-Integer.parseInt(f1.getTakeoffTime())
								:Integer.parseInt(f1.getTakeoffTime())-Integer.parseInt(f2.getTakeoffTime());
											
					}else if(sortContent == DURATION){
						//时长
						int d1=FlightUtil.getFlightDurationFromTimeString(f1.getTakeoffTime(), f1.getLandingTime(), DateU.getDiffDay(f1.getTakeoffDate(), f1.getLandDate()));
						int d2=FlightUtil.getFlightDurationFromTimeString(f2.getTakeoffTime(), f2.getLandingTime(), DateU.getDiffDay(f2.getTakeoffDate(), f2.getLandDate()));
					
						return d1-d2;
						
					}
					else if(sortContent == DISCOUNT){
						//折扣
						double d1 = 100;
						double d2 = 100;
						if(f1.getDiscount() != null){
							d1 = f1.getDiscount();
						}
						if(f2.getDiscount() != null){
							d2 = f2.getDiscount();
						}
						L.e("折扣排序："+d1+",d2:"+d2);
						double sub = d1 - d2;
						return sub == 0 ? 0 : (sub > 0 ? 1 : -1);
					}
				}catch(NumberFormatException e){
					L.i("sort comparator convert data is error....");
					e.printStackTrace();
				}
			}else if(lhs instanceof MobileHotelInfo && rhs instanceof MobileHotelInfo){
				try{
					if(sortContent == PRICE){
						MobileHotelInfo h1 = (MobileHotelInfo)lhs;
						MobileHotelInfo h2 = (MobileHotelInfo)rhs;
						return isUp ? Double.compare(h2.getLowPrice().doubleValue(), h1.getLowPrice().doubleValue())
								:Double.compare(h1.getLowPrice().doubleValue(), h2.getLowPrice().doubleValue());
						
					}else if(sortContent == COMMENT){
						MobileHotelInfo h1 = (MobileHotelInfo)lhs;
						MobileHotelInfo h2 = (MobileHotelInfo)rhs;
						// A zero comment total gives Infinity, or NaN when good is also zero. A
						// NaN ratio is ordered above every other value by Double.compare.
						double v1 = h1.getCommentGood().intValue()*1.0/h1.getCommentTotal().intValue();
						double v2 = h2.getCommentGood().intValue()*1.0/h2.getCommentTotal().intValue();
						
						return isUp ? Double.compare(v2, v1)
								: Double.compare(v1, v2) ;
						
					}else if(sortContent == DEFUALT){
						MobileHotelInfo h1 = (MobileHotelInfo)lhs;
						MobileHotelInfo h2 = (MobileHotelInfo)rhs;
						// Ignores isUp and returns 1 when h2 is nearer, placing the farther hotel
						// first. Example: distances 5 and 2 give v2-v1 = -3 < 0, so h1 (5) comes
						// first.
						double v1 = h1.getDistanceByL();
						double v2 = h2.getDistanceByL();
						
						return (v2 - v1) == 0 ? 0 : (((v2-v1) > 0) ? 1 : -1); 
					}
				}catch(NumberFormatException e){
					L.i("sort comparator convert data is error....");
					e.printStackTrace();
				}
			}
			else if(lhs instanceof MobileTrainsBean && rhs instanceof MobileTrainsBean){
				MobileTrainsBean f1 = (MobileTrainsBean)lhs;
				MobileTrainsBean f2 = (MobileTrainsBean)rhs;
				if(sortContent == PRICE){
					// Each train's price is its first seat's price. With isUp, prices 200 and 150
					// give 150-200 < 0, so the dearer train comes first.
					double d1 = isUp ? (getLowTicketPrice(f2) - getLowTicketPrice(f1)) : (getLowTicketPrice(f1) - getLowTicketPrice(f2));
					return d1 == 0 ? 0 : (d1 > 0 ? 1 : -1);
				}else if(sortContent == TIME){
					// Unlike the flight TIME branches, isUp puts the earlier departure first.
					// Example: 08:00 (480) against 09:30 (570) gives -90, so f1 comes first.
					int i1 = isUp  ? (getStartTimeToSeconds(f1)-getStartTimeToSeconds(f2)) : (getStartTimeToSeconds(f2)-getStartTimeToSeconds(f1));
					return i1 == 0 ? 0 : (i1 >0 ? 1 : -1);
				}
			}
			
			else if(lhs instanceof MobileAirInfoBean && rhs instanceof MobileAirInfoBean){		
				try{
					if(sortContent == PRICE){
						MobileAirInfoBean f1 = (MobileAirInfoBean)lhs;
						MobileAirInfoBean f2 = (MobileAirInfoBean)rhs;
						return isUp ? Double.compare(f2.getFinallyPrice().doubleValue(), f1.getFinallyPrice().doubleValue())
								:Double.compare(f1.getFinallyPrice().doubleValue(), f2.getFinallyPrice().doubleValue());
						
					}else if(sortContent == TIME){
						MobileAirInfoBean f1 = (MobileAirInfoBean)lhs;
						MobileAirInfoBean f2 = (MobileAirInfoBean)rhs;
						int dptime1=Integer.parseInt(f1.getDeptime());
						int dptime2=Integer.parseInt(f2.getDeptime());
						// An HHmm time such as 0800 becomes 3200 when getDiffDay of f2's and f1's
						// dates exceeds 1, so it sorts after any f1 time. f1 is shifted the same
						// way when the dates are the other way round.
						if(DateU.getDiffDay(f2.getTakeoffDate(), f1.getTakeoffDate())>1){
							dptime2 += 2400;
						}
						if(DateU.getDiffDay(f1.getTakeoffDate(), f2.getTakeoffDate())>1){
							dptime1 += 2400;
						}
						return isUp ? dptime2-dptime1
								:dptime1-dptime2;
					}
					else if(sortContent == DISCOUNT){
						//折扣
						MobileAirInfoBean f1 = (MobileAirInfoBean)lhs;
						MobileAirInfoBean f2 = (MobileAirInfoBean)rhs;
						double d1 = 100;
						double d2 = 100;
						if(f1.getAgio() != null){
							d1 = f1.getAgio();
						}
						if(f2.getAgio() != null){
							d2 = f2.getAgio();
						}
						double sub = d1 - d2;
						return sub == 0 ? 0 : (sub > 0 ? 1 : -1);
					}
				}catch(NumberFormatException e){
					L.i("sort comparator convert data is error....");
					e.printStackTrace();
				}
			}else if(lhs instanceof MobileIntairFlightFare && rhs instanceof MobileIntairFlightFare){
				try{
					MobileIntairFlightFare f1=(MobileIntairFlightFare) lhs;
					MobileIntairFlightFare f2=(MobileIntairFlightFare) rhs;
					if(sortContent==PRICE){
						double fare1=f1.getSearchTicketPrice()+f1.getTaxes();
						double fare2=f2.getSearchTicketPrice()+f2.getTaxes();
						// Equal fares compare as 0. The price compared includes
						// taxes.
						return isUp? Double.compare(fare2, fare1)
								
							   :Double.compare(fare1, fare2);
					}
					else if(sortContent==TIME){
						//起飞时间
						String fd1=f1.getFlight().getSegments().get(0).getDepartureTime();
						String fd2=f2.getFlight().getSegments().get(0).getDepartureTime();
						return isUp? Util.getTimeDiffFromTimeString(fd1, fd2, 0):Util.getTimeDiffFromTimeString(fd2, fd1, 0);
					}
					else if(sortContent==DURATION){
						//时长
						int onlineTime1 = FlightUtil.getFlightOnlineTime(f1);
						int onlineTime2 = FlightUtil.getFlightOnlineTime(f2);
						// Unlike the MobileOsbAirInfo duration branch, this one honours isUp,
						// which puts the longer flight first.
						return isUp ? (onlineTime2 - onlineTime1) : (onlineTime1 - onlineTime2);
					}
				}catch(NumberFormatException e){
					L.i("sort comparator convert data is error....");
					e.printStackTrace();
				}
			}
		}
		
		// Reached for mismatched types, unhandled keys and caught parse errors. Returning 0 keeps
		// such pairs in their current order.
		return 0;
	}


	private double getLowTicketPrice(MobileTrainsBean trains){
		// An empty seat list throws IndexOutOfBoundsException out of compare.
		MobileTrainSeatBean seat = trains.getSeats().get(0);
		return seat.getSeatPrice();
	}
	private int getStartTimeToSeconds(MobileTrainsBean trains){
		int seconds=0;
		try{
			String[] strs = trains.getStartTime().split(":");
			// Despite the method name, the result is in minutes: "08:30" gives 8*60+30 = 510. A
			// number that fails to parse leaves 0, sorting like midnight. A string with no colon
			// throws ArrayIndexOutOfBoundsException, which is not caught here.
			seconds = Integer.parseInt(strs[0])*60+Integer.parseInt(strs[1]);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		return seconds;
	}

	@SuppressLint("UseValueOf")
	private Double getSeatCount(Object o){
		if(o == null)
			return 0d;
		if(o instanceof Double){
			return (Double)o;
		}else if(o instanceof Integer){
			String temp = String.valueOf(o);
			return new Double(temp);
		}else if(o instanceof Long){
			return (Double)o;
		}else if(o instanceof Float){
			return (Double) o;
		}
		return 0d;
	}
	
}
