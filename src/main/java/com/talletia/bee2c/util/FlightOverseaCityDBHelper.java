/*
 * Reads and writes overseas flight cities in the flight_city_global table of the shared bee2c.db
 * file, through one lazily created helper instance. Each query or write method opens a database
 * into the shared database field, runs one statement and then closes it. Every read that builds a
 * city projects the same ten columns and maps each row through getOverseaCityFromCursor.
 * updateSingleData first looks a city up by airport code, then either updates that row or inserts
 * a new one.
 */
package com.talletia.bee2c.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.bee2c.newcitylist.entity.OverseaFlightCity;

import java.util.ArrayList;
import java.util.List;

public class FlightOverseaCityDBHelper extends SQLiteOpenHelper {

    /**
     * The history helper opens this same name, so both tables live in one file.
     */
    private static String DATABASE_NAME = GlobalConst.BEE2C_DATABASES_ASSETS_PATH;
    /**
     * Built by the first getDatabaseHelper call and returned from then on; the Context passed to
     * later calls is ignored.
     */
    private static FlightOverseaCityDBHelper mDatabaseHelper;
    private static String DATEBASE_TABLE_NAME = "flight_city_global";

    private static String CITY_NAME = "cityName";
    private static String CITY_NAME_EN = "cityNameEN";
    private static String CITY_NAME_PY = "cityNamePY";
    private static String CITY_NAME_JP = "cityNameJP";

    private static String CITY_CODE = "cityCode";
    private static String HOT_FLAG = "hotFlag";
    private static String WEIGHT_FLAG = "weightFlag";
    private static String FIRST_LETTER_PY = "firstLetterPY";
    private static String FIRST_LETTER_EN = "firstLetterEN";

    private static String COUNTRY_NAME = "countryName";
    /**
     * updateSingleData writes airportCode and airportName, and getOverseaCityFromAirportCode
     * filters on airportCode, but no query projects either column, so cities read back never carry
     * them.
     */
    private static String AIRPORT_CODE = "airportCode";
    private static String AIRPORT_NAME = "airportName";

    /**
     * Each method reassigns this to a freshly opened database and closes it; closeDb closes
     * whatever is still open.
     */
    private SQLiteDatabase database;

    /**
     * Version 1 with an empty onCreate: nothing here creates flight_city_global, so the table must
     * already exist in the database file.
     */
    public FlightOverseaCityDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public static FlightOverseaCityDBHelper getDatabaseHelper(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new FlightOverseaCityDBHelper(context);
        }
        return mDatabaseHelper;
    }

    /**
     * Returns cities whose hotFlag is below 150, grouped to one row per cityName and ordered by
     * ascending hotFlag. A city saved by updateSingleData with hotFlag 0 is stored with 2000, so
     * it stays out of this list until its flag drops below 150.
     */
    public List<OverseaFlightCity> getHotCitys() {
        List<OverseaFlightCity> citys = new ArrayList<OverseaFlightCity>();
        database = getReadableDatabase();
        Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                        CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG,
                        FIRST_LETTER_PY, FIRST_LETTER_EN, HOT_FLAG, COUNTRY_NAME,},
                HOT_FLAG + "<? ", new String[]{String.valueOf(150)},
                CITY_NAME, null, HOT_FLAG, null);
        L.i("查询到常用飞机城市数量：" + cursor.getCount());
        while (cursor.moveToNext()) {
            // A row that fails to map is printed and skipped, so one bad row does not empty the
            // whole list.
            try {
                OverseaFlightCity city = getOverseaCityFromCursor(cursor);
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
     * Uses the same columns as getHotCitys but no filter: every city, one row per cityName,
     * ordered by the pinyin name column.
     */
    public List<OverseaFlightCity> getOverseaCitys() {
        List<OverseaFlightCity> citys = new ArrayList<OverseaFlightCity>();
        database = getReadableDatabase();
        Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                        CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG,
                        FIRST_LETTER_PY, FIRST_LETTER_EN, HOT_FLAG, COUNTRY_NAME,},
                null, null,
                CITY_NAME, null, CITY_NAME_PY, null);
        L.i("查询到常用飞机城市数量：" + cursor.getCount());
        while (cursor.moveToNext()) {
            try {
                OverseaFlightCity city = getOverseaCityFromCursor(cursor);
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
     * Returns null for a blank name or no match. There is no order, so with duplicate names the
     * loop keeps whichever matching row SQLite returns last. A mapping failure here is not caught.
     */
    public OverseaFlightCity getSingleOverseaCity(String cityName) {
        OverseaFlightCity city = null;
        if (!StringU.isBlank(cityName)) {
            database = getReadableDatabase();
            Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                            CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG,
                            FIRST_LETTER_PY, FIRST_LETTER_EN, HOT_FLAG, COUNTRY_NAME,},
                    CITY_NAME + "=? ", new String[]{cityName},
                    null, null, null, null);
            while (cursor.moveToNext()) {
                city = getOverseaCityFromCursor(cursor);
            }
            cursor.close();
            database.close();
        }
        return city;
    }

    /**
     * Same lookup keyed on cityCode: a blank code or no row gives null, and duplicates resolve to
     * the last row read.
     */
    public OverseaFlightCity getSingleOverseaCityFromCityCode(String cityCode) {
        OverseaFlightCity city = null;
        if (!StringU.isBlank(cityCode)) {
            database = getReadableDatabase();
            Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                            CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG,
                            FIRST_LETTER_PY, FIRST_LETTER_EN, HOT_FLAG, COUNTRY_NAME,},
                    CITY_CODE + "=? ", new String[]{cityCode},
                    null, null, null, null);
            while (cursor.moveToNext()) {
                city = getOverseaCityFromCursor(cursor);
            }
            cursor.close();
            database.close();
        }
        return city;
    }

    /**
     * Grouped by cityCode, so a name stored under several codes yields one row per code, and the
     * loop returns the last code read. A blank or unmatched name gives null.
     */
    public String getOverseaCityCodeFromCityName(String cityName) {
        String cityCode = null;
        if (!StringU.isBlank(cityName)) {
            database = getReadableDatabase();
            Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                            CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG,
                            FIRST_LETTER_PY, FIRST_LETTER_EN, HOT_FLAG, COUNTRY_NAME,},
                    CITY_NAME + "=? ", new String[]{cityName},
                    CITY_CODE, null, null, null);
            while (cursor.moveToNext()) {
                cityCode = cursor.getString(cursor.getColumnIndex(CITY_CODE));
            }
            cursor.close();
            database.close();
        }
        return cityCode;
    }

    /**
     * Rows are grouped by cityName and ordered by ascending hotFlag, and only the first row is
     * used. If one airport code maps to cities with hotFlag 30 and 2000, the one with 30 wins. Any
     * exception returns null.
     */
    public OverseaFlightCity getOverseaCityFromAirportCode(String code) {
        OverseaFlightCity city = null;
        if (StringU.isBlank(code)) {
            return city;
        }
        try {
            database = getReadableDatabase();
            Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{
                            CITY_NAME, CITY_NAME_EN, CITY_NAME_JP, CITY_NAME_PY, CITY_CODE, WEIGHT_FLAG,
                            FIRST_LETTER_PY, FIRST_LETTER_EN, HOT_FLAG, COUNTRY_NAME,},
                    AIRPORT_CODE + "=? ", new String[]{code},
                    CITY_NAME, null, HOT_FLAG, null);
            if (cursor.moveToNext()) {
                city = getOverseaCityFromCursor(cursor);
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            city = null;
        }
        return city;
    }

    /**
     * Every column read here must be in the query's projection: getColumnIndex returns -1 for a
     * missing one, and the getter then fails. hotFlag is read as a float and weightFlag as an int.
     */
    private OverseaFlightCity getOverseaCityFromCursor(Cursor cursor) {
        OverseaFlightCity city = new OverseaFlightCity();
        city.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
        city.setCityNamePY(cursor.getString(cursor.getColumnIndex(CITY_NAME_PY)));
        city.setCityNameEN(cursor.getString(cursor.getColumnIndex(CITY_NAME_EN)));
        city.setCityNameJP(cursor.getString(cursor.getColumnIndex(CITY_NAME_JP)));
        city.setCityCode(cursor.getString(cursor.getColumnIndex(CITY_CODE)));

        city.setWeightFlag(cursor.getInt(cursor.getColumnIndex(WEIGHT_FLAG)));
        city.setFirstLetterPY(cursor.getString(cursor.getColumnIndex(FIRST_LETTER_PY)));
        city.setFirstLetterEN(cursor.getString(cursor.getColumnIndex(FIRST_LETTER_EN)));
        city.setHotFlag(cursor.getFloat(cursor.getColumnIndex(HOT_FLAG)));
        city.setCountryName(cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));
        return city;
    }

    /**
     * Upserts a city keyed by airportCode. Returns true when the update changed at least one row
     * or the insert gave a positive row id. Null string fields are left out of the ContentValues,
     * so an update never overwrites a stored column with null.
     */
    public boolean updateSingleData(OverseaFlightCity city) {
        if (city == null) {
            return false;
        }
        int insertRowId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            if (city.getCityName() != null) {
                contentValues.put(CITY_NAME, city.getCityName());
            }
            if (city.getCityNameEN() != null) {
                contentValues.put(CITY_NAME_EN, city.getCityNameEN());
            }
            if (city.getCityNameJP() != null) {
                contentValues.put(CITY_NAME_JP, city.getCityNameJP());
            }
            if (city.getCityNamePY() != null) {
                contentValues.put(CITY_NAME_PY, city.getCityNamePY());
            }
            if (city.getCityCode() != null) {
                contentValues.put(CITY_CODE, city.getCityCode());
            }
            // A weightFlag of 0 is treated as unset and becomes 9999, and a hotFlag of 0 becomes
            // 2000. Both defaults are also written back into the city object the caller passed in.
            if (city.getWeightFlag() == 0) {
                city.setWeightFlag(9999);
            }
            contentValues.put(WEIGHT_FLAG, city.getWeightFlag());
            if (0 == city.getHotFlag()) {
                city.setHotFlag(2000);
            }
            contentValues.put(HOT_FLAG, city.getHotFlag());
            if (city.getAirportCode() != null) {
                contentValues.put(AIRPORT_CODE, city.getAirportCode());
            }
            if (city.getCityAirportName() != null) {
                contentValues.put(AIRPORT_NAME, city.getCityAirportName());
            }
            if (city.getFirstLetterPY() != null) {
                contentValues.put(FIRST_LETTER_PY, city.getFirstLetterPY());
            }
            if (city.getFirstLetterEN() != null) {
                contentValues.put(FIRST_LETTER_EN, city.getFirstLetterEN());
            }
            // The lookup must run before the reopen: it closes the shared database itself, so the
            // write uses the handle opened on the next line. A null or blank airport code makes
            // the lookup return null and forces the insert branch.
            OverseaFlightCity tempCity = getOverseaCityFromAirportCode(city.getAirportCode());
            database = getReadableDatabase();
            if (tempCity != null) {
                // an existing row keeps its stored hot and weight flags
                contentValues.remove(HOT_FLAG);
                contentValues.remove(WEIGHT_FLAG);
                // updateWithOnConflict returns the number of rows changed, so an airport code that
                // matches nothing yields 0 and a false result.
                insertRowId = database.updateWithOnConflict(DATEBASE_TABLE_NAME, contentValues, AIRPORT_CODE + " =? ",
                        new String[]{city.getAirportCode()}, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                // insertWithOnConflict returns the new row id as a long, which is narrowed to int
                // here. With CONFLICT_REPLACE, a row that clashes with any unique constraint is
                // replaced instead of the insert failing.
                insertRowId = (int) database.insertWithOnConflict(DATEBASE_TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();
        }

        L.i("overse :" + insertRowId);
        return insertRowId > 0;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
    }

    /**
     * Closes only when a database is set and still open, so it is harmless after a method has
     * already closed its own.
     */
    public void closeDb() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
