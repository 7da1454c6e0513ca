/*
 * Wraps an album header view for RecyclerView and runs ButterKnife binding on this holder, which
 * declares no view fields of its own.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class AlbumHeaderHolder extends RecyclerView.ViewHolder {

    public AlbumHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
