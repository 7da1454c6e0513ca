/*
 * Wraps a grid cell view for a RecyclerView without looking up or holding any child views.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VideoGridHolder extends RecyclerView.ViewHolder {
    public VideoGridHolder(@NonNull View itemView) {
        super(itemView);
    }
}
