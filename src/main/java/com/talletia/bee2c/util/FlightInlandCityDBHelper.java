/*
 * Reads and writes domestic flight cities in the flight_city table of the shared bee2c.db file,
 * turning rows into InlandFlightCity objects. Each query method opens a readable database into the
 * shared database field and runs a distinct query filtered to countryID 1. It maps the rows
 * through getInlandCityFromCursor and closes the database before returning, so no connection stays
 * open between calls. updateSingleData writes one city back, first looking it up by airport code
 * to choose between update and insert. Callers normally reach the helper through the static
 * instance from getDatabaseHelper.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.bee2c.newcitylist.entity.InlandFlightCity;

import java.util.ArrayList;
import java.util.List;

public class FlightInlandCityDBHelper extends SQLiteOpenHelper{
	
	/**
	 * Holds whichever connection the last method opened; each method replaces it and closes it
	 * itself, and closeDb closes it only if it is still open.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Built lazily from the first Context passed to getDatabaseHelper; contexts passed on later
	 * calls are ignored.
	 */
	private static FlightInlandCityDBHelper mDatabaseHelper;
	
	private static String DATABASE_NAME = "bee2c.db";	// 数据库名
	private static String DATEBASE_TABLE_NAME = "flight_city";	// 表名
	private static String CITY_NAME = "cityName";	// 普通话城市名
	private static String CITY_NAME_EN = "cityNameEN";	// 英文城市名
	private static String CITY_NAME_PY = "cityNamePY";	// 拼音城市名
	private static String CITY_NAME_JP = "cityNameJP";	// 日文城市名
	private static String CITY_CODE = "cityCode";	// 代码
	private static String HOT_FLAG = "hotFlag";	// 热门 小的排前面
	private static String WEIGHT_FLAG = "weightFlag";	// 权重
	private static String FIRST_LETTER = "firstLetter";	// 首字母
	private static String COUNTRY_ID = "countryID";	// 国家ID
	private static String AIRPORT_CODE = "airportCode"; // 机场三码
	private static String AIRPORT_NAME = "airportName"; // 机场名称
	
	public FlightInlandCityDBHelper(Context context) {
		// Opens bee2c.db at version 1, the same file name and version the history helper uses.
		super(context, DATABASE_NAME, null, 1);
	}
	
	public static FlightInlandCityDBHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new FlightInlandCityDBHelper(context);
		}
		return mDatabaseHelper;
	}
	
	/**
	 * 
	 * getHotCitys:(搜索常用城市).<br/>
	 *
	 * @return 城市列表
	 */
	public List<InlandFlightCity> getHotCitys() {
		
		List<InlandFlightCity> citys = new ArrayList<InlandFlightCity>();
		database = this.getReadableDatabase();
		// Grouping by cityName gives one row per city name; only rows with hotFlag below 100 are
		// kept, and ordering by hotFlag ascending puts the smallest values first.
		Cursor cursor = database.query(true,
				DATEBASE_TABLE_NAME, 
				new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG},
				HOT_FLAG + "<? and " + COUNTRY_ID + " = ?",
				new String[]{String.valueOf(100),"1"},
				CITY_NAME, 
				null, 
				HOT_FLAG, 
				null);
		
		L.i("查询到常用飞机城市数量：" + cursor.getCount());
		
		// A row that fails to map is printed and skipped, so the list can be shorter than the
		// count logged above.
		while (cursor.moveToNext()) {
			try {
				InlandFlightCity city = getInlandCityFromCursor(cursor);
				citys.add(city);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		database.close();
		return citys;
		
	}
	
	
	/**
	 * 
	 * getInlandCitys:(查询全部国内机票城市).<br/>
	 *
	 * @return 城市列表
	 */
	public List<InlandFlightCity> getInlandCitys() {
		
		List<InlandFlightCity> citys = new ArrayList<InlandFlightCity>();
		database = this.getReadableDatabase();
		// Grouped by city name and ordered by the pinyin column, so the list comes back in pinyin
		// order.
		Cursor cursor = database.query(true,
						DATEBASE_TABLE_NAME, 
						new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG}, 
						COUNTRY_ID + "=? ",
						new String[]{"1"},
						CITY_NAME, 
						null,
						CITY_NAME_PY,
						null);
		
		L.i("查询到常用飞机城市数量：" + cursor.getCount());
		
		while (cursor.moveToNext()) {
			try {
				InlandFlightCity city = getInlandCityFromCursor(cursor);
				citys.add(city);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		database.close();
		return citys;
		
	}
	
	/**
	 * 
	 * getSingleInlandCity:(根据城市名精确匹配城市).<br/>
	 *
	 * @param cityNameCN 城市名
	 * @return 城市
	 */
	public InlandFlightCity getSingleInlandCity(String cityNameCN) {
		
		InlandFlightCity city = null;
		// A blank name skips the query and returns null.
		if(!StringU.isBlank(cityNameCN)) {
			database = this.getReadableDatabase();
			Cursor cursor = database.query(true,
					DATEBASE_TABLE_NAME, 
					new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG}, 
					CITY_NAME + "=? and " + COUNTRY_ID + " =?",
					new String[]{cityNameCN, "1"},
					CITY_NAME, 
					null, 
					null, 
					null);
			
			// When several rows match, the last one read wins; no match leaves city null.
			while (cursor.moveToNext()) {
				city = getInlandCityFromCursor(cursor);
			}
			cursor.close();
			database.close();
		}
		return city;
	}

	/**
	 * 
	 * @Title: getSingleInlandCityFromAirportCode
	 * @Description: 根据机场三码获取城市
	 * @param airportCode
	 * @return InlandFlightCity
	*/
	public InlandFlightCity getSingleInlandCityFromAirportCode(String airportCode) {
		
		InlandFlightCity city = null;
		if(!StringU.isBlank(airportCode)) {
			database = this.getReadableDatabase();
			Cursor cursor = database.query(true,
					DATEBASE_TABLE_NAME, 
					new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG}, 
					AIRPORT_CODE + "=? and " + COUNTRY_ID + " =? ",
					new String[]{airportCode, "1"},
					CITY_NAME, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				city = getInlandCityFromCursor(cursor);
			}
			cursor.close();
			database.close();
		}
		return city;
	}
	
	/**
	 * 
	 * @Title: isInlandCity
	 * @Description: 本地数据库是否有该城市
	 * @param cityNameCN
	 * @return boolean
	 * @throws IllegalArgumentException 城市名为空时
	*/
	public boolean isInlandCity(String cityNameCN) {
		// Unlike the lookup methods, a blank name is rejected with IllegalArgumentException rather
		// than answered with null or false.
		if (StringU.isBlank(cityNameCN)) {
			throw new IllegalArgumentException("查询条件不能为空！");
		}
		InlandFlightCity city = null;
		database = this.getReadableDatabase();
		Cursor cursor = database.query(true,
				DATEBASE_TABLE_NAME, 
				new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG, COUNTRY_ID}, 
				CITY_NAME + "=? and " + COUNTRY_ID + "=? ",
				new String[]{cityNameCN,"1"},
				CITY_NAME, 
				null, 
				null, 
				null);
		
		while (cursor.moveToNext()) {
			city = getInlandCityFromCursor(cursor);
		}
		cursor.close();
		database.close();
		
		// True when at least one row matched the name within countryID 1.
		if (city == null) return false;
		return true;
		
	}

	/**
	 * Same check as isInlandCity but matched on cityCode; a blank code also throws
	 * IllegalArgumentException.
	 */
	public boolean isInlandCityFromCityCode(String cityCode) {
		if (StringU.isBlank(cityCode)) {
			throw new IllegalArgumentException("查询条件不能为空！");
		}
		InlandFlightCity city = null;
		database = this.getReadableDatabase();
		Cursor cursor = database.query(true,
				DATEBASE_TABLE_NAME, 
				new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG, COUNTRY_ID}, 
				CITY_CODE + "=? and " + COUNTRY_ID + "=? ",
				new String[]{cityCode,"1"},
				CITY_NAME, 
				null, 
				null, 
				null);
		
		while (cursor.moveToNext()) {
			city = getInlandCityFromCursor(cursor);
		}
		cursor.close();
		database.close();
		if (city == null) return false;
		return true;
	}
	
	/**
	 * 
	 * @Title: getSingleInlandCityFromCityCode
	 * @Description: 根据城市码获取城市
	 * @param cityCode
	 * @return InlandFlightCity
	*/
	public InlandFlightCity getSingleInlandCityFromCityCode(String cityCode) {
		
		InlandFlightCity city = null;
		if(!StringU.isBlank(cityCode)) {
			database = this.getReadableDatabase();
			Cursor cursor = database.query(true,
					DATEBASE_TABLE_NAME, 
					new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG}, 
					CITY_CODE + "=? and " + COUNTRY_ID + " = ? ",
					new String[]{cityCode,"1"},
					CITY_NAME, 
					null, 
					null, 
					null);
			while (cursor.moveToNext()) {
				city = getInlandCityFromCursor(cursor);
			}
			cursor.close();
			database.close();
		}
		return city;
	}
	
	/**
	 * 
	 * getCityCodeFromCityName: (根据城市名称获得城市code).<br/>
	 *
	 * @param cityChnName
	 * @return 城市code
	 */
	public String getCityCodeFromCityName(String cityChnName) {
		String cityCode = null;
		if(!NullU.isNull(cityChnName)) {
			database = this.getReadableDatabase();
			// Grouping by cityCode yields one row per distinct code for the name; if more than one
			// exists, the code from the last row read is returned.
			Cursor cursor = database.query(true, 
					DATEBASE_TABLE_NAME, 
					new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG, FIRST_LETTER, HOT_FLAG},
					CITY_NAME + "=? and " + COUNTRY_ID + "=?",
					new String[]{cityChnName, "1"},
					CITY_CODE,
					null,
					null,
					null);
			
			while (cursor.moveToNext()) {
				cityCode = cursor.getString(cursor.getColumnIndex(CITY_CODE));
			}
			cursor.close();
			database.close();
		}
		return cityCode;
	}
	
	/**
	 * 
	 * getInlandCityFromCursor:(从数据库中获取城市).<br/>
	 *
	 * @param cursor
	 * @return 城市
	 */
	private InlandFlightCity getInlandCityFromCursor(Cursor cursor) {
		
		// Reads the eight columns that every query in this class projects, so a new query must
		// include all of them; airport code and name are not copied, so returned cities leave them
		// unset.
		InlandFlightCity city = new InlandFlightCity();
		city.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
		city.setCityNamePY(cursor.getString(cursor.getColumnIndex(CITY_NAME_PY)));
		city.setCityNameEN(cursor.getString(cursor.getColumnIndex(CITY_NAME_EN)));
		city.setCityNameJP(cursor.getString(cursor.getColumnIndex(CITY_NAME_JP)));
		city.setCityCode(cursor.getString(cursor.getColumnIndex(CITY_CODE)));
		city.setWeightFlag(cursor.getInt(cursor.getColumnIndex(WEIGHT_FLAG)));
		city.setFirstLetter(cursor.getString(cursor.getColumnIndex(FIRST_LETTER)));
		city.setHotFlag(cursor.getFloat(cursor.getColumnIndex(HOT_FLAG)));

		
		return city;
	}
	
	/**
	 * 
	 * updateSingleData:(接收单条新数据).<br/>
	 *
	 * @param city
	 * @return boolean
	 */
	public boolean updateSingleData(InlandFlightCity city) {
		
		int result = -1;
		// A null city returns false without opening the database.
		if(null == city) {
			return false;
		}
		
		try {
			ContentValues contentValues = new ContentValues();
			// Null fields are left out of the values, so an update keeps the stored column instead
			// of overwriting it with null.
			if(null != city.getCityName()) {
				contentValues.put(CITY_NAME, city.getCityName());
			}
			if(null != city.getCityNameEN()) {
				contentValues.put(CITY_NAME_EN, city.getCityNameEN());
			}
			if(null != city.getCityNameJP()) {
				contentValues.put(CITY_NAME_JP, city.getCityNameJP());
			}
			if(null != city.getCityNamePY()) {
				contentValues.put(CITY_NAME_PY, city.getCityNamePY());
			}
			if(null != city.getCityCode()) {
				contentValues.put(CITY_CODE, city.getCityCode());
			}
			// Zero weight and hot flags are replaced, which also changes the caller's object: a
			// new city with both at 0 is stored with weightFlag 9999 and hotFlag 2000, which keeps
			// it out of getHotCitys because that query needs hotFlag below 100.
			if(0 == city.getWeightFlag()) {
				city.setWeightFlag(9999);
			}
			contentValues.put(WEIGHT_FLAG, city.getWeightFlag());
			if(0 == city.getHotFlag()) {
				city.setHotFlag(2000);
			}
			contentValues.put(HOT_FLAG, city.getHotFlag());
			if(null != city.getAirportCode()) {
				contentValues.put(AIRPORT_CODE, city.getAirportCode());
			}
			if(null != city.getCityAirportName()) {
				contentValues.put(AIRPORT_NAME, city.getCityAirportName());
			}
			if(null != city.getFirstLetter()) {
				contentValues.put(FIRST_LETTER, city.getFirstLetter());
			}
		
			// The lookup closes the shared database when it finishes, so the connection is opened
			// again only after it; a null airport code makes the lookup return null and sends the
			// city down the insert path.
			InlandFlightCity tempCity = getSingleInlandCityFromAirportCode(city.getAirportCode());
			database = this.getReadableDatabase();
			// 如果以前有,更新
			if(tempCity != null) {
				// Existing rows keep their stored ranking: hot and weight values are removed
				// before updating the row whose airportCode matches.
				contentValues.remove(HOT_FLAG);
				contentValues.remove(WEIGHT_FLAG);
				result = database.updateWithOnConflict(DATEBASE_TABLE_NAME, contentValues, AIRPORT_CODE + " =? " , new String[]{city.getAirportCode()}, SQLiteDatabase.CONFLICT_REPLACE);
			// 如果以前没有,新增
			}else{
				// New rows are tagged countryID 1 so the queries above, which all filter on it,
				// can find them.
				contentValues.put(COUNTRY_ID, 1);
				result = (int)database.insertWithOnConflict(DATEBASE_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		
		L.i("result :" +  result);
		// update returns the number of affected rows and insert the new row ID or -1, so zero or
		// below means nothing was written, including when an exception left result at -1.
		if(0 >= result) {
			/* 更新失败 */
			return false;
		} else {
			/* 更新成功 */
			return true;
		}
		
	}
	
	/**
	 * 
	 * closeDb:(关闭数据库).<br/>
	 */
	public void closeDb() {
		// Each method already closes its own connection, so this acts only when a call opened one
		// and did not reach its close.
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
		}
	}

	/**
	 * Creates nothing, so the queries here depend on flight_city already existing in bee2c.db.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}

}
