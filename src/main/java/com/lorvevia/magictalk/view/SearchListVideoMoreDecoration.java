/*
 * Gives two-column spacing to every item whose view type is not 8. The adapter position's parity
 * picks the left or right column, and type-8 items get no offsets at all.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SearchListVideoMoreDecoration extends RecyclerView.ItemDecoration {
    private int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // Without an adapter no type can be read, so the method returns before touching outRect.
        if(null == parent.getAdapter()){
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);
        if(viewType != 8){
            // Parity comes from the absolute position, not from an index within the type. With one
            // type-8 item at position 0, position 1 is odd and counts as the right column.
            if (position % 2 == 0) { //左
                outRect.left = dp2px(parent.getContext(), 16);
                outRect.right = dp2px(parent.getContext(), 5);
            } else { //右
                outRect.left = dp2px(parent.getContext(), 5);
                outRect.right = dp2px(parent.getContext(), 16);
            }
            // 15 dp below every grid item.
            outRect.bottom = dp2px(parent.getContext(), 15);
        }

    }
}
