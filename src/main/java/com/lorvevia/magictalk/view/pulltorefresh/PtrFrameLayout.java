/*
 * Tracks one offset in pixels for how far the content is pulled down. moveTo applies that offset
 * to the content and to the header, which stays one header height above the content. It also
 * reports the pull fraction to subclasses. A pull starts only when a handler is set, no refresh is
 * running and the handler allows it. While refreshing, touches go to the base class until
 * refreshComplete. Subclasses react through onHandlerChanged, onPull and onRefreshStateChanged,
 * which do nothing here.
 */
package com.lorvevia.magictalk.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: when its content is at the top, pulling down moves the content
 * (and shows the header); letting go past the header's height starts the refresh
 * ({@link PtrDefaultHandler#onRefreshBegin}); {@link #refreshComplete()} moves it back.
 */
public class PtrFrameLayout extends FrameLayout {
    /**
     * Finger travel is divided by this: 170 px of movement moves the content 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Duration in milliseconds of the animated moves.
     */
    private static final int BACK_DURATION = 250;

    private PtrDefaultHandler mPtrHandler;
    private View mHeaderView;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mPulling;
    private boolean mRefreshing;
    /**
     * Current pull offset in pixels, never negative; 0 means the content is at rest.
     */
    private int mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // Index 0 draws the header beneath the content.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden one header height above; before layout the header's height is 0, so the
        // 60dp fallback is used.
        header.setTranslationY(-getHeaderHeight());
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mPtrHandler = handler;
        // Lets a subclass update the header, as PtrPendulumLayout does with the tag text.
        onHandlerChanged(handler);
    }

    protected void onHandlerChanged(PtrDefaultHandler handler) {
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void autoRefresh() {
        // While refreshing this does nothing; otherwise the header is shown with an animation and
        // onRefreshBegin runs at once, without waiting for it.
        if (!mRefreshing) {
            moveTo(getHeaderHeight(), true);
            startRefresh();
        }
    }

    /**
     * Until this is called mRefreshing stays true and both touch methods defer to the base class.
     */
    public void refreshComplete() {
        mRefreshing = false;
        onRefreshStateChanged(false);
        moveTo(0, true);
    }

    protected void onRefreshStateChanged(boolean refreshing) {
    }

    protected void onPull(float fraction) {
    }

    /**
     * The first child that is not the header; null when there is none.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                return child;
            }
        }
        return null;
    }

    /**
     * Falls back to 60dp, e.g. 180 px at density 3, when there is no header or it has not been
     * laid out yet.
     */
    private int getHeaderHeight() {
        if (mHeaderView == null) {
            return (int) (60 * getResources().getDisplayMetrics().density);
        }
        int height = mHeaderView.getHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mPtrHandler == null || mRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Intercepts only a downward move beyond the slop while the content cannot scroll
                // further up; resetting mLastY here makes the pull start from this point, so the
                // slop distance is not added.
                if (dy > mTouchSlop && mPtrHandler.checkCanDoRefresh(this, getContentView())) {
                    mPulling = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPtrHandler == null || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Reached when no child took the down; claiming it only when a pull may start is
                // what lets the later moves arrive here.
                return mPtrHandler.checkCanDoRefresh(this, getContentView());
            case MotionEvent.ACTION_MOVE:
                // Incremental: each move adds its share since the last event, e.g. 34 px down at
                // offset 50 gives 50 + 20 = 70.
                float delta = (ev.getY() - mLastY) / RESISTANCE;
                mLastY = ev.getY();
                mPulling = true;
                // Clamped at 0 so pushing back up ends at rest; there is no upper limit while
                // dragging.
                moveTo(Math.max(0, (int) (mOffset + delta)), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // Release at or beyond the header height snaps to exactly that height and
                    // refreshes, e.g. offset 200 with a 180 px header; anything less slides back
                    // to 0.
                    if (mOffset >= getHeaderHeight()) {
                        moveTo(getHeaderHeight(), true);
                        startRefresh();
                    } else {
                        moveTo(0, true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // Set before the callbacks so isRefreshing is already true inside onRefreshStateChanged
        // and onRefreshBegin.
        mRefreshing = true;
        onRefreshStateChanged(true);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void moveTo(int offset, boolean animate) {
        mOffset = offset;
        int headerHeight = getHeaderHeight();
        // The fraction is capped at 1 once the offset reaches the header height; the divisor is
        // never 0 thanks to the 60dp fallback.
        onPull(Math.min(1f, offset / (float) headerHeight));
        View content = getContentView();
        // mOffset changes at once in both branches, so during an animation it is ahead of what is
        // drawn.
        if (animate) {
            if (content != null) {
                content.animate().translationY(offset).setDuration(BACK_DURATION).start();
            }
            if (mHeaderView != null) {
                // The header's bottom stays at the content's top edge.
                mHeaderView.animate().translationY(offset - headerHeight).setDuration(BACK_DURATION).start();
            }
        } else {
            if (content != null) {
                content.setTranslationY(offset);
            }
            if (mHeaderView != null) {
                mHeaderView.setTranslationY(offset - headerHeight);
            }
        }
    }
}
