package com.galvono.taskbear.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

    private static GsonUtil instance;

    private final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    /**
     * 对象转成 JSON 字符串
     */
    public String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * JSON 转成对象；空字符串或 null 返回 null
     */
    public <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * JSON 数组转成 List，元素是 cls 类型；空字符串或 null 返回空 List
     */
    public <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * JSON 对象转成 Map&lt;String, String&gt;（数字按原文保留为字符串）；空字符串或 null 返回空 Map
     */
    public Map<String, String> GsoMaps(String json) {
        Map<String, String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return map == null ? new HashMap<String, String>() : map;
    }

    /**
     * JSON 数组转成 List&lt;Map&gt;（数字为 Double，true/false 为 Boolean）
     */
    public List<Map<String, Object>> GsonToListMaps(String json) {
        return gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}
