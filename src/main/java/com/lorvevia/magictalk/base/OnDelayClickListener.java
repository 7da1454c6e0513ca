/*
 * Keeps the time of the last accepted click in each listener instance, so one instance shared by
 * several views throttles all of them together.
 */
package com.lorvevia.magictalk.base;

import android.view.View;

/**
 * 防连点的点击监听：距上次点击不足间隔的点击被忽略，其余交给 onDelayClick。
 */
public abstract class OnDelayClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500L;
    private long lastClickTime;

    public abstract void onDelayClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Dropped clicks do not reset the timer. With clicks at 1000, 1300 and 1600 ms, the clicks
        // at 1000 and 1600 get through. The first click always passes because lastClickTime starts
        // at 0.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onDelayClick(v);
    }
}
