/*
 * attach must be called first: it stores the RecyclerView and the starting position, installs this
 * manager and snaps with a LinearSnapHelper. The first layout that has items scrolls to that
 * position and posts a snap correction to run after the pass. Every layout and scroll after that
 * passes each child's clamped offset to the ItemTransformer. mScrollEnabled gates scrolling in
 * both directions, though the snap correction lifts it briefly.
 */
package com.lorvevia.magictalk.ui.phone.adapter.lm;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal/vertical gallery: the item in the middle is centred (snap) and every visible item
 * is handed to the {@link ItemTransformer} with its offset from the centre (-1..1).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private ItemTransformer mItemTransformer;
    private boolean mScrollEnabled = true;
    /**
     * Holds the pending start position. The first layout with items consumes it and resets it to
     * NO_POSITION, so later layouts keep the current scroll.
     */
    private int mInitialSelectedPosition = RecyclerView.NO_POSITION;
    private RecyclerView mRecyclerView;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    public GalleryLayoutManager(Context context) {
        super(context);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        mRecyclerView = recyclerView;
        // Negative positions, NO_POSITION included, become 0, so an attached gallery always
        // positions its first layout that has items.
        mInitialSelectedPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        // Any existing fling listener is cleared first, because a SnapHelper throws
        // IllegalStateException when the view already has one.
        recyclerView.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(recyclerView);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Scrolling needs both the flag and the matching orientation, so a horizontal gallery
        // never scrolls vertically.
        return mScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mInitialSelectedPosition != RecyclerView.NO_POSITION && state.getItemCount() > 0) {
            // Clamped to the last item, so asking for position 10 with 4 items starts at 3.
            int position = Math.min(mInitialSelectedPosition, state.getItemCount() - 1);
            mInitialSelectedPosition = RecyclerView.NO_POSITION;
            int size = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
            // Places the item a third of the way in rather than centred. The snap correction
            // posted below then moves the nearest item to the centre.
            scrollToPositionWithOffset(position, size / 3);
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> {
                    View center = mSnapHelper.findSnapView(this);
                    if (center != null) {
                        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(this, center);
                        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                            boolean enabled = mScrollEnabled;
                            // RecyclerView.scrollBy only moves when the layout manager reports
                            // that it can scroll, so the flag is forced on for this one call and
                            // then restored.
                            mScrollEnabled = true;
                            mRecyclerView.scrollBy(distance[0], distance[1]);
                            mScrollEnabled = enabled;
                        }
                    }
                });
            }
        }
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (mItemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float parentCenter = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float childSize = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // With a width of 1000 the parent centre is 500. A 200-wide child spanning 600 to 800
            // has centre 700, so its fraction is (700 - 500) / 200 = 1. A child spanning 400 to
            // 600 gets 0, and a zero-sized child also gets 0.
            float fraction = childSize == 0 ? 0 : (childCenter - parentCenter) / childSize;
            fraction = Math.max(-1f, Math.min(1f, fraction));
            mItemTransformer.transformItem(this, child, fraction);
        }
    }
}
