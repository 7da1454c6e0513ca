/*
 * Lists permission entries in a RecyclerView, showing a title and description per row. It replaces
 * or appends data while keeping each entry only once by equals. Rows are created with the public
 * activity field, which must be set before the first layout.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.data.ads.AdPermissionData;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PermissionViewHolder;

import java.util.List;

public class PermissionAdapter extends BaseRecyclerAdapter<AdPermissionData> {
    public Activity activity;

    @Override
    public void setDataList(@NonNull List<AdPermissionData> dataList) {
        // Clears first, so the list ends holding only the new entries, each kept once.
        mDataList.clear();
        for (AdPermissionData data : dataList) {
            addIfAbsent(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(@NonNull List<AdPermissionData> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (AdPermissionData data : dataList) {
                addIfAbsent(data);
            }
        }
        notifyDataSetChanged();
    }

    public final void addIfAbsent(AdPermissionData info) {
        if (!mDataList.contains(info)) {
            mDataList.add(info);
        }
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isLogin){
        AdPermissionData adPermissionData = mDataList.get(position);
        // A null entry is skipped without touching the row's views.
        if (adPermissionData != null){
            PermissionViewHolder permissionViewHolder = (PermissionViewHolder) holder;
            permissionViewHolder.titleView.setText(adPermissionData.getTitle());
            permissionViewHolder.descView.setText(adPermissionData.getDesc());
        }
    }



    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Always passes false for isLogin.
        bindItem(holder,position,false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds each holder from the public activity field, so it must be assigned before the
        // RecyclerView lays out.
        return new PermissionViewHolder(activity, parent);
    }

    protected PermissionAdapter() {
        super(null);
    }
}
