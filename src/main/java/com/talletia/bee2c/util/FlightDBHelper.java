/*
 * Stores history city names in a single-column table of flight.db and avoids duplicates by
 * querying each name before inserting it. The insert methods leave the writable database open in
 * the shared database field. getHistoryCitys closes it after reading, and closeDb closes it on
 * demand.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FlightDBHelper extends SQLiteOpenHelper {

	private static String DATABASE_NAME = "flight.db";// 数据库
	private static String DATEBASE_TABLE_NAME = "tbl_flight_city";// 历史城市表

	private static String DATABASE_COL_NAME = "history_city";// 历史城市列
	private SQLiteDatabase database;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public FlightDBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	private static FlightDBHelper mDatabaseHelper;

	public static FlightDBHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new FlightDBHelper(context);
		}
		return mDatabaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + DATEBASE_TABLE_NAME
				+ " (" + DATABASE_COL_NAME + " VARCHAR)";
		db.execSQL(sql);
	}

	/**
	 * Drops the table and recreates it, so every saved city is lost on a version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + DATEBASE_TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * 插入一条数据
	 */
	public boolean insertSingleCity(String cityName) {
		// True only when the name was newly inserted; an existing name or an exception gives
		// false.
		boolean success = false;
		try {
			database = getWritableDatabase();
			Cursor c = database.query(DATEBASE_TABLE_NAME, null,
					DATABASE_COL_NAME + "= ? ", new String[] { cityName },
					null, null, null);
			boolean exists = c.getCount() > 0;
			c.close();
			if (exists) {
				// 已经存在，返回false
				success = false;
			} else {
				// 不存在，将其插入
				ContentValues values = new ContentValues();
				values.put(DATABASE_COL_NAME, cityName);
				database.insert(DATEBASE_TABLE_NAME, DATABASE_COL_NAME, values);
				success = true;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	public boolean insertCitys(List<String> mCityNames) {
		boolean success = false;
		try {
			database = getWritableDatabase();
			// Each name is checked against rows inserted earlier in this same loop, so A, B, A on
			// an empty table adds two rows.
			for (int i = 0; i < mCityNames.size(); i++) {
				Cursor c = database.query(DATEBASE_TABLE_NAME, null,
						DATABASE_COL_NAME + "= ? ",
						new String[] { mCityNames.get(i) }, null, null, null);
				boolean exists = c.getCount() > 0;
				c.close();
				if (exists) {
					// 库中已经存在，跳过本次循环
					continue;
				} else {
					// 不存在，将其插入
					ContentValues values = new ContentValues();
					values.put(DATABASE_COL_NAME, mCityNames.get(i));
					database.insert(DATEBASE_TABLE_NAME, DATABASE_COL_NAME, values);
				}
			}
			// Reached once the loop finishes, so this is true even when every name already
			// existed; after an exception, names handled earlier stay stored because no
			// transaction wraps the loop.
			success = true;
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * 获得历史城市名称
	 * 
	 * @return
	 */
	public List<String> getHistoryCitys() {
		List<String> citys = new ArrayList<String>();
		try {
			database = getReadableDatabase();
			// No ordering clause, so names come back in the order SQLite returns them.
			Cursor cursor = database.query(DATEBASE_TABLE_NAME, null, null,
					null, null, null, null);
			L.i("查询到常用飞机场城市数量：" + cursor.getCount());
			while (cursor.moveToNext()) {
				String city = cursor.getString(cursor
						.getColumnIndex(DATABASE_COL_NAME));
				citys.add(city);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return citys;
	}

	public void closeDb() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
