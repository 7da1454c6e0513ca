/*
 * Holds the views of one entry in the video player's playlist and switches its look between
 * selected and unselected. The Context constructor inflates item_video_player_list without
 * attaching it and delegates to the View constructor, which finds the children and sets the cover
 * image to stretch. setSelectedState reads colors through the item view's own resources, so it
 * needs no Context argument.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;

public class VideoPlayerViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView image;
    public RelativeLayout borderLayout;
    public TextView title;
    public View background;
    public ImageView lockImage;

    public ImageView leftTopImage;
    public ImageView rightTopRightImage;
    public ImageView rightTopLeftImage;
    public ImageView leftBottomImage;

    public VideoPlayerViewHolder(Context context, ViewGroup parent){
        this(LayoutInflater.from(context).inflate(R.layout.item_video_player_list, parent, false));
    }

    public VideoPlayerViewHolder(View viewItem){
        super(viewItem);
        image = viewItem.findViewById(R.id.item_iv_play_list_image);
        borderLayout = viewItem.findViewById(R.id.item_iv_play_list_border);
        // FIT_XY scales the cover to fill the image bounds on each axis independently, so covers
        // of another aspect ratio are stretched rather than cropped.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        title = viewItem.findViewById(R.id.item_tv_play_list_title);
        background = viewItem.findViewById(R.id.bg);
        lockImage = viewItem.findViewById(R.id.item_video_lock);

        leftTopImage = viewItem.findViewById(R.id.left_top_iv);
        rightTopRightImage = viewItem.findViewById(R.id.right_top_iv_right);
        rightTopLeftImage = viewItem.findViewById(R.id.right_top_iv_left);
        leftBottomImage = viewItem.findViewById(R.id.left_bottom_iv);
    }

    public void setSelectedState(boolean select){
        // Selected entries get white title text and the select border background; unselected ones
        // get color_686E82 text and the plain border background.
        if(select){
            title.setTextColor(itemView.getResources().getColor(R.color.white));
            borderLayout.setBackgroundResource(R.drawable.bg_video_player_list_select);
        } else {
            title.setTextColor(itemView.getResources().getColor(R.color.color_686E82));
            borderLayout.setBackgroundResource(R.drawable.bg_video_player_list);
        }
    }
}
