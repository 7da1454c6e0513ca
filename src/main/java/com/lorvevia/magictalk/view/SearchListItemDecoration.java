/*
 * Adds spacing around RecyclerView items according to their adapter view type. getItemOffsets
 * looks up the type of each child and writes dp margins, converted to pixels, into outRect. For
 * the grid types 8, 2 and 4, it asks getTypePosition for the item's index within that type. It
 * then picks left, middle or right padding from that index modulo the column count.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Truncates to int pixels for the current density; at density 2.75, 5 dp becomes 13 px.
     */
    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildLayoutPosition(view);
        // With no adapter there is no view type to read, so outRect is left untouched.
        if(null == parent.getAdapter()){
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);
        switch (viewType) {
            case 1:
                outRect.top = dp2px(parent.getContext(), 5);
                break;
            case 9:
                outRect.left = dp2px(parent.getContext(), 8);
                outRect.right = dp2px(parent.getContext(), 8);
                outRect.bottom = dp2px(parent.getContext(), 15);
                break;
            case 8:
                // Three columns. Index 0 gets 16 dp on the left, index 1 gets 8 dp on each side,
                // and index 2 gets 16 dp on the right. For example, if 4 items of other types come
                // before the first type-8 item, position 9 gives (9-4) % 3 = 2, the right column.
                int hisHotPosition = getTypePosition(parent.getAdapter(), position, 8) % 3;
                if (hisHotPosition == 0) {
                    outRect.left = dp2px(parent.getContext(), 16);
                    outRect.right = dp2px(parent.getContext(), 0);
                } else if (hisHotPosition == 1) {
                    outRect.left = dp2px(parent.getContext(), 8);
                    outRect.right = dp2px(parent.getContext(), 8);
                } else {
                    outRect.left = dp2px(parent.getContext(), 0);
                    outRect.right = dp2px(parent.getContext(), 16);
                }
                outRect.bottom = dp2px(parent.getContext(), 10);
                break;


            case 2:
                // Two columns. An even index within the type is the left column, with 16 dp on the
                // outer edge and 5 dp toward the centre; an odd index mirrors this.
                if (getTypePosition(parent.getAdapter(), position, 2) % 2 == 0) { //左
                    outRect.left = dp2px(parent.getContext(), 16);
                    outRect.right = dp2px(parent.getContext(), 5);
                } else { //右
                    outRect.left = dp2px(parent.getContext(), 5);
                    outRect.right = dp2px(parent.getContext(), 16);
                }
                outRect.bottom = dp2px(parent.getContext(), 10);
                break;

            case 4:
                // Uses the same two-column rule and margins as type 2.
                if (getTypePosition(parent.getAdapter(), position, 4) % 2 == 0) { //左
                    outRect.left = dp2px(parent.getContext(), 16);
                    outRect.right = dp2px(parent.getContext(), 5);
                } else { //右
                    outRect.left = dp2px(parent.getContext(), 5);
                    outRect.right = dp2px(parent.getContext(), 16);
                }
                outRect.bottom = dp2px(parent.getContext(), 10);
                break;

            case 7:
                // Type 7 gets only vertical spacing. Types not listed in the switch get no
                // offsets.
                outRect.top = dp2px(parent.getContext(), 26);
                outRect.bottom = dp2px(parent.getContext(), 28);
                break;
        }
    }

    // 相对于该类型第一项的位置
    private int getTypePosition(RecyclerView.Adapter adapter, int position, int viewType) {
        // Counts the items before the first item of viewType. If that type never appears,
        // headCount ends at the item count. The result is a column index only when all items of
        // that type form one unbroken run after those leading items.
        int headCount = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != viewType)
                headCount++;
            else
                break;
        }
        return (position - headCount);
    }
}
