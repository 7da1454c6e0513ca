/*
 * Binds one video cell of a two-column grid: padding that depends on position, the cover image,
 * the title, a corner tag, and a click that hands the model to the listener. initView sets the
 * three padding sizes that bind reads, so initView must run before bind. loadCover stores the last
 * URL in the image view's tag so that rebinding a cell with the same cover skips the reload.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatWatchListAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;

public class AiChatWatchListVideoViewHolder extends BaseViewHolder {

    public View itemLayout;
    public RoundedImageView coverImage;
    public TextView titleText;
    public ImageView cornerIcon;

    /**
     * Set in initView to 4dp, not in the constructor.
     */
    public int smallPadding;
    public int verticalPadding;
    public int horizontalPadding;
    public AiChatWatchListAdapter.ItemClickListener listener;

    public AiChatWatchListVideoViewHolder(Context context, int layoutResId, ViewGroup viewGroup, AiChatWatchListAdapter.ItemClickListener listener) {
        super(context, layoutResId, viewGroup);
        this.listener = listener;
    }

    /**
     * Even positions are left cells with 16dp on the left and 4dp on the right, and odd positions
     * are the reverse. Positions 0 and 1 form the first row and get 12dp on top; later rows get no
     * top padding and are spaced only by the 12dp bottom padding. For example, position 5 gets
     * left 4dp, top 0, right 16dp and bottom 12dp.
     */
    public void bind(ChatWatchModel model, int position) {
        if (model == null) {
            return;
        }

        if (position == 0) {
            itemLayout.setPadding(horizontalPadding, verticalPadding, smallPadding, verticalPadding);
        } else if (position == 1) {
            itemLayout.setPadding(smallPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            if (position % 2 == 0) {
                itemLayout.setPadding(horizontalPadding, 0, smallPadding, verticalPadding);
            } else {
                itemLayout.setPadding(smallPadding, 0, horizontalPadding, verticalPadding);
            }
        }

        loadCover(model.getCover(), coverImage);
        // A null or empty name is shown as an empty string.
        titleText.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
        TagUtil.setTag(null, cornerIcon, null, null, null, model.getCorner());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    /**
     * The check compares the stored tag to the URL with equals. A null url never matches, so in
     * that case the tag is set and ImageDisplayer is called on every bind.
     */
    public final void loadCover(String url, ImageView imageView) {
        if (imageView.getTag() != null && imageView.getTag().equals(url)) {
            // already showing this url, do not reload
        } else {
            // remember which url this view shows
            imageView.setTag(url);
            // Requests the cover at 116 by 65 dp.
            ImageDisplayer.displayImage(
                    url,
                    Utility.dp2px(116),
                    Utility.dp2px(65),
                    imageView
            );
        }
    }

    @Override
    public void initView(View view) {
        itemLayout = view.findViewById(R.id.aichatwatch_video_item_lay);
        coverImage = view.findViewById(R.id.aichatwatch_video_img);
        titleText = view.findViewById(R.id.aichatwatch_video_txt);
        cornerIcon = view.findViewById(R.id.right_top_iv_right);

        // The padding values are set here, which is why bind depends on initView having run first.
        smallPadding = ScreenUtils.dp2px(4.0F);
        verticalPadding = ScreenUtils.dp2px(12.0F);
        horizontalPadding = ScreenUtils.dp2px(16.0F);
    }
}
