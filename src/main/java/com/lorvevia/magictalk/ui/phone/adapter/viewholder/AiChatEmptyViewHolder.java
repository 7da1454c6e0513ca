/*
 * Holds a chat list row that shows no data: the base constructor inflates its layout, and initView
 * looks up no child views, so there is nothing to bind.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class AiChatEmptyViewHolder extends BaseViewHolder {

    public AiChatEmptyViewHolder(Context context, int layoutResId, ViewGroup viewGroup) {
        super(context, layoutResId, viewGroup);
    }

    @Override
    public void initView(View view) {

    }
}
