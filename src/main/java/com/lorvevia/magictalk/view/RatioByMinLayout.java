/*
 * FrameLayout that resizes itself from its shorter content side before measuring children, but
 * only when both dimensions are given exactly and a nonzero ratio is set. Otherwise it measures as
 * a plain FrameLayout.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvevia.magictalk.R;

/**
 * @class RatioByMinLayout
 *描述 以最小的一边为基准设置比例的布局父类
 *需要用到比例的子布局可以继承该类
 */
public class RatioByMinLayout extends FrameLayout {

    /**
     * Width-to-height ratio read from index 0 of the RatioLayout styleable; 0 turns the resizing
     * off. Only the two-argument constructor reads it.
     */
    private float ratio;

    public RatioByMinLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RatioByMinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public RatioByMinLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w_spec_mode = MeasureSpec.getMode(widthMeasureSpec);
        int h_spec_mode = MeasureSpec.getMode(heightMeasureSpec);
        int w_spec_size = MeasureSpec.getSize(widthMeasureSpec);
        int h_spec_size = MeasureSpec.getSize(heightMeasureSpec);
        if (w_spec_mode == MeasureSpec.EXACTLY &&
                h_spec_mode == MeasureSpec.EXACTLY && ratio != 0) {
            int contentWidth = w_spec_size - getPaddingLeft() - getPaddingRight();
            int contentHeight = h_spec_size - getPaddingTop() - getPaddingBottom();
            int h_size;
            int w_size;
            // Example with no padding: an exact 200x300 spec and a ratio of 2 take the width
            // branch, giving 200 wide and 200/2 = 100 high. A tie also takes this branch.
            if (contentWidth <= contentHeight) {
                // 以宽度为准
                w_size = contentWidth + getPaddingLeft() + getPaddingRight();
                h_size = (int) (contentWidth / ratio) + getPaddingTop() + getPaddingBottom();
            } else {
                // 以高度为准
                h_size = contentHeight + getPaddingTop() + getPaddingBottom();
                w_size = (int) (contentHeight / ratio) + getPaddingLeft() + getPaddingRight();
            }
            // Both specs become EXACTLY, so the children are measured against the computed size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h_size, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w_size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
