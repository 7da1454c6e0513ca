/*
 * Picks each row's view type from the VideoModel id. An id of -1 selects the empty holder. Any
 * other model, including a null one, gets a video holder from AoFeiListAdapter that receives the
 * VideoActionListener.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.TakeGoodsAlbumEmptyViewHolder;

import app.ui.gallery.listener.VideoActionListener;

/**
 * 带货专辑列表：两列视频，id 为 -1 的占位项表示没有更多，占满一行
 */
public class TakeGoodsListAdapter extends BaseAdapter<VideoModel, BaseViewHolder> {

    public static final int VIEWTYPE_VIDEO = 1;
    public static final int VIEWTYPE_EMPTY = 2;

    public final VideoActionListener listener;

    public TakeGoodsListAdapter(Context context, VideoActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        VideoModel model = getItemForPosition(position);
        // A null model is classed as a video row, and bindHolder then skips it because it requires
        // a non-null model.
        return model != null && model.getId() == -1 ? VIEWTYPE_EMPTY : VIEWTYPE_VIDEO;
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_EMPTY) {
            return new TakeGoodsAlbumEmptyViewHolder(mContext, R.layout.layout_take_goods_album_empty_view, parent);
        }
        return new AoFeiListAdapter.AoFeiTakeGoodsListViewHolder(mContext, R.layout.aofei_take_goods_list_item_layout, parent, listener);
    }

    @Override
    public void bindHolder(VideoModel videoModel, @NonNull BaseViewHolder holder, int position) {
        // Only video holders are bound; the empty holder keeps its inflated layout and receives no
        // data.
        if (holder instanceof AoFeiListAdapter.AoFeiTakeGoodsListViewHolder && videoModel != null) {
            ((AoFeiListAdapter.AoFeiTakeGoodsListViewHolder) holder).bind(videoModel, position);
        }
    }
}
