/*
 * Records a tracking event the first time each album id shows in the leading cells of a top
 * category row. bind and bindPosters both walk at most span items and pass ids to expose, which
 * filters them through exposedIds. pageKey and categoryKey are set only by bind, so bindPosters
 * reports under the keys from the last bind, or under empty strings if bind never ran.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.Poster;
import com.lorvevia.magictalk.util.LocalTrackUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 顶部分类行：记录每个显示出来的分类（前 span 个）的曝光，每项只记一次
 */
public abstract class ExposureTopCategoryHolder extends RecyclerView.ViewHolder {

    /**
     * Kept across binds of this holder, so an id reported once is skipped on any later bind.
     */
    public final Set<Integer> exposedIds = new HashSet<>();
    public String pageKey = "";
    public String categoryKey = "";

    public ExposureTopCategoryHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(List<Album> albums, String pageKey, String categoryKey, int span) {
        this.pageKey = pageKey;
        this.categoryKey = categoryKey;
        if (albums == null) {
            return;
        }
        // Stops at the smaller of list size and span: 5 albums with span 3 report items 0 to 2
        // only.
        for (int i = 0; i < albums.size() && i < span; i++) {
            Album album = albums.get(i);
            if (album != null) {
                expose(album.getId());
            }
        }
    }

    public void bindPosters(List<Poster> posters, int spanCount) {
        if (posters == null) {
            return;
        }
        for (int i = 0; i < posters.size() && i < spanCount; i++) {
            Poster poster = posters.get(i);
            // Posters without an album are skipped, and the album's id is what gets reported.
            if (poster != null && poster.getAlbum() != null) {
                expose(poster.getAlbum().getId());
            }
        }
    }

    public final void expose(int id) {
        // Set.add returns false for an id already present, so a duplicate id never logs a second
        // event.
        if (exposedIds.add(id)) {
            LocalTrackUtil.trackEvent(pageKey, categoryKey, String.valueOf(id));
        }
    }
}
