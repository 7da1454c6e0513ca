/*
 * Builds its own header, a progress bar above a tip text, in the constructor and drives it through
 * the parent's hooks. onPull tilts the bar with the pull. onRefreshStateChanged starts and stops
 * an endless swing. The attach and detach callbacks stop the swing off screen and restart it if a
 * refresh is still running.
 */
package com.lorvevia.magictalk.view.pulltorefresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvevia.magictalk.R;

/**
 * Pull-to-refresh layout whose header swings like a pendulum while refreshing and shows the
 * handler's tip text.
 */
public class PtrPendulumLayout extends PtrFrameLayout {
    private final ProgressBar mIndicator;
    private final TextView mTipView;
    private final ObjectAnimator mSwing;

    public PtrPendulumLayout(Context context) {
        this(context, null);
    }

    public PtrPendulumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrPendulumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        mIndicator = new ProgressBar(context);
        header.addView(mIndicator);
        mTipView = new TextView(context);
        mTipView.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        mTipView.setGravity(Gravity.CENTER);
        header.addView(mTipView);
        setHeaderView(header);
        // A pivot at the top edge makes the rotation swing the bar from its top.
        mIndicator.setPivotY(0);
        // Swings from -20 to 20 degrees and back, 600 ms each way, until cancelled.
        mSwing = ObjectAnimator.ofFloat(mIndicator, "rotation", -20f, 20f);
        mSwing.setDuration(600);
        mSwing.setRepeatMode(ValueAnimator.REVERSE);
        mSwing.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onHandlerChanged(PtrDefaultHandler handler) {
        Object tag = handler == null ? null : handler.getTag();
        // Only a text tag is shown; any other tag, or no handler, clears the tip.
        mTipView.setText(tag instanceof CharSequence ? (CharSequence) tag : "");
    }

    @Override
    protected void onPull(float fraction) {
        if (!isRefreshing()) {
            // Fraction 0 gives -20°, 0.5 gives 0°, 1 gives 20°; skipped while refreshing so it
            // does not fight the swing.
            mIndicator.setRotation(-20f + 40f * fraction);
        }
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        if (refreshing) {
            mSwing.start();
        } else {
            mSwing.cancel();
            // Cancel leaves the bar at its last animated angle, so it is set upright here.
            mIndicator.setRotation(0f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids restarting a swing that is still running.
        if (isRefreshing() && !mSwing.isStarted()) {
            mSwing.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so the endless animator does not keep running for a view that
        // is gone.
        mSwing.cancel();
        super.onDetachedFromWindow();
    }
}
