/*
 * Keeps a per-city search history, a name and a searchCount, in the flight_city_global_history
 * table of the shared bee2c.db file. Reads go through getRDatabase and writes through
 * getWDatabase, and both create the table if it is missing before any statement runs.
 * insertSingleInlandCityHis reads the existing entry first. It then opens a writable database and
 * either raises the count by one or inserts the name with a count of 1. getOverseaHisCitys lists
 * entries with the most searched first.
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

public class FlightOverseaHisCityDBHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = GlobalConst.BEE2C_DATABASES_ASSETS_PATH;
    /**
     * Lazily built singleton; only the first caller's Context is used.
     */
    private static FlightOverseaHisCityDBHelper mDatabaseHelper;
    private static String DATEBASE_TABLE_NAME = "flight_city_global_history";
    private static String CITY_NAME = "cityName";
    private static String SEARCH_COUNT = "searchCount";

    private SQLiteDatabase database;

    public FlightOverseaHisCityDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static FlightOverseaHisCityDBHelper getDatabaseHelper(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new FlightOverseaHisCityDBHelper(context);
        }
        return mDatabaseHelper;
    }

    /**
     * Returns one row per cityName ordered by searchCount descending, so counts 5, 2 and 9 come
     * back as 9, 5, 2. A row that fails to map is skipped.
     */
    public List<CityHistory> getOverseaHisCitys() {
        List<CityHistory> citys = new ArrayList<CityHistory>();
        getRDatabase();
        Cursor cursor = database.query(true, DATEBASE_TABLE_NAME,
                new String[]{CITY_NAME, SEARCH_COUNT,},
                null, null,
                CITY_NAME, null, SEARCH_COUNT + " desc", null);
        L.i("查询到常用飞机城市数量：" + cursor.getCount());
        while (cursor.moveToNext()) {
            try {
                CityHistory city = getOverseaHisFromCursor(cursor);
                citys.add(city);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        database.close();
        return citys;
    }

    /**
     * The table is created on every open because onCreate runs only when the database file is
     * first created. A file that already exists at version 1 would otherwise never get this table.
     */
    private void getRDatabase() {
        database = getReadableDatabase();
        createTableIfNotexists();
    }

    private void createTableIfNotexists() {
        database.execSQL("create table if not exists " + DATEBASE_TABLE_NAME + "(" + CITY_NAME + " varchar(20), "
                + SEARCH_COUNT + " integer)");
    }

    private void getWDatabase() {
        database = getWritableDatabase();
        createTableIfNotexists();
    }

    /**
     * Returns null for a blank name or a name with no entry; duplicates resolve to the last row
     * read.
     */
    public CityHistory getSingleInlandCity(String cityName) {
        CityHistory city = null;
        if (!StringU.isBlank(cityName)) {
            getRDatabase();
            Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                            CITY_NAME, SEARCH_COUNT,},
                    CITY_NAME + "=? ", new String[]{cityName},
                    CITY_NAME, null, null, null);
            while (cursor.moveToNext()) {
                city = getOverseaHisFromCursor(cursor);
            }
            cursor.close();
            database.close();
        }
        return city;
    }

    /**
     * The lookup closes the database, so the writable one is opened only afterwards. An entry with
     * count 3 is updated to 4, and a new name is inserted with count 1. A blank name does nothing
     * and returns false.
     */
    public boolean insertSingleInlandCityHis(String cityName) {
        boolean result = false;
        if (!StringU.isBlank(cityName)) {
            CityHistory his = getSingleInlandCity(cityName);
            getWDatabase();
            if (his != null) {
                if (addSearchCount(database, cityName, his.getSearchCount())) {
                    result = true;
                    database.close();
                } else {
                    database.close();
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(CITY_NAME, cityName);
                values.put(SEARCH_COUNT, 1);
                if (database.insert(DATEBASE_TABLE_NAME, null, values) >= 0) {
                    result = true;
                    database.close();
                } else {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Writes the count read earlier plus one, rather than incrementing in SQL, to every row that
     * has this name.
     */
    private boolean addSearchCount(SQLiteDatabase db, String cityName, int searchCount) {
        ContentValues values = new ContentValues();
        values.put(SEARCH_COUNT, searchCount + 1);
        int rows = db.update(DATEBASE_TABLE_NAME, values, CITY_NAME + "=? ", new String[]{cityName});
        return (rows >= 0) ? true : false;
    }

    /**
     * Both columns must be in the query's projection, or getColumnIndex returns -1 and the read
     * fails.
     */
    private CityHistory getOverseaHisFromCursor(Cursor cursor) {
        CityHistory city = new CityHistory();
        city.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
        city.setSearchCount(cursor.getInt(cursor.getColumnIndex(SEARCH_COUNT)));
        return city;
    }

    public void closeDb() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + DATEBASE_TABLE_NAME + "(" + CITY_NAME + " varchar(20), "
                + SEARCH_COUNT + " integer)");
    }

    /**
     * Dropping and recreating discards all stored history; only this table is touched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DATEBASE_TABLE_NAME);
        onCreate(db);
    }

}
