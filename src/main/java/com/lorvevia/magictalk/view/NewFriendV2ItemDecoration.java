package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.Utility;

/**
 * Spacing of the new-friend page's grid: items that share a row (topic list: two a row, past
 * topics: three a row) get even side margins and a gap below; full-width rows are left as they are.
 */
public class NewFriendV2ItemDecoration extends RecyclerView.ItemDecoration {
    private final int edge = Utility.dp2px(16);
    private final int bottom = Utility.dp2px(12);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanSize = lp.getSpanSize();
        if (spanSize <= 0 || spanSize >= spanCount) {
            return;
        }
        int columns = spanCount / spanSize;
        int column = lp.getSpanIndex() / spanSize;
        outRect.left = edge - column * edge / columns;
        outRect.right = (column + 1) * edge / columns;
        outRect.bottom = bottom;
    }
}
