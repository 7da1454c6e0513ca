/*
 * Spaces recommendation list items by view type. Types 1 and 2 get 4 dp on each side and 11 dp
 * below, type 3 gets 8 dp above and below, and other types get nothing.
 * getVideoOrAlbumTypePosition finds the index within a type, counting leading items the same way
 * as getTypePosition in the search list decoration.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchRecommendDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converts dp to pixels for the display density and truncates to int.
     */
    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (null == parent.getAdapter()) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);
        switch (viewType) {
            case 1:
                // Both branches set the same 4 dp values, so every type-1 item gets equal side
                // margins whatever its column parity.
                if (getVideoOrAlbumTypePosition(parent.getAdapter(), 1, position) % 2 == 0) { //左
                    outRect.left = dp2px(parent.getContext(), 4);
                    outRect.right = dp2px(parent.getContext(), 4);
                } else { //右
                    outRect.left = dp2px(parent.getContext(), 4);
                    outRect.right = dp2px(parent.getContext(), 4);
                }
                outRect.bottom = dp2px(parent.getContext(), 11);
                break;
            case 2:
                // The index modulo 3 is labelled left at 0, right at 2 and middle at 1. All three
                // branches assign the same 4 dp sides.
                int albumMod = getVideoOrAlbumTypePosition(parent.getAdapter(), 2, position) % 3;
                if (albumMod == 0) { //左
                    outRect.left = dp2px(parent.getContext(), 4);
                    outRect.right = dp2px(parent.getContext(), 4);
                } else if (albumMod == 2) { //右
                    outRect.left = dp2px(parent.getContext(), 4);
                    outRect.right = dp2px(parent.getContext(), 4);
                } else{
                    outRect.left = dp2px(parent.getContext(), 4);
                    outRect.right = dp2px(parent.getContext(), 4);
                }
                outRect.bottom = dp2px(parent.getContext(), 11);

                break;
            case 3:
                // Type 3 gets vertical spacing only.
                outRect.top = dp2px(parent.getContext(), 8);
                outRect.bottom = dp2px(parent.getContext(), 8);
                break;

        }
    }

    // 相对于该类型第一项的位置
    private int getVideoOrAlbumTypePosition(RecyclerView.Adapter adapter, int type, int nowPosition) {
        // Subtracts the count of items before the first item of type. For example, with 2 leading
        // items of other types, position 5 gives 3, and 3 % 3 = 0, the left branch.
        int headCount = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != type)
                headCount++;
            else
                break;
        }
        return (nowPosition - headCount);
    }

}
