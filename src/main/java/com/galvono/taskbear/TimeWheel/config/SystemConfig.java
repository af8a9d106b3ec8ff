/*
 * Keeps process-wide settings in static fields: a remind interval (default 5) and a time zone
 * (default "GMT+8"), both overwritten by init from a Properties object. Every caller shares these
 * values, so any setter call changes them for all readers.
 */
package com.galvono.taskbear.TimeWheel.config;

import java.util.Properties;

/**
 * 系统配置文件类
 *
 */
public class SystemConfig {

    // 最小时间单位
    public static final int MIN_TIME_UNIT = 5;


    public static int firstDayOfWeek = 0;

    /**
     * remind interval
     */
    private static int REMIND_INTERVAL = 5;

    /**
     * Time zone
     */
    private static String TIME_ZONE = "GMT+8";

    // 初始化系统配置
    public static void init(Properties properties) {
        setTimeZone(properties.getProperty("TIME_ZONE"));
        // A missing TIME_ZONE key sets the zone to null. A missing or non-numeric REMIND_INTERVAL
        // makes parseInt throw NumberFormatException after the zone has already been set.
        setRemindInterval(Integer.parseInt(properties.getProperty("REMIND_INTERVAL")));
    }

    public static int getRemindInterval() {
        return REMIND_INTERVAL;
    }

    public static void setRemindInterval(int remindInterval) {
        REMIND_INTERVAL = remindInterval;
    }

    public static String getTimeZone() {
        return TIME_ZONE;
    }

    public static void setTimeZone(String timeZone) {
        TIME_ZONE = timeZone;
    }
}
