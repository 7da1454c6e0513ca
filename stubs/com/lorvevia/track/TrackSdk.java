// Stand-in for the maker's tracking SDK class com.lorvevia.track.TrackSdk (written from its callers; the SDK
// itself is not available): keeps the configuration and the last events in memory and sends nothing.
package com.lorvevia.track;

import android.app.Application;

import java.util.ArrayDeque;
import java.util.Deque;

public class TrackSdk {
    private static final int MAX_EVENTS = 200;
    private static final Deque<Object[]> events = new ArrayDeque<>();
    private static String appKey;
    private static String channel;
    private static TrackConfig config;
    private static String attributeChannel;
    private static String userId;

    public static void preInit(Application application, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Application application, TrackConfig trackConfig) {
        config = trackConfig;
    }

    public static void setAttributeChannel(String value) {
        attributeChannel = value;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static synchronized void onEvent(String event, String type, Object... params) {
        Object[] record = new Object[2 + (params == null ? 0 : params.length)];
        record[0] = event;
        record[1] = type;
        if (params != null) {
            System.arraycopy(params, 0, record, 2, params.length);
        }
        if (events.size() == MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(record);
    }
}
