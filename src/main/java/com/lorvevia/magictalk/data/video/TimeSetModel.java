/*
 * Timer choice whose type, presetTime, title and custom flag are fixed at construction;
 * remainingTime is the only field with a setter.
 */
package com.lorvevia.magictalk.data.video;

/**
 * 定时设置: type 为不限、按次数或按时间; presetTime 为设定的次数或毫秒, remainingTime 为剩余量
 */
public class TimeSetModel {
    private int type;
    private long presetTime;
    private long remainingTime;
    private String title;
    private boolean custom;

    /**
     * Delegates with custom set to false, so built-in choices need not pass the flag.
     */
    public TimeSetModel(int type, long presetTime, String title) {
        this(type, presetTime, title, false);
    }

    public TimeSetModel(int type, long presetTime, String title, boolean custom) {
        this.type = type;
        this.presetTime = presetTime;
        // remainingTime starts equal to presetTime; for example, a 1800000 ms preset reports
        // 1800000 remaining until setRemainingTime lowers it.
        this.remainingTime = presetTime;
        this.title = title;
        this.custom = custom;
    }

    public int getType() {
        return type;
    }

    public long getPresetTime() {
        return presetTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCustom() {
        return custom;
    }
}
