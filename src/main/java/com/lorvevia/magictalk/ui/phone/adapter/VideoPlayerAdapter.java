/*
 * Binds a list of videos to player-list rows. Each row gets a 1-based numbered title, optionally
 * followed by its album's name, plus a lock icon for locked videos, corner tags and a cover image.
 * Row taps pass the position to the inherited mOnClickListener, and the row at selectedIndex is
 * drawn as selected.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoPlayerViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.TagUtil;

import app.StringDecryptor;

import java.util.List;

/**
 * 视频列表 adapter
 */
public class VideoPlayerAdapter extends BaseRecyclerAdapter<VideoModel> {
    /**
     * Row drawn as selected; it defaults to 0, so the first row is selected until this is set.
     */
    public int selectedIndex;
    /**
     * When true, each title gets the album name appended, so every video must then have non-null
     * albums.
     */
    public boolean showAlbumName;

    protected VideoPlayerAdapter() {
        super(null);
    }

    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final VideoPlayerViewHolder holder = (VideoPlayerViewHolder)
            viewHolder;

        holder.setSelectedState(position == selectedIndex);
        if (showAlbumName == true) {
            // Position 0 yields a title starting with 1, then a separator and the video name.
            holder.title.setText(
                (position + 1) + StringDecryptor.decrypt("S0c=") + mDataList.get(position).getName()
                    + StringDecryptor.decrypt("SA==") + mDataList
                    .get(position).getAlbums().getName()
            );
        } else {
            holder.title.setText(
                (position + 1) + StringDecryptor.decrypt("S0c=") + mDataList.get(position).getName()
            );
        }

        if (mDataList.get(position).isLock() == true) {
            holder.lockImage.setVisibility(View.VISIBLE);
        } else {
            holder.lockImage.setVisibility(View.GONE);
        }

        // Height and visibility are reset on every bind, so a recycled view does not keep values
        // set for another row.
        viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.itemView.setVisibility(View.VISIBLE);

        TagUtil.setTag(holder.leftTopImage, holder.rightTopRightImage, holder.rightTopLeftImage, holder.leftBottomImage, mDataList.get(position).getImage_corner());

        // The listener captures the position at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(position, holder.itemView);
                }
            }
        });

        // The image tag holds the URL last loaded into this view. The load is skipped when it
        // matches, so rebinding the same row doesn't reload its cover.
        if (holder.image.getTag() == null || !holder.image.getTag()
            .equals(mDataList.get(position).getNewImageUrl())) {
            holder.image.setTag(mDataList.get(position).getNewImageUrl());
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            // The known layout size is passed as the target dimensions; without layout params the
            // size-less overload is used.
            if (layoutParams != null) {
                ImageDisplayer.displayImage(
                    mDataList.get(position).getNewImageUrl(), layoutParams.width,
                    layoutParams.height, holder.image, R.drawable.default_video_image
                );
            } else {
                ImageDisplayer.displayImage(
                    mDataList.get(position).getNewImageUrl(), holder.image,
                    R.drawable.default_video_image
                );
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new VideoPlayerViewHolder(mActivity, parent);
    }

    @Override
    public void setDataList(@NonNull List dataList) {
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        this.mDataList = dataList;
        this.notifyDataSetChanged();
    }
}
