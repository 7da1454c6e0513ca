/*
 * FrameLayout whose height follows its width. When the width is exact, the height is not exact and
 * the ratio is nonzero, the height becomes the content width divided by the ratio, plus vertical
 * padding.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvevia.magictalk.R;

/**
 * @class RatioLayout
 *描述 以宽度设置比例的布局父类
 *需要用到比例的子布局可以继承该类
 */
public class RatioLayout extends FrameLayout {

    private float ratio;

    public RatioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public RatioLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w_spec_mode = MeasureSpec.getMode(widthMeasureSpec);
        int h_spec_mode = MeasureSpec.getMode(heightMeasureSpec);
        int w_spec_size = MeasureSpec.getSize(widthMeasureSpec);
        int h_spec_size = MeasureSpec.getSize(heightMeasureSpec);
        if (w_spec_mode == MeasureSpec.EXACTLY &&
                h_spec_mode != MeasureSpec.EXACTLY && ratio != 0) {
            int contentWidth = w_spec_size - getPaddingLeft() - getPaddingRight();
            // Example: a width of 320 with 10 px left and right padding and a ratio of 1.5 gives a
            // content width of 300 and a height of 300/1.5 = 200, plus top and bottom padding.
            int h_size = (int) (contentWidth / ratio) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h_size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Changes the ratio at runtime and requests a new layout so it takes effect; 0 turns the
     * resizing off.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }
}
