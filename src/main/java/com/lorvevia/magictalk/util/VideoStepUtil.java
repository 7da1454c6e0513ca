/*
 * Holds process-wide static tracking state for one video-entry flow. initTrack gives both session
 * ids the same random UUID and starts the step clock. reset always clears the main id and the
 * clock, but clears the exception id only on request, so exception reporting can outlive the main
 * session. Each getLastStepDisparity call measures one step and restarts the clock.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 进入视频的步骤的工具类
 */

public class VideoStepUtil {
    private static String session_id;
    private static String session_id_exception;
    private static long stepTime;

    public static void initTrack() {
        stepTime = System.currentTimeMillis();
        session_id = session_id_exception = UUID.randomUUID().toString();
    }

    public static boolean isInit() {
        return !TextUtils.isEmpty(session_id);
    }

    public static boolean isInitException() {
        return !TextUtils.isEmpty(session_id_exception);
    }

    public static String getSessionId() {
        return session_id;
    }

    public static String getSessionIdException() {
        return session_id_exception;
    }

    /**
     * With false, isInit becomes false while isInitException stays true, and both ids keep
     * differing until the next initTrack.
     */
    public static void reset(boolean isResetExpection) {
        session_id = null;
        stepTime = 0;
        if (isResetExpection) {
            session_id_exception = null;
        }
    }

    /**
     * Returns the milliseconds since initTrack or the previous call; after reset stepTime is 0, so
     * the first call returns the whole current epoch time.
     */
    public static long getLastStepDisparity() {
        long disparity = System.currentTimeMillis() - stepTime;
        stepTime = System.currentTimeMillis();
        return disparity;
    }
}
