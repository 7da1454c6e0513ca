/*
 * Hosts a horizontally scrolling list inside one row. The adapter comes from the caller and is
 * attached in the constructor, and it stays in a field so the caller can update its data through
 * this holder.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.VideoAlbumHistoryAdapter;

/**
 * 分类页顶部的观看历史，横向列表
 */
public class VideoAlbumHistoryHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final VideoAlbumHistoryAdapter adapter;

    public VideoAlbumHistoryHolder(@NonNull View itemView, VideoAlbumHistoryAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        recyclerView = itemView.findViewById(R.id.recyclerView);
        // false means items are not reversed, so they run from the start edge toward the end edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
