/*
 * Converts org.json objects and arrays into typed objects and lists by serialising them back to
 * text and handing that text to fastjson. The shared instance holds no state, and failures are
 * logged and reported as null rather than thrown.
 */
package com.talletia.bee2c.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 把服务端返回的 JSON 转为实体类。转换由 fastjson 完成（按属性名或 @JSONField 对应，未知字段
 * 忽略，日期可为毫秒数或日期字符串）。
 */
public class JacksonUtil {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JacksonUtil instance;

    public static JacksonUtil getInstance() {
        if (instance == null) {
            instance = new JacksonUtil();
        }
        return instance;
    }

    /**
     * @return 转换后的对象；json 为 null 或转换失败时为 null
     */
    public <T> T getObjectFromJsonObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json.toString(), clazz);
        } catch (Exception e) {
            L.e("json转换失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * @param collectionClass 列表的类型；可实例化的 List 类型（如 ArrayList）按其创建，否则为 ArrayList
     * @return 转换后的列表；array 为 null 或转换失败时为 null
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getListFromJsonArray(JSONArray array, Class<?> collectionClass, Class<T> elementClass) {
        if (array == null) {
            return null;
        }
        try {
            List<T> items = JSON.parseArray(array.toString(), elementClass);
            List<T> result = null;
            // Only a concrete List class is instantiated; null, interfaces such as List, and
            // abstract classes fall back to ArrayList.
            if (collectionClass != null && List.class.isAssignableFrom(collectionClass)
                    && !collectionClass.isInterface()
                    && !java.lang.reflect.Modifier.isAbstract(collectionClass.getModifiers())) {
                // newInstance needs an accessible no-argument constructor; if it fails, the
                // exception is caught and the method returns null.
                result = (List<T>) collectionClass.newInstance();
            } else {
                result = new ArrayList<T>();
            }
            // A null result from parseArray leaves the returned list empty.
            if (items != null) {
                ((Collection<T>) result).addAll(items);
            }
            return result;
        } catch (Exception e) {
            L.e("json转换失败：" + e.getMessage());
            return null;
        }
    }
}
