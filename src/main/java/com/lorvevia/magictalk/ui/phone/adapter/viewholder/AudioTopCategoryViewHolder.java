/*
 * Holds a nested RecyclerView with its own AudioTopCategoryNewAdapter, which starts as a
 * horizontal row. setExpanded swaps its layout manager between a four-column grid and that row.
 * bindData passes the tab and the items to the adapter and keeps the category name and path model
 * on the holder.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.adapter.AudioTopCategoryNewAdapter;

import java.util.List;

/**
 * 音频分类页最上面的分类入口，展开时按网格显示全部，收起时横向一行
 */
public class AudioTopCategoryViewHolder extends RecyclerView.ViewHolder {

    public final RecyclerView recyclerView;
    public final AudioTopCategoryNewAdapter adapter;
    public boolean expanded;
    public String categoryName;
    public AudioPathModel pathModel;

    public AudioTopCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        adapter = new AudioTopCategoryNewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void setExpanded(boolean expanded) {
        // Skips the swap when the state is unchanged. Because the constructor already sets a
        // horizontal row and expanded starts as false, a first call with false does nothing.
        if (this.expanded == expanded && recyclerView.getLayoutManager() != null) {
            return;
        }
        this.expanded = expanded;
        if (expanded) {
            // A new layout manager is built on each switch while the adapter stays attached, so
            // the same items reflow into four columns.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    public void bindData(List<AudioPlaylistModel> items, CategoryTabBean categoryTab, String categoryName, AudioPathModel pathModel) {
        this.categoryName = categoryName;
        this.pathModel = pathModel;
        adapter.setCategoryTab(categoryTab);
        adapter.setData(items);
    }
}
