/*
 * Draws a circular progress ring in onDraw. The setters store a colour, maximum or value and call
 * invalidate, and the next draw uses them. The ring is fitted into the largest centred square of
 * the view. A full background circle is drawn first and the progress arc on top of it.
 */
package com.lorvevia.magictalk.view.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a ring in the background colour and, over it, an arc for the progress.
 */
public class AudioProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Maximum used to turn progress into an angle; the default is 100.
     */
    private int maxProgress = 100;
    private int progress;

    public AudioProgressBar(Context context) {
        this(context, null);
    }

    public AudioProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke of 2 dp, converted to pixels by the screen density.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.DKGRAY);
    }

    public void setCircle_bg(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setCircle_color(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // A zero or negative maximum falls back to 100, so onDraw never divides by zero.
        this.maxProgress = maxProgress > 0 ? maxProgress : 100;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to the range 0 to the current maximum; 150 with a maximum of 100 is
        // stored as 100.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the outer edge of the ring is not clipped.
        float half = bgPaint.getStrokeWidth() / 2f;
        // For a 200×100 view the square is 100 wide, placed at left 50 and top 0.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // The sweep starts at -90 degrees, the top, and runs clockwise: progress 25 of 100 draws
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, progressPaint);
    }
}
