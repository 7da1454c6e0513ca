/*
 * Inflates the audio item layout into this RelativeLayout and shows an AudioModel's name and
 * formatted duration. Every constructor runs init, so titleView and durationView are bound before
 * renderItem can use them. renderItem hands the duration to renderDuration, which hides the
 * duration text when there is none.
 */
package com.lorvevia.magictalk.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;

import app.AppContext;
import app.StringDecryptor;

public class ChatMediaAudioView extends RelativeLayout {
    @BindView(R.id.viewchatmediaaudio_item_1_title)
    public TextView titleView;

    @BindView(R.id.viewchatmediaaudio_item_1_duration_title)
    public TextView durationView;

    public ChatMediaAudioView(Context context) {
        super(context);
        init();
    }

    public ChatMediaAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMediaAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_media_audio_item_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Splits duration into its quotient and remainder by 60 and gives each part below 10 a decoded
     * prefix. For example, 125 gives 2 and 5, both prefixed, and the two strings then fill
     * R.string.duration. A zero or negative duration makes the view INVISIBLE, which still keeps
     * its space in the layout.
     */
    private void renderDuration(TextView textTime, long duration) {
        if (duration > 0) {
            textTime.setVisibility(VISIBLE);
            int time = (int) (duration / 60); // 分钟数
            int value = (int) (duration % 60); // 秒

            String timeStr = String.valueOf(time);
            if (time < 10) {
                timeStr = StringDecryptor.decrypt("VQ==") + time;
            }
            String valueStr = String.valueOf(value);
            if (value < 10) {
                valueStr = StringDecryptor.decrypt("VQ==") + value;
            }

            String text = String.format(AppContext.getApplication().getResources().getString(R.string.duration), timeStr,
                    valueStr);
            textTime.setText(text);
        } else {
            textTime.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null model leaves the views showing whatever they held before; a null or empty name
     * becomes an empty title.
     */
    public void renderItem(AudioModel audioModel) {
        if (audioModel == null) {
            return;
        }
        titleView.setText(TextUtils.isEmpty(audioModel.getName()) ? "" : audioModel.getName());
        renderDuration(durationView, audioModel.getDuration());
    }
}
