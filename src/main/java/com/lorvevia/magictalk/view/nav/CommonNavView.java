/*
 * Keeps a tab strip and a separately drawn indicator in step with a ViewPager. The tab layout
 * receives the pager and relays its page events through one internal listener. That listener moves
 * the indicator, restyles the titles and then forwards each event to the listener set from
 * outside. The tab layout's horizontal scroll is copied onto the indicator so the two stay
 * aligned. setViewPager styles the pager's current page at once, because the relay only reacts to
 * page events.
 */
package com.lorvevia.magictalk.view.nav;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvevia.magictalk.view.CustomSmartTabLayout;
import com.lorvevia.magictalk.view.CustomSmartTabStrip;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar of a pager: the tabs ({@link CustomSmartTabLayout}, titles from the pager's adapter) and
 * an indicator ({@link CustomSmartTabStrip}) that follows the pager; the selected tab's title is larger.
 */
public class CommonNavView<T> extends FrameLayout {

    protected CustomSmartTabLayout mTabLayout;
    protected CustomSmartTabStrip mIndicator;
    protected final List<T> mNavData = new ArrayList<>();
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public CommonNavView(Context context) {
        this(context, null);
    }

    public CommonNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTabLayout = new CustomSmartTabLayout(context);
        // Colour 0 is fully transparent, so the tab layout's own indicator and dividers never show
        // and only mIndicator marks the selection.
        mTabLayout.setSelectedIndicatorColors(0);
        mTabLayout.setDividerColors(0);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mIndicator = createIndicator(context);
        // Added after the tabs so it is drawn over them, pinned to the bottom of this frame.
        addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mIndicator.setSmartTabLayout(mTabLayout);

        // The indicator is a sibling of the scrolling tab layout, not its child, so it has to copy
        // the horizontal scroll itself; the vertical part is dropped.
        mTabLayout.setOnScrollChangeListener((scrollX, scrollY) -> mIndicator.scrollTo(scrollX, 0));
        // Each callback does its own work first and forwards afterwards, so an outside listener
        // sees the indicator and titles already updated.
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last state reported by the pager; it starts at 0, which is SCROLL_STATE_IDLE.
            int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions outside the existing tabs are not passed to the indicator but are
                // still forwarded.
                if (position >= 0 && position < mTabLayout.getTabCount()) {
                    mIndicator.onViewPagerPageChanged(position, positionOffset);
                }
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // During a swipe onPageScrolled already moves the indicator; only a selection made
                // while the pager is idle snaps it straight to the new page with offset 0.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    mIndicator.onViewPagerPageChanged(position, 0f);
                }
                setSelectTab(position);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Hook for subclasses to supply another indicator; it runs from the constructor, before a
     * subclass's own field initialisers.
     */
    protected CustomSmartTabStrip createIndicator(Context context) {
        return new CustomSmartTabStrip(context);
    }

    /**
     * The entries are copied into this view's own list, so later changes to the caller's list do
     * not reach it; null just empties it.
     */
    public void setNabData(List<T> data) {
        mNavData.clear();
        if (data != null) {
            mNavData.addAll(data);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mTabLayout.setViewPager(viewPager);
        // With a null pager only the tab layout is told, and the indicator and titles keep their
        // last state.
        if (viewPager != null) {
            int current = viewPager.getCurrentItem();
            mIndicator.onViewPagerPageChanged(current, 0f);
            setSelectTab(current);
        }
    }

    public void setOnTabClickListener(SmartTabLayout.OnTabClickListener clickListener) {
        mTabLayout.setOnTabClickListener(clickListener);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * The selected title becomes bold at 17sp and every other title plain at 15sp; a position
     * outside 0..tabCount-1, e.g. -1, leaves all titles plain.
     */
    protected void setSelectTab(int position) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView title = findTitle(mTabLayout.getTabAt(i));
            if (title != null) {
                title.setTextSize(position == i ? 17f : 15f);
                title.setTypeface(position == i ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * Depth-first search: the tab itself if it is a TextView, otherwise the first TextView in
     * child order, so in a tab with several texts the earliest one is styled; null, or a tab
     * without text, gives null.
     */
    private static TextView findTitle(View tab) {
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        if (tab instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tab;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView title = findTitle(group.getChildAt(i));
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }
}
