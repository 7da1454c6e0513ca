package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the column spacing evenly over the columns of a grid and puts the row spacing
 * above every row but the first.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int columnPosition = position % mSpanCount;

        outRect.left = columnPosition * mColumnSpacing / mSpanCount;
        outRect.right = mColumnSpacing - (columnPosition + 1) * mColumnSpacing / mSpanCount;

        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
