/*
 * Gives every item in a vertical GridLayoutManager the same offsets: Utility.dp2px(4) on the left
 * and right and Utility.dp2px(8) below, so neighbouring columns sit two side margins apart. Any
 * other layout manager gets no offset.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.util.Utility;

public class TakeGoodsAlbumHeaderListDecoration extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            if (((GridLayoutManager) manager).getOrientation() == GridLayoutManager.VERTICAL) {
                outRect.left = Utility.dp2px(4);
                outRect.right = Utility.dp2px(4);
                outRect.bottom = Utility.dp2px(8);
            }
        }
    }
}
