/*
 * Leaves space pixels above every RecyclerView item except the one at adapter position 0, so gaps
 * appear only between items.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public VerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();

        // A child without an adapter position reports -1 here, so it also gets the gap.
        if (position == 0){
            outRect.top = 0;
        }else {
            outRect.top =  space;
        }
    }
}
