/*
 * Holds the icon and title views of a riddle category cell, found by initView; nothing here sets
 * their content, so callers fill the public fields after the holder is built.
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

public class AiRiddleCategoryViewHolder extends BaseViewHolder {

    public ImageView iconView;
    public TextView titleText;

    public AiRiddleCategoryViewHolder(@NonNull Context context, @LayoutRes int resource, ViewGroup parent) {
        super(context, resource, parent);
    }

    @Override
    public void initView(View itemView) {
        iconView = itemView.findViewById(R.id.iv_riddle_category_item);
        titleText = itemView.findViewById(R.id.tv_riddle_category);
    }

}
