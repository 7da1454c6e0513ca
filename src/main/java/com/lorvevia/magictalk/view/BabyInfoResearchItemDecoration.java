/*
 * Gives every grid item the same padding on each side: 22 scaled units left and right and 10 top
 * and bottom, converted by UiUtils.convertVerValue. It applies only when the grid scrolls
 * vertically.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.UiUtils;

public class BabyInfoResearchItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The cast assumes a GridLayoutManager; any other layout manager, or none, makes this
        // method throw.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int orientation = gridLayoutManager.getOrientation();
        if (orientation == GridLayoutManager.VERTICAL) {
            outRect.left = UiUtils.getInstance(parent.getContext()).convertVerValue(22);
            outRect.right = UiUtils.getInstance(parent.getContext()).convertVerValue(22);
            outRect.top = UiUtils.getInstance(parent.getContext()).convertVerValue(10);
            outRect.bottom = UiUtils.getInstance(parent.getContext()).convertVerValue(10);
        }

    }
}
