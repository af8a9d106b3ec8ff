/*
 * Process-wide access to string settings stored in a private SharedPreferences file; getInstance
 * creates the single instance on first use. Writes use apply(), so they reach disk in the
 * background while later reads already see the new value.
 */
package com.galvono.taskbear.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvono.taskbear.BuildConfig;

/**
 * 应用配置：保存在 SharedPreferences "taskbear" 中的字符串键值（重启后仍在）。
 */
public class AppConfig {

    private static final String PREFS_NAME = "taskbear";

    private static AppConfig instance;

    /**
     * true 时用调试服务器（ConstantData.SERVER）
     */
    public final boolean DEBUG = BuildConfig.DEBUG;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 每次从当前的 Application 取 SharedPreferences
     */
    private SharedPreferences prefs() {
        // BaseApplication.onCreate must have set the instance before any read or write.
        return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }
}
