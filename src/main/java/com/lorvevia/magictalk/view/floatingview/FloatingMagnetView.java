/*
 * Handles its own touch gestures. A press records the start point, and movement beyond the touch
 * slop turns the gesture into a drag that moves the view. On release the view either snaps to the
 * left or right edge of its parent or, if it never became a drag, counts as a click. The vertical
 * position stays inside the parent both while dragging and during the snap animation.
 */
package com.lorvevia.magictalk.view.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that floats above the activity content: it follows the finger and, when let go,
 * moves to the nearest side of its parent; a tap is handed to the {@link MagnetViewListener}.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Length of the snap animation in milliseconds.
     */
    private static final int MOVE_DURATION = 300;

    private MagnetViewListener mMagnetViewListener;
    private float mDownRawX;
    private float mDownRawY;
    private float mOriginalX;
    private float mOriginalY;
    private boolean mMoved;
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because they do not change when the view itself
                // moves under the finger.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mOriginalX = getX();
                mOriginalY = getY();
                mMoved = false;
                // Stops a running snap so it does not fight the new drag.
                animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Example with a slop of 24 px: a 10 px wobble can still be a click, while a 30 px
                // move starts the drag and the view follows the full 30 px.
                if (!mMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mMoved = true;
                }
                if (mMoved) {
                    setX(mOriginalX + dx);
                    // Only Y is clamped while dragging; X can go past the sides until release
                    // snaps it back.
                    setY(clampY(mOriginalY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    moveToEdge();
                } else {
                    onClickEvent();
                }
                break;
            // A cancelled gesture never counts as a click.
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    moveToEdge();
                }
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    protected void onClickEvent() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float middle = parent.getWidth() / 2f;
        // Compares the view's centre with the parent's middle: in a 1080 px parent, a 200 px view
        // at x 300 (centre 400) goes to 0, and at x 500 (centre 600) it goes to 880.
        float destX = getX() + getWidth() / 2f < middle ? 0 : parent.getWidth() - getWidth();
        animate().x(destX).y(clampY(getY())).setDuration(MOVE_DURATION).start();
    }

    private float clampY(float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return y;
        }
        float max = parent.getHeight() - getHeight();
        // When the view is taller than its parent, max is negative and the result is 0.
        return Math.max(0, Math.min(max, y));
    }
}
