/*
 * Adds 60 dp of bottom space below the last item of a RecyclerView and sets no offsets for any
 * other item.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.Utility;

public class AudioPurchaseListItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int pos = parent.getChildLayoutPosition(view);
        if (adapter == null) {
            return;
        }
        // With 5 items the last one has position 4, and 5 <= 4 + 1 holds, so only that item gets
        // the extra bottom offset.
        if (adapter.getItemCount() <= (pos + 1)) {
            outRect.bottom = Utility.dp2px(60);
        }
    }
}
