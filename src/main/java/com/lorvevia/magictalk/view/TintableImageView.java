/*
 * Tints the image with a color state list read from layout attributes. Whenever the drawable state
 * (such as pressed or selected) changes, it reapplies the matching color as a color filter.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.magictalk.R;

public class TintableImageView extends AppCompatImageView {

    private ColorStateList tint;

    /**
     * Without attributes no tint is read, so tint stays null until setColorFilter(ColorStateList)
     * is called.
     */
    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Index 0 is the first attribute of the TintableImageView styleable; getColorStateList
        // returns null when that attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
        tint = a.getColorStateList(0);
        a.recycle();
    }

    private void updateTintColor() {
        // A state the list does not match yields 0, a fully transparent color.
        int color = tint.getColorForState(getDrawableState(), 0);
        setColorFilter(color);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (tint != null && tint.isStateful()) {
            updateTintColor();
        }
    }

    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        // Stores the list so later state changes reapply it, then applies the color for the
        // current state at once.
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }
}
