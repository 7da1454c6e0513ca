/*
 * Lenient conversions and formatting helpers. The parsers return 0 instead of throwing, null
 * strings become "", and numbers are written as Chinese digit strings or player timestamps.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串转换
 */
public class StringUtils {

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static int str2int(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Decimal or exponent text fails here and goes to the double parse, which truncates:
            // "3.9" gives 3 and "1e3" gives 1000. Values beyond int range saturate at
            // Integer.MAX_VALUE or MIN_VALUE.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long str2long(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Same fallback as str2int, truncating to long instead.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static float str2float(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** 去掉首尾空白，null 变成空串。 */
    public static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    /** null 变成空串。 */
    public static String makeSafe(String value) {
        return value == null ? "" : value;
    }

    /** 今天的日期，yyyy-MM-dd。 */
    public static String getDate() {
        // Locale.US keeps ASCII digits whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String join(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        // TextUtils.join calls toString on each element, so a null entry appears as "null".
        return TextUtils.join(separator, list);
    }

    /** 数字写成中文数字，如 25 写成“二五”。 */
    public static String num2Uppercase(int number) {
        // The sign is dropped, so −25 also gives 二五. Each digit is mapped by its offset from '0'.
        String digits = String.valueOf(Math.abs(number));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            sb.append(CHINESE_DIGITS[digits.charAt(i) - '0']);
        }
        return sb.toString();
    }

    /** 毫秒写成 mm:ss，超过一小时写成 HH:mm:ss。 */
    public static String formPlayerTimer(int millis) {
        // Negative input becomes 0 and gives 00:00, and fractions of a second are truncated.
        // Example: 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, giving 01:02:05; 65,000 ms gives
        // 01:05.
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
