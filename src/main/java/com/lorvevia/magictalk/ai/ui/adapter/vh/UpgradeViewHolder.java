/*
 * Row holder for UpgradeAdapter, built from a layout id and a parent; initView looks up the one
 * text view that the adapter fills with each row's string.
 */
package com.lorvevia.magictalk.ai.ui.adapter.vh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;

public class UpgradeViewHolder extends BaseViewHolder {
    public TextView tv_upgrade;

    public UpgradeViewHolder(@NonNull Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    @Override
    public void initView(View itemView) {
        // The field stays null until initView runs, and the adapter writes to it directly.
        tv_upgrade = itemView.findViewById(R.id.tv_upgrade);
    }
}
