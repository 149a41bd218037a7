/*
 * Reads and fills a local SQLite table of hotel cities and maps its rows to DomesticHotel objects.
 * All public methods share one database field that each call reassigns from getReadableDatabase or
 * getWritableDatabase. insertCitys, getHotCitys and getCityFromCityName close that handle when
 * done, while getHotels leaves it open. insertCitys skips any city whose name already has a row,
 * and the three readers group by city name so each name comes back at most once. onCreate builds
 * no table, so hotel_city has to be present in bee2c.db before these calls; query errors are
 * printed and give an empty list or null rather than an exception.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.talletia.etc.model.mobile.DomesticHotel;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店数据库操作类
 */
public class HotelDBHelper extends SQLiteOpenHelper {

    /**
     * bee2c.db is opened at version 1 by both this helper and HotelHistoryDBHelper, so both tables
     * live in the same file.
     */
    private static String DATABASE_NAME = "bee2c.db";

    // 数据库表名
    private static String DATEBASE_TABLE_NAME = "hotel_city";

    private static String CITY_NAME = "cityName";        //酒店 城市名称

    private static String CITY_NAME_EN = "cityEName";    //酒店 城市名称英文描述

    private static String CITY_NAME_PY = "cityNamePY";   //酒店 城市名称拼音

    private static String CITY_NAME_JP = "jianPin";      //酒店 城市名称简拼

    private static String IS_HOT = "isHot";              //酒店 是否是热门城市 是:1

    /**
     * Read back with getInt in getDomesticHotelFromCursor but written as a Float in insertCitys;
     * getHotCitys sorts on it ascending.
     */
    private static String HOT_FLAG = "hotFlag";          //酒店 热门度

    private static String FIRST_LETTER = "firstLetter";  //酒店 首字母

    private static String LATITUDE = "latitude";         //纬度

    private static String LONGITUDE = "longitude";       //经度

    /**
     * Holds the last handle opened by any method and is shared across calls; closeDb closes it but
     * leaves the reference in place.
     */
    private SQLiteDatabase database;

    private static HotelDBHelper mDatabaseHelper;

    public HotelDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Lazily creates one shared helper; the Context from the first call is kept and any later
     * Context argument is ignored.
     */
    public static HotelDBHelper getDatabaseHelper(Context context) {

        if (mDatabaseHelper == null) {

            mDatabaseHelper = new HotelDBHelper(context);
        }
        return mDatabaseHelper;
    }

    /**
     * Returns one row per city name because of the GROUP BY on cityName, sorted by pinyin
     * ascending; an empty list comes back if the table is empty or the query throws.
     */
    public List<DomesticHotel> getHotels() {

        List<DomesticHotel> hotels = new ArrayList<DomesticHotel>();

        Cursor cursor = null;
        try {

            database = getReadableDatabase();
            // With distinct=true and grouping on CITY_NAME, two rows with the same name collapse
            // into one, and SQLite picks which row supplies the other columns.
            cursor = database.query(
                    true,
                    DATEBASE_TABLE_NAME,
                    new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, IS_HOT, LATITUDE, LONGITUDE, FIRST_LETTER, HOT_FLAG},
                    null, null, CITY_NAME, null, CITY_NAME_PY, null);

            while (cursor.moveToNext()) {

                DomesticHotel hotel = getDomesticHotelFromCursor(cursor);
                hotels.add(hotel);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }

        return hotels;
    }

    /**
     * Copies six of the nine selected columns; isHot, latitude and longitude are selected but not
     * set on the result. Each column is looked up by name, so it must appear in the query's column
     * list.
     */
    private DomesticHotel getDomesticHotelFromCursor(Cursor cursor) {

        DomesticHotel hotel = new DomesticHotel();
        hotel.setCityName(cursor.getString(cursor
                .getColumnIndex(CITY_NAME)));
        hotel.setCityEName(cursor.getString(cursor
                .getColumnIndex(CITY_NAME_EN)));
        hotel.setCityNamePY(cursor.getString(cursor
                .getColumnIndex(CITY_NAME_PY)));
        hotel.setFirstLetter(cursor.getString(cursor
                .getColumnIndex(FIRST_LETTER)));
        hotel.setHotFlag(cursor.getInt(cursor
                .getColumnIndex(HOT_FLAG)));
        hotel.setJianPin(cursor.getString(cursor
                .getColumnIndex(CITY_NAME_JP)));
        return hotel;
    }

    /**
     * Inserts each city whose name has no row yet and returns true; a null or empty list throws
     * IllegalArgumentException. No transaction wraps the loop, so if a query or insert throws,
     * rows already written stay and false is returned. Each insert happens before the next lookup,
     * so a repeated name is stored once: for names A, B, A the third lookup finds the first row
     * and skips it.
     */
    public boolean insertCitys(List<DomesticHotel> citys) {

        if (citys == null || citys.size() == 0) {
            throw new IllegalArgumentException("插入数据不能为空！");
        }
        Cursor c = null;
        try {

            database = getWritableDatabase();
            for (int i = 0; i < citys.size(); i++) {

                // This query filters on cityName, so getCount counts only rows for citys.get(i).
                if (c != null) {

                    // Closes the previous iteration's cursor before it is replaced, so only one
                    // lookup cursor is open at a time.
                    c.close();
                }
                // A null name is matched with IS NULL because "= ?" never matches NULL in SQL.
                c = database
                        .query(true,
                                DATEBASE_TABLE_NAME,
                                new String[]{
                                        CITY_NAME,
                                        CITY_NAME_EN,
                                        CITY_NAME_JP,
                                        CITY_NAME_PY,
                                        IS_HOT,
                                        LATITUDE,
                                        LONGITUDE,
                                        FIRST_LETTER,
                                        HOT_FLAG},
                                citys.get(i).getCityName() == null ? CITY_NAME + " IS NULL" : CITY_NAME + " =? ",
                                citys.get(i).getCityName() == null ? null : new String[]{citys.get(i).getCityName()},
                                CITY_NAME, null,
                                null, null);

                // A count of 0 means no row has this name yet; only then is the city written.
                if (c.getCount() <= 0) {

                    DomesticHotel city = citys.get(i);
                    ContentValues values = new ContentValues();
                    // Null fields are left out of ContentValues, so those columns get whatever
                    // default the table defines instead of an explicit value.
                    if (city.getCityName() != null) {

                        values.put(CITY_NAME, city.getCityName());
                    }

                    if (city.getCityEName() != null) {

                        values.put(CITY_NAME_EN, city.getCityEName());
                    }

                    if (city.getCityNamePY() != null) {

                        values.put(CITY_NAME_PY, city.getCityNamePY());
                    }
                    values.put(IS_HOT, city.getIsHot());

                    values.put(HOT_FLAG, Float.valueOf(city.getHotFlag()));

                    if (city.getFirstLetter() != null) {

                        values.put(FIRST_LETTER, city.getFirstLetter());
                    }

                    if (city.getJianPin() != null) {
                        values.put(CITY_NAME_JP, city.getJianPin());
                    }

                    if (city.getLatitude() != null) {
                        values.put(LATITUDE, city.getLatitude());
                    }

                    if (city.getLongitude() != null) {
                        values.put(LONGITUDE, city.getLongitude());
                    }

                    database.insert(DATEBASE_TABLE_NAME, null, values);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        } finally {

            try {

                if (c != null) {

                    c.close();
                }
                // Closes the handle after the batch so the next caller reopens it; an exception
                // while closing is printed and does not change the return value.
                database.close();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns rows whose isHot matches the string "1 ", one per city name, sorted by hotFlag
     * ascending; empty when nothing matches or the query fails.
     */
    public List<DomesticHotel> getHotCitys() {

        List<DomesticHotel> hotels = new ArrayList<DomesticHotel>();

        Cursor cursor = null;
        try {

            database = getReadableDatabase();
            cursor = database.query(
                    true,
                    DATEBASE_TABLE_NAME,
                    new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, IS_HOT, LATITUDE, LONGITUDE, FIRST_LETTER, HOT_FLAG},
                    IS_HOT + " =? ", new String[]{"1 "}, CITY_NAME, null, HOT_FLAG, null);

            while (cursor.moveToNext()) {

                DomesticHotel hotCity = getDomesticHotelFromCursor(cursor);
                hotels.add(hotCity);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            try {

                if (cursor != null) {

                    cursor.close();
                }
                database.close();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return hotels;
    }

    /**
     * Looks up one city by exact name; null or empty input throws IllegalArgumentException, and
     * null is returned when nothing matches or the query fails.
     */
    public DomesticHotel getCityFromCityName(String cityName) {

        if (TextUtils.isEmpty(cityName)) {
            throw new IllegalArgumentException("查询的城市名不能为空！");
        }
        DomesticHotel hotel = null;
        Cursor cursor = null;
        try {

            database = getReadableDatabase();
            cursor = database.query(
                    true,
                    DATEBASE_TABLE_NAME,
                    new String[]{CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, IS_HOT, LATITUDE, LONGITUDE, FIRST_LETTER, HOT_FLAG},
                    CITY_NAME + " =? ", new String[]{cityName}, CITY_NAME, null, null, null);

            // Grouping by name yields at most one row, but if several came back the loop would
            // keep the last.
            while (cursor.moveToNext()) {

                hotel = getDomesticHotelFromCursor(cursor);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            try {

                if (cursor != null) {

                    cursor.close();
                }
                // Goes through closeDb, which checks isOpen first, rather than calling close
                // directly as the other readers do.
                closeDb();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return hotel;
    }

    /**
     * Closes the last opened handle only if it is still open, so repeated calls do nothing
     * further; the field itself is not cleared.
     */
    public void closeDb() {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Creates nothing, so a fresh bee2c.db gets no hotel_city table from this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
    }

}
