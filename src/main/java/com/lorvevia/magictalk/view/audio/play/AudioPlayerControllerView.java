/*
 * Draws a round play/pause control: a full background ring, a progress arc on top of it that
 * starts at the top, and the play or pause icon inset in the middle. Callers push state in with
 * setProgress and playOrPause; each one only stores the value and redraws. A tap works out the
 * opposite state, lets the listener refuse it, and then goes through playOrPause just like an
 * outside call. Colors and icons can be changed at any time and show on the next draw.
 */
package com.lorvevia.magictalk.view.audio.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Round play/pause button with the playing progress drawn as a ring around it.
 * A tap asks the {@link ControllerListener} whether to switch and then switches the shown state.
 */
public class AudioPlayerControllerView extends View implements View.OnClickListener {

    /**
     * Measured size when the layout does not fix it; at density 3 this is 108 px.
     */
    private static final int DEFAULT_SIZE_DP = 36;
    private static final float RING_WIDTH_DP = 2.5f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    private int mProgress;
    private boolean mPlaying;
    private ControllerListener mListener;

    public interface ControllerListener {
        boolean audioPlayOrPause(boolean play, boolean userFrom);
    }

    public AudioPlayerControllerView(Context context) {
        this(context, null);
    }

    public AudioPlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both rings use this stroke width; at density 3 it is 7.5 px.
        float ringWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(ringWidth);
        mBgPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(ringWidth);
        // Round caps are set only on the progress paint, so the two ends of a partial arc are
        // rounded.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.DKGRAY);
        setOnClickListener(this);
    }

    public void setControllerListener(ControllerListener listener) {
        mListener = listener;
    }

    public void setMediaResource(int playRes, int pauseRes) {
        mPlayDrawable = ContextCompat.getDrawable(getContext(), playRes);
        mPauseDrawable = ContextCompat.getDrawable(getContext(), pauseRes);
        invalidate();
    }

    public void setProgressTheme(int bgColor, int progressColor) {
        mBgPaint.setColor(bgColor);
        mProgressPaint.setColor(progressColor);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100 because onDraw turns it straight into a sweep angle: 150 becomes 100
        // (a full circle) and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void playOrPause(boolean playing) {
        mPlaying = playing;
        invalidate();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void onClick(View v) {
        boolean play = !mPlaying;
        // With no listener the switch always happens; a listener that returns false leaves the
        // shown state unchanged. The true argument marks the call as coming from a tap.
        if (mListener != null && !mListener.audioPlayOrPause(play, true)) {
            return;
        }
        playOrPause(play);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact size given by the parent, takes the smaller of 36 dp and an
        // at-most limit, and uses 36 dp when there is no constraint.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing uses the largest centred square: for a 200×108 view, size is 108, left is 46 and
        // top is 0.
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The ring rect is inset by half the stroke width so the stroke stays inside the square
        // and is not clipped at the edges.
        float half = mBgPaint.getStrokeWidth() / 2f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRingRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRingRect, 0, 360, false, mBgPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 gives 90 degrees,
        // ending at 3 o'clock.
        canvas.drawArc(mRingRect, -90, 360f * mProgress / 100f, false, mProgressPaint);
        // The pause icon shows while playing and the play icon otherwise; no icon is drawn until
        // setMediaResource has supplied them.
        Drawable icon = mPlaying ? mPauseDrawable : mPlayDrawable;
        if (icon != null) {
            // The icon fills the middle half of the square: for size 108 the inset is 27, which
            // leaves a 54 px icon.
            int inset = size / 4;
            icon.setBounds((int) left + inset, (int) top + inset, (int) left + size - inset, (int) top + size - inset);
            icon.draw(canvas);
        }
    }
}
