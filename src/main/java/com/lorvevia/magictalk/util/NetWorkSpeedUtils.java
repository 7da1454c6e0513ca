/*
 * Measures the receive rate by sampling a received-kilobyte count once a second on a Timer and
 * logging the result. startShowNetSpeed seeds the previous sample and schedules task, which calls
 * showNetSpeed on each tick. lastTotalRxBytes and lastTimeStamp carry the previous sample from one
 * tick to the next.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import app.StringDecryptor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description ：获取网速工具
 * <p>
 * 1.调用方法实例化NetWorkSpeedUtils
 * 2.调用startShowNetSpeed开启网络速度更新任务
 */
public class NetWorkSpeedUtils {
    private Context context;
    private Handler mHandler;
    //2.0 上次总接收的字节数
    private long lastTotalRxBytes = 0;
    //2.1 上次更新时间戳
    private long lastTimeStamp = 0;

    public NetWorkSpeedUtils(Context context) {
        this.context = context;
    }

    /**
     * 2.2 每秒执行一次获取网速的操作
     */
    public TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    /**
     * 2.3 获取总接收字节数（KB），不支持统计时返回 0
     */
    private long getTotalRxBytes() {
        // Returns 0 when per-uid statistics are unsupported. Otherwise it returns the device-wide
        // received total divided by 1024.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    /**
     * 2.4 核心代码
     */
    private void showNetSpeed() {
        long totalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();

        // The kilobyte difference times 1000, divided by the elapsed milliseconds, gives kilobytes
        // per second. For example, 300 over 1500 ms gives 200 with remainder 0, and speed2 holds
        // that remainder.
        long speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        long speed2 = ((totalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp));//毫秒转换

        // Storing this sample makes the next tick measure only the latest interval.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = totalRxBytes;
        Log.d(StringDecryptor.decrypt(""), String.valueOf(speed) + StringDecryptor.decrypt("") + String.valueOf(speed2) + StringDecryptor.decrypt(""));

    }

    /**
     * 2.5 开启定时器获取网速
     */
    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();

        Timer timer = new Timer();
        // The first run comes after one second, then every second. Because task is a single field,
        // scheduling it a second time throws IllegalStateException.
        timer.schedule(task, 1000, 1000);
    }

}
