/*
 * Static conversions between Time, Date, date strings and minute offsets, plus parsing of HH:mm
 * ranges and daily-schedule checks. Times are created through newTime, so they carry the zone and
 * first weekday from SystemConfig, and conversions keep only minutes except in the
 * toDateWithSeconds and toStrWithSeconds pair. Null passes through the overload chains: empty
 * input or a Date at epoch 0 becomes a null Time, which makes toDate return null, toStr return an
 * empty string and toMinutes return TIME_NULL.
 */
package com.galvono.taskbear.utils.time;

import com.galvono.taskbear.TimeWheel.CalendarUtil;
import com.galvono.taskbear.TimeWheel.config.SystemConfig;
import com.galvono.taskbear.utils.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间助手
 * 转换：精确到分钟（秒为0），时间计算：最小单位：分钟
 * 
 */
public class TimeHelper {

    /**
     * Group 1 to 3 are year, month and day, group 4 the optional time part with hour in 5 and
     * minute in 6, and group 8 the optional seconds; digit counts are not limited.
     */
    private static final Pattern timeFormat = Pattern
                                                    .compile("(\\d+)-(\\d+)-(\\d+)(\\s+(\\d+):(\\d+)(:(\\d+))?)?");
    private static final Pattern hhmmFormat       = Pattern.compile("(\\d+):(\\d+)");

    /**
     * Sentinel minute count meaning no time; toMinutes returns it for null input and toTime(int,
     * Time) returns null when given it.
     */
    public static final int      TIME_NULL        = Integer.MIN_VALUE;

    /**
     * Formats in the JVM default zone captured when this class loads, with the zero-padded pattern
     * shown.
     */
    private static final SimpleDateFormat timeFormatWithSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * 空时间(1970-01-01 00:00)
     * 
     * @param time
     * @return
     */
    public static boolean isNull(Date time) {

        // Epoch 0, which is 1970-01-01 00:00 UTC, is treated the same as null.
        return time == null || time.getTime() == 0;
    }

    // ///////////////////////////////////////////////////////////////
    /**
     * 创建时间对象
     */
    public static Time newTime() {

        // The zone and first weekday are set before any set call, so later conversions and week
        // results use the configured values.
        Time time = new Time();
        time.timezone = SystemConfig.getTimeZone();
        time.firstDayOfWeek = SystemConfig.firstDayOfWeek;
        return time;
    }

    /**
     * 当前时间
     * 
     * @param normalize
     *        如果为true，则修正时间(如月=13)
     * @return
     */
    public static Time now(boolean normalize) {

        // setToNow converts through a Calendar in the configured zone, so the fields show local
        // time there.
        Time time = newTime();
        time.setToNow();
        if (normalize) {
            time.normalize();
        }
        return time;
    }

    // ///////////////////////////////////////////////////////////////
    // 转换，分精度，秒为0

    /**
     * 转为时间
     * 
     * @param date 日期 /空或1970-01-01 00:00返回Null
     * @return
     */
    public static Time toTime(Date date) {

        Time time = null;
        // Null and epoch 0 both give null.
        if (date != null && date.getTime() != 0) {
            time = newTime();
            time.set(date);
        }
        return time;
    }

    /**
     * 转为时间
     * 
     * @param str 日期（2010-01-01 [08:30]） /空返回Null
     * @return
     */
    public static Time toTime(String str) {

        Time time = null;
        // null or empty : 为空
        if ("null".equals(str) || TextUtils.isEmpty(str)) {
            time = null;
        }
        else {
            // find matches anywhere in the string, so surrounding text is ignored; input with no
            // match leaves the result null.
            Matcher m = timeFormat.matcher(str);
            if (m.find()) {
                String yearStr = m.group(1);
                String monthStr = m.group(2);
                String dayStr = m.group(3);
                // Seconds in group 8 are ignored, and a missing time part leaves groups 5 and 6
                // null, which become 0.
                String hourStr = m.group(5);
                String minuteStr = m.group(6);

                // A digit run too long for an int makes parseInt throw NumberFormatException.
                int year = Integer.parseInt(yearStr);
                int month = Integer.parseInt(monthStr);
                int day = Integer.parseInt(dayStr);
                int hour = TextUtils.isEmpty(hourStr) ? 0 : Integer.parseInt(hourStr);
                int minute = TextUtils.isEmpty(minuteStr) ? 0 : Integer.parseInt(minuteStr);

                time = newTime();
                // set already normalizes, so out-of-range input such as 2010-13-01 becomes
                // 2011-01-01 instead of failing.
                time.set(year, month, day, hour, minute);
                time.normalize();
            }
        }

        return time;
    }

    /**
     * 通过分钟转为时间
     * 
     * @param minutes 分钟
     * @param since 起始时间
     * @return 时间
     */
    public static Time toTime(int minutes, Time since) {

        Time time = null;
        if (minutes != TIME_NULL && since != null) {
            // The clone leaves since unchanged; adding to minute and normalizing carries into
            // larger fields, e.g. 2024-01-31 23:50 plus 20 gives 2024-02-01 00:10, and negative
            // minutes move backwards.
            time = since.clone();
            time.minute += minutes;
            time.normalize();
        }
        return time;
    }

    public static Time toTime(int minutes, Date since) {

        // A null or epoch-0 since gives a null Time, so the result is null.
        return toTime(minutes, toTime(since));
    }

    public static Time toTime(int minutes, String since) {

        return toTime(minutes, toTime(since));
    }

    // ///////////////////////////////////////////////////////////////

    /**
     * 转为日期型
     * 
     * @param time
     * @return
     */
    public static Date toDate(Time time) {

        // Null passes through as null.
        return time == null ? null : time.toDate();
    }

    public static Date toDate(String time) {

        return toDate(toTime(time));
    }

    public static Date toDate(int minutes, Time since) {

        return toDate(toTime(minutes, since));
    }

    public static Date toDate(int minutes, Date since) {

        return toDate(toTime(minutes, since));
    }

    public static Date toDate(int minutes, String since) {

        return toDate(toTime(minutes, since));
    }

    // ///////////////////////////////////////////////////////////////
    // 转为字符串

    /**
     * 转成带格式的时间 <br>
     * null = ""
     *
     * @param time
     * @return 2010-01-01 00:00:00
     */
    public static String toStr(Date time) {
        // A null or epoch-0 Date gives an empty string through the null Time.
        return toStr(toTime(time));
    }

    /**
     * 转成带格式的时间 <br>
     * null = ""
     *
     * @param time
     * @return 2010-01-01 00:00:00
     */
    public static String toStr(Time time) {
        String result;
        if (time == null) {
            result = "";
        }
        else {
            // Normalizes the caller's Time in place before formatting; seconds are always written
            // as the literal 00.
            time.normalize();
            result = time.format("%y-%m-%d %h:%M:00");
        }
        return result;
    }

    public static String toStr(int minutes, Time since) {
        return toStr(toTime(minutes, since));
    }

    public static String toStr(int minutes, Date since) {
        return toStr(toTime(minutes, since));
    }

    public static String toStr(int minutes, String since) {
        return toStr(toTime(minutes, since));
    }

    // ///////////////////////////////////////////////////////////////

    /**
     * 时间亦可转为分钟数
     */
    public static int toMinutes(Time time, Time since) {
        // Returns TIME_NULL if either side is null; otherwise the minute count from since to time,
        // negative when time is earlier.
        return (time == null || since == null) ? TIME_NULL :
                time.getMinutes(since);
    }

    public static int toMinutes(Date time, Date since) {
        return toMinutes(toTime(time), toTime(since));
    }

    public static int toMinutes(Time time, Date since) {
        return toMinutes(time, toTime(since));
    }

    public static int toMinutes(Date time, Time since) {
        return toMinutes(toTime(time), since);
    }

    public static int toMinutes(String time, String since) {
        return toMinutes(toTime(time), toTime(since));
    }

    public static int toMinutes(String time, Date since) {
        return toMinutes(toTime(time), toTime(since));
    }

    public static int toMinutes(String time, Time since) {
        return toMinutes(toTime(time), since);
    }

    public static int toMinutes(Time time, String since) {
        return toMinutes(time, toTime(since));
    }

    public static int toMinutes(Date time, String since) {
        return toMinutes(toTime(time), toTime(since));
    }

    // ///////////////////////////////////////////////////////////////

    // ///////////////////////////////////////////////////////////////
    // 数据处理
    // ///////////////////////////////////////////////////////////////
    /**
     * 检查空（1970-01-01 00:00）并处理成null
     * 
     * @param time
     * @return
     */
    public static Date checkNull(Date time) {

        // Null and epoch 0 both become null; any other Date is returned unchanged.
        return (time == null) ? null : (time.getTime() != 0) ? time : null;
    }

    public static String minutesToHHmm(int minutes) {

        // Hours do not wrap at 24, e.g. 75 gives 01:15 and 1500 gives 25:00.
        return String.format("%02d:%02d", minutes / Time.MINUTES_PER_HOUR,
                minutes % Time.MINUTES_PER_HOUR);
    }

    /**
     * hh:mm
     * 
     * @param time
     * @return
     */
    public static int toMinutes(String time) {

        // The result of find is not checked, so text without an H:M pair makes group throw
        // IllegalStateException; 08:30 gives 510.
        Matcher m = hhmmFormat.matcher(time);
        m.find();
        String hourStr = m.group(1);
        String minuteStr = m.group(2);
        int hour = Integer.parseInt(hourStr);
        int minute = Integer.parseInt(minuteStr);
        return hour * Time.MINUTES_PER_HOUR + minute;
    }

    /**
     * 转为时间范围
     * 
     * @param str
     * @param overtime
     * @return
     */
    public static TimeRange str2TimeRange(String str, int overtime) {

        // Expects start-end such as 08:00-17:00; the overtime hours extend only the end, so
        // overtime 2 gives one range 480 to 1140.
        String[] ss = str.split("-");
        int start = toMinutes(ss[0]);
        int end = toMinutes(ss[1]) + overtime * Time.MINUTES_PER_HOUR;

        TimeRange range = new TimeRange();
        if (start < end) {
            range.add(start, end);
        }
        else {
            // An end at or before the start crosses midnight and becomes two ranges, e.g.
            // 22:00-06:00 gives 0 to 360 and 1320 to 1440.
            range.add(0, end);
            range.add(start, Time.MINUTES_PER_DAY);
        }
        return range;
    }

    /**
     * 转为时间范围
     * 
     * @param str
     * @return
     */
    public static TimeRange str2TimeRange(String str) {

        return str2TimeRange(str, 0);
    }

    // ///////////////////////////////////////////////////////////////

    /**
     * 对准，规范化，每5分钟对准，秒自动清零
     * 
     * @return this
     */
    public static Time align(Time time) {

        // Java's remainder keeps the sign, so negative minutes are first brought into 1..60 by
        // borrowing hours, e.g. -70 becomes hour - 1, minute -10, then hour - 1 again, minute 50.
        if (time.minute < 0) {
            if (time.minute <= -Time.MINUTES_PER_HOUR) {
                // 大于1小时
                time.hour += time.minute / Time.MINUTES_PER_HOUR;
                time.minute = time.minute % Time.MINUTES_PER_HOUR;
            }
            time.hour--;
            time.minute += Time.MINUTES_PER_HOUR;
        }
        // Rounds up to the next multiple of 5, e.g. 08:03 becomes 08:05 and 08:58 becomes 08:60,
        // which normalize turns into 09:00; the argument is changed and returned.
        int m = time.minute % SystemConfig.MIN_TIME_UNIT;
        if (m > 0) {
            time.minute += SystemConfig.MIN_TIME_UNIT - m;
        }
        return time.normalize();
    }

    // ///////////////////////////////////////////////////////////////
    // 时间判断
    // ///////////////////////////////////////////////////////////////

    /**
     * 比较两个时间，是否同一天
     * 
     * @param a
     * @param b
     * @return
     */
    public static boolean isSameDay(Time a, Time b) {

        // Compares fields directly, so both times must be normalized and are taken as already in
        // the same zone.
        return a.year == b.year && a.month == b.month && a.monthDay == b.monthDay;
    }

    /**
     * 比较两个时间，是否同一周
     * 
     * @param a
     * @param b
     * @return
     */
    public static boolean isSameWeek(Time a, Time b) {

        // Each side uses its own firstDayOfWeek, so the two are compared by the same rule only
        // when both carry the same setting.
        return isSameDay(a.weekStart(), b.weekStart());
    }

    /**
     * 比较两个时间，是否同一月
     * 
     * @param a
     * @param b
     * @return
     */
    public static boolean isSameMonth(Time a, Time b) {

        return a.year == b.year && a.month == b.month;
    }

    // ///////////////////////////////////////////////////////////////
    // 弃用
    // ///////////////////////////////////////////////////////////////

    @Deprecated
    public static Time str2Time(String time) {

        // Same as toTime(String).
        return toTime(time);
    }

    @Deprecated
    public static Time minutesToTime(int minutes, Time time) {

        return toTime(minutes, time);
    }

    //******************************************************************************************************************//

    /**
     * 一种常见格式 2010-08-08 12:12:12 -> java Date
     * @param time
     * @return
     */
    public static Date toDateWithSeconds(String time) {
        Date result;
        if ("null".equals(time) || TextUtils.isEmpty(time)) {
            result = null;
        }
        else {
            // Same parsing as toTime(String) but keeps the seconds from group 8; unmatched or
            // empty input gives null.
            Matcher m = timeFormat.matcher(time);
            if (m.find()) {
                String yearStr = m.group(1);
                String monthStr = m.group(2);
                String dayStr = m.group(3);
                String hourStr = m.group(5);
                String minuteStr = m.group(6);
                String secondStr = m.group(8);
                int year = Integer.parseInt(yearStr);
                int month = Integer.parseInt(monthStr);
                int day = Integer.parseInt(dayStr);
                int hour = TextUtils.isEmpty(hourStr) ? 0 : Integer.parseInt(hourStr);
                int minute = TextUtils.isEmpty(minuteStr) ? 0 : Integer.parseInt(minuteStr);
                int second = TextUtils.isEmpty(secondStr) ? 0 : Integer.parseInt(secondStr);

                // Fields are applied to the Calendar CalendarUtil.getInstance returns, and
                // milliseconds are zeroed.
                java.util.Calendar cal = CalendarUtil.getInstance();
                // 月从 0 开始
                cal.set(year, month - 1, day, hour, minute, second);
                cal.set(Calendar.MILLISECOND, 0);
                result = cal.getTime();
            }
            else {
                result = null;
            }
        }
        return result;
    }

    /**
     * 一种常见格式 java Date -> 2010-08-08 12:12:12
     * @param time
     * @return
     */
    public static synchronized String toStrWithSeconds(Date time) {
        // Null and epoch 0 give an empty string, matching toStr.
        return (time == null || time.getTime() == 0 ) ? "" : timeFormatWithSecond.format(time);
    }

    // ///////////////////////////////////////////////////////////////

    /**
     * 比较两个时间
     * @param a
     * @param b
     * @return 相等  true 不相等 false
     */
    public static boolean equals(Date a, Date b) {
        // Null counts as 0, so two nulls are equal and null equals a Date at epoch 0.
        long t1 = 0, t2 = 0;
        if (a != null) {
            t1 = a.getTime();
        }
        if (b != null) {
            t2 = b.getTime();
        }
        return t1 == t2;
    }

    /**
     * 今天是否有规划
     * @param sleepTime
     * @return
     */
    public static boolean hasTodayPlan(String sleepTime, String dateTime) {
        // sleepTime is sleep-getup, e.g. 23:00-07:00; times compare as strings, which orders
        // correctly only for zero-padded HH:mm. True from getup up to but not including 12:00.
        String[] time = sleepTime.split("-");
        String getupTime = time[1];
        return (dateTime.compareTo(getupTime) >= 0 && dateTime.compareTo("12:00") < 0);
    }

    /**
     * 今天是否完成
     * @param sleepTime
     * @return
     */
    public static boolean hasTodayComplete(String sleepTime, String dateTime) {
        String[] time = sleepTime.split("-");
        String getupTime = time[1];
        // The first part of sleepTime is the bedtime, which ends the completion window.
        String endTime = time[0];
        // 入睡时间早于起床时间（凌晨入睡）时，截止到24:00
        endTime = endTime.compareTo(getupTime) < 0 ? "24:00" : endTime;
        // True from 18:00, and not before getup, until bedtime; with 23:00-07:00, 19:30 is true
        // and 23:30 is false.
        return (dateTime.compareTo(getupTime) >= 0 && dateTime.compareTo("18:00") >= 0 && dateTime.compareTo(endTime) < 0);
    }

    /**
     * 分钟转换为字符串
     * @param workTime
     * @return
     */
    public static String minute2Str(int workTime) {
        StringBuilder sb = new StringBuilder();
        // Splits minutes into days, hours and minutes, e.g. 1500 gives 1 day, 1 hour and 0
        // minutes.
        int d = workTime / Time.MINUTES_PER_DAY;
        int h = (workTime % Time.MINUTES_PER_DAY) / Time.MINUTES_PER_HOUR;
        int m = (workTime % Time.MINUTES_PER_HOUR);
        // Only exactly 10080 minutes prints as one week; other multiples of seven days print in
        // days.
        if (h == 0 && m == 0 && d == Time.DAYS_PER_WEEK) {
            sb.append((d / Time.DAYS_PER_WEEK) + "周");
        }
        else {
            if (d > 0) {
                sb.append(d).append("天");
            }
            // Hours appear when non-zero, or as 0 between days and minutes, so 1441 gives
            // 1天0小时1分钟; minutes appear when non-zero or when nothing else is printed, so 0 gives
            // 0分钟 and 2880 gives 2天.
            if (h > 0 || (d > 0 && m > 0)) {
                sb.append(h).append("小时");
            }
            if (m > 0 || (h == 0 && d == 0)) {
                sb.append(m).append("分钟");
            }
        }
        return sb.toString();
    }
}
