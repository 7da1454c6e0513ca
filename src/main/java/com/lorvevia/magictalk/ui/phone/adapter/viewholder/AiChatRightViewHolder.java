/*
 * Binds a right-side message from the current user. The avatar comes from User.getCurrent rather
 * than from a passed URL, and the padding mirrors the left holder, with the wide 56dp gap on the
 * left side. The replay control follows the same rules as the left holder: it is visible when
 * ChatUtil.isShowRePlay allows it and animates only for the row currently playing, and taps go to
 * onRightMsgClicked.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.view.chat.ChatUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class AiChatRightViewHolder extends BaseViewHolder {

    public ConstraintLayout mainLayout;
    public CircleImageView photo;
    public TextView messageText;
    public View playLayout;
    public ImageView playStateIcon;
    public ImageView playAnimView;

    public int smallPadding;
    public int mediumPadding;
    public int topPadding;
    public int endPadding;

    public AiChatAdapter.OnMessageClickListener listener;

    public AiChatRightViewHolder(Context context, int layoutResId, ViewGroup viewGroup, AiChatAdapter.OnMessageClickListener listener) {
        super(context, layoutResId, viewGroup);
        this.listener = listener;

        smallPadding = ScreenUtils.dp2px(8.0F);
        mediumPadding = ScreenUtils.dp2px(12.0F);
        topPadding = ScreenUtils.dp2px(28.0F);
        endPadding = ScreenUtils.dp2px(56.0F);
    }

    /**
     * A null model returns early and leaves the recycled views as they were.
     */
    public void bind(ChatMsgModel model, int position, int curSelected, boolean isSelected, boolean isStop) {
        if(model == null) {
            return;
        }

        User user = User.getCurrent();
        // With no current user, or a user with an empty uid, a local default image is shown
        // instead of loading a URL.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            // 用户信息未初始化
            photo.setImageResource(R.drawable.icon_default_photo);
        } else {
            // 用户信息已经初始化
            ImageDisplayer.displayImage(user.getNewAvatar(), photo, R.drawable.btn_head_deafault);
        }
        messageText.setText(TextUtils.isEmpty(model.getContent()) ? "" : model.getContent());

        // setPadding takes left, top, right, bottom, so endPadding goes on the left here. The
        // first row gets 28dp on top and every later row gets 8dp.
        if (position == 0) {
            mainLayout.setPadding(endPadding, topPadding, mediumPadding, smallPadding);
        } else {
            mainLayout.setPadding(endPadding, smallPadding, mediumPadding, smallPadding);
        }

        AnimationDrawable animDrawable = (AnimationDrawable) playAnimView.getDrawable();
        if (ChatUtil.isShowRePlay(model)) {
            playLayout.setVisibility(View.VISIBLE);

            // Only the playing row gets the pause icon and a running animation; with curSelected 2
            // and isStop false, row 2 alone animates.
            if (position == curSelected && !isStop) {
                playStateIcon.setImageResource(R.drawable.aichat_replay_pause);
                // Checking isRunning avoids restarting the animation on every rebind.
                if (animDrawable != null && !animDrawable.isRunning()) {
                    animDrawable.start();
                }
            } else {
                playStateIcon.setImageResource(R.drawable.aichat_replay_play);
                if (animDrawable != null) {
                    animDrawable.stop();
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // isSelected is the value captured when the row was bound.
                        listener.onRightMsgClicked(model, isSelected);
                    }
                }
            });

        } else {
            playLayout.setVisibility(View.GONE);
            if (animDrawable != null) {
                animDrawable.stop();
            }
            // Removing the handler keeps a recycled row from forwarding taps for a message that
            // has no replay.
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public void initView(View view) {
        mainLayout = view.findViewById(R.id.aichatright_main_lay);
        photo = view.findViewById(R.id.aichatright_photo);
        messageText = view.findViewById(R.id.aichatright_msg);
        playLayout = view.findViewById(R.id.aichatright_play_lay);
        playStateIcon = view.findViewById(R.id.aichatright_play_state);
        playAnimView = view.findViewById(R.id.aichatright_play);
        // Set once here so that bind can cast the drawable to AnimationDrawable.
        playAnimView.setImageResource(R.drawable.aichat_replay_anim);
    }
}
