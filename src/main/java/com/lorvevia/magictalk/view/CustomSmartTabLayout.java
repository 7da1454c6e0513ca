package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * SmartTabLayout that tells how many tabs it holds (its indicator is drawn by a separate
 * {@link CustomSmartTabStrip}).
 */
public class CustomSmartTabLayout extends SmartTabLayout {

    public CustomSmartTabLayout(Context context) {
        super(context);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getTabCount() {
        return getChildCount() == 0 ? 0 : ((ViewGroup) getChildAt(0)).getChildCount();
    }
}
