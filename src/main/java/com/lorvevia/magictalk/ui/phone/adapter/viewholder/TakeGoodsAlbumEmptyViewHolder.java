/*
 * Paints an empty album card with the background colour string from a TakeGoodsModel, falling back
 * to transparent.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.goods.TakeGoodsModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class TakeGoodsAlbumEmptyViewHolder extends BaseViewHolder {

    public View containerView;

    public TakeGoodsAlbumEmptyViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }


    @Override
    public void initView(View itemView) {
        containerView = itemView.findViewById(R.id.container);
    }

    public void bind(TakeGoodsModel model, int position) {
        // Transparent stays in place when cardBgColor is null or parseColor rejects it. For
        // example, "#80000000" gives half-transparent black, while an unparseable string throws,
        // is caught, and leaves transparent.
        int bgColor = Color.TRANSPARENT;
        try {
            String background = model.cardBgColor;
            if (background != null) {
                bgColor = Color.parseColor(background);
            }
        } catch (Exception e) {

        }
        // The colour is set on every bind, so a recycled holder never keeps the previous card's
        // colour.
        containerView.setBackgroundColor(bgColor);
    }

}
