/*
 * Turns a recommendation model into a flat list for RecyclerView: position 0 is a header bound to
 * the whole model, and after it each non-empty category appears as a title row followed by at most
 * four video rows. Adapter positions are offset by one into dataList because of the header. Title
 * and video holders report taps through OnWatchClickListener.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.watch.AiChatWatchData;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchCateModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchRecommendModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatWatchHeaderViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatWatchTitleViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.AiChatWatchVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AiChatWatchAdapter extends RecyclerView.Adapter {

    public List<AiChatWatchData> dataList = new ArrayList<>();
    public Context context;
    public OnWatchClickListener listener;
    public ChatWatchRecommendModel recommendModel;

    public AiChatWatchAdapter(Context context, OnWatchClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Rebuilds dataList from scratch. For example, category A with 6 items and category B with 2
     * produce A, a0 to a3, B, b0 and b1, which is 8 entries and 9 rows including the header.
     * Categories with null or empty items are skipped entirely.
     */
    public void setRecommend(ChatWatchRecommendModel model) {
        recommendModel = model;
        dataList.clear();
        if (model != null && model.recommend != null) {
            for (ChatWatchCateModel cateModel : model.recommend) {
                if (cateModel != null && cateModel.items != null && cateModel.items.size() > 0) {
                    AiChatWatchData cateData = new AiChatWatchData(cateModel, 0);
                    dataList.add(cateData);
                    for (int i = 0 ; i < cateModel.items.size() && i < 4; i++) {
                        ChatWatchModel videoModel = cateModel.items.get(i);
                        // The stored index is the item's position within its category, from 0 to
                        // 3, and it is passed to the video holder when binding.
                        AiChatWatchData data = new AiChatWatchData(videoModel, i);
                        dataList.add(data);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no model set, even the header is hidden. A model with no usable categories still
        // shows the header alone.
        if (recommendModel == null) {
            return 0;
        }
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        // Subtracts 1 to skip the header. Category wrappers become title rows, and everything else
        // becomes a video row.
        AiChatWatchData data = dataList.get(position - 1);
        if (data.object instanceof ChatWatchCateModel) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AiChatWatchHeaderViewHolder) {
            AiChatWatchHeaderViewHolder vh = (AiChatWatchHeaderViewHolder) holder;
            vh.bind(recommendModel);
        } else if (holder instanceof AiChatWatchTitleViewHolder) {
            AiChatWatchTitleViewHolder vh = (AiChatWatchTitleViewHolder) holder;
            // The instanceof checks make a mismatched entry leave the holder unbound instead of
            // throwing.
            AiChatWatchData data = dataList.get(position - 1);
            if (data.object instanceof ChatWatchCateModel) {
                ChatWatchCateModel cateModel = (ChatWatchCateModel) data.object;
                vh.bind(cateModel);
            }
        } else if (holder instanceof AiChatWatchVideoViewHolder) {
            AiChatWatchVideoViewHolder vh = (AiChatWatchVideoViewHolder) holder;
            AiChatWatchData data = dataList.get(position - 1);
            if (data.object instanceof ChatWatchModel) {
                ChatWatchModel videoModel = (ChatWatchModel) data.object;
                vh.bind(videoModel, data.index);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AiChatWatchHeaderViewHolder(context, R.layout.aichatwatch_header_layout, parent);
        } else if (viewType == 2) {
            return new AiChatWatchTitleViewHolder(context, R.layout.aichatwatch_title_layout, parent, listener);
        } else if (viewType == 3) {
            return new AiChatWatchVideoViewHolder(context, R.layout.aichatwatch_video_layout, parent, listener);
        }
        return null;
    }


    public interface OnWatchClickListener {
        void onVideoClicked(ChatWatchModel video);
        void onCateClicked(ChatWatchCateModel cate);
    }
}
