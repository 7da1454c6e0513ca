/*
 * Mutable record of ad timing state: a click count, long time values for the click, current,
 * failure and success moments, and a delay in minutes. Nothing here links the fields to each
 * other; callers set them and compare them.
 */
package com.lorvevia.magictalk.data.ad;

public class AdDelayBean {
    private long clickedCount;
    private long clickedCurrentTime;
    private long currentTime;
    /**
     * Only this field names its unit, minutes, in its name; the other long fields state none in
     * code.
     */
    private long delayMinute;
    private long failCurrentTime;
    private long successCurrentTime;

    public long getClickedCount() {
        return clickedCount;
    }

    public void setClickedCount(long clickedCount) {
        this.clickedCount = clickedCount;
    }

    public long getClickedCurrentTime() {
        return clickedCurrentTime;
    }

    public void setClickedCurrentTime(long clickedCurrentTime) {
        this.clickedCurrentTime = clickedCurrentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getDelayMinute() {
        return delayMinute;
    }

    public void setDelayMinute(long delayMinute) {
        this.delayMinute = delayMinute;
    }

    public long getFailCurrentTime() {
        return failCurrentTime;
    }

    public void setFailCurrentTime(long failCurrentTime) {
        this.failCurrentTime = failCurrentTime;
    }

    public long getSuccessCurrentTime() {
        return successCurrentTime;
    }

    public void setSuccessCurrentTime(long successCurrentTime) {
        this.successCurrentTime = successCurrentTime;
    }
}
