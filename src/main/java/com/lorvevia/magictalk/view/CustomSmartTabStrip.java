/*
 * Draws a pill-shaped bar under the tab row of a CustomSmartTabLayout, which must first be
 * attached with setSmartTabLayout, while the pager feeds position and offset through
 * onViewPagerPageChanged. Each call stores state and invalidates, and onDraw reads the tab views'
 * bounds to place the bar between the current and the next tab. Subclasses change only the width
 * and height hooks.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvevia.magictalk.R;

/**
 * Indicator under the tabs of a {@link CustomSmartTabLayout}: a rounded bar that follows the pager
 * ({@link #onViewPagerPageChanged}) and the tab layout's scrolling ({@link #scrollTo}).
 * This one is a short bar centred under the tab.
 */
public class CustomSmartTabStrip extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CustomSmartTabLayout tabLayout;
    private int selectedPosition;
    private float selectionOffset;

    public CustomSmartTabStrip(Context context) {
        this(context, null);
    }

    public CustomSmartTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.color_FF6F2B));
    }

    /** Width of the bar in dp; 0 means as wide as the tab. */
    protected int indicatorWidthDp() {
        return 16;
    }

    /**
     * Bar height in dp; also the measured height of this view unless the parent's spec limits it.
     */
    protected int indicatorHeightDp() {
        return 3;
    }

    public void setSmartTabLayout(CustomSmartTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        invalidate();
    }

    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dp(indicatorHeightDp());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a layout is attached, while it has no tabs, or if the stored
        // position is past the last tab.
        if (tabLayout == null || tabLayout.getTabCount() == 0 || selectedPosition >= tabLayout.getTabCount()) {
            return;
        }
        View tab = tabLayout.getTabAt(selectedPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // While the pager is between pages, both edges slide toward the next tab: tab 0 at 0..100
        // px, tab 1 at 100..260 px and offset 0.5 give edges 50 and 180, centre 115.
        if (selectionOffset > 0f && selectedPosition < tabLayout.getTabCount() - 1) {
            View next = tabLayout.getTabAt(selectedPosition + 1);
            left = left + (next.getLeft() - left) * selectionOffset;
            right = right + (next.getRight() - right) * selectionOffset;
        }
        float center = (left + right) / 2f;
        // With 16 dp at density 2 the bar is 32 px wide, spanning 99..131 px in that example; a
        // width of 0 uses the full interpolated tab width.
        float half = indicatorWidthDp() == 0 ? (right - left) / 2f : dp(indicatorWidthDp()) / 2f;
        int height = Math.min(getHeight(), dp(indicatorHeightDp()));
        rect.set(center - half, getHeight() - height, center + half, getHeight());
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, so 8 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
