/*
 * Holds a top image and four corner tag images for a video list item, all looked up once by id
 * from the given view. It does no inflation itself, so callers must pass a view that already
 * contains these five ids.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;

public class VideoQmTopViewHolder extends RecyclerView.ViewHolder {

    public ImageView topImage;
    public ImageView leftTopImage;
    public ImageView rightTopRightImage;
    public ImageView rightTopLeftImage;
    public ImageView leftBottomImage;

    public VideoQmTopViewHolder(View viewItem){
        super(viewItem);
        topImage = viewItem.findViewById(R.id.video_qm_top_iv);
        leftTopImage = viewItem.findViewById(R.id.left_top_iv);
        rightTopRightImage = viewItem.findViewById(R.id.right_top_iv_right);
        rightTopLeftImage =  viewItem.findViewById(R.id.right_top_iv_left);
        leftBottomImage =  viewItem.findViewById(R.id.left_bottom_iv);
    }
}
