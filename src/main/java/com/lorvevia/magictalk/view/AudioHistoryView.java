/*
 * Shows a header with the name of a track from listening history. Tapping it posts the album's
 * track queue on the event bus and opens the lyrics screen, and the close icon hides the header
 * and tells a listener. Taps do nothing until renderView has installed both click handlers. One
 * queue object is created on the first tap and updated in place on later taps.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;

import app.audio.model.AudioQueue;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AudioHistoryView extends LinearLayout {

    @BindView(R.id.history_name)
    public TextView mHistoryName;

    @BindView(R.id.history_close)
    public ImageView mHistoryClose;

    @BindView(R.id.history_tips)
    public TextView historyTips;
    private ICloseListener closeListener;
    /**
     * Reused across taps, so each post sends the same object with updated audios, index and title.
     */
    private AudioQueue mAudioListUpdateEvent;

    public AudioHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AudioHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.history_audio_layout_header, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void renderView(AudioPlaylistModel album, AudioModel audioModel, List<AudioModel> data, AudioPathModel pathModel) {
        // With no track, nothing is drawn and no click handlers are set; an empty name leaves the
        // previous text in place.
        if (audioModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(audioModel.getName())) {
            mHistoryName.setText(audioModel.getName());
        }
        setOnClickListener(v -> {
            try {
                if (data == null || data.size() == 0) {
                    return;
                }
                if (audioModel == null) {
                    return;
                }
                if (album == null) {
                    return;
                }
                // Finds the track in the list by equals; for example, if it is third, the queue
                // index becomes 2. If the track is not in the list, the tap does nothing.
                int index = data.indexOf(audioModel);
                if (index == -1) {
                    return;
                }
                // The first tap builds the queue with the album id; later taps replace only
                // audios, index and title.
                if (mAudioListUpdateEvent == null) {
                    mAudioListUpdateEvent = new AudioQueue(data, index, album.getName(), album.getId());
                } else {
                    mAudioListUpdateEvent.setAudios(data);
                    mAudioListUpdateEvent.setIndex(index);
                    mAudioListUpdateEvent.setTitle(album.getName());
                }
                // Posted before the lyrics screen starts; any exception in this handler is caught,
                // and the tap then does nothing further.
                EventBus.getDefault().post(mAudioListUpdateEvent);
                LrcActivity.start(getContext());
            } catch (Exception e) {
            }
        });
        // Close hides the header with GONE, so it gives up its space, and then tells the listener.
        mHistoryClose.setOnClickListener(v -> {
            this.setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    public void setCloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface ICloseListener {
        void onClose();
    }

}
