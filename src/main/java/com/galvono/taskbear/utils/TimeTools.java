/*
 * Formats millisecond timestamps as date and time text in the device's default time zone.
 */
package com.galvono.taskbear.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）转显示文字
 */
public class TimeTools {

    private TimeTools() {
    }

    /**
     * 记录时间，例如 "2024-03-05 08:30"
     */
    public static String getTimeToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 截止时间（页面显示为 "%s截止"），时间为数字字符串
     */
    public static String getTimeToEnd(String time) {
        // A null or non-numeric string makes Long.parseLong throw NumberFormatException.
        return getTimeToString(Long.parseLong(time));
    }
}
