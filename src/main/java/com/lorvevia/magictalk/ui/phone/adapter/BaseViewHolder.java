/*
 * Base holder that inflates its layout without attaching it to the parent and calls initView from
 * its constructor. Subclass field initializers have not run yet when initView is called.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public Context context;

    public BaseViewHolder(@NonNull Context context, int layoutResId, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        initView(itemView);
    }

    public abstract void initView(View itemView);
}
