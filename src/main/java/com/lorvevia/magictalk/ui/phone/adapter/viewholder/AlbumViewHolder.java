package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.ui.video.PlayPermissionHelper;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public TextView countsText;
    public TextView nameText;
    public TextView descText;
    public View dividerView;

    public RoundedImageView coverImage;
    public TextView albumInfoText;
    public ImageView albumTagIcon;

    public ImageView tabletChooseIcon;

    public ImageView leftTopIcon;
    public ImageView rightTopIcon;
    public ImageView rightTopLeftIcon;

    public ImageView leftBottomIcon;


    public AlbumViewHolder(View itemView) {
        super(itemView);
        countsText = itemView.findViewById(R.id.tv_item_category_list_counts);
        nameText = itemView.findViewById(R.id.tv_item_category_list_name);
        descText = itemView.findViewById(R.id.tv_item_category_list_desc);
        dividerView = itemView.findViewById(R.id.view_item_category_list_divier);
        coverImage = itemView.findViewById(R.id.rcniv_item_category_list_image);
        albumInfoText = itemView.findViewById(R.id.album_info);
        albumTagIcon = itemView.findViewById(R.id.album_tag);
        tabletChooseIcon = itemView.findViewById(R.id.item_tablet_video_choose);
        leftTopIcon = itemView.findViewById(R.id.left_top_iv);
        rightTopIcon = itemView.findViewById(R.id.right_top_iv_right);
        rightTopLeftIcon = itemView.findViewById(R.id.right_top_iv_left);
        leftBottomIcon = itemView.findViewById(R.id.left_bottom_iv);
    }

    public void bind(Context context, int position, Album album) {
        // Setting both a zero height and GONE makes the row take no space; the flag is compared
        // with 1, so any other value shows the album.
        if (ChannelUtil.isGooglePlay() && album.isCopyright_sensitive() == 1) {
            itemView.getLayoutParams().height = 0;
            itemView.setVisibility(View.GONE);
            return;
        }
        // A recycled holder may have been collapsed by an earlier sensitive album, so every normal
        // bind restores the 105dp height and visibility.
        itemView.getLayoutParams().height = Utility.dp2px(105);
        itemView.setVisibility(View.VISIBLE);
        final String name = album.getName();
        int live_video = album.getVideo_count();

        // Position is 0-based, so position 0 shows as 1, followed by the decrypted separator and
        // the name.
        nameText.setText((position + 1) + StringDecryptor.decrypt("S0c=") + name);
        countsText.setText(StringDecryptor.decrypt("gOLV")+ live_video + StringDecryptor.decrypt("jMHy"));
        dividerView.setVisibility(View.VISIBLE);
        loadCover(album.getNewImageUrl());

        itemView.setOnClickListener(v -> PlayPermissionHelper.onAlbumChecked(context, album));

        albumInfoText.setVisibility(View.VISIBLE);
        albumTagIcon.setVisibility(View.VISIBLE);
    }

    public void loadCover(String url) {
        loadImageInto(coverImage, url);
    }

    /**
     * The URL kept in the view's tag makes a rebind with the same URL return early; a new URL is
     * recorded and loaded at 157 by 90 dp.
     */
    public final void loadImageInto(ImageView view, String url) {
        if (view.getTag() != null && view.getTag().equals(url)) {
            return;
        }
        view.setTag(url);
        ImageDisplayer.displayImage(url, Utility.dp2px(157), Utility.dp2px(90), view);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself, while the parent
     * still supplies the layout params whose height bind later sets.
     */
    public AlbumViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false));
    }

}
