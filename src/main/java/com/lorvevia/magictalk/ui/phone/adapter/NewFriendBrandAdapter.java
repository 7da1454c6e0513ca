/*
 * Lists brand entries under an optional header. The header row exists only while config is set,
 * and the remaining rows map one-to-one onto models. View type 1 is the header and type 2 a brand
 * row. There is no constructor that sets anything, so the caller must assign context, listener,
 * config, models and headerStyle as public fields before the list is shown.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.v3.FriendBrandConfig;
import com.lorvevia.magictalk.data.friend.v3.FriendBrandModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendBrandHeaderViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendBrandItemViewHolder;

import java.util.List;

public class NewFriendBrandAdapter extends RecyclerView.Adapter {

    public interface OnBrandClickListener {
        void onBrandClick(FriendBrandModel item, int position);
    }

    public Context context;
    public OnBrandClickListener listener;
    public FriendBrandConfig config;
    public List<FriendBrandModel> models;
    public int headerStyle;

    public final int getHeaderCount() {
        return config == null ? 0 : 1;
    }

    /**
     * models must be non-null before the list is measured, since its size is read without a check.
     */
    public int getModelCount() {
        return models.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getModelCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && getHeaderCount() > 0) {
            return 1;
        }
        return 2;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewFriendBrandHeaderViewHolder) {
            ((NewFriendBrandHeaderViewHolder) holder).bind(config, headerStyle);
        } else if (holder instanceof NewFriendBrandItemViewHolder) {
            // Row positions are shifted back by the header count. Example: with config set and
            // three models there are four rows; position 0 binds the header, and position 3 binds
            // models[2] with the last flag true.
            int index = position - getHeaderCount();
            ((NewFriendBrandItemViewHolder) holder).bind(models.get(index), index, index == models.size() - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v = null;
        switch (viewType) {
            case 1:
                return new NewFriendBrandHeaderViewHolder(context, R.layout.newfriendbrand_header_layout, parent);
            case 2:
                return new NewFriendBrandItemViewHolder(context, R.layout.newfriendfrand_list_item_layout, parent, listener);
        }
        return v;
    }

}
