/*
 * Shows a vertical list in which each row holds a tag group's name above a horizontal RecyclerView
 * of that group's inner tags, which AlbumCategoryTagAdapter renders. A selection in a nested list
 * goes through notifyTagClicked to the registered TagClickListener, together with the outer row's
 * position. The activity given to the constructor is used to inflate rows and to build each nested
 * layout manager and adapter. The listener is read only when a tap happens, so it can be set
 * before or after binding.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioCategoryBean;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;

public class AlbumTagsAdapter extends BaseRecyclerAdapter<AudioCategoryBean.TagsBean> {

    public Activity activity;
    public TagClickListener tagClickListener;

    /**
     * Receives the outer row position and the inner tag item that was tapped.
     */
    public interface TagClickListener {
        void onTagClick(int multiSubPosition, AudioCategoryBean.TagsBean.TagsInnerBean clickItem);
    }

    public AlbumTagsAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Binding is skipped for holders of another type, a missing activity or data list, or a
        // position at or past the end of the list, so a bind after the list shrinks does nothing.
        if (!(holder instanceof AlbumTagViewHolder)
                || activity == null
                || mDataList == null
                || mDataList.size() <= position) {
            return;
        }

        final AudioCategoryBean.TagsBean tagsBeas = mDataList.get(position);
        if (tagsBeas == null) {
            return;
        }
        AlbumTagViewHolder albumTagViewHolder = (AlbumTagViewHolder)holder;
        albumTagViewHolder.tagName.setText(tagsBeas.getName());

        // A new layout manager and nested adapter are created on every bind, so a recycled row
        // does not keep the previous group's adapter or listener.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        albumTagViewHolder.tagRecyclerView.setLayoutManager(linearLayoutManager);

        AlbumCategoryTagAdapter mTagAdapter = new AlbumCategoryTagAdapter(activity);
        albumTagViewHolder.tagRecyclerView.setAdapter(mTagAdapter);

        // A null or empty tag list leaves the new nested adapter without any data set.
        if (tagsBeas.getTags() != null && tagsBeas.getTags().size() > 0) {
            mTagAdapter.setDataList(tagsBeas.getTags());
        }

        mTagAdapter.setListener(new AlbumCategoryTagAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int subPosition, AudioCategoryBean.TagsBean.TagsInnerBean clickItem) {
                // position is the outer row captured at bind time, so a tap in row 2 reports 2
                // with the tapped inner item.
                notifyTagClicked(position, subPosition, clickItem);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View ret = layoutInflater.inflate(R.layout.item_album_category_tag_layout, viewGroup, false);
        return new AlbumTagViewHolder(ret);
    }

    public static class AlbumTagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagName;
        public RecyclerView tagRecyclerView;

        public AlbumTagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tv_category_tag_name);
            tagRecyclerView = itemView.findViewById(R.id.rlv_category_tag);
        }
    }

    /**
     * The listener receives the outer row position and the tapped item; with no listener set, the
     * tap is ignored.
     */
    private void notifyTagClicked(int mainPos, int subPos, AudioCategoryBean.TagsBean.TagsInnerBean item) {
        if (tagClickListener != null) {
            tagClickListener.onTagClick(mainPos, item);
        }
    }

    public void setTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }
}
