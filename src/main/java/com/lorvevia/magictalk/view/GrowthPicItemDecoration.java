/*
 * Adds a 5dp margin on the left and right of every item in a vertical grid, so neighbouring
 * pictures sit 10dp apart and the outer items keep 5dp from the edges.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.Utility;

/**
 * 成长日记 - 图片间距
 */
public class GrowthPicItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Assumes a GridLayoutManager: any other manager type throws ClassCastException, and when
        // there is no manager the offsets stay at zero.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                outRect.left = Utility.dp2px(5);
                outRect.right = Utility.dp2px(5);
            }
        }
    }
}
