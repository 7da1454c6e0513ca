/*
 * Strip variant whose bar spans the whole interpolated width of the selected tab (width hook 0)
 * and is 4 dp tall instead of the base 3 dp.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab indicator as wide as the selected tab.
 */
public class CustomSmartTabStripL extends CustomSmartTabStrip {

    public CustomSmartTabStripL(Context context) {
        super(context);
    }

    public CustomSmartTabStripL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int indicatorWidthDp() {
        return 0;
    }

    @Override
    protected int indicatorHeightDp() {
        return 4;
    }
}
