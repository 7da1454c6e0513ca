/*
 * Shows top-category playlists. The row count follows items, but every row's
 * AudioTopCategoryViewHolder is handed the whole items list together with categoryTab,
 * categoryName and pathModel. The setters only store values and do not notify, so they must run
 * before binding or be followed by a refresh.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AudioTopCategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioTopCategoryAdapter extends RecyclerView.Adapter {
    /**
     * The reference is final, so callers fill this list in place; its size is the row count.
     */
    public final List<AudioPlaylistModel> items = new ArrayList<>();
    public CategoryTabBean categoryTab;
    public String categoryName;

    public AudioPathModel pathModel;

    public boolean expanded;
    public void setCategoryTab(CategoryTabBean categoryTab) {
        this.categoryTab = categoryTab;
    }

    public void setPathModel(AudioPathModel pathModel) {
        this.pathModel = pathModel;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioTopCategoryViewHolder  audioTopCategoryViewHolder = (AudioTopCategoryViewHolder) holder;
        // Each bind reapplies the shared expanded flag, so a change made with setExpanded shows on
        // the next bind of each row.
        audioTopCategoryViewHolder.setExpanded(expanded);
        audioTopCategoryViewHolder.bindData(items, categoryTab,categoryName ,pathModel);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_audio_recommend_new, viewGroup, false);
        return new AudioTopCategoryViewHolder(view);
    }
}
