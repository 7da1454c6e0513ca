package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cover that, while shown, takes every touch so the views under it can't be touched.
 */
public class MyNoTouchView extends View {

    public MyNoTouchView(Context context) {
        super(context);
    }

    public MyNoTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
