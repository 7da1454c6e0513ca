/*
 * Shows album category tags as a single-selection list, where each row is a text view whose
 * background and text color follow the tag's selected flag. Tapping a tag clears the flag on every
 * tag with a different id and selects the tapped one. It then redraws and tells the
 * OnTagSelectedListener the position and the tag. The selection lives on the data items
 * themselves, so it survives redraws and starts as whatever the caller set.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioCategoryBean;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;

public class AlbumCategoryTagAdapter extends BaseRecyclerAdapter<AudioCategoryBean.TagsBean.TagsInnerBean> {

    public OnTagSelectedListener listener;
    public Activity activity;

    public AlbumCategoryTagAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_album_tag_layout, parent, false);
        return new AlbumCategoryTagHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Positions beyond the list and null items are left as they are, with no text or click
        // listener set.
        if (holder instanceof AlbumCategoryTagHolder && mDataList != null && mDataList.size() > position) {
            final AudioCategoryBean.TagsBean.TagsInnerBean item = mDataList.get(position);
            if (item == null) {
                return;
            }
            AlbumCategoryTagHolder albumCategoryTagHolder = (AlbumCategoryTagHolder) holder;

            albumCategoryTagHolder.tagText.setText(item.getName());
            albumCategoryTagHolder.tagText.setBackgroundResource(item.isSelected() ? R.drawable.shape_corner18_bg_fff7d3 : R.drawable.shape_corner18_bg_686e82);
            if (activity != null) {
                // Text color is set only while an activity is present; background and color are
                // set on every bind for both states because holders are recycled.
                albumCategoryTagHolder.tagText.setTextColor(activity.getResources().getColor(item.isSelected() ? R.color.color_FF6F2B : R.color.color_686E82));
            }
            albumCategoryTagHolder.tagText.setOnClickListener(v -> onTagClick(item, position, v));
        }
    }

    private void onTagClick(AudioCategoryBean.TagsBean.TagsInnerBean bean, int position, View v) {
        notifyDataSetChanged();
        for (AudioCategoryBean.TagsBean.TagsInnerBean item : mDataList) {
            // Tags are matched by id, so another item sharing the tapped tag's id keeps its
            // selected flag.
            if (item.getId() != bean.getId() && item.isSelected()) {
                item.setSelected(false);
            }
        }
        bean.setSelected(true);
        notifyDataSetChanged();
        // The listener runs after the flags are updated, so it already sees the new selection in
        // mDataList.
        if (listener != null) {
            listener.onTagSelected(position, bean);
        }
    }

    public static class AlbumCategoryTagHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public AlbumCategoryTagHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface OnTagSelectedListener {
        void onTagSelected(int pos, AudioCategoryBean.TagsBean.TagsInnerBean bean);
    }

}
