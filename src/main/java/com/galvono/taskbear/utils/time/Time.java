/*
 * Mutable wall-clock date-time with minute precision, held as separate year, month, day, hour and
 * minute fields plus the derived yearDay and weekDay. Every setter writes the raw fields and then
 * calls normalize, which rolls out-of-range values into valid ones and recomputes the derived
 * fields. Code that edits the public fields directly, as getNextFestival does, must call normalize
 * itself before reading weeks, festivals or differences. Conversions to and from Calendar and Date
 * go through a Calendar in the timezone field, or the JVM default when it is null. Week results
 * depend on firstDayOfWeek and minimalDaysInFirstWeek, and comparisons assume normalized fields.
 */
package com.galvono.taskbear.utils.time;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间
 * 
 */
public class Time implements Comparable<Time>, Cloneable, Serializable {

    /**
     * Calendar year; normalize changes it when months roll past December or before January, and
     * getDaysSince1900 counts from 1900.
     */
    public int               year;

    public int               month;     // 1-12

    public int               monthDay;  // 1-31

    public int               hour;      // 0-23

    public int               minute;    // 0-59

    /**
     * 最大年份
     */
    public int               maxYear    = 2200;

    /**
     * 最小年份
     */
    public int               minYear    = 1900;

    /**
     * 时区（空为系统默认时区）
     */
    public String            timezone   = null;

    /**
     * 计算星期需要
     */
    public int               weekDay;

    public static final int  DAYS_PER_WEEK          = 7;

    /**
     * Weekday codes for weekDay and firstDayOfWeek run from Sunday = 0 to Saturday = 6, the same
     * order as weekDays, WEEKDAYS_STRING and WEEKDAYS_SHORT_STRING, so a code can index those
     * arrays directly.
     */
    public static final int  SUNDAY                 = 0;

    public static final int  MONDAY                 = 1;

    public static final int  TUESDAY                = 2;

    public static final int  WEDNESDAY              = 3;

    public static final int  THURSDAY               = 4;

    public static final int  FRIDAY                 = 5;

    public static final int  SATURDAY               = 6;

    public static final int  HOURS_PER_DAY          = 24;

    public static final int  MINUTES_PER_HOUR       = 60;

    /**
     * 1440 minutes; getMinutes scales whole-day differences by this.
     */
    public static final int  MINUTES_PER_DAY        = HOURS_PER_DAY * MINUTES_PER_HOUR;

    public static final int  MINUTES_PER_WEEK       = DAYS_PER_WEEK * MINUTES_PER_DAY;

    /**
     * Month lengths indexed by the 1-based month, so index 0 is a placeholder; February is stored
     * as 28 and getMaxMonthDay returns 29 for leap years instead of reading the table.
     */
    private static int[]     monthDays              = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
            31                                     };

    /**
     * Months are 1-based here, unlike Calendar.MONTH, which is why set(Calendar) adds 1 and
     * toCalendar subtracts 1.
     */
    public static final int  JANUARY                = 1;
    public static final int  FEBRUARY               = 2;
    public static final int  MARCH                  = 3;
    public static final int  APRIL                  = 4;
    public static final int  MAY                    = 5;
    public static final int  JUNE                   = 6;
    public static final int  JULY                   = 7;
    public static final int  AUGUST                 = 8;
    public static final int  SEPTEMBER              = 9;
    public static final int  OCTOBER                = 10;
    public static final int  NOVEMBER               = 11;
    public static final int  DECEMBER               = 12;

    /**
     * Indexed by weekDay; format substitutes the entry for %w.
     */
    private static String[]  weekDays               = { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * Indexed by the weekday codes above, e.g. WEEKDAYS_STRING[SUNDAY] is the Sunday label.
     */
    public static final String[] WEEKDAYS_STRING          = { "星期日", "星期一", "星期二",
            "星期三", "星期四", "星期五", "星期六"             };

    /**
     * Index 0 is January, so a 1-based month needs month - 1 to read it.
     */
    public static final String[] MONTH_ENGLISH_ABBREVIATION = { "Jan", "Feb", "Mar",
                                                  "Apr", "May", "Jun", "Jul", "Aug", "Sep",
                                                  "Oct", "Nov", "Dec"          };

    /**
     * Wrapped as unmodifiable, so add or set on this list throws UnsupportedOperationException;
     * the index order matches the weekday codes.
     */
    public static final List<String> WEEKDAYS_SHORT_STRING = Collections.unmodifiableList(
            Arrays.asList("SU", "MO", "TU", "WE", "TH", "FR", "SA"));

    /**
     * 1-based day of the year, 1 for January 1 and up to 366 in leap years; only normalize
     * recomputes it, and getDays, getWeekOfYear and getDaysSince1900 read it as stored.
     */
    public int               yearDay;

    /**
     * Weekday code that opens a week for weekStart, weekEnd, nextWeekStart, getWeekOfYear and
     * getWeekOfMonth; TimeHelper.newTime replaces the Sunday default with the configured value.
     */
    public int               firstDayOfWeek         = SUNDAY;

    /**
     * With the default of 1, the week that contains January 1 (or the 1st of the month) counts as
     * week 1, however few of its days fall in the new year.
     */
    public int               minimalDaysInFirstWeek = 1;

    /*
     * 构造
     */
    public Time() {

    }

    /**
     * 构造
     * 
     * @param year 年
     * @param month 月(1-12)
     * @param day 日(1-31)
     */
    public Time(int year, int month, int day) {

        set(year, month, day);
    }

    /**
     * 构造
     * 
     * @param year 年
     * @param month 月(1-12)
     * @param day 日(1-31)
     * @param hour 时(0-23)
     * @param minute 分(0-59)
     */
    public Time(int year, int month, int day, int hour, int minute) {

        set(year, month, day, hour, minute);
    }

    /**
     * 设置时间
     * 
     * @param year 年
     * @param month 月(1-12)
     * @param day 日(1-31)
     */
    public Time set(int year, int month, int day) {

        // Hour and minute keep whatever values they had, so a reused Time keeps its old time of
        // day; normalize accepts values such as day 0 or day 32 and rolls them into the
        // neighbouring month.
        this.year = year;
        this.month = month;
        this.monthDay = day;

        normalize();
        return this;
    }

    /**
     * 设置时间
     * 
     * @param year 年
     * @param month 月(1-12)
     * @param day 日(1-31)
     * @param hour 时(0-23)
     * @param minute 分(0-59)
     */
    public Time set(int year, int month, int day, int hour, int minute) {

        this.year = year;
        this.month = month;
        this.monthDay = day;
        this.hour = hour;
        this.minute = minute;

        normalize();
        return this;
    }

    /**
     * 设置时间
     * 
     * @return
     */
    public Time set(Calendar cal) {

        // Seconds and milliseconds are dropped, and the fields are read in the Calendar's own zone
        // rather than this.timezone.
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January (0) becomes 1.
        month = cal.get(Calendar.MONTH) + 1;
        monthDay = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        normalize();
        return this;
    }

    /**
     * 设置时间
     * 
     * @param date
     * @return
     */
    public Time set(Date date) {

        set(date.getTime());
        return this;
    }

    /**
     * 设置时间
     * 
     * @param milliseconds
     * @return
     */
    public Time set(long milliseconds) {

        // The Calendar is in this.timezone, so the same instant produces different fields for
        // different zones.
        Calendar cal = getCalendar();
        cal.setTimeInMillis(milliseconds);
        set(cal);
        return this;
    }

    /*
     * (非 Javadoc)
     * <p>Title: clone</p>
     * <p>Description: </p>
     * @return
     * @see java.lang.Object#clone()
     */
    @Override
    public Time clone() {

        try {
            // Object.clone copies every field; all are primitives or an immutable String, so
            // changing the copy does not affect this object.
            return (Time) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable; wrapping it spares callers a
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置成当前时间
     * 
     * @return
     */
    public Time setToNow() {

        set(getCalendar());
        return this;
    }

    /**
     * 根据格式生成字符串(严格格式)
     * <li> %y -- year
     * <li> %m -- month
     * <li> %d -- month day
     * <li> %h -- hour
     * <li> %M -- minute
     * <li> %W -- week
     * <li> %w -- week day
     * 
     * @param format
     * @return
     */
    public String format(String format) {

        // Works on a copy of the pattern, replacing tokens in the fixed order below.
        StringBuilder sb = new StringBuilder(format);

        // Each token is replaced only at its first occurrence, so a second %y in the pattern stays
        // literal; numbers under 10 get one leading zero through int2Str.
        replace(sb, "%y", year);
        replace(sb, "%m", month);
        replace(sb, "%d", monthDay);
        replace(sb, "%h", hour);
        replace(sb, "%M", minute);

        // %W and %w come from yearDay and weekDay, so they are right only once normalize has run
        // after the last field change.
        replace(sb, "%W", getWeekOfYear());
        replace(sb, "%w", weekDays[weekDay]);

        return sb.toString();
    }

    /**
     * 规范化成正确的时间
     * 
     * @return this
     */
    public Time normalize() {

        // 规范化 月份
        if (month < 1 || month > 12) {
            // Works on a 0-based month so Java's truncating division and remainder can be
            // corrected; month 0 gives m = -1, year unchanged, m stays -1, then the negative fix
            // makes it year - 1, month 12, and month 14 gives year + 1, month 2.
            int m = month - 1;
            year = year + m / 12;
            m %= 12;
            if (m < 0) {
                year--;
                m += 12;
            }
            month = m + 1;
        }
        // 规范化 分钟
        if (minute < 0 || minute >= MINUTES_PER_HOUR) {
            // Carries whole hours out of the minutes, then fixes a negative remainder; minute -30
            // becomes hour - 1, minute 30, and minute 130 becomes hour + 2, minute 10.
            hour = hour + minute / MINUTES_PER_HOUR;
            minute = minute % MINUTES_PER_HOUR;
            if (minute < 0) {
                hour--;
                minute += MINUTES_PER_HOUR;
            }
        }
        // 规范化 小时
        if (hour < 0 || hour >= HOURS_PER_DAY) {
            // Hours are folded after minutes, because the minute carry can push hour out of range;
            // the carry into monthDay can leave it out of range, which the day loops below repair.
            monthDay = monthDay + hour / HOURS_PER_DAY;
            hour = hour % HOURS_PER_DAY;
            if (hour < 0) {
                monthDay--;
                hour += HOURS_PER_DAY;
            }
        }
        // 规范化 日
        for (;;) {
            // Month is already in 1..12 here, which getMaxMonthDay needs as an array index. Days
            // past the month end move forward one month at a time, e.g. 2023-01-40 becomes
            // 2023-02-09.
            int maxMonthDay = getMaxMonthDay(year, month);
            if (monthDay > maxMonthDay) {
                monthDay -= maxMonthDay;
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
            }
            else {
                break;
            }
        }
        // Day 0 or below borrows the length of the previous month, e.g. 2024-03-00 becomes
        // 2024-02-29 and 2024-01-00 becomes 2023-12-31.
        while (monthDay <= 0) {
            month--;
            if (month < 1) {
                month = 12;
                year--;
            }
            monthDay += getMaxMonthDay(year, month);
        }

        // 修正年序列(yearDay)
        yearDay = monthDay;
        // Adds the lengths of all earlier months in the same year, e.g. 2024-03-01 gives 1 + 29 +
        // 31 = 61.
        for (int m = month - 1; m >= 1; --m) {
            yearDay += getMaxMonthDay(year, m);
        }

        // 修正星期(weekDay)
        int daysSince1900 = getDaysSince1900();
        // January 1, 1900 gives 0 days and weekDay 1, Monday, so the + 1 aligns the count with
        // Sunday = 0.
        weekDay = (daysSince1900 + 1) % DAYS_PER_WEEK;

        return this;
    }

    /**
     * 获取 一年中的第几周
     * 
     * @return week
     */
    public int getWeekOfYear() {

        // 修正年序列(yearDay)
        int yearDay = this.yearDay;
        // diff is how many days this date lies after the most recent firstDayOfWeek, so
        // subtracting it moves to the start of the current week.
        int diff = weekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        yearDay = yearDay - diff;
        // The second shift is derived from minimalDaysInFirstWeek; with Sunday first and a minimum
        // of 1, specialWeekDay is 6 and the shift is +6, so any week containing January 1 maps
        // into days 1..7.
        int specialWeekDay = firstDayOfWeek - minimalDaysInFirstWeek;
        if (specialWeekDay < 0) {
            specialWeekDay += DAYS_PER_WEEK;
        }
        diff = specialWeekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        // Example: 2024-01-07 is a Sunday, so yearDay 7 - 0 + 6 = 13 gives week 2, while
        // 2024-01-01 (Monday) gives 1 - 1 + 6 = 6, week 1.
        yearDay = yearDay + diff;

        // A shifted day before January 1 belongs to the last week of the previous year, and one
        // past the year's length to week 1 of the next, e.g. 2024-12-31 (Tuesday) gives 366 - 2 +
        // 6 = 370, minus 366 = 4, week 1.
        if (yearDay < 1) {
            yearDay += !isLeapYear(year - 1) ? 365 : 366;
        }
        else {
            int yearLength = isLeapYear(year) ? 366 : 365;
            if (yearDay > yearLength) {
                yearDay = yearDay - yearLength;
            }
        }
        // 获得星期号
        int weekOfYear = (yearDay - 1) / DAYS_PER_WEEK + 1;

        return weekOfYear;
    }

    /**
     * 获取 一月中的第几周
     * 
     * @return week [1,6]
     */
    public int getWeekOfMonth() {

        // 修正月序列(monthDay)
        int monthDay = this.monthDay;
        // Same shifting as getWeekOfYear, applied to the day of the month.
        int diff = weekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        monthDay = monthDay - diff;
        int specialWeekDay = firstDayOfWeek - minimalDaysInFirstWeek;
        if (specialWeekDay < 0) {
            specialWeekDay += DAYS_PER_WEEK;
        }
        diff = specialWeekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        // Example: 2024-03-01 is a Friday, so 1 - 5 + 6 = 2 gives week 1, and Sunday 2024-03-03
        // gives 3 + 6 = 9, week 2.
        monthDay = monthDay + diff;

        // A shifted value below 1 borrows the previous month's length, wrapping to December of the
        // previous year for January.
        if (monthDay < 1) {
            int year = this.year;
            int month = this.month - 1;
            if (month == 0) {
                year--;
                month = 12;
            }
            monthDay = monthDay + getMaxMonthDay(year, month);
        }

        int weekOfMonth = (monthDay - 1) / DAYS_PER_WEEK + 1;

        return weekOfMonth;
    }

    /*
     * (非 Javadoc)
     * <p>Title: compareTo</p>
     * <p>Description: </p>
     * @param another
     * @return
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Time another) {

        // Compares field by field from year to minute, so the result orders times correctly only
        // when both sides are normalized; month 13 would rank after December of the same year.
        int result = year - another.year;
        if (result == 0) {
            result = month - another.month;
            if (result == 0) {
                result = monthDay - another.monthDay;
                if (result == 0) {
                    result = hour - another.hour;
                    if (result == 0) {
                        result = minute - another.minute;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 在...之前
     * 
     * @param another
     * @return true if this time is earlier than the another.
     */
    public boolean isBefore(Time another) {

        return compareTo(another) < 0;
    }

    /**
     * 在...之后
     * 
     * @param another
     * @return true if this time is later than the another.
     */
    public boolean isAfter(Time another) {

        return compareTo(another) > 0;
    }

    /*
     * (非 Javadoc)
     * <p>Title: hashCode</p>
     * <p>Description: </p>
     * @return
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Combines the same five fields equals checks, so equal times hash alike; timezone and the
        // week settings play no part in either.
        return (((year * 12 + month) * 31 + monthDay) * 24 + hour) * 60 + minute;
    }

    /*
     * (非 Javadoc)
     * <p>Title: equals</p>
     * <p>Description: </p>
     * @param o
     * @return
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {

        // Two times are equal when their year, month, day, hour and minute match, which is when
        // compareTo returns 0.
        boolean result = false;
        if (o instanceof Time) {
            Time time = (Time) o;
            if (year == time.year && month == time.month && monthDay == time.monthDay
                    && hour == time.hour && minute == time.minute) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 本周开始
     * 
     * @return
     */
    public Time weekStart() {

        // Steps back diff days to the week's first day; a result at or before day 0 is rolled into
        // the previous month by the constructor's normalize, e.g. Wednesday 2024-03-06 with Sunday
        // first gives 2024-03-03. The new Time has hour and minute 0 and the default timezone and
        // firstDayOfWeek.
        int diff = weekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        return new Time(year, month, monthDay - diff);
    }

    /**
     * 本周结束
     * 
     * @return
     */
    public Time weekEnd() {

        int diff = weekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        // Week start plus 6 days, the last day of the same week, at 00:00.
        return new Time(year, month, monthDay - diff + DAYS_PER_WEEK - 1);
    }

    /**
     * 下周开始
     * 
     * @return
     */
    public Time nextWeekStart() {

        int diff = weekDay - firstDayOfWeek;
        if (diff < 0) {
            diff += DAYS_PER_WEEK;
        }
        // Week start plus 7 days, at 00:00.
        return new Time(year, month, monthDay - diff + DAYS_PER_WEEK);
    }

    /**
     * 本月开始
     * 
     * @return
     */
    public Time monthStart() {

        return new Time(year, month, 1);
    }

    /**
     * 下月开始
     * 
     * @return
     */
    public Time nextMonthStart() {

        // Month 13 after December is rolled by normalize into January of the next year.
        return new Time(year, month + 1, 1);
    }

    /**
     * 本年开始
     * 
     * @return
     */
    public Time yearStart() {

        return new Time(year, 1, 1);
    }

    /**
     * 下年开始
     * 
     * @return
     */
    public Time nextYearStart() {

        return new Time(year + 1, 1, 1);
    }

    /**
     * 从1900年1月1日起的天数
     * 
     * @return
     */
    public int getDaysSince1900() {

        // Counts leap years from 1904 up to the year before this one using (years - 1) / 4; for
        // 2024, (124 - 1) / 4 = 30, giving 124 * 365 + 30 + yearDay - 1 days.
        int years = year - 1900;
        // 含该天之前
        int leapYears = (years - 1) / 4;
        // 2100年（世纪年）不是闰年
        if (year > 2100) {
            // Years after 2100 have counted 2100 as a multiple of 4, so one day is removed because
            // it is not a leap year.
            leapYears--;
        }
        // 含该天（即不含该天的昨天的年份，即今年），不够1年，减一天
        int days = years * 365 + leapYears + yearDay - 1;
        return days;
    }

    /**
     * 本时间距离前时间有多少月
     * 
     * @param since
     * @return
     */
    public int getMonths(Time since) {

        // Counts calendar months only and ignores the day, e.g. 2024-01-31 since 2023-12-01 gives
        // 1.
        return year * 12 + month - (since.year * 12 + since.month);
    }

    /**
     * 本时间距离前时间有多少天
     * 
     * @param since
     * @return
     */
    public int getDays(Time since) {

        // 修正年序列(yearDay)
        if (year != since.year) {
            // Across years, both sides are measured from 1900; in the same year the yearDay
            // difference gives the same answer. Both sides need up-to-date yearDay values from
            // normalize.
            return getDaysSince1900() - since.getDaysSince1900();
        }
        else {
            return yearDay - since.yearDay;
        }
    }

    /**
     * 本时间距离前时间有多少分钟
     * 
     * @param since
     * @return
     */
    public int getMinutes(Time since) {

        // Example: 2024-03-02 01:10 since 2024-03-01 23:50 gives 1 * 1440 + (1 - 23) * 60 + 10 -
        // 50 = 80.
        return getDays(since) * MINUTES_PER_DAY + (hour - since.hour) * MINUTES_PER_HOUR + minute
                - since.minute;
    }

    /**
     * 某年是不是闰年
     * 
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {

        // 闰年判断
        return (year % 4 == 0) && ((year % 400 == 0) || (year % 100 != 0));
    }

    /**
     * 某年的某月有多少天
     * 
     * @param year
     * @param month
     * @return
     */
    public static int getMaxMonthDay(int year, int month) {

        // 闰年判断
        return month == FEBRUARY && isLeapYear(year) ? 29 : monthDays[month];
    }

    /**
     * 某年有多少天
     * 
     * @param year
     * @return
     */
    public static int getMaxYearDay(int year) {

        // 闰年判断
        return isLeapYear(year) ? 366 : 365;
    }

    /**
     * 获取星期
     * 
     * @return
     */
    public int getWeekDay() {

        return weekDay;
    }

    /**
     * 当天节日
     * 
     * @return
     */
    public String getFestival() {

        String s = null;
        // Encodes the date as month * 100 + day, e.g. May 12 becomes 512, so each fixed-date
        // festival is one case label.
        int day = month * 100 + monthDay;
        switch (day) {
            case 101:
                s = "元旦";
                break;
            case 214:
                s = "情人节";
                break;
            case 308:
                s = "妇女节";
                break;
            case 401:
                s = "愚人节";
                break;
            case 501:
                s = "劳动节";
                break;
            case 504:
                s = "青年节";
                break;
            // May 8 to 14 spans exactly seven days, so a Sunday in this range is always the second
            // Sunday of May.
            case 508:
            case 509:
            case 510:
            case 511:
            case 512:
            case 513:
            case 514:
                // 母亲节 五月第2个周日
                if (weekDay == SUNDAY) {
                    s = "母亲节";
                }
                break;
            case 601:
                s = "儿童节";
                break;
            // June 15 to 21 holds exactly one Sunday, the third of the month.
            case 615:
            case 616:
            case 617:
            case 618:
            case 619:
            case 620:
            case 621:
                // 父亲节 六月第3个周日
                if (weekDay == SUNDAY) {
                    s = "父亲节";
                }
                break;
            case 801:
                s = "建军节";
                break;
            case 1001:
                s = "国庆节";
                break;
            case 1031:
                s = "万圣节";
                break;
            // November 22 to 28 holds exactly one Thursday, the fourth of the month.
            case 1122:
            case 1123:
            case 1124:
            case 1125:
            case 1126:
            case 1127:
            case 1128:
                // 感恩节 十一月第4个周四
                if (weekDay == THURSDAY) {
                    s = "感恩节";
                }
                break;
            case 1225:
                s = "圣诞节";
                break;
            default:
                break;
        }

        return s;
    }

    /**
     * 下一个特殊日子
     * 
     * @return
     */
    public Time getNextFestival() {

        // Works on a clone, so this object is not moved; it starts from the next day, so today's
        // festival is never returned, and the search always ends because January 1 matches within
        // a year.
        Time next = this.clone();
        for (;;) {
            next.monthDay++;
            next.normalize();
            String result = next.getFestival();
            if (result != null) {
                return next;
            }
        }
    }

    /**
     * 当天节气
     * 
     * @return
     */
    public String getJieQi() {

        // Delegates to JieQiUtils with the stored fields; getNextJieQi treats a null result as no
        // term on that day.
        return JieQiUtils.get(year, month, monthDay);
    }

    /**
     * 下一个节气
     * 
     * @return
     */
    public Time getNextJieQi() {

        // Same day-by-day search as getNextFestival, starting the day after this one on a clone
        // that keeps the hour and minute.
        Time next = this.clone();
        for (;;) {
            next.monthDay++;
            next.normalize();
            String result = next.getJieQi();
            if (result != null) {
                return next;
            }
        }
    }

    /*
     * (非 Javadoc)
     * <p>Title: toString</p>
     * <p>Description: </p>
     * @return
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Gives e.g. 2024-03-05 08:30, with no seconds.
        return format("%y-%m-%d %h:%M");
    }

    // /////////////////////////////////////////////////////////////////////////////
    // private
    // /////////////////////////////////////////////////////////////////////////////

    private void replace(StringBuilder sb, String target, int value) {

        replace(sb, target, int2Str(value));
    }

    private void replace(StringBuilder sb, String target, String value) {

        // Only the first match is replaced; a missing token leaves the builder unchanged.
        int start = sb.indexOf(target);
        if (start >= 0) {
            sb.replace(start, start + target.length(), value);
        }
    }

    /**
     * 整数转2位字符串
     * 
     * @param value
     * @return
     */
    private String int2Str(int value) {

        // Values under 10 get one leading zero, e.g. 7 becomes 07, while larger values such as a
        // year print in full.
        StringBuilder sb = new StringBuilder();
        if (value < 10) {
            sb.append(0);
        }
        sb.append(value);
        return sb.toString();
    }

    private TimeZone getTimeZone() {

        // A null timezone means the JVM default; TimeZone.getTimeZone returns GMT for an ID it
        // does not recognise.
        return (timezone == null ? TimeZone.getDefault() : TimeZone
                .getTimeZone(timezone));
    }

    private java.util.Calendar getCalendar() {

        // Calendar.getInstance holds the current instant; switching its zone keeps that instant
        // and changes only how fields are read, which setToNow relies on.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeZone(getTimeZone());
        return cal;
    }

    public java.util.Calendar toCalendar() {

        // Fields are interpreted in this.timezone, so the same Time maps to different instants for
        // different zones.
        java.util.Calendar cal = getCalendar();
        // 月从 0 开始
        cal.set(year, month - 1, monthDay, hour, minute, 0);
        // Seconds and milliseconds are zeroed so two conversions of one Time give the same
        // instant.
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public Date toDate() {
        // The instant of the fields in this.timezone, with seconds zeroed.
        return toCalendar().getTime();
    }

}
