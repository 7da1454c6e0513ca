/*
 * Brand page adapter: an optional header view followed by rows of two albums each.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.view.BrandHeaderView;
import com.lorvevia.magictalk.view.VideoRow;

/**
 * 品牌页：顶部品牌头，下面每行两个专辑
 */
public class BrandAdapter extends BaseRecyclerAdapter<Album> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ROW = 2;

    public BrandHeaderView headerView;
    public String albumId;

    public BrandAdapter(Activity activity) {
        super(activity);
    }

    public void setHeaderView(BrandHeaderView headerView) {
        this.headerView = headerView;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getHeaderCount() {
        // The header exists only once a header view has been set.
        return headerView == null ? 0 : 1;
    }

    public int getRowCount() {
        // Rounds up, so 5 albums need 3 rows and the last row has an empty right side.
        return (mDataList.size() + 1) / 2;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header view is reused across holders, so it is detached from its previous
            // parent first, because a View can have only one parent.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        // Each row is created with the album ID current at that time.
        VideoRow row = new VideoRow(mActivity, albumId);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ROW) {
            return;
        }
        // With a header, position 1 maps to albums 0 and 1. With 5 albums, position 3 maps to
        // album 4, and the right side is null.
        int first = (position - getHeaderCount()) * 2;
        Album left = mDataList.get(first);
        Album right = first + 1 < mDataList.size() ? mDataList.get(first + 1) : null;
        ((VideoRow) holder.itemView).render(left, first, right, first + 1);
    }
}
