/*
 * Wraps the default greenrobot EventBus so every register, unregister and post goes through one
 * static class, with the int constants naming the kinds of Event sent. Callers register a
 * subscriber, post with sendEvent or sendStickyEvent, and unregister when it is done.
 */
package com.lorvevia.magictalk.ai.util;

import com.lorvevia.magictalk.ai.api.bean.Event;

import de.greenrobot.event.EventBus;

public class EventBusUtils {
    public static final int FINISH = 1;
    public static final int USER_INFO = 2;
    public static final int LOGIN = 3;
    public static final int SELECT_AI = 4;
    public static final int LOGIN_PHONE_NUM = 5;
    public static final int HIDE_KEYBOARD = 6;
    public static final int SHOW_KEYBOARD = 7;
    public static final int TOKEN_ERROR = 8;
    public static final int LOGOUT = 9;
    /**
     * The codes run 1 to 9 and then jump to 16, so code that switches on them must not assume they
     * are contiguous.
     */
    public static final int LOGOFF = 16;

    /**
     * 注册事件
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * 事件解除注册
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送事件
     */
    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘性事件
     */
    public static void sendStickyEvent(Event event) {
        // A sticky post keeps the latest event of its class in the bus, so a subscriber that
        // registers later still receives it.
        EventBus.getDefault().postSticky(event);
    }
}
