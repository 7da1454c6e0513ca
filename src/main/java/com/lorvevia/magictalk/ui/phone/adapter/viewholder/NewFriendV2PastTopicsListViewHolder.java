/*
 * Shows a past topic's logo in a list row and reports that topic to the FeedCallback when the row
 * is tapped. initView sets the click listener once, and bind replaces the topic field it reads, so
 * a tap reports the most recently bound topic.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import app.ui.gallery.listener.FeedCallback;

public class NewFriendV2PastTopicsListViewHolder extends BaseViewHolder {

    public ImageView albumImageView;

    public FriendModel.PastTopicsModule topic;

    public String topicId;
    public FeedCallback listener;

    public NewFriendV2PastTopicsListViewHolder(Context context, int layoutId, ViewGroup parent, FeedCallback callback) {
        super(context, layoutId, parent);
        this.listener = callback;
    }

    @Override
    public void initView(View itemView) {
        albumImageView = (ImageView) itemView.findViewById(R.id.albumImg);

        itemView.setOnClickListener(v -> {
            // The tapped row is passed to disableFor1Second before the callback runs.
            Utility.disableFor1Second(v);
            if(listener != null) {
                listener.onPastTopicsClick(topic);
            }
        });
    }

    public void bind(FriendModel model) {
        // model.topics must be non-null, because its id and logo are read right after.
        this.topic = model.topics;
        topicId = this.topic.id;
        ImageDisplayer.displayImage(this.topic.logo, albumImageView);
    }



}
