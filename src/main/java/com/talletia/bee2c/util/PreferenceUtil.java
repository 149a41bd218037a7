/*
 * Stores and reads single values in one private preferences file. The runtime type of the value or
 * default picks the typed editor or getter, so a key must be read with a default of the same type
 * it was written with.
 */
package com.talletia.bee2c.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写。值的类型由默认值（读）或传入的值（写）决定，支持 String、Integer、
 * Boolean、Float、Long。
 */
public class PreferenceUtil {

    public static final String FILE_NAME = "bee2c_share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Checked in this order: Integer, Boolean, Float, Long, then null, which removes the key;
        // any other type, Double included, is stored as its toString text.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // commit writes synchronously; its success flag is not passed on.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof Integer) {
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default, or a default of any other type, reads the key as a String.
            return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
        }
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }
}
