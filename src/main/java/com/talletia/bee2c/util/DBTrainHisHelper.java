/*
 * Keeps a history_station table of searched city names with a search count, in the same
 * train_station_v3.db file that DBHelper uses. onCreate runs only when that file is first created,
 * which may happen through DBHelper, whose onCreate creates nothing, so getRdDb reissues the
 * create-if-not-exists statement on every open. insertTrainStationHistory leaves the database
 * open, while getTrainHisCitys closes it through closeDb.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.talletia.etc.model.mobile.CityHistory;

import java.util.ArrayList;
import java.util.List;

public class DBTrainHisHelper extends SQLiteOpenHelper{

	private SQLiteDatabase database;
	private static String DATABASE_NAME="train_station_v3.db";//数据库
	private static String HISTORY_TABLE_NAME="history_station";//历史站点表
	private static String CITY_NAME="cityName";
	private static String SEARCH_COUNT="searchCount";
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public DBTrainHisHelper(Context context) {
	   super(context, DATABASE_NAME, null, 1);
	
	}
	
	private static DBTrainHisHelper mDatabaseHelper;	
	public static DBTrainHisHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DBTrainHisHelper(context);
		}
		return mDatabaseHelper;
	}
	

	
	/**
	 * 获得火车搜索历史城市数据
	 * @return
	 */
	public List<CityHistory> getTrainHisCitys()
	{
		List<CityHistory> stations=new ArrayList<CityHistory>();
		getRdDb();
		// No ordering clause, so rows come back in the order SQLite returns them.
		Cursor cursor=database.query(HISTORY_TABLE_NAME, null,
				null, null, null, null, null);
		L.i("得到车站库条数"+cursor.getCount());
		while(cursor.moveToNext())
		{
			CityHistory t=getCityHisFromCursor(cursor);
			stations.add(t);
		}
		cursor.close();
		closeDb();
		return stations;
	}
	/**
	 * Returns null, not a partly filled object, when a column cannot be read.
	 */
	private CityHistory getCityHisFromCursor(Cursor c)
	{
		CityHistory t=null;
		try {
			t=new CityHistory();
			t.setCityName(c.getString(c.getColumnIndex(CITY_NAME)));
			t.setSearchCount(c.getInt(c.getColumnIndex(SEARCH_COUNT)));
			
		} catch (Exception e) {
			e.printStackTrace();
			t=null;
		}
		return t;
		
	}
	public boolean insertTrainStationHistory(String cityName)
	{
		// An empty or null name throws rather than returning false.
		if(TextUtils.isEmpty(cityName))
		{
			throw new IllegalArgumentException("插入的城市名不能为空！");
		}
		getRdDb();
		createDb();
		Cursor c=database.query(HISTORY_TABLE_NAME, null,
				CITY_NAME+"=? ", new String[]{cityName}, null, null, null);
		// An existing row with count 3 is rewritten to 4; a row whose count is below 1 leaves that
		// row as is and inserts an extra row with count 1.
		if(c.getCount()>0)
		{
			//更新的次数+1
			while(c.moveToNext())
			{
				CityHistory city=getCityHisFromCursor(c);
				if(city.getSearchCount()>=1)
				{
					// The update matches every row with this name, so duplicate rows all receive
					// the same new count.
					addCitySearchCount(cityName, city.getSearchCount()+1);	
				}
				else{
					//新增城市
					insertCity(cityName);
				}
			}
		}
		else{
			//新增城市
			insertCity(cityName);
		}
		
		// Only the cursor is closed; the writable database stays open until closeDb is called.
		c.close();
		return true;
		
	}
	
	private void insertCity(String cityName)
	{
		ContentValues values=new ContentValues();
		values.put(SEARCH_COUNT, 1);
		values.put(CITY_NAME, cityName);
		database.insert(HISTORY_TABLE_NAME, null, values);
	}
	
	private void addCitySearchCount(String cityName,int count)
	{
		ContentValues values=new ContentValues();
		values.put(SEARCH_COUNT, count);
		database.update(HISTORY_TABLE_NAME, values, CITY_NAME+" =? ", new String[]{cityName});
	}
	/**
	 * Opens the writable database and then makes sure the history table exists, since another
	 * helper may have created the file.
	 */
	private void getRdDb() {
		database = getWritableDatabase();
		createDb();
	}

	private void createDb() {
		database.execSQL("create table if not exists "+HISTORY_TABLE_NAME+"("+
				CITY_NAME+" varchar(20), "+SEARCH_COUNT+" integer"+")");
	}
	public void closeDb() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists "+HISTORY_TABLE_NAME+"("+
				CITY_NAME+" varchar(20), "+SEARCH_COUNT+" integer"+")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	

}
