/*
 * Tells callers whether a click comes within 500 ms of the last accepted click for the same key.
 * It returns true for clicks to ignore.
 */
package com.lorvevia.magictalk.util;

import android.view.View;

import com.lorvevia.magictalk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 view 上 R.id.click_debounce 标记的点击去抖：同一标记在间隔内的再次点击被忽略。
 */
public class DebounceTrack {

    private static final long INTERVAL_MS = 500L;
    private static final Map<Object, Long> lastClickTimes = new HashMap<>();

    public static synchronized boolean isDeBounceTrackByTag(View view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag(R.id.click_debounce);
        // Views that share the same tag share one window, and an untagged view is its own key.
        Object key = tag != null ? tag : view;
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(key);
        // An ignored click doesn't reset the window. Clicks at 0, 300 and 600 ms give false, true,
        // false, because 600 is measured from 0.
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastClickTimes.put(key, now);
        return false;
    }
}
