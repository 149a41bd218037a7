/*
 * Formats, parses and shifts java.util.Date values and counts calendar days, months and weekdays,
 * all through Calendar in the device's default time zone. Formatting and parsing build a new
 * SimpleDateFormat with the China locale on every call, so no formatter is shared between threads.
 * Both day-count methods go through one private helper that moves the dates to midnight and
 * compares wall-clock milliseconds. Long values are read as 14-digit yyyyMMddHHmmss numbers or, at
 * any other length, as epoch milliseconds.
 */
package com.talletia.bee2c.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。天数差按日历日计算（先去掉时分秒），与夏令时无关。
 */
public class DateU {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday.
     */
    private static final String[] CHINESE_WEEK = { "日", "一", "二", "三", "四", "五", "六" };

    /**
     * 按格式输出，date 为 null 时为 ""
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A fresh formatter per call, because SimpleDateFormat keeps parse state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String format(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * time 为 14 位的 yyyyMMddHHmmss 数字时按该格式解析，否则按毫秒数；null 时为 ""
     */
    public static String formatDate(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        String s = String.valueOf(time);
        // The choice is made by decimal length; a 14-digit value that isn't a valid date makes
        // parse return null, and format then yields "".
        if (s.length() == 14) {
            return format(parse(s, "yyyyMMddHHmmss"), pattern);
        }
        return format(new Date(time), pattern);
    }

    /**
     * yyyy-MM-dd
     */
    public static String dateToStr(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String dateToStr(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * 按格式解析，str 为空或格式不符时为 null
     */
    public static Date parse(String str, String pattern) {
        if (str == null || pattern == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects values such as month 13 instead of rolling them into the
            // next year.
            sdf.setLenient(false);
            return sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按 yyyy-MM-dd 解析
     */
    public static Date strToDate(String str) {
        return parse(str, DATE_PATTERN);
    }

    /**
     * 今天 0 点的毫秒数
     */
    public static long getTodayZero() {
        return clearTime(new Date()).getTime();
    }

    /**
     * 同一天的 0 点
     */
    public static Date clearTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 从 start 到 end 相隔的日历天数（end 在后为正）
     */
    public static int getDiffDay(Date start, Date end) {
        return daysBetween(start, end);
    }

    /**
     * date1 比 date2 晚的日历天数（date1 在后为正）
     */
    public static int dateDiff(Date date1, Date date2) {
        // The arguments are swapped into daysBetween so that a later date1 gives a positive count.
        return daysBetween(date2, date1);
    }

    /**
     * 从 start 所在月到 end 所在月共跨几个月，两端都算：同一个月为 1
     */
    public static int getDiffMonth(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        // Days of the month are ignored. Example: November (MONTH 10) to February of the next year
        // gives 1 × 12 + (1 − 10) + 1 = 4.
        return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12
                + (e.get(Calendar.MONTH) - s.get(Calendar.MONTH)) + 1;
    }

    public static boolean isOneDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Both dates are reduced to midnight first, so two times on the same calendar day give 0
        // whatever their hours.
        return daysBetween(date1, date2) == 0;
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonth(Date date, int months) {
        // Calendar.add carries into larger fields and clamps the day, so one month after the 31st
        // of a month that is followed by a 30-day month lands on the 30th.
        return add(date, Calendar.MONTH, months);
    }

    public static Date addHour(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date addMinute(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static int getYearOfDate(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 月份，1 到 12
     */
    public static int getMonthFromDate(Date date) {
        return get(date, Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * 星期几，1 为周日，7 为周六（Calendar 的取值）
     */
    public static int getDayOfWeek(Date date) {
        return get(date, Calendar.DAY_OF_WEEK);
    }

    /**
     * 星期几，1 为周一，7 为周日
     */
    public static int getDayOfWeek2(Date date) {
        int day = getDayOfWeek(date) - 1;
        // Calendar gives Sunday 1 and Monday 2; subtracting 1 maps Monday to 1 and Sunday to 0,
        // which becomes 7.
        return day == 0 ? 7 : day;
    }

    /**
     * 星期几的汉字：一 到 六，周日为 日
     */
    public static String getChineseDayOfWeekForDate(Date date) {
        return CHINESE_WEEK[getDayOfWeek(date) - 1];
    }

    /**
     * time 为 yyyyMMddHHmmss 格式的数字，返回如 周一；无法解析时为 ""
     */
    public static String getDayOfWeekForLong2(long time) {
        Date date = parse(String.valueOf(time), "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }
        return "周" + getChineseDayOfWeekForDate(date);
    }

    /**
     * month 月 1 日 0 点，month 从 0 起（Calendar.MONTH，0 为一月）；超出 0～11 时顺延到前后的年份
     */
    public static Date getDateOfMonthFromYearAndMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and milliseconds that would otherwise come from
        // the current time; month 12 gives January of year + 1, and −1 gives December of year − 1.
        c.clear();
        c.set(year, month, 1);
        return c.getTime();
    }

    /**
     * date 所在月的天数
     */
    public static int getMonthDays(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum follows the year, so February gives 29 in a leap year and 28 otherwise.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int daysBetween(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(clearTime(start));
        Calendar e = Calendar.getInstance();
        e.setTime(clearTime(end));
        // 用 UTC 偏移后的毫秒数相减，避开夏令时造成的 23/25 小时
        long sMs = s.getTimeInMillis() + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET);
        long eMs = e.getTimeInMillis() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET);
        // Example: across a night when clocks move forward one hour, the two midnights are 23
        // hours apart in UTC, but the later one's DST_OFFSET adds that hour back, giving 24 hours
        // and a result of 1; Math.round absorbs any leftover fraction.
        return (int) Math.round((eMs - sMs) / (24d * 60 * 60 * 1000));
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    private static int get(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
}
