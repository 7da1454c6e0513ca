/*
 * Lazily created singleton that stamps the current time into one of three fields, each -1 until
 * its setter runs. setAgreeTime also saves its value through AppPreferences.setDeeplinkId.
 */
package com.lorvevia.magictalk.util;

import app.AppContext;
import app.AppPreferences;

/**
 * 记下启动各步的时间，供归因上报：同意隐私协议、开始取 OAID、取到 OAID。
 * 同意的时间存入 AppPreferences（EntryActivity 以 getDeeplinkId 读取）。
 */
public class DeeplinkManager {

    private static volatile DeeplinkManager instance;

    private long agreeTime = -1L;
    private long initOaidTime = -1L;
    /**
     * Holds the time of the last setT2 call, or -1 if it was never called.
     */
    private long t2 = -1L;

    private DeeplinkManager() {
    }

    public static DeeplinkManager getInstance() {
        if (instance == null) {
            synchronized (DeeplinkManager.class) {
                if (instance == null) {
                    instance = new DeeplinkManager();
                }
            }
        }
        return instance;
    }

    public void setAgreeTime() {
        agreeTime = System.currentTimeMillis();
        // This is the only timestamp written outside memory. The other two are lost when the
        // process ends.
        AppPreferences.getInstance(AppContext.getApplication()).setDeeplinkId(agreeTime);
    }

    public void setInitOaidTime() {
        initOaidTime = System.currentTimeMillis();
    }

    public void setT2() {
        t2 = System.currentTimeMillis();
    }
}
