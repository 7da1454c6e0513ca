/*
 * Holds the views of a recommended-album item, looked up once in the constructor. c is the item
 * view itself rather than a child, so anything set on c applies to the whole item.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

/**
 * 推荐专辑：a 名称，b 图标，c 点击区域
 */
public class HeaderRecommendViewHolder extends RecyclerView.ViewHolder {

    public TextView a;
    public ImageView b;
    public View c;

    public HeaderRecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        a = itemView.findViewById(R.id.recommend_album_name);
        b = itemView.findViewById(R.id.recommend_album_icon);
        c = itemView;
    }
}
