/*
 * Feeds a single recommendation row into a RecyclerView. Every bound AudioRecommendHolder receives
 * the whole playlists list and lays it out itself. replaceData swaps the list contents without
 * notifying, so the caller must refresh the adapter afterwards.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AudioRecommendHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioRecommendAdapter extends RecyclerView.Adapter {
    public List<AudioPlaylistModel> playlists = new ArrayList<>();

    public AudioRecommendAdapter() {
    }

    public void replaceData(List<AudioPlaylistModel> playlists) {
        this.playlists.clear();
        this.playlists.addAll(playlists);
    }

    @Override
    public int getItemCount() {
        if (playlists == null) {
            return 0;
        } else {
            // The row count depends on the list size. Zero to two playlists give 0 rows, because
            // size / 3 rounds down. Exactly three give 1 row, and more than three are capped at 1
            // by this check.
            if (playlists.size() > 3) {
                return 1;
            }
            return playlists.size() / 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioRecommendHolder audioRecommendHolder = (AudioRecommendHolder) holder;
        audioRecommendHolder.bindRecommendations(playlists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_audio_player_recommend, viewGroup, false);
        return new AudioRecommendHolder(view);
    }
}
