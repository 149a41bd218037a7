/*
 * Keeps a per-city search counter in the hotel_city_history table of bee2c.db. insertHotelCity
 * first looks the name up through getHisCityFromCityName, then either raises the stored count
 * through addSearchCount or inserts a new row with count 1; getHistoryCitys reads all rows back.
 * Each open goes through getRDatabase or getWDatabase, which run CREATE TABLE IF NOT EXISTS, so
 * the table appears on first use even if onCreate never ran. The shared database field carries the
 * handle from the lookup into the update, and each public method closes it at the end.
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

/**
 * 酒店城市搜索历史数据库操作类
 */
public class HotelHistoryDBHelper extends SQLiteOpenHelper {

    private static HotelHistoryDBHelper mDatabaseHelper;

    private SQLiteDatabase database;

    private static String DATABASE_NAME = "bee2c.db";

    // 数据库表名 历史搜索
    private static String DATEBASE_TABLE_NAME = "hotel_city_history";

    private static String CITY_NAME = "cityName";        //酒店 城市名称

    private static String SEARCH_COUNT = "searchCount";        //历史搜索 次数

    public HotelHistoryDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * The Context from the first call is kept; later arguments are ignored.
     */
    public static HotelHistoryDBHelper getDatabaseHelper(Context context) {

        if (mDatabaseHelper == null) {

            mDatabaseHelper = new HotelHistoryDBHelper(context);
        }
        return mDatabaseHelper;
    }

    /**
     * 插入一条搜索历史
     * 
     * @param cityName
     *            搜索城市名称
     * @return true插入成功
     */
    public boolean insertHotelCity(String cityName) {

        try {

            CityHistory hisCity = getHisCityFromCityName(cityName);
            // Only a stored count of at least 1 is incremented, e.g. 3 becomes 4; a missing row or
            // a count of 0 or less leads to a fresh row with count 1.
            if (hisCity != null && hisCity.getSearchCount() >= 1) {

                // addSearchCount writes through the database field opened by the lookup just above
                // and does not open one itself.
                addSearchCount(cityName, hisCity.getSearchCount() + 1);
            } else {

                getWDatabase();
                ContentValues values = new ContentValues();
                values.put(CITY_NAME, cityName);
                values.put(SEARCH_COUNT, 1);
                database.insert(DATEBASE_TABLE_NAME, null, values);
            }
            return true;
        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Closes the handle whether the call succeeded or threw, so false is returned only
            // after closing.
            closeDb();
        }
        return false;

    }

    /**
     * Queries by exact name and returns the first match as a CityHistory, or null. The cursor is
     * closed even if reading throws, and the database is left open for the caller.
     */
    private CityHistory getHisCityFromCityName(String cityName) {

        getRDatabase();
        Cursor c = database.query(DATEBASE_TABLE_NAME, null, CITY_NAME
                + "= ? ", new String[] {cityName}, null, null, null);
        CityHistory hisCity;
        try {
            hisCity = getHisCityFromCursor(c);
        } finally {
            c.close();
        }
        return hisCity;

    }

    /**
     * Advances the cursor once, so only the first row is read and any others are ignored; returns
     * null when the cursor is empty.
     */
    private CityHistory getHisCityFromCursor(Cursor cursor) {

        CityHistory hisCity = null;
        if (cursor.moveToNext()) {
            hisCity = new CityHistory();
            hisCity
                    .setCityName(cursor.getString(cursor
                            .getColumnIndex(CITY_NAME)));
            hisCity.setSearchCount(cursor.getInt(cursor
                    .getColumnIndex(SEARCH_COUNT)));
        }
        return hisCity;
    }

    /**
     * update returns the number of rows changed, so an unknown name (0 rows) still gives true;
     * every row with that name gets the same new count.
     */
    private boolean addSearchCount(String cityName, int searchCount) {
        ContentValues values = new ContentValues();
        values.put(SEARCH_COUNT, searchCount);
        int result = database.update(DATEBASE_TABLE_NAME, values, CITY_NAME
                + "=? ", new String[] {cityName});
        return result >= 0;

    }

    /**
     * 获取搜索历史
     */
    public List<CityHistory> getHistoryCitys() {
        // No ORDER BY is given, so rows come back in no defined order; on error the rows read so
        // far are returned.
        List<CityHistory> hisCitys = new ArrayList<CityHistory>();
        Cursor cursor = null;
        try {

            getRDatabase();
            cursor = database.query(DATEBASE_TABLE_NAME, null, null, null,
                    null, null, null);
            L.i("查询到酒店城市历史数量：" + cursor.getCount());
            while (cursor.moveToNext()) {

                CityHistory hisCity = new CityHistory();
                hisCity
                        .setCityName(cursor.getString(cursor
                                .getColumnIndex(CITY_NAME)));
                hisCity.setSearchCount(cursor.getInt(cursor
                        .getColumnIndex(SEARCH_COUNT)));

                hisCitys.add(hisCity);
            }
        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            try {
                if (cursor != null) {

                    cursor.close();
                }
                closeDb();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return hisCitys;
    }

    /**
     * Assigns the shared field before creating the table, because createTableIfNotexists runs its
     * SQL on that field.
     */
    private void getRDatabase() {

        database = getReadableDatabase();
        createTableIfNotexists();

    }

    /**
     * Runs on the current database field, so that field must already hold an open handle.
     */
    private void createTableIfNotexists() {

        // SQL创建表语句
        database.execSQL("create table if not exists " + DATEBASE_TABLE_NAME
                + "(" + CITY_NAME + " varchar(20), " + SEARCH_COUNT
                + " integer)");

    }

    private void getWDatabase() {

        database = getWritableDatabase();
        createTableIfNotexists();

    }

    public void closeDb() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // 此时 database 字段尚未赋值，需使用传入的数据库
        database = db;
        createTableIfNotexists();

    }

    /**
     * Dropping the table discards all search counts before onCreate recreates it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 删除表
        db.execSQL("DROP TABLE IF EXISTS " + DATEBASE_TABLE_NAME);
        onCreate(db);

    }

}
