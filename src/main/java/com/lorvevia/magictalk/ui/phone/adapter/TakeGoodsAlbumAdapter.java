/*
 * Uses each TakeGoodsModel's type directly as the RecyclerView view type. Goods types get an
 * AoFeiGoodsViewHolder and every other value gets a TakeGoodsAlbumEmptyViewHolder. Each model is
 * then bound according to which holder class it received. The VideoActionListener from the
 * constructor is passed to each goods holder.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.goods.TakeGoodsModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AoFeiGoodsViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.TakeGoodsAlbumEmptyViewHolder;

import app.ui.gallery.listener.VideoActionListener;

/**
 * 带货专辑：条目类型取自 TakeGoodsModel.type，2/5/8 为商品视频，其余为留白
 */
public class TakeGoodsAlbumAdapter extends BaseAdapter<TakeGoodsModel, BaseViewHolder> {

    public final VideoActionListener listener;

    public TakeGoodsAlbumAdapter(Context context, VideoActionListener listener) {
        super(context);
        this.listener = listener;
    }

    public TakeGoodsModel getItem(int position) {
        return getItemForPosition(position);
    }

    public static boolean isGoodsType(int viewType) {
        // For example, type 5 gets the goods layout, while type 3 or 0 gets the empty one.
        return viewType == 2 || viewType == 5 || viewType == 8;
    }

    @Override
    public int getItemViewType(int position) {
        TakeGoodsModel model = getItem(position);
        // A missing model maps to 0, which isGoodsType rejects, so it gets the empty holder. The
        // null check in bindHolder then skips binding it.
        return model == null ? 0 : model.type;
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (isGoodsType(viewType)) {
            return new AoFeiGoodsViewHolder(mContext, R.layout.aofei_take_goods_list_item_layout, parent, listener);
        }
        return new TakeGoodsAlbumEmptyViewHolder(mContext, R.layout.layout_take_goods_album_empty_view, parent);
    }

    @Override
    public void bindHolder(TakeGoodsModel model, @NonNull BaseViewHolder holder, int position) {
        if (model == null) {
            return;
        }
        // Dispatch depends on the holder's class rather than on the type value, and the empty
        // holder also receives the position.
        if (holder instanceof AoFeiGoodsViewHolder) {
            ((AoFeiGoodsViewHolder) holder).bind(model);
        } else if (holder instanceof TakeGoodsAlbumEmptyViewHolder) {
            ((TakeGoodsAlbumEmptyViewHolder) holder).bind(model, position);
        }
    }
}
