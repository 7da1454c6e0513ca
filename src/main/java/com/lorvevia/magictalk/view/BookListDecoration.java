/*
 * Spaces a two-column vertical grid of book items, taking the column from the parity of the
 * adapter position. Even positions get 8dp on the left and 16dp on the right, and odd positions
 * the reverse. This gives 8dp at both outer edges and 32dp between the two columns. Views of other
 * types, and non-vertical or non-grid layouts, get no offsets.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.ui.phone.adapter.AudioBookListAdapter;

public class BookListDecoration extends RecyclerView.ItemDecoration {
    private final int leftMargin;


    /**
     * The 8dp unit is converted to pixels once here; the inner side uses twice this value.
     */
    public BookListDecoration(Context context) {
        //8dp for each book list => convert to px here
        leftMargin = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // The cast assumes the adapter is an AudioBookListAdapter; any other adapter type throws.
        AudioBookListAdapter adatper = (AudioBookListAdapter)parent.getAdapter();
        if (layoutManager instanceof GridLayoutManager) {
            int orientation = ((GridLayoutManager) layoutManager).getOrientation();
            if (orientation == GridLayoutManager.VERTICAL && adatper != null && adatper.getItemViewType(position) == AudioBookListAdapter.TYPE_ITEM) {
                if (position % 2 == 0) {

                    outRect.left = leftMargin;
                    outRect.right = leftMargin * 2;
                } else {

                    outRect.left = leftMargin * 2;
                    outRect.right = leftMargin;
                }
            }
        }
    }
}
