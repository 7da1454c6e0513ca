/*
 * Holds the app's preset playback limit in one shared instance, whose TimeSetModel is unset
 * (NONE_TYPE), a count limit (COUNT_TYPE) or a time limit (TIME_TYPE). Callers install a model
 * with setSelectPreSetModel. For a count limit they call startCountdown once per counted event.
 * For a time limit they call startTimeCountdown repeatedly, and each call subtracts the wall-clock
 * time since startCalculateTime. isCountDownOver and isTimeCountDownOver report when the remaining
 * value falls below 1, and reset restores an unset model and clears the rest flag.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.data.video.TimeSetModel;

import app.StringDecryptor;

/************************************************
 * 预设时间工具类  单例
 ***********************************************/
public class PresetTimeUtil {
    private static final String TAG = StringDecryptor.decrypt("");
    /**
     * Type codes compared with TimeSetModel.getType(); a model of any other type is ignored by
     * both countdowns and never reported as finished.
     */
    public static final int NONE_TYPE = 33;
    public static final int COUNT_TYPE = 34;
    public static final int TIME_TYPE = 35;
    private static PresetTimeUtil presettingTimeUtil;

    private TimeSetModel selectPreSetModel;  //预设时间model
    private long startCalculateTime;  //开始计算剩余时间 开始的时间
    private boolean isGoToRest = false;  //是否跳转休息界面

    public static PresetTimeUtil getInstance() {
        if (presettingTimeUtil == null) {
            synchronized (PresetTimeUtil.class) {
                if (presettingTimeUtil == null) {
                    presettingTimeUtil = new PresetTimeUtil();
                    // The instance starts with an unset model rather than null, so
                    // getSelectSetType reports NONE_TYPE before any setting is made.
                    presettingTimeUtil.selectPreSetModel = new TimeSetModel(NONE_TYPE, 0, StringDecryptor.decrypt(""));
                }

            }
        }
        return presettingTimeUtil;
    }


    public void setSelectPreSetModel(TimeSetModel preSetModel) {
        // The clock restarts before the model is swapped, so time spent under the previous model
        // is not charged to the new one.
        resetStartCalculateTime();
        selectPreSetModel = preSetModel;
        Log.i(TAG, StringDecryptor.decrypt("") + preSetModel.getRemainingTime());
    }


    //计数倒计时
    public void startCountdown() {
        if (selectPreSetModel == null) {  //未进行过时间设置的时候
            return;
        }
        if (selectPreSetModel.getType() == COUNT_TYPE) { //次数
            selectPreSetModel.setRemainingTime(selectPreSetModel.getRemainingTime() - 1);
            Log.i(TAG, StringDecryptor.decrypt("") + selectPreSetModel.getRemainingTime());
        }
    }

    //设置时间倒计时
    public void startTimeCountdown() {
        if (selectPreSetModel == null) {
            return;
        }
        if (selectPreSetModel.getType() == TIME_TYPE) {//选择时间
            // Only the time since the previous call is charged, and then the start point moves to
            // now. For example, 60000 ms remaining and a call 1500 ms later leaves 58500 ms, and
            // the next call measures from this moment. Remaining time can go below zero.
            long usedTime = System.currentTimeMillis() - startCalculateTime;
            long newCountDownTime = selectPreSetModel.getRemainingTime() - usedTime;
            selectPreSetModel.setRemainingTime(newCountDownTime);
            Log.d(TAG, StringDecryptor.decrypt("") + newCountDownTime / 1000);
            startCalculateTime = System.currentTimeMillis();
        }
    }

    /**
     * 开始倒计时 设置开始时间 即时设置
     */
    public void resetStartCalculateTime() {
        startCalculateTime = System.currentTimeMillis();
    }

    /**
     * 重置model
     */
    public void reset() {
        isGoToRest = false;
        selectPreSetModel = new TimeSetModel(NONE_TYPE, 0, StringDecryptor.decrypt(""));
    }

    public TimeSetModel getSelectPreSetModel() {
        return selectPreSetModel;
    }

    public boolean isGoToRest() {
        return isGoToRest;
    }

    public void setGoToRest(boolean goToRest) {
        isGoToRest = goToRest;
    }

    /**
     * 获取用户选择的模式
     */
    public int getSelectSetType() {
        return selectPreSetModel == null ? NONE_TYPE : selectPreSetModel.getType();
    }

    //是否是无选择模式
    public boolean isNoneType() {
        return getSelectSetType() == NONE_TYPE;
    }

    /**
     * 是否倒计时完毕
     */
    public boolean isCountDownOver() {
        if (selectPreSetModel == null) return false;
        if (selectPreSetModel.getType() == COUNT_TYPE || selectPreSetModel.getType() == TIME_TYPE) {
            // Testing below 1 rather than equal to 0 means a negative remaining value, which
            // startTimeCountdown can produce, still counts as finished.
            return selectPreSetModel.getRemainingTime() < 1;
        }
        return false;
    }

    /**
     * 是否时间设置倒计时完毕
     */
    public boolean isTimeCountDownOver() {
        if (selectPreSetModel == null) return false;
        if (selectPreSetModel.getType() == TIME_TYPE) {
            return selectPreSetModel.getRemainingTime() < 1;
        }
        return false;

    }

}
