/*
 * Adds uniform spacing to a linear list. Each item gets the leading gap along the scroll axis and
 * the given padding on both cross-axis sides. Only the last item also gets the trailing gap, so
 * the space between items is not doubled.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftRight;
    private int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {

        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast fails for any layout manager that is not a LinearLayoutManager;
        // GridLayoutManager passes as a subclass.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // The layout manager's item count minus one identifies the last item.
            if (parent.getChildAdapterPosition(view) == manager.getItemCount() - 1)
                outRect.bottom = topBottom;
            outRect.top = topBottom;
            outRect.right = outRect.left = leftRight;
        } else {
            if (parent.getChildAdapterPosition(view) == manager.getItemCount() - 1)
                outRect.right = leftRight;
            outRect.top = topBottom;
            outRect.bottom = topBottom;
            outRect.left = leftRight;
        }
    }

    /**
     * Draws nothing beyond the default; all spacing comes from the offsets.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }
}
