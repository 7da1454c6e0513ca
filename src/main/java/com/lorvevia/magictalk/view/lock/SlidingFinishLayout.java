/*
 * Lets a right swipe drag the whole layout. onInterceptTouchEvent watches each gesture and takes
 * it from the children once it becomes a rightward drag. From then on onTouchEvent moves the
 * layout with the finger. The start point and the sliding flag are shared by both methods. On
 * release the flag is cleared and an animation either slides the layout off or brings it back.
 */
package com.lorvevia.magictalk.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lock-screen root: a swipe to the right moves the whole screen along with the finger; let go
 * past a third of the width and the screen slides out and the listener is told, else it slides back.
 */
public class SlidingFinishLayout extends FrameLayout {
    /**
     * Length in milliseconds of both the slide-out and the slide-back animation.
     */
    private static final int DURATION = 250;

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private OnSlidingFinishListener listener;
    /**
     * Smallest rightward distance in pixels that counts as the start of a slide.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once a slide has begun, in either touch method, and cleared on up or cancel.
     */
    private boolean sliding;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the start point stays fixed while the layout
                // itself moves through translationX.
                downX = ev.getRawX();
                downY = ev.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Only a rightward drag past the slop that is more sideways than vertical is
                // taken: dx 40, dy 25 intercepts; dx 40, dy 50 leaves the gesture to the child.
                // Returning true sends the rest of the gesture to onTouchEvent.
                if (dx > touchSlop && Math.abs(ev.getRawY() - downY) < dx) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the following
                // moves coming here.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!sliding && dx > touchSlop) {
                    sliding = true;
                }
                if (sliding) {
                    // Clamped at 0, so dragging back past the start point never moves the layout
                    // to the left.
                    setTranslationX(Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // The threshold is a third of the width: at width 900, a release at
                    // translation 301 slides out and a release at 300 slides back.
                    if (getTranslationX() > getWidth() / 3f) {
                        // The listener is called only after the animation ends, and the layout is
                        // left translated by its full width.
                        animate().translationX(getWidth()).setDuration(DURATION).withEndAction(() -> {
                            if (listener != null) {
                                listener.onSlidingFinish();
                            }
                        }).start();
                    } else {
                        animate().translationX(0).setDuration(DURATION).start();
                    }
                }
                // Up and cancel are consumed whether or not a slide took place.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
