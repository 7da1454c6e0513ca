/*
 * Binds one watch video into a grid cell: a cover image, name text, a corner tag, and a tap
 * handler that reports the video to the adapter's listener. initView resolves the views and
 * converts the three spacing values from dp once. bind then uses both on every call and alternates
 * the padding by position. Covers go through loadCover, which remembers the last URL in the view's
 * tag so the same image is not requested again.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatWatchAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;

public class AiChatWatchVideoViewHolder extends BaseViewHolder {

    public View layoutView;
    public RoundedImageView coverImage;
    public TextView nameText;
    public ImageView cornerImage;

    public int itemSpacingSmall;
    public int itemSpacingBottom;
    public int itemSpacingLarge;

    public AiChatWatchAdapter.OnWatchClickListener listener;

    public AiChatWatchVideoViewHolder(Context context, @LayoutRes int resource, ViewGroup parent, AiChatWatchAdapter.OnWatchClickListener listener) {
        super(context, resource, parent);
        this.listener = listener;
    }

    @Override
    public void initView(View itemView) {
        layoutView = itemView.findViewById(R.id.aichatwatch_video_item_lay);
        coverImage = itemView.findViewById(R.id.aichatwatch_video_img);
        nameText = itemView.findViewById(R.id.aichatwatch_video_txt);
        cornerImage = itemView.findViewById(R.id.right_top_iv_right);

        itemSpacingSmall = ScreenUtils.dp2px(4.0F);
        itemSpacingBottom = ScreenUtils.dp2px(12.0F);
        itemSpacingLarge = ScreenUtils.dp2px(16.0F);
    }

    public void bind(ChatWatchModel model, int position) {
        if (model == null) {
            return;
        }

        // Even positions get 16dp on the left and 4dp on the right, and odd positions the reverse,
        // with 12dp below and none on top; positions 0 and 1 side by side thus leave 4dp plus 4dp
        // between them and 16dp at the outer edges.
        if (position % 2 == 0) {
            layoutView.setPadding(itemSpacingLarge, 0, itemSpacingSmall, itemSpacingBottom);
        } else {
            layoutView.setPadding(itemSpacingSmall, 0, itemSpacingLarge, itemSpacingBottom);
        }

        loadCover(model.getCover(), coverImage);
        nameText.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());

        // Only the corner image view and the model's corner value are passed; every other slot is
        // null.
        TagUtil.setTag(null, cornerImage, null, null, null, model.getCorner());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onVideoClicked(model);
                }
            }
        });

    }

    /**
     * Returns early when the tag already equals url, so rebinding the same video does not request
     * its cover again; otherwise it records url in the tag and requests a 116 by 65 dp image.
     */
    public final void loadCover(String url, ImageView imageView) {
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            return;
        }
        imageView.setTag(url);
        ImageDisplayer.displayImage(url, Utility.dp2px(116), Utility.dp2px(65), imageView);
    }
}
