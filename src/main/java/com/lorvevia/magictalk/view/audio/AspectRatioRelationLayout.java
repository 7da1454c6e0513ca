/*
 * A RelativeLayout that keeps a width-to-height ratio by taking its measured height from the
 * parent and deriving the width from it. The ratio is read once in the constructor from styled
 * attributes and defaults to 16:9.
 */
package com.lorvevia.magictalk.view.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

/**
 * 宽高比 长宽比布局 用于设定视频的长宽比布局
 */

public class AspectRatioRelationLayout extends RelativeLayout {

    /**
     * The default ratio is 16:9; it is replaced only by a valid ratio read from the attributes.
     */
    private int ratio_width = 16;

    private int ratio_height = 9;

    private String aspect_ratio;

    public AspectRatioRelationLayout(Context context) {
        this(context, null);
    }

    public AspectRatioRelationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioRelationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatio);
        int ratioWidth = 0;
        int ratioHeight = 0;
        // The attribute at index 2 is read as the width and index 1 as the height; these two win
        // only when both are positive, otherwise the string form at index 0 is tried.
        if (ta.hasValue(2)) {
            ratioWidth = ta.getInteger(2, 16);
        }
        if (ta.hasValue(1)) {
            ratioHeight = ta.getInteger(1, 9);
        }
        if (ta.hasValue(0)) {
            aspect_ratio = ta.getString(0);
        }
        if (ratioWidth > 0 && ratioHeight > 0) {
            ratio_width = ratioWidth;
            ratio_height = ratioHeight;
        } else if (!TextUtils.isEmpty(aspect_ratio)) {
            // 如果 ratio_width 和 ratio_height 都没有设置的话，切换aspect_ratio
            // aspect_ratio 优先级最低
            try {
                // The string is split into two integer parts. A parse error or a missing second
                // part is swallowed, and a part that is not positive also leaves the 16:9 default.
                String[] ratios = aspect_ratio.split(StringDecryptor.decrypt("Xw=="));
                int w = Integer.parseInt(ratios[0]);
                int h = Integer.parseInt(ratios[1]);
                if (w > 0 && h > 0) {
                    ratio_width = w;
                    ratio_height = h;
                }
            } catch (Exception e) {
            }
        }
        // The TypedArray must be recycled once all values have been read, and must not be used
        // after this.
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width follows from the height: with 16:9 and a height of 900 px, the width is 900 *
        // 16 / 9 = 1600, and integer division truncates. A height spec of size 0 gives a 0 by 0
        // view.
        final int widthSize = maxHeight * ratio_width / ratio_height;
        setMeasuredDimension(widthSize, maxHeight);
    }
}
