/*
 * Reads and upserts train station rows in the tbl_station table of train_station_v3.db. onCreate
 * and onUpgrade do nothing, so the helper never creates that table and every query needs it to
 * already exist in the file. Each public lookup opens the database into the shared database field,
 * maps rows through getStationFromCursor and closes the database again. updateStation first calls
 * getTrainStationFromTeleCode, which closes the database, then reopens it and picks update or
 * insert by whether that lookup found a row.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.etc.model.mobile.MobileTrainStation;

import java.util.ArrayList;
import java.util.List;

/**
 * 火车站库操作帮助类
 *
 */
public class DBHelper extends SQLiteOpenHelper{
	private SQLiteDatabase database;
	/**
	 * Same file name as DBHelper's sibling DBTrainHisHelper uses, so both helpers read and write
	 * one SQLite file.
	 */
	private static String DATABASE_NAME="train_station_v3.db";//数据库
	private static String TRAIN_TABLE_NAME="tbl_station";//站点表
	private static String CITY_NAME="city_name";
	private static String STATION_ID="station_id";
	private static String STATION_NAME="station_name";
	private static String PINYIN="pinyin";
	private static String SHORT_PINYIN="short_pinyin";
	private static String TELE_CODE="tele_code";
	
	/**
	 * Constructor
	 * @param context
	 */
	public DBHelper(Context context) {
	   super(context, DATABASE_NAME, null, 1);
	
	}
	/**
	 * Created on the first request and then reused, keeping the context passed in that first call.
	 */
	private static DBHelper mDatabaseHelper;	
	public static DBHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DBHelper(context);
		}
		return mDatabaseHelper;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
	
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	
	}
	/**
	 * 获得全部火车站
	 * @return
	 */
	public List<MobileTrainStation> getChinaTrainStations()
	{
		List<MobileTrainStation> stations=new ArrayList<MobileTrainStation>();
		database=getReadableDatabase();
		// No filter, and rows are sorted by the pinyin column.
		Cursor cursor=database.query(TRAIN_TABLE_NAME, null,
				null, null, null, null, PINYIN);
		L.i("得到车站库条数"+cursor.getCount());
		while(cursor.moveToNext())
		{
			MobileTrainStation t=getStationFromCursor(cursor);
			stations.add(t);
		}
		cursor.close();
		database.close();
		return stations;
	}
	
	/**
	 * 根据拼音得到车站
	 * @param pinyin
	 * @return
	 */
	public MobileTrainStation getTrainStation(String pinyin)
	{
		MobileTrainStation t=new MobileTrainStation();
		database=getReadableDatabase();
		Cursor cursor=database.query(TRAIN_TABLE_NAME, null,
				PINYIN+"=? ", new String[]{pinyin}, null, null, null);
		// If several rows share this pinyin, the last one read wins; with no match, the blank
		// station made above is returned, never null.
		while(cursor.moveToNext())
		{
			t=getStationFromCursor(cursor);
		}
		cursor.close();
		closeDb();
		return t;
	}
	
	/**
	 * 根据中文站名获得火车站对象
	 * @param chineseName
	 * @return
	 */
	public MobileTrainStation getTrainStationFromChineseStationName(String chineseName)
	{
		MobileTrainStation t=new MobileTrainStation();
		database=getReadableDatabase();
		Cursor cursor=database.query(TRAIN_TABLE_NAME, null,
				STATION_NAME+"=? ", new String[]{chineseName}, null, null, null);
		while(cursor.moveToNext())
		{
			t=getStationFromCursor(cursor);
		}
		cursor.close();
		closeDb();
		return t;
	}
	
	
	/**
	 * Fills a new station from the cursor's current row; an exception while reading any column is
	 * printed, and the partly filled station is returned instead of being thrown.
	 */
	private MobileTrainStation getStationFromCursor(Cursor cursor)
	{
		MobileTrainStation t=new MobileTrainStation();
		try {
			t.setCity_name(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
			t.setStation_id(cursor.getInt(cursor.getColumnIndex(STATION_ID)));
			t.setStation_name(cursor.getString(cursor.getColumnIndex(STATION_NAME)));
			t.setPinyin(cursor.getString(cursor.getColumnIndex(PINYIN)));
			t.setShort_pinyin(cursor.getString(cursor.getColumnIndex(SHORT_PINYIN)));
			t.setTele_code(cursor.getString(cursor.getColumnIndex(TELE_CODE)));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
		
	}
	/**
	 * 根据车站电报码得到车站
	 * @param teleCode
	 * @return
	 */
	public MobileTrainStation getTrainStationFromTeleCode(String teleCode)
	{
		// Starts as null, unlike the other lookups, so an unknown tele code yields null;
		// updateStation relies on this to choose between update and insert.
		MobileTrainStation t=null;
		database=getReadableDatabase();
		Cursor cursor=database.query(TRAIN_TABLE_NAME, null,
				TELE_CODE+"=? ", new String[]{teleCode}, null, null, null);
		while(cursor.moveToNext())
		{
			t=getStationFromCursor(cursor);
		}
		cursor.close();
		closeDb();
		
		return t;
	}
	
	/**
	 * 火车站信息更新
	 * @param station
	 * @return
	 */
	public boolean updateStation(MobileTrainStation station)
	{
		// Rejects null input, a station without pinyin, or one lacking both getter variants of
		// city name, station name, short pinyin or tele code; either variant of a pair is enough.
		if (station == null 
		     || (NullU.isNull(station.getCity_name()) && NullU.isNull(station.getCityName()) ) 
		     || (NullU.isNull(station.getStation_name()) && NullU.isNull(station.getStationName()))
		     || NullU.isNull(station.getPinyin())
		      || (NullU.isNull(station.getShort_pinyin()) && NullU.isNull(station.getShortPinyin()) )
		      || (NullU.isNull(station.getTele_code()) && NullU.isNull(station.getStationCode()) )) {
			return false;
		}
		
		int result=-1;
		ContentValues values=new ContentValues();
		if(station.getCityName()!=null)
		{
			values.put(CITY_NAME, station.getCityName());
		}
		// Put after the camel-case getter so the underscore getter wins when both are set, e.g.
		// getCityName A and getCity_name B store B.
		if(station.getCity_name()!=null)
		{
			values.put(CITY_NAME, station.getCity_name());
		}
		
		if(station.getStationName()!=null)
		{
			values.put(STATION_NAME, station.getStationName());
		}
		if(station.getStation_name()!=null)
		{
			values.put(STATION_NAME, station.getStation_name());
		}
		if(NullU.isNotNull(station.getPinyin()))
		{
			values.put(PINYIN, station.getPinyin());
		}
		//以值不空的为准
		if(NullU.isNotNull(station.getShortPinyin()))
		{
			values.put(SHORT_PINYIN, station.getShortPinyin());
		}
		if(NullU.isNotNull(station.getShort_pinyin()))
		{
			values.put(SHORT_PINYIN, station.getShort_pinyin());
		}
		if(NullU.isNotNull(station.getStationCode()))
		{
			values.put(TELE_CODE, station.getStationCode());
		}
		if(NullU.isNotNull(station.getTele_code()))
		{
			values.put(TELE_CODE, station.getTele_code());
		}
		try {
			// Key for both the lookup and the update: the tele code if present, otherwise the
			// station code.
			String code = NullU.isNull(station.getTele_code()) ? station.getStationCode() : station.getTele_code();
			MobileTrainStation temp = getTrainStationFromTeleCode(code);
			// The lookup just closed the database through closeDb, so it must be reopened before
			// writing.
			database=getReadableDatabase();
			if(temp != null)//更新
			{
				// Returns the number of rows changed; every row with this tele code receives the
				// new values.
				result=database.updateWithOnConflict(TRAIN_TABLE_NAME, values, TELE_CODE+" =? ", new String[]{code}, SQLiteDatabase.CONFLICT_IGNORE);
			}else{
				// Returns the new row id, or -1 on failure, narrowed to int.
				result=(int) database.insertWithOnConflict(TRAIN_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			database.close();
		}
		L.i("更新火车站数据："+result);
		// False when nothing was updated, the insert failed, or an exception left result at -1.
		return (result == -1 || result == 0) ? false : true ;
		
	}
	
	public void closeDb() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
