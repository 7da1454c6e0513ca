/*
 * Binds one video's name and cover image into a hot-video item. a(videoModel) sets the name on
 * every call but reloads the image only when the cover URL differs from the one last requested for
 * this view.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Utility;
import com.makeramen.roundedimageview.RoundedImageView;

public class HotVideoItemHolder extends RecyclerView.ViewHolder {

    public RoundedImageView imageView;
    public TextView nameView;

    public HotVideoItemHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.hot_video_image);
        nameView = itemView.findViewById(R.id.hot_video_name);
    }

    public void a(VideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        // The name is set before the image check, so it updates even when the image load is
        // skipped.
        nameView.setText(TextUtils.isEmpty(videoModel.getName()) ? "" : videoModel.getName());
        String url = videoModel.getNewImageUrl();
        // The image view's tag holds the last requested URL. Rebinding the same video to this
        // holder returns here without restarting the load.
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return;
        }
        imageView.setTag(url);
        // The image is requested at 162 x 90 dp, converted to pixels, with the default video image
        // as placeholder.
        ImageDisplayer.displayImage(url, Utility.dp2px(162), Utility.dp2px(90), imageView, R.drawable.default_video_image);
    }
}
