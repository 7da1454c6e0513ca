/*
 * RecyclerView adapter listing share options. It copies the given models, inflates one item layout
 * per row, and hands each holder the listener, so that clicks reach the listener with the tapped
 * model.
 */
package com.lorvevia.magictalk.view.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

import java.util.ArrayList;
import java.util.List;

public class VideoShareAdapter extends RecyclerView.Adapter
{
    private List<VideoShareModel> mShareModelList = new ArrayList<>();

    private VideoShareListener mVideoShareListener;

    public VideoShareAdapter(List<VideoShareModel> threadHolder, VideoShareListener listener)
    {
        super();
        this.mVideoShareListener = listener;
        // The adapter keeps its own copy of the list: later changes to the caller's list don't
        // show, and a null list gives zero rows.
        mShareModelList.clear();
        if (null != threadHolder)
        {
            mShareModelList.addAll(threadHolder);
        }

    }

    @Override
    public int getItemCount()
    {
        return mShareModelList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only builds VideoShareViewHolder; the view type is
     * ignored.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i)
    {
        ((VideoShareViewHolder) holder).onBindViewHolder(mShareModelList.get(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_video_share_item, viewGroup, false);
        return new VideoShareViewHolder(layoutView, mVideoShareListener);
    }
}
