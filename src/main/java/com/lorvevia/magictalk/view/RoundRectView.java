/*
 * Draws a filled rounded rectangle across the whole view. A single anti-aliased Paint built in
 * init holds the fill color. The color and corner radius live in fields, and both setters update
 * their field and then call invalidate, so onDraw repaints with the new values.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.StringDecryptor;

public class RoundRectView extends View {
    /**
     * Parsed from a decrypted color string when the instance is created. The constructors call
     * init only after field initializers have run, so init's paint always receives this value.
     */
    private int backgroundColor = Color.parseColor(StringDecryptor.decrypt(""));
    private Paint paint;
    /**
     * In raw pixels, not dp, and used as both the x and y corner radius, so 4 means 4 px at any
     * screen density.
     */
    private float cornerRadius = 4;

    public RoundRectView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RoundRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    /**
     * None of the three arguments are read; the method only builds the fill paint.
     */
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Uses the view's full current size, so the shape always fills the bounds, with no padding
        // applied.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View's version so the color goes into the paint instead of replacing the view
        // background. The field is kept in step so getBackgroundColor returns what was last set.
        this.backgroundColor = backgroundColor;
        paint.setColor(backgroundColor);
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }
}
