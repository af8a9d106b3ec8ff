package com.galvono.taskbear.utils.time;

/**
 * 二十四节气
 * 用通用的寿星公式估算每个节气的日期：日 = [Y * D + C] - L，
 * Y = 年份后两位（1901-2000 用 20 世纪常数，Y = 年 - 1900；之后用 21 世纪常数，Y = 年 - 2000），
 * D = 0.2422，L = 闰年数 [Y / 4]（小寒、大寒、立春、雨水四个节气用 [(Y - 1) / 4]）。
 * 个别年份与天文历会相差一天。
 */
public class JieQiUtils {

    private static final double D = 0.2422;

    /**
     * 每月两个节气，按月份顺序：1 月小寒、大寒，2 月立春、雨水 ... 12 月大雪、冬至
     */
    private static final String[] NAMES = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑",
            "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
    };

    /** 20 世纪 C 值 */
    private static final double[] C20 = {
            6.11, 20.84, 4.6295, 19.4599, 6.3826, 21.4155, 5.59, 20.888,
            6.318, 21.86, 6.5, 22.20, 7.928, 23.65, 8.35, 23.95,
            8.44, 23.822, 9.098, 24.218, 8.218, 23.08, 7.9, 22.60
    };

    /** 21 世纪 C 值 */
    private static final double[] C21 = {
            5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13,
            7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94
    };

    private JieQiUtils() {
    }

    /**
     * @param month 1-12
     * @param day   1-31
     * @return 这一天的节气名；不是节气返回 null
     */
    public static String get(int year, int month, int day) {
        if (month < 1 || month > 12) {
            return null;
        }
        for (int i = (month - 1) * 2; i <= (month - 1) * 2 + 1; i++) {
            if (termDay(year, i) == day) {
                return NAMES[i];
            }
        }
        return null;
    }

    /**
     * 第 index 个节气（0 = 小寒）在当月的日期
     */
    private static int termDay(int year, int index) {
        int y;
        double c;
        if (year <= 2000) {
            y = year - 1900;
            c = C20[index];
        } else {
            y = year - 2000;
            c = C21[index];
        }
        // 1、2 月的节气在闰日之前，闰年数按上一年算
        int leap = index < 4 ? (int) Math.floor((y - 1) / 4.0) : (int) Math.floor(y / 4.0);
        return (int) Math.floor(y * D + c) - leap;
    }
}
