/*
 * Shows or hides the row according to whether any albums were given, and refreshes the adapter of
 * the nested recommend_list. It then reports each album id to LocalTrackUtil at most once per
 * holder instance.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.util.LocalTrackUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐专辑导航行：有专辑时显示并刷新其列表，记录每个显示出来的专辑的曝光，每项只记一次
 */
public abstract class ExposureNavTabViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the ids this holder has already reported; when Set.add returns false the repeat is
     * skipped. The set survives recycling, so rebinding the same album in this holder does not
     * report it again.
     */
    public final Set<Integer> exposedIds = new HashSet<>();

    public ExposureNavTabViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindAlbums(List<Album> albums) {
        boolean empty = albums == null || albums.isEmpty();
        itemView.setVisibility(empty ? View.GONE : View.VISIBLE);
        RecyclerView list = itemView.findViewById(R.id.recommend_list);
        // The refresh runs before the empty check, so the nested list is redrawn even when the row
        // is about to be hidden.
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
        if (empty) {
            return;
        }
        for (Album album : albums) {
            if (album != null && exposedIds.add(album.getId())) {
                LocalTrackUtil.trackEvent("", "", String.valueOf(album.getId()));
            }
        }
    }
}
