/*
 * Converts between Date objects, epoch timestamps and formatted strings, and shifts dates by days
 * or months. Each call builds its own SimpleDateFormat or Calendar, so no formatter or calendar
 * state is shared between calls. There are two time units. format(long), timeByMillisecond,
 * getTimeByMillisecondForUTC_8 and isSameDay take milliseconds. formatBySecond, addDay,
 * subtractDay, addMonth and subtractMonth take seconds and multiply by 1000 first. A parse failure
 * is never thrown: depending on the method, it comes back as null, 0 or a fallback string.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import app.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class TimeUtils {

    /**
     * Pattern strings for SimpleDateFormat, available to callers; within this class only
     * FORMAT_yyyyMMdd_3 is used, by getTimeByMillisecondForUTC_8.
     */
    public static final String FORMAT_yyyyMMdd_CN = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMdd_1 = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMdd_2 = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMdd_3 = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMdd_4 = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMdd_5 = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMdd_6 = StringDecryptor.decrypt("");

    public static final String FORMAT_yyyyMMddHHmmss = StringDecryptor.decrypt("");

    public static String format(Date date, String format) {
        // A null date falls back to the current time, so the method formats "now" instead of
        // failing.
        date = date == null ? new Date() : date;

        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // sharing one between threads could corrupt results.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String format(long timestamp, String format) {
        // The timestamp is in milliseconds and is rendered in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timestamp));
    }

    public static Date parse(String date, String format) {
        // A null or empty date or format returns null before any formatter is built, and a parse
        // failure also returns null, so callers must null-check.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(format)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                return sdf.parse(date);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static Date plusDate(Date date, int dayNum) {
        date = date == null ? new Date() : date;
        // Calendar.add carries into the month and year, e.g. January 30 plus 3 gives February 2; a
        // negative dayNum moves back.
        Calendar ca = new GregorianCalendar();
        ca.setTime(date);
        ca.add(Calendar.DATE, dayNum);
        date = ca.getTime();
        return date;
    }

    /**
     * Works on the current month in the default zone: from day 1, roll(-1) wraps inside the month
     * without changing it, landing on the last day (29 for a leap February).
     */
    public static int getCurrentMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The month is 1-based here and converted to Calendar's 0-based field, so (2023, 2) sets
        // MONTH to 1. Forcing the day to 1 next stops a current day of 31 from pushing February
        // into March when the fields resolve.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }


    /**
     * 将str 转换为时间戳
     */
    public static long date2Millisecond(String str, String format) {
        // Stays 0 when the string is null or unparseable, so 0 doubles as the failure value.
        long timeStamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(str);
            timeStamp = date.getTime();
        } catch (Exception e) {
        }
        return timeStamp;
    }

    /**
     * 根据日期获取毫秒
     */
    public static long getDateFormatLong(String dateStr, String format) {
        // An empty string returns 0 early, the same value a failed parse gives, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        }
        long timeStamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(dateStr);
            timeStamp = date.getTime();
        } catch (Exception e) {
        }
        return timeStamp;
    }

    /**
     * 将str 转换为时间戳
     */
    public static String date2TimeStamp(String str, String format) {
        // Fallback returned unchanged if parsing throws.
        String timeStamp = StringDecryptor.decrypt("");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(str);
            // Converts to whole seconds by integer division, e.g. 1,500 ms becomes "1".
            timeStamp = String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
        }
        return timeStamp;
    }

    /**
     * 把秒转换为对应格式 一般服务器返回的时间戳单位是秒
     */
    public static String formatBySecond(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The argument is treated as seconds and scaled to milliseconds, e.g. 86400 formats one
        // day after the epoch.
        Date date = new Date(millis * 1000);
        return sdf.format(date);
    }

    /**
     * 将毫秒转成 format日期
     */
    public static String timeByMillisecond(long millis) {
        try {
            // Pattern and time zone both come from constant strings; any exception while building
            // or formatting falls through to the empty-string result.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("")));
            Date date = new Date(millis);
            return simpleDateFormat.format(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * 将毫秒转成 format日期 按照 UTC + 8
     */
    public static String getTimeByMillisecondForUTC_8(long millis) {
        try {
            // Formats with FORMAT_yyyyMMdd_3; an exception returns "" instead of propagating.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_yyyyMMdd_3);
            Date date = new Date(millis);
            return simpleDateFormat.format(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * 判断两个时间戳是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Year, month and day are compared in the default zone, so two stamps an hour apart on
        // either side of local midnight count as different days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 格式时间
     */
    public static String addDay(long time, int addDay, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds. Adding to DAY_OF_YEAR still carries across year ends, e.g.
        // December 31 plus 1 gives January 1 of the next year.
        calendar.setTime(new Date(time * 1000));
        calendar.add(Calendar.DAY_OF_YEAR, addDay);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String subtractDay(long time, int subtractDay, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time * 1000));
        // Negating the count reuses add, so subtractDay(t, 2, f) moves back two days.
        calendar.add(Calendar.DATE, 0 - subtractDay);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 格式时间
     */
    public static String addMonth(long time, int addDay, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time * 1000));
        // Adding months clamps to the target month's length, e.g. January 31 plus 1 month gives
        // February 28 or 29.
        calendar.add(Calendar.MONTH, addDay);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String subtractMonth(long time, int subtractDay, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time * 1000));
        // The month count is negated, so a value of 1 moves back one month with the same clamping
        // as addMonth.
        calendar.add(Calendar.MONTH, 0 - subtractDay);
        return simpleDateFormat.format(calendar.getTime());
    }
}
