/*
 * Two unrelated helpers. The first picks one of several decrypted strings based on the current
 * local hour, with weekday and weekend variants in two of the time bands. The second runs a short
 * scale animation around a view's centre and reports its end through a one-method listener, even
 * when starting the animation fails.
 */
package com.lorvevia.magictalk.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import app.StringDecryptor;

import java.util.Date;

public class AnimationUtil {

    
    /**
     * The bands are half-open hour ranges: 6–8, 9–10, 11–12, 13–16, 17–18 and 19–21, and hours 22
     * to 5 fall to the last branch. For example, 10:59 is in the 9–11 band and 11:00 is in the
     * next one.
     */
    public static String getAnimationName() {

        Date date = new Date();
        int hour = date.getHours();

        if (hour >= 6 && hour < 9) {
            return StringDecryptor.decrypt("");
        } else if (hour >= 9 && hour < 11) {
            if (isWeekend()) {
                return StringDecryptor.decrypt("");
            } else {
                return StringDecryptor.decrypt("");
            }
        } else if (hour >= 11 && hour < 13) {
            return StringDecryptor.decrypt("");
        } else if (hour >= 13 && hour < 17) {
            if (isWeekend()) {
                return StringDecryptor.decrypt("");
            } else {
                return StringDecryptor.decrypt("");
            }
        } else if (hour >= 17 && hour < 19) {
            return StringDecryptor.decrypt("");
        } else if (hour >= 19 && hour < 22) {
            return StringDecryptor.decrypt("");
        } else {
            return StringDecryptor.decrypt("");
        }
    }

    private static boolean isWeekend() {
        Date date = new Date();
        // Date.getDay returns 0 for Sunday and 6 for Saturday, so only those two values count as a
        // weekend.
        int day = date.getDay();
        return day == 6 || day == 0;
    }

    public static void scale(View view, float from, float to, final AnimationListener listener) {
        try {
            // The pivot uses the measured size. Before the view is measured both values are 0, so
            // the view scales around its top-left corner.
            int pivotX = view.getMeasuredWidth() / 2;
            int pivotY = view.getMeasuredHeight() / 2;
            ScaleAnimation animation = new ScaleAnimation(from, to, from, to, pivotX, pivotY);
            animation.setDuration(100);
            // fillAfter keeps the final scale after the 100 ms run instead of snapping back to the
            // original size.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        } catch (Exception e) {
            // If setting up or starting the animation throws, the listener is still told it ended,
            // so callers waiting on it carry on.
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
