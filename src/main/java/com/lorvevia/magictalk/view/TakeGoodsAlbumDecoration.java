/*
 * Adds an 8dp outer margin to album grid items of view types 2, 5 and 8, on the left or the right
 * depending on the model's own position field. Every other item gets no offset. It acts only under
 * a vertical GridLayoutManager and expects a TakeGoodsAlbumAdapter.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.data.goods.TakeGoodsModel;
import com.lorvevia.magictalk.ui.phone.adapter.TakeGoodsAlbumAdapter;

public class TakeGoodsAlbumDecoration extends RecyclerView.ItemDecoration  {

    private final int leftMargin;

    public TakeGoodsAlbumDecoration(Context context) {
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // The cast throws ClassCastException for any other adapter type; a null adapter passes and
        // is checked below.
        TakeGoodsAlbumAdapter adapter = (TakeGoodsAlbumAdapter) parent.getAdapter();
        if (manager instanceof GridLayoutManager) {
            if (((GridLayoutManager) manager).getOrientation() == GridLayoutManager.VERTICAL && adapter != null) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 2
                        || viewType == 5
                        || viewType == 8) {
                    TakeGoodsModel model = adapter.getItem(position);
                    if (model != null) {
                        // Parity comes from the model's position field rather than the adapter
                        // position, so interleaved items of other types do not change which side
                        // an item gets; e.g. position 3 puts 8dp on the right.
                        if (model.position % 2 == 0) {
                            outRect.left = leftMargin;
                        } else {
                            outRect.right = leftMargin;
                        }
                    }
                }
            }
        }
    }
}
