/*
 * Keeps a daily running total of play time in SharedPreferences, stamped with the date it belongs
 * to. A total stamped with any other date reads as 0, so the sum restarts each day. The singleton
 * is created lazily with double-checked locking on a volatile field.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按天保存的数据：今天的播放时长，换了一天从 0 算起。
 */
public class DaySpUtils {

    private static final String PREFS_NAME = "day_preferences";
    private static final String KEY_PLAY_TIME = "play_time";
    private static final String KEY_DAY = "day";

    private static volatile DaySpUtils instance;
    private final SharedPreferences sp;

    private DaySpUtils(Context context) {
        Context app = context.getApplicationContext();
        // Uses the application context when one is available, so the singleton doesn't hold an
        // activity. It falls back to the given context otherwise.
        sp = (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DaySpUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DaySpUtils.class) {
                if (instance == null) {
                    instance = new DaySpUtils(context);
                }
            }
        }
        return instance;
    }

    private static String today() {
        // The day in the device's default time zone, as yyyyMMdd text.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** 今天已保存的播放时长。 */
    public long getPlayTime() {
        if (!today().equals(sp.getString(KEY_DAY, null))) {
            return 0L;
        }
        return sp.getLong(KEY_PLAY_TIME, 0L);
    }

    public void savePlayTime(long playTime) {
        // Adds to today's total and restamps the day. If yesterday stored 300, saving 50 today
        // stores 50 with today's date.
        sp.edit().putLong(KEY_PLAY_TIME, getPlayTime() + playTime).putString(KEY_DAY, today()).apply();
    }
}
