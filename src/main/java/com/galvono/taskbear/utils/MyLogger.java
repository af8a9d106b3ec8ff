/*
 * Thin wrappers over android.util.Log that send every message under one fixed tag. The varargs
 * overloads go through text, which either formats the message or joins the arguments with spaces.
 */
package com.galvono.taskbear.utils;

import android.util.Log;

/**
 * 日志工具。
 * 两个及以上参数时有两种用法：d("格式 %s", 值) 按格式输出；d("标签", "内容") 第一个参数里没有 %，
 * 各参数用空格连起来输出，内容不会丢。
 */
public class MyLogger {

    private static final String TAG = "MyLogger";

    private MyLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, text(msg, args));
    }

    private static String text(String first, Object... args) {
        // For example, text("%d items", 3) gives "3 items", and text("tag", 1, null) gives "tag 1
        // null". A null first argument throws NullPointerException here.
        if (first.contains("%")) {
            return String.format(first, args);
        }
        StringBuilder sb = new StringBuilder(first);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
