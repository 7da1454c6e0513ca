/*
 * Shows one album of a topic as image, name and description. bind stores the album that the click
 * handler reads later, and reports the position that getAdapterPosition gives at click time.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import app.ui.gallery.listener.FeedCallback;

/**
 * 专题下的专辑条目
 */
public class NewFriendV2HeaderListViewHolder extends BaseViewHolder {

    public ImageView albumImageView;
    public TextView nameView;
    public TextView descriptionView;

    /**
     * Null after binding a null model or a model without an album, which makes clicks do nothing.
     */
    public Album album;
    public final FeedCallback listener;

    public NewFriendV2HeaderListViewHolder(Context context, int layoutId, ViewGroup parent, FeedCallback callback) {
        super(context, layoutId, parent);
        this.listener = callback;
    }

    @Override
    public void initView(View itemView) {
        albumImageView = (ImageView) itemView.findViewById(R.id.newfriendv2_album_img);
        nameView = (TextView) itemView.findViewById(R.id.newfriendv2_album_name);
        descriptionView = (TextView) itemView.findViewById(R.id.newfriendv2_album_desc);

        itemView.setOnClickListener(v -> {
            // Called on every click before the listener and album checks.
            Utility.disableFor1Second(v);
            if (listener != null && album != null) {
                // getAdapterPosition is read at click time, so it reflects moves since the last
                // bind. It can be RecyclerView.NO_POSITION while the adapter has pending changes.
                listener.onAlbumClick(album, getAdapterPosition());
            }
        });
    }

    public void bind(FriendModel model) {
        // The field is cleared before the early return, so a stale album is never reported on
        // click.
        this.album = model == null ? null : model.album;
        if (album == null) {
            // The views are left untouched here, so a recycled holder keeps showing the previous
            // album's image and text.
            return;
        }
        // CENTER_CROP fills the image view and crops any overflow instead of letting the image
        // fall short of the view.
        ImageDisplayer.displayImage(album.getNewImageUrl(), albumImageView, ImageView.ScaleType.CENTER_CROP);
        nameView.setText(TextUtils.isEmpty(album.getName()) ? "" : album.getName());
        descriptionView.setText(TextUtils.isEmpty(album.getDescription()) ? "" : album.getDescription());
    }
}
