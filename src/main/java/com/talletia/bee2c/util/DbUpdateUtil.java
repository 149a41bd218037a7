/*
 * Turns an incremental base-info payload into local database changes. getPara builds the request,
 * taking its start value from preferences and asking for airports, areas, hotel areas and train
 * stations with no end value. updateDbFromData converts each enabled airport and sends it to the
 * overseas or inland flight city helper. It passes each enabled train station to
 * DBHelper.updateStation, and the results of these writes are not checked.
 */
package com.talletia.bee2c.util;

import android.content.Context;

import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;
import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoBean;
import com.talletia.etc.model.mobile.MobileFbpIncrementalBaseInfoPara;
import com.talletia.etc.model.mobile.MobileFbpNtAirport;
import com.talletia.etc.model.mobile.MobileTrainStation;

/**
 * 数据库记录更新工具
 *
 */
public class DbUpdateUtil {

	static DbUpdateUtil instance;
	
	public static DbUpdateUtil getInstance()
	{
		if(instance == null)
		{
			instance = new DbUpdateUtil();
		}
		return instance;
	}
	
	public MobileFbpIncrementalBaseInfoPara getPara(Context context)
	{
		MobileFbpIncrementalBaseInfoPara para = new MobileFbpIncrementalBaseInfoPara();
		// Read from the preference key fromData, with a fixed fallback when nothing has been
		// saved.
		String fDate = (String) PreferenceUtil.get(context, "fromData", "2016-01-10");
		para.setFromDate(fDate);
		para.setGetAirportFlag("Y");
		para.setGetAreaFlag("Y");
		para.setGetHotelAreaFlag("Y");
		para.setGetTrainStationFlag("Y");
		para.setToDate(null);
		return para;
		
	}
	/**
	 * 数据库更新
	 * @param data
	 */
	public void updateDbFromData(Context context,MobileFbpIncrementalBaseInfoBean data)
	{
		if(NullU.isNull(data))return;
		
		if(NullU.isNotNull(data.getAirports()) && data.getAirports().size()>0)
		{
			for(MobileFbpNtAirport item:data.getAirports())
			{
				// Only an enabled flag exactly equal to Y passes; null or any other value skips
				// the airport.
				if(!(NullU.isNotNull(item.getEnabledFlag()) && "Y".equals(item.getEnabledFlag())))
				{
					L.i("该项机场城市不是有效的数据。。。");
					continue;
				}
				//国外
				if(item.getOverseasFlag() !=null && "Y".equals(item.getOverseasFlag()))
				{
					OverseaFlightCity oc = getOverseasFlightCityFromIncreamentalBean(item);
					// Null when a required field is missing, in which case nothing is written for
					// this airport.
					if(oc != null)
					{
						FlightOverseaCityDBHelper.getDatabaseHelper(context).updateSingleData(oc);
					}
					
				}else if(item.getInlandFlag() != null && "Y".equals(item.getInlandFlag()))
				{
					InlandFlightCity ic = getInlandFlightCityFromIncreamentalBean(item);
					if(ic != null)
					{
						FlightInlandCityDBHelper.getDatabaseHelper(context).updateSingleData(ic);
					}
				}
				
			}
		}
		if(NullU.isNotNull(data.getStations()) && data.getStations().size() > 0)
		{
			for(MobileTrainStation item : data.getStations())
			{
				// Same enabled rule as for airports; the boolean returned by updateStation is
				// discarded.
				if(!"Y".equals(item.getEnabledFlag()))
				{
					continue;
				}
				DBHelper.getDatabaseHelper(context).updateStation(item);
			}
			
		}
		
		
	}
	
	
	//国内航班
	private InlandFlightCity getInlandFlightCityFromIncreamentalBean(MobileFbpNtAirport port)
	{
		InlandFlightCity city = null;
		// City name, city code, airport name, airport code, pinyin and short pinyin are required;
		// the English name is optional here.
		if(port == null 
				|| port.getCityName() == null
				|| port.getCityCode() == null
				|| port.getAirportName() == null
				|| port.getAirportCode() == null
				|| port.getCityShortPinyin() == null     //拼音简拼
				|| port.getCityPinyin() == null)   //拼音
		{
			return city;
		}
		
		city = new InlandFlightCity();
		city.setCityName(port.getCityName());
		city.setCityCode(port.getCityCode());
		city.setAirportCode(port.getAirportCode());
		city.setCityAirportName(port.getAirportName());
		
		if(port.getEnglishName() != null)
		{
			city.setCityNameEN(port.getEnglishName());
		}
		if(NullU.isNotNull(port.getCityPinyin()))
		{
			city.setCityNamePY(port.getCityPinyin());
		}
		if(NullU.isNotNull(port.getCityShortPinyin()))
		{
			city.setCityNameJP(port.getCityShortPinyin());
		}
		// The first letter is the upper-cased first character of the short pinyin, e.g. bj gives
		// B; an empty short pinyin leaves it unset.
		if(!port.getCityShortPinyin().isEmpty())
		{
			city.setFirstLetter(port.getCityShortPinyin().substring(0, 1).toUpperCase());
		}
		L.i("inland city cName:" + city.getCityName());
		return city;
		
	}
	
	//国外航班
	private OverseaFlightCity getOverseasFlightCityFromIncreamentalBean(MobileFbpNtAirport port)
	{
		OverseaFlightCity city = null;
		// Unlike the inland conversion, the English name is also required, so it is copied below
		// without a check.
		if(port == null 
				|| port.getCityName() == null
				|| port.getCityCode() == null
				|| port.getAirportName() == null
				|| port.getAirportCode() == null
				|| port.getEnglishName() == null
				|| port.getCityShortPinyin() == null //拼音简拼
				|| port.getCityPinyin() == null)   //拼音
		{
			return city;
		}
		
		city = new OverseaFlightCity();
		city.setCityName(port.getCityName());
		city.setCityCode(port.getCityCode());
		city.setAirportCode(port.getAirportCode());
		city.setCityAirportName(port.getAirportName());
		
		city.setCityNameEN(port.getEnglishName());
		city.setCityNamePY(port.getCityPinyin());
		city.setCityNameJP(port.getCityShortPinyin());
		
		if(!port.getCityShortPinyin().isEmpty())
		{
			city.setFirstLetterPY(port.getCityShortPinyin().substring(0, 1).toUpperCase());
		}

		L.i("overseas city cName:" + city.getCityName());
		return city;
	}

}
