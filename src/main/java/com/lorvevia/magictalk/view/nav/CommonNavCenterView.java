/*
 * Tab bar with tabs spread evenly across the width that uses CustomSmartTabStripM as its indicator
 * strip.
 */
package com.lorvevia.magictalk.view.nav;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvevia.magictalk.view.CustomSmartTabStrip;
import com.lorvevia.magictalk.view.CustomSmartTabStripM;

/**
 * Tab bar whose tabs share the width evenly (centred titles).
 */
public class CommonNavCenterView extends CommonNavView<Object> {

    public CommonNavCenterView(Context context) {
        this(context, null);
    }

    public CommonNavCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout.setDistributeEvenly(true);
    }

    @Override
    protected CustomSmartTabStrip createIndicator(Context context) {
        return new CustomSmartTabStripM(context);
    }
}
