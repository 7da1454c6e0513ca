/*
 * Builds an audio album cell in code: a square cover with rounded corners, a tag image pinned to
 * the cover's top-right corner, and a name of up to two lines below the cover at the same width.
 */
package com.lorvevia.magictalk.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * One audio album in a chat reply: its cover (with the corner tag) and its name below.
 */
public class ChatMediaAudioAlbumView extends RelativeLayout {
    public RoundedImageView imageView;
    public TextView textView;
    public ImageView mRightIvRight;

    public ChatMediaAudioAlbumView(Context context) {
        this(context, null);
    }

    public ChatMediaAudioAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cover side is 65 dp; at density 2 this is 130 px, and the 8 dp corner radius becomes
        // 16 px.
        int size = (int) (65 * getResources().getDisplayMetrics().density);
        RoundedImageView cover = new RoundedImageView(context);
        // Children get ids so the RelativeLayout rules below can anchor to the cover and the
        // cell's parts can be found by id.
        cover.setId(R.id.viewchatmediaaudio_1_img);
        cover.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        addView(cover, new LayoutParams(size, size));
        ImageView tag = new ImageView(context);
        tag.setId(R.id.right_top_iv_right);
        LayoutParams tagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.addRule(ALIGN_TOP, R.id.viewchatmediaaudio_1_img);
        tagParams.addRule(ALIGN_RIGHT, R.id.viewchatmediaaudio_1_img);
        addView(tag, tagParams);
        TextView name = new TextView(context);
        name.setId(R.id.viewchatmediaaudio_1_txt);
        name.setMaxLines(2);
        LayoutParams nameParams = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(BELOW, R.id.viewchatmediaaudio_1_img);
        addView(name, nameParams);
        ButterKnife.bind(this);
    }
}
