/*
 * Counts seconds of real video playback on the main thread, flushes the unsaved seconds to
 * DaySpUtils every 10 counted seconds, and sends a TrackSdk play-time event every 30 counted
 * seconds or whenever a caller passes one of the REPORT_TYPE codes to reportPlayTime. A runnable
 * that reposts itself polls four times per interval and adds a second only when the listener says
 * video is playing and at least TIMER_INTERVAL of wall time has passed since the last counted
 * second. startTimer and stopTimer drive that loop through isTimerRunning, and resetTimer flushes,
 * zeroes both counters and stops. Construction resets the PadVipTimeUtil singleton.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvevia.track.TrackSdk;

import app.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

public class PlayTimeManager {

    /**
     * The codes are passed to reportPlayTime and sent as the event's action string; inside this
     * class only code 1 is used, by the 30-second timer.
     */
    public static final int REPORT_TYPE_TIMER_30_SECONDS = 1;
    public static final int REPORT_TYPE_ENTER_PLAY_PAGE = 2;
    public static final int REPORT_TYPE_PLAY_PAUSE = 3;
    public static final int REPORT_TYPE_REACH_LIMIT = 4;
    public static final int REPORT_TYPE_SWITCH_VIDEO = 5;
    public static final int REPORT_TYPE_EXIT_PLAY_PAGE = 6;
    public static final int REPORT_TYPE_ENTER_BACKGROUND = 7;
    public static final int REPORT_TYPE_CROSS_DAY = 8;

    private static final String TAG = StringDecryptor.decrypt("");

    //基础计时，秒数
    private long playTimeSeconds;

    //保存到本地的临时回饿汉变量
    private long saveLocalPlayTime;

    //Handler用于定时器
    private Handler playTimeHandler;
    /**
     * The runnable checks this both before counting and before reposting, so clearing it ends the
     * loop once the current run finishes.
     */
    private boolean isTimerRunning;
    /**
     * Wall-clock millis of the last counted second; zero means not yet anchored, so the first
     * playing poll only sets it and counts nothing.
     */
    private long lastUpdateTime = 0;


    //计时功能的间隔时间
    private static final long TIMER_INTERVAL = 1000L;
    /**
     * Runs every TIMER_INTERVAL/4 = 250 ms, so a second is counted up to 250 ms late: after
     * anchoring at t=0, polls at 250, 500 and 750 ms count nothing and the poll at 1000 ms counts
     * one. Paused polls leave lastUpdateTime stale, so the first playing poll after a pause counts
     * one second at once, not the paused span.
     */
    private final Runnable playTimeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (isTimerRunning && mListener != null && mListener.isVideoPlaying()) {
                    long currentTime = System.currentTimeMillis();
                    if (lastUpdateTime != 0) {
                        if (currentTime - lastUpdateTime >= TIMER_INTERVAL) {
                            lastUpdateTime = currentTime;
                            playTimeSeconds += 1;
                            saveLocalPlayTime += 1;
                            if(playTimeSeconds != 0) {
                                // policy playTimeSeconds保存10秒的时候，会放到本地缓存一次
                                if (playTimeSeconds % 10 == 0) {
                                    // At 10, 20, 30 and so on, the pending seconds (at most 10)
                                    // are written and zeroed; at 30 both branches run, and the
                                    // flush inside reportPlayTime then finds nothing pending.
                                    savePlayTimeToLocal();
                                }
                                // policy playTimeSeconds每满30秒的时候，会上报服务器一次播放记录
                                if (playTimeSeconds % 30 == 0) {
                                    reportPlayTime(REPORT_TYPE_TIMER_30_SECONDS);
                                }
                            }
                            //每秒回调
                            mListener.onTick(getCurrentPlayTimeMilliSecond());
                        }
                    } else {
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
            } catch (Exception e) {
                String tag = StringDecryptor.decrypt("");
                String msg = StringDecryptor.decrypt("");
                msg = msg + e.getMessage();
            }finally {
                // The repost sits in finally, so an exception in one poll does not end the loop;
                // only isTimerRunning does.
                if (isTimerRunning) {
                    playTimeHandler.postDelayed(this, TIMER_INTERVAL/4);
                }
            }

        }
    };

    private playTimeManagerListener mListener;

    /**
     * isVideoPlaying is polled every 250 ms to decide whether time counts; onTick gets the total
     * in milliseconds once per counted second, on the main thread.
     */
    public interface playTimeManagerListener{
        boolean isVideoPlaying();
        //只有计时器启动才回调
        void onTick(long currentPlayTimeMilliSecond);
    }

    private final Context context;

    /**
     * Keeps the application context instead of the passed one, and binds the handler to the main
     * looper so the runnable and the listener callbacks run on the UI thread.
     */
    public PlayTimeManager(Context context, playTimeManagerListener listener){
        this.context = context.getApplicationContext();
        playTimeHandler = new Handler(Looper.getMainLooper());
        this.mListener = listener;
        // 初始化reset缓存数据
        PadVipTimeUtil.getInstance().reset();
    }

    /**
     * 获取当前已播放时间，毫秒
     * @return
     */
    public long getCurrentPlayTimeMilliSecond(){
        // Whole seconds times 1000, so the value moves in steps of 1000 and partial seconds are
        // not included.
        return playTimeSeconds * 1000;
    }

    /**
     * 获取当前已播放时间，秒
     * @return
     */
    public long getCurrentPlayTimeSecond(){
        return playTimeSeconds;
    }

    public synchronized void reportPlayTime(int reportType) {
        //每次上报后请先保存一下本地
        savePlayTimeToLocal();

        // Read after the flush above, so the day total includes every second counted so far in
        // this session.
        long dayPlayTime = DaySpUtils.getInstance(context).getPlayTime();

        //用于print
        long serverTimes = PadVipTimeUtil.getInstance().getServerPlayTime();
        long dayTimes = PadVipTimeUtil.getInstance().getServerConfigTime();
        long vipBase = PadVipTimeUtil.getInstance().getMaxPlayTime();

        String vipData = "" + dayTimes + StringDecryptor.decrypt("") + ((serverTimes) / 1000);

        boolean isVIP = ADUtil.isVip();
        long remainVideoTime = 0;
        if(!isVIP){
            // Remaining time is the limit minus server-counted time minus this session's time:
            // vipBase 600000, serverTimes 120000 and 300 s played give 180000 ms, sent as "180".
            // It is clamped at 0 once over the limit, and VIP users keep 0.
            long total = vipBase - serverTimes;
            long subTract = total - getCurrentPlayTimeMilliSecond();
            remainVideoTime = Math.max(subTract, 0);
        }

        Map<String, String> vipRemain = new HashMap<>();
        // Both values are sent in seconds; the division truncates, so 1999 ms becomes "1".
        vipRemain.put(StringDecryptor.decrypt(""), "" + (dayPlayTime / 1000));
        vipRemain.put(StringDecryptor.decrypt(""), "" + (remainVideoTime / 1000));

        String msg = StringDecryptor.decrypt("") + reportType +
                StringDecryptor.decrypt("") + vipBase +
                StringDecryptor.decrypt("") + dayTimes +
                StringDecryptor.decrypt("") + serverTimes +
                StringDecryptor.decrypt("") + getCurrentPlayTimeSecond() +
                StringDecryptor.decrypt("")+ (dayPlayTime / 1000) +
                StringDecryptor.decrypt("") + (remainVideoTime / 1000);

        // vipBase is sent here in seconds, and the play time is sent in whole seconds.
        TrackSdk.onEvent(
                StringDecryptor.decrypt(""), //event
                StringDecryptor.decrypt(""), //type
                "" + reportType, //action
                StringDecryptor.decrypt(ADUtil.isVip() ? "" : ""),
                "" + (vipBase / 1000),
                vipData, //cnt
                "" + getCurrentPlayTimeSecond(),
                vipRemain);
    }


    /**
     * 重置计时器
     */
    public void resetTimer() {
        //重置保存到本地方法
        savePlayTimeToLocal();
        //重置播放
        playTimeSeconds = 0;
        // The flush above runs before zeroing so that pending seconds reach DaySpUtils instead of
        // being dropped.
        saveLocalPlayTime = 0;
        //结束定时回调
        stopTimer();
    }

    /**
     * 保存当前播放时间到本地同时清空
     */
    public void savePlayTimeToLocal(){
        // Pending seconds are converted to milliseconds and then zeroed, so each counted second is
        // passed to savePlayTime only once.
        DaySpUtils.getInstance(context).savePlayTime(saveLocalPlayTime*1000L);
        saveLocalPlayTime = 0;
    }
    /**
     * 开始回调统一时长，这里可以做时间修正
     */
    public void startTimer(){
        // Without this guard, a second post would start a second reposting chain on the same
        // handler.
        if (!isTimerRunning) {
            isTimerRunning = true;
            // stopTimer sets the handler to null, so a restart after a stop creates a new one
            // here.
            if (playTimeHandler == null) {
                playTimeHandler = new Handler(Looper.getMainLooper());
            }
            playTimeHandler.post(playTimeRunnable);
        }
    }
    /**
     * 停止回调统一时长
     */
    public void stopTimer(){
        isTimerRunning = false;
        if(playTimeHandler != null) {
            // Drops any queued run so that none fires after the stop. lastUpdateTime is kept, so
            // after a restart the first playing poll counts a second if at least one second has
            // passed.
            playTimeHandler.removeCallbacksAndMessages(null);
            playTimeHandler.removeCallbacks(playTimeRunnable);
            playTimeHandler = null;
        }
    }

}
