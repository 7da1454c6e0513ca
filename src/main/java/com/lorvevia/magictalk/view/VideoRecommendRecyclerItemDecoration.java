/*
 * Item decoration for horizontal linear lists that puts a fixed gap of space pixels before every
 * item except the first; vertical lists get no offsets.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VideoRecommendRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels, applied as a left offset.
     */
    private int space;

    public VideoRecommendRecyclerItemDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent must use a LinearLayoutManager or a subclass; any other manager fails this
        // cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // Example: with space 10 and three items, items 1 and 2 get left 10 and item 0 gets 0,
            // so gaps appear only between items.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = space;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
