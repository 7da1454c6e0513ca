/*
 * Draws the image clipped to a rounded rectangle and, when cover is on, a gradient shade over its
 * lower half. Both setters store their value and invalidate, so onDraw picks up the change on the
 * next frame. onDraw converts the corner from dp on every draw, clips before the image is painted,
 * and paints the shade afterwards inside the same clip.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cover image with rounded corners ({@link #setCorner}, in dp) and, when {@link #setCover} is on,
 * a dark shade over its lower part so text over the image stays readable.
 */
public class CoverImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean cover;
    private float corner;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
        invalidate();
    }

    public float getCorner() {
        return corner;
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Corner is in dp and scaled by density without rounding: 8 at density 3 gives a 24 px
        // radius; a zero or negative corner skips clipping.
        float radius = corner * getResources().getDisplayMetrics().density;
        if (radius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // The clip must be set before super.onDraw so the bitmap itself is cut; the shade
            // drawn below is cut by it too.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (cover && getHeight() > 0) {
            // Rebuilt on each draw from the current height, going from transparent at mid-height
            // to 0x80000000 at the bottom edge.
            shadePaint.setShader(new LinearGradient(0, getHeight() / 2f, 0, getHeight(),
                    Color.TRANSPARENT, 0x80000000, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight(), shadePaint);
        }
    }
}
