/*
 * Binds poster entries to image-and-caption cells. Each poster links to an Album, which opens in
 * VideoAlbumActivity when its image is tapped. The caller fills the public context and posters
 * fields. Each row reads its poster by position from that list, both while binding and again at
 * tap time.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.Poster;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.RecommendPosterViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;

import java.util.List;

public class RecommendPosterAdapter extends RecyclerView.Adapter<RecommendPosterViewHolder> {
    public Context context;
    public List<Poster> posters;

    @Override
    public RecommendPosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the public context field, so it must be set first.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_remmend_poster, null);
        return new RecommendPosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendPosterViewHolder holder, final int position) {
        String posterName = posters.get(position).getName();
        // An empty name is replaced by a fixed fallback, so a recycled cell never keeps its old
        // caption.
        if (!TextUtils.isEmpty(posterName)) {
            holder.posterTextView.setText(posterName);
        } else {
            holder.posterTextView.setText(StringDecryptor.decrypt(""));
        }
        // Uses getNewImageVerUrl when it is non-empty, else getNewImageUrl, with
        // default_poster_image as the placeholder in both cases. Every poster must have a non-null
        // album here.
        if (!TextUtils.isEmpty(posters.get(position).getAlbum().getNewImageVerUrl())) {
            ImageDisplayer.displayImage(posters.get(position).getAlbum().getNewImageVerUrl(), holder.posterImageView, true, R.drawable.default_poster_image);
        } else {
            ImageDisplayer.displayImage(posters.get(position).getAlbum().getNewImageUrl(), holder.posterImageView, true, R.drawable.default_poster_image);
        }

        holder.posterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableFor1Second(v);
                // Looks the poster up again at tap time by the bound position, so it reads
                // whatever sits at that index when tapped.
                Album album = posters.get(position).getAlbum();
                String album_name = posters.get(position).getName();
                // The play count is cast to int before being passed as the video count, so the
                // value is narrowed by Java's cast rules.
                int vidoecount = ((int) posters.get(position).getAlbum().getPlay_count());
                VideoAlbumActivity.launch(context, album, album_name, vidoecount);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
