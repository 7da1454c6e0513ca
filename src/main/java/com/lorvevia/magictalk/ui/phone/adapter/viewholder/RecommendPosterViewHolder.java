/*
 * Holds the poster image and caption views of one recommendation row; the caller inflates the row
 * view, and the adapter fills these views.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

public class RecommendPosterViewHolder extends  RecyclerView.ViewHolder {

    public ImageView posterImageView;

    public TextView posterTextView;

    public RecommendPosterViewHolder(View itemView) {
        super(itemView);
        posterImageView = (ImageView) itemView.findViewById(R.id.item_remmend_poster_img);
        posterTextView = (TextView) itemView.findViewById(R.id.item_remmend_poster_tv);
    }

}
