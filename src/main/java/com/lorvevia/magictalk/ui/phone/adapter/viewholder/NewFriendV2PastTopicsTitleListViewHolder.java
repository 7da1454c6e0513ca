/*
 * Holder for the past-topics title row: it binds no data, and its constructor takes a FeedCallback
 * but does not keep it, so the row only shows its inflated layout.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

import app.ui.gallery.listener.FeedCallback;

public class NewFriendV2PastTopicsTitleListViewHolder extends BaseViewHolder {

    public NewFriendV2PastTopicsTitleListViewHolder(Context context, int layoutId, ViewGroup parent, FeedCallback callback) {
        super(context, layoutId, parent);
    }

    @Override
    public void initView(View itemView) {

    }

}
