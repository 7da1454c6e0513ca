/*
 * Holds a character picker cell made of a picture and a selection icon. The base constructor
 * inflates the layout and initView looks up both views, so all binding is left to the caller.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class AiChatNewCharacterViewHolder extends BaseViewHolder {
    public ImageView picture;
    public ImageView selectIcon;

    public AiChatNewCharacterViewHolder(@NonNull Context context, int layoutResId, ViewGroup viewGroup) {
        super(context, layoutResId, viewGroup);
    }

    @Override
    public void initView(View view) {
        picture = view.findViewById(R.id.iv_ai_new_character_pic);
        selectIcon = view.findViewById(R.id.iv_ai_new_character_select);
    }
}
