/*
 * Keeps a search history of city names, each with a count, in the flight_city_history table of
 * bee2c.db and returns them as CityHistory objects. Reads go through getRDatabase and writes
 * through getWDatabase. Both store the connection in the shared database field and create the
 * table if it is absent before any query runs. insertSingleInlandCityHis looks a name up first,
 * then either raises its count through addSearchCount or inserts it with count 1; each public
 * query or insert closes the connection before returning.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.etc.model.mobile.CityHistory;

import java.util.ArrayList;
import java.util.List;

public class FlightInlandHisCityDBHelper extends SQLiteOpenHelper{
	
	/**
	 * Last opened connection, replaced by each call and closed by that call.
	 */
	private SQLiteDatabase database;
	
	private static FlightInlandHisCityDBHelper mDatabaseHelper;
	
	private static String DATABASE_NAME = "bee2c.db";	// 数据库名
	private static String DATEBASE_TABLE_NAME = "flight_city_history";	// 表名
	private static String CITY_NAME = "cityName";	// 普通话城市名
	private static String SEARCH_COUNT = "searchCount";	// 搜索次数
	
	public FlightInlandHisCityDBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}
	
	public static FlightInlandHisCityDBHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new FlightInlandHisCityDBHelper(context);
		}
		return mDatabaseHelper;
	}
	
	/**
	 * 
	 * getHisCitys:(查询历史城市，按搜索次数降序).<br/>
	 *
	 * @return 城市列表
	 */
	public List<CityHistory> getHisCitys() {
		
		List<CityHistory> citys = new ArrayList<CityHistory>();
		getRDatabase();
		// Grouped by name and ordered by searchCount descending, so the most searched cities come
		// first.
		Cursor cursor = database.query(true,
				DATEBASE_TABLE_NAME, 
				new String[]{CITY_NAME, SEARCH_COUNT},
				null,
				null,
				CITY_NAME, 
				null, 
				SEARCH_COUNT + " desc", 
				null);
		
		L.i("查询到常用飞机城市数量：" + cursor.getCount());
		
		while (cursor.moveToNext()) {
			try {
				CityHistory city = getHisCityFromCursor(cursor);
				citys.add(city);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		database.close();
		return citys;
		
	}
	
	private void getRDatabase() {
		database = this.getReadableDatabase();
		// Both helpers open bee2c.db at version 1, so only the one that opens the file first runs
		// its onCreate; creating the table here on every open keeps these queries working even
		// when the other helper's empty onCreate was the one that ran.
		createTableIfNotexists();
	}
	
	private void createTableIfNotexists() {
		String sqlCmd = "create table if not exists " + DATEBASE_TABLE_NAME
				+ "(" 
				+ CITY_NAME + " varchar(20), "
				+ SEARCH_COUNT + " integer"
				+ ")";
		database.execSQL(sqlCmd);
	}
	
	private void getWDatabase() {
		database = this.getWritableDatabase();
		createTableIfNotexists();
	}

	/**
	 * 
	 * getSingleInlandCity:(精确匹配).<br/>
	 *
	 * @param cityNameCN 
	 * @return 城市
	 */
	public CityHistory getSingleInlandCity(String cityNameCN) {
		
		CityHistory city = null;
		if(!StringU.isBlank(cityNameCN)) {
			getRDatabase();
			Cursor cursor = database.query(true,
					DATEBASE_TABLE_NAME, 
					new String[]{CITY_NAME, SEARCH_COUNT}, 
					CITY_NAME + "=? " ,
					new String[]{cityNameCN},
					CITY_NAME, 
					null, 
					null, 
					null);
			
			// The last matching row wins; a blank or unknown name gives null.
			while (cursor.moveToNext()) {
				city = getHisCityFromCursor(cursor);
			}
			cursor.close();
			database.close();
		}
		return city;
	}

	/**
	 * 
	 * @Title: insertSingleInlandCityHis
	 * @Description: 添加单个历史城市
	 * @param cityName
	 * @return boolean
	*/
	public boolean insertSingleInlandCityHis(String cityName) {
	
		boolean result = false;
		if (StringU.isBlank(cityName)) {
			return result;
		}
		// The lookup closes the shared connection, so the writable one is opened only after it
		// returns.
		CityHistory his = getSingleInlandCity(cityName);
		getWDatabase();
		// 历史存在
		if (his != null) {
			// For a name already stored, the count is raised by one, for example from 3 to 4.
			if (addSearchCount(database, cityName, his.getSearchCount()) == true) {
				database.close();
				result = true;
			} else {
				database.close();
			}
		} else {
			ContentValues values = new ContentValues();
			values.put(CITY_NAME, cityName);
			// The first search of a name starts its count at 1.
			values.put(SEARCH_COUNT, 1);
			long r = database.insert(DATEBASE_TABLE_NAME, null, values);
			// insert returns the new row ID, or -1 on failure.
			if(r >= 0) {
				database.close();
				result = true;
			} else {
				database.close();
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @Title: addSearchCount
	 * @Description: 给已存在的城市添加搜索次数
	 * @param db
	 * @param name
	 * @param count 当前搜索次数
	 * @return boolean
	*/
	private boolean addSearchCount(SQLiteDatabase db, String name, int count) {
		
		ContentValues values = new ContentValues();
		values.put(SEARCH_COUNT, count + 1);
		
		// update returns the number of rows changed; any non-negative result, zero included, is
		// reported as success.
		int result = db.update(DATEBASE_TABLE_NAME, values, CITY_NAME + "=? ", new String[] {name});
		if(result >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * getHisCityFromCursor:(从数据库中获取城市).<br/>
	 *
	 * @param cursor
	 * @return 城市
	 */
	private CityHistory getHisCityFromCursor(Cursor cursor) {
		
		CityHistory city = new CityHistory();
		city.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
		city.setSearchCount(cursor.getInt(cursor.getColumnIndex(SEARCH_COUNT)));
		
		return city;
	}
	
	/**
	 * 
	 * closeDb:(关闭数据库).<br/>
	 */
	public void closeDb() {
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
		}
	}

	/**
	 * Runs only when SQLiteOpenHelper creates bee2c.db through this helper; it uses the same
	 * schema as createTableIfNotexists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlCmd = "create table if not exists " + DATEBASE_TABLE_NAME
				+ "(" 
				+ CITY_NAME + " varchar(20), "
				+ SEARCH_COUNT + " integer"
				+ ")";
		db.execSQL(sqlCmd);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only the history table and rebuilds it, so all stored search counts are lost.
		db.execSQL("DROP TABLE IF EXISTS " + DATEBASE_TABLE_NAME);
		onCreate(db);
	}

}
