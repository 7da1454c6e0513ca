/*
 * RoundCornerNetworkImageView subclass adding setBorderRadius, which passes its value unchanged to
 * setCornerRadius and then invalidates so the next draw uses the new radius.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image with rounded corners; {@link #setBorderRadius} takes the radius in dp.
 */
public class RoundImageView extends RoundCornerNetworkImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderRadius(int radius) {
        setCornerRadius(radius);
        invalidate();
    }
}
