/*
 * Adapter for a search results list whose rows are built by show type. Each item's show type
 * becomes its view type, picks the holder, and decides whether an AlbumViewHolder gets album or
 * video data. Audio album rows also receive the shared AudioPathModel.
 */
package com.lorvevia.magictalk.view.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.video.SearchListAllInfo;
import com.lorvevia.magictalk.ui.phone.adapter.BaseAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.search.adapter.holder.SearchAudioAlbumMoreHolder;

/**
 * "More results" list of one search kind: videos (2) and video albums (4) two in a row, audio
 * albums (8) one in a row.
 */
public class SearchMoreListAdapter extends BaseAdapter<SearchListAllInfo, BaseViewHolder> {
    /**
     * Given to every audio album row at bind time; the other holders don't use it.
     */
    private final AudioPathModel audioPathModel;

    public SearchMoreListAdapter(Context context, AudioPathModel audioPathModel) {
        super(context);
        this.audioPathModel = audioPathModel;
    }

    @Override
    public int getItemViewType(int position) {
        SearchListAllInfo info = getItemForPosition(position);
        // A null item falls back to the base adapter's view type.
        return info != null ? info.getShowType() : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 8:
                return new SearchAudioAlbumMoreHolder(mContext, parent);
            case 4:
                return new SearchContentAdapter.AlbumViewHolder(mContext, R.layout.search_album_item_layout, parent, true);
            case 2:
            // Show type 2 and any unknown type both get the video layout.
            default:
                return new SearchContentAdapter.AlbumViewHolder(mContext, R.layout.search_video_item_layout, parent, true);
        }
    }

    @Override
    public void bindHolder(SearchListAllInfo info, @NonNull BaseViewHolder holder, int position) {
        if (info == null) {
            return;
        }
        // Branches on the holder's class; a holder of neither class is left unbound.
        if (holder instanceof SearchAudioAlbumMoreHolder) {
            ((SearchAudioAlbumMoreHolder) holder).setData(info, audioPathModel);
        } else if (holder instanceof SearchContentAdapter.AlbumViewHolder) {
            SearchContentAdapter.AlbumViewHolder albumHolder = (SearchContentAdapter.AlbumViewHolder) holder;
            // Both albums (4) and videos use AlbumViewHolder, so the show type is checked again to
            // choose the data.
            if (info.getShowType() == 4) {
                albumHolder.setAlbumInfo(info.getAlbumModels());
            } else {
                albumHolder.setVideoInfo(info.getVideoModels());
            }
        }
    }
}
