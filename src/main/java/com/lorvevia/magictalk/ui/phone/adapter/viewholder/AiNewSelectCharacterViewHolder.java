/*
 * Holds the three views of a character-selection cell, found by initView: a picture, a selected
 * marker and a name. There is no bind method here, so the code that creates the holder fills and
 * toggles these public fields itself.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class AiNewSelectCharacterViewHolder extends BaseViewHolder {

    public ImageView imageView;
    public ImageView selectedIcon;
    public TextView nameText;

    public AiNewSelectCharacterViewHolder(@NonNull Context context, @LayoutRes int resource, ViewGroup parent) {
        super(context, resource, parent);
    }

    @Override
    public void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_ai_new_select_img);
        selectedIcon = itemView.findViewById(R.id.iv_ai_new_select_selected);
        nameText = itemView.findViewById(R.id.tv_ai_new_select_name);
    }

}
