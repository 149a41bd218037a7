/*
 * Reads a province, city and district table from the app's bee2c.db SQLite file and turns its rows
 * into CommonAddressEntity objects. The rows form a tree: flag marks the level (1 province, 2
 * city, 4 district), and parentKey holds the parent's id. Callers therefore walk from provinces,
 * to the cities of a province, to the districts of a city. Each query opens the database through
 * getReadableDatabase, keeps it in the shared database field, and closes it before returning.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.etc.model.mobile.CommonAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class DBAddressHelper extends SQLiteOpenHelper {

	/**
	 * The shared instance built by getDatabaseHelper; the context from the first caller is the one
	 * kept.
	 */
	private static DBAddressHelper mDatabaseHelper;
	private static String DATABASE_NAME = "bee2c.db";
	private static String TABLE_NAME = "china_city_address";
	
	private static String CITY_ID = "cityId";
	private static String CITY_NAME = "cantonName";
	private static String PROVINCE_ID = "provinceId";
	private static String PARENT_KEY = "parentKey";
	private static String FLAG = "flag";
	private static int FLAG_PROVINCE = 1;//省份
	private static int FLAG_CITY = 2;//城市
	private static int FLAG_DISTRICT = 4;//区县
	
	/**
	 * The handle of the most recent query. Each query method replaces it and closes it, and
	 * closeDb closes it if it is still open.
	 */
	private SQLiteDatabase database;
	
	public DBAddressHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}


	/**
	 * Creates the helper on the first call and returns the same instance on every later call.
	 */
	public static DBAddressHelper getDatabaseHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DBAddressHelper(context);
		}
		return mDatabaseHelper;
	}
	

	/**
	 * 得到所有地址数据列表
	 * 
	 * @return
	 */
	public List<CommonAddressEntity> getCommonAddresses() {
		List<CommonAddressEntity> citys = new ArrayList<CommonAddressEntity>();

		database = getReadableDatabase();
		// A null selection reads every row at every level.
		Cursor cursor = database.query(TABLE_NAME, null, null, null, null,
				null, null);
		L.i("得到地址条数" + cursor.getCount());
		while (cursor.moveToNext()) {
			CommonAddressEntity entity = null;
			// getAddressFromCursor already catches its own failures, so a bad row yields a partly
			// filled entity instead of reaching this catch.
			try {
				entity = getAddressFromCursor(cursor);
				citys.add(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		database.close();
		return citys;
	}
	/**
	 * 根据provinceId查询省份信息
	 * @return
	 */
	public CommonAddressEntity getProvinceFromProvinceId(int provinceId) {
		database = getReadableDatabase();
		// Restricting flag to FLAG_PROVINCE stops a city or district that shares the provinceId
		// from matching. Only the first row is used, and null means no province has that id.
		Cursor cursor = database.query(TABLE_NAME, null, PROVINCE_ID + "=? and "+FLAG+"=?",
				new String[] { String.valueOf(provinceId),String.valueOf(FLAG_PROVINCE)}, null, null, null);
		if(cursor.moveToNext()){
			CommonAddressEntity addressFromCursor = getAddressFromCursor(cursor);
			cursor.close();
			database.close();
			return addressFromCursor;
		}
		cursor.close();
		database.close();
		return null;//数据有误，没找到对应的provinceId
	}
	/**
	 * 查询国内所有省份
	 * @return
	 */
	public List<CommonAddressEntity> getProvince(){
		database = getReadableDatabase();
		List<CommonAddressEntity> citys = new ArrayList<CommonAddressEntity>();
		// Returns all flag 1 rows; the list is empty, not null, when there are none.
		Cursor cursor = database.query(TABLE_NAME, null, FLAG + "=?", new String[] {FLAG_PROVINCE + ""}, null, null, null);
		while(cursor.moveToNext()){
			CommonAddressEntity entity = getAddressFromCursor(cursor);
			citys.add(entity);
			
		}
		cursor.close();
		database.close();
		return citys;
	}
	/**
	 * 根据国内省份ID找到上面所有的城市列表
	 * @param provinceId
	 * @return
	 */
	public List<CommonAddressEntity> getCitysFromProvinceId(int provinceId){
		database = getReadableDatabase();
		List<CommonAddressEntity> citys = new ArrayList<CommonAddressEntity>();
		// Cities are found through parentKey, not provinceId, together with flag 2.
		Cursor cursor = database.query(TABLE_NAME, null, PARENT_KEY + "=? and " + FLAG + "=?", new String[] {provinceId + "",FLAG_CITY + ""}, null, null, null);
		while(cursor.moveToNext()){
			CommonAddressEntity entity = getAddressFromCursor(cursor);
			citys.add(entity);
			
		}
		cursor.close();
		database.close();
		return citys;
	}
	/**
	 * 根据城市ID找到其下面的区县列表
	 * @param cityId
	 * @return
	 */
	public List<CommonAddressEntity> getDistrictFromCityId(int cityId){
		database = getReadableDatabase();
		List<CommonAddressEntity> citys = new ArrayList<CommonAddressEntity>();
		// Districts are matched on parentKey equal to the city id, together with flag 4.
		Cursor cursor = database.query(TABLE_NAME, null, PARENT_KEY + "=? and " + FLAG + "=?", new String[] {String.valueOf(cityId),String.valueOf(FLAG_DISTRICT)}, null, null, null);
		while(cursor.moveToNext()){
			CommonAddressEntity entity = getAddressFromCursor(cursor);
			citys.add(entity);
		}
		cursor.close();
		database.close();
		return citys;
	}
	
	/**
	 * 根据父ID与城市名字查找对应的城市
	 * @param cityName
	 * @param parentKey
	 * @return
	 */
	public CommonAddressEntity getSingleAddressFromCityNameAndParentId(String cityName,int parentKey){
		database = getReadableDatabase();
		// There is no flag filter, so a row at any level whose name and parentKey both match can
		// be returned; the first row wins.
		Cursor cursor = database.query(TABLE_NAME, null, CITY_NAME + "=? and " +  PARENT_KEY + "=?", new String[] { cityName, String.valueOf(parentKey)}, null, null, null);
		if(cursor.moveToNext()){
			CommonAddressEntity addressFromCursor = getAddressFromCursor(cursor);
			cursor.close();
			database.close();
			return addressFromCursor;
		}
		cursor.close();
		database.close();
		return null;//数据有误，没找到对应的cityId
	}
	
	/**
	 * 根据城市名字查找对应的城市
	 * @param cityName
	 * @return
	 */
	public CommonAddressEntity getSingleAddressFromCityName(String cityName){
		database = getReadableDatabase();
		// Limited to flag 2, so only cities match; the result is null when the name is absent.
		Cursor cursor = database.query(TABLE_NAME, null, CITY_NAME + "=? and " +  FLAG + "=?", new String[] { cityName, "" + FLAG_CITY}, null, null, null);
		if(cursor.moveToNext()){
			CommonAddressEntity addressFromCursor = getAddressFromCursor(cursor);
			cursor.close();
			database.close();
			return addressFromCursor;
		}
		cursor.close();
		database.close();
		return null;//数据有误，没找到对应的cityId
	}
	/**
	 * 根据城市名字序列拿到对应的城市实体
	 * @param cityNames
	 * @return
	 */
	public List<CommonAddressEntity> getMultAddressesFromCityNames(List<String> cityNames){
		database = getReadableDatabase();
		List<CommonAddressEntity> addressEntities = new ArrayList<CommonAddressEntity>();
		// The database stays open across the loop and is closed once after it. cityNames must not
		// be null and must not contain null.
		for (int i = 0; i < cityNames.size(); i++){
			String cityName = cityNames.get(i);
			// Names that lack 市 get it appended before the lookup, so 南京 is searched as 南京市.
			if (!cityName.contains("市")) {
				cityName = cityName + "市";
			}
			// Ordering by flag ascending picks the highest level first when a name occurs at
			// several levels. Names with no row are skipped, so the result can be shorter than
			// cityNames and positions need not line up.
			Cursor cursor = database.query(TABLE_NAME, null, CITY_NAME + "=? ", new String[] {cityName}, null, null, "flag asc");
			if (cursor.moveToNext()){
				CommonAddressEntity entity = getAddressFromCursor(cursor);
				addressEntities.add(entity);
			}
			cursor.close();
		}
		database.close();
		//如果数据有误，没找到对应的城市(返回不完整的数据）
		return addressEntities;
	}
	
	/**
	 * getColumnIndex gives -1 for a missing column, which makes the following get call throw. The
	 * catch then returns the entity with only the fields set so far.
	 */
	private CommonAddressEntity getAddressFromCursor(Cursor cursor) {
		CommonAddressEntity entity = null;
		try {
			entity = new CommonAddressEntity();
			entity.setCityId(cursor.getInt(cursor.getColumnIndex(CITY_ID)));
			entity.setFlag(cursor.getInt(cursor.getColumnIndex(FLAG)));
			entity.setParentKey(cursor.getInt(cursor.getColumnIndex(PARENT_KEY)));
			entity.setProvinceId(cursor.getInt(cursor.getColumnIndex(PROVINCE_ID)));
			entity.setCityName(cursor.getString(cursor
					.getColumnIndex(CITY_NAME)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}
	
	public void closeDb(){
		// The guard skips a handle that a query method has already closed.
		if (database != null && database.isOpen()){
			database.close();
		}
	}

	/**
	 * No schema is created or migrated here. With version 1 and empty hooks, the table must
	 * already be present in bee2c.db for any query to succeed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
