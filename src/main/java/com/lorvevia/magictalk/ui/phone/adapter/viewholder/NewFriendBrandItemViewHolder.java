/*
 * Item holder for one friend brand. The click handler is installed once in initView and reads
 * model and position only when clicked, so a click reports whatever bind stored last. Until bind
 * supplies a model, a click only makes the disableFor500m call.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.magictalk.data.friend.v3.FriendBrandModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.NewFriendBrandAdapter;
import com.lorvevia.magictalk.util.Utility;

public class NewFriendBrandItemViewHolder extends BaseViewHolder {

    public final NewFriendBrandAdapter.OnBrandClickListener listener;
    public FriendBrandModel model;
    /**
     * The value passed to bind, not the adapter's live position. It can be stale if items move
     * without a rebind.
     */
    public int position;
    public boolean isLast;

    public NewFriendBrandItemViewHolder(Context context, int layoutId, ViewGroup parent, NewFriendBrandAdapter.OnBrandClickListener listener) {
        super(context, layoutId, parent);
        this.listener = listener;
    }

    @Override
    public void initView(View itemView) {
        itemView.setOnClickListener(v -> {
            // Runs before the null checks, so it is called even when no listener or model is
            // present.
            Utility.disableFor500m(v);
            if (listener != null && model != null) {
                listener.onBrandClick(model, position);
            }
        });
    }

    public void bind(FriendBrandModel model, int position, boolean isLast) {
        this.model = model;
        this.position = position;
        this.isLast = isLast;
    }
}
