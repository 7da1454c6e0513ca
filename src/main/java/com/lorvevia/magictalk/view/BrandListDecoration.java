/*
 * Adds 25 units of bottom spacing under each RecyclerView item when the list's LinearLayoutManager
 * is vertical, and no offset for horizontal lists.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.UiUtils;

public class BrandListDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires the list to use a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // The value 25 goes through UiUtils.convertVerValue before it is used as the offset in
            // pixels.
            outRect.bottom = UiUtils.getInstance(parent.getContext()).convertVerValue(25);
        }
    }
}
