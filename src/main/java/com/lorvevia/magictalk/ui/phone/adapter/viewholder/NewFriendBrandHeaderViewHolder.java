/*
 * Header for a friend-brand list that keeps the bound config and style in fields and shows the
 * item only when a config exists. It looks up no child views.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.magictalk.data.friend.v3.FriendBrandConfig;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class NewFriendBrandHeaderViewHolder extends BaseViewHolder {

    public FriendBrandConfig config;
    public int headerStyle;

    public NewFriendBrandHeaderViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    @Override
    public void initView(View itemView) {

    }

    public void bind(FriendBrandConfig config, int headerStyle) {
        this.config = config;
        this.headerStyle = headerStyle;
        // GONE, unlike INVISIBLE, also removes the item's space from the layout, so a null config
        // collapses the header.
        itemView.setVisibility(config == null ? View.GONE : View.VISIBLE);
    }
}
