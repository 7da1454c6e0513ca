/*
 * Shows a list of recommendation icons and reports taps through a ClickListener. Each row's view
 * is a VideoRecommendItemView that receives the entry's icon URL. The entry and its position are
 * stored as view tags. The click handler reads the position back from the tag and passes it, with
 * the view, to the listener set through setOnClickListener.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.RecommendInfoEntity;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.view.VideoRecommendItemView;

import app.ui.gallery.listener.ClickListener;

import java.util.List;

public class VideoRecommendAdapter extends BaseRecyclerAdapter<VideoRecommendAdapter.VideoRecommendViewHolder> implements View.OnClickListener {
    public ClickListener clickListener;
    public List<RecommendInfoEntity> items;

    @NonNull
    @Override
    public VideoRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, so the layout params apply; the root of this
        // layout must be a VideoRecommendItemView for the cast in onBindViewHolder.
        return new VideoRecommendViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.video_recommend_item_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list, a null entry or a holder of another type leaves the row unbound.
        if (items != null && items.get(position) != null && holder instanceof VideoRecommendViewHolder) {
            RecommendInfoEntity info = items.get(position);
            VideoRecommendViewHolder videoRecommendViewHolder = (VideoRecommendViewHolder) holder;
            ((VideoRecommendItemView)videoRecommendViewHolder.itemView).setImageUrl(info.getIcon());
            videoRecommendViewHolder.itemView.setTag(R.id.video_recommend_info, items.get(position));
            videoRecommendViewHolder.itemView.setTag(R.id.video_recommend_position, Integer.valueOf(position));
            videoRecommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer tag set during bind, so the reported position is the one
                    // at the last bind of this view.
                    int ps = (int)view.getTag(R.id.video_recommend_position);
                    // With no listener set, taps are ignored.
                    if (clickListener != null){
                        clickListener.onClick(ps, view);
                    }
                }
            });
            videoRecommendViewHolder.bind(info,position);
        }
    }

    @Override
    public void setOnClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes null as the base adapter's activity, so mActivity is whatever the base keeps for
     * null, and onCreateViewHolder inflates from it.
     */
    protected VideoRecommendAdapter() {
        super(null);
    }

    /**
     * Keeps the entry and position from the last bind so code holding the holder can read them.
     */
    public static class VideoRecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendInfoEntity info;

        public VideoRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        public int position;
        public void bind(RecommendInfoEntity info, int ps) {
            this.info = info;
            this.position = ps;
        }
    }
}
