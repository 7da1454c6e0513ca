/*
 * Adds a 12-unit gap, converted through UiUtils.convertValue, on all four sides of every item in a
 * vertical GridLayoutManager; horizontal grids get no offsets. The RecyclerView must use a
 * GridLayoutManager, since the cast fails for any other manager.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.UiUtils;

/**
 * 功能：修改 recyclerview 的 item 的左右上下间隙
 */
public class PurchasedSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int orientation = manager.getOrientation();

        // Neighbouring items each add 12 on their facing sides, so the gap between two items is
        // twice the edge gap.
        if (orientation == GridLayoutManager.VERTICAL) {
            outRect.left = UiUtils.getInstance(parent.getContext()).convertValue(12);
            outRect.right = UiUtils.getInstance(parent.getContext()).convertValue(12);
            outRect.top = UiUtils.getInstance(parent.getContext()).convertValue(12);
            outRect.bottom = UiUtils.getInstance(parent.getContext()).convertValue(12);
        }
    }
}
