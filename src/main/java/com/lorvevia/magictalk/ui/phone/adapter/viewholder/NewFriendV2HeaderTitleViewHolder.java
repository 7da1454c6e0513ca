/*
 * Fills a topic header with its logo and description from a FriendModel. Views are looked up once
 * in initView and bind only writes to them.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;

/**
 * 专题介绍：logo 与描述
 */
public class NewFriendV2HeaderTitleViewHolder extends BaseViewHolder {

    public ImageView logoView;
    public TextView descriptionView;

    public NewFriendV2HeaderTitleViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    @Override
    public void initView(View itemView) {
        logoView = (ImageView) itemView.findViewById(R.id.newfriendv2_title_logo);
        descriptionView = (TextView) itemView.findViewById(R.id.newfriendv2_title_desc);
    }

    public void bind(FriendModel model) {
        if (model == null) {
            // With a null model the views keep what they last showed, including content from a
            // previous bind.
            return;
        }
        ImageDisplayer.displayImage(model.getLogo(), logoView);
        // A null or empty description is shown as an empty string rather than passing null to
        // setText.
        descriptionView.setText(TextUtils.isEmpty(model.getDescription()) ? "" : model.getDescription());
    }
}
