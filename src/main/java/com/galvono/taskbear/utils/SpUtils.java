/*
 * Stores and reads single values in one private preferences file. The typed setter or getter is
 * chosen from the runtime type of the value or of the default.
 */
package com.galvono.taskbear.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：按值（或默认值）的类型存取 String、Long
 */
public class SpUtils {

    private static final String FILE_NAME = "share_data";

    private SpUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any value that is not a Long is cast to String, so an Integer or Boolean value
            // throws ClassCastException here.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * 返回值的类型跟 defaultValue 相同
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // put and get must agree on the type. Reading a key stored as a Long with a String
        // default, or the reverse, makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Long) {
            return prefs(context).getLong(key, (Long) defaultValue);
        }
        return prefs(context).getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
