/*
 * Shows a friend list with an optional recommendation header above it. The header row exists only
 * while recommendModel is set, and the other rows map one-to-one onto items. setData replaces both
 * the items and the header, while appendItems adds a page, and each setter refreshes the whole
 * list. One click listener is passed to both the header and the item holders, covering
 * recommendation, item and recommendation-item clicks.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.v3.FriendV3Model;
import com.lorvevia.magictalk.data.friend.v3.FriendV3RecommendItemModel;
import com.lorvevia.magictalk.data.friend.v3.FriendV3RecommendModel;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV3HeaderViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.NewFriendV3ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewFriendV3Adapter extends RecyclerView.Adapter {

    public interface OnFriendV3ClickListener {
        void onRecommendClick(FriendV3RecommendModel item);
        void onItemClick(FriendV3Model item, int position);
        void onRecommendItemClick(FriendV3RecommendItemModel item, FriendV3RecommendModel recommend, int position);
    }

    public Context context;
    public OnFriendV3ClickListener listener;
    public FriendV3RecommendModel recommendModel;
    /**
     * The adapter keeps its own list: setData and appendItems copy the entries into it, so later
     * adds or removes on the caller's list are not seen here.
     */
    public List<FriendV3Model> items = new ArrayList<>();
    public int headerMode;

    public NewFriendV3Adapter(Context context, OnFriendV3ClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final int getHeaderCount() {
        return recommendModel == null ? 0 : 1;
    }

    public int getModelCount() {
        return items.size();
    }

    /**
     * A null list clears the rows, and a null recommendModel removes the header.
     */
    public void setData(List<FriendV3Model> items, FriendV3RecommendModel recommendModel) {
        this.recommendModel = recommendModel;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setRecommendModel(FriendV3RecommendModel recommendModel) {
        this.recommendModel = recommendModel;
        notifyDataSetChanged();
    }

    public void setHeaderMode(int headerMode) {
        this.headerMode = headerMode;
        notifyDataSetChanged();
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

    /**
     * A null list adds nothing but still triggers a full refresh.
     */
    public void appendItems(List<FriendV3Model> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewFriendV3HeaderViewHolder) {
            ((NewFriendV3HeaderViewHolder) holder).bind(recommendModel, headerMode);
        } else if (holder instanceof NewFriendV3ItemViewHolder) {
            // Example: with a header and two items there are three rows. Position 0 binds the
            // header with headerMode, and position 2 binds items[1] with the last flag true.
            int index = position - getHeaderCount();
            ((NewFriendV3ItemViewHolder) holder).bind(items.get(index), index, index == items.size() - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v = null;
        switch (viewType) {
            case 1:
                return new NewFriendV3HeaderViewHolder(context, R.layout.newfriendv3_header_layout, parent, listener);
            case 2:
                return new NewFriendV3ItemViewHolder(context, R.layout.newfriendv3_list_item_layout, parent, listener);
        }
        return v;
    }

}
