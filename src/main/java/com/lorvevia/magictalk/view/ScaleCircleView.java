/*
 * Draws one translucent filled circle centred in the view. setRadius can change the radius at
 * runtime and then requests a redraw.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.util.Utility;

@Keep
public class ScaleCircleView extends View {
    private int mRadius;
    private Paint mPaint;
    private int mColor;

    public ScaleCircleView(Context context) {
        this(context, null);
    }

    public ScaleCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The alpha byte 0x19 is 25 of 255, so the fill is white at about 10% opacity.
        mColor = 0x19FFFFFF;
        // The starting radius is 400 raw pixels. setRadius instead stores whatever Utility.dp2px
        // returns for its argument.
        mRadius = 400;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division centres the circle on whole pixels. A radius larger than half the
        // view's size is clipped at the view's edges.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, mRadius, mPaint);
    }

    public void setRadius(int radius) {
        mRadius = Utility.dp2px(radius);
        invalidate();
    }

}
