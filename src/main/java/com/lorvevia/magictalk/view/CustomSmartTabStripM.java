/*
 * Strip variant with a 28 dp bar, wider than the base 16 dp, keeping the base height of 3 dp.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab indicator of middle width.
 */
public class CustomSmartTabStripM extends CustomSmartTabStrip {

    public CustomSmartTabStripM(Context context) {
        super(context);
    }

    public CustomSmartTabStripM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int indicatorWidthDp() {
        return 28;
    }
}
