/*
 * Reads nation records from the other_nation table of an SQLite database and maps each row to a
 * NationEntity. getDatabaseHelper hands out one shared helper. Each query method opens a readable
 * database into the shared database field, walks the cursor, then closes the cursor and the
 * database before returning. Rows are mapped through getNationFromCursor, which finds columns by
 * name. onCreate creates no table, so the table must already exist in the database file.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.etc.model.mobile.NationEntity;

import java.util.ArrayList;
import java.util.List;

public class NationDBHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "bee2c.db";
    private static String DATEBASE_TABLE_NAME = "other_nation";

    /**
     * Cached instance from getDatabaseHelper; the Context from the first call is the one kept.
     */
    private static NationDBHelper mDatabaseHelper;
    /**
     * Last database opened by a query method. The query methods close it themselves, and closeDb
     * closes it only if it is still open.
     */
    private SQLiteDatabase database;

    private static String NATION_SCODE = "NationSCode";
    private static String NATION_CODE = "NationCode";
    private static String NATION_NAME = "NationName";
    private static String NATION_NAME_PY = "NationNamePY";
    private static String NATION_NAME_EN = "NationNameEN";
    private static String NATION_NAME_JP = "NationNameJP";
    private static String HOT_FLAG = "HotFlag";

    public NationDBHelper(Context context) {
        // Version 1 is passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade
        // on an existing database file.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Builds the helper on the first call and returns that same instance on every later call.
     */
    public static NationDBHelper getDatabaseHelper(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new NationDBHelper(context);
        }

        return mDatabaseHelper;
    }

    /**
     * 查询常用国家（HotFlag 小于 100）
     */
    public List<NationEntity> getHotNations() {
        List<NationEntity> cityList = new ArrayList<NationEntity>();
        database = getReadableDatabase();
        // Hot nations are rows whose HotFlag is below the bound threshold of 100. No ordering is
        // given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query(DATEBASE_TABLE_NAME, new String[]{NATION_SCODE, NATION_CODE, NATION_NAME,
                        NATION_NAME_EN, NATION_NAME_JP, NATION_NAME_PY
                }, HOT_FLAG + "<? ",
                new String[]{String.valueOf(100)}, null, null, null, null);
        L.i("查询到常用飞机城市数量：" + cursor.getCount());
        while (cursor.moveToNext()) {
            // A row that fails to map is printed and skipped, so the list can be shorter than the
            // logged cursor count.
            try {
                NationEntity nationEntity = getNationFromCursor(cursor);
                cityList.add(nationEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Because the database is closed here, the next query reopens it through
        // getReadableDatabase.
        cursor.close();
        database.close();

        return cityList;
    }

    public List<NationEntity> getNations() {
        List<NationEntity> cityList = new ArrayList<NationEntity>();
        database = getReadableDatabase();

        // With a null selection every row is returned, with the same six columns as getHotNations.
        Cursor cursor = database.query(DATEBASE_TABLE_NAME, new String[]{NATION_SCODE, NATION_CODE, NATION_NAME,
                        NATION_NAME_EN, NATION_NAME_JP, NATION_NAME_PY
                }, null,
                null, null, null, null, null);
        L.i("查询到常用飞机城市数量：" + cursor.getCount());
        while (cursor.moveToNext()) {
            try {
                NationEntity nationEntity = getNationFromCursor(cursor);
                cityList.add(nationEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        database.close();

        return cityList;
    }

    public String getHotNationNameFromNationSCode(String nationSCode) {
        String nationName = null;
        // No query runs when NullU.isNull reports the code as null, and the method then returns
        // null.
        if (!NullU.isNull(nationSCode)) {
            database = getReadableDatabase();

            // This is a distinct query grouped by NationName, so rows that share a code and a name
            // collapse into one row per name.
            Cursor cursor = database.query(true, DATEBASE_TABLE_NAME, new String[]{NATION_SCODE, NATION_CODE, NATION_NAME,
                            NATION_NAME_EN, NATION_NAME_JP, NATION_NAME_PY
                    }, NATION_SCODE + " = ? ",
                    new String[]{nationSCode}, NATION_NAME, null, null, null);

            // Each row overwrites nationName, so if several names match, the last row read wins.
            // With no match the result stays null.
            while (cursor.moveToNext()) {
                try {
                    nationName = cursor.getString(cursor.getColumnIndex(NATION_NAME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            L.i("国家名称：" + nationName);
            cursor.close();
            database.close();
        }

        return nationName;
    }

    /**
     * Columns are looked up by name, so the cursor's projection must include all six of them.
     * HotFlag is not read.
     */
    private NationEntity getNationFromCursor(Cursor cursor) {
        NationEntity nationEntity = new NationEntity();
        nationEntity.setNationSCode(cursor.getString(cursor.getColumnIndex(NATION_SCODE)));
        nationEntity.setNationCode(cursor.getString(cursor.getColumnIndex(NATION_CODE)));
        nationEntity.setNationName(cursor.getString(cursor.getColumnIndex(NATION_NAME)));
        nationEntity.setNationNameEN(cursor.getString(cursor.getColumnIndex(NATION_NAME_EN)));
        nationEntity.setNationNamePY(cursor.getString(cursor.getColumnIndex(NATION_NAME_PY)));
        nationEntity.setNationNameJP(cursor.getString(cursor.getColumnIndex(NATION_NAME_JP)));
        return nationEntity;
    }

    /**
     * Closes the database the last query opened. It does nothing if no database was opened or it
     * is already closed.
     */
    public void closeDb() {
        if (null != database && database.isOpen()) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int news) {
        // Runs when the version given in the constructor is higher than the one stored in the
        // file.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
    }

}
