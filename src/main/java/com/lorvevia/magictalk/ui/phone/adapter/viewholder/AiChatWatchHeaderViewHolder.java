/*
 * Holds a header row with a single background image found in initView. bind takes a
 * ChatWatchRecommendModel but changes nothing, so the image shows whatever the layout gives it.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchRecommendModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class AiChatWatchHeaderViewHolder extends BaseViewHolder {

    public ImageView backgroundImage;

    public AiChatWatchHeaderViewHolder(Context context, int layoutResId, ViewGroup viewGroup) {
        super(context, layoutResId, viewGroup);
    }

    public void bind(ChatWatchRecommendModel model) {

    }

    @Override
    public void initView(View view) {
        backgroundImage = view.findViewById(R.id.aichatwatch_item_header_bg_img);
    }
}
