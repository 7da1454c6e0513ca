/*
 * Spaces an album list. Items of view type 2 get 16dp on the left, top and right and 8dp below.
 * Every other item gets 8dp above and below, plus side margins that alternate like a two-column
 * grid, with parity counted from the first item of type 3.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SongAlbumDecoration extends RecyclerView.ItemDecoration {

    /**
     * Scales dp by display density and truncates toward zero; e.g. 16dp at density 1.33 is 21.28,
     * giving 21.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Position relative to the first item of the given view type
    private int getTypePosition(RecyclerView.Adapter adapter, int position, int type) {
        // Scans from the start to the first item of the type, so each call is linear in the item
        // count; with types [2,3,3], position 2 gives 2 - 1 = 1. If no item has the type, the
        // count reaches getItemCount and the result is negative.
        int positionFilter = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                break;
            }
            positionFilter++;
        }
        return position - positionFilter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (parent.getAdapter() == null) {
            return;
        }

        int viewType = parent.getAdapter().getItemViewType(position);

        if (viewType == 2) {
            outRect.top = dp2px(parent.getContext(), 16);
            outRect.bottom = dp2px(parent.getContext(), 8);
            outRect.left = dp2px(parent.getContext(), 16);
            outRect.right = dp2px(parent.getContext(), 16);
            return;
        }

        int itemPos = getTypePosition(parent.getAdapter(), position, 3);
        // Even offsets put the wide 16dp margin on the left and odd ones on the right, so two
        // neighbours share a 16dp inner gap (8 + 8).
        if (itemPos % 2 == 0) {
            outRect.left = dp2px(parent.getContext(), 16);
            outRect.right = dp2px(parent.getContext(), 8);
        } else {
            outRect.left = dp2px(parent.getContext(), 8);
            outRect.right = dp2px(parent.getContext(), 16);
        }
        outRect.bottom = dp2px(parent.getContext(), 8);
        outRect.top = dp2px(parent.getContext(), 8);
    }
}
