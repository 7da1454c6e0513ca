/*
 * Accumulates play time in milliseconds in one shared instance for rest reminders.
 * resetStartCalculateTime marks a starting point. Each startAddDuration call adds the time since
 * that mark to duration and moves the mark to now, so successive calls add back-to-back intervals.
 * reset zeroes the total but leaves the mark.
 */
package com.lorvevia.magictalk.util;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

/**
 * 休息时间工具类
 */
public class RestUtil {
    public long duration;
    private long lastPlayTime;
    private static RestUtil instance;
    private static final String TAG = StringDecryptor.decrypt("");


    private RestUtil() {
    }

    private void addDuration(long localDuration) {

        duration += localDuration;

        Log.i(TAG, StringDecryptor.decrypt("") + duration);
    }

    public static RestUtil getInstance() {
        if (instance == null) {
            instance = new RestUtil();
        }
        return instance;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 重置累计时长
     */
    public void reset() {
        duration = 0;
    }


    public void resetStartCalculateTime() {
        lastPlayTime = System.currentTimeMillis();
    }

    /**
     * 更新间隔时间统计
     */
    public void startAddDuration() {

        // With a preset play time of 0, nothing is added and the mark stays put, so the first call
        // after the preset changes charges the whole gap since the last mark.
        if (AppPreferences.getInstance(AppContext.getApplication()).getPresetPlayTime() == 0) {
            return;
        }

        long newPlayTime = System.currentTimeMillis();
        long localAddDuration = newPlayTime - lastPlayTime;

        addDuration(localAddDuration);
        resetStartCalculateTime();
    }


}
