/*
 * Converts between JSON text, org.json objects, maps and beans. Parsing into plain Maps and Lists
 * goes through org.json, while bean serialization, bean parsing and typed lists go through
 * fastjson. parseObjectToJSONObject links the two: it serializes with fastjson and then parses
 * that text with org.json. Methods that can hit a JSONException log it and return null instead of
 * throwing.
 */
package com.miveren.qixin.utils;

import com.alibaba.fastjson.JSON;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与 Bean、Map 之间的转换。
 */
public class JSONUtils {

    private static final String TAG = "JSONUtils";

    /**
     * org.json 对象转 Map；嵌套对象转 Map，数组转 List。
     */
    public static Map<String, Object> parseJSONObjectToMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrap(object.get(key)));
        }
        return map;
    }

    /**
     * Recursive step shared with parseJSONObjectToMap. Objects recurse into maps, arrays become
     * ArrayLists with each element unwrapped, and the JSONObject.NULL sentinel becomes Java null,
     * so {"a":[1,null]} yields a -> [1, null]. Strings, numbers and booleans pass through
     * unchanged.
     */
    private static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return parseJSONObjectToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * JSON 字符串转 Map；无法解析时为 null。
     */
    public static Map<String, Object> parseStringToMap(String json) {
        try {
            // Text that is not a JSON object, such as an array string, makes the JSONObject
            // constructor throw, so it ends as null just like a null argument.
            return json == null ? null : parseJSONObjectToMap(new JSONObject(json));
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    public static String parseBeanToJSONString(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static String parseMapToJSONSting(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }

    /**
     * Bean 按 getter 转 org.json 对象；失败时为 null。
     */
    public static JSONObject parseObjectToJSONObject(Object bean) {
        try {
            // If the bean serializes to something other than an object, such as a bare string or
            // an array, org.json rejects it and the result is null.
            return new JSONObject(JSON.toJSONString(bean));
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    public static <T> T fromJSONString(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * JSON 数组串转 List；空串为 null。
     */
    public static <T> List<T> GsonToList(String json, Class<T> clazz) {
        // Null, empty and whitespace-only input give null rather than an empty list.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }
}
