/*
 * Shows ChatWatchModel items in a RecyclerView, with every row built as an
 * AiChatWatchListVideoViewHolder that receives the shared click listener. setData replaces the
 * backing list and addData appends to it, and both redraw the whole list with
 * notifyDataSetChanged. A null argument adds nothing, so setData(null) empties the list while
 * addData(null) only redraws.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatWatchListVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AiChatWatchListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ItemClickListener listener;
    /**
     * Owned by the adapter: setData and addData copy the given elements into it instead of keeping
     * the caller's list object.
     */
    public List<ChatWatchModel> items = new ArrayList<>();

    public AiChatWatchListAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<ChatWatchModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ChatWatchModel> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so this check only guards the cast; bind gets the
        // adapter position along with the item.
        if (holder instanceof AiChatWatchListVideoViewHolder) {
            ((AiChatWatchListVideoViewHolder) holder).bind(items.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiChatWatchListVideoViewHolder(context, R.layout.aichatwatch_list_video_layout, parent, listener);
    }

    public interface ItemClickListener {
        void onItemClick(ChatWatchModel item);
    }
}
