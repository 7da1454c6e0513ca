/*
 * Holds the title and description views of one permission list row. The context constructor
 * inflates item_permission_list against the parent without attaching it, and the view constructor
 * wraps a row inflated elsewhere.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

public class PermissionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView descView;
    public PermissionViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_permission_list, parent, false));
    }

    public PermissionViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.permission_title);
        descView = (TextView) itemView.findViewById(R.id.permission_desc);
    }
}
