/*
 * Spaces a two-column goods grid. Only view-type 1 items in a vertical GridLayoutManager get
 * offsets: 8dp outer and 4dp inner side margins chosen by position parity, 8dp below, and 11dp
 * above for the first row. Other types and layouts get none.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TakeGoodsListDecoration extends RecyclerView.ItemDecoration  {

    /**
     * leftMargin also serves as the bottom gap; all three are pixel values fixed from the
     * context's density when the decoration is built.
     */
    private final int leftMargin;
    private final int leftHalfMargin;
    private final int topMargin;

    public TakeGoodsListDecoration(Context context) {
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, context.getResources().getDisplayMetrics());
        leftHalfMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, context.getResources().getDisplayMetrics());
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                11, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (manager instanceof GridLayoutManager) {
            if (adapter != null) {
                if (((GridLayoutManager) manager).getOrientation() == GridLayoutManager.VERTICAL) {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType == 1) {
                        // Parity uses the raw adapter position, so an item of another type placed
                        // earlier shifts which side gets the wide margin. Even positions get left
                        // 8dp and right 4dp; odd positions get left 4dp and right 8dp, giving an
                        // 8dp inner gap that matches the outer edges.
                        if (position % 2 == 0) {
                            outRect.left = leftMargin;
                            outRect.right = leftHalfMargin;
                        } else {
                            outRect.right = leftMargin;
                            outRect.left = leftHalfMargin;
                        }
                        // Positions 0 and 1 form the first row only when both are type 1.
                        if (position == 0 || position == 1) {
                            outRect.top = topMargin;
                        }
                        outRect.bottom = leftMargin;
                    }
                }
            }
        }
    }

}
