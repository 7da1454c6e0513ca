/*
 * Binds a left-aligned row showing an avatar from a URL and an SVGA animation decoded from assets,
 * with padding that depends on list position. Decoding is asynchronous: the animation is attached
 * and started only in onComplete, and on an error the view is left without it.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGADrawable;
import app.StringDecryptor;

import de.hdodenhof.circleimageview.CircleImageView;

public class AiChatThinkingViewHolder extends BaseViewHolder {
    public SVGAImageView thinkingAnim;
    public CircleImageView photo;
    public ConstraintLayout mainLayout;

    /**
     * These are field initializers, so they run only after the base constructor has returned.
     */
    public int smallPadding = ScreenUtils.dp2px(8.0F);
    public int mediumPadding = ScreenUtils.dp2px(12.0F);
    public int topPadding = ScreenUtils.dp2px(28.0F);
    public int endPadding = ScreenUtils.dp2px(56.0F);

    public AiChatThinkingViewHolder(@NonNull Context context, int layoutResId, ViewGroup viewGroup) {
        super(context, layoutResId, viewGroup);
    }

    /**
     * Every bind starts a fresh decode, so rebinding the row parses the asset again.
     */
    public void bind(ChatMsgModel model, String imgUrl, int position) {
        if (model == null) {
            return;
        }

        ImageDisplayer.displayImage(imgUrl, 120, 120, photo);
        try {
            // context is inherited from BaseViewHolder.
            SVGAParser parser = new SVGAParser(context);
            // The asset name comes from StringDecryptor.decrypt. The callback sets the drawable on
            // thinkingAnim whenever decoding finishes, which can be after bind has returned.
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // CENTER_CROP scales the animation to fill the view and crops whatever
                    // overflows.
                    SVGADrawable back = new SVGADrawable(svgaVideoEntity);
                    back.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    thinkingAnim.setImageDrawable(back);
                    thinkingAnim.startAnimation();
                }
            });
        } catch (Exception ex) {
        }

        // The first row gets 28dp of top padding and every later row gets 8dp; any exception from
        // the decode call is caught above, so this padding is still applied.
        if (position == 0) {
            mainLayout.setPadding(mediumPadding, topPadding, endPadding, smallPadding);
        } else {
            mainLayout.setPadding(mediumPadding, smallPadding, endPadding, smallPadding);
        }
    }

    @Override
    public void initView(View view) {
        thinkingAnim = view.findViewById(R.id.svga_aichat_thinking);
        photo = view.findViewById(R.id.aichat_thinking_left_photo);
        mainLayout = view.findViewById(R.id.aichat_thinking_mainlayout);
    }
}
