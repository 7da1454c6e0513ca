/*
 * ViewPager whose touch and intercept handlers catch IllegalArgumentException from ViewPager,
 * print it and return false, treating the event as neither handled nor intercepted; other
 * exceptions still propagate.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores the "pointerIndex out of range" errors multi-touch can raise in ViewPager.
 */
public class SupportViewPagerFixed extends ViewPager {

    public SupportViewPagerFixed(Context context) {
        super(context);
    }

    public SupportViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
