/*
 * Bare holder that only wraps the given item view; it finds no child views and binds no data.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HotVideoHolder extends RecyclerView.ViewHolder {
    public HotVideoHolder(@NonNull View itemView) {
        super(itemView);
    }
}
