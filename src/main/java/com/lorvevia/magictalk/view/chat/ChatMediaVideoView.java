/*
 * Inflates the video item layout into this RelativeLayout and shows a VideoModel's thumbnail, name
 * and corner tag. All constructors run init, so the bound views exist before renderItem runs. The
 * thumbnail goes through requestRemoteImage, which uses the ImageView's tag to avoid requesting
 * the same URL twice in a row.
 */
package com.lorvevia.magictalk.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;

public class ChatMediaVideoView extends RelativeLayout {
    @BindView(R.id.viewchatmediaalbum_1_img)
    public RoundedImageView imageView;

    @BindView(R.id.viewchatmediaalbum_1_txt)
    public TextView textView;

    @BindView(R.id.right_top_iv_right)
    public ImageView mRightIvRight;

    public ChatMediaVideoView(Context context) {
        super(context);
        init();
    }

    public ChatMediaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMediaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_media_video_item_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * The URL stored as the view's tag records what was last requested. A matching tag skips the
     * load, so re-rendering a recycled item with the same URL does not call displayImage again.
     * The requested size is 116 by 65 dp, converted to pixels.
     */
    private void requestRemoteImage(String imageUrl, ImageView imageView) {
        if (imageView.getTag() != null && imageView.getTag().equals(imageUrl)) {
            return;
        }
        imageView.setTag(imageUrl);
        ImageDisplayer.displayImage(imageUrl, Utility.dp2px(116), Utility.dp2px(65), imageView);
    }

    public void renderItem(VideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        requestRemoteImage(videoModel.getNewImageUrl(), imageView);

        // A null or empty name shows as empty text.
        textView.setText(TextUtils.isEmpty(videoModel.getName()) ? "" : videoModel.getName());
        // Only the corner ImageView and the model's image_corner value are passed to TagUtil; the
        // other arguments are null.
        TagUtil.setTag(null, mRightIvRight, null, null, null, videoModel.getImage_corner());
    }
}
